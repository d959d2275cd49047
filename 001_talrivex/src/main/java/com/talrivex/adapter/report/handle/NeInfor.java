/*
 * Holds area and network element codes and builds report file names from them.
 */
package com.talrivex.adapter.report.handle;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 任务委托管理信息或取模板时用以描述一个任务执行时所需要的网元信息
 */
public class NeInfor{
	String sAreaCode,sNeCode,sNeName,sNeMach;

	/** Function Name: getRptFileName
	 *    Parameters  : type "0"为_T_，"1"为_A_
	 *                  
	 *  @return
	 *  Default get report file name as areaCode+neCode+'_T_'/'_A_'+'yyyyMMdd'.
	 */
	public String getRptFileName(String type){        
        // Type "0" adds _T_, "1" adds _A_, any other value adds no marker, then today's yyyyMMdd
        // is appended: area 01, element 23, type "1" gives 0123_A_ followed by the date.
        String sFileName = new StringBuffer().append(sAreaCode).append(sNeCode).toString();
        if (type.equals("0")){
            sFileName = new StringBuffer().append(sFileName).append("_T_").toString();
        }
        if (type.equals("1")){
            sFileName = new StringBuffer().append(sFileName).append("_A_").toString();
        }
        Calendar date1 = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String mDateTime = formatter.format(date1.getTime());

        sFileName = new StringBuffer().append(sFileName).append(mDateTime).toString();
        
        return sFileName;
    }
}
