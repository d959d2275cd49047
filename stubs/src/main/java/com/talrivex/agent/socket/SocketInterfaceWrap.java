package com.talrivex.agent.socket;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * Stand-in for the Agent host's socket interface: the user commands waiting for an adapter
 * (getAgentSyncCmd) and the results the adapter reports back. Commands are put in with addCommand;
 * getData hands each one out once, and the results are kept in order.
 */
public class SocketInterfaceWrap {
	private static SocketInterfaceWrap defaultSocketIf = new SocketInterfaceWrap();
	private static List<Element> commands = new ArrayList<Element>();
	private static List<String> results = new ArrayList<String>();

	public static SocketInterfaceWrap getDefaultSocketIf() {
		return defaultSocketIf;
	}

	public static SocketInterfaceWrap createNewSocketIf() {
		return new SocketInterfaceWrap();
	}

	public static synchronized void addCommand(Element command) {
		commands.add(command);
	}

	public static synchronized List<String> getResults() {
		return new ArrayList<String>(results);
	}

	public List getData(String xml, String operation) {
		synchronized (SocketInterfaceWrap.class) {
			List<Element> list = new ArrayList<Element>(commands);
			commands.clear();
			return list;
		}
	}

	public void sendSyncDealResult(int status, String id, String detail) {
		synchronized (SocketInterfaceWrap.class) {
			results.add(status + "|" + id + "|" + detail);
		}
	}

	public void disConection() {
	}
}
