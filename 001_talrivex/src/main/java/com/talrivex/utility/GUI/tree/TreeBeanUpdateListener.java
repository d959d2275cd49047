/*
 * Empty listener interface that declares no callback methods to implement.
 */
package com.talrivex.utility.GUI.tree;

public interface TreeBeanUpdateListener {
}
