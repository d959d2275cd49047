/*
 * A panel whose centre is one text area listing each element of the given Vector on its own line,
 * in order, using each element's string form.
 */
package com.talrivex.utility.GUI;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextArea;

public class InforPanel extends JPanel {
    BorderLayout borderLayout1 = new BorderLayout();
    JTextArea textArea = new JTextArea();
    public InforPanel(Vector v) {
      try {
        jbInit(v);
      }
      catch(Exception ex) {
        ex.printStackTrace();
      }
    }
    void jbInit(Vector v) throws Exception {
        this.setLayout(borderLayout1);
        this.add(textArea,BorderLayout.CENTER);
        for(int i=0;i<v.size();i++){
            textArea.append(v.elementAt(i)+"\n");
        }
    }
}
