/*
 * Swing panel that edits a report template's basic settings stored as strings in a TempData
 * object. setData copies the report type, data type, name, analysis level and three flags into
 * combo boxes and check boxes, and save writes them back. Report-type codes are translated to and
 * from the display labels, and the level is also read from and stored through RptTempPanel, keyed
 * by report name. setData must precede save, because save relies on the stored tempData and
 * control.
 */
package com.talrivex.adapter.report.config;

import com.talrivex.adapter.common.DebugLogWriter;

import java.awt.BorderLayout;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 本类显示报告的基本数据
 */
public class ReportPanel extends JPanel {
    /**
     * Display labels; setData and save map between these and the stored codes perform, alarm and
     * config.
     */
    String[] reportType = { "性能报告", "告警报告", "配置报告" };
    String[] reportApp = { "告警数据" };
    /**
     * A level's list position is its stored value: save writes index 0–2, and setData reads it
     * back through Integer.parseInt, so reordering these entries changes what saved values mean.
     */
    String[] level = { "级别0", "级别1", "级别2" };

    BorderLayout borderLayout1 = new BorderLayout();
    JLabel labelInfo = new JLabel();
    JPanel jPanel1 = new JPanel();
    JLabel labelType = new JLabel();
    JLabel labelName = new JLabel();
    JLabel labelApp = new JLabel();
    JComboBox comboType = new JComboBox();
    JTextField textName = new JTextField();
    JComboBox comboApp = new JComboBox();
    RptTempPanel control;
    TempData tempData;
    JLabel jLabel1 = new JLabel();
    JComboBox comboBoxLevel = new JComboBox();
    JCheckBox checkFilt = new JCheckBox();
    JCheckBox checkSend = new JCheckBox();

    JCheckBox checkDB = new JCheckBox();

    public ReportPanel() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Component initialization
     *
     * @throws java.lang.Exception
     */
    private void jbInit() throws Exception {
        textName.setEditable(false);
        this.setLayout(borderLayout1);
        jPanel1.setLayout(null);
        labelType.setText("报告类型");
        labelType.setBounds(new Rectangle(52, 34, 97, 19));
        labelName.setBounds(new Rectangle(52, 77, 97, 19));
        labelName.setText("报告名");
        labelApp.setBounds(new Rectangle(52, 131, 97, 19));
        labelApp.setText("报告数据类型");
        comboType.setBounds(new Rectangle(164, 34, 167, 23));
        textName.setText("");
        textName.setBounds(new Rectangle(164, 75, 167, 25));
        comboApp.setBounds(new Rectangle(164, 125, 166, 25));
        jLabel1.setText("模板分析级别");
        jLabel1.setBounds(new Rectangle(52, 179, 97, 27));
        comboBoxLevel.setBounds(new Rectangle(164, 176, 170, 26));
        checkFilt.setText("过滤此类报告");
        checkFilt.setBounds(new Rectangle(54, 230, 149, 17));
        checkSend.setText("不发送此类告警");
        checkSend.setBounds(new Rectangle(234, 226, 126, 25));
        checkDB.setText("按照流水号清除");
        checkDB.setBounds(new Rectangle(54, 260, 170, 25));
        this.add(labelInfo, BorderLayout.SOUTH);
        this.add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(labelType, null);
        jPanel1.add(comboType, null);
        jPanel1.add(labelName, null);
        jPanel1.add(textName, null);
        jPanel1.add(labelApp, null);
        jPanel1.add(comboApp, null);
        jPanel1.add(jLabel1, null);
        jPanel1.add(comboBoxLevel, null);
        jPanel1.add(checkFilt, null);
        jPanel1.add(checkSend, null);
        jPanel1.add(checkDB, null);

        for (int i = 0; i < reportType.length; i++) {
            comboType.addItem(reportType[i]);
        }
        for (int i = 0; i < reportApp.length; i++) {
            comboApp.addItem(reportApp[i]);
        }
        for (int i = 0; i < level.length; i++) {
            comboBoxLevel.addItem(level[i]);
        }

        // This call must come after the combo boxes are filled, because setSelectedIndex(0) on an
        // empty JComboBox throws IllegalArgumentException.
        init();
    }

