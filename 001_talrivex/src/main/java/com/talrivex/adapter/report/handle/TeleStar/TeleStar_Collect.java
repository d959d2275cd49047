/*
 * Runs a collection thread that reads raw bytes from a socket server, appends them to a per-day
 * archive file and feeds them to a TeleStar_Channel. The constructor gives the channel its count
 * and file position settings, opens the day's archive in append mode and does the registration
 * exchange. run then loops forever, reconnecting and registering again whenever the socket is
 * closed. The socket, input stream, config element, path, sysName, dataType and today are
 * inherited from Socket_Collect, and the archive rolls over whenever getToday() differs from
 * today.
 */
package com.talrivex.adapter.report.handle.TeleStar;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.handle.Socket_Collect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Date;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * <p>
 * Title:告警主动采集线程
 * </p>
 * <p>
 * Description:采集告警
 * </p>
 * 
 */

public class TeleStar_Collect extends Socket_Collect {

	/**
	 * Receives every chunk read from the socket; the trimmed Channel config value is passed to
	 * setMaxCount.
	 */
	TeleStar_Channel channel;

	/**
	 * Append-mode stream on the current day's archive file, replaced whenever the day changes.
	 */
	FileOutputStream out;

	public TeleStar_Collect(String configFile) throws Exception {
		super(configFile);
		try {
			channel = new TeleStar_Channel();
			// A missing Channel element or a non-numeric value throws, and the exception leaves
			// the constructor.
			channel.setMaxCount(Integer.parseInt(ele.getChild("Channel")
					.getText().trim()));
			channel.setFilePosInfo(path, sysName, dataType);

			out = new FileOutputStream(getOrgFile(), true);
			// 开始创建连接
			connectServer();

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Sends the registration bytes, then reads one reply of at most 256 bytes and logs it. If the
	 * server closes before replying, read returns -1 and the String constructor throws to the
	 * caller.
	 */
	private void connectServer() throws Exception {
		try {// 连接端口
			char[] tempChar = {};
			// This local out is the socket's stream and hides the archive field of the same name.
			OutputStream out = socketClient.getOutputStream();
			String cn_char = new String(tempChar);
			out.write(cn_char.getBytes("ISO-8859-1"));

			DebugLogWriter.write("发送注册信息完毕:" + new Date().toString());
			out.flush();
			byte[] answer = new byte[256];
			int len = in.read(answer);
			char[] cou = (new String(answer, 0, len)).toCharArray();

			DebugLogWriter.write("接受到服务端的返回信息:" + new String(cou));
			if ("SUCCESS".equals(new String(answer, 0, len))) {
				DebugLogWriter.write("");
			}
		} catch (Exception e) {
			throw e;
		}
	}

	public void run() {
		while (true) {
			try {
				// 连接断开后重新连接并注册
				if (socketClient.isClosed()) {
					// Waits 500 ms so a server that keeps failing is not retried in a tight loop.
					Thread.sleep(500);
					// Host and Port are read again from the config each time. in is replaced
					// because the old stream belongs to the closed socket.
					socketClient = new Socket(ele.getChild("Host").getText(), Integer.parseInt(ele.getChild("Port").getText()));
					in = socketClient.getInputStream();
					connectServer();
				}
				byte[] bb = new byte[1024]; // 创建数组
				int length = in.read(bb); // 读出 Server 发送的内容
				// read blocks until data arrives and returns -1 at end of stream, which ends this
				// loop.
				while (length > 0) {
					// Checked for each chunk, so data that arrives after the day changes goes to
					// the new day's file.
					if (!today.equals(getToday())) {
						out.close();
						today = getToday();
						out = new FileOutputStream(getOrgFile(), true);
					}
					// The chunk goes to the channel first and is then archived; bb is overwritten
					// by the next read.
					channel.addByte(bb, length);
					out.write(bb, 0, length);
					length = in.read(bb); // 读出 Server 发送的内容
				}
				// End of stream closes the socket so that the next pass reconnects.
				socketClient.close();
				Thread.sleep(500);
				// 跟每日文件写有关
				if (!today.equals(getToday())) {
					out.close();
					today = getToday();
					out = new FileOutputStream(getOrgFile(), true);
				}

			} catch (Exception e) {
				e.printStackTrace();
				try {
					// Closing on any error makes the next pass reconnect; errors from close itself
					// are ignored.
					socketClient.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * Builds path/org/<sysName>_Org_<today> and creates it empty if absent; createNewFile throws
	 * if the org directory does not exist.
	 */
	private File getOrgFile() throws Exception {
		try {
			File file = new File(path + "/org/" + sysName + "_Org_" + today);
			if (!file.exists())
				file.createNewFile();
			return file;
		} catch (Exception e) {
			throw e;
		}
	}

	public static void main(String[] args) {
		// The argument is the collect config path; without one, the CollectConfig text under
		// Agent/Adapter in config.xml is used. The thread starts only if construction succeeded.
		Socket_Collect collect = null;
		if (args.length != 0)
			try {
				collect = new TeleStar_Collect(args[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		else {// for test
			try {
				SAXBuilder sb = new SAXBuilder();
				Element ele = sb.build(new File("config.xml")).getRootElement()
						.getChild("Agent").getChild("Adapter");
				String fileName = ele.getChild("CollectConfig").getText();
				collect = new TeleStar_Collect(fileName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (collect != null)
			collect.start();
	}

}
