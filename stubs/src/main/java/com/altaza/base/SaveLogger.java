package com.altaza.base;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 替身(stand-in)：代替平台的记录保存，只把每条记录写进日志。 */
public class SaveLogger implements ISaveLogger {
	private static final Logger logger = LoggerFactory.getLogger(SaveLogger.class);

	@Override
	public void save(IEntity entity) {
		logger.info("SAVE {}", entity);
	}
}
