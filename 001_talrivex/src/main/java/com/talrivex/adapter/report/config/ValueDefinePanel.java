/*
 * Edits how one report value element, a JDOM Element, gets its value: by a string-joining
 * expression, a numeric expression, a typed fixed value, or a fixed value picked from a list. The
 * one-argument setElement loads the attributes sType, sValue, sExpression and sStyle into the
 * controls and shows the free-input card. The two-argument setElement shows the choice card and
 * disables the expression controls. save writes the current choice back onto the same element.
 * Clicking a defined variable in the list appends its name to the selected expression field.
 */
package com.talrivex.adapter.report.config;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.common.MalFormatException;
import com.talrivex.adapter.report.handle.select.MachReport;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridLayout;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * The element being edited is held in element between a setElement call and save; save
 * dereferences it, so it must follow a setElement.
 */
public class ValueDefinePanel extends JPanel{
	ButtonGroup buttonGroup1 = new ButtonGroup();
	//已经定义的变量
	DefaultListModel listModel = new DefaultListModel();
	String sValueName;
	String []path;
	Element element;
	
	/**
	 * Set by setControl, which also resets the panel through init.
	 */
	RptTempPanel control;
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel2 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel jPanel4 = new JPanel();
	JPanel jPanel5 = new JPanel();
	JScrollPane jScrollPane = new JScrollPane();
	BorderLayout borderLayout3 = new BorderLayout();
	GridLayout gridLayout1 = new GridLayout();
	JTextField textByNum = new JTextField();
	JRadioButton radioByNum = new JRadioButton();
	JLabel labelValue = new JLabel();
	
	// 组合取值，类型＂COMBINECHAR＂，值表示变量的标号；
	// 用“+”表示字符串连接，字符常量用“’号引用；
	JLabel labelByChar = new JLabel();
	JRadioButton radioByChar = new JRadioButton();
	JTextField textByChar = new JTextField();
	JList listValue = new JList();
	JLabel labelByNum = new JLabel();
	
	// 数值取值，类型＂COMBINENUM＂，值表示变量的标号；
	JPanel cardPanel = new JPanel();
	CardLayout cardLayout1 = new CardLayout();
	JRadioButton radioFix = new JRadioButton();
	JLabel jLabel3 = new JLabel();
	GridLayout gridLayout2 = new GridLayout();
	JTextField textFix = new JTextField();
	
	JPanel FixInputPanel = new JPanel();
	JPanel FixChosePanel = new JPanel();
	JLabel jLabel4 = new JLabel();
	GridLayout gridLayout3 = new GridLayout();
	JComboBox comboFixValue = new JComboBox();
	/**
	 * Runs parallel to comboFixValue: index 0 is the empty string for the "空值" entry, and index j
	 * holds the name attribute of the (j-1)th child of the element passed to the two-argument
	 * setElement.
	 */
	String []fixValueArray;
	JLabel labelChange = new JLabel();
	JComboBox comboChange = new JComboBox();

	/**
	 * Any exception from building the layout is printed and swallowed, so construction itself
	 * never throws.
	 */
	public ValueDefinePanel() {
		try {
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void jbInit() throws Exception {
		textByChar.setText("");
		radioByChar.setSelected(true);
		radioByChar.setText("按字符取值");
		jPanel4.setLayout(borderLayout3);
		jPanel2.setLayout(borderLayout2);
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("组合取值，固定值取值"),BorderFactory.createEmptyBorder(5,5,5,5)));
		this.setLayout(borderLayout1);
		jPanel5.setLayout(gridLayout1);
		gridLayout1.setRows(8);
		textByNum.setText("");
		radioByNum.setText("按数值取值");
		labelValue.setText("已定义的变量");
		labelByChar.setText("用+表示字符串连接，字符常量请用' '标注");
		labelByNum.setText("请用+,-,*,/表示变量间的运算");
		listValue.setModel(listModel);
		listValue.addListSelectionListener(new ValueDefinePanel_listValue_listSelectionAdapter(this));
		cardPanel.setLayout(cardLayout1);
		radioFix.setSelected(false);
		radioFix.setText("取固定值");
		jLabel3.setText("请输入所取的固定值");
		gridLayout2.setRows(3);
		textFix.setText("");
		FixInputPanel.setLayout(gridLayout2);
		jLabel4.setText("请选择固定值");
		FixChosePanel.setLayout(gridLayout3);
		gridLayout3.setColumns(1);
		gridLayout3.setRows(3);
		labelChange.setText("类型转换");
		this.add(jPanel2, BorderLayout.CENTER);
		jPanel2.add(jPanel4, BorderLayout.WEST);
		jPanel4.add(jScrollPane,  BorderLayout.CENTER);
		jPanel2.add(jPanel5,  BorderLayout.CENTER);
		jPanel5.add(radioByChar, null);
		jPanel5.add(textByChar, null);
		jPanel5.add(labelByChar, null);
		jPanel5.add(radioByNum, null);
		jPanel5.add(textByNum, null);
		jPanel5.add(labelByNum, null);
		jPanel5.add(labelChange, null);
		jPanel5.add(comboChange, null);
		jPanel4.add(labelValue,  BorderLayout.NORTH);
		jScrollPane.getViewport().add(listValue, null);
		// init clears the radio selection, undoing radioByChar.setSelected(true) above, and places
		// cardPanel in the south region.
		init();
		FixInputPanel.add(radioFix, null);
		FixInputPanel.add(textFix, null);
		FixInputPanel.add(jLabel3, null);
		cardPanel.add(FixChosePanel,"FixChosePanel");
		FixChosePanel.add(jLabel4, null);
		FixChosePanel.add(comboFixValue, null);
		cardPanel.add(FixInputPanel,"FixInputPanel");
		listModel.addElement(MachReport.OFFICECODE);
		listModel.addElement(MachReport.THISYEAR);
	}
	
