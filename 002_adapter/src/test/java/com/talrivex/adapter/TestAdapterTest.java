/*
 * Runs TestAdapter's main and counts the "Send this NMAlarm:" markers in its output. Only the two
 * well-formed alarms may be sent; the alarm whose severity is not a number must not appear.
 */
package com.talrivex.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talrivex.TestSupport;

import org.junit.jupiter.api.Test;

public class TestAdapterTest {
	/** config.xml's Agent/Adapter holds two alarms and a third whose severity "major" is no number. */
	@Test
	public void mainSendsEachNMAlarmOfItsAdapterOnce() throws Exception {
		String out = TestSupport.runMain(TestAdapter.class);
		// split returns one more piece than there are markers, so subtracting one gives the number
		// of alarms sent.
		assertEquals(2, out.split("Send this NMAlarm:").length - 1, out);
		assertTrue(out.contains("<MOI>/Ne=NE-1/Board=1</MOI>") && out.contains("<specificProblems>光信号丢失</specificProblems>")
				&& out.contains("<MOI>/Ne=NE-2/Board=1</MOI>"), out);
		assertFalse(out.contains("/Ne=NE-2/Board=2"), out);
	}
}
