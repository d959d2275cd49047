/*
 * Forwards every tree selection change it receives to fromTree_valueChanged on the ImportPanel
 * instance passed to its constructor, so that panel reacts.
 */
package com.talrivex.adapter.report.config;

import javax.swing.event.TreeSelectionEvent;

class ImportPanel_fromTree_treeSelectionAdapter implements javax.swing.event.TreeSelectionListener {
    ImportPanel adaptee;

    ImportPanel_fromTree_treeSelectionAdapter(ImportPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void valueChanged(TreeSelectionEvent e) {
        adaptee.fromTree_valueChanged(e);
    }
}
