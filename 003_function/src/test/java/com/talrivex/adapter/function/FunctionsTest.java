/*
 * Exercises each function class of the function module through TestSupport.eval, binding extra
 * name/value pairs as variables. Mains are run through runMain or in a separate process. The two
 * SNMP trap texts are shared by both DDN parsers. TIMSSocketRecv is checked three ways: against
 * the database named in config.xml, against a local UnpackServer on port 23, and through its
 * nested myDate day arithmetic.
 */
package com.talrivex.adapter.function;

import static com.talrivex.TestSupport.eval;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrivex.TestSupport;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.jupiter.api.Test;

/**
 * Each function as the Agent uses it: registered in a JEP parser, its arguments given as string
 * constants and as variables of the types the host hands over.
 */
public class FunctionsTest {
	static final String LINK_TRAP = "SNMP PDU Variable Bindings: nncPhysicalLinkId: 4.1.67.3 : 6.1.11.1 : 727.335.......... nncPhysicalLinkName: SZ-JMS-1N011AT..nncPhysicalLinkType: 22 nncPhysicalLinkStatus: 2";
	static final String NODE_TRAP = "SNMP PDU Variable Bindings: nncNodeIPAddr: 203.0.113.3 nncNodeType: 78 nncNodeFullName: DIANXIN-SZ nncAlmPriority: 2";

	@Test
	public void findKeyString() {
		// Gives the third argument when the text contains the key and the fourth argument
		// otherwise.
		assertEquals("LINK", eval(new FindKeyString(), "f(\"Port 3 Link Down\", \"Link\", \"LINK\", \"OTHER\")"));
		assertEquals("OTHER", eval(new FindKeyString(), "f(\"Port 3 LOS\", \"Link\", \"LINK\", \"OTHER\")"));
	}

	@Test
	public void getKeyMoc() {
		// The end char goes in as its Integer code, 44 for ','.
		Object comma = Integer.valueOf(',');
		// Gives the fourth argument when the key is followed by a non-empty value before the end
		// char; an empty value or a missing key gives the empty string.
		assertEquals("Board", eval(new GetKeyMoc(), "f(\"LOS, board=12, port 3\", \"board=\", c, \"Board\")", "c", comma));
		assertEquals("", eval(new GetKeyMoc(), "f(\"LOS, board=, port 3\", \"board=\", c, \"Board\")", "c", comma));
		assertEquals("", eval(new GetKeyMoc(), "f(\"LOS, port 3\", \"board=\", c, \"Board\")", "c", comma));
		// the value reaching the end of the text, or blank up to an end char just before the end
		assertEquals("Board", eval(new GetKeyMoc(), "f(\"LOS, board=7\", \"board=\", c, \"Board\")", "c", comma));
		assertEquals("", eval(new GetKeyMoc(), "f(\"LOS, board=,7\", \"board=\", c, \"Board\")", "c", comma));
	}

	@Test
	public void getKeyValue() throws Exception {
		Object comma = Integer.valueOf(',');
		// The value after "port" runs up to the first ',' and its '/' characters become '|',
		// giving "1|2|25 (base router)".
		String text = "port1/2/25 (base router), , \\IP interface\\ 端口Down";
		assertEquals("Port=1|2|25 (base router)", eval(new GetKeyValue(), "f(t, \"port\", c, \"Port=\")", "t", text, "c", comma));
		// The key "port3" is not in the text, so the result is empty.
		assertEquals("", eval(new GetKeyValue(), "f(t, \"port3\", c, \"Port=\")", "t", text, "c", comma));
		// an end char at or next to the end of the text
		assertEquals("Port=1|2|25", eval(new GetKeyValue(), "f(\"LOS port1/2/25,\", \"port\", c, \"Port=\")", "c", comma));
		assertEquals("Port=1|2|25", eval(new GetKeyValue(), "f(\"LOS port1/2/25,x\", \"port\", c, \"Port=\")", "c", comma));
		// With no end char in the text, the value runs to the end.
		assertEquals("Port=1|2|25", eval(new GetKeyValue(), "f(\"LOS port1/2/25\", \"port\", c, \"Port=\")", "c", comma));
		String out = TestSupport.runMain(GetKeyValue.class);
		// The assertions show pairs such as ",=44" and "(=40", a char and its code.
		assertTrue(out.startsWith(",=44") && out.contains("(=40"), out);
	}

