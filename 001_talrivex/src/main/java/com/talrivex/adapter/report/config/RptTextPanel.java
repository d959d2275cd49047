/*
 * Displays a sample report as text and lets the user mark a span with the mouse to define where a
 * value sits. Loading text through read records every newline in vLineMap. getRowID, getColID,
 * getPos and getRowContent use it to convert between document offsets and row/column pairs. A
 * right-click on a selection stores the start and end rows and columns, builds a ValueElement XML
 * tree with START and END Position children, and opens a popup whose three items pass that data to
 * the owning RptTempPanel through addValue with codes 0, 1 or 2. denotePos colours a span red,
 * cancelDenote restores the default colour, and generateStyleDocument builds named text styles
 * from an XML description.
 */
package com.talrivex.adapter.report.config;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.config.StylePack.StyleExpress;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Segment;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * vLineMap and segment stay null until read runs, so getPos, getRowContent and getColID for rows
 * past the first need setData, setExample or read first.
 */
public class RptTextPanel extends JTextPane {
    //存放每个换行符的位置,即每行的结束位置
    Vector vLineMap;

    //文档文本
    Segment segment;

    /**
     * Set by setData; the popup actions call its getSelectedNodeEle, getSpareNodeName and addValue
     * through this field.
     */
    RptTempPanel control;

    /**
     * Rebuilt on each right-click with a selection, then extended with a Name child by the popup's
     * second or third item.
     */
    Element vEle = new Element("ValueElement");

    /**
     * The marked span as a 0-based row and a column counted from that row's start; endCol is the
     * column just past the last selected character.
     */
    public int startRow;

    public int startCol;

    public int endRow;

    public int endCol;

    /**
     * 示例报告字体颜色
     */
    Color foreColor = Color.black;

    /**
     * 定位信息字体颜色
     */
    Color selectColor = Color.red;

    /**
     * Set true only when setData finds no example and shows placeholder text; read resets it to
     * false.
     */
    boolean isEmpty;
    
    TempData tempData;

    public void init() {
        this.setText("");
    }
    /**
     * Replaces the previous ValueElement, so each right-click starts from a tree with no children.
     */
    public void initEle(){
    	this.vEle = new Element("ValueElement");
    }

