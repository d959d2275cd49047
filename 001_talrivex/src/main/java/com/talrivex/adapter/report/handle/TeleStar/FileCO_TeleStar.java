/*
 * Tails a local alarm trace file and pushes every byte it reads into a TeleStar_Channel, from
 * which a TeleStar_Handle thread takes reports and processes them. setConfigEle has to run first:
 * it creates the channel and the handle, and fills the channel with an office-to-type table and a
 * list of tally codes read from the configured database. startCollect then opens one of two files,
 * starts the handle thread, and runs the read loop on the calling thread. In normal mode it opens
 * the file for the current date string, positioned at its end. In append mode it opens the append
 * file. In normal mode the loop polls once a second and moves to a new file when the date string
 * changes; in append mode it reads the file once and then calls collectEnd.
 */
package com.talrivex.adapter.report.handle.TeleStar;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.handle.Collect;
import com.talrivex.adapter.report.handle.DynHandleListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Vector;

import org.jdom.Element;

/********************************************************
* 该采集适配器主要由一个线程对外部跟踪告警数据文件进行读取，即调用run()方法
* 该线程不停地将读到的数据放入channel中
* channel中的数据由handle线程解析并处理
********************************************************/
public class FileCO_TeleStar extends Collect implements Runnable
{
    /** 输入数据流*/
    InputStream in;
	/** 线程启动标识*/
    String sStart1,sStart2,sStart3;
	/**
	*   线程终止标识
	*/
    String sEnd,sReportStart;
	/** 数据缓存,handle线程从这里取数据进行处理*/
    TeleStar_Channel channel;
	/** 当前日期，每天对应一个告警数据文件*/
    String today;
    
    /**
     * Consumer of channel. It is built in setConfigEle, started by startCollect before the read
     * loop, and sent collectEnd once an append file has been read through.
     */
    TeleStar_Handle reportHandle;
    
	/** 跟踪记录的个数*/
    int reportCount=-1;
    
    Element ele;
    
	/** 构造方法 */
    public FileCO_TeleStar(DynHandleListener handle)
    {
        super(handle);
    }
    
    /**
     * 配置信息Element
     * 读取配置并从数据库加载局向与告警代码表
     * @param ele Element
     * @exception Exception
     * @see Element
     * @see Collect#setConfigEle()
     */
    public void setConfigEle(Element ele) throws Exception
    {
        this.ele=ele;
        DebugLogWriter.write("in setConfigEle");
        try
        {
            // The channel is built first because the handle and both lookup tables below are
            // attached to it, so setConfigEle must precede startCollect, run and status.
            channel=new TeleStar_Channel();
            try{
            // The Channel element is optional: a missing element or text that is not an integer
            // throws here, and the empty catch leaves the capacity as TeleStar_Channel sets it.
            channel.setMaxCount(Integer.parseInt(ele.getChild("Channel").getText().trim()));
            }catch(Exception e){}
			
            reportHandle=new TeleStar_Handle(channel,tempManager,handle);
            
            // Driver, Url, User and Password are required children; a missing one throws
            // NullPointerException, and any JDBC failure reaches the caller through the rethrow
            // below.
            Class.forName(ele.getChild("Driver").getText());
            Connection con = DriverManager.getConnection(ele.getChild("Url").getText(),ele.getChild("User").getText(),ele.getChild("Password").getText());
            Statement stm  = con.createStatement();
            // Rows whose flag is 6 are skipped; by SQL rules a NULL flag also fails NOT IN and is
            // skipped.
            ResultSet rst = stm.executeQuery("select ofcname,spctype from inittab where flag not in (6)");
            Hashtable hastable=new Hashtable();
            while(rst.next())
            {
                String ofName=null;
                String spctype=null;
                // With no Encode element each value is rebuilt from its ISO-8859-1 bytes; with
                // one, the driver's string is used as is. Either way a NULL column makes trim
                // throw and aborts the whole configuration.
                if(ele.getChild("Encode")==null)
                {
                    ofName=new String(rst.getString("").getBytes("ISO-8859-1"),"").trim();
                    spctype=new String(rst.getString("spctype").getBytes("ISO-8859-1"),"").trim();
                }
                else
                {
                    ofName=rst.getString(1).trim();
                    spctype=rst.getString(2).trim();
                }
                // A later row with the same office name replaces the earlier type.
                hastable.put(ofName,spctype);
            }
            channel.setNeMachTable(hastable);
            rst.close();
            stm.close();
			
            stm = con.createStatement();
            // Only tally codes whose id is neither 5 nor 6 are kept.
            rst = stm.executeQuery("select tally_code from tally_new where tally_id not in(5,6)");
            Vector tallyTable=new Vector();
            while(rst.next())
            {
                String tally_code=null;
                if(ele.getChild("Encode")==null)
                {
                    tally_code=new String(rst.getString("tally_code").getBytes("ISO-8859-1"),"").trim();
                }
                else
                    tally_code=rst.getString(1).trim();
                // The Vector keeps query order and any duplicate codes.
                tallyTable.addElement(tally_code);
            }
            channel.setTallyTable(tallyTable);

            rst.close();
            stm.close();
            con.close();
        }
        catch(Exception e)
        {
			
            throw e;
			
        }
    }

