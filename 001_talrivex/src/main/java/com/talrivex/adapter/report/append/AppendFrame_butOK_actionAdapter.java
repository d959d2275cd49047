/*
 * Forwards clicks on the append button to AppendFrame.butOK_actionPerformed, which keeps the
 * handler a package-private method of the frame.
 */
package com.talrivex.adapter.report.append;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AppendFrame_butOK_actionAdapter implements ActionListener {
    AppendFrame adaptee;

    AppendFrame_butOK_actionAdapter(AppendFrame adaptee) {
        this.adaptee=adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.butOK_actionPerformed(e);
    }
}
