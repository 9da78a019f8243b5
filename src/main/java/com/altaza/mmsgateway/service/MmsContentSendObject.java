/*
 * Bundles a Submit record and its MM7 MMContent body into one Serializable object; both fields
 * start as fresh empty instances, so the getters return non-null values unless a setter is given
 * null.
 */
package com.altaza.mmsgateway.service;

import com.cmcc.mm7.vasp.common.MMContent;
import com.altaza.base.persist.Submit;

import java.io.Serializable;

/**
 *使用序列化对象将彩信内容与Submit体对象绑定使用
 *
 */
public class MmsContentSendObject implements Serializable {


	private static final long serialVersionUID = 1L;
	private Submit commSubmit = new Submit();
	private MMContent subContent = new MMContent();

	public Submit getCommSubmit() {
		return commSubmit;
	}
	public void setCommSubmit(Submit commSubmit) {
		this.commSubmit = commSubmit;
	}
	public MMContent getSubContent() {
		return subContent;
	}
	public void setSubContent(MMContent subContent) {
		this.subContent = subContent;
	}
}
