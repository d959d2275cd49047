/*
 * Shows one machine type's instructions as a tree in the left half of a split pane, with an
 * InstInfoPanel on the right showing the selected instruction. setMachData must run before the
 * tree callbacks can work: it stores the InstructManager, resets the info panel and rebuilds the
 * tree as a root with one child per instruction name. TreeBean reports selection, add, rename and
 * delete back through the TreeBeanListener methods. Each edit becomes an InstructManager call, and
 * its status code is returned to the tree: 0 on success, negative on failure. setConst and setType
 * only pass their arrays on to the info panel.
 */
package com.talrivex.adapter.report.resource.config;

import com.talrivex.adapter.report.common.MOCStruct;
import com.talrivex.adapter.report.resource.Instruct;
import com.talrivex.adapter.report.resource.InstructManager;
import com.talrivex.utility.GUI.tree.TreeBean;
import com.talrivex.utility.GUI.tree.TreeBeanAddEvent;
import com.talrivex.utility.GUI.tree.TreeBeanDeleteEvent;
import com.talrivex.utility.GUI.tree.TreeBeanListener;
import com.talrivex.utility.GUI.tree.TreeBeanSelectEvent;
import com.talrivex.utility.GUI.tree.TreeBeanUpdateEvent;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.jdom.Element;

public class InstructPanel extends JPanel implements TreeBeanListener {
    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Machine name read from the current manager; used in the root label and as the machine of
     * each newly added Instruct.
     */
    String sMach;
    JSplitPane jSplitPane1 = new JSplitPane();
    InstructManager instManager;
    TreeBean treeBean = new TreeBean();
    /**
     * Most recently selected instruction; set back to null whenever a new machine is loaded.
     */
    Instruct instruct;
    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    InstInfoPanel instInfoPanel1 = new InstInfoPanel();

    public InstructPanel() {
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 设置常量参数子界面中的初值
     * @param paraNameArray String[] 参数名字数组
     * @param paraArray String[] 参数的值
     */
    public void setConst(String[] paraNameArray, String[] paraArray) {
        instInfoPanel1.setConst(paraNameArray, paraArray);
    }

    /**
     * 设置参数类型
     * @param typeArray String[] 参数类型数组
     */
    public void setType(String[] typeArray) {
        instInfoPanel1.setType(typeArray);
    }

    /**
     * getInstInfoPanel
     *
     * @return InstInfoPanel
     */
    InstInfoPanel getInstInfoPanel() {
        return instInfoPanel1;
    }

    /**
     * 设置机型数据
     * @param instManager InstructManager
     * @param mocStruct MOCStruct
     */
    public void setMachData(InstructManager instManager, MOCStruct mocStruct) {
      try {
          this.instManager = instManager;
          //清空前面的数据
          instruct = null;
          sMach = instManager.getSMachName();
          instInfoPanel1.setInstManager(instManager);
          instInfoPanel1.setMOCStructure(mocStruct);
          // Both views are reset before rebuilding, so nothing from a previously loaded machine
          // remains shown.
          instInfoPanel1.init();
          treeBean.init();
          //树中只添加指令一级节点
          Element treeNode = new Element("Node").setAttribute("name",
              sMach + "的指令列表");
          // Each name becomes a leaf under one root; e.g. machine "M1" with instructions {"A","B"}
          // gives a root labelled with "M1" and two children, A and B.
          String[] array = instManager.getInstructList();
          for (int i = 0; i < array.length; i++) {
              treeNode.addContent(new
                                  Element("Node").setAttribute("name", array[i]));
          }
          treeBean.addTreeNode(treeNode);
      }
      catch (Exception e) {
          JOptionPane.showMessageDialog(this, sMach + "的指令配置文件发生如下错误，不能正确显示:" +
                                        e.getMessage());
          e.printStackTrace();
      }
    }

    void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        // Routes the tree's select, add, update and delete events back into this panel's listener
        // methods.
        treeBean.setListener(this);
        //显示弹出式菜单
        treeBean.setShowPopupMenu(true);
        jPanel1.setLayout(borderLayout2);
        this.add(jSplitPane1, BorderLayout.CENTER);
        jSplitPane1.add(treeBean, JSplitPane.LEFT);
        jSplitPane1.add(jPanel1, JSplitPane.RIGHT);
        jPanel1.add(instInfoPanel1, BorderLayout.NORTH);
        //树中只添加指令一级节点
        treeBean.isOnlyAddRoot(true);
    }

    public void selectedNode(TreeBeanSelectEvent event) {
        // Selecting the root clears the detail view; any other node is looked up by its displayed
        // name, which is the instruction name.
        if (event.isSelectedRoot()) {
            instInfoPanel1.init();
        }
        else {
            String name = event.getSelectedNodeName();
            instruct = instManager.getInstructByName(name);
            instInfoPanel1.showInstruct(instruct);
        }
    }

    public int addNewNode(TreeBeanAddEvent event) {
        // The new instruction belongs to the currently loaded machine; addInstruct returning -1
        // means the name is already in use, and -1 is passed back to the tree.
        Instruct inst = new Instruct(event.getNewNodeName(), sMach);
        //返回值为-1，说明指令已经命名
        if (instManager.addInstruct(inst) == -1) {
            JOptionPane.showMessageDialog(this, event.getNewNodeName() + "已被命名");
            return -1;
        }
        return 0;
    }

    public int updateNode(TreeBeanUpdateEvent event) {
        //更新新指令名
        int state = instManager.updateInstName(event.getUpdatedOldName(),
                                               event.getUpdatedNewName());
        //返回值为-1，说明指令已命名
        if (state == -1) {
            JOptionPane.showMessageDialog(this,
                                          event.getUpdatedNewName() + "已被命名");
        }
        //返回值为-2，说明原始指令没有找到
        if (state == -2) {
            JOptionPane.showMessageDialog(this,
                                          "找不到" + event.getUpdatedOldName());
        }
        return state;
    }

    public int deleteNode(TreeBeanDeleteEvent event) {
        // -1 from delInstruct means no instruction has that name; the tree gets -1, otherwise 0.
        if (instManager.delInstruct(event.getDelNodeName()) == -1) {
            JOptionPane.showMessageDialog(this,
                                          "找不到" + event.getDelNodeName());
            return -1;
        }
        return 0;
    }
}
