package com.cmcc.mm7.vasp.message;

import java.util.List;

/**
 * 替身(stand-in)：代替 MM7 库的上行消息请求（DeliverReq），由接收 Servlet 从报文填写。
 */
public class MM7DeliverReq {

	private String transactionID;
	private String linkedID;
	private String sender;
	private List<String> to;
	private String subject;

	public String getTransactionID() {
		return transactionID;
	}

	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}

	public String getLinkedID() {
		return linkedID;
	}

	public void setLinkedID(String linkedID) {
		this.linkedID = linkedID;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public List<String> getTo() {
		return to;
	}

	public void setTo(List<String> to) {
		this.to = to;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
