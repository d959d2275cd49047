/*
 * Decodes the fixed six-byte header of a received frame, which is a big-endian head, body length
 * and command word, and rejects any frame whose head is not 0x1003. It also provides big-endian
 * readers that subclasses use to decode their body fields at offsets counted from getBaseLen().
 * Each subclass constructor runs this constructor first, then checks type against its own command
 * word. getFailReason turns a result code into the text used in their exception messages.
 */
package com.talrivex.adapter.report.resource.frame;

public class AbsReceiveFrame {
	short head=(short) 0x1003;//帧头
	short bodylen;//长度
	short type;//命令字
	
	/**
	 * Reads head at offset 0, bodylen at 2 and type at 4. Any read error or a wrong head is
	 * thrown, so an instance exists only for a frame with a valid header.
	 */
	public AbsReceiveFrame(byte[] bytes) throws Exception{
		try{
			head=getShort(bytes,0);
			if (head!=(short) 0x1003)
				throw new Exception ("桢头错误");
			bodylen=getShort(bytes,2);
			type=getShort(bytes,4);
		}catch(Exception e){
			throw e;
		}
	}
	/**
	 * Codes 1 to 6 have fixed texts; any other value, including 0, falls through to the
	 * undefined-error text.
	 */
	public String getFailReason(short result){		
		switch (result){
		case 1:
			return "命令执行成功";
		case 2:
			return "连接交换机超时";
		case 3:
			return "交换机端口忙";
		case 4:
			return "打开交换机端口错误";
		case 5:
			return "端局信息不存在";
		case 6:
			return "端口操作被中断";	
		}
		return "未定义错误";
	}
	
	/**
	 * Subclasses add this to each field offset, so body fields start at byte 6.
	 */
	public int getBaseLen(){
		return 6;//帧头、长度、命令字各占两个位置
	}
	//从fromIndex开始取四个字节组合成长整型
	public long getLong(byte[]bytes, int fromIndex)
	throws Exception{
		if (fromIndex>=bytes.length)
			throw new Exception("fromIndex>bytes.length:"+fromIndex+","+bytes.length);
		else if(fromIndex<0)
			throw new Exception("fromIndex<0:"+fromIndex);
		else if(bytes==null||bytes.length==0)
			throw new Exception("bytes.lenth==0 or bytes==null");
		
		// Each byte is masked with 0xFF so a negative byte does not sign-extend; for example, 00
		// 00 01 02 gives 258.
		long l= bytes[fromIndex]&0xFF;
	//将所有的值（每个字节）进行组合
		for (int i=fromIndex+1;i<fromIndex+4;i++){
			l=(l<<8)|(bytes[i]&0xFF);
		}
		return l;
	}
	
	/**
	 * 通过给出的byte数组及开始的字节数从byte中选去4个字节转为整型数字
	 * @param bytes
	 * @param fromIndex
	 * @return
	 * @throws Exception
	 */
	public int getInt(byte[]bytes, int fromIndex)
	throws Exception{
		if (fromIndex>=bytes.length)
			throw new Exception("fromIndex>bytes.length:"+fromIndex+","+bytes.length);
		else if(fromIndex<0)
			throw new Exception("fromIndex<0:"+fromIndex);
		else if(bytes==null||bytes.length==0)
			throw new Exception("bytes.lenth==0 or bytes==null");
		// Combines bytes the same way as getLong, but into an int, so a first byte of 0x80 or more
		// gives a negative result; for example, FF FF FF FF gives -1.
		int inum=bytes[fromIndex]&0xFF;
		for (int i=fromIndex+1;i<fromIndex+4;i++){
			inum=(inum<<8)|(bytes[i]&0xFF);
		}
		return inum;
	}
	//	取len位转为字符串，取固定位数转换为字符串
	public String getString(byte[]bytes, int offset, int len)
	throws Exception{
		if (bytes==null||bytes.length==0)
			throw new Exception("bytes.lenth==0 or bytes==null");
		else if (offset<0||offset>=bytes.length)
			throw new Exception("offSet error:"+offset);
		else if (offset+len>bytes.length)
			throw new Exception("offset+len>bytes.length:"+offset+","+len+","+bytes.length);
		// Decodes with the platform default charset, so any multi-byte text depends on the JVM
		// encoding.
		String s=new String(bytes,offset,len);
		return s;
	}
	
/**
 * 将字节数组从指定索引开始获取两个字节，并组合为短整型数字
 * @param bytes
 * @param fromIndex
 * @return
 * @throws Exception
 */
	public short getShort(byte[]bytes, int fromIndex)
	throws Exception{
		if (bytes==null||bytes.length==0)
			throw new Exception("bytes.lenth==0 or bytes==null");
		if (fromIndex>=bytes.length)
			throw new Exception("fromIndex>bytes.length:"+fromIndex+","+bytes.length);
		else if(fromIndex<0)
			throw new Exception("fromIndex<0:"+fromIndex);
		// For example, bytes 0x10 and 0x03 give (0x10<<8)|0x03 = 0x1003, which is the expected
		// head.
		short s=(short) (bytes[fromIndex]&0xFF);
		for (int i=fromIndex+1;i<fromIndex+2;i++){
			s=(short) ((s<<8)|(bytes[i]&0xFF));			
		}
		return s;
	}
	
	/**
	 * 从字节数组中取出固定长度的字符
	 * @param bytes
	 * @param fromIndex
	 * @param len
	 * @return
	 * @throws Exception
	 */
	public char[] getChar(byte[]bytes, int fromIndex, int len)
	throws Exception{
		if (bytes==null||bytes.length==0)
			throw new Exception("bytes.lenth==0 or bytes==null");
		if (fromIndex>=bytes.length)
			throw new Exception("fromIndex>bytes.length:"+fromIndex+","+bytes.length);
		else if(fromIndex<0)
			throw new Exception("fromIndex<0:"+fromIndex);
		else if(fromIndex+len>bytes.length)
			throw new Exception("fromIndex+len>bytes.length:"+fromIndex+","+len+","+bytes.length);
		char[] c=new char[len];
		for (int i=fromIndex;i<(fromIndex+len);i++){
			// Each byte is cast straight to char with sign extension, so only values 0 to 127 map
			// to their ASCII characters.
			c[i-fromIndex]=(char) bytes[i];
		}
		return c;
	}
}
