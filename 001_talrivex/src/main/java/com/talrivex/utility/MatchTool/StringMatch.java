/*
 * Keeps a start key, an end key and a StringBuffer that the constructor creates empty.
 */
package com.talrivex.utility.MatchTool;

/**
 * 该类用于解析有开始与结束标志的分隔字符串,通过重复调用addString来实现数据的分析
 */
public class StringMatch
{
  String start;
  String end;
  StringBuffer buffer;
  public StringMatch(String startKey,String endKey)
  {
    // Keys are stored as given, with no null or empty check.
    start=startKey;
    end=endKey;
    buffer=new StringBuffer();
  }
  /**
   * 主要对外提供的调用方法。
   * @param ss String
   */
  public void addString(String ss)
  {
  }
  public static void main(String[] args)
  {
  }
}
