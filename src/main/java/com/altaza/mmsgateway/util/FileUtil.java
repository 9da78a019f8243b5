package com.altaza.mmsgateway.util;

/**
 * 文件名工具类。
 */
public class FileUtil {

	/**
	 * 取文件扩展名（最后一个'.'之后的部分）。
	 * @param fileName 文件名
	 * @return 扩展名，无扩展名时返回空串
	 */
	public static String getFileExtName(String fileName) {
		int pos = fileName.lastIndexOf('.');
		if (pos < 0) {
			return "";
		}
		return fileName.substring(pos + 1);
	}
}
