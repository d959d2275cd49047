package com.talrivex.adapter.report.resource.config;

import static com.talrivex.GuiSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrivex.utility.GUI.tree.TreeBean;

import java.awt.Component;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The resource instruction and command configurator from its main, for the machine SW1 of
 * MocInfor.xml: the files Inst_SW1.xml and Command_SW1.xml it writes.
 */
public class ResourceConfigFrmTest {
	@AfterEach
	void close() throws Exception {
		closeAll();
		// The saved files are removed so the next test starts without them.
		new File("Inst_SW1.xml").delete();
		new File("Command_SW1.xml").delete();
	}

	/** Adds a node under the root of a tree bean through its 增加 item. */
	static void add(TreeBean tree, String root, String name) throws Exception {
		// The root must be selected first, because the new node is added under the selected one.
		edt(() -> tree.setNodeSelected(root));
		// Posted without waiting, because the item opens an input dialog that input(name) then
		// answers.
		SwingUtilities.invokeLater(() -> tree.addMenuItem_actionPerformed(null));
		input(name);
		idle();
		// Selects the new node so the panel below edits it.
		edt(() -> tree.setNodeSelected(name));
	}

	@Test
	public void instructionsAndCommandsAreSaved() throws Exception {
		launch(() -> ResourceConfigFrm.main(new String[0]));
		ResourceConfigFrm f = window(ResourceConfigFrm.class, x -> true);
		click(f, "机型选择");
		answer("确定");
		idle();
		click(f, "配置指令");
		add(f.instPanel.treeBean, "SW1的指令列表", "LST_ALM");
		InstInfoPanel info = f.instPanel.instInfoPanel1;
		edt(() -> info.textInst.setText("LST ALM:NE="));
		// The dialog lists the parameters. Picking 网元名 puts $NeName$ into the text.
		click(info, "指令参数选择");
		TreeBean paras = find((Component) dialog().getMessage(), TreeBean.class);
		edt(() -> paras.setNodeSelected("网元名"));
		answer("确定");
		click(info, "确定");
		add(info.fieldListPanel.treeField, "指令结果数据定义", "AlarmId");
		// The field type is saved as the type attribute of its Field element.
		edt(() -> info.fieldListPanel.comboType.setSelectedItem("int"));
		click(info.fieldListPanel, "确定");
		click(f, "保存");
		idle(); // the check finds no error: $NeName$ is a constant of InstPara
		assertTrue(read("Inst_SW1.xml").contains("<Text>LST ALM:NE=$NeName$</Text>"));
		assertTrue(read("Inst_SW1.xml").contains("<Field type=\"int\">AlarmId</Field>"));

		click(f, "机型选择"); // reloads the instructions for the command panel
		answer("确定");
		idle();
		click(f, "配置命令");
		CommandPanel cmd = f.commonPanel;
		add(cmd.tree, "SW1资源提取命令", "QueryAlarm");
		// The dialog lists the instructions saved above, which 机型选择 has just reloaded.
		click(cmd, "添加指令");
		TreeBean insts = find((Component) dialog().getMessage(), TreeBean.class);
		edt(() -> insts.setNodeSelected("LST_ALM"));
		answer("确定");
		click(cmd, "确定");
		edt(() -> cmd.list.setSelectedIndex(0));
		click(cmd, "编辑指令");
		assertEquals("LST_ALM", ((InstInfoPanel) dialog().getMessage()).labelName.getText());
		// Closing the editor without confirming must leave the instruction panel where it was.
		answer(JOptionPane.CLOSED_OPTION);
		assertTrue(SwingUtilities.isDescendingFrom(info, f.instPanel)); // 配置指令 keeps its panel
		click(f, "保存");
		idle();
		assertTrue(read("Command_SW1.xml").contains("<Comm>LST_ALM</Comm>"));
	}
}
