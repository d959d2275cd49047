/*
 * Logs the results of two helpers. replace puts an escape character before each occurrence of a
 * substring unless one already precedes it. getCurrentTime formats the current time as
 * year-month-day hour:minute:second with two-digit fields. main sets the system look and feel
 * before running them.
 */
package com.talrivex.adapter.report.tool;

import com.talrivex.adapter.common.DebugLogWriter;

import java.util.Date;

import javax.swing.UIManager;

public class test {
    boolean packFrame = false;

    public test() {
        String str="'/NA=H'8'4'3'4";
        str=replace(str,"'",0,'\\');
        DebugLogWriter.write("str="+str);
        DebugLogWriter.write("currenttime="+getCurrentTime());
    }

    /**
     * Recursive: each step finds rstr at or after from. E.g. ab'c becomes ab\'c, and the search
     * then resumes one past the escape, finds the same quote now escaped and skips it. Recursion
     * depth grows with the number of occurrences.
     */
    private String replace(String str,String rstr,int from,char replace){
        int index=str.indexOf(rstr,from);
        if(index==-1)
            return str;
        if(index!=0){
            if(str.charAt(index-1)==replace) //if the charater before rstr is replace
                str=replace(str,rstr,index+1,replace);
            else{
                str=str.substring(0,index)+replace+str.substring(index,str.length());
                str=replace(str,rstr,index+1,replace);
            }
        }else{
            str=replace+str;
            str=replace(str,rstr,1,replace);
        }
        return str;
    }

    private String getCurrentTime() {
        Date d = new Date();
        // getYear counts from 1900, and both branches below give 1900 plus that value.
        int year = d.getYear();

        if (year < 100) {

            year = 1900 + year;

        } else {

            year = 2000 + year - 100;

        }

        String month = String.valueOf(d.getMonth());

        String date = String.valueOf(d.getDate());

        String hour = String.valueOf(d.getHours());

        String mi = String.valueOf(d.getMinutes());

        String second = String.valueOf(d.getSeconds());

        // getMonth is zero-based, so it is incremented: 0 becomes 01.
        int m = Integer.parseInt(month);

        m++;

        month = String.valueOf(m);

        if (month.length() < 2) {

            month = "0" + month;

        }

        if (month.length() < 2) {

            month = "0" + month;

        }

        if (date.length() < 2) {

            date = "0" + date;

        }

        if (hour.length() < 2) {

            hour = "0" + hour;

        }

        if (mi.length() < 2) {

            mi = "0" + mi;

        }

        if (second.length() < 2) {

            second = "0" + second;

        }

        return String.valueOf(year) + "-" + month + "-" + date + " " + hour +
                ":" + mi + ":" + second;
    }

    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        new test();
  }
}
