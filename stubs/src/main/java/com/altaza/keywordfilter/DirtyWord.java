package com.altaza.keywordfilter;

import java.util.List;

/** 替身(stand-in)：代替平台的敏感词过滤，敏感词表由 words 属性配置。 */
public class DirtyWord implements IDirtyWord {

	// 敏感词表
	private List<String> words;

	@Override
	public String filterDirty(String text) {
		for (String word : words) {
			if (text.contains(word)) {
				return word;
			}
		}
		return null;
	}

	public List<String> getWords() {
		return words;
	}

	public void setWords(List<String> words) {
		this.words = words;
	}
}
