package com.altaza.rescenter.base;

/** 替身(stand-in)：代替平台的资源实体接口。 */
public interface IResEntity {

	/** 取资源数据 */
	ResData getData();
}
