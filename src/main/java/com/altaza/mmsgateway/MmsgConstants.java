package com.altaza.mmsgateway;

import com.altaza.gateway.parse.IGatewayXmlParser;
import com.altaza.gateway.xmlentity.Mm7Entity;
import com.altaza.gateway.xmlentity.OperatorConfig;
import com.altaza.mmsgateway.init.IConfigReload;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 网关mm7连接配置
 */
public class MmsgConstants  implements IConfigReload{

	private static final Logger log = LoggerFactory
			.getLogger(MmsgConstants.class);

	public Logger logger;

	public static final int INDIVIDUAL_TYPE_OLD = 1;
	public static final int INDIVIDUAL_TYPE_NEW = 2;
	/** 网关日志文件前缀 **/
	public static final String LOGGER_GATEWAY = "gateway";

	private String vaspId;// 平台ID
	private String vasId;// 平台业务代码
	private String mm7ConfigPath;// mm7配置文件路径
	private String connConfigPath;// 连接池配置文件路径

	private int gatewayId;// 网关ID
	private int operatorId;// 运营商ID

	private int indvidualType;

	private int nodeGatewayID = 0;

	private String mmscUrl;// mmsc地址
	
	private String mmscId;// mmsc ID
	
		
	private String mmscIP;// Mmsc ip
	
	private String userName;
	
	private String password;
	

	private IGatewayXmlParser gatewayConfig;
	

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

	public void init() {
		try {
			loadConfg();
		} catch (Exception e) {
			if (log.isErrorEnabled())
				log.error("【" + gatewayId + "】网关配置解析失败:" + e.getMessage());
		}
	}

	private void loadConfg() {

		Mm7Entity entity = null;
		String id = "";
		if (getNodeGatewayID() != 0) {
			if (gatewayId < 10) {
				id = String.valueOf(getNodeGatewayID()) + "0"
						+ String.valueOf(gatewayId);
			} else {
				id = String.valueOf(getNodeGatewayID())
						+ String.valueOf(gatewayId);
			}

			entity = (Mm7Entity) gatewayConfig.getEntity(Integer
					.parseInt(id));
		} else {
			entity = (Mm7Entity) gatewayConfig.getEntity(gatewayId);
		}

		Mm7Entity.Mm7ExtendData extendData = (Mm7Entity.Mm7ExtendData) entity.getExtendData();

		OperatorConfig operatorConfig = entity.getOperatorConfig();

		operatorId = operatorConfig.getOperatorId();
		vaspId = operatorConfig.getSpID();
		vasId = operatorConfig.getSpNumber();
		userName = operatorConfig.getSpUserName();
		password=operatorConfig.getSpPassWord();
		
		mmscId=String.valueOf(extendData.getMmscID());
		mmscUrl=extendData.getMmscURL();
		mmscIP = operatorConfig.getServerIP() + ":"
				+ operatorConfig.getServerPort();
	}
	public IGatewayXmlParser getGatewayConfig() {
		return gatewayConfig;
	}

	public void setGatewayConfig(IGatewayXmlParser gatewayConfig) {
		this.gatewayConfig = gatewayConfig;
	}

	public String getMmscUrl() {
		return mmscUrl;
	}

	public void setMmscUrl(String mmscUrl) {
		this.mmscUrl = mmscUrl;
	}

	/**
	 * @return the mmscId
	 */
	public String getMmscId() {
		return mmscId;
	}

	/**
	 * @param mmscId the mmscId to set
	 */
	public void setMmscId(String mmscId) {
		this.mmscId = mmscId;
	}

	/**
	 * @return the mmscIP
	 */
	public String getMmscIP() {
		return mmscIP;
	}

	/**
	 * @param mmscIP the mmscIP to set
	 */
	public void setMmscIP(String mmscIP) {
		this.mmscIP = mmscIP;
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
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
	 * @return the mm7ConfigPath
	 */
	public String getMm7ConfigPath() {
		return mm7ConfigPath;
	}

	/**
	 * @param mm7ConfigPath
	 *            the mm7ConfigPath to set
	 */
	public void setMm7ConfigPath(String mm7ConfigPath) {
		this.mm7ConfigPath = mm7ConfigPath;
	}

	/**
	 * @return the connConfigPath
	 */
	public String getConnConfigPath() {
		return connConfigPath;
	}

	/**
	 * @param connConfigPath
	 *            the connConfigPath to set
	 */
	public void setConnConfigPath(String connConfigPath) {
		this.connConfigPath = connConfigPath;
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


	public void reload(){
		try {
			loadConfg();
		} catch (Exception e) {
			if (log.isErrorEnabled())
				log.error("【" + gatewayId + "】网关配置解析失败:" + e.getMessage());
		}
	}
}
