package com.standardsm.telcom.ws;

/**
 * 替身(stand-in)：代替 SOAP 客户端常量 bean，只保存鉴权 key。
 */
public class Constants {

	private String key;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
