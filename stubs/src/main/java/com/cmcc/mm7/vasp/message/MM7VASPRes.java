package com.cmcc.mm7.vasp.message;

/**
 * 替身(stand-in)：代替 MM7 库中 VASP 回给 MMSC 的应答基类（事务 ID、状态码）。
 */
public class MM7VASPRes {

	private String transactionID;
	private int statusCode;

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
}
