/*
 * Search dialog with a text field and Find Next / Close buttons that drives searches in a
 * TempSrcPanel. Find Next passes the field text and the current start position to control.find and
 * keeps the returned value as the next start. Repeated presses therefore continue from whatever
 * position find last returned. The position starts at 0 on construction and is never reset by the
 * dialog, and setFindText changes only the field. setControl must be called before the first Find
 * Next press.
 */
package com.talrivex.adapter.report.config;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FindDialog
    extends JDialog
{
  JPanel panel1 = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JTextField jTextField1 = new JTextField();
  JButton butClose = new JButton();
  JButton butNext = new JButton();
  FlowLayout flowLayout1 = new FlowLayout();
  TempSrcPanel control;
  int iStart;
  FlowLayout flowLayout2 = new FlowLayout();

  public FindDialog(Frame frame, String title, boolean modal)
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

  public FindDialog()
  {
    // With no owner, an empty title and modal set to false, the dialog is non-modal.
    this(null, "", false);
  }

  private void jbInit() throws Exception
  {
    // Because rows is set to 2, GridLayout derives the column count from the component count, so
    // the two panels stack in one column, with label and field above the buttons.
    panel1.setLayout(gridLayout1);
    gridLayout1.setColumns(2);
    gridLayout1.setRows(2);
    jLabel1.setText("请输入查找内容");
    jPanel1.setLayout(flowLayout1);
    butClose.setText("关闭");
    butClose.addActionListener(new FindDialog_butClose_actionAdapter(this));
    butNext.setText("查找下一个");
    butNext.addActionListener(new FindDialog_butNext_actionAdapter(this));
    flowLayout1.setAlignment(FlowLayout.LEFT);
    jTextField1.setText("");
    jTextField1.setColumns(30);
    jPanel2.setLayout(flowLayout2);
    flowLayout2.setHgap(30);
    flowLayout2.setVgap(30);
    this.getContentPane().add(panel1);
    panel1.add(jPanel1, null);
    jPanel1.add(jLabel1, null);
    jPanel1.add(jTextField1, null);
    panel1.add(jPanel2, null);
    jPanel2.add(butNext, null);
    jPanel2.add(butClose, null);
    iStart = 0;
  }

  public void setControl(TempSrcPanel c)
  {
    control = c;
  }

  public void setFindText(String text)
  {
    jTextField1.setText(text);
  }

  void butNext_actionPerformed(ActionEvent e)
  {
    // If setControl was never called, control is null and this throws NullPointerException.
    iStart = control.find(jTextField1.getText(), iStart);
  }

  void butClose_actionPerformed(ActionEvent e)
  {
    this.dispose();
  }
}
