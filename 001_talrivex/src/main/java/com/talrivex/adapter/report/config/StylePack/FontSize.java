/*
 * Sets a Swing style's font size from the element's text parsed as an integer; null or non-numeric
 * text leaves the size alone.
 */
package com.talrivex.adapter.report.config.StylePack;

import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import org.jdom.Element;

public class FontSize implements StyleExpress {
	public void setElement(Style style,Element ele){
		if(ele.getText()!=null){
			try{
				StyleConstants.setFontSize(style,Integer.parseInt(ele.getText()));
			}
			catch(NumberFormatException e){}
		}
	}
}
