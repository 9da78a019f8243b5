/*
 * Declares one callback that implementers fill in with their own reload logic.
 */
package com.altaza.mmsgateway.init;

/**
 * 配置文件重新加载的接口
 */
public interface IConfigReload {
 /**
  * Without a throws clause, implementations cannot throw checked exceptions and must handle them
  * internally.
  */
 public void reload();   
}
