/*
 * An editable list of name/value pairs. The name comes from a text field, or from a combo box of
 * fixed choices when built with an array, and the value comes from a text field. Pairs are held in
 * two parallel vectors plus a list model whose rows read name, separator, value. Add and Delete
 * ask the registered NameValueBeanListener first and change local state only when it returns 0.
 * setData must run before the first add, because only setData creates the list model.
 */
package com.talrivex.utility.GUI.nameValue;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class NameValueBean extends JPanel {
    JLabel labelName = new JLabel();
    JTextField textName = new JTextField();
    JLabel labelValue = new JLabel();
    JTextField textValue = new JTextField();
    JScrollPane jScrollPane1 = new JScrollPane();
    JComboBox comboBox = new JComboBox();
    JButton butAdd = new JButton();
    JButton butDel = new JButton();
    JList list = new JList();
    /**
     * Kept parallel to vValue and to the rows of model: index i in each of them refers to the same
     * pair.
     */
    Vector vName;
    Vector vValue;
    DefaultListModel model;
    /**
     * Separator placed between name and value in each list row. Changing it affects only rows
     * added afterwards.
     */
    String middle = ":";
    NameValueBeanListener listener;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * True when names come from comboBox rather than textName. jbInit reads it to choose which
     * component to lay out, so it must be set before jbInit runs.
     */
    boolean select = false;
    public NameValueBean() {
      try {
          select = false;
        jbInit();
      }
      catch(Exception ex) {
        ex.printStackTrace();
      }
    }
    public NameValueBean(String[] array){
        try{
            // Set before jbInit so the combo box, not the name field, is placed in the layout.
            select = true;
            jbInit();
            for(int i=0;i<array.length;i++){
                comboBox.addItem(array[i]);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
      labelName.setText("");
      this.setLayout(gridBagLayout1);
      textName.setText("");
      labelValue.setText("");
      textValue.setText("");
      butAdd.setText("添加");
      butAdd.addActionListener(new NameValueBean_butAdd_actionAdapter(this));
      butDel.setText("删除");
      butDel.addActionListener(new NameValueBean_butDel_actionAdapter(this));
      this.add(labelName, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
              ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(31, 14, 0, 0), 72, 28));
      this.add(labelValue, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
              ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(31, 9, 0, 0), 79, 25));
      if(!select)
          this.add(textName, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
              ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(31, 0, 0, 0), 85, 1));
      else
          this.add(comboBox,new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
              ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(31, 0, 0, 0), 85, 1));
      this.add(textValue, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0
              ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(31, 7, 0, 41), 81, 1));
      this.add(jScrollPane1, new GridBagConstraints(1, 1, 2, 2, 1.0, 1.0
              ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(12, 12, 53, 21), -114, 44));
      jScrollPane1.getViewport().add(list, null);
      this.add(butAdd, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0
              ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(48, 13, 0, 47), 18, 0));
      this.add(butDel, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0
              ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(37, 17, 106, 41), 18, 0));
      vName = new Vector();
      vValue = new Vector();
    }
    public void setLabel(String nameLabel,String valueLabel,String middle){
        this.labelName.setText(nameLabel);
        this.labelValue.setText(valueLabel);
        this.middle = middle;
    }

    void butAdd_actionPerformed(ActionEvent e) {
      // getSetName is null only in combo mode with nothing selected, which cancels the add. An
      // empty typed name is not rejected here.
      if(this.getSetName()==null||this.textValue.getText()==null){
        return ;
      }
      // Names must be unique. A duplicate shows a message, and nothing is added.
      if(vName.contains(this.getSetName())){
         JOptionPane.showMessageDialog(this,this.getSetName()+"已经被定义了");
      }else{
        if(this.listener==null)
            return;
        // The listener decides. A return of 0 accepts the pair; any other value leaves the bean
        // unchanged.
        if(this.listener.addNameValue(this.getSetName(),textValue.getText())==0){
            vName.addElement(this.getSetName());
            vValue.addElement(textValue.getText());
            model.addElement(this.getSetName()+this.middle+textValue.getText());
            // Clears the inputs. In combo mode the empty string deselects the combo box through
            // setSetName.
            this.setSetName("");;
            textValue.setText("");
        }
      }
    }
    private String getSetName(){
        if(!this.select)
            return textName.getText();
        else{
            if(comboBox.getSelectedIndex()!=-1){
                return comboBox.getSelectedItem().toString();
            }else
                return null;
        }
    }
    private void setSetName(String str){
        if(!select){
            textName.setText(str);
        }else{
            if(str==null||str.trim().length()==0){
                comboBox.setSelectedIndex(-1);
            }else{
                comboBox.setSelectedItem(str);
            }
        }
    }

    void butDel_actionPerformed(ActionEvent e) {
        int index = list.getSelectedIndex();
        // nothing selected
        if(index==-1)
            return;
        // List rows and vector entries share indexes, so the selected row maps straight to its
        // name and value.
        String value = (String)vValue.elementAt(index);
        String name = (String)vName.elementAt(index);
        if(this.listener==null)
            return;
        // As with adding, local state changes only when the listener returns 0.
        if(this.listener.delNameValue(name,value)==0){
            vValue.removeElementAt(index);
            vName.removeElementAt(index);
            model.removeElementAt(index);
        }
    }
    /**
     * Only the two buttons are switched; the input fields stay editable.
     */
    public void setEnable(boolean enable){
        this.butAdd.setEnabled(enable);
        this.butDel.setEnabled(enable);
    }
    /**
     * Replaces all contents with a fresh model. valueArray must be at least as long as nameArray,
     * or the loop throws ArrayIndexOutOfBoundsException. Rows use the current middle separator.
     */
    public void setData(String[] nameArray,String[] valueArray){
        model = null;
        model = new DefaultListModel();
        list.setModel(model);
        vName = new Vector();
        vValue = new Vector();
        for(int i=0;i<nameArray.length;i++){
            vName.addElement(nameArray[i]);
            vValue.addElement(valueArray[i]);
            model.addElement(nameArray[i]+middle+valueArray[i]);
        }
    }
    public void setListener(NameValueBeanListener listener){
        this.listener = listener;
    }
    /**
     * Empties both vectors. Unlike setData, it keeps the existing model, or leaves it null if
     * setData has not run.
     */
    public void init(){
        vName = new Vector();
        vValue = new Vector();
        if(model!=null)
          model.removeAllElements();
    }
    /**
     * Returns a 2 by n array: row 0 holds the names and row 1 the values, in list order. For pairs
     * (a,1) and (b,2) it gives {{a,b},{1,2}}.
     */
    public String[][] getData(){
        String[][] result = new String[2][vName.size()];
        for(int i=0;i<vName.size();i++){
            result[0][i] = (String)vName.elementAt(i);
        }
        for(int i=0;i<vValue.size();i++){
            result[1][i] = (String)vValue.elementAt(i);
        }
        return result;
    }
}
