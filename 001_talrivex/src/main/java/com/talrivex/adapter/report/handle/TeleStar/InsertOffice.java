/*
 * A one-off loader, run from main, that fills off_ref. It reads office names and their types (flag
 * 1 or 2) from one database, and reads a text file of pipe-separated pairs that map each office
 * name to a second office code. For every office found in both, it inserts name, code and type
 * into the database configured under Database/Default in config.xml. Offices missing from the text
 * file are logged and skipped. All work happens in the constructor; the first exception is printed
 * and ends the run.
 */
package com.talrivex.adapter.report.handle.TeleStar;

import com.talrivex.adapter.common.DebugLogWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class InsertOffice{
    BufferedReader reader;
    public InsertOffice(){
        try{
            Class.forName("");
            Connection con =  DriverManager.getConnection("","<user>","<password>");


            Statement stm  = con.createStatement();
            // Only flags 1 and 2 are read here, a narrower set than the collectors' flag not in
            // (6).
            ResultSet rst = stm.executeQuery("select ofcname,spctype from inittab where flag in(1,2)");

            Hashtable hastable=new Hashtable();

            while(rst.next()){
                String ofName=new String(rst.getString("").getBytes("ISO-8859-1"),"").trim();
                String spctype=new String(rst.getString("spctype").getBytes("ISO-8859-1"),"").trim();
                // A repeated office name keeps the last type read.
                hastable.put(ofName,spctype);
            }
            //读取文本文件到文本文件表中
            reader=new BufferedReader (new FileReader(new File("E:/work/惠州现场/数据/斯凯文局号与中心局号对应_txt.txt")));
            Vector v=new Vector();
            Hashtable textTable=new Hashtable();
            String str=reader.readLine();
            while(str!=null){
                // Each line needs at least two '|'-separated tokens, which are trimmed. For
                // example, 'A01 | 77 | x' gives A01 and 77 and ignores the third token, while a
                // line with one token throws NoSuchElementException and ends the whole run.
                StringTokenizer st=new StringTokenizer(str,"|");
                String tele_off=st.nextToken().trim();
                String zx_off=st.nextToken().trim();
                // A later line for the same office name replaces the earlier code.
                textTable.put(tele_off,zx_off);
                str=reader.readLine();
            }
            // Hashtable order is unspecified, so rows are inserted in no particular order.
            Iterator iterator = hastable.entrySet().iterator();//获得map的Iterator
            SAXBuilder sb=new SAXBuilder();//用于处理配置文件
            // config.xml is resolved against the working directory.
            Element ele=(sb.build(new File("config.xml"))).getRootElement().getChild("Database").getChild("Default");//读取数据库配置
            Class.forName(ele.getChild("db_driver").getText());
            Connection connect = DriverManager.getConnection(ele.getChild("db_url").getText(),ele.getChild("username").getText(),ele.getChild("password").getText());


            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String tele_off=entry.getKey().toString();
                String mach=entry.getValue().toString();
                String zx_off=null;
                if(textTable.get(tele_off)==null){
                    DebugLogWriter.write("文件中找不到斯凯文网管中的:"+tele_off);
                }else{
                    zx_off=textTable.get(tele_off).toString();
                    String[] insert={tele_off,zx_off,mach};
                    v.addElement(insert);
                }
            }
            PreparedStatement stm1 = connect.prepareStatement("insert into off_ref(tele_off,zx_off,mach) values(?,?,?)");
            // Each executeUpdate stands alone; under JDBC's default auto-commit, a failure midway
            // leaves the rows already inserted.
            for(int i=0;i<v.size();i++){
                String[] row=(String[])v.elementAt(i);
                stm1.setString(1,row[0]);
                stm1.setString(2,row[1]);
                stm1.setString(3,row[2]);
                stm1.executeUpdate();
            }
            stm1.close();
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    public static void main(String[] args){
        new InsertOffice();
    }
}
