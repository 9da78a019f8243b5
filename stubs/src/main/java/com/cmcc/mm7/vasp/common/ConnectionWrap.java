package com.cmcc.mm7.vasp.common;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 替身(stand-in)：代替 MM7 库的连接探测，按 "ip:port" 打开一条 TCP 连接。
 */
public class ConnectionWrap {

	private static final Logger logger = LoggerFactory.getLogger(ConnectionWrap.class);

	private static final int CONNECT_TIMEOUT_MS = 3000;

	private final String host;
	private final int port;
	private Socket socket;

	public ConnectionWrap(String ipColonPort) {
		int colon = ipColonPort.lastIndexOf(':');
		this.host = ipColonPort.substring(0, colon).trim();
		this.port = Integer.parseInt(ipColonPort.substring(colon + 1).trim());
	}

	/** 建立连接：成功返回 true，被拒绝或超时返回 false */
	public boolean BuidLink() {
		Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
			socket = s;
			return true;
		} catch (IOException e) {
			logger.warn("连接 {}:{} 失败: {}", host, port, e.toString());
			try {
				s.close();
			} catch (IOException ignore) {
				// 关闭失败无需处理
			}
			return false;
		}
	}

	/** BuidLink 成功后的连接，由调用方关闭 */
	public Socket getSocket() {
		return socket;
	}
}
