package com.talrivex.utility.xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Stand-in for the maker's XMLProperties: reads an XML file in the given charset and answers
 * paths such as "/Agent/domainid" (below the root element) with the text found there.
 */
public class XMLProperties {
	private String file;
	private String charset;
	private Element root;

	public XMLProperties(String file, String charset) throws IOException {
		this.file = file;
		this.charset = charset;
		reload();
	}

	public void reload() throws IOException {
		Reader reader = new InputStreamReader(new FileInputStream(file), charset);
		try {
			root = new SAXBuilder().build(reader).getRootElement();
		} catch (Exception e) {
			throw new IOException("can't read " + file + ": " + e.getMessage());
		} finally {
			reader.close();
		}
	}

	/** Returns the text of the element at the path, or null when there is none. */
	public String getProperty(String path) {
		Element ele = root;
		String[] names = path.split("/");
		for (int i = 0; i < names.length && ele != null; i++) {
			if (names[i].length() > 0)
				ele = ele.getChild(names[i]);
		}
		return ele == null ? null : ele.getText();
	}
}
