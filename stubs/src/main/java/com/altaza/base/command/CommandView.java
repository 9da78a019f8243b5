package com.altaza.base.command;

/** 替身(stand-in)：代替平台的KPI指标名枚举，只含本项目用到的常量。 */
public enum CommandView {
	MODULE_ID("moduleId"),
	MODULE_STATUS("moduleStatus"),
	SUBMIT_SPEED("submitSpeed"),
	RESPONSE_OUTOFTIME_COUNT("responseOutoftimeCount"),
	RESPONSE_SPEED("responseSpeed"),
	RESPONSE_ERROR("responseError"),
	RESPONSE_COUNT("responseCount"),
	QUEUE_COUNT("queueCount"),
	RPT_COUNT("rptCount"),
	RPT_FAIL_COUNT("rptFailCount"),
	CONNECTION_STATUS("connectionStatus"),
	SMS_DELAY("smsDelay");

	private final String key;

	CommandView(String key) {
		this.key = key;
	}

	/** 指标在KPI Map中的键 */
	public String getKey() {
		return key;
	}
}
