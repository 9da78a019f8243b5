package com.cmcc.mm7.vasp.common;

/**
 * 替身(stand-in)：代替 MM7 库的常量类，只含本项目用到的内容类型常量。
 */
public final class MMConstants {

	private MMConstants() {
	}

	/** 常用内容类型 */
	public static final class ContentType {

		public static final MMContentType TEXT = new MMContentType("text/plain");
		public static final MMContentType SMIL = new MMContentType("application/smil");
		public static final MMContentType MULTIPART_RELATED = new MMContentType("multipart/related");
		public static final MMContentType MULTIPART_MIXED = new MMContentType("multipart/mixed");

		private ContentType() {
		}
	}
}
