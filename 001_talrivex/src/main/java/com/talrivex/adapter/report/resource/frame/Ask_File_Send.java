/*
 * Builds a command content request: an Ask_ServerInf header with command word 0x5 and the given
 * id, followed by the content bytes. Body length is the content byte count plus 10.
 */
package com.talrivex.adapter.report.resource.frame;

//发送命令内容的请求帧
public class Ask_File_Send extends AbsSendFrame
{
   Ask_ServerInf serinf;
   String message;
   public Ask_File_Send(long id,String content)
   {
         message=content;
         serinf=new Ask_ServerInf();
         serinf.setType((short) 0x5);
         serinf.setId(id);
         short len=(short) (message.getBytes().length+10);//内容长度加10
         serinf.setBodylen(len);
   }
   
   public byte[] getByte()
   {
      byte[] b1=serinf.getByte();
      byte[] b2=message.getBytes();
      byte[] b3=new byte[b1.length+b2.length];
      b3=evaluateByte(b3,b1,0);
      b3=evaluateByte(b3,b2,b1.length);
      return b3;
   }
}
