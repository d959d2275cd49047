/*
 * Opens one JDBC connection from a profile element with driver, url, user and password children,
 * and keeps it for createStatement and prepareStatement. When /encrypt/enable is "true", connectDB
 * may first let DataKeeper refresh config.xml, and it decrypts the password with DesModel. A
 * successful connect returns true and is reported to the optional StateLog. An SQL failure or an
 * 010UF warning closes the connection, sleeps 5 seconds and returns false, so callers retry by
 * calling connectDB again. A missing driver class ends the process.
 */
package com.talrivex.adapter.database.alarm;

import com.talrivex.adapter.common.LogsMgr;
import com.talrivex.adapter.common.conf.ConfigXml;
import com.talrivex.adapter.database.monitor.StateLog;
import com.talrivex.datakeeper.DataKeeper;
import com.talrivex.datakeeper.des.DesModel;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

import org.jdom.Element;
import org.slf4j.Logger;

/**
 * 连接数据库类
 * 
 */

public class DatabaseConnect
{
    /**
     * Null until connectDB succeeds and null again after close. createStatement and
     * prepareStatement dereference it, so they need a live connection.
     */
    private Connection con = null;
    private StateLog stateLogger = null;
    private static Logger acllog = LogsMgr.ACL_LOG;
    public DatabaseConnect()
    {
    }
    /**
     * Both profile constructors try to connect at once but discard the boolean result, so callers
     * must check getConnection for null.
     */
    public DatabaseConnect(Element dbProfile,StateLog stateLogger)
    {
        this.stateLogger = stateLogger;
        this.connectDB(dbProfile);
    }
    public DatabaseConnect(Element dbProfile)
    {
        this.connectDB(dbProfile);
    }
    public boolean connectDB(Element dbProfile)
    {
        if(ConfigXml.getInstn().getXmlp().getProperty("/encrypt/enable") != null){
        	if("true".equals(ConfigXml.getInstn().getXmlp().getProperty("/encrypt/enable"))){
        		// The refresh runs when useFtp is absent or set to anything other than "false".
        		if(ConfigXml.getInstn().getXmlp().getProperty("/encrypt/useFtp") == null || !"false".equals(ConfigXml.getInstn().getXmlp().getProperty("/encrypt/useFtp"))){
        		DataKeeper keeper = new DataKeeper();
        		keeper.init();
        		// config.xml is reloaded only when DataKeeper reports that it updated the file. A
        		// reload failure is printed and ignored.
        		if(keeper.updateConfigFile("config.xml")){
        			try {
						ConfigXml.getInstn().getXmlp().reload();
					} catch (IOException e) {
						e.printStackTrace();
					}
					}
 
        		}
        	}
        }
            // All four child elements must exist. A missing one throws NullPointerException here,
            // outside the try, to the caller.
            String driver = dbProfile.getChild("driver").getTextTrim();
            String url = dbProfile.getChild("url").getTextTrim();
            String user = dbProfile.getChild("user").getTextTrim();
            String password = dbProfile.getChild("password").getTextTrim();

            acllog.info("begin connect db");
            acllog.info("database driver :" + driver);
            acllog.info("database url :" + url);
            acllog.info("database user/password :" + user + "/" + "******");

            // A fixed 5-second back-off is applied after an SQL failure, before connectDB returns
            // false.
            int sleepTime = 5000;
            try{
                Class.forName(driver);
                // With encryption enabled the stored password is ciphertext and must be decrypted
                // before it is used.
                if(ConfigXml.getInstn().getXmlp().getProperty("/encrypt/enable") != null){
                	if("true".equals(ConfigXml.getInstn().getXmlp().getProperty("/encrypt/enable"))){
                		
                con = DriverManager.getConnection(
                        url,user,DesModel.decrypt(password,"CHANGEME"));
                	}else{
                		con = DriverManager.getConnection(
                                url,user,password);
                	}
                }else{
                	con = DriverManager.getConnection(
                            url,user,password);
                }
                // A connection that carries an 010UF warning is treated as failed. The thrown
                // SQLException goes through the same close-and-sleep path as a real connect error.
                if(DatabaseConnect.checkForWarning(con.getWarnings()))
                {
                        throw new java.sql.SQLException("出现SQLState: 010UF 的警告，需要重新连接...");
                }
                acllog.info("database connect success");
                if(this.stateLogger != null)
                {
                    this.stateLogger.log(1,"与厂家库连接正常");
                }
                return true;
            }catch(SQLException sqle)
            {
                System.err.println("连接厂家库/中间库失败！！！请检查数据库连接的IP地址、端口号、databasename、用户名、口令是否正确:\r\n" +
                		"driver = " +  driver + "\r\n" +
                		"url = " + url + "\r\n" +
                		"user = " + user + "\r\n" +
                		"password = " + "******" + "\r\n" + 
                		sqle.getMessage());
                acllog.error("连接厂家库/中间库失败！！！请检查数据库连接的IP地址、端口号、databasename、用户名、口令是否正确:\r\n" +
                		"driver = " +  driver + "\r\n" +
                		"url = " + url + "\r\n" +
                		"user = " + user + "\r\n" +
                		"password = " + "******",sqle);
                if(this.stateLogger != null)
                {
                    this.stateLogger.log(2,"与厂家库连接失败：" + sqle.getMessage());
                }
                // Closing sets con to null, so a failed attempt never leaves a connection behind.
                this.close();
                try
                {
                    Thread.sleep(sleepTime);
                }catch(InterruptedException e)
                {
                    acllog.error("线程休眠异常",e);
                }
            }
            catch(ClassNotFoundException cnfe)
            {
                acllog.error("与厂家库连接失败,没有找到相应的JDBC驱动:",cnfe);
                if(this.stateLogger != null)
                {
                    this.stateLogger.log(2,"与厂家库连接失败,没有找到相应的JDBC驱动");
                }
                // A missing JDBC driver terminates the JVM with status 0.
                System.exit(0);
            }
            catch(Exception e){
            	acllog.info("Exception Messages:"+e.getMessage());
            	
            }
        return false;
    }
    public void setConnection(Connection con)
    {
        this.con = con;
    }
    public Connection getConnection()
    {
        return this.con;
    }
    public Statement createStatement() throws SQLException
    {
        Statement stmt = null;
        stmt = this.con.createStatement();
        return stmt;
    }
    public PreparedStatement prepareStatement(String sql) throws SQLException
    {
        PreparedStatement pstmt = null;
        pstmt  = this.con.prepareStatement(sql);
        return pstmt;
    }
    public void close()
    {
        try
        {
            if(this.con != null)
            {
                this.con.close();
            }
        }
        catch(java.sql.SQLException sqle)
        {
            this.acllog.error("close database connection exception:",sqle);
            sqle.printStackTrace();
        }catch(Exception e)
        {
            e.printStackTrace();
        }finally{
        	// con is set to null even if close throws, so the next connectDB starts from a clean
        	// state.
        	this.con = null;
        }
    }    
    /**
     * Walks the whole warning chain and returns true if any warning has SQLState 010UF. A null
     * chain returns false.
     */
    public static boolean checkForWarning( SQLWarning warn ) throws java.sql.SQLException 
    {
    	  boolean rc = false;
    	  if( warn != null )
    	  {
    	     while( warn != null )
    	     {
    	        if (warn.getSQLState().equals("010UF"))
    	        {
    	           rc = true;
    	        }
          
    	        warn = warn.getNextWarning();
    	     } 
    	     
    	  }
    	  
    	  return (rc);
    }
	/**
	 * @return Returns the stateLogger.
	 */
	public StateLog getStateLogger() {
		return stateLogger;
	}
	/**
	 * @param stateLogger The stateLogger to set.
	 */
	public void setStateLogger(StateLog stateLogger) {
		this.stateLogger = stateLogger;
	}
}
