package com.cmcc.mm7.vasp.message;

import java.util.List;

import com.cmcc.mm7.vasp.common.MMContent;

/**
 * 替身(stand-in)：代替 MM7 库的下行提交请求（SubmitReq），只含本项目设置的字段。
 */
public class MM7SubmitReq {

	private String transactionID;
	private List<String> to;
	private String VASPID;
	private String VASID;
	private String serviceCode;
	private String senderAddress;
	private byte chargedParty;
	private String chargedPartyID;
	private boolean deliveryReport;
	private String subject;
	private MMContent content;
	private String linkedID;

	public String getTransactionID() {
		return transactionID;
	}

	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}

	public List<String> getTo() {
		return to;
	}

	public void setTo(List<String> to) {
		this.to = to;
	}

	public String getVASPID() {
		return VASPID;
	}

	public void setVASPID(String VASPID) {
		this.VASPID = VASPID;
	}

	public String getVASID() {
		return VASID;
	}

	public void setVASID(String VASID) {
		this.VASID = VASID;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public String getSenderAddress() {
		return senderAddress;
	}

	public void setSenderAddress(String senderAddress) {
		this.senderAddress = senderAddress;
	}

	public byte getChargedParty() {
		return chargedParty;
	}

	public void setChargedParty(byte chargedParty) {
		this.chargedParty = chargedParty;
	}

	public String getChargedPartyID() {
		return chargedPartyID;
	}

	public void setChargedPartyID(String chargedPartyID) {
		this.chargedPartyID = chargedPartyID;
	}

	public boolean isDeliveryReport() {
		return deliveryReport;
	}

	public void setDeliveryReport(boolean deliveryReport) {
		this.deliveryReport = deliveryReport;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public MMContent getContent() {
		return content;
	}

	public void setContent(MMContent content) {
		this.content = content;
	}

	public String getLinkedID() {
		return linkedID;
	}

	public void setLinkedID(String linkedID) {
		this.linkedID = linkedID;
	}
}
