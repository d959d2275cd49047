/*
 * Forwards every ActionEvent to menuMach_actionPerformed on the ResourceConfigFrm passed in, which
 * opens the machine selection dialog.
 */
package com.talrivex.adapter.report.resource.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResourceConfigFrm_menuMach_actionAdapter implements ActionListener {
  ResourceConfigFrm adaptee;
  ResourceConfigFrm_menuMach_actionAdapter(ResourceConfigFrm adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.menuMach_actionPerformed(e);
  }
}
