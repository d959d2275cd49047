/*
 * Panel for a device's report start and end markers, which it reads from and writes to the sStart
 * and sEnd attributes of a DevDataMgt index element. setData must be called before save, which
 * stores the values and writes the index to disk.
 */
package com.talrivex.adapter.report.configNew;

import com.talrivex.adapter.report.handle.select.MachReport;

import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DevInforPanel extends JPanel {
	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	JTextField textEnd = new JTextField();
	JComboBox comboStart = new JComboBox();
	/**
	 * Each row pairs the label shown in the combo box with the value stored in sStart.
	 */
	String [][] startValue = {{"交换局英文局名", MachReport.ENGNENAME}};
	DevDataMgt devDataMgt;

	public DevInforPanel() {
		super();
		try {
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A stored sStart that matches a known value selects its label; any other text is shown as
	 * typed in the editable combo.
	 */
	public void setData(DevDataMgt devDataMgt){
		this.devDataMgt = devDataMgt;
		try{
			if(devDataMgt.getDevInfo("sStart") != null){
				String str = devDataMgt.getDevInfo("sStart");
				boolean find = false;
				for(int i=0; i<startValue.length; i++){
					if(str.equals(startValue[i][1])){
						comboStart.setSelectedIndex(i);
						find = true;
						break;
					}
				}
				if(!find){
					comboStart.setSelectedItem(str);
				}
			}
			if(devDataMgt.getDevInfo("sEnd") !=null){
				textEnd.setText(devDataMgt.getDevInfo("sEnd"));
			}
		}
		catch (Exception e){
			JOptionPane.showMessageDialog(this,
					new StringBuffer().append("发生错误:").append(
							e.getMessage()).toString());
			e.printStackTrace();
		}
	}

	/**
	 * Uses absolute positioning, so each component carries its own bounds. The combo is filled
	 * with labels in startValue order, matching the indexes that setData selects.
	 */
	private void jbInit() throws Exception {
		jLabel1.setText("报告开始标志");
		jLabel1.setBounds(new Rectangle(14, 23, 108, 36));
		this.setLayout(null);
		jLabel2.setText("报告结束标志");
		jLabel2.setBounds(new Rectangle(14, 77, 108, 31));
		textEnd.setBounds(new Rectangle(124, 77, 185, 29));
		comboStart.setEditable(true);
		comboStart.setBounds(new Rectangle(124, 23, 185, 34));
		this.add(jLabel1, null);
		this.add(jLabel2, null);
		this.add(comboStart, null);
		this.add(textEnd, null);
		for(int i=0; i<startValue.length; i++){
			comboStart.addItem(startValue[i][0]);
		}
	}

	/**
	 * Reverses the mapping in setData: a known label is stored as its value and anything else as
	 * typed. sEnd takes the text field as is before the index is saved.
	 */
	public void save() {
		try{
			String str = comboStart.getModel().getSelectedItem().toString();
			boolean find = false;
			for(int i=0; i<startValue.length; i++){
				if(str.equals(startValue[i][0])){
					devDataMgt.setDevInfo("sStart", startValue[i][1]);
					find = true;
					break;
				}
			}
			if(!find){
				devDataMgt.setDevInfo("sStart", str);
			}
			devDataMgt.setDevInfo("sEnd", textEnd.getText());
			devDataMgt.save();
		}
		catch (Exception e){
			JOptionPane.showMessageDialog(this,
					new StringBuffer().append("保存设备信息时发生错误:").append(
							e.getMessage()).toString());
			e.printStackTrace();
		}
	}

}
