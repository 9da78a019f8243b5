/*
 * Splits a pipe-delimited submit content string into a title, a resource id and a personalized
 * remainder, and parses that remainder as JSON into content components with MyJsonParser. The
 * remainder is cut from the original string, not rejoined from the split pieces.
 * getRecordMsgContent rebuilds a record string from the resource id and the raw remainder, leaving
 * out the title.
 */
package com.altaza.mmsgateway.commonsubmitcontent;

import com.standardsm.individual.content.IContentComponent;
import com.standardsm.individual.parser.MyJsonParser;

import java.util.List;

public class CommonSubmitContent implements ICommonSubmitContent<List<IContentComponent<?>>> {

	private String mmsTitle;
	private String resourceId;
	private List<IContentComponent<?>> individualContent;
	private String individualStr;

	private MyJsonParser myJsonParser = new MyJsonParser();

	public CommonSubmitContent(String content) {
		String[] contentArr = content.split("\\|");
		if (contentArr != null) {
			if (contentArr.length >= 1)
				this.mmsTitle = contentArr[0];

			if (contentArr.length >= 2)
				this.resourceId = contentArr[1];

			if (contentArr.length >= 3) {
				// 标题和资源ID之后的全部内容(含分隔符)为个性化内容
				int startPoint = contentArr[0].length() + contentArr[1].length() + 2;
				this.individualStr = content.substring(startPoint);
				this.individualContent = parseIndividual(individualStr);
			}
		}
	}

	public CommonSubmitContent(String mmsTitle, String resourceId, String individualStr) {
		super();
		this.mmsTitle = mmsTitle;
		this.resourceId = resourceId;
		this.individualStr = individualStr;
		// An empty string leaves individualContent null instead of being handed to the parser.
		if (!"".equals(individualStr))
			this.individualContent = this.parseIndividual(this.individualStr);
	}

	private List<IContentComponent<?>> parseIndividual(String individualContent) {
		return myJsonParser.json2Bean(individualContent);
	}

	public String getMmsTitle() {
		return mmsTitle;
	}

	public String getResourceId() {
		return resourceId;
	}

	public List<IContentComponent<?>> getIndividualContent() {
		return individualContent;
	}

	// 返回本条对象对应的submit对象接入时的msgcontent，可直接存入到record表内
	public String getRecordMsgContent() {
		// Output is resourceId, then a pipe and the remainder when the remainder is non-empty. For
		// example, "R1" and "{a}" give "R1|{a}", a null resource id gives "|{a}", and an empty
		// remainder gives just "R1".
		StringBuffer sb = new StringBuffer();

		if (this.resourceId != null)
			sb.append(this.resourceId);
		
		if (this.individualStr != null && this.individualStr.length() > 0)
			sb.append("|").append(this.individualStr);

		return sb.toString();
	}
}
