package com.cmcc.mm7.vasp.service;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.cmcc.mm7.vasp.common.MMContentXml;
import com.cmcc.mm7.vasp.conf.MM7Config;
import com.cmcc.mm7.vasp.message.MM7DeliverReq;
import com.cmcc.mm7.vasp.message.MM7DeliveryReportReq;
import com.cmcc.mm7.vasp.message.MM7VASPRes;

/**
 * 替身(stand-in)：代替 MM7 库的接收 Servlet，解析 POST 来的 DeliverReq / DeliveryReportReq，交子类处理并写回应答。
 */
public abstract class MM7ReceiveServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = LoggerFactory.getLogger(MM7ReceiveServlet.class);

	/** MM7 配置，由子类在 init 中赋值 */
	protected MM7Config Config;

	/** 处理上行消息 */
	public abstract MM7VASPRes doDeliver(MM7DeliverReq req);

	/** 处理状态报告 */
	public abstract MM7VASPRes doDeliveryReport(MM7DeliveryReportReq req);

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		Element root;
		try {
			root = MMContentXml.parse(request.getInputStream()).getDocumentElement();
		} catch (IllegalArgumentException e) {
			logger.warn("MM7 报文无法解析: {}", e.getMessage());
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, "bad XML");
			return;
		}
		String name = root.getNodeName();
		logger.debug("收到 MM7 报文 {}", name);
		MM7VASPRes res;
		String replyName;
		if ("DeliverReq".equals(name)) {
			res = doDeliver(toDeliverReq(root));
			replyName = "DeliverRsp";
		} else if ("DeliveryReportReq".equals(name)) {
			res = doDeliveryReport(toReportReq(root));
			replyName = "DeliveryReportRsp";
		} else {
			logger.warn("未知的 MM7 报文: {}", name);
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, "unknown message " + name);
			return;
		}
		Document reply = MMContentXml.newDocument(replyName);
		MMContentXml.add(reply.getDocumentElement(), "TransactionID", res.getTransactionID());
		MMContentXml.add(reply.getDocumentElement(), "StatusCode", String.valueOf(res.getStatusCode()));
		byte[] body = MMContentXml.toBytes(reply);
		response.setContentType("text/xml; charset=UTF-8");
		response.setContentLength(body.length);
		response.getOutputStream().write(body);
	}

	private static MM7DeliverReq toDeliverReq(Element root) {
		MM7DeliverReq req = new MM7DeliverReq();
		req.setTransactionID(MMContentXml.text(root, "TransactionID"));
		req.setLinkedID(MMContentXml.text(root, "LinkedID"));
		req.setSender(MMContentXml.text(root, "Sender"));
		req.setSubject(MMContentXml.text(root, "Subject"));
		List<String> to = new ArrayList<String>();
		for (Element toElement : MMContentXml.children(root, "To")) {
			for (Element number : MMContentXml.children(toElement, "Number")) {
				to.add(number.getTextContent().trim());
			}
		}
		req.setTo(to);
		return req;
	}

	private static MM7DeliveryReportReq toReportReq(Element root) {
		MM7DeliveryReportReq req = new MM7DeliveryReportReq();
		req.setTransactionID(MMContentXml.text(root, "TransactionID"));
		req.setMessageID(MMContentXml.text(root, "MessageID"));
		req.setSender(MMContentXml.text(root, "Sender"));
		req.setRecipient(MMContentXml.text(root, "Recipient"));
		req.setMMStatus(Integer.parseInt(MMContentXml.text(root, "MMStatus").trim()));
		req.setStatusText(MMContentXml.text(root, "StatusText"));
		return req;
	}
}
