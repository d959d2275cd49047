/*
 * Checks the bytes the request frame classes write and the fields the answer frame classes read.
 * bytes builds a byte array from int literals, so values above 127 can be written plainly. The
 * last test reads the exception messages for frames with a wrong head, a wrong type or a failing
 * return code.
 */
package com.talrivex.adapter.report.resource.frame;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/** The byte layout of the request frames and the decoding of the answer frames. */
public class FrameTest {
	static byte[] bytes(int... values) {
		// Each int is cast to byte, so 0xFF becomes -1 and 0x80 becomes -128.
		byte[] b = new byte[values.length];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) values[i];
		return b;
	}

	@Test
	public void requestsAreWrittenBigEndianWithTheirId() {
		// 258 is 0x0102, so the last two bytes are 1 and 2, with the high byte first.
		assertArrayEquals(bytes(0x10, 0x03, 0, 16, 0, 1, 0, 0, 1, 2), new Ask_ServerInf(258).getByte());
		assertArrayEquals(bytes(0x10, 0x03, 0, 20, 0, 3, 0, 0, 0, 7, '2', '3', '3', '0', 0, 0, 0, 0, 0, 0),
				new Ask_Jqh_Connect(7, new char[] { '2', '3', '3', '0', 0, 0, 0, 0, 0, 0 }, Ask_Jqh_Connect.QueryType).getByte());
		assertArrayEquals(bytes(0x10, 0x03, 0, 13, 0, 5, 0, 0, 0, 9, 'L', 'S', 'T'), new Ask_File_Send(9, "LST").getByte());
		assertArrayEquals(bytes(0x10, 0x03, 0, 6, 0, 0x0C), new Ask_OffLine().getByte());
	}

	@Test
	public void answersAreReadBigEndianUnsigned() throws Exception {
		Answer_Jqh jqh = new Answer_Jqh(bytes(0x10, 0x03, 0, 26, 0, 7, 0, 1, 0x09, 0x1A, 0, 0,
				'P', '2', '3', '3', '0', 0, 0, 0, 0, 0, 0, 0, 0, 0));
		// 0x09 and 0x1A read high byte first give 9*256+26 = 2330.
		assertEquals(2330, jqh.mach);
		assertEquals("P2330", new String(jqh.getQQH()).trim());
		Answer_Connect connect = new Answer_Connect(bytes(0x10, 0x03, 0, 12, 0, 8, 0x80, 0, 0x01, 0xFF, 0, 0));
		// Bytes 6 to 9 (0x80,0x00,0x01,0xFF) read as unsigned give 0x800001FF, a positive long;
		// reading them as a signed int would give a negative number.
		assertEquals(0x800001FFL, connect.id);
		// the result text runs to the very end of the frame
		Answer_file_receive file = new Answer_file_receive(bytes(0x10, 0x03, 0, 16, 0, 9, 0, 1, 0, 0, 0, 3, 0, 0, 'O', 'K'));
		assertEquals("OK", file.getMessage());
		// Bytes 8 to 11 (0,0,0,3) give the id 3.
		assertEquals(3, file.id);
		// A type of 0xFF,0xFF is accepted for Answer_Command without an exception.
		new Ask_Answer(bytes(0x10, 0x03, 0, 6, 0xFF, 0xFF), Ask_Answer.Answer_Command);
	}

	@Test
	public void wrongHeadTypeOrReturnCodeIsRefused() {
		// Head bytes in the wrong order (0x03,0x10) are refused with the head error.
		assertEquals("桢头错误", assertThrows(Exception.class,
				() -> new Ask_Answer(bytes(0x03, 0x10, 0, 6, 0, 2), Ask_Answer.Answer_Connect)).getMessage());
		assertEquals("脱机应答桢类型错误", assertThrows(Exception.class,
				() -> new Ask_Answer(bytes(0x10, 0x03, 0, 6, 0, 2), Ask_Answer.Answer_OffLine)).getMessage());
		// The 5 in bytes 6 to 9 appears in the message, and the code 3 in the last two bytes gives
		// the port-busy text.
		assertEquals("第5次建立交换机连接错误：交换机端口忙", assertThrows(Exception.class,
				() -> new Answer_Connect(bytes(0x10, 0x03, 0, 12, 0, 8, 0, 0, 0, 5, 0, 3))).getMessage());
	}
}
