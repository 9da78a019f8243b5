package com.standardsm.telcom.bean;

import java.util.List;

/**
 * 替身(stand-in)：代替 SOAP 彩信下行(sendMms)请求实体，字段即本项目设置和读取的成员。
 */
public class MmsMt {

	private String packageType;
	private String SIID;
	private String timeStamp;
	private String transactionID;
	private String streamingNo;
	private String chargePartyType;
	private String bizID;
	private String custID;
	private String userID;
	private String productID;
	private String sessionToken;
	private String capacityID;
	private String authenticator;
	private List<ParamItem> paramItems;

	public String getPackageType() {
		return packageType;
	}

	public void setPackageType(String packageType) {
		this.packageType = packageType;
	}

	public String getSIID() {
		return SIID;
	}

	public void setSIID(String SIID) {
		this.SIID = SIID;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getTransactionID() {
		return transactionID;
	}

	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}

	public String getStreamingNo() {
		return streamingNo;
	}

	public void setStreamingNo(String streamingNo) {
		this.streamingNo = streamingNo;
	}

	public String getChargePartyType() {
		return chargePartyType;
	}

	public void setChargePartyType(String chargePartyType) {
		this.chargePartyType = chargePartyType;
	}

	public String getBizID() {
		return bizID;
	}

	public void setBizID(String bizID) {
		this.bizID = bizID;
	}

	public String getCustID() {
		return custID;
	}

	public void setCustID(String custID) {
		this.custID = custID;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public String getCapacityID() {
		return capacityID;
	}

	public void setCapacityID(String capacityID) {
		this.capacityID = capacityID;
	}

	public String getAuthenticator() {
		return authenticator;
	}

	public void setAuthenticator(String authenticator) {
		this.authenticator = authenticator;
	}

	public List<ParamItem> getParamItems() {
		return paramItems;
	}

	public void setParamItems(List<ParamItem> paramItems) {
		this.paramItems = paramItems;
	}
}