	// the host hands numbers over as Long, the default of GetValidInt as Integer
	static final Object[] RANGE = { "v", Long.valueOf(3), "lo", Long.valueOf(1), "hi", Long.valueOf(3), "d", Integer.valueOf(7) };

	@Test
	public void getValidInt() {
		// v=3 lies in 1..3 and gives the default 7; with both bounds at 1 it lies outside and
		// gives -1.
		assertEquals(7, eval(new GetValidInt(), "f(v, d, lo, hi)", RANGE));
		assertEquals(-1, eval(new GetValidInt(), "f(v, d, lo, lo)", RANGE));
	}

	@Test
	public void getValidString() {
		// The same check for strings, but a value out of range gives the empty string.
		assertEquals("major", eval(new GetValidString(), "f(v, \"major\", lo, hi)", RANGE));
		assertEquals("", eval(new GetValidString(), "f(v, \"major\", lo, lo)", RANGE));
	}

	@Test
	public void indexOf() {
		// Both '#' and ':' split the text, so "AU4#1:TU12#5" has the fields AU4, 1, TU12 and 5.
		// Field 3 is TU12, field 5 is past the end and gives the empty string, and the non-numeric
		// index "x" gives the first field.
		assertEquals("TU12", eval(new IndexOf(), "f(\"AU4#1:TU12#5\", \"#:\", \"3\")"));
		assertEquals("", eval(new IndexOf(), "f(\"AU4#1:TU12#5\", \"#:\", \"5\")"));
		assertEquals("AU4", eval(new IndexOf(), "f(\"AU4#1:TU12#5\", \"#:\", \"x\")"));
	}

	@Test
	public void judgeString() {
		// Blanks around "null" are ignored before it is compared with the null words.
		assertEquals("", eval(new JudgeString(), "f(\" null \", \"valid\", \"null\", \"NULL\")"));
		assertEquals("valid", eval(new JudgeString(), "f(\"LOS\", \"valid\", \"null\", \"NULL\")"));
	}

	@Test
	public void md5() {
		// The two arguments are joined before hashing, and a second argument that is empty or a
		// blank-padded NULL adds nothing, so all three calls give the uppercase MD5 of "abc".
		String abc = "900150983CD24FB0D6963F7D28E17F72";
		assertEquals(abc, eval(new Md5(), "f(\"ab\", \"c\")"));
		assertEquals(abc, eval(new Md5(), "f(\"abc\", \" NULL \")"));
		assertEquals(abc, eval(new Md5(), "f(\"abc\", \"\")"));
	}

	@Test
	public void parseDDNReport() throws Exception {
		// EXTA is 1000000 plus 727, the number after the last colon of the link id; EXTB is the
		// link name cut at its dots. The node trap puts its type 78 in MSNET.
		assertEquals("@#EXTAA1000727@#EXTAZ@#EXTBASZ-JMS-1N011AT@#EXTBZ@#MSNETA-1@#MSNETZ",
				eval(new ParseDDNReport(), "f(t, \"1000000\")", "t", LINK_TRAP));
		assertEquals("@#MSNETA78@#MSNETZ@#EXTAA@#EXTAZ@#EXTBA@#EXTBZ", eval(new ParseDDNReport(), "f(t, \"0\")", "t", NODE_TRAP));
		String out = TestSupport.runMain(ParseDDNReport.class);
		assertTrue(out.contains("parse path trap\n@#EXTAA24640@#EXTAZ@#EXTBAwaifr061141:sh-szces5063:pabx@#EXTBZ@#MSNETA-1@#MSNETZ\n"), out);
	}

