package com.altaza.rescenter;

import com.altaza.rescenter.base.IResEntity;

/** 替身(stand-in)：代替平台的公共资源中心接口，按资源id取彩信资源。 */
public interface ICommonResourceCenter {

	/** 取彩信资源，资源不存在时抛出异常 */
	IResEntity getMms(String resourceId) throws Exception;
}
