/*
 * Runs the "smgp" flavour. A submit becomes one sendMms request whose recipients and other fields
 * sit in ParamItem elements, and whose Authenticator is an MD5 over header fields and the
 * password. Each number gets one Resp whose msgID comes from StreamingNo. A hand-built
 * SmgpMmsSender with a lambda SOAP sender checks the transaction and streaming numbers. Reports
 * posted to /soap must map back to their Resp and move GatewayDataGather's counts.
 */
package com.altaza.mmsgateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.altaza.base.persist.Report;
import com.altaza.base.persist.Resp;
import com.altaza.base.persist.Submit;
import com.altaza.mmsgateway.mmsc.SmgpMmsSender;
import com.altaza.mmsgateway.service.GatewayDataGather;
import com.altaza.mmsgateway.soapsender.MessageIdFormat;
import com.cmcc.mm7.vasp.common.MMContentXml;
import com.standardsm.telcom.bean.MmsResp;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** SMGP 网关：带鉴权码的 sendMms 发送、状态报告与上行彩信 */
public class SmgpGatewayTest extends GatewayTestBase {

	private static final String SIID = "35151010";

	@BeforeClass
	public static void start() throws Exception {
		startGateway("smgp");
	}

	/**
	 * Returns the text of the first ParamItem anywhere under req whose id attribute matches, or
	 * null if none does.
	 */
	private static String param(Element req, String id) {
		NodeList items = req.getElementsByTagName("ParamItem");
		for (int i = 0; i < items.getLength(); i++) {
			if (id.equals(((Element) items.item(i)).getAttribute("id"))) {
				return items.item(i).getTextContent();
			}
		}
		return null;
	}

	/** 运营商替身收到的、Subject 参数项为 subject 的请求（Resp 交付之后才调用） */
	private static Element sent(String subject) {
		// Scans once, with no waiting, in arrival order, and throws AssertionError if no request
		// has that subject.
		for (Document d : operator.getReceived()) {
			if (subject.equals(param(d.getDocumentElement(), "Subject"))) {
				return d.getDocumentElement();
			}
		}
		throw new AssertionError("no sendMms with Subject " + subject);
	}

	@Test
	public void sendsOneSendMmsWithAuthenticatorAndOneRespPerNumber() throws Exception {
		long single = submit("13800000051 One 1001");
		await(Resp.class, r -> r.getSubmitSid() == single, 1);
		long group = submit("13800000052,13800000053,13800000054 Group 1001");
		List<Resp> resps = await(Resp.class, r -> r.getSubmitSid() == group, 3);

		Element req = sent("Group");
		assertEquals("Request", MMContentXml.text(req, "PackageType"));
		assertEquals(SIID, MMContentXml.text(req, "SIID"));
		// Rebuilds the authenticator from these nine fields in this order, joined without
		// separators, then the password. The result is hashed with MD5 over UTF-8 and written as
		// 32 lowercase hex digits; %032x puts back any leading zeros the BigInteger drops.
		String[] signed = { "TimeStamp", "TransactionID", "StreamingNo", "ChargePartyType", "BizID", "CustID", "UserID",
				"ProductID", "CapacityID" };
		StringBuilder in = new StringBuilder();
		for (String field : signed) {
			in.append(MMContentXml.text(req, field));
		}
		byte[] md5 = MessageDigest.getInstance("MD5").digest(in.append("smgppass").toString().getBytes(StandardCharsets.UTF_8));
		assertEquals(String.format("%032x", new BigInteger(1, md5)), MMContentXml.text(req, "Authenticator"));
		assertEquals("dG9rZW4=", MMContentXml.text(req, "SessionToken"));
		// Recipients, order version and extension number arrive as ParamItem elements, so they are
		// read through param().
		assertEquals("tel:13800000052,tel:13800000053,tel:13800000054", param(req, "DestNumber"));
		assertEquals("1", param(req, "OrderVersion"));
		assertEquals("8001", param(req, "ExpandNumber"));
		assertEquals(4, req.getElementsByTagName("Content").getLength());
		String streamingNo = MMContentXml.text(req, "StreamingNo");
		// All three Resps share the msgID made from StreamingNo by moving the SIID to the end.
		for (Resp resp : resps) {
			assertEquals(0, resp.getRespStatus());
			assertEquals(MessageIdFormat.dxToLxt(streamingNo, SIID), resp.getMsgID());
		}
	}

	@Test
	public void backToBackSendsGetTheirOwnTransactionAndStreamingNumbers() {
		Set<String> transactionIds = new HashSet<String>();
		Set<String> streamingNos = new HashSet<String>();
		SmgpMmsSender sender = new SmgpMmsSender();
		sender.setMmsgConstants(bean(SmgpMmsgConstants.class));
		// The lambda records both numbers of each request and returns an empty MmsResp, so nothing
		// reaches the operator.
		sender.setSoapSender((mt, content) -> {
			transactionIds.add(mt.getTransactionID());
			streamingNos.add(mt.getStreamingNo());
			return new MmsResp();
		});
		Submit submit = new Submit();
		submit.setMobile("13800000057");
		for (int i = 0; i < 20; i++) {
			sender.send(new Resp(i, submit), null);
		}
		// Twenty back-to-back sends must give 20 distinct values of each, even when several fall
		// in the same millisecond.
		assertEquals(20, transactionIds.size());
		assertEquals(20, streamingNos.size());
	}

	@Test
	public void refusedRequestEndsInErrorReport() throws Exception {
		submit("12345 Bad 1001");
		// The operator's refusal code 4004 is kept as the report's error code.
		assertEquals("4004", await(Report.class, r -> mobileIs(r, "12345"), 1).get(0).getErrorCode());
	}

	@Test
	public void reportTakesTheRespMessageIdAndMovesCounts() throws Exception {
		GatewayDataGather dataGather = bean(GatewayDataGather.class);
		// These starting values are needed because other tests in the class also post reports.
		long reports = dataGather.getReportCount();
		long failed = dataGather.getReportFailCount();
		long sid = submit("13800000055 Rpt 1001");
		Resp resp = await(Resp.class, r -> r.getSubmitSid() == sid, 1).get(0);
		// STREAMING_NO is replaced with the StreamingNo of the request with Subject "Rpt", which
		// links the report to its Resp. The sample's number is swapped for this test's own.
		String report = sample("smgp-report.xml").replace("STREAMING_NO", MMContentXml.text(sent("Rpt"), "StreamingNo")).replace("13800138000", "13800000055");
		assertTrue(post("/soap", report).contains("<ResultCode>0</ResultCode>"));
		// This second report is for another number with status Expired, and it must end with
		// report status 2 and one more failed report.
		post("/soap", report.replace("13800000055", "13800000056").replace("DeliveredToTerminal", "Expired"));

		Report delivered = await(Report.class, r -> mobileIs(r, "13800000055"), 1).get(0);
		assertEquals(resp.getMsgID(), delivered.getMsgID());
		assertEquals(0, delivered.getReportStatus());
		assertEquals(2, await(Report.class, r -> mobileIs(r, "13800000056"), 1).get(0).getReportStatus());
		assertEquals(reports + 2, dataGather.getReportCount());
		assertEquals(failed + 1, dataGather.getReportFailCount());
	}

	@Test
	public void moIsAnswered() throws Exception {
		assertTrue(post("/soap", sample("soap-deliver.xml")).contains("<DeliverRsp><ResultCode>0</ResultCode>"));
	}
}
