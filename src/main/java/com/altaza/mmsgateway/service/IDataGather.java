/*
 * Declares the counting, persistence and status-setting operations that GatewayDataGather
 * implements for recording submits, responses and reports.
 */
package com.altaza.mmsgateway.service;

/**
 * <p>
 * <strong>网关提交应答数据收集</strong>
 * </p>
 * <p>
 * 网关KPI当前指标属性设置性。
 * 
 */
public interface IDataGather {

	public void addSubmit(int size);

	public void addResp(int status);

	public void incrementReportCount(int status);

	public void init();

	public void save();

	public void clear();

	public void setDealTime(int dealTime);
	
	public int getDealTime();

	public void setConnectionStatus(boolean connectionStatus);

	public void setSmsDelay(long smsDelay);

}
