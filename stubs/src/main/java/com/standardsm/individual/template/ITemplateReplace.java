package com.standardsm.individual.template;

import com.standardsm.individual.content.IContentComponent;

import java.util.List;

/**
 * 替身(stand-in)：代替模板替换接口，用内容组件填充模板中的 ${name} 占位符。
 */
public interface ITemplateReplace {

	String templateReplace(String template, List<IContentComponent<?>> components);
}
