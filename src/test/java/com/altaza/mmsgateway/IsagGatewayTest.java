/*
 * Runs the "isag" flavour and checks its send path end to end. A submit becomes one sendMms
 * request at OperatorStandIn carrying the configured account, product and number fields, plus one
 * Resp per number whose msgID comes from the request's StreamingNo. Streaming numbers are also
 * checked away from the network, by giving IsagMmsSender a lambda in place of its SOAP sender.
 * Reports posted to /soap are matched back through the same StreamingNo, and an MO post must be
 * acknowledged.
 */
package com.altaza.mmsgateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.altaza.base.persist.Report;
import com.altaza.base.persist.Resp;
import com.altaza.base.persist.Submit;
import com.altaza.mmsgateway.mmsc.IsagMmsSender;
import com.altaza.mmsgateway.soapsender.MessageIdFormat;
import com.cmcc.mm7.vasp.common.MMContentXml;
import com.standardsm.telcom.bean.MmsResp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;

/** ISAG 网关：sendMms 发送、状态报告与上行彩信 */
public class IsagGatewayTest extends GatewayTestBase {

	private static final String SIID = "35151009";

	@BeforeClass
	public static void start() throws Exception {
		startGateway("isag");
	}

	@Test
	public void sendsOneSendMmsPerMessageAndOneRespPerNumber() throws Exception {
		long single = submit("13800000041 One 1001");
		await(Resp.class, r -> r.getSubmitSid() == single, 1);
		long group = submit("13800000042,13800000043,13800000044 Group 1001");
		List<Resp> resps = await(Resp.class, r -> r.getSubmitSid() == group, 3);

		// Matching on Subject "Group" picks the three-number request, not the single one sent
		// before it.
		Element req = received("Subject", "Group");
		assertEquals(SIID, MMContentXml.text(req, "SIID"));
		assertEquals("isaguser", MMContentXml.text(req, "Userid"));
		assertEquals("isagpass", MMContentXml.text(req, "PassWord"));
		assertEquals("PRD001", MMContentXml.text(req, "Productid"));
		assertEquals("10658001", MMContentXml.text(req, "SenderAddress"));
		assertEquals("MMS001", MMContentXml.text(req, "Serviceid"));
		assertEquals("8001", MMContentXml.text(req, "SrcNumber"));
		assertEquals("tel:13800000042,tel:13800000043,tel:13800000044", MMContentXml.text(req, "DestNumber"));
		String streamingNo = MMContentXml.text(req, "StreamingNo");
		assertTrue(streamingNo.startsWith(SIID));
		assertEquals(4, req.getElementsByTagName("Content").getLength());
		// Every Resp of the group gets the same msgID: the StreamingNo with the SIID moved from
		// front to end.
		for (Resp resp : resps) {
			assertEquals(0, resp.getRespStatus());
			assertEquals(MessageIdFormat.dxToLxt(streamingNo, SIID), resp.getMsgID());
			assertEquals("1", resp.toDataString().split("\\|")[6]); // reportType
		}
	}

	@Test
	public void streamingNumbersAreUniqueAndKeepTheTwentyFourHourTime() throws Exception {
		List<String> streamingNos = new ArrayList<String>();
		IsagMmsSender sender = new IsagMmsSender();
		sender.setMmsgConstants(bean(IsagMmsgConstants.class));
		// The lambda records each StreamingNo and returns an empty MmsResp, so nothing reaches the
		// operator.
		sender.setSoapSender((mt, content) -> {
			streamingNos.add(mt.getStreamingNo());
			return new MmsResp();
		});
		Submit submit = new Submit();
		submit.setMobile("13800000047");
		for (int i = 0; i < 20; i++) {
			sender.send(new Resp(i, submit), null);
		}
		// Twenty back-to-back sends can fall in the same millisecond, so uniqueness cannot rest on
		// the timestamp alone.
		assertEquals(20, new HashSet<String>(streamingNos).size());
		// The part after the SIID is parsed with the 24-hour pattern and must lie within a minute
		// of now. An hour written on a 12-hour clock would be 12 hours off in the afternoon and
		// fail this check.
		long sentAt = new SimpleDateFormat("yyyyMMddHHmmssSSS").parse(streamingNos.get(0).substring(SIID.length())).getTime();
		assertTrue(Math.abs(System.currentTimeMillis() - sentAt) < 60000);
	}

	@Test
	public void refusedNumberEndsInErrorReport() throws Exception {
		// The operator refuses "12345". The report ends with status 2 and keeps the refusal status
		// 4004 as its error code.
		submit("12345 Bad 1001");
		Report report = await(Report.class, r -> mobileIs(r, "12345"), 1).get(0);
		assertEquals(2, report.getReportStatus());
		assertEquals("4004", report.getErrorCode());
	}

	@Test
	public void reportTakesTheRespMessageIdFromTheStreamingNumber() throws Exception {
		long sid = submit("13800000045 Rpt 1001");
		Resp resp = await(Resp.class, r -> r.getSubmitSid() == sid, 1).get(0);
		// The sample's STREAMING_NO placeholder is filled from the request with Subject "Rpt", and
		// the sample's number is swapped for this test's own.
		String report = sample("isag-report.xml").replace("STREAMING_NO", MMContentXml.text(received("Subject", "Rpt"), "StreamingNo"))
				.replace("13800138000", "13800000045");
		assertTrue(post("/soap", report).contains("<ResultCode>0</ResultCode>"));
		// This second report, for another number, carries DeliveryImpossible; its reply is not
		// checked.
		post("/soap", report.replace("13800000045", "13800000046").replace("DeliveredToTerminal", "DeliveryImpossible"));

		Report delivered = await(Report.class, r -> mobileIs(r, "13800000045"), 1).get(0);
		// The report finds its msgID through the StreamingNo, so it must equal the one the Resp
		// was given.
		assertEquals(resp.getMsgID(), delivered.getMsgID());
		assertEquals(0, delivered.getReportStatus());
		assertEquals(2, await(Report.class, r -> mobileIs(r, "13800000046"), 1).get(0).getReportStatus());
	}

	@Test
	public void moIsAnswered() throws Exception {
		assertTrue(post("/soap", sample("soap-deliver.xml")).contains("<DeliverRsp><ResultCode>0</ResultCode>"));
	}
}
