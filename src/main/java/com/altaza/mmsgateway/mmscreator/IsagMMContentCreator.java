/*
 * Produces the MM7 MMContent for one Submit by building a new IsagMmsCreator on each call from the
 * two injected collaborators and delegating to it. The resource center and template replacer must
 * be set through the setters before getMMContent runs.
 */
package com.altaza.mmsgateway.mmscreator;

import com.cmcc.mm7.vasp.common.MMContent;
import com.altaza.base.persist.Submit;
import com.altaza.rescenter.ICommonResourceCenter;
import com.standardsm.individual.template.ITemplateReplace;

public class IsagMMContentCreator {

	private int individualType;

	private ICommonResourceCenter commonResourceCenter;

	private ITemplateReplace templateReplace;

	public MMContent getMMContent(Submit commSubmit) {
		// A new creator per call means each call works on its own Submit; the result is null when
		// the resource lookup fails.
		IsagMmsCreator mmsCreator = new IsagMmsCreator(commonResourceCenter, templateReplace, commSubmit);
		return mmsCreator.createMmsContent();
	}

	public void setCommonResourceCenter(ICommonResourceCenter commonResourceCenter) {
		this.commonResourceCenter = commonResourceCenter;
	}

	public void setTemplateReplace(ITemplateReplace templateReplace) {
		this.templateReplace = templateReplace;
	}

	public void setIndividualType(int individualType) {
		this.individualType = individualType;
	}
}
