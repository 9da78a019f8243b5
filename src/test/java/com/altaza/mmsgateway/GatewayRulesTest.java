/*
 * Checks the pure rules the send and receive paths depend on, with no gateway running: mobile
 * numbers, message IDs, long codes, the response and report counters, and how a submit's content
 * string is split. Each test calls one rule directly with hand-made input, so a failure here
 * points at the rule rather than at the wiring the other gateway tests go through.
 */
package com.altaza.mmsgateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.altaza.mmsgateway.commonsubmitcontent.CommonSubmitContent;
import com.altaza.mmsgateway.service.GatewayDataGather;
import com.altaza.mmsgateway.service.MmsDeliverService;
import com.altaza.mmsgateway.service.MmsResourceService;
import com.altaza.mmsgateway.service.MsgIdUtil;
import com.altaza.mmsgateway.soapsender.MessageIdFormat;
import com.altaza.mmsgateway.util.MobileNumberUtil;
import com.altaza.rescenter.Entity.FileRes;
import com.altaza.rescenter.base.ResData;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;

/** 各作业所依赖的规则：号码、消息ID、长号码、统计与提交内容的解析 */
public class GatewayRulesTest {

	@Test
	public void numbersLoseTheirCountryCode() {
		// Both the "+86" and the bare "86" prefix are removed. A number without a prefix passes
		// through unchanged, and null gives null rather than throwing.
		assertEquals("13800138000", MobileNumberUtil.getStdMobile("+8613800138000"));
		assertEquals("13800138000", MobileNumberUtil.getStdMobile("8613800138000"));
		assertEquals("13800138000", MobileNumberUtil.getStdMobile("13800138000"));
		assertNull(MobileNumberUtil.getStdMobile(null));
	}

	@Test
	public void messageIdMovesTheSiidToTheEnd() {
		// The SIID at the front of the operator's ID moves to the end: "35151009" +
		// "20120507032057985" becomes "20120507032057985" + "35151009". A null ID gives an empty
		// string.
		assertEquals("2012050703205798535151009", MessageIdFormat.dxToLxt("3515100920120507032057985", "35151009"));
		assertEquals("", MessageIdFormat.dxToLxt(null, "35151009"));
	}

	@Test
	public void messageIdsMadeAtOnceOnSeveralThreadsAreUnique() throws Exception {
		// Each of the four threads has its own MsgIdUtil, so the 20000 IDs must be unique across
		// instances as well as within one. Any repeat leaves the concurrent set with fewer than
		// 20000.
		Set<String> ids = ConcurrentHashMap.newKeySet();
		Thread[] threads = new Thread[4];
		for (int t = 0; t < threads.length; t++) {
			threads[t] = new Thread(() -> {
				MsgIdUtil msgIdUtil = new MsgIdUtil();
				for (int i = 0; i < 5000; i++) {
					ids.add(msgIdUtil.msgString());
				}
			});
			threads[t].start();
		}
		for (Thread thread : threads) {
			thread.join();
		}
		assertEquals(20000, ids.size());
	}

	@Test
	public void textFilesBesideFilesWithoutExtensionAreCheckedForDirtyWords() throws Exception {
		ResData data = new ResData();
		// The empty entry without an extension comes first. Only a.txt holds the word the lambda
		// matches, so a true result means the check went past "readme" to the text file.
		data.getResourceList().add(new FileRes("readme", new byte[0]));
		data.getResourceList().add(new FileRes("a.txt", "请勿赌博".getBytes(StandardCharsets.UTF_8)));
		assertTrue(MmsResourceService.isDirtyWord(() -> data, text -> text.contains("赌博") ? "赌博" : null));
	}

	@Test
	public void longCodeIsTheFirstRecipientLessTheVaspId() {
		assertEquals("8001", MmsDeliverService.getDestNumber("901234", Arrays.asList("9012348001", "9012348002")));
		// A long code comes only from a recipient that starts with the VASP ID. "10658000" does
		// not, and an empty list also gives an empty string.
		assertEquals("", MmsDeliverService.getDestNumber("901234", Arrays.asList("10658000")));
		assertEquals("", MmsDeliverService.getDestNumber("901234", Collections.emptyList()));
	}

	@Test
	public void responsesAndReportsAreCountedByStatus() {
		GatewayDataGather dataGather = new GatewayDataGather();
		// Of the three response statuses, the two non-zero ones count as errors and exactly one
		// counts as time-out. Of the two reports, status 2 counts as failed. clear() then brings
		// both totals back to zero.
		dataGather.addResp((byte) 0);
		dataGather.addResp((byte) -7);
		dataGather.addResp((byte) 2);
		dataGather.incrementReportCount((byte) 0);
		dataGather.incrementReportCount((byte) 2);
		assertEquals(3, dataGather.getRespCount());
		assertEquals(2, dataGather.getRespError());
		assertEquals(1, dataGather.getRespOutTime());
		assertEquals(2, dataGather.getReportCount());
		assertEquals(1, dataGather.getReportFailCount());
		dataGather.clear();
		assertEquals(0, dataGather.getRespCount() + dataGather.getReportCount());
	}

	@Test
	public void submitContentKeepsEverythingAfterTheResourceIdAsIndividualContent() {
		// Only the first two '|' separate fields. Everything after the resource ID, including the
		// '|' inside the JSON value, stays whole as individual content. The record content is
		// everything after the title.
		CommonSubmitContent content = new CommonSubmitContent("标题|1001|{\"name\":\"a|b\"}");
		assertEquals("标题", content.getMmsTitle());
		assertEquals("1001", content.getResourceId());
		assertEquals("a|b", content.getIndividualContent().get(0).getValue());
		assertEquals("1001|{\"name\":\"a|b\"}", content.getRecordMsgContent());
	}
}
