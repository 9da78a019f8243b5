/*
 * Runs the "mm7" flavour and checks what a submit turns into. That means one MM7 request per
 * message with all its numbers, one Resp per number, a personalised title and text, and, for each
 * kind of failure, an error Report with the submit removed from the Hub. It also builds senders by
 * hand or changes the "mmsSender" bean to check status and resend handling, and it times
 * MmsSpeedControlFilter. Any setting it changes is restored in a finally block.
 */
package com.altaza.mmsgateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.altaza.base.persist.Report;
import com.altaza.base.persist.Resp;
import com.altaza.base.persist.SID;
import com.altaza.base.persist.Submit;
import com.altaza.mmsgateway.filter.MmsSpeedControlFilter;
import com.altaza.mmsgateway.mmsc.MmsSendResult;
import com.altaza.mmsgateway.mmsc.NDefaultMmsSender;
import com.altaza.mmsgateway.mmsc.NewDefaultMmsSender;
import com.altaza.mmsgateway.service.ExceptionHandle;
import com.altaza.mmsgateway.service.MmsContentSendObject;
import com.cmcc.mm7.vasp.common.MMContent;
import com.cmcc.mm7.vasp.common.MMContentXml;

import java.util.HashSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;

/** MM7 网关的发送：经 Spring 装配、宿主替身与运营商替身 */
public class Mm7SendTest extends GatewayTestBase {

	@BeforeClass
	public static void start() throws Exception {
		startGateway("mm7");
	}

	@Test
	public void sendsOneSubmitPerMessageAndOneRespPerNumber() throws Exception {
		long single = submit("13800000001 Hello 1001");
		assertEquals(1, await(Resp.class, r -> r.getSubmitSid() == single, 1).size());
		long group = submit("13800000002,13800000003,13800000004 Group 1001");
		List<Resp> resps = await(Resp.class, r -> r.getSubmitSid() == group, 3);

		Element req = received("Subject", "Group");
		assertEquals("901234", MMContentXml.text(req, "VASPID"));
		assertEquals("106580008001", MMContentXml.text(req, "VASID"));
		assertEquals("MMS001", MMContentXml.text(req, "ServiceCode"));
		// One request carries all three numbers, and its content has three parts.
		assertEquals(3, req.getElementsByTagName("Number").getLength());
		MMContent content = MMContentXml.readContent((Element) req.getElementsByTagName("Content").item(0));
		assertEquals(3, content.getSubContents().size());

		HashSet<String> mobiles = new HashSet<String>();
		for (Resp resp : resps) {
			assertEquals(0, resp.getRespStatus());
			assertTrue(resp.getMsgID().startsWith("MM"));
			mobiles.add(resp.getMobileAll());
		}
		assertEquals(3, mobiles.size());
	}

	@Test
	public void personalisedSubmitFillsTitleAndText() throws Exception {
		// ${name} in the title and the placeholders in resource 1001's text are both filled from
		// the JSON's name and score.
		submit("13800000005 Hi_${name} 1001 {\"name\":\"张三\",\"score\":\"99\"}");
		Element req = received("Subject", "Hi_张三");
		MMContent content = MMContentXml.readContent((Element) req.getElementsByTagName("Content").item(0));
		String text = null;
		for (MMContent part : content.getSubContents()) {
			if ("1001.txt".equals(part.getContentLocation())) {
				text = part.getContentAsString();
			}
		}
		assertEquals("尊敬的张三，您好！您本月的积分为99。", text);
	}

