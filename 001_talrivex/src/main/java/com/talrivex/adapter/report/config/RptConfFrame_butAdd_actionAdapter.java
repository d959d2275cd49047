/*
 * Forwards each action event to RptConfFrame.butAdd_actionPerformed; jbInit registers it on the
 * toolbar add button.
 */
package com.talrivex.adapter.report.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RptConfFrame_butAdd_actionAdapter
	 implements ActionListener {
   RptConfFrame adaptee;

   RptConfFrame_butAdd_actionAdapter(RptConfFrame adaptee) {
	this.adaptee = adaptee;
  }

   public void actionPerformed(ActionEvent e) {
	 adaptee.butAdd_actionPerformed(e);
   }
 }
