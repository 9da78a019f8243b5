package com.altaza.base.persist;

/** 替身(stand-in)：代替平台的 Deliver 实体（上行消息），只含本项目调用的成员。 */
public class Deliver extends AbstractEntity {
	private static final long serialVersionUID = 1L;

	private int recvTime;
	private String serviceCode;
	private String linkID;
	private short messageType;
	private byte msgFormt;
	private byte gatewayID;
	private byte operatorID;
	private String longCode;

	public void setRecvTime(int recvTime) {
		this.recvTime = recvTime;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public void setLinkID(String linkID) {
		this.linkID = linkID;
	}

	public void setMessageType(short messageType) {
		this.messageType = messageType;
	}

	public void setMsgFormt(byte msgFormt) {
		this.msgFormt = msgFormt;
	}

	public void setGatewayID(byte gatewayID) {
		this.gatewayID = gatewayID;
	}

	public void setOperatorID(byte operatorID) {
		this.operatorID = operatorID;
	}

	/** 目的长号码 */
	public String getLongCode() {
		return longCode;
	}

	public void setLongCode(String longCode) {
		this.longCode = longCode;
	}
}
