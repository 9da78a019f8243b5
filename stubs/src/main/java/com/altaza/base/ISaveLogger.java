package com.altaza.base;

/** 替身(stand-in)：代替平台的记录保存接口，只含本项目调用的成员。 */
public interface ISaveLogger {

	/** 保存一条记录 */
	void save(IEntity entity);
}
