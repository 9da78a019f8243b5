/*
 * Builds and sends one MM7 submit request per instance, for one receiver or for a list of
 * receivers. The caller sets the config, MMSC constants, subject, codes, content and charging
 * fields, then calls one send method. Afterwards it reads returnCode and messageID, which that
 * call leaves set. The VAS ID and sender address come from the MMSC VAS ID, optionally with the
 * source number appended. Each send logs the request and, in a finally block, the result with the
 * elapsed milliseconds.
 */
package com.altaza.mmsgateway.mmsc;

import com.cmcc.mm7.vasp.common.MMContent;
import com.cmcc.mm7.vasp.conf.MM7Config;
import com.cmcc.mm7.vasp.message.MM7RSRes;
import com.cmcc.mm7.vasp.message.MM7SubmitReq;
import com.cmcc.mm7.vasp.message.MM7SubmitRes;
import com.cmcc.mm7.vasp.service.MM7Sender;
import com.altaza.mmsgateway.MmsgConstants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class NewSendSoapMM7MMS {
    /**
     * Shared by all instances. It supplies the random suffix of each transaction ID.
     */
    private final static Random random = new Random();

    private String subject = null;
    private String serviceCode = null;
    private String linkedID = null;
    private MmsgConstants mmsc = null;
    private String srcNumber = null;
    private MM7Config mm7Config = null;
    private MMContent content = null;
    private byte chargedParty = 1;
    private String chargedPartyID = null;

    /**
     * Results of the last send, read by the caller after sendSingleUser or sendMultiUser returns.
     * They start as 1000 and null.
     */
    private int returnCode = 1000;
    private String messageID = null;

    /**
     * 为"1"时VASID只使用vasid，不拼接源号码；其他值时VASID使用vasid+源号码
     */
    private String isVassIdValue;


    /**
     * Wraps the receiver in a one-element list for the To field. It returns true only when the
     * MMSC answers with an MM7SubmitRes whose status is 1000, and that case also stores the
     * message ID.
     */
    public boolean sendSingleUser(String sender, String receiver) {
        List<String> destMdnList = new ArrayList<String>();
        destMdnList.add(receiver);
        String transactionID = getNewTransactionID();
        String vasId = getVasId();


        //记录发送开始时间
        long sendStartDate = Calendar.getInstance().getTimeInMillis();
        try {
            //普通提交
            MM7SubmitReq submit = new MM7SubmitReq();
            submit.setTransactionID(transactionID);
            submit.setTo(destMdnList);
            submit.setVASPID(mmsc.getVaspId());

            //为"1"时VASID不拼接源号码
            if("1".equals(isVassIdValue)){
                submit.setVASID(mmsc.getVasId());
            } else {
                submit.setVASID(vasId);
            }
            submit.setServiceCode(serviceCode);
            // The sender address always uses the combined VAS ID, even when the VASID field above
            // uses the bare value because the flag is "1".
            submit.setSenderAddress(vasId);

            submit.setChargedParty(chargedParty);
            if(chargedPartyID!=null){
                submit.setChargedPartyID(chargedPartyID);
            }
            submit.setDeliveryReport(true);
            submit.setSubject(subject);
            submit.setContent(content);
            // A null or empty link ID is left off the request instead of being sent blank.
            if(linkedID!=null&&!linkedID.equals("")){
                submit.setLinkedID(linkedID);
            }

            if (mmsc.logger.isInfoEnabled()) {
                mmsc.logger.info(new StringBuffer("soapMM7 send:transactionID=").
                        append(transactionID).append(",sender=").append(sender).append(",receiver=").append(receiver).append(",vasp id=").append(mmsc.getVaspId()).
                        append(",vas id=").append(vasId).append(",serviceCode=").append(serviceCode).append(",senderAddress=").append(vasId).
                        append(",subject=").append(subject).append(",linkedID=").append(linkedID).
                        toString());
            }

            // The mm7Config field is used as is here. Unlike sendMultiUser, there is no fallback
            // when it is null.
            MM7Sender mm7Sender = new MM7Sender(mm7Config);

            MM7RSRes res = mm7Sender.send(submit);
            mm7Sender = null;
            submit = null;
            // Content is dropped after each submit, so sending again on this instance needs
            // setContent first.
            content = null;

            // A null response throws in the else branch, and the catch below then reports it as an
            // unknown error.
            if (res instanceof MM7SubmitRes && res.getStatusCode() == 1000) {
                MM7SubmitRes submitRes = (MM7SubmitRes) res;
                returnCode = res.getStatusCode();
                messageID = submitRes.getMessageID();
                return true;
            } else {
                returnCode = res.getStatusCode();
                messageID = null;
                return false;
            }
        } catch (Exception ex) {
            if (mmsc.logger.isErrorEnabled()) {
                mmsc.logger.error(ex.getMessage(), ex);
            }
            // Any exception, from building, sending or reading the response, becomes
            // GatewayStatus.MT_UNKNOWN_ERROR with no message ID.
            returnCode = GatewayStatus.MT_UNKNOWN_ERROR;
            messageID = null;
            return false;
        }finally{
            //记录发送结束时间
            long sendEndDate = Calendar.getInstance().getTimeInMillis();
                       long sendTime = sendEndDate - sendStartDate;
            // The finally block runs after the return value is chosen, so success, failure and
            // exception results are all logged with the time spent.
            if (mmsc.logger.isInfoEnabled()) {
                mmsc.logger.info(new StringBuffer("send result: returnCode=").append(returnCode).append(",messageID=").append(messageID).
                        append(",spent time=").append(sendTime).
                        toString());
            }
        }
    }

    /**
     * Works like sendSingleUser, but one submit addresses the whole list. It logs only the list
     * size, not the numbers.
     */
    public boolean sendMultiUser(List<String> destMdnList) {
        String transactionID = getNewTransactionID();
        // This local shadows the field. getMM7Config returns the field when set, otherwise a
        // config built from the MMSC paths.
        MM7Config mm7Config = getMM7Config();
        String vasId = getVasId();


        //记录发送开始时间
        long sendStartDate = Calendar.getInstance().getTimeInMillis();
        try {
            //普通提交
            MM7SubmitReq submit = new MM7SubmitReq();
            submit.setTransactionID(transactionID);
            submit.setTo(destMdnList);
            submit.setVASPID(mmsc.getVaspId());

            //为"1"时VASID不拼接源号码
            if("1".equals(isVassIdValue)){
                submit.setVASID(mmsc.getVasId());
            } else {
                submit.setVASID(vasId);
            }

            submit.setServiceCode(serviceCode);
            submit.setSenderAddress(vasId);

            submit.setChargedParty(chargedParty);
            if(chargedPartyID!=null){
                submit.setChargedPartyID(chargedPartyID);
            }
            submit.setDeliveryReport(true);
            submit.setSubject(subject);
            submit.setContent(content);
            if(linkedID!=null&&!linkedID.equals("")){
                submit.setLinkedID(linkedID);
            }

            if (mmsc.logger.isInfoEnabled()) {
                mmsc.logger.info(new StringBuffer("soapMM7 group send:transactionID=").
                        append(transactionID).append(",sendList.size=").append(destMdnList.size()).append(",vasp id=").append(mmsc.getVaspId()).
                        append(",vas id=").append(vasId).append(",serviceCode=").append(serviceCode).append(",senderAddress=").append(vasId).
                        append(",subject=").append(subject).append(",linkedID=").append(linkedID).
                        toString());
            }

            MM7Sender mm7Sender = new MM7Sender(mm7Config);

            MM7RSRes res = mm7Sender.send(submit);
            mm7Sender = null;
            submit = null;
            content = null;

            if (res instanceof MM7SubmitRes && res.getStatusCode() == 1000) {
                MM7SubmitRes submitRes = (MM7SubmitRes) res;
                returnCode = res.getStatusCode();
                messageID = submitRes.getMessageID();
                return true;
            } else {
                returnCode = res.getStatusCode();
                messageID = null;
                return false;
            }
        } catch (Exception ex) {
            if (mmsc.logger.isErrorEnabled()) {
                mmsc.logger.error(ex.getMessage(), ex);
            }
            returnCode = GatewayStatus.MT_UNKNOWN_ERROR;
            messageID = null;
            return false;
        }finally{
            //记录发送结束时间
            long sendEndDate = Calendar.getInstance().getTimeInMillis();
                       long sendTime = sendEndDate - sendStartDate;
            if (mmsc.logger.isInfoEnabled()) {
                mmsc.logger.info(new StringBuffer("send result: returnCode=").append(returnCode).append(",messageID=").append(messageID).
                        append(",spent time=").append(sendTime).
                        toString());
            }
        }
    }

    /**
     * Gives the date in yyyy-MM-dd form, an underscore, then a random long that may be negative,
     * for example the date followed by "_-42".
     */
    private String getNewTransactionID() {
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date today = new Date();
        String todayStr = formatter.format(today);
        return todayStr + "_" + random.nextLong();
    }

    /**
     * The fallback carries only the config and connection paths, with none of the credentials, URL
     * or IP that loadConfg sets elsewhere. It is not stored, so it is rebuilt on each call while
     * the field is null.
     */
    private MM7Config getMM7Config() {
        if (this.mm7Config != null) {
            return this.mm7Config;
        } else {
            MM7Config mm7Config = new MM7Config(mmsc.getMm7ConfigPath());
            mm7Config.setConnConfigName(mmsc.getConnConfigPath());
            return mm7Config;
        }
    }

    /**
     * Example: VAS ID "100" with source number "25" gives "10025". A null source number gives
     * "100".
     */
    private String getVasId() {
        if (srcNumber == null){
            return mmsc.getVasId();
        }else{
            return mmsc.getVasId() + srcNumber;
        }
    }


    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setLinkedID(String linkedID) {
        this.linkedID = linkedID;
    }

    public void setMmsc(MmsgConstants mmsc) {
        this.mmsc = mmsc;
    }

    public void setSrcNumber(String srcNumber) {
        this.srcNumber = srcNumber;
    }


    public void setMm7Config(MM7Config mm7Config) {
        this.mm7Config = mm7Config;
    }


    public void setContent(MMContent content) {
        this.content = content;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getMessageID() {
        return messageID;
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
}