    /**
     * 设置要显示的报告数据
     *
     * @param c
     * @param data
     */
    public void setData(RptTempPanel c, TempData data) {
        control = c;
        init();
        tempData = data;

        // An unknown or missing code matches no branch, so the combo keeps index 0 from init, and
        // a later save stores perform.
        if (tempData.getReportInfor("sReportType") != null) {
            if (tempData.getReportInfor("sReportType").equals("alarm")) {
                comboType.setSelectedItem("告警报告");
            }
            if (tempData.getReportInfor("sReportType").equals("perform")) {
                comboType.setSelectedItem("性能报告");
            }
            if (tempData.getReportInfor("sReportType").equals("config")) {
                comboType.setSelectedItem("配置报告");
            }

        }
        if (tempData.getReportInfor("sAppName") != null) {
            // For a value that is not among comboApp's items, the non-editable JComboBox keeps its
            // current selection.
            comboApp.setSelectedItem(tempData.getReportInfor("sAppName"));
        }
        if (tempData.getReportName() != null) {
            textName.setText(tempData.getReportName());
        }

        if ((tempData.getReportInfor("sequenceDB")) != null
                && (tempData.getReportInfor("sequenceDB").equals("true"))) {
            checkDB.setSelected(true);
        } else {
            checkDB.setSelected(false);
        }

        // The level string comes from control, keyed by report name, and must be a decimal index
        // within the list; for example "2" selects 级别2, and a non-numeric string makes parseInt
        // throw NumberFormatException.
        comboBoxLevel.setSelectedIndex(Integer.parseInt(control.getTempletLevel(tempData.getReportName())));

        if ((tempData.getReportInfor("isFilt")) != null
                && (tempData.getReportInfor("isFilt").equals("true"))) {
            checkFilt.setSelected(true);
        } else {
            checkFilt.setSelected(false);
        }

        // This check box is inverted: isSend equal to "false" ticks it, and any other value, or
        // none, leaves it clear.
        if ((tempData.getReportInfor("isSend")) != null
                && (tempData.getReportInfor("isSend").equals("false"))) {
            checkSend.setSelected(true);
        } else {
            checkSend.setSelected(false);
        }
    }

    public void init() {
        // Only the type, data type and name are reset; the level and the check boxes keep their
        // state until setData sets them.
        comboType.setSelectedIndex(0);
        comboApp.setSelectedIndex(0);
        textName.setText("");
    }

    public String getReportName() {
        return textName.getText().trim();
    }

    public void save() {
        DebugLogWriter.write("in ReportPanel save");
        // comboType holds only the three reportType labels, so exactly one of these checks matches
        // and writes the corresponding code.
        if (comboType.getSelectedItem().toString().equals("告警报告"))
            tempData.setReportInfor("sReportType", "alarm");
        if (comboType.getSelectedItem().toString().equals("性能报告"))
            tempData.setReportInfor("sReportType", "perform");
        if (comboType.getSelectedItem().toString().equals("配置报告"))
            tempData.setReportInfor("sReportType", "config");

        tempData.setReportInfor("sAppName", comboApp
                .getSelectedItem().toString());
        tempData.setReportInfor("isFilt", String.valueOf(checkFilt
                .isSelected()));
        // The value is negated to mirror setData: a ticked box stores isSend=false.
        tempData.setReportInfor("isSend", String.valueOf(!checkSend
                .isSelected()));
        tempData.setReportInfor("sequenceDB", String.valueOf(checkDB
                .isSelected()));

        // The level index is stored twice, in tempData and in control under the untrimmed name
        // text; for example index 1 is stored as "1".
        tempData.setReportInfor("level", String.valueOf(comboBoxLevel
                .getSelectedIndex()));
        control.setTempletLevel(textName.getText(), String
                .valueOf(comboBoxLevel.getSelectedIndex()));

        // The old name is captured before any change so that changeReportName receives both the
        // old and the new name. The rename runs only when the trimmed field differs from it.
        String name = tempData.getReportName();
        if (!name.trim().equals(textName.getText().trim())) {
            tempData.setReportInfor("sReportName", textName.getText().trim());
            control.changeReportName(name, textName.getText().trim());
        }
    }
}
