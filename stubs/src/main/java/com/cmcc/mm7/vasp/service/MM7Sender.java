package com.cmcc.mm7.vasp.service;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.cmcc.mm7.vasp.common.MMContentXml;
import com.cmcc.mm7.vasp.conf.MM7Config;
import com.cmcc.mm7.vasp.message.MM7RSRes;
import com.cmcc.mm7.vasp.message.MM7SubmitReq;
import com.cmcc.mm7.vasp.message.MM7SubmitRes;

/**
 * 替身(stand-in)：代替 MM7 库的发送器，把 SubmitReq 以 XML POST 到 http://&lt;MMSCIP&gt;&lt;MMSCURL&gt; 并解析应答。
 */
public class MM7Sender {

	private static final Logger logger = LoggerFactory.getLogger(MM7Sender.class);

	private final MM7Config config;

	public MM7Sender(MM7Config config) {
		this.config = config;
	}

	/** 发送提交请求：SubmitRsp 得 MM7SubmitRes，RSErrorRsp 得 MM7RSRes */
	public MM7RSRes send(MM7SubmitReq req) throws Exception {
		String url = "http://" + config.getMMSCIP().get(0) + config.getMMSCURL();
		Document reply = MMContentXml.post(url, toDocument(req));
		Element root = reply.getDocumentElement();
		MM7RSRes res;
		if ("SubmitRsp".equals(root.getNodeName())) {
			MM7SubmitRes submitRes = new MM7SubmitRes();
			submitRes.setMessageID(MMContentXml.text(root, "MessageID"));
			res = submitRes;
		} else if ("RSErrorRsp".equals(root.getNodeName())) {
			res = new MM7RSRes();
		} else {
			throw new IOException("MMSC 应答根元素未知: " + root.getNodeName());
		}
		res.setTransactionID(MMContentXml.text(root, "TransactionID"));
		res.setStatusCode(Integer.parseInt(MMContentXml.text(root, "StatusCode").trim()));
		res.setStatusText(MMContentXml.text(root, "StatusText"));
		logger.debug("MM7 提交 {} 应答 {}", url, res);
		return res;
	}

	/** 请求写成 SubmitReq 报文 */
	private static Document toDocument(MM7SubmitReq req) {
		Document d = MMContentXml.newDocument("SubmitReq");
		Element root = d.getDocumentElement();
		MMContentXml.add(root, "TransactionID", req.getTransactionID());
		MMContentXml.add(root, "VASPID", req.getVASPID());
		MMContentXml.add(root, "VASID", req.getVASID());
		MMContentXml.add(root, "ServiceCode", req.getServiceCode());
		MMContentXml.add(root, "SenderAddress", req.getSenderAddress());
		Element to = MMContentXml.add(root, "To", null);
		if (req.getTo() != null) {
			for (String number : req.getTo()) {
				MMContentXml.add(to, "Number", number);
			}
		}
		MMContentXml.add(root, "ChargedParty", String.valueOf(req.getChargedParty()));
		MMContentXml.add(root, "ChargedPartyID", req.getChargedPartyID());
		MMContentXml.add(root, "DeliveryReport", String.valueOf(req.isDeliveryReport()));
		MMContentXml.add(root, "Subject", req.getSubject());
		MMContentXml.add(root, "LinkedID", req.getLinkedID());
		if (req.getContent() != null) {
			MMContentXml.appendContent(root, req.getContent());
		}
		return d;
	}
}
