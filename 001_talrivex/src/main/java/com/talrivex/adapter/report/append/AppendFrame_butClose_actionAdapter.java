/*
 * Forwards clicks on the close button to AppendFrame.butClose_actionPerformed, keeping the handler
 * a package-private method of the frame.
 */
package com.talrivex.adapter.report.append;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AppendFrame_butClose_actionAdapter implements ActionListener {
    AppendFrame adaptee;

    AppendFrame_butClose_actionAdapter(AppendFrame adaptee) {
        this.adaptee=adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.butClose_actionPerformed(e);
    }
}
