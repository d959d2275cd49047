/*
 * Swing panel that edits the MOC and MOI entries in a list of report-template ValueElement
 * elements. A TreeBean on the left shows the MOC hierarchy taken from a MOCStruct. Picking a node
 * fills the name combo with the node's path. The user pairs each name with a value, typed or built
 * by clicking the spare-value list, and each pair becomes a "name=value" row in the right-hand
 * list. setMOCData must run before setElement, which loads the elements into the widgets, and
 * before save, which writes the tree selection, the pairs and the checkbox back into the same
 * elements and adds an NMocId element when none exists.
 */
package com.talrivex.adapter.report.config;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.common.MOCStruct;
import com.talrivex.adapter.report.common.MalFormatException;
import com.talrivex.adapter.report.handle.select.MachReport;
import com.talrivex.utility.GUI.tree.TreeBean;
import com.talrivex.utility.GUI.tree.TreeBeanSelectEvent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class MOCPanel extends JPanel {
    JSplitPane jSplitPane1 = new JSplitPane();
    RptTempPanel control;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel = new JPanel();
    DefaultListModel listModel = new DefaultListModel();
    /**
     * Holds the "name=value" rows shown in nameValueList; getMOCDefine splits them for save and
     * for the duplicate check in butAdd.
     */
    DefaultListModel addModel = new DefaultListModel();
    /**
     * The JDOM elements handed to setElement; save edits these same objects in place and may
     * append an NMocId element to this list.
     */
    Vector list;
    JLabel jLabel1 = new JLabel();
    JTextField jTextField1 = new JTextField();
    JLabel jLabel2 = new JLabel();
    JTextField jTextField2 = new JTextField();
    JList listSpare = new JList();
    JTextField textValue = new JTextField();
    JList nameValueList = new JList();
    JButton butAdd = new JButton();
    JButton butDel = new JButton();
    /**
     * Holds the node names along the selected tree path, without the root, or the names parsed
     * from a loaded MOI expression.
     */
    JComboBox comboMOCName = new JComboBox();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JLabel jLabel5 = new JLabel();
    JScrollPane jScrollPane2 = new JScrollPane();
    JScrollPane jScrollPane3 = new JScrollPane();
    TreeBean tree = new TreeBean();
    MOCStruct mocStruct;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JCheckBox jCheckBox1 = new JCheckBox();

    void setMOCData(MOCStruct mocStruct) {
        // setElement, save and both splitMoi methods read the MOC nodes from mocStruct, so this
        // call has to come first.
        this.mocStruct = mocStruct;
        if (mocStruct != null) {
            tree.addTreeNode(mocStruct.getTreeNode());
        }
    }

    /**
     * <p>Description: 将MOI值解析出来 </p>
     *
     * @param str
     * @return Vector :MOI的名称和值
     */
    private Vector splitMoi(String str) {
        Vector v = new Vector();
        // Every run of the ' / + = characters acts as one separator, so "'/Rack='+1+'/Shelf='+2"
        // yields Rack, 1, Shelf, 2. Even-position tokens are names and are swapped for their
        // display names; odd-position tokens are values and stay as they are.
        StringTokenizer st = new StringTokenizer(str, "\'/+=");
        int count = 0;
        while (st.hasMoreTokens()) {
            String s = st.nextToken();
            if (count % 2 == 0) {
                // The loop does not break, so the last matching node wins; a name with no match is
                // kept unchanged.
                for (int i = 0; i < mocStruct.getMocNode().length; i++) {
                    if (mocStruct.getMocNode()[i].getMocName().equals(s)) {
                        s = mocStruct.getMocNode()[i].getDisplayName();
                    }
                }
            }
            v.addElement(s);
            count++;
        }
        return v;
    }

    private Vector splitMoi1(String str) {
        Vector v = new Vector();
        // Only strings that begin with "'/" are parsed; any other input returns an empty vector.
        if (str.substring(0, 2).equals("\'/")) {
            String name = str.substring(2, str.indexOf("="));
            for (int i = 0; i < mocStruct.getMocNode().length; i++) {
                if (mocStruct.getMocNode()[i].getMocName().equals(name)) {
                    name = mocStruct.getMocNode()[i].getDisplayName();
                }
            }
            v.addElement(name);
            // For "'/Rack='+1+'/Shelf='+2", the first "=" is at 6, so the value starts at 9 and
            // nextid is 10. That gives the value "1", and the rest from index 11 ("'/Shelf='+2")
            // goes to splitMoi.
            int nextid = str.indexOf("+\'/", str.indexOf("="));
            if (nextid != -1) {
                String value = str.substring(str.indexOf("=\'+") + 3, nextid);
                v.addElement(value);
                Vector vv = splitMoi(str.substring(nextid + 1, str.length()));
                if (vv.size() > 0) {
                    for (int i = 0; i < vv.size(); i++) {
                        v.addElement(vv.elementAt(i));
                    }
                }
                return v;
            } else {
                // There is only one pair, so the value runs from after "='+" to the end of the
                // string.
                v.addElement(str.substring(str.indexOf("=\'+") + 3
                        , str.length()));
                return v;
            }
        } else {
            return v;
        }
    }

    /**
     * <p>Description:将Element里的内容放置到适当的组件中 </p>
     */
    void setElement(Vector l) {
        list = l;
        for (int i = 0; i < list.size(); i++) {
            Element ele = (Element) list.get(i);
            // Each element needs a Name child; only MOI and MOC elements are acted on.
            if (ele.getChild("Name").getText().equals("MOI")) {
                // Loading an MOI element replaces the combo entries and the pair rows rather than
                // adding to them.
                comboMOCName.removeAllItems();
                addModel.removeAllElements();
                if ((ele.getAttribute("moiChange") != null) &&
                        (ele.getAttributeValue("moiChange").equals("true"))) {
                    jCheckBox1.setSelected(true);
                } else {
                    jCheckBox1.setSelected(false);
                }
                if (ele.getAttribute("sExpression") != null) {
                    String sExpression = ele
                            .getAttributeValue("sExpression").trim();
                    DebugLogWriter.write("sExpression=" + sExpression);
                    if (sExpression.length() != 0) {
                        try {

                            // getMOIArray returns "name=value" strings; the combo gets the part
                            // before the first "=". If an exception occurs, filling stops and the
                            // entries added so far remain.
                            String[] valueArray = mocStruct.getMOIArray(sExpression);
                            for (int j = 0; j < valueArray.length; j++) {
                                addModel.addElement(valueArray[j]);
                                comboMOCName.addItem(
                                        valueArray[j].substring(0, valueArray[j].indexOf("=")));
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }
            if (ele.getChild("Name").getText().equals("MOC")) {
                // The element stores the internal MOC name, but the tree is addressed by display
                // name, so it is translated before the node is selected.
                String sValue = ele.getAttributeValue("sValue");
                for (int j = 0; j < mocStruct.getMocNode().length; j++) {
                    if (mocStruct.getMocNode()[j].getMocName().equals(sValue)) {
                        sValue = mocStruct.getMocNode()[j].getDisplayName();
                    }
                }
                tree.setNodeSelected(sValue);
            }
        }
    }

    public void setControl(RptTempPanel c) {
        control = c;
    }

    public MOCPanel() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init() {
        comboMOCName.removeAllItems();
        // Clears all three models, then puts MachReport.OFFICECODE back as the only spare value,
        // as jbInit does.
        listModel.removeAllElements();
        addModel.removeAllElements();
        listModel.addElement(MachReport.OFFICECODE);
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        jLabel1.setFont(new java.awt.Font("Dialog", 0, 15));
        jTextField1.setText("");
        jTextField1.setVisible(false);
        jLabel2.setFont(new java.awt.Font("Dialog", 0, 15));
        jTextField2.setText("");
        jTextField2.setVisible(false);
        jPanel.setLayout(gridBagLayout1);
        textValue.setText("");
        butAdd.setText("Add");
        butAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                butAdd_actionPerformed(e);
            }
        });
        // listSpare shows listModel (spare values) and nameValueList shows addModel (pairs); the
        // adapter classes route their events back into this panel.
        listSpare.setModel(listModel);
        listSpare.addMouseListener(new MOCPanel_listSpare_mouseAdapter(this));
        nameValueList.setModel(addModel);
        nameValueList.addListSelectionListener(new MOCPanel_nameValueList_listSelectionAdapter(this));
        butDel.setText("Del");
        butDel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                butDel_actionPerformed(e);
            }
        });
        comboMOCName.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                comboMOCName_itemStateChanged(e);
            }
        });
        jLabel3.setText("已定义的中间变量");
        jLabel4.setPreferredSize(new Dimension(44, 16));
        jLabel4.setText("变量名称");
        jLabel5.setText("变量值");
        jCheckBox1.setText("MocFlag");
        this.add(jSplitPane1, BorderLayout.CENTER);
        jSplitPane1.add(tree, "left");
        jSplitPane1.add(jPanel, "right");
        jScrollPane3.getViewport().add(nameValueList, null);
        jScrollPane2.getViewport().add(listSpare, null);
        jPanel.add(jLabel1, new GridBagConstraints(3, 2, 0, 0, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel.add(jTextField1, new GridBagConstraints(2, 1, 1, 2, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        jPanel.add(jLabel2, new GridBagConstraints(2, 1, 0, 0, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        jPanel.add(jTextField2, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        jPanel.add(jLabel3, new GridBagConstraints(1, 0, 3, 2, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(10, 0, 0, 11), 3, 3));
        jPanel.add(jScrollPane2, new GridBagConstraints(0, 2, 4, 4, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 38, 0), -146, 97));
        jPanel.add(jScrollPane3, new GridBagConstraints(4, 2, 2, 4, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 7, 38, 0), -89, 97));
        jPanel.add(comboMOCName, new GridBagConstraints(5, 0, 1, 2, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 107, 2));
        jPanel.add(jLabel4, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(8, 0, 0, 0), 0, 0));
        jPanel.add(textValue, new GridBagConstraints(7, 0, 1, 2, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 99, 1));
        jPanel.add(jLabel5, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 0, 0, 0), 6, -2));
        jPanel.add(butAdd, new GridBagConstraints(7, 3, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(17, 9, 0, 25), 24, 3));
        jPanel.add(jCheckBox1, new GridBagConstraints(7, 5, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        jPanel.add(butDel, new GridBagConstraints(7, 4, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(50, 9, 0, 23), 32, 5));
        // The panel's tree listener only forwards selections, and its popup is hidden.
        tree.setShowPopupMenu(false);
        tree.setListener(new MOCPanel_TreeBean_Listener(this));
        listModel.addElement(MachReport.OFFICECODE);
    }

    public void setSpareValue(Element ele) throws MalFormatException {
        try {
            // A name already in the spare list is skipped, so each name appears once.
            for (int i = 0; i < listModel.size(); i++) {
                if (listModel.elementAt(i).toString().equals(ele.getChild("Name").getText().toString())) {
                    return;
                }
            }
            listModel.addElement(ele.getChild("Name").getText().toString());
            return;
        } catch (Exception exception) {
            MalFormatException e = new MalFormatException();
            e.setErrorInfo("有<ValueElement>元素没有定义<Name>子元素");
            throw e;
        }
    }

    public void selectNode(TreeBeanSelectEvent event) {
        String[] path = event.getSelectedNodePath();
        // Choosing another node discards the pairs entered so far, because names from the old path
        // no longer apply.
        comboMOCName.removeAllItems();
        addModel.removeAllElements();
        // Index 0 of the path is skipped, so the root never becomes a selectable name.
        for (int i = 1; i < path.length; i++) {
            comboMOCName.addItem(path[i]);
        }
        if (path.length > 1) {
            comboMOCName.setSelectedIndex(0);
            // If a spare value is already selected, it is copied into the value field, ready to
            // pair with the first name.
            if (listSpare.getSelectedIndex() != -1) {
                textValue.setText(listSpare.getSelectedValue().toString());
                textValue.requestFocus();
                butAdd.setEnabled(true);
            } else {
                textValue.setText("");
                butAdd.setEnabled(false);
            }
        } else {
            textValue.setText("");
            butAdd.setEnabled(false);
        }
    }

    /**
     * Writes the selected MOC, the MOI expression and the MOC id back into the elements.
     */
    public void save() throws Exception {
        Element mocIdElement = null;
        // The last entry of the selected path is the display name of the chosen MOC; a tree node
        // has to be selected before saving.
        String mocName = tree.getSelectedPath()[tree.getSelectedPath().length - 1];
        for (int i = 0; i < list.size(); i++) {
            Element element = (Element) list.get(i);
            if (element.getChild("Name").getText().equals("MOC")) {
                element.setAttribute("sType", "FIXVALUE");
                // sValue is reset to empty first and stays empty when no node has this display
                // name; the last loop below handles that case.
                element.setAttribute("sValue", "");
                for (int t = 0; t < mocStruct.getMocNode().length; t++) {
                    if (mocStruct.getMocNode()[t].getDisplayName().equals(mocName)) {
                        element.setAttribute("sValue", mocStruct.getMocNode()[t].getMocName());
                        break;
                    }
                }
            }
            String se = null;
            if (element.getChild("Name").getText().equals("MOI")) {
                String[][] array = getMOCDefine();
                element.setAttribute("sType", "COMBINECHAR");
                // getMOIString builds the expression from the name/value pairs and the selected
                // path.
                element.setAttribute("sExpression", mocStruct.getMOIString(array, tree.getSelectedPath()));
                if (jCheckBox1.isSelected()) {
                    element.setAttribute("moiChange", "true");
                } else {
                    element.setAttribute("moiChange", "false");
                }
                XMLOutputter outter = new XMLOutputter();
                outter.setEncoding("gb2312");
                // The finished MOI element is written to standard output with gb2312 encoding.
                outter.output(element, System.out);
            }
            if (element.getChild("Name").getText().equals("NMocId")) {
                mocIdElement = element;
            }
        }
        // When no NMocId element exists, one is created under the parent of the list's first
        // element and added to the list as well, so later loops see it.
        if (mocIdElement == null) {
            mocIdElement = new Element("ValueElement");
            mocIdElement.addContent(new Element("Name").setText("NMocId"));
            mocIdElement.setAttribute("sType", "FIXVALUE");
            mocIdElement.setAttribute("sValue", "");
            ((Element) list.get(0)).getParent().addContent(mocIdElement);
            list.addElement(mocIdElement);
        }
        // A MOC id of -1 is stored as "0".
        int mocId = mocStruct.getMOCIDByDisplayName(mocName);
        if (mocId != -1) {
            mocIdElement.getAttribute("sValue").setValue(String.valueOf(mocId));
        } else {
            mocIdElement.getAttribute("sValue").setValue("0");
        }
        // Any MOC element whose sValue is still blank takes the name from the MOI expression. That
        // element is read from index 1 when the MOC is at index 0, and from index 0 otherwise.
        for (int i = 0; i < list.size(); i++) {
            Element ele = (Element) list.get(i);
            if ((ele.getChild("Name").getText().equals("MOC")) &&
                    (ele.getAttributeValue("sValue").trim().length() == 0)) {
                Element moiEle;
                if (i == 0) {
                    moiEle = (Element) list.get(1);
                } else {
                    moiEle = (Element) list.get(0);
                }
                String sExpression = moiEle.getAttributeValue("sExpression");
                // Takes the text between the last "/" and the next "=": for
                // "'/Rack='+1+'/Shelf='+2" the last "/" is at 12 and the "=" at 18, giving
                // "Shelf".
                int id = sExpression.lastIndexOf("/");
                int id2 = sExpression.indexOf("=", id);
                String str = sExpression.substring(id + 1, id2);
                ele.getAttribute("sValue").setValue(str);
            }
        }
    }


    void butAdd_actionPerformed(ActionEvent e) {
        try {
            // Add is disabled before the duplicate check, so it stays off after that message until
            // a spare click or a node selection turns it on again.
            butAdd.setEnabled(false);
            listSpare.setSelectedIndex(-1);
            boolean find = false;
            String[][] array = getMOCDefine();
            for (int i = 0; i < array.length; i++) {
                // A name can be paired only once; a second try shows a message and adds nothing.
                if (array[i][0].equals(comboMOCName.getSelectedItem().toString())) {
                    JOptionPane.showMessageDialog(this, comboMOCName.getSelectedItem().toString() + "已经添加.");
                    return;
                }
            }
            addModel.addElement(comboMOCName.getSelectedItem().toString() + "=" + textValue.getText());
            textValue.setText("");
            // Moves the combo to the next name so the user can pair each path level in turn; on
            // the last name it stays put.
            if (comboMOCName.getSelectedIndex() < comboMOCName.getItemCount() - 1) {
                comboMOCName.setSelectedIndex(comboMOCName.getSelectedIndex() + 1);
            }
        } catch (NullPointerException ex) {
            DebugLogWriter.write("没有选择要添加的MOI");
        }
    }

    void butDel_actionPerformed(ActionEvent e) {
        try {
            // With no row selected the index is -1, and removeElementAt throws
            // ArrayIndexOutOfBoundsException, which is caught and logged.
            addModel.removeElementAt(nameValueList.getSelectedIndex());
            butDel.setEnabled(false);
        } catch (ArrayIndexOutOfBoundsException ex) {
            DebugLogWriter.write("没有选择要删除的MOI");
        }
    }

    void comboMOCName_itemStateChanged(ItemEvent e) {

    }

    void nameValueList_valueChanged(ListSelectionEvent e) {
        // Del is enabled only while a pair row is selected.
        if (nameValueList.getSelectedIndex() != -1) {
            butDel.setEnabled(true);
        } else {
            butDel.setEnabled(false);
        }
    }

    private String[][] getMOCDefine() {
        String[][] array = new String[addModel.getSize()][2];
        for (int i = 0; i < array.length; i++) {
            String str = addModel.get(i).toString();
            // Splits at the first "=", so "Rack=1" gives {"Rack","1"} and "A=b=c" gives
            // {"A","b=c"}.
            array[i][0] = str.substring(0, str.indexOf("="));
            array[i][1] = str.substring(str.indexOf("=") + 1, str.length());
        }
        return array;
    }

    void listSpare_mouseClicked(MouseEvent e) {
        if (listSpare.getSelectedIndex() != -1) {
            if (comboMOCName.getItemCount() > 0) {
                // The clicked spare value is appended, not substituted, so several clicks join
                // values together. This needs at least one name in the combo, meaning a node below
                // the root is selected.
                textValue.setText(textValue.getText() + listSpare.getSelectedValue().toString());
                textValue.requestFocus();
                butAdd.setEnabled(true);
            } else {
                textValue.setText("");
                butAdd.setEnabled(false);
            }
        } else {
            textValue.setText("");
            butAdd.setEnabled(false);
        }
    }

}
