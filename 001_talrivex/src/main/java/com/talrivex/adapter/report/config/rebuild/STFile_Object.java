/*
 * Keeps one template's text in tTemplet under a device type id and a template name, with save and
 * delete operations. A constructor fills in the device type name, the template name and the
 * stream, then finds the id by name in tDevType. saveFileToDB and delFileFromDB key their SQL on
 * that pair. Saving reads the stream into text, then overwrites matching rows or adds one when
 * none exist. Errors are printed to standard output and never propagate.
 */
package com.talrivex.adapter.report.config.rebuild;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class STFile_Object implements FileObjectInterface{
    private String fileName="";
    private Connection con=null;
    private String mach="";
    private String reportName="";
    /**
     * -1 until a tDevType row matches the device type name; save and delete use it as given, -1
     * included.
     */
    private int nDevType=-1;
    private String path="";
    /**
     * Consumed and closed by saveFileToDB; stays null when the file name has the wrong shape or
     * the file cannot be opened.
     */
    private InputStream fileInStream=null;
    /**
     * 通过物理文件地址读取文件并把文件生成模版文件
     * @param path  文件所在目录
     * @param fileName  文件名称
     * @param con   数据库链接
     */
    public STFile_Object(String path, String fileName, Connection con)
    {
        this.path=path;
        this.fileName=fileName;
        this.con=con;
        // The name must have exactly three underscore-separated parts. "st_Switch_Weekly.txt"
        // yields device type "Switch" and template name "Weekly"; other shapes skip all setup.
        String[] strArray=fileName.split("_");
        if (strArray.length==3)
        {
            mach=strArray[1];
            // A dot is required in the third part, since the name ends at its first dot.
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
                // When several rows share the device type name, the last row read sets the id.
                while(rs.next())
                {
                    nDevType=rs.getInt(1);
                }
                rs.close();
                stat.close();
                // The object is still usable after this message; its queries then run with -1 as
                // the id.
                if(nDevType==-1)
                {
                    System.out.println("class STFile_Object method construct:\u65e0\u6b64\u7c7b\u8bbe\u5907-"+mach);
                }
            }
            catch(Exception e)
            {
                // Opening or lookup errors land here, and fields set before the failure are kept.
                System.out.println("class STFile_Object method construct:"+e);
            }
        }
    }
    /**
     * 通过文件流对象创建文件对象
     */
    public STFile_Object(InputStream fileStream,String machName,String reportName,Connection con)
    {
    	// No file-name parsing here: the given names and stream are used directly before the same
    	// lookup.
    	this.mach=machName;
    	this.reportName=reportName;
    	this.con=con;
    	this.fileInStream=fileStream;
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
                System.out.println("class STFile_Object method construct:\u65e0\u6b64\u7c7b\u8bbe\u5907-"+mach);
            }
        }
        catch(Exception e)
        {
            System.out.println("class STFile_Object method construct:"+e);
        }
    }
    /**
     * 数据库保存
     */
    public void saveFileToDB()
    {
        String strContent=null;
        try
        {
            // The text comes back GB2312-decoded, one line at a time, with its first line trimmed.
            // The stream is exhausted and closed afterwards, so a repeat call finds nothing to
            // store.
            strContent=TempStyleChange.readInputStreamToString(fileInStream);
        }
        catch(Exception e)
        {
            System.out.println("class STFile_Object method saveFileToDB:"+e);
        }
        // A failed read leaves strContent null, and no statement is prepared.
        if(strContent!=null)
        {
            // Zero matching rows leads to the insert; one or more leads to an update of all of
            // them.
            String sql0="select count(*) from tTemplet where nDevTypeId = ? and cName=?";
            String sql1="insert into tTemplet(nDevTypeId,cName,tContent) values(?,?,?)";
            String sql2="update tTemplet set tContent=? where nDevTypeId=? and cName=?";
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
                // Holds 1 for an insert, or the count of updated rows.
                iFlag=stat.executeUpdate();
                stat.close();
                System.out.println("tTemplet\u66f4\u65b0\u8bb0\u5f55\u6570:"+iFlag+" nDevTypeId="+nDevType+" cName="+reportName);
            }
            catch(Exception e)
            {
                System.out.println("class STFile_Object method saveFileToDB:"+e);
            }
        }
    }
    /**
     * 从数据库中删除文件内容
     *
     */
    public void delFileFromDB()
    {
        // Every row with this id and template name is removed; an unresolved device type targets
        // rows stored under -1.
        String sql0="delete from tTemplet where nDevTypeId=? and cName=?";
        try
        {
            PreparedStatement stat=con.prepareStatement(sql0);
            stat.setInt(1,nDevType);
            stat.setString(2,reportName);
            int iFlag=stat.executeUpdate();
            stat.close();
            System.out.println("tTemplet\u5220\u9664\u8bb0\u5f55\u6570:"+iFlag+" nDevTypeId="+nDevType+" cName="+reportName);
        }
        catch(Exception e)
        {
            System.out.println("class STFile_Object method delFileFramDB:"+e);
        }
    }
}
