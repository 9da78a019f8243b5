package com.standardsm.telcom.soapsend;

import com.cmcc.mm7.vasp.common.MMContent;
import com.cmcc.mm7.vasp.common.MMContentXml;
import com.standardsm.telcom.bean.MmsMt;
import com.standardsm.telcom.bean.MmsResp;
import com.standardsm.telcom.bean.ParamItem;
import com.standardsm.telcom.ws.client.MmsSenderClient;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 替身(stand-in)：SOAP 彩信下行发送实现，把 MmsMt 和内容写成 SendMmsReq XML 并 POST 到 client 的 defaultUri。
 */
public class SoapSender implements ISoapSender {

	private static final Logger logger = LoggerFactory.getLogger(SoapSender.class);

	private MmsSenderClient client;

	@Override
	public MmsResp sendMms(MmsMt mt, MMContent content) throws Exception {
		Document req = MMContentXml.newDocument("SendMmsReq");
		Element root = req.getDocumentElement();
		// 每个非空 String 属性一个子元素，元素名为首字母大写的属性名
		for (PropertyDescriptor pd : Introspector.getBeanInfo(mt.getClass(), Object.class).getPropertyDescriptors()) {
			if (pd.getPropertyType() == String.class && pd.getReadMethod() != null) {
				Object v = pd.getReadMethod().invoke(mt);
				if (v != null) {
					MMContentXml.add(root, StringUtils.capitalize(pd.getName()), (String) v);
				}
			}
		}
		if (mt.getParamItems() != null) {
			for (ParamItem item : mt.getParamItems()) {
				Element e = MMContentXml.add(root, "ParamItem", item.getParamValue());
				e.setAttribute("id", item.getParamID());
				e.setAttribute("name", item.getParamName());
			}
		}
		if (content != null) {
			MMContentXml.appendContent(root, content);
		}
		Document reply = MMContentXml.post(client.getDefaultUri(), req);
		MmsResp resp = new MmsResp();
		resp.setResultCode(MMContentXml.text(reply.getDocumentElement(), "ResultCode"));
		logger.info("sendMms streamingNo={} -> {}", mt.getStreamingNo(), resp);
		return resp;
	}

	public MmsSenderClient getClient() {
		return client;
	}

	public void setClient(MmsSenderClient client) {
		this.client = client;
	}
}
