/*
 * A Swing panel that edits the value definition of one JDOM element by switching a CardLayout
 * between four cards: a fixed-position editor, a definition editor, a MOC editor and an empty card
 * with a hint text. setElement picks the card from the element's sType attribute and its Name
 * child, showPanel picks it from a menu label, and save writes back through whichever card is
 * visible. The stored element is shared by showPanel, save and the reset button. setControl must
 * run before setElement for MOC or FIXPOS elements, because those paths read the control's data.
 */
package com.talrivex.adapter.report.config;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.common.MalFormatException;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import org.jdom.Attribute;
import org.jdom.Element;

public class ValueSetPanel extends JPanel {
	RptTempPanel control;
	BorderLayout borderLayout1 = new BorderLayout();
	/**
	 * Element being edited; null after init, set by either setElement, and read by showPanel, save
	 * and reset.
	 */
	Element element;
	MOCPanel mocPanel = new MOCPanel();
	ValueElePanel valueElePanel = new ValueElePanel();
	JButton butReset = new JButton();
	JPanel jPanel1 = new JPanel();
	CardLayout cardLayout1 = new CardLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel nullPanel = new JPanel();
	ValueDefinePanel valueDefPanel = new ValueDefinePanel();
	JButton butOK = new JButton();
	JPanel jPanel2 = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	JTextArea jTextArea1 = new JTextArea();
	JPanel cardPanel = new JPanel();

