package com.techcenter.msgqueue;

/** 替身(stand-in)：代替平台的特殊消息队列接口（放入T，取出K），只含本项目调用的成员。 */
public interface IMsgSpecQueue<T, K> extends IMsgReceiver {

	void init();

	/** 放入一条消息，返回其在队列中的键 */
	K send(T o);

	void destroy();
}
