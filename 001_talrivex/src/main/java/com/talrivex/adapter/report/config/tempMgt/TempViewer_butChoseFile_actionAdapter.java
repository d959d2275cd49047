/*
 * Forwards clicks on TempViewer's file button to butChoseFile_actionPerformed, which opens the jar
 * chooser and reloads the tree.
 */
package com.talrivex.adapter.report.config.tempMgt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TempViewer_butChoseFile_actionAdapter implements ActionListener {
    TempViewer adaptee;

    TempViewer_butChoseFile_actionAdapter(TempViewer adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.butChoseFile_actionPerformed(e);
    }
}
