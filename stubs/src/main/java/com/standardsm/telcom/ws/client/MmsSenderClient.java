package com.standardsm.telcom.ws.client;

/**
 * 替身(stand-in)：代替 SOAP 彩信发送客户端 bean，只保存服务地址(defaultUri)。
 */
public class MmsSenderClient {

	private String defaultUri;

	public String getDefaultUri() {
		return defaultUri;
	}

	public void setDefaultUri(String defaultUri) {
		this.defaultUri = defaultUri;
	}
}
