/*
 * Puts pending deliver records back into the hub under a new sequence id. Each queue message is a
 * Long id. The entity with that id is read from the hub, given sid.current(), and entered again. A
 * result of 0 is logged at info and anything else at error.
 */
package com.altaza.mmsgateway.listener;

import com.altaza.base.IEntity;
import com.altaza.base.IHub;
import com.altaza.base.persist.Deliver;
import com.altaza.base.persist.SID;
import com.techcenter.msgqueue.SimpleMultiThreadMsgDeal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 功能描述：<br>
 * 彩信上行消息预处理队列监听，读取消息后重新分配sid并递交给hub
 */
public class MmsPreDeliverQueueListener extends SimpleMultiThreadMsgDeal<Deliver>{
    private static final Logger logger=LoggerFactory.getLogger(MmsPreDeliverQueueListener.class);
    
    private IHub hub;
    
    private SID sid;
	

	public void setSid(SID sid) {
		this.sid = sid;
	}
	public void setHub(IHub hub) {
		this.hub = hub;
	}

	public void onMessage(Object msg) {
		if(msg==null)
		{
			if(logger.isDebugEnabled())
			{
				logger.debug("没有从网关上行彩信消息预处理队列获取数据！");					
			}
			
			// On an empty poll, this thread pauses 2 s before the next read. An interrupt during
			// the pause only restores the flag.
			doSleep(2000);
		}
		else
		{
			if(msg instanceof Long)
			{
				long sidNo=(Long)msg;
				IEntity entity=hub.read(sidNo,true);	
				entity.sid(sid.current());
				// Only 0 counts as success; every other return code is logged at error, with no
				// retry.
				int result=hub.enter(entity,true);
				if(result==0){
					if(logger != null && logger.isInfoEnabled())
					{
						if(logger.isInfoEnabled())
						{
							logger.info("Deliver enter : {}", entity);					
						}
					}
				}
				else{
					if(logger != null && logger.isErrorEnabled())
					{
						if(logger.isErrorEnabled())
						{
							logger.error("Deliver enter : {}", entity);
						}
					}
				}
			}
			else
			{
				if(logger.isWarnEnabled())
				{
					// Messages of any type other than Long are logged and dropped.
					logger.warn("从彩信deliver队列获取到了未知的消息类型！ {}",msg);					
				}
			}			
		}		
	}
	
    private void doSleep(long time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}


}
