/*
 * Edits one Position element of a report layout in a Swing panel. The upper part, switched by a
 * check box, locates a line by counting from the report's start or end or from a line that holds a
 * key string; the lower part locates a column from a line start or end or relative to a counted
 * key string. setElement must run first: it resets the controls through init and loads LineDefine
 * and ColDefine, correcting some attributes in place. save, saveElement1 and getTestElement read
 * the controls back, mapping combo labels to stored codes through the String[][] tables.
 */
package com.talrivex.adapter.report.config;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.common.MalFormatException;
import com.talrivex.adapter.report.handle.select.ColDef;
import com.talrivex.adapter.report.handle.select.LineDef;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * 起始、结束位置配置界面(开始位置和结束位置均采用同一个构件)
 */
public class PositionPanel extends JPanel 
{
	/**
	 * Row-mode radio group; radioReportRow and radioRow are added to it in init, so only one row
	 * mode can be selected at a time.
	 */
	ButtonGroup buttonGroup1 = new ButtonGroup();
	/**
	 * Column-mode radio group: radioCol is added in jbInit and radioLineCol in init.
	 */
	ButtonGroup buttonGroup2 = new ButtonGroup();
	
	/**
	 * Panel kind. The start value removes the start-relative column option in init and makes
	 * getTestElement write sType START; any other value writes END. It also titles the border.
	 */
	String type = "开始";
	
	/**
	 * Element being edited. setElement sets it; save and saveElement1 change it in place and need
	 * it to be non-null.
	 */
	Element positionElement; 
	
	//从报告开始/结束行向下/上数,
	String[][] reportRow = {{"从报告开始行向下数",LineDef.sReportStart},{"从报告结束行向上数",LineDef.sReportEnd}};
	//X行向上/下数
	String[][] rowDirection = {{"向上数",LineDef.sTop},{"向下数",LineDef.sBottom}};
	//从X行
	String[][] lineCol = {{"从行开始向后数",ColDef.LINESTART},{"从行开始第一个非空格字符向后数",ColDef.LINESTART_NOSPACE},
			{"从行结尾向前数",ColDef.LINEEND},{"从行结尾第一个非空格字符向前数",ColDef.LINEEND_NOSPACE}};
	//从X开始第Y
	String[][] colKeyDirection = {{"从左向右数第",ColDef.LEFT},{"从右向左数第",ColDef.RIGHT},{"从开始位置向后数第",ColDef.STARTCHAR}};
	//空格、TAB符、字符
	String[][] colKey = {{"空格",ColDef.SPACE},{"空格(不含首空格)",ColDef.SPACE_NO},{"TAB符",ColDef.TAB},{"字符",ColDef.CHARSIG}};
	//空格列向左/右X列
	String[][] colDirection = {{"向前第",ColDef.FRONT},{"向后第",ColDef.BACK}};
	
	GridLayout gridLayout1 = new GridLayout();
	JLabel jLabel8 = new JLabel();
	/**
	 * Editable, so a key string outside colKey can be typed; getSelectedEng then returns that text
	 * unchanged.
	 */
	JComboBox comboColKey = new JComboBox(); //字符
	JLabel jLabel4 = new JLabel();
	JComboBox comboColKeyDirection = new JComboBox(); //从左/右
	JComboBox comboLineCol = new JComboBox(); //从行开始向后数	
	JTextField textLineCol = new JTextField();
	JLabel jLabel7 = new JLabel();
	FlowLayout flowLayout2 = new FlowLayout();
	JRadioButton radioCol = new JRadioButton(); //从特征字符
	JPanel jPanel3 = new JPanel();
	JTextField textCol = new JTextField();
	JPanel jPanel1 = new JPanel();
	FlowLayout flowLayout3 = new FlowLayout();
	JPanel colPanel = new JPanel();
	JRadioButton radioLineCol = new JRadioButton();
	JLabel jLabel6 = new JLabel();
	GridLayout gridLayout5 = new GridLayout();
	FlowLayout flowLayout4 = new FlowLayout();
	JComboBox comboColDirection = new JComboBox();
	JPanel jPanel9 = new JPanel();
	JTextField textColKey = new JTextField();
	JLabel jLabel9 = new JLabel();
	JLabel jLabel5 = new JLabel(); //个
	JComboBox comboRowDirection = new JComboBox(); //向上
	FlowLayout flowLayout1 = new FlowLayout();
	FlowLayout flowLayout5 = new FlowLayout();
	JLabel jLabel1 = new JLabel(); //行
	JLabel jLabel3 = new JLabel(); //行
	GridLayout gridLayout4 = new GridLayout();
	JPanel jPanel7 = new JPanel(); //从特征字符
	JTextField textReportRow = new JTextField(); //第一行
	JRadioButton radioRow = new JRadioButton();
	JComboBox comboReportRow = new JComboBox(); //从报告结束行
	JLabel jLabel2 = new JLabel();
	JPanel jPanel6 = new JPanel(); //从报告开始行
	JPanel rowPanel = new JPanel();
	JTextField textRow = new JTextField();
	JTextField textRowKey = new JTextField(); //特征字符串
	JRadioButton radioReportRow = new JRadioButton();
	/**
	 * Turns the row part on or off. When cleared, getTestElement and save write no LineDefine, and
	 * saveElement1 removes any existing one.
	 */
	JCheckBox checkBox = new JCheckBox("设置行位置");
	
