package com.altaza.gateway.xmlentity;

/** 替身(stand-in)：代替平台的网关配置实体基类（运营商配置 + 扩展数据）。 */
public abstract class AbstractEntity {

	private OperatorConfig operatorConfig;

	// 扩展数据，各网关类型的 *ExtendData
	private Object extendData;

	public OperatorConfig getOperatorConfig() {
		return operatorConfig;
	}

	public void setOperatorConfig(OperatorConfig operatorConfig) {
		this.operatorConfig = operatorConfig;
	}

	public Object getExtendData() {
		return extendData;
	}

	public void setExtendData(Object extendData) {
		this.extendData = extendData;
	}
}
