package com.altaza.rescenter.util;

import java.util.HashMap;
import java.util.Map;

/** 替身(stand-in)：代替平台的MIME类型工厂，按文件扩展名（不区分大小写）取内容类型。 */
public class MimeFactory {

	private static final MimeFactory MIME = new MimeFactory();

	// 扩展名(小写) -> 内容类型
	private final Map<String, String> types = new HashMap<String, String>();

	private MimeFactory() {
		types.put("txt", "text/plain");
		types.put("smil", "application/smil");
		types.put("gif", "image/gif");
		types.put("jpg", "image/jpeg");
		types.put("jpeg", "image/jpeg");
		types.put("png", "image/png");
		types.put("amr", "audio/amr");
		types.put("mid", "audio/midi");
		types.put("midi", "audio/midi");
		types.put("wbmp", "image/vnd.wap.wbmp");
	}

	public static MimeFactory getMime() {
		return MIME;
	}

	public boolean isHasExt(String ext) {
		return types.containsKey(ext.toLowerCase());
	}

	/** 取内容类型，未知扩展名返回null */
	public String getContentTypeByExt(String ext) {
		return types.get(ext.toLowerCase());
	}
}
