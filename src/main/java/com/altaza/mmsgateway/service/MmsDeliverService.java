/*
 * Maps an incoming MM7 deliver request onto the common Deliver record, using the current time, the
 * normalised sender number, the transaction ID and the linked ID. It also derives the channel
 * suffix of a destination number by stripping the gateway's native code prefix.
 */
package com.altaza.mmsgateway.service;

import com.cmcc.mm7.vasp.message.MM7DeliverReq;
import com.altaza.base.persist.Deliver;
import com.altaza.base.util.Timestamp;
import com.altaza.mmsgateway.util.MobileNumberUtil;

import java.util.List;

public class MmsDeliverService {
	public static Deliver convertMM7DeliverReq2CommDeliver(MM7DeliverReq message){
		Deliver commDeliver = new Deliver();

		commDeliver.setRecvTime(Timestamp.nowLxt());
		commDeliver.setMobile(MobileNumberUtil.getStdMobile(message.getSender()));
		commDeliver.setMsgID(message.getTransactionID());
		commDeliver.setServiceCode("");
		commDeliver.setLinkID(message.getLinkedID());
		commDeliver.setMessageType((short)0);
		commDeliver.setCont("");
		commDeliver.setMsgFormt((byte) 0x1E);
		return commDeliver;
	}

	/**
	 * 从上行短信中，截取出通道号码
	 * @param nativeCode
	 * @param serverCode
	 * @return
	 */
	public static String getDestNumber(String nativeCode, List<String> serverCode){
		String serverCodeTemp;
		if(serverCode == null || serverCode.size() <= 0 ){
			return "";
		}
		serverCodeTemp = serverCode.get(0);
		// Only the first server code is examined; for example, nativeCode "1065" and "106588" give
		// "88", and a non-matching code gives "".
		if (serverCodeTemp.startsWith(nativeCode)){
			return serverCodeTemp.substring(nativeCode.length());
		}
		return "";
	}
}
