/*
 * An MM7 receiving servlet that turns mobile-originated deliver requests and delivery reports into
 * internal Deliver and Report records and enters them into the hub. init must run first. It
 * resolves the constants, hub, sid and data-gather beans from the shared application context,
 * using bean names given as servlet init parameters, and then loads the MM7 configuration from the
 * path held in the constants bean. Both handlers answer with status code 1000 and echo the
 * request's transaction id.
 */
package com.altaza.mmsgateway.mo;

import com.cmcc.mm7.vasp.conf.MM7Config;
import com.cmcc.mm7.vasp.message.MM7DeliverReq;
import com.cmcc.mm7.vasp.message.MM7DeliverRes;
import com.cmcc.mm7.vasp.message.MM7DeliveryReportReq;
import com.cmcc.mm7.vasp.message.MM7DeliveryReportRes;
import com.cmcc.mm7.vasp.message.MM7VASPRes;
import com.cmcc.mm7.vasp.service.MM7ReceiveServlet;
import com.altaza.base.IHub;
import com.altaza.base.persist.Deliver;
import com.altaza.base.persist.Report;
import com.altaza.base.persist.SID;
import com.altaza.base.util.Timestamp;
import com.altaza.framework.util.GlobleStaticHandler;
import com.altaza.mmsgateway.MmsgConstants;
import com.altaza.mmsgateway.service.IDataGather;
import com.altaza.mmsgateway.service.MmsDeliverService;
import com.altaza.mmsgateway.util.MobileNumberUtil;
import com.altaza.protocol.common.Standard_SeqNum;

import javax.servlet.ServletException;

public class MM7MOServlet extends MM7ReceiveServlet {
	private static final long serialVersionUID = 1L;
	private MmsgConstants mmsgConstants ;
	/**
	 * The field is static, so every instance of this servlet shares whichever SID the last init
	 * assigned.
	 */
	private static SID sid;
	private IHub hub;
	private IDataGather dataGather;

	@Override
	public void init() throws ServletException {
		// Each init parameter holds the name of a bean in GlobleStaticHandler.ctx, which must
		// already be populated when the servlet initializes.
		String constantsBeanName = this.getInitParameter("mmsg_constants_beanname");
		String sid_beanname = this.getInitParameter("sid_beanname");
		String hub_beanname= this.getInitParameter("hub_beanname");
		String data_gather= this.getInitParameter("data_gather");

		mmsgConstants = (MmsgConstants)GlobleStaticHandler.ctx.getBean(constantsBeanName);
		hub = (IHub) GlobleStaticHandler.ctx.getBean(hub_beanname);
		sid = (SID) GlobleStaticHandler.ctx.getBean(sid_beanname);
		dataGather = (IDataGather) GlobleStaticHandler.ctx.getBean(data_gather);

		String mm7ConfigfPath = mmsgConstants.getMm7ConfigPath();
		if (mmsgConstants.logger.isInfoEnabled()) {
			mmsgConstants.logger.info("mm7ConfigfPath=" + mm7ConfigfPath);
		}

		// Config is the field inherited from MM7ReceiveServlet; here it is built from the
		// configured path.
		Config = new MM7Config(mm7ConfigfPath);

		if(mmsgConstants.logger.isInfoEnabled()){
			mmsgConstants.logger.info("init MM7MOServlet ok!");
		}

	}
	public MM7VASPRes doDeliver(MM7DeliverReq message) {

		if (mmsgConstants.logger.isInfoEnabled()) {
			// Only the first recipient of the To list is logged.
			mmsgConstants.logger.info(new StringBuffer("receive mms mo, from=")
				.append(message.getSender()).append(",subject=")
				.append(message.getSubject()).append(",receiver=")
				.append(message.getTo().get(0))
				.append(",Transaction ID=")
				.append(message.getTransactionID()).append(",Linked ID=")
				.append(message.getLinkedID()).toString());
		}

		// MmsDeliverService does the field mapping. The servlet then adds its own stamps: a new
		// sid, the gateway and operator ids, and a long code that MmsDeliverService picks from the
		// VASP id and the recipient list.
		Deliver commDeliver = MmsDeliverService.convertMM7DeliverReq2CommDeliver(message);

		commDeliver.sid(MM7MOServlet.sid.current());
		commDeliver.setGatewayID((byte) mmsgConstants.getGatewayId());//网关标识
		commDeliver.setOperatorID((byte) mmsgConstants.getOperatorId());//运营商标识
		commDeliver.setLongCode(MmsDeliverService.getDestNumber(mmsgConstants.getVaspId(), message.getTo()));

		// 给序列赋值
		try {
			// If sequence computation throws, the error is logged and the deliver still enters the
			// hub without the computed sequence.
			commDeliver.setSysSeq( Standard_SeqNum.computeSequence(mmsgConstants.getGatewayId()));
		} catch (Exception e) {
			if (mmsgConstants.logger.isErrorEnabled()) {
				mmsgConstants.logger.error(e.toString(), e);
			}
			if (mmsgConstants.logger.isErrorEnabled()) {
				mmsgConstants.logger.error("给Sequence赋值失败！");
			}
		}
		hub.enter(commDeliver, true);

		MM7DeliverRes res = new MM7DeliverRes();
		res.setTransactionID(message.getTransactionID());
		// 1000 is returned without any condition, after the deliver has been handed to the hub.
		res.setStatusCode(1000);

		return res;
	}

