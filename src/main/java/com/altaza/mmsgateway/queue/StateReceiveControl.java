/*
 * Lets a queue receive messages only while the injected GatewayDataGather reports that the gateway
 * connection is up, so reception follows the channel state.
 */
package com.altaza.mmsgateway.queue;

import com.altaza.mmsgateway.service.GatewayDataGather;
import com.techcenter.msgqueue.receivecontrol.IReceiveControl;

/**
 * <p>状态接收控制对象</p>
 * 该接收控制对象用于与数据队列{@linkplain com.techcenter.msgqueue.IMsgQueue}一起使用，用来控制消息数据的接收。
 * 主要用于控制彩信业务上的通道连接状态.
 */
public class StateReceiveControl implements IReceiveControl {

	private GatewayDataGather dataGather;
	
	public void setDataGather(GatewayDataGather dataGather) {
		this.dataGather = dataGather;
	}

	@Override
	public boolean isAllowReceive() {
		return dataGather.getConnectionStatus();
	}

}
