/*
 * Builds an MM7 multipart message (MMContent) from the files of a resource entity. The first file
 * with a "smil" extension becomes the first sub-part, and its presence makes the container
 * multipart/related; without one it is multipart/mixed. Every other non-SMIL file is added after
 * it, in list order, as a sub-part whose content type is looked up from its extension. The second
 * overload also runs .txt files through a template replacer. Any failure while building parts is
 * logged and turns the whole result into null rather than a partial message.
 */
package com.altaza.mmsgateway.service;

import com.cmcc.mm7.vasp.common.MMConstants;
import com.cmcc.mm7.vasp.common.MMContent;
import com.altaza.mmsgateway.util.FileUtil;
import com.altaza.rescenter.Entity.FileRes;
import com.altaza.rescenter.base.IResEntity;
import com.altaza.rescenter.util.MimeFactory;
import com.standardsm.individual.content.IContentComponent;
import com.standardsm.individual.template.ITemplateReplace;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Mm7ContentService {

	private static final Logger logger = LoggerFactory.getLogger(Mm7ContentService.class);

	public static MMContent createMMContent(IResEntity mmsResource)
	{
		// Any further SMIL files are left out: getSmilFileMsg keeps only the first one, and
		// getMimeFileMsgList skips all of them.
		List<FileRes> resourceList = mmsResource.getData().getResourceList();
		FileRes smilFileMsg = getSmilFileMsg(resourceList);
		List<FileRes> mimeFileMsgList = getMimeFileMsgList(resourceList);
		// The container type depends only on whether a SMIL file exists, so it is set before any
		// part is built.
		MMContent content = getInitMMContent(smilFileMsg);
		try{
			if (smilFileMsg != null){
				MMContent subContent = createSubContent(smilFileMsg);
				content.addSubContent(subContent);
			}
			for(int i = 0; i < mimeFileMsgList.size(); i++)
			{
				FileRes fileMsg = mimeFileMsgList.get(i);
				MMContent subContent = createSubContent(fileMsg);
				content.addSubContent(subContent);
			}
			return content;
		}catch(Exception ex)	{
			if(logger.isErrorEnabled()){
				logger.error(ex.getMessage(),ex);
			}
			return null;
		}
	}

	public static MMContent createMMContent(
			IResEntity mmsResource,
			ITemplateReplace templateReplace,
			List<IContentComponent<?>> contentComponentList)
	{
		List<FileRes> resourceList = mmsResource.getData().getResourceList();
		FileRes smilFileMsg = getSmilFileMsg(resourceList);
		List<FileRes> mimeFileMsgList = getMimeFileMsgList(resourceList);
		MMContent content = getInitMMContent(smilFileMsg);
		try{
			if (smilFileMsg != null){
				MMContent subContent = createSubContent(smilFileMsg);
				content.addSubContent(subContent);
			}
			for(int i = 0; i < mimeFileMsgList.size(); i++)
			{
				FileRes fileMsg = mimeFileMsgList.get(i);
				// For example, "greeting.txt" with a non-null replacer and component list is
				// templated, while "pic.jpg", or any file when either template argument is null,
				// is copied byte for byte.
				if (isIndividualContent(
						fileMsg, templateReplace, contentComponentList)){
					MMContent subContent =
							createSubContent(fileMsg, templateReplace, contentComponentList);
					content.addSubContent(subContent);
				} else {
						MMContent subContent = createSubContent(fileMsg);
						content.addSubContent(subContent);
				}
			}
			return content;
		}catch(Exception ex)	{
			if(logger.isErrorEnabled()){
				logger.error(ex.getMessage(),ex);
			}
			return null;
		}
	}

	/**
	 * Matches the extension case-insensitively, so "slide.SMIL" counts; returns null when no file
	 * matches.
	 */
	private static FileRes getSmilFileMsg(List<FileRes> fileMsgList){
		for(int i=0; i<fileMsgList.size(); i++){
			FileRes fileMsg = fileMsgList.get(i);
			String fileName = fileMsgList.get(i).getName();
			if (FileUtil.getFileExtName(fileName).equalsIgnoreCase("smil")){
				return fileMsg;
			}
		}
		return null;
	}

	private static List<FileRes> getMimeFileMsgList(
			List<FileRes> fileMsgList){
		List<FileRes> mimeFileMsgList = new ArrayList<FileRes>();
		for(int i=0; i<fileMsgList.size(); i++){
			FileRes fileMsg = fileMsgList.get(i);
			String fileName = fileMsgList.get(i).getName();
			if (!FileUtil.getFileExtName(fileName).equalsIgnoreCase("smil")){
				mimeFileMsgList.add(fileMsg);
			}
		}
		return mimeFileMsgList;
	}

	private static MMContent getInitMMContent(FileRes smilFileMsg){
		MMContent content = new MMContent();

		if(smilFileMsg != null) {
			content.setContentType(MMConstants.ContentType.MULTIPART_RELATED);
		} else {
			content.setContentType(MMConstants.ContentType.MULTIPART_MIXED);
		}
		// The root part always gets the same fixed Content-ID.
		content.setContentID("mm7mms");
		return content;
	}


	/**
	 * 判断此文件是否为txt文件
	 * @return boolean
	 */
	private static boolean isDocFile(String fileName){
		if (FileUtil.getFileExtName(fileName).equalsIgnoreCase("txt")){
			return true;
		}
		return false;
	}


	/**
	 * 判断文件是否为模板文件
	 */
	private static boolean isIndividualContent(FileRes fileMsg,
			ITemplateReplace templateReplace,
			List<IContentComponent<?>> contentComponentList){
		if ((templateReplace != null) &&
				(contentComponentList != null) &&
				(isDocFile(fileMsg.getName()))){

				return true;
		}
		return false;
	}

	/**
	 * Throws for any extension the shared MimeFactory table does not know, which makes
	 * createMMContent return null.
	 */
	private static String getMediaType(String fileName) throws Exception{
		String fileExt= FileUtil.getFileExtName(fileName);
		if(MimeFactory.getMime().isHasExt(fileExt)){
			return MimeFactory.getMime().getContentTypeByExt(fileExt);
		}else{
			throw new Exception("get media type error: Unsuppored file type:" + fileName);
		}
	}

	/**
	 * 正常的子相内容生成
	 */
	private static MMContent createSubContent(FileRes fileMsg) throws Exception
	{
		String fileName = fileMsg.getName();
		String mediaType = getMediaType(fileName);
		byte[] buf = fileMsg.getContent();
		MMContent subContent = MMContent.createFromBytes(buf);
		// The file name serves as both the Content-ID and the Content-Location of the part.
		subContent.setContentID(fileName);
		subContent.setContentLocation(fileName);
		subContent.setContentType(mediaType);
		return subContent;
	}

	/**
	 * 模板替换后子相内容生成
	 */
	private static MMContent createSubContent(FileRes fileMsg,
	ITemplateReplace templateReplace,
	List<IContentComponent<?>> contentComponentList) throws Exception
	{
		String fileName = fileMsg.getName();
		// The media type is resolved before decoding, so an unsupported extension fails before any
		// template work is done.
		String mediaType = getMediaType(fileName);

		// The content is decoded as UTF-8, replaced, and encoded back to UTF-8, so non-UTF-8 text
		// bytes would not survive unchanged.
		String template = new String(fileMsg.getContent(), "UTF-8");
		String realContent =
				templateReplace.templateReplace(template, contentComponentList);
		if(logger.isDebugEnabled())
		{
			logger.debug("新模板替换后：{}", realContent);
		}
		byte[] buf = realContent.getBytes("UTF-8");

		MMContent subContent = MMContent.createFromBytes(buf);
		subContent.setContentID(fileName);
		subContent.setContentLocation(fileName);
		subContent.setContentType(mediaType);
		return subContent;
	}
}
