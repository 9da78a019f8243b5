/*
 * Runs one gateway flavour in-process for a test class and gives tests helpers to drive it.
 * startGateway opens OperatorStandIn on OPERATOR_PORT and a HostStandIn on WEB_PORT, then takes
 * the Hub from the host's Spring context. Tests type host commands such as submit and post XML to
 * the web port. They then poll for the result in two places: the entities the Hub has delivered
 * and the requests OperatorStandIn has received. This state is static, shared by all tests of a
 * class and stopped once after it, so a test that replaces the host or operator must store the new
 * one in these fields.
 */
package com.altaza.mmsgateway;

import static org.junit.Assert.assertTrue;

import com.altaza.base.Hub;
import com.altaza.base.IEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.AfterClass;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.cmcc.mm7.vasp.common.MMContentXml;

import standin.HostStandIn;
import standin.OperatorStandIn;

/**
 * 测试基类：启动运营商替身与宿主替身（按一种网关的装配），提供提交、等待 hub 交付与 HTTP 投递的辅助方法。
 */
public abstract class GatewayTestBase {

	protected static final int OPERATOR_PORT = 18080;
	protected static final int WEB_PORT = 18090;

	protected static OperatorStandIn operator;
	protected static HostStandIn host;
	protected static Hub hub;

	protected static void startGateway(String flavour) throws Exception {
		operator = new OperatorStandIn(OPERATOR_PORT);
		host = new HostStandIn(flavour, WEB_PORT);
		// The Hub can only be looked up after host is set, because bean() reads the host's
		// context.
		hub = bean(Hub.class);
	}

	@AfterClass
	public static void stopGateway() throws Exception {
		host.quit();
		operator.stop();
	}

	protected static <T> T bean(Class<T> type) {
		return host.getContext().getBean(type);
	}

	@SuppressWarnings("unchecked")
	protected static <T> T bean(String name) {
		return (T) host.getContext().getBean(name);
	}

	/** 在宿主上键入 submit 命令，返回 Submit 的 sid */
	protected static long submit(String args) throws Exception {
		// The sid is the text after the first '=' in the command output; for example, output
		// ending "=57" gives 57. Any other text after the digits makes parseLong throw.
		String out = host.command("submit " + args);
		return Long.parseLong(out.substring(out.indexOf('=') + 1));
	}

	/** 等待 hub 交付 count 个满足条件的实体 */
	protected static <T extends IEntity> List<T> await(Class<T> type, Predicate<T> match, int count) throws InterruptedException {
		// Rescans the whole delivered list every 100 ms for up to 20 s, so entities delivered
		// before the call also count. On time-out the assertion fails and reports how many were
		// found. On success every match is returned, which may be more than count.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			List<T> found = new ArrayList<T>();
			for (IEntity e : new ArrayList<IEntity>(hub.getDelivered())) {
				if (type.isInstance(e) && match.test(type.cast(e))) {
					found.add(type.cast(e));
				}
			}
			if (found.size() >= count || System.currentTimeMillis() > end) {
				assertTrue("hub delivered " + found.size() + " of " + count + " " + type.getSimpleName(), found.size() >= count);
				return found;
			}
			Thread.sleep(100);
		}
	}

	protected static boolean mobileIs(IEntity e, String mobile) {
		return mobile.equals(((com.altaza.base.persist.AbstractEntity) e).getMobileAll());
	}

	/** 等待运营商替身收到 child 元素为 value 的请求 */
	protected static Element received(String child, String value) throws InterruptedException {
		// Polls for about 20 s (200 × 100 ms) and returns the first matching request in arrival
		// order. The value must therefore be unique among everything the operator has received in
		// the class.
		for (int i = 0; i < 200; i++) {
			for (Document d : operator.getReceived()) {
				if (value.equals(MMContentXml.text(d.getDocumentElement(), child))) {
					return d.getDocumentElement();
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("operator received no request with " + child + "=" + value);
	}

	protected static String sample(String name) throws IOException {
		// The path resolves against the working directory, so the tests must run from the project
		// root.
		return new String(Files.readAllBytes(Paths.get("stubs/samples", name)), StandardCharsets.UTF_8);
	}

	/** 向网关的 web 端口投递 XML，返回应答 */
	protected static String post(String path, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:" + WEB_PORT + path).openConnection();
		// Asking for output makes HttpURLConnection send a POST. An HTTP status of 400 or more
		// makes getInputStream throw IOException instead of returning the body.
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
