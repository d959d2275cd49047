/*
 * Connects over JDBC with the driver, URL and credentials from the Database/Default element of
 * config.xml. It selects problem, text and object name for alarms under one fixed object-name
 * prefix. For each row whose problem field equals a fixed text, it logs the object name and the
 * text. The constructor runs the whole query, so creating the object is the entire job.
 */
package com.talrivex.adapter.report.tool;

import com.talrivex.adapter.common.DebugLogWriter;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class QueryTest {
    public QueryTest() {
        queryAdditonalText();
    }

    public static void main(String[] args) {
        new QueryTest();
    }

    public void queryAdditonalText(){
        try{
            SAXBuilder sb = new SAXBuilder();
            Element ele = sb.build(new File("config.xml")).getRootElement().getChild("Database").getChild(
                    "Default");

            Class.forName(ele.getChild("db_driver").getText());
            Connection connect=DriverManager.getConnection(ele.getChild("db_url").getText(),
              ele.getChild("username").getText(),
              ele.getChild("password").getText());


            String sql="select Specific_Problems ,Additional_Text,cMoiName from tAlarm where cMoiName like '/Switch=S1240/Office=%'";
            DebugLogWriter.write(sql);
            Statement stm=connect.createStatement();
            ResultSet rst=stm.executeQuery(sql);
            while(rst.next()){
                // Each column's bytes, taken in the platform default charset, are decoded again as
                // GB2312. A null column makes getBytes throw, and the catch below then ends the
                // loop.
                String specific=new String(rst.getString(1).getBytes(),"gb2312");
                String text=new String(rst.getString(2).getBytes(),"gb2312");
                String moi=new String(rst.getString(3).getBytes(),"gb2312");
                if(specific.equals("没有找到特定问题的")){
                    DebugLogWriter.write(moi);
                    DebugLogWriter.write(text);
                }
        }
    } catch(Exception e){
            e.printStackTrace();
        }
  }
}
