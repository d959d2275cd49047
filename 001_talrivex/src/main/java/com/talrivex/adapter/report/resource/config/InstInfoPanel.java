/*
 * Edits one Instruct in two tabs. The first tab holds its name, machine type, instruction text and
 * an optional handle switched on by a checkbox; the second is a FieldListPanel for its result
 * fields. showInstruct loads an Instruct into both tabs and keeps it, OK copies text, machine and
 * handle back into it, and Cancel reloads it. The type list, parameter constants, managed object
 * structure and instruction manager are passed down through setType, setConst, setMOCStructure and
 * setInstManager. The parameter button appends a chosen parameter to the instruction text.
 */
package com.talrivex.adapter.report.resource.config;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.common.MOCStruct;
import com.talrivex.adapter.report.resource.Instruct;
import com.talrivex.adapter.report.resource.InstructManager;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

public class InstInfoPanel extends JPanel {
    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Machine name read from the instruction manager in setInstManager.
     */
    String sMach;
    /**
     * Handed to paraSelPanel each time the parameter dialog opens, so setInstManager must be
     * called before that button is used.
     */
    InstructManager instManager;
    /**
     * The Instruct being edited, set by showInstruct and cleared by init. OK and Cancel log a
     * message and return while it is null.
     */
    Instruct instruct;
    /**
     * Reused as the body of the parameter dialog on every open, so constants given through
     * setConst stay in it.
     */
    ParaSelectPanel paraSelPanel = new ParaSelectPanel();
    JCheckBox checkBoxType = new JCheckBox();
    JPanel instInfoPanel = new JPanel();
    JLabel labelMach1 = new JLabel();
    JTextField textMach = new JTextField();
    JButton butClassSel = new JButton();
    JButton butParaSel = new JButton();
    /**
     * Content of the second tab, editing the result fields of the shown instruct.
     */
    FieldListPanel fieldListPanel = new FieldListPanel();
    JButton butOK = new JButton();
    JLabel labelInst = new JLabel();
    JTextField textType = new JTextField();
    JLabel labelName = new JLabel();
    JButton butCancle = new JButton();
    JTextField textInst = new JTextField();
    JTabbedPane jTabbedPane = new JTabbedPane();
    JLabel labelName1 = new JLabel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();

