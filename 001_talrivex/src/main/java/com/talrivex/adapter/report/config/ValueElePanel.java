/*
 * Edits one JDOM value element of type FIXPOS, whose value lies between a start position and an
 * end position. setElement loads an element and rebuilds its Position children as one START and
 * one END pair. Each of the two is handed to a PositionPanel, and the name, style conversion,
 * compare and trim widgets are filled from the element's attributes. save writes the widget state
 * back into the same element, lets the PositionPanels save their parts, and tells the control
 * panel when the name changes. The test button builds a separate copy through getTestElement and
 * shows what control.testValue returns for it. save needs element, and the test button needs
 * control, so setElement and setControl must run first.
 */
package com.talrivex.adapter.report.config;

import com.talrivex.adapter.common.StyleChange;
import com.talrivex.adapter.report.common.MalFormatException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jdom.Attribute;
import org.jdom.Element;

public class ValueElePanel extends JPanel {
  /**
   * The panel reaches this for spare-variable registration in save, for renaming the tree node,
   * and for evaluating a test element.
   */
  RptTempPanel control; // 所在的配置界面，用于本panel内数据的交换
 

  /**
   * Calling init here resets every widget and drops element, so setElement has to follow this
   * call, never come before it.
   */
  public void setControl(RptTempPanel c) {
    this.control = c;
    init();
  }

  /**
   * Clears the test output and the name, and puts the style and trim lists back to their first
   * entries. element becomes null, so save cannot run until setElement is called again.
   */
  public void init() {
    textAreaTest.setText("");
    textValueName.setText("");
 
    comboChange.setSelectedIndex(0);
    
    element = null;
    comboTrim.setSelectedIndex(0);
  }

  public void setDefinedValue(String str) {

  }

  /**
   * Any exception from building the layout is only printed, so construction still returns a panel,
   * possibly only partly laid out.
   */
  public ValueElePanel() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  BorderLayout borderLayout1 = new BorderLayout();
  JLabel labelInfo = new JLabel();
  JPanel jPanel1 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  FlowLayout flowLayout1 = new FlowLayout();
  JLabel jLabel1 = new JLabel();
  JPanel northPanel = new JPanel();
  JTextField textValueName = new JTextField();
  
  JPanel jPanel2 = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  JPanel jPanel3 = new JPanel();
  JPanel jPanel4 = new JPanel();
  JLabel labelChange = new JLabel();
  JComboBox comboChange = new JComboBox();
  
  JButton buttonTest = new JButton();
  FlowLayout flowLayout2 = new FlowLayout();
  
  /**
   * The element being edited; setElement assigns it, save changes it in place, and init clears it.
   */
  Element element;
  ButtonGroup buttonGroup1 = new ButtonGroup();
  BorderLayout borderLayout3 = new BorderLayout();
  JPanel jPanel5 = new JPanel();
  JLabel labelDescrib = new JLabel();
  JLabel jLabel3 = new JLabel();
  JComboBox comboCompare = new JComboBox();
  JLabel jLabel5 = new JLabel();
  JLabel labelTrim = new JLabel("取值结果");
  /**
   * The order of entries is a contract: index 0 to 6 maps to NotTrim, Trim, HeadTrim, TailTrim,
   * EnterTrimNoSpace, EnterTrimAddSpace and TrimZero. setElement, getTestElement and save all use
   * this mapping, so adding or moving an entry means changing all three.
   */
  JComboBox comboTrim = new JComboBox(new String[]{"不虑空格",
                                                   "虑去前后空格",
                                                   "虑去前面空格",
                                                   "虑去后面空格",
                                                   "虑去各行回车",
                                                   "虑去各行回车后加空格",
                                                   "滤去数字前的0"});

  GridLayout gridLayout3 = new GridLayout();
  /**
   * Each of these edits one Position child, the START one and the END one.
   */
  PositionPanel startPositionPanel = new PositionPanel("开始");
  PositionPanel endPositionPanel = new PositionPanel("结束");
  JLabel jLabel4 = new JLabel();
  
