/*
 * Forwards action events from the save menu item to RptTempPanel.menuSave_actionPerformed on the
 * frame given at construction.
 */
package com.talrivex.adapter.report.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RptTempPanel_menuSave_actionAdapter implements ActionListener {
  RptTempPanel adaptee;

  RptTempPanel_menuSave_actionAdapter(RptTempPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.menuSave_actionPerformed(e);
  }
}