	public MM7VASPRes doDeliveryReport(MM7DeliveryReportReq reportReq) {

		if (mmsgConstants.logger.isInfoEnabled()) {
			mmsgConstants.logger.info(new StringBuffer(
				"receive mms deliver report")
				.append(", messsage ID=").append(reportReq.getMessageID())
				.append(", transaction ID=").append(reportReq.getTransactionID())
				.append(", sender=").append(reportReq.getSender())
				.append(", receiver=").append(reportReq.getRecipient())
				.append(", status=").append(reportReq.getMMStatus())
				.append(", text=").append(reportReq.getStatusText()).toString());

		}

		Report commReport = new Report();
		commReport.sid(MM7MOServlet.sid.current());
		commReport.setReportRecvTime(Timestamp.nowLxt());
		// The message id is stored as received, without the SIID conversion the SOAP report
		// handlers apply.
		commReport.setMsgID(reportReq.getMessageID());
		// getRecipient already normalizes the recipient, but the sender fallback is normalized
		// only here, so both paths end up standardized.
		commReport.setMobile(MobileNumberUtil.getStdMobile(this.getRecipient(reportReq)));
		commReport.setReportStatus((byte) getState(reportReq.getMMStatus()));

		// Concatenating with "" turns a null status text into the string "null" rather than a null
		// error code.
		commReport.setErrorCode(reportReq.getStatusText() + "");

		// Counting is skipped when no data-gather bean is present; the report still enters the
		// hub.
		if(this.dataGather!=null){
			dataGather.incrementReportCount(commReport.getReportStatus());
		}
		hub.enter(commReport, true);

		MM7DeliveryReportRes res = new MM7DeliveryReportRes();
		res.setTransactionID(reportReq.getTransactionID());
		res.setStatusCode(1000);

		return res;
	}

	private String getRecipient(MM7DeliveryReportReq reportReq) {
		// The recipient is preferred, and the sender is used only when the request has no
		// recipient.
		if (reportReq.getRecipient() != null) {
			return MobileNumberUtil.getStdMobile(reportReq.getRecipient());
		}
		return reportReq.getSender();
	}

	// 1 表示成功送达，其余视为失败
	private int getState(int reportStatus) {
		// Example: MMStatus 1 maps to 0, and any other value, e.g. 4, maps to 2. These are the
		// same 0/2 codes that DealRpt and IsagDealRpt set.
		if (reportStatus == 1) {
			return 0;
		}
		return 2;
	}
}
