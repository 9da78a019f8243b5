/*
 * Builds a one-line string of an object's fields by reflection, prefixed with its unqualified
 * class name.
 */
package com.altaza.mmsgateway.util;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class Object2StringUtil {
	public static String object2String(Object obj) {
		return new ReflectionToStringBuilder(obj, 
                ToStringStyle.SHORT_PREFIX_STYLE).toString();
	}
}
