package com.standardsm.individual.content;

/**
 * 替身(stand-in)：代替个性化内容组件接口，一个组件即模板中的一个 ${name} 及其取值。
 */
public interface IContentComponent<T> {

	/** 组件名，对应模板占位符 ${name} */
	String getName();

	/** 组件值 */
	T getValue();
}
