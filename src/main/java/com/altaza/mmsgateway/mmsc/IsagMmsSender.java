/*
 * Sends one MMS submission through the injected SOAP sender and records the outcome on the Resp
 * record. send stamps the send time, increments the send count and builds an IsagMmsMt from the
 * injected constants plus the record's recipients, subject and extension code. It then reads the
 * response's result code: 0 is success, a code in responseResendCodeList while the send count is
 * still below maxSendTimes asks for a resend, and anything else is a final failure. Stream numbers
 * come from a static counter shared by every instance. setMmsgConstants and setSoapSender must be
 * called before send, because createMmsMt reads the constants before the try block.
 */
package com.altaza.mmsgateway.mmsc;

import com.cmcc.mm7.vasp.common.MMContent;
import com.altaza.base.persist.Resp;
import com.altaza.base.util.Timestamp;
import com.altaza.mmsgateway.IsagMmsgConstants;
import com.altaza.mmsgateway.init.IConfigReload;
import com.altaza.mmsgateway.soapsender.MessageIdFormat;
import com.standardsm.telcom.bean.IsagMmsMt;
import com.standardsm.telcom.bean.MmsMt;
import com.standardsm.telcom.bean.MmsResp;
import com.standardsm.telcom.soapsend.ISoapSender;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IsagMmsSender implements INMmsSender, IConfigReload{

  private static Logger logger = LoggerFactory.getLogger(IsagMmsSender.class);

  private IsagMmsgConstants  mmsgConstants;

  private ISoapSender soapSender;
  // 允许重发的返回码
  private List<Integer> responseResendCodeList   = new ArrayList<Integer>();
  // 发送次数
  private int maxSendTimes = 1;
  // 上一个流水号所用的毫秒时间，同一毫秒内的发送顺延一毫秒，保证流水号唯一
  private static final AtomicLong lastCorrelatorMillis = new AtomicLong();

  /**
   * Returns SUCESS, FAILRESEND or FAIL. An exception from the SOAP call or from reading the
   * response is logged and becomes FAIL, and no response status is written to the record.
   */
  @Override
  public MmsSendResult send(Resp commSubmit, MMContent content) {
    commSubmit.setSendTime(Timestamp.nowLxt());
    // The count goes up before the attempt, so isCouldResend counts this attempt too. For example,
    // maxSendTimes 3 allows a resend after attempts 1 and 2 but not after 3. The byte cast wraps
    // past 127.
    commSubmit.setSendCount((byte) (commSubmit.getSendCount() + 1));
    //配置和MMS内容转化成MmsMt JavaBean
    IsagMmsMt mms = createMmsMt(commSubmit);
    try {
      //执行发送
      MmsResp mmsResp = soapSender.sendMms(mms, content);
      // A missing result code keeps the default of 2, and so does one that won't parse. Either is
      // a failure, and it can still be resent if 2 is in the resend list.
      int responseStatus = 2;
      if (mmsResp.getResultCode() != null) {
        try {
          // Leading zeros are dropped, so "0100" becomes 100. A non-numeric code is logged and the
          // default stays.
          responseStatus = Integer.parseInt(mmsResp.getResultCode());
        } catch (Exception e) {
          mmsgConstants.logger.error(e.getMessage(), e);
        }
      }
      if (responseStatus == 0) {
        // 网关的messageID,用于状态报告
        setSuccResponseMsg(commSubmit, MessageIdFormat.dxToLxt(mms.getStreamingNo(),mms.getSIID()));
        return MmsSendResult.SUCESS;
      }
      if (isCouldResend(commSubmit, responseStatus)) {
        // 允许重发
        return MmsSendResult.FAILRESEND;
      } else {
        // 不允许重发
        setErrorResponseMsg(commSubmit, responseStatus);
        return MmsSendResult.FAIL;
      }
    } catch (Exception e) {
      mmsgConstants.logger.error(e.getMessage(), e);
      return MmsSendResult.FAIL;
    }
  }
  


  /**
   * 配置和MMS内容转化成MmsMt JavaBean
   * @param commSubmit
   * @return
   */
  private IsagMmsMt createMmsMt(Resp commSubmit) 
  {
    String longCode = null;
    IsagMmsMt mms = new IsagMmsMt();
    // 发起方标识,系统提供
    mms.setSIID(mmsgConstants.getSIID());
    // 上行彩信回调地址
    mms.setMoUrl(mmsgConstants.getMoUrl());
    // 用户名,平台分配
    mms.setUserid(mmsgConstants.getUserID());
    // 密码,和平台协商
    mms.setPassWord(mmsgConstants.getPassWord());
    // 产品ID，本字段为采用资费1、资费2（按发送条数计费、按接收条数计费）时填写
    mms.setProductid(mmsgConstants.getProductID());
    // 发送号码,平台分配,彩信业务接到的是端口号,彩信业务将此码拼接后传
    mms.setSenderAddress(mmsgConstants.getSenderAddress());
    // 拼接后的码
    mms.setServiceid(mmsgConstants.getServiceid());
    // 路由编号,所有发送必须唯一（消息进入系统时的唯一标识），进行一致性校验
    mms.setStreamingNo(getCorrelator( mmsgConstants.getSIID()));
    // 接收号码
    mms.setDestNumber(this.getRightMobile(commSubmit));
    // 彩信标题
    mms.setSubject(commSubmit.getTitle());
    // 拓展码
    longCode = commSubmit.getLongCode();
    // The literal text "null" counts as no extension code, and then no source number is set.
    if (longCode == null || "null".equals(longCode)) {
    } else {
      mms.setSrcNumber(longCode);
    }
    mms.setWsdlAddress(mmsgConstants.getWsdlAddress());
    return mms;

  }

  /**
   * 以SIID加当前时间(同一毫秒内顺延)生成流水号
   * @param SIID
   * @return
   */
  private static String getCorrelator(String SIID) {
    // A new formatter is made on each call because SimpleDateFormat is not thread-safe and this
    // method is static.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS"); // 精确到毫秒
    // updateAndGet atomically takes the larger of last+1 and the current time, so every call gets
    // a distinct millisecond. For example, two calls at millisecond 500 get 500 and 501. In a
    // burst the value can run ahead of the wall clock.
    long millis = lastCorrelatorMillis.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis()));
    // The result is the SIID followed by a 17-digit timestamp in the default time zone.
    return SIID + sdf.format(new Date(millis));
  }

  /**
   * 拼接鉴权因子
   * @param mmsMt
   * @param key
   * @return
   */
  public static String getAuthenticator(MmsMt mmsMt, String key) {
    // 时间戳+事务ID+流水号+计费方式+业务ID+客户ID+用户ID+产品ID+容量ID+Key
    return mmsMt.getTimeStamp() + mmsMt.getTransactionID() + mmsMt.getStreamingNo() + mmsMt.getChargePartyType()
        + mmsMt.getBizID() + mmsMt.getCustID() + mmsMt.getUserID() + mmsMt.getProductID() + mmsMt.getCapacityID() + key;
  }

  /**
   * 设置master的response
   * 
   * @param commSubmit
   * @param assistID
   */
  private void setSuccResponseMsg(Resp commSubmit, String assistID) {
    // Success is stored as response status 0 with report type 1. The error path uses report type
    // 2.
    commSubmit.setMsgID(assistID);
    commSubmit.setRespStatus(0);
    commSubmit.setReportType((byte) 1);
    commSubmit.setRespRecvTime(Timestamp.nowLxt());
  }

  /**
   * 是否允许重发
   * 
   * @return
   */
  private boolean isCouldResend(Resp commSubmit, int statusCode) {
    // A resend needs both attempts left and a listed code. An empty list turns resends off.
    if (commSubmit.getSendCount() < maxSendTimes && this.responseResendCodeList.contains(statusCode)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * 设置master的response
   * 
   * @param commSubmit
   * @param responseStatus
   */
  private void setErrorResponseMsg(Resp commSubmit, int responseStatus) {
    // The parsed numeric result code becomes the record's response status.
    commSubmit.setRespStatus(responseStatus);
    commSubmit.setReportType((byte) 2);
    commSubmit.setRespRecvTime(Timestamp.nowLxt());
  }

  /**
   * 将手机号码变为Master要求的接受号码格式：多个号码采用逗号隔开 如：tel:139XXXXXXXX,tel:139YYYYYYYY
   * 
   * @param commSubmit
   * @return
   */
  private static String getRightMobile(Resp commSubmit) {
    // Recipients {"a","b"} become "tel:a,tel:b", and a single recipient gives no comma.
    StringBuffer sb = new StringBuffer();
    String[] mobiles = commSubmit.getMobile();
    if (mobiles != null && mobiles.length > 0) {
      sb.append("tel:").append(mobiles[0]);
      for (int i = 1; i < mobiles.length; i++) {
        sb.append(",").append("tel:").append(mobiles[i]);
      }
      return sb.toString();
    } else {
      // A null or empty mobile array is logged, and the request then goes out with an empty
      // destination.
      logger.error("手机号码为空:{}",commSubmit);
    }
    return "";

  }
  @Override
  public void reload() {
    try {
      loadConfg();
    } catch (Exception e) {
      if (mmsgConstants.logger.isErrorEnabled()) {
        mmsgConstants.logger.error(e.getMessage(), e);
      }
    }
  }

  private void loadConfg(){
    
  }

  public ISoapSender getSoapSender() {
    return soapSender;
  }

  public void setSoapSender(ISoapSender soapSender) {
    this.soapSender = soapSender;
  }

  public void setMmsgConstants(IsagMmsgConstants mmsgConstants) {
    this.mmsgConstants = mmsgConstants;
  }

  public List<Integer> getResponseResendCodeList() {
    return responseResendCodeList;
  }

  public void setResponseResendCodeList(List<Integer> responseResendCodeList) {
    // The list is kept by reference, so later changes by the caller affect resend decisions.
    this.responseResendCodeList = responseResendCodeList;
  }

  public int getMaxSendTimes() {
    return maxSendTimes;
  }

  public void setMaxSendTimes(int maxSendTimes) {
    this.maxSendTimes = maxSendTimes;
  }

  /**
   * Prints 100, which shows how parseInt handles leading zeros in result codes.
   */
  public static void main(String[] args) {
    String s ="0100";
    System.out.println(Integer.parseInt(s));
  }
}
