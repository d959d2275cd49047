/*
 * Drives TempViewer's Swing window through the GuiSupport helpers. main is launched and its frame
 * found; choose then presses 选择, picks a jar in the file chooser and prints the viewer's node tree
 * as XML, which is compared with the machines and reports the jar holds. After each test every
 * window is closed and the files that keep saved are written back.
 */
package com.talrivex.adapter.report.config.tempMgt;

import static com.talrivex.GuiSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talrivex.adapter.report.common.TempManager;

import java.io.File;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

public class TempViewerTest {
	/**
	 * Stays empty unless a test calls keep, so the restore after the other tests writes nothing
	 * back.
	 */
	Map<String, byte[]> kept = Map.of();

	@AfterEach
	void close() throws Exception {
		closeAll();
		restore(kept);
	}

	/** Chooses the jar with 选择 and returns the tree of the viewer as text. */
	static String choose(JFrame f, File jar) throws Exception {
		click(f, "选择");
		JDialog chooser = window(JDialog.class, x -> find(x, JFileChooser.class) != null);
		// The chooser is a Swing component, so it is set and approved on the event thread.
		edt(() -> {
			JFileChooser fc = find(chooser, JFileChooser.class);
			fc.setSelectedFile(jar.getAbsoluteFile());
			fc.approveSelection();
		});
		// Waits until queued work is done, so the tree is read only after the viewer has loaded
		// the jar.
		idle();
		return new org.jdom.output.XMLOutputter().outputString(find(f, TempViewer.class).treeBean.getAllNode());
	}

	@Test
	public void chosenJarIsShown() throws Exception {
		kept = keep("Templet.jar");
		launch(() -> TempViewer.main(new String[0]));
		JFrame f = window(JFrame.class, x -> find(x, TempViewer.class) != null);
		assertEquals("<Node name=\"模板\"><Node name=\"SW1\"><Node name=\"Fault\" /><Node name=\"Clear\" /></Node>"
				+ "<Node name=\"UT IPAS\"><Node name=\"Alarm\" /></Node></Node>", choose(f, new File("Templet.jar")));
	}

	@Test
	public void aJarNotThereYetIsMadeEmpty() throws Exception {
		File jar = new File("NewTemplet.jar");
		// The jar is removed first, so the chosen path names a file that does not exist and the
		// viewer shows the root alone.
		jar.delete();
		launch(() -> TempViewer.main(new String[0]));
		JFrame f = window(JFrame.class, x -> find(x, TempViewer.class) != null);
		assertEquals("<Node name=\"模板\" />", choose(f, jar));
		// a machine whose name holds a dot is listed up to it, where it has no select template
		new TempManager(jar.getPath()).saveFile("Select_ZXJ10 V10.0.xml", "<MachReport />".getBytes());
		assertEquals("<Node name=\"模板\"><Node name=\"ZXJ10 V10\" /></Node>", choose(f, jar));
	}
}
