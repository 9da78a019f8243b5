package com.standardsm.individual.content;

/**
 * 替身(stand-in)：个性化内容组件的简单实现，保存名称和值。
 */
public class ContentComponent<T> implements IContentComponent<T> {

	private final String name;
	private final T value;

	public ContentComponent(String name, T value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public T getValue() {
		return value;
	}

	@Override
	public String toString() {
		return name + "=" + value;
	}
}
