package com.techcenter.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

/** 替身(stand-in)：代替平台的属性文件读写工具，文件存在时载入，saveProperty 写回。 */
public class PropertyFileReader {

	private final Path path;
	private final Properties properties = new Properties();

	private PropertyFileReader(Path path) {
		this.path = path;
	}

	/** 打开属性文件(不存在时为空) */
	public static PropertyFileReader getInstance(String path) throws IOException {
		PropertyFileReader reader = new PropertyFileReader(Paths.get(path));
		if (Files.exists(reader.path)) {
			try (InputStream in = Files.newInputStream(reader.path)) {
				reader.properties.load(in);
			}
		}
		return reader;
	}

	public Properties getProperties() {
		return properties;
	}

	public long getPropertyLongValues(String key) {
		return Long.parseLong(properties.getProperty(key).trim());
	}

	public boolean getPropertyBooleanValues(String key) {
		return Boolean.parseBoolean(properties.getProperty(key).trim());
	}

	public void setPropertyValues(String key, String value) {
		properties.setProperty(key, value);
	}

	/** 写回文件，必要时建目录 */
	public void saveProperty() {
		try {
			Path parent = path.toAbsolutePath().getParent();
			if (parent != null) {
				Files.createDirectories(parent);
			}
			try (OutputStream out = Files.newOutputStream(path)) {
				properties.store(out, null);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
