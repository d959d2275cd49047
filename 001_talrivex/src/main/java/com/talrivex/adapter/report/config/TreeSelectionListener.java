/*
 * Forwards each tree selection change to its RptTreePanel's tree_valueChanged, which passes the
 * selected path to the controller.
 */
package com.talrivex.adapter.report.config;

import javax.swing.event.TreeSelectionEvent;

class TreeSelectionListener implements javax.swing.event.TreeSelectionListener {
  RptTreePanel adaptee;

  TreeSelectionListener(RptTreePanel adaptee) {
    this.adaptee = adaptee;
  }

  public void valueChanged(TreeSelectionEvent e) {
    adaptee.tree_valueChanged(e);
  }
}
