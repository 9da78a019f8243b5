/*
 * Converts an incoming status report request into an internal Report and hands it to the hub. The
 * message id comes from the request's streaming number, converted with this gateway's SIID, while
 * mobile, status and error code come from the parameter items. The report is counted by status in
 * dataGather before it enters the hub. sid, hub, dataGather and mmsgConstants must be injected
 * first.
 */
package com.altaza.mmsgateway.mo;

import com.altaza.base.IHub;
import com.altaza.base.persist.Report;
import com.altaza.base.persist.SID;
import com.altaza.base.util.Timestamp;
import com.altaza.mmsgateway.IsagMmsgConstants;
import com.altaza.mmsgateway.service.IDataGather;
import com.altaza.mmsgateway.soapsender.MessageIdFormat;
import com.altaza.mmsgateway.util.MobileNumberUtil;
import com.standardsm.telcom.bean.BaseReturnRequ;
import com.standardsm.telcom.bean.ParamItem;
import com.standardsm.telcom.soapreve.IDealRpt;

import java.util.List;

public class IsagDealRpt implements IDealRpt {

	private SID sid;

	private IHub hub;

	private IsagMmsgConstants mmsgConstants;

	private IDataGather dataGather;
	

	
	public void setDataGather(IDataGather dataGather) {
		this.dataGather = dataGather;
	}
	public void setSid(SID sid) {
		this.sid = sid;
	}

	public void setHub(IHub hub) {
		this.hub = hub;
	}

	@Override
	public void dealRpt(BaseReturnRequ returnRequ) {
		Report commReport = new Report();
		commReport.sid(sid.current());

		commReport.setGatewayID((byte) mmsgConstants.getGatewayId());

		commReport.setReportRecvTime(Timestamp.nowLxt());

		// 转为内部编码格式
		commReport.setMsgID(
				MessageIdFormat.dxToLxt
						( returnRequ.getStreamingNo(),  mmsgConstants.getSIID()));

		// The message id set just above comes from the streaming number; no MsgId item is read.
		// The status defaults to 0 until a Status item overrides it.
		commReport.setReportStatus((byte) 0);
		// 设置消息体
		setMsgFromParam(commReport, returnRequ.getParamItems());

		dataGather.incrementReportCount(commReport.getReportStatus());
		hub.enter(commReport, true);
	}

	private void setMsgFromParam(Report commReport, List<ParamItem> paramItems) {

		// Items are matched by ID one by one, so a repeated ID leaves the last value in place.
		for (int i = 0; i < paramItems.size(); i++) {
			ParamItem paramItem = paramItems.get(i);

			// 目标号码
			if (paramItem.getParamID().equals("SendAddress")){
				commReport.setMobile(getRelMobile(paramItem.getParamValue()) );
			}
			// 状态
			if (paramItem.getParamID().equals("Status")) {
				commReport.setErrorCode(paramItem.getParamValue());
				// Example: "DeliveredToTerminal" gives status 0 and any other text gives 2; the
				// raw text is kept as the error code.
				if("DeliveredToTerminal".equals(paramItem.getParamValue())){
					commReport.setReportStatus((byte) 0);
				}else{
					commReport.setReportStatus((byte) 2);
				}

			}
		}
	}

	/**
	 * Null or empty input gives "". Otherwise the part after "tel:" is trimmed and normalized,
	 * e.g. "tel: 12345" passes "12345" to getStdMobile.
	 */
	private static String getRelMobile(String dxMobile) {
		String lxtMobile = "";

		if (dxMobile == null || dxMobile.equals("")) {
			return lxtMobile;
		}

		int pos = dxMobile.indexOf("tel:");
		lxtMobile = pos < 0 ? dxMobile : dxMobile.substring(pos + 4);
		lxtMobile = MobileNumberUtil.getStdMobile(lxtMobile.trim());

		return lxtMobile;
	}

	
	public void setMmsgConstants(IsagMmsgConstants mmsgConstants) {
		this.mmsgConstants = mmsgConstants;
	}

}
