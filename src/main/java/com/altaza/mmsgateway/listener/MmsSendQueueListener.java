/*
 * Takes MmsContentSendObject items from a queue and runs each one through the filter chain with
 * chainExecute. A null message means nothing was available, and the thread sleeps 2 s. Any other
 * type is logged at warn and dropped.
 */
package com.altaza.mmsgateway.listener;

import com.altaza.mmsgateway.service.MmsContentSendObject;
import com.techcenter.msgqueue.SimpleMultiThreadMsgDeal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 取队列的过程。
 */
public class MmsSendQueueListener extends SimpleMultiThreadMsgDeal<MmsContentSendObject> {

	/**
	 * LOGGER
	 */
	private static Logger logger=LoggerFactory.getLogger(MmsSendQueueListener.class);	 
	
	
	
	public void onMessage(Object msg) {
		if(msg==null)
		{
			if(logger.isDebugEnabled())
			{
				logger.debug("没有从彩信mmsSendQueue队列获取到待发数据！");
			}				
			//休眠
			doSleep(2000);
		}
		else
		{
			if(msg instanceof MmsContentSendObject)
			{
				if(logger.isDebugEnabled())
				{
					logger.debug("从彩信mmsSendQueue队列获取到待发数据！");
				}
				MmsContentSendObject mmsContentSendObject=(MmsContentSendObject)msg;
				chainExecute(mmsContentSendObject);
			}
			else
			{
				if(logger.isWarnEnabled())
				{
					logger.warn("从彩信mmsSendQueue队列获取到了未知的消息类型！ {}",msg);					
				}
			}			
		}
	}

	
	/**
	 * 休眠一定时间
	 */
	private void doSleep(long time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			// Restoring the interrupt flag keeps the interrupt visible to later code on this
			// thread even though the sleep ended early.
			Thread.currentThread().interrupt();
		}
	}
	

}