	/**
	 * The radios join buttonGroup1 here, so at most one of them is selected; clearSelection then
	 * leaves none selected, and save changes no sType until the user picks one.
	 */
	public void init1(){
		textByChar.setText("");
		radioByChar.setSelected(false);
		textByNum.setText("");
		textFix.setText("");
		radioByNum.setSelected(false);
		this.element=null;
		buttonGroup1.add(radioByChar);
		buttonGroup1.add(radioByNum);
		buttonGroup1.add(radioFix);
		buttonGroup1.clearSelection();
		// JComboBox.setSelectedIndex(0) throws IllegalArgumentException on an empty combo, so it
		// is only called once setStyleName has filled it.
		if (comboChange.getItemCount() > 0)
			comboChange.setSelectedIndex(0);	
	}
	
	public void init(){
		init1();		
		// Resets the variable list to the two built-in names from MachReport, dropping names added
		// by setSpareValue.
		listModel.removeAllElements();
		listModel.addElement(MachReport.OFFICECODE);
		listModel.addElement(MachReport.THISYEAR);
		this.add(cardPanel, BorderLayout.SOUTH);
		if (comboChange.getItemCount() > 0)
			comboChange.setSelectedIndex(0);		
	}
	
	/**
	 * Index 0 is the "无类型转换" entry, meaning no conversion, and save removes sStyle when it is
	 * selected; for names {"A","B"} the combo holds three items and "B" is index 2.
	 */
	public void setStyleName(String []names){
		comboChange.removeAllItems();
		comboChange.addItem("无类型转换");
		for (int i=0;i<names.length;i++)
			comboChange.addItem(names[i]);
		comboChange.setSelectedIndex(0);
	}
	
	public void setValueNamePath(String valueName,String[] path){
		sValueName=valueName;
		this.path=path;
	}
	
	/**
	 * Adds the element's Name child text unless an equal string is already listed. Any exception,
	 * including a missing Name child, is rethrown as MalFormatException.
	 */
	public void setSpareValue(Element SVEle)throws MalFormatException {
		try{
			for(int j=0;j<this.listModel.size();j++){
				if(listModel.get(j).toString().equals(SVEle.getChild("Name").getText().toString()))
					return;
			}
			listModel.addElement(SVEle.getChild("Name").getText().toString());
			return;
		}catch(Exception e){
			MalFormatException ex=new MalFormatException();
			ex.setErrorInfo("有<ValueElement>元素没有定义<Name>子元素");
			throw ex;
		}
	}
	
