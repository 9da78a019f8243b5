/*
 * Screens an outgoing MMS send object for channel sensitive words, using the gateway id from its
 * submit record. dealObject checks the title, then confirms the resource named by the submit's
 * resource id can be fetched, then walks the send object's content tree for flagged text parts.
 * Each rejection is reported through the exception handler with a negative status: -22 for a
 * sensitive word, -19 for a missing resource. The charset for decoding text comes from an MM7
 * configuration that is loaded once and cached.
 */
package com.altaza.mmsgateway.filter;

import com.cmcc.mm7.vasp.common.MMConstants;
import com.cmcc.mm7.vasp.common.MMContent;
import com.cmcc.mm7.vasp.common.MMContentType;
import com.cmcc.mm7.vasp.conf.MM7Config;
import com.altaza.base.IHub;
import com.altaza.base.persist.Submit;
import com.altaza.keywordfilter.gw.IGwDirtyWord;
import com.altaza.mmsgateway.MmsgConstants;
import com.altaza.mmsgateway.service.ExceptionHandle;
import com.altaza.mmsgateway.service.MmsContentSendObject;
import com.altaza.rescenter.ICommonResourceCenter;
import com.altaza.rescenter.base.IResEntity;
import com.techcenter.util.chain.ISimpleFilter;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class MmsGwResourceKeyWordFilter implements ISimpleFilter
{
	private IGwDirtyWord idirtyword;
	private ICommonResourceCenter commonResourceCenter;
	/**
	 * Stays null until getMM7ConfigCharset first needs it, then holds the config read from the
	 * path in mmsgConstants.
	 */
	private MM7Config mm7Config = null;
	private MmsgConstants mmsgConstants;
	private ExceptionHandle exceptionHandler;
	/**
	 * Only passed on to submitFail2Bus when a submit is rejected.
	 */
	private IHub hub;

	public void setExceptionHandler(ExceptionHandle exceptionHandler) {
		this.exceptionHandler = exceptionHandler;
	}
	
	public void setHub(IHub hub) {
		this.hub = hub;
	}


	/**
	 * Returns false for non-send objects and for clean content. Returns true after reporting a
	 * rejection, and also when an exception is caught, though that path only logs and sends no
	 * failure status.
	 */
	public boolean dealObject(Object object)
	{
		try
		{
			if (!isMatch(object))
				return false;

			MmsContentSendObject mmsContentSendObject = (MmsContentSendObject) object;
			Submit commSubmit = mmsContentSendObject.getCommSubmit();
			// The gateway id picks which channel's word list filterDirty applies, here and in
			// isIncludeDirtyWord.
			short gatewayId = commSubmit.proc();

			String title = commSubmit.getTitle();
			// A null title skips this check; a non-null result from filterDirty is the matched
			// word.
			if (title != null && idirtyword.filterDirty(gatewayId, title) != null)
			{
				if(mmsgConstants.logger.isWarnEnabled()){
					mmsgConstants.logger.warn("彩信标题存在通道敏感词，下发失败[" + commSubmit.toString() + "]");
				}
				
				sendErrorProcess(commSubmit, -22);
				return true;
			}

			String resourceId = getResourceId(commSubmit);

			// Null here covers both a null resource id and a lookup that threw, and both become
			// status -19.
			IResEntity mmsResource = getResource(resourceId);
			if (mmsResource == null)
			{
				if(mmsgConstants.logger.isWarnEnabled()){
					mmsgConstants.logger.warn("没有获取到彩信资源，下发失败; resourceId={}, count={}", resourceId, commSubmit.getMobileCount());
				}
				
				sendErrorProcess(commSubmit, -19);
				return true;
			}
			
			// The scan runs over the send object's own content tree; the fetched resource is only
			// checked for presence.
			if (isIncludeDirtyWord(gatewayId, mmsContentSendObject.getSubContent())){
				if(mmsgConstants.logger.isWarnEnabled()){
					mmsgConstants.logger.warn("彩信资源中存在通道敏感词，下发失败; resourceId={}, count={}", resourceId, commSubmit.getMobileCount());
				}
				
				sendErrorProcess(commSubmit, -22);

				// The fetched resource's list is emptied on both exits that follow a successful
				// fetch.
				mmsResource.getData().getResourceList().clear();
				mmsResource = null;
				return true;
			}

			if (mmsgConstants.logger.isDebugEnabled()){
				mmsgConstants.logger.debug("彩信通道敏感词过滤结束，没有发现通道敏感词; resourceId={}, count={}", resourceId, commSubmit.getMobileCount());
			}
			
			mmsResource.getData().getResourceList().clear();
			mmsResource = null;
			return false;
		}
		catch (Exception e)
		{
			if (mmsgConstants.logger.isErrorEnabled()){
				mmsgConstants.logger.error(e.getMessage(), e);
			}
			
			return true;
		}
	}

	/**
	 * Depth-first search that stops at the first hit. Only nodes whose trimmed primary type and
	 * subtype both equal TEXT's are decoded and filtered; other nodes go straight to their
	 * children.
	 */
	private boolean isIncludeDirtyWord(short gatewayId, MMContent mmContent)
	{
		MMContentType mmContentType = mmContent.getContentType();

		if (MMConstants.ContentType.TEXT.getPrimaryType().trim().equals(mmContentType.getPrimaryType().trim()) && MMConstants.ContentType.TEXT.getSubType().trim().equals(mmContentType.getSubType().trim()))
		{
			String content = "";
			try
			{
				// If the charset is unsupported, content stays the empty string and is still
				// filtered.
				content = new String(mmContent.getContent(), getMM7ConfigCharset());
			}
			catch (UnsupportedEncodingException e)
			{
				if(mmsgConstants.logger.isWarnEnabled()){
					mmsgConstants.logger.warn("彩信内容转码失败,  MM7ConfigCharset={}", new String[]{getMM7ConfigCharset()});
				}
			}

			String keyWord = idirtyword.filterDirty(gatewayId,content);
			if (keyWord != null){
				if(mmsgConstants.logger.isWarnEnabled()){
					mmsgConstants.logger.warn("存在通道敏感词,  keyWord={}, content={}", new String[]{keyWord, content});
				}
				return true;
			}
		}

		// text parts nested in multipart content are checked recursively
		List<MMContent> subContents = mmContent.getSubContents();
		for (MMContent subContent : subContents)
		{
			if (isIncludeDirtyWord(gatewayId, subContent)){
				return true;
			}
		}

		return false;
	}

	/**
	 * The config file is read on the first call only, then reused by this instance.
	 */
	private String getMM7ConfigCharset()
	{
		if (mm7Config == null){
			mm7Config = new MM7Config(mmsgConstants.getMm7ConfigPath());
		}

		return mm7Config.getCharSet();
	}

	private String getResourceId(Submit commSubmit)
	{
		return commSubmit.getRID();
	}

	/**
	 * Returns null rather than throwing, so dealObject has one missing-resource path.
	 */
	private IResEntity getResource(String resourceId)
	{
		if (null == resourceId)
		{
			if(mmsgConstants.logger.isWarnEnabled()){
				mmsgConstants.logger.warn("请求资源id值不正确！resourceId={}", resourceId);
			}
			
			return null;
		}

		IResEntity mmsResource = null;
		try
		{
			mmsResource = commonResourceCenter.getMms(resourceId);
		}
		catch (Exception e)
		{
			if(mmsgConstants.logger.isWarnEnabled()){
				mmsgConstants.logger.warn("获取彩信资源失败！id={}, errorText={}", resourceId, e.getMessage());
				mmsgConstants.logger.warn("彩信资源id:" + resourceId);
			}
			
			return null;
		}

		return mmsResource;
	}

	private void sendErrorProcess(Submit commSubmit, int responsestatus)
	{
		exceptionHandler.submitFail2Bus(commSubmit, hub, responsestatus);
	}

	private boolean isMatch(Object object)
	{
		if (object != null && (object instanceof MmsContentSendObject))
			return true;
		else
			return false;
	}

	public void setIdirtyword(IGwDirtyWord idirtyword)
	{
		this.idirtyword = idirtyword;
	}

	public void setCommonResourceCenter(ICommonResourceCenter commonResourceCenter)
	{
		this.commonResourceCenter = commonResourceCenter;
	}

	public void setMmsgConstants(MmsgConstants mmsgConstants)
	{
		this.mmsgConstants = mmsgConstants;
	}

	/**
	 * Standalone check that a parsed text/plain type passes the same TEXT comparison
	 * isIncludeDirtyWord uses; prints a separator line when it does.
	 */
	public static void main(String[] args)
	{
		MMContentType t = new MMContentType("text/plain");
		if (MMConstants.ContentType.TEXT.getPrimaryType().trim().equals(t.getPrimaryType().trim()) && MMConstants.ContentType.TEXT.getSubType().trim().equals(t.getSubType().trim()))
		{
			System.out.println("=================");
		}
	}

}
