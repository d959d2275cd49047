/*
 * Decodes one framed byte message into a device code, further dot-separated fields and an optional
 * long text. Both constructors drop two bytes at each end and pass the middle to handleText, which
 * looks for the byte pair 0x5E 0x95. The bytes after that pair become the long text given to
 * setReport; the bytes before it, or the whole frame if the pair is absent, are split on '.' into
 * vecContent. getNeCode prefers the name taken from the long text and falls back to the first dot
 * field, while getCountCode and getFileName return the second and third fields.
 */
package com.talrivex.adapter.report.handle.TeleStar;

import com.talrivex.adapter.common.DebugLogWriter;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p>
 * Title:处理类
 * </p>
 * <p>
 * Description:该类存放真正有意义的内容:neCode,countCode等,同时也处理首尾长度文本
 * </p>
 * 
 */
public class TeleStar_Report {
	/**
	 * Dot-separated fields of the short text, in order; filled once by handleText.
	 */
	Vector vecContent = new Vector();

	/**
	 * Marks the start of the long text when it directly follows a 0x5E byte.
	 */
	byte reportMarker = (byte) 0x95;

	byte markerB = (byte) 0x99;
	byte markerC = (byte) 0x90;
	byte markerD = (byte) 0x91;
	byte markerE = (byte) 0x92;

	// 报文
	String report;
	// 字节内容的文本表示
	String byteStr;
	String neName;
	String circuitName;
	String titleName;
	/**
	 * The frame after the two-byte trim at each end, exactly as passed to handleText.
	 */
	byte[] orignByte;
	String machName;

