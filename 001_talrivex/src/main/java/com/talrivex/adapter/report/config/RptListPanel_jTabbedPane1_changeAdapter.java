/*
 * Forwards each change event it receives to RptListPanel.jTabbedPane1_stateChanged on the panel
 * given at construction, passing the event along.
 */
package com.talrivex.adapter.report.config;

import javax.swing.event.ChangeEvent;

class RptListPanel_jTabbedPane1_changeAdapter
implements javax.swing.event.ChangeListener {
    RptListPanel adaptee;

    RptListPanel_jTabbedPane1_changeAdapter(RptListPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void stateChanged(ChangeEvent e) {
        adaptee.jTabbedPane1_stateChanged(e);
    }
}
