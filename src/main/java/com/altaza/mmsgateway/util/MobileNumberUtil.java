/*
 * Strips a leading "+86" or "86" prefix from a mobile number; null and other strings return
 * unchanged.
 */
package com.altaza.mmsgateway.util;

public class MobileNumberUtil {
	public static String getStdMobile(String mobileNum) {
		if (mobileNum != null) {
			if (mobileNum.startsWith("+86"))
				return mobileNum.substring(3);
			else if (mobileNum.startsWith("86")){
				return mobileNum.substring(2);
			}
		}
		return mobileNum;
	}
}
