package com.altaza.mmsgateway.mmsc;

public enum MmsSendResult {
  /**
   * 成功
   */
  SUCESS, 
  /**
   * 失败并尝试重发
   */
  FAILRESEND, 
  /**
   * 失败
   */
  FAIL
}
