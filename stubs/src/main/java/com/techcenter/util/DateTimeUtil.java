package com.techcenter.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/** 替身(stand-in)：代替平台的日期时间工具，只含本项目调用的成员。 */
public class DateTimeUtil {

	/** 按格式返回当前时间 */
	public static String getCurrDateTimeString(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
