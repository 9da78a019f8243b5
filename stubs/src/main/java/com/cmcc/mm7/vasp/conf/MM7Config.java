package com.cmcc.mm7.vasp.conf;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

import com.cmcc.mm7.vasp.common.MMContentXml;

/**
 * 替身(stand-in)：代替 MM7 库的配置，读 MM7 配置文件（&lt;MM7Config&gt;&lt;CharSet&gt;），并保存调用方设置的值。
 */
public class MM7Config {

	private static final Logger logger = LoggerFactory.getLogger(MM7Config.class);

	private String charSet;
	private String connConfigName;
	private String userName;
	private String password;
	private String mmscId;
	private String MMSCURL;
	// MMSC 地址列表（ip:port），调用方 clear 后 add
	private final List<String> MMSCIP = new ArrayList<String>();

	/** 先按文件路径、再按 classpath 资源读取配置文件 */
	public MM7Config(String configPath) {
		try (InputStream in = open(configPath)) {
			Document d = MMContentXml.parse(in);
			this.charSet = MMContentXml.text(d.getDocumentElement(), "CharSet");
			logger.info("读取 MM7 配置 {}: CharSet={}", configPath, charSet);
		} catch (IOException e) {
			throw new UncheckedIOException("读取 MM7 配置失败: " + configPath, e);
		}
	}

	private static InputStream open(String path) throws IOException {
		File f = new File(path);
		if (f.isFile()) {
			return new FileInputStream(f);
		}
		String res = path.startsWith("/") ? path.substring(1) : path;
		InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(res);
		if (in == null) {
			throw new IOException("找不到文件或 classpath 资源: " + path);
		}
		return in;
	}

	public String getCharSet() {
		return charSet;
	}

	public String getConnConfigName() {
		return connConfigName;
	}

	public void setConnConfigName(String connConfigName) {
		this.connConfigName = connConfigName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMmscId() {
		return mmscId;
	}

	public void setMmscId(String mmscId) {
		this.mmscId = mmscId;
	}

	public String getMMSCURL() {
		return MMSCURL;
	}

	public void setMMSCURL(String MMSCURL) {
		this.MMSCURL = MMSCURL;
	}

	public List<String> getMMSCIP() {
		return MMSCIP;
	}
}
