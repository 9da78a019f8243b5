package com.altaza.base.util;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/** 替身(stand-in)：代替平台的时间工具，时间以秒(int)计。 */
public class Timestamp {

	private static final DateTimeFormatter FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
			.withZone(ZoneId.systemDefault());

	/** 当前时间：自1970年起的整秒数 */
	public static int nowLxt() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	/** 把秒数格式化为 yyyy-MM-dd HH:mm:ss */
	public static String getTime(int seconds) {
		return FMT.format(Instant.ofEpochSecond(seconds));
	}
}
