package com.standardsm.telcom.soapsend;

import com.cmcc.mm7.vasp.common.MMContent;
import com.standardsm.telcom.bean.MmsMt;
import com.standardsm.telcom.bean.MmsResp;

/**
 * 替身(stand-in)：代替 SOAP 彩信下行发送接口(ISAG/SMGP 共用)。
 */
public interface ISoapSender {

	MmsResp sendMms(MmsMt mt, MMContent content) throws Exception;
}
