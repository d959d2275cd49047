package com.talrivex.adapter.report.resource.frame;

/**
 * Base for request frames: header, length and command word, each written big-endian as
 * AbsReceiveFrame reads them.
 */
public abstract class AbsSendFrame {
	/**
	 * Written first, then bodylen and type, each as two bytes, high byte first.
	 */
	short head=(short) 0x1003;//帧头
	short bodylen;//长度
	short type;//命令字

	public abstract byte[] getByte();

	public short getFrameLength() {
		return (short) getByte().length;
	}

	//2字节
	byte[] getByte(short s) {
		// High byte first: 0x1234 gives {0x12, 0x34}.
		return new byte[] {(byte) (s>>8),(byte) s};
	}

	//4字节
	byte[] getByte(long l) {
		// Only the low four bytes of l are written, high first. Any higher bits are dropped.
		return new byte[] {(byte) (l>>24),(byte) (l>>16),(byte) (l>>8),(byte) l};
	}

	//把src拷贝到dest的offset处
	byte[] evaluateByte(byte[] dest,byte[] src,int offset) {
		System.arraycopy(src,0,dest,offset,src.length);
		return dest;
	}
}
