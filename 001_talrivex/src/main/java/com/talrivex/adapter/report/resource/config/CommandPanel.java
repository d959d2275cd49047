/*
 * Swing editor for the commands held by a CommandManager. A tree on the left lists the command
 * names under one root, and the right side shows the selected command's name, machine text and
 * instruction names. Tree add, rename and delete events go straight to the manager, and the result
 * code is passed back to the tree. Button edits change only the list model until OK writes them
 * into the Command, while Cancel reloads from it. setMachData must come before any tree event,
 * setTypePara before adding instructions, and setInstInfoPanel before editing.
 */
package com.talrivex.adapter.report.resource.config;

import com.talrivex.adapter.report.resource.Command;
import com.talrivex.adapter.report.resource.CommandManager;
import com.talrivex.adapter.report.resource.Instruct;
import com.talrivex.adapter.report.resource.InstructManager;
import com.talrivex.utility.GUI.InforPanel;
import com.talrivex.utility.GUI.tree.TreeBean;
import com.talrivex.utility.GUI.tree.TreeBeanAddEvent;
import com.talrivex.utility.GUI.tree.TreeBeanDeleteEvent;
import com.talrivex.utility.GUI.tree.TreeBeanListener;
import com.talrivex.utility.GUI.tree.TreeBeanSelectEvent;
import com.talrivex.utility.GUI.tree.TreeBeanUpdateEvent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.jdom.Element;

public class CommandPanel extends JPanel implements TreeBeanListener {
    BorderLayout borderLayout1 = new BorderLayout();
    JSplitPane jSplitPane1 = new JSplitPane();
    TreeBean tree = new TreeBean();
    JPanel jPanel1 = new JPanel();
    JLabel jLabel1 = new JLabel();
    JLabel labelName = new JLabel();
    JLabel jLabel2 = new JLabel();
    JTextField textMach = new JTextField();
    JScrollPane jScrollPane1 = new JScrollPane();
    JList list = new JList();
    Border border1;
    TitledBorder titledBorder1;
    JButton butOK = new JButton();
    JButton butCancle = new JButton();
    /**
     * Working copy of the selected command's instruction names, shown by the list.
     */
    DefaultListModel listModel;
    /**
     * Command of the selected non-root node, set in selectedNode and used by OK and Cancel.
     */
    Command command;
    CommandManager comdManager;
    InstructManager instManager;
    /**
     * Passed with typeArray to Instruct.check when an instruction is added.
     */
    String[][] paraArray;
    String[] typeArray;
    SelectPanel selectPanel = new SelectPanel();
    JButton butDel = new JButton();
    JButton butAdd = new JButton();
    JButton butEdit = new JButton();
    InstInfoPanel instInfoPanel;

