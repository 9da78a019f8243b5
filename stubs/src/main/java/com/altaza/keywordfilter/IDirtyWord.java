package com.altaza.keywordfilter;

/** 替身(stand-in)：代替平台的敏感词过滤接口。 */
public interface IDirtyWord {

	/** 返回文本中包含的第一个敏感词，无则返回null */
	String filterDirty(String text);
}
