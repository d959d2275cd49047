/*
 * Unpacks a style package jar into a working directory and lets template selection files in it be
 * read, written, renamed and deleted. It then packs the directory back into a jar. The constructor
 * sets path, the directory that every other method resolves file names against, and all files sit
 * flat inside it. XML files are read with getElement, which gives null for a missing file, and
 * written with setElement; selection file names come from TempManager. packageJar writes path plus
 * .jar and deletes the directory, so it ends the manager's use.
 */
package com.talrivex.adapter.report.common;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.utility.TinyTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 *
 * 管理每套样式内与模板有关的xml文件
 * 模板选择结果文件及每套模板下的单表选择结果文件写到每个样式包解压出来的路径中
 *
 */
public class FileTempManager {

	//样式包解压路径
	String path;

	/**
	 * The directory name is the part of the file name between the last backslash and the last dot,
	 * relative to the working directory: for C:\style\blue.jar, path becomes blue. An existing
	 * directory of that name is deleted first so no stale files remain. Any failure is printed and
	 * rethrown as ConfigFileException with the original message.
	 */
	public FileTempManager(String sFileName, boolean needback) throws Exception {
		try {
			//取路径名
			path = sFileName.substring(sFileName.lastIndexOf("\\") + 1,
									   sFileName.lastIndexOf("."));
			//建立解压目录
			File directory = new File(path);

			if (directory.exists()) {
				delFile(path);
			}
			directory.mkdir();
			//解压jar
			JarFile jarFile = new JarFile(sFileName);
			byte[] buffer = new byte[1024];
			Enumeration entries = jarFile.entries();
			while (entries.hasMoreElements()) {
				JarEntry entry = (JarEntry) entries.nextElement();
				// Entries with META-INF anywhere in their name are skipped.
				if (entry.getName().indexOf("META-INF") != -1) {
					continue;
				}
				String fileName = null;

				// Only the part after the last slash is kept, so nested entries land flat in the
				// directory. A directory entry ends in a slash, yields an empty name and is
				// skipped below. Two entries with the same file name in different folders become
				// one file, and the later entry wins.
				if (entry.getName().lastIndexOf("/") != -1) {
					if (entry.getName().lastIndexOf("/") !=
						entry.getName().length()) {
						fileName = entry.getName().substring(entry.getName().
								lastIndexOf("/") + 1,
								entry.getName().length());
					}
				}
				else {
					fileName = entry.getName();
				}
				if (fileName == null || fileName.trim().length() == 0) {
					continue;
				}

				FileOutputStream out = new FileOutputStream(new File(path +
						"/" + fileName));
				InputStream entryStream = jarFile.getInputStream(entry);
				int read;
				while ((read = entryStream.read(buffer)) != -1) {
					out.write(buffer, 0, read);

				}
				out.close();
			}
			jarFile.close();
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new ConfigFileException(e.getMessage());
		}
	}

	public FileInputStream getFileInputStream(String fileName) throws Exception {
		try {
			return new FileInputStream(new File(path + "/" + fileName));
		}
		catch (Exception e) {
			throw e;
		}
	}


	/**
	 * Copies the stream into the named file, replacing any existing content; the caller's stream
	 * is left open.
	 */
	public void writeFileStream(String fileName,FileInputStream in) throws Exception{
		try {
			FileOutputStream out = new FileOutputStream(new File(path + "/" + fileName));
			byte[] b = new byte[1024];
			int len = in.read(b);
			while(len>0){
				out.write(b,0,len);
				len = in.read(b);
			}
			out.close();
		}catch(Exception e){
			throw e;
		}
	}


	//取某一网管层级上选择的设备
	public Element getMachSelectEle(String sMach) throws Exception {
		try {
			// A missing selection file yields null through getElement.
			String fileName = TempManager.getTempSelectFileName(sMach);
			return getElement(fileName);
		}
		catch (Exception e) {
			throw e;
		}
	}

	//设置某一网管层级上选择的设备
	public void setMachSelectEle(String sMach, Element ele) throws Exception {
		try {
			String fileName = TempManager.getTempSelectFileName(sMach);
			setElement(fileName, ele);
		}
		catch (Exception e) {
			throw e;
		}
	}

	//取某一网管层级上选择的指定级别的报表
	public List getMachSelectReportList(String mach,String level) throws Exception {
		// A missing selection file gives null. A report without a level attribute counts as level
		// 0, and the level value all matches every report.
		try {
			Element machEle = getMachSelectEle(mach);
			if (machEle == null) {
				return null;
			}
			List reportList = machEle.getChildren("Report");
			Vector v = new Vector();
			if (reportList != null) {
				for (int i = 0; i < reportList.size(); i++) {
					Element e = (Element) reportList.get(i);
					String l = e.getAttribute("level")==null?"0":e.getAttributeValue("level");
					if(level.equals("all")||l.equals(level))
						v.addElement(e);
				}
				return v;
			}else{
				return v;
			}
		}
		catch (Exception e) {
			throw e;
		}
	}

