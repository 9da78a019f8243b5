package com.altaza.gateway.parse;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.altaza.gateway.xmlentity.AbstractEntity;
import com.altaza.gateway.xmlentity.IsagMMSEntity;
import com.altaza.gateway.xmlentity.Mm7Entity;
import com.altaza.gateway.xmlentity.OperatorConfig;
import com.altaza.gateway.xmlentity.SmgpMMSEntity;

/**
 * 替身(stand-in)：代替平台的网关配置解析器。
 * 每次调用都重新读取网关列表文件（configFile，相对工作目录），格式：
 * &lt;gateways&gt;&lt;gateway id="1" type="mm7|isag|smgp"&gt;&lt;operator .../&gt;&lt;extend .../&gt;&lt;/gateway&gt;&lt;/gateways&gt;
 */
public class GatewayXmlParser implements IGatewayXmlParser {

	private static final Logger logger = LoggerFactory.getLogger(GatewayXmlParser.class);

	// 网关列表文件路径
	private String configFile;

	@Override
	public AbstractEntity getEntity(int id) {
		Document doc;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(configFile));
		} catch (Exception e) {
			throw new IllegalStateException("读取网关配置文件失败：" + configFile, e);
		}
		NodeList gateways = doc.getDocumentElement().getElementsByTagName("gateway");
		for (int i = 0; i < gateways.getLength(); i++) {
			Element gw = (Element) gateways.item(i);
			if (String.valueOf(id).equals(gw.getAttribute("id"))) {
				AbstractEntity entity = buildEntity(gw);
				logger.debug("读取网关配置：id={}, type={}", id, gw.getAttribute("type"));
				return entity;
			}
		}
		logger.warn("网关配置不存在：id={}, file={}", id, configFile);
		return null;
	}

	// 按type构造实体
	private AbstractEntity buildEntity(Element gw) {
		Element ext = child(gw, "extend");
		AbstractEntity entity;
		String type = gw.getAttribute("type");
		switch (type) {
		case "mm7": {
			Mm7Entity.Mm7ExtendData d = new Mm7Entity.Mm7ExtendData();
			d.setMmscID(Integer.parseInt(ext.getAttribute("mmscID")));
			d.setMmscURL(ext.getAttribute("mmscURL"));
			entity = new Mm7Entity();
			entity.setExtendData(d);
			break;
		}
		case "isag": {
			IsagMMSEntity.IsagMMSExtendData d = new IsagMMSEntity.IsagMMSExtendData();
			d.setSenderAddress(ext.getAttribute("senderAddress"));
			d.setSIID(ext.getAttribute("SIID"));
			d.setMoUrl(ext.getAttribute("moUrl"));
			d.setWsdlAddress(ext.getAttribute("wsdlAddress"));
			d.setProductID(ext.getAttribute("productID"));
			entity = new IsagMMSEntity();
			entity.setExtendData(d);
			break;
		}
		case "smgp": {
			SmgpMMSEntity.SmgpMMSExtendData d = new SmgpMMSEntity.SmgpMMSExtendData();
			d.setWsdlAddress(ext.getAttribute("wsdlAddress"));
			d.setSIID(ext.getAttribute("SIID"));
			d.setCustID(ext.getAttribute("custID"));
			d.setChargePartyType(ext.getAttribute("chargePartyType"));
			d.setBizID(ext.getAttribute("bizID"));
			d.setProductID(ext.getAttribute("productID"));
			d.setSessionToken(ext.getAttribute("sessionToken"));
			d.setCapacityID(ext.getAttribute("capacityID"));
			d.setOrderVersion(ext.getAttribute("orderVersion"));
			entity = new SmgpMMSEntity();
			entity.setExtendData(d);
			break;
		}
		default:
			throw new IllegalStateException("未知的网关类型：" + type);
		}

		Element op = child(gw, "operator");
		OperatorConfig oc = new OperatorConfig();
		oc.setOperatorId(Integer.parseInt(op.getAttribute("operatorId")));
		oc.setServerIP(op.getAttribute("serverIP"));
		oc.setServerPort(Integer.parseInt(op.getAttribute("serverPort")));
		oc.setSpID(op.getAttribute("spID"));
		oc.setSpNumber(op.getAttribute("spNumber"));
		oc.setSpUserName(op.getAttribute("spUserName"));
		oc.setSpPassWord(op.getAttribute("spPassWord"));
		oc.setSpeeder(Integer.parseInt(op.getAttribute("speeder")));
		entity.setOperatorConfig(oc);
		return entity;
	}

	private static Element child(Element parent, String name) {
		return (Element) parent.getElementsByTagName(name).item(0);
	}

	public String getConfigFile() {
		return configFile;
	}

	public void setConfigFile(String configFile) {
		this.configFile = configFile;
	}
}
