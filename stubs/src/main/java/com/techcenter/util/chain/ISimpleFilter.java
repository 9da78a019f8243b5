package com.techcenter.util.chain;

/** 替身(stand-in)：代替平台的过滤链过滤器接口。 */
public interface ISimpleFilter {

	/** 处理对象；返回 true 表示链到此为止 */
	boolean dealObject(Object object);
}
