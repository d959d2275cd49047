package stand;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

/**
 * Stand-in for the resource-frame server of the NMS end (the peer of 001's
 * report/resource/NMInterface): it answers each request frame by the protocol the frame classes
 * define. Every frame starts with the head 0x1003, a length and a command word (2 bytes each,
 * big-endian); request ids are 4 bytes.
 * <ul>
 * <li>0x01 server information (id) is acknowledged with 0x02;</li>
 * <li>0x03 office query (id, 10 chars of office code) is answered with 0x07: id, office number,
 * version, the port (10 chars, here the office code), direction number and a return code, 0 for
 * the office this server serves and 5 (office unknown) for any other;</li>
 * <li>0x04 connect (id, the port of the query) is answered with 0x08: id and result;</li>
 * <li>0x05 command (id, command text) is acknowledged with 0xFFFF, then answered with 0x09:
 * command number, id, return code and the content of the given file (platform charset bytes);</li>
 * <li>0x0C offline is answered with 0x0D.</li>
 * </ul>
 * The length field of an answer is the length of the whole frame. Requests are read by the layout
 * of their command word.
 *
 * Usage: java stand.ResourceFrameServer &lt;port&gt; &lt;file&gt; &lt;office code&gt;
 */
public class ResourceFrameServer {
	public static void main(String[] args) throws Exception {
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]));
		System.out.println("listening on " + args[0]);
		while (true) {
			final Socket client = server.accept();
			final String fileName = args[1];
			final String office = args[2];
			new Thread() {
				public void run() {
					serve(client, fileName, office);
				}
			}.start();
		}
	}

	static void serve(Socket client, String fileName, String office) {
		String port = null;
		int commands = 0;
		try {
			DataInputStream in = new DataInputStream(client.getInputStream());
			DataOutputStream out = new DataOutputStream(client.getOutputStream());
			while (true) {
				int head = in.readUnsignedShort();
				int length = in.readUnsignedShort();
				int type = in.readUnsignedShort();
				if (head != 0x1003) {
					System.out.println("frame head error: " + Integer.toHexString(head));
					break;
				}
				if (type == 0x01) {
					long id = in.readInt();
					System.out.println("server information, id=" + id);
					frame(out, 0x02, new byte[0]);
				} else if (type == 0x03 || type == 0x04) {
					long id = in.readInt();
					byte[] chars = new byte[10];
					in.readFully(chars);
					String code = new String(chars, "ISO-8859-1").replace("\0", "").trim();
					if (type == 0x03) {
						System.out.println("office query, id=" + id + ", office=" + code);
						int ret = code.equals(office) ? 0 : 5;
						port = ret == 0 ? code : null;
						byte[] body = new byte[20];
						putShort(body, 0, (int) id);
						putShort(body, 2, ret == 0 && code.matches("\\d+") ? Integer.parseInt(code) : 0);
						putShort(body, 4, 0);
						System.arraycopy(chars, 0, body, 6, 10);
						putShort(body, 16, 0);
						putShort(body, 18, ret);
						frame(out, 0x07, body);
					} else {
						System.out.println("connect, id=" + id + ", port=" + code);
						byte[] body = new byte[6];
						putInt(body, 0, id);
						putShort(body, 4, code.equals(port) ? 0 : 5);
						frame(out, 0x08, body);
					}
				} else if (type == 0x05) {
					long id = in.readInt();
					byte[] command = new byte[length - 10];
					in.readFully(command);
					commands++;
					System.out.println("command " + commands + ", id=" + id + ": " + new String(command));
					frame(out, 0xFFFF, new byte[0]);
					byte[] content = Files.readAllBytes(new File(fileName).toPath());
					byte[] body = new byte[8 + content.length];
					putShort(body, 0, commands);
					putInt(body, 2, id);
					putShort(body, 6, port != null ? 0 : 5);
					System.arraycopy(content, 0, body, 8, content.length);
					frame(out, 0x09, body);
				} else if (type == 0x0C) {
					System.out.println("offline");
					frame(out, 0x0D, new byte[0]);
				} else {
					System.out.println("unknown command word: " + Integer.toHexString(type));
					break;
				}
			}
		} catch (EOFException e) {
			System.out.println("client closed");
		} catch (Exception e) {
			System.out.println("client closed: " + e);
		}
		try {
			client.close();
		} catch (Exception e) {
		}
	}

	static void frame(DataOutputStream out, int type, byte[] body) throws Exception {
		out.writeShort(0x1003);
		out.writeShort(6 + body.length);
		out.writeShort(type);
		out.write(body);
		out.flush();
	}

	static void putShort(byte[] b, int offset, int value) {
		b[offset] = (byte) (value >> 8);
		b[offset + 1] = (byte) value;
	}

	static void putInt(byte[] b, int offset, long value) {
		putShort(b, offset, (int) (value >> 16));
		putShort(b, offset + 2, (int) value);
	}
}
