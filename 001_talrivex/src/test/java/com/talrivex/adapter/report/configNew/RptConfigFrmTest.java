package com.talrivex.adapter.report.configNew;

import static com.talrivex.GuiSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrivex.TestSupport;
import com.talrivex.utility.GUI.tree.TreeBean;

import java.io.File;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The new template configurator from its main, on the SW1 templates of Templet.jar and the device
 * types of sql/tempconfig.sql: each menu once, checked in the unpacked directory and the jar.
 */
public class RptConfigFrmTest {
	Map<String, byte[]> kept;

	@AfterEach
	void close() throws Exception {
		closeAll();
		// The one test sets kept first, so it is never null here.
		restore(kept);
	}

	@Test
	public void templatesOfADeviceAreEditedAndPacked() throws Exception {
		kept = keep("Templet.jar", "TempConfig.xml");
		TestSupport.runScript("sql/inms.sql");
		TestSupport.runScript("sql/tempconfig.sql");
		launch(() -> RptConfigFrm.main(new String[0]));
		answer("保存"); // 选择系统 opens at the start; 保存 rewrites TempConfig.xml
		RptConfigFrm f = window(RptConfigFrm.class, x -> true);
		// Saving at startup rewrites TempConfig.xml from the database the scripts filled.
		assertTrue(read("TempConfig.xml").contains("<Id>1</Id>"));
		click(f, "选择系统");
		answer("选择");
		click(f, "选择设备类型");
		// The device dialog's message is the combo box itself.
		JComboBox<?> devices = (JComboBox<?>) dialog().getMessage();
		assertEquals("SW1", devices.getSelectedItem()); // tDevType rows of nPurpose 1
		// YES takes the selected device, SW1.
		answer(JOptionPane.YES_OPTION);
		idle();
		TreeBean tree = find(f, TreeBean.class);
		JTextPane src = find(f, JTextPane.class);
		assertTrue(src.getText().startsWith("<Report sReportName=\"Fault\""));

		click(f, "添加模板");
		input("T1");
		idle();
		assertEquals(List.of("SW1模板", "Fault", "Clear", "T1"), rows(find(tree, JTree.class)));
		assertTrue(read("Templet/ST_SW1_T1.xml").contains("sValue=\"101\"")); // neType from tDevType
		edt(() -> tree.setNodeSelected("T1"));
		// The row's width before the rename. The longer name has to widen the row, or the tree
		// kept the old size.
		int before = width(find(tree, JTree.class), "T1");
		click(f, "重命名模板"); // T1 has no Report file
		input("T2long");
		idle();
		assertTrue(width(find(tree, JTree.class), "T2long") > before); // the row shows the new name at its width
		assertTrue(new File("Templet/ST_SW1_T2long.xml").exists() && read("Templet/Select_SW1.xml").contains("\"T2long\""));
		// the pane shows the renamed template, so 保存设备模板 keeps the new name with the pane's edits
		edt(() -> src.setText(src.getText().replace("sReportName=\"T2long\"", "sReportName=\"T2long\" sAppName=\"改名\"")));
		click(f, "保存设备模板");
		idle();
		assertEquals(List.of("SW1模板", "Fault", "Clear", "T2long"), rows(find(tree, JTree.class)));
		// Saving under the new name removes the file of the old name.
		assertFalse(new File("Templet/ST_SW1_T1.xml").exists());
		edt(() -> tree.setNodeSelected("Fault"));
		click(f, "复制模板");
		click(f, "粘贴模板");
		idle();
		// Fault has an example, so pasting copies that example too, under the _复制 suffix.
		assertTrue(new File("Templet/Report_SW1_Fault_复制.txt").exists());
		click(f, "删除模板");
		answer(JOptionPane.YES_OPTION);
		idle();
		// Deleting the copy removes its template file along with the tree node.
		assertFalse(new File("Templet/ST_SW1_Fault_复制.xml").exists());

		// 保存设备模板: the device tab and the template text; Fault keeps its ReportKey
		edt(() -> tree.setNodeSelected("Fault"));
		// The end mark field is the text field that sits directly in DevInforPanel.
		JTextField end = find(f, JTextField.class, x -> x.getParent() instanceof DevInforPanel);
		edt(() -> {
			end.setText("---    END");
			src.setText(src.getText().replace("sReportType=\"alarm\"", "sReportType=\"alarm\" sAppName=\"告警数据\""));
		});
		click(f, "保存设备模板");
		idle();
		click(f, "保存设备模板");
		idle();
		String select = read("Templet/Select_SW1.xml");
		assertTrue(select.contains("sStart=\"+++\"") && select.contains("<Name>故障</Name>"), select);
		assertTrue(read("Templet/ST_SW1_Fault.xml").contains("sAppName=\"告警数据\""));

		click(f, "测试模板");
		JDialog test = window(JDialog.class, x -> find(x, JTextArea.class) != null);
		edt(() -> {
			// This office name is what appears in the MOI checked below.
			find(test, JTextField.class).setText("HZ_SW1");
			try {
				find(test, JTextPane.class).setText(read("templet/Report_SW1_Fault.txt"));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		click(test, "测试");
		idle();
		assertTrue(find(test, JTextArea.class).getText().contains("<MOI>/Switch=HZ_SW1/Module=3/Rack=1</MOI>"));
		click(test, "关闭");

		click(f, "模板打包");
		idle();
		// Packing removes the unpacked directory. The jar then holds the renamed template with its
		// edits, no T1, the untouched Clear, and the edited Select file.
		assertFalse(new File("Templet").exists());
		assertTrue(entry("Templet.jar", "ST_SW1_T2long.xml").contains("sAppName=\"改名\"")
				&& entry("Templet.jar", "ST_SW1_T1.xml") == null
				&& entry("Templet.jar", "ST_SW1_Clear.xml") != null
				&& entry("Templet.jar", "Select_SW1.xml").contains("sAppName=\"告警数据\""));
	}
}
