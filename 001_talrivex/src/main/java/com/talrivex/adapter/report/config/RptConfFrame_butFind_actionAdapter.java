/*
 * Forwards each action event to RptConfFrame.butFind_actionPerformed; jbInit registers it on the
 * toolbar find button.
 */
package com.talrivex.adapter.report.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RptConfFrame_butFind_actionAdapter
	 implements ActionListener {
   RptConfFrame adaptee;

   RptConfFrame_butFind_actionAdapter(RptConfFrame adaptee) {
	this.adaptee = adaptee;
  }

   public void actionPerformed(ActionEvent e) {
	 adaptee.butFind_actionPerformed(e);
   }
 }
