/*
 * Sends each gateway record as one SOAP MMS request through an injected ISoapSender and maps the
 * reply onto the record. createMmsMt fills the request from the port constants and the record,
 * with strictly increasing timestamps shared across all instances. It signs the request with an
 * MD5 authenticator over its fields and a password. send parses the result code, treats zero as
 * success and fails every other code, marking it FAILRESEND when the send count and resend code
 * list allow a resend. Success and failure each stamp the record with status, report type and
 * receive time.
 */
package com.altaza.mmsgateway.mmsc;

import com.cmcc.mm7.vasp.common.MMContent;
import com.altaza.base.persist.Resp;
import com.altaza.base.util.Timestamp;
import com.altaza.mmsgateway.SmgpMmsgConstants;
import com.altaza.mmsgateway.init.IConfigReload;
import com.altaza.mmsgateway.soapsender.MessageIdFormat;
import com.standardsm.telcom.bean.MmsMt;
import com.standardsm.telcom.bean.MmsResp;
import com.standardsm.telcom.bean.ParamItem;
import com.standardsm.telcom.soapsend.ISoapSender;
import com.standardsm.telcom.util.MD5Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmgpMmsSender implements INMmsSender, IConfigReload {
	private static Logger logger = LoggerFactory.getLogger(SmgpMmsSender.class);
	/**
	 * 端口配置
	 */
	private SmgpMmsgConstants mmsgConstants;


	private ISoapSender soapSender;

	/**
	 * 仅在响应码为其中之一时才进行重发
	 */
	private List<Integer> responseResendCodeList = new ArrayList<Integer>();

	/**
	 * 最大发送次数
	 */
	private int maxSendTimes = 1;

	/**
	 * 上一个时间戳所用的毫秒时间，同一毫秒内的发送顺延一毫秒，保证事务ID和流水号唯一
	 */
	private static final AtomicLong lastTimeStampMillis = new AtomicLong();

	/**
	 * Send time and count are updated before the request is built, so isCouldResend counts this
	 * attempt.
	 */
	@Override
	public MmsSendResult send(Resp commSubmit,MMContent content) {
		commSubmit.setSendTime(Timestamp.nowLxt());
		commSubmit.setSendCount((byte)(commSubmit.getSendCount()+1));
		MmsMt mms = createMmsMt(commSubmit);
		try {
			MmsResp mmsResp = soapSender.sendMms(mms, content);
			//ResultCode为空或无法解析时按失败处理
			int responseStatus = 2;
			// A null or unparsable result code stays at 2. "0100" parses to 100, and "abc" keeps 2
			// and is logged.
			if(mmsResp.getResultCode()!=null){
				try{
					responseStatus = Integer.parseInt(mmsResp.getResultCode());
				} catch (Exception e){
					logger.error(e.getMessage(), e);
				}
			}
			if(responseStatus == 0){
				// The message ID is derived from the streaming number and SIID of the request just
				// sent, not from the reply.
				setSuccResponseMsg(commSubmit, MessageIdFormat.dxToLxt(mms.getStreamingNo(),mms.getSIID()));
				return MmsSendResult.SUCESS;
			} else {
				if(!isCouldResend(commSubmit, responseStatus)){
					setErrorResponseMsg(commSubmit, responseStatus);
					return MmsSendResult.FAIL;
				} else {
					return MmsSendResult.FAILRESEND;
				}
			}
		}  catch (Exception e) {
			// A sending failure ends in FAIL without the resend check, and the record's response
			// status and report type are left untouched.
			logger.error(e.getMessage(), e);
			return MmsSendResult.FAIL;
		}
	}

	private MmsMt createMmsMt(Resp commSubmit) {
		// A new formatter is created on each call because SimpleDateFormat is not thread-safe.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		MmsMt mms = new MmsMt();
		mms.setPackageType("Request");

		mms.setSIID(mmsgConstants.getSIID());
		// Each timestamp is at least one millisecond after the previous one, across all instances.
		// Example: if last is 500 and the clock reads 500, this gives 501. If the clock reads 900,
		// it gives 900.
		long millis = lastTimeStampMillis.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis()));
		mms.setTimeStamp(sdf.format(new Date(millis)));
		// The transaction ID is the timestamp string itself, and the streaming number is SIID
		// followed by that string.
		mms.setTransactionID(mms.getTimeStamp());
		//流水号
		mms.setStreamingNo(mms.getSIID() + mms.getTimeStamp());

		mms.setChargePartyType(mmsgConstants.getChargePartyType());
		mms.setBizID(mmsgConstants.getBizID());
		mms.setCustID(mmsgConstants.getCustID());
		mms.setUserID(mmsgConstants.getUserID());
		mms.setProductID(mmsgConstants.getProductID());
		mms.setSessionToken(mmsgConstants.getSessionToken());
		mms.setCapacityID(mmsgConstants.getCapacityID());
		// This must run after every field it hashes has been set on the request.
		mms.setAuthenticator(getAuthenticator(mms, mmsgConstants.getPassWord()));

		List<ParamItem> paramItems = new ArrayList<ParamItem>();
		ParamItem item1 = new ParamItem("DestNumber","mobile",getRightMobile(commSubmit));
		paramItems.add(item1);

		String mmsTitle = commSubmit.getTitle();
		ParamItem item2 = new ParamItem("Subject","Subject",mmsTitle);
		paramItems.add(item2);

		ParamItem item3 = new ParamItem("OrderVersion","OrderVersion", mmsgConstants.getOrderVersion());
		paramItems.add(item3);

		ParamItem item7 = new ParamItem("ExpandNumber","ExpandNumber",commSubmit.getLongCode());
		paramItems.add(item7);

		mms.setParamItems(paramItems);
		return mms;
	}

	/**
	 * Concatenates nine request fields and the key in a fixed order, with any null field appearing
	 * as the text "null", then hashes the result with MD5Utils. If hashing throws, it logs and
	 * returns null.
	 */
	public static String getAuthenticator(MmsMt mmsMt, String key){
		String inStr = mmsMt.getTimeStamp() +
		 				mmsMt.getTransactionID() + 
						mmsMt.getStreamingNo() + 
						mmsMt.getChargePartyType() + 
						mmsMt.getBizID() + 
						mmsMt.getCustID() + 
						mmsMt.getUserID() + 
						mmsMt.getProductID() + 
						mmsMt.getCapacityID() + 
						key;
		
		try {  
			inStr = MD5Utils.encrypt(inStr);
			return inStr;
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			return null;
		}
	}

	public void setMmsgConstants(SmgpMmsgConstants mmsgConstants) {
		this.mmsgConstants = mmsgConstants;
	}

	/**
	 * Example: ["a","b"] gives "tel:a,tel:b". A null or empty array is logged and gives an empty
	 * string.
	 */
	private static String getRightMobile(Resp commSubmit){
		StringBuffer sb=new StringBuffer();
		String[] mobiles = commSubmit.getMobile();
		if(mobiles != null && mobiles.length>0){
			sb.append("tel:").append(mobiles[0]);
			for(int i=1;i<mobiles.length;i++){
				sb.append(",").append("tel:").append(mobiles[i]);
			}
			return sb.toString();
		}

		logger.error("手机号码为空:{}", commSubmit);
		
		return "";
	}
	
	
	
	/**
	 * Report type 1 marks a success and 2 marks a failure; setErrorResponseMsg writes the failure
	 * side.
	 */
	private void setSuccResponseMsg(Resp commSubmit, String messageId){
		commSubmit.setMsgID(messageId);
		commSubmit.setRespStatus(0);
		commSubmit.setReportType((byte) 1);
		commSubmit.setRespRecvTime(Timestamp.nowLxt());
	}
	
	
	/**
	 * 是否能进行重发
	 */
	private boolean isCouldResend(Resp commSubmit,int statusCode){
		// Example: maxSendTimes 2 and code listed. The first attempt has count 1, so it is resent.
		// The second has count 2, so it is FAIL.
		if(commSubmit.getSendCount()<maxSendTimes&&responseResendCodeList.contains(statusCode)){
			return true;
		}else{
			return false;
		}
	}
	private void setErrorResponseMsg(Resp commSubmit,int responseStatus){
		commSubmit.setRespStatus(responseStatus);
	    commSubmit.setReportType((byte) 2);
		commSubmit.setRespRecvTime(Timestamp.nowLxt());
	}

	public ISoapSender getSoapSender() {
		return soapSender;
	}

	public void setSoapSender(ISoapSender soapSender) {
		this.soapSender = soapSender;
	}

	public List<Integer> getResponseResendCodeList() {
		return responseResendCodeList;
	}

	/**
	 * The list is replaced as given, with no parsing.
	 */
	public void setResponseResendCodeList(List<Integer> responseResendCodeList) {
		this.responseResendCodeList = responseResendCodeList;
	}

	public int getMaxSendTimes() {
		return maxSendTimes;
	}

	public void setMaxSendTimes(int maxSendTimes) {
		this.maxSendTimes = maxSendTimes;
	}

	public static void main(String[] args) {
		String s = "0100";
		System.out.println(Integer.parseInt(s));
	}

	@Override
	public void reload() {
		try{
    		loadConfg();
    	}catch(Exception e){
    		if (mmsgConstants.logger.isErrorEnabled()){
    			mmsgConstants.logger.error(e.getMessage(), e);
    		}
    	}
	}

	private void loadConfg(){
	}
}
