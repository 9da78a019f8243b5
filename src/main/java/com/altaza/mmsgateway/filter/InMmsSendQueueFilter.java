/*
 * Routes each MmsContentSendObject from the filter chain. It first passes a CoreVisitor keyed by
 * the submit's sid to the hub. It then either reports an expired submit through the exception
 * handler with status -20, or puts the object on the MMS send queue. Other objects are only
 * logged. The queue, hub and exception handler come in through setters and must all be set before
 * dealObject runs.
 */
package com.altaza.mmsgateway.filter;

import com.altaza.base.IHub;
import com.altaza.base.persist.CoreVisitor;
import com.altaza.base.persist.Submit;
import com.altaza.base.util.Timestamp;
import com.altaza.mmsgateway.service.ExceptionHandle;
import com.altaza.mmsgateway.service.MmsContentSendObject;
import com.techcenter.msgqueue.IMsgQueue;
import com.techcenter.util.chain.ISimpleFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InMmsSendQueueFilter implements ISimpleFilter {

	private static final Logger logger = LoggerFactory.getLogger(InMmsSendQueueFilter.class);
	private IMsgQueue<MmsContentSendObject> mmsSendQueue;

	private ExceptionHandle exceptionHandler;

	private IHub hub;

	public void setExceptionHandler(ExceptionHandle exceptionHandler) {
		this.exceptionHandler = exceptionHandler;
	}

	public void setHub(IHub hub) {
		this.hub = hub;
	}

	@Override
	public boolean dealObject(Object object) {
		if (!isMatch(object))// 匹配MmsContentSendObject对象,不匹配的也不做过滤,交付给下一个处理
		{
			if (logger.isWarnEnabled())
				logger.warn("传入未知类型 匹配失败!{}", object);
			return false;
		}
		MmsContentSendObject mmsContentSendObject = (MmsContentSendObject) object;
		Submit commSubmit = mmsContentSendObject.getCommSubmit();

		long submitSid = commSubmit.sid();

		// The visitor is built and handed to the hub before the expiry check, so expired submits
		// get it too.
		CoreVisitor vist = new CoreVisitor();
		vist.setSetFlag(new int[] { 1024 });
		vist.splitCount(1);
		vist.proc((short) 0);
		hub.accept(submitSid, vist, 1, false);

		// A submit counts as expired only when its overtime is earlier than Timestamp.nowLxt(); an
		// equal value is still sent.
		if (commSubmit.getOverTime() < Timestamp.nowLxt()) {
			if (logger.isWarnEnabled())
				logger.warn("超时未发：OverTime=" + Timestamp.getTime(commSubmit.getOverTime()) + ";submit="
						+ commSubmit.toString());
			sendErrorProcess(commSubmit, -20);
		} else
			mmsSendQueue.send(mmsContentSendObject);
		return false;// 匹配了直接放到mms待发送队列
	}

	private boolean isMatch(Object object) {
		if (object != null && object instanceof MmsContentSendObject)
			return true;
		return false;
	}

	public void setMmsSendQueue(IMsgQueue<MmsContentSendObject> mmsSendQueue) {
		this.mmsSendQueue = mmsSendQueue;
	}

	private void sendErrorProcess(Submit commSubmit, int responsestatus) {
		exceptionHandler.submitFail2Bus(commSubmit, hub, responsestatus);
	}
}
