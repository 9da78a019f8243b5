package com.altaza.gateway.xmlentity;

/** 替身(stand-in)：代替平台的SMGP彩信网关配置实体。 */
public class SmgpMMSEntity extends AbstractEntity {

	/** SMGP扩展数据 */
	public static class SmgpMMSExtendData {

		private String wsdlAddress;
		private String SIID;
		private String custID;
		private String chargePartyType;
		private String bizID;
		private String productID;
		private String sessionToken;
		private String capacityID;
		private String orderVersion;

		public String getWsdlAddress() {
			return wsdlAddress;
		}

		public void setWsdlAddress(String wsdlAddress) {
			this.wsdlAddress = wsdlAddress;
		}

		public String getSIID() {
			return SIID;
		}

		public void setSIID(String sIID) {
			SIID = sIID;
		}

		public String getCustID() {
			return custID;
		}

		public void setCustID(String custID) {
			this.custID = custID;
		}

		public String getChargePartyType() {
			return chargePartyType;
		}

		public void setChargePartyType(String chargePartyType) {
			this.chargePartyType = chargePartyType;
		}

		public String getBizID() {
			return bizID;
		}

		public void setBizID(String bizID) {
			this.bizID = bizID;
		}

		public String getProductID() {
			return productID;
		}

		public void setProductID(String productID) {
			this.productID = productID;
		}

		public String getSessionToken() {
			return sessionToken;
		}

		public void setSessionToken(String sessionToken) {
			this.sessionToken = sessionToken;
		}

		public String getCapacityID() {
			return capacityID;
		}

		public void setCapacityID(String capacityID) {
			this.capacityID = capacityID;
		}

		public String getOrderVersion() {
			return orderVersion;
		}

		public void setOrderVersion(String orderVersion) {
			this.orderVersion = orderVersion;
		}
	}
}
