/*
 * Decodes the reply to a switch connect request, which must have command word 0x8. It reads a
 * four-byte id at offset 6 and a result short at offset 10. A nonzero result throws with the id
 * and the reason text.
 */
package com.talrivex.adapter.report.resource.frame;

public class Answer_Connect extends AbsReceiveFrame
{
	   long id;
	   //为0表示成功
	   short result;
	   public Answer_Connect(byte[]bytes)
	   throws Exception{
	      super(bytes);
	      if (type!=0x8)
	         throw new Exception("建立交换机连接返回命令桢类型错误");
	      try{
	         id=getLong(bytes,getBaseLen());
	         result=getShort(bytes,getBaseLen()+4);
	         if (result!=0){
	            throw new Exception("第"+id+"次建立交换机连接错误："+getFailReason(result));
	         }
	      }catch(Exception e){
	         throw e;
	      }
	   }
	   
	   public int getState(){
	      return result;
	   }
	   
	   public String getMessage(){
	      return getFailReason(result);
	   }
}
