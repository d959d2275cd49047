/*
 * Lets the user pick a machine type and a version, then hands the combined name to the parent
 * frame's setMach. setMachName fills the machine list from a fixed array and gives each entry one
 * empty version, so the version combo holds a single blank item and the result is just the machine
 * name. Choosing a machine refills the version combo through the item adapter. OK passes the
 * selection on and closes the dialog; Cancel only closes it.
 */
package com.talrivex.adapter.report.config;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MachSelectDlg extends JDialog {
	JPanel panel1 = new JPanel();
	JLabel jLabel1 = new JLabel();
	JComboBox comboMach = new JComboBox();
	JLabel jLabel2 = new JLabel();
	JComboBox comboVers = new JComboBox();
	JButton butClose = new JButton();
	JButton butOk = new JButton();
	/**
	 * The constructor casts its frame argument to this type, and the no-argument constructor
	 * leaves it null.
	 */
	RptConfFrame parent;
	
	//机型选择
	String[] machArray = new String[]{"CC08", "F150", "S1240", "EWSD", "DMS100", "UT IPAS"};
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	/**
	 * DevType entries, kept in the same order as the comboMach items.
	 */
	Vector vMach;
	BorderLayout borderLayout1 = new BorderLayout();
	JLabel labelInfor = new JLabel();
	public MachSelectDlg(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		parent = (RptConfFrame)frame;		
		try {
			jbInit();
			pack();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	public MachSelectDlg() {
		this(null, "", false);
	}
	private void jbInit() throws Exception {
		panel1.setLayout(gridBagLayout1);
		jLabel1.setText("机型选择");
		comboMach.setBounds(new Rectangle(127, 39, 191, 22));
		comboMach.addItemListener(new MachSelectDlg_comboMach_itemAdapter(this));
		jLabel2.setText("版本选择");
		butClose.setText("取消");
		butClose.addActionListener(new MachSelectDlg_butClose_actionAdapter(this));
		butOk.setText("确定");
		butOk.addActionListener(new MachSelectDlg_butOk_actionAdapter(this));
		getContentPane().setLayout(borderLayout1);
		getContentPane().add(panel1, BorderLayout.CENTER);
		panel1.add(butClose,  new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(64, 68, 40, 78), 18, 0));
		panel1.add(butOk,  new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(64, 65, 40, 0), 18, 0));
		panel1.add(comboMach,  new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(39, 8, 0, 43), 164, 0));
		panel1.add(jLabel1,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(39, 45, 0, 0), 30, 9));
		panel1.add(jLabel2,  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(31, 45, 6, 0), 27, 0));
		panel1.add(comboVers,  new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0
				,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(31, 8, 0, 43), 164, 0));
		getContentPane().add(labelInfor, BorderLayout.SOUTH);
		// Runs after the item listener is added, so filling comboMach fires
		// comboMach_itemStateChanged and the versions of the first machine are loaded before the
		// dialog shows.
		setMachName();
	}
	
	/**
	 * Joins machine and version with "_" unless the version is blank after trimming: "F150_10"
	 * with "V2" gives "F150_10_V2", and with "" it gives "F150_10".
	 */
	public String getMachSelect(){
		if(comboVers.getSelectedItem() != null && comboVers.getSelectedItem().toString().trim().length() != 0){
			return (new StringBuffer()).append(comboMach.getSelectedItem().toString()).append("_")
									   .append(comboVers.getSelectedItem().toString()).toString();
		}
		else
			return comboMach.getSelectedItem().toString();
	}

	public void setMachName(){
		try{
			String[] array =  new String[]{"CC08_3版交换机类(jining128M)", "S1240 74版交换机类", "CC08_3", "F150_10", "S1240_74", "EWSD_11"};
			vMach = new Vector();
			for(int i = 0; i < array.length; i++){
				DevType devtype = new DevType(array[i]);
				devtype.addVersion("");
				vMach.addElement(devtype);
				comboMach.addItem(array[i]);
			}
			comboMach.setSelectedIndex(0);
		}catch(Exception e){
			// A failure is shown in the label at the bottom of the dialog as well as printed.
			labelInfor.setText((new StringBuffer()).append("数据库查询发生错误：").append(e.getMessage()).toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the versions of the first DevType whose name matches exactly, or null when none
	 * does.
	 */
	public String[] getMachVersion(String mach){
		for(int i = 0; i < vMach.size(); i++){
			DevType devtype = (DevType)vMach.elementAt(i);
			if(devtype.getMachName().equals(mach))
				return devtype.getVersione();
		}
		return null;
	}
	
	/**
	 * Holds a machine name and its versions, in the order they were added.
	 */
	class DevType{
		String sMachName;
		Vector vVer;
		
		DevType(String name){
			sMachName = name;
			vVer = new Vector();
		}
		
		String getMachName(){
			return sMachName;
		}
		
		void addVersion(String ver){
			vVer.addElement(ver);
		}
		
		/**
		 * Copies the versions into a new array, so callers can't change vVer through the result.
		 */
		String[] getVersione(){
			String[] array = new String[vVer.size()];
			for(int i = 0; i < array.length; i++)
				array[i] = (String)vVer.elementAt(i);
			return array;
		}
	}
	
	void comboMach_itemStateChanged(ItemEvent e) {
		String[] array = getMachVersion(comboMach.getSelectedItem().toString());
		// Cleared first so that versions of the machine chosen before don't remain.
		comboVers.removeAllItems();
		for(int i = 0; i < array.length; i++){
			comboVers.addItem(array[i]);
		}
		if(array != null && array.length != 0){
			comboVers.setSelectedIndex(0);
		}
	}
	void butOk_actionPerformed(ActionEvent e) {
		// The parent receives the combined name from getMachSelect before the dialog is disposed.
		parent.setMach(getMachSelect());
		this.dispose();
	}
	void butClose_actionPerformed(ActionEvent e) {
		this.dispose();
	}
}
