/*
 * Swing panel that edits one <ReportKey> JDOM element. setData loads the Name of each ValueElement
 * child into a list and shows the sRelation attribute as a pair of exclusive AND/OR radio buttons.
 * save writes the chosen relation back onto the same element and then notifies the owning
 * RptTempPanel. setData must run before save, because save uses the element and control that
 * setData stores.
 */
package com.talrivex.adapter.report.config;

import com.talrivex.adapter.report.common.MalFormatException;

import java.awt.Rectangle;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

import org.jdom.Element;

/**
 * 本类显示 <ReportKey>的Element数据
 */
public class ReportKeyPanel extends JPanel {
    /**
     * Holds the Name text of each ValueElement of the current element, in document order; listAdd
     * displays it.
     */
    DefaultListModel listAddModel = new DefaultListModel();
    /**
     * Filled only by setSpareValue, which appends without clearing, so repeated calls add to
     * earlier entries.
     */
    DefaultListModel listSelectModel = new DefaultListModel();
    JLabel labelAdd = new JLabel();
    JScrollPane jScrollPane2 = new JScrollPane();
    ButtonGroup buttonGroup1 = new ButtonGroup();
    JLabel labelRelation = new JLabel();
    JRadioButton radioAnd = new JRadioButton();
    JRadioButton radioOR = new JRadioButton();
    JLabel labelInfo = new JLabel();
    JList listAdd = new JList();
    List listValue;
    RptTempPanel control;
    /**
     * The <ReportKey> element being edited; save changes it in place.
     */
    Element element;

    public ReportKeyPanel() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setData(RptTempPanel c, Element ele) throws MalFormatException {
        control = c;
        init();
        element = ele;
        // AND or OR selects the matching radio button. Any other value is overwritten with OR in
        // the element. A missing attribute only selects OR, and save adds the attribute later.
        if (ele.getAttribute("sRelation") != null) {
            if (ele.getAttribute("sRelation").getValue().equals("AND")) {
                radioAnd.setSelected(true);
            } else if (ele.getAttribute("sRelation").getValue().equals("OR")) {
                radioOR.setSelected(true);
            } else {
                ele.setAttribute("sRelation", "OR");
            }
        } else {
            radioOR.setSelected(true);
        }
        listAddModel.removeAllElements();
        for (int i = 0; i < ele.getChildren("ValueElement").size(); i++) {
            // JDOM getChild returns null when a ValueElement has no Name, and the resulting
            // exception becomes a MalFormatException; names added before the bad entry stay in the
            // list.
            try {
                listAddModel.addElement(
                        ((Element) ele.getChildren("ValueElement").get(i)).getChild("Name").getText());
            } catch (Exception except) {
                MalFormatException e = new MalFormatException();
                e.setErrorInfo("在<ReportKey>中有<ValueElement>元素没有定义<Name>子元素");
                throw e;
            }
        }
    }

    public void init() {
        listAddModel.removeAllElements();
    }

    /**
     * Component initialization
     *
     * @throws java.lang.Exception
     */
    private void jbInit() throws Exception {
        labelAdd.setText("特征串变量");
        // 特征串是<ReportKey>里的<ValueElement>/<Name>子元素的值
        labelAdd.setBounds(new Rectangle(131, 12, 112, 23));
        this.setLayout(null);
        jScrollPane2.setBounds(new Rectangle(134, 40, 113, 171));
        labelRelation.setText("特征串间关系");
        labelRelation.setBounds(new Rectangle(18, 232, 81, 25));
        radioAnd.setActionCommand("radioAnd");
        radioAnd.setText("同时满足多个特征串");
        radioAnd.setBounds(new Rectangle(257, 232, 136, 25));
        radioOR.setSelected(true);
        radioOR.setText("只需满足其中一个特征串");
        radioOR.setBounds(new Rectangle(103, 232, 147, 25));
        labelInfo.setText("");
        labelInfo.setBounds(new Rectangle(14, 263, 377, 32));
        listAdd.setModel(listAddModel);
        this.add(radioAnd, null);
        this.add(labelRelation, null);
        this.add(radioOR, null);
        // The group keeps AND and OR mutually exclusive, so save can treat "OR not selected" as
        // AND.
        buttonGroup1.add(radioAnd);
        buttonGroup1.add(radioOR);
        this.add(labelInfo, null);
        this.add(jScrollPane2, null);
        this.add(labelAdd, null);
        jScrollPane2.getViewport().add(listAdd, null);
    }

    /**
     * 设置从界面上获得的数据
     *
     * @param list
     * @throws com.talrivex.adapter.report.common.MalFormatException
     */
    public void setSpareValue(List list) throws MalFormatException {
        listValue = list;
        for (int i = 0; i < listValue.size(); i++) {
            try {
                // getContent returns the Name child's content list rather than its text, and that
                // list becomes the model entry.
                listSelectModel.addElement(((Element) listValue.get(i)).getChild("Name").getContent());
            } catch (Exception exception) {
                MalFormatException e = new MalFormatException();
                e.setErrorInfo("有<ValueElement>元素没有定义<Name>子元素");
                throw e;
            }
        }
    }

    public void save() {
        // Both branches set sRelation, so after save the element always carries it;
        // changeReportKey then lets the owning panel react.
        if (element.getAttribute("sRelation") != null) {
            if (radioOR.isSelected()) {
                element.getAttribute("sRelation").setValue("OR");
            } else {
                element.getAttribute("sRelation").setValue("AND");
            }
        } else {
            if (radioOR.isSelected()) {
                element.setAttribute("sRelation", "OR");
            } else {
                element.setAttribute("sRelation", "AND");
            }
        }
        control.changeReportKey();
    }
}
