/*
 * A Swing panel that places two labels, a scroll pane and an RptTreePanel in a GridBagLayout, with
 * the constructor building everything through jbInit.
 */
package com.talrivex.adapter.report.config.test;

import com.talrivex.adapter.report.config.RptTreePanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class testPane extends JPanel
{
    JLabel lableTree = new JLabel();
    JScrollPane scrollBack = new JScrollPane();
    JLabel labelBack = new JLabel();
    RptTreePanel tree = new RptTreePanel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    
    public testPane()
    {
        try
        {
            // Any exception from jbInit is only printed, so the panel can end up partly laid out.
            jbInit();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    void jbInit() throws Exception
    {
        lableTree.setText("jLabel1");
        labelBack.setText("jLabel1");
        // These fixed bounds get replaced once GridBagLayout lays out the panel.
        labelBack.setBounds(new Rectangle(10, 132, 148, 20));
        scrollBack.setBounds(new Rectangle(9, 155, 108, 132));
        tree.setLayout(gridBagLayout1);
        this.setLayout(gridBagLayout2);
        // Width and height 0 equal GridBagConstraints.REMAINDER, so the scroll pane ends its row
        // and column. Its 1.0 weights give it spare space in both directions.
        this.add(scrollBack, new GridBagConstraints(1, 1, 0, 0, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.add(labelBack, new GridBagConstraints(1, 0, 1, 3, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 279, 157), 0, 0));
        this.add(lableTree, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 6, 0, 161), 142, 4));
        // The tree stretches only horizontally, keeping 157 pixels clear on its right.
        this.add(tree, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 157), 0, 0));
    }
}
