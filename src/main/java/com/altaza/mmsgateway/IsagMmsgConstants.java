/*
 * Holds the MM7 connection settings for one gateway instance and fills most of them from a parsed
 * gateway configuration. A caller injects the parser, the Constants object and the
 * MmsSenderClient, sets the gateway id and optionally a node id, then calls init; reload repeats
 * the same load later. The private loader looks up one entity by a computed key and copies
 * operator and extend-data fields into this object. It also passes the SP password to Constants as
 * its key and points the client at the WSDL address. Fields the loader does not touch change only
 * through their setters.
 */
package com.altaza.mmsgateway;

import com.altaza.gateway.parse.IGatewayXmlParser;
import com.altaza.gateway.xmlentity.IsagMMSEntity;
import com.altaza.gateway.xmlentity.OperatorConfig;
import com.standardsm.telcom.ws.Constants;
import com.standardsm.telcom.ws.client.MmsSenderClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 网关mm7连接配置
 */
public class IsagMmsgConstants extends MmsgConstants{

	/**
	 * Class-wide logger, used only to report load failures; per-gateway messages go through the
	 * logger field instead.
	 */
	private static final Logger log = LoggerFactory
			.getLogger(IsagMmsgConstants.class);

	/**
	 * Per-gateway logger created by setGatewayId under the name "gw" followed by the id, so
	 * gateway 7 gives "gw7"; it is null until that setter or setLogger runs.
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
	private String wsdlAddress;// 彩信Wsdl地址

	private String SIID;// 集团客户ID
	private String moUrl;//彩信回调地址
	private String UserID;// 网关用户ID
	private String PassWord;// 网关用户密码
	private String ProductID;
	private String senderAddress;// 彩信集团号码ID
	private String serviceid;
	//实例号
	private String srcNumber;
	private int indvidualType;

	/**
	 * Zero means no node prefix, so loadConfg looks the entity up by gatewayId alone.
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
	 * Any exception from loading is caught and only its message is logged, including a
	 * NullPointerException when the parser, constants or client were not injected, so the caller
	 * is never told the load failed. Fields assigned before the failing step keep their new
	 * values.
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

		IsagMMSEntity entity = null;
		String id = "";
		// With a node id, the key is the node id followed by a two-digit gateway id: node 3 with
		// gateway 5 gives "305", and node 3 with gateway 12 gives "312". Gateway ids of 100 or
		// more are appended unpadded.
		if (getNodeGatewayID() != 0) {
			if (gatewayId < 10) {
				id = String.valueOf(getNodeGatewayID()) + "0"
						+ String.valueOf(gatewayId);
			} else {
				id = String.valueOf(getNodeGatewayID())
						+ String.valueOf(gatewayId);
			}
			// The cast requires the parser to return an IsagMMSEntity for this key; any other
			// entity type throws ClassCastException, which init or reload then logs.
			entity = (IsagMMSEntity) gatewayConfig.getEntity(Integer
					.parseInt(id));
		} else {
			entity = (IsagMMSEntity) gatewayConfig.getEntity(gatewayId);
		}

		IsagMMSEntity.IsagMMSExtendData extendData = (IsagMMSEntity.IsagMMSExtendData) entity
				.getExtendData();
		OperatorConfig operatorConfig = entity.getOperatorConfig();

		operatorId = operatorConfig.getOperatorId();
		vaspId = operatorConfig.getSpID();
		vasId = operatorConfig.getSpNumber();
		UserID = operatorConfig.getSpUserName();
		PassWord = operatorConfig.getSpPassWord();
		// The SP password is also handed to the shared Constants as its key, so constants must be
		// set before init.
		constants.setKey(operatorConfig.getSpPassWord());
		senderAddress = extendData.getSenderAddress();
		SIID = extendData.getSIID();
		moUrl=extendData.getMoUrl();
		wsdlAddress=extendData.getWsdlAddress();
		ProductID=extendData.getProductID();
		// Stored as host, colon, port, taken from the operator config.
		mmscIP = operatorConfig.getServerIP() + ":"
				+ operatorConfig.getServerPort();
		// Done last, so if an earlier step throws, the client keeps its previous default URI.
		client.setDefaultUri(wsdlAddress);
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
		// Keeps the superclass copy in step with the local one and rebuilds the per-gateway logger
		// on every change; call it before init so the lookup key and the error log use the right
		// id.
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
	 * Same load and error handling as init; it re-reads the entity and overwrites the loaded
	 * fields in place.
	 */
	public void reload(){
		try {
			loadConfg();
		} catch (Exception e) {
			if (log.isErrorEnabled())
				log.error("【" + gatewayId + "】网关配置解析失败:" + e.getMessage());
		}
	}

	public String getSIID() {
		return SIID;
	}

	public void setSIID(String sIID) {
		SIID = sIID;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getProductID() {
		return ProductID;
	}

	public void setProductID(String productID) {
		ProductID = productID;
	}

	public String getPassWord() {
		return PassWord;
	}

	public void setPassWord(String passWord) {
		PassWord = passWord;
	}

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

	public String getMoUrl() {
		return moUrl;
	}

	public void setMoUrl(String moUrl) {
		this.moUrl = moUrl;
	}

	public String getSenderAddress() {
		return senderAddress;
	}

	public void setSenderAddress(String senderAddress) {
		this.senderAddress = senderAddress;
	}

	public String getServiceid() {
		return serviceid;
	}

	public void setServiceid(String serviceid) {
		this.serviceid = serviceid;
	}

	public String getSrcNumber() {
		return srcNumber;
	}

	public void setSrcNumber(String srcNumber) {
		this.srcNumber = srcNumber;
	}

	public String getWsdlAddress() {
		return wsdlAddress;
	}

	public void setWsdlAddress(String wsdlAddress) {
		this.wsdlAddress = wsdlAddress;
	}


}
