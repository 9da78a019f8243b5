/*
 * Implements the IDealDliver callback for delivered messages; each call only writes the received
 * request to the log.
 */
package com.altaza.mmsgateway.mo;

import com.cmcc.mm7.vasp.common.MMContent;
import com.standardsm.telcom.bean.ReturnRequ;
import com.standardsm.telcom.soapreve.IDealDliver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DealDliver implements IDealDliver {

	private static final Logger logger = LoggerFactory
			.getLogger(DealDliver.class);

	@Override
	public void dealDliver(ReturnRequ requ, MMContent content) {
		// The request is formatted through its toString at info level.
		logger.info("receive deliver:{}", requ);
	}
}
