/*
 * Edits the alarm-field defaults in DefaultPanel: removes two fields, adds one back with a
 * default, saves with 确定 and checks both TempConfig.xml and a template in Templet.jar, then closes
 * with 取消.
 */
package com.talrivex.adapter.report.config;

import static com.talrivex.GuiSupport.*;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The defaults of the alarm fields (TempConfig.xml 告警格式), written into TempConfig.xml and the ST
 * templates of Templet.jar.
 */
public class DefaultPanelTest {
	Map<String, byte[]> kept;

	@AfterEach
	void close() throws Exception {
		closeAll();
		restore(kept);
	}

	/**
	 * Every row whose text starts with the prefix is selected in turn, so the last such row ends
	 * selected.
	 */
	static void selectRow(JList<?> list, String prefix) throws Exception {
		edt(() -> {
			for (int i = 0; i < list.getModel().getSize(); i++)
				if (list.getModel().getElementAt(i).toString().startsWith(prefix))
					list.setSelectedIndex(i);
		});
	}

	@Test
	public void defaultsAreChangedInConfigAndTemplates() throws Exception {
		kept = keep("Templet.jar", "TempConfig.xml");
		launch(() -> DefaultPanel.main(new String[0]));
		DefaultPanel f = window(DefaultPanel.class, x -> true);
		JList<?> list = find(f, JList.class);
		selectRow(list, "告警级别");
		click(f, "删除");
		selectRow(list, "附加文本");
		click(f, "删除");
		edt(() -> {
			find(f, JComboBox.class).setSelectedItem("附加文本");
			// Hidden text fields are skipped, so the default lands in the field on screen.
			find(f, JTextField.class, x -> x.isShowing()).setText("无");
		});
		click(f, "添加");
		click(f, "确定");
		idle();
		String config = read("TempConfig.xml");
		// The re-added 附加文本 carries default 无, while 告警级别 is written without one.
		assertTrue(config.contains("<perceivedSeverity name=\"告警级别\"/>")
				&& config.contains("<additionalText name=\"附加文本\" default=\"无\"/>"), config);
		String st = entry("Templet.jar", "ST_SW1_Fault.xml");
		assertTrue(st.contains("<ValueElement sType=\"FIXPOS\" trim=\"Trim\" default=\"无\">"), st);
		click(f, "取消");
		idle();
		assertFalse(f.isShowing());
	}
}
