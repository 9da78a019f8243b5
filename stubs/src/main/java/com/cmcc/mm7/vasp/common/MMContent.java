package com.cmcc.mm7.vasp.common;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 替身(stand-in)：代替 MM7 库的彩信内容，一棵由各部分组成的树（类型、ID、位置、字节）。
 */
public class MMContent implements Serializable {

	private static final long serialVersionUID = 1L;

	private MMContentType contentType;
	private String contentID;
	private String contentLocation;
	private byte[] content;
	// 子内容（多部分时使用），调用方会直接 clear 和遍历
	private final List<MMContent> subContents = new ArrayList<MMContent>();

	public MMContent() {
	}

	/** 以字节建立一个单部分内容 */
	public static MMContent createFromBytes(byte[] bytes) {
		MMContent c = new MMContent();
		c.content = bytes;
		return c;
	}

	public void setContentType(MMContentType contentType) {
		this.contentType = contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = new MMContentType(contentType);
	}

	public MMContentType getContentType() {
		return contentType;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	public String getContentID() {
		return contentID;
	}

	public void setContentLocation(String contentLocation) {
		this.contentLocation = contentLocation;
	}

	public String getContentLocation() {
		return contentLocation;
	}

	public void addSubContent(MMContent sub) {
		subContents.add(sub);
	}

	public List<MMContent> getSubContents() {
		return subContents;
	}

	public byte[] getContent() {
		return content;
	}

	/** 按 UTF-8 解码的内容 */
	public String getContentAsString() {
		return new String(content, StandardCharsets.UTF_8);
	}

	@Override
	public String toString() {
		return "MMContent[type=" + contentType + ", id=" + contentID + ", location=" + contentLocation
				+ ", bytes=" + (content == null ? 0 : content.length) + ", parts=" + subContents.size() + "]";
	}
}
