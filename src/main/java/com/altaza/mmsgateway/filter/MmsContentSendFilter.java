/*
 * Sends the MMContent prepared on an MmsContentSendObject to the MMSC with INMmsSender, wrapping
 * the submit in a Resp built from sid.current(). What happens next depends on the send result. On
 * SUCESS it records delay, response and submit counts in GatewayDataGather and passes the Resp to
 * RespInHubService. On FAIL it records counts and hands the submit to the exception handler with
 * the Resp status. On any other result it sleeps for millis and requeues the object on
 * mmsSendQueue. All dependencies come from setters and must be set before dealObject is called.
 */
package com.altaza.mmsgateway.filter;

import com.cmcc.mm7.vasp.common.MMContent;
import com.altaza.base.IHub;
import com.altaza.base.persist.Resp;
import com.altaza.base.persist.SID;
import com.altaza.base.persist.Submit;
import com.altaza.base.util.Timestamp;
import com.altaza.mmsgateway.MmsgConstants;
import com.altaza.mmsgateway.mmsc.INMmsSender;
import com.altaza.mmsgateway.mmsc.MmsSendResult;
import com.altaza.mmsgateway.service.ExceptionHandle;
import com.altaza.mmsgateway.service.GatewayDataGather;
import com.altaza.mmsgateway.service.MmsContentSendObject;
import com.altaza.mmsgateway.service.RespInHubService;
import com.techcenter.msgqueue.IMsgQueue;
import com.techcenter.util.chain.ISimpleFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/***
 * 消费MmsContentSendObject对象,把MmContent发送到mmsc,根据返回结果处理:发送成功提交响应,失败出错交付,服务繁忙则重新写回到队列;
 * 
 * @see com.techcenter.msgqueue.IMsgQueue
 * @see com.altaza.mmsgateway.service.MmsContentSendObject
 * @see com.altaza.mmsgateway.mmsc.INMmsSender
 */
public class MmsContentSendFilter implements ISimpleFilter {

	private static final Logger logger = LoggerFactory.getLogger(MmsContentSendFilter.class);

	private IMsgQueue<MmsContentSendObject> mmsSendQueue;

	private INMmsSender mmsSender;

	private MmsgConstants mmsgConstants;

	private RespInHubService respInHubService;

	private SID sid;

	private ExceptionHandle exceptionHandler;

	private IHub hub;

	/**
	 * Milliseconds to wait before requeueing, 1000 by default, read only on the retry path.
	 */
	private long millis = 1000L;

	private GatewayDataGather dataGather;

	public void setMillis(long millis) {
		this.millis = millis;
	}

	public void setExceptionHandler(ExceptionHandle exceptionHandler) {
		this.exceptionHandler = exceptionHandler;
	}

	public void setHub(IHub hub) {
		this.hub = hub;
	}

	public GatewayDataGather getDataGather() {
		return dataGather;
	}

	public void setDataGather(GatewayDataGather dataGather) {
		this.dataGather = dataGather;
	}

	public void setSid(SID sid) {
		this.sid = sid;
	}

	public void setRespInHubService(RespInHubService respInHubService) {
		this.respInHubService = respInHubService;
	}

	public boolean dealObject(Object object) {
		if (!isMatch(object)) {
			return false;
		}
		MmsContentSendObject mmsContentSendObject = (MmsContentSendObject) object;
		Submit commSubmit = mmsContentSendObject.getCommSubmit();
		MMContent content = mmsContentSendObject.getSubContent();

		// Set before every send attempt, so retries overwrite the previous send time.
		commSubmit.setSendTime(Timestamp.nowLxt());

		// A fresh Resp is built per attempt, and the sender writes its status, mobiles and send
		// count into it.
		Resp resp = new Resp(sid.current(), commSubmit);
		MmsSendResult flag = mmsSender.send(resp, content);
		// Copying the send count back means the requeued object keeps the count the sender
		// recorded.
		commSubmit.setSendCount(resp.getSendCount());
		if (flag == MmsSendResult.SUCESS) {
			if (mmsgConstants.logger.isInfoEnabled())
				mmsgConstants.logger.info("成功发送一条彩信{}", commSubmit);

			int begin = commSubmit.getRecvTime();
			long end = Timestamp.nowLxt();
			// Receive time is an int widened to long, and the delay is now minus that. For
			// example, 500 and 900 give 400, in the units of Timestamp.nowLxt.
			dataGather.setSmsDelay(end - begin);
			String[] mobiles = resp.getMobile();

			// One response is counted per mobile, all with the same status, so five mobiles add
			// five, whereas FAIL counts a single response.
			for (int i = 0; i < mobiles.length; i++) {
				dataGather.addResp(resp.getRespStatus());
			}
			dataGather.addSubmit(commSubmit.getMobileCount());

			respInHubService.send(resp);
			return false;
		} else if (flag == MmsSendResult.FAIL) {
			if (mmsgConstants.logger.isWarnEnabled())
				mmsgConstants.logger.warn("彩信发送失败！response={}", resp.toDataString());
			dataGather.incrementReportCount(resp.getRespStatus());
			dataGather.addResp(resp.getRespStatus());
			dataGather.addSubmit(commSubmit.getMobileCount());
			// The Resp status set by the sender becomes the failure status passed to the exception
			// handler.
			sendErrorProcess(commSubmit, resp.getRespStatus());
			return true;
		} else {
			try {
				// The pause holds the current thread. If it is interrupted, the interrupt flag is
				// set again and the requeue still happens.
				Thread.sleep(this.millis);
			} catch (InterruptedException e) {
				mmsgConstants.logger.error(e.getMessage(), e);
				Thread.currentThread().interrupt();
			}
			mmsContentSendObject.setCommSubmit(commSubmit);
			mmsSendQueue.send(mmsContentSendObject);
			return true;
		}
	}

	private boolean isMatch(Object object) {
		if (object != null && object instanceof MmsContentSendObject)
			return true;
		return false;
	}

	/**
	 * 提交失败交付到异常处理
	 * 
	 * @param commSubmit
	 */
	private void sendErrorProcess(Submit commSubmit, int responsestatus) {
		exceptionHandler.submitFail2Bus(commSubmit, hub, responsestatus);
	}

	public void setMmsSendQueue(IMsgQueue<MmsContentSendObject> mmsSendQueue) {
		this.mmsSendQueue = mmsSendQueue;
	}

	public void setMmsSender(INMmsSender mmsSender) {
		this.mmsSender = mmsSender;
	}

	public void setMmsgConstants(MmsgConstants mmsgConstants) {
		this.mmsgConstants = mmsgConstants;
	}

}
