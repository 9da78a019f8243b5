package com.cmcc.mm7.vasp.common;

import java.io.Serializable;

/**
 * 替身(stand-in)：代替 MM7 库的内容类型，如 "text/plain" 分为主类型 text 与子类型 plain。
 */
public class MMContentType implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String value;
	private final String primaryType;
	private final String subType;

	public MMContentType(String value) {
		this.value = value.trim();
		// 去掉 ";charset=..." 之类的参数后再按 '/' 拆分
		int semi = this.value.indexOf(';');
		String type = semi < 0 ? this.value : this.value.substring(0, semi);
		int slash = type.indexOf('/');
		this.primaryType = slash < 0 ? type.trim() : type.substring(0, slash).trim();
		this.subType = slash < 0 ? "" : type.substring(slash + 1).trim();
	}

	public String getPrimaryType() {
		return primaryType;
	}

	public String getSubType() {
		return subType;
	}

	/** 原样的类型串，写入线路格式用 */
	@Override
	public String toString() {
		return value;
	}
}
