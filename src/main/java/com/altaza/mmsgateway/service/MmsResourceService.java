/*
 * Scans every .txt file of a resource entity for sensitive words, decoding each one as UTF-8. It
 * returns true at the first file for which the filter returns a non-null result, and false when
 * none do. Non-text files are never checked. Filter exceptions are logged and rethrown to the
 * caller.
 */
package com.altaza.mmsgateway.service;

import com.altaza.keywordfilter.IDirtyWord;
import com.altaza.mmsgateway.util.FileUtil;
import com.altaza.rescenter.Entity.FileRes;
import com.altaza.rescenter.base.IResEntity;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MmsResourceService {

	private static final Logger logger =
			LoggerFactory.getLogger(MmsResourceService.class);

	public static boolean isDirtyWord(
			IResEntity mmsResource,
			IDirtyWord idirtyword) throws Exception {
			List<FileRes> fileMsgs = mmsResource.getData().getResourceList();
			for (FileRes fileMsg: fileMsgs){
				String fileName = fileMsg.getName();
				if (FileUtil.getFileExtName(fileName).equalsIgnoreCase("txt") ){
					String fileContent = new String(fileMsg.getContent(), "UTF-8");

					try {
						// A null result from filterDirty means the text passed, so scanning moves
						// on to the next file.
						if (idirtyword.filterDirty(fileContent) == null) continue;
						else {
							if (logger.isWarnEnabled()){
								logger.warn("此段彩信内容含有敏感词：{}", fileContent);
							}
							return true;
						}
					} catch (Exception e) {
						if (logger.isErrorEnabled()){
							logger.error(e.getMessage());
						}
						throw e;
					}
				}
			}
			return false;
	}
}