	@Test
	public void parseDDNReport2() throws Exception {
		// Link and node traps give the same strings as ParseDDNReport. A call trap adds an EXTC
		// field holding the call id, even when the call name is empty.
		assertEquals("@#EXTAA1000727@#EXTAZ@#EXTBASZ-JMS-1N011AT@#EXTBZ@#MSNETA-1@#MSNETZ",
				eval(new ParseDDNReport2(), "f(t, \"1000000\")", "t", LINK_TRAP));
		assertEquals("@#MSNETA78@#MSNETZ@#EXTAA@#EXTAZ@#EXTBA@#EXTBZ", eval(new ParseDDNReport2(), "f(t, \"0\")", "t", NODE_TRAP));
		// an empty call name
		assertEquals("@#EXTAA24640@#EXTAZ@#EXTBA@#EXTBZ@#EXTCA24640@#EXTCZ@#MSNETA-1@#MSNETZ",
				eval(new ParseDDNReport2(), "f(\"nncCallId: 24640 nncCallName: nncCallType: atmVCCPath\", \"0\")"));
		String out = TestSupport.runMain(ParseDDNReport2.class);
		assertTrue(out.contains("parse path trap\n@#EXTAA24640@#EXTAZ@#EXTBAwaifr061141:sh-szces5063:pabx@#EXTBZ@#EXTCA24640@#EXTCZ@#MSNETA-1@#MSNETZ\n"), out);
		// main's last printed line is 300.
		assertTrue(out.endsWith("\n300\n"), out);
	}

	@Test
	public void probCauseString() {
		// Returns the first argument that is neither empty nor a null word, here the fourth.
		assertEquals("LOS", eval(new ProbCauseString(), "f(\"\", \"NULL\", \"null\", \"LOS\", \"AIS\")"));
		assertEquals("", eval(new ProbCauseString(), "f(\"\", \"\", \"null\", \"\", \"NULL\")"));
	}

	@Test
	public void replaceKeyString() throws Exception {
		// The key is used as a regular expression, so the escaped dot replaces only literal dots.
		assertEquals("设备端口中断恢复", eval(new ReplaceKeyString(), "f(\"设备端口中断告警\", \"告警\", \"恢复\")"));
		assertEquals("1/2/25", eval(new ReplaceKeyString(), "f(\"1.2.25\", \"\\\\.\", \"/\")"));
		assertEquals("设备端口中断恢复\n127\n", TestSupport.runMain(ReplaceKeyString.class));
	}

	@Test
	public void strIndexOf() throws Exception {
		// Gives the zero-based position of the key as a number, or -1 when the key is absent.
		assertEquals(7, eval(new StrIndexOf(), "f(\"Port 3 LOS\", \"LOS\")"));
		assertEquals(-1, eval(new StrIndexOf(), "f(\"Port 3 LOS\", \"AIS\")"));
		assertEquals("", TestSupport.runMain(StrIndexOf.class)); // main only builds an instance
	}

	@Test
	public void subString() throws Exception {
		// The begin index is included and the end index is not, as with String.substring: 0..4
		// gives "Port" and 7..10 gives "LOS".
		assertEquals("Port", eval(new SubString(), "f(\"Port 3 LOS\", b, e)", "b", 0, "e", 4));
		assertEquals("LOS", eval(new SubString(), "f(\"Port 3 LOS\", b, e)", "b", 7, "e", 10));
		assertEquals("", TestSupport.runMain(SubString.class));
	}

	@Test
	public void testMainBuildsAnInstanceOnly() throws Exception {
		assertEquals("", TestSupport.runMain(test.class));
	}

	@Test
	public void timeSlotFun() throws Exception {
		// A leading zero is dropped from the TU12 number. A TUG3 text keeps the number after TUG3#
		// and drops ":VC3(45M)". The text NULL gives the empty string.
		assertEquals("AU4/TU12=1/5", eval(new TimeSlotFun(), "f(\"AU4#1:TU12#05\")"));
		assertEquals("AU4/TUG3=1/3", eval(new TimeSlotFun(), "f(\"AU4#1:TUG3#3:VC3(45M)\")"));
		assertEquals("", eval(new TimeSlotFun(), "f(\"NULL\")"));
		// a short text without '#' comes back unchanged
		assertEquals("VC12", eval(new TimeSlotFun(), "f(\"VC12\")"));
		// main prints each sample input next to its converted form; two of these lines are
		// checked.
		String out = TestSupport.runMain(TimeSlotFun.class);
		assertTrue(out.contains("原始 AU4#01截取:AU4/TU12=1\n") && out.contains("原始 AU4#02:TU12#1#1.4.3[2M12]截取:AU4/TU12=2/12\n"), out);
	}

