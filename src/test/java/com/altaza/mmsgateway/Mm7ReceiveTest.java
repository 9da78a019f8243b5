/*
 * Runs the "mm7" flavour and posts MO and delivery-report samples to /mm7mo. It checks both the
 * reply and the Deliver or Report entity that reaches the Hub: IDs, number normalisation, long
 * code and the mapping of MMStatus to report status.
 */
package com.altaza.mmsgateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.altaza.base.persist.Deliver;
import com.altaza.base.persist.Report;
import com.altaza.mmsgateway.service.GatewayDataGather;

import org.junit.BeforeClass;
import org.junit.Test;

/** MM7 上行彩信与状态报告：用 stubs/samples 中的请求投递到 MM7MOServlet */
public class Mm7ReceiveTest extends GatewayTestBase {

	@BeforeClass
	public static void start() throws Exception {
		startGateway("mm7");
	}

	@Test
	public void moEntersHubWithGatewayIdsAndLongCode() throws Exception {
		String reply = post("/mm7mo", sample("mm7-deliver.xml"));
		assertTrue(reply, reply.contains("<TransactionID>MO-0001</TransactionID><StatusCode>1000</StatusCode>"));
		Deliver mo = await(Deliver.class, d -> "MO-0001".equals(d.getMsgID()), 1).get(0);
		assertEquals("13800138000", mo.getMobileAll());
		// The long code is the recipient "9012348001" with the VASP ID 901234 removed.
		assertEquals("8001", mo.getLongCode());
		assertTrue(mo.toString(), mo.toString().contains("gatewayID=1") && mo.toString().contains("operatorID=1"));
		assertTrue(mo.getSysSeq() > 0);
	}

	@Test
	public void reportEntersHubAndMovesReportCounts() throws Exception {
		GatewayDataGather dataGather = bean(GatewayDataGather.class);
		// Other tests in this class also post reports, so the counts are compared as changes from
		// these starting values.
		long reports = dataGather.getReportCount();
		long failed = dataGather.getReportFailCount();
		String delivered = sample("mm7-report.xml").replace("MESSAGE_ID", "MMR1");
		assertTrue(post("/mm7mo", delivered).contains("<StatusCode>1000</StatusCode>"));
		// This report carries MMStatus 3 instead of 1, so it ends with status 2 and adds one to
		// the failed count.
		post("/mm7mo", delivered.replace("MMR1", "MMR2").replace("<MMStatus>1<", "<MMStatus>3<"));

		Report ok = await(Report.class, r -> "MMR1".equals(r.getMsgID()), 1).get(0);
		assertEquals("13800138000", ok.getMobileAll());
		assertEquals(0, ok.getReportStatus());
		assertEquals("Retrieved", ok.getErrorCode());
		assertEquals(2, await(Report.class, r -> "MMR2".equals(r.getMsgID()), 1).get(0).getReportStatus());
		assertEquals(reports + 2, dataGather.getReportCount());
		assertEquals(failed + 1, dataGather.getReportFailCount());
	}

	@Test
	public void reportWithoutRecipientAndMoToAnotherNumber() throws Exception {
		// Without a Recipient, the mobile comes from the other address in the sample, here
		// "8613900000001" with its 86 removed.
		post("/mm7mo", sample("mm7-report.xml").replace("MESSAGE_ID", "MMR3")
				.replace("<Recipient>8613800138000</Recipient>", "").replace("10658000", "8613900000001"));
		assertEquals("13900000001", await(Report.class, r -> "MMR3".equals(r.getMsgID()), 1).get(0).getMobileAll());

		// A recipient that does not start with the VASP ID leaves the long code empty.
		post("/mm7mo", sample("mm7-deliver.xml").replace("MO-0001", "MO-0002").replace("9012348001", "10658000"));
		assertEquals("", await(Deliver.class, d -> "MO-0002".equals(d.getMsgID()), 1).get(0).getLongCode());
	}
}
