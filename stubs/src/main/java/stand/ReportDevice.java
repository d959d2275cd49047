package stand;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in for a device (or NMS) that prints report text on a TCP port: each client that connects
 * gets the lines of the given text file, in the platform charset, and the connection stays open
 * until the client closes it.
 *
 * Usage: java stand.ReportDevice &lt;port&gt; &lt;text file&gt;
 */
public class ReportDevice {
	public static void main(String[] args) throws Exception {
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]));
		System.out.println("listening on " + args[0]);
		while (true) {
			final Socket client = server.accept();
			final String fileName = args[1];
			new Thread() {
				public void run() {
					serve(client, fileName);
				}
			}.start();
		}
	}

	static void serve(Socket client, String fileName) {
		try {
			System.out.println("client " + client.getRemoteSocketAddress());
			PrintWriter out = new PrintWriter(new OutputStreamWriter(client.getOutputStream()));
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(fileName)));
			int count = 0;
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				out.print(line + "\r\n");
				count++;
			}
			in.close();
			out.flush();
			System.out.println("sent " + count + " lines");
			InputStream fromClient = client.getInputStream();
			while (fromClient.read() != -1) {
			}
			client.close();
		} catch (Exception e) {
			System.out.println("client closed: " + e);
		}
	}
}
