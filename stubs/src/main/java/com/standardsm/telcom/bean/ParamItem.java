package com.standardsm.telcom.bean;

/**
 * 替身(stand-in)：代替 SOAP 消息中的参数项(id、名称、值)。
 */
public class ParamItem {

	private final String paramID;
	private final String paramName;
	private final String paramValue;

	public ParamItem(String id, String name, String value) {
		this.paramID = id;
		this.paramName = name;
		this.paramValue = value;
	}

	public String getParamID() {
		return paramID;
	}

	public String getParamName() {
		return paramName;
	}

	public String getParamValue() {
		return paramValue;
	}

	@Override
	public String toString() {
		return paramID + "=" + paramValue;
	}
}
