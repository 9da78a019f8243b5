/*
 * Exposes an MMS submit's title, resource id, content of type T and record message text.
 */
package com.altaza.mmsgateway.commonsubmitcontent;

public interface ICommonSubmitContent<T> {

	public abstract String getMmsTitle();

	public abstract String getResourceId();

	public abstract T getIndividualContent();

	public abstract String getRecordMsgContent();

}
