package com.standardsm.telcom.soapreve;

import com.altaza.framework.util.GlobleStaticHandler;
import com.cmcc.mm7.vasp.common.MMContent;
import com.cmcc.mm7.vasp.common.MMContentXml;
import com.standardsm.telcom.bean.BaseReturnRequ;
import com.standardsm.telcom.bean.ParamItem;
import com.standardsm.telcom.bean.ReturnRequ;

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

/**
 * 替身(stand-in)：SOAP 风格(ISAG/SMGP)的状态报告与上行接收 servlet。
 * 解析 POST 上来的 ReportReq / DeliverReq XML，交给 init-param rpt_beanname / dliver_beanname 指定的 bean。
 */
public class SoapReceiveServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = LoggerFactory.getLogger(SoapReceiveServlet.class);

	private IDealRpt dealRpt;
	private IDealDliver dealDliver;

	@Override
	public void init() throws ServletException {
		dealRpt = (IDealRpt) GlobleStaticHandler.ctx.getBean(getInitParameter("rpt_beanname"));
		dealDliver = (IDealDliver) GlobleStaticHandler.ctx.getBean(getInitParameter("dliver_beanname"));
		logger.info("SoapReceiveServlet init ok: rpt={}, dliver={}", dealRpt, dealDliver);
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		Element root;
		try {
			root = MMContentXml.parse(req.getInputStream()).getDocumentElement();
		} catch (IllegalArgumentException e) {
			logger.warn("无法解析的请求: {}", e.getMessage());
			resp.sendError(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
			return;
		}
		String rspName;
		if ("ReportReq".equals(root.getTagName())) {
			BaseReturnRequ rpt = new BaseReturnRequ();
			rpt.setStreamingNo(MMContentXml.text(root, "StreamingNo"));
			rpt.setParamItems(readParamItems(root));
			logger.info("收到状态报告: {}", rpt);
			dealRpt.dealRpt(rpt);
			rspName = "ReportRsp";
		} else if ("DeliverReq".equals(root.getTagName())) {
			ReturnRequ mo = new ReturnRequ();
			mo.setStreamingNo(MMContentXml.text(root, "StreamingNo"));
			mo.setSIID(MMContentXml.text(root, "SIID"));
			mo.setSendAddress(MMContentXml.text(root, "SendAddress"));
			mo.setDestNumber(MMContentXml.text(root, "DestNumber"));
			mo.setSubject(MMContentXml.text(root, "Subject"));
			List<Element> c = MMContentXml.children(root, "Content");
			MMContent content = c.isEmpty() ? null : MMContentXml.readContent(c.get(0));
			logger.info("收到上行彩信: {}", mo);
			dealDliver.dealDliver(mo, content);
			rspName = "DeliverRsp";
		} else {
			logger.warn("未知请求: {}", root.getTagName());
			resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "unknown request " + root.getTagName());
			return;
		}
		Document rsp = MMContentXml.newDocument(rspName);
		MMContentXml.add(rsp.getDocumentElement(), "ResultCode", "0");
		resp.setContentType("text/xml;charset=UTF-8");
		resp.getOutputStream().write(MMContentXml.toBytes(rsp));
	}

	/** 读取所有 ParamItem 子元素(id、name 属性，文本为值) */
	private static List<ParamItem> readParamItems(Element root) {
		List<ParamItem> items = new ArrayList<ParamItem>();
		for (Element e : MMContentXml.children(root, "ParamItem")) {
			items.add(new ParamItem(e.getAttribute("id"), e.getAttribute("name"), e.getTextContent()));
		}
		return items;
	}

}
