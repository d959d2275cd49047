/*
 * Forwards each action event from the menu item it is registered on to
 * RptConfigFrm.menuItemTest_actionPerformed, passing the event through unchanged.
 */
package com.talrivex.adapter.report.configNew;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RptConfigFrm_menuItemTest_actionAdapter implements ActionListener{
  RptConfigFrm adaptee;
  RptConfigFrm_menuItemTest_actionAdapter(RptConfigFrm adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.menuItemTest_actionPerformed(e);
  }
}
