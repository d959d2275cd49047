/*
 * Forwards every tree selection change it receives to toTree_valueChanged on the ImportPanel
 * instance passed to its constructor, so that panel reacts.
 */
package com.talrivex.adapter.report.config;

import javax.swing.event.TreeSelectionEvent;

class ImportPanel_toTree_treeSelectionAdapter implements javax.swing.event.TreeSelectionListener {
    ImportPanel adaptee;

    ImportPanel_toTree_treeSelectionAdapter(ImportPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void valueChanged(TreeSelectionEvent e) {
        adaptee.toTree_valueChanged(e);
    }
}
