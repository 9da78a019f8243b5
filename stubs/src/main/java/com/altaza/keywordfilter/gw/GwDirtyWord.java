package com.altaza.keywordfilter.gw;

import java.util.List;
import java.util.Map;

/** 替身(stand-in)：代替平台的分网关敏感词过滤，words 属性：网关id(字符串) -> 该网关的敏感词表。 */
public class GwDirtyWord implements IGwDirtyWord {

	// 网关id -> 敏感词表
	private Map<String, List<String>> words;

	@Override
	public String filterDirty(short gatewayId, String text) {
		List<String> list = words.get(String.valueOf(gatewayId));
		if (list == null) {
			return null;
		}
		for (String word : list) {
			if (text.contains(word)) {
				return word;
			}
		}
		return null;
	}

	public Map<String, List<String>> getWords() {
		return words;
	}

	public void setWords(Map<String, List<String>> words) {
		this.words = words;
	}
}
