/*
 * Drives AppendFrame on the event thread to append a typed report to append.txt and then pick a
 * report file, checks the settings written to config.xml after each 追加, and checks testDynHandle's
 * output afterwards.
 */
package com.talrivex.adapter.report.append;

import static com.talrivex.GuiSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrivex.TestSupport;
import com.talrivex.adapter.report.handle.tool.testDynHandle;

import java.io.File;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * AppendFrame writes the append settings of a system into config.xml; the report-handling adapter
 * then runs in append mode on them.
 */
public class AppendFrameTest {
	Map<String, byte[]> kept;

	@AfterEach
	void close() throws Exception {
		// config.xml is restored and append.txt removed so later tests in the shared run folder
		// start from the same files.
		closeAll();
		restore(kept);
		new File("append.txt").delete();
	}

	@Test
	public void appendSettingsDriveTheHandle() throws Exception {
		// Kept before the frame runs, as every 追加 rewrites config.xml.
		kept = keep("config.xml");
		TestSupport.runScript("sql/inms.sql");
		TestSupport.runScript("sql/tempconfig.sql");
		launch(() -> AppendFrame.main(new String[] {"false"}));
		AppendFrame f = window(AppendFrame.class, x -> true);
		idle();
		assertEquals(1, f.comboMachine.getItemCount()); // the MOCInfo of the system, not tDevType
		edt(() -> {
			f.textName.setText("HZ_SW1");
			f.textCode.setText("2330");
			f.textReport.setText("+++    HZ_SW1        2024-05-01 10:20:30\n");
		});
		click(f, "追加");
		idle();
		// The first 追加 writes the typed report text to append.txt unchanged.
		assertEquals("+++    HZ_SW1        2024-05-01 10:20:30\n", read("append.txt"));
		String config = read("config.xml");
		assertTrue(config.contains("<AppendFile>append.txt</AppendFile>") && config.contains("<AppendMach>SW1</AppendMach>")
				&& config.contains("<AppendNeCode>2330</AppendNeCode>"), config);

		edt(() -> f.radioFile.setSelected(true));
		click(f, "浏览");
		JDialog chooser = window(JDialog.class, x -> find(x, JFileChooser.class) != null);
		edt(() -> {
			JFileChooser fc = find(chooser, JFileChooser.class);
			fc.setSelectedFile(new File("report/SW1.txt").getAbsoluteFile());
			fc.approveSelection();
		});
		click(f, "追加");
		idle();
		assertTrue(read("config.xml").contains("report/SW1.txt</AppendFile>"));

		// Up to 8 seconds in the current folder, so the handle reads the config.xml just written.
		String out = TestSupport.run(new File("."), 8, testDynHandle.class);
		assertTrue(out.contains("接收 3 个报告") && out.contains("<MOI>/Switch=HZ_SW1/Module=1/Rack=2</MOI>"), out);
	}
}
