/*
 * Forwards each action event from the menu item it is registered on to
 * RptConfigFrm.menuItemRen_actionPerformed, passing the event through unchanged.
 */
package com.talrivex.adapter.report.configNew;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RptConfigFrm_menuItemRen_actionAdapter implements ActionListener{
  RptConfigFrm adaptee;
  RptConfigFrm_menuItemRen_actionAdapter(RptConfigFrm adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.menuItemRen_actionPerformed(e);
  }
}
