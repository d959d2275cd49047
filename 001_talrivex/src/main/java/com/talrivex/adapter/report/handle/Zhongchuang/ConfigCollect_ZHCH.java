/*
 * Builds the managed-object inventory for a signalling monitor: one root system row, one row per
 * office from ls_info and one row per signalling link from lsl_info joined with zc_link. Every
 * row's id is the MD5 of its name and points to the root as parent. The insert statements are
 * gathered in a list while reading the source database, and run through JkDbDataSource only after
 * that connection is closed.
 */
package com.talrivex.adapter.report.handle.Zhongchuang;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.common.MOCStruct;
import com.talrivex.utility.Md5;
import com.talrivex.utility.database.JkDbDataSource;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Vector;

public class ConfigCollect_ZHCH {
    String zh_Driver = "";
    String zh_Url = "";
    String zh_User = "";
    String zh_Pass = "";
    MOCStruct mocStruct ;
    Connection con ;
    /**
     * All the work happens in the constructor, so building an instance performs the whole import;
     * errors are printed and stop the remaining steps.
     */
    public ConfigCollect_ZHCH(){
        try{
            mocStruct = new MOCStruct("");
            Class.forName(zh_Driver);
            con = DriverManager.getConnection(zh_Url, zh_User, zh_Pass);
            String No7SystemMoiName = "";


            Md5 md5 = new Md5();
            // The root's MD5 id is both its own NMOIID and its NFMOIID, and every later row uses
            // it as parent.
            String No7SystemMoiId = md5.getMD5(No7SystemMoiName);
            Vector v = new Vector();
            String insert = "insert into TOBJECTINSTANT(NMOIID,NMOCID,CMOINAME,NFMOIID,NSTATE,DMODIFYTIME,DEVTYPE,DISP_NAME) " +
            "values('"+No7SystemMoiId+"',1601,'"+sqlLiteral(No7SystemMoiName)+"','"+No7SystemMoiId+"',1,"+(new Date()).getTime()+",2801,'中创信令监测')";
            
            // The root insert is queued first, so it runs before any child row that refers to it.
            v.addElement(insert);

            String sql = "select offiname from ls_info ";
            ResultSet rst = con.createStatement().executeQuery(sql);
            String[][] zhOffi = getQueryResult(rst,1);


            md5 = new Md5();
            // Offices get class 1602 and link rows 1604, under the root's 1601.
            for (int i = 0;i<zhOffi.length ;i++){
                String cMoiName = ""+zhOffi[i][0];
                String nMoiId = md5.getMD5(cMoiName);
                insert = "insert into TOBJECTINSTANT(NMOIID,NMOCID,CMOINAME,NFMOIID,NSTATE,DMODIFYTIME,DEVTYPE,DISP_NAME) " +
                "values('"+nMoiId+"',1602,'"+sqlLiteral(cMoiName)+"','"+No7SystemMoiId+"',1,"+(new Date()).getTime()+",2801,'"+sqlLiteral(zhOffi[i][0])+"')";
                v.addElement(insert);
                insert = ""+nMoiId+"',2801)";
            }

            sql = "select lsl.offiname,lsl.B_offiname,zc.slc,zc.zc_linkcode  from lsl_info lsl,zc_link zc  where lsl.linkset=zc.linkset ";

            rst = con.createStatement().executeQuery(sql);
            String[][] link = getQueryResult(rst,4);

            for (int i = 0; i<link.length;i++ ) {
                // A link's name joins link code, office, far office and slc, so two links that
                // differ in any of these get different MD5 ids.
                String cmoiname = "/No7System="+"ZCXC NO7"+"/SingLink="+link[i][3]+"_"+link[i][0]+"_"+link[i][1]+"_"+link[i][2];
                String nmoiid = md5.getMD5(cmoiname);
                insert = "insert into TOBJECTINSTANT(NMOIID,NMOCID,CMOINAME,NFMOIID,NSTATE,DMODIFYTIME,DEVTYPE,DISP_NAME) " +
                      "values('"+nmoiid+"',1604,'"+sqlLiteral(cmoiname)+"','"+No7SystemMoiId+"',1,"+(new Date()).getTime()+",2801,'"+sqlLiteral(link[i][0])+"')";
                v.addElement(insert);
            }

            con.close();

            JkDbDataSource jkds = new JkDbDataSource();
            // Statements run in the order they were queued, each with 0 as its second argument.
            for ( int i = 0;i < v.size();i++ ){
                jkds.execute((String)v.elementAt(i),0);
            }

            jkds.closeAll();

            DebugLogWriter.write("");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Doubles single quotes so a value can sit inside a quoted SQL literal: O'Brien becomes
     * O''Brien; null stays null and concatenates as the text null.
     */
    private static String sqlLiteral(String value){
        if ( value == null ){
            return null;
        }
        return value.replaceAll("'", "''");
    }
    /**
     * Copies all rows into a fixed-size array, reading columns 1 to count of each row.
     */
    private String[][] getQueryResult(ResultSet rst,int count) throws Exception{

        try{
            Vector v = new Vector();
            while(rst.next()){
                String[] array = new String[count];
                for ( int i = 0; i < array.length; i++ ){
                    // Each column is re-decoded from its ISO-8859-1 bytes and trimmed; a NULL
                    // column makes getString return null and this line throw.
                    array[i] = new String(rst.getString(i+1).getBytes("ISO-8859-1"),"").trim();
                }
                v.addElement(array);
            }
            // The Vector gives the row count that is unknown until the ResultSet is exhausted.
            String[][] result = new String[v.size()][count];
            for ( int i = 0; i < v.size(); i++ ){
                result[i] = (String[]) v.elementAt(i);
            }
            return result;
        }catch (Exception e){
            throw e;
        }
    }

    public static void main(String[] args){
        ConfigCollect_ZHCH config_Zhongchuang = new ConfigCollect_ZHCH();
    }
}
