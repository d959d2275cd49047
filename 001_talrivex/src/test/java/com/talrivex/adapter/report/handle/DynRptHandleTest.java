package com.talrivex.adapter.report.handle;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrivex.TestSupport;
import com.talrivex.adapter.report.handle.tool.testDynHandle;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

/**
 * DynRptHandle run from its harness, as the Agent would load it, on the report text of run/report
 * and the SW1 templates of Templet.jar.
 */
public class DynRptHandleTest {
	static final File RUN = new File(".");

	static String read(String file) throws Exception {
		return new String(Files.readAllBytes(Paths.get(file)), "GBK");
	}

	static void clean(File f) {
		if (f.isDirectory())
			for (File c : f.listFiles())
				clean(c);
		f.delete();
	}

	/** The alarm of one report as the harness prints it, from its ReportResult line on. */
	static String alarm(String out, String sequenceId) {
		int i = out.indexOf("<sequenceId>" + sequenceId + "</sequenceId>");
		return i == -1 ? "" : out.substring(i, out.indexOf("</ReportResult>", i));
	}

	@Test
	public void fileCollectTurnsReportsIntoAlarms() throws Exception {
		TestSupport.runScript("sql/inms.sql");
		clean(new File("handledb"));
		clean(new File("log"));
		new File("alarm").mkdirs();
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
		day.setTimeZone(TimeZone.getTimeZone("CTT"));
		Files.copy(Paths.get("report/SW1.txt"), Paths.get("alarm/2330_Alarm_" + day.format(new Date())),
				StandardCopyOption.REPLACE_EXISTING);

		String out = TestSupport.run(RUN, 8, testDynHandle.class);

		assertTrue(out.contains("接收 3 个报告") && !out.contains("接收 4 个报告"), out);
		String fault = alarm(out, "1001");
		assertTrue(fault.contains("<eventTime>2024-05-01 10:20:30</eventTime>")
				&& fault.contains("<MOI>/Switch=HZ_SW1/Module=3/Rack=1</MOI>")
				&& fault.contains("<perceivedSeverity>1</perceivedSeverity>")
				&& fault.contains("<specificProblems>中继电路故障</specificProblems>")
				&& fault.contains("<eventType>2</eventType>")
				&& fault.contains("<additionalText>模块=3  机架=1</additionalText>")
				&& fault.contains("<probableCause>0</probableCause>")
				&& fault.contains("<proposedRepairActions>请查看设备告警手册</proposedRepairActions>")
				&& fault.contains("<LMOI>NULL</LMOI>") && fault.contains("<nmsname>SW1_NMS</nmsname>"), out);
		assertTrue(alarm(out, "1002").contains("<perceivedSeverity>2</perceivedSeverity>"), out);
		// the clear names no problem: it comes back from the fault's sequence number (sequenceDB)
		String clear = alarm(out.substring(out.indexOf("sReportName=\"Clear\"")), "1001");
		assertTrue(clear.contains("<perceivedSeverity>5</perceivedSeverity>")
				&& clear.contains("<specificProblems>中继电路故障</specificProblems>"), out);
		assertFalse(out.contains("EVENT"), out);
		String log = read("log/dynlog.log");
		assertTrue(log.contains("下面这段报告找不到模板,不进行分析:") && log.contains("EVENT  1003"), log);
	}
}
