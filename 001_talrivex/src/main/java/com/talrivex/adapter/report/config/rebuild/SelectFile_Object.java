/*
 * Stores one device type's template text in tTempDevType, in rows keyed by the device type id
 * alone, and can delete them. Each constructor sets the device type name and the stream, then
 * resolves the id from tDevType; getMachName and getDevType expose both. saveFileToDB reads the
 * stream as text and decides between insert and update by counting rows for the name. It then
 * writes under the resolved id. Failures are printed to standard output, not thrown.
 */
package com.talrivex.adapter.report.config.rebuild;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class SelectFile_Object implements FileObjectInterface
{
	private String mach="";
	private Connection con=null;
	private String fileName="";
	/**
	 * Remains -1 when no tDevType row matches or the lookup fails; the save and delete statements
	 * use it as is.
	 */
	private int nDevType=-1;
	private String path="";
	private InputStream fileInStream=null;
	
	/**
	 * 通过系统文件地址读取文件创建模版文件
	 * @param path 文件所在目录
	 * @param fileName 文件名称
	 * @param con 数据库链接
	 */
    public SelectFile_Object(String path, String fileName, Connection con)
    {
        this.path=path;
        this.fileName=fileName;
        this.con=con;
        String[] strArray=fileName.split("_");
        // Here the name must split into exactly two parts. For example, "sel_Router.xml" gives
        // device type "Router"; any other shape leaves the stream null and the id -1.
        if (strArray.length==2)
        {
            // The second part needs a dot; the device type name is the text before the first one.
            int pos=strArray[1].indexOf(".");
            mach=strArray[1].substring(0,pos);
            try
            {
                fileInStream=new FileInputStream(new File(path+"/"+fileName));
                //获取设备类型ID
                String sql="select nDevTypeId from tDevType where cDevTypeName=?";
                PreparedStatement stat=con.prepareStatement(sql);
                stat.setString(1,mach);
                ResultSet rs=stat.executeQuery();
                // If several rows carry this name, the id from the last one read is kept.
                while(rs.next())
                {
                    nDevType=rs.getInt(1);
                }
                rs.close();
                stat.close();
                // Only reported; construction continues, and later statements run with -1.
                if(nDevType==-1)
                {
                    System.out.println("class SelectFile_Object method construct:\u65e0\u6b64\u7c7b\u8bbe\u5907-"+mach);
                }
            }
            catch(Exception e)
            {
                // Any failure to open the file or query tDevType is printed, and fields set before
                // it stay as they were.
                System.out.println("class SelectFile_Object method construct:"+e);
            }
        }
    }
    /**
     * 通过文件的输入流读取文件并创建文件模版对象
     * @param fileStream 文件流对象
     * @param machName 设备名称
     * @param con 数据库 链接
     */
    public SelectFile_Object(InputStream fileStream,String machName,Connection con)
    {
    	// Uses the given stream and device type name directly, then performs the same id lookup.
    	this.fileInStream=fileStream;
    	this.mach=machName;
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
                System.out.println("class SelectFile_Object method construct:\u65e0\u6b64\u7c7b\u8bbe\u5907-"+mach);
            }
        }
        catch(Exception e)
        {
            System.out.println("class SelectFile_Object method construct:"+e);
        }
    }
    /**
     * 获取设备名称
     * @return String
     */
    public String getMachName()
    {
    	return this.mach;
    }
    /**
     * 获取设备ID
     * @return int
     */
    public int getDevType()
    {
    	// Returns -1 when the name matched no tDevType row or the lookup failed.
    	return this.nDevType;
    }
    public void saveFileToDB()
    {
        String strContent=null;
        try
        {
            // The stream is decoded as GB2312, line by line with the first line trimmed, then
            // closed; only the first successful call has content to write.
            strContent=TempStyleChange.readInputStreamToString(fileInStream);
        }
        catch(Exception e)
        {
            System.out.println("class SelectFile_Object method saveFileToDB:"+e);
        }
        if(strContent!=null)
        {
            // The count resolves the name in tDevType again instead of using nDevType, so the
            // existence check and the written id come from separate lookups. An unknown name
            // counts zero and leads to an insert under nDevType.
            String sql0="select count(*) from tTempDevType where nDevTypeId=(select nDevTypeId from tDevType where cDevTypeName=?)";
            String sql1="INSERT INTO tTempDevType(nDevTypeId,tContent) values(?,?)";
            String sql2="update tTempDevType set tContent=? where nDevTypeId=?";
            try
            {
                PreparedStatement stat=con.prepareStatement(sql0);
                stat.setString(1,mach);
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
                    stat.setString(2,strContent);
                }
                else
                {
                    stat=con.prepareStatement(sql2);
                    stat.setString(1,strContent);
                    stat.setInt(2,nDevType);
                }
                // iFlag is 1 after an insert, or the number of rows sharing this id after an
                // update.
                iFlag=stat.executeUpdate();
                stat.close();
                System.out.println("tTempDevType\u66f4\u65b0\u8bb0\u5f55\u6570:"+iFlag+" nDevTypeId="+nDevType);                
            }
            catch(Exception e)
            {
                System.out.println("class SelectFile_Object method saveFileToDB:"+e);
            }
        }
    }
    public void delFileFromDB()
    {
        // Deletes every row for this device type id; tTempDevType rows here carry no report name
        // to narrow it.
        String sql0="delete from tTempDevType where nDevTypeId=?";
        try
        {
            PreparedStatement stat=con.prepareStatement(sql0);
            stat.setInt(1,nDevType);
            int iFlag=stat.executeUpdate();
            stat.close();
            System.out.println("tTempDevType\u5220\u9664\u8bb0\u5f55\u6570:"+iFlag+" nDevTypeId="+nDevType);
        }
        catch(Exception e)
        {
            System.out.println("class SelectFile_Object method delFileFramDB:"+e);
        }
    }
}
