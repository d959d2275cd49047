/*
 * Routes the window-closing event to RptConfigFrm.this_windowClosing without the event; other
 * window events keep WindowAdapter's empty defaults.
 */
package com.talrivex.adapter.report.configNew;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class RptConfigFrm_this_windowAdapter extends WindowAdapter {
  RptConfigFrm adaptee;
  RptConfigFrm_this_windowAdapter(RptConfigFrm adaptee) {
    this.adaptee = adaptee;
  }
  public void windowClosing(WindowEvent e) {
    adaptee.this_windowClosing();
  }
}
