package com.talrivex.adapter.report.tool;

import com.talrivex.adapter.common.DebugLogWriter;

import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;

import sun.net.ftp.FtpClient;

public class testNet
{
    public testNet()
    {
        putFile();
    }
    public void connectHost(){
        try{
            String host = "";
            InetAddress hostAddress = InetAddress.getByName(host);
            DebugLogWriter.write(hostAddress.getCanonicalHostName()+","+hostAddress.getHostName()+","+hostAddress.toString());
        }catch(UnknownHostException e){
            e.printStackTrace();
        }
    }
    public void putFile(){
        String hostName = "";//the host name or ip address you wan to connect
        String loginUser = "msnet";//the user you wan to login
        String loginPass = "PASSWORD_PLACEHOLDER";//the password you wan tot login
        String filePath = "/msnet/upload";//the path you want to cd to
        String cmdFileName = "makeafile";//the command file name weill be upload

        String[] array = {"","","","",""};
        try{
            FtpClient ftp = new FtpClient(hostName);
            ftp.login(loginUser,loginPass);
            ftp.cd(filePath);
            //deal with cmdFileName
            OutputStreamWriter osw = new OutputStreamWriter(ftp.put(cmdFileName));
            osw.flush();
            osw.close();
            DebugLogWriter.write("");
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public static void main(String[] args)
    {
        testNet n = new testNet();
    }
}
