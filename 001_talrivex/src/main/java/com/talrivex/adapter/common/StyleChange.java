/*
 * Converts raw field values into target forms, using a rule database plus a set of hard-coded
 * string parsers. change is the entry point: it first makes sure the shared static JDBC connection
 * is usable through connectDB, then sends certain style names to dedicated parsers or lookups.
 * Every other style falls to fetchData, which scans the tTranslate rules of the scenario named in
 * tTrnsltSnro. initConnect reads the connection settings from ./config.xml, and every
 * database-backed method reuses that one static connection until it is found closed. Failures are
 * logged, and most paths then return the input value unchanged.
 */
package com.talrivex.adapter.common;

import com.talrivex.adapter.report.handle.select.CC08PortChange;
import com.talrivex.adapter.report.handle.select.HuaweiAnNameChange;
import com.talrivex.adapter.report.handle.select.SpecProblemTable;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class StyleChange
{
	/**
	 * Single connection shared by every static method here; initConnect replaces it and connectDB
	 * decides when that is needed.
	 */
	static Connection con=null;

	public static boolean isCreated() {
		if (con != null) return false;
		return false;
	}
	/**
	 *读取配置文件，连接样式转换数据库
	 */

	private static boolean initConnect() {
	    
	    String strDriver = "";
        String strURL ="";
        
        String name="";
        String password="";
        // Settings come from ./config.xml, resolved against the working directory, under
        // Database/Default with child elements db_driver, db_url, username and password. A missing
        // file or element throws inside this block, and the method then returns false without
        // touching con.
        try{
          SAXBuilder b=new SAXBuilder();
          File temp_file=new File("./config.xml");
          Document d=b.build(temp_file);
          Element r=d.getRootElement();
          Element root=r.getChild("Database").getChild("Default");   
          strDriver=root.getChild("db_driver").getText();
          strURL=root.getChild("db_url").getText(); 
          name=root.getChild("username").getText();
          password=root.getChild("password").getText();
          
        } catch (Exception e) {
            DebugLogWriter.write("In Class StyleChange Method initConnect line71:" + e);
            return false;
          }
        try
        {
			// Loads the JDBC driver class named in the config so DriverManager can find it; an
			// unknown class name ends the attempt with false.
			Class.forName(strDriver);
		}
		catch (ClassNotFoundException e)
		{
			DebugLogWriter.write("In Class StyleChange Method initConnect line80:" + e);
			return false;
		}

		try
        {
            try {
//                 如果已经存在一个连接,先关闭这个连接
                  if (con != null) {
                      if (!con.isClosed()) con.close();
                      con = null;
                  }
            }
            catch (Exception e) {
                 DebugLogWriter.write(e);
            }
            con = null;
            // On failure con is left null, so the next connectDB call tries to connect again.
            con = DriverManager.getConnection(strURL, name, password);
        }
        catch (SQLException e)
        {
            DebugLogWriter.write("In Class StyleChange Method initConnect line88"+e);
            con = null;
            return false;
        }
		return true;
	}

	/**
	 * Returns every cNewValue of the named scenario, or null when the connection fails, the name
	 * is blank, the scenario is unknown or a SQL error occurs.
	 */
	public static String[] getStyleItems(String sStyle) {
		if (!connectDB()) return null;
		if (sStyle == null) return null;
		if (sStyle.trim().length() == 0) return null;
		int nID = -1;
		// The correlated COUNT(*) repeats the scenario's row count on each row, so the first row
		// can size the array before the rest are read; for a scenario with 3 rules the array gets
		// length 3 and is filled at indexes 0 to 2.
		String TranSQL = "select cNewValue ,(select COUNT(*) from tTranslate c where c.nSnroId = t.nSnroId) from tTranslate t where t.nSnroId "
				+ "= (select nId from tTrnsltSnro where cName = ? )";
        try
        {  
			PreparedStatement ps = con.prepareStatement(TranSQL);
			ps.setString(1, sStyle);
		  	ResultSet rs = ps.executeQuery();
		  	DebugLogWriter.write("SQL:"+TranSQL);
		  	String strTmp="";
            String[] strArray=null;
			int i=0;
			if (rs.next()) {
				strTmp = rs.getString(1);
				strArray=new String[rs.getInt(2)];
				strArray[i]=strTmp;
			}
			while(rs.next())
			{
				i++;
				strArray[i]=rs.getString(1);
			}
			rs.close();
			ps.close();
			return strArray;				
        }
	    catch (SQLException e) {DebugLogWriter.write("StyleChange:getStyleItems:"+e); return null;}
	}
	/**
	 * True only when at least one tTrnsltSnro row carries this name; change uses it to guard the
	 * Huawei access-network MOC style before its rule lookup.
	 */
	public static boolean existStyle(String sStyle) {
		if (!connectDB()) return false;
		if (sStyle == null) return false;
		if (sStyle.trim().length() == 0) return false;
		String TrnSQL = "select COUNT(*) from tTrnsltSnro where cName = ?";
        try
        {  
			PreparedStatement ps = con.prepareStatement(TrnSQL);
			ps.setString(1, sStyle);
		  	ResultSet rs = ps.executeQuery();
		  	DebugLogWriter.write("SQL:"+TrnSQL);
		  	int iTmp=0; 
			while(rs.next())
			{
				iTmp = rs.getInt(1);
			}
			rs.close();
			ps.close();
			if (iTmp > 0)
				return true;
			else
				return false;				
        }
	    catch (SQLException e) {DebugLogWriter.write("StyleChange:existStyle:"+e); return false;}
	}
	
	/**
	 * Reuses con when it exists and reports open; a null con, a closed con, or an exception from
	 * isClosed all lead to a fresh initConnect. Every database-backed method calls this first, so
	 * a dropped connection is rebuilt on the next call.
	 */
	public static boolean connectDB(){
		boolean isConnected=false;
        try { 
            //数据库连接已经建立,则返回true
        	boolean isClosed=false;
            boolean isException=false;
            //连接已经建立
            if (con != null) {
                //检测连接是否关闭
                try {
                    // An exception here is treated like a closed connection rather than
                    // propagated.
                    isClosed = con.isClosed();
                }
                catch (Exception e) {
                    isException = true;
                }
            }
            if (con != null && !isClosed && !isException){
                isConnected=true;
            }
            else {
            	//重新连接数据库
               if (initConnect()) {
                 isConnected=true;
                 DebugLogWriter.write("数据库连接成功！");
               }
               else {
                 isConnected=false;
                 DebugLogWriter.write("无法建立数据库连接！请查看配置文件");
               }
            }
        }
        catch (Exception e) {
            DebugLogWriter.write("In Class StyleChange Method connectDB 连接数据库时出现异常:" + e);
            isConnected=false;
        }
		return isConnected;
	}
	/**
	 * 根据样式名取转换后的值：
	 * 按优先级(nLevel)从高到低依次比较tTranslate中的规则，匹配方式0为相等，1为值中包含旧值，2为旧值中包含值，找到即停止；
	 * 如果没有满足条件的规则，返回样式的默认值；
	 * 如果默认值没有或者默认值为-1，则返回null
	 * @param sStyle
	 * @param sValue
	 * @return
	 */
	public static String fetchData(String sStyle, String sValue) {
		// The Javadoc above gives the matching order; the value comes back as null in four cases:
		// inputs blank, scenario unknown, no rule matching with no usable default, or a SQL error.
		if (printController.bPrint) DebugLogWriter.write(sStyle+" "+sValue);
		if (!connectDB()) return null;
		if (sStyle == null) return null;
		if (sStyle.trim().length() == 0) return null;
		if (sValue == null) return null;
		if (sValue.trim().length() == 0) return null;
		int nID = -1;
		String changedValue=null;
		String TrnSQL = "select nId from tTrnsltSnro where cName = ?";
        try
        {   
			PreparedStatement stm = con.prepareStatement(TrnSQL);
			stm.setString(1, sStyle);
		  	String sql=TrnSQL;
		  	if (printController.bPrint) DebugLogWriter.write("1 query:"+sql);
			ResultSet rs = stm.executeQuery();
		  	DebugLogWriter.write("SQL:"+sql);
		  	int iCount=0; 
			// If several scenarios share the name, the loop keeps the nId of the last row read.
			while(rs.next())
			{
				iCount++;
				nID = rs.getInt(1);
			}
			rs.close();
			stm.close();
            //nID=-1,表示系统中不存在该样式的转换项目
			if (printController.bPrint) DebugLogWriter.write("2 iCount="+iCount);
			if (iCount > 0) {
				//样式中有相应的记录，进行转换
				iCount=0;
				String fetchDataSQL ="";
				// nID is an int read from the database, which is why it is concatenated here
				// instead of bound as a parameter.
				fetchDataSQL="select nMatchStyle,cOldValue,cNewValue from tTranslate where nSnroId ="+nID+
				" order by nLevel desc";
				Statement stat=con.createStatement();
				rs=stat.executeQuery(fetchDataSQL);
			  	DebugLogWriter.write("SQL:"+fetchDataSQL);
			  	if (printController.bPrint) DebugLogWriter.write("3 nId="+nID+"..");
		  		// Match style 1 is true when sValue contains cOldValue, e.g. value "LINK DOWN"
		  		// against old "DOWN"; style 2 is the reverse, e.g. value "DOWN" against old "LINK
		  		// DOWN". Any other nMatchStyle never matches.
		  		while(rs.next()) {
		  			int iMatch=rs.getInt(1);
		  			String strOld=rs.getString(2);
		  			String strNew=rs.getString(3);
		  			if (iMatch==0) {
		  				if (sValue.equals(strOld)) changedValue=strNew;
		  			}
		  			else if (iMatch==1) { //模糊匹配：值中包含旧值
		  				if (sValue.indexOf(strOld)>-1) changedValue=strNew;
		  			}		  				
		  			else if (iMatch==2) { 
		  				if (strOld.indexOf(sValue)>-1) changedValue=strNew;
		  			}
		  			// Leaving at the first match makes the highest nLevel rule win, because the
		  			// query orders by nLevel descending.
		  			if (changedValue!=null) {
		  				iCount++;
		  				break;
		  			}
			  	}
		  		rs.close();
		  		stat.close();
				//如果没有匹配数据，取缺省值
				if (iCount == 0) {
					String TrnDefaultSQL = "select cDefault from tTrnsltSnro where cName = ?";
					PreparedStatement defaultStat=con.prepareStatement(TrnDefaultSQL);
					defaultStat.setString(1, sStyle);
				  	rs = defaultStat.executeQuery();
				  	DebugLogWriter.write("SQL:"+TrnDefaultSQL);
					while(rs.next()) {
						String strTmp=rs.getString(1);
				  		// A cDefault of null, blank or "-1" means no default, so null is returned
				  		// and change keeps the original value.
				  		if (strTmp == null || strTmp.trim().length() == 0 || strTmp.equals("-1")) 
				  			changedValue = null;
				  		else 
				  			changedValue = strTmp;
					}
					rs.close();
					defaultStat.close();
					
					return changedValue;
				}
				else { //返回转换的项值
	  				
					return changedValue;
				}
							
			}	
			else {
				return changedValue;
			}
        }
	    catch (SQLException e) {DebugLogWriter.write("StyleChange:fetchData:"+e); return null;}
    }
	
	/**
	 * 根据imcl提供的MOI格式，将其与中间库中的MOI配置信息进行比较，找到冲突的地方进行转换。
	 * Walk through the new MOI to check the corresp. old MOI in MIS
	 * @param moiStr
	 * @param logger
	 * @return
	 */
	public static String getMoiChange(String moiStr, Logger logger)
	{
		// Maps an MOI path onto the configured name by trying ever shorter prefixes, longest
		// first, and then re-appending the unmatched tail. With no connection, a blank input, no
		// match or an exception, the input is returned as is.
		if (!connectDB()) return moiStr;
		if (moiStr == null) return moiStr;
		if (moiStr.trim().length() == 0) return moiStr;
		String moi = moiStr;
		//此处进行MOI的名称替换，替换为对应的中间库中的MOI名称
		try {
			String result = null;
			// A leading slash makes index 0 an empty string; the inner loop never includes index
			// 0, so the first segment is never part of a query key.
			String[] strSourceArray =moiStr.split("/");
			String sql = "select cMoiName from tObjectInstant where cSrcMoiName = ?";
			PreparedStatement ps = con.prepareStatement(sql);
			//从后向前进行匹配，一步步的转换
			int iResult=strSourceArray.length;
			// Trace for "/A=1/B=2/C=3", which splits into 4 parts: the tries are "/A=1/B=2/C=3",
			// "/A=1/B=2" and "/A=1". iResult starts at 4 and drops by one per miss, so a hit on
			// "/A=1/B=2" leaves 3 and the result becomes cMoiName + "/C=3".
			for (int i=0; i<strSourceArray.length-1;i++)
			{
				String str = "";
				for (int j=0; j<strSourceArray.length-i; j++)
				{
					if (j!=0)
					{
						str = str + "/"+strSourceArray[j];
					}
				}
				ps.setString(1, str);
				ResultSet rs = ps.executeQuery();
				DebugLogWriter.write("SQL:"+sql+" '"+str+"'");
				if(rs.next()){
					result = rs.getString(1);
				}
				rs.close();
				// A blank cMoiName counts as a miss and the search goes on to the next shorter
				// prefix.
				if (result==null || result.trim().equals("")){
					iResult--;
				}
				else {
					break;
				}
			}
			ps.close();
			//如果没有找到相应的配置，那么就不去替换前缀了
			if (result == null || result.trim().length()==0)
			{
				logger.info(moi+" can't be changed");
				return moi;
			}
			else
			{
				String strChanged = result;
				// iResult is the index of the first segment not covered by the matched prefix; on
				// a full-length match it equals the array length and nothing is appended.
				for (int i=iResult; i<strSourceArray.length; i++)
					strChanged += "/" + strSourceArray[i];
				
				return strChanged;
			}
			
		} catch (Exception e) {
			DebugLogWriter.write("MOI changed error:"+e.toString());
			return moi;
		}	
	}
	/**
	 * 将UT核心侧的网元名从拿出来
	 * @param sValue
	 * @param logger
	 * @return
	 */
	public static String getUtIpasNe(String sValue, Logger logger) throws Exception{
		// Returns the text after "ne=" up to the first ';', ',' or '"'. For
		// "\"ne=HZ_MG2;8_7=...\"" the result is "HZ_MG2". The result is "" when "ne=" is absent or
		// no terminator follows it.
		int index = sValue.indexOf("ne=");
		if(index  == -1){
			return "";
		}
		index  += "ne=".length();
		int index2 = 0;
		for(int i = index; i < sValue.length(); i++){
			if(sValue.charAt(i) == ';' || sValue.charAt(i) == ',' || sValue.charAt(i) == '"'){
				index2 = i;
				return sValue.substring(index, index2);
			}
		}
		return "";
	}
	
	/**
	 * Dispatch order matters: the fixed style names are checked first, and only unrecognised
	 * names, or the Huawei access-network MOC style once existStyle confirms it, reach the
	 * fetchData rule table. Every Error or Throwable raised below is caught and the original value
	 * returned, so callers get sValue back on any parse failure.
	 */
	public static String change(String sStyle, String sValue, Logger logger) throws Exception
	{
		if (printController.bPrint) DebugLogWriter.write("进入StyleChange:sStyle="+sStyle+" value="+sValue);
		try{
			// Without a database connection no style is applied at all, even the ones that need no
			// database.
			if (!connectDB()) {
				return sValue;
			}
			if (sStyle.equals("时间格式1")) return StyleChange.timechange1(sValue);
			if (sStyle.equals("timeChange"))
			{
				// Expects a date part, a space, then a time written with dashes; "X 12-30-45"
				// becomes "X 12:30:45".
				String[] array = sValue.split(" ");
				String[] array2 = array[1].split("-");
				return array[0] + " " + array2[0] + ":"  +array2[1] + ":" +array2[2];
			}
			else if (sStyle.equals("获取UT核心侧网元名")){
				return getUtIpasNe(sValue, logger);
			}
			else if (sStyle.equals("S1240NA转换"))
			{
				return changeNA(sValue);
			}
			else if (sStyle.equals("中创获取MOI"))
			{
				return ZhongchuangMOI(sValue);
			}
			else if (sStyle.equals("CC08V5ID转换"))
			{
				return CC08V5(sValue);
			}
			else if (sStyle.equals("UT的MOI转换"))
			{
				return UTMOI(sValue);
			}
			else if (sStyle.equals("UT的MOC类型"))
			{
				return UTIPASMOCName(sValue);
			}
			else if (sStyle.equals("华为接入网网元号到网元名的转换"))
			{
				return HuaweiAnNameChange.getMoiName(sValue);
			}
			else if (sStyle.equals("CC08设备号端口号对应"))
			{
				return CC08PortChange.getMoiName(sValue);
			}
			else if (sStyle.equals("DBSpecificProblem"))
			{
				return getSpecificProblem(sValue, logger);
			}
			else if (sStyle.equals("华为接入网MOC转换"))
			{
				// When the style is defined, control drops out of this chain and the value goes
				// through fetchData like any table-driven style.
				if (!existStyle("华为接入网MOC转换"))
				{
					DebugLogWriter.write("样式转换文件中没有定义:华为接入网MOC转换");
					return sValue;
				}
			}
			else if (sStyle.equals("获取Emerson站"))
			{
				return getEmersonStation(sValue, logger);
			}
			else if (sStyle.equals("获取Emerson设备"))
			{
				return getEmersonDevice(sValue, logger);
			}
			else if (sStyle.equals("ztea_time"))
			{
				return getZteaTime(sValue, logger);
			}
			else if ( sStyle.equals("Emerson告警小类转告警大类") )
            {
                return getEmersonParentType(sValue);
            }
    		else if (sStyle.equals("小类名转小类ID"))
    		{
    			if (printController.bPrint) DebugLogWriter.write("before 小类名转小类ID changed:"+sValue);
    			String strValue=getSubClassId(sValue);
    			if (printController.bPrint) DebugLogWriter.write("after 小类名转小类ID changed:"+strValue);
    			return strValue;
    		}
        	else if (sStyle.equals("交换专业MOI中APC/DPC转换"))
        	{
        		return getSwitchPCofMOIChange(sValue);
        	}
            else if (sStyle.equals("UTC_Time")) {
                return changeUTC(sValue);
            }

			if (printController.bPrint) DebugLogWriter.write("sStyle:" + sStyle+" 转化前:"+sValue);
			// A null from fetchData, meaning no rule and no usable default, keeps the original
			// value.
			String strTmp = fetchData(sStyle, sValue);
			if (printController.bPrint) DebugLogWriter.write("sStyle:" + sStyle+" 转化后:"+strTmp);
			
			if (strTmp == null)
				return sValue;
			else
				return strTmp;
		}catch(Error err)
		{
			DebugLogWriter.write("class StyleChange method change Error:"+err.toString());
			return sValue;
		}catch(Throwable th)
		{
			DebugLogWriter.write("class StyleChange method change Throwable:"+th.toString());
			return sValue;
		}
	}

	/**
	 * Input lengths of 11 (YYMMDD HHMM) and 13 (YYMMDD HHMMSS) are reformatted to yyyy-MM-dd
	 * HH:mm:ss, with ":00" added when seconds are missing; any other length is returned trimmed
	 * but otherwise unchanged.
	 */
	public static String timechange1(String value) {
		String str;
		value = value.trim();
		//值的格式为YYMMDD HHMM或YYMMDD HHMMSS
		
		
		if((value.length()==13)||(value.length()==11))
		{
			// Only the first year digit sets the century: 9 gives 19YY and 0 to 8 give 20YY. A
			// non-digit there throws NumberFormatException.
			if (Integer.parseInt(value.substring(0, 1)) >= 9) {
				str = "19" + value.substring(0, 2);
			}
			else {
				str = "20" + value.substring(0, 2);
			}
			// Index 6 is skipped because it holds the separator between date and time.
			str = str + "-" + value.substring(2, 4) + "-" + value.substring(4, 6) + " "
			+ value.substring(7, 9) + ":" + value.substring(9, 11);
			if (value.length()==13)
				str = str + ":" + value.substring(11, 13);
			else
				str = str + ":00";	    	
			return str;
		}
		else{
			DebugLogWriter.write("will return value.length="+value.length());
			return value;
		}
	}
	/**
	 * Removes the first apostrophe. If it sits in one of the last two positions, the string is cut
	 * there instead, so "A'BC" becomes "ABC" and "AB'C" becomes "AB".
	 */
	public static String changeNA(String value)
	{
		int index = value.indexOf("'");
		if (index != -1)
		{
			if(index < value.length()-2)
				value = value.substring(0, index) + value.substring(index+1, value.length());
			else
				value = value.substring(0, index);
		}
		return value;
	}
	/**
	 * Keeps everything up to "V5Interface=" and rewrites the "module|v5" part that follows as a
	 * fixed-width number. "X/V5Interface=5|3" becomes "X/V5Interface=00503". Tokens after the
	 * second are dropped.
	 */
	public static String CC08V5(String value)
	{
		String prefix = value.substring(0, value.indexOf("V5Interface=")+"V5Interface=".length());
		StringTokenizer st = new StringTokenizer(value.substring(value.indexOf("V5Interface=")+"V5Interface=".length()), "|");
		String module = st.nextToken();
		String v5 = st.nextToken();
		DebugLogWriter.write("module="+module+",v5="+v5);
		// The module is zero-padded to three digits; a module of three or more characters is kept
		// as is.
		switch(module.length())
		{
		case 1:
			module = "00" + module;
			break;
		case 2:
			module = "0" + module;
			break;
		default:
			break;
		}
		// The V5 number is padded to two digits only when it is a single character.
		if (v5.length()==1) v5 = "0" + v5;
		return prefix+module+v5;
	}
	public static String UTMOI(String sValue)
	{
		//01.00.00.00.00.01.15.03.05  09800
		//00.00.00.00.00.02.12.03.05 /PHS=UT/GW=GW2
		//00.00.00.00.00.01.02.00.01 /PHS=UT/GW=GW1
		//00.00.00.00.00.03.00.08.05 /PHS=UT/GW=GW3/BC=SHF/CT=1/SLOT=8/DEV=05
		//00.00.00.00.00.00.00.03.05 /PHS=UT/GW=GW0/BC=CSC/CT=1/SLOT=3/DEV=05
		//00.00.00.00.00.04.00.0C.05_12 /PHS=UT/GW=GW4/BC=SHF/CT=1/SLOT=C/DEV=05_12
		//00.00.00.00.00.01.15.03.05 /PHS=UT/GW=GW1
		//00.00.00.00.00.01.08.03.05 /PHS=UT/GW=GW1/BC=SHF/CT=1/SLOT=8/DEV=05
		//00.00.00.00.00.01.0C.03.05 /PHS=UT/GW=GW1/BC=SHF/CT=1/SLOT=C/DEV=05
		//00.00.00.00.00.01.02.03.0D /PHS=UT/GW=GW1/BC=RPC/CT=1/RSLOT=0
		//00.00.00.00.00.01.07.04.01 /PHS=UT/GW=GW1/BC=SHF/CT=1/SLOT=0/DEV=01
		StringTokenizer st = new StringTokenizer(sValue, ".");
		// Only the first dot-separated token is used, so "01.00.00..." yields "/PHS=UT/GW=GW01".
		String gw = st.nextToken();
		String value = "/PHS=UT/GW=GW"+gw;
		return value;
	}
	/**
	 * Classifies a UT object name by walking its '_'-separated segments: the first segment chooses
	 * the CSC, RPC or GW branch, and each further segment narrows the class. Whenever a step fails
	 * to match, the untouched input comes back.
	 */
	public static String UTIPASMOCName(String sValue)
	{
		String value = sValue;
		// With no '_', the whole value is tested as CSC, then RPC, then GW, in that order.
		if (sValue.indexOf("_")==-1)
		{
			if(UTMOCAnaly(sValue, "CSC")) return "CSC";
			if(UTMOCAnaly(sValue, "RPC")) return "RPC";
			if(UTMOCAnaly(sValue, "GW")) return "GW";
			return value;
		}
		else
		{
			// part is the first segment; the branches below then consume one segment at a time by
			// cutting up to the next '_'.
			String part = sValue.substring(0, sValue.indexOf("_"));
			if (UTMOCAnaly(part, "CSC"))
			{
				sValue = sValue.substring(sValue.indexOf("_")+1, sValue.length());
				// These segment tests use UTMOCAnaly's prefix rule, so order decides which name a
				// segment is given when one name starts with another.
				if(UTMOCAnaly(sValue, "CS")) return "CS";
				else if (UTMOCAnaly(sValue, "SHF"))
				{
					if (sValue.indexOf("_")!=-1)
					{
						sValue = sValue.substring(sValue.indexOf("_")+1, sValue.length());
						if(UTMOCAnaly(sValue, "SLOT"))
						{
							if (sValue.indexOf("_")!=-1)
							{
								sValue = sValue.substring(sValue.indexOf("_")+1, sValue.length());
								if (UTMOCAnaly(sValue, "E1B_EP")) return "PORT";
								if (UTMOCAnaly(sValue, "CSIFB_CP")) return "PORT";
								return value;
							}
							else
								return "SLOT";
						}
						else
							return value;
					}
					else
						return "SHELF";
				}
				else if (UTMOCAnaly(sValue, "CLOCK")) return "CLOCK";
				else if (UTMOCAnaly(sValue, "RTI")) return "RTI";
				else if (UTMOCAnaly(sValue, "CSMGRP"))
				{
					if (sValue.indexOf("_")!=-1)
					{
						sValue = sValue.substring(sValue.indexOf("_")+1, sValue.length());
						if (UTMOCAnaly(sValue, "CSM"))
						{
							if (sValue.indexOf("_")!=-1)
							{
								sValue = sValue.substring(sValue.indexOf("_")+1, sValue.length());
								if (UTMOCAnaly(sValue, "UP")) return "UPORT";
								return value;
							}
							else return "CSM";
						}
						else return value;
					}
					else return "CSMGRP";
				}
			}
			// Reached both when part is not CSC and when a CSC value matched none of the inner
			// cases.
			if (UTMOCAnaly(part, "RPC"))
			{
				sValue = sValue.substring(sValue.indexOf("_")+1, sValue.length());
				if (UTMOCAnaly(sValue, "RPIF")) return "RPCSLOT";
				if (UTMOCAnaly(sValue, "E1IF")) return "RPCSLOT";
				if (UTMOCAnaly(sValue, "RP")) return "RP";
				return value;
			}
			else if (UTMOCAnaly(part, "GW"))
			{
				return value;
			}
		}
		return value;
	}
	/**
	 * CSC, RPC and GW are recognised by their "x@y" shape; every other name is a plain prefix
	 * test. The part after '@' ends at the first '_' in the value, or at the end if there is none.
	 */
	private static boolean UTMOCAnaly(String value, String name)
	{
		if (name.equals("CSC"))
		{
			if (value.indexOf("@") == -1) return false;
			String part1 = value.substring(0, value.indexOf("@"));
			String part2 = "";
			if (value.indexOf("_")!=-1)
				part2 = value.substring(value.indexOf("@")+1, value.indexOf("_"));
			else
				part2 = value.substring(value.indexOf("@")+1, value.length());
			StringTokenizer st = new StringTokenizer(part1, ".");
			if (st.countTokens()==3)
			{
				st = new StringTokenizer(part2, ".");
				if (st.countTokens()==4)
					return true;
				else return false;
			}
			else return false;
		}
		else if (name.equals("RPC"))
		{
			// RPC needs "RPC" somewhere before '@' and four dot tokens after it.
			if (value.indexOf("@") == -1) return false;
			String part1 = value.substring(0, value.indexOf("@"));
			String part2 = "";
			if (value.indexOf("_")!=-1)
				part2 = value.substring(value.indexOf("@")+1, value.indexOf("_"));
			else
				part2 = value.substring(value.indexOf("@")+1, value.length());
			if (part1.indexOf("RPC")!=-1)
			{
				StringTokenizer st = new StringTokenizer(part2, ".");
				if (st.countTokens()==4)
					return true;
				else return false;
			}
			else return false;
		}
		else if (name.equals("GW"))
		{
			// GW only needs "GW" before '@'; the text after '@' is not checked.
			if (value.indexOf("@") == -1) return false;
			String part1 = value.substring(0, value.indexOf("@"));
			String part2 = "";
			if (value.indexOf("_")!=-1)
				part2 = value.substring(value.indexOf("@")+1, value.indexOf("_"));
			else
				part2 = value.substring(value.indexOf("@")+1, value.length());
			if (part1.indexOf("GW")!=-1)
			{
				return true;
			}
			else return false;
		}
		else
		{
			// The prefix test needs at least one character beyond the name, so "SHF" alone does
			// not match "SHF" but "SHF1" does.
			if (value.length() < name.length() + 1) return false;
			if ((value.substring(0, name.length())).equals(name))
				return true;
			else
				return false;
		}
	}
	/**
	 * Expands the link code after the last '=' into "code_office_peerOffice_slc" using a separate
	 * database. A value that already has four '_' tokens there is returned unchanged, and any
	 * exception returns the input.
	 */
	public static String ZhongchuangMOI(String sValue)
	{
		try{
			StringTokenizer st = new StringTokenizer(sValue.substring(sValue.lastIndexOf("=")+1, sValue.length()), "_");
			if (st.countTokens()==4) return sValue;
			String linkcode = st.nextToken();
			String sql = "select lsl.offiname,lsl.B_offiname,link.slc "+
			" from lsl_info lsl,zc_link link"+
			" where link.linkset=lsl.linkset    " +
			"and link.zc_linkcode=?";
			DebugLogWriter.write(sql);
			// The driver, URL, user and password of the second database are themselves looked up
			// through fetchData under this same style name, with keys "Driver", "Url", "User" and
			// "Password"; the local con shadows the shared field and is opened and closed on each
			// call.
			Class.forName(StyleChange.fetchData("中创获取MOI","Driver"));
			Connection con = DriverManager.getConnection(StyleChange.fetchData("中创获取MOI","Url"),StyleChange.fetchData("中创获取MOI","User"),StyleChange.fetchData("中创获取MOI","Password"));
			PreparedStatement stm = con.prepareStatement(sql);
			stm.setString(1, linkcode);
			ResultSet rst = stm.executeQuery();
			DebugLogWriter.write("SQL:"+sql);
			while(rst.next())
			{
				// The columns are turned back into bytes as ISO-8859-1 and decoded again as
				// GB2312.
				String offiname = new String(rst.getString(1).getBytes("ISO-8859-1"),"gb2312").trim();
				String B_offiname = new String(rst.getString(2).getBytes("ISO-8859-1"),"gb2312").trim();
				String slc = new String(rst.getString(3).getBytes("ISO-8859-1"),"gb2312").trim();
				// Each row rewrites the suffix starting from the original prefix, so with several
				// rows the last one decides.
				sValue = sValue.substring(0, sValue.lastIndexOf("=")) + "=" + linkcode + "_" + offiname + "_" + B_offiname + "_" + slc;
			}
			rst.close();
			stm.close();
			con.close();
			return sValue;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return sValue;
		}
	}

	/**
	 * Encodes the text as GB2312 and maps each byte to a char from 0 to 255, so the result has one
	 * char per byte and a two-byte character becomes two chars. An encoding failure returns the
	 * input.
	 */
	public static String ChineseStringToAscii(String s)
	{
		try{
			byte[] orig = s.getBytes("GB2312"); //$NON-NLS-1$
			char[] dest = new char[orig.length];
			for (int i=0; i<orig.length; i++) dest[i] = (char)(orig[i] & 0x00FF);
			return(new String(dest));
			}
			catch(Exception e){
				DebugLogWriter.write(e);
				return s;
			}
	}
	
	/**
	 * Returns the names of all scenarios; null when there is no connection or an exception is
	 * caught.
	 */
	public static String[] getStyleName() {
		if (!connectDB())
			return null;
		String[] array=null;
		try{
			// The uncorrelated COUNT(*) gives the total row count on every row, used to size the
			// array from the first row.
			String TrnSQL = "select cName,(select COUNT(*) from tTrnsltSnro) from tTrnsltSnro";
			Statement ps = con.createStatement();
		  	ResultSet rs = ps.executeQuery(TrnSQL);
		  	DebugLogWriter.write("SQL:" + TrnSQL);
		  	String[] strArray = null;
		  	int i = 0;
		  	String strTmp = "";
		  	if (rs.next()) {
				strTmp = rs.getString(1);
				strArray = new String[rs.getInt(2)];
			}
		  	strArray[i] = strTmp;
            while(rs.next())
            {
            	i++;
            	strArray[i] = rs.getString(1);
            }
            rs.close();
            ps.close();
            array=strArray;
            return array;
			
		}
		catch(Exception e)
		{
			DebugLogWriter.write(e);
		}
		return array;
	}
	
	/**
	 * Returns the cRemark of the named scenario, or null for a blank name, an empty remark or a
	 * failed query.
	 */
	public static String getStyleDescrib(String name) {
		if (!connectDB())
			return null;
		if (name == null)
			return null;
		if (name.trim().length() == 0)
			return null;
		String styleDesc=null;
		try{
			String TrnSQL = "select cRemark from tTrnsltSnro where cName = ?";
			PreparedStatement ps = con.prepareStatement(TrnSQL);
			ps.setString(1, name);
			ResultSet rs = ps.executeQuery();
			DebugLogWriter.write("SQL:" + TrnSQL);
			// When several scenarios share the name, the last row's remark is kept.
			while (rs.next())
				styleDesc = rs.getString(1);
			rs.close();
			ps.close();
		} catch (Exception e) {
			DebugLogWriter.write("In Class StyleChange Method getStyleDescrib:" + e);
		}
		if (styleDesc == null || styleDesc.length() == 0)
			return null;
		else
			return styleDesc;
	}
	
	/**
	 * Appends a display name to the NE id by matching both the BAM and NE values against child
	 * elements of the given element, using their "bam" and "neid" attributes. "/BAM=1/NE=7/X=2"
	 * with a child bam="1" neid="7" name="N" becomes "/BAM=1/NE=7-N/X=2".
	 */
	public static String getHuaweiANMOI(String name, Element element)
	{
		int index1 = name.indexOf("/BAM=");
		int index2 = name.indexOf("/NE=");
		// Without both markers the name is returned unchanged; BAM must come before NE for the
		// substring below.
		if (index1 == -1 || index2 == -1) return name;
		String bam = name.substring(index1+"/BAM=".length(), index2);
		// index1 is reused as the end of the NE id: it is the next '/' after the id, or -1 when
		// the id runs to the end.
		index1 = name.indexOf("/", index2+"/NE=".length());
		String neId;
		if (index1 == -1)
			neId = name.substring(index2+"/NE=".length(), name.length());
		else
			neId = name.substring(index2+"/NE=".length(), index1);
		List list = element.getChildren();
		for (int i=0; i<list.size(); i++)
		{
			Element e = (Element)list.get(i);
			if (e.getAttributeValue("bam").equals(bam) && e.getAttributeValue("neid").equals(neId))
			{
				if (index1 == -1)
					return name.substring(0, index2) + "/NE="+neId + "-" + e.getAttributeValue("name");
				else
					return name.substring(0, index2) + "/NE="+neId +"-" + e.getAttributeValue("name")
					+name.substring(index1, name.length());
			}
		}
		return name;
	}
	/**
	 * Expects exactly "first,second"; any other comma count throws, and change then catches it and
	 * returns the original text. A null result from SpecProblemTable also keeps the text.
	 */
	private static String getSpecificProblem(String text, Logger logger) throws Exception
	{
		String[] array = text.split(",");
		if (array.length == 2)
		{
			String specific = SpecProblemTable.getSpecific(array[0], array[1], logger);
			if (specific == null) return text;
			return specific;
		}
		else
		{
			throw new Exception("不能解析出局号和流水号:" + text);
		}
	}
	
	/**
	 * Picks the station from a dash-separated value: "A-B-C" gives "B" and "A-B-C-D" gives "B-C".
	 * Any other part count returns the input.
	 */
	private static String getEmersonStation(String value,Logger logger) throws Exception{
		String[] array = value.split("-");
		if (array.length == 3)
		{
			return array[1];
		}
		else if (array.length == 4)
		{
			return array[1]+"-"+array[2];
			
		}
		return value;
	}
	
	/**
	 * Turns slashes in the first space-separated part into dashes and keeps only the second part
	 * after it, so "a/b/c t" becomes "a-b-c t". Fewer than two parts throws, and change catches
	 * it.
	 */
	private static String getZteaTime(String value, Logger logger) throws Exception{
		value = value.trim();
		String[] array = value.split(" ");
		String strTmp = array[0];
		strTmp = strTmp.replace('/', '-');
		return strTmp +" "+ array[1];
	}
	
	/**
	 * Takes the last dash-separated part when there are three or four parts: "A-B-C" gives "C" and
	 * "A-B-C-D" gives "D".
	 */
	private static String getEmersonDevice(String value,Logger logger) throws Exception{
		String[] array = value.split("-");
		if (array.length == 3)
		{
			return array[2];
		}
		else if (array.length == 4)
		{
			return array[3];
		}
		return value;
	}

	
	/**
	 * Strips leading zeros from each dash-separated group and rejoins the groups with dashes.
	 * "007-000-10" becomes "7-0-10".
	 */
	public static String getTrimZeroNumber(String sValue)
	{
		// Null and one-character values are returned before trimming.
		if (sValue == null || sValue.length()<=1) return sValue;
		sValue = sValue.trim();
		String strTmp = "";
		String[] array = sValue.split("-");
		// An empty group, as between the dashes of "a--b", produces nothing and disappears from
		// the output.
		for (int j=0; j<array.length; j++)
		{
			for (int i=0; i<array[j].length(); i++)
			{
				if (array[j].charAt(i) != '0')
				{
					if (!strTmp.equals("")) strTmp = strTmp + "-";
					strTmp = strTmp + array[j].substring(i, array[j].length());
					break;
				}
				else
				{
					// A group made only of zeros keeps its last zero, so "000" gives "0".
					if (i == array[j].length()-1)
					{
						if (!strTmp.equals("")) strTmp = strTmp + "-";
						strTmp = strTmp + array[j].substring(i, array[j].length());
					}
				}
			}
		}
		return strTmp;
	}
    
    /**
     * Maps an event subtype id to its parent type id from tEventSubType; the first row wins, and a
     * miss or error keeps the input.
     */
    public static String getEmersonParentType( String sValue )
    {
        if ( !connectDB() ) return sValue;
        if ( sValue == null ) return sValue;
        if ( sValue.trim().length()== 0 ) return sValue;
        try
        {
            String result = null;
            String sql=  "select nParentTypeId from tEventSubType where nSubTypeId =?";
            PreparedStatement st = con.prepareStatement( sql );
            st.setString( 1, sValue );
            ResultSet rs = st.executeQuery();
            DebugLogWriter.write( "SQL:" + sql );
            if ( rs.next() )
                result = rs.getString(1);
            rs.close();
            st.close();
            if ( result == null || result.trim().length() == 0 )
                return sValue;
            else
                return result;
        }
        catch (Exception e )
        {
            DebugLogWriter.write("getEmersonParentType:"+e );
            return sValue;
        }
    }
    /**
     * Treats the value as seconds since the epoch and formats it in the JVM's default time zone.
     * "60" becomes a Date of 60000 ms, and non-numeric input returns unchanged.
     */
    private static String changeUTC(String sValue) {
        String strTime = sValue;
        try {
            Date d = new Date(Long.parseLong(sValue)*1000);
            SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            strTime=format.format(d);
            
        }
        catch (Exception e) {
            DebugLogWriter.write("In class StyleChange method changeUTC:"+e);
            return sValue;
        }
        return strTime;
    }
    /**
     * Maps an event subtype name to its id from tEventSubType; only the first row is read, so i is
     * at most 1.
     */
    private static String getSubClassId(String sValue)
    {
    	if (printController.bPrint) DebugLogWriter.write("into getSubClassId:sValue="+sValue);
        if ( !connectDB() ) return sValue;
        if ( sValue == null ) return sValue;
        if ( sValue.trim().length()== 0 ) return sValue;
        try
        {
            String result = null;
            //小类名称转小类ID
            String sql=  "select nSubTypeId from tEventSubType where cSubType =?";
            if (printController.bPrint) DebugLogWriter.write(sql);
            PreparedStatement st = con.prepareStatement( sql );
            st.setString( 1, sValue );
            ResultSet rs = st.executeQuery();
            DebugLogWriter.write( "SQL:" + sql );
            int i=0;
            if ( rs.next() ) {
                result = rs.getString(1);
                i++;
            }
        	if (printController.bPrint) DebugLogWriter.write("record count:"+i+" record value:"+result);
            rs.close();
            st.close();
            if ( result == null || result.trim().length() == 0 )
                return sValue;
            else
                return result;
        }
        catch (Exception e )
        {
            DebugLogWriter.write("getSubClassId:"+e );
            return sValue;
        }
    }
	/**
	 * Replaces the point code after "APC=", or after "DPC=" when there is no APC, with the NE name
	 * from tPostCode. "/X=1/APC=123" splits into head "/X=1/APC=" and key "123". Everything after
	 * the marker, trimmed, forms the key.
	 */
	public static String getSwitchPCofMOIChange(String sValue)
	{
	//	一段格式的表现信息是以“APC=” 开头的，二段格式是以“DPC=” 开头的

		if ( !connectDB() ) return sValue;
		if ( sValue == null ) return sValue;
		if ( sValue.trim().length()== 0 ) return sValue;
		//寻找有没有/APC=
		int PCIndex = sValue.indexOf("APC=");
		// A value with neither marker is returned unchanged.
		if (PCIndex < 0)
			PCIndex = sValue.indexOf("DPC=");
		if (PCIndex < 0)
			return sValue;
		String strHead = sValue.substring(0,PCIndex+4);
		String postCode = sValue.substring(PCIndex+4).trim();
		try
		{
			String result = null;
			String sql=  "select cNeName from tPostCode where cPostCode =?";
			PreparedStatement st = con.prepareStatement( sql );
			st.setString( 1, postCode );
			ResultSet rs = st.executeQuery();
			DebugLogWriter.write( "SQL:" + sql );
			if ( rs.next() )
				result = rs.getString(1);
			rs.close();
			st.close();
			// A missing or blank NE name keeps the original code, so the result is then just head
			// plus the trimmed code.
			if ( result == null || result.trim().length() == 0 )
				 ;
			else
				postCode = result;
		}
		catch (Exception e )
		{
			DebugLogWriter.write("class StyleChanged method getSwitchPCofMOIChange:"+e );
			return sValue;
		}
		return strHead+postCode;
	}
	
	
	/**
	 * Runs getUtIpasNe on a sample string and prints "HZ_MG2".
	 */
	public static void main(String[] args) {
		try {
			System.out.println(getUtIpasNe("\"ne=HZ_MG2;8_7=423_22_52\" />", null));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
