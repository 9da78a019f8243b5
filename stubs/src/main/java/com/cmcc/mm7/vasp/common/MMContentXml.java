package com.cmcc.mm7.vasp.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * 替身(stand-in)：各替身共用的简单 XML 线路工具（DOM 读写、Content 元素、HTTP POST），UTF-8。
 */
public final class MMContentXml {

	private static final Logger logger = LoggerFactory.getLogger(MMContentXml.class);

	private static final String CONTENT = "Content";

	private static final HttpClient HTTP = HttpClient.newBuilder()
			.version(HttpClient.Version.HTTP_1_1)
			.connectTimeout(Duration.ofSeconds(5))
			.build();

	private MMContentXml() {
	}

	/** 新建只有根元素的文档 */
	public static Document newDocument(String rootName) {
		try {
			Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			d.appendChild(d.createElement(rootName));
			return d;
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 解析 XML；格式错误时抛 IllegalArgumentException */
	public static Document parse(InputStream in) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} catch (SAXException | IOException e) {
			throw new IllegalArgumentException("XML 解析失败: " + e.getMessage(), e);
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 文档序列化为 UTF-8 字节 */
	public static byte[] toBytes(Document d) {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			t.transform(new DOMSource(d), new StreamResult(out));
			return out.toByteArray();
		} catch (TransformerException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 添加带文本的子元素；text 为 null 时为空元素 */
	public static Element add(Element parent, String name, String text) {
		Element e = parent.getOwnerDocument().createElement(name);
		if (text != null) {
			e.setTextContent(text);
		}
		parent.appendChild(e);
		return e;
	}

	/** 同名的直接子元素，按出现顺序 */
	public static List<Element> children(Element parent, String childName) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && childName.equals(n.getNodeName())) {
				list.add((Element) n);
			}
		}
		return list;
	}

	/** 第一个同名直接子元素的文本；没有该元素时返回 null */
	public static String text(Element parent, String childName) {
		List<Element> list = children(parent, childName);
		return list.isEmpty() ? null : list.get(0).getTextContent();
	}

	/** 写出 Content 元素树：多部分写子 Content，单部分写字节的 BASE64 */
	public static void appendContent(Element parent, MMContent c) {
		Element e = add(parent, CONTENT, null);
		if (c.getContentType() != null) {
			e.setAttribute("type", c.getContentType().toString());
		}
		if (c.getContentID() != null) {
			e.setAttribute("id", c.getContentID());
		}
		if (c.getContentLocation() != null) {
			e.setAttribute("location", c.getContentLocation());
		}
		if (!c.getSubContents().isEmpty()) {
			for (MMContent sub : c.getSubContents()) {
				appendContent(e, sub);
			}
		} else if (c.getContent() != null) {
			e.setTextContent(Base64.getEncoder().encodeToString(c.getContent()));
		}
	}

	/** 由 Content 元素读回内容树 */
	public static MMContent readContent(Element contentElement) {
		MMContent c = new MMContent();
		List<Element> parts = children(contentElement, CONTENT);
		for (Element part : parts) {
			c.addSubContent(readContent(part));
		}
		if (parts.isEmpty()) {
			c = MMContent.createFromBytes(Base64.getMimeDecoder().decode(contentElement.getTextContent().trim()));
		}
		if (contentElement.hasAttribute("type")) {
			c.setContentType(contentElement.getAttribute("type"));
		}
		if (contentElement.hasAttribute("id")) {
			c.setContentID(contentElement.getAttribute("id"));
		}
		if (contentElement.hasAttribute("location")) {
			c.setContentLocation(contentElement.getAttribute("location"));
		}
		return c;
	}

	/** POST 文档（text/xml; UTF-8），返回解析后的应答；应答不是 XML 时抛 IOException */
	public static Document post(String url, Document body) throws IOException {
		HttpRequest req = HttpRequest.newBuilder(URI.create(url))
				.header("Content-Type", "text/xml; charset=UTF-8")
				.POST(HttpRequest.BodyPublishers.ofByteArray(toBytes(body)))
				.build();
		HttpResponse<byte[]> resp;
		try {
			resp = HTTP.send(req, HttpResponse.BodyHandlers.ofByteArray());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IOException("POST 被中断: " + url, e);
		}
		logger.debug("POST {} -> HTTP {}", url, resp.statusCode());
		try {
			return parse(new ByteArrayInputStream(resp.body()));
		} catch (IllegalArgumentException e) {
			throw new IOException("HTTP " + resp.statusCode() + " 应答不是 XML: " + url, e);
		}
	}
}
