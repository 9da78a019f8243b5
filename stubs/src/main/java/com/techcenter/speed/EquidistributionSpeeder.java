package com.techcenter.speed;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 替身(stand-in)：代替平台的均匀限速器，每秒最多放行 speed 次，相邻两次间隔 1000/speed 毫秒。 */
public class EquidistributionSpeeder implements ISpeeder {
	private static final Logger logger = LoggerFactory.getLogger(EquidistributionSpeeder.class);

	private int speed;
	/** 相邻令牌的间隔(纳秒) */
	private long intervalNanos;
	/** 上一个令牌的时间(纳秒) */
	private long lastToken;

	@Override
	public synchronized void setSpeed(int speed) {
		this.speed = speed;
	}

	/** 按 speed 计算间隔 */
	@Override
	public synchronized void init() {
		intervalNanos = TimeUnit.SECONDS.toNanos(1) / speed;
		lastToken = System.nanoTime() - intervalNanos;
		logger.info("限速器: 每秒 {} 次", speed);
	}

	@Override
	public synchronized void limitSpeed() throws InterruptedException {
		long next = lastToken + intervalNanos;
		long now = System.nanoTime();
		if (next > now) {
			TimeUnit.NANOSECONDS.sleep(next - now);
			lastToken = next;
		} else {
			lastToken = now;
		}
	}
}
