/*
 * Every helper here uses the platform default charset, so text written by fileCover is read back
 * unchanged by readLines and readFileToString on the same machine.
 */
package com.talrivex.adapter.database.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;

/**
 * Helpers for the small text files the adapter keeps (platform charset).
 */
public class FileUtils {
	/**
	 * 文件及其上级目录不存在时创建
	 * @param path 文件路径
	 * @return 文件
	 */
	public static File createFile(String path) throws IOException {
		File file = new File(path);
		// A bare file name has no parent, so no folder is made; createNewFile then leaves an
		// existing file as it is.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		file.createNewFile();
		return file;
	}

	/**
	 * 写入文件内容
	 * @param append false为覆盖原内容
	 */
	public static void fileCover(File file, String content, boolean append) throws IOException {
		Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), Charset.defaultCharset());
		try {
			writer.write(content);
		} finally {
			writer.close();
		}
	}

	public static List<String> readLines(File file) throws IOException {
		return Files.readAllLines(file.toPath(), Charset.defaultCharset());
	}

	public static String readFileToString(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), Charset.defaultCharset());
	}
}
