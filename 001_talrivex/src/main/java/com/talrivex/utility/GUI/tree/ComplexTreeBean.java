/*
 * Empty class with only a no-argument constructor and no state.
 */
package com.talrivex.utility.GUI.tree;

public class ComplexTreeBean
    {
    public ComplexTreeBean()
        {
        }
}
