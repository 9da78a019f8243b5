/*
 * Reports a failed submit back through the hub. For every mobile number it saves a failed Resp,
 * then builds, enters and saves an error Report, all sharing one message ID, and finally discards
 * the submit from the hub. The report's processing module ID comes from the client's verify record
 * when one exists. The sid, verify service and save logger must be injected before use.
 */
package com.altaza.mmsgateway.service;

import com.altaza.base.IHub;
import com.altaza.base.ISaveLogger;
import com.altaza.base.persist.AbstractEntity;
import com.altaza.base.persist.Report;
import com.altaza.base.persist.Resp;
import com.altaza.base.persist.SID;
import com.altaza.base.persist.Submit;
import com.altaza.base.util.Timestamp;
import com.altaza.clientinfo.ClientVerifyBase;
import com.altaza.clientinfo.IClientVerifyService;

public class ExceptionHandle {

	private IClientVerifyService verifyService;

	private SID sid;

	private MsgIdUtil msgIdUtil = new MsgIdUtil();

	private ISaveLogger saveLogger;

	public void setSaveLogger(ISaveLogger saveLogger) {
		this.saveLogger = saveLogger;
	}

	/**
	 * <p>创建错误状态的report报告</p>
	 * @param submit 提交对象
	 * @return 返回创建好的错误状态report报告
	 */
	private Report createErrorReport(Submit submit) {
		Report rpt = new Report();
		rpt.sid(sid.current());
		rpt.setClientID(submit.getClientID());
		rpt.setClientSeq(submit.getClientSeq());
		rpt.setSysSeq(submit.getSysSeq());
		rpt.setReportRecvTime(Timestamp.nowLxt());
		// Status 2 and error code -9 are defaults here; submitFail2Bus overwrites the error code
		// with the status it is given.
		rpt.setReportStatus((byte) 2);
		rpt.setErrorCode("-9");
		rpt.setMsgfmt(submit.getMsgFmt());
		rpt.setCont(submit.getCont());
		rpt.setMobile(submit.getMobileAll());
		// A zero part number or total is reported as 1, so a submit with pkNumber and pkTotal both
		// 0 yields part 1 of 1.
		rpt.setPkNumber(submit.getPkNumber() == 0 ? (byte) 1 : submit
				.getPkNumber());
		rpt.setPkTotal(submit.getPkTotal() == 0 ? (byte) 1 : submit
				.getPkTotal());
		rpt.setCustom(submit.getCustom());
		return rpt;
	}

	/**
	 * <p>提交消息失败，向消息转发总线进行提交</p>
	 * @param submit	{@linkplain Submit}提交信息对象
	 * @param hub	消息转发总线
	 * @param status	状态码
	 */
	public void submitFail2Bus(AbstractEntity submit, IHub hub,
			int status) {
		// One ID is generated per call, so every Resp and Report for this submit carry the same
		// msgID; the entity must be a Submit, or the casts below throw ClassCastException.
		String msgID = msgIdUtil.msgString();
		Short moduleID=getModuleId(((Submit)submit).getClientID());
		// 设置提交时间
		((Submit)submit).setSendTime(Timestamp.nowLxt());
		// 获取手机号码
		String[] mobiles=((Submit)submit).getMobile();

		//针对多个号码，需要生成多个resp对象
		
		for(String mobile:mobiles){
			//发送Resp
			Resp resp = new Resp(sid.current(), (Submit)submit);
			resp.setMsgID(msgID);
			resp.setRespRecvTime(Timestamp.nowLxt());
			resp.setRespStatus(2);//提交失败
			resp.setMobile(mobile);
			saveLogger.save(resp);
			
			Report rpt = createErrorReport((Submit)submit);
			rpt.setReportStatus((byte) 2);
			// The caller's status becomes both the report and response error codes, e.g. status 5
			// gives "5" in each.
			rpt.setErrorCode("" + status);
			rpt.setRespStatus((byte) 2);
			rpt.setRespErrorCode("" + status);
			rpt.setMsgID(msgID);
			if(moduleID!=null) rpt.proc(moduleID);	//设置处理模块ID(无校验记录时不设置)
			rpt.setMobile(mobile);
			hub.enter(rpt, true);
			saveLogger.save(rpt);
			
		}
		
		// Runs once after the loop, after every number has had its Resp and Report saved.
		hub.discard(submit);
	}

	/**
	 * <p>根据客户端ID获得可以处理彩信的{@linkplain com.altaza.mmsgateway.module.MmsGatewayModule}ID</p>
	 * @param clientId	客户端ID
	 * @return	返回处理该彩信的{@linkplain com.altaza.mmsgateway.module.MmsGatewayModule}模块ID
	 */
	private Short getModuleId(int clientId) {
		ClientVerifyBase verify = verifyService.getVerify(clientId);
		// No verify record gives null, and submitFail2Bus then leaves the report's processing
		// module unset.
		if(verify==null){
			return null;
		}
		return verify.getModuleId();
	}

	public void setSid(SID sid) {
		this.sid = sid;
	}

	public void setVerifyService(IClientVerifyService verifyService) {
		this.verifyService = verifyService;
	}

}
