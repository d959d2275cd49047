/*
 * Drives RptConfFrame on the Templet.jar and TempConfig.xml of the run folder, both kept before
 * and restored after each test. Each test starts from the machine picked in the 选择机型 dialog; one
 * adds, edits, renames, searches and deletes a report template, saves the machine and tests a
 * template, another exports a template to Export.jar and imports it back, and the last checks that
 * the import tree ignores the source file node.
 */
package com.talrivex.adapter.report.config;

import static com.talrivex.GuiSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrivex.TestSupport;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The template configurator from its main (the machines of tDevType), on Templet.jar.
 */
public class RptConfFrameTest {
	Map<String, byte[]> kept;
	RptConfFrame f;
	JTree list;

	@BeforeEach
	void start() throws Exception {
		kept = keep("Templet.jar", "TempConfig.xml");
		TestSupport.runScript("sql/inms.sql");
		TestSupport.runScript("sql/tempconfig.sql");
		launch(() -> RptConfFrame.main(new String[0]));
		f = window(RptConfFrame.class, x -> true);
		click(f, "选择机型");
		// Accepts the machine dialog with 确定, so the list tree shows that machine's reports.
		answer("确定");
		idle();
		list = find(f, JTree.class);
	}

	@AfterEach
	void close() throws Exception {
		closeAll();
		restore(kept);
		new File("Export.jar").delete();
	}

	static void toolbar(RptConfFrame f, String tip) {
		// Toolbar buttons are found by tooltip and clicked without waiting, since some open a
		// modal input or confirm dialog that the test answers next.
		JButton b = find(f, JButton.class, x -> tip.equals(x.getToolTipText()));
		SwingUtilities.invokeLater(b::doClick);
	}

	@Test
	public void reportsOfAMachineAreEditedAndTested() throws Exception {
		assertEquals(List.of("SW1报告列表", "Fault", "Clear"), rows(list));
		toolbar(f, "添加报告");
		input("R1");
		idle();
		JTextPane src = find(f, JTextPane.class);
		// Adds an sAppName attribute to the template source; 保存报告 must write it into the ST entry
		// of the jar.
		edt(() -> src.setText(src.getText().replace("sMachName=\"SW1\"", "sMachName=\"SW1\" sAppName=\"告警数据\"")));
		click(f, "保存报告");
		idle();
		assertTrue(entry("Templet.jar", "ST_SW1_R1.xml").contains("sAppName=\"告警数据\""));
		int before = width(list, "R1");
		click(f, "重命名报告");
		input("R2long");
		idle();
		assertEquals(List.of("SW1报告列表", "Fault", "Clear", "R2long"), rows(list));
		assertTrue(width(list, "R2long") > before); // the row shows the new name at its width
		// A rename replaces the jar entry: the new name is present and the old one gone.
		assertTrue(entry("Templet.jar", "ST_SW1_R2long.xml") != null && entry("Templet.jar", "ST_SW1_R1.xml") == null);
		click(f, "查找");
		JDialog find = window(JDialog.class, x -> "查询".equals(x.getTitle()));
		edt(() -> find(find, JTextField.class).setText("告警数据"));
		click(find, "查找下一个");
		idle();
		// 查找下一个 selects the match in the template source pane.
		assertEquals("告警数据", src.getSelectedText());
		click(find, "关闭");
		toolbar(f, "删除报告");
		// The delete asks for confirmation; YES_OPTION removes the report's entry from the jar.
		answer(JOptionPane.YES_OPTION);
		idle();
		assertNull(entry("Templet.jar", "ST_SW1_R2long.xml"));

		// 保存: the machine tab (sEnd) goes into Select_SW1.xml
		JTextField end = find(find(f, MachPanel.class), JTextField.class, x -> !(x.getParent() instanceof javax.swing.JComboBox));
		edt(() -> end.setText("---    END!"));
		click(f, "保存");
		idle();
		assertTrue(entry("Templet.jar", "Select_SW1.xml").contains("sEnd=\"---    END!\""));

		click(f, "测试模板");
		ReportTestPanel test = window(ReportTestPanel.class, x -> true);
		edt(() -> {
			find(test, JTextField.class).setText("HZ_SW1");
			try {
				// read throws a checked exception, which a Runnable cannot pass on.
				find(test, JTextPane.class).setText(read("templet/Report_SW1_Clear.txt"));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		click(test, "测试");
		idle();
		assertTrue(find(test, JTextArea.class).getText().contains("sReportName=\"Clear\""));
		click(test, "关闭");

		click(f, "定义缺省值");
		assertTrue(window(DefaultPanel.class, x -> true).isShowing());
	}

	/**
	 * Opens the chooser frame for the menu item, approves the given jar and returns the
	 * ImportPanel frame that follows.
	 */
	JFrame choose(String menu, String jar) throws Exception {
		click(f, menu);
		JFrame chooser = window(JFrame.class, x -> x instanceof ImportFileChooser);
		JFileChooser fc = find(chooser, JFileChooser.class);
		edt(() -> {
			fc.setSelectedFile(new File(jar).getAbsoluteFile());
			fc.approveSelection();
		});
		return window(JFrame.class, x -> x instanceof ImportPanel);
	}

	@Test
	public void templatesGoBetweenJars() throws Exception {
		toolbar(f, "添加报告");
		input("R1");
		idle();
		// close deletes Export.jar after each test.
		ImportPanel export = (ImportPanel) choose("导出模板", "Export.jar");
		select(export.fromTree, "R1");
		click(export, "添加");
		click(export, "导入");
		idle();
		assertTrue(entry("Export.jar", "Select_SW1.xml").contains("R1") && entry("Export.jar", "ST_SW1_R1.xml") != null);
		click(export, "取消");
		select(list, "R1");
		toolbar(f, "删除报告");
		answer(JOptionPane.YES_OPTION);
		idle();

		// the same window comes back for the import, after 取消
		ImportPanel imp = (ImportPanel) choose("导入模板", "Export.jar");
		// The import tree shows the jar file, then its machine, then its reports.
		assertEquals(List.of("Export.jar", "SW1", "R1"), rows(imp.fromTree));
		select(imp.fromTree, "R1");
		click(imp, "添加");
		click(imp, "导入");
		idle();
		assertTrue(entry("Templet.jar", "Select_SW1.xml").contains("\"R1\"") && entry("Templet.jar", "ST_SW1_R1.xml") != null);
		// the frame works on the jar as the import left it: R1 is listed and kept by the next 保存
		click(imp, "取消");
		// The tree is looked up again so the rows read are those the frame shows now.
		list = find(f, JTree.class);
		assertEquals(List.of("SW1报告列表", "Fault", "Clear", "R1"), rows(list));
		click(f, "保存");
		idle();
		assertTrue(entry("Templet.jar", "Select_SW1.xml").contains("\"R1\"") && entry("Templet.jar", "ST_SW1_R1.xml") != null);
	}

	@Test
	public void theSourceFileNodeIsNotAddedAsAMachine() throws Exception {
		// Export.jar starts as a copy of Templet.jar, so both trees hold the same machines.
		Files.copy(Path.of("Templet.jar"), Path.of("Export.jar"));
		ImportPanel imp = (ImportPanel) choose("导入模板", "Export.jar");
		List<String> target = rows(imp.toTree);
		select(imp.fromTree, "Export.jar");
		click(imp, "添加");
		idle();
		// Adding the file's root node leaves the target rows as they were.
		assertEquals(target, rows(imp.toTree));
	}
}
