package com.altaza.framework.util;

import org.springframework.context.ApplicationContext;

/** 替身(stand-in)：代替平台的全局静态持有者，宿主在启动 servlet 之前设置 ctx。 */
public class GlobleStaticHandler {

	/** Spring 上下文 */
	public static ApplicationContext ctx;
}
