package stand;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the TeleStar alarm feed: a client registers (whatever it sends within a second is
 * printed), the feed answers SUCCESS and then sends the bytes of the given file (framed alarms,
 * ^ with 0x90/0x91/0x92 ... ^ with 0x99); the connection stays open until the client closes it.
 *
 * Usage: java stand.TeleStarFeed &lt;port&gt; &lt;file&gt;
 */
public class TeleStarFeed {
	public static void main(String[] args) throws Exception {
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]));
		System.out.println("listening on " + args[0]);
		while (true) {
			final Socket client = server.accept();
			final byte[] data = Files.readAllBytes(Paths.get(args[1]));
			new Thread() {
				public void run() {
					serve(client, data);
				}
			}.start();
		}
	}

	static void serve(Socket client, byte[] data) {
		try {
			InputStream in = client.getInputStream();
			OutputStream out = client.getOutputStream();
			client.setSoTimeout(1000);
			byte[] b = new byte[256];
			int len = 0;
			try {
				len = in.read(b);
			} catch (java.net.SocketTimeoutException e) {
			}
			System.out.println("registration: " + (len > 0 ? new String(b, 0, len, "ISO-8859-1") : ""));
			out.write("SUCCESS".getBytes("ISO-8859-1"));
			out.flush();
			Thread.sleep(1000);
			out.write(data);
			out.flush();
			System.out.println("sent " + data.length + " bytes");
			client.setSoTimeout(0);
			while (in.read() != -1) {
			}
			client.close();
		} catch (Exception e) {
			System.out.println("client closed: " + e);
		}
	}
}
