/*
 * Takes a channel Resp, splits it into one copy per mobile number, logs each copy and enters it
 * into the hub, then flags the originating submit in the hub. Each copy gets its sid from the
 * shared SID, and send failures are handed to ExceptionHandle through sendErrorProcess. The hub,
 * SID, save logger and exception handler are set through setters and must be set before send or
 * sendErrorProcess is called.
 */
package com.altaza.mmsgateway.service;

import com.altaza.base.IHub;
import com.altaza.base.ISaveLogger;
import com.altaza.base.persist.AbstractEntity;
import com.altaza.base.persist.CoreVisitor;
import com.altaza.base.persist.Resp;
import com.altaza.base.persist.SID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RespInHubService {

	private static final Logger logger = LoggerFactory.getLogger(RespInHubService.class);
	
	private IHub hub = null;
	private SID sid = null;
	private ExceptionHandle exceptionHandle;
	private ISaveLogger saveLogger;

	public SID getSid() {
		return sid;
	}

	public void setSid(SID sid) {
		this.sid = sid;
	}

	public IHub getHub() {
		return hub;
	}

	public void setHub(IHub hub) {
		this.hub = hub;
	}

	/**
	 * 接受到channel的消息Resp,按号码拆分后提交给hub
	 * @param ent
	 */
	public void send(AbstractEntity ent) {
		Resp resp = (Resp)ent;

		String[] mobiles = resp.getMobile();
		for(String mobile:mobiles){
			try {
				// A clone failure is logged and that number is skipped, while the loop goes on
				// with the remaining numbers.
				Resp newResp =(Resp) resp.clone();
				newResp.sid(this.sid.current());
				newResp.setMobile(mobile);
				saveLogger.save(newResp);
				int result = hub.enter(newResp, true);

				// Only 0 counts as accepted; any other code is just logged and not retried.
				if (result == 0) {
					if (logger.isInfoEnabled()) {
						logger.info("Resp enter : {}", newResp);
					}
				} else {
					if (logger.isErrorEnabled()) {
						logger.error("Error:{},Resp enter Error: {}", result, newResp);
					}
				}
			} catch (CloneNotSupportedException e) {
				if (logger.isErrorEnabled()) {
					logger.error("拆分resp出错:" + e.getMessage(), e);
					logger.error("resp mobile:"+mobile+",resp:"+resp.toDataString());
				}
			}
		}
		// 为对应的submit设置状态标识
		long sid = resp.getSubmitSid();
		CoreVisitor vist = new CoreVisitor();
		vist.setSetFlag(new int[] {2048});
		// Sets flag 2048 on the submit named by the Resp's submit sid; this runs once after the
		// loop, however many copies were entered.
		hub.accept(sid, vist, 1, false);
	}

	/**
	 * 发送错误处理
	 * @param submit
	 * @param status
	 */
	public void sendErrorProcess(AbstractEntity submit, int status) {
		exceptionHandle.submitFail2Bus(submit, hub, status);
	}


	public void setExceptionHandle(ExceptionHandle exceptionHandle) {
		this.exceptionHandle = exceptionHandle;
	}

	public void setSaveLogger(ISaveLogger saveLogger) {
		this.saveLogger = saveLogger;
	}

}
