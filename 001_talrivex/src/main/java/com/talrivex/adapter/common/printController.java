/*
 * Holds one public static boolean flag shared across the program, false until some code sets it.
 */
package com.talrivex.adapter.common;

public class printController {

	  public static boolean bPrint = false;
}
