/*
 * Recognizes Deliver objects in the filter chain but takes no action; dealObject returns false for
 * every input, matched or not.
 */
package com.altaza.mmsgateway.filter;

import com.altaza.base.persist.Deliver;
import com.techcenter.util.chain.ISimpleFilter;

/***
 * 彩信deliver消息过滤
 * 
 * @see com.techcenter.util.chain.ISimpleFilter
 */
public class MmsDeliverInHubFilter implements ISimpleFilter {

	public boolean dealObject(Object msg) {
		if (!isMatch(msg)) {// 匹配失败,不处理
			return false;
		}
		// 目前彩信deliver无需处理
		return false;
	}

	private boolean isMatch(Object msg) {
		if (msg != null && msg instanceof Deliver)
			return true;
		else
			return false;
	}

}
