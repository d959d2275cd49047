/*
 * Shows a report template as indented XML text for direct editing and writes the edits back.
 * setData prints the TempData template element into the text pane. save parses the pane's text,
 * stores the parsed root as the new template and asks TempData to save. openFindDialog and find
 * give a search that selects each match in turn.
 */
package com.talrivex.adapter.report.config;

import com.talrivex.adapter.common.DebugLogWriter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.io.StringReader;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class TempSrcPanel extends JPanel {
  JScrollPane jScrollPane1 = new JScrollPane();
  BorderLayout borderLayout1 = new BorderLayout();
  JTextPane text = new JTextPane();
  TempData tempData;
  public TempSrcPanel() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    text.setText("");
    this.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(text, null);
  }

  public void init() {
    text.setText("");
  }

  public void setData(TempData tempData) {
    this.tempData = tempData;
    text.setText("");
    // A missing template shows an error text in place of the XML.
    if (tempData.getTempElement() == null) {
      text.setText("发生错误，找不到该报告的模板！");
      return;
    }
    // Indents with one space and adds line breaks; the output is appended to the freshly cleared
    // document.
    XMLOutputter out = new XMLOutputter(" ", true);
    Document doc = text.getDocument();

    try {

      doc.insertString(doc.getLength(),
                       out.outputString(tempData.getTempElement()), null);

    }
    catch (javax.swing.text.BadLocationException e) {
      DebugLogWriter.write("javax.swing.text.BadLocationException:" + e.getMessage());
      e.printStackTrace();

    }
  }

  /**
   * Throws JDOMException when the text is not well-formed XML, before setTempEle or save run.
   * Returns the report name, read before parsing. The MOI substring check only logs.
   */
  public String save() throws Exception {
    try {

        DebugLogWriter.write("in TempSrcPanel save");
      String sReportName = this.tempData.getReportName();
      SAXBuilder sb = new SAXBuilder();
      org.jdom.Document doc = sb.build(new StringReader(text.getText()));
      if (!(text.getText().indexOf("MOI") == -1)) {
        DebugLogWriter.write("has moi");
      }
      else {
        DebugLogWriter.write("no moi");
      }

      Element rootEle = doc.getRootElement();
      this.tempData.setTempEle(rootEle);
      DebugLogWriter.write("将要保存");
      this.tempData.save();
      return sReportName;
    }
    catch (JDOMException ex) {
      throw ex;
    }
  }

  /**
   * The attribute count is read once and the first entry is removed that many times; for example,
   * three attributes take three removals of entry 0. Source attributes and copies of the source's
   * child elements are then added.
   */
  private void copyElement(Element target, Element source) {
    target.setName(source.getName());
    List att = target.getAttributes();
    int size = att.size();

    DebugLogWriter.write(String.valueOf(att.size()));
    for (int i = 0; i < size; i++) {
      target.removeAttribute( (Attribute) att.get(0));
    }
    att = source.getAttributes();
    for (int i = 0; i < att.size(); i++) {
      Attribute temp = (Attribute) att.get(i);
      target.setAttribute(new Attribute(temp.getName(), temp.getValue()));
    }
    target.removeChildren();

    if (source.hasChildren()) {
      List list = source.getChildren();
      for (int i = 0; i < list.size(); i++) {
        target.addContent( ( (Element) ( (Element) list.get(i)).clone()));
      }
    }

  }

  /**
   * Returns the whole pane text, or null if reading fails.
   */
  public String getSrc() {
    DefaultStyledDocument myDocument = (DefaultStyledDocument) text.
        getStyledDocument();

    try {
      // Index of 0 means from the start of the document's content.
      return myDocument.getText(0, myDocument.getLength());
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public void openFindDialog(java.awt.Frame frm) {
    FindDialog dlg = new FindDialog( (Frame) frm, "查询", false);
    if(text.getSelectedText()!=null){
      dlg.setFindText(text.getSelectedText());
    }
    dlg.setControl(this);
    /**
     * 移动到窗体中央
     */
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = this.getSize();
    Point loc = this.getLocation();
    // Centres the dialog on this panel. For example, a panel 400 wide at x 10 and a dialog 200
    // wide give x = 110.
    dlg.setLocation( (frmSize.width - dlgSize.width) / 2 + loc.x,
                    (frmSize.height - dlgSize.height) / 2 + loc.y);
    dlg.pack();
    dlg.show();
  }

  /**
   * 在报告源码中查找一字符串
   * 
   * @param s String
   * @param from int
   * @return int
   */
  public int find(String s, int from) {
    String scrStr = this.getSrc();
    if (scrStr != null) {
      // Selects the match and returns its end offset, so the dialog's next call continues after
      // it. Returns 0 when there is no match or no text, so the next search starts again from the
      // beginning.
      int ret = scrStr.indexOf(s, from);
      if (ret == -1) { //没有找到相关字符串
        return 0;
      }
      text.requestFocus();
      text.select(ret,ret+s.length());
      text.requestFocus();
      return ret+s.length();
    }
    else {
      return 0;
    }
  }
}