	/**
	 * Unlike the one-argument form this does not call init1, so the expression fields keep earlier
	 * text but are disabled.
	 */
	public void setElement(Element ele,Element sEle){
		this.element=ele;
		//如果是无子树，则不可进行该设置
		radioByChar.setEnabled(false);
		radioByNum.setEnabled(false);
		radioFix.setEnabled(false);
		textByChar.setEnabled(false);
		textByNum.setEnabled(false);
		textFix.setEnabled(false);
		listValue.setEnabled(false);
		labelByChar.setEnabled(false);
		labelByNum.setEnabled(false);
		DebugLogWriter.write("in valueDefinePanel set ele sEle");
		cardLayout1.show(cardPanel, "FixChosePanel");
		DebugLogWriter.write("show fixchosepanel");
		this.comboFixValue.removeAllItems();
		comboFixValue.addItem("空值");
		fixValueArray = new String[sEle.getChildren().size() + 1];
		fixValueArray[0] = "";
		// Guarantees sValue exists, so the equals call below and save's
		// getAttribute("sValue").setValue cannot hit null.
		if(element.getAttribute("sValue")==null)
			element.setAttribute("sValue","");
		int jj = 0;
		// Example: children <a name="x"/> and <b name="y"/> give combo items 空值, a, b and array
		// {"", "x", "y"}; an sValue of "y" selects index 2, and no match leaves index 0.
		for (int j = 1; j < fixValueArray.length; j++) {
			String sValue=((Element)sEle.getChildren().get(j-1)).getAttributeValue("name");
			comboFixValue.addItem(((Element)sEle.getChildren().get(j-1)).getName());
			fixValueArray[j] = sValue;
			if (element.getAttributeValue(
					"sValue").equals(sValue))
				jj = j;
		}
		comboFixValue.setSelectedIndex(jj);
		// setSelectedItem on a value absent from a non-editable combo leaves the current selection
		// unchanged.
		if(element.getAttribute("sStyle")!=null){
			this.comboChange.setSelectedItem(element.getAttributeValue("sStyle"));
		}
		else
			this.comboChange.setSelectedIndex(0);
		DebugLogWriter.write("valueDefinePanel setEle ele sele ok");
	}
	public void setElement(Element ele)throws MalFormatException {
		init1();
		radioByChar.setEnabled(true);
		radioByNum.setEnabled(true);
		radioFix.setEnabled(true);
		textByChar.setEnabled(true);
		textByNum.setEnabled(true);
		textFix.setEnabled(true);
		listValue.setEnabled(true);
		labelByChar.setEnabled(true);
		labelByNum.setEnabled(true);
		
		cardLayout1.show(cardPanel, "FixInputPanel");
		this.element=ele;
		// Without sType every radio and field is cleared, so save changes nothing until a radio is
		// chosen.
		if(ele.getAttribute("sType")!=null){
			if (ele.getAttribute("sType").getValue()
					.equals("FIXVALUE")) {
				this.radioFix.setSelected(true);
				if(ele.getAttribute("sValue")==null){
					MalFormatException ex=new MalFormatException();
					ex.setErrorInfo("有<ValueElement sType=\"FIXVALUE\">的元素没有定义sValue属性");
					throw ex;
				}
				textFix.setText(ele.getAttribute("sValue").getValue());
				// The style combo is reset here rather than read from sStyle, so a later save
				// removes sStyle from a FIXVALUE element.
				this.comboChange.setSelectedIndex(0);
			} 
			else {
				// An sType that matches none of the known values selects no radio, but sStyle is
				// still loaded below.
				if (ele.getAttribute("sType").getValue().equals("COMBINECHAR")) {
					this.radioByChar.setSelected(true);
					if(ele.getAttribute("sExpression")==null){
						MalFormatException ex=new MalFormatException();
						ex.setErrorInfo("有<ValueElement sType=\"COMBINECHAR\">的元素没有定义sExpression子元素");
						throw ex;
					}
					textByChar.setText(ele.getAttribute("sExpression").getValue()
							);
				}
				// Older templates may carry "COMBINENUM", so both spellings are accepted here
				if (ele.getAttribute("sType").getValue().equals("COMBINENUMBER")
						|| ele.getAttribute("sType").getValue().equals("COMBINENUM")) {
					this.radioByNum.setSelected(true);
					if(ele.getAttribute("sExpression")==null){
						MalFormatException ex=new MalFormatException();
						ex.setErrorInfo("有<ValueElement sType=\"COMBINENUMBER\">的元素没有定义sExpression属性");
						throw ex;
					}
					textByNum.setText(ele.getAttribute("sExpression").getValue()
							);
				}
				if (element.getAttribute("sStyle") != null) {
					DebugLogWriter.write("style="+element.getAttributeValue("sStyle"));
					this.comboChange.setSelectedItem(element
							.getAttributeValue("sStyle"));
				} 
				else{
					DebugLogWriter.write("style=null");
					this.comboChange.setSelectedIndex(0);
				}
			}
		}
		else{
			radioByChar.setSelected(false);
			radioByNum.setSelected(false);
			radioFix.setSelected(false);
			this.textByChar.setText("");
			this.textByNum.setText("");
			this.textFix.setText("");
		}
	}
	
