/*
 * Edits the result fields of one FieldList in a Swing panel. A left tree lists the field names
 * under a fixed root, and the right side shows the selected field's name, a type chosen from a
 * combo, whether the field names a managed object, and a second tree built from a MOCStruct for
 * picking that object. As the field tree's listener, the panel mirrors tree add, rename and delete
 * straight into the FieldList and reports refused names by dialog. The type list must be filled
 * with setTypeDef before init or setFieldList runs, and setMOCStruct must be called before a field
 * can be saved as a managed object name.
 */
package com.talrivex.adapter.report.resource.config;

import com.talrivex.adapter.report.common.MOCNode;
import com.talrivex.adapter.report.common.MOCStruct;
import com.talrivex.adapter.report.resource.Field;
import com.talrivex.adapter.report.resource.FieldList;
import com.talrivex.utility.GUI.tree.TreeBean;
import com.talrivex.utility.GUI.tree.TreeBeanAddEvent;
import com.talrivex.utility.GUI.tree.TreeBeanDeleteEvent;
import com.talrivex.utility.GUI.tree.TreeBeanListener;
import com.talrivex.utility.GUI.tree.TreeBeanSelectEvent;
import com.talrivex.utility.GUI.tree.TreeBeanUpdateEvent;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import org.jdom.Element;

public class FieldListPanel extends JPanel implements TreeBeanListener {
    JPanel jPanel1 = new JPanel();
    Border border1;
    TitledBorder titledBorder1;
    Border border2;
    TitledBorder titledBorder2;
    JLabel labelName = new JLabel();
    JLabel labelviewName = new JLabel();
    JLabel labelType = new JLabel();
    JComboBox comboType = new JComboBox();
    JCheckBox checkIsMoc = new JCheckBox();
    TreeBean treeMoc = new TreeBean();
    TreeBean treeField = new TreeBean();
    Border border3;
    TitledBorder titledBorder3;
    TitledBorder titledBorder4;
    JButton butOK = new JButton();
    JButton butCancle = new JButton();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();

    /**
     * The list whose fields are shown. Add, rename and delete in the tree go into it directly,
     * while type and managed object edits reach its Field objects only on OK.
     */
    FieldList fieldList;
    /**
     * The field whose details are in the form, looked up by tree node name. It is null after init
     * or when the root is selected, and OK and Cancel are disabled in that state.
     */
    Field selectedField;
    /**
     * Supplies the managed object tree, and resolves a chosen path in it to a MOCNode when OK
     * saves a managed object field.
     */
    MOCStruct mocStruct;