	/**
	 * Builds a start panel, keeping the default type.
	 */
	public PositionPanel() 
	{
		try 
		{
			jbInit();
		}
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
	}
	
	public PositionPanel(String type) 
	{
		// type is set before jbInit because the border title and the combo options built there
		// depend on it.
		this.type = type;
		try 
		{
			jbInit();
		}
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Sets up fields, layouts and listeners; the row panel sits above the column panel in a
	 * two-row grid.
	 */
	void jbInit() throws Exception 
	{
		textReportRow.setColumns(3);
		textRowKey.setColumns(10);
		textRow.setColumns(3);
		textLineCol.setColumns(3);
		textColKey.setColumns(3);
		textCol.setColumns(3);
		
		comboColKeyDirection.addItemListener(new com.talrivex.adapter.report.config.PositionPanel_comboColKeyDirection_itemAdapter(this));		
		
		// rowPanel is added before colPanel so it takes the upper cell of gridLayout1.
		this.add(rowPanel, null);
		this.add(colPanel, null);
		
		
		radioReportRow.setSelected(false);
		textRowKey.setText("");
		textRow.setText("");
		rowPanel.setLayout(gridLayout4);
		jPanel6.setLayout(flowLayout5);
		jLabel2.setText("特征串所在行");
		radioRow.setSelected(false);
		textReportRow.setText("");
		jPanel7.setLayout(flowLayout1);
		gridLayout4.setRows(3);
		gridLayout4.setColumns(1);
		jLabel3.setText("行");
		jLabel1.setText("行");
		// Alignment 0 is FlowLayout.LEFT, so each option row hugs the left edge; the other flow
		// layouts use the same value.
		flowLayout5.setAlignment(0);
		flowLayout1.setAlignment(0);
		jLabel5.setText("个");
		jLabel9.setText("列位置");
		textColKey.setText("");
		jPanel9.setLayout(flowLayout2);
		flowLayout4.setVgap(0);
		flowLayout4.setHgap(0);
		flowLayout4.setAlignment(0);
		gridLayout5.setRows(4);
		gridLayout5.setColumns(1);
		jLabel6.setRequestFocusEnabled(true);
		jLabel6.setText("字符处");
		radioLineCol.setSelected(false);
		colPanel.setLayout(gridLayout5);
		flowLayout3.setVgap(0);
		flowLayout3.setHgap(0);
		flowLayout3.setAlignment(0);
		jPanel1.setLayout(flowLayout4);
		textCol.setText("");
		jPanel3.setLayout(flowLayout3);
		radioCol.setSelected(false);
		flowLayout2.setVgap(0);
		flowLayout2.setHgap(0);
		flowLayout2.setAlignment(0);
		jLabel7.setText("在这个特征串的");
		textLineCol.setText("");
		jLabel4.setText("个字符");
		comboColKey.setEditable(true);
		jLabel8.setText("为特征串,");
		this.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createTitledBorder(
				new StringBuffer().append(type).append("位置定义").toString()),
				BorderFactory.createEmptyBorder(3, 3, 3, 3)));
		this.setLayout(gridLayout1);
		// init runs after the border is titled and before the controls are added. It fills the
		// combos and leaves the check box selected.
		init();
		gridLayout1.setColumns(1);
		gridLayout1.setHgap(0);
		gridLayout1.setRows(2);
		colPanel.add(jLabel9, null);
		colPanel.add(jPanel9, null);
		jPanel9.add(radioLineCol, null);
		jPanel9.add(comboLineCol, null);
		jPanel9.add(textLineCol, null);
		jPanel9.add(jLabel4, null);
		colPanel.add(jPanel3, null);
		jPanel3.add(radioCol, null);
		jPanel3.add(comboColKeyDirection, null);
		jPanel3.add(textColKey, null);
		jPanel3.add(jLabel5, null);
		jPanel3.add(comboColKey, null);
		jPanel3.add(jLabel8, null);
		colPanel.add(jPanel1, null);
		jPanel1.add(jLabel7, null);
		jPanel1.add(comboColDirection, null);
		jPanel1.add(textCol, null);
		jPanel1.add(jLabel6, null);
		
