package com.altaza.clientinfo;

/** 替身(stand-in)：代替平台的客户端校验服务接口，只含本项目调用的成员。 */
public interface IClientVerifyService {

	/** 取客户端校验信息，未知客户端返回 null */
	ClientVerifyBase getVerify(int clientId);
}