	//设置单个xml文件
	public void saveElement(String fileName, Element ele) throws Exception{
		try {
			setElement(fileName, ele);
		}catch(Exception e){
			throw e;
		}

	}


	//删除指定的文件
	public void delTempletFile(String fileName){
		// A failed deletion is not reported; only the attempt is logged.
		File file = new File(path +
							  "/" + fileName);
		DebugLogWriter.write("will delete:"+file.getAbsolutePath());
		file.delete();
	}

	//保存文件流
	public void saveFile(String name, byte[] array) throws IOException {
		// The file is opened in append mode, so the bytes go after any existing content.
		FileOutputStream out = new FileOutputStream(new File(path +
				"/" + name), true);
		out.write(array);
	}

	//重命名文件
	public void renameFile(String oldFileName, String newFileName) throws
			Exception {
		 // Copies the content to the new name and then deletes the old file; an existing file with
		 // the new name is overwritten.
		 try {
			 FileInputStream in = new FileInputStream(new File(path +
					"/" + oldFileName));
			 FileOutputStream out = new FileOutputStream(new File(path +
					"/" + newFileName));
			 byte[] b = new byte[1024];
			 int len = in.read(b);
			 while(len>0){
				 out.write(b,0,len);
				 len  = in.read(b);
			 }
			 in.close();
			 out.close();
			 delFile(path+"/"+oldFileName);

		 }catch(Exception e){
			 throw e;
		 }

	}

	//取某张表上模板选择的具体信息
	public Element getMachRptEle(String sMach, String sReportName) throws
			Exception {
		try {
			String fileName = TempManager.getTempFileName(sMach, sReportName);
			return getElement(fileName);
		}
		catch (Exception e) {
			throw e;
		}
	}


	//将目录打成Jar
	public void packageJar() throws Exception{
		// Returns without doing anything when the directory is gone. Otherwise any previous jar of
		// that name is deleted before a new one is written.
		DebugLogWriter.write(path+" exists is :"+new File(path).exists());
		if(!new File(path).exists())return ;
		//存在老的包则删除
		delFile(path+".jar");
		File file = new File(path+".jar");
		try {
			if (!file.exists())  file.createNewFile();
			JarOutputStream jos = new JarOutputStream(new FileOutputStream(file));
			File directory = new File(path);
			File[] fileArray = directory.listFiles();
			// Each file becomes a top-level entry named after the file, matching the flat layout
			// the constructor unpacked.
			for(int i=0;i<fileArray.length;i++){
				JarEntry entry = new JarEntry(fileArray[i].getName());
				jos.putNextEntry(entry);
				FileInputStream in = new FileInputStream(new File(fileArray[i].getAbsolutePath()));
				byte[] b = new byte[1024];
				int len = in.read(b);
				while(len>0){
					jos.write(b,0,len);
					len = in.read(b);
				}
				in.close();
			}

			// After the jar is closed, the working directory is deleted, so the manager's other
			// methods no longer find their files.
			jos.close();

		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
		//删除路径
		delFile(path);
	}

	//删除文件或目录(递归)
	private void delFile(String fileName) {
		// Anything that is not a regular file, including a path that does not exist, takes the
		// directory branch. For a non-directory listFiles gives null, so only the final delete
		// runs.
		File file = new File(fileName);
		if (!file.isFile()) {
			File[] fileArray = file.listFiles();
			if (fileArray != null) {
				for (int i = 0; i < fileArray.length; i++) {
					delFile(fileArray[i].getAbsolutePath());
				}
			}
			file.delete();
			return;
		}

		file.delete();
	}

	//读取指定的xml文件,不存在时返回null
	private Element getElement(String fileName) throws Exception {
		try {
			SAXBuilder sb = new SAXBuilder();
			File file = new File(path +  "/" +fileName);
			if(!file.exists())return null;
			Element ele = sb.build(file).getRootElement();
			return ele;
		}
		catch (Exception e) {
			throw e;
		}

	}

	//保存指定的xml文件
	private void setElement(String fileName, Element ele) throws Exception {
		try {
			// The target file is replaced, not appended to.
			PrintStream ps = new PrintStream(new FileOutputStream(path + "/" +
													   fileName), true);
			TinyTools.printXMLFile(ele, ps);
			ps.close();
		}
		catch (Exception e) {
			throw e;
		}
	}
}
