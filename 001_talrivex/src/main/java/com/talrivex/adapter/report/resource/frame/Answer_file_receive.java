/*
 * Decodes a command result frame, which must have command word 0x9. It reads no at offset 6, a
 * four-byte id at 8 and RetCode at 12, then text from offset 14. A nonzero RetCode throws.
 */
package com.talrivex.adapter.report.resource.frame;

public class Answer_file_receive extends AbsReceiveFrame{
	short no;
	long id;
	short RetCode;
	String message;
	
	public Answer_file_receive(byte[]bytes)
	throws Exception{
		super(bytes);
		if (type!=0x9)//命令种类应该是0x9
			throw new Exception("命令结果桢类型错误");
		try{
			no=getShort(bytes,getBaseLen());
			id=getLong(bytes,getBaseLen()+2);
			RetCode=getShort(bytes,getBaseLen()+6);
			// The text length is bodylen minus 14, so bodylen counts from the frame start; for
			// example, bodylen 20 leaves 6 bytes of text.
			message=getString(bytes,getBaseLen()+8,bodylen-getBaseLen()-8);//余下部分为结果信息
			if (RetCode!=0)
				throw new Exception("no="+no+",id="+id+"的命令结果错误:"+this.getFailReason(RetCode));
		}catch(Exception e){
			throw e;
		}
	}
	
	public int getState(){
		return RetCode;
	}
	public String getMessage(){
		if (RetCode==0) return message;
		return this.getFailReason(RetCode);
	}
}
