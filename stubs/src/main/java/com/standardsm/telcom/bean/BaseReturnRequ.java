package com.standardsm.telcom.bean;

import java.util.List;

/**
 * 替身(stand-in)：代替网关收到的状态报告请求(ReportReq)：流水号和参数项。
 */
public class BaseReturnRequ {

	private String streamingNo;
	private List<ParamItem> paramItems;

	public String getStreamingNo() {
		return streamingNo;
	}

	public void setStreamingNo(String streamingNo) {
		this.streamingNo = streamingNo;
	}

	public List<ParamItem> getParamItems() {
		return paramItems;
	}

	public void setParamItems(List<ParamItem> paramItems) {
		this.paramItems = paramItems;
	}

	@Override
	public String toString() {
		return "BaseReturnRequ[streamingNo=" + streamingNo + ", paramItems=" + paramItems + "]";
	}
}
