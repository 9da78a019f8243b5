package com.techcenter.msgqueue;

import com.techcenter.msgqueue.receivecontrol.IReceiveControl;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 替身(stand-in)：代替平台的内存队列，接收时遵从可选的接收控制。 */
public class MemoryQueue<T> implements IMsgQueue<T> {
	private static final Logger logger = LoggerFactory.getLogger(MemoryQueue.class);

	private final LinkedBlockingQueue<T> queue = new LinkedBlockingQueue<T>();
	private IReceiveControl receiveControl;
	private volatile boolean closed;

	/** 打开队列(关闭后可重新打开) */
	@Override
	public void init() {
		closed = false;
		logger.debug("内存队列已打开");
	}

	@Override
	public boolean send(T o) {
		return !closed && queue.offer(o);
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

	/** 关闭：清空并不再交出消息 */
	@Override
	public void close() {
		closed = true;
		queue.clear();
	}

	/** 队列中等待的数量 */
	public int size() {
		return queue.size();
	}

	public void setReceiveControl(IReceiveControl receiveControl) {
		this.receiveControl = receiveControl;
	}
}
