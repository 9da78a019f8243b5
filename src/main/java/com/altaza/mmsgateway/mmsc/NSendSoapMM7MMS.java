/*
 * Builds and submits one MM7 SubmitReq per call, to one recipient or to a list. The outcome is
 * kept in returnCode and messageID for the caller to read afterward. Before sending, callers set
 * the constants, content, subject, service code, linked ID, charging fields and, optionally,
 * srcNumber. The VAS ID goes out as both VASID and sender address: it is the configured VAS ID,
 * with srcNumber appended when set. A response is a success only when it is an MM7SubmitRes with
 * status 1000. Any other response stores its own status, and an exception stores MT_UNKNOWN_ERROR.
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

public class NSendSoapMM7MMS
{
    /**
     * One shared Random produces the transaction IDs. java.util.Random is safe to share across
     * threads.
     */
    private static final Random random = new Random();

    private String subject = null;

    private String serviceCode = null;

    private String linkedID = null;

    private MmsgConstants mmsc = null;

    private String srcNumber = null;

    private MM7Config mm7Config = null;

    private MMContent content = null;

    // 付费方
    private byte chargedParty = 1;

    // 付费方标识
    private String chargedPartyID = null;

    // 发送返回码
    private int returnCode = 1000;

    // 发送返回messageID
    private String messageID = null;

    /**
     * 
     * @param sender 发送方
     * @param receiver 接收号码
     * @return true 为发送成功 false 为发送失败，可通过getReturnCode得知发送返回码(1000：发送成功)、getMessageID得知发送返回的消息ID
     */
    public boolean sendSingleUser(String sender, String receiver)
    {
        // The single recipient is wrapped in a list because the request's recipient setter takes a
        // list.
        List<String> destMdnList = new ArrayList<String>();
        destMdnList.add(receiver);
        String transactionID = getNewTransactionID();
        
        // Computed once so that VASID and sender address always match.
        String vasId = getVasId();
        // Start time for the elapsed time logged in the finally block.
        long sendStartDate = Calendar.getInstance().getTimeInMillis();
        try
        {
            MM7SubmitReq submit = new MM7SubmitReq();
            submit.setTransactionID(transactionID);
            submit.setTo(destMdnList); // 发送的号码列表
            submit.setVASPID(mmsc.getVaspId());
            submit.setVASID(vasId); // SP的号码加端口号
            submit.setServiceCode(serviceCode);

            submit.setSenderAddress(vasId); // SP的号码加端口号（与setVASID设置一致）
            submit.setChargedParty(chargedParty);
            if (chargedPartyID != null)
            {
                submit.setChargedPartyID(chargedPartyID);
            }
            // A delivery report is requested on every submit.
            submit.setDeliveryReport(true);
            submit.setSubject(subject);
            submit.setContent(content);
            // A null or empty linked ID is left off the request.
            if (linkedID != null && !linkedID.equals(""))
            {
                submit.setLinkedID(linkedID);
            }

            if (mmsc.logger.isInfoEnabled())
            {
                mmsc.logger
                    .info(new StringBuffer("soapMM7 send:transactionID=").append(transactionID).append(",sender=")
                        .append(sender).append(",receiver=").append(receiver).append(",vasp id=")
                        .append(mmsc.getVaspId()).append(",vas id=").append(vasId).append(",serviceCode=")
                        .append(serviceCode).append(",senderAddress=").append(vasId).append(",subject=")
                        .append(subject).append(",linkedID=").append(linkedID).toString());
            }

            // Uses the mm7Config field as set. It does not use the getMM7Config fallback that
            // sendMultiUser uses.
            MM7Sender mm7Sender = new MM7Sender(mm7Config);
            MM7RSRes res = mm7Sender.send(submit);
            mm7Sender = null;
            submit = null;
            // Content is cleared only once a response comes back. If the submit throws, the
            // content stays set. If it comes back, a later send on this instance goes out without
            // content unless setContent is called again.
            content = null;// 清除已经发过的彩信内容

            // A response that is not an MM7SubmitRes is a failure carrying its own status, even
            // when that status is 1000.
            if (res instanceof MM7SubmitRes)
            {
                MM7SubmitRes submitRes = (MM7SubmitRes)res;
                if (res.getStatusCode() == 1000)
                {
                    returnCode = res.getStatusCode();
                    messageID = submitRes.getMessageID();
                    return true;
                }
                else
                {
                    returnCode = res.getStatusCode();
                    messageID = null;
                    return false;
                }
            }
            else
            {
                returnCode = res.getStatusCode();
                messageID = null;
                return false;
            }
        }
        catch (Exception ex)
        {
            if (mmsc.logger.isErrorEnabled())
            {
                mmsc.logger.error(ex.getMessage(), ex);
            }
            // Any exception while building or submitting the request is reported as
            // MT_UNKNOWN_ERROR (-2004) with no message ID.
            returnCode = GatewayStatus.MT_UNKNOWN_ERROR;
            messageID = null;
            return false;
        }
        finally
        {
            // Runs on every path, including after an exception, and logs the result fields with
            // the elapsed milliseconds.
            long sendEndDate = Calendar.getInstance().getTimeInMillis();
            long sendTime = sendEndDate - sendStartDate;
            if (mmsc.logger.isInfoEnabled())
            {
                mmsc.logger.info(new StringBuffer("send result: returnCode=").append(returnCode).append(",messageID=")
                    .append(messageID).append(",spent time=").append(sendTime).toString());
            }
        }
    }

    public boolean sendMultiUser(List<String> destMdnList)
    {
        String transactionID = getNewTransactionID();
        // This local shadows the field. getMM7Config returns the field when set. Otherwise it
        // builds a config with only the two file paths, without the credentials, MMSC ID, URL and
        // IP that NDefaultMmsSender sets.
        MM7Config mm7Config = getMM7Config();
        
        String vasId = getVasId();
        long sendStartDate = Calendar.getInstance().getTimeInMillis();
        
        try
        {
            MM7SubmitReq submit = new MM7SubmitReq();
            submit.setTransactionID(transactionID);
            // The whole list goes in one request, so the group gets one status and at most one
            // message ID.
            submit.setTo(destMdnList); // 发送的号码列表
            submit.setVASPID(mmsc.getVaspId());
            submit.setVASID(vasId); // SP的号码加端口号
            submit.setServiceCode(serviceCode);

            submit.setSenderAddress(vasId); // SP的号码加端口号（与setVASID设置一致）
            submit.setChargedParty(chargedParty);
            if (chargedPartyID != null)
            {
                submit.setChargedPartyID(chargedPartyID);
            }
            submit.setDeliveryReport(true);
            submit.setSubject(this.subject);
            submit.setContent(content);

            if (linkedID != null && !linkedID.equals(""))
            {
                submit.setLinkedID(linkedID);
            }

            if (mmsc.logger.isInfoEnabled())
            {
                mmsc.logger.info(new StringBuffer("soapMM7 group send:transactionID=").append(transactionID)
                    .append(",sendList.size=").append(destMdnList.size()).append(",vasp id=").append(mmsc.getVaspId())
                    .append(",vas id=").append(vasId).append(",serviceCode=").append(serviceCode)
                    .append(",senderAddress=").append(vasId).append(",subject=").append(this.subject)
                    .append(",linkedID=").append(linkedID).toString());
            }

            MM7Sender mm7Sender = new MM7Sender(mm7Config);
            MM7RSRes res = mm7Sender.send(submit);
            mm7Sender = null;
            submit = null;
            // Same clearing rule as the single-user send: content is dropped only after a response
            // is received.
            content = null;// 清除已经发过的彩信内容

            if (res instanceof MM7SubmitRes)
            {
                MM7SubmitRes submitRes = (MM7SubmitRes)res;
                if (res.getStatusCode() == 1000)
                {
                    returnCode = res.getStatusCode();
                    messageID = submitRes.getMessageID();
                    return true;
                }
                else
                {
                    returnCode = res.getStatusCode();
                    messageID = null;
                    return false;
                }
            }
            else
            {
                returnCode = res.getStatusCode();
                messageID = null;
                return false;
            }
        }
        catch (Exception ex)
        {
            if (mmsc.logger.isErrorEnabled())
            {
                mmsc.logger.error(ex.getMessage(), ex);
            }
            returnCode = GatewayStatus.MT_UNKNOWN_ERROR;
            messageID = null;
            return false;
        }
        finally
        {
            long sendEndDate = Calendar.getInstance().getTimeInMillis();
            long sendTime = sendEndDate - sendStartDate;
            if (mmsc.logger.isInfoEnabled())
            {
                mmsc.logger.info(new StringBuffer("send result: returnCode=").append(returnCode).append(",messageID=")
                    .append(messageID).append(",spent time=").append(sendTime).toString());
            }
        }
    }

    /**
     * 根据当前日期得到唯一的交易ID
     * 
     * @return
     */
    private String getNewTransactionID()
    {
        // The ID is the local date as yyyy-MM-dd, an underscore and a signed random long, so it
        // can contain a minus sign. Uniqueness rests only on the random part.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date today = new Date();
        String todayStr = formatter.format(today);
        return todayStr + "_" + random.nextLong();
    }

    private MM7Config getMM7Config()
    {
        // A config already set through setMm7Config always wins over building one from paths.
        if (mm7Config != null)
        {
            return mm7Config;
        }
        MM7Config mm7Config = new MM7Config(mmsc.getMm7ConfigPath());
        mm7Config.setConnConfigName(mmsc.getConnConfigPath());
        return mm7Config;
    }

    /**
     * With VAS ID "100" and srcNumber "22" the result is "10022". A null srcNumber gives the VAS
     * ID alone, and an empty one leaves it unchanged.
     */
    private String getVasId()
    {
        if (srcNumber == null)
        {
            return mmsc.getVasId();
        }
        return mmsc.getVasId() + srcNumber;
    }

    public void setSubject(String subject)
    {
        this.subject = subject;
    }

    public void setServiceCode(String serviceCode)
    {
        this.serviceCode = serviceCode;
    }

    public void setLinkedID(String linkedID)
    {
        this.linkedID = linkedID;
    }

    public void setMmsc(MmsgConstants mmsc)
    {
        this.mmsc = mmsc;
    }

    public void setSrcNumber(String srcNumber)
    {
        this.srcNumber = srcNumber;
    }

    public void setMm7Config(MM7Config mm7Config)
    {
        this.mm7Config = mm7Config;
    }

    public void setContent(MMContent content)
    {
        this.content = content;
    }

    public int getReturnCode()
    {
        return returnCode;
    }

    public String getMessageID()
    {
        return messageID;
    }

    public byte getChargedParty()
    {
        return chargedParty;
    }

    public void setChargedParty(byte chargedParty)
    {
        this.chargedParty = chargedParty;
    }

    public String getChargedPartyID()
    {
        return chargedPartyID;
    }

    public void setChargedPartyID(String chargedPartyID)
    {
        this.chargedPartyID = chargedPartyID;
    }

}
