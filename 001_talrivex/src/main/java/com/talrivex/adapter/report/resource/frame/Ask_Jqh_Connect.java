/*
 * Builds an office query request (0x03) or a connect request (0x04); any type other than QueryType
 * selects connect. The output is the Ask_ServerInf header bytes followed by the MONITOR chars.
 */
package com.talrivex.adapter.report.resource.frame;

//端局查询或连接的请求帧
public class Ask_Jqh_Connect extends AbsSendFrame
{
   Ask_ServerInf serinf;
   char[] MONITOR=new char[10];
   int type;
   public static int QueryType=0;
   public static int ConnectType=1;
   public Ask_Jqh_Connect(long id,char[] monitor,int type)
   {
      serinf=new Ask_ServerInf();
      if (type==Ask_Jqh_Connect.QueryType){
         serinf.setType((short) 0x03);
      }else
         serinf.setType((short) 0x04);
      serinf.setBodylen((short) 20);
      serinf.setId(id);
      this.MONITOR=monitor;
   }
   
   public short getFrameLength() {
      // Adds 10 for the MONITOR chars to the header length.
      return (short) (serinf.getFrameLength()+10);
   }
   
   public byte[] getByte()
   {
      byte[] b1=serinf.getByte();
      byte[] b2=new byte[b1.length+MONITOR.length];
      b2=evaluateByte(b2,b1,0);
      for (int i=0;i<MONITOR.length;i++){
         // Each char is narrowed to its low 8 bits.
         b2[b1.length+i]=(byte) MONITOR[i];
      }
      return b2;
   }
}
