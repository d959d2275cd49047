/*
 * Forwards each tree selection change to RptListPanel.tree_valueChanged on the panel given at
 * construction, so the panel reacts to every selection.
 */
package com.talrivex.adapter.report.config;

import javax.swing.event.TreeSelectionEvent;

class RptListPanel_tree_treeSelectionAdapter
implements javax.swing.event.TreeSelectionListener {
    RptListPanel adaptee;

    RptListPanel_tree_treeSelectionAdapter(RptListPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void valueChanged(TreeSelectionEvent e) {
        adaptee.tree_valueChanged(e);
    }
}
