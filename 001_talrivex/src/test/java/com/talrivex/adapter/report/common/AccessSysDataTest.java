/*
 * Checks how an access-system Adapter element and a template jar are read and rewritten.
 * AccessSysData is built from an Adapter element parsed from inline XML and asked for its MOC
 * structure. TempManager and FileTempManager are opened on Templet.jar in the working folder, or
 * on a temporary copy of it, and their entries are read back after a save. The save test deletes
 * its temporary jar, and the FileTempManager test removes the Templet folder it leaves behind.
 */
package com.talrivex.adapter.report.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;

/** The access-system data and the template jar as the configuration programs use them. */
public class AccessSysDataTest {
	@Test
	public void mocInfoIsCopiedWithItsTextAndReadForTheMachine() throws Exception {
		// The Remark holds Chinese text, and the MachMoc for SW1 holds two Moc children; the
		// assertions below read the text back and count the children.
		Element sys = new SAXBuilder().build(new StringReader("<Adapter><NmsName>SW1_NMS</NmsName><Id>1</Id>"
				+ "<MOCInfo><MachMoc mach=\"SW1\"><Moc id=\"1401\" name=\"Switch\" seriesid=\"1\" displayname=\"交换机\"/>"
				+ "<Moc id=\"1403\" name=\"Rack\" seriesid=\"1.1\" displayname=\"机架\"/></MachMoc>"
				+ "<Remark>机架按模块编号</Remark></MOCInfo><Host>h</Host><User>u</User><Pass>p</Pass><Path>p</Path>"
				+ "<Templet>Templet.jar</Templet><StyleChange>s</StyleChange><CollectClass>c</CollectClass>"
				+ "<CollectConfig>c</CollectConfig><AppendClass>a</AppendClass><AppendConfig>a</AppendConfig></Adapter>"))
				.getRootElement();
		AccessSysData data = new AccessSysData(sys);
		// The Remark is read back through getElement, so the element keeps the text it was built
		// with.
		assertEquals("机架按模块编号", data.getElement().getChild("MOCInfo").getChildText("Remark"));
		// With false and the machine SW1 the structure holds one node for each Moc child, 1401 and
		// 1403, hence the length 2.
		MOCStruct moc = data.getMocStruct(false, "SW1");
		assertEquals(2, moc.getMocNode().length);
		assertEquals("SW1", moc.getName());
	}

	@Test
	public void aClosedTemplateJarIsOpenedAgain() throws Exception {
		// The manager is stopped before it is asked for anything, so getMachSelectEle has to open
		// the jar again to answer.
		TempManager manager = new TempManager("Templet.jar");
		manager.stopManager();
		assertEquals("SW1", manager.getMachSelectEle("SW1").getAttributeValue("sMachName"));
	}

	@Test
	public void aSaveKeepsEveryEntryOfTheTemplateJar() throws Exception {
		// a jar on another volume than the working folder's tmpjar.jar
		File jar = File.createTempFile("Templet", ".jar", new File("/dev/shm"));
		try {
			// The copy keeps Templet.jar itself untouched; every later write goes to the temporary
			// file.
			Files.copy(Paths.get("Templet.jar"), jar.toPath(), StandardCopyOption.REPLACE_EXISTING);
			TempManager manager = new TempManager(jar.getPath());
			// The entry name and its content hold Chinese text as GB2312 bytes. The two asserts
			// after the save show that the older SW1 entry survives the rewrite and that the new
			// entry reads back unchanged.
			manager.saveFile("Report_SW1_新.txt", "新报告".getBytes("GB2312"));
			assertEquals("SW1", manager.getMachSelectEle("SW1").getAttributeValue("sMachName"));
			assertEquals("新报告", new String(manager.loadFileInputStream("Report_SW1_新.txt").readAllBytes(), "GB2312"));

			// an entry that cannot be read fails the save, and the jar stays as it was
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
				zip.putNextEntry(new ZipEntry("a.xml"));
				zip.write("<a/>".getBytes());
			}
			byte[] broken = bytes.toByteArray();
			// 30 is the fixed size of a zip local file header, so adding the five bytes of the
			// name points just past the name in the only entry.
			broken[30 + "a.xml".length()] = 7; // a deflate block of the reserved type
			Files.write(jar.toPath(), broken);
			// A new manager on the damaged bytes: its save has to read every existing entry, and
			// the damaged one makes it throw IOException.
			TempManager failing = new TempManager(jar.getPath());
			assertThrows(IOException.class, () -> failing.saveFile("b.xml", "<b/>".getBytes()));
			// The file on disk still holds exactly the damaged bytes, so the failed save replaced
			// nothing.
			assertArrayEquals(broken, Files.readAllBytes(jar.toPath()));
		} finally {
			jar.delete();
		}
	}

	@Test
	public void aSavedSelectionKeepsMarkupInItsFlags() throws Exception {
		FileTempManager files = new FileTempManager("Templet.jar", false);
		try {
			// The UT IPAS selection is read and written back unchanged. Its sStart flag holds
			// angle brackets, which must come back as text and not turn into markup.
			files.setMachSelectEle("UT IPAS", files.getMachSelectEle("UT IPAS"));
			assertEquals("<alarm>", files.getMachSelectEle("UT IPAS").getAttributeValue("sStart"));
		} finally {
			// The manager leaves a Templet folder of files; the files are deleted first because
			// File.delete removes only an empty folder.
			for (File f : new File("Templet").listFiles())
				f.delete();
			new File("Templet").delete();
		}
	}
}
