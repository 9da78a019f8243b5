package com.techcenter.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.UncheckedIOException;
import java.util.Map;

/** 替身(stand-in)：代替平台的 JSON 工具(Jackson)，枚举按名字输出。 */
public class JsonUtil {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	public static String convert2Json(Map<String, Object> map) {
		try {
			return MAPPER.writeValueAsString(map);
		} catch (JsonProcessingException e) {
			throw new UncheckedIOException(e);
		}
	}
}
