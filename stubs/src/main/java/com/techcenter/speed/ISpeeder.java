package com.techcenter.speed;

/** 替身(stand-in)：代替平台的限速器接口，只含本项目调用的成员。 */
public interface ISpeeder {

	/** 取一个令牌，超速时等待 */
	void limitSpeed() throws Exception;

	/** 每秒最多通过的次数 */
	void setSpeed(int speed);

	void init();
}
