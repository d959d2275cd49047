/*
 * Sets a Swing style's font family to the element's text as given, with no checking.
 */
package com.talrivex.adapter.report.config.StylePack;

import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import org.jdom.Element;

public class FontFamily implements StyleExpress {
	public void setElement(Style style,Element ele){
		StyleConstants.setFontFamily(style,ele.getText());
	}
}
