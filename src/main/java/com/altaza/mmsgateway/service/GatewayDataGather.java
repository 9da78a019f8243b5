/*
 * Keeps the gateway's running totals for submits, responses, response errors and timeouts, and
 * status reports in atomic counters, along with a link status and a delay value, and persists them
 * to a properties file. Each property key is a fixed name followed by the current yyyyMMdd date,
 * so init restores only values saved under today's keys and leaves the rest at their defaults.
 * save empties the loaded properties and writes every value under today's keys.
 * MmsGatewayModuleKPI calls clear on a day change and calls save on a timer. init must run before
 * save, which throws when the file was never opened.
 */
package com.altaza.mmsgateway.service;

import com.techcenter.util.PropertyFileReader;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * <strong>网关提交应答数据收集</strong>
 * </p>
 * <p>
 * 网关KPI当前指标属性设置性。
 * 
 */
public class GatewayDataGather implements IDataGather {
	/**
	 * Produces the date suffix for every property key in both init and save, so a value written on
	 * one day is matched by init only on that same day.
	 */
	private static final DateFormat df = new SimpleDateFormat("yyyyMMdd");

	private static final Logger logger = LoggerFactory
			.getLogger(GatewayDataGather.class);

	private AtomicLong submitCount = new AtomicLong();
	private AtomicLong respCount = new AtomicLong();
	private AtomicLong respError = new AtomicLong();
	private AtomicLong respOutTime = new AtomicLong();

	/**
	 * Held in memory only: save does not write it and init does not read it.
	 */
	private int dealTime = 0;

	/**
	 * Passed to PropertyFileReader in init, so setPath must run before init for a chosen path to
	 * take effect.
	 */
	private String path = "";
	private PropertyFileReader pfr;
	private static final String RESPCOUNT = "respCount";
	private static final String SUBMITCOUNT = "submitCount";
	private static final String RESPERROR = "respError";
	private static final String RESPOUTTIME = "respOutTime";

	// 以下用于收集彩信回执数据
	private AtomicLong reportFailCount = new AtomicLong();
	private AtomicLong reportCount = new AtomicLong();

	// true则连接正常，反之不正常
	private volatile boolean connectionStatus = false;
	// 短信延迟时间
	private long smsDelay = -1;

	private static final String REPORT_FAIL_COUNT = "reportFailCount";
	private static final String REPORT_COUNT = "reportCount";
	private static final String CONNECTION_STATUS = "connectionStatus";
	private static final String SMS_DELAY = "sms_delay";

	/**
	 * <p>
	 * 设置提交数量。
	 * </p>
	 * 
	 * @param size
	 *            提交数量
	 */
	@Override
	public void addSubmit(int size) {
		// Adds the whole batch in one atomic step so concurrent callers don't lose counts; a
		// negative size lowers the total.
		submitCount.addAndGet(size);
	}

	/**
	 * <p>
	 * 设置应答数据
	 * </p>
	 * 
	 * @param status
	 *            应答状态
	 */
	@Override
	public void addResp(int status) {
		respCount.incrementAndGet();
		// Any nonzero status counts as an error, and -7 also counts as a timeout: statuses 0, 3
		// and -7 give 3 responses, 2 errors and 1 timeout.
		if (status != 0) {
			respError.incrementAndGet();
			if (status == -7) {
				respOutTime.incrementAndGet();
			}
		}
	}

	/**
	 * <p>
	 * reportFailCount原子累加1，用于记录总的回执失败总数
	 * </p>
	 * 
	 * @return 累加后最新的值
	 */
	public long incrementAndGetReportFailCount() {
		// Unlike incrementReportCount, this raises only the fail total; a caller wanting both
		// totals must also call incrementAndGetReportCount.
		return reportFailCount.incrementAndGet();
	}

	/**
	 * <p>
	 * reportCount原子累加1，用于记录总的回执总数
	 * </p>
	 * 
	 * @return 累加后最新的值
	 */
	public long incrementAndGetReportCount() {
		return reportCount.incrementAndGet();
	}

