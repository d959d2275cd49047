/*
 * Prints the version banner from Version, then a fixed notice line.
 */
package com.talrivex.drh;

public class Main {
	

	public static void main(String[] args) {
		System.out.println(new Version().getPrint());
		System.out.println("此为API包.");
	}
}
