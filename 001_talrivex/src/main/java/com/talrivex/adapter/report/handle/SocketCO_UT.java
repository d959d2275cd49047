/*
 * Collects alarm text from a TCP socket or, when the inherited append flag is set, from the file
 * appendFileName. Every line is pushed into a ReportBuffer delimited by "<alarm>" and "</alarm>",
 * which a ReportHandle thread drains. setConfigEle() must run first to build the buffer and the
 * handler. startCollect() opens the source, starts the handler if it is not running, then runs the
 * read loop on the caller's thread, so it blocks until the source ends. Socket lines are also
 * appended to a per-day log file in the working directory unless logging is off.
 */
package com.talrivex.adapter.report.handle;

import com.talrivex.adapter.common.DebugLogWriter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.jdom.Element;

public class SocketCO_UT extends Collect implements Runnable {

    BufferedReader reader;

    BufferedWriter logWriter;

    ReportBuffer channel;

    String today;

    ReportHandle reportHandle;

    boolean log = true; // 如果log = false则不保存采集的数据到本地

    String host;

    String port;

    long currtime = 0;

    public SocketCO_UT(DynHandleListener handle) {
        super(handle);
    }

    /**
     * Log is true when the element is missing, blank or exactly "true", and false otherwise. A
     * missing or non-numeric BufferCount is ignored, keeping the buffer's own limit. A missing
     * Host or Port element throws out of this method.
     */
    public void setConfigEle(Element ele) throws Exception {
        try {
            host = ele.getChild("Host").getText();

            port = ele.getChild("Port").getText();

            if (ele.getChild("Log") == null
                    || ele.getChild("Log").getText().trim().length() == 0
                    || ele.getChild("Log").getText().equals("true"))
                log = true;
            else log = false;

            channel = new ReportBuffer("<alarm>", "</alarm>");
            try {
                channel.setMaxCount(Integer.parseInt(ele
                        .getChild("BufferCount").getText().trim()));
            } catch (Exception e) {

            }

            reportHandle = new ReportHandle(channel, tempManager, handle);
            
            reportHandle.setDevType("UT IPAS");

        } catch (Exception e) {
            throw e;
        }

    }

    private void connectSocket(String host, String port) throws Exception {
        try {
            Socket socketClient = new Socket(host,
                    Integer.parseInt(port));
            today = getToday();

            // The log file is named "UTALARM__" plus the yyyyMMdd day and opened for appending, so
            // reconnects on the same day add to the same file.
            File file = new File(getFileName());
            if (!file.exists()) file.createNewFile();
            logWriter = new BufferedWriter(new FileWriter(file, true));
            reader = new BufferedReader(new InputStreamReader(socketClient
                    .getInputStream()));
        } catch (Exception e) {
            throw e;
        }

    }

    public void startCollect() {
        try {
            if (!append) connectSocket(host, port);
            else connectFile();
            if (!reportHandle.isAlive()) reportHandle.start();
            run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopCollect() {
        try {
            reader.close();
            logWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void connectFile() throws Exception {
        try {
            File file = new File(appendFileName);
            if (!file.exists()) {
                DebugLogWriter.write("file:" + appendFileName + " don't exist");
                throw new Exception("file:" + appendFileName + " don't exist");
            }
            DebugLogWriter.write("file:" + appendFileName + "  exist");
            reader = new BufferedReader(new FileReader(file));

            if (reader == null) {
                DebugLogWriter.write("can't get :" + appendFileName
                        + " and reader==null");
                throw new Exception("can't get :" + appendFileName
                        + " and reader==null");
            }
            DebugLogWriter.write("get :" + appendFileName
                    + " and reader !=null");
        } catch (Exception e) {
            throw e;
        }
    }

    public void run() {

            while(true) {
            try {

                String str = reader.readLine();
                if (str == null) {
                    // For an append file, an empty first read stops the whole JVM; for a socket
                    // the end of the stream ends collection.
                    if (append) {
                        DebugLogWriter.write("不能从追加文件:" + appendFileName
                                + " 中获取数据");
                        System.exit(0);
                    }
                    break;
                }
                while (str != null) {
                    // Only socket input is logged, since append-mode lines already come from a
                    // file.
                    if (log && !append) {

                        logWriter.write(str + "\n");

                    }
                    channel.addLine(str);

                    str = reader.readLine();
                    // The day is checked only after readLine() returns, so while the socket is
                    // idle the switch waits for the next line; that line and later ones go to the
                    // new day's file.
                    if (append == false && today.equals(getToday()) == false) {
                        logWriter.close();
                        today = getToday();
                        File file = new File(getFileName());
                        DebugLogWriter.write("write log to:" + file.getName());
                        if (!file.exists()) file.createNewFile();
                        logWriter = new BufferedWriter(new FileWriter(file,
                                true));
                    }

                } // end while -- 读到文件结束

                // In append mode the first end of file finishes collection and tells the handler
                // no more data will come. For a socket, the outer loop reads again, gets null and
                // stops.
                if (append) {
                    reportHandle.collectEnd();
                    DebugLogWriter.write("读入数据完成，请等待处理完成");
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
            } 
    }

    /**
     * Reports the milliseconds since the previous status() call, along with the buffer's report
     * count and the handler's fetched and handled counts. On the first call the interval is
     * measured from the epoch, because currtime starts at 0.
     */
    public String status() {
        long l = new java.util.Date().getTime();
        String str = new StringBuffer().append(l - currtime).append(
                " 通道里有:").append(channel.getReportCount()).append(
                "个报告，处理取走了:").append(reportHandle.getFetchCount()).append(
                "个报告，处理了:").append(reportHandle.getHandleCount()).append(
                "个报告").toString();
        currtime = l;
        return str;
    }

    // 判断char数组在byte数组中
    private void indexArray1(char[] chArray, byte[] byteArray, int len) {
        try {
            String s = new String(chArray);

            byte[] charbyte = s.getBytes("ISO-8859-1");
            String ss = "char change to byte is:";
            for (int i = 0; i < charbyte.length; i++) {
                ss = ss + charbyte[i] + ",";
            }
            DebugLogWriter.write(ss);
            
           ss = "byte is:";
            for (int i = 0; i < len; i++) {
                ss = ss + byteArray[i] + ",";
            }
            DebugLogWriter.write(ss);            
            
            String str = new String(byteArray, 0, len);

            s = new String(chArray);
            if (str.indexOf(s) != -1) {
                DebugLogWriter.write("in");
                return;
            } else {
                DebugLogWriter.write("not in");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Day string in the "CTT" zone, compared in run() to detect the day change that rotates the
     * log file.
     */
    private String getToday() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        formatter.setTimeZone(TimeZone.getTimeZone("CTT"));
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    private String getFileName() {
        return "UTALARM__" + today;
    }

    public void supplement() {

    }
}
