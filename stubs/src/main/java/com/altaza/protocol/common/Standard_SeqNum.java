package com.altaza.protocol.common;

import java.util.concurrent.atomic.AtomicInteger;

/** 替身(stand-in)：代替平台的序列号生成器，每次调用给出唯一递增的序列号。 */
public class Standard_SeqNum {

	private static final AtomicInteger SEQ = new AtomicInteger();

	/** 网关ID不参与计算，所有网关共用一个递增序列 */
	public static int computeSequence(int gatewayId) {
		return SEQ.incrementAndGet();
	}
}
