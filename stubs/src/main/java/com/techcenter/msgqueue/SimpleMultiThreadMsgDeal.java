package com.techcenter.msgqueue;

import com.techcenter.util.chain.ISimpleFilter;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 替身(stand-in)：代替平台的多线程消息处理基类。
 * start() 启动 threadCount 个守护线程，循环从队列取消息(可能为 null)交给 onMessage；stop() 停止。
 */
public abstract class SimpleMultiThreadMsgDeal<T> {
	private static final Logger logger = LoggerFactory.getLogger(SimpleMultiThreadMsgDeal.class);

	private IMsgReceiver queue;
	private int threadCount = 1;
	private List<ISimpleFilter> filters = new ArrayList<ISimpleFilter>();

	private volatile boolean running;
	private final List<Thread> threads = new ArrayList<Thread>();

	/** 处理一条消息，队列为空时 msg 为 null */
	public abstract void onMessage(Object msg);

	/** 按顺序执行过滤链，遇到返回 true 的过滤器即停止 */
	protected void chainExecute(T o) {
		for (ISimpleFilter filter : filters) {
			if (filter.dealObject(o)) {
				break;
			}
		}
	}

	/** Spring init-method */
	public synchronized void start() {
		running = true;
		for (int i = 0; i < threadCount; i++) {
			Thread t = new Thread(this::loop, getClass().getSimpleName() + "-" + i);
			t.setDaemon(true);
			threads.add(t);
			t.start();
		}
	}

	private void loop() {
		while (running) {
			try {
				onMessage(queue.receive());
			} catch (RuntimeException e) {
				// 单条消息出错不终止线程
				logger.error("处理消息出错: " + e.getMessage(), e);
			}
		}
	}

	/** Spring destroy-method */
	public synchronized void stop() {
		running = false;
		for (Thread t : threads) {
			t.interrupt();
		}
		threads.clear();
	}

	public void setQueue(IMsgReceiver queue) {
		this.queue = queue;
	}

	public void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}

	public void setFilters(List<ISimpleFilter> filters) {
		this.filters = filters;
	}
}
