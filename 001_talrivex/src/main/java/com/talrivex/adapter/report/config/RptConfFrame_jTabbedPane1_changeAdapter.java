/*
 * Forwards each tab change event to RptConfFrame.jTabbedPane1_stateChanged; jbInit registers it on
 * the frame's tabbed pane.
 */
package com.talrivex.adapter.report.config;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RptConfFrame_jTabbedPane1_changeAdapter
	 implements ChangeListener {
   RptConfFrame adaptee;

   RptConfFrame_jTabbedPane1_changeAdapter(RptConfFrame adaptee) {
	this.adaptee = adaptee;
  }

   public void stateChanged(ChangeEvent e) {
	 adaptee.jTabbedPane1_stateChanged(e);
   }
 }
