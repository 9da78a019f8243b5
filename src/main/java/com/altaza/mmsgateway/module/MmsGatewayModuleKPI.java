/*
 * Builds a snapshot of MMS gateway KPIs each time refresh is called. It reads running totals from
 * the shared GatewayDataGather and turns the change in submit and response totals since the
 * previous call into per-second rates. It then fills a map that getJsonResult turns into JSON.
 * After filling the map it resets the delay value, clears the gatherer when the calendar day
 * changes, and saves the gatherer's counters at most once per save interval. The module, gatherer
 * and queue must be set before refresh is first called.
 */
package com.altaza.mmsgateway.module;

import com.altaza.base.IKPI;
import com.altaza.base.command.CommandView;
import com.altaza.mmsgateway.service.GatewayDataGather;
import com.altaza.queuekc.CacheQueue;
import com.techcenter.util.JsonUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * <strong>彩信业务统计KPI对象</strong>
 * </p>
 * <p>
 * 统计彩信业务的流量、回应、回应超时、队列数量等KPI指标
 * </p>
 */
public class MmsGatewayModuleKPI implements IKPI {
	private final static Logger logger = LoggerFactory
			.getLogger(MmsGatewayModuleKPI.class);
	private static final DateFormat df = new SimpleDateFormat("yyyyMMdd");

	private MmsGatewayModule module;
	private GatewayDataGather dataGather;
	private CacheQueue cacheQueue;
	/**
	 * LinkedHashMap keeps keys in the order refresh puts them, so the JSON lists them in that
	 * order; the same map is reused and its values overwritten on every refresh.
	 */
	private Map<String, Object> kpiMap = new LinkedHashMap<String, Object>();

	/**
	 * Totals seen at the previous refresh; each rate is the difference from these divided by the
	 * elapsed seconds.
	 */
	private long gateWayCountLast = 0;
	private long gateWayRespCountLast = 0;
	private long lastSaveTime=System.currentTimeMillis();
	private String dateSaveStr=df.format(new Date());

	/**
	 * Compared in milliseconds in saveClear, so 30 seconds means a save happens once at least
	 * 30000 ms have passed since the last one.
	 */
	private int saveIntervalSeconds=30;

	@Override
	public int getId() {
		return 5;
	}
	
	/**
	 * Called at the end of refresh, after the map is filled, so the delay value in the map is the
	 * one set since the previous refresh before it is reset to -1 here.
	 */
	private void saveClear(){
		//检测时间是否过夜
		String todayStr=df.format(new Date());
		
		//每次进行固定状态的设置，设置成未延迟状态
		dataGather.setSmsDelay(-1);
		if(!todayStr.equals(dateSaveStr)){
			if(logger.isDebugEnabled()){
				logger.debug("网关日统计数据清理, moduleID={}", module.getId());
			}
			dataGather.clear();
			// Zeroed together with the gatherer so the next rate starts from zero instead of
			// subtracting yesterday's larger totals, which would give a negative rate.
			gateWayCountLast = 0;
			gateWayRespCountLast = 0;
			dateSaveStr=todayStr;
		}
		
		
		long current=System.currentTimeMillis();
		if(current-lastSaveTime>=(saveIntervalSeconds*1000)){
			if(logger.isDebugEnabled()){
				logger.debug("网关统计数据保存到属性文件, moduleID={}", module.getId());
			}
			
			dataGather.save();
			lastSaveTime=current;
		}
	}


	@Override
	public void refresh(int seconds) {
		// 获得统计指标数据
		long gatewayCount = dataGather.getSubmitCount();
		// 计算流量
		long mtCountSpeed = (gatewayCount - gateWayCountLast) / seconds;
		// 保存流量数据
		gateWayCountLast = gatewayCount;
		gatewayCount = dataGather.getRespCount();
		// 计算回应速度
		long gateWayRespSpeed = (gatewayCount - gateWayRespCountLast) / seconds;
		// 保存回应速度数据
		gateWayRespCountLast = gatewayCount;

		kpiMap.put(CommandView.MODULE_ID.getKey(), module.getId());
		kpiMap.put(CommandView.MODULE_STATUS.getKey(), module.getStatus());
		kpiMap.put(CommandView.SUBMIT_SPEED.getKey(), mtCountSpeed);
		kpiMap.put(CommandView.RESPONSE_OUTOFTIME_COUNT.getKey(), dataGather.getRespOutTime());
		kpiMap.put(CommandView.RESPONSE_SPEED.getKey(), gateWayRespSpeed);
		kpiMap.put(CommandView.RESPONSE_ERROR.getKey(),
				dataGather.getRespError());
		kpiMap.put(CommandView.RESPONSE_COUNT.getKey(),
				dataGather.getRespCount());
		kpiMap.put(CommandView.QUEUE_COUNT.getKey(),
				cacheQueue.getQueueCount());
		kpiMap.put(CommandView.RPT_COUNT.getKey(),
				dataGather.getReportCount());
		kpiMap.put(CommandView.RPT_FAIL_COUNT.getKey(),
				dataGather.getReportFailCount());
		kpiMap.put(CommandView.CONNECTION_STATUS.getKey(),
				dataGather.getConnectionStatus());

		kpiMap.put(CommandView.SMS_DELAY.getKey(),
				dataGather.getSmsDelay());
		
		saveClear();
	}

	@Override
	public Map<String, Object> getKpiMap() {
		return kpiMap;
	}

	@Override
	public String getJsonResult() {
		return JsonUtil.convert2Json(getKpiMap());
	}

	public void setModule(MmsGatewayModule module) {
		this.module = module;
	}

	/**
	 * 数据收集对象
	 * 
	 * @param dataGather
	 *            彩信数据收集对象
	 */
	public void setDataGather(GatewayDataGather dataGather) {
		this.dataGather = dataGather;
	}

	/**
	 * 设置提交数据缓存对象
	 * 
	 * @param cacheQueue
	 *            提交数据缓存
	 */
	public void setCacheQueue(CacheQueue cacheQueue) {
		this.cacheQueue = cacheQueue;
	}

}
