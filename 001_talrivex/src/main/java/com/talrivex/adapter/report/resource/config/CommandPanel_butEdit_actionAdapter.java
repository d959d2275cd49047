/*
 * Forwards Edit button clicks to the panel's package-private butEdit_actionPerformed handler,
 * passing the same event object along.
 */
package com.talrivex.adapter.report.resource.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandPanel_butEdit_actionAdapter implements ActionListener {
    CommandPanel adaptee;

    CommandPanel_butEdit_actionAdapter(CommandPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.butEdit_actionPerformed(e);
    }
}