	/** 
	* 打开告警数据文件并启动处理线程
	*
	* @see Collect#startCollect()
	*/
    public void startCollect()
    {
        try
        {
            if(!append){
                today=getToday();
                File file=new File("org/TeleStar_Alarm_"+today);
                if (!file.exists())
	                file.createNewFile();
                in=new FileInputStream(file);
                // Skipping the current length means only data appended after start is read: for a
                // 5000-byte file, skip(5000) puts the stream at the end, and reads in run return
                // -1 until more is written.
                in.skip(file.length());
                DebugLogWriter.write("注册服务器完成:"+new java.util.Date().toString());
            }else{
                // An append file is read from its first byte.
                in=new FileInputStream(new File(appendFileName));
                DebugLogWriter.write("获取追加文件");
                }
			
            // The handle thread starts before run so the channel is drained while it fills.
            reportHandle.start();
			
            // run is called directly, not on a new Thread, so startCollect blocks the caller until
            // the read loop ends; an exception before this point skips both the handle start and
            // the loop.
            run();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }		
    }
    
	/**
	* 关闭输入流
	* @see Collect#stopCollect()
	*/
    public void stopCollect()
    {
        try
        {
            if (in!=null)
                in.close();
        }
        catch(Exception e)
        {
			
            e.printStackTrace();
        }			
    }

    // 追加数据文件连接
    private void fileConnect() throws Exception
    {
        in=new FileInputStream(new File(appendFileName));
    }
	
	/** 
	* 读取告警跟踪数据并放入channel中
	* 日期变化时切换到当天的数据文件
	*/
    public void run()
    {
        byte b[];
        int len;
        while(true)
        {
            try
            {
                b=new byte[1024];
                // FileInputStream.read does not wait for more data: at the end of the file it
                // returns -1, so the inner loop copies whatever is there and then falls through.
                len=in.read(b);
                while(len>0)
                {
                    channel.addByte(b,len);
                    len=in.read(b);
                }
                // The date is checked only after the current file is drained, so the old file's
                // tail is read before switching. The new file is read from its start, unlike the
                // skip in startCollect.
                if (!append){
                    if (!today.equals(getToday())){
                        if (!append)
                        {
                            in.close();
                        today=getToday();
                        File file=new File("org/TeleStar_Alarm_"+today);
                        DebugLogWriter.write("write log to:"+file.getName());
                        if (!file.exists())
                            file.createNewFile();
                        in=new FileInputStream(file);
                        }
					}
                    }
                // Normal mode waits a second and polls the same stream again; append mode leaves
                // the loop after one pass so collectEnd can be sent.
                if(!append)
                {
                    Thread.sleep(1000);
					continue;
                }
                else
                    break;
            }
            catch(Exception e)
            {
                // stopCollect关闭输入流后结束
                e.printStackTrace();
                return;
            }
        }
        // Reached only from the append break; an exception returns without calling collectEnd.
        DebugLogWriter.write("append ok ");
        reportHandle.collectEnd();		
    }
	
	/**
	* 状态查看
	* 包含：通道中存放了多少个跟踪记录；被取走多少个跟踪记录？
	* 处理数据时进行了多少次数据库操作；处理接收到多少个跟踪记录？
	* @see Collect#status()
	*/
    public String status()
    {
        // Reads counters from both channel and reportHandle, so setConfigEle must have run.
        return "已放入通道中:"+channel.getTotalCount()+"个报告，被取走"+channel.getFetchCount()+"个报告，通道里还有:"+channel.getCurrentCount()+"个报告，"+"处理取到:"+reportHandle.getFetchCount()+""+reportHandle.getHandleCount()+"";
    }
	
	
	/**
	* 补发历史数据
	* 说明：主动线程采集适配器需要实现该方法，被动线程采集适配器不需要实现该方法
	*/
    public void supplement()
    {
    }
	
	// 显示数组内容,判断是否存在字节数组和字符串数组存在的
    private void indexArray(char[] chArray,byte[] byteArray,int len)
    {
        // Debug aid: logs the chars as ISO-8859-1 bytes and the first len bytes of byteArray, then
        // checks whether the chars' text occurs in those bytes decoded with the platform charset.
        try{
			
            String s=new String(chArray);
            byte[] charbyte=s.getBytes("ISO-8859-1");
            String ss="char change to byte is:";
            for(int i=0;i<charbyte.length;i++)
                ss+=charbyte[i]+",";
            DebugLogWriter.write(ss);
            ss="byte is:";
            for(int i=0;i<len;i++)
                ss+=byteArray[i]+",";
            DebugLogWriter.write(ss);
            String str=new String(byteArray,0,len);
            s=new String(chArray);
            if (str.indexOf(s)!=-1)
                DebugLogWriter.write("");
            else
                DebugLogWriter.write("not in");
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    // 取得当前日期
    private String getToday(){
        // A new formatter is made on each call, as SimpleDateFormat is not thread-safe. run
        // compares the result with today, so the pattern decides how often the file is switched.
        java.util.Date currentTime=new java.util.Date();
        SimpleDateFormat  formatter=new SimpleDateFormat("");
        java.util.TimeZone time=java.util.TimeZone.getTimeZone("");
        formatter.setTimeZone(time);
        return formatter.format(currentTime);
    }
    
}
