package com.altaza.base;

import java.util.Map;

/** 替身(stand-in)：代替平台的KPI统计接口，只含本项目实现的成员。 */
public interface IKPI {

	int getId();

	/** 按统计间隔(秒)刷新指标 */
	void refresh(int seconds);

	Map<String, Object> getKpiMap();

	String getJsonResult();
}
