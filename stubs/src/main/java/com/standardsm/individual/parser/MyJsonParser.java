package com.standardsm.individual.parser;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.standardsm.individual.content.ContentComponent;
import com.standardsm.individual.content.IContentComponent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 替身(stand-in)：代替个性化 JSON 解析器，把 {"name":"张三",...} 的每个字段转成一个内容组件。
 */
public class MyJsonParser {

	private static final Logger logger = LoggerFactory.getLogger(MyJsonParser.class);

	private static final ObjectMapper MAPPER = new ObjectMapper();

	/**
	 * JSON 对象转内容组件列表；空串返回 null，格式错误记日志后返回 null
	 */
	public List<IContentComponent<?>> json2Bean(String json) {
		if (StringUtils.isBlank(json)) {
			return null;
		}
		try {
			JsonNode root = MAPPER.readTree(json);
			List<IContentComponent<?>> list = new ArrayList<IContentComponent<?>>();
			Iterator<Map.Entry<String, JsonNode>> it = root.fields();
			while (it.hasNext()) {
				Map.Entry<String, JsonNode> field = it.next();
				JsonNode v = field.getValue();
				// 简单值取文本，对象/数组保留 JSON 文本
				String value = v.isValueNode() ? v.asText() : v.toString();
				list.add(new ContentComponent<String>(field.getKey(), value));
			}
			return list;
		} catch (Exception e) {
			logger.error("个性化内容解析失败:{}, {}", json, e.getMessage());
			return null;
		}
	}
}
