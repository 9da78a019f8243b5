package com.altaza.rescenter;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.altaza.rescenter.Entity.FileRes;
import com.altaza.rescenter.base.IResEntity;
import com.altaza.rescenter.base.ResData;

/**
 * 替身(stand-in)：代替平台的资源中心，从目录读取彩信资源。
 * 资源id对应目录 baseDir/id，目录下每个文件是一个资源文件（按文件名排序）。
 */
public class FileResourceCenter implements ICommonResourceCenter {

	private static final Logger logger = LoggerFactory.getLogger(FileResourceCenter.class);

	// 资源根目录
	private String baseDir;

	@Override
	public IResEntity getMms(String resourceId) throws Exception {
		File dir = new File(baseDir, resourceId);
		File[] files = dir.listFiles(File::isFile);
		if (files == null) {
			throw new Exception("彩信资源不存在：id=" + resourceId + ", dir=" + dir.getPath());
		}
		Arrays.sort(files, Comparator.comparing(File::getName));
		ResData data = new ResData();
		for (File f : files) {
			data.getResourceList().add(new FileRes(f.getName(), Files.readAllBytes(f.toPath())));
		}
		logger.debug("读取彩信资源：id={}, 文件数={}", resourceId, files.length);
		return () -> data;
	}

	public String getBaseDir() {
		return baseDir;
	}

	public void setBaseDir(String baseDir) {
		this.baseDir = baseDir;
	}
}
