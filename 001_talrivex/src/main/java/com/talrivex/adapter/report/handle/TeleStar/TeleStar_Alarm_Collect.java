/*
 * Reads a stream of TeleStar alarm bytes and feeds every chunk it receives into a
 * TeleStar_Channel, which splits the bytes into reports for a TeleStar_Handle to consume.
 * setConfigEle must run first: it builds the channel, opens the log file for the current day,
 * creates the handle on that same channel and loads the channel's two lookup tables over JDBC.
 * startCollect then opens the input, either as a live socket after a registration exchange or as
 * an append file, starts the handle, and runs the read loop on the calling thread. In live mode
 * the raw bytes are also appended to a log file that is replaced whenever the day string changes.
 * stopCollect closes the socket, the streams and the log.
 */
package com.talrivex.adapter.report.handle.TeleStar;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.handle.Collect;
import com.talrivex.adapter.report.handle.DynHandleListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import org.jdom.Element;

/**
 * 采集TeleStar的告警数据，继承Collect类并实现其中startCollect方法
 */
public class TeleStar_Alarm_Collect extends Collect implements Runnable
{
    Socket socketClient;

    OutputStream out;

    InputStream in;

    InputStreamReader reader;

    FileOutputStream logOutput;

    PrintWriter bytePrint;

    String sStart1;

    String sStart2;

    String sStart3;

    String sEnd;

    String sReportStart;

    TeleStar_Channel channel;

    String today;

    TeleStar_Handle reportHandle;

    /**
     * Starts at -1 so the status line is logged after the first chunk even when the channel still
     * holds 0 reports, because 0 != -1.
     */
    int reportCount = -1;

    Element ele;

    public TeleStar_Alarm_Collect(DynHandleListener handle)
    {
        super(handle);
    }

