package com.altaza.base.persist;

import com.altaza.base.IEntity;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/** 替身(stand-in)：代替平台的实体基类，存放各实体共有的字段。 */
public abstract class AbstractEntity implements IEntity, Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	private long sid;
	/** 状态标志位，由 CoreVisitor 按位或 */
	int flag;
	int splitCount;
	private short proc;
	private String msgID;
	/** 号码列表 */
	String[] mobile = new String[0];
	private int sysSeq;
	private String cont;

	protected AbstractEntity() {
	}

	/** 复制另一个实体的共有字段（号码数组也复制） */
	protected AbstractEntity(AbstractEntity e) {
		sid = e.sid;
		flag = e.flag;
		splitCount = e.splitCount;
		proc = e.proc;
		msgID = e.msgID;
		mobile = e.mobile.clone();
		sysSeq = e.sysSeq;
		cont = e.cont;
	}

	@Override
	public long sid() {
		return sid;
	}

	@Override
	public void sid(long sid) {
		this.sid = sid;
	}

	public int getFlag() {
		return flag;
	}

	public int getSplitCount() {
		return splitCount;
	}

	/** 处理模块ID */
	public short proc() {
		return proc;
	}

	public void proc(short proc) {
		this.proc = proc;
	}

	public String getMsgID() {
		return msgID;
	}

	public void setMsgID(String msgID) {
		this.msgID = msgID;
	}

	public String[] getMobile() {
		return mobile;
	}

	public void setMobile(String[] mobile) {
		this.mobile = mobile;
	}

	/** 设置单个号码 */
	public void setMobile(String mobile) {
		this.mobile = new String[] { mobile };
	}

	/** 全部号码，以逗号分隔 */
	public String getMobileAll() {
		return String.join(",", mobile);
	}

	public int getMobileCount() {
		return mobile.length;
	}

	public int getSysSeq() {
		return sysSeq;
	}

	public void setSysSeq(int sysSeq) {
		this.sysSeq = sysSeq;
	}

	public String getCont() {
		return cont;
	}

	public void setCont(String cont) {
		this.cont = cont;
	}

	/** 形如 Type[field=..,...] */
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}
}
