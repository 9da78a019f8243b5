package com.standardsm.telcom.bean;

/**
 * 替身(stand-in)：代替网关收到的上行彩信请求(DeliverReq)的头部字段。
 */
public class ReturnRequ {

	private String streamingNo;
	private String SIID;
	private String sendAddress;
	private String destNumber;
	private String subject;

	public String getStreamingNo() {
		return streamingNo;
	}

	public void setStreamingNo(String streamingNo) {
		this.streamingNo = streamingNo;
	}

	public String getSIID() {
		return SIID;
	}

	public void setSIID(String SIID) {
		this.SIID = SIID;
	}

	public String getSendAddress() {
		return sendAddress;
	}

	public void setSendAddress(String sendAddress) {
		this.sendAddress = sendAddress;
	}

	public String getDestNumber() {
		return destNumber;
	}

	public void setDestNumber(String destNumber) {
		this.destNumber = destNumber;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	@Override
	public String toString() {
		return "ReturnRequ[streamingNo=" + streamingNo + ", SIID=" + SIID + ", sendAddress=" + sendAddress
				+ ", destNumber=" + destNumber + ", subject=" + subject + "]";
	}
}
