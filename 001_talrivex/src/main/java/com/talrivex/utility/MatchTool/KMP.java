/*
 * Holds a 255-slot int table and two string fields; main builds one instance from two command-line
 * arguments.
 */
package com.talrivex.utility.MatchTool;

public class KMP
{
  int MAX_STRLEN=255;
  int[] next=new int[MAX_STRLEN];
  String str_s,str_t;
  int int_i;

  public KMP(String strs,String strt)
  {

  }
  //strs为目标串,strt为模式串
  public KMP(byte[] strs,byte[] strt)
  {

  }
  public static void main(String[] args)
  {
    // Needs at least two arguments, or args indexing throws ArrayIndexOutOfBoundsException.
    new KMP(args[0],args[1]);
  }
}