    /**
     * 实现父类的方法，由配置文件的xml文件转成Element属性
     */
    public void setConfigEle(Element ele) throws Exception
    {
        // Kept so that startCollect can later pass the same element to handleConnect for Host and
        // Port.
        this.ele = ele;
        try
        {
            channel = new TeleStar_Channel();
            
            try
            {
                // The Channel element is optional: if it is missing or is not a number, the
                // exception is swallowed and the channel keeps its default capacity of 20.
                channel.setMaxCount(Integer.parseInt(ele.getChild("Channel")
                        .getText().trim()));
            }
            catch (Exception e)
            {
            }

            today = getToday();

            // Opened in append mode, so a restart on the same day adds to the existing log for
            // that day.
            File file = new File("org/" + "TeleStar_Alarm_" + today);
            if (!file.exists())
                file.createNewFile();
            logOutput = new FileOutputStream(file, true);

            // The handle gets the same channel instance, so it consumes the reports that run()
            // produces through channel.addByte.
            reportHandle = new TeleStar_Handle(channel, tempManager, handle);

            Class.forName(ele.getChild("Driver").getText());
            Connection con = DriverManager.getConnection(ele.getChild("Url")
                    .getText(), ele.getChild("User").getText(), ele.getChild(
                            "Password").getText());
            Statement stm = con.createStatement();
            ResultSet rst = stm
                    .executeQuery("select ofcname,spctype from inittab where flag != 6");
            // Maps office name to spc type. Hashtable.put replaces an earlier value, so the last
            // row wins for a duplicate name. The channel looks up each report's NE code in this
            // table.
            Hashtable hastable = new Hashtable();
            String ofName;
            String spctype;
            while (rst.next())
            {
                ofName = rst.getString("").trim();
                spctype = rst.getString(2).trim();
                hastable.put(ofName, spctype);

                DebugLogWriter.write("in hastable:" + ofName + "," + spctype);
            }
            channel.setNeMachTable(hastable);

            rst.close();
            stm.close();

            stm = con.createStatement();
            rst = stm
                    .executeQuery("select tally_code from tally_new where tally_id not in(5,6)");
            // Each tally code is re-decoded from its ISO-8859-1 bytes. The channel accepts only
            // reports whose count code is contained in this vector.
            java.util.Vector tallyTable = new Vector();
            String tally_code;
            while (rst.next())
            {
                tally_code = new String(rst.getString("tally_code").getBytes(
                "ISO-8859-1"), "").trim();

                tallyTable.addElement(tally_code);
            }
            channel.setTallyTable(tallyTable);
            
            rst.close();
            stm.close();

            con.close();
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    /**
     * 实现父类的方法
     */
    public void startCollect()
    {
        try
        {
            // The inherited append flag chooses between replaying a file and registering with the
            // live server.
            if (!append)
            {
                handleConnect(ele);
                DebugLogWriter.write("注册服务器完成:" + new Date());
            }
            else
            {
                fileConnect();
                DebugLogWriter.write("获取追加文件");
            }

            // The handle is started before run() so that something drains the channel. Otherwise
            // addReport would block as soon as the queue reached its capacity.
            reportHandle.start();
            
            // Runs on the caller's thread, so startCollect returns only when the stream ends or an
            // error occurs.
            run();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void stopCollect()
    {
        try
        {
            socketClient.close();
            out.close();
            in.close();
            logOutput.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void fileConnect() throws Exception
    {
        in = new FileInputStream(new File(appendFileName));
    }

    /**
     * Sends the registration bytes encoded as ISO-8859-1, then does one read of at most 256 bytes
     * and logs it. A "SUCCESS" reply only adds a log line; any other reply lets collection
     * continue the same way.
     */
    private void handleConnect(Element ele) throws Exception
    {
        try
        {
            String host = ele.getChild("Host").getText();
            String port = ele.getChild("Port").getText();

            socketClient = new Socket(host, Integer.parseInt(port));

            char connect1[] =
            {};

            out = socketClient.getOutputStream();
            String str = new String(connect1);
            out.write(str.getBytes("ISO-8859-1"));

            DebugLogWriter.write("发送注册信息完毕:" + new Date());

            out.flush();

            in = socketClient.getInputStream();

            DebugLogWriter.write("");

            byte answ[] = new byte[256];

            int len = in.read(answ);

            char charray[] = new String(answ, 0, len).toCharArray();

            DebugLogWriter.write("接受到服务端的返回信息:"
                    + new String(charray));

            if ("SUCCESS".equals(new String(answ, 0, len)))
            {
                DebugLogWriter.write("");
            }
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    /**
     * Reads chunks of up to 1024 bytes until read returns a value of 0 or less. Every chunk is
     * passed to the channel, and in live mode it is first copied to the day's log.
     */
    public void run()
    {
        //当有接受到报告，和读完所有报告需要写文件
        while (true)
        {
            try
            {
                byte b[] = new byte[1024];
                int len = in.read(b);

                while (len > 0)
                {
                	if (!append)
                	{
                		logOutput.write(b, 0, len);
                		
	                    // The date check comes after the write, so a chunk that arrives as the day
	                    // changes is stored in the old day's file, and later chunks go to the new
	                    // one.
	                    if (!today.equals(getToday()) && !append)
	                    {
	                        logOutput.close();
	                        today = getToday();
	                        File file = new File("org/" + "TeleStar_Alarm_"
	                                + today);
	                        DebugLogWriter.write("write log to:"+file.getName());
	                        if (!file.exists())
	                            file.createNewFile();
	                        logOutput = new FileOutputStream(file, true);
	                    }
                	}

                    channel.addByte(b, len);

                    // Logs status only when the channel's accepted-report total has changed since
                    // the last log, not on every chunk.
                    if (reportCount != channel.getTotalCount())
                    {
                        reportCount = channel.getTotalCount();
                        
                        DebugLogWriter.write(status());
                    }

                    len = in.read(b);
                }
                
                // An append file is replayed once: reaching its end finishes collection instead of
                // waiting for more data.
                if (append)
                {
                    DebugLogWriter.write("append ok ");
                    return;
                }

                // The same rollover check as inside the loop, repeated for the case where the
                // inner loop ran no iterations.
                if (!today.equals(getToday()) && !append)
                {
                    logOutput.close();
                    today = getToday();
                    File file = new File("org/" + "TeleStar_Alarm_" + today);
                    DebugLogWriter.write("write log to:"+file.getName());
                    if (!file.exists())
                        file.createNewFile();
                    logOutput = new FileOutputStream(file, true);
                }
                // 连接已断开
                if (len < 0)
                    return;

            }
            catch (Exception e)
            {
                e.printStackTrace();
                return;
            }
        }
    }

    /**
     * Combines the channel's queued, fetched and waiting counts with the handle's fetch and handle
     * counts into one log line.
     */
    public String status()
    {
        return "已放入通道中:" + channel.getTotalCount() + "个报告，被取走"
                + channel.getFetchCount() + "个报告" + "，通道里还有:"
                + channel.getCurrentCount() + "个报告，处理取到:"
                + reportHandle.getFetchCount() + ""
                + reportHandle.getHandleCount() + "";
    }

    /**
     * Encodes the chars as ISO-8859-1, logs both byte lists, then checks whether the char text
     * occurs inside the decoded buffer and logs the outcome.
     */
    private void indexArray(char chArray[], byte byteArray[], int len)
    {
        try
        {
            String s = new String(chArray);
            byte charbyte[] = s.getBytes("ISO-8859-1");
            
            String ss="char change to byte is:";
            for (int i = 0; i < charbyte.length; i++)
            {
                ss+=charbyte[i]+",";
            }
            DebugLogWriter.write(ss);

            ss="byte is:";
            for (int i = 0; i < len; i++)
            {
                ss+=byteArray[i]+",";
            }
            DebugLogWriter.write(ss);
            
            String str = new String(byteArray, 0, len);
            s = new String(chArray);
            
            if (str.indexOf(s) != -1)
            {
                DebugLogWriter.write("");
                return;
            }
            DebugLogWriter.write("not in");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The returned string is the day key: it is part of the log file name, and a change in its
     * value triggers log rollover.
     */
    private String getToday()
    {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("");
        formatter.setTimeZone(TimeZone.getTimeZone(""));
        return formatter.format(currentTime);
    }

    public void supplement()
    {
    
    }
}