	public void setControl(RptTempPanel cont){
		this.control=cont;
		init();
	}
	/**
	 * Tokens are counted first and then read in order; with returnDelims true the delimiters are
	 * tokens too, so "a+b" split on "+" gives {"a","+","b"}.
	 */
	private String[] splitStr(String sourceStr,String delim,boolean returnDelims){
		StringTokenizer sToken=new StringTokenizer(sourceStr,delim,returnDelims);
		String []result=new String[sToken.countTokens()];
		for(int i=0;i<result.length;i++)
			result[i]=sToken.nextToken();
		return result;
	}

	/**
	 * The branch depends on which card is on screen, and isShowing is true only when FixChosePanel
	 * is displayed in a visible window. After the two-argument setElement the choice branch runs;
	 * otherwise the radio buttons decide.
	 */
	public void save(){
		if(this.FixChosePanel.isShowing()){
			setAttributeValue(this.element,"sType","FIXVALUE");
			// The combo index maps directly into fixValueArray, so index 0 stores an empty sValue.
			this.element.getAttribute("sValue").setValue(this.fixValueArray[comboFixValue.getSelectedIndex()]);
			if(this.element.getChild("Position")!=null)
				this.element.removeChildren("Position");
		}else{
			// Each kind removes the attribute the other kind uses: expression types drop sValue,
			// and the fixed type drops sExpression. Since the radios are grouped, at most one
			// branch runs, and none runs when no radio is selected.
			if (radioByChar.isSelected()) {
				String sExpression=textByChar.getText();
				removeAttribute(this.element,"sValue");
				setAttributeValue(this.element,"sType","COMBINECHAR");
				setAttributeValue(element,"sExpression",sExpression);
			}
			if (radioByNum.isSelected()) {
				String sExpression=textByNum.getText();
				removeAttribute(this.element,"sValue");
				setAttributeValue(this.element,"sType","COMBINENUMBER");
				setAttributeValue(element,"sExpression",sExpression);
			}
			if (radioFix.isSelected()) {
				String sExpression=textFix.getText();
				removeAttribute(this.element,"sExpression");
				setAttributeValue(this.element,"sType","FIXVALUE");
				setAttributeValue(element,"sValue",sExpression);
			}
		}
		// Index 0 means no conversion and removes sStyle; any other index creates or overwrites it
		// with the item's text.
		if (comboChange.getSelectedIndex() != 0) {
			if (element.getAttribute("sStyle") == null) 
				element.setAttribute("sStyle", comboChange
						.getSelectedItem().toString());
			else
				element.getAttribute("sStyle").setValue(comboChange.getSelectedItem().toString());
		}
		else
			if(this.element.getAttribute("sStyle")!=null)
				this.element.removeAttribute("sStyle");
	}
	
	/**
	 * Does nothing when the attribute is absent.
	 */
	private void removeAttribute(Element ele,String attrName){
		if(ele.getAttribute(attrName)!=null)
			ele.removeAttribute(ele.getAttribute(attrName));
	}
	/**
	 * Creates the attribute when missing, otherwise overwrites its value.
	 */
	private void setAttributeValue(Element ele,String attrName,String attrValue){
		if(ele.getAttribute(attrName)==null)
			ele.setAttribute(new Attribute(attrName,attrValue));
		else
			ele.getAttribute(attrName).setValue(attrValue);
	}
	/**
	 * Appends the clicked variable name to whichever expression field is active. Selection is then
	 * cleared so the same entry can be clicked again; that clearing fires another event with index
	 * -1, which the guards ignore.
	 */
	void listValue_valueChanged(ListSelectionEvent e) {
		if(radioByChar.isSelected() && listValue.getSelectedIndex() != -1){
			textByChar.setText(textByChar.getText()+listValue.getSelectedValue().toString());
			textByChar.requestFocus();
		}
		if(radioByNum.isSelected() && listValue.getSelectedIndex() != -1){
			textByNum.setText(textByNum.getText()+ listValue.getSelectedValue().toString());
			textByNum.requestFocus();
		}
		listValue.getSelectionModel().clearSelection();
	}

}
