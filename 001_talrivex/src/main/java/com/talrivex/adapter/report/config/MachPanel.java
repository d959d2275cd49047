/*
 * A Swing panel with absolute positioning that edits four report-matching settings kept in a
 * MachData object under the keys sStart, sEnd, containStart and containEnd. setData copies the
 * stored values into the controls and keeps the MachData; save later writes the controls back into
 * that same object, so setData must run before save. The start value comes from an editable combo
 * box: preset labels map to stored codes through startValue, and any other typed text is stored
 * unchanged.
 */
package com.talrivex.adapter.report.config;

import com.talrivex.adapter.report.common.MalFormatException;
import com.talrivex.adapter.report.handle.select.MachReport;

import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MachPanel
    extends JPanel {
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JTextField textEnd = new JTextField();
  JComboBox comboStart = new JComboBox();
  /**
   * Each row pairs a display label (index 0) with the value stored in MachData (index 1); combo
   * item i matches row i because jbInit adds the labels in this order.
   */
  String startValue[][] = {
      {"交换局英文局名", MachReport.ENGNENAME}
  };

  MachData machData;
  JCheckBox checkStart = new JCheckBox();
  JCheckBox checkEnd = new JCheckBox();
  public MachPanel() {
    try {

      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  void jbInit() throws
      Exception {
    jLabel1.setText("报告开始标志");
    jLabel1.setBounds(new Rectangle(19, 23, 108, 36));
    // With a null layout the setBounds rectangles alone decide where each control appears.
    this.setLayout(null);
    jLabel2.setText("报告结束标志");
    jLabel2.setBounds(new Rectangle(19, 77, 108, 31));
    textEnd.setBounds(new Rectangle(124, 77, 185, 29));
    comboStart.setEditable(true);
    comboStart.setBounds(new Rectangle(124, 23, 185, 34));
    checkStart.setText("报告开始行包括开始标志");
    checkStart.setBounds(new Rectangle(19, 129, 208, 25));
    checkEnd.setText("报告结束行包括结束标志");
    checkEnd.setBounds(new Rectangle(19, 168, 222, 25));
    add(jLabel1, null);
    add(jLabel2, null);
    add(comboStart, null);
    add(textEnd, null);
    add(checkStart, null);
    add(checkEnd, null);
    for (int i = 0; i < startValue.length; i++) {
      this.comboStart.addItem(startValue[i][0]);
    }
  }

  public void setData(MachData data) throws
      MalFormatException {
    this.machData = data;
    // A stored value equal to a preset code selects that row; any other value is shown as typed
    // text in the editable combo.
    String str = data.getMachInfo("sStart");
    if (str != null) {
      boolean find = false;
      for (int i = 0; i < startValue.length; i++) {
        if (str.equals(startValue[i][1])) {
          comboStart.setSelectedIndex(i);
          find = true;
          break;
        }
      }
      if (!find) {
        comboStart.setSelectedItem(str);
      }
    }
    str = data.getMachInfo("sEnd");
    if (str != null) {
      this.textEnd.setText(str);
    }
    str = data.getMachInfo("containStart");
    // Unlike sStart and sEnd there is no null check here, so a missing value throws
    // NullPointerException; any value other than "true" clears the box.
    if (str.equals("true")) {
      this.checkStart.setSelected(true);
    }
    else {
      this.checkStart.setSelected(false);
    }
    str = data.getMachInfo("containEnd");
    if (str.equals("true")) {
      this.checkEnd.setSelected(true);
    }
    else {
      this.checkEnd.setSelected(false);
    }
  }

  public void save() throws MalFormatException {
    // With no selected item nothing at all is saved and an exception is thrown; machData must
    // already be set by setData.
    if (this.comboStart.getModel().getSelectedItem() != null) {
      String str = this.comboStart.getModel().getSelectedItem().toString().
          trim();
      boolean find = false;
      for (int i = 0; i < startValue.length; i++) {
        // Reverses setData's mapping, so choosing the single preset label stores
        // MachReport.ENGNENAME rather than the label text.
        if (str.equals(startValue[i][0])) {
          machData.setMachInfo("sStart", startValue[i][1]);
          find = true;
          break;
        }
      }
      if (!find) {
        machData.setMachInfo("sStart", str);
      }
      // Empty or whitespace-only end text stores null, clearing sEnd.
      if (this.textEnd.getText().trim().length() != 0) {
        machData.setMachInfo("sEnd", this.textEnd.getText().trim());
      }
      else {
        machData.setMachInfo("sEnd", null);
      }
      if (this.checkStart.isSelected()) {
        machData.setMachInfo("containStart", "true");
      }
      else {
        machData.setMachInfo("containStart", "false");
      }
      if (this.checkEnd.isSelected()) {
        machData.setMachInfo("containEnd", "true");
      }
      else {
        machData.setMachInfo("containEnd", "false");
      }
    }
    else {
      MalFormatException e = new MalFormatException();
      e.setErrorInfo("没有定义这种机型的报告开始标志");
      throw e;
    }
  }
}
