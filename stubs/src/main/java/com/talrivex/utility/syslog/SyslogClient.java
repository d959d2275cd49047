package com.talrivex.utility.syslog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the maker's SyslogClient: sends one syslog message (RFC 3164, facility user) as a
 * UDP datagram to the configured host and port.
 */
public class SyslogClient {
	private String name;
	private String destHostIpAddr;
	private String localHostIpAddr;
	private int port = 514;
	private String processName;
	private String threadName;
	private String additionalInfo = "";
	private int severity = 6;
	private String syslogMessage = "";

	public SyslogClient(String name) {
		this.name = name;
	}

	public void sendMessage() {
		String message = syslogMessage;
		if (message == null || message.length() == 0)
			message = name + " " + processName + "[" + threadName + "]: " + additionalInfo;
		String text = "<" + (8 + severity) + ">"
				+ new SimpleDateFormat("MMM dd HH:mm:ss", Locale.ENGLISH).format(new Date()) + " "
				+ localHostIpAddr + " " + message;
		try {
			DatagramSocket socket = new DatagramSocket();
			try {
				byte[] data = text.getBytes(Charset.defaultCharset());
				socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(destHostIpAddr), port));
			} finally {
				socket.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setSyslogMessage(String syslogMessage) {
		this.syslogMessage = syslogMessage;
	}

	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}

	public void setSeverity(int severity) {
		this.severity = severity;
	}

	public String getDestHostIpAddr() {
		return destHostIpAddr;
	}

	public void setDestHostIpAddr(String destHostIpAddr) {
		this.destHostIpAddr = destHostIpAddr;
	}

	public String getLocalHostIpAddr() {
		return localHostIpAddr;
	}

	public void setLocalHostIpAddr(String localHostIpAddr) {
		this.localHostIpAddr = localHostIpAddr;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getThreadName() {
		return threadName;
	}

	public void setThreadName(String threadName) {
		this.threadName = threadName;
	}
}