	/**
	 * <p>以原子方式将回执状态报告总数加1,当状态码不等于零时，将同时把发送失败的回执状报告总数加1。</p>
	 * @param status	状态码
	 */
	@Override
	public void incrementReportCount(int status) {
		reportCount.incrementAndGet();
		// Example: statuses 0 and 4 raise reportCount by 2 and reportFailCount by 1.
		if (status != 0) {
			reportFailCount.incrementAndGet();
		}
	}

	/**
	 * <p>
	 * 初始化应答收集数据
	 * </p>
	 */
	@Override
	public void init() {
		try {
			pfr = PropertyFileReader.getInstance(path);
			Date now = new Date();
			String dateStr = df.format(now);

			// Built with today's date, so values saved on an earlier day are not matched and those
			// counters keep their initial values.
			String respcount = RESPCOUNT + dateStr;
			String resperror = RESPERROR + dateStr;
			String respouttime = RESPOUTTIME + dateStr;
			String submitcount = SUBMITCOUNT + dateStr;
			String reportFailCount = REPORT_FAIL_COUNT + dateStr;
			String reportCount = REPORT_COUNT + dateStr;
			String connectionStatus = CONNECTION_STATUS + dateStr;
			String smsDelay = SMS_DELAY + dateStr;

			Properties properties = pfr.getProperties();
			// Each field is set only when its key exists, so a missing key leaves that field at
			// its current value.
			if (properties.containsKey(respcount)) {
				respCount.set(pfr.getPropertyLongValues(respcount));
			}
			if (properties.containsKey(resperror)) {
				respError.set(pfr.getPropertyLongValues(resperror));
			}
			if (properties.containsKey(respouttime)) {
				respOutTime.set(pfr.getPropertyLongValues(respouttime));
			}
			if (properties.containsKey(submitcount)) {
				submitCount.set(pfr.getPropertyLongValues(submitcount));
			}
			if (properties.containsKey(reportFailCount)) {
				this.reportFailCount.set(pfr
						.getPropertyLongValues(reportFailCount));
			}
			if (properties.containsKey(reportCount)) {
				this.reportCount.set(pfr.getPropertyLongValues(reportCount));
			}
			if (properties.containsKey(connectionStatus)) {
				this.connectionStatus = pfr
						.getPropertyBooleanValues(connectionStatus);
			}
			if (properties.containsKey(smsDelay)) {
				this.smsDelay = pfr.getPropertyLongValues(smsDelay);
			}
		} catch (IOException e) {
			// If getInstance is what failed, pfr stays null and a later save throws instead of
			// writing.
			if (logger.isErrorEnabled()) {
				logger.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * <p>保存收集数据到属性文件中.</p>
	 */
	@Override
	public void save() {
		Date now = new Date();
		String dateStr = df.format(now);
		String respcount = RESPCOUNT + dateStr;
		String resperror = RESPERROR + dateStr;
		String respouttime = RESPOUTTIME + dateStr;
		String submitcount = SUBMITCOUNT + dateStr;
		String reportFailCount = REPORT_FAIL_COUNT + dateStr;
		String reportCount = REPORT_COUNT + dateStr;
		String connectionStatus = CONNECTION_STATUS + dateStr;
		String smsDelay = SMS_DELAY + dateStr;

		if (null != pfr) {
			// Clearing first removes every key not rewritten below, including entries from earlier
			// days, so only today's keys remain to be saved.
			pfr.getProperties().clear();
			pfr.setPropertyValues(respcount,
					String.valueOf(respCount.longValue()));
			pfr.setPropertyValues(submitcount,
					String.valueOf(submitCount.longValue()));
			pfr.setPropertyValues(resperror,
					String.valueOf(respError.longValue()));
			pfr.setPropertyValues(respouttime,
					String.valueOf(respOutTime.longValue()));
			pfr.setPropertyValues(reportFailCount,
					String.valueOf(this.reportFailCount.longValue()));
			pfr.setPropertyValues(reportCount,
					String.valueOf(this.reportCount.longValue()));
			pfr.setPropertyValues(connectionStatus,
					String.valueOf(this.connectionStatus));
			pfr.setPropertyValues(smsDelay,
					String.valueOf(this.smsDelay));
			pfr.saveProperty();
		} else {
			// Reached when init never opened the file.
			throw new RuntimeException("属性文件：" + path + "没打开");
		}
	}

	/**
	 * 保存收集的数据到属性文件
	 */
	public void destroy() {
		// Goes through save, so it throws in the same way when the file was never opened.
		save(); // 将 收集的数据保存
	}

	/**
	 * <p>以原子方式将属性变量全部设置为0</p>
	 */
	@Override
	public void clear() {
		// Each field is reset separately, so a concurrent reader can see some values already reset
		// and others not yet.
		respCount.set(0);
		submitCount.set(0);
		respError.set(0);
		respOutTime.set(0);
		dealTime = 0;
		reportFailCount.set(0);
		reportCount.set(0);
		// Stays false until the connection probe next sets it.
		connectionStatus = false;
		smsDelay = -1;
	}

	/**
	 * <p>获得连接通道的状态</p>
	 * @return	返回连接通道的状态。true：表示正常	false:表示不正常
	 */
	public boolean getConnectionStatus() {
		return connectionStatus;
	}

	/**
	 * <p>获得提交数</p>
	 * @return	返回提交总数
	 */
	public long getSubmitCount() {
		return submitCount.longValue();
	}

	/**
	 * 设置submitCount
	 */
	public void setSubmitCount(long submitCount) {
		this.submitCount.set(submitCount);
	}

	/**
	 * 获取respCount
	 */
	public long getRespCount() {
		return respCount.longValue();
	}

	/**
	 * 获取reportFailCount
	 */
	public long getReportFailCount() {
		return reportFailCount.longValue();
	}

	/**
	 * 获取reportCount
	 */
	public long getReportCount() {
		return reportCount.longValue();
	}

	/**
	 * 设置respCount
	 * 
	 * @param respCount
	 */
	public void setRespCount(long respCount) {
		this.respCount.set(respCount);
	}

	/**
	 * 获取respError
	 */
	public long getRespError() {
		return respError.longValue();
	}

	/**
	 * 设置respError
	 * 
	 * @param respError
	 */
	public void setRespError(long respError) {
		this.respError.set(respError);
	}

	/**
	 * 获取respOutTime
	 */
	public long getRespOutTime() {
		return respOutTime.longValue();
	}

	/**
	 * 设置respOutTime
	 * 
	 * @param respOutTime
	 */
	public void setRespOutTime(long respOutTime) {
		this.respOutTime.set(respOutTime);
	}

	/**
	 * 设置reportFailCount
	 * 
	 * @param reportFailCount
	 */
	public void setReportFailCount(long reportFailCount) {
		this.reportFailCount.set(reportFailCount);
	}

	/**
	 * 设置reportCount
	 * 
	 * @param reportCount
	 */
	public void setReportCount(long reportCount) {
		this.reportCount.set(reportCount);
	}

	/**
	 * 设置收集数据的存储路径
	 * 
	 * @param path
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * 设置处理时间
	 * 
	 * @param dealTime
	 */
	@Override
	public void setDealTime(int dealTime) {
		this.dealTime = dealTime;
	}

	/**
	 * 获取处理时间
	 */
	@Override
	public int getDealTime() {
		return dealTime;
	}

	/**
	 * <p>设置通道连接状态,true则连接正常，反之不正常</p>
	 * @param connectionStatus	通道连接状态
	 */
	@Override
	public void setConnectionStatus(boolean connectionStatus) {
		this.connectionStatus = connectionStatus;
	}

	/**
	 * 获取smsDelay
	 */
	public long getSmsDelay() {
		return smsDelay;
	}

	/**
	 * 设置smsDelay
	 * 
	 * @param smsDelay
	 */
	@Override
	public void setSmsDelay(long smsDelay) {
		this.smsDelay = smsDelay;
	}

}
