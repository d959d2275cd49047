/*
 * Edits the start and end markers of a "MachReport" XML element in a Swing panel. setMachReport
 * loads sStart into the combo box, mapping stored values to display text through startValue, and
 * loads sEnd into the text field. getElement reverses that mapping to build a new element. Start
 * values not in the table are added to the combo as raw items, so they round-trip unchanged.
 */
package com.talrivex.adapter.report.config;

import com.talrivex.adapter.report.handle.select.MachReport;

import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdom.Attribute;
import org.jdom.Element;

public class RptPanel extends JPanel {
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JTextField textEnd = new JTextField();
    JComboBox comboStart = new JComboBox();
    // each entry: display text, stored value
    String[][] startValue = {{"交换局英文局名", MachReport.ENGNENAME}};

    public RptPanel() {
        try {
            jbInit();

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMachReport(Element machReport) {

        if (machReport.getAttribute("sStart") != null) {
            String str = machReport.getAttributeValue("sStart");
            boolean find = false;
            for (int i = 0; i < startValue.length; i++) {
                if (str.equals(startValue[i][1])) {
                    this.comboStart.setSelectedIndex(i);
                    find = true;
                    break;
                }
            }
            // An unknown stored value becomes its own item, and calling this again with the same
            // value adds a duplicate entry.
            if (!find) {
                this.comboStart.addItem(str);
                this.comboStart.setSelectedItem(str);
            }
        }
        if (machReport.getAttribute("sEnd") != null) {
            this.textEnd.setText(machReport.getAttribute("sEnd").getValue());
        }
    }

    private void jbInit() throws Exception {
        jLabel1.setText("报告开始标志");
        jLabel1.setBounds(new Rectangle(14, 23, 108, 36));
        // A null layout makes the setBounds pixel positions take effect.
        this.setLayout(null);
        jLabel2.setText("报告结束标志");
        jLabel2.setBounds(new Rectangle(14, 77, 108, 31));
        textEnd.setBounds(new Rectangle(124, 77, 185, 29));
        comboStart.setBounds(new Rectangle(124, 23, 185, 34));
        this.add(jLabel1, null);
        this.add(jLabel2, null);
        this.add(comboStart, null);
        this.add(textEnd, null);
        for (int i = 0; i < startValue.length; i++) {
            comboStart.addItem(startValue[i][0]);
        }
    }

    public Element getElement() {
        Element ele = new Element("MachReport");
        // jbInit adds at least one item and the first is selected by default, so the selected item
        // is non-null here.
        String str = comboStart.getModel().getSelectedItem().toString();
        boolean find = false;
        for (int i = 0; i < startValue.length; i++) {
            if (str.equals(startValue[i][0])) {
                ele.setAttribute("sStart", startValue[i][1]);
                find = true;
                break;
            }
        }
        if (!find) {
            ele.setAttribute(new Attribute("sStart", str));
        }
        // sEnd is always written, even as an empty string when the field is blank.
        ele.setAttribute(new Attribute("sEnd", textEnd.getText()));
        return ele;
    }

}
