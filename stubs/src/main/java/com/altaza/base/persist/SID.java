package com.altaza.base.persist;

import java.util.concurrent.atomic.AtomicLong;

/** 替身(stand-in)：代替平台的流水号生成器，每次调用给出新的唯一 sid。 */
public class SID {

	/** 以时钟为起点，重启后不与上次重复 */
	private final AtomicLong seq = new AtomicLong(System.currentTimeMillis() * 1000);

	public long current() {
		return seq.incrementAndGet();
	}
}
