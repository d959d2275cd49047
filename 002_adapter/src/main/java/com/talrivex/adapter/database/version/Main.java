/*
 * Prints the version text from Version, then a fixed notice.
 */
package com.talrivex.adapter.database.version;

/**
 * 打印版本信息及停止维护提示.
 */
public class Main
{
	public static void main(String[] args)
	{
		//标准静态版本运行用法
		System.out.println(new Version().getPrint());
		System.out.println("此程序因与Agent核心包交叉引用, 故合并到Agent, 已封版, 不再维护.");
	}
}
