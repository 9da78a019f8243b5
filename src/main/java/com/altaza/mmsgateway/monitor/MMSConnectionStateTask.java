/*
 * Probes whether the MMSC address from MmsgConstants accepts a link and records the result in the
 * shared GatewayDataGather, where the KPI refresh reads it. The status is set false when the
 * module is not started, when BuidLink returns false, or when any exception is thrown.
 */
package com.altaza.mmsgateway.monitor;

import com.cmcc.mm7.vasp.common.ConnectionWrap;
import com.altaza.framework.base.BaseTask;
import com.altaza.framework.base.FunctionStatus;
import com.altaza.mmsgateway.MmsgConstants;
import com.altaza.mmsgateway.module.MmsGatewayModule;
import com.altaza.mmsgateway.service.GatewayDataGather;

public class MMSConnectionStateTask extends BaseTask {
	// 收集数据
	private GatewayDataGather dataGather;
	private MmsgConstants mmsgConstants;
	
	private MmsGatewayModule module;

	@Override
	public void init() throws Exception {

	}

	@Override
	public void start() throws Exception {
		if (module.getStatus()==FunctionStatus.START) {
			ConnectionWrap wrap = new ConnectionWrap(mmsgConstants.getMmscIP());
			try {
				
				
				if (wrap.BuidLink()) {
					dataGather.setConnectionStatus(true);
					// The socket is opened only for the probe, so it is closed right after success
					// is recorded.
					wrap.getSocket().close();
				} else {
					dataGather.setConnectionStatus(false);
				}
			} catch (Exception e) {
				mmsgConstants.logger.error(e.getMessage());
				dataGather.setConnectionStatus(false);
			}
		} else {
			dataGather.setConnectionStatus(false);
		}
	}

	public GatewayDataGather getDataGather() {
		return dataGather;
	}

	public void setDataGather(GatewayDataGather dataGather) {
		this.dataGather = dataGather;
	}

	public MmsgConstants getMmsgConstants() {
		return mmsgConstants;
	}

	public void setMmsgConstants(MmsgConstants mmsgConstants) {
		this.mmsgConstants = mmsgConstants;
	}

	public void setModule(MmsGatewayModule module) {
		this.module = module;
	}

}
