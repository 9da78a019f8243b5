package com.cmcc.mm7.vasp.message;

/**
 * 替身(stand-in)：代替 MM7 库的状态报告请求（DeliveryReportReq），由接收 Servlet 从报文填写。
 */
public class MM7DeliveryReportReq {

	private String transactionID;
	private String messageID;
	private String sender;
	private String recipient;
	private int MMStatus;
	private String statusText;

	public String getTransactionID() {
		return transactionID;
	}

	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}

	public String getMessageID() {
		return messageID;
	}

	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public int getMMStatus() {
		return MMStatus;
	}

	public void setMMStatus(int MMStatus) {
		this.MMStatus = MMStatus;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}
}