	@Test
	public void wordTranslate() {
		// translate.xml (gb2312) in the run folder
		assertEquals("端口", eval(new WordTranslate(), "f(\"Port\", \"translate.xml\")"));
		// A single word gives only its translation; in a sentence, each translated word is set off
		// by a leading blank and numbers are kept as they are.
		assertEquals(" 单板 2 故障", eval(new WordTranslate(), "f(\"Board 2 Fault\", \"translate.xml\")"));
		// a phrase of several words at the end of the text
		assertEquals(" 端口 3 链路中断", eval(new WordTranslate(), "f(\"Port 3 Link Down\", \"translate.xml\")"));
	}

	@Test
	public void timsSocketRecvStopsAtTheGivenSql() {
		// config.xml points at MariaDB, which cannot run the three-part names of the given SQL
		for (String key : new String[] { "2006090610294850000", "2006123123595900000" }) {
			// Both keys fail at the database step, so the reply is the error text carrying the SQL
			// error.
			String reply = (String) eval(new TIMSSocketRecv(), "f(k, p)", "k", key, "p", 17001);
			assertTrue(reply.startsWith("获取拆包服务器IP有误:") && reply.contains("SQL syntax"), reply);
		}
	}

	@Test
	public void timsSocketRecvMainQueriesTheServerOnPort23() throws Exception {
		File dir = new File(".");
		// The server runs as a separate process on port 23 and replies from tims-reply.txt.
		// Waiting for its "listening on 23" line makes sure it accepts connections before
		// TIMSSocketRecv's main connects.
		Process server = TestSupport.start(dir, stand.UnpackServer.class, "23", "tims-reply.txt");
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(server.getInputStream(), "GBK"));
			assertEquals("listening on 23", in.readLine());
			String out = TestSupport.run(dir, 30, TIMSSocketRecv.class);
			assertTrue(out.contains("getSocketMsg:2006090610294850000 HF-SHLR 告警详细信息：7号信令链路中断"), out);
			assertTrue(out.contains("sendmsg:E ON=HF-SHLR;DT=20060906;MS=2006090610294850000;ND=20060907;PD=20060905;"), out);
			// The server prints each query it receives, and it must match the message main reports
			// sending.
			assertEquals("query: E ON=HF-SHLR;DT=20060906;MS=2006090610294850000;ND=20060907;PD=20060905;", in.readLine());
		} finally {
			// destroy ends the server even when an assertion fails, which frees port 23 for later
			// runs.
			server.destroy();
		}
	}

	@Test
	public void nextAndPreviousDayAroundMonthAndYearEnds() {
		// The cases cross a year end, the end of February in a common year and in a leap year, and
		// the ends of 30-day and 31-day months.
		String[][] days = { // day, next, previous
				{ "20061231", "20070101", "20061230" }, { "20070101", "20070102", "20061231" },
				{ "20070228", "20070301", "20070227" }, { "20070301", "20070302", "20070228" },
				{ "20080228", "20080229", "20080227" }, { "20080301", "20080302", "20080229" },
				{ "20060430", "20060501", "20060429" }, { "20060501", "20060502", "20060430" },
				{ "20060131", "20060201", "20060130" }, { "20061201", "20061202", "20061130" } };
		for (String[] d : days) {
			// myDate takes year, month and day as ints, and its toString gives the same yyyyMMdd
			// text it was built from.
			TIMSSocketRecv.myDate date = new TIMSSocketRecv.myDate(Integer.parseInt(d[0].substring(0, 4)),
					Integer.parseInt(d[0].substring(4, 6)), Integer.parseInt(d[0].substring(6, 8)));
			assertEquals(d[0], date.toString());
			assertEquals(d[1], date.getNextmyDate().toString(), d[0]);
			assertEquals(d[2], date.getPremyDate().toString(), d[0]);
		}
	}
}
