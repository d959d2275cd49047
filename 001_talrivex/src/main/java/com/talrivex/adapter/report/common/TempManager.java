/*
 * Wraps one jar archive on disk that holds report configuration entries: per-machine select
 * templates, combine files, per-report XML templates and report text files. Readers look up an
 * entry by scanning the archive's entries. If the name is present they open its stream, then
 * either parse it with JDOM or read it as GB2312 text. Writers do not edit the archive in place:
 * saveFile, saveFile2 and delFile copy entries into tmpjar.jar in the working directory, close and
 * delete the original, move the copy over it and reopen jarFile. All three writers share that one
 * temporary file name.
 */
package com.talrivex.adapter.report.common;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.common.printController;
import com.talrivex.adapter.report.config.MachData;
import com.talrivex.adapter.report.config.TempData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class TempManager {

    /**
     * The open archive that every read scans; the save and delete methods replace it with a new
     * JarFile after rewriting the file on disk.
     */
    JarFile     jarFile;
    /**
     * Path the archive was opened from; only getEntryInputStream uses it again, to reopen a closed
     * archive.
     */
    String  sFileName;
    
    /**
     * Opens the archive, creating it if missing. With needback it then copies the raw file to
     * <name>_<yyyyMMddHHmmss>_back. A failed backup is only logged, so construction still
     * succeeds.
     */
    public TempManager(String sFileName,boolean needback)throws ConfigFileException{
	try{
		this.sFileName=sFileName;
		File file=new File(sFileName);

		// A file that does not exist yet is made as an empty jar.
		if(file.exists())
			jarFile = new JarFile(sFileName);
		else{
			// Closing an empty JarOutputStream at once writes a valid archive with no entries,
			// which JarFile can then open.
			new JarOutputStream(new FileOutputStream(file)).close();
			jarFile = new JarFile(sFileName);
		}
	}catch (java.io.FileNotFoundException e){
	    // FileNotFoundException must be caught before its superclass IOException; both become
	    // ConfigFileException carrying the file name.
	    throw new ConfigFileException(sFileName+" can't find ");
	}catch (java.io.IOException ioe){
		DebugLogWriter.write("e is:"+ioe.getMessage());
		throw new ConfigFileException(sFileName+" read error:"+ioe.getMessage());
	}	
	if (needback){
		try{
			//add a timestamp suffix to the backup file name
			Date currentTime=new Date();
			SimpleDateFormat formatter=new SimpleDateFormat("yyyyMMddHHmmss");
			formatter.setTimeZone(TimeZone.getTimeZone("CTT"));
    		String sCurrentTime=formatter.format(currentTime);
    		FileOutputStream out=new FileOutputStream(new File(sFileName+"_"+sCurrentTime+"_back"));
    		FileInputStream in=new FileInputStream(new File(sFileName));
    		int length;
    		byte buffer[] = new byte[256];
	        // The copy ends when read returns -1 at end of file; with the 256-byte buffer a
	        // 1000-byte file takes four reads of 256, 256, 256 and 232 bytes.
	        while ((length = in.read(buffer)) > 0) {
	  		  out.write(buffer, 0 , length );
	        }
	        in.close();
	        out.close();
		} catch (Exception e){
				DebugLogWriter.write("保存"+sFileName+"备份文件时出错:"+e.getMessage());
				e.printStackTrace();
		}
	}

	}	
	
    /**
     * Opens an existing archive only: unlike the two-argument form it neither creates a missing
     * file nor writes a backup.
     */
    public TempManager(String sFileName)throws ConfigFileException{
	try{
		this.sFileName=sFileName;
		jarFile = new JarFile(sFileName);
	}catch (java.io.FileNotFoundException e){
	    throw new ConfigFileException(sFileName+" can't find ");
	}catch (java.io.IOException ioe){
		throw new ConfigFileException(sFileName+" read error:"+ioe.getMessage());
	}
    }

    /**
     * Gives the same result as getAllEntries, from whatever jarFile currently is.
     */
    public Enumeration getEntrys(){
	return jarFile.entries();
    }

    /**
     * Returns null when no entry has exactly the given name, else an open stream for the caller to
     * close. The scan only tests presence; getEntry then does the actual lookup.
     */
    private InputStream getEntryInputStream(String name)throws java.io.IOException{
	try{
	    int found=0;
	    Enumeration enumeration=null;
	    try{
	    	enumeration= jarFile.entries();
		}
		catch (IllegalStateException ise){
			// Handles only the "zip file closed" case, when a failed save or delete left jarFile
			// closed, by reopening it from sFileName; with any other message enumeration stays
			// null and the loop below throws NullPointerException.
			if (ise.getMessage().equals("zip file closed")){
				jarFile = new JarFile(sFileName);
				enumeration=jarFile.entries();
			}
		}
	    while ( enumeration.hasMoreElements() ) {
		JarEntry entry = (JarEntry)enumeration.nextElement();
		if (entry.getName().equals(name))
		    found = 1;
	    }
	    if (found==0) return null;
	    return jarFile.getInputStream(jarFile.getEntry(name));
	}catch (java.io.IOException ioe){
	    throw ioe;
	}
    }


	/**
	 * 根据采集机器名称和报告名称来返回提取模板的结构内容(Element格式)
	 * 
	 * @param sMach
	 *            : 采集机器名称
	 * @param sRptName
	 *            : 提取报告的名称
	 * @return Element格式的提取模板内容, 没有该提取模板文件时返回null
	 * @throws Exception
	 *             读取或解析提取模板文件出错时抛出此异常
	 */
	public Element getSelectTemp(String sMach, String sRptName) throws Exception {
		try {
			SAXBuilder sb = new SAXBuilder();
			Document doc;
			InputStream getIn;

			getIn = getEntryInputStream(TempData.getTempName(sMach, sRptName));
			if (getIn == null) {
				return null;
			} else {
				doc = sb.build(getIn);
				return doc.getRootElement();
			}
		}
		catch (java.io.IOException e) {
			throw e;
		}
		catch (org.jdom.JDOMException e) {
			throw e;
		}
	}	
	
	/**
	 * Reads Combine_<mach>.xml. A read or parse failure is swallowed and reported as null, just
	 * like having no combine data.
	 */
	public Element getMachCombineEle(String sMach){
		try {
			Document doc;
			SAXBuilder sb=new SAXBuilder();
			
			doc=sb.build(getEntryInputStream("Combine_"+sMach+".xml"));
			return doc.getRootElement();
		}
		catch (IOException ioe) {
			return null;
		}
		catch (JDOMException je) {
			return null;
		}
	}
	
	//得到提取模板文件
	public  Element getMachSelectEle(String sMach) throws ConfigFileException{
		try{
			SAXBuilder sb=new SAXBuilder();
			Document doc;
			InputStream in;
			
			// Unlike getSelectTemp, read and parse failures are wrapped in ConfigFileException
			// with the machine name, while a missing entry still gives null.
			in=getEntryInputStream(MachData.getTempName(sMach));
			if (in==null)	return null;
			else{
				doc=sb.build(in);
				return doc.getRootElement();
			}
		}
		catch(java.io.IOException ioe){
			throw new ConfigFileException("无法读取"+sMach+"的提取模板文件:"+ioe.getMessage());
		}
		catch (JDOMException je){
			throw new ConfigFileException("无法解析"+sMach+"的提取模板文件:"+je.getMessage());
		}
	}
	
	
	/**
	 * Filters the machine's Report children by level. "all" keeps every one, and a Report without
	 * a level attribute counts as level "0". For example, levels 1, none and 2 with level "0" keep
	 * only the second. Returns null when the machine has no select template, so callers must
	 * handle both null and an empty list.
	 */
	public List getMachSelectReportList(String mach,String level) throws Exception{
		try{
			if (printController.bPrint) DebugLogWriter.write("getMachSelectReportList报告level="+level);
			Element machEle=getMachSelectEle(mach);
			if (machEle==null){
				return null;
			}
			List reportList=machEle.getChildren("Report");
			Vector v=new Vector();
			if (reportList!=null){
				for(int i=0;i<reportList.size();i++){
					Element e=(Element)reportList.get(i);
					String levelValue=(e.getAttribute("level")==null)?"0":e.getAttributeValue("level");
					if (level.equals("all")||levelValue.equals(level))
						v.addElement(e);
				}
			}
			if (printController.bPrint) DebugLogWriter.write("getMachSelectReportList报告结束level="+level);
			return v;
		}
		catch (Exception e){
			throw e;
		}
	}

	/**
	 * Derives machine names from entry names. "Select_ABC.xml" gives "ABC", the text between the
	 * prefix and the first dot, so "Select_A.B.xml" gives "A".
	 */
	public Vector getMachList(){
		Vector machs=new Vector();
		String sMach;
		Enumeration entries=getAllEntries();
		while (entries.hasMoreElements()){
			JarEntry entry=(JarEntry)entries.nextElement();
			if (entry.getName().startsWith("Select_")){
				sMach=entry.getName().substring("Select_".length(),entry.getName().indexOf("."));
				machs.addElement(sMach);
			}
		}
		return machs;
	}

	/**
	 * Collects each Report's sReportName attribute in document order; a Report lacking that
	 * attribute adds null.
	 */
	public Vector getReportList(String mach)throws Exception{
		Element ele=this.getMachSelectEle(mach);
		Vector names=new Vector();
		// A machine with no select template has no reports.
		if (ele==null) return names;
		List list =ele.getChildren("Report");
		for (int i=0;i<list.size();i++){
			Element e=(Element) list.get(i);
			names.addElement(e.getAttributeValue("sReportName"));
		}
		return names;
	}
	
	public String getTempSrc(String sMachName,String sReportName)throws Exception{
		String str;
		// Report text is decoded as GB2312. A missing entry gives null.
		InputStream in=loadFileInputStream(getReportFileName(sMachName,sReportName));
		LineNumberReader lnr=(in==null)?null:new LineNumberReader(new InputStreamReader(in,"GB2312"));
		if (lnr!=null){
			// Only the first line is trimmed; an empty entry gives an empty text.
			str = lnr.readLine();
			if (str!=null) str=str.trim();
			StringBuffer sb=new StringBuffer();
			while (str!= null){
				// Every line, the last included, gets a trailing newline, so the bytes "a\r\nb"
				// become "a\nb\n".
				sb.append(str+"\n");
				str=lnr.readLine();
			}
			lnr.close();
			return sb.toString();
		}
		else return null;
	}
	
	
    public Enumeration getAllEntries(){
	return jarFile.entries();
    }

    /**
     * Same presence scan and lookup as getEntryInputStream, but public, and it does not try to
     * reopen a closed archive.
     */
    public InputStream loadFileInputStream(String name)throws IOException {
	try{
	    int found=0;
	    Enumeration enumeration = jarFile.entries();
	    while ( enumeration.hasMoreElements() ) {
			JarEntry entry = (JarEntry)enumeration.nextElement();
			if (entry.getName().equals(name))
			    found = 1;
	    }
	    if (found==0) return null;
	    return jarFile.getInputStream(jarFile.getEntry(name));
	}catch (java.io.IOException ioe){
	    throw ioe;
	}
    }
    
    
	//得到提取模板的内容,返回element,如果没有找到就返回null
	public  Element getMachRptEle(String sMach,String sReportName) throws IOException,JDOMException{
		try {
			SAXBuilder sb = new SAXBuilder();
			Document doc;
			InputStream getIn;
			// Uses the same TempData naming as getSelectTemp, so both return the same root element
			// or null for the same arguments.
			getIn = getEntryInputStream(TempData.getTempName(sMach,sReportName));
			if (getIn == null) {
				return null;
			}else{
				doc=sb.build(getEntryInputStream(TempData.getTempName(sMach,sReportName)));
				return doc.getRootElement();
			}
		} catch (java.io.IOException e) {
			throw e;
		}catch (JDOMException je) {
			throw je;
		}
	}
    
    /**
     * Replaces the named entry in its original position, so entry order is kept, or appends it
     * when absent. Any copy failure closes and deletes tmpjar.jar and rethrows, leaving the
     * archive file unchanged.
     */
    public void saveFile2(String name,byte[] array) throws Exception{
    	File tempJarFile =new File("tmpjar.jar");
	    JarOutputStream tempJar=new JarOutputStream(new FileOutputStream(tempJarFile));
	    byte[] buffer=new byte[1024];
	    boolean written=false;
	    try{
		Enumeration enumeration = jarFile.entries();
		while ( enumeration.hasMoreElements() ) {
		    JarEntry entry = (JarEntry)enumeration.nextElement();
		    // An existing entry named name is replaced; if no entry has that name, it is added
		    // after the loop.
		    if (!entry.getName().equals(name)){
			InputStream is=jarFile.getInputStream(entry);
			// Reusing the old JarEntry carries its name and metadata over to the copied bytes.
			tempJar.putNextEntry(entry);
			int bytesRead;
			while ( (bytesRead = is.read(buffer)) != -1)
			    tempJar.write(buffer, 0, bytesRead);
		    }else{
		    	tempJar.putNextEntry(new JarEntry(name));
		    	tempJar.write(array);
		    	written=true;
		    }
		}
		if (!written){
			tempJar.putNextEntry(new JarEntry(name));
			tempJar.write(array);
		}
		tempJar.close();
	    }
	    catch (Exception ioe){
	    	tempJar.close();
	    	tempJarFile.delete();
	    	throw ioe;
	    }
	    // jarFile must be closed before its file is deleted. Files.move without options fails if
	    // the target still exists, so the delete has to come first.
	    String fileName = jarFile.getName();
	    File file=new File(jarFile.getName());
	    jarFile.close();
	    file.delete();
	    DebugLogWriter.write(fileName+" delete");
	    Files.move(tempJarFile.toPath(),file.toPath());
	    DebugLogWriter.write("rename ok");
	    // Reopening lets later reads see the new contents.
	    jarFile=new JarFile(fileName);
    }    
    /**
     * Writes the new entry first, then copies every other entry after it, so the saved entry moves
     * to the front of the archive; saveFile2 keeps its position instead.
     */
    public void saveFile(String name,byte[] array) throws IOException{
	    DebugLogWriter.write("in TempManager saveFile");
	    File tempJarFile =new File("tmpjar.jar");
    	JarOutputStream tempJar=new JarOutputStream(new FileOutputStream(tempJarFile));
	    byte[] buffer=new byte[1024];
	    try{
	    	try{
				JarEntry jarEntry=new JarEntry(name);
				tempJar.putNextEntry(jarEntry);
				tempJar.write(array);
	    	}catch(Throwable e){
	    		throw e;
	    	}
			Enumeration enumeration = jarFile.entries();
			while ( enumeration.hasMoreElements() ) {
			    JarEntry entry = (JarEntry)enumeration.nextElement();
			    if (!entry.getName().equals(name)){
					InputStream is=jarFile.getInputStream(entry);
					tempJar.putNextEntry(entry);
					int bytesRead;
					while ( (bytesRead = is.read(buffer)) != -1)
					    tempJar.write(buffer, 0, bytesRead);
			    }
			}
	    }
	    catch (Exception ioe){
	    	DebugLogWriter.write(ioe);
	        JarEntry jarEntry=new JarEntry("stub");
			tempJar.putNextEntry(jarEntry);	    	
			// The archive is left as it was.
			throw ioe;
	    }
	    finally{
			// Runs on both paths. On failure tmpjar.jar stays on disk, and the next save truncates
			// and rewrites it.
			tempJar.close();
	    }
	    String fileName = jarFile.getName();
	    File file=new File(jarFile.getName());
	    jarFile.close();
	    file.delete();	    
	    
	    DebugLogWriter.write(fileName+" delete");
	    
	    // renameTo signals failure through its boolean result rather than an exception, so the
	    // result is checked before falling back.
	    boolean resultFlag=tempJarFile.renameTo(new File(fileName));
	    if (!resultFlag){
	    	DebugLogWriter.write("rename fail");
	    	// e.g. on another volume: the temp file is moved by copying
	    	Files.move(tempJarFile.toPath(),file.toPath());
	    	jarFile=new JarFile(fileName);
	    }else{
	    	DebugLogWriter.write("rename to "+tempJarFile.getName());
	    	jarFile=new JarFile(fileName);  	
	    }
    }
    
    /**
     * Serializes with a one-space indent and new lines, and both declares and encodes gb2312 so
     * the declared and actual encodings agree. saveFile's entry-first order applies to the result.
     */
    public void saveElement(String name,Element ele) throws Exception{
		try{
			DebugLogWriter.write("in TempManager SaveElement");
			Document doc=new Document(ele);
			
			XMLOutputter xo=new XMLOutputter(" ",true);
			xo.setEncoding("gb2312");
			saveFile(name,xo.outputString(doc).getBytes("gb2312"));
			DebugLogWriter.write("in TempManager saveElement ok");
		}
		catch (Exception e){
			throw e;
		}
    }
    /**
     * Rewrites the archive without the named entry. Deleting an absent name still rewrites the
     * whole archive with unchanged contents.
     */
    public void delFile(String name) throws IOException{
	    File tempJarFile =new File("tmpjar.jar");
	    JarOutputStream tempJar=new JarOutputStream(new FileOutputStream(tempJarFile));
	    byte[] buffer=new byte[1024];
	    try{
			Enumeration enumeration = jarFile.entries();
			while ( enumeration.hasMoreElements() ) {
			    JarEntry entry = (JarEntry)enumeration.nextElement();
			    if (!entry.getName().equals(name)){
					InputStream is=jarFile.getInputStream(entry);
					tempJar.putNextEntry(entry);
					int bytesRead;
					while ( (bytesRead = is.read(buffer)) != -1)
					    tempJar.write(buffer, 0, bytesRead);
			    }
			}
	    }
	    catch (Exception ioe){
	    	DebugLogWriter.write(ioe);
	        JarEntry jarEntry=new JarEntry("stub");
			tempJar.putNextEntry(jarEntry);	    	
			// The archive is left as it was.
			throw ioe;
	    }finally{
			tempJar.close();
	    }
	    
	    jarFile.close();
	    tempJar.close();
	    // jarFile.getName() still returns the path after close, so the replacement target is
	    // known.
	    String fileName = jarFile.getName();
	    File file=new File(jarFile.getName());
	    file.delete();
	    DebugLogWriter.write(fileName+" delete");
	    boolean resultFlag=tempJarFile.renameTo(new File(fileName));
	    if (!resultFlag){
	    	DebugLogWriter.write("rename fail");
	    	// e.g. on another volume: the temp file is moved by copying
	    	Files.move(tempJarFile.toPath(),file.toPath());
	    	jarFile=new JarFile(fileName);
	    }else{
	    	DebugLogWriter.write("rename to "+tempJarFile.getName());
	   	    jarFile=new JarFile(fileName);  	
	    }
    }
    /**
     * Closes the archive. Afterwards, getEntryInputStream can reopen it from sFileName when
     * entries() reports the zip file closed.
     */
    public void stopManager() throws IOException{
	try{
	    jarFile.close();
	}catch (IOException ioe){
	    throw ioe;
	}
    }
    /**
     * Builds "ST_<mach>_<report>.xml" from the names unchanged, e.g. ("M1","daily") gives
     * ST_M1_daily.xml.
     */
    public static String getTempFileName(String mach,String reportname){
    	String mach_changed=mach;
    	String reportname_changed=reportname;
    	return "ST_"+mach_changed+"_"+reportname_changed+".xml";
    }
    /**
     * For example, ("M1","daily") gives Report_M1_daily.txt, the entry getTempSrc reads.
     */
    public static String getReportFileName(String mach,String reportName){
    	String mach_changed=mach;
    	String reportName_changed=reportName;
    	return "Report_"+mach_changed+"_"+reportName_changed+".txt";
    }
    
    /**
	 * 得到采集机器的提取模板文件名
	 * 
	 * @param mach: 采集机器名称
	 */
    public static String getTempSelectFileName(String mach) {
    	// Gives Select_<mach>.xml, the same prefix that getMachList strips back off.
    	String mach_changed=mach;
		return "Select_" + mach_changed + ".xml";
    }    
}
