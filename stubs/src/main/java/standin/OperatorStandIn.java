package standin;

import com.cmcc.mm7.vasp.common.MMContent;
import com.cmcc.mm7.vasp.common.MMContentXml;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.UnaryOperator;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 替身(stand-in)：运营商一方的服务器（MMSC、ISAG、SMGP）。
 * 在 127.0.0.1 的一个端口上应答 MM7 提交（/mm7）与 sendMms 调用（/isag、/smgp）：
 * 号码全部合法（1 开头的11位数字）时成功并给出新的消息ID，否则返回错误码 4004。
 * 每个请求在标准输出打印一行摘要，并保留在 {@link #getReceived()} 中。
 */
public class OperatorStandIn {

	/** 合法号码 */
	private static final Pattern VALID_MOBILE = Pattern.compile("1\\d{10}");
	/** 号码不合法时的错误码 */
	public static final String ERROR_CODE = "4004";

	private final HttpServer server;
	private final List<Document> received = new CopyOnWriteArrayList<Document>();
	private final AtomicLong messageIds = new AtomicLong(System.currentTimeMillis() % 100000000L);

	public OperatorStandIn(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/mm7", exchange -> answer(exchange, this::mm7Submit));
		server.createContext("/isag", exchange -> answer(exchange, this::sendMms));
		server.createContext("/smgp", exchange -> answer(exchange, this::sendMms));
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
	}

	public List<Document> getReceived() {
		return received;
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange, UnaryOperator<Document> handler) throws IOException {
		Document request = MMContentXml.parse(exchange.getRequestBody());
		received.add(request);
		byte[] reply = MMContentXml.toBytes(handler.apply(request));
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	/** MM7 提交：To 中的每个号码都合法才成功 */
	private Document mm7Submit(Document request) {
		Element req = request.getDocumentElement();
		List<String> numbers = new ArrayList<String>();
		for (Element number : MMContentXml.children(MMContentXml.children(req, "To").get(0), "Number")) {
			numbers.add(number.getTextContent());
		}
		boolean valid = allValid(numbers);
		Document reply = MMContentXml.newDocument(valid ? "SubmitRsp" : "RSErrorRsp");
		Element rsp = reply.getDocumentElement();
		MMContentXml.add(rsp, "TransactionID", MMContentXml.text(req, "TransactionID"));
		MMContentXml.add(rsp, "StatusCode", valid ? "1000" : ERROR_CODE);
		MMContentXml.add(rsp, "StatusText", valid ? "Success" : "invalid number");
		String messageId = valid ? "MM" + messageIds.incrementAndGet() : null;
		if (valid) {
			MMContentXml.add(rsp, "MessageID", messageId);
		}
		System.out.println("MMSC submit: VASPID=" + MMContentXml.text(req, "VASPID") + " VASID=" + MMContentXml.text(req, "VASID")
				+ " ServiceCode=" + MMContentXml.text(req, "ServiceCode") + " To=" + numbers + " Subject="
				+ MMContentXml.text(req, "Subject") + " parts=" + parts(req) + " -> "
				+ (valid ? "1000 MessageID=" + messageId : ERROR_CODE));
		return reply;
	}

	/** ISAG / SMGP 的 sendMms：目标号码在 DestNumber 字段（ISAG）或 DestNumber 参数项（SMGP），形如 tel:a,tel:b */
	private Document sendMms(Document request) {
		Element req = request.getDocumentElement();
		StringBuilder fields = new StringBuilder();
		String dest = MMContentXml.text(req, "DestNumber");
		for (Node node = req.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && !"Content".equals(node.getNodeName())) {
				Element field = (Element) node;
				String name = "ParamItem".equals(field.getNodeName()) ? field.getAttribute("id") : field.getNodeName();
				fields.append(name).append('=').append(field.getTextContent()).append(' ');
				if ("DestNumber".equals(name)) {
					dest = field.getTextContent();
				}
			}
		}
		List<String> numbers = new ArrayList<String>();
		for (String number : (dest == null ? "" : dest).split(",")) {
			numbers.add(number.trim().replaceFirst("^tel:", ""));
		}
		String resultCode = allValid(numbers) ? "0" : ERROR_CODE;
		System.out.println("SOAP sendMms: " + fields + "parts=" + parts(req) + " -> ResultCode=" + resultCode);
		Document reply = MMContentXml.newDocument("SendMmsRsp");
		MMContentXml.add(reply.getDocumentElement(), "ResultCode", resultCode);
		return reply;
	}

	private static boolean allValid(List<String> numbers) {
		for (String number : numbers) {
			if (!VALID_MOBILE.matcher(number).matches()) {
				return false;
			}
		}
		return !numbers.isEmpty();
	}

	/** 内容各部分的摘要：位置(类型)，文本部分附上文字 */
	private static List<String> parts(Element request) {
		List<String> parts = new ArrayList<String>();
		List<Element> content = MMContentXml.children(request, "Content");
		if (!content.isEmpty()) {
			describe(MMContentXml.readContent(content.get(0)), parts);
		}
		return parts;
	}

	private static void describe(MMContent content, List<String> parts) {
		if (content.getSubContents().isEmpty()) {
			String type = String.valueOf(content.getContentType());
			parts.add(content.getContentLocation() + "(" + type + ")"
					+ (type.startsWith("text/") ? ":" + content.getContentAsString() : ""));
		}
		for (MMContent sub : content.getSubContents()) {
			describe(sub, parts);
		}
	}


	/** 用法：OperatorStandIn [端口，默认 18080] */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		new OperatorStandIn(port);
		System.out.println("operator stand-in (MMSC /mm7, ISAG /isag, SMGP /smgp) listening on 127.0.0.1:" + port);
	}
}
