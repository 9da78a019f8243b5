package com.altaza.mmsgateway.soapsender;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Converts a DX message id into the LXT message id format.
 * The part of the DX msg_id that follows the SIID is moved to the front
 * and the SIID is appended at the end, e.g.
 * DX msg_id 3515100920120507032057985 with SIID 35151009
 * becomes LXT messageId 2012050703205798535151009.
 */
public class MessageIdFormat {
	private static final Logger logger = LoggerFactory.getLogger(MessageIdFormat.class);
	
	public static String dxToLxt(String dxMsgId, String SIID) {
		String lxtMsgId = "";
		
		if (dxMsgId != null && SIID != null) {
			//message id here is change form dx to lxt
			//lxt uses the rest of dx msgid after the SIID and append the SIID at the end
			int pos = dxMsgId.indexOf(SIID);
			String timeStamp = dxMsgId.substring(pos+SIID.length());
			lxtMsgId = timeStamp + SIID;
		} else {
			logger.warn("dxMsgId or SIID is null");
		}
		
		
		
		return lxtMsgId;
	}
	
	public static void main(String[] args) {
		String dxMsgId = "3515100920120507032057985";
		String SIID = "35151009";
		System.out.println(dxToLxt(dxMsgId, SIID));
	}
}
