/*
 * Builds a dialog for trying out report analysis by hand: the user picks a device type from the
 * array given to the constructor, types an NE name and pastes report text, and Test runs a
 * MachReport over it and shows the returned XML element as text. jbInit lays out the widgets and
 * fills the type combo. Three inner adapters forward button clicks to the matching handler
 * methods. The TempManager given to setTempManager is passed to each new MachReport, so it should
 * be set before Test is pressed.
 */
package com.talrivex.adapter.report.config;

import com.talrivex.adapter.report.common.TempManager;
import com.talrivex.adapter.report.handle.select.MachReport;
import com.talrivex.adapter.report.handle.select.ReportContent;
import com.talrivex.utility.TinyTools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.jdom.Element;

public class ReportTestPanel
        extends JDialog {
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	JButton butClose = new JButton();
	JPanel jPanel3 = new JPanel();
	JPanel jPanel4 = new JPanel();
	GridLayout gridLayout1 = new GridLayout();
	Border border1;
	TitledBorder titledBorder1;
	Border border2;
	TitledBorder titledBorder2;
	JLabel jLabel1 = new JLabel();
	JComboBox comboType = new JComboBox();
	JLabel jLabel2 = new JLabel();
	JTextField textNEName = new JTextField();
	JTextPane textReport = new JTextPane();
	JTextArea textResult = new JTextArea();
	BorderLayout borderLayout2 = new BorderLayout();
	Border border3;
	Border border4;
	TitledBorder titledBorder3;
	JButton butTest = new JButton();
	JButton butReset = new JButton();
	FlowLayout flowLayout1 = new FlowLayout();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	/**
	 * Device type names shown in comboType, in the order of the constructor's array; Reset returns
	 * to the first of them.
	 */
	String[] machArray;
	Border border5;
	TitledBorder titledBorder4;
	JScrollPane scrollReport = new JScrollPane();
	JScrollPane scrollResult = new JScrollPane();

	/**
	 * Stays null until setTempManager is called; butTest_actionPerformed passes it on as it is.
	 */
	TempManager tempManager;

	/**
	 * Any exception from jbInit is caught and printed, so construction never fails; with a null
	 * array the combo-filling loop throws after the layout is built, leaving the dialog with an
	 * empty type list.
	 */
	public ReportTestPanel(String data[]) {
		try {
			machArray = data;
			jbInit();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		border1 = new EtchedBorder(0, Color.white, new Color(148, 145, 140));
		titledBorder1 = new TitledBorder(border1, "报告信息");
		border2 = new EtchedBorder(0, Color.white, new Color(148, 145, 140));
		titledBorder2 = new TitledBorder(border2, "测试结果");
		border4 = BorderFactory.createEtchedBorder(Color.white,
		                                           new Color(178, 178, 178));
		titledBorder3 = new TitledBorder(border4, "报告实例");
		border5 = new EtchedBorder(0, Color.white, new Color(178, 178, 178));
		titledBorder4 = new TitledBorder(border5, "测试结果");
		this.getContentPane().setLayout(borderLayout1);
		butClose.setText("关  闭");
		butClose.addActionListener(new ReportTestPanel_butClose_actionAdapter(this));
		// One column and two rows: jPanel3 (type, name and report input) on top, jPanel4 (result)
		// below, each getting half the height.
		jPanel1.setLayout(gridLayout1);
		gridLayout1.setColumns(1);
		gridLayout1.setHgap(2);
		gridLayout1.setRows(2);
		gridLayout1.setVgap(10);
		jPanel3.setLayout(gridBagLayout1);
		jPanel4.setLayout(borderLayout2);
		jLabel1.setText("设备类型");
		jLabel2.setText("网元名");
		textNEName.setText("");
		textReport.setBorder(titledBorder3);
		textReport.setText("");
		textResult.setBorder(titledBorder4);
		textResult.setText("");
		butTest.setText("测试");
		butTest.addActionListener(new ReportTestPanel_butTest_actionAdapter(this));
		butReset.setText("重置");
		butReset.addActionListener(new ReportTestPanel_butReset_actionAdapter(this));
		jPanel2.setLayout(flowLayout1);
		flowLayout1.setHgap(30);
		jPanel3.setBorder(null);
		jPanel4.setBorder(null);
		borderLayout2.setHgap(10);
		borderLayout2.setVgap(10);
		getContentPane().add(jPanel1, BorderLayout.CENTER);
		this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
		jPanel2.add(butTest, null);
		jPanel2.add(butReset, null);
		jPanel2.add(butClose, null);
		jPanel1.add(jPanel3, null);
		jPanel3.add(jLabel1,
		            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
		                                   , GridBagConstraints.WEST,
		                                   GridBagConstraints.NONE,
		                                   new Insets(-2, 7, 0, 0), 13, 6));
		jPanel1.add(jPanel4, null);
		jPanel4.add(scrollResult, BorderLayout.CENTER);
		scrollResult.getViewport().add(textResult);
		// The report editor spans all four columns of row 1 and is the only jPanel3 cell with
		// weight on both axes, so it takes the spare width and height; row 0 holds label, combo,
		// label and name field in columns 0 to 3.
		jPanel3.add(scrollReport,
		            new GridBagConstraints(0, 1, 4, 1, 1.0, 1.0
		                                   , GridBagConstraints.CENTER,
		                                   GridBagConstraints.BOTH,
		                                   new Insets(8, 7, 0, 6), 362, 31));
		scrollReport.getViewport().add(textReport);
		jPanel3.add(comboType,
		            new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
		                                   , GridBagConstraints.CENTER,
		                                   GridBagConstraints.HORIZONTAL,
		                                   new Insets( -2, 0, 0, 0), 97, 2));
		jPanel3.add(jLabel2,
		            new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
		                                   , GridBagConstraints.WEST,
		                                   GridBagConstraints.NONE,
		                                   new Insets( -2, 0, 0, 0), 27, 8));
		jPanel3.add(textNEName,
		            new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0
		                                   , GridBagConstraints.WEST,
		                                   GridBagConstraints.HORIZONTAL,
		                                   new Insets( -2, 7, 0, 36), 83, 4));
		// The combo is filled only here, so its items are fixed for the dialog's life.
		for (int i = 0; i < machArray.length; i++) {
			this.comboType.addItem(machArray[i]);
		}
		// Selects the first type so that Test works without a user choice; an empty array leaves
		// the selection at -1.
		if (this.comboType.getItemCount() > 0) {
			this.comboType.setSelectedIndex(0);
		}
	}

	void butReset_actionPerformed(ActionEvent e) {
		textNEName.setText("");
		textReport.setText("");
		textResult.setText("");
		// Guarded because setSelectedIndex(0) on an empty combo would throw.
		if (this.comboType.getItemCount() > 0) {
			this.comboType.setSelectedIndex(0);
		}
	}


	class ReportTestPanel_butReset_actionAdapter
	        implements java.awt.event.ActionListener {
		ReportTestPanel adaptee;

		ReportTestPanel_butReset_actionAdapter(ReportTestPanel adaptee) {
			this.adaptee = adaptee;
		}

		public void actionPerformed(ActionEvent e) {
			adaptee.butReset_actionPerformed(e);
		}
	}

	void butClose_actionPerformed(ActionEvent e) {
		this.dispose();
	}



	class ReportTestPanel_butClose_actionAdapter
	        implements java.awt.event.ActionListener {
		ReportTestPanel adaptee;

		ReportTestPanel_butClose_actionAdapter(ReportTestPanel adaptee) {
			this.adaptee = adaptee;
		}

		public void actionPerformed(ActionEvent e) {
			adaptee.butClose_actionPerformed(e);
		}
	}

	public void setTempManager(TempManager tempManager) {
		this.tempManager = tempManager;
	}

	/**
	 * Checks run in order (name, type, report) and the first missing input shows a message and
	 * stops, so at most one message appears per click.
	 */
	void butTest_actionPerformed(ActionEvent e) {
		try {
			// Blank-only text counts as missing, but setNe below receives the untrimmed text.
			if (textNEName.getText().trim().length() == 0) {
				JOptionPane.showMessageDialog(this, "没有给出网元名");
				return;
			}
			// The index is -1 only when the combo has no items, because jbInit and Reset always
			// select item 0 when one exists.
			if (comboType.getSelectedIndex() == -1) {
				JOptionPane.showMessageDialog(this, "没有给出设备类型");
				return;
			}
			if (textReport.getText().trim().length() == 0) {
				JOptionPane.showMessageDialog(this, "没有给出报告");
				return;
			}
			// A new MachReport is built on every click, so no analysis state carries over between
			// tests.
			MachReport machReport = new MachReport(this.tempManager);
			machReport.setNe(this.textNEName.getText());
			// The report text goes in as a ReportContent, the selected type name as the second
			// argument, and null as the third.
			Element result = machReport.analyse(new ReportContent(textReport.
			        getText())
			                                    , this.comboType.
			                                    getSelectedItem().toString(), null);
			// A null element is reported in the result area instead of being converted to a
			// string.
			if (result != null) {
				this.textResult.setText(TinyTools.ElementToString(result, ""));
			}
			else {
				this.textResult.setText("result is null");
			}
		}
		catch (Exception except) {
			this.textResult.setText(except.getMessage());
			except.printStackTrace();
		}
	}

	/**
	 * Forwards Test clicks to butTest_actionPerformed; the Reset and Close adapters above do the
	 * same for their own handlers.
	 */
	class ReportTestPanel_butTest_actionAdapter
	        implements java.awt.event.ActionListener {
		ReportTestPanel adaptee;

		ReportTestPanel_butTest_actionAdapter(ReportTestPanel adaptee) {
			this.adaptee = adaptee;
		}

		public void actionPerformed(ActionEvent e) {
			adaptee.butTest_actionPerformed(e);
		}
	}
}
