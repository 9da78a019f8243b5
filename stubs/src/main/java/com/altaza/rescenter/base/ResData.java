package com.altaza.rescenter.base;

import java.util.ArrayList;
import java.util.List;

import com.altaza.rescenter.Entity.FileRes;

/** 替身(stand-in)：代替平台的资源数据，持有资源文件列表（可修改）。 */
public class ResData {

	private final List<FileRes> resourceList = new ArrayList<FileRes>();

	public List<FileRes> getResourceList() {
		return resourceList;
	}
}
