/*
 * Forwards each action event to RptConfFrame.butDel_actionPerformed; jbInit registers it on the
 * toolbar delete button.
 */
package com.talrivex.adapter.report.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RptConfFrame_butDel_actionAdapter
	 implements ActionListener {
   RptConfFrame adaptee;

   RptConfFrame_butDel_actionAdapter(RptConfFrame adaptee) {
	this.adaptee = adaptee;
  }

   public void actionPerformed(ActionEvent e) {
	 adaptee.butDel_actionPerformed(e);
   }
 }
