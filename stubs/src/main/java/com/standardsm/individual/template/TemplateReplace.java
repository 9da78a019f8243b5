package com.standardsm.individual.template;

import com.standardsm.individual.content.IContentComponent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 替身(stand-in)：模板替换实现，把每个 ${name} 换成同名组件的值；无对应组件的占位符原样保留。
 */
public class TemplateReplace implements ITemplateReplace {

	private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]*)\\}");

	@Override
	public String templateReplace(String template, List<IContentComponent<?>> components) {
		if (template == null || components == null) {
			return template;
		}
		Map<String, Object> values = new HashMap<String, Object>();
		for (IContentComponent<?> c : components) {
			values.put(c.getName(), c.getValue());
		}
		Matcher m = PLACEHOLDER.matcher(template);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String name = m.group(1);
			// 无对应组件时保留原占位符
			String rep = values.containsKey(name) ? String.valueOf(values.get(name)) : m.group();
			m.appendReplacement(sb, Matcher.quoteReplacement(rep));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
