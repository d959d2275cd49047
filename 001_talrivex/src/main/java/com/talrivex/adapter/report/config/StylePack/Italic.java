/*
 * Turns italic on in a Swing style only when the element's text is exactly "true"; any other text
 * leaves italic untouched.
 */
package com.talrivex.adapter.report.config.StylePack;

import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import org.jdom.Element;

public class Italic implements StyleExpress {
	public void setElement(Style style,Element ele){
		if(ele.getText()!=null){
			if(ele.getText().equals("true")){
				StyleConstants.setItalic(style,true);
			}
		}
	}
}
