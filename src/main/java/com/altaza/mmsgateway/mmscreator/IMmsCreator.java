package com.altaza.mmsgateway.mmscreator;

/**
 * 彩信生成器
 * 
 * 
 */
public interface IMmsCreator<T> {

	/**
	 * 生成彩信
	 */
	T createMmsContent();
}
