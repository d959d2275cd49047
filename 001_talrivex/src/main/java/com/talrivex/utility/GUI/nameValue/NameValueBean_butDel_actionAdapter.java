/*
 * Forwards each Delete button click on a NameValueBean to that bean's butDel_actionPerformed,
 * passing the ActionEvent unchanged.
 */
package com.talrivex.utility.GUI.nameValue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NameValueBean_butDel_actionAdapter implements ActionListener {
  NameValueBean adaptee;

  NameValueBean_butDel_actionAdapter(NameValueBean adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.butDel_actionPerformed(e);
  }
}
