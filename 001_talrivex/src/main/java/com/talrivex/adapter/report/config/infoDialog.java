/*
 * Shows a titled message in a dialog, with a text area in the centre and one button below it. The
 * constructor builds the layout in jbInit and then packs the window, and clicking the button
 * disposes the dialog.
 */
package com.talrivex.adapter.report.config;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class infoDialog extends JDialog
{
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JTextArea text = new JTextArea();
  JPanel jPanel1 = new JPanel();
  JButton butOK = new JButton();

  public infoDialog(Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);
    try
    {
      jbInit();
      pack();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public infoDialog(String strTitle, String info)
  {
    // Builds a dialog with no owner frame that is not modal, then replaces the empty title and the
    // text.
    this(null, "", false);
    this.setTitle(strTitle);
    text.setText(info);
  }

  private void jbInit() throws Exception
  {
    panel1.setLayout(borderLayout1);
    // The text area's background comes from the look and feel's control highlight colour.
    text.setBackground(UIManager.getColor("controlHighlight"));
    text.setText("");
    butOK.setText("关 闭");
    butOK.addActionListener(new infoDialog_butOK_actionAdapter(this));
    this.getContentPane().add(panel1);
    panel1.add(text, BorderLayout.CENTER);
    this.getContentPane().add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(butOK, null);
  }

  void butOK_actionPerformed(ActionEvent e)
  {
    // Dispose closes the window and frees its resources, rather than only hiding it.
    dispose();
  }

}
