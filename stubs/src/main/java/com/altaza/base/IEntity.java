package com.altaza.base;

/** 替身(stand-in)：代替平台的实体接口，只含本项目调用的成员。 */
public interface IEntity {

	/** 取流水号 */
	long sid();

	/** 设置流水号 */
	void sid(long sid);
}