    public InstInfoPanel() {
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        // Only the tabbed pane is added to this panel, at the north edge. Both tab contents are
        // put into it at the end of this method.
        this.setLayout(borderLayout1);
        checkBoxType.setText("特殊方式分析");
        checkBoxType.addChangeListener(new InstInfoPanel_checkBoxType_changeAdapter(this));
        instInfoPanel.setLayout(gridBagLayout1);
        labelMach1.setText("指令使用机型");
        textMach.setText("");
        butClassSel.setText("分析类选择");
        butClassSel.addActionListener(new InstInfoPanel_butClassSel_actionAdapter(this));
        butParaSel.setText("指令参数选择");
        butParaSel.addActionListener(new InstInfoPanel_butParaSel_actionAdapter(this));
        butOK.setText("确定");
        butOK.addActionListener(new InstInfoPanel_butOK_actionAdapter(this));
        labelInst.setText("指令");
        textType.setText("");
        labelName.setText("jLabel1");
        butCancle.setText("取消");
        butCancle.addActionListener(new InstInfoPanel_butCancle_actionAdapter(this));
        textInst.setText("");
        labelName1.setText("指令名");
        this.add(jTabbedPane, java.awt.BorderLayout.NORTH);
        // Info tab grid: row 0 is the name, row 1 the machine, row 2 the instruction text with the
        // parameter button at column 4, row 3 the handle checkbox and text with the class button,
        // and row 4 OK and Cancel. The 249-pixel bottom insets on row 4 push all rows up.
        instInfoPanel.add(butCancle,
                          new GridBagConstraints(3, 4, 1, 1, 0.0, 0.0
                                                 , GridBagConstraints.CENTER,
                                                 GridBagConstraints.NONE,
                                                 new Insets(46, 16, 249, 44),
                                                 0, 5));
        instInfoPanel.add(labelName1,
                          new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                 , GridBagConstraints.WEST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(27, 4, 0, 6), 35,
                                                 8));
        instInfoPanel.add(labelMach1,
                          new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                                 , GridBagConstraints.WEST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(9, 4, 0, 0), 7, 8));
        instInfoPanel.add(textMach,
                          new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0
                                                 , GridBagConstraints.WEST,
                                                 GridBagConstraints.HORIZONTAL,
                                                 new Insets(9, 6, 0, 0), 103,
                                                 7));
        instInfoPanel.add(labelName,
                          new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0
                                                 , GridBagConstraints.WEST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(27, 7, 0, 0), 75,
                                                 7));
        instInfoPanel.add(labelInst,
                          new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                                 , GridBagConstraints.WEST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(13, 4, 0, 0), 46,
                                                 6));
        instInfoPanel.add(textInst,
                          new GridBagConstraints(1, 2, 3, 1, 1.0, 0.0
                                                 , GridBagConstraints.WEST,
                                                 GridBagConstraints.HORIZONTAL,
                                                 new Insets(13, 0, 0, 0), 221,
                                                 0));
        instInfoPanel.add(butParaSel,
                          new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0
                                                 , GridBagConstraints.CENTER,
                                                 GridBagConstraints.NONE,
                                                 new Insets(13, 15, 0, 8), -53,
                                                 -3));
        instInfoPanel.add(checkBoxType,
                          new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0
                                                 , GridBagConstraints.CENTER,
                                                 GridBagConstraints.NONE,
                                                 new Insets(22, 4, 0, 0), 12,
                                                 0));
        instInfoPanel.add(textType,
                          new GridBagConstraints(2, 3, 2, 1, 1.0, 0.0
                                                 , GridBagConstraints.WEST,
                                                 GridBagConstraints.HORIZONTAL,
                                                 new Insets(22, 0, 0, 0), 191,
                                                 2));
        instInfoPanel.add(butClassSel,
                          new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0
                                                 , GridBagConstraints.CENTER,
                                                 GridBagConstraints.NONE,
                                                 new Insets(22, 15, 0, 8), -41,
                                                 0));
        instInfoPanel.add(butOK,
                          new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0
                                                 , GridBagConstraints.CENTER,
                                                 GridBagConstraints.NONE,
                                                 new Insets(45, 0, 249, 54), 0,
                                                 5));

        jTabbedPane.add(instInfoPanel, "指令基本信息");
        jTabbedPane.add(fieldListPanel, "指令结果定义");

    }

    /**
     * 初始化操作面板，清空字段value
     */
    public void init() {
        // Also resets the field panel, which needs at least one type from setType first. instruct
        // is dropped, so OK and Cancel do nothing until showInstruct.
        labelName.setText("");
        textMach.setText("");
        checkBoxType.setSelected(false);
        textType.setText("");
        textInst.setText("");
        fieldListPanel.init();
        instruct = null;
    }

    public void setConst(String[] paraNameArray,String[] paraArray) {
        // Passes parameter names and values straight to the parameter selection panel.
        paraSelPanel.setConst(paraNameArray,paraArray);
    }

    /**
     * 设置FieldListPanel中可选的数据类型
     * @param typeArray String[] 类型名
     */
    public void setType(String[] typeArray) {
        // Appended to the field panel's type combo. Call it once, before init or showInstruct,
        // since those select the first type.
        fieldListPanel.setTypeDef(typeArray);
    }

    /**
     * 设置指令管理器，并记录其机型名
     * @param instManager InstructManager
     */
    public void setInstManager(InstructManager instManager) {
        this.instManager = instManager;
        // The machine name is read once here and not refreshed later.
        sMach = instManager.getSMachName();
    }

    /**
     * 为InstInfoPanel设置管理对象名
     * @param mocStruct MOCStruct
     */
    public void setMOCStructure(MOCStruct mocStruct) {
        // The field panel is reset before the structure is applied. A null structure leaves
        // whatever managed object tree and structure the field panel already had.
        fieldListPanel.init();
        if (mocStruct != null) {
            fieldListPanel.setMOCStruct(mocStruct);
        }
    }

    /**
     * 把Instruct显示在InstInfoPanel中
     * InstInfoPanel将在Instruct的字段中显示其属性
     * @param inst Instruct
     */
    public void showInstruct(Instruct inst) {
        // Remembered so OK writes into this object and Cancel can redisplay it.
        instruct = inst;
        labelName.setText(inst.getName());
        textMach.setText(inst.getMach());
        // A non-null handle means special analysis, so the box is checked and the handle shown.
        // Checking or clearing the box fires checkBoxType_stateChanged, which enables or disables
        // the handle text and class button to match.
        if (inst.getHandle() != null) {
            checkBoxType.setSelected(true);
            textType.setText(inst.getHandle());
        }
        else {
            checkBoxType.setSelected(false);
            textType.setText("");
        }
        textInst.setText(inst.getText());

        inst.getFieldList();
        // Rebuilds the field tree from the instruct's list, which also clears the field selection.
        fieldListPanel.setFieldList(inst.getFieldList());
    }

    void checkBoxType_stateChanged(ChangeEvent e) {
        // The handle text and class button are editable only while the box is checked.
        textType.setEnabled(checkBoxType.isSelected());
        butClassSel.setEnabled(checkBoxType.isSelected());
    }

    void butOK_actionPerformed(ActionEvent e) {
        if (instruct == null) {
            DebugLogWriter.write(" in butOK instruct == null");
            return;
        }
        // Only text, machine and handle are written here. Field types and managed object settings
        // are saved by the field panel's own OK.
        instruct.setText(textInst.getText());
        instruct.setMach(textMach.getText());
        // An unchecked box stores a null handle. A checked box stores the text even when empty, so
        // an empty handle is saved as "" and shows as checked on the next showInstruct.
        if (checkBoxType.isSelected()) {
            instruct.setHandle(textType.getText());
        }
        else {
            instruct.setHandle(null);
        }
    }

    void butCancle_actionPerformed(ActionEvent e) {
        if (instruct == null) {
            DebugLogWriter.write(" in butCancle instruct == null");
            return;
        }
        // Reloading also rebuilds the field tree. Field adds, renames and deletes, however,
        // already went straight into the instruct's field list and stay.
        showInstruct(instruct);
    }

    void butParaSel_actionPerformed(ActionEvent e) {
        // The manager is handed over on each open, so the dialog reflects the current one.
        paraSelPanel.setInstManager(instManager);
        // showOptionDialog returns the index of the chosen option: 0 for the first button, 1 for
        // the second, or -1 if the dialog is closed. Only 0 goes on.
        int value = JOptionPane.showOptionDialog(this, paraSelPanel, "请选择参数",
                JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE,
                null, new Object[] {"确定", "取消"}, "确定");
        if (value == 0) {
            String str = paraSelPanel.getSelectPara();
            if (str != null) {
                // The selection is appended at the end of the text, not at the caret: text "show "
                // plus parameter "x" gives "show x". A null selection is answered with a prompt to
                // pick a leaf node.
                textInst.setText(textInst.getText() + str);
                textInst.requestFocus();
            }
            else {
                JOptionPane.showMessageDialog(this, "请选择叶子节点");
            }
        }
    }

    void butClassSel_actionPerformed(ActionEvent e) {
    }
}
