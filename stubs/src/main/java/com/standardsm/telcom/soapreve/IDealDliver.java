package com.standardsm.telcom.soapreve;

import com.cmcc.mm7.vasp.common.MMContent;
import com.standardsm.telcom.bean.ReturnRequ;

/**
 * 替身(stand-in)：代替上行彩信处理接口，由 SoapReceiveServlet 回调。
 */
public interface IDealDliver {

	void dealDliver(ReturnRequ requ, MMContent content);
}
