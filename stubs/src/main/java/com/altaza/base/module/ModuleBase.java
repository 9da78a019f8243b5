package com.altaza.base.module;

import com.altaza.base.IEntity;
import com.altaza.framework.base.FunctionStatus;

/** 替身(stand-in)：代替平台的业务模块基类，只含本项目调用的成员。 */
public abstract class ModuleBase {

	private short id;

	/** 模块状态，宿主在start()返回后设为START */
	private volatile FunctionStatus status = FunctionStatus.STOP;

	public short getId() {
		return id;
	}

	public void setId(short id) {
		this.id = id;
	}

	public FunctionStatus getStatus() {
		return status;
	}

	public void setStatus(FunctionStatus status) {
		this.status = status;
	}

	/** 是否需要缓存数据 */
	public abstract boolean cacheNeedData();

	/** 总线把实体交给模块 */
	public abstract void pushEntity(IEntity entity);

	public abstract void init();

	public abstract void start() throws Exception;

	public void pause() throws Exception {
		status = FunctionStatus.PAUSE;
	}

	public void resume() throws Exception {
		status = FunctionStatus.START;
	}

	public void stop() throws Exception {
		status = FunctionStatus.STOP;
	}
}
