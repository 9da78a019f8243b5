/*
 * Exercises the running "mm7" gateway rather than single messages. It covers the kpi command
 * against GatewayDataGather, MMSConnectionStateTask while OperatorStandIn is stopped or the module
 * is paused, re-reading the gateway list when the module starts, and quit followed by a fresh
 * HostStandIn. These tests change shared state (operator, host, config file, pause). Each one
 * restores it before the next test, in a finally block or by storing a new operator or host in the
 * base-class fields.
 */
package com.altaza.mmsgateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.altaza.base.Hub;
import com.altaza.base.persist.Resp;
import com.altaza.framework.base.FunctionStatus;
import com.altaza.gateway.parse.GatewayXmlParser;
import com.altaza.mmsgateway.filter.MmsSpeedControlFilter;
import com.altaza.mmsgateway.module.MmsGatewayModule;
import com.altaza.mmsgateway.monitor.MMSConnectionStateTask;
import com.altaza.mmsgateway.service.GatewayDataGather;
import com.altaza.mmsgateway.service.MmsContentSendObject;
import com.altaza.queuekc.CacheQueue;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.techcenter.msgqueue.MemoryQueue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.HostStandIn;
import standin.OperatorStandIn;

/** MM7 网关的运行：KPI、连接监控、暂停/恢复、停止与启动时重新加载配置 */
public class Mm7OperationTest extends GatewayTestBase {

	@BeforeClass
	public static void start() throws Exception {
		startGateway("mm7");
	}

	@Test
	public void kpiAgreesWithWhatWasSentAndReported() throws Exception {
		long sid = submit("13800000031 Kpi 1001");
		await(Resp.class, r -> r.getSubmitSid() == sid, 1);
		// MMStatus is changed from 1 to 2 so that this report counts as failed, which the
		// fail-count assertion below requires.
		post("/mm7mo", sample("mm7-report.xml").replace("<MMStatus>1<", "<MMStatus>2<"));
		// Gives the posted report time to reach the counters before they are compared.
		Thread.sleep(500);

		GatewayDataGather dataGather = bean(GatewayDataGather.class);
		bean(MMSConnectionStateTask.class).start(); // 前一测试改过 MMSC 端口时，定时检测可能留下断开状态
		// Jackson maps a JSON number to Integer or Long depending on its size. The counts are
		// therefore compared through Number.longValue, while small fixed values are compared as
		// Integer.
		Map<?, ?> kpi = new ObjectMapper().readValue(host.command("kpi"), Map.class);
		assertEquals(1, kpi.get("moduleId"));
		assertEquals("START", kpi.get("moduleStatus"));
		assertEquals(dataGather.getRespCount(), ((Number) kpi.get("responseCount")).longValue());
		assertEquals(dataGather.getReportCount(), ((Number) kpi.get("rptCount")).longValue());
		assertEquals(dataGather.getReportFailCount(), ((Number) kpi.get("rptFailCount")).longValue());
		assertTrue(dataGather.getReportFailCount() > 0);
		assertEquals(0, kpi.get("queueCount"));
		assertEquals(true, kpi.get("connectionStatus"));
	}

	@Test
	public void submitsWaitWhileMmscIsUnreachable() throws Exception {
		MMSConnectionStateTask task = bean(MMSConnectionStateTask.class);
		operator.stop();
		// Calling start() runs the connection check at once instead of waiting for its schedule,
		// so the status turns to down immediately.
		task.start();
		assertFalse(bean(GatewayDataGather.class).getConnectionStatus());
		Thread.sleep(1000); // 让正在等待的出队结束
		long sid = submit("13800000032 Wait 1001");
		Thread.sleep(1500);
		// After 1.5 s the submit is still waiting in CacheQueue instead of being sent.
		assertEquals(1, bean(CacheQueue.class).getQueueCount());

		// A new OperatorStandIn on the same port goes into the shared field so that stopGateway
		// stops it. The next check marks the connection up, and the queued submit then goes out.
		operator = new OperatorStandIn(OPERATOR_PORT);
		task.start();
		await(Resp.class, r -> r.getSubmitSid() == sid, 1);
	}

	@Test
	public void pauseReportsTheConnectionDownUntilResume() throws Exception {
		MMSConnectionStateTask task = bean(MMSConnectionStateTask.class);
		// Pausing makes the check report the connection as down even though the operator is
		// reachable.
		host.command("pause");
		task.start();
		assertFalse(bean(GatewayDataGather.class).getConnectionStatus());
		host.command("resume");
		task.start();
		assertTrue(bean(GatewayDataGather.class).getConnectionStatus());
	}

	@Test
	public void startReloadsTheGatewayList() throws Exception {
		GatewayXmlParser parser = bean(GatewayXmlParser.class);
		String original = parser.getConfigFile();
		Path edited = Files.createTempFile("gateways", ".xml");
		String list = new String(Files.readAllBytes(Paths.get(original)), StandardCharsets.UTF_8);
		// Builds a temporary copy of the gateway list with the port moved to 18081 and the speed
		// raised from 5 to 50 per second. Only the first match of each value is changed.
		Files.write(edited, list.replaceFirst("serverPort=\"18080\"", "serverPort=\"18081\"")
				.replaceFirst("speeder=\"5\"", "speeder=\"50\"").getBytes(StandardCharsets.UTF_8));
		parser.setConfigFile(edited.toString());
		try {
			bean(MmsGatewayModule.class).start();
			assertEquals("127.0.0.1:18081", bean(MmsgConstants.class).getMmscIP());
			MmsContentSendObject send = new MmsContentSendObject();
			send.getCommSubmit().setMobile(new String[6]);
			long begin = System.currentTimeMillis();
			// At 50 per second, six recipients pass in well under 500 ms, compared with at least
			// 950 ms at the list's speed of 5 in Mm7SendTest.
			bean(MmsSpeedControlFilter.class).dealObject(send);
			assertTrue(System.currentTimeMillis() - begin < 500);
		} finally {
			// Pointing the parser back at the first list and starting again restores port 18080
			// and speed 5 for later tests.
			parser.setConfigFile(original);
			bean(MmsGatewayModule.class).start();
		}
	}

	@Test
	public void quitStopsTheModuleAndTheCountersComeBackAtStart() throws Exception {
		MmsGatewayModule module = bean(MmsGatewayModule.class);
		MemoryQueue<MmsContentSendObject> sendQueue = bean("mmsSendQueue");
		long sid = submit("13800000033 Saved 1001");
		await(Resp.class, r -> r.getSubmitSid() == sid, 1);
		long resps = bean(GatewayDataGather.class).getRespCount();

		host.command("quit");
		assertEquals(FunctionStatus.STOP, module.getStatus());
		// Once the module has stopped, the send queue refuses new objects.
		assertFalse(sendQueue.send(new MmsContentSendObject()));

		// A fresh host replaces the quit one in the shared field. Its response count matching the
		// one read before quit shows the counters come back when the module starts.
		host = new HostStandIn("mm7", WEB_PORT);
		hub = bean(Hub.class);
		assertEquals(resps, bean(GatewayDataGather.class).getRespCount());
	}
}
