/*
 * Sends one MMS submit per gateway record over MM7 and records the outcome on that record. send
 * copies the shared MM7 config, charging settings and VAS ID mode into a fresh NewSendSoapMM7MMS
 * along with the record's title, codes, link ID and content. doSend then picks a single-recipient
 * or group submit and stamps the message ID or error status on the record. It returns SUCESS, FAIL
 * or FAILRESEND, and a failure becomes FAILRESEND only when the attempt count and the returned
 * code allow it. init and reload rebuild the MM7 config and the resend code list from mm7Mmsc.
 */
package com.altaza.mmsgateway.mmsc;

import com.cmcc.mm7.vasp.common.MMContent;
import com.cmcc.mm7.vasp.conf.MM7Config;
import com.altaza.base.persist.Resp;
import com.altaza.base.persist.Submit;
import com.altaza.base.util.Timestamp;
import com.altaza.gateway.parse.IGatewayXmlParser;
import com.altaza.mmsgateway.MmsgConstants;
import com.altaza.mmsgateway.init.IConfigReload;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewDefaultMmsSender implements INMmsSender,IConfigReload {
    /**
     * Upper bound on attempts per record. It is compared with the send count after doSend has
     * already incremented it, so the default of 1 never allows a resend.
     */
    private int maxSendTimes =1;
    private MM7Config mm7Config = null;
    
    /**
     * Status codes that make a failed send eligible for resend. loadConfg replaces this list on
     * every load.
     */
    private List<Integer> responseResendCodeList=new ArrayList<Integer>();
    
    private byte chargedParty = 1;
    private String chargedPartyID = null;

    private MmsgConstants mm7Mmsc;

    /**
     * 为"1"时VASID只使用vasid，不拼接源号码；其他值时VASID使用vasid+源号码
     */
    private String isVassIdValue;

    /**
     * Comma-separated integers with no spaces, parsed into responseResendCodeList by loadConfg. It
     * must be set before init runs.
     */
    private String responseResendCode;
    
    private IGatewayXmlParser gatewayConfig;
    
    

    public IGatewayXmlParser getGatewayConfig() {
		return gatewayConfig;
	}

	public void setGatewayConfig(IGatewayXmlParser gatewayConfig) {
		this.gatewayConfig = gatewayConfig;
	}

	/**
	 * When true, the record's long code is passed as the source number, so the VAS ID gets it as a
	 * suffix. When false, only the configured VAS ID is used.
	 */
	private boolean connSubCode=true;
    
    public void setConnSubCode(boolean isConnSubCode){
    	this.connSubCode=isConnSubCode;
    }

    /**
     * setMm7Mmsc and setResponseResendCode must be called first, because loadConfg reads both. Any
     * failure is logged rather than thrown, and the sender keeps whatever loadConfg had already
     * replaced before it failed.
     */
    public void init(){
    	try{
    		loadConfg();
    	}catch(Exception e){
    		if (mm7Mmsc.logger.isErrorEnabled()){
    			mm7Mmsc.logger.error(e.getMessage(), e);
    		}
    	}
    }
    
    /**
     * A new NewSendSoapMM7MMS is built per call, so subject, link ID, content and source number
     * from one record never carry over to the next.
     */
    public MmsSendResult send(Resp commSubmit,MMContent content) {
        String mmsTitle = commSubmit.getTitle();
        //开始发送处理
        NewSendSoapMM7MMS sendMms = new NewSendSoapMM7MMS();
        sendMms.setMm7Config(mm7Config);
        sendMms.setSubject(mmsTitle);
        sendMms.setMmsc(mm7Mmsc);
        if(connSubCode){
        	sendMms.setSrcNumber(commSubmit.getLongCode());
        }
        sendMms.setServiceCode(commSubmit.getServiceCode());
        sendMms.setLinkedID(commSubmit.getLinkID());
        sendMms.setContent(content);
        sendMms.setChargedParty(chargedParty);
        if(chargedPartyID!=null){
            sendMms.setChargedPartyID(chargedPartyID);
        }
        sendMms.setIsVassIdValue(isVassIdValue);
        
        return doSend(sendMms,commSubmit);
    }


    /**
     * Send time and send count are updated before sending, so isCouldResend sees this attempt. The
     * byte cast wraps past 127.
     */
    private MmsSendResult doSend(NewSendSoapMM7MMS sendMms, Resp commResp) {
        commResp.setSendTime(Timestamp.nowLxt());
        String[] destMobileArr = commResp.getMobile();
        commResp.setSendCount((byte) (commResp.getSendCount() + 1));
        //表示发送单个手机
        if (destMobileArr.length == 1) {
            boolean result = sendMms.sendSingleUser(destMobileArr[0], destMobileArr[0]);
            if (result){
                setSuccResponseMsg(commResp, sendMms.getMessageID());
                return MmsSendResult.SUCESS;
            }else{
                if (!isCouldResend(commResp, sendMms.getReturnCode())) {
                    setErrorResponseMsg(commResp, sendMms.getReturnCode());
                    return MmsSendResult.FAIL;
                }else{
                    // On FAILRESEND no response status or time is written, so the record still
                    // looks unanswered when it is sent again.
                    return MmsSendResult.FAILRESEND;
                }
            }
        }else {//表示群发
            List<String> destMobileList = Arrays.asList(destMobileArr);
            boolean result = sendMms.sendMultiUser(destMobileList);
            if (result){
                setSuccResponseMsg(commResp, sendMms.getMessageID());
                return MmsSendResult.SUCESS;
            }else{
                if (!isCouldResend(commResp, sendMms.getReturnCode())) {
                    setErrorResponseMsg(commResp, sendMms.getReturnCode());
                    return MmsSendResult.FAIL;
                }else{
                    return MmsSendResult.FAILRESEND;
                }
            }
        }
    }

    private void setSuccResponseMsg(Resp commSubmit, String messageId) {
        commSubmit.setMsgID(messageId);
        commSubmit.setRespStatus(0);
        commSubmit.setRespRecvTime(Timestamp.nowLxt());
    }

    private void  setErrorResponseMsg(Resp commSubmit, int responseStatus) {
        commSubmit.setRespStatus(responseStatus);
        commSubmit.setRespRecvTime(Timestamp.nowLxt());
    }

    /**
     * 是否能进行重发
     */
    private boolean isCouldResend(Submit commSubmit, int statusCode) {
        if (commSubmit.getSendCount() < maxSendTimes && responseResendCodeList.contains(statusCode)){
            return true;
        }
        return false;
    }

    public void setMm7Mmsc(MmsgConstants mm7Mmsc) {
        this.mm7Mmsc = mm7Mmsc;
    }



    public void setMaxSendTimes(int maxSendTimes) {
        this.maxSendTimes = maxSendTimes;
    }
    
    
    public void setResponseResendCode(String responseResendCode) {
    	this.responseResendCode=responseResendCode;
    }

    public byte getChargedParty() {
        return chargedParty;
    }

    public void setChargedParty(byte chargedParty) {
        this.chargedParty = chargedParty;
    }

    public String getChargedPartyID() {
        return chargedPartyID;
    }

    public void setChargedPartyID(String chargedPartyID) {
        this.chargedPartyID = chargedPartyID;
    }


    public String getIsVassIdValue() {
        return isVassIdValue;
    }

    public void setIsVassIdValue(String isVassIdValue) {
        this.isVassIdValue = isVassIdValue;
    }

	@Override
	public void reload() {
		try{
    		loadConfg();
    	}catch(Exception e){
    		if (mm7Mmsc.logger.isErrorEnabled()){
    			mm7Mmsc.logger.error(e.getMessage(), e);
    		}
    	}
	}
	
	/**
	 * Every call builds a new MM7Config, so reload swaps in new paths, credentials and URL. The IP
	 * list is cleared before the single IP is added, so reloads replace the entry rather than pile
	 * up.
	 */
	private void loadConfg(){
		mm7Config = new MM7Config(mm7Mmsc.getMm7ConfigPath());
                mm7Config.setConnConfigName(mm7Mmsc.getConnConfigPath());
                mm7Config.setUserName(mm7Mmsc.getUserName());
                mm7Config.setPassword(mm7Mmsc.getPassword());
                mm7Config.setMmscId(mm7Mmsc.getMmscId());
		mm7Config.setMMSCURL(mm7Mmsc.getMmscUrl());
		mm7Config.getMMSCIP().clear();
		mm7Config.getMMSCIP().add(mm7Mmsc.getMmscIP());
        responseResendCodeList=new ArrayList<Integer>();
        // "3,5" gives [3,5]. Entries are not trimmed, so "3, 5" throws NumberFormatException,
        // leaving the new config in place and the list holding only [3].
        String[] resendCodeArr=responseResendCode.split(",");
        for(String resendCode:resendCodeArr){
        	responseResendCodeList.add(Integer.parseInt(resendCode));
        }
	}

}
