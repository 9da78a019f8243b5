/*
 * Builds an MMContent from the Submit inside an MmsContentSendObject using IsagMMContentCreator,
 * and stores it back on the same object for later steps in the chain. When the creator returns
 * null, the submit is handed to the exception handler with the hub and a fixed status of -28.
 * dealObject returns true only in that failure case. It returns false both for objects that are
 * not MmsContentSendObject and after content is created successfully. The creator, exception
 * handler and hub must be set through the setters before dealObject runs.
 */
package com.altaza.mmsgateway.filter;

import com.cmcc.mm7.vasp.common.MMContent;
import com.altaza.base.IHub;
import com.altaza.base.persist.Submit;
import com.altaza.mmsgateway.IsagMmsgConstants;
import com.altaza.mmsgateway.mmscreator.IsagMMContentCreator;
import com.altaza.mmsgateway.service.ExceptionHandle;
import com.altaza.mmsgateway.service.MmsContentSendObject;
import com.techcenter.util.chain.ISimpleFilter;

/***
 * 消费MmsContentSendObject对象,由submit生成MMContent,生成失败则出错提交;
 * 
 * @see com.altaza.mmsgateway.service.MmsContentSendObject
 * @see com.altaza.mmsgateway.mmscreator.IsagMMContentCreator
 */
public class IsagMmContentCreateFilter implements ISimpleFilter {

	private IsagMMContentCreator mmContentCreator;
	private IsagMmsgConstants isagConstants;

	private ExceptionHandle exceptionHandler;

	private IHub hub;

	public void setExceptionHandler(ExceptionHandle exceptionHandler) {
		this.exceptionHandler = exceptionHandler;
	}

	public void setHub(IHub hub) {
		this.hub = hub;
	}

	@Override
	public boolean dealObject(Object object) {
		if (!isMatch(object)) {
			return false;
		}
		MmsContentSendObject mmsContentSendObject = (MmsContentSendObject) object;
		Submit commSubmit = mmsContentSendObject.getCommSubmit();
		// A null result is the only failure signal checked here, and no exception is caught around
		// this call.
		MMContent subContent = this.mmContentCreator.getMMContent(commSubmit);
		if (subContent == null) {
			// The status value -28 is passed unchanged to submitFail2Bus as the response status.
			sendErrorProcess(commSubmit, -28);
			return true;
		} else {
			// The created content is attached here so that a later filter can read it with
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

	public void setMmsgConstants(IsagMmsgConstants isagConstants) {
		this.isagConstants = isagConstants;
	}

	public IsagMMContentCreator getMmContentCreator() {
		return mmContentCreator;
	}

	public void setMmContentCreator(IsagMMContentCreator mmContentCreator) {
		this.mmContentCreator = mmContentCreator;
	}
}
