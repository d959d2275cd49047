/*
 * Implements Runnable, but addReport, stop, run and init all have empty bodies, so each call
 * returns at once and both fields stay null.
 */
package com.talrivex.adapter.report.handle.combine;

import com.talrivex.common.InmsEventListener;

import java.util.Vector;

import org.jdom.Element;

public class CombinerPool  implements Runnable{
	
	Vector vCombiner=null;
	InmsEventListener  listener=null;
	
	public void addReport(Element ele){
		
	}
	
	public void stop(){
		
	}
	public void run(){
		
	}

	public void init() {
		
	}

}
