/*
 * Turns one Submit into MM7 MMContent. It fetches the MMS resource named by the submit's RID, then
 * lets Mm7ContentService build the content either with template substitution or unchanged,
 * depending on the message format. In the templated case it also personalizes the submit's own
 * title and writes it back. Each instance serves the single submit given to its constructor, and a
 * failed lookup yields null.
 */
package com.altaza.mmsgateway.mmscreator;

import com.cmcc.mm7.vasp.common.MMContent;
import com.altaza.base.persist.Submit;
import com.altaza.mmsgateway.commonsubmitcontent.CommonSubmitContent;
import com.altaza.mmsgateway.service.Mm7ContentService;
import com.altaza.rescenter.ICommonResourceCenter;
import com.altaza.rescenter.base.IResEntity;
import com.standardsm.individual.template.ITemplateReplace;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mm7Mms创建对象
 * 
 * 
 */
public class Mm7MmsCreator implements IMmsCreator<MMContent> {

	private static final Logger logger = LoggerFactory
			.getLogger(Mm7MmsCreator.class);

	private ICommonResourceCenter commonResourceCenter;

	private ITemplateReplace templateReplace;

	private Submit commSubmit;

	public Mm7MmsCreator(ICommonResourceCenter commonResourceCenter,
			ITemplateReplace templateReplace, Submit commSubmit) {
		this.commonResourceCenter = commonResourceCenter;
		this.templateReplace = templateReplace;
		this.commSubmit = commSubmit;
	}

	/**
	 * 生成彩信内容
	 *
	 * @see IMmsCreator#createMmsContent()
	 */
	@Override
	public MMContent createMmsContent() {
		// csc captures the original title here, before the format-33 branch overwrites the title
		// on the submit.
		CommonSubmitContent csc = analyContent(commSubmit);
		// 获取资源中心彩信资源
		IResEntity mmsResource = getMmsResource(commSubmit.getRID());
		if (mmsResource == null) {
			return null;
		}
		// 个性化
		byte messageFormat = commSubmit.getMsgFmt();
		if (messageFormat == 33) {
			// The title is run through the same template replacer with the parsed individual
			// content and stored back into commSubmit, so the caller's Submit keeps the
			// personalized title after this returns.
			String individualTitle = templateReplace.templateReplace(
					commSubmit.getTitle(), csc.getIndividualContent());
			commSubmit.setTitle(individualTitle);
			return Mm7ContentService.createMMContent(
					mmsResource, templateReplace,
					csc.getIndividualContent());
		} else {
			// Other formats leave the title untouched and use the resource unchanged.
			return Mm7ContentService.createMMContent(mmsResource);
		}
	}

	/**
	 * 分析内容
	 * 
	 * @return
	 */
	private CommonSubmitContent analyContent(Submit commSubmit) {
		return new CommonSubmitContent(
				commSubmit.getTitle(), commSubmit.getRID(), commSubmit.getIndividual());
	}

	/**
	 * 获取彩信内容
	 *
	 * @param resourceId
	 * @return
	 */
	private IResEntity getMmsResource(String resourceId) {
		try {
			IResEntity mmsResource = commonResourceCenter.getMms(resourceId);
			// The fetched resource, null included, is logged at error level before being returned.
			if (logger.isErrorEnabled()) {
				logger.error("mmsResource：{}", mmsResource);
			}

			return mmsResource;
		} catch (Exception e) {
			// Any exception is logged as a message and then with its stack trace, and null is
			// returned, which makes createMmsContent return null.
			if (logger.isErrorEnabled()) {
				logger.error("获取彩信资源失败：{}", e.getMessage());
			}
			if (logger.isErrorEnabled()) {
				logger.error(e.getMessage(), e);
			}
			return null;
		}
	}
}