		rowPanel.add(checkBox, null);
		rowPanel.add(jPanel6, null);
		jPanel6.add(radioReportRow, null);
		jPanel6.add(comboReportRow, null);
		jPanel6.add(textReportRow, null);
		jPanel6.add(jLabel1, null);
		rowPanel.add(jPanel7, null);
		jPanel7.add(radioRow, null);
		jPanel7.add(textRowKey, null);
		jPanel7.add(jLabel2, null);
		jPanel7.add(comboRowDirection, null);
		jPanel7.add(textRow, null);
		jPanel7.add(jLabel3, null);
		
		buttonGroup2.add(radioCol);
		
		// Registered last, so the setSelected(true) call in init fires no change event here and
		// the row controls start enabled.
		checkBox.addChangeListener(new com.talrivex.adapter.report.config.PositionPanel_checkBox_changeAdapter(this));
	}
	
	//初始化各下拉框的内容
	public void init()
	{
		// Resets every control to an empty state, with each combo on its first label. setElement
		// calls it before loading, so nothing from a previous element remains.
		addComboItem(comboReportRow,reportRow,0);
		addComboItem(comboRowDirection,rowDirection,0);
		addComboItem(comboLineCol,lineCol,0);
		addComboItem(comboColKeyDirection,colKeyDirection,0);
		addComboItem(comboColKey,colKey,0);
		addComboItem(comboColDirection,colDirection,0);
		//若为开始位置，去掉"从开始位置向后数第"选项
		if (type.equals("开始"))
		{
			// Index 2 is the third label of colKeyDirection. The table itself keeps that entry, so
			// setSelectByEng and getSelectedEng still map it.
			comboColKeyDirection.removeItemAt(2);// "从开始位置向后数第"
		}
		
		
		buttonGroup1.add(radioReportRow);
		buttonGroup1.add(radioRow);
		buttonGroup2.add(radioLineCol);
		
		textReportRow.setColumns(3);
		textRowKey.setColumns(10);
		textRow.setColumns(3);
		textLineCol.setColumns(3);
		
		textColKey.setColumns(3);
		textCol.setColumns(3);
		
		radioCol.setSelected(false);
		radioLineCol.setSelected(false);
		radioReportRow.setSelected(false);
		radioRow.setSelected(false);
		
		textReportRow.setText("");
		textRowKey.setText("");
		textRow.setText("");
		textLineCol.setText("");
		
		textColKey.setText("");
		textCol.setText("");
		// Leaves the row part enabled; setElement clears it again when the element has no
		// LineDefine.
		checkBox.setSelected(true);
	}
	
	/**
	 * Loads posEle into the controls. posEle must hold ColDefine with ColKey and Col children, or
	 * the lookups below throw NullPointerException; LineDefine is optional. Attributes that
	 * disagree with the chosen mode are overwritten on posEle itself. Numeric attributes that do
	 * not parse raise MalFormatException naming this panel's type.
	 */
	public void setElement(Element posEle) throws MalFormatException
	{
		positionElement = posEle;
		
		init();
		
		Element lineDefEle = positionElement.getChild("LineDefine");
		if (lineDefEle!=null)
		{
			checkBox.setSelected(true);
			// Any sKey other than the two report markers is a key string, so keyword-row mode is
			// chosen. A missing sKey falls through to the report-row branch.
			if (lineDefEle.getAttribute("sKey")!=null && 
					(!lineDefEle.getAttributeValue("sKey").equals(LineDef.sReportStart) 
							&& !lineDefEle.getAttributeValue("sKey").equals(LineDef.sReportEnd)))
			{
				String sKey = lineDefEle.getAttributeValue("sKey"); 
				radioRow.setSelected(true);
				textRowKey.setText(sKey);
				// Only an explicit direction other than sBottom selects sTop; a missing sDirection
				// defaults to sBottom.
				if (lineDefEle.getAttribute("sDirection")!=null 
						&& !lineDefEle.getAttributeValue("sDirection").equals(LineDef.sBottom))
				{
					setSelectByEng(comboRowDirection, LineDef.sTop, rowDirection);
				}
				else
				{
					setSelectByEng(comboRowDirection, LineDef.sBottom, rowDirection);
				}
				if (lineDefEle.getAttribute("iRow")!=null)
				{
					try
					{
						// The text is shown first and then parsed only to validate it, so a bad
						// value stays visible when the exception is raised. For example, iRow "3a"
						// shows 3a and then throws.
						textRow.setText(lineDefEle.getAttributeValue("iRow"));
						Integer.parseInt(lineDefEle.getAttributeValue("iRow"));
					}
					catch (NumberFormatException e)
					{
						MalFormatException except = new MalFormatException();
						except.setErrorInfo(new StringBuffer().append(type).append("位置定义中的行位置定义错误，应该用数字表示行数（iRow属性值错误）").toString());
						throw except;
					}
				}
				else
				{
					// Blank padding; testInt trims it, so it reads back as zero.
					textRow.setText("        ");
				}
			}
			else
			{
				radioReportRow.setSelected(true);
				// An absent sKey selects the report start; any other sKey, which here can only be
				// sReportEnd, selects the end. sDirection on the element is forced to match: up
				// from the end, down from the start.
				if (lineDefEle.getAttribute("sKey")!=null
						&& !lineDefEle.getAttributeValue("sKey").equals(LineDef.sReportStart))
				{
					setSelectByEng(comboReportRow, LineDef.sReportEnd, reportRow);
					setAttribute(lineDefEle, "sDirection", LineDef.sTop);
				}
				else
				{
					setSelectByEng(comboReportRow, LineDef.sReportStart, reportRow);
					setAttribute(lineDefEle, "sDirection", LineDef.sBottom);
				}
				if (lineDefEle.getAttribute("iRow")!=null)
				{
					try
					{
						textReportRow.setText(lineDefEle.getAttributeValue("iRow"));
						Integer.parseInt(lineDefEle.getAttributeValue("iRow"));
					}
					catch (NumberFormatException e)
					{
						MalFormatException except = new MalFormatException();
						except.setErrorInfo(new StringBuffer().append(type).append("位置定义中的行位置定义错误，应该用数字表示行数（iRow属性值错误）").toString());
						throw except;
					}
				}
				else
				{
					//选"从报告开始行"
					textReportRow.setText("           ");
				}
			}
		}
		else
		{
			checkBox.setSelected(false);
		}
		
		// Both lookups need ColDefine, ColKey and Col to exist.
		Element colKeyEle = (positionElement.getChild("ColDefine")).getChild("ColKey");
		Element colEle = (positionElement.getChild("ColDefine")).getChild("Col");
		// Three column cases: a line-start code or no sKey goes to the final else, a line-end code
		// selects line counting, and anything else is a key string.
		if (colKeyEle.getAttribute("sKey")!=null 
				&& !colKeyEle.getAttributeValue("sKey").equals(ColDef.LINESTART) 
				&& !colKeyEle.getAttributeValue("sKey").equals(ColDef.LINESTART_NOSPACE))
		{
			if (colKeyEle.getAttributeValue("sKey").equals(ColDef.LINEEND) 
					|| colKeyEle.getAttributeValue("sKey").equals(ColDef.LINEEND_NOSPACE))
			{
				radioLineCol.setSelected(true);
				setSelectByEng(comboLineCol, colKeyEle.getAttributeValue("sKey"),lineCol);
				if (colEle.getAttribute("sDirection")!=null)
				{
					// Counting from a line end always goes forward, so an existing sDirection is
					// rewritten to FRONT; a missing one is not added.
					colEle.getAttribute("sDirection").setValue(ColDef.FRONT);
				}				
				if (colEle.getAttribute("iCol")!=null)
				{
					// iCol is copied without validation; a non-number is only caught when the
					// panel is read back.
					textLineCol.setText(colEle.getAttributeValue("iCol"));
				}
				else
				{
					textLineCol.setText("     ");
				}
			}
			else
			{
				radioCol.setSelected(true);
				// A known code selects its label; an unknown sKey is shown as typed text in the
				// editable combo.
				if(!setSelectByEng(comboColKey, colKeyEle.getAttributeValue("sKey"),colKey))
				{
					comboColKey.setSelectedItem(colKeyEle.getAttributeValue("sKey"));
				}
				
				// A missing direction is added to the element as LEFT before the combo lookup.
				if(colKeyEle.getAttribute("sDirection") == null){
					colKeyEle.setAttribute(new Attribute ("sDirection",ColDef.LEFT));
				}
				
				if(!setSelectByEng(comboColKeyDirection, colKeyEle.getAttributeValue("sDirection"),colKeyDirection))
				{
					// An unmatched direction is only logged, and the combo keeps the first label
					// set by init.
					DebugLogWriter.write("false :" + colKeyEle.getAttributeValue("sDirection"));
				}
				if (colKeyEle.getAttribute("iKey")!=null)
				{
					try
					{
						textColKey.setText(colKeyEle.getAttributeValue("iKey"));
						Integer.parseInt(colKeyEle.getAttributeValue("iKey"));
					}
					catch (NumberFormatException e)
					{
						MalFormatException except = new MalFormatException();
						except.setErrorInfo(new StringBuffer().append(type).append("列位置定义中的列特征串的定义错误，应该用数字表示列特征串的个数（iKey属性值错误）").toString());
						throw except;						
					}					
				}
				else
				{
					textColKey.setText("        ");
				}
				// Absent or BACK selects BACK, and FRONT selects FRONT. Any other value is
				// rejected with a MalFormatException naming the Col element.
				if (colEle.getAttribute("sDirection")!=null
						&& !colEle.getAttributeValue("sDirection").equals(ColDef.BACK))
				{
					if (colEle.getAttributeValue("sDirection").equals(ColDef.FRONT))
					{
						setSelectByEng(comboColDirection, ColDef.FRONT, colDirection);
					}
					else
					{
						MalFormatException e = new MalFormatException();
						e.setEleName("<Col>");
						e.setErrorInfo(new StringBuffer().append("<Col>中的sDirection属性值只能在 ").append(ColDef.FRONT).append(" 和 ").append(ColDef.BACK).append("中选择").toString());
						throw e;
					}					
				}
				else
				{
					setSelectByEng(comboColDirection, ColDef.BACK, colDirection);
				}
				if (colEle.getAttribute("iCol")!=null)
				{
					textCol.setText(colEle.getAttributeValue("iCol"));
				}
				else
				{
					textCol.setText("           ");
				}
			}
		}
		else
		{
			// Line-start codes and a missing sKey both land here. Only LINESTART_NOSPACE is kept
			// as is; everything else selects LINESTART.
			radioLineCol.setSelected(true);
			if (colKeyEle.getAttribute("sKey")!=null 
					&& colKeyEle.getAttributeValue("sKey").equals(ColDef.LINESTART_NOSPACE))
			{
				setSelectByEng(comboLineCol, ColDef.LINESTART_NOSPACE, lineCol);
			}
			else
			{
				setSelectByEng(comboLineCol, ColDef.LINESTART, lineCol);
			}
			
			if (colEle.getAttribute("sDirection")!=null)
			{
				// Line-start counting runs backward, so an existing sDirection is forced to BACK.
				colEle.getAttribute("sDirection").setValue(ColDef.BACK);
			}				
			if (colEle.getAttribute("iCol")!=null)
			{
				textLineCol.setText(colEle.getAttributeValue("iCol"));
			}
			else
			{
				textLineCol.setText("    ");
			}
		}
	}  
	
	/**
	 * Returns the first child with that name, appending a new empty one when there is none, so
	 * saveElement1 can edit in place.
	 */
	private Element getChildEle(Element ele,String name)
	{
		if (ele.getChild(name)==null)
		{
			Element e = new Element(name);
			ele.addContent(e);
			return e;
		}
		else
		{
			return ele.getChild(name);
		}
	}
	  
	//行位置
	private void createLineDef(Element lineDefEle) throws Exception
	{
		// Fills an empty LineDefine from the row controls; with neither radio selected it is left
		// empty. The report marker fixes the direction: start counts down (sBottom) and end counts
		// up (sTop).
		if (radioReportRow.isSelected())
		{
			String sKey = getSelectedEng(comboReportRow,reportRow);
			lineDefEle.setAttribute("sKey",sKey);
			if (sKey.equals(LineDef.sReportStart))
			{
				lineDefEle.setAttribute(new Attribute("sDirection",LineDef.sBottom));
			}
			else
			{
				lineDefEle.setAttribute(new Attribute("sDirection",LineDef.sTop));
			}
			
			// testInt returns -1 for non-numbers, so a bad count leaves iRow out and focuses the
			// field. Blank text would write "0", but callers only get here with non-blank text.
			if (testInt(textReportRow)!=-1)
			{
				lineDefEle.setAttribute(new Attribute("iRow",String.valueOf(testInt(textReportRow))));
			}			
		}
		else if(radioRow.isSelected())
		{
			String sKey = textRowKey.getText();
			// A blank key writes no sKey; otherwise the key is stored trimmed.
			if (sKey!=null && sKey.trim().length()!=0)
			{
				lineDefEle.setAttribute(new Attribute("sKey",sKey.trim()));
			}
			
			lineDefEle.setAttribute(new Attribute("sDirection",getSelectedEng(comboRowDirection,rowDirection)));
			// Callers check only textRowKey here, so a blank textRow parses as 0 and writes iRow
			// "0".
			if (testInt(textRow)!=-1)
			{
				lineDefEle.setAttribute(new Attribute("iRow",String.valueOf(testInt(textRow))));
			}			
		}
	}
	
	//列位置
	private void createColDefEle(Element colDefEle) throws Exception
	{
		// Expects ColKey and Col children to be present already; both callers add them first.
		// Throws when neither column radio is selected or a count does not parse.
		Element colKeyEle = colDefEle.getChild("ColKey");
		Element colEle = colDefEle.getChild("Col");
		if(radioLineCol.isSelected())
		{
			String sKey = getSelectedEng(comboLineCol,lineCol);
			colKeyEle.setAttribute("sKey",sKey);
			// Line-start codes count backward (BACK) and line-end codes count forward (FRONT).
			// Example: LINEEND with textLineCol "4" writes sKey LINEEND, sDirection FRONT and iCol
			// 4.
			if (sKey.equals(ColDef.LINESTART) || sKey.equals(ColDef.LINESTART_NOSPACE))
			{
				colEle.setAttribute("sDirection",ColDef.BACK);
			}
			else
			{
				colEle.setAttribute("sDirection",ColDef.FRONT);
			}
			// Blank text gives 0 and writes iCol "0"; only non-numeric text throws.
			if (testInt(textLineCol)!=-1)
			{
				colEle.setAttribute(new Attribute("iCol",String.valueOf(testInt(textLineCol))));
			}
			else
			{
				throw new Exception(new StringBuffer().append(type).append("列位置定义错误,请用数字表示向前或向后数的列数").toString());
			}			
		}
		else if(radioCol.isSelected())
		{
			String sKeyDirection = getSelectedEng(comboColKeyDirection,colKeyDirection);
			colKeyEle.setAttribute("sDirection",sKeyDirection);
			
			if (testInt(textColKey)!=-1)
			{
				// An empty count leaves iKey out, which means the first feature string.
				setIntAttribute(colKeyEle,"iKey",textColKey);
			}
			else
			{
				throw new Exception(new StringBuffer().append(type).append("列特征串定义错误，请用数字表示向左或向右数的特征串数").toString());
			}			
			// getSelectedEng returns the code for a listed label, or else the typed text itself,
			// which is stored trimmed.
			String sColKey = getSelectedEng(comboColKey,colKey);
			if (sColKey!=null)
			{
				colKeyEle.setAttribute("sKey",sColKey.trim());
			}
			else
			{
				throw new Exception(new StringBuffer().append(type).append("列特征串定义错误，请定义列特征串").toString());
			}
			
			String sDirection = getSelectedEng(comboColDirection,colDirection);
			colEle.setAttribute("sDirection",sDirection);
			
			// Same rule as for textLineCol: blank writes iCol "0", and text such as "x" throws.
			if (testInt(textCol)!=-1)
			{
				colEle.setAttribute("iCol",String.valueOf(testInt(textCol)));
			}
			else
			{
				throw new Exception(new StringBuffer().append(type).append("列定义错误，请用数字表示距离特征串前或后的字符数").toString());
			}
		}
		else
		{			
			throw new Exception(new StringBuffer().append("没有设置").append(type).append("列信息").toString());
		}
	}
	
	//返回生成的新元素
	public Element getTestElement() throws Exception
	{
		// Builds a fresh Position element from the controls without touching positionElement.
		// LineDefine is attached only when the check box is on and the text for the selected mode
		// is filled in. ColDefine is always attached, and any exception from createColDefEle
		// escapes to the caller.
		Element lineDefEle = new Element("LineDefine");
		Element colDefEle = new Element("ColDefine");
		Element colKeyEle = new Element("ColKey");
		Element colEle = new Element("Col");
		colDefEle.addContent(colKeyEle);
		colDefEle.addContent(colEle);
		Element ele = new Element("Position");
		
		if (type.equals("开始"))
		{
			ele.setAttribute("sType","START");
		}
		else
		{
			ele.setAttribute("sType","END");
		}
		
		//行位置
		if (checkBox.isSelected())
		{
			if (radioReportRow.isSelected())
			{
				// A blank row count means report-row mode writes no LineDefine at all.
				if (textReportRow.getText()==null || textReportRow.getText().trim().length()==0)
				{
					
				}
				else
				{
					// The child is attached before it is filled, so if createLineDef throws, the
					// partial LineDefine goes away with the local ele.
					ele.addContent(lineDefEle);
					createLineDef(lineDefEle);
				}
			}
			else if (radioRow.isSelected())
			{
				if (textRowKey.getText()!=null && textRowKey.getText().trim().length()!=0)
				{
					ele.addContent(lineDefEle);
					createLineDef(lineDefEle);
				}							
			}
		}
		
		//列位置
		ele.addContent(colDefEle);
		createColDefEle(colDefEle);		
		return ele;
	}
	
	public void save() throws Exception
	{		
		// Replaces the LineDefine and ColDefine of positionElement with ones rebuilt under the
		// same rules as getTestElement. The old children are removed first, so if createColDefEle
		// throws, positionElement holds the new, partly filled ColDefine and not the old one.
		positionElement.removeChild("LineDefine");
		positionElement.removeChild("ColDefine");
		Element lineDefEle = new Element("LineDefine");
		Element colDefEle = new Element("ColDefine");
		Element colKeyEle = new Element("ColKey");
		Element colEle = new Element("Col");
		
		//行位置
		if (checkBox.isSelected())
		{
			if (radioReportRow.isSelected())
			{
				if (textReportRow.getText()==null || textReportRow.getText().trim().length()==0)
				{
					
				}
				else
				{
					positionElement.addContent(lineDefEle);
					createLineDef(lineDefEle);
				}
			}
			else if (radioRow.isSelected())
			{
				if (textRowKey.getText()!=null && textRowKey.getText().trim().length()!=0)
				{
					positionElement.addContent(lineDefEle);
					createLineDef(lineDefEle);
				}							
			}
		}
		
		colDefEle.addContent(colKeyEle);
		colDefEle.addContent(colEle);
		//列位置
		positionElement.addContent(colDefEle);
		createColDefEle(colDefEle);		
	}
	
	public void saveElement1() throws Exception
	{
		try
		{
			// Updates positionElement in place instead of rebuilding it: getChildEle reuses or
			// creates each child, and blank number fields remove their attribute through
			// setIntAttribute. Attributes that the current mode does not set, such as an old sKey
			// when the key field is blank, stay as they were.
			Element lineDefEle = getChildEle(positionElement,"LineDefine");
			Element colDefEle = getChildEle(positionElement,"ColDefine");
			Element colKeyEle = getChildEle(colDefEle, "ColKey");
			Element colEle = getChildEle(colDefEle, "Col");
			
			
			//行位置===============================
			if (!checkBox.isSelected())
			{
				// getChildEle may have just created LineDefine; it is removed again here when the
				// row part is off.
				positionElement.removeChild("LineDefine");
			}
			else if (radioReportRow.isSelected())
			{				
				String sKey = getSelectedEng(comboReportRow,reportRow);
				setAttribute(lineDefEle,"sKey",sKey);				
				// Same direction rule as createLineDef: start counts down and end counts up.
				setAttribute(lineDefEle,"sDirection",sKey.equals(LineDef.sReportStart) ? LineDef.sBottom : LineDef.sTop);
				
				setIntAttribute(lineDefEle,"iRow",textReportRow);
			}
			else if (radioRow.isSelected())
			{
				String sKey = textRowKey.getText();
				if (sKey!=null && sKey.trim().length()!=0)
				{
					// Unlike createLineDef, this stores the key untrimmed.
					setAttribute(lineDefEle,"sKey",sKey);
				}
				setAttribute(lineDefEle,"sDirection",getSelectedEng(comboRowDirection, rowDirection));
				setIntAttribute(lineDefEle,"iRow",textRow);
			}
			
			//列位置===============================
			if (radioLineCol.isSelected())
			{
				String sKey = getSelectedEng(comboLineCol,lineCol);
				setAttribute(colKeyEle,"sKey",sKey);
				setAttribute(colEle,"sDirection",(sKey.equals(ColDef.LINESTART) || sKey.equals(ColDef.LINESTART_NOSPACE)) ? ColDef.BACK : ColDef.FRONT);
				
				setIntAttribute(colEle,"iCol",textLineCol);
			}
			else if (radioCol.isSelected())
			{
				String sKey = getSelectedEng(comboColKey,colKey);
				setAttribute(colKeyEle,"sKey",sKey);
				
				String sDirection = getSelectedEng(comboColKeyDirection,colKeyDirection);
				setAttribute(colKeyEle,"sDirection",sDirection);
				// Blank removes iKey, a number sets it, and anything else throws with the field
				// focused.
				setIntAttribute(colKeyEle,"iKey",textColKey);
				
				setAttribute(colEle,"sDirection",getSelectedEng(comboColDirection, colDirection));
				setIntAttribute(colEle,"iCol",textCol);
			}
			else
			{
				throw new Exception(new StringBuffer().append("没有定义").append(type).append("位置定义中的列位置").toString());
			}		
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	
//	同时设置下拉文本框的item
	private void addComboItem(JComboBox box, String[][] item, int selectedIndex)
	{
		// Replaces the items with the column 0 labels and selects the label at selectedIndex; -1
		// or an index past the end leaves nothing selected. Example: selectedIndex 0 on
		// rowDirection selects its first label.
		box.removeAllItems();
		for(int i = 0; i<item.length; i++)
		{
			box.addItem(item[i][0]);
		}
		if (selectedIndex == -1)
		{
			box.getModel().setSelectedItem(null);
		}
		else
		{
			if (item.length>selectedIndex)
			{
				box.getModel().setSelectedItem(item[selectedIndex][0]);
			}	
			else
			{
				box.getModel().setSelectedItem(null);
			}				
		}
	}
	
	private boolean setSelectByEng(JComboBox box, String engKey, String[][] item)
	{
		// Selects the label whose code equals engKey and returns true. When no row matches, it
		// returns false and leaves the selection unchanged. engKey must not be null.
		for (int i=0; i<item.length; i++)
		{
			if (engKey.equals(item[i][1]))
			{
				box.getModel().setSelectedItem(item[i][0]);
				return true;
			}
		}
		return false;
	}
	
	private String getSelectedEng(JComboBox box, String[][] item)
	{
		// Maps the selected label back to its code. When no label matches, such as text typed into
		// the editable combo, the text itself is returned. A combo with no selection throws
		// NullPointerException here.
		for (int i=0; i<item.length; i++)
		{
			if(box.getModel().getSelectedItem().toString().equals(item[i][0]))
			{
				return item[i][1];
			}
		}
		
		return box.getModel().getSelectedItem().toString();
	}
	
	private void setAttribute(Element ele,String name,String value)
	{
		// Adds the attribute when it is missing and otherwise overwrites its value, so an existing
		// attribute object is kept.
		if (ele.getAttribute(name)==null)
		{
			ele.setAttribute(new Attribute(name, value));
		}		
		else
		{
			ele.getAttribute(name).setValue(value);
		}	
	}
	
	private void setAttributeByCombo(Element ele,String name, JComboBox box,String[][] item)
	{
	}
	
	private void removeAttribute(Element ele,String name)
	{
		// Does nothing when the attribute is absent.
		if (ele.getAttribute(name)!=null)
		{
			ele.removeAttribute(ele.getAttribute(name));
		}		
	}
	
	private void setIntAttribute(Element ele,String name,JTextField text) throws Exception
	{
		// Zero, from blank text or a typed 0, removes the attribute; other numbers are stored; a
		// parse failure throws with the field focused. Because -1 is the failure value of testInt,
		// a typed -1 is also rejected. Example: "12" stores 12 and "  " removes the attribute.
		int status = testInt(text);
		if (status!=-1)
		{
			if (status==0)
			{
				removeAttribute(ele, name);
			}
			else
			{
				setAttribute(ele,name,String.valueOf(status));
			}
		}
		else
		{
			text.requestFocus();
			throw new Exception(new StringBuffer().append(ele.getName()).append("中定义").append(name).append("的属性错误，应该是一个整型数字").toString());
		}
	}
	
	private int testInt(JTextField text)
	{
		// Returns the trimmed text as an int, or 0 for null or blank text. When parsing fails it
		// returns -1 after selecting the whole text and focusing the field, so the user sees which
		// entry is wrong. A caller that calls it twice parses twice.
		if (text.getText()==null)
		{
			return 0;
		}
		else if (text.getText().trim().length()==0)
		{
			return 0;
		}
		else
		{
			try 
			{
				return Integer.parseInt(text.getText().trim());
			}
			catch (java.lang.NumberFormatException e)
			{
				text.select(0, text.getText().length());
				text.requestFocus();
				return -1;
			}
		}		
	}
	
	//选中checkBox的状态改变
	void checkBox_stateChanged(ChangeEvent e) 
	{
	    // Enables or disables every row control together with the check box. The check box itself
	    // stays usable, and the controls keep their values while disabled.
	    radioReportRow.setEnabled(checkBox.isSelected());
	    radioRow.setEnabled(checkBox.isSelected());
	    comboReportRow.setEnabled(checkBox.isSelected());
	    textReportRow.setEnabled(checkBox.isSelected());
	    textRowKey.setEnabled(checkBox.isSelected());
	    comboRowDirection.setEnabled(checkBox.isSelected());
	    textRow.setEnabled(checkBox.isSelected());
	    jLabel1.setEnabled(checkBox.isSelected());
	    jLabel2.setEnabled(checkBox.isSelected());
	    jLabel3.setEnabled(checkBox.isSelected());
	}
	
	//列特征串方向下拉框的选中状态改变
	void comboColKeyDirection_itemStateChanged(ItemEvent e) 
	{
	}
}
