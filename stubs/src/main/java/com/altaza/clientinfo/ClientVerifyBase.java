package com.altaza.clientinfo;

/** 替身(stand-in)：代替平台的客户端校验信息，只含本项目调用的成员。 */
public class ClientVerifyBase {

	private final int clientId;
	private final short moduleId;

	public ClientVerifyBase(int clientId, short moduleId) {
		this.clientId = clientId;
		this.moduleId = moduleId;
	}

	public int getClientId() {
		return clientId;
	}

	/** 处理该客户端消息的模块ID */
	public short getModuleId() {
		return moduleId;
	}
}