	@Test
	public void failedSubmitsEndInErrorReportsAndAreDiscarded() throws Exception {
		// Each case holds the number whose Report to wait for, the submit arguments and the
		// expected error code. A status from the operator is kept as it is, while failures found
		// locally give negative codes.
		String[][] cases = {
				{ "13800000011", "13800000011 T 9999", "-28" }, // 资源不存在
				{ "13800000012", "13800000012 赌博 1001", "-4" }, // 标题含敏感词
				{ "13800000013", "13800000013 T 1002", "-4" }, // 内容含敏感词
				{ "13800000014", "13800000014 T 1003", "-22" }, // 通道敏感词
				{ "13800000015", "13800000015 T 1001 valid=-5", "-20" }, // 已过有效期
				{ "12345", "13800000016,12345 T 1001", "4004" }, // MMSC 拒绝，状态码原样记录
		};
		for (String[] c : cases) {
			long sid = submit(c[1]);
			Report report = await(Report.class, r -> mobileIs(r, c[0]), 1).get(0);
			assertEquals(c[1], 2, report.getReportStatus());
			assertEquals(c[1], c[2], report.getErrorCode());
			for (int i = 0; i < 50 && hub.read(sid, true) != null; i++) {
				Thread.sleep(100); // 出错交付在报告进入 hub 之后才丢弃 submit
			}
			assertNull(c[1], hub.read(sid, true));
		}
		// The other number of the last group submit must get its own Report too.
		await(Report.class, r -> mobileIs(r, "13800000016"), 1);
	}

	@Test
	public void olderSenderKeepsTheWholeMmscStatus() {
		NDefaultMmsSender older = new NDefaultMmsSender();
		older.setMm7Mmsc(bean(MmsgConstants.class));
		// With 4006 as the resend code, the refusal 4004 is not retried, so a single send returns
		// FAIL.
		older.setResponseResendCode("4006");
		older.init();
		Submit submit = new Submit();
		submit.setMobile("12345");
		Resp resp = new Resp(1, submit);
		assertEquals(MmsSendResult.FAIL, older.send(resp, MMContent.createFromBytes(new byte[0])));
		assertEquals(4004, resp.getRespStatus());
	}

	@Test
	public void failureOfAClientWithoutVerifyRecordStillEndsInAnErrorReport() throws Exception {
		Submit submit = new Submit();
		submit.sid(bean(SID.class).current());
		submit.setClientID(99);
		submit.setMobile("13800000017");
		// submitFail2Bus is called directly with -28 rather than through a send, and the Report
		// must still carry that code.
		bean(ExceptionHandle.class).submitFail2Bus(submit, hub, -28);
		assertEquals("-28", await(Report.class, r -> mobileIs(r, "13800000017"), 1).get(0).getErrorCode());
	}

	@Test
	public void resendCodeIsSentAgainUpToMaxSendTimes() throws Exception {
		NewDefaultMmsSender sender = bean("mmsSender");
		// Making 4004 the resend code means the operator's refusal of this number is retried. The
		// finally block puts 4006 back so that refusals in other tests are not retried.
		sender.setResponseResendCode("4004");
		sender.reload();
		try {
			submit("1380000002 Retry 1001");
			await(Report.class, r -> mobileIs(r, "1380000002"), 1);
			long sends = operator.getReceived().stream()
					.filter(d -> "Retry".equals(MMContentXml.text(d.getDocumentElement(), "Subject"))).count();
			// Three requests with Subject "Retry" arrive: the first send and two resends, capped
			// by the maximum number of sends.
			assertEquals(3, sends);
		} finally {
			sender.setResponseResendCode("4006");
			sender.reload();
		}
	}

	@Test
	public void speedControlTakesOneTokenPerRecipient() {
		MmsContentSendObject send = new MmsContentSendObject();
		send.getCommSubmit().setMobile(new String[6]);
		// The first token is not delayed, so six recipients wait five intervals, 1000 ms in all;
		// the 950 ms bound allows for timer slack.
		long begin = System.currentTimeMillis();
		bean(MmsSpeedControlFilter.class).dealObject(send);
		// 网关列表中的速度为每秒5个：6个号码至少间隔 5 × 200ms
		assertTrue(System.currentTimeMillis() - begin >= 950);
	}
}
