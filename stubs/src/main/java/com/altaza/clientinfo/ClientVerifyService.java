package com.altaza.clientinfo;

import java.util.HashMap;
import java.util.Map;

/** 替身(stand-in)：代替平台的客户端校验服务，按平台 Spring 文件里的映射(客户端ID → 模块ID)查询。 */
public class ClientVerifyService implements IClientVerifyService {

	private Map<Integer, Short> moduleIds = new HashMap<Integer, Short>();

	@Override
	public ClientVerifyBase getVerify(int clientId) {
		Short moduleId = moduleIds.get(clientId);
		return moduleId == null ? null : new ClientVerifyBase(clientId, moduleId);
	}

	public void setModuleIds(Map<Integer, Short> moduleIds) {
		this.moduleIds = moduleIds;
	}
}
