package com.altaza.rescenter.Entity;

/** 替身(stand-in)：代替平台的资源文件实体（文件名 + 内容）。 */
public class FileRes {

	private final String name;
	private final byte[] content;

	public FileRes(String name, byte[] content) {
		this.name = name;
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public byte[] getContent() {
		return content;
	}
}