	/***************************************************************************
	 * 构造函数
	 * 
	 * @param b
	 *            包含header,length,text得字节数列
	 * @param start
	 *            text开始位置
	 * @param end
	 *            text结束位置
	 */
	public TeleStar_Report(byte[] b, int start, int end) {
		try {
			// b[start..end] inclusive has end-start+1 bytes, and two are dropped at each end; for
			// example, start=0 and end=9 give 6 bytes, b[2] to b[7].
			byte[] tempByte = new byte[end - start + 1 - 4];
			for (int i = 0; i < tempByte.length; i++) {
				tempByte[i] = b[start + 2 + i];
			}
			handleText(tempByte);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***************************************************************************
	 * 构造函数
	 * 
	 * @param orignByte
	 *            包含header,length,text得字节数列
	 */
	public TeleStar_Report(byte[] orignByte) {
		try {
			// An array shorter than 4 bytes gives a negative size; the exception is only printed
			// and every field stays unset.
			byte[] tempByte = new byte[orignByte.length - 4];
			for (int i = 0; i < tempByte.length; i++) {
				tempByte[i] = orignByte[i + 2];
			}
			handleText(tempByte);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***************************************************************************
	 * return byteStr;
	 */
	public String getByteStr() {
		return byteStr;
	}

	/**
	 * **************************************************************************
	 * 将长度、文本部分剥离出来
	 * 
	 * @param b
	 *            包含length,text得字节数列
	 */

	private void handleText(byte[] b) throws Exception {
		try {
			orignByte = b;
			// Lists each byte as a signed decimal; for example, 0x95 appears as -107.
			byteStr = "in  handlText b=";
			for (int i = 0; i < b.length; i++)
				byteStr = byteStr + b[i] + ",";
			int reportstart = -1, reportend = -1;
			// 查找长文本信息
			for (int i = 0; i < b.length; i++) {
				// 判断是否为0x95的长文本标识
				if (i + 1 == b.length)
					break;
				// Only the first 0x5E 0x95 pair counts, and reportstart points just past it; a
				// pair at indexes 3 and 4 gives reportstart 5.
				if (b[i] == (byte) 0x5e) {
					if (b[i + 1] == reportMarker) {
						reportstart = i + 2;
					}
				}
				if (reportstart != -1)
					break;
			}
			// 有reportstart表明有长文本
			if (reportstart != -1) {
				// Everything from reportstart to the end of b is the long text, with no trailing
				// trim.
				byte[] report = new byte[b.length - reportstart];
				for (int i = reportstart; i < b.length; i++) {
					report[i - reportstart] = b[i];
				}
				setReport(new String(report, ""));
			}
			byte[] content = new byte[0];
			if (reportstart != -1) {
				// A marker at index 0 gives reportstart 2, leaving no short text, so content stays
				// empty.
				if (reportstart > 2) {
					// 短文本存在情况 5E 99 7a 7a294A 除去 5e99
					if (b[0] == 0x5e && b[1] < 0) {
						content = new byte[reportstart - 4];
						content = copyByteArray(b, 2, content);
					} else {
						// Without the prefix, reportstart 8 gives 6 bytes, b[0] to b[5].
						content = new byte[reportstart - 2];
						content = copyByteArray(b, 0, content);
					}
				}
			} else {

				// With no long text, the last two bytes are also dropped: 10 bytes give b[2..7]
				// with a prefix and b[0..7] without.
				if (b[0] == 0x5e && b[1] < 0) {
					content = new byte[b.length - 4];
					content = copyByteArray(b, 2, content);
				} else {
					content = new byte[b.length - 2];
					content = copyByteArray(b, 0, content);
				}
			}
			String str = new String(content, "");

			// 按"."分割文本
			StringTokenizer st = new StringTokenizer(str, ".", false);
			while (st.hasMoreTokens()) {
				String s = st.nextToken();
				vecContent.addElement(s);
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * **************************************************************************
	 * 设置长文本内容串
	 * 
	 * @param str
	 *            长文本
	 */

	public void setReport(String str) {
		// Fills neName, circuitName and titleName from tagged lines, each running from its tag to
		// the next newline and trimmed. A tag with no newline after it makes substring throw, and
		// the catch sets that field to null.
		String title1_tag = "";
		String title2_tag = "";
		String titlename = "TITLE:";
		try {

			if (str.indexOf(title1_tag) != -1) {
				if (str.indexOf(title2_tag) != -1) {

					this.neName = str.substring(
							str.indexOf(title1_tag) + title1_tag.length(),
							str.indexOf(title2_tag)).trim();
				} else {
					this.neName = str.substring(
							str.indexOf(title1_tag) + title1_tag.length(),
							str.indexOf("\n", str.indexOf(title1_tag)))
							.trim();
				}
			} else {
				this.neName = null;
			}
		} catch (StringIndexOutOfBoundsException e) {
			this.neName = null;
		}
		try {

			if (str.indexOf(title2_tag) != -1)
				this.circuitName = str.substring(
						str.indexOf(title2_tag) + title2_tag.length(),
						str.indexOf("\n", str.indexOf(title2_tag))).trim();
			else
				this.circuitName = null;

		} catch (StringIndexOutOfBoundsException e) {
			this.circuitName = null;

		}

		try {
			if (str.indexOf(titlename) != -1) {
				// For the text "TITLE: LOS\nbody", titleName is LOS and report is "\nbody".
				this.titleName = str.substring(
						str.indexOf(titlename) + titlename.length(),
						str.indexOf("\n", str.indexOf(titlename))).trim();
			} else {
				this.titleName = null;
			}
		} catch (StringIndexOutOfBoundsException e) {
			this.titleName = null;
		}
		try {
			// Without TITLE:, the search starts at index 0, so report begins at the first newline;
			// if there is no newline at all, substring throws and report is the whole string.
			this.report = str.substring(
					str.indexOf("\n", str.indexOf(titlename)), str.length());

		} catch (StringIndexOutOfBoundsException e) {
			this.report = str;

		}

		// Fallback when no name was found: subString fills neName and circuitName. A text with a
		// newline becomes the whole report; a single-line text is only logged.
		if (this.neName == null) {
			this.neName = subString(str, "");
			this.circuitName = subString(str, "");
			if (this.neName != null) {
				if (str.indexOf("\n") != -1) {
					this.report = str;
				} else {
					DebugLogWriter.write("in TeleStar_Report str=" + str);
				}
			}
		}
	}

	/**
	 * **************************************************************************
	 * 截取sTitle关键字，从关键字起到空格或换行符前的所有字符
	 * 
	 * @param sTitle
	 *            关键字任意
	 */
	private String subString(String s, String sTitle) {
		// Collects the characters after the first sTitle until a space, tab or newline, and
		// returns null if sTitle is absent. A space right after the keyword ends the scan at once:
		// "NE: A12" with "NE:" gives an empty string.
		String subStr = "";
		int i = s.indexOf(sTitle);
		if (i == -1)
			return null;
		i = i + sTitle.length();
		while (i < s.length()) {

			if (s.charAt(i) == ' ' || s.charAt(i) == '\n' || s.charAt(i) == '\t') {
				break;
			}
			subStr = subStr + s.charAt(i);
			i++;
		}

		return subStr.trim();
	}

	/**
	 * **************************************************************************
	 * 得到 titleValue
	 * 
	 * @param source
	 *            标题字符串 title 标题名
	 */
	private String getTitleValue(String source, String title) {
		// Unlike subString, this skips the spaces after the title first: "NE:  A12 x" with "NE:"
		// gives A12. If only spaces follow the title, the skip loop runs past the end and charAt
		// throws.
		DebugLogWriter.write("will get" + title + " from " + source);
		if (source.indexOf(title, 0) == -1)
			return null;
		else {

			int index = source.indexOf(title) + title.length();

			DebugLogWriter.write("index=" + index);

			while (true) {
				if (source.charAt(index) == ' ')
					index++;
				else
					break;

			}
			DebugLogWriter.write("index=" + index);

			String result = "";
			for (int i = index; i < source.length(); i++) {
				if (source.charAt(i) == ' ')
					break;
				result += source.charAt(i);
				DebugLogWriter.write("for " + i + ":" + result);
			}
			return result;
		}

	}

	/**
	 * **************************************************************************
	 * 取出设备名称 返回设备名称 return neCode
	 */
	public String getNeCode() {

		if (this.neName != null)
			return this.neName;
		else {

			if (vecContent.size() >= 1) {
				return (String) vecContent.elementAt(0);
			} else
				return null;
		}
	}

	/***************************************************************************
	 * 返回电路名称/用户名称
	 * 
	 * @return return countCode;
	 */
	public String getCountCode() {
		if (vecContent.size() >= 2) {

			return (String) vecContent.elementAt(1);
		} else
			return null;
	}

	/**
	 * **************************************************************************
	 * 取出文件名
	 * 
	 * @return return fileName;
	 */
	public String getFileName() {
		if (vecContent.size() >= 3) {
			return (String) vecContent.elementAt(2);
		} else
			return null;
	}

	/***************************************************************************
	 * 返回长文本
	 * 
	 * @return return report;
	 */
	public String getReport() {
		return report;
	}

	/**
	 * **************************************************************************
	 * byte数组拷贝
	 * 
	 * @param source
	 * @param start
	 * @param target
	 * @return 目标byte数组
	 */
	private byte[] copyByteArray(byte[] source, int start, byte[] target) {
		// Copies target.length bytes starting at source[start]; the callers size target so the
		// copy stays inside source.
		for (int i = 0; i < target.length; i++) {
			target[i] = source[start + i];
		}
		return target;
	}

	public String toString() {
		return "neCode=" + getNeCode() + ",countCode=" + getCountCode()
				+ ",fileName=" + getFileName() + "neName=" + neName
				+ ",circuitName=" + circuitName + ",titleName=" + titleName
				+ ",report=" + getReport();
	}

	public String getOriginString() {
		try {
			return new String(this.orignByte, "");
		} catch (Exception e) {
			return null;
		}
	}

	public String getOrignByte() {
		String str = "orign byte:";
		for (int i = 0; i < this.orignByte.length; i++) {
			str = str + orignByte[i] + ",";
		}
		return str;
	}

	public String getMachName() {
		return machName;
	}

	public void setMachName(String machName) {
		this.machName = machName;
		// machName must not be null, because indexOf is called on it.
		if (machName.indexOf("") != -1) {
			machName = "";

		}
	}
}
