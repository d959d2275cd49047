package com.talrivex.adapter.report.config;

import static com.talrivex.GuiSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrivex.TestSupport;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The template editor, opened by 解析报告 on the Fault report of SW1 (and from its own main).
 */
public class RptTempPanelTest {
	Map<String, byte[]> kept;

	@AfterEach
	void close() throws Exception {
		closeAll();
		// Only the tests that call machineChosen set kept, so ownMainOpensAnEmptyEditor leaves it
		// null and restores nothing.
		if (kept != null)
			restore(kept);
	}

	@Test
	public void ownMainOpensAnEmptyEditor() throws Exception {
		launch(() -> RptTempPanel.main(new String[0]));
		RptTempPanel t = window(RptTempPanel.class, x -> true);
		assertEquals(0, find(t, JTree.class).getRowCount() - 1); // only the placeholder root
		assertNotNull(button(t, "保存模板"));
	}

	/** Starts the configurator on the shipped jar and chooses its machine. */
	RptConfFrame machineChosen() throws Exception {
		// Templet.jar and TempConfig.xml are kept before the scripts and the launch, so close can
		// undo whatever the editor writes to them.
		kept = keep("Templet.jar", "TempConfig.xml");
		TestSupport.runScript("sql/inms.sql");
		TestSupport.runScript("sql/tempconfig.sql");
		launch(() -> RptConfFrame.main(new String[0]));
		RptConfFrame f = window(RptConfFrame.class, x -> true);
		click(f, "选择机型");
		// Accepts the dialog that 选择机型 opens.
		answer("确定");
		idle();
		return f;
	}

	@Test
	public void reportTemplateIsEditedTestedAndSaved() throws Exception {
		RptConfFrame f = machineChosen();
		select(find(f, JTree.class), "Fault");
		click(f, "解析报告");
		RptTempPanel t = window(RptTempPanel.class, x -> true);
		idle();
		JTree tree = find(t, JTree.class);
		JLabel info = t.labelInfo;

		// position editor: 测试 evaluates the position (no iKey) against the example
		select(tree, "特定问题");
		click(t, "测试");
		idle();
		assertEquals("中继电路故障", t.valueSetPanel.valueElePanel.textAreaTest.getText());

		// value definition: 对象类号 by number expression
		select(tree, "对象类号");
		ValueDefinePanel vd = t.valueSetPanel.valueDefPanel;
		// Swing components are changed on the event dispatch thread, as every edit in these tests
		// is.
		edt(() -> {
			vd.radioByNum.setSelected(true);
			vd.textByNum.setText("Module*100+Rack");
		});
		click(t, "确定");

		// MOC pairs: Rack is dropped from the MOI
		select(tree, "告警对象类");
		MOCPanel moc = t.valueSetPanel.mocPanel;
		// Index 1 is the Rack pair. After it is deleted, one pair is left, and the saved MOI
		// expression ends at Module.
		edt(() -> moc.nameValueList.setSelectedIndex(1));
		click(moc, "Del");
		click(t, "确定");
		idle();
		assertEquals(1, moc.addModel.getSize());

		// an intermediate variable from the example text, then deleted from the tree
		RptTextPanel text = t.textPanel;
		edt(() -> {
			// Ten characters from the first 2024 take in a whole yyyy-MM-dd date, such as
			// 2024-05-01.
			int p = text.getText().indexOf("2024");
			text.select(p, p + 10);
			// This is a right click with popupTrigger set, which is what brings up the variable
			// menu.
			text.dispatchEvent(new MouseEvent(text, MouseEvent.MOUSE_CLICKED, 0, 0, 10, 10, 1, true, MouseEvent.BUTTON3));
		});
		JPopupMenu popup = null;
		// The popup may sit in a window of its own, so every window is searched and the first one
		// showing is kept.
		for (Window w : Window.getWindows())
			if (popup == null)
				popup = find(w, JPopupMenu.class, x -> x.isShowing());
		JMenuItem mid = find(popup, JMenuItem.class, x -> "中间变量".equals(x.getText()));
		edt(mid::doClick);
		idle();
		assertEquals("中间变量1", tree.getLastSelectedPathComponent().toString());
		edt(() -> t.tree.actionPerformed(new ActionEvent(t.tree, 0, "删除取值定义")));
		idle();
		assertFalse(rows(tree).contains("中间变量1"));
		// Deleting the variable moves the selection up to its parent node.
		assertEquals("中间变量", tree.getLastSelectedPathComponent().toString());
		assertNotNull(tree.getSelectionRows()); // a path from the root, so a row is selected

		// report kind
		select(tree, "报告");
		JComboBox<?> type = find(t.reportPanel, JComboBox.class);
		edt(() -> type.setSelectedItem("性能报告"));

		// The check has to report success before the save.
		click(t, "检测模板");
		idle();
		assertEquals("模板检测正确", info.getText());
		click(t, "保存模板");
		idle();
		String st = entry("Templet.jar", "ST_SW1_Fault.xml");
		// The saved entry carries all three edits: the report kind, the number expression, and the
		// MOI without Rack.
		assertTrue(st.contains("sReportType=\"perform\""), st);
		assertTrue(st.contains("sType=\"COMBINENUMBER\" sExpression=\"Module*100+Rack\""), st);
		assertTrue(st.contains("sExpression=\"'/Switch=SW1'+'/Module='+Module\""), st);

		// a cleared value opened as 组合/固定取值 keeps no mode of its old definition
		select(tree, "网元类型");
		edt(() -> t.tree.actionPerformed(new ActionEvent(t.tree, 0, "清除取值定义")));
		click(t, "确定");
		edt(() -> t.tree.actionPerformed(new ActionEvent(t.tree, 0, "组合/固定取值")));
		click(t, "确定");
		idle();
		assertNull(t.valueSetPanel.element.getAttribute("sType"));
		click(t, "退出");
		idle();
		assertFalse(t.isShowing());
	}

	@Test
	public void aReportWithoutExampleIsSavedWithoutOne() throws Exception {
		RptConfFrame f = machineChosen();
		RptConfFrameTest.toolbar(f, "添加报告");
		input("R1");
		idle();
		select(find(f, JTree.class), "R1");
		click(f, "解析报告");
		RptTempPanel t = window(RptTempPanel.class, x -> true);
		idle();
		// The template is saved twice. Even with the template already in the jar, the second save
		// writes no example file.
		click(t, "保存模板");
		idle();
		click(t, "保存模板");
		idle();
		assertNull(entry("Templet.jar", "Report_SW1_R1.txt"));
	}
}
