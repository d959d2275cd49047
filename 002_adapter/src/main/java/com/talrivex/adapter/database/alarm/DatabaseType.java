package com.talrivex.adapter.database.alarm;

/**
 * Maps a database name, compared case-insensitively, to one of these int codes. Null or
 * unrecognised names give UNSUPPORTED (0).
 */
public class DatabaseType
{
    /**
     * 厂家库连接类型：不支持数据库
     */
    public static final int UNSUPPORTED = 0;
    /**
     * 厂家库连接类型：ORACLE
     */
    public static final int ORACLE = 1;
    /**
     * 厂家库连接类型：SYBASE
     */
    public static final int SYBASE = 2;
    /**
     * 厂家库连接类型：INFORMIX
     */
    public static final int INFORMIX = 3;
    /**
     * 厂家库连接类型：SQLSERVER
     */
    public static final int SQLSERVER = 4;

    /**
     * 厂家库连接类型：MYSQL
     */
    public static final int MYSQL = 5;
    

    public static int getTypeCode(String typeName)
    {
        int result = UNSUPPORTED;
        if(typeName == null)
        {
            return result;
        }
        // For example, "oracle" gives 1, "MySql" gives 5 and "postgres" falls through every branch
        // to 0.
        if(typeName.toUpperCase().equals("ORACLE"))
        {
            result = ORACLE;
        }
        else if(typeName.toUpperCase().equals("SYBASE"))
        {
            result = SYBASE;
        }
        else if(typeName.toUpperCase().equals("INFORMIX"))
        {
            result = INFORMIX;
        }
        else if(typeName.toUpperCase().equals("SQLSERVER"))
        {
            result = SQLSERVER;
        }else if(typeName.toUpperCase().equals("MYSQL")){
            result = MYSQL;
        }
        
        return result;
    }
}
