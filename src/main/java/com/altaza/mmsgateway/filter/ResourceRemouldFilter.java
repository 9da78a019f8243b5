/*
 * Rewrites the content tree of an MmsContentSendObject before it is sent. dealObject takes the
 * object's sub content, runs it through the recursive encodeContent, and stores the result back.
 * Plain text parts are decoded as UTF-8 and re-encoded in encodeType. When addcid is set, every
 * src=" in a SMIL part becomes src="cid:. Any other part keeps its own identity, but its children
 * are replaced by their processed copies.
 */
package com.altaza.mmsgateway.filter;

import com.cmcc.mm7.vasp.common.MMConstants;
import com.cmcc.mm7.vasp.common.MMContent;
import com.cmcc.mm7.vasp.common.MMContentType;
import com.altaza.mmsgateway.service.MmsContentSendObject;
import com.techcenter.util.chain.ISimpleFilter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 进行内容的重新处理<br/>
 * 主要有两个：<br/>
 * 对于文本内容，按配置的编码进行重新编码<br/>
 * 对于smil文件，按配置决定是否增加cid<br/>
 */
public class ResourceRemouldFilter implements ISimpleFilter {

	/**
	 * LOGGER
	 */
	private static final Logger logger=LoggerFactory.getLogger(ResourceRemouldFilter.class);
	
	/**
	 * 是否对smil文件中的图片加cid
	 */
	private boolean addcid;
	
	/**
	 * 要转换的目标编码，默认为""
	 */
	private String encodeType="";



	@Override
	public boolean dealObject(Object object) {
		// Null or any other type is left untouched, and the method returns false, as it does on
		// every path.
		if(!isMatch(object)){
			return false;
		}
		MmsContentSendObject mmsContentSendObject=(MmsContentSendObject)object;
		
		MMContent mmContent=mmsContentSendObject.getSubContent();
		try{
			// If encodeContent throws, the exception is logged and the original sub content stays
			// on the object, because setSubContent never runs.
			mmsContentSendObject.setSubContent(encodeContent(mmContent));
		}catch(Exception e){
			logger.error(e.getMessage(),e);
		}
		return false;
	}
	
	private MMContent encodeContent(MMContent mmContent){
		MMContentType mmContentType=mmContent.getContentType();
		//文本资源
		if(MMConstants.ContentType.TEXT.getPrimaryType().trim().equals(mmContentType.getPrimaryType().trim()) &&
				MMConstants.ContentType.TEXT.getSubType().trim().equals(mmContentType.getSubType().trim())){
			try{
				// The stored bytes are taken to be UTF-8. If the JVM does not support encodeType,
				// getBytes throws and the catch below logs it. Control then falls through to the
				// SMIL and child checks, so the same part is returned.
				String template=new String(mmContent.getContent(),"UTF-8");				
				MMContent mmContentNew=MMContent.createFromBytes(template.getBytes(encodeType));
				// The new part is built from bytes only, so the old part's ID, location and type
				// are copied across by hand.
				mmContentNew.setContentID(mmContent.getContentID());
				mmContentNew.setContentLocation(mmContent.getContentLocation());
				mmContentNew.setContentType(mmContent.getContentType());
				return mmContentNew;
			}catch(Exception e){
				logger.error(e.getMessage(),e);
			}
		}
		//SMIL文件
		if(MMConstants.ContentType.SMIL.getPrimaryType().trim().equals(mmContentType.getPrimaryType().trim()) &&
				MMConstants.ContentType.SMIL.getSubType().trim().equals(mmContentType.getSubType().trim()) && addcid){
			// This is a plain text substitution: src="a.jpg" becomes src="cid:a.jpg". The string
			// is turned back into bytes with the platform default charset.
			MMContent mmContentNew=MMContent.createFromBytes(mmContent.getContentAsString().replaceAll("src=\"", "src=\"cid:").getBytes());
			mmContentNew.setContentID(mmContent.getContentID());
			mmContentNew.setContentLocation(mmContent.getContentLocation());
			mmContentNew.setContentType(mmContent.getContentType());
			return mmContentNew;
		}
		
		//其它
		List<MMContent> subContents=mmContent.getSubContents();		
		List<MMContent> subContentsNew=new ArrayList<MMContent>();
		
		// Each child is processed recursively, so text or SMIL parts nested at any depth are
		// handled.
		for(MMContent subContent:subContents){
			MMContent subContentNew=encodeContent(subContent);
			subContentsNew.add(subContentNew);
		}	
		//替换新的子节点
		if(subContentsNew.size()>0){
			mmContent.getSubContents().clear();
			for(MMContent subContentNew:subContentsNew){
				mmContent.addSubContent(subContentNew);
			}			
		}
		return mmContent;
	}

	private boolean isMatch(Object object) {
		if(object!=null && object instanceof MmsContentSendObject){
			return true;
		}
		return false;
	}
	
	public void setAddcid(boolean addcid) {
		this.addcid = addcid;
	}

	public void setEncodeType(String encodeType) {
		this.encodeType = encodeType;
	}

	public boolean isAddcid() {
		return addcid;
	}

	/**
	 * Stand-alone demo that prints a string after a GBK round trip through MMContent, then after a
	 * UTF-8 round trip.
	 */
	public static void main(String[] args) throws UnsupportedEncodingException{
		String t="撒旦法撒的发撒旦法";
		MMContent mmContent=MMContent.createFromBytes(t.getBytes("GBK"));
		
		System.out.println(t);
		
		String kt=new String(mmContent.getContent(),"GBK");
		
		System.out.println(kt);
		
		String kkt=new String(kt.getBytes("UTF-8"),"UTF-8");
		
		System.out.println(kkt);	}

}
