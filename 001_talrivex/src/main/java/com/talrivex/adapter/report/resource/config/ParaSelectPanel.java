/*
 * Presents a read-only tree from which a user picks a parameter to insert into an instruction, and
 * turns the selected path into a $...$ placeholder. The tree is rebuilt whenever setConst or
 * setInstManager is called, but only once both the constant values and the InstructManager are
 * present, so the two setters can be called in either order. Under the root are a constants branch
 * listing constant parameter names and a variables branch holding one node per instruction that
 * has fields, each with its field names as leaves.
 */
package com.talrivex.adapter.report.resource.config;

import com.talrivex.adapter.report.resource.InstructManager;
import com.talrivex.utility.GUI.tree.TreeBean;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.jdom.Element;

/**
 * 指令参数选择界面，选择的参数将被替换进指令中
 */

public class ParaSelectPanel extends JPanel {
    BorderLayout borderLayout1 = new BorderLayout();
    TreeBean tree = new TreeBean();
    /**
     * Parallel to constPara: the name at index i belongs to the value at index i.
     */
    String[] constParaName;
    String[] constPara;
    //指令管理类
    InstructManager instManager;
    String constNode = "常量参数";
    String varNode = "变量参数";

    public ParaSelectPanel() {
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        this.add(tree, BorderLayout.CENTER);
        // Popup menu is off, so nodes cannot be added, renamed or deleted from this tree.
        tree.setShowPopupMenu(false);
    }

    /**
     * 设置常量参数及属性值
     * @param paraname String[]
     * @param para String[]
     */
    public void setConst(String[] paraname, String[] para) {
        constPara = para;
        constParaName = paraname;
        addTreeNode();
    }

    /**
     * 设置指令管理类
     * @param instm InstructManager
     */
    public void setInstManager(InstructManager instm) {
        instManager = instm;
        addTreeNode();
    }

    private void addTreeNode() {
        //没有设置相应数据，不添加
        if (constPara == null || instManager == null) {
            return;
        }
        this.tree.init();
        Element ele = new Element("Node").setAttribute("name", "请选择指令参数");
        //设置常量节点
        Element constEle = new Element("Node").setAttribute("name", constNode);
        //设置变量节点
        Element varEle = new Element("Node").setAttribute("name", varNode);
        ele.addContent(constEle);
        ele.addContent(varEle);
        //设置参数名节点
        for (int i = 0; i < constParaName.length; i++) {
            constEle.addContent(new Element("Node").setAttribute("name",
                constParaName[i]));
        }

        //按照指令分类，添加该指令的所有域节点
        String[] instName = instManager.getInstructList();
        for (int i = 0; i < instName.length; i++) {
            //返回指令的所有域，即指令的子域，同时也是叶子结点
            String[] field = instManager.getFieldList(instName[i]);
            // Instructions with no fields are left out, so every instruction node under the
            // variables branch has at least one field leaf.
            if (field.length !=0){
                Element instEle = new Element("Node").setAttribute("name",
                    instName[i]);
                for (int j = 0; j < field.length; j++) {
                  instEle.addContent(new Element("Node").setAttribute("name",
                      field[j]));
                }
                varEle.addContent(instEle);
            }
        }
        //添加节点
        tree.addTreeNode(ele);
    }

    /**
     * The path runs root, branch, then the item. E.g. [root, constants, name k] gives "$" +
     * constPara[k] + "$" (the value, not the name), and [root, variables, "A", "f"] gives "$A.f$".
     * Null is returned for a root or branch selection, for an unmatched constant name, and for an
     * instruction node picked without a field.
     */
    public String getSelectPara() {
        String[] path = tree.getSelectedPath();
        //选择到树的根节点或一级节点,返回null
        if (path.length <= 2) {
            return null;
        }
        //选择到常量参数，在参数名字中检索相等的名字
        if (path[1].equals(constNode)) {
            for (int i = 0; i < constParaName.length; i++) {
                if (path[2].equals(constParaName[i])) {
                    return "$" + constPara[i] + "$";
                }
            }
            return null;
        }
        else if (path[1].equals(varNode)) {
            //选择到变量参数
            if (path.length <= 3) {
                //必须选择到指令域，而非指令节点
                return null;
            }
            //选择到变量参数，且选择符合要求
            return "$" + path[2] + "." + path[3] + "$";
        }
        else {
            return null;
        }
    }
}
