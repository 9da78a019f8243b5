package com.altaza.gateway.xmlentity;

/** 替身(stand-in)：代替平台的MM7网关配置实体。 */
public class Mm7Entity extends AbstractEntity {

	/** MM7扩展数据：MMSC编号与地址路径 */
	public static class Mm7ExtendData {

		private int mmscID;
		private String mmscURL;

		public int getMmscID() {
			return mmscID;
		}

		public void setMmscID(int mmscID) {
			this.mmscID = mmscID;
		}

		public String getMmscURL() {
			return mmscURL;
		}

		public void setMmscURL(String mmscURL) {
			this.mmscURL = mmscURL;
		}
	}
}
