/*
 * Holds the MM7 connection settings for one gateway instance, most of them loaded from a parsed
 * gateway configuration whose entity must be a SmgpMMSEntity. Callers inject the parser, the
 * Constants object and the MmsSenderClient, set the gateway id and optional node id, then call
 * init; reload reruns the same load. The private loader finds the entity by a computed key and
 * copies operator credentials plus extend-data values covering customer, charging, business,
 * product, session, capacity and order version. It hands the SP password to Constants as its key
 * and finally sets the client's default URI to the WSDL address. The path, URL and individual-type
 * fields change only through setters.
 */
package com.altaza.mmsgateway;

import com.altaza.gateway.parse.IGatewayXmlParser;
import com.altaza.gateway.xmlentity.OperatorConfig;
import com.altaza.gateway.xmlentity.SmgpMMSEntity;
import com.standardsm.telcom.ws.Constants;
import com.standardsm.telcom.ws.client.MmsSenderClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 网关mm7连接配置
 */
public class SmgpMmsgConstants extends MmsgConstants{

	/**
	 * Class-wide logger, used only to report load failures.
	 */
	private static final Logger log = LoggerFactory
			.getLogger(SmgpMmsgConstants.class);

	/**
	 * Per-gateway logger named "gw" plus the id, so gateway 12 gives "gw12"; it is built in
	 * setGatewayId and stays null until that runs or setLogger replaces it.
	 */
	public Logger logger;

	public static final int INDIVIDUAL_TYPE_OLD = 1;
	public static final int INDIVIDUAL_TYPE_NEW = 2;
	/** 网关日志文件前缀 **/
	public static final String LOGGER_GATEWAY = "gateway";

	private String vaspId;// 平台ID
	private String vasId;// 平台业务代码
	private int gatewayId;// 网关ID
	private int operatorId;// 运营商ID
	private String mm7ConfigPath;// mm7配置文件路径
	private String connConfigPath;// 连接池配置文件路径

	private int indvidualType;

	private String WsdlAddress;// 彩信Wsdl地址
	//集团标识
	private String SIID;
	private String CustID;	//客户流水号
	private String UserID;	//用户 ID，代表是哪一个业务SP	
	private String ChargePartyType;	//计费主体ID，10-手机；20-业务代码；30-集团；99-其他
	private String BizID;	//业务类型编码，等价原来业务代码
	private String ProductID;	//彩信具体的产品类型
	private String SessionToken;	//设置访问 session的 key，采用 Base64加密方式
	private String CapacityID;	//企业彩信能力标识
	private String OrderVersion;	//彩信订购版本号

	
	/**
	 * When left at zero the entity key is just gatewayId; any other value makes loadConfg prefix
	 * it.
	 */
	private int nodeGatewayID = 0;

	private String mmscUrl;// mmsc地址
	private String mmscIP;// Mmsc ip

	private MmsSenderClient client;
	private IGatewayXmlParser gatewayConfig;
	
	private Constants constants;

	public Constants getConstants() {
		return constants;
	}

	public void setConstants(Constants constants) {
		this.constants = constants;
	}

	/**
	 * @return the nodeGatewayID
	 */
	public int getNodeGatewayID() {
		return nodeGatewayID;
	}

	/**
	 * @param nodeGatewayID
	 *            the nodeGatewayID to set
	 */
	public void setNodeGatewayID(int nodeGatewayID) {
		this.nodeGatewayID = nodeGatewayID;
	}

	public void setClient(MmsSenderClient client) {
		this.client = client;
	}

	/**
	 * Swallows every exception from loading after logging its message, so a missing parser,
	 * constants or client shows up only in the log. Fields assigned before the failure keep their
	 * new values, while the rest keep their old ones.
	 */
	public void init() {
		try {
			loadConfg();
		} catch (Exception e) {
			if (log.isErrorEnabled())
				log.error("【" + gatewayId + "】网关配置解析失败:" + e.getMessage());
		}
	}

	private void loadConfg() {

		SmgpMMSEntity entity = null;
		String id = "";
		// The key is the node id followed by the gateway id padded to two digits: node 2 with
		// gateway 4 gives "204", and with gateway 15 gives "215". parseInt then turns it into the
		// int passed to getEntity.
		if (getNodeGatewayID() != 0) {
			if (gatewayId < 10) {
				id = String.valueOf(getNodeGatewayID()) + "0"
						+ String.valueOf(gatewayId);
			} else {
				id = String.valueOf(getNodeGatewayID())
						+ String.valueOf(gatewayId);
			}
			// Throws ClassCastException if the configured entity for this key is of another type;
			// init or reload catch and log it.
			entity = (SmgpMMSEntity) gatewayConfig.getEntity(Integer
					.parseInt(id));
		} else {
			entity = (SmgpMMSEntity) gatewayConfig.getEntity(gatewayId);
		}

		SmgpMMSEntity.SmgpMMSExtendData extendData = (SmgpMMSEntity.SmgpMMSExtendData) entity
				.getExtendData();
		OperatorConfig operatorConfig = entity.getOperatorConfig();

		operatorId = operatorConfig.getOperatorId();
		vaspId = operatorConfig.getSpID();
		vasId = operatorConfig.getSpNumber();
		UserID = operatorConfig.getSpUserName();
		PassWord = operatorConfig.getSpPassWord();
		// Constants must be injected before init, since its key is set from the SP password on
		// every load.
		constants.setKey(operatorConfig.getSpPassWord());
		
		
		
		// Read first among the extend fields but applied to the client only at the end of the
		// method.
		WsdlAddress=extendData.getWsdlAddress();
		SIID=extendData.getSIID();
		CustID=extendData.getCustID();	//客户流水号
		ChargePartyType=extendData.getChargePartyType();	//计费主体ID，10-手机；20-业务代码；30-集团；99-其他
		BizID	=extendData.getBizID();//业务类型编码，等价原来业务代码
		ProductID=extendData.getProductID();//彩信具体的产品类型
		SessionToken=extendData.getSessionToken();//设置访问 session的 key，采用 Base64加密方式
		CapacityID=extendData.getCapacityID();//企业彩信能力标识
		OrderVersion=extendData.getOrderVersion();//彩信订购版本号
		// Combined as host, colon, port from the operator config.
		mmscIP = operatorConfig.getServerIP() + ":"
				+ operatorConfig.getServerPort();
		// This is the last step, so a failure earlier in the load leaves the client on its
		// previous default URI.
		client.setDefaultUri(WsdlAddress);
	}
	public IGatewayXmlParser getGatewayConfig() {
		return gatewayConfig;
	}

