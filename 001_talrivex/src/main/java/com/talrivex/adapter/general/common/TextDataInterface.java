package com.talrivex.adapter.general.common;

import java.util.Vector;

/**
 * Holds one device report either as raw text or as a parsed form; getTextType tells callers which
 * form an implementation uses.
 */
public interface TextDataInterface {
	
  /**
   *
   * 作用：设置数据（String）
   * @param str
   */
  public void setStringData(String str) throws Exception;

  /**
   *
   * 作用：设置数据（Vector）
   * @param vec
   */
  public void setVecData(Vector vec)throws Exception ;


  /**
   * 作用：获取数据类型
   * @return int
   */
  public int getTextType();
  
  /**
   * 作用：获取数据
   * @return String
   */
  public String getDataString();

}
