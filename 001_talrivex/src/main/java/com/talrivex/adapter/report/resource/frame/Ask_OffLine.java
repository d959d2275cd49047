/*
 * Builds a header-only offline request with command word 0x0c and body length 6. Its bytes are the
 * head, the length and the command word, each converted by the inherited getByte.
 */
package com.talrivex.adapter.report.resource.frame;

//创建命令盒类
public class Ask_OffLine extends AbsSendFrame
{

   public Ask_OffLine(){
      type=0x0c;
      bodylen=6;
   }
 
   //依次拼接帧头、长度和命令字
   public byte[] getByte(){
	   byte[] b1=this.getByte(this.head);
	   byte[] b2=this.getByte(this.bodylen);
	   byte[] b3=this.getByte(this.type);
	   byte[] b=new byte[b1.length+b2.length+b3.length];
	   b=this.evaluateByte(b,b1,0);
	   b=this.evaluateByte(b,b2,b1.length);
	   b=this.evaluateByte(b,b3,b1.length+b2.length);
	   return b;
   }
}