	public void setGatewayConfig(IGatewayXmlParser gatewayConfig) {
		this.gatewayConfig = gatewayConfig;
	}

	/**
	 * @return the vaspId
	 */
	public String getVaspId() {
		return vaspId;
	}

	/**
	 * @param vaspId
	 *            the vaspId to set
	 */
	public void setVaspId(String vaspId) {
		this.vaspId = vaspId;
	}

	/**
	 * @return the vasId
	 */
	public String getVasId() {
		return vasId;
	}

	/**
	 * @param vasId
	 *            the vasId to set
	 */
	public void setVasId(String vasId) {
		this.vasId = vasId;
	}

	/**
	 * @return the gatewayId
	 */
	public int getGatewayId() {
		return gatewayId;
	}

	/**
	 * @param gatewayId
	 *            the gatewayId to set
	 */
	public void setGatewayId(int gatewayId) {
		this.gatewayId = gatewayId;
		// Also updates the superclass copy and recreates the named logger on each call; set the id
		// before init, because loadConfg builds its lookup key from it.
		super.setGatewayId(gatewayId);
		logger = LoggerFactory.getLogger("gw" + String.valueOf(this.gatewayId));
	}

	/**
	 * @return the operatorId
	 */
	public int getOperatorId() {
		return operatorId;
	}

	/**
	 * @param operatorId
	 *            the operatorId to set
	 */
	public void setOperatorId(int operatorId) {
		this.operatorId = operatorId;
	}

	public int getIndvidualType() {
		return indvidualType;
	}

	public void setIndvidualType(int indvidualType) {
		this.indvidualType = indvidualType;
	}

	public Logger getLogger() {
		return logger;
	}

	public void setLogger(Logger logger) {
		this.logger = logger;
	}

	/**
	 * Reruns the full load and overwrites the loaded fields in place; error handling matches init.
	 */
	public void reload(){
		try {
			loadConfg();
		} catch (Exception e) {
			if (log.isErrorEnabled())
				log.error("【" + gatewayId + "】网关配置解析失败:" + e.getMessage());
		}
	}

	public String getWsdlAddress() {
		return WsdlAddress;
	}

	public void setWsdlAddress(String wsdlAddress) {
		WsdlAddress = wsdlAddress;
	}

	public String getSIID() {
		return SIID;
	}

	public void setSIID(String sIID) {
		SIID = sIID;
	}

	public String getCustID() {
		return CustID;
	}

	public void setCustID(String custID) {
		CustID = custID;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getChargePartyType() {
		return ChargePartyType;
	}

	public void setChargePartyType(String chargePartyType) {
		ChargePartyType = chargePartyType;
	}

	public String getBizID() {
		return BizID;
	}

	public void setBizID(String bizID) {
		BizID = bizID;
	}

	public String getProductID() {
		return ProductID;
	}

	public void setProductID(String productID) {
		ProductID = productID;
	}

	public String getSessionToken() {
		return SessionToken;
	}

	public void setSessionToken(String sessionToken) {
		SessionToken = sessionToken;
	}

	public String getCapacityID() {
		return CapacityID;
	}

	public void setCapacityID(String capacityID) {
		CapacityID = capacityID;
	}

	public String getOrderVersion() {
		return OrderVersion;
	}

	public void setOrderVersion(String orderVersion) {
		OrderVersion = orderVersion;
	}

	public String getPassWord() {
		return PassWord;
	}

	public void setPassWord(String passWord) {
		PassWord = passWord;
	}

	/**
	 * Filled by loadConfg from the operator's SP password along with the other credentials;
	 * declaring it after the methods has no effect on behaviour.
	 */
	private String PassWord;

	public String getMmscUrl() {
		return mmscUrl;
	}

	public void setMmscUrl(String mmscUrl) {
		this.mmscUrl = mmscUrl;
	}

	public String getMmscIP() {
		return mmscIP;
	}

	public void setMmscIP(String mmscIP) {
		this.mmscIP = mmscIP;
	}

	public String getMm7ConfigPath() {
		return mm7ConfigPath;
	}

	public void setMm7ConfigPath(String mm7ConfigPath) {
		this.mm7ConfigPath = mm7ConfigPath;
	}

	public String getConnConfigPath() {
		return connConfigPath;
	}

	public void setConnConfigPath(String connConfigPath) {
		this.connConfigPath = connConfigPath;
	}

	
	
	
}
