package com.talrivex.adapter.report.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.StringReader;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;

/** The access-system data and the template jar as the configuration programs use them. */
public class AccessSysDataTest {
	@Test
	public void mocInfoIsCopiedWithItsTextAndReadForTheMachine() throws Exception {
		// Every child element the constructor reads is present.
		Element sys = new SAXBuilder().build(new StringReader("<Adapter><NmsName>SW1_NMS</NmsName><Id>1</Id>"
				+ "<MOCInfo><MachMoc mach=\"SW1\"><Moc id=\"1401\" name=\"Switch\" seriesid=\"1\" displayname=\"交换机\"/>"
				+ "<Moc id=\"1403\" name=\"Rack\" seriesid=\"1.1\" displayname=\"机架\"/></MachMoc>"
				+ "<Remark>机架按模块编号</Remark></MOCInfo><Host>h</Host><User>u</User><Pass>p</Pass><Path>p</Path>"
				+ "<Templet>Templet.jar</Templet><StyleChange>s</StyleChange><CollectClass>c</CollectClass>"
				+ "<CollectConfig>c</CollectConfig><AppendClass>a</AppendClass><AppendConfig>a</AppendConfig></Adapter>"))
				.getRootElement();
		AccessSysData data = new AccessSysData(sys);
		// The Remark text inside MOCInfo must survive the copy.
		assertEquals("机架按模块编号", data.getElement().getChild("MOCInfo").getChildText("Remark"));
		MOCStruct moc = data.getMocStruct(false, "SW1");
		// Both Moc entries of SW1 are read.
		assertEquals(2, moc.getMocNode().length);
		assertEquals("SW1", moc.getName());
	}

	@Test
	public void aClosedTemplateJarIsOpenedAgain() throws Exception {
		TempManager manager = new TempManager("Templet.jar");
		// Stopped before use, so the lookup has to open the jar again.
		manager.stopManager();
		assertEquals("SW1", manager.getMachSelectEle("SW1").getAttributeValue("sMachName"));
	}

	@Test
	public void aSavedSelectionKeepsMarkupInItsFlags() throws Exception {
		FileTempManager files = new FileTempManager("Templet.jar", false);
		try {
			// A selection saved as read must give back the same sStart text.
			files.setMachSelectEle("UT IPAS", files.getMachSelectEle("UT IPAS"));
			assertEquals("<alarm>", files.getMachSelectEle("UT IPAS").getAttributeValue("sStart"));
		} finally {
			// The Templet folder the manager created is removed, so the next test starts without
			// it.
			for (File f : new File("Templet").listFiles())
				f.delete();
			new File("Templet").delete();
		}
	}
}
