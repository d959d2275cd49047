/*
 * Declares an empty class whose main only creates an instance.
 */
package com.talrivex.adapter.function;

public class test {
    public test()
    {
    	
    }
    public static void main(String[] args) {
        new test();
    }
}
