/*
 * Swing panel for viewing and editing the collector host, FTP user and password, collection
 * directory, template name and style-file name of one access system chosen in an editable combo
 * box. setSysMgt fills the combo from an AccessSysMgt. Selecting an entry loads that system's
 * values into the text fields through the item listener, and save writes the field values back
 * through AccessSysMgt.saveSysData. The listener, save and getSelectData all dereference sysMgt,
 * so setSysMgt must run before any of them.
 */
package com.talrivex.adapter.report.common;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AccessSysConf extends JPanel {
	JLabel jLabel1 = new JLabel();
	JComboBox comboName = new JComboBox();
	JLabel jLabel2 = new JLabel();
	JTextField textHost = new JTextField();
	JLabel jLabel3 = new JLabel();
	JTextField textUser = new JTextField();
	JLabel jLabel4 = new JLabel();
	JTextField textPass = new JTextField();
	JLabel jLabel5 = new JLabel();
	JTextField textPath = new JTextField();
	JLabel jLabel6 = new JLabel();
	JTextField textTempName = new JTextField();
	JLabel jLabel7 = new JLabel();
	JTextField textStyleName = new JTextField();
	AccessSysMgt sysMgt;
	GridBagLayout gridBagLayout1 = new GridBagLayout();

	/**
	 * Layout errors from jbInit are only printed, so the panel is still constructed, possibly with
	 * some components missing.
	 */
	public AccessSysConf() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Labels sit in column 0 of rows 0 to 5, with the matching field spanning columns 1 to 3
	 * beside them. Row 2 differs: it holds the user field in column 1, the password label in
	 * column 2 and the password field spanning columns 3 and 4.
	 */
	void jbInit() throws Exception {
		jLabel1.setText("接入系统名称");
		this.setLayout(gridBagLayout1);
		jLabel2.setText("系统采集机");
		textHost.setText("");
		jLabel3.setText("FTP用户名");
		textUser.setText("");
		jLabel4.setText("FTP密码");
		textPass.setText("");
		jLabel5.setText("采集目录");
		textPath.setText("");
		jLabel6.setText("系统模板名");
		textTempName.setText("");
		jLabel7.setText("系统样式转换文件名");
		textStyleName.setText("");
		comboName.setEditable(true);
		// This listener is what fills the text fields whenever the combo selection changes.
		comboName.addItemListener(new AccessSysConf_comboName_itemAdapter(this));
		this.add(textPass, new GridBagConstraints(3, 2, 2, 1, 1.0, 0.0
				, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(17, 7, 0, 14), 92, -1));
		this.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(11, 3, 0, 22), 20, 7));
		this.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(18, 3, 0, 39), 14, 7));
		this.add(jLabel3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(17, 3, 0, 41), 16, 7));
		this.add(jLabel5, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(14, 3, 0, 28), 36, 8));
		this.add(jLabel6, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 3, 0, 24), 29, 10));
		this.add(jLabel7, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 3, 0, 0), 9, 10));
		this.add(textStyleName, new GridBagConstraints(1, 5, 3, 1, 1.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(16, 0, 0, 8), 227, 1));
		this.add(textTempName, new GridBagConstraints(1, 4, 3, 1, 1.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(11, 0, 0, 51), 184, 4));
		this.add(textPath, new GridBagConstraints(1, 3, 3, 1, 1.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(14, 0, 0, 0), 235, 3));
		this.add(textUser, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(17, 0, 0, 0), 103, 0));
		this.add(textHost, new GridBagConstraints(1, 1, 3, 1, 1.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(17, 0, 0, 47), 188, 3));
		this.add(comboName, new GridBagConstraints(1, 0, 3, 1, 1.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(11, 0, 0, 0), 119, 2));
		this.add(jLabel4, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
				,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 9, 0, 0), 15, 9));
	}
    /**
     * sysMgt is stored before any item is added. Adding the first item to an empty combo selects
     * it and fires the item listener, which looks the name up through sysMgt.
     */
    public void setSysMgt(AccessSysMgt sysMgt) {
        this.sysMgt = sysMgt;
        String[] nameArray = sysMgt.getAccessSysNames();
        for (int i = 0; i < nameArray.length; i++) {
            comboName.addItem(nameArray[i]);
        }
        // With names present the first one is selected; for an empty list index -1 leaves nothing
        // selected, so getSelectData returns null.
        if (comboName.getItemCount() > 0) {
            comboName.setSelectedIndex(0);
        } else {
                comboName.setSelectedIndex( -1);
        }
    }
    /**
     * Only the form fields and the combo text are set here. Because AccessSysData.copy ignores the
     * id, collect and append settings, the target entry keeps its stored values for those.
     */
    public void save() {
        AccessSysData data = new AccessSysData();
        data.setNmsName(comboName.getSelectedItem().toString());
        data.setHost(textHost.getText());
        data.setUser(textUser.getText());
        data.setPass(textPass.getText());
        data.setPath(textPath.getText());
        data.setStyleName(textStyleName.getText());
        data.setTempletName(textTempName.getText());
        try {
            // The combo index equals the position in the manager's array, since names were added
            // in array order. A name typed into the editable combo that matches no item gives
            // index -1, and saveSysData then returns without writing anything.
            sysMgt.saveSysData(data, comboName.getSelectedIndex());
        } catch (Exception ex) {
            // Failures while writing are shown to the user in a dialog and are not passed on to
            // the caller.
            JOptionPane.showMessageDialog(this,
										  "保存时发生错误:" +
										  ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Returns the manager's own entry for the selected name, so changes made to it are written out
     * by the next saveSysData.
     */
    public AccessSysData getSelectData() {
        if (comboName.getSelectedIndex() != -1) {
            return sysMgt.getSysData(comboName.getSelectedItem().toString());
        } else {
            return null;
        }
    }

    /**
     * Reads the current selection rather than the event's item and does not check the event type,
     * so the fields are refilled for every item event while a listed item is selected.
     */
    void comboName_itemStateChanged(ItemEvent e) {
        if (comboName.getSelectedIndex() != -1) {
            String name = comboName.getSelectedItem().toString();
            AccessSysData data = sysMgt.getSysData(name);

            textHost.setText(data.getHost());
            textPass.setText(data.getPass());
            textPath.setText(data.getPath());
            textStyleName.setText(data.getStyleName());
            textTempName.setText(data.getTempletName());
            textUser.setText(data.getUser());
        }
    }

}
