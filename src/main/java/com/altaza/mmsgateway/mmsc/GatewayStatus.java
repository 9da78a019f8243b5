package com.altaza.mmsgateway.mmsc;

/**
 * MMS状态 此状态与其它状态（如通道）进行区分标识.发送完成后，保存<br/>
 * 中的statusCode属性
 *
 */
public class GatewayStatus {

    /**
     * 彩信初始化时，资源复用错误
     */
    public final static int INIT_RC_ERROR = -1000;

    /**
     * 增加发送资源时错误
     */
    public final static int INSET_RS_ERROR = -1001;

    /**
     * 获取发送资源异常
     */
    public final static int GET_RS_ERROR = -1002;

    /**
     * 更新发送资源异常
     */
    public final static int UPDATE_RS_ERROR = -1003;

    /**
     * 彩信过期
     */
    public final static int MT_EXPIRE_ERROR = -1004;

    /**
     * 下行目标号码异常
     */
    public final static int DEST_NUMBER_ERROR = -1005;

    /**
     * 获取下行消息错误
     */
    public final static int GET_MT_ERROR = -2000;

    /**
     * 彩信发送错误
     */
    public final static int SEND_MT_ERROR = -2001;

    /**
     * 彩信格错误
     */
    public final static int FIT_MT_ERROR = -2002;

    /**
     * 彩信Result返回错误
     */
    public final static int MT_RS_ERROR = -2003;

    /**
     * 彩信Result不返回错误
     */
    public final static int MT_UNKNOWN_ERROR = -2004;
}
