package com.altaza.base.persist;

/** 替身(stand-in)：代替平台的 Resp 实体（提交应答），复制 Submit 并记下其 sid。 */
public class Resp extends Submit {
	private static final long serialVersionUID = 1L;

	/** 对应 Submit 的 sid */
	private long submitSid;
	private int respStatus;
	private int respRecvTime;
	private byte reportType;

	/** 以新的 sid 复制 submit 的字段 */
	public Resp(long sid, Submit submit) {
		super(submit);
		sid(sid);
		submitSid = submit.sid();
	}

	public long getSubmitSid() {
		return submitSid;
	}

	public int getRespStatus() {
		return respStatus;
	}

	public void setRespStatus(int respStatus) {
		this.respStatus = respStatus;
	}

	public void setRespRecvTime(int respRecvTime) {
		this.respRecvTime = respRecvTime;
	}

	public void setReportType(byte reportType) {
		this.reportType = reportType;
	}

	/** 复制一份，号码数组不共用 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		Resp r = (Resp) super.clone();
		r.mobile = mobile.clone();
		return r;
	}

	/** 数据行：sid|submitSid|号码|msgID|respStatus|respRecvTime|reportType|clientID|clientSeq */
	public String toDataString() {
		return sid() + "|" + submitSid + "|" + getMobileAll() + "|" + getMsgID() + "|" + respStatus + "|"
				+ respRecvTime + "|" + reportType + "|" + getClientID() + "|" + getClientSeq();
	}
}
