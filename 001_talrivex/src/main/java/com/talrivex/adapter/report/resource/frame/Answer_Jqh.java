/*
 * Decodes the office query reply, which must have command word 0x7. It reads shorts at offsets 6,
 * 8 and 10, ten port chars at 12, then DestAcc at 22 and RetCode at 24. A nonzero RetCode throws.
 */
package com.talrivex.adapter.report.resource.frame;

//端局查询的返回帧
public class Answer_Jqh extends AbsReceiveFrame
{
   short id;
   short mach;//端局号
   short version;//固定字节
   char[] QQH=new char[10];//端口号
   short DestAcc;//局向号码
   short RetCode;//返回码
   
   public Answer_Jqh(byte[] bytes)
   throws Exception{
      super(bytes);//基本块信息
      if (type!=0x7)//命令字不是0x7表示类型错误
         throw new Exception("端局查询返回命令类型错误");
      id=getShort(bytes,getBaseLen());
      mach=getShort(bytes,getBaseLen()+2);//端局号码
      version=getShort(bytes,getBaseLen()+4);//局的固定内容
      QQH=getChar(bytes,getBaseLen()+6,QQH.length);//端口号
      DestAcc=getShort(bytes,getBaseLen()+6+QQH.length);//局向号码
      RetCode=getShort(bytes,getBaseLen()+8+QQH.length);//返回码
      if (RetCode!=0)
         throw new Exception("端局查询命令发生错误："+getFailReason(RetCode));      
   }
   public char[] getQQH(){
      return QQH;
   }
}
