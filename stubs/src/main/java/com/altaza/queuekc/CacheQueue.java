package com.altaza.queuekc;

import com.altaza.base.IEntity;
import com.techcenter.msgqueue.IMsgSpecQueue;
import com.techcenter.msgqueue.MemoryQueue;
import com.techcenter.msgqueue.receivecontrol.IReceiveControl;

/** 替身(stand-in)：代替平台的提交缓存队列：放入实体、取出其 sid，接收时遵从可选的接收控制。 */
public class CacheQueue implements IMsgSpecQueue<IEntity, Long> {

	private final MemoryQueue<Long> queue = new MemoryQueue<Long>();

	/** 打开队列(销毁后可重新打开) */
	@Override
	public void init() {
		queue.init();
	}

	/** 放入实体的 sid 并返回它 */
	@Override
	public Long send(IEntity o) {
		queue.send(o.sid());
		return o.sid();
	}

	@Override
	public Object receive() {
		return queue.receive();
	}

	/** 销毁：清空并不再交出 */
	@Override
	public void destroy() {
		queue.close();
	}

	/** 队列中等待的数量 */
	public int getQueueCount() {
		return queue.size();
	}

	public void setReceiveControl(IReceiveControl receiveControl) {
		queue.setReceiveControl(receiveControl);
	}
}
