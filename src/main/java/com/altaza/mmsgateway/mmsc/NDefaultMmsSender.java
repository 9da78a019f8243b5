/*
 * Sends an MMS submission over MM7 and maps the outcome onto the Resp record. Each call configures
 * a new NSendSoapMM7MMS. Configuration comes from the injected MmsgConstants: loadConfg runs from
 * init or reload, builds the MM7Config and parses the comma-separated resend codes into
 * responseResendCodeList. So setMm7Mmsc and setResponseResendCode must be called before init. One
 * recipient is sent with sendSingleUser and several with sendMultiUser. Success stores the
 * returned message ID; failure either asks for a resend or stores the return code as the final
 * status.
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

public class NDefaultMmsSender implements INMmsSender, IConfigReload
{
    private MmsgConstants mm7Mmsc;

    // 重发的返回错误
    private String responseResendCode;

    // 发送次数
    private int maxSendTimes = 1;

    /**
     * Null until loadConfg runs. send hands this same object to every per-call sender.
     */
    private MM7Config mm7Config = null;

    // 重发的response code
    private List<Integer> responseResendCodeList = new ArrayList<Integer>();

    // 付费方
    private byte chargedParty = 1;

    // 付费方标识
    private String chargedPartyID = null;

    /**
     * 是否携带拓展码
     */
    private boolean connSubCode = true;

    /**
     * 映射网关.
     */
    private IGatewayXmlParser gatewayConfig;

    public IGatewayXmlParser getGatewayConfig()
    {
        return gatewayConfig;
    }

    public void setGatewayConfig(IGatewayXmlParser gatewayConfig)
    {
        this.gatewayConfig = gatewayConfig;
    }

    public void setConnSubCode(boolean isConnSubCode)
    {
        this.connSubCode = isConnSubCode;
    }

    /**
     * Loading errors are logged and not thrown. An example is split on a null responseResendCode
     * or a non-numeric code. send can then run with a null or older config.
     */
    public void init()
    {
        try
        {
            loadConfg();
        }
        catch (Exception e)
        {
            if (this.mm7Mmsc.logger.isErrorEnabled())
            {
                this.mm7Mmsc.logger.error(e.getMessage(), e);
            }
        }
    }

    /**
     * A new NSendSoapMM7MMS is made per call. That object keeps returnCode and messageID in fields
     * and clears its content after submitting, so sharing one across sends or threads would mix
     * their results.
     */
    @Override
    public MmsSendResult send(Resp commSubmit, MMContent content)
    {

        String mmsTitle = commSubmit.getTitle();
        NSendSoapMM7MMS sendMms = new NSendSoapMM7MMS();
        sendMms.setMm7Config(mm7Config);
        sendMms.setSubject(mmsTitle);
        sendMms.setMmsc(mm7Mmsc);
        // 携带拓展码
        if (this.connSubCode)
        {
            sendMms.setSrcNumber(commSubmit.getLongCode());
        }
        // The sender sets the linked ID on the request only when it is non-empty.
        sendMms.setServiceCode(commSubmit.getServiceCode());
        sendMms.setLinkedID(commSubmit.getLinkID());
        sendMms.setContent(content);
        sendMms.setChargedParty(this.chargedParty);
        if (this.chargedPartyID != null)
        {
            sendMms.setChargedPartyID(chargedPartyID);
        }
        // 执行发送
        return doSend(sendMms, commSubmit);

    }

    private MmsSendResult doSend(NSendSoapMM7MMS sendMms, Resp commResp)
    {
        // Send time and count are updated before the attempt, so isCouldResend counts this
        // attempt. With the default maxSendTimes of 1, no resend happens.
        commResp.setSendTime(Timestamp.nowLxt());
        // 发送号码
        String[] destMobileArr = commResp.getMobile();
        commResp.setSendCount((byte) (commResp.getSendCount() + 1));
        // A null mobile array throws here. An empty one takes the multi-user branch with an empty
        // list.
        if (destMobileArr.length == 1)
        {
            // The recipient is passed as both sender and receiver. sendSingleUser uses the sender
            // argument only in its log line.
            boolean result = sendMms.sendSingleUser(destMobileArr[0], destMobileArr[0]);
            if (result)
            {
                setSuccResponseMsg(commResp, sendMms.getMessageID());
                return MmsSendResult.SUCESS;
            }
            else
            {
                // The return code is either the MM7 status code or MT_UNKNOWN_ERROR (-2004) when
                // the submit threw.
                if (isCouldResend(commResp, sendMms.getReturnCode()))
                {
                    // 不成功是否允许重发
                    return MmsSendResult.FAILRESEND;
                }
                else
                {
                    setErrorResponseMsg(commResp, sendMms.getReturnCode());
                    return MmsSendResult.FAIL;
                }
            }
        }
        else
        {
            // Arrays.asList wraps the array without copying, so the sender sees the record's own
            // array.
            List<String> destMobileList = Arrays.asList(destMobileArr);
            boolean result = sendMms.sendMultiUser(destMobileList);
            if (result)
            {
                setSuccResponseMsg(commResp, sendMms.getMessageID());
                return MmsSendResult.SUCESS;
            }
            else
            {
                if (isCouldResend(commResp, sendMms.getReturnCode()))
                {
                    // 不成功是否允许重发
                    return MmsSendResult.FAILRESEND;
                }
                else
                {
                    setErrorResponseMsg(commResp, sendMms.getReturnCode());
                    return MmsSendResult.FAIL;
                }
            }
        }
    }

    /**
     * 设置master的response
     * 
     * @param commSubmit
     * @param assistID
     */
    private void setSuccResponseMsg(Resp commSubmit, String assistID)
    {
        commSubmit.setMsgID(assistID);
        commSubmit.setRespStatus(0);
        commSubmit.setRespRecvTime(Timestamp.nowLxt());
    }

    /**
     * 设置master的response
     * 
     * @param commSubmit
     * @param responseStatus
     */
    private void setErrorResponseMsg(Resp commSubmit, int responseStatus)
    {
        commSubmit.setRespStatus(responseStatus);
        commSubmit.setRespRecvTime(Timestamp.nowLxt());
    }

    /**
     * 是否允许重发
     * 
     * @param commSubmit
     * @param statusCode
     * @return
     */
    private boolean isCouldResend(Submit commSubmit, int statusCode)
    {
        // A resend needs attempts so far below maxSendTimes and a status code that is in the
        // configured list.
        if (commSubmit.getSendCount() < maxSendTimes && this.responseResendCodeList.contains(statusCode))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public void setMm7Mmsc(MmsgConstants mm7Mmsc)
    {
        this.mm7Mmsc = mm7Mmsc;
    }

    public void setMaxSendTimes(int maxSendTimes)
    {
        this.maxSendTimes = maxSendTimes;
    }

    public void setResponseResendCode(String responseResendCode)
    {
        this.responseResendCode = responseResendCode;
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

    @Override
    public void reload()
    {
        try
        {
            loadConfg();
        }
        catch (Exception e)
        {
            if (this.mm7Mmsc.logger.isErrorEnabled())
            {
                this.mm7Mmsc.logger.error(e.getMessage(), e);
            }
        }
    }

    /**
     * Rebuilds MM7Config from the configured file paths and credentials. The MMSC IP list is
     * replaced with the single configured IP.
     */
    private void loadConfg()
    {
        mm7Config = new MM7Config(mm7Mmsc.getMm7ConfigPath());
        mm7Config.setConnConfigName(mm7Mmsc.getConnConfigPath());
        mm7Config.setUserName(mm7Mmsc.getUserName());
        mm7Config.setPassword(mm7Mmsc.getPassword());
        mm7Config.setMmscId(mm7Mmsc.getMmscId());
        mm7Config.setMMSCURL(mm7Mmsc.getMmscUrl());
        mm7Config.getMMSCIP().clear();
        mm7Config.getMMSCIP().add(mm7Mmsc.getMmscIP());

        // The new list is assigned before parsing. "3,7" gives [3,7], but " 7" or an empty entry
        // makes parseInt throw, and the list keeps only the codes parsed so far.
        this.responseResendCodeList = new ArrayList<Integer>();
        String[] resendCodeArr = responseResendCode.split(",");
        for (String resendCode : resendCodeArr)
        {
            this.responseResendCodeList.add(Integer.parseInt(resendCode));
        }

    }
}
