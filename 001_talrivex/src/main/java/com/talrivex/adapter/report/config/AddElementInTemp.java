/*
 * Its main only constructs an instance, and the constructor body is empty.
 */
package com.talrivex.adapter.report.config;

public class AddElementInTemp {
    public AddElementInTemp() {

    }

    public static void main(String[] args)
    {
      new AddElementInTemp();
    }
}
