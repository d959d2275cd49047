/*
 * Resolves an alarm key into detail text fetched from a remote unpacking server, as a two-argument
 * JEP function. run pops the key and port and calls RecvMsg, which first makes sure the shared
 * static JDBC connection exists (constructConn builds it from config.xml). It then looks up the
 * server host and device id for the key with getHostAndOffinum. Finally getMsgFromSocket sends a
 * date-bounded query and collects the whole reply. Failures come back as message strings rather
 * than exceptions, and a SQL failure during lookup clears the connection so the next call rebuilds
 * it.
 */
package com.talrivex.adapter.function;

import com.talrivex.utility.xml.XMLProperties;

import java.io.IOException;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Stack;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TIMSSocketRecv extends PostfixMathCommand{
  
  /**
   * Minimal calendar date used to build the yyyyMMdd fields of the socket query; leap years are
   * taken as years divisible by 4.
   */
  static class myDate
  {
    int year; 
    int month;
    int date; 
   	myDate(int year,int month,int date){
   		this.year   = year;
   		this.month  = month; 
   		this.date   = date; 
   	}
   	/**
   	 * Moves to the next day and rolls over past the month's end: 2006-02-28 gives day 29, which
   	 * rolls to 2006-03-01 since 2006 % 4 != 0, and 2006-12-31 gives day 32, which becomes
   	 * 2007-01-01.
   	 */
   	public myDate getNextmyDate(){
   		int ny = this.year;
   		int nm = this.month;
   		int nd = this.date+1;
   		
   		if(nd==29){
   			if(this.month==2&&this.year%4!=0){
   				nd=1;
   				nm++;
   			}
   		}else if(nd==30){
   			if(this.month==2){
   				nd=1;
   				nm++;
   			}
   		}else if(nd==31){
   			if(this.month==4||this.month==6||this.month==9||this.month==11){
   				nd=1;
   				nm++;
   			}
   		}else if(nd>31){
   			nd=1;
   			nm++;
   		}		
   		if(nm>12){
   			nm=1;
   			ny++;
   		}
   		return new myDate(ny,nm,nd); 
   	}
   	/**
   	 * When the day drops below 1, the last day of the preceding month is picked from the current
   	 * month, so 2006-03-01 becomes 20060228 and 2006-01-01 becomes 20051231 once the month wraps
   	 * from 0 to 12.
   	 */
   	public myDate getPremyDate(){
   		int py = this.year;
   		int pm = this.month;
   		int pd = this.date-1;
   		
   		if(pd<1){
   			if(this.month==1||this.month==2||this.month==4||this.month==6||this.month==8||this.month==9||this.month==11){
   				pd=31;
   				pm--;
   			}else if(this.month==5||this.month==7||this.month==10||this.month==12){
   				pd=30;
   				pm--;
   			}else if(this.month==3){
   				if(this.year%4==0){
   					pd=29;
   					pm--;
   				}else{
   					pd=28;
   					pm--;
   				}
   			}else{
   				pd=28;
   				pm--;
   			}
   			if(pm<1){
   				pm=12;
   				py--;
   			}
   		}		
   		return new myDate(py,pm,pd); 
   	}
   	/**
   	 * Month and day are zero-padded to two digits but the year is not, so 2006-09-06 prints as
   	 * 20060906.
   	 */
   	public String toString(){//yyyyMMdd
   		String s="";
   		s+=this.year+"";
   		if(this.month<10) s+="0";
   		s+=this.month;
   		if(this.date<10) s+="0";
   		s+=this.date;
   		return s;
   	}   		
  } 
  private static Logger logger = LoggerFactory.getLogger(TIMSSocketRecv.class.getName());
  /**
   * Shared by every instance and call; RecvMsg creates it lazily and sets it back to null after a
   * SQL failure.
   */
  private static Connection conn = null;
  public TIMSSocketRecv()
  {
    super();
    this.numberOfParameters = 2;
  }
 
  public void run(Stack stack) throws ParseException {
    checkStack(stack); // check the stack
  //取出参数
    int port = ((Integer)stack.pop()).intValue();//得到当前参数，端口号
    String keystring = (String)stack.pop();//得到当前参数，key值
   //参数处理END
    stack.push(RecvMsg(keystring,port));
  }
 
  /**
   * Reads driver, URL, user and password from config.xml as GB2312 and opens a new connection into
   * the shared field; a missing password becomes an empty string.
   */
  private void constructConn() 
                throws IOException,ClassNotFoundException,SQLException{
    XMLProperties xmlp = new XMLProperties("config.xml","GB2312");
    String driver = xmlp.getProperty("/Agent/Adapter/dataSource/parameter/driver");
    String url = xmlp.getProperty("/Agent/Adapter/dataSource/parameter/url");
    String user = xmlp.getProperty("/Agent/Adapter/dataSource/parameter/user");
    String password = xmlp.getProperty("/Agent/Adapter/dataSource/parameter/password");
    if(password==null)password="";
    logger.info("database driver :"+driver);
    logger.info("database url :"+url);
    logger.info("database login user:"+user);
    logger.info("database login password :******");
    // Any previous connection is closed before it is replaced; close errors are ignored.
    if(conn!=null){
      try{conn.close();}catch(Exception ex){}
    }
    Class.forName(driver);
    conn = DriverManager.getConnection(url,user,password); 
    logger.info("database connect success");    
  }
  
   
  /**
   * Appends to the caller's buffers the server name and device id from the first row joining the
   * alarm list to the port-location table; no row raises a plain Exception, not an SQLException,
   * so RecvMsg keeps the connection in that case.
   */
  private void getHostAndOffinum(String keystring,StringBuffer host,
                                StringBuffer offinum)
                                throws Exception                    
  {
    PreparedStatement st = null;
    ResultSet rs = null;
    try{
      String sql = "select b.svrname,a.offinum "+
                  "from alarmdb.dbo.tims_almlist a,staticdb.dbo.tims_portalocateip b "+
                  "where a.keystring = ? and a.offinum = b.offinum";
      logger.info("selecSocketHostSql:"+sql+" keystring="+keystring);
      st = conn.prepareStatement(sql);
      st.setString(1,keystring);
      rs = st.executeQuery();
      
      if(!rs.next()){
      	String msg = "在厂家数据库中找不到拆包服务器IP";
      	logger.error(msg+" keystring="+keystring);
      	throw new Exception(msg);
      }
      host.append(rs.getString(1));
      offinum.append(rs.getString(2));
    }catch(Exception ex1){
      String msg = "获取拆包服务器IP有误："+ex1.getMessage();
      logger.error(msg,ex1);
      // Rethrowing keeps the original exception type, which RecvMsg tests to decide whether to
      // drop the connection.
      throw ex1;
    }finally{
      if(st!=null) try{st.close();}catch(Exception ex){}
      if(rs!=null) try{rs.close();}catch(Exception ex){}
    }    
  }
  
  private void getMsgFromSocket(String host,int port,
                                String offinum,String keystring,
                                StringBuffer msgBuf)
                                throws Exception                            
  { 
    Socket socket = null;    
    try{
      socket = new Socket(host,port);
      // Each blocking read waits at most 12 seconds; a timeout throws, so a server that never
      // closes the stream makes the call fail.
      socket.setSoTimeout(12000);
      /*
      发送的查询指令格式：E ON=设备标识;DT=查询日期;MS=告警id;ND=下一天;PD=前一天;
      日期取自告警id的前8位
      */
      String sendmsg = "E ON="+offinum+";";
      // The key must start with yyyyMMdd: for key 2006090610294850000 this gives DT=20060906,
      // ND=20060907 and PD=20060905; a shorter or non-numeric key throws here and is reported as a
      // socket error.
      int year = Integer.parseInt(keystring.substring(0,4));
      int month= Integer.parseInt(keystring.substring(4,6));
      int date = Integer.parseInt(keystring.substring(6,8));      
      myDate cd = new myDate(year,month,date);
      sendmsg = sendmsg+"DT="+cd.toString()+";MS="+keystring+";ND="+cd.getNextmyDate().toString()+";PD="+cd.getPremyDate().toString()+";";
    	logger.info("sendmsg:"+sendmsg);
      socket.getOutputStream().write(sendmsg.getBytes());
      socket.getOutputStream().flush();      
      byte[] buf = new byte[1024];
      while(true){
        int len = socket.getInputStream().read(buf);
        // A negative count means the server closed the stream, the only normal exit from the loop.
        if(len<0) break;
        String msg_temp = new String(buf,0,len);
        msgBuf.append(msg_temp);
      } 
    }catch(Exception ex2){
      String msg = "从Socket获取告警详细信息有误："+ex2.getMessage();
      logger.error(msg,ex2);
      throw ex2;      
    }finally{
      if(socket!=null) try{socket.close();}catch(Exception ex){}
    }                                
  }
  
  /**
   * Returns the server's reply on success or a message naming the failed stage; callers can tell
   * them apart only by content.
   */
  private String RecvMsg(String keystring,int port)
  {    
    String msg = "";
    // The connection is built when absent; after a database error it is dropped so the next call rebuilds it.
    if(conn==null){
      try{
        logger.info("begin constructSQLConn");
        constructConn(); 
        logger.info("constructSQLConn success");
      }catch(SQLException ex){
        msg = "连接厂家数据库有误";
        logger.error(msg,ex);
        return msg;
      }catch(ClassNotFoundException ex){
        msg = "数据库驱动有误";
        logger.error(msg,ex);
        return msg;
      }catch(IOException ex){
        msg = "访问采集机配置文件有误";
        logger.error(msg,ex);
        return msg;
      }catch(Exception ex){
        msg = "构造与厂家数据库的连接有误";
        logger.error(msg,ex);
        return msg;  
      }
    }  
    logger.info("begin getHostAndOffinum");
    StringBuffer hostBuf = new StringBuffer();
    StringBuffer offinumBuf = new StringBuffer();
    try{
      getHostAndOffinum(keystring,hostBuf,offinumBuf);
      logger.info("host:"+hostBuf.toString());
      logger.info("offinum:"+offinumBuf.toString());
      logger.info("getHostAndOffinum success");
    }catch(Exception ex){
      if(ex instanceof SQLException && conn!=null){
        try{conn.close();}catch(Exception ex3){}
        conn = null;
      }
      msg = "获取拆包服务器IP有误:" + ex.getMessage();
      return msg;       
    }   
    logger.info("begin getMsgFromSocket");
    StringBuffer msgBuf = new StringBuffer();
    try{
      getMsgFromSocket(hostBuf.toString(),port,
                       offinumBuf.toString(),keystring,
                       msgBuf);
      logger.info("getSocketMsg:"+msgBuf.toString());
      logger.info("getMsgFromSocket success!");
    }catch(Exception ex2){
      msg = "从Socket获取告警详细信息有误："+ex2.getMessage();
      return msg;
    }   
    return msgBuf.toString();       
   }
/**
 * Manual check: queries a server on the local host at port 23 with a sample device and key, then
 * prints the command that key produces.
 */
public static void main(String args[])
{
	 
	  TIMSSocketRecv ts = new TIMSSocketRecv();
	  StringBuffer msgBuf = new StringBuffer();
	  try{
        ts.getMsgFromSocket("127.0.0.1",23,
                         "HF-SHLR","2006090610294850000",
                         msgBuf);
        logger.info("getSocketMsg:"+msgBuf.toString());
        logger.info("getMsgFromSocket success!");
      }catch(Exception ex2){
      String msg = ex2.getMessage();
      	System.out.println(msg);
      	ex2.printStackTrace();
      }
  	String offinum = "HF-SHLR";
  	String keystring = "2006090610294850000";
  	System.out.println("offinum:  "+offinum);
  	System.out.println("keystring:"+keystring);
  	String sendmsg = "E ON="+offinum+";";
    int year = Integer.parseInt(keystring.substring(0,4));
    int month= Integer.parseInt(keystring.substring(4,6));
    int date = Integer.parseInt(keystring.substring(6,8)); 
    myDate cd = new myDate(year,month,date);
    sendmsg= sendmsg+"DT="+cd.toString()+";MS="+keystring+";ND="+cd.getNextmyDate().toString()+";PD="+cd.getPremyDate().toString()+";";
    System.out.println("sendmsg:"+sendmsg);
  }
}
