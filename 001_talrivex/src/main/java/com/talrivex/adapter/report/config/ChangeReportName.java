/*
 * Dialog that asks for a report name and passes it to its owner frame, which is cast to
 * RptConfFrame, either to add a new report or to rename an existing one. The constructor stores
 * the mode and the previous name, then builds the fixed-position layout and packs. On OK the
 * trimmed text goes to addReport when state is 0, and otherwise to renameReport together with the
 * original name. Both OK branches and Cancel dispose the dialog.
 */
package com.talrivex.adapter.report.config;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ChangeReportName
    extends JDialog
{
  JPanel panel1 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JTextField text = new JTextField();
  JButton butOk = new JButton();
  JButton bukCancle = new JButton();
  RptConfFrame frame;
  int state;
  String oldName;

  public ChangeReportName(Frame frame, String title, boolean modal,
                          String name, int state)
  {
    super(frame, title, modal);
    // The cast runs before the try block, so an owner that is not a RptConfFrame raises an
    // uncaught ClassCastException here.
    this.frame = (RptConfFrame) frame;
    this.state = state;
    oldName = name;
    try
    {
      jbInit(name);
      pack();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  private void jbInit(String name) throws Exception
  {
    // With a null layout, each component appears only at the absolute bounds set below.
    panel1.setLayout(null);
    jLabel1.setText("请输入报告名：");
    jLabel1.setBounds(new Rectangle(6, 13, 103, 42));
    text.setText(name);
    text.setBounds(new Rectangle(123, 22, 181, 31));
    butOk.setBounds(new Rectangle(98, 98, 75, 25));
    butOk.setText("确定");
    butOk.addActionListener(new ChangeReportName_butOk_actionAdapter(this));
    bukCancle.setBounds(new Rectangle(220, 96, 75, 25));
    bukCancle.setText("取消");
    bukCancle.addActionListener(new ChangeReportName_bukCancle_actionAdapter(this));
    getContentPane().add(panel1, BorderLayout.CENTER);
    panel1.add(jLabel1, null);
    panel1.add(text, null);
    panel1.add(butOk, null);
    panel1.add(bukCancle, null);
  }

  void butOk_actionPerformed(ActionEvent e)
  {
    // Any nonzero state renames oldName to the new text, so a caller that wants a rename must pass
    // the old name.
    if (state == 0)
    {
      frame.addReport(text.getText().trim());
      this.dispose();
    }
    else
    {
      frame.renameReport(oldName, text.getText().trim());
      this.dispose();
    }
  }

  void bukCancle_actionPerformed(ActionEvent e)
  {
    dispose();
  }
}
