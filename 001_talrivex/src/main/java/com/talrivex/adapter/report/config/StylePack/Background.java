/*
 * Sets a Swing style's background colour from the red, green and blue child texts of the element,
 * each parsed as an integer.
 */
package com.talrivex.adapter.report.config.StylePack;

import java.awt.Color;

import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import org.jdom.Element;

public class Background implements StyleExpress {
	public void setElement(Style style,Element ele){
		if(ele.hasChildren()){
			try{
				int Red=Integer.parseInt(ele.getChild("red").getText());
				int Green=Integer.parseInt(ele.getChild("green").getText());
				int Blue=Integer.parseInt(ele.getChild("blue").getText());
				// A missing child, non-numeric text or a component outside 0 to 255 throws here,
				// and the style keeps its colour.
				StyleConstants.setBackground(style,new Color(Red,Green,Blue));
			}
			catch(Exception e){}
		}
	}
}
