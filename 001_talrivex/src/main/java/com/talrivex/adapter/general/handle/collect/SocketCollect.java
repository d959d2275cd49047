/*
 * Reads newline-terminated text from a TCP server named by the host and port parameters, passing
 * each line to the buffer and the data log. The socket opens lazily and is reopened after the peer
 * closes it or a read fails; a ConnectException waits 2 seconds before the next attempt.
 */
package com.talrivex.adapter.general.handle.collect;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.Socket;

import org.jdom.Element;

/**
 * <p>Title: </p>
 * <p>Description: Socket类型的数据收取器</p>
 */
public class SocketCollect extends Collect {
	//服务器地址
	String host;
	int port;

	Socket socketClient;
	BufferedReader reader;
	public SocketCollect(Element paraEle,String name){
		super(paraEle,name);
		host = paraEle.getChild("host").getText();
		port = Integer.parseInt(paraEle.getChild("port").getText());
	}

	public void connect()throws Exception{

		socketClient = new Socket(host,port);
		reader = new BufferedReader(new InputStreamReader(socketClient.getInputStream()));
	}

	private String readData()throws Exception{
		// Reconnects when there is no socket yet or it was closed, so each loop pass after a close
		// opens a new connection.
		if(socketClient==null ||socketClient.isClosed()|| reader ==null){
			connect();
		}

		return reader.readLine();
	}


	public void run(){
			String str;
			while(runthread){
				try{
					str=readData();
					while(str!=null){
						this.buffer.addLine(str);
						//收到的数据写入日志
						writeDataLog(str);
						str=readData();
					}
					//对方关闭了连接，关闭socket以便下次重新连接
					socketClient.close();
				}
				catch(ConnectException ce){
					setExceptLog(ce);
					try{
						Thread.sleep(2000);
					}
					catch(Exception e){
						setExceptLog(e);
					}
				}
				catch(Exception e){
					setExceptLog(e);
					//关闭socket以便下次重新连接
					try{
						if(socketClient!=null){
							socketClient.close();
						}
					}
					catch(Exception ex){
						setExceptLog(ex);
					}
				}

			}
	}
}
