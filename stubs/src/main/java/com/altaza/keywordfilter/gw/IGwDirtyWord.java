package com.altaza.keywordfilter.gw;

/** 替身(stand-in)：代替平台的分网关（通道）敏感词过滤接口。 */
public interface IGwDirtyWord {

	/** 返回文本中包含的该网关第一个敏感词，无则返回null */
	String filterDirty(short gatewayId, String text);
}
