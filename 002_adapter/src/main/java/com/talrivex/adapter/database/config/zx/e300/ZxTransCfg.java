/*
 * Loads the text lookup tables that turn source-database type codes into type names, one map per
 * equipment level, plus a list of port templates for each board type. The Element constructor
 * reads each table's file name from a child of the init element and opens it in the fileDir
 * directory, filling the maps in a fixed order. Every table parser drops the first two lines,
 * skips blank lines and splits the rest on spaces, taking fixed token positions. The getters
 * return the maps themselves, which DBAdapter passes to CollectData.
 */
package com.talrivex.adapter.database.config.zx.e300;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.jdom.Element;

public class ZxTransCfg {

    /**
     * Every map starts empty, so a lookup for a code that was never loaded yields null rather than
     * failing.
     */
    public ZxTransCfg(){
    	dvMap = new HashMap();
    	neMap = new HashMap();
		bayMap = new HashMap();
		shelfMap = new HashMap();

    	dwdmv3mBoardMap = new HashMap();
		dwdmv3mPortMap = new HashMap();
		dwdmv3mBoardExtMap=new HashMap();
    }

    public ZxTransCfg(Element init){
    	this();
    	// One try covers every table, so the first failure stops the rest. E.g. if the bayType
    	// file cannot be opened, the shelf, board, port and board-extension maps stay empty, and
    	// the error is only printed.
    	try {
			String dir = init.getChildTextTrim("fileDir");
			String fileName = init.getChildTextTrim("deviceType");
			initDvMap(getBufferedReader(dir,fileName));

			fileName = init.getChildTextTrim("neType");
			initNeMap(getBufferedReader(dir,fileName));

			fileName = init.getChildTextTrim("bayType");
			initBayMap(getBufferedReader(dir,fileName));

			fileName = init.getChildTextTrim("shelfType");
			initShelfMap(getBufferedReader(dir,fileName));

			fileName = init.getChildTextTrim("dwdmwv3BoardType");
			initDwdmv3mBoradMap(getBufferedReader(dir,fileName));

			fileName = init.getChildTextTrim("dwdmwv3PortType");
			initDwdmv3mPortMap(getBufferedReader(dir,fileName));

			fileName = init.getChildTextTrim("dwdmwv3BoardExt");
			initDwdmv3mBoardExtMap(getBufferedReader(dir,fileName));

		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * @param dvMap
     *            the dvMap to set
     */
    public void setDvMap(Map dvMap){
        this.dvMap=dvMap;
    }

    /**
     * @return the dvMap
     */
    public Map getDvMap(){
        return dvMap;
    }


    /**
     * @param neMap
     *            the neMap to set
     */
    public void setNeMap(Map neMap){
    	this.neMap = neMap;
    }


    /**
     * @return the neMap
     */
    public Map getNeMap(){
    	return neMap;
    }


    /**
     * @param bayMap
     *            the bayMap to set
     */
    public void setBayMap(Map bayMap){
        this.bayMap=bayMap;
    }

    /**
     * @return the bayMap
     */
    public Map getBayMap(){
    	return bayMap;
    }


    /**
     * @param shelfMap
     *            the shelfMap to set
     */
    public void setShelfMap(Map shelfMap){
        this.shelfMap=shelfMap;
    }

    /**
     * @return the shelfMap
     */
    public Map getShelfMap(){
    	return shelfMap;
    }


    /**
     * @param dwdmv3mBoardMap
     *            the dwdmv3mBoardMap to set
     */
    public void setDwdmv3mBoardMap(Map dwdmv3mBoardMap){
        this.dwdmv3mBoardMap=dwdmv3mBoardMap;
    }

    /**
     * @return the dwdmv3mBoardMap
     */
    public Map getDwdmvm3BoardMap(){
    	return dwdmv3mBoardMap;
    }


    /**
     * @param dwdmv3mPortMap
     *            the dwdmv3mPortMap to set
     */
    public void setDwdmv3mPortMap(Map dwdmv3mPortMap){
        this.dwdmv3mPortMap=dwdmv3mPortMap;
    }

    /**
     * @return the dwdmv3mPortMap
     */
    public Map getDwdmv3mPortMap(){
    	return dwdmv3mPortMap;
    }

	/**
     * @param dwdmv3mBoardExtMap
     *            the dwdmv3mBoardExtMap to set
     */
    public void setDwdmv3mBoardExtMap(Map dwdmv3mBoardExtMap){
        this.dwdmv3mBoardExtMap = dwdmv3mBoardExtMap;
    }

    /**
     * @return the dwdmv3mBoardExtMap
     */
    public Map getDwdmv3mBoardExtMap(){
        return dwdmv3mBoardExtMap;
    }


    /**
     * Each line of the file is placed as it stands into an INSERT as its VALUES list, so each line
     * must already be comma-separated SQL literals in the table's column order. The directory is
     * fixed here rather than taken from init.
     */
    public void restoreData(Statement stmt,String tableName,String fileName)
            throws SQLException,IOException{
    	BufferedReader br = getBufferedReader("E:/DBAdapter/config/zxcfg",fileName);
    	String line;
    	while((line = br.readLine()) != null){
            String insertSql = "insert into "+tableName+" values("+line+")";
            System.out.println(insertSql);
            stmt.executeUpdate(insertSql);
        }
    }
    /**
     * Decodes with the platform's default charset, unlike Agent, which reads the XML as GB2312.
     */
    public BufferedReader getBufferedReader(String dir,String fileName)
            throws IOException {
        BufferedReader br = null;
        File f = new File(dir,fileName);
    	FileInputStream fis = new FileInputStream(f);
    	InputStreamReader isr = new InputStreamReader(fis);
    	br = new BufferedReader(isr);
        return br;
    }

   /**
    * 初始化设备描述表
    * @param br
    * @throws IOException
    */
    private void initDvMap(BufferedReader br) throws IOException{
    	// The first two lines are read and dropped as a header; the loop starts at the third line.
    	String line = br.readLine();
        line = br.readLine();
        String id = "";
        String name = "";
		while((line = br.readLine()) != null){
			if(line.trim().equals(""))
				continue;
			// StringTokenizer treats its delimiter string as a set of characters, so repeated
			// spaces act as one separator, as in the other tables.
			StringTokenizer st = new StringTokenizer(line,"  ");
			int count = st.countTokens();
			for(int i = 0;i < count;i++){
				String tmpStr = st.nextToken();
				if(i == 0)
					id = tmpStr;
				if(i == 1)
					name = tmpStr;
				// A third token is appended to the name unless it contains "&code", e.g. "7 Foo
				// Bar" maps "7" to "Foo Bar"; later tokens are ignored. id and name keep their
				// previous values when a line has fewer tokens.
				if(i == 2){
					if(tmpStr.lastIndexOf("&code") < 0)
						name += " " + tmpStr;
				}
			}

			dvMap.put(id,name);

		}
    }

   /**
    * 初始化网元类型表
    * @param br
    * @throws IOException
    */
    private void initNeMap(BufferedReader br) throws IOException{
    	String line = br.readLine();
        line = br.readLine();
        String id = "";
        String name = "";
        String devType = "";
		while((line = br.readLine()) != null){
			if(line.trim().equals(""))
				continue;
			StringTokenizer st = new StringTokenizer(line," ");
			int count = st.countTokens();
			// Token 2 is skipped; token 3 supplies the device type, and a line with fewer than
			// four tokens reuses the previous line's devType.
			for(int i = 0;i < count;i++){
				String tmpStr = st.nextToken();
				if(i == 0)
					id = tmpStr;
				if(i == 1)
					name = tmpStr;
				if(i == 3)
					devType = tmpStr;
			}
			// The key is built as token0-token3 to match the Type-DeviceType key that collectNode
			// builds, e.g. "61 NAME x 3" maps "61-3" to "NAME".
			id = id + "-"+devType;
			neMap.put(id,name);

		}
    }

 	/**
     * 初始化机架类型表
     * @param br
     * @throws IOException
     */
     private void initBayMap(BufferedReader br) throws IOException{
     	String line = br.readLine();
         line = br.readLine();
         String id = "";
         String name = "";
 		while((line = br.readLine()) != null){
 			if(line.trim().equals(""))
 				continue;
 			StringTokenizer st = new StringTokenizer(line," ");
 			int count = st.countTokens();
 			for(int i = 0;i < count;i++){
 				String tmpStr = st.nextToken();
 				if(i == 0)
 					id = tmpStr;
 				if(i == 1)
 					name = tmpStr;
 			}

 			bayMap.put(id,name);

 		}
     }

 	/**
     * 初始化机框类型表
     * @param br
     * @throws IOException
     */
     private void initShelfMap(BufferedReader br) throws IOException{
     	String line = br.readLine();
         line = br.readLine();
         String id = "";
         String name = "";
 		while((line = br.readLine()) != null){
 			if(line.trim().equals(""))
 				continue;
 			StringTokenizer st = new StringTokenizer(line," ");
 			int count = st.countTokens();
 			for(int i = 0;i < count;i++){
 				String tmpStr = st.nextToken();
 				// Here the key is the seventh token and the name is the first, unlike the other
 				// tables. A line with fewer than seven tokens reuses the previous line's id and so
 				// overwrites that entry.
 				if(i == 6)
 					id = tmpStr;
 				if(i == 0)
 					name = tmpStr;
 			}

 			shelfMap.put(id,name);

 		}
     }

 	/**
     * 初始化单板类型表
     * @param br
     * @throws IOException
     */
     private void initDwdmv3mBoradMap(BufferedReader br) throws IOException{
     	String line = br.readLine();
         line = br.readLine();
         String id = "";
         String name = "";
 		while((line = br.readLine()) != null){
 			if(line.trim().equals(""))
 				continue;
 			StringTokenizer st = new StringTokenizer(line," ");
 			int count = st.countTokens();
 			for(int i = 0;i < count;i++){
 				String tmpStr = st.nextToken();
 				if(i == 0)
 					id = tmpStr;
 				if(i == 1)
 					name = tmpStr;
 			}

 			// A later line with the same id replaces the earlier name, as in every table backed by
 			// a HashMap here.
 			dwdmv3mBoardMap.put(id,name);
 		}
     }

 	/**
     * 初始化端口类型表
     * @param br
     * @throws IOException
     */
     private void initDwdmv3mPortMap(BufferedReader br) throws IOException{
     	String line = br.readLine();
         line = br.readLine();
         String id = "";
         String name = "";
 		while((line = br.readLine()) != null){
 			if(line.trim().equals(""))
 				continue;
 			StringTokenizer st = new StringTokenizer(line," ");
 			int count = st.countTokens();
 			for(int i = 0;i < count;i++){
 				String tmpStr = st.nextToken();
 				if(i == 0)
 					id = tmpStr;
 				if(i == 1)
 					name = tmpStr;
 			}

 			// These keys must match the sixth-column port types of the board-extension table,
 			// because collectPort looks ports up by that value.
 			dwdmv3mPortMap.put(id,name);
 		}
     }

	/**
     * 初始化单板扩展属性表
     * @param br
     * @throws IOException
     */
     private void initDwdmv3mBoardExtMap(BufferedReader br) throws IOException{
     	// Groups port templates by board type: token 0 is the board type, token 4 the port name
     	// and token 5 the port type. Within one board type a port name is kept only once and the
     	// first line wins; e.g. "12 a b c P1 T1" followed by "12 a b c P1 T2" keeps only T1.
     	String line = br.readLine();
         line = br.readLine();
         String boardType = "";
         String portName = "";
         String portType = "";
 		boolean rt = true;
 		while((line = br.readLine()) != null){
 			// rt is reset for every line so that a duplicate found on an earlier line does not
 			// suppress later ports.
 			rt = true;
 			if(line.trim().equals(""))
 				continue;
 			StringTokenizer st = new StringTokenizer(line," ");
 			int count = st.countTokens();
 			for(int i = 0;i < count;i++){
 				String tmpStr = st.nextToken();
 				if(i == 0)
 					boardType = tmpStr.trim();
 				if(i == 4)
 					portName = tmpStr.trim();
 				if(i == 5)
 					portType = tmpStr.trim();
 			}

 			// 读入数据
 			ObjectInstant oi = new ObjectInstant();
 			oi.setPortName(portName);
 			oi.setPortType(portType);
 			// 将数据放入特定单板类型的端口集合
 			List tmpList = (List)dwdmv3mBoardExtMap.get(boardType);
 			if(tmpList == null)
				tmpList = new LinkedList();
			else{
				// 查找并去重
				for(int j = 0;j<tmpList.size();j++){
					ObjectInstant in = (ObjectInstant)tmpList.get(j);
					if(in.getPortName().equals(portName))
						rt = false;
				}
			}
			if(rt){
				tmpList.add(oi);
				// The put is needed only for a new board type; for an existing one the same list
				// object is already in the map.
				dwdmv3mBoardExtMap.put(boardType,tmpList);
			}

 		}
     }

    /**
     * 打印map数据
     * @param curMap
     *           map数据
     */
    private void printMap(Map curMap){
        // The keys are cast to String, and each value is printed through its toString, which for
        // the board-extension map is a whole list.
        Iterator it = curMap.keySet().iterator();
        while(it.hasNext()){
        	String key = (String)it.next();
        	Object value = curMap.get(key);
        	System.out.println("Key="+key+"; Value="+value);
        }
    }

    /**
     * Keys are the code tokens as read, so lookups must use strings, e.g. "12", not the number 12.
     */
    private Map dvMap = null;
    private Map neMap = null;
	private Map bayMap = null;
	private Map shelfMap = null;

    private Map dwdmv3mBoardMap = null;
	private Map dwdmv3mPortMap = null;
	private Map dwdmv3mBoardExtMap = null;
}// End of class ZxTransCfg
