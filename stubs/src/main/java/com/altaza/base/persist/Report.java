package com.altaza.base.persist;

/** 替身(stand-in)：代替平台的 Report 实体（状态报告），只含本项目调用的成员。 */
public class Report extends AbstractEntity {
	private static final long serialVersionUID = 1L;

	private int clientID;
	private int clientSeq;
	private int reportRecvTime;
	private byte reportStatus;
	private String errorCode;
	private byte msgfmt;
	private byte pkNumber;
	private byte pkTotal;
	private String custom;
	private byte respStatus;
	private String respErrorCode;
	private byte gatewayID;

	public void setClientID(int clientID) {
		this.clientID = clientID;
	}

	public void setClientSeq(int clientSeq) {
		this.clientSeq = clientSeq;
	}

	public void setReportRecvTime(int reportRecvTime) {
		this.reportRecvTime = reportRecvTime;
	}

	public byte getReportStatus() {
		return reportStatus;
	}

	public void setReportStatus(byte reportStatus) {
		this.reportStatus = reportStatus;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setMsgfmt(byte msgfmt) {
		this.msgfmt = msgfmt;
	}

	public void setPkNumber(byte pkNumber) {
		this.pkNumber = pkNumber;
	}

	public void setPkTotal(byte pkTotal) {
		this.pkTotal = pkTotal;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public void setRespStatus(byte respStatus) {
		this.respStatus = respStatus;
	}

	public void setRespErrorCode(String respErrorCode) {
		this.respErrorCode = respErrorCode;
	}

	public void setGatewayID(byte gatewayID) {
		this.gatewayID = gatewayID;
	}
}
