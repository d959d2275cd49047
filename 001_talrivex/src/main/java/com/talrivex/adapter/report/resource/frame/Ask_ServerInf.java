/*
 * Builds the common request header of head, body length, command word and id, concatenated in that
 * order by getByte. Other request classes create one, set its type, body length and id through the
 * setters, and append their own payload after its bytes.
 */
package com.talrivex.adapter.report.resource.frame;

//创建命令盒类
public class Ask_ServerInf extends AbsSendFrame
{
   long id;

   public Ask_ServerInf(){
   }
   
   public Ask_ServerInf(short head,short bodylen,short type,long id){
	   this.head=head;
	   this.bodylen=bodylen;
	   this.type=type;
	   this.id=id;
   }
   
   /**
    * Presets command word 0x01 and body length 16, and keeps the inherited head.
    */
   public Ask_ServerInf(long id){
      bodylen=16;//信息盒长度
      type=0x01;
      this.id=id;
   }

   public void setType(short type){
      this.type=type;
   }

   public void setId(long id){
      this.id=id;
   }
   
   public void setBodylen(short len){
      this.bodylen=len;
   }
 
   //依次拼接帧头、长度、命令字和id
   public byte[] getByte(){
      byte[] b1=this.getByte(head);
      byte[] b2=this.getByte(bodylen);
      byte[] b3=this.getByte(type);
      byte[] b4=this.getByte(id);
      byte[] b5=new byte[b1.length+b2.length+b3.length+b4.length];
      b5=this.evaluateByte(b5,b1,0);
      b5=this.evaluateByte(b5,b2,b1.length);
      b5=this.evaluateByte(b5,b3,b1.length+b2.length);
      b5=this.evaluateByte(b5,b4,b1.length+b2.length+b3.length);
      return b5;
   }
   public short getFrameLength() {
      // Returns 10 whatever the field values are.
      return 10;
   }

}
