/*
 * Wrapper over the JDK-internal sun.net.ftp.FtpClient. The constructor connects, logs in and
 * changes to the given directory, so later gets and puts use names relative to that path. putFile
 * copies the stream in 1024-byte chunks and then closes both streams. close ends the server
 * session.
 */
package com.talrivex.adapter.report.config;

import java.io.InputStream;

import sun.net.TelnetOutputStream;
import sun.net.ftp.FtpClient;

public class FtpFile
{
  FtpClient ftpClient;
  public FtpFile(String ip,int port,String user,String pass,String path) throws Exception
  {
    ftpClient=new FtpClient(ip,port);
    ftpClient.login(user,pass);
    ftpClient.cd(path);
  }

  public InputStream getFile(String fileName) throws Exception
  {
    return ftpClient.get(fileName);
  }

  public void putFile(String fileName,InputStream in) throws Exception
  {
    TelnetOutputStream out=ftpClient.put(fileName);
    byte b[]=new byte[1024];
    int len=in.read(b);
    // The copy stops as soon as read returns 0 or -1.
    while(len>0)
    {
      out.write(b,0,len);
      len=in.read(b);
    }
    in.close();
    out.close();
  }

  public void close() throws Exception
  {
    ftpClient.closeServer();
  }
}
