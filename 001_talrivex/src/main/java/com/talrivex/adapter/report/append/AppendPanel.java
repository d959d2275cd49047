/*
 * Builds a panel with absolute positions: a category combo at the top, and a path field and button
 * beside the batch option. Below them sit a single-report option, a scrollable editor, and two
 * buttons along the bottom. jbInit does all the work and runs once from the constructor, which
 * prints any exception instead of passing it on.
 */
package com.talrivex.adapter.report.append;

import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class AppendPanel extends JPanel {
    JLabel jLabel1 = new JLabel();
    JComboBox jComboBox1 = new JComboBox();
    JTextField jTextField1 = new JTextField();
    JButton jButton1 = new JButton();
    JRadioButton radioBat = new JRadioButton();
    JRadioButton radioSingle = new JRadioButton();
    JScrollPane jScrollPane1 = new JScrollPane();
    JEditorPane jEditorPane1 = new JEditorPane();
    JButton jButton2 = new JButton();
    JButton jButton3 = new JButton();

    public AppendPanel() {
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        jLabel1.setText("追加数据的专业");
        jLabel1.setBounds(new Rectangle(9, 10, 82, 25));
        // With a null layout, the setBounds rectangles are final pixel positions and sizes, and
        // resizing the panel moves nothing. Any new control therefore needs its own setBounds.
        this.setLayout(null);
        jComboBox1.setBounds(new Rectangle(91, 11, 244, 24));
        jTextField1.setText("jTextField1");
        jTextField1.setBounds(new Rectangle(90, 60, 244, 26));
        jButton1.setBounds(new Rectangle(351, 60, 41, 26));
        jButton1.setText("jButton1");
        radioBat.setText("批处理追加");
        radioBat.setBounds(new Rectangle(5, 61, 86, 25));
        radioSingle.setText("追加一个报告");
        radioSingle.setBounds(new Rectangle(6, 100, 91, 25));
        jScrollPane1.setBounds(new Rectangle(18, 136, 357, 129));
        jEditorPane1.setText("jEditorPane1");
        jButton2.setBounds(new Rectangle(55, 278, 70, 28));
        jButton2.setText("jButton2");
        jButton3.setBounds(new Rectangle(228, 278, 78, 30));
        jButton3.setText("jButton3");
        this.add(jLabel1, null);
        this.add(jComboBox1, null);
        this.add(jButton1, null);
        this.add(radioBat, null);
        this.add(radioSingle, null);
        this.add(jScrollPane1, null);
        this.add(jButton2, null);
        this.add(jButton3, null);
        this.add(jTextField1, null);
        // The editor goes into the scroll pane's viewport rather than the panel, so it scrolls
        // inside the 357 by 129 area.
        jScrollPane1.getViewport().add(jEditorPane1, null);
    }
}
