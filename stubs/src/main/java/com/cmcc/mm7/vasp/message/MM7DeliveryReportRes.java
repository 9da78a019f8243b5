package com.cmcc.mm7.vasp.message;

/**
 * 替身(stand-in)：代替 MM7 库的状态报告应答（写成 DeliveryReportRsp），字段见 MM7VASPRes。
 */
public class MM7DeliveryReportRes extends MM7VASPRes {
}
