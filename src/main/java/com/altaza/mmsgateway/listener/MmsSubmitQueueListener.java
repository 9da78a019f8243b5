/*
 * Turns queued submit ids into chain work. A Long message is looked up in the hub. Only a Submit
 * is wrapped in a new MmsContentSendObject and passed to chainExecute. Null or non-Submit entities
 * and non-Long messages are logged and skipped, and an empty poll sleeps 2 s.
 */
package com.altaza.mmsgateway.listener;

import com.altaza.base.IEntity;
import com.altaza.base.IHub;
import com.altaza.base.persist.Submit;
import com.altaza.mmsgateway.service.MmsContentSendObject;
import com.techcenter.msgqueue.SimpleMultiThreadMsgDeal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 通过消息队列获取待处理的数据,然后逐个传给ChainExecutor. 
 */
public class MmsSubmitQueueListener extends SimpleMultiThreadMsgDeal<MmsContentSendObject> {

	/**
	 * LOGGER
	 */
	private static Logger logger=LoggerFactory.getLogger(MmsSubmitQueueListener.class);	
	
	private IHub hub;
	
	public IHub getHub() {
		return hub;
	}

	public void setHub(IHub hub) {
		this.hub = hub;
	}
	@Override
	public void onMessage(Object msg) {
		if(msg==null)
		{
			if(logger.isDebugEnabled())
			{
				logger.debug("没有从彩信submit队列获取到待发数据！");
			}				
			//休眠
			doSleep(2000);
		}
		else
		{
			if(msg instanceof Long)
			{
				try
				{
					
					long sidNo=(Long)msg;
					IEntity entity=hub.read(sidNo,true);
				
					// A null entity, or one of another type, ends processing of this id with a
					// warning, and nothing is sent down the chain.
					if(entity==null || !(entity instanceof Submit))
					{
						if(logger.isWarnEnabled())
						{
							logger.warn("接收到的消息不是Submit类型的，不处理：{}",entity);
						}
						
						return;
					}
					Submit commSubmit = (Submit)entity;
					if(logger.isDebugEnabled())
					{
						logger.debug("从彩信submit队列获取到待发数据！destMobileCount={}",commSubmit.getMobileCount());
					}
					// A fresh send object is made per submit and carries only the submit; later
					// filters fill in its content.
					MmsContentSendObject mmsSendObject = new MmsContentSendObject();
					mmsSendObject.setCommSubmit(commSubmit);
					chainExecute(mmsSendObject);
					// Clears local references only. The submit itself is still held by
					// mmsSendObject.
					commSubmit=null;
					msg=null;
				}catch(Exception e){
					if(logger.isErrorEnabled()){
						logger.error(e.getMessage(),e);
					}
				}
			}else{
				if(logger.isWarnEnabled())
				{
					logger.warn("从彩信submit队列获取到了未知的消息类型！ {}",msg);					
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
			Thread.currentThread().interrupt();
		}
	}

}
