package com.techcenter.msgqueue;

/** 替身(stand-in)：代替平台的消息队列接口，只含本项目调用的成员。 */
public interface IMsgQueue<T> extends IMsgReceiver {

	void init();

	/** 放入一条消息，队列已关闭时返回 false */
	boolean send(T o);

	void close();
}
