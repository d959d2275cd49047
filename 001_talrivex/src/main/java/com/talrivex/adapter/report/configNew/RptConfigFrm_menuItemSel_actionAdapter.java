/*
 * Forwards action events to RptConfigFrm.menuItemSel_actionPerformed, which takes no arguments, so
 * the ActionEvent itself is dropped here.
 */
package com.talrivex.adapter.report.configNew;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RptConfigFrm_menuItemSel_actionAdapter implements ActionListener{
  RptConfigFrm adaptee;
  RptConfigFrm_menuItemSel_actionAdapter(RptConfigFrm adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.menuItemSel_actionPerformed();
  }
}
