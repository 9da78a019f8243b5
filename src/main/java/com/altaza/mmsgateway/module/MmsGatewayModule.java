/*
 * Acts as the MMS gateway module: pushEntity admits only Submit entities and forwards them to the
 * submit queue. Both queues come in through setters and must be set before init, which initialises
 * the send queue and then the submit queue. start reloads each configuration object in configList,
 * and stop runs the base stop before closing the send queue and destroying the submit queue.
 */
package com.altaza.mmsgateway.module;

import com.altaza.base.IEntity;
import com.altaza.base.module.ModuleBase;
import com.altaza.base.persist.Submit;
import com.altaza.mmsgateway.init.IConfigReload;
import com.altaza.mmsgateway.service.MmsContentSendObject;
import com.techcenter.msgqueue.IMsgQueue;
import com.techcenter.msgqueue.IMsgSpecQueue;
import com.techcenter.msgqueue.MemoryQueue;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * <STRONG>彩信业务模块</STRONG>
 * <P>
 * 彩信业务主模块，包含了提交队列{@linkplain #submitQueue}和彩信内容发送队列
 * {@linkplain #mmsSendQueue}。
 * </p>
 */
public class MmsGatewayModule extends ModuleBase {
	private static final Logger logger=
			LoggerFactory.getLogger(MmsGatewayModule.class);

	private IMsgSpecQueue<IEntity, Long> submitQueue = null;
	private IMsgQueue<MmsContentSendObject> mmsSendQueue;
	/**
	 * Starts empty, so start reloads nothing unless setConfigList supplies targets; start also
	 * skips a null list passed in.
	 */
	private List<IConfigReload> configList = new ArrayList<IConfigReload>();

	public IMsgSpecQueue<IEntity, Long> getSubmitQueue() {
		return submitQueue;
	}

	/**
	 * <p>
	 * 设置提交消息队列
	 * </p>
	 * 
	 * @param submitQueue
	 *            消息数据队列
	 */
	public void setSubmitQueue(IMsgSpecQueue<IEntity, Long> submitQueue) {
		this.submitQueue = submitQueue;
	}

	/**
	 * <p>
	 * 设置彩信内容发送队列。
	 * </p>
	 * 
	 * @param mmsSendQueue
	 *            彩信内容发送队列
	 */
	public void setMmsSendQueue(IMsgQueue<MmsContentSendObject> mmsSendQueue) {
		this.mmsSendQueue = mmsSendQueue;
	}

	@Override
	public boolean cacheNeedData() {
		return true;
	}

	@Override
	public void pushEntity(IEntity abstractEntity) {
		// 只接收消息提交对象
		if (!(abstractEntity instanceof Submit)) {
			// A non-Submit entity is dropped after this warning, so the caller gets no error and
			// nothing is queued.
			if (logger.isWarnEnabled()) {
				logger.warn("对象类型是{},不是Submit", abstractEntity.getClass());
			}
			return;
		}
		if (logger.isDebugEnabled()) {
			logger.debug("MmsGatewayModule submitQueue send:["+abstractEntity.sid()+"]");
		}
		submitQueue.send(abstractEntity);
	}

	@Override
	public void init() {
		mmsSendQueue.init();
		submitQueue.init();
	}

	@Override
	public void start() throws Exception {
		if (null != configList) {
			for (IConfigReload config : configList) {
				config.reload();
			}
		}
	}

	@Override
	public void pause() throws Exception {
		super.pause();
	}

	@Override
	public void stop() throws Exception {
		// stop casts the send queue to MemoryQueue to close it, so any other IMsgQueue
		// implementation would throw ClassCastException here.
		super.stop();
		((MemoryQueue) mmsSendQueue).close();
		submitQueue.destroy();
	}

	@Override
	public void resume() throws Exception {
		super.resume();
	}

	public void setConfigList(List<IConfigReload> configList) {
		this.configList = configList;
	}

}
