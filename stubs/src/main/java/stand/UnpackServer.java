package stand;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the vendor NMS's unpacking server that TIMSSocketRecv queries: listens on the given
 * port, prints each query it receives ("E ON=…;DT=…;MS=…;ND=…;PD=…;"), answers with the bytes of
 * the reply file as they are and closes the connection.
 * Usage: UnpackServer port replyFile
 */
public class UnpackServer {
	public static void main(String[] args) throws Exception {
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]));
		System.out.println("listening on " + args[0]);
		while (true) {
			Socket socket = server.accept();
			try {
				byte[] buf = new byte[1024];
				InputStream in = socket.getInputStream();
				int len = in.read(buf);
				System.out.println("query: " + (len < 0 ? "" : new String(buf, 0, len)));
				socket.getOutputStream().write(Files.readAllBytes(Paths.get(args[1])));
				socket.getOutputStream().flush();
			} finally {
				socket.close();
			}
		}
	}
}
