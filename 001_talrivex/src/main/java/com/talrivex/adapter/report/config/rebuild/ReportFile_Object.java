/*
 * Stores one report template's text in tTempletExp under a device type id and a report name, and
 * can delete it again. Each constructor sets the device type name, the report name and the stream,
 * then resolves the id from tDevType. Save and delete both key their SQL on that id and name.
 * saveFileToDB reads the stream as text, then updates existing rows or inserts one. Failures are
 * printed to standard output, not thrown.
 */
package com.talrivex.adapter.report.config.rebuild;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class ReportFile_Object implements FileObjectInterface{
	private Connection con=null;
    private String mach="";
    private String reportName="";
    /**
     * Stays -1 unless the tDevType lookup finds a row, and whatever it holds is used as the id in
     * every later query.
     */
    private int nDevType=-1;
    private String path="";
    private InputStream fileInStream=null;
    private boolean readFromJar=false;
    /**
     * 通过操作 系统文件路径创建模版的文件
     * @param path 系统路径
     * @param fileName 文件名称
     * @param con 数据库链接
     */
    public ReportFile_Object(String path, String fileName, Connection con)
    {
        this.con=con;
        this.path=path;
        // File names must split on underscores into exactly three parts. For example,
        // "tpl_Router_Daily.xml" gives device type "Router" and report name "Daily". Any other
        // shape leaves the stream null and every derived field at its default.
        String[] strArray=fileName.split("_");
        if (strArray.length==3)
        {
            mach=strArray[1];
            // The third part needs a dot, because the report name is the text before the first
            // one.
            int pos=strArray[2].indexOf(".");
            reportName=strArray[2].substring(0,pos);
            try
            {
                fileInStream=new FileInputStream(new File(path+"/"+fileName));
                //获取设备类型ID
                String sql="select nDevTypeId from tDevType where cDevTypeName=?";
                PreparedStatement stat=con.prepareStatement(sql);
                stat.setString(1,mach);
                ResultSet rs=stat.executeQuery();
                while(rs.next())
                {
                    nDevType=rs.getInt(1);
                }
                rs.close();
                stat.close();
                // An unknown device type name is only reported; the object is still built, and its
                // queries use -1.
                if(nDevType==-1)
                {
                    System.out.println("class ReportFile_Object method construct:\u65e0\u6b64\u7c7b\u8bbe\u5907-"+mach);
                }
            }
            catch(Exception e)
            {
                // A missing file or a failed query ends up here, and the object keeps whatever
                // fields were set before the failure.
                System.out.println("class ReportFile_Object method construct:"+e);
            }
        }
    }
    /**
     * 通过文件流 创建文件对象
     */
    public ReportFile_Object(InputStream fileStream,String machName,String reportName,Connection con)
    {
    	// Names and stream are taken as given, with no file-name parsing; the same tDevType lookup
    	// follows.
    	fileInStream=fileStream;
    	mach=machName;
    	this.reportName=reportName;
    	this.con=con;
    	try
        {
            //获取设备类型ID
            String sql="select nDevTypeId from tDevType where cDevTypeName=?";
            PreparedStatement stat=con.prepareStatement(sql);
            stat.setString(1,mach);
            ResultSet rs=stat.executeQuery();
            while(rs.next())
            {
                nDevType=rs.getInt(1);
            }
            rs.close();
            stat.close();
            if(nDevType==-1)
            {
                System.out.println("class ReportFile_Object method construct:\u65e0\u6b64\u7c7b\u8bbe\u5907-"+mach);
            }
        }
        catch(Exception e)
        {
            System.out.println("class ReportFile_Object method construct:"+e);
        }
    }
    //保存文件到数据库
    public void saveFileToDB()
    {
        String strContent=null;
        try
        {
            // Decodes the stream as GB2312 and rebuilds it line by line, with the first line
            // trimmed. Reading to the end also closes the stream, so only the first successful
            // call on an object has content to store.
            strContent=TempStyleChange.readInputStreamToString(fileInStream);
        }
        catch(Exception e)
        {
            System.out.println("class ReportFile_Object method saveFileToDB:"+e);
        }
        if(strContent!=null)
        {
            // The row count picks the branch: zero means insert a new row; otherwise every row
            // with this id and name gets the new content.
            String sql0="select count(*) from tTempletExp where nDevTypeId = ? and cName=?";
            String sql1="insert into tTempletExp(nDevTypeId,cName,tContent) values(?,?,?)";
            String sql2="update tTempletExp set tContent=? where nDevTypeId=? and cName=?";
            try
            {
                PreparedStatement stat=con.prepareStatement(sql0);
                stat.setInt(1,nDevType);
                stat.setString(2,reportName);
                ResultSet rs=stat.executeQuery();
                int iCount=0;
                while(rs.next())
                {
                    iCount=rs.getInt(1);
                }
                rs.close();
                stat.close();
                int iFlag=0;
                if(iCount==0)
                {
                    stat=con.prepareStatement(sql1);
                    stat.setInt(1,nDevType);
                    stat.setString(2,reportName);
                    stat.setString(3,strContent);
                }
                else
                {
                    stat=con.prepareStatement(sql2);
                    stat.setString(1,strContent);
                    stat.setInt(2,nDevType);
                    stat.setString(3,reportName);
                }
                // iFlag is the affected row count, for example 1 after an insert, or the number of
                // matched rows after an update.
                iFlag=stat.executeUpdate();
                stat.close();
                System.out.println("tTempletExp\u66f4\u65b0\u8bb0\u5f55\u6570:"+iFlag+" nDevTypeId="+nDevType+" cName="+reportName);               
            }
            catch(Exception e)
            {
                System.out.println("class ReportFile_Object method saveFileToDB:"+e);
            }
        }
    }
    /**
     * 从数据库 中删除文件内容
     *
     */
    public void delFileFromDB()
    {
        // Removes all rows for this id and report name; if the device type was never resolved,
        // this targets rows stored under -1.
        String sql0="delete from tTempletExp where nDevTypeId=? and cName=?";
        try
        {
            PreparedStatement stat=con.prepareStatement(sql0);
            stat.setInt(1,nDevType);
            stat.setString(2,reportName);
            int iFlag=stat.executeUpdate();
            stat.close();
            System.out.println("tTempletExp\u5220\u9664\u8bb0\u5f55\u6570:"+iFlag+" nDevTypeId="+nDevType+" cName="+reportName);
        }
        catch(Exception e)
        {
            System.out.println("class ReportFile_Object method delFileFramDB:"+e);
        }
    }
}