    /**
     * Goes through read so vLineMap is rebuilt for the new text; an IOException is only printed.
     */
    public void setExample(String str) {
        try {
            read(new StringReader(str), null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    @SuppressWarnings("unchecked")
	public RptTextPanel() {
        this.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Reacts only to the right button, and only while text is selected.
                if(e.getButton()==MouseEvent.BUTTON3 && RptTextPanel.this.getSelectedText()!=null ){
                	// initEle has just replaced vEle, so it has no Position child yet and the else
                	// branch below adds the START element.
                	RptTextPanel.this.initEle();
                    RptTextPanel.this.vEle.setAttribute("sType","FIXPOS");
                    Element ele = new Element("Position");
                    ele.setAttribute("sType","START");
                    Element lineEle = new Element("LineDefine");
                    // The row comes from getRowID; the column is counted from the line start,
                    // matching the LINESTART key.
                    lineEle.setAttribute("iRow", String.valueOf(getRowID(getSelectionStart())));
                    ele.addContent(lineEle);
                    Element colEle = new Element("ColDefine");
                    Element colKeyEle = new Element("ColKey");
                    colKeyEle.setAttribute("sKey","LINESTART");
                    colEle.addContent(colKeyEle);
                    Element c = new Element("Col");
                    c.setAttribute("sDirection","FRONT");
                    c.setAttribute("iCol",String.valueOf(getColID(getSelectionStart())));
                    colEle.addContent(c);
                    ele.addContent(colEle);
                	if(RptTextPanel.this.vEle.getChild("Position")!=null){
	                	if(RptTextPanel.this.vEle.getChild("Position").getAttributeValue("sType").equals("START")){
		                	RptTextPanel.this.vEle.removeChild("Position");
		                	RptTextPanel.this.vEle.addContent(ele);
	                	}
                	}
                	else{
	                	RptTextPanel.this.vEle.addContent(ele);
	                }
                	Element ele2 = new Element("Position");
                    ele2.setAttribute("sType","END");
                    Element lineEle2 = new Element("LineDefine");
                    lineEle2.setAttribute("iRow", String.valueOf(getRowID(getSelectionEnd())));
                    ele2.addContent(lineEle2);
                    Element colEle2 = new Element("ColDefine");
                    Element colKeyEle2 = new Element("ColKey");
                    colKeyEle2.setAttribute("sKey","LINESTART");
                    colEle2.addContent(colKeyEle2);
                    Element c2 = new Element("Col");
                    c2.setAttribute("sDirection","FRONT");
                    // The selection end is exclusive, so subtracting 1 gives the last selected
                    // column. Example: in "ab\ncd" with "cd" selected the end is offset 5,
                    // getColID gives 5-2-1=2, and iCol is 1.
                    c2.setAttribute("iCol",String.valueOf(getColID(getSelectionEnd())-1));
                    colEle2.addContent(c2);
                    ele2.addContent(colEle2);
	                // Only the START element is present, so the count is 1 and END is appended
	                // after it.
	                if(RptTextPanel.this.vEle.getChildren().size()==1){
	                	RptTextPanel.this.vEle.addContent(ele2);
	                }
	                else if(RptTextPanel.this.vEle.getChildren("Position").size()>1 && ((Element)RptTextPanel.this.vEle.getChildren("Position").get(0)).getAttributeValue("sType").equals("END")){
	                	RptTextPanel.this.vEle.removeChild("Position");
	                	RptTextPanel.this.vEle.addContent(ele2);
	                }
                	// endCol is stored without the -1 adjustment; the popup's first item subtracts
                	// 1 itself.
                	RptTextPanel.this.startRow = RptTextPanel.this.getRowID(RptTextPanel.this.getSelectionStart());
                	RptTextPanel.this.startCol = RptTextPanel.this.getColID(RptTextPanel.this.getSelectionStart());
                	RptTextPanel.this.endRow = RptTextPanel.this.getRowID(RptTextPanel.this.getSelectionEnd());
                	RptTextPanel.this.endCol = RptTextPanel.this.getColID(RptTextPanel.this.getSelectionEnd());
                	// A new menu is built for each click and bound to this panel, so its actions
                	// read vEle and the fields just set.
                	TextPopupMenu popMenu = new TextPopupMenu(RptTextPanel.this);
                	popMenu.show((Component)e.getSource(),e.getX(),e.getY());
                }
               
            }
        });
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setData(RptTempPanel control, TempData data) {
        // init clears the text first; a null example leaves placeholder text and sets isEmpty, and
        // vLineMap keeps whatever the last read built.
        this.control = control;
        this.init();
        this.tempData = data;
        String str = data.getExample();
        if (str == null) {
            this.setText("没有定义报告实例");
            isEmpty = true;
        } else {
            try {
                read(new StringReader(str), null);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据位置得到所在的行,文档前为0
     * @param local
     * @return
     */
    public int getRowID(int local) {
        // The document's default root element has one child per paragraph, so this index is the
        // 0-based line number.
        return this.getDocument().getDefaultRootElement().getElementIndex(
                local);
    }

    /**
     * 得到指定行的内容,行号从1开始
     * @param iRow
     * @return
     */
    public String getRowContent(int iRow) {
        // Rows are 1-based here, unlike getRowID; only rows that end in a newline are reachable,
        // so text after the last newline gives null.
        if (iRow > 0 && iRow < vLineMap.size() + 1) {
            try {
                int iEndPos = Integer.parseInt((String) vLineMap
                        .elementAt(iRow - 1));
                // Example: for "ab\ncd\n" the map is [2,5]; row 2 runs from 2+1=3 to 5 and gives
                // "cd".
                int iStartPos = 0;
                if (iRow != 1) {
                    iStartPos = Integer.parseInt((String) vLineMap
                            .elementAt(iRow - 2)) + 1;
                }
                return segment.toString().substring(iStartPos, iEndPos);
            } catch (Exception ex) {
                return null;
            }
        } else {
            return null;
        }
    }

    public void read(Reader in, Object desc) throws IOException {
        try {
            this.setForeground(foreColor);
            // The editor kit loads the reader's content; the newline scan below must follow so
            // that vLineMap matches the new text.
            super.read(in, desc);
            this.isEmpty = false;
            vLineMap = new Vector();
            segment = new Segment();
            this.getDocument().getText(0, this.getDocument().getLength(),
                    segment);
            // Records the index of every newline in segment.array as a String.
            for (int t = 0; t < segment.array.length; t++) {
                if (segment.array[t] == '\n') {
                    vLineMap.addElement(String.valueOf(t));
                }
            }
            in.close();
        } catch (IOException ex) {
            throw ex;
        } catch (BadLocationException ex) {
            // A BadLocationException is logged and swallowed, which leaves vLineMap as the new
            // empty Vector.
            DebugLogWriter.write("BadLocationException:" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    private int getPos(int iRow, int iCol) {
        // Row -2 treats iCol as an offset and adds its row index; row 0 returns iCol unchanged;
        // rows 1 up to the newline count add iCol to the position after the preceding newline; any
        // other row gives -1.
        if (iRow == -2) {
            return iCol + getRowID(iCol);
        } else if (iRow == 0) {
            return iCol;
        } else if (iRow >= 0 && iRow <= vLineMap.size()) {
            int iPos = Integer.parseInt((String) vLineMap.elementAt(iRow - 1));
            iPos = iPos + 1;
            // Example: with map [2,5], row 1 and column 1 give 2+1+1=4.
            iPos = iPos + iCol;
            return iPos;
        } else {
            return -1;
        }
    }

    public int getColID(int indexPos) {
    	// Row 0 starts at offset 0, so the offset is already the column; for other rows the code
    	// subtracts the position after the previous newline. Example: in "ab\ncd" offset 4 is on
    	// row 1, so the column is 4-2-1=1.
    	int iRow = getRowID(indexPos);
        if (iRow == 0){
        	return indexPos;
        }
    	int iPos = Integer
    			.parseInt((String) vLineMap.elementAt(iRow-1));
    	return indexPos - iPos - 1;
    }

    public void generateStyleDocument(Element styleEle) {
        List styleList = styleEle.getChildren();
        StyledDocument sDocument = this.getStyledDocument();
        for (int j = 0; j < styleList.size(); j++) {
            Element toTextEle = (Element) styleList.get(j);
            String name = toTextEle.getName();
            Style rootStyle = StyleContext.getDefaultStyleContext().getStyle(
                    StyleContext.DEFAULT_STYLE);
            // Each child's element name becomes a style name, and the new style is parented on the
            // default style.
            Style namedStyle = sDocument.addStyle(name, rootStyle);
            List styleSetList = toTextEle.getChildren();
            for (int i = 0; i < styleSetList.size(); i++) {
                try {
                    // Each grandchild's element name is appended to this package's name plus
                    // ".StylePack."; the class it names must be a StyleExpress with an accessible
                    // no-argument constructor, and setElement applies the grandchild to the style.
                    Class cClass = Class.forName(this.getClass().getPackage().getName() + ".StylePack." + ((Element) styleSetList.get(i)).getName());                    
                	StyleExpress styleObj = (StyleExpress)cClass.newInstance();
                    styleObj.setElement(namedStyle, (Element) styleSetList.get(i));
                    
                    // Logs whether the pane now finds the style by its name.
                    if(this.getStyle(name) == null){
                    	DebugLogWriter.write("generate "+name+",but is null");
                    }
                    else{
                    	DebugLogWriter.write("generate "+name+" is not null");
                    }
                } catch (ClassNotFoundException e) {
                    DebugLogWriter.write("ClassNotFoundException :" + e.getMessage());
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    DebugLogWriter.write("InstantiationException :" + e.getMessage());
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    DebugLogWriter.write("IllegalAccessException :" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    public String getExample() {
        return this.getText();
    }

    /**
     * Each item's label is also its action command, and actionPerformed compares against those
     * same strings, so changing a label changes which branch runs.
     */
    static class TextPopupMenu extends JPopupMenu implements ActionListener{
        JMenuItem sys;
        JMenuItem mid;
        JMenuItem key;
        private final RptTextPanel panel;
        public TextPopupMenu(RptTextPanel panel){
        	this.panel = panel;
            JMenuItem sys = new JMenuItem("系统变量");
            JMenuItem mid = new JMenuItem("中间变量");
            JMenuItem key = new JMenuItem("特征串变量");
            sys.addActionListener(this);
            mid.addActionListener(this);
            key.addActionListener(this);
            this.add(sys);
            this.add(mid);
            this.add(key);
        }

        public void actionPerformed(ActionEvent e) {
            if(e.getActionCommand().equals("系统变量")){
            	try{
            		// The first item writes the marked span into the node selected in control, and
            		// does nothing if no node is selected.
            		Element sysEle = panel.control.getSelectedNodeEle();
            		if(sysEle==null){
            			return;
            		}
            		// All old Position children are removed, so the node ends up with exactly one
            		// START and one END built from the stored fields.
            		if(sysEle.getChild("Position")!=null)
            			sysEle.removeChildren("Position");
	            
					Element ele = new Element("Position");
		            ele.setAttribute("sType","START");
		            Element lineEle = new Element("LineDefine");
		            lineEle.setAttribute("iRow", String.valueOf(panel.startRow));
		            ele.addContent(lineEle);
		            Element colEle = new Element("ColDefine");
		            Element colKeyEle = new Element("ColKey");
		            colKeyEle.setAttribute("sKey","LINESTART");
		            colEle.addContent(colKeyEle);
		            Element c = new Element("Col");
		            c.setAttribute("sDirection","FRONT");
		            c.setAttribute("iCol",String.valueOf(panel.startCol));
		            colEle.addContent(c);
		            ele.addContent(colEle);
		            sysEle.addContent(ele);
					Element ele2 = new Element("Position");
					ele2.setAttribute("sType","END");
					Element lineEle2 = new Element("LineDefine");
					lineEle2.setAttribute("iRow", String.valueOf(panel.endRow));
					ele2.addContent(lineEle2);
					Element colEle2 = new Element("ColDefine");
					Element colKeyEle2 = new Element("ColKey");
					colKeyEle2.setAttribute("sKey","LINESTART");
					colEle2.addContent(colKeyEle2);
					Element c2 = new Element("Col");
					c2.setAttribute("sDirection","FRONT");
					// endCol is the column past the selection, so -1 gives the last selected
					// column, the same value the right-click END element uses.
					c2.setAttribute("iCol",String.valueOf(panel.endCol-1));
					colEle2.addContent(c2);
					ele2.addContent(colEle2);
					sysEle.addContent(ele2);
					// sType is created or overwritten as FIXPOS, and sValue and sExpression are
					// dropped, so addValue with code 0 receives a node defined only by position.
					if(sysEle.getAttribute("sType")==null){
						sysEle.setAttribute("sType","FIXPOS");
					}
					else{
						sysEle.getAttribute("sType").setValue("FIXPOS");
					}
					if(sysEle.getAttribute("sValue")!=null)
						sysEle.removeAttribute(sysEle.getAttribute("sValue"));
					if(sysEle.getAttribute("sExpression")!=null)
						sysEle.removeAttribute(sysEle.getAttribute("sExpression"));
	           		panel.control.addValue(sysEle,0);
            	}
            	catch(Exception ex){
            		DebugLogWriter.write("ex is "+ex.getMessage());
            		ex.printStackTrace();
            	}
            }
            if(e.getActionCommand().equals("中间变量")){
            	// The second item marks vEle as spare, names it from control and passes it on with
            	// code 1; its positions come from the last right-click.
            	panel.vEle.setAttribute("isSpare","true");
            	String name = panel.control.getSpareNodeName();
            	Element nameEle = new Element("Name");
            	nameEle.setText(name);
            	panel.vEle.addContent(nameEle);
            	panel.control.addValue(panel.vEle,1);
            }
            if(e.getActionCommand().equals("特征串变量")){
            	// The third item names vEle after the selected text and passes it on with code 2.
            	String name = panel.getSelectedText();
            	Element nameEle = new Element("Name");
            	nameEle.setText(name);
            	panel.vEle.addContent(nameEle);
            	panel.control.addValue(panel.vEle,2);
            }
        }
    }

    /**
     * Overwrites the value of an existing attribute, and otherwise adds a new Attribute.
     */
    private void setAttributeValue(Element ele, String attrName, String attrValue){
        if(ele.getAttribute(attrName)==null){
            ele.setAttribute(new Attribute(attrName,attrValue));
        }
        else{
            ele.getAttribute(attrName).setValue(attrValue);
        }
    }

    /**
     * Stores the span in the fields that the popup reads, then reuses iStartRow as the start
     * offset and iEndRow as the length.
     */
    public void denotePos(int iStartRow, int iStartCol, int iEndRow, int iEndCol) {
    	this.startRow = iStartRow;
    	this.startCol = iStartCol;
    	this.endRow = iEndRow;
    	this.endCol = iEndCol;
        // When both rows are -1, the columns are document offsets and the end is inclusive.
        // Example: columns 3 and 5 colour offset 3 for a length of 5-3+1=3.
        if (iStartRow == -1 && iEndRow == -1) {
            iStartRow = iStartCol;
            iEndRow = iEndCol - iStartCol + 1;
        } else {
            // Otherwise getPos converts each row and column pair, and the +1 makes the end
            // character inclusive.
            iStartRow = getPos(iStartRow, iStartCol);
            iEndRow = getPos(iEndRow, iEndCol) + 1 - iStartRow;
        }
        StyledDocument sDocument = (StyledDocument) this.getDocument();
        SimpleAttributeSet set = new SimpleAttributeSet();
        StyleConstants.setForeground(set,selectColor);
        // With replace false, the red foreground is merged into the characters' existing
        // attributes.
        sDocument.setCharacterAttributes(iStartRow, iEndRow, set, false);
    }

    public void cancelDenote() {
        int iStartRow = getPos(this.startRow, this.startCol);
        int iEndRow = getPos(this.endRow, this.endCol) + 1 - iStartRow;
        StyledDocument sDocument = (StyledDocument) this.getDocument();
        SimpleAttributeSet set = new SimpleAttributeSet();
        StyleConstants.setForeground(set, foreColor);
        // Recolours the whole text, from 0 to its length, with foreColor, which clears every
        // highlight.
        sDocument.setCharacterAttributes(0, this.getText().length(), set, false);
    }

    /**
     * Empty; the constructor calls it and only prints any exception it throws.
     */
    private void jbInit() throws Exception {

    }
}
