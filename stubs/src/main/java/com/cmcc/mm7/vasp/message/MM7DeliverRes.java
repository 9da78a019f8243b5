package com.cmcc.mm7.vasp.message;

/**
 * 替身(stand-in)：代替 MM7 库的上行消息应答（写成 DeliverRsp），字段见 MM7VASPRes。
 */
public class MM7DeliverRes extends MM7VASPRes {
}
