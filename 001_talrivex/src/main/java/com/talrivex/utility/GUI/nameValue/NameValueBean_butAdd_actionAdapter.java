/*
 * Forwards each Add button click on a NameValueBean to that bean's butAdd_actionPerformed, passing
 * the ActionEvent unchanged.
 */
package com.talrivex.utility.GUI.nameValue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NameValueBean_butAdd_actionAdapter implements ActionListener {
  NameValueBean adaptee;

  NameValueBean_butAdd_actionAdapter(NameValueBean adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.butAdd_actionPerformed(e);
  }
}
