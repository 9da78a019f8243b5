/*
 * Declares one send operation taking a Resp record and MMContent, returning an MmsSendResult.
 */
package com.altaza.mmsgateway.mmsc;

import com.cmcc.mm7.vasp.common.MMContent;
import com.altaza.base.persist.Resp;

public interface INMmsSender {

  MmsSendResult send(Resp commSubmit, MMContent content);

}
