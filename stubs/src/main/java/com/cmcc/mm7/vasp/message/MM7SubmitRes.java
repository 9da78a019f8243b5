package com.cmcc.mm7.vasp.message;

/**
 * 替身(stand-in)：代替 MM7 库的提交应答（SubmitRsp），多一个 MMSC 分配的消息 ID。
 */
public class MM7SubmitRes extends MM7RSRes {

	private String messageID;

	public String getMessageID() {
		return messageID;
	}

	public void setMessageID(String messageID) {
		this.messageID = messageID;
	}

	@Override
	public String toString() {
		return super.toString() + "[messageID=" + messageID + "]";
	}
}
