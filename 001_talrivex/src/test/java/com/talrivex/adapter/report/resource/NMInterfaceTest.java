package com.talrivex.adapter.report.resource;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrivex.TestSupport;
import com.talrivex.adapter.report.resource.tool.testNMInterface;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

import stand.ResourceFrameServer;

/**
 * testNMInterface (NE 2330, two commands, port 9330 on this machine) against the stand-in
 * resource-frame server, which returns run/resource/2330.txt for each command.
 */
public class NMInterfaceTest {
	static String against(String office) throws Exception {
		// The last argument is the office number the server answers for.
		Process server = TestSupport.start(new File("."), ResourceFrameServer.class, "9330", "resource/2330.txt", office);
		try {
			// Gives the server time to bind port 9330.
			Thread.sleep(1000);
			return TestSupport.runMain(testNMInterface.class);
		} finally {
			server.destroy();
			// Waiting for the process to exit frees port 9330 before the next call starts a new
			// server.
			server.waitFor();
		}
	}

	@Test
	public void eachCommandBringsBackTheFile() throws Exception {
		// The result is XML, so every & in the file comes back as &amp;.
		String file = new String(Files.readAllBytes(Paths.get("resource/2330.txt")), "GBK").replace("&", "&amp;");
		String out = against("2330");
		// The file appears twice, once for each of the two commands.
		assertTrue(out.contains("<Result><State>OK</State><Info>" + file + file + "</Info></Result>"), out);

		// an office the NMS end does not know: the query's return code stops the exchange
		out = against("2331");
		assertTrue(out.contains("<Result><State>ERROR</State><Info>端局查询命令发生错误：端局信息不存在</Info></Result>"), out);
	}
}
