/*
 * Forwards action events from the check menu item to RptTempPanel.menuCheck_actionPerformed on the
 * frame given at construction.
 */
package com.talrivex.adapter.report.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RptTempPanel_menuCheck_actionAdapter implements ActionListener {
  RptTempPanel adaptee;

  RptTempPanel_menuCheck_actionAdapter(RptTempPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.menuCheck_actionPerformed(e);
  }
}
