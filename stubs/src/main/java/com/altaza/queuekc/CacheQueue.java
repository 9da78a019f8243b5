package com.altaza.queuekc;

import com.altaza.base.IEntity;
import com.techcenter.msgqueue.IMsgSpecQueue;
import com.techcenter.msgqueue.receivecontrol.IReceiveControl;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 替身(stand-in)：代替平台的提交缓存队列：放入实体、取出其 sid，接收时遵从可选的接收控制。 */
public class CacheQueue implements IMsgSpecQueue<IEntity, Long> {
	private static final Logger logger = LoggerFactory.getLogger(CacheQueue.class);

	private final LinkedBlockingQueue<Long> queue = new LinkedBlockingQueue<Long>();
	private IReceiveControl receiveControl;
	private volatile boolean closed;

	/** 打开队列(销毁后可重新打开) */
	@Override
	public void init() {
		closed = false;
		logger.debug("提交缓存队列已打开");
	}

	/** 放入实体的 sid 并返回它 */
	@Override
	public Long send(IEntity o) {
		Long sid = o.sid();
		queue.offer(sid);
		return sid;
	}

	@Override
	public Object receive() {
		try {
			if (closed || (receiveControl != null && !receiveControl.isAllowReceive())) {
				// 不允许接收：等待一段时间后返回空
				Thread.sleep(500);
				return null;
			}
			return queue.poll(500, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
	}

	/** 销毁：清空并不再交出 */
	@Override
	public void destroy() {
		closed = true;
		queue.clear();
	}

	/** 队列中等待的数量 */
	public int getQueueCount() {
		return queue.size();
	}

	public void setReceiveControl(IReceiveControl receiveControl) {
		this.receiveControl = receiveControl;
	}
}
