package com.cmcc.mm7.vasp.message;

/**
 * 替身(stand-in)：代替 MM7 库的 MMSC 应答（错误应答 RSErrorRsp 即为此类），含状态码。
 */
public class MM7RSRes {

	private String transactionID;
	private int statusCode;
	private String statusText;

	public String getTransactionID() {
		return transactionID;
	}

	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[transactionID=" + transactionID + ", statusCode=" + statusCode
				+ ", statusText=" + statusText + "]";
	}
}
