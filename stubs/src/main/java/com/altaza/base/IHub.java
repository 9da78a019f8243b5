package com.altaza.base;

import com.altaza.base.persist.CoreVisitor;

/** 替身(stand-in)：代替平台的消息转发总线接口，只含本项目调用的成员。 */
public interface IHub {

	/** 按sid读取实体，不移除 */
	IEntity read(long sid, boolean b);

	/** 实体进入总线，返回0表示成功 */
	int enter(IEntity e, boolean b);

	/** 从总线移除实体 */
	void discard(IEntity e);

	/** 对已存的实体应用访问者（标志、拆分数、处理模块） */
	void accept(long sid, CoreVisitor visitor, int n, boolean b);
}
