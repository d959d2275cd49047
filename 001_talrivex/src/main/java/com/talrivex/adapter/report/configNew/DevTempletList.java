/*
 * Shows one device's templates as a tree on the left and the selected template's XML source in a
 * text pane on the right. setData must run first, because it stores the shared DevDataMgt that
 * every handler and save read, and it rebuilds the tree. Tree events come back through the
 * TreeBeanListener methods, which change the store and return 0 or -1. Loading a template notifies
 * the owning frame, and save parses the edited text back into the store.
 */
package com.talrivex.adapter.report.configNew;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.utility.GUI.tree.TreeBean;
import com.talrivex.utility.GUI.tree.TreeBeanAddEvent;
import com.talrivex.utility.GUI.tree.TreeBeanDeleteEvent;
import com.talrivex.utility.GUI.tree.TreeBeanListener;
import com.talrivex.utility.GUI.tree.TreeBeanSelectEvent;
import com.talrivex.utility.GUI.tree.TreeBeanUpdateEvent;
import com.talrivex.utility.TinyTools;

import java.awt.BorderLayout;
import java.io.StringReader;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class DevTempletList extends JPanel implements TreeBeanListener{
    BorderLayout borderLayout1 = new BorderLayout();
    JSplitPane jSplitPane1 = new JSplitPane();
    TreeBean tree  = new TreeBean();
    JTextPane textTempletSrc = new JTextPane();
    JScrollPane scrollPane = new JScrollPane();
    /**
     * Null until setData runs; every event handler and save dereference it.
     */
    DevDataMgt devDataMgt;
    /**
     * Owning frame; SelectTemplet is called on it each time a template loads without error.
     */
    RptConfigFrm frame;

    public DevTempletList(RptConfigFrm frame) {     
        try {
            this.frame = frame;
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The tree goes in the split pane's left side and the scrolled text pane in its right. This
     * panel is then registered as the tree's listener, so its select, add, rename and delete
     * handlers receive the tree's events.
     */
    void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        textTempletSrc.setText("");
        this.add(jSplitPane1, BorderLayout.CENTER);
        jSplitPane1.add(tree, "left");
        jSplitPane1.add(scrollPane, "right");
        scrollPane.getViewport().add(textTempletSrc);
        tree.isOnlyAddRoot(true);
        tree.setListener(this);
    }
    
    public void setData(DevDataMgt dataMgt){
        this.devDataMgt = dataMgt;
        // tree.init runs before the root and its leaves are added. The root label is the device
        // name followed by 模板, with one leaf per template name. save reuses this method to
        // redisplay the store after writing.
        tree.init();
        String[] templetName = dataMgt.getTempletNameArray();
        this.tree.addTreeNode(devDataMgt.getDevName()+"模板",templetName);
    }

    public void selectedNode(TreeBeanSelectEvent event) {
        // Only a leaf is a template; selecting anything else empties the source pane.
        if(event.isSelectedLeaf() == true){
            try{
                Element ele = devDataMgt.getCompleteTemplet(event.getSelectedNodeName());
                // The user resolves a missing template. Yes (0) recreates it and reruns this
                // method with the same event so the new template is shown. No, Cancel or closing
                // the dialog (-1) all delete it from the store.
                if(ele==null){
                    int value = JOptionPane.showConfirmDialog(this,"找不到:"+event.getSelectedNodeName()
                                                              + "的模板，点击确定将重新初始化一个模板，取消将删除该模板","模板错误",JOptionPane.YES_NO_CANCEL_OPTION);
                    if(value == 0){
                        DebugLogWriter.write("重新初始化一个模板");
                        devDataMgt.addCompleteTemplet(event.getSelectedNodeName());
                        this.selectedNode(event);                        
                    }else{
                        DebugLogWriter.write("删除模板");
                        devDataMgt.delTemplet(event.getSelectedNodeName());
                    }
                }else{
                    // After the text is shown, the frame enables the delete, rename and copy
                    // items.
                    this.textTempletSrc.setText(TinyTools.ElementToString(ele,""));
                    frame.SelectTemplet();
                }
                
            }catch(Exception e){
               JOptionPane.showMessageDialog(this,"发生错误:"+e.getMessage());
               e.printStackTrace();
            }            
        }else{
            this.textTempletSrc.setText("");
        }
    }

    /**
     * 得到选中的模板名
     * @return String 选中的模板名，如果没有选中的模板名，则返回null
     */
    public String getSelectTempName(){
        // The template name is the last element of the selected path; for example, a path of {root
        // label, t1} gives t1.
        if(tree.getSelectedPath()!=null)
            return tree.getSelectedPath()[tree.getSelectedPath().length-1];
        else
            return null;
    }

    /**
     * 添加树形结构节点
     * @param name String
     */
    public void addTreeNode(String name){
        Element ele = new Element("Node");
        ele.setAttribute("name",name);
        tree.addNodeUnderRoot(ele);
    }

    /**
     * 添加模板的事件处理
     * @param event TreeBeanAddEvent
     * @return int
     */
    public int addNewNode(TreeBeanAddEvent event){
        // Returns 0 when the store accepts the name, and -1 when the store reports a duplicate or
        // throws. Both failures also show a dialog.
        String name = event.getNewNodeName();
        try{
            if(devDataMgt.addTemplet(name) == true)
                return 0;
            else{
                JOptionPane.showMessageDialog(this,"添加模板错误:模板名重复");
                return -1;
            }
        }catch(Exception e){
            JOptionPane.showMessageDialog(this,"添加模板错误:"+e.getMessage());
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 修改模板名字的事件处理
     * @param event TreeBeanUpdateEvent
     * @return int
     */
    public int updateNode(TreeBeanUpdateEvent event){
        try{
            String oldName = event.getUpdatedOldName();
            String newName = event.getUpdatedNewName();
            // The store is renamed first, and only then is the pane reloaded from the template
            // under its new name. Because setText runs last, any exception, including one for a
            // duplicate name, returns -1 and leaves the pane unchanged.
            devDataMgt.updateTempletName(oldName,newName);
            this.textTempletSrc.setText(TinyTools.ElementToString(devDataMgt.getCompleteTemplet(newName),""));
            return 0;
        }catch(Exception e){
           JOptionPane.showMessageDialog(this,
                   "修改模板名错误:模板名重复或"+e.getMessage());
           e.printStackTrace();
           return -1;
        }
    }

    /**
     * 删除模板的事件处理
     * @param event TreeBeanDeleteEvent
     * @return int
     */
    public int deleteNode(TreeBeanDeleteEvent event){
        try{
            // Returns 0 once the store removes the template, and -1 with an error dialog on any
            // exception.
            this.devDataMgt.delTemplet(event.getDelNodeName());
            return 0;
        }catch(Exception e){
            JOptionPane.showMessageDialog(this,
                    "删除模板时发生错误:"+e.getMessage());
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 触发添加模板事件
     */
    public void addTempletEvent(){
        // These triggers pass null as the event, so the tree handlers must not read it. A template
        // goes under the root, where the tree's own 增加 item adds it.
        tree.setNodeSelected(devDataMgt.getDevName()+"模板");
        tree.addMenuItem_actionPerformed(null);
    }

    /**
     * 触发删除模板事件
     */
    public void delTempletEvent(){
        tree.delMenuItem_actionPerformed(null);
    }

    /**
     * 触发修改模板名称事件
     */
    public void updateTempletEvent(){
        tree.updateMenuItem_actionPerformed(null);
    }

    public void save(){
       // With the root selected there is no single template to write back, so nothing happens.
       if(this.tree.isSelectedRoot() !=true){
           try{
               SAXBuilder sb = new SAXBuilder();
               // The pane text must be a well-formed XML document. A parse error throws before
               // setTemplet is called, so the store keeps its previous version and only a dialog
               // appears.
               Document doc = sb.build(new StringReader(this.textTempletSrc.getText()));
               Element ele = doc.getRootElement();
               this.devDataMgt.setTemplet(ele);
               // Redisplays the tree from the store once the template has been written back.
               this.setData(devDataMgt);
           }catch(Exception e){
               JOptionPane.showMessageDialog(this,"保存原始模板时发生错误:"+e.getMessage());
               e.printStackTrace();
           }
       }
    }

}
