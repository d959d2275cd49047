package stand;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the ZTE umse100 integrated NMS that zx/umse100's collector reaches by telnet. The
 * protocol is GBK text in packets: a "start" line, field lines "name=value", an "end" line.
 * Started as {@code ZteAnServer <port> <answer file>}. The answer file holds entries, each a line
 * "> field=value ..." followed by the reply text up to the next entry; a request packet takes the
 * reply of the first entry whose fields it all holds (a field given as "name=" matches an empty
 * value). Requests that match no entry get no reply.
 */
public class ZteAnServer {
	private final List<List<String>> keys = new ArrayList<List<String>>();
	private final List<String> replies = new ArrayList<String>();

	public ZteAnServer(String file) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "GBK"));
		StringBuilder reply = null;
		for (String line; (line = in.readLine()) != null;) {
			if (line.startsWith(">")) {
				keys.add(Arrays.asList(line.substring(1).trim().split("\\s+")));
				replies.add("");
				reply = new StringBuilder();
			} else if (reply != null && !line.trim().isEmpty()) {
				reply.append(line.trim()).append("\r\n");
				replies.set(replies.size() - 1, reply.toString());
			}
		}
		in.close();
	}

	/** The reply to one request packet (its field lines), or null. */
	String answer(List<String> fields) {
		for (int i = 0; i < keys.size(); i++)
			if (fields.containsAll(keys.get(i)))
				return replies.get(i);
		return null;
	}

	void serve(Socket socket) throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "GBK"));
		Writer out = new OutputStreamWriter(socket.getOutputStream(), "GBK");
		List<String> fields = null;
		for (String line; (line = in.readLine()) != null;) {
			line = line.replace("\0", "").trim();
			if (line.equalsIgnoreCase("start")) {
				fields = new ArrayList<String>();
			} else if (line.equalsIgnoreCase("end") && fields != null) {
				System.out.println("request " + fields);
				String reply = answer(fields);
				if (reply != null) {
					out.write(reply);
					out.flush();
				}
				fields = null;
			} else if (fields != null) {
				fields.add(line);
			}
		}
		socket.close();
	}

	public static void main(String[] args) throws Exception {
		final ZteAnServer server = new ZteAnServer(args[1]);
		ServerSocket listener = new ServerSocket(Integer.parseInt(args[0]));
		System.out.println("listening on " + args[0]);
		while (true) {
			final Socket socket = listener.accept();
			new Thread() {
				public void run() {
					try {
						server.serve(socket);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}
}
