package com.altaza.framework.base;

/** 替身(stand-in)：代替平台的功能状态枚举。 */
public enum FunctionStatus {
	START, PAUSE, STOP
}
