/*
 * Forwards each action event from the menu item it is registered on to
 * RptConfigFrm.menuItemPast_actionPerformed, passing the event through unchanged.
 */
package com.talrivex.adapter.report.configNew;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RptConfigFrm_menuItemPast_actionAdapter implements ActionListener{
  RptConfigFrm adaptee;
  RptConfigFrm_menuItemPast_actionAdapter(RptConfigFrm adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.menuItemPast_actionPerformed(e);
  }
}