    public CommandPanel() {
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //Component initialization
    void jbInit() throws Exception {
        // The right panel uses a null layout, so every child there is placed by the fixed bounds
        // below.
        border1 = new EtchedBorder(EtchedBorder.RAISED, Color.white,
                                   new Color(148, 145, 140));
        titledBorder1 = new TitledBorder(border1, "指令序列");
        this.setLayout(borderLayout1);
        jPanel1.setLayout(null);
        jLabel1.setText("资源名");
        jLabel1.setBounds(new Rectangle(39, 31, 64, 16));
        // Placeholder text, cleared by init.
        labelName.setText("jLabel2");
        labelName.setBounds(new Rectangle(120, 31, 107, 16));
        jLabel2.setText("适用机型");
        jLabel2.setBounds(new Rectangle(39, 67, 66, 16));
        jScrollPane1.setBorder(titledBorder1);
        jScrollPane1.setBounds(new Rectangle(54, 111, 170, 162));
        butOK.setBounds(new Rectangle(72, 289, 75, 25));
        butOK.setText("确定");
        butOK.addActionListener(new CommandPanel_butOK_actionAdapter(this));
        butCancle.setBounds(new Rectangle(224, 289, 73, 25));
        butCancle.setText("取消");
        butCancle.addActionListener(new
                                    CommandPanel_butCancle_actionAdapter(this));
        textMach.setBounds(new Rectangle(120, 62, 143, 22));
        butDel.setBounds(new Rectangle(251, 230, 81, 25));
        butDel.setText("删除指令");
        butDel.addActionListener(new CommandPanel_butDel_actionAdapter(this));
        butAdd.setText("添加指令");
        butAdd.addActionListener(new CommandPanel_butAdd_actionAdapter(this));
        butAdd.setBounds(new Rectangle(251, 137, 81, 25));
        butEdit.setText("编辑指令");
        butEdit.addActionListener(new CommandPanel_butEdit_actionAdapter(this));
        butEdit.setBounds(new Rectangle(251, 185, 81, 25));
        this.add(jSplitPane1, BorderLayout.CENTER);
        jSplitPane1.add(tree, JSplitPane.LEFT);
        jSplitPane1.add(jPanel1, JSplitPane.RIGHT);
        jPanel1.add(jLabel1, null);
        jPanel1.add(jLabel2, null);
        jPanel1.add(labelName, null);
        jPanel1.add(textMach, null);
        jPanel1.add(jScrollPane1, null);
        jScrollPane1.getViewport().add(list, null);
        jPanel1.add(butCancle, null);
        jPanel1.add(butOK, null);
        jPanel1.add(butDel, null);
        jPanel1.add(butAdd, null);
        jPanel1.add(butEdit, null);
        listModel = new DefaultListModel();
        list.setModel(listModel);

        // Registering this panel routes tree selection, add, rename and delete events to the
        // methods below.
        tree.setListener(this);
        tree.isOnlyAddRoot(true);
        tree.setShowPopupMenu(true);
    }

    /**
     * Clears the right side and disables Add, Delete, OK and Cancel, so they cannot act while no
     * command is shown; Edit stays enabled.
     */
    public void init() {
        labelName.setText("");
        textMach.setText("");
        listModel.removeAllElements();
        butAdd.setEnabled(false);
        butDel.setEnabled(false);
        butOK.setEnabled(false);
        butCancle.setEnabled(false);
    }

    /**
     * Resets the view, keeps both managers and loads the selection dialog with all instructions.
     * It then adds a tree whose root is named from the machine name plus a fixed suffix, with one
     * child node per command name.
     */
    public void setMachData(CommandManager cmdManager,
                            InstructManager instManager) {
        this.init();
        this.comdManager = cmdManager;
        this.instManager = instManager;

        selectPanel.setData("请选择指令", instManager.getInstructList());

        String[] comList = comdManager.getCommandList();
        Element ele;
        ele = new Element("Node").setAttribute("name",
                comdManager.getSMachName() + "资源提取命令");
        for (int i = 0; i < comList.length; i++) {
            ele.addContent(new Element("Node").setAttribute("name", comList[i]));
        }
        tree.addTreeNode(ele);
    }

    public void setTypePara(String[][] paraArray, String[] typeArray) {
        this.paraArray = paraArray;
        this.typeArray = typeArray;
    }

    /**
     * Selecting the root clears the view; selecting any other node looks the command up by its
     * node name, shows it and enables the buttons.
     */
    public void selectedNode(TreeBeanSelectEvent event) {
        if (event.isSelectedRoot()) {
            this.init();
        } else {
            String name = event.getSelectedNodeName();
            command = comdManager.getCommandByName(name);
            showCommand(command);
            butAdd.setEnabled(true);
            butDel.setEnabled(true);
            butOK.setEnabled(true);
            butCancle.setEnabled(true);
        }
    }

    /**
     * Replaces the list contents with the command's instruction names, so any unsaved list edits
     * are dropped.
     */
    private void showCommand(Command command) {
        labelName.setText(command.getName());
        textMach.setText(command.getMach());
        String[] instArray = command.getInstList();
        listModel.removeAllElements();
        for (int i = 0; i < instArray.length; i++) {
            listModel.addElement(instArray[i]);
        }
    }

    /**
     * Adds a command named after the new node for the current machine; the manager's -1 means the
     * name is taken, which is reported and returned as -1.
     */
    public int addNewNode(TreeBeanAddEvent event) {
        Command comm = new Command(event.getNewNodeName(),
                                   comdManager.getSMachName());
        comm.setName(event.getNewNodeName());

        if (comdManager.addCommand(comm) == -1) {
            JOptionPane.showMessageDialog(this,
                                          event.getNewNodeName() + "已被命名");
            return -1;
        }
        return 0;
    }

    /**
     * The manager returns -1 when the new name is taken and -2 when the old name is unknown; the
     * code is returned unchanged.
     */
    public int updateNode(TreeBeanUpdateEvent event) {
        int state = comdManager.updateCommName(event.getUpdatedOldName(),
                                               event.getUpdatedNewName());
        if (state == -1) {
            JOptionPane.showMessageDialog(this,
                                          event.getUpdatedNewName() + "已被命名");
        }
        if (state == -2) {
            JOptionPane.showMessageDialog(this,
                                          "找不到" +
                                          event.getUpdatedOldName());
        }
        return state;
    }

    /**
     * Reports and returns -1 when the manager cannot find the command to delete.
     */
    public int deleteNode(TreeBeanDeleteEvent event) {
        if (comdManager.delCommand(event.getDelNodeName()) == -1) {
            JOptionPane.showMessageDialog(this,
                                          "找不到" +
                                          event.getDelNodeName());
            return -1;
        }

        return 0;
    }

    void butAdd_actionPerformed(ActionEvent e) {
        // The dialog returns 0 for the first option, 确定; cancelling or closing it returns another
        // value and adds nothing.
        int value = JOptionPane.showOptionDialog(this, selectPanel
                , "请选择指令",
                -1, -1, null, new Object[] {"确定", "取消"},
                "确定");
        if (value == 0) {
            String[] path = selectPanel.getSelect();
            if (path == null || path.length == 0) {
                return;
            }
            // The last path element is the instruction name: a selection of {group, X} adds X.
            String sInstName = (String) path[path.length - 1];
            Instruct inst = instManager.getInstructByName(sInstName);

            if (inst == null) {
                JOptionPane.showMessageDialog(this, sInstName + "指令没有定义");
                return;
            }
            // Any errors from the check are listed in a dialog and the instruction is not added.
            Vector vError = inst.check(instManager, paraArray, typeArray);
            if (vError.size() != 0) {
                InforPanel inforPanel = new InforPanel(vError);
                JOptionPane.showOptionDialog(this, inforPanel, inst +
                                             "指令具有如下错误，请在指令配置界面中修改该指令",
                                             -1, -1,
                                             null, new Object[] {"确定"}, "确定");
                return;
            }
            // Only the list model changes here; the command keeps its old list until OK.
            listModel.addElement(path[path.length - 1]);
        }
    }

    /**
     * Removes the selected list entry; does nothing when no entry is selected.
     */
    void butDel_actionPerformed(ActionEvent e) {
        int index = list.getSelectedIndex();
        if (index == -1) {
            return;
        }
        listModel.removeElementAt(index);
        list.clearSelection();
    }

    /**
     * Copies the machine text and the whole list, in order, into the selected command. OK is
     * enabled only after a non-root node has been selected.
     */
    void butOK_actionPerformed(ActionEvent e) {
        command.setMach(textMach.getText());
        String[] array = new String[listModel.getSize()];
        for (int i = 0; i < array.length; i++) {
            array[i] = (String) listModel.elementAt(i).toString();
        }
        command.setVInst(array);
    }

    void butCancle_actionPerformed(ActionEvent e) {
        showCommand(command);
    }

    /**
     * Shows the selected instruction in a dialog; does nothing without a selection and reports
     * names the manager does not know.
     */
    void butEdit_actionPerformed(ActionEvent e) {
        if (list.getSelectedIndex() == -1) {
            return;
        }
        String instName = (String) list.getSelectedValue().toString();
        Instruct inst = instManager.getInstructByName(
                list.getSelectedValue().toString());

        if (inst == null) {
            JOptionPane.showMessageDialog(this, instName + "指令没有定义");
            return;
        }

        instInfoPanel.showInstruct(inst);
        JOptionPane.showOptionDialog(this, instInfoPanel,
                                     "查看" + instName + "指令",
                                     -1, -1, null, null, null);
    }

    public void setInstInfoPanel(InstInfoPanel instInfoPanel) {
        this.instInfoPanel = instInfoPanel;
    }
}
