package com.talrivex.adapter.report.config.tempMgt;

import static com.talrivex.GuiSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class TempViewerTest {
	Map<String, byte[]> kept;

	@AfterEach
	void close() throws Exception {
		closeAll();
		// The only test sets kept before anything else, so it is never null here.
		restore(kept);
	}

	@Test
	public void chosenJarIsShown() throws Exception {
		kept = keep("Templet.jar");
		launch(() -> TempViewer.main(new String[0]));
		// main puts TempViewer inside a plain JFrame, so the frame is found by what it holds.
		JFrame f = window(JFrame.class, x -> find(x, TempViewer.class) != null);
		click(f, "选择");
		JDialog chooser = window(JDialog.class, x -> find(x, JFileChooser.class) != null);
		edt(() -> {
			JFileChooser fc = find(chooser, JFileChooser.class);
			// approveSelection closes the chooser as if the file had been picked by hand.
			fc.setSelectedFile(new File("Templet.jar").getAbsoluteFile());
			fc.approveSelection();
		});
		idle();
		TempViewer viewer = find(f, TempViewer.class);
		// Each device in Templet.jar is listed with its templates. The expected text uses
		// XMLOutputter's default output, with no line breaks.
		assertEquals("<Node name=\"模板\"><Node name=\"SW1\"><Node name=\"Fault\" /><Node name=\"Clear\" /></Node>"
				+ "<Node name=\"UT IPAS\"><Node name=\"Alarm\" /></Node></Node>",
				new org.jdom.output.XMLOutputter().outputString(viewer.treeBean.getAllNode()));
	}
}
