package com.altaza.base.persist;

/** 替身(stand-in)：代替平台的 Submit 实体，只含本项目调用的成员及宿主构造提交所需的设置方法。 */
public class Submit extends AbstractEntity {
	private static final long serialVersionUID = 1L;

	private String title;
	private String rID;
	private String individual;
	private byte msgFmt;
	private String longCode;
	private String serviceCode;
	private String linkID;
	private int clientID;
	private int clientSeq;
	private int recvTime;
	private int overTime;
	private int sendTime;
	private byte sendCount;
	private byte pkNumber;
	private byte pkTotal;
	private String custom;

	public Submit() {
	}

	/** 复制另一个 Submit 的全部字段 */
	protected Submit(Submit s) {
		super(s);
		title = s.title;
		rID = s.rID;
		individual = s.individual;
		msgFmt = s.msgFmt;
		longCode = s.longCode;
		serviceCode = s.serviceCode;
		linkID = s.linkID;
		clientID = s.clientID;
		clientSeq = s.clientSeq;
		recvTime = s.recvTime;
		overTime = s.overTime;
		sendTime = s.sendTime;
		sendCount = s.sendCount;
		pkNumber = s.pkNumber;
		pkTotal = s.pkTotal;
		custom = s.custom;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** 彩信资源ID */
	public String getRID() {
		return rID;
	}

	public void setRID(String rID) {
		this.rID = rID;
	}

	/** 个性化内容(JSON) */
	public String getIndividual() {
		return individual;
	}

	public void setIndividual(String individual) {
		this.individual = individual;
	}

	public byte getMsgFmt() {
		return msgFmt;
	}

	public void setMsgFmt(byte msgFmt) {
		this.msgFmt = msgFmt;
	}

	public String getLongCode() {
		return longCode;
	}

	public void setLongCode(String longCode) {
		this.longCode = longCode;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public String getLinkID() {
		return linkID;
	}

	public void setLinkID(String linkID) {
		this.linkID = linkID;
	}

	public int getClientID() {
		return clientID;
	}

	public void setClientID(int clientID) {
		this.clientID = clientID;
	}

	public int getClientSeq() {
		return clientSeq;
	}

	public void setClientSeq(int clientSeq) {
		this.clientSeq = clientSeq;
	}

	/** 接收时间(秒) */
	public int getRecvTime() {
		return recvTime;
	}

	public void setRecvTime(int recvTime) {
		this.recvTime = recvTime;
	}

	/** 超时时间(秒) */
	public int getOverTime() {
		return overTime;
	}

	public void setOverTime(int overTime) {
		this.overTime = overTime;
	}

	public void setSendTime(int sendTime) {
		this.sendTime = sendTime;
	}

	public byte getSendCount() {
		return sendCount;
	}

	public void setSendCount(byte sendCount) {
		this.sendCount = sendCount;
	}

	public byte getPkNumber() {
		return pkNumber;
	}

	public byte getPkTotal() {
		return pkTotal;
	}

	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}
}
