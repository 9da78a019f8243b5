package com.altaza.gateway.xmlentity;

/** 替身(stand-in)：代替平台的运营商配置（服务器地址、SP信息、速度）。 */
public class OperatorConfig {

	private int operatorId;
	private String serverIP;
	private int serverPort;
	private String spID;
	private String spNumber;
	private String spUserName;
	private String spPassWord;
	// 每秒发送条数
	private int speeder;

	public int getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(int operatorId) {
		this.operatorId = operatorId;
	}

	public String getServerIP() {
		return serverIP;
	}

	public void setServerIP(String serverIP) {
		this.serverIP = serverIP;
	}

	public int getServerPort() {
		return serverPort;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	public String getSpID() {
		return spID;
	}

	public void setSpID(String spID) {
		this.spID = spID;
	}

	public String getSpNumber() {
		return spNumber;
	}

	public void setSpNumber(String spNumber) {
		this.spNumber = spNumber;
	}

	public String getSpUserName() {
		return spUserName;
	}

	public void setSpUserName(String spUserName) {
		this.spUserName = spUserName;
	}

	public String getSpPassWord() {
		return spPassWord;
	}

	public void setSpPassWord(String spPassWord) {
		this.spPassWord = spPassWord;
	}

	public int getSpeeder() {
		return speeder;
	}

	public void setSpeeder(int speeder) {
		this.speeder = speeder;
	}
}
