/*
 * Builds the MMContent for a queued submit and attaches it to the MmsContentSendObject passed
 * along the filter chain. The injected SmgpMMContentCreator turns the object's Submit into
 * content. When the creator returns null, the submit is reported as failed through ExceptionHandle
 * with the hub and status -28, and dealObject returns true instead of false.
 */
package com.altaza.mmsgateway.filter;

import com.cmcc.mm7.vasp.common.MMContent;
import com.altaza.base.IHub;
import com.altaza.base.persist.Submit;
import com.altaza.mmsgateway.SmgpMmsgConstants;
import com.altaza.mmsgateway.mmscreator.SmgpMMContentCreator;
import com.altaza.mmsgateway.service.ExceptionHandle;
import com.altaza.mmsgateway.service.MmsContentSendObject;
import com.techcenter.util.chain.ISimpleFilter;

public class SmgpMmContentCreateFilter implements ISimpleFilter {

	/**
	 * MMContent创建器
	 */
	private SmgpMMContentCreator mmContentCreator;
	
	private SmgpMmsgConstants mmsgConstants;

	private ExceptionHandle exceptionHandler;
	private IHub hub;
	public void setExceptionHandler(ExceptionHandle exceptionHandler){
		this.exceptionHandler=exceptionHandler;
	}
	public void setHub(IHub hub){
		this.hub=hub;
	}
	@Override
	public boolean dealObject(Object object) {
		if(!isMatch(object)){
			// Null, and any object that is not an MmsContentSendObject, is passed over with false.
			return false;
		}
		MmsContentSendObject mmsContentSendObject=(MmsContentSendObject)object;
		Submit commSubmit=mmsContentSendObject.getCommSubmit();
		
		MMContent subContent=mmContentCreator.getMMContent(commSubmit);
		if(subContent==null){
			// With no content, the failure is handed to the exception handler and the sub content
			// stays unset.
			sendErrorProcess(commSubmit, -28);
			return true;
		}
		mmsContentSendObject.setSubContent(subContent);
		
		return false;
	}

	private boolean isMatch(Object object) {
		if(object!=null && object instanceof MmsContentSendObject){
			return true;
		}
		return false;
	}
	private void sendErrorProcess(Submit commSubmit,int responsestatus){
		exceptionHandler.submitFail2Bus(commSubmit,hub,responsestatus);
	}


	public void setMmsgConstants(SmgpMmsgConstants mmsgConstants) {
		this.mmsgConstants = mmsgConstants;
	}
	
	public SmgpMMContentCreator getMmContentCreator() {
		return mmContentCreator;
	}

	public void setMmContentCreator(SmgpMMContentCreator mmContentCreator) {
		this.mmContentCreator = mmContentCreator;
	}
	
	
		
}
