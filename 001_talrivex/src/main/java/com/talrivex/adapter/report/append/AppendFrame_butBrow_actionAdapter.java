/*
 * Forwards clicks on the browse button to AppendFrame.butBrow_actionPerformed, so the handler can
 * stay a package-private method of the frame.
 */
package com.talrivex.adapter.report.append;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AppendFrame_butBrow_actionAdapter implements ActionListener {
    AppendFrame adaptee;

    AppendFrame_butBrow_actionAdapter(AppendFrame adaptee) {
        this.adaptee=adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.butBrow_actionPerformed(e);
    }
}