    /**
     * Only builds the components; the trees and form stay empty until setFieldList and
     * setMOCStruct are called. A layout exception is printed rather than thrown, and the remaining
     * layout steps are then skipped.
     */
    public FieldListPanel() {
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        border1 = new EtchedBorder(EtchedBorder.RAISED, Color.white,
                                   new Color(148, 145, 140));
        titledBorder1 = new TitledBorder(border1, "指令结果数据定义");
        border2 = new EtchedBorder(EtchedBorder.RAISED, Color.white,
                                   new Color(148, 145, 140));
        titledBorder2 = new TitledBorder(border2, "数据属性定义");
        border3 = new EtchedBorder(EtchedBorder.RAISED, Color.white,
                                   new Color(148, 145, 140));
        titledBorder3 = new TitledBorder(border3, "指定描述的管理对象");
        titledBorder4 = new TitledBorder(BorderFactory.createEtchedBorder(Color.
                white, new Color(148, 145, 140)), "定义所描述的管理对象名");
        butOK.setText("确定");
        butOK.addActionListener(new FieldListPanel_butOK_actionAdapter(this));
        // The panel has one row with two columns: the field tree at column 0 and the detail panel
        // at column 1. Both have weight 1.0, so they split any extra space.
        this.setLayout(gridBagLayout2);
        treeField.setBorder(titledBorder1);
        jPanel1.setBorder(titledBorder2);
        jPanel1.setLayout(gridBagLayout1);
        labelName.setText("数据名");
        labelviewName.setText("");
        labelType.setText("数据类型");
        checkIsMoc.setText("是否为管理对象名？");
        checkIsMoc.addChangeListener(new
                                     FieldListPanel_checkIsMoc_changeAdapter(this));
        treeMoc.setBorder(titledBorder4);
        butCancle.setActionCommand("编辑");
        butCancle.setText("取消");
        butCancle.addActionListener(new
                                    FieldListPanel_butCancle_actionAdapter(this));
        this.add(jPanel1,
                 new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
                                        , GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH,
                                        new Insets(6, 13, 3, 13), 0, -2));
        // Inside the detail panel, rows 0 to 4 hold the name, the type combo, the managed object
        // checkbox, the managed object tree spanning three columns, and finally OK at column 1 and
        // Cancel at column 2.
        jPanel1.add(labelName,
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.WEST,
                                           GridBagConstraints.NONE,
                                           new Insets(7, 6, 0, 0), 14, 8));
        jPanel1.add(labelviewName,
                    new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0
                                           , GridBagConstraints.WEST,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(7, 8, 0, 6), 200, 0));
        jPanel1.add(labelType,
                    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.WEST,
                                           GridBagConstraints.NONE,
                                           new Insets(11, 6, 0, 0), 3, 6));
        jPanel1.add(comboType,
                    new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0
                                           , GridBagConstraints.CENTER,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(11, 8, 0, 6), 213, 0));
        jPanel1.add(checkIsMoc,
                    new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0
                                           , GridBagConstraints.WEST,
                                           GridBagConstraints.NONE,
                                           new Insets(11, 6, 0, 0), 65, 0));
        this.add(treeField,
                 new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                                        , GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH,
                                        new Insets(6, 3, 3, 0), -107, 136));
        jPanel1.add(treeMoc,
                    new GridBagConstraints(0, 3, 3, 1, 1.0, 1.0
                                           , GridBagConstraints.CENTER,
                                           GridBagConstraints.BOTH,
                                           new Insets(0, 8, 0, 52), 139, -223));
        jPanel1.add(butCancle,
                    new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.CENTER,
                                           GridBagConstraints.NONE,
                                           new Insets(7, 0, 9, 20), 12, -3));
        jPanel1.add(butOK,
                    new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
                                           , GridBagConstraints.EAST,
                                           GridBagConstraints.NONE,
                                           new Insets(7, 20, 9, 0), 12, -3));
        // Registering this panel as the field tree's TreeBeanListener is how selectedNode,
        // addNewNode, updateNode and deleteNode below get called. Only the field tree gets a popup
        // menu.
        treeField.setListener(this);
        treeField.setShowPopupMenu(true);
        treeField.isOnlyAddRoot(true);

        treeMoc.setShowPopupMenu(false);
    }

    /**
     * 设置定义的类型
     * @param type String[]
     */
    public void setTypeDef(String[] type) {
        // Items are appended, so a second call lists each type again. init and root selection
        // select index 0, which JComboBox rejects on an empty list, so at least one type must be
        // added first.
        for (int i = 0; i < type.length; i++) {
            comboType.addItem(type[i]);
        }
    }

    /**
     * 初始化操作面板，清空字段树和组件
     */
    public void init() {
        // Resets the field tree and empties the form. Both buttons are disabled, so OK and Cancel
        // wait until a field node is chosen.
        treeField.init();
        selectedField = null;
        butOK.setEnabled(false);
        butCancle.setEnabled(false);
        labelviewName.setText("");
        comboType.setSelectedIndex(0);
        checkIsMoc.setSelected(false);
    }

    /**
     *设置FieldListPanel中的Field属性
     * @param fieldList FieldList
     */
    public void setFieldList(FieldList fieldList) {
        // init runs first, so the old tree and selection are dropped before the new list is shown.
        init();
        this.fieldList = fieldList;
        // The tree is fed a JDOM element: a root Node with a fixed name, plus one child Node per
        // field name in the order getFieldName returns. For fields a and b this gives a root with
        // the leaves a and b.
        Element ele = new Element("Node").setAttribute("name", "指令结果数据定义");
        String[] fieldName = fieldList.getFieldName();
        for (int i = 0; i < fieldName.length; i++) {
            ele.addContent(new Element("Node").setAttribute("name", fieldName[i]));
        }
        treeField.addTreeNode(ele);
    }

    /**
     * 设置分析类中的管理对象名结构
     * @param mocStruct MOCStruct
     */
    public void setMOCStruct(MOCStruct mocStruct) {
        this.mocStruct = mocStruct;
        // The tree is reset before the structure's element is added. mocStruct is kept so butOK
        // can resolve a selected path.
        treeMoc.init();
        Element mocTreeEle = mocStruct.getTreeNode();
        treeMoc.addTreeNode(mocTreeEle);
    }

    /**
     * 设置是否可用
     * @param enable boolean
     */
    public void setEnable(boolean enable) {
        // Switches the editing controls together. The checkbox is also checked when enabling and
        // cleared when disabling, and through its change listener this enables or disables the
        // managed object tree.
        labelviewName.setEnabled(enable);
        comboType.setEnabled(enable);
        checkIsMoc.setSelected(enable);
        checkIsMoc.setEnabled(enable);
        butOK.setEnabled(enable);
        butCancle.setEnabled(enable);
    }

    /**
     * 如果管理对象名复选框被选中，则记录组件enable
     * @param e ChangeEvent
     */
    void checkIsMoc_stateChanged(ChangeEvent e) {
        // Runs on every change event of the checkbox, not only on toggles. It simply makes the
        // managed object tree editable while the box is checked.
        treeMoc.setEnabled(checkIsMoc.isSelected());
    }

    /**
     * 选节点事件
     * @param event TreeBeanSelectEvent  选节点事件源
     */
    public void selectedNode(TreeBeanSelectEvent event) {
        // The root is not a field, so selecting it resets the form, sets selectedField to null and
        // disables OK and Cancel.
        if (event.isSelectedRoot() == true) {
            labelviewName.setText("");
            comboType.setSelectedIndex(0);
            checkIsMoc.setSelected(false);
            selectedField = null;
            butOK.setEnabled(false);
            butCancle.setEnabled(false);
        }
        else { //选中节点信息
            String str = event.getSelectedNodeName();
            // The node label is the lookup key. This works because addNewNode and updateNode keep
            // tree names and FieldList names the same.
            selectedField = fieldList.getFieldByName(str);
            showField(selectedField);
            butOK.setEnabled(true);
            butCancle.setEnabled(true);
        }
    }

    private void showField(Field field) {
        // If the field's type is not one of the combo items, setSelectedItem leaves the previous
        // selection in place, so the combo may still show an earlier field's type.
        labelviewName.setText(field.getName());
        comboType.setSelectedItem(field.getType());
        // Setting the checkbox also toggles the managed object tree through
        // checkIsMoc_stateChanged.
        if (field.isIsMOC()) {
            checkIsMoc.setSelected(true);
        }
        else {
            checkIsMoc.setSelected(false);
        }
    }

    /**
     * 增加节点
     * @param event TreeBeanAddEvent 增加节点事件源
     * @return int 在fieldList中增加一字段的状态
     */
    public int addNewNode(TreeBeanAddEvent event) {
        Field f = new Field();
        f.setName(event.getNewNodeName());
        // Any nonzero result from addField is treated as a duplicate name: the user is told and -1
        // goes back to the tree bean. 0 is returned only when the list took the field.
        if (fieldList.addField(f) == 0) return 0;
        else {
            JOptionPane.showMessageDialog(this, event.getNewNodeName() +
                                          "已被命名");
            return -1;
        }
    }

    /**
     * 更新节点
     * @param event TreeBeanUpdateEvent 更新节点事件源
     * @return int
     */
    public int updateNode(TreeBeanUpdateEvent event) {
        // From updateFieldName, -1 means the new name is taken and -2 means the old name is
        // missing, and each gets its own dialog. The code is returned unchanged, so any other
        // value passes through without a message.
        int state = fieldList.updateFieldName(event.getUpdatedOldName(),
                                              event.getUpdatedNewName());
        if (state == -1) {
            JOptionPane.showMessageDialog(this, event.getUpdatedNewName() +
                                          "已被命名");
        }
        if (state == -2) {
            JOptionPane.showMessageDialog(this, "找不到" + event.getUpdatedOldName());
        }
        return state;
    }

    /**
     * 删除节点
     * @param event TreeBeanDeleteEvent 删除节点事件源
     * @return int   为-1表示找不到该删除节点，否则返回0
     */
    public int deleteNode(TreeBeanDeleteEvent event) {
        // Only -1 from delField counts as failure; every other result is reported back as 0.
        if (fieldList.delField(event.getDelNodeName()) == -1) {
            JOptionPane.showMessageDialog(this, "找不到" + event.getDelNodeName());
            return -1;
        }
        else return 0;
    }

    void butOK_actionPerformed(ActionEvent e) {
        // Index -1 means no type is selected in the combo.
        if (comboType.getSelectedIndex() == -1) {
            JOptionPane.showMessageDialog(this, "请选择数据类型");
            return;
        }
        if (checkIsMoc.isSelected()) {
            // The selected path starts at the tree root, which is not part of the structure, so
            // the root is dropped before lookup: a path root, A, B becomes A, B. Selecting only
            // the root leaves an empty path, which is refused below.
            String[] path = treeMoc.getSelectedPath();
            String[] path1 = new String[path.length - 1];
            for (int i = 0; i < path1.length; i++) {
                path1[i] = path[i + 1];
            }
            if (path1.length == 0) {
                JOptionPane.showMessageDialog(this, "请指定数据所描述的管理对象类");
                return;
            }
            // A path that matches no node yields null, and the save is abandoned before anything
            // on the field changes.
            MOCNode mocNode = mocStruct.getMOCNode(path1);
            if (mocNode == null) {
                JOptionPane.showMessageDialog(this, "找不到指定的管理对象类");
                return;
            }
            // The managed object name is written only when the box is checked. Unchecking keeps
            // the old name on the field and only clears the flag below.
            selectedField.setMocName(mocNode.getMocName());
        }
        // Type and flag are written last, after every check has passed, so a failed check saves
        // nothing.
        selectedField.setType(comboType.getSelectedItem().toString());
        selectedField.setIsMOC(checkIsMoc.isSelected());
    }

    void butCancle_actionPerformed(ActionEvent e) {
        // Discards unsaved form edits by redrawing the selected field from its stored values.
        showField(selectedField);
    }
}