	public ValueSetPanel() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		butReset.setText("重     置");
		butReset.addActionListener(new ValueSetPanel_butReset_actionAdapter(
				this));
		butReset.addActionListener(new ValueSetPanel_butReset_actionAdapter(
				this));
		jPanel1.setLayout(borderLayout2);
		nullPanel.setLayout(borderLayout3);
		butOK.setText("确     定");
		butOK.addActionListener(new ValueSetPanel_butOK_actionAdapter(this));
		butOK.addActionListener(new ValueSetPanel_butOK_actionAdapter(this));
		jTextArea1.setBackground(UIManager.getColor("control"));
		jTextArea1.setText("该变量没有指定取值定义，请点击右键，选择它的取值方式！！");
		jTextArea1.setLineWrap(true);
		cardPanel.setLayout(cardLayout1);
		this.add(jPanel1, BorderLayout.CENTER);
		jPanel2.add(butOK, null);
		jPanel2.add(butReset, null);
		jPanel1.add(cardPanel, BorderLayout.CENTER);
		jPanel1.add(jPanel2, BorderLayout.SOUTH);
		// These card names must match the strings later passed to cardLayout1.show, or the switch
		// does nothing.
		cardPanel.add(valueDefPanel, "valueDefPanel");
		cardPanel.add(valueElePanel, "valueElePanel");
		cardPanel.add(nullPanel, "nullPanel");
		cardPanel.add(mocPanel, "mocPanel");
		nullPanel.add(jTextArea1, BorderLayout.CENTER);
	}

	/**
	 * Clears all three child editors and drops the current element; setControl calls this first so
	 * no earlier element carries over.
	 */
	public void init() {
		valueElePanel.init();
		valueDefPanel.init();
		mocPanel.init();
		element = null;
	}

	public void setControl(RptTempPanel p) {
		init();
		control = p;
		valueElePanel.setControl(p);
		valueDefPanel.setControl(p);
		mocPanel.setControl(p);
	}

	public void setDefineName(String definedName) {
		valueElePanel.setDefinedValue(definedName);
	}

	/**
	 * If valueDefPanel throws MalFormatException, the exception is caught before mocPanel is
	 * reached, so the MOC editor keeps its old spare value.
	 */
	public void setSpareVariable(Element ele) {
		try {
			valueDefPanel.setSpareValue(ele);
			mocPanel.setSpareValue(ele);
		} catch (MalFormatException e) {
		}
	}

	/**
	 * sType must be non-null; a label that matches none of the three branches clears the two
	 * editors but leaves the current card showing.
	 */
	public void showPanel(String sType) {
		try {
			valueElePanel.init();
			valueDefPanel.init1();
			if (sType.equals("固定位置取值")) {
				cardLayout1.show(cardPanel, "valueElePanel");
				valueElePanel.setElement(element);
			} else {
				if (sType.equals("组合/固定取值")) {
					cardLayout1.show(cardPanel, "valueDefPanel");
					valueDefPanel.setElement(element);
				}
				if (sType.equals("清除取值定义")) {
					cardLayout1.show(cardPanel, "nullPanel");
				}
			}
		} catch (MalFormatException e) {
		}
	}

	/**
	 * Always shows the definition card, whatever sType the element carries, and hands the target
	 * element on with it.
	 */
	public void setElement(Element e, Element targetELe) {
		element = e;
		cardLayout1.show(cardPanel, "valueDefPanel");
		valueDefPanel.setElement(e, targetELe);
	}

	/**
	 * With sType present, a Name of "MOC" wins, then "FIXPOS" selects the fixed-position card, and
	 * anything else the definition card; without sType only MOC gets an editor, else the empty
	 * card. e must have a Name child.
	 */
	public void setElement(Element e) {
		element = e;
		if (e.getAttribute("sType") != null) {
			try {
				if (e.getChild("Name").getText().equals("MOC")) {
					mocPanel.setMOCData(control.machData.getMOCStruct());
					Vector eleVector = new Vector();
					eleVector = control.tempData.getMOCElement();
					mocPanel.setElement(eleVector);
					cardLayout1.show(cardPanel, "mocPanel");
				} else {
					if (!e.getAttributeValue("sType").equals("FIXPOS")) {
						valueDefPanel.setElement(e);
						cardLayout1.show(cardPanel, "valueDefPanel");
					} else {
						valueElePanel.setElement(e);
						cardLayout1.show(cardPanel, "valueElePanel");
						control.showText(e);
					}
				}
			} catch (MalFormatException mal) {
			}
		} else {
			DebugLogWriter.write("in valueSetPanel setElement 没有定义sType");
			if (e.getChild("Name").getText().equals("MOC")) {
				Vector eleVector = new Vector();
				eleVector = control.tempData.getMOCElement();
				mocPanel.setElement(eleVector);
				mocPanel.setMOCData(control.machData.getMOCStruct());
				cardLayout1.show(cardPanel, "mocPanel");
			} else {
				cardLayout1.show(cardPanel, "nullPanel");
			}
		}
	}

	public void changeTreeNode(String name) {
		control.changeTreeNode(name);
	}

	public void setStyleName(String[] str) {
		valueElePanel.setStyleName(str);
		valueDefPanel.setStyleName(str);
	}

	/**
	 * 保存
	 */
	public void save() {
		// isShowing is true only for the card CardLayout has made visible, and only while this
		// panel is on screen, so normally one branch runs.
		try {
			if (valueElePanel.isShowing()) {
				valueElePanel.save();
			}
			if (valueDefPanel.isShowing()) {
				valueDefPanel.save();
			}
			if (mocPanel.isShowing()) {
				mocPanel.save();
			}
			if (nullPanel.isShowing()) {
				// The empty card means the definition was cleared, so the element keeps only a new
				// Name child holding the old name text, and loses all attributes.
				Element nameEle = new Element("Name");
				nameEle.addContent(element.getChild("Name").getText());
				element.removeChildren();
				element.addContent(nameEle);
				// Names are copied to an array first because JDOM's attribute list is live;
				// removing while walking it would skip entries. For example, attributes sType and
				// X give the array [sType, X], and both are removed.
				List attList = element.getAttributes();
				int m = attList.size();
				String[] attNames = new String[m];
				for (int i = 0; i < attList.size(); i++) {
					attNames[i] = ((Attribute) attList.get(i)).getName();
				}
				for (int i = 0; i < m; i++) {
					element.removeAttribute(attNames[i]);
				}
			}

		} catch (Exception e) {
			// Any failure from a card's save is logged and printed here and not passed to the
			// caller.
			DebugLogWriter.write("Exception at ValueSetPanel :"
					+ e.getMessage());
			e.printStackTrace();
		}
	}

	void butOK_actionPerformed(ActionEvent e) {
		save();
	}

	/**
	 * Reloads the card from the stored element, discarding unsaved edits; element must not be
	 * null.
	 */
	void butReset_actionPerformed(ActionEvent e) {
		setElement(element);
	}

	/**
	 * Renames eleSour to eleDes's name, replaces its attributes with copies of eleDes's, and
	 * empties its children.
	 */
	private void copyEleContent(Element eleSour, Element eleDes) {
		eleSour.setName(eleDes.getName());
		List attributes = eleSour.getAttributes();
		int counter = attributes.size();
		for (int i = 0; i < counter; i++) {
			// Always index 0, because each removal shrinks the live list; counter was fixed before
			// the loop.
			eleSour.removeAttribute((Attribute) attributes.get(0));
		}
		attributes = eleDes.getAttributes();
		for (int i = 0; i < attributes.size(); i++) {
			eleSour.setAttribute(((Attribute) attributes.get(i)).getName(),
					((Attribute) attributes.get(i)).getValue());
		}
		eleSour.removeChildren();

		List children = eleDes.getChildren();
	}
	
	

}
