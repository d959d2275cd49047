/*
 * Talks to a remote endpoint over one TCP connection, opened by the constructor, using binary
 * request and reply frames. executeCommd runs a fixed exchange: a server-info request, a query
 * built from NeCode, and a connect request using the code the server returned. It then sends one
 * file-send request per Comm element, and ends with an offline request. Replies are read in step
 * with requests through ReceiveMessage, and every path through executeCommd calls close, so an
 * instance serves one command run.
 */
package com.talrivex.adapter.report.resource;

import com.talrivex.adapter.report.resource.frame.Answer_Connect;
import com.talrivex.adapter.report.resource.frame.Answer_Jqh;
import com.talrivex.adapter.report.resource.frame.Answer_file_receive;
import com.talrivex.adapter.report.resource.frame.Ask_Answer;
import com.talrivex.adapter.report.resource.frame.Ask_File_Send;
import com.talrivex.adapter.report.resource.frame.Ask_Jqh_Connect;
import com.talrivex.adapter.report.resource.frame.Ask_OffLine;
import com.talrivex.adapter.report.resource.frame.Ask_ServerInf;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.List;

import org.jdom.Element;

public class NMInterface {
	Socket sktClient;

	BufferedOutputStream out;

	BufferedInputStream in;

	long lCommId;

	/**
	 * Connects at construction time; a failure is printed and rethrown, so no half-built instance
	 * is returned.
	 */
	public NMInterface(String sHostName, int port) throws Exception {
		try {
			sktClient = new Socket(sHostName, port);
			out = new BufferedOutputStream(sktClient.getOutputStream());
			in = new BufferedInputStream(sktClient.getInputStream());
		} catch (UnknownHostException ex) {
			ex.printStackTrace();
			throw ex;
		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;

		}
	}

	public Element executeCommd(Element comEle) {
		Element ele = new Element("Result");
		ele.addContent(new Element("State"));
		ele.addContent(new Element("Info"));

		String neCode = comEle.getChild("NeCode").getText();
		char[] QQH = new char[10];
		for (int i = 0; i < neCode.length(); i++)
			QQH[i] = neCode.charAt(i);
		StringBuffer sb = new StringBuffer();
		try {
			byte bytes[];
			// Frame ids rise by one per request: 0 server info, 1 query, 2 connect, then 3, 4, …
			// for each Comm element in order.
			long id = 0;
			Ask_ServerInf askInf = new Ask_ServerInf(id);
			SendMessage(askInf.getByte());
			id++;

			bytes = ReceiveMessage();
			Ask_Answer askAnswer = new Ask_Answer(bytes, Ask_Answer.Answer_Connect);
			Ask_Jqh_Connect askJqh = new Ask_Jqh_Connect(id, QQH, Ask_Jqh_Connect.QueryType);
			SendMessage(askJqh.getByte());
			id++;

			bytes = ReceiveMessage();
			Answer_Jqh answerJqh = new Answer_Jqh(bytes);
			// The connect request uses the code returned by the server, not the one built from
			// NeCode.
			QQH = answerJqh.getQQH();
			Ask_Jqh_Connect askJqhCon = new Ask_Jqh_Connect(id, QQH, Ask_Jqh_Connect.ConnectType);
			SendMessage(askJqhCon.getByte());
			id++;

			bytes = ReceiveMessage();
			new Answer_Connect(bytes);

			List comList = comEle.getChild("Command").getChildren("Comm");
			for (int i = 0; i < comList.size(); i++) {
				String common = ((Element) comList.get(i)).getText();
				Ask_File_Send askFileSend = new Ask_File_Send(id, common);
				id++;
				SendMessage(askFileSend.getByte());

				bytes = ReceiveMessage();
				askAnswer = new Ask_Answer(bytes, Ask_Answer.Answer_Command);

				bytes = ReceiveMessage();
				Answer_file_receive answerFileRec = new Answer_file_receive(bytes);
				sb.append(answerFileRec.getMessage());
			}
			Ask_OffLine askOffline = new Ask_OffLine();
			SendMessage(askOffline.getByte());
			bytes = ReceiveMessage();
			askAnswer = new Ask_Answer(bytes, Ask_Answer.Answer_OffLine);

			// Only reached on success; the exception path closes the streams itself.
			close();
		} catch (Exception e) {
			// Any failure in the exchange closes the streams and reports State ERROR, with the
			// exception message as Info.
			close();
			ele.getChild("State").setText("ERROR");
			ele.getChild("Info").setText(e.getMessage());
			e.printStackTrace();
			return ele;
		}
		// Info holds the messages of all commands concatenated in Comm order, with no separator.
		ele.getChild("State").setText("OK");
		ele.getChild("Info").setText(sb.toString());
		return ele;
	}

	/**
	 * Closing a socket's stream also closes the socket; if in.close() throws, out.close() is
	 * skipped.
	 */
	public void close() {
		try {
			in.close();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Flushing pushes the buffered frame out before the caller blocks waiting for the reply.
	 */
	public void SendMessage(byte buf[]) throws IOException {
		try {
			out.write(buf);
			out.flush();
		} catch (IOException e) {
			throw e;
		}
	}

	/**
	 * Reads one frame: the 6 bytes of head, length and command word, then the rest of the frame up
	 * to its length field, which counts the whole frame, so the next frame on the connection is
	 * left for the next call.
	 */
	public byte[] ReceiveMessage() throws IOException {
		try {
			// The DataInputStream adds no buffering of its own, so wrapping the shared stream anew
			// on each call loses no bytes between frames.
			DataInputStream din = new DataInputStream(in);
			byte head[] = new byte[6];
			din.readFully(head);
			// Bytes 2 and 3 hold the frame length, high byte first: 0x01, 0x2C gives 300, so 294
			// more bytes are read; a length below 6 yields just the head.
			int bodylen = ((head[2] & 0xFF) << 8) | (head[3] & 0xFF);
			byte returnArray[] = new byte[bodylen < 6 ? 6 : bodylen];
			System.arraycopy(head, 0, returnArray, 0, 6);
			din.readFully(returnArray, 6, returnArray.length - 6);
			return returnArray;
		} catch (IOException e) {
			throw e;
		}
	}

}
