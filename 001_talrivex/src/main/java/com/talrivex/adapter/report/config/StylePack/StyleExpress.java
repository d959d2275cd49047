/*
 * Declares a single-method contract taking a Swing text Style and a JDOM Element, with the
 * handling left to implementers.
 */
package com.talrivex.adapter.report.config.StylePack;

import javax.swing.text.Style;

import org.jdom.Element;

public interface StyleExpress {
    
    public void setElement(Style style,Element ele);
}
