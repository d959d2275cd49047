/*
 * Checks the database adapter's function classes by evaluating a one-call expression f(...)
 * through TestSupport.eval, which takes the function, the expression and optional name/value pairs
 * bound as variables. Where a class has a main, runMain captures what it prints. RANGE binds the
 * value, the bounds and the default shared by the two range tests.
 */
package com.talrivex.adapter.database.function;

import static com.talrivex.TestSupport.eval;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrivex.TestSupport;

import org.junit.jupiter.api.Test;

/** The older copies of the functions, each registered in a JEP parser as the Agent does. */
public class FunctionsTest {
	// the host hands numbers over as Long, the default of GetValidInt as Integer
	static final Object[] RANGE = { "v", Long.valueOf(5), "lo", Long.valueOf(1), "hi", Long.valueOf(10), "d", Integer.valueOf(7) };

	@Test
	public void getValidInt() {
		// v=5 lies within lo=1..hi=10, so the default d=7 comes back; with both bounds at 10, 5 is
		// outside and -1 is returned.
		assertEquals(7, eval(new GetValidInt(), "f(v, d, lo, hi)", RANGE));
		assertEquals(-1, eval(new GetValidInt(), "f(v, d, hi, hi)", RANGE));
	}

	@Test
	public void getValidString() {
		// Same bounds check for strings: 5 is outside 1..1, and the result is the empty string
		// instead of -1.
		assertEquals("minor", eval(new GetValidString(), "f(v, \"minor\", lo, hi)", RANGE));
		assertEquals("", eval(new GetValidString(), "f(v, \"minor\", lo, lo)", RANGE));
	}

	@Test
	public void indexOf() {
		// The third argument counts fields from 1, so field 2 of "a,b,c" split on "," is "b";
		// there is no field 4, which gives the empty string.
		assertEquals("b", eval(new IndexOf(), "f(\"a,b,c\", \",\", \"2\")"));
		assertEquals("", eval(new IndexOf(), "f(\"a,b,c\", \",\", \"4\")"));
	}

	@Test
	public void judgeString() {
		// " NULL" with its leading blank still counts as a null word and gives the empty string;
		// any other text gives the second argument.
		assertEquals("", eval(new JudgeString(), "f(\" NULL\", \"valid\", \"null\", \"NULL\")"));
		assertEquals("valid", eval(new JudgeString(), "f(\"LOS\", \"valid\", \"null\", \"NULL\")"));
	}

	@Test
	public void parseDDNReport() throws Exception {
		// For a call trap, EXTA holds the call id, EXTB holds the call name with its trailing dots
		// cut, and MSNET is -1. For a node trap, MSNET comes first and holds the node type, while
		// EXTA and EXTB stay empty.
		assertEquals("@#EXTAA24640@#EXTAZ@#EXTBAwaifr061141:pabx@#EXTBZ@#MSNETA-1@#MSNETZ", eval(new ParseDDNReport(),
				"f(\"nncCallId: 24640 nncCallName: waifr061141:pabx....  nncCallType: atmVCCPath\")"));
		assertEquals("@#MSNETA78@#MSNETZ@#EXTAA@#EXTAZ@#EXTBA@#EXTBZ",
				eval(new ParseDDNReport(), "f(\"nncNodeIPAddr: 203.0.113.3 nncNodeType: 78 nncNodeFullName: DIANXIN-SZ\")"));
		// a call trap without its call type
		assertEquals("@#EXTAA24640@#EXTAZ@#EXTBA@#EXTBZ@#MSNETA-1@#MSNETZ",
				eval(new ParseDDNReport(), "f(\"nncCallId: 24640 nncCallName: waifr061141:pabx\")"));
		String dflt = "@#MSNETA-1@#MSNETZ@#EXTAA@#EXTAZ@#EXTBA@#EXTBZ";
		// main parses input that yields nothing, prints a notice, then prints the default twice;
		// in the default every field is empty except MSNET, which is -1.
		assertEquals("parseDDNReportFun ret is null,return default\n" + dflt + "\n" + dflt + "\n",
				TestSupport.runMain(ParseDDNReport.class));
	}

	@Test
	public void probCauseString() {
		// Returns the first argument that is neither empty nor a null word, here the fifth; when
		// all five are empty or null words, the result is empty.
		assertEquals("AIS", eval(new ProbCauseString(), "f(\"null\", \"\", \"\", \"NULL\", \"AIS\")"));
		assertEquals("", eval(new ProbCauseString(), "f(\"\", \"NULL\", \"null\", \"\", \"\")"));
	}

	@Test
	public void timeSlotFun() throws Exception {
		// A TU12 timeslot keeps its number. A bracketed suffix such as [2M45] replaces the number
		// with the one after 2M, here 45, for TU12 and TU3 alike.
		assertEquals("AU4/TU12=1/5", eval(new TimeSlotFun(), "f(\"AU4#1:TU12#5\")"));
		assertEquals("AU4/TU12=1/45", eval(new TimeSlotFun(), "f(\"AU4#1:TU12#3.1.3[2M45]\")"));
		assertEquals("AU4/TU3=2/45", eval(new TimeSlotFun(), "f(\"AU4#2:TU3#3.1.3[2M45]\")"));
		// main prints several sample conversions; only its first two lines and its last line are
		// checked.
		String out = TestSupport.runMain(TimeSlotFun.class);
		assertTrue(out.startsWith("timeslotfun timeslot is DXC(示例机房1楼)-2M-2M745(12-5-15-1):VC12\n"
				+ "DXC(示例机房1楼)-2M-2M745(12-5-15-1):VC12\n"), out);
		assertTrue(out.endsWith("原始 AU4#1:TUG3#3:VC3(45M)截取:AU4/TUG3=1/3\n"), out);
	}
}
