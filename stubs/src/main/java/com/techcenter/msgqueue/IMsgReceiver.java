package com.techcenter.msgqueue;

/** 替身(stand-in)：各队列共用的接收接口（本替身新设），供消息处理线程取消息。 */
public interface IMsgReceiver {

	/** 取一条消息，最多等约500毫秒；队列为空或接收控制拒绝时返回 null */
	Object receive();
}
