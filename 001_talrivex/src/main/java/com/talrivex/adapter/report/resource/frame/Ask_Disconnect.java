/*
 * Builds the disconnect request by delegating to an Ask_ServerInf set to command word 0x6, body
 * length 10 and id 0.
 */
package com.talrivex.adapter.report.resource.frame;

//断开连接的请求帧
public class Ask_Disconnect extends AbsSendFrame
{
   Ask_ServerInf serinf=new Ask_ServerInf();
   public Ask_Disconnect(){
      serinf.setType((short) 0x6);
      serinf.setBodylen((short) 10);
      serinf.setId(0);
   }
   public byte[] getByte(){
      return serinf.getByte();
   }
   public short getFrameLength() {
      return serinf.getFrameLength();
   }

}
