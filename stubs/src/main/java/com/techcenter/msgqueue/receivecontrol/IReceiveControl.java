package com.techcenter.msgqueue.receivecontrol;

/** 替身(stand-in)：代替平台的队列接收控制接口。 */
public interface IReceiveControl {

	/** 是否允许从队列取消息 */
	boolean isAllowReceive();
}
