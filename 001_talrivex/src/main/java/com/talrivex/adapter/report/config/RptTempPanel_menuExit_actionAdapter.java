/*
 * Forwards action events from the exit menu item to RptTempPanel.menuExit_actionPerformed on the
 * frame given at construction.
 */
package com.talrivex.adapter.report.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RptTempPanel_menuExit_actionAdapter implements ActionListener {
  RptTempPanel adaptee;

  RptTempPanel_menuExit_actionAdapter(RptTempPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.menuExit_actionPerformed(e);
  }
}
