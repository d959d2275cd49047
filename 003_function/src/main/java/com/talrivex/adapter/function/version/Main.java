/*
 * Prints the version banner from Version, then a note that this is an API package.
 */
package com.talrivex.adapter.function.version;

/**
 * <p>Title: 适配器通用函数</p>
 * <p>Description: 本项目为通用函数库</p>
 */
public class Main {
	public static void main(String[] args) {
		System.out.println(new Version().getPrint());
		System.out.println("此为API包.");
	}
}
