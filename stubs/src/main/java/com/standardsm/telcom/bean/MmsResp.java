package com.standardsm.telcom.bean;

/**
 * 替身(stand-in)：代替 sendMms 的应答实体，只含结果码。
 */
public class MmsResp {

	private String resultCode;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	@Override
	public String toString() {
		return "MmsResp[resultCode=" + resultCode + "]";
	}
}