  /**
   * The top row holds the name and the compare list. The middle grid holds the two position
   * panels. The bottom holds the trim and style row, the test button and its output area.
   * labelInfo on the south edge shows load and test errors.
   */
  private void jbInit() throws Exception {
    this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.
        createTitledBorder("固定位置值"),
                                                      BorderFactory.
                                                      createEmptyBorder(5, 5, 5, 5)));
    this.setLayout(borderLayout1);
    labelInfo.setText("");
    jPanel1.setLayout(borderLayout2);
    flowLayout1.setAlignment(FlowLayout.LEFT);
    jLabel1.setText("取值名");
    northPanel.setLayout(flowLayout1);
    textValueName.setText(
        "                                    ");
    
    jPanel2.setLayout(gridLayout1);
    gridLayout1.setColumns(1);
    gridLayout1.setRows(2);
    labelChange.setText("样式转换");
    buttonTest.setPreferredSize(new Dimension(29, 21));
    buttonTest.setMargin(new Insets(0, 0, 0, 0));
    buttonTest.setText("测试");
    // Events are routed through small adapter classes that call back into the handler methods of
    // this panel.
    buttonTest.addActionListener(new ValueElePanel_buttonTest_actionAdapter(this));
    jPanel4.setLayout(flowLayout2);
    jPanel3.setLayout(borderLayout3);
    flowLayout2.setAlignment(FlowLayout.LEFT);
    flowLayout2.setHgap(5);
    flowLayout2.setVgap(5);
    jPanel5.setLayout(gridLayout3);
    comboChange.addItemListener(new ValueElePanel_comboChange_itemAdapter(this));
    
    jLabel3.setText("特征串匹配");
    comboCompare.setActionCommand("comboBoxChanged");
    comboCompare.addItemListener(new ValueElePanel_comboCompare_itemAdapter(this));
    jLabel5.setText("                 ");
    jLabel4.setText("                  ");
    textAreaTest.setRows(2);
    textAreaTest.setText(
        "                                                 ");
    
    
    
    jPanel2.add(jPanel4, null);
    jPanel4.add(labelTrim, null);
    jPanel4.add(comboTrim, null);
    jPanel4.add(jLabel4, null);
    jPanel4.add(labelChange, null);
    jPanel4.add(comboChange, null);
    jPanel4.add(labelDescrib, null);
    jPanel2.add(jPanel3, null);
    jPanel3.add(buttonTest, BorderLayout.WEST);
    this.add(labelInfo, BorderLayout.SOUTH);
    this.add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(northPanel, BorderLayout.NORTH);
    northPanel.add(jLabel1, null);
    northPanel.add(textValueName, null);
    northPanel.add(jLabel5, null);
    northPanel.add(jLabel3, null);
    northPanel.add(comboCompare, null);
    jPanel1.add(jPanel2, BorderLayout.SOUTH);
    jPanel1.add(jPanel5, BorderLayout.CENTER);
    jPanel5.add(startPositionPanel, null);
    jPanel5.add(endPositionPanel, null);
    jPanel3.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(textAreaTest, null);
    
    // Index 0 of comboChange stands for no conversion; save and getTestElement treat it as no
    // sStyle attribute. setStyleName fills in the real styles.
    comboChange.addItem("无类型转换");
    
    // Index 0 means no compare attribute. The other four entries are stored word for word as the
    // compare attribute when saved.
    comboCompare.addItem("非特征串");
    comboCompare.addItem("EQUAL");
    comboCompare.addItem("NOTEQUAL");
    comboCompare.addItem("EXIST");
    comboCompare.addItem("NOTEXIST");

  }
  
  /**
   * Builds an empty skeleton, <Position
   * sType=…><LineDefine/><ColDefine><ColKey/><Col/></ColDefine></Position>, used when a START or
   * END position is missing.
   */
  private Element generatePositionEle(String stype) {
    Element e = new Element("Position");
    e.addContent(new Element("LineDefine"));
    Element e2 = new Element("ColDefine");
    e2.addContent(new Element("ColKey"));
    e2.addContent(new Element("Col"));
    e.addContent(e2);
    e.setAttribute(new Attribute("sType", stype));
    return e;
  }

  /**
   * The element must have a Name child, because every branch below reads its text.
   */
  public void setElement(Element ele) throws MalFormatException {
    textAreaTest.setText("");
    labelInfo.setText("");
    comboChange.setSelectedIndex(0);
    this.element = ele;
    // The sType check runs only when there are exactly two Position children. With any other
    // count, the else branch appends a new empty START and END pair.
    List list = this.element.getChildren("Position");
    if (list != null && list.size() == 2) {
        Element ele1 = (Element) list.get(0);
        Element ele2 = (Element) list.get(1);
        Element startEle = null;
        Element endEle = null;
        // Each child is sorted by its sType, and the second child wins a tie. For example, with
        // START and START, startEle is the second child, endEle stays null and gets a generated
        // skeleton.
        if (ele1.getAttribute("sType") != null) {
            if (ele1.getAttributeValue("sType").equals("START")) {
                startEle = ele1;
            } else if (ele1.getAttributeValue("sType").equals("END")) {
                endEle = ele1;
            }
        }
        if (ele2.getAttribute("sType") != null) {
            if (ele2.getAttributeValue("sType").equals("START")) {
                startEle = ele2;
            } else if (ele2.getAttributeValue("sType").equals("END")) {
                endEle = ele2;
            }
        }
        // A missing side is replaced by a skeleton and an error is shown in labelInfo, but loading
        // goes on.
        if (startEle == null) {
            startEle = generatePositionEle("START");
            labelInfo.setText("定义<Position>错误");
        }
        if (endEle == null) {
            endEle = generatePositionEle("END");
            labelInfo.setText("定义<Position>错误");
        }

        // The kept children must be detached before they are added again, since JDOM refuses to
        // add an element that still has a parent. This also leaves START first and END second, and
        // drops any child that was not chosen.
        this.element.removeChildren("Position");
	    this.element.addContent(startEle);
	    this.element.addContent(endEle);
	    startPositionPanel.setElement(startEle);
	    endPositionPanel.setElement(endEle);
    } else {
        Element startEle = (generatePositionEle("START"));
        Element endEle = (generatePositionEle("END"));
        this.element.addContent(startEle);
        this.element.addContent(endEle);
        startPositionPanel.setElement(startEle);
        endPositionPanel.setElement(endEle);
    }
    // The name can be edited only for a spare variable or for an element whose parent is
    // ReportKey. In those cases it is padded to 40 characters; otherwise it is shown read-only and
    // unpadded.
    if (this.element.getAttribute("isSpare") != null
        && this.element.getAttributeValue("isSpare").equals("true")) {
      // 是备件变量
      textValueName.setEditable(true);
      setText(textValueName, this.element.getChild("Name").getText());
    }
    else if (this.element.getParent() != null
             && this.element.getParent().getName().equals("ReportKey")) {
      textValueName.setEditable(true);
      setText(textValueName, this.element.getChild("Name").getText());
    }
    else {
      textValueName.setEditable(false);
      textValueName.setText(this.element.getChild("Name").getText());
    }
    // The style is matched by its text. On this non-editable combo, a name that is not in the list
    // leaves index 0 selected. That is why setStyleName should fill the list before this call.
    if (this.element.getAttribute("sStyle") != null) {
      comboChange.setSelectedItem(this.element.getAttributeValue("sStyle"));
    }
    // A compare value that is not in the list also leaves the current selection; an element
    // without a compare attribute goes back to index 0.
    if (this.element.getAttribute("compare") != null) {
      comboCompare.setSelectedItem(this.element.getAttributeValue("compare"));
    }
    else {
      comboCompare.setSelectedIndex(0);
    }

    // Only the seven known codes move the selection. An absent or unknown trim value keeps
    // whatever comboTrim showed before this call.
    if (this.element.getAttribute("trim") != null) {
      if (this.element.getAttributeValue("trim").equals("NotTrim")) {
        comboTrim.setSelectedIndex(0);
      }
      if (this.element.getAttributeValue("trim").equals("Trim")) {
        comboTrim.setSelectedIndex(1);
      }
      if (this.element.getAttributeValue("trim").equals("HeadTrim")) {
        comboTrim.setSelectedIndex(2);
      }
      if (this.element.getAttributeValue("trim").equals("TailTrim")) {
        comboTrim.setSelectedIndex(3);
      }
      if (this.element.getAttributeValue("trim").equals("EnterTrimNoSpace")) {
        comboTrim.setSelectedIndex(4);
      }
      if (this.element.getAttributeValue("trim").equals("EnterTrimAddSpace")) {
        comboTrim.setSelectedIndex(5);
      }
      if (this.element.getAttributeValue("trim").equals("TrimZero")) {
          comboTrim.setSelectedIndex(6);
      }
    }

  }

  /**
   * 设置格式转换列表
   * @param array String[]
   */
  public void setStyleName(String[] array) {
    // The list is rebuilt with the no-conversion entry always first, so index 0 keeps its meaning
    // for save and getTestElement.
    comboChange.removeAllItems();
    comboChange.addItem("无类型转换");
    for (int i = 0; i < array.length; i++) {
      comboChange.addItem(array[i]);
    }
    comboChange.setSelectedIndex(0);

  }

  /**
   * Builds a new, unattached element from the current widget values, so running a test never
   * changes the element being edited. Because the element is new, the trim attribute is always
   * absent when the switch runs. The compare attribute is not copied into it.
   */
  private Element getTestElement() throws Exception {
    try {
      Element ele = new Element("ValueElement");
      ele.setAttribute("sType", "FIXPOS");
      if (comboChange.getSelectedIndex() != 0) {
        ele.setAttribute("sStyle", comboChange.getSelectedItem().toString());
      }
      switch (this.comboTrim.getSelectedIndex()) {
        case 0:
          if (ele.getAttribute("trim") == null) {
            ele.setAttribute("trim", "NotTrim");
          }
          else {
            ele.getAttribute("trim").setValue("NotTrim");
          }
          break;
        case 1:
          if (ele.getAttribute("trim") == null) {
            ele.setAttribute("trim", "Trim");
          }
          else {
            ele.getAttribute("trim").setValue("Trim");
          }
          break;
        case 2:
          if (ele.getAttribute("trim") == null) {
            ele.setAttribute("trim", "HeadTrim");
          }
          else {
            ele.getAttribute("trim").setValue("HeadTrim");
          }
          break;

        case 3:
          if (ele.getAttribute("trim") == null) {
            ele.setAttribute("trim", "TailTrim");
          }
          else {
            ele.getAttribute("trim").setValue("TailTrim");
          }
          break;
        case 4:
          if (ele.getAttribute("trim") == null) {
            ele.setAttribute("trim", "EnterTrimNoSpace");
          }
          else {
            ele.getAttribute("trim").setValue("EnterTrimNoSpace");
          }
          break;
        case 5:
          if (ele.getAttribute("trim") == null) {
            ele.setAttribute("trim", "EnterTrimAddSpace");
          }
          else {
            ele.getAttribute("trim").setValue("EnterTrimAddSpace");
          }
          break;
        case 6:
            if (ele.getAttribute("trim") == null) {
              ele.setAttribute("trim", "TrimZero");
            }
            else {
              ele.getAttribute("trim").setValue("TrimZero");
            }
        break;
      }
      // The name is trimmed, so the padding that setText adds is never part of the test element.
      Element name = new Element("Name");
      name.addContent(textValueName.getText().trim());
      ele.addContent(name);
      ele.addContent(startPositionPanel.getTestElement());
      ele.addContent(endPositionPanel.getTestElement());
      return ele;
    }
    catch (Exception e) {
      throw e;
    }
  }

  public void save() throws Exception {

    // Both sides are compared after trimming the field. For example, a stored name "amount" with
    // the field showing "amount" plus 34 spaces counts as equal, so padding alone never renames
    // the tree node.
    boolean changeTreeNode = false;
    if (!textValueName.getText().trim().equals(this.element.getChild("Name").
                                               getText())) {
      changeTreeNode = true;
      this.element.getChild("Name").setText(textValueName.getText().trim());
    }
    try {

      // Forcing sType to FIXPOS and removing sValue and sExpression turns an element of another
      // value type into a fixed-position one.
      if (this.element.getAttribute("sType") == null) {
    	  this.element.setAttribute(new Attribute("sType", "FIXPOS"));
      }
      else {
        this.element.getAttribute("sType").setValue("FIXPOS");
      }
      if (this.element.getAttribute("sValue") != null) {
        this.element.removeAttribute(this.element.getAttribute("sValue"));
      }
      if (this.element.getAttribute("sExpression") != null) {
        this.element.removeAttribute(this.element.getAttribute("sExpression"));
      }
      // Spare variables are passed to the control's valueSetPanel again each time they are saved.
      if (this.element.getAttribute("isSpare") != null
          && this.element.getAttributeValue("isSpare").equals("true")) {
        this.control.valueSetPanel.setSpareVariable(this.element);
      }
      if (this.comboCompare.getSelectedIndex() != 0) {
        if (this.element.getAttribute("compare") == null) {
          this.element.setAttribute("compare",
                              this.comboCompare.getSelectedItem().
                              toString());
        }
        else {
          this.element.getAttribute("compare").setValue(this.comboCompare.
              getSelectedItem().
              toString());
        }
      }
      // The selected index is mapped to the same trim codes that setElement reads back, so save
      // followed by setElement keeps the trim choice.
      switch (this.comboTrim.getSelectedIndex()) {
        case 0: //不虑空格
          if (this.element.getAttribute("trim") == null) {
            this.element.setAttribute("trim", "NotTrim");
          }
          else {
            this.element.getAttribute("trim").setValue("NotTrim");
          }
          break;
        case 1: //虑去前后空格
          if (this.element.getAttribute("trim") == null) {
            this.element.setAttribute("trim", "Trim");
          }
          else {
            this.element.getAttribute("trim").setValue("Trim");
          }
          break;
        case 2: //虑去前面空格
          if (this.element.getAttribute("trim") == null) {
            this.element.setAttribute("trim", "HeadTrim");
          }
          else {
            this.element.getAttribute("trim").setValue("HeadTrim");
          }
          break;

        case 3: //虑去后面空格
          if (this.element.getAttribute("trim") == null) {
            this.element.setAttribute("trim", "TailTrim");
          }
          else {
            this.element.getAttribute("trim").setValue("TailTrim");
          }
          break;
        case 4: //虑去各行回车
          if (this.element.getAttribute("trim") == null) {
            this.element.setAttribute("trim", "EnterTrimNoSpace");
          }
          else {
            this.element.getAttribute("trim").setValue("EnterTrimNoSpace");
          }
          break;
        case 5: //虑去各行回车加空格
          if (this.element.getAttribute("trim") == null) {
            this.element.setAttribute("trim", "EnterTrimAddSpace");
          }
          else {
            this.element.getAttribute("trim").setValue("EnterTrimAddSpace");
          }
          break;
        case 6: //滤去数字前的0
            if (this.element.getAttribute("trim") == null) {
              this.element.setAttribute("trim", "TrimZero");
            }
            else {
              this.element.getAttribute("trim").setValue("TrimZero");
            }
        break;
      }
      // Choosing no conversion removes any sStyle already present instead of storing the sentinel
      // text.
      if (this.comboChange.getSelectedIndex() != 0) {
        if (this.element.getAttribute("sStyle") == null) {
          this.element.setAttribute("sStyle",
                              this.comboChange.getSelectedItem().toString());
        }
        else {
          this.element.getAttribute("sStyle").setValue(this.comboChange.
              getSelectedItem().
              toString());
        }
      }
      else {
        if (this.element.getAttribute("sStyle") != null) {
          this.element.removeAttribute("sStyle");
        }
      }
      // The positions are saved before the tree node is renamed, and the rename runs only if the
      // trimmed name really changed.
      startPositionPanel.save();
      endPositionPanel.save();
      if (changeTreeNode) {
        this.control.changeTreeNode(this.textValueName.getText().trim());
      }
    }
    catch (Exception e) {
      throw e;
    }
  }

  void radioMid_actionPerformed(ActionEvent e) {
    textValueName.setText("                                    ");
    textValueName.setEditable(true);
  }

  void radioKey_actionPerformed(ActionEvent e) {
    
    textValueName.setText("                                    ");
    textValueName.setEditable(true);
  }

  JScrollPane jScrollPane1 = new JScrollPane();
  JTextArea textAreaTest = new JTextArea();

  /**
   * The test element is printed through TempData and then evaluated by the control. Any failure,
   * including a failure to build the element, is reported in labelInfo together with its message.
   */
  void buttonTest_actionPerformed(ActionEvent event) {
    try {
      textAreaTest.setText(
          "                                    ");
      Element ele = getTestElement();
      TempData.printElement(ele, "testEle");
      textAreaTest.setText(this.control.testValue(ele));
    }
    catch (Exception e) {
      this.labelInfo.setText("测试时发生如下错误：" + e.getMessage());
      e.printStackTrace();
    }

  }

  /**
   * Pads shorter values with spaces to 40 characters and leaves longer values as they are. For
   * example, "total" has 5 characters, so 35 spaces are added to reach 40.
   */
  private void setText(JTextField text, String value) {
    int len = 40;
    if (value.length() < len) {
      // pad with spaces up to the fixed width
      int pad = len - value.length();
      for (int i = 0; i < pad; i++) {
        value += " ";
      }
    }
    text.setText(value);
  }

  /**
   * An index of -1 means nothing is selected, as happens while setStyleName empties the list.
   * Otherwise the description comes from StyleChange for the selected name, including the
   * no-conversion entry.
   */
  void comboChange_itemStateChanged(ItemEvent e) {
    if (comboChange.getSelectedIndex() != -1) {
      String str = StyleChange.getStyleDescrib(this.comboChange.getSelectedItem().
                                               toString());
      labelDescrib.setText(str);
    }
    else {
      this.labelDescrib.setText("不作格式转换");
    }
  }

  void comboCompare_itemStateChanged(ItemEvent e) {

  }
}
