/*
 * Throttles outgoing MMS submissions by taking one token from a shared ISpeeder per recipient, and
 * sets that speeder's rate from the gateway's operator configuration. The setters must supply the
 * MmsgConstants, the gateway config parser and the speeder before init, reload or dealObject is
 * called. init and reload both run loadConfg, which finds the gateway entity, reads its speed, and
 * sets and initialises the speeder. dealObject returns false for every input, after throttling any
 * MmsContentSendObject.
 */
package com.altaza.mmsgateway.filter;

import com.altaza.base.persist.Submit;
import com.altaza.gateway.parse.IGatewayXmlParser;
import com.altaza.gateway.xmlentity.AbstractEntity;
import com.altaza.gateway.xmlentity.OperatorConfig;
import com.altaza.mmsgateway.MmsgConstants;
import com.altaza.mmsgateway.init.IConfigReload;
import com.altaza.mmsgateway.service.MmsContentSendObject;
import com.techcenter.speed.ISpeeder;
import com.techcenter.util.chain.ISimpleFilter;

public class MmsSpeedControlFilter implements ISimpleFilter,IConfigReload {

	private ISpeeder equidistributionSpeeder;
	private IGatewayXmlParser gatewayConfig;
	private MmsgConstants mm7Mmsc;

	
	public void setMm7Mmsc(MmsgConstants mm7Mmsc) {
		this.mm7Mmsc = mm7Mmsc;
	}

	public void setGatewayConfig(IGatewayXmlParser gatewayConfig) {
		this.gatewayConfig = gatewayConfig;
	}

	public boolean dealObject(Object object)
	{
		if (!isMatch(object))
			return false;

		MmsContentSendObject mmsContentSendObject = (MmsContentSendObject) object;
		Submit commSubmit = mmsContentSendObject.getCommSubmit();
		
		// A count of zero takes no tokens. An exception from limitSpeed stops the remaining tokens
		// and is only logged, and the method still returns false.
		int mobileCount = commSubmit.getMobileCount();
		try {
			// one speed token per recipient
			for (int i = 0; i < mobileCount; i++)
			{
				equidistributionSpeeder.limitSpeed();
			}

		}
		catch (Exception e) {
			if (mm7Mmsc.logger.isErrorEnabled()){
				mm7Mmsc.logger.error(e.getMessage(), e);
			}
			
			if (mm7Mmsc.logger.isErrorEnabled()){
				mm7Mmsc.logger.error("速度监控出现错误！");
			}
		}
		
		
		return false;
	}

	public void setEquidistributionSpeeder(ISpeeder equidistributionSpeeder) {
		this.equidistributionSpeeder = equidistributionSpeeder;
	}

	private boolean isMatch(Object object)
	{
		if (object != null && (object instanceof MmsContentSendObject))
			return true;
		else
			return false;
	}
	
	public void init() {
		try {
			loadConfg();
		} catch (Exception e) {
			if (mm7Mmsc.logger.isErrorEnabled()){
				mm7Mmsc.logger.error(e.getMessage());
			}
		}

	}

	/**
	 * Any exception here, such as a NumberFormatException from parseInt, reaches init or reload,
	 * which log only the message. If it occurs before setSpeed, the speeder keeps its previous
	 * rate.
	 */
	private void loadConfg() {
		AbstractEntity ent = null;
		String id = "";
		// with a node id, the entity id is the node id followed by the two-digit gateway id
		if (mm7Mmsc.getNodeGatewayID() != 0) {
			if (mm7Mmsc.getGatewayId() < 10) {
				// For example, node 3 with gateway 7 gives "307", and node 3 with gateway 12 gives
				// "312".
				id = String.valueOf(mm7Mmsc.getNodeGatewayID()) + "0" + String.valueOf(mm7Mmsc.getGatewayId());
			} else {
				id = String.valueOf(mm7Mmsc.getNodeGatewayID()) + String.valueOf(mm7Mmsc.getGatewayId());
			}

			ent = gatewayConfig.getEntity(Integer.parseInt(id));
		} else {
			// A node id of 0 means the gateway id is used directly as the entity id.
			ent = gatewayConfig.getEntity(mm7Mmsc.getGatewayId());
		}

		OperatorConfig operatorConfig = ent.getOperatorConfig();
		int speed = operatorConfig.getSpeeder();
		
		equidistributionSpeeder.setSpeed(speed);
		equidistributionSpeeder.init();
	}
	
	@Override
	public void reload() {
		try {
			loadConfg();
		} catch (Exception e) {
			if (mm7Mmsc.logger.isErrorEnabled()){
				mm7Mmsc.logger.error(e.getMessage());
			}
		}

	}
}
