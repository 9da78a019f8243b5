package com.altaza.gateway.xmlentity;

/** 替身(stand-in)：代替平台的ISAG彩信网关配置实体。 */
public class IsagMMSEntity extends AbstractEntity {

	/** ISAG扩展数据 */
	public static class IsagMMSExtendData {

		private String senderAddress;
		private String SIID;
		private String moUrl;
		private String wsdlAddress;
		private String productID;

		public String getSenderAddress() {
			return senderAddress;
		}

		public void setSenderAddress(String senderAddress) {
			this.senderAddress = senderAddress;
		}

		public String getSIID() {
			return SIID;
		}

		public void setSIID(String sIID) {
			SIID = sIID;
		}

		public String getMoUrl() {
			return moUrl;
		}

		public void setMoUrl(String moUrl) {
			this.moUrl = moUrl;
		}

		public String getWsdlAddress() {
			return wsdlAddress;
		}

		public void setWsdlAddress(String wsdlAddress) {
			this.wsdlAddress = wsdlAddress;
		}

		public String getProductID() {
			return productID;
		}

		public void setProductID(String productID) {
			this.productID = productID;
		}
	}
}
