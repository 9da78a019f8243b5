package com.altaza.gateway.parse;

import com.altaza.gateway.xmlentity.AbstractEntity;

/** 替身(stand-in)：代替平台的网关配置解析接口，按网关id取网关配置。 */
public interface IGatewayXmlParser {

	/** 取网关配置，id不存在时返回null */
	AbstractEntity getEntity(int id);
}
