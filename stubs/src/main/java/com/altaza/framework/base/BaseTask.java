package com.altaza.framework.base;

/** 替身(stand-in)：代替平台的定时任务基类，宿主每 interval 秒调用一次 start()。 */
public abstract class BaseTask {

	/** 运行间隔(秒) */
	private int interval = 5;

	public abstract void init() throws Exception;

	public abstract void start() throws Exception;

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}
}
