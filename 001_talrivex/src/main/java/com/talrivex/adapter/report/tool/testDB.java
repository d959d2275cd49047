/*
 * Reads JDBC connection settings and a field list from a Connect element, opens a connection, runs
 * a fixed query on sub_1 and logs the first column of each returned row. The main method parses an
 * XML file and hands its Connect child to the constructor, which does all the work. The file is
 * the first argument, or a default test path when none is given. Connecting is split into
 * openConnect, which the constructor calls before it queries.
 */
package com.talrivex.adapter.report.tool;

import com.talrivex.adapter.common.DebugLogWriter;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class testDB
{
    String driver,url,user,password,sql,chareSet,dataName,sDelTable,sDelField;
    String[] fieldArray;
    Connection con;
    /**
     * Every child read here must exist: getChild returns null for a missing one, and getText then
     * throws. These reads sit outside the try, so that exception reaches the caller.
     */
    public testDB(Element ele)
    {
        /*参数初始化*/
        driver = ele.getChild("Driver").getText().trim();
        url = ele.getChild("Url").getText().trim();
        user = ele.getChild("User").getText().trim();
        password = ele.getChild("Password").getText().trim();
        sql = ele.getChild("SQL").getText().trim();
        chareSet = ele.getChild("ChareSet").getText().trim();
        dataName = ele.getChild("DataName").getText().trim();
        sDelTable = ele.getChild("TableName").getText().trim();
        sDelField = ele.getChild("FieldName").getText().trim();
        List list = ele.getChild("Field").getChildren("Name");
        fieldArray = new String[list.size()];
        for(int i=0; i<fieldArray.length; i++){
            fieldArray[i] = ((Element)list.get(i)).getText().trim();
        }
        try{
            openConnect();
            // The query actually run is this literal, which replaces the SQL text read from the
            // configuration. The connection must already be open from the call above.
            sql = " select dn,or_erl,or_seiz from sub_1 order by dn compute sum(or_erl),sum(or_seiz) by dn";
            Statement stmt = con.createStatement();
            ResultSet rst = stmt.executeQuery(sql);
            while(rst.next()){
                String sDelId = rst.getString(1);
                DebugLogWriter.write(""+sDelId);
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    private void openConnect() throws Exception
    {
        try{
            // The driver class is loaded by name so it can register itself with DriverManager
            // before getConnection resolves the URL.
            Class.forName(driver);
            con = DriverManager.getConnection(url,user,password);
        }catch(Exception e){
            throw e;
        }
    }
    public static void main(String[] args)
    {
        short s = 0x97;
        // Logs each byte of the caret string as encoded by the platform default charset, one line
        // per index.
        String str = "^";
        byte[] b = str.getBytes();
        for(int i=0; i<b.length; i++){
            DebugLogWriter.write(""+i+"]="+b[i]);
        }
        try{
            SAXBuilder sb = new SAXBuilder();
            String fileName;
            if(args.length == 0)
                fileName = "test/testDBCOConfig.xml";
            else
                fileName = args[0];

            Element confEle = sb.build(new File(fileName)).getRootElement().getChild("Connect");
            testDB db = new testDB(confEle);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
