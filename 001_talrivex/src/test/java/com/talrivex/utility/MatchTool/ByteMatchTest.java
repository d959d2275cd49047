/*
 * Checks that ByteMatch keeps no more than the given length of each chunk after the start key.
 */
package com.talrivex.utility.MatchTool;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The bytes that ByteMatch keeps after its start key. */
public class ByteMatchTest {
	@Test
	public void aChunkWithoutTheEndKeyIsKeptUpToItsLength() throws Exception {
		ByteMatch match = new ByteMatch("<".getBytes(), ">".getBytes(), 4, false);
		match.addByte("<ab".getBytes(), 3, 0);
		// Only the first two bytes, cd, count, so XY is dropped even though no end key was seen.
		match.addByte("cdXY".getBytes(), 2, 0);
		assertEquals("abcd", new String(match.container.getByte()));
	}
}
