package com.standardsm.telcom.soapreve;

import com.standardsm.telcom.bean.BaseReturnRequ;

/**
 * 替身(stand-in)：代替状态报告处理接口，由 SoapReceiveServlet 回调。
 */
public interface IDealRpt {

	void dealRpt(BaseReturnRequ returnRequ);
}
