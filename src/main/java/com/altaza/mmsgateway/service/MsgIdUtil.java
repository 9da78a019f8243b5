/*
 * Generates an 8-byte message ID from the current time plus a per-second counter, then decodes it
 * back into a 20-digit decimal string. getMsgId is synchronized because it reads and updates the
 * shared static curTime and seqid. The 64 bits hold, in order, 4 bits of month, 5 of day, 5 of
 * hour, 6 of minute, 6 of second, 22 gateway bits that are always zero, and 16 bits of sequence.
 * msgString ties the two steps together.
 */
package com.altaza.mmsgateway.service;

import com.techcenter.util.DateTimeUtil;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class MsgIdUtil {
	
	/**
	 * Holds the last second seen, in "MMddHHmmss" form; comparing against it decides whether the
	 * counter advances or restarts at 0.
	 */
	private static String curTime = "";
	private static AtomicInteger seqid = new AtomicInteger(0);
	
    private static synchronized byte[] getMsgId(){
    	String currDateTimeString = DateTimeUtil.getCurrDateTimeString("MMddHHmmss");
    	String msgId = currDateTimeString;
        String strMsgId="";
                
    	// Calls within the same second get 0, 1, 2, and so on; only the low 16 bits of the counter
    	// go into the ID.
    	if (currDateTimeString.equalsIgnoreCase(curTime)){
    		seqid.getAndIncrement();
    	}else{
    		curTime = currDateTimeString;
    		seqid.set(0);
    	}
    	
    	// 以下是月
    	String s = Integer.toBinaryString(Integer.parseInt(msgId.substring(0,2)));
    	// Pads and keeps the last 4 bits; for example, month 3 gives "11", then "000011", then
    	// "0011".
    	s = "0000" + s;
    	strMsgId += s.substring(s.length()-4,s.length());
    	// 以下是日
    	s = Integer.toBinaryString(Integer.parseInt(msgId.substring(2,4)));
		s = "00000" + s;
    	strMsgId += s.substring(s.length()-5,s.length());    	
    	// 以下是小时
    	s = Integer.toBinaryString(Integer.parseInt(msgId.substring(4,6)));
		s = "00000" + s;
    	strMsgId += s.substring(s.length()-5,s.length());    	
    	// 以下是分钟
    	s = Integer.toBinaryString(Integer.parseInt(msgId.substring(6,8)));
		s = "000000" + s;
    	strMsgId += s.substring(s.length()-6,s.length());   
    	// 以下是秒
    	s = Integer.toBinaryString(Integer.parseInt(msgId.substring(8,10)));
		s = "000000" + s;
    	strMsgId += s.substring(s.length()-6,s.length());    
    	// 以下是网关代码
		strMsgId += "0000000000000000000000";
    	// 以下是自增ID
    	s = Integer.toBinaryString(seqid.get());
		s = "0000000000000000" + s;
    	strMsgId += s.substring(s.length()-16,s.length()); 
    	
        // The 64 bit characters fill exactly 8 bytes; for example, "00111010" becomes 0x3A, and
        // values above 127 keep their bits as negative bytes.
        byte[] b = new byte[8];
        // 每8位二进制字符转为一个字节
        for(int i=0;i<strMsgId.length();i+=8){
                b[i/8] = Integer.valueOf(Integer.parseInt(strMsgId.substring(i, i + 8), 2)).byteValue();
        }
 
        
        return b;
    }
    
    private  String getCmppMsgId(ByteBuffer buf){
        String sequenceNo = "";
        String month = "";
        String day = "";
        String hour = "";
        String minute = "";
        String second = "";
        String gatewayNo = "";
        int s = 0;
        
        // CMPP Msg_ID 字段 第1个字节处理
        s = 0;
        s |= (0xF0&buf.get());
        s>>=4;
        month = String.valueOf(s);
        
        // Rewinds one byte because the next field takes the low bits of the same byte.
        buf.position(buf.position()-1);
        // CMPP Msg_ID 字段 第1个字节处理 结束
        // CMPP Msg_ID 字段 第1~2个字节处理
        s = 0;
        s |= (0x0F&buf.get());
        s<<=1;
        // For example, byte0 0x3A gives month 3, and its low nibble 1010 plus the top bit of byte1
        // (1) gives day 10101, which is 21.
        s |= ((0x80&buf.get())>>7);
        day = String.valueOf(s);
        
        buf.position(buf.position()-1);
        // CMPP Msg_ID 字段 第1~2个字节处理 结束
        // CMPP Msg_ID 字段 第2个字节处理        
        s = 0;
        s |= (0x7C&buf.get());
        s>>=2;
        hour = String.valueOf(s);
        
        buf.position(buf.position()-1);
        // CMPP Msg_ID 字段 第2个字节处理 结束
        // CMPP Msg_ID 字段 第2~3个字节处理        
        s = 0;
        s |= (0x03&buf.get());
        s<<=4;
        s |= (0xF0&buf.get())>>4;
        minute = String.valueOf(s);
        
        buf.position(buf.position()-1);
        // CMPP Msg_ID 字段 第2~3个字节处理 结束
        // CMPP Msg_ID 字段 第3~4个字节处理
        s = 0;
        s |= (0x0F&buf.get());
        s<<=2;
        s |= (0xC0&buf.get())>>6;
        second = String.valueOf(s);
        
        buf.position(buf.position()-1);
        // CMPP Msg_ID 字段 第3~4个字节处理 结束
        // CMPP Msg_ID 字段 第4~6个字节处理
        s = 0;
        s |= (0x3F&buf.get());
        s<<=8;
        s |= (0xFF&buf.get());
        s<<=8;
        s |= (0xFF&buf.get());
        
        // Pads to 5 digits; since getMsgId always writes zero gateway bits, this yields "00000".
        gatewayNo = String.valueOf(s);
        if (gatewayNo.length() == 4){
        	gatewayNo = "0" + gatewayNo;
        }else if (gatewayNo.length() == 3){
        	gatewayNo = "00" + gatewayNo;
        }else if (gatewayNo.length() == 2){
        	gatewayNo = "000" + gatewayNo;
        }else if (gatewayNo.length() == 1){
        	gatewayNo = "0000" + gatewayNo;
        }
        // CMPP Msg_ID 字段 第4~6个字节处理 结束
        // CMPP Msg_ID 字段 第7~8个字节处理
        s = 0;
        s |= (0xFF&buf.get());
        s<<=8;
        s |= (0xFF&buf.get());
        
        // A 16-bit value has at most 5 digits (65535), so this always gives 5 characters.
        sequenceNo = String.valueOf(s);        
        if (sequenceNo.length() == 4){
        	sequenceNo = "0" + sequenceNo;
        }else if (sequenceNo.length() == 3){
        	sequenceNo = "00" + sequenceNo;
        }else if (sequenceNo.length() == 2){
        	sequenceNo = "000" + sequenceNo;
        }else if (sequenceNo.length() == 1){
        	sequenceNo = "0000" + sequenceNo;
        }
        // CMPP Msg_ID 字段 第7~8个字节处理 结束

        if (month.length() < 2){
        	month = "0" + month;
        }
        if (day.length() < 2){
        	day = "0" + day;
        }
        if (hour.length() < 2){
        	hour = "0" + hour;
        }
        if (minute.length() < 2){
        	minute = "0" + minute;
        }
        if (second.length() < 2){
        	second = "0" + second;
        }

        
        // For example, March 21, 14:05:09 with sequence 2 gives "03211405090000000002".
        StringBuffer sb = new StringBuffer();
        sb.append(month).append(day).append(hour).append(minute).append(second).
        append(gatewayNo).append(sequenceNo);
        
        return sb.toString();
    }
    
    public static void main(String[] args){
    	for(int i=0; i<10; i++){
    		// Each instance shares the static counter, so ten calls within one second print
    		// sequence numbers 0 through 9.
    		MsgIdUtil msgIdUtil = new MsgIdUtil();
	        System.out.println(msgIdUtil.msgString());
    	}
    }

    public String msgString(){
    	byte[] msgId = getMsgId();
        ByteBuffer byteBuff = ByteBuffer.wrap(msgId);
        return getCmppMsgId(byteBuff);  	
    }
}
