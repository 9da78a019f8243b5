/*
 * Builds an MMContent from the Submit carried by an MmsContentSendObject using MMContentCreator,
 * and stores it back on that object for the sending step. A null result reports the submit as
 * failed through the exception handler with the hub and status -28, and dealObject returns true.
 * Non-matching objects and successful creation both return false. The creator, exception handler
 * and hub must be injected through the setters before any call.
 */
package com.altaza.mmsgateway.filter;

import com.cmcc.mm7.vasp.common.MMContent;
import com.altaza.base.IHub;
import com.altaza.base.persist.Submit;
import com.altaza.mmsgateway.MmsgConstants;
import com.altaza.mmsgateway.mmscreator.MMContentCreator;
import com.altaza.mmsgateway.service.ExceptionHandle;
import com.altaza.mmsgateway.service.MmsContentSendObject;
import com.techcenter.util.chain.ISimpleFilter;

/***
 * 消费MmsContentSendObject对象,由submit生成MMContent,生成失败则出错提交;
 * 
 * @see com.altaza.mmsgateway.service.MmsContentSendObject
 * @see com.altaza.mmsgateway.mmscreator.MMContentCreator
 */
public class MmContentCreateFilter implements ISimpleFilter {

	private MMContentCreator mmContentCreator;
	private MmsgConstants mmsgConstants;

	private ExceptionHandle exceptionHandler;

	private IHub hub;

	public void setExceptionHandler(ExceptionHandle exceptionHandler) {
		this.exceptionHandler = exceptionHandler;
	}

	public void setHub(IHub hub) {
		this.hub = hub;
	}

	public boolean dealObject(Object object) {
		if (!isMatch(object)) {
			return false;
		}
		MmsContentSendObject mmsContentSendObject = (MmsContentSendObject) object;
		Submit commSubmit = mmsContentSendObject.getCommSubmit();
		// Only a null return is treated as failure, and exceptions from the creator are not caught
		// here.
		MMContent subContent = mmContentCreator.getMMContent(commSubmit);
		if (subContent == null) {
			// The fixed value -28 is forwarded unchanged as the response status to submitFail2Bus.
			sendErrorProcess(commSubmit, -28);
			return true;
		} else {
			// Attaching the content here is what lets a later send filter read it through
			// getSubContent.
			mmsContentSendObject.setSubContent(subContent);
			return false;
		}
	}

	private boolean isMatch(Object object) {
		if (object != null && object instanceof MmsContentSendObject)
			return true;
		return false;
	}

	private void sendErrorProcess(Submit commSubmit, int responsestatus) {
		exceptionHandler.submitFail2Bus(commSubmit, hub, responsestatus);
	}

	public void setMmsgConstants(MmsgConstants mmsgConstants) {
		this.mmsgConstants = mmsgConstants;
	}

	public void setMmContentCreator(MMContentCreator mmContentCreator) {
		this.mmContentCreator = mmContentCreator;
	}
}
