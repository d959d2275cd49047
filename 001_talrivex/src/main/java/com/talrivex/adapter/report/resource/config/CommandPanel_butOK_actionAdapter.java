/*
 * Forwards OK button clicks to the panel's package-private butOK_actionPerformed handler, passing
 * the same event object along.
 */
package com.talrivex.adapter.report.resource.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandPanel_butOK_actionAdapter implements ActionListener {
    CommandPanel adaptee;

    CommandPanel_butOK_actionAdapter(CommandPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.butOK_actionPerformed(e);
    }
}
