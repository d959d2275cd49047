/*
 * Polls a source alarm database, turns each fetched row into a RawDataValue for an adapter, and
 * then deletes the rows queued for removal, first copying them into a backup table if needed. The
 * constructor reads every setting from one configuration element, and initBackUpConf derives the
 * backup table names and SQL from it. Each call to collect(DBAdapter, ...) runs an optional stored
 * procedure and an optional count query, then the incremental query built from the last row's key
 * values. It dispatches each row and drains the delete and backup queues that addDelRawData fills
 * under their own locks. Across calls it counts queries and empty polls to decide when to drop and
 * rebuild the connection. The other collect overload does a one-shot full read for a
 * SynViewAlarmAdapter and reports the result on the sync object.
 */
package com.talrivex.adapter.database.alarm;

import com.talrivex.adapter.common.LogsMgr;
import com.talrivex.adapter.common.simplog.SimpleLogBean;
import com.talrivex.adapter.common.simplog.SimpleLogState;
import com.talrivex.adapter.database.jms.JmsLogger;
import com.talrivex.adapter.database.monitor.EventManager;
import com.talrivex.common.alarm.NMEnum;
import com.talrivex.inms.common.adapter.RawDataValue;

import java.io.UnsupportedEncodingException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.slf4j.Logger;

public class DataSource implements IDataSource
{
    /**
     * acllog traces configuration and the main collection cycle, and sadlog traces the sync pass.
     * othlog receives errors and reconnect decisions, and saalog gets one simple-log line per
     * alarm whose dispatch failed.
     */
    private static Logger acllog = LogsMgr.ACL_LOG;

    private static Logger sadlog = LogsMgr.SAD_LOG;

    private static Logger othlog = LogsMgr.OTH_LOG;

    private static Logger saalog = LogsMgr.SAA_LOG;

    /**
     * When true, delete statements are queued with addBatch and flushed every executeBatchNum
     * statements. When false, each one runs immediately. It is turned off only by enable="false"
     * on the executeBatchDelete element.
     */
    private boolean executeBatchDelete         = true;

    /**
     * Flush threshold for batched deletes. The text of the executeBatchDelete element overrides
     * it, and the default stays if that text does not parse.
     */
    private int     executeBatchNum            = 100;

    /**
     * Rows waiting to be deleted from the source table. addDelRawData appends under this list's
     * monitor, and getDelRawDatas empties it under the same monitor.
     */
    private List<RawDataValue> delRawDataList      = new LinkedList<RawDataValue>();

    /**
     * Rows to copy into the backup table, each mapped to the event type written with it. A second
     * put for the same row replaces the earlier type.
     */
    private Map<RawDataValue, NMEnum> backUpRawDataMap  = new HashMap<RawDataValue, NMEnum>();

    /**
     * Key values of the last row read, rebuilt by cbsql.createKeyValueMap for every row and handed
     * to createQuerySql on the next cycle.
     */
    private Map<String, Map<String, String>> lastMaxKeyValueMap = new HashMap<String, Map<String, String>>();

    /**
     * Becomes true once collect has read any row and is passed to createQuerySql. No shown code
     * sets it back to false.
     */
    private boolean isCollectAlarm             = false;

    /**
     * Guards the create-table attempt in backUpSrcAlarms so it runs once per instance, whether it
     * succeeds or not.
     */
    private boolean isFristBackup              = true;

    /**
     * Stays null only when the configuration has neither a backup nor a structure element.
     * addDelRawData and backUpSrcAlarms both check for null and then skip backup.
     */
    private BackUpConf backUpConf;

    private Element parameter       = null;

    private Map rawDataMap = null;

    private DatabaseConnect     dbConnect               = null;

    private CombinationSqlSentence cbsql                   = null;

    /**
     * Code from DatabaseType.getTypeCode. The constructor rejects 0, and collect checks for 2 to
     * drain procedure results.
     */
    private int                 dataSourceType          = 0;

    /**
     * Source and target charset names used by getTableFieldValue to re-decode every string column.
     * If either is missing, every string field falls into that method's error value.
     */
    private String              origCharacterSet        = null;

    private String              covertCharacterSet      = null;

    private InmsProcessAlarm    inmsAlarm               = null;

    /**
     * When true, procSql is executed at the start of every collect cycle, before the alarm query.
     */
    private boolean             isExecProc              = false;

    private String              procSql                 = "";

    /**
     * Running total of rows read across all cycles, used only in log lines.
     */
    private int                 alarmNum                = 0;

    /**
     * Number of cycles whose main query returned a result set. It is never reset, and its
     * multiples of reconnectDBInterval force a reconnect.
     */
    private int             loopRealNum             = 0;

    /**
     * Counts single-statement deletes and backup inserts together, for logging only.
     */
    private int 				delAlarmNum				= 0;

    /**
     * Used as a query count, not a time: whenever loopRealNum is a multiple of it, collect closes
     * and reopens the connection. Default 30000.
     */
    private long                reconnectDBInterval     = 30000;

    /**
     * Query timeout in seconds, as JDBC setQueryTimeout expects. It is applied only when
     * isSetAccessTimeOut is true, and the sync pass uses ten times this value.
     */
    private int                 accessTimeOut           = 60;

    /**
     * Row cap for the main query, applied through setMaxRows only when isSetAccessRowNum is true.
     */
    private int                 accessRowNum            = 1000;

    /**
     * Number of consecutive cycles without any row after which collect forces a reconnect. Default
     * 1000.
     */
    private int             zeroAlarmThresh         = 1000;

    /**
     * Consecutive cycles that read no row. It resets to 0 when a row arrives or when a reconnect
     * is triggered.
     */
    private int                 noAlarmNum              = 0;

    private boolean             isQueryAlarmCount       = false;

    private boolean             isSetAccessTimeOut      = false;

    private boolean             isSetAccessRowNum       = false;

    /**
     * When false, the sync query is narrowed by synObject.getSql. When true, the whole table is
     * read.
     */
    private boolean             isGetAllSynAlarm        = true;

    /**
     * Stays true until the first main query succeeds. While true, collect fills in a missing NMS
     * name, and query failures get extra diagnostics.
     */
    private boolean             isFirstQuery            = true;

    /**
     * Enables the "/" to "-" replacement in string fields. Only an explicit "false" turns it off.
     */
    private boolean             isReplaceString         = true;

    /**
     * Leaves parameter, cbsql, dbConnect and inmsAlarm null. setParameter and setRawDataMap assign
     * only their own field and build none of these helpers.
     */
    public DataSource()
    {
    }

    /**
     * Reads all settings from parameter in a fixed order. Each numeric setting falls back to its
     * default when missing or unparsable, each boolean is compared as exact text, and
     * initBackUpConf runs last.
     */
    public DataSource( Element parameter, Map rawDataMap ) throws UnsupportDatabaseTypeException,
            InvalidStructureException
    {
        this.parameter = parameter;
        this.rawDataMap = rawDataMap;

        // A type code of 0 marks an unsupported database. The constructor throws before any helper
        // object is built.
        this.dataSourceType = DatabaseType.getTypeCode( parameter.getChildTextTrim( "databasetype" ) );
        if( this.dataSourceType == 0 )
        {
            throw new UnsupportDatabaseTypeException( "Unsupport database type:"
                    + parameter.getChildTextTrim( "databasetype" ) );
        }
        // cbsql takes the raw data map and the structure element given here. Later calls to
        // setRawDataMap do not reach it.
        this.cbsql = new CombinationSqlSentence( this.rawDataMap, parameter.getChild( "structure" ), this.dataSourceType);
        this.dbConnect = new DatabaseConnect( parameter );
        this.origCharacterSet = parameter.getChildTextTrim( "origcharacterset" );
        this.covertCharacterSet = parameter.getChildTextTrim( "convertcharacterset" );
        this.inmsAlarm = new InmsProcessAlarm( parameter.getChild( "processalarm" ) );
        // A missing element gives null, and Long.parseLong(null) throws NumberFormatException, so
        // the catch installs the default. Text "abc" also yields 30000.
        try
        {
            String tmp = parameter.getChildTextTrim( "reconnectDBInterval" );
            this.reconnectDBInterval = Long.parseLong( tmp );
            acllog.info( "reconnectDBInterval:" + reconnectDBInterval );
        }
        catch( Exception e )
        {
            this.reconnectDBInterval = 30000;
            acllog.info( "set reconnectDBInterval default value:" + reconnectDBInterval );
        }

        // Same fallback pattern: a missing or non-numeric value gives 60 seconds. The value is
        // logged after either path.
        try
        {
            String tmp = parameter.getChildTextTrim( "accessTimeOut" );
            this.accessTimeOut = Integer.parseInt( tmp );
        }
        catch( Exception e )
        {
            this.accessTimeOut = 60;
            acllog.info( "set accessTimeOut default value:" + accessTimeOut );
        }
        acllog.info( "accessTimeOut:" + accessTimeOut );

        try
        {
            String tmp = parameter.getChildTextTrim( "accessRowNum" );
            this.accessRowNum = Integer.parseInt( tmp );
            acllog.info( "accessRowNum:" + accessRowNum );
        }
        catch( Exception e )
        {
            this.accessRowNum = 1000;
            acllog.info( "set accessRowNum default value:" + accessRowNum );
        }

        try
        {
            String tmp = parameter.getChildTextTrim( "zeroAlarmThresh" );
            this.zeroAlarmThresh = Integer.parseInt( tmp );
            acllog.info( "zeroAlarmThresh:" + zeroAlarmThresh );
        }
        catch( Exception e )
        {
            this.zeroAlarmThresh = 1000;
            acllog.info( "set zeroAlarmThresh default value:" + zeroAlarmThresh );
        }

        // Only the exact text "true" enables this flag. "TRUE" or " yes" leave it false. The next
        // two flags follow the same rule.
        try
        {
            String tmp = parameter.getChildTextTrim( "isQueryAlarmCount" );
            if( tmp == null || !tmp.equals( "true" ) )
            {
                this.isQueryAlarmCount = false;
            }
            else
            {
                this.isQueryAlarmCount = true;
            }
        }
        catch( Exception ex )
        {
            this.isQueryAlarmCount = false;
        }
        acllog.info( "isQueryAlarmCount:" + isQueryAlarmCount );

        try
        {
            String tmp = parameter.getChildTextTrim( "isSetAccessTimeOut" );
            if( tmp == null || !tmp.equals( "true" ) )
            {
                this.isSetAccessTimeOut = false;
            }
            else
            {
                this.isSetAccessTimeOut = true;
            }
        }
        catch( Exception ex )
        {
            this.isSetAccessTimeOut = false;
        }
        acllog.info( "isSetAccessTimeOut:" + isSetAccessTimeOut );

        try
        {
            String tmp = parameter.getChildTextTrim( "isSetAccessRowNum" );
            if( tmp == null || !tmp.equals( "true" ) )
            {
                this.isSetAccessRowNum = false;
            }
            else
            {
                this.isSetAccessRowNum = true;
            }
        }
        catch( Exception ex )
        {
            this.isSetAccessRowNum = false;
        }
        acllog.info( "isSetAccessRowNum:" + isSetAccessRowNum );

        // Inverted rule: only the exact text "false" disables sync narrowing, so a missing element
        // leaves isGetAllSynAlarm true.
        try
        {
            String tmp = parameter.getChildTextTrim( "isGetAllSynAlarm" );
            if( tmp == null || !tmp.equals( "false" ) )
            {
                this.isGetAllSynAlarm = true;
            }
            else
            {
                this.isGetAllSynAlarm = false;
            }
        }
        catch( Exception ex )
        {
            this.isGetAllSynAlarm = true;
        }
        acllog.info( "isGetAllSynAlarm:" + isGetAllSynAlarm );

        // The enable attribute is compared ignoring case. procSql takes the element's untrimmed
        // text even when enable is absent or not "true", so it is logged but not run.
        Element excele = parameter.getChild( "execProcedureSql" );
        if( null != excele )
        {
            if( null != excele.getAttribute( "enable" ) )
            {
                if( excele.getAttributeValue( "enable" ).equalsIgnoreCase( "true" ) )
                {
                    this.isExecProc = true;
                }
            }
            this.procSql = excele.getText();
        }
        acllog.info( "isExceProc:" + isExecProc );
        acllog.info( "procSql:" + procSql );

        // As with isGetAllSynAlarm, only the exact text "false" turns the "/" replacement off.
        try
        {
            String tmp = parameter.getChildTextTrim( "isReplaceString" );
            if( tmp == null || !tmp.equals( "false" ) )
            {
                this.isReplaceString = true;
            }
            else
            {
                this.isReplaceString = false;
            }
        }
        catch( Exception ex )
        {
            this.isReplaceString = true;
        }
        acllog.info( "isReplaceString:" + isReplaceString );
        
        // The element's text is the batch size, and its enable attribute can turn batching off.
        // The text is not trimmed, so " 50" fails Integer.parseInt, logs the error and keeps 100.
        // Both values are logged only when the element exists.
        Element executeElement = parameter.getChild("executeBatchDelete");
        if ( null != executeElement )
        {
            String temp = executeElement.getText();
            if ( temp != null && !"".equals(temp) )
            {
                try{
                    this.executeBatchNum = Integer.parseInt(temp);
                    
                }catch (NumberFormatException e) {
                    acllog.error("NumberFormatException", e);
                }
            }
            
            temp = executeElement.getAttributeValue("enable");
            if( temp != null && "false".equalsIgnoreCase(temp) ){
                this.executeBatchDelete = false;
            }
            
            acllog.info("executeBatchDelete:" + executeBatchDelete);
            acllog.info("executeBatchNum:" + executeBatchNum);
        }

        // Must run after this.parameter is assigned, because initBackUpConf reads the backup,
        // structure and databasetype children from it.
        initBackUpConf();
    }

    /**
     * Builds the BackUpConf from the first child of the backup element. Without a backup element,
     * it uses the structure element and enables backup only for MySQL. It then derives the
     * create-table and insert SQL from the two table names.
     */
    private void initBackUpConf(){
        Element ele = parameter.getChild("backup");
        BackUpConf bc = new BackUpConf();
        
        String tempStr = null;
        Element tempEle = null;
        int dbType = DatabaseType.getTypeCode(parameter.getChildTextTrim( "databasetype" ));
        // 5: MySQL
        boolean isMysql = dbType == 5;
        
        if ( ele == null )
        {
            ele = parameter.getChild("structure");
            bc.setEnable(false);
            // With neither element present, the method returns before assigning backUpConf, so
            // backUpConf stays null.
            if ( ele == null )
            {
                return ;
            }
            
            // For MySQL, the source table is the first child of structure. The backup table adds
            // "_ERROR", so a child named ALARM gives ALARM_ERROR, and all three backup kinds are
            // switched on.
            if ( isMysql )
            {
                ele = (Element) ele.getChildren().get(0);
                bc.setTableName(ele.getName());
                bc.setBackUpTableName(bc.getTableName() + "_ERROR");
                
                bc.setEnable(true);
                bc.setBackErrorData(true);
                bc.setBackNoRelyData(true);
                bc.setBackDealFailData(true);
            }
        }
        else
        {
            // With a backup element, its first child names the source table. A non-empty toTable
            // text overrides the default "_ERROR" backup name.
            ele = (Element) ele.getChildren().get(0);
            bc.setTableName(ele.getName());
            
            tempStr = ele.getChildTextTrim("toTable");
            if ( tempStr == null || tempStr.length() == 0 )
            {
                bc.setBackUpTableName(bc.getTableName() + "_ERROR");
            }
            else
            {
                bc.setBackUpTableName(tempStr);
            }
            
            // Only an explicit enable="false" (case-sensitive) changes a backup kind. Otherwise
            // the setting BackUpConf already holds stays. The same applies to norelydata and
            // dealfaildata below.
            tempEle = ele.getChild("errordata");
            if ( tempEle != null )
            {
                tempStr = tempEle.getAttributeValue("enable");
                if ( "false".equals(tempStr) )
                {
                    bc.setBackErrorData(false);
                }
            }
            
            tempEle = ele.getChild("norelydata");
            if ( tempEle != null )
            {
                tempStr = tempEle.getAttributeValue("enable");
                if ( "false".equals(tempStr) )
                {
                    bc.setBackNoRelyData(false);
                }
            }
            
            tempEle = ele.getChild("dealfaildata");
            if ( tempEle != null )
            {
                tempStr = tempEle.getAttributeValue("enable");
                if ( "false".equals(tempStr) )
                {
                    bc.setBackDealFailData(false);
                }
            }
            
            // The enable attribute on the table element itself can switch the whole backup off,
            // even when individual kinds stay enabled.
            tempStr = ele.getAttributeValue("enable");
            if ( "false".equals(tempStr) )
            {
                bc.setEnable(false);
            }
        }
        
        // "where 1 = 2" matches no row, so the statement copies only the column layout plus an
        // extra errorType column. MySQL uses CREATE TABLE ... SELECT and other databases use
        // SELECT ... INTO. For table ALARM on MySQL the result is: create table ALARM_ERROR select
        // *, '<text>' as errorType from ALARM where 1 = 2.
        if ( isMysql )
        {
            tempStr = "create table " + 
                  bc.getBackUpTableName() +
                  " select *, '" + NMEnum.NO_RELY_ALARM.getText() + "' as errorType from " + 
                  bc.getTableName() +
                  " where 1 = 2";
        }
        else
        {
            tempStr = "select *, '" + 
                      NMEnum.NO_RELY_ALARM.getText() +
                      "' as errorType into " +
                      bc.getBackUpTableName() +
                      " from " +
                      bc.getTableName() + " where 1 = 2";
        }
        bc.setCreateTableSql(tempStr);
        
        // Base insert that copies source rows plus the '#eventType#' token as the extra column.
        // backUpSrcAlarms hands backUpConf, with each row and its event type, to
        // cbsql.getBackUpSql.
        tempStr = "insert into " + bc.getBackUpTableName() +
                  " select *, '#eventType#' from  " +
                  bc.getTableName();
        bc.setBackUpBaseSql(tempStr);
        
        backUpConf = bc;
    }
    
    /**
     * Only replaces the element. Values the constructor already derived from it stay as they were,
     * but connections that collect rebuilds later read the current element.
     */
    public void setParameter( Element parameter )
    {
        this.parameter = parameter;
    }

    public Element getParameter()
    {
        return parameter;
    }

    public void setRawDataMap( Map rawDataMap )
    {
        this.rawDataMap = rawDataMap;
    }

    public Map getRawDataMap()
    {
        return rawDataMap;
    }

    /**
     * Every call queues the row for deletion. A backup entry is recorded only when backUpConf
     * exists and marks this event type for backup. notifyAll wakes any thread waiting on the
     * list's monitor.
     */
    public void addDelRawData( RawDataValue rawDataValue, NMEnum eventType )
    {
        if ( backUpConf != null && backUpConf.isNeedBackUp(eventType) )
        {
            synchronized ( backUpRawDataMap )
            {
                backUpRawDataMap.put(rawDataValue, eventType);
            }
        }
        synchronized ( delRawDataList )
        {
            delRawDataList.add( rawDataValue );
            delRawDataList.notifyAll();
        }
        
    }

    /**
     * Swaps out the pending backups: it copies and clears under the lock, so entries added while
     * SQL runs wait for the next cycle. It returns null rather than an empty map when nothing is
     * pending.
     */
    private Map<RawDataValue, NMEnum> getBackUpDatas()
    {
        Map<RawDataValue, NMEnum> result = null;
        synchronized ( backUpRawDataMap )
        {
            if( backUpRawDataMap.size() > 0 )
            {
                result = new HashMap<RawDataValue, NMEnum>( backUpRawDataMap );
                backUpRawDataMap.clear();
            }
        }
        return result;
    }
    
    /**
     * Same swap-out for deletions: a copy is taken and the shared list cleared in one locked step.
     * An empty queue yields null.
     */
    private List<RawDataValue> getDelRawDatas()
    {
        List<RawDataValue> result = null;
        synchronized( delRawDataList )
        {
            if( delRawDataList.size() > 0 )
            {
                result = new LinkedList<RawDataValue>( delRawDataList );
                delRawDataList.clear();
            }
        }
        return result;
    }
    
    /**
     * Runs inside deleteSrcAlarms on the same statement, before any delete, so each queued row is
     * copied before it is removed. It returns at once when backup is missing or disabled, leaving
     * backUpRawDataMap untouched.
     */
    private void backUpSrcAlarms( DBAdapter adapter, Statement stmt )  throws SQLException
    {
        if (backUpConf == null || !backUpConf.isEnable() )
        {
            return ;
        }
        Map<RawDataValue, NMEnum> backUpMap = getBackUpDatas();
        String backUpSql = null;
        if ( backUpMap == null )
        {
            return ;
        }
        
        // A failed create is taken to mean the table already exists. The error is logged at info
        // level and the flag is cleared anyway, so the create is never retried.
        if ( isFristBackup )
        {
            backUpSql = backUpConf.getCreateTableSql();
            acllog.debug(backUpSql);
            try{
                stmt.executeUpdate(backUpSql);
                acllog.info("备份表建表成功");
            }catch (SQLException e) {
                acllog.info("备份表已经存在无需建表");
            }
            
            isFristBackup = false;
        }
        
        // One insert runs per queued row. A failure reports an event, logs and rethrows, which
        // ends deleteSrcAlarms before any delete runs. collect then marks the connection for
        // rebuild.
        for( RawDataValue rawDataValue : backUpMap.keySet() )
        {
            backUpSql = cbsql.getBackUpSql(rawDataValue, backUpMap.get(rawDataValue), backUpConf);
            acllog.info( backUpSql );
            try{
                int delNum = stmt.executeUpdate( backUpSql );
                delAlarmNum++;
                acllog.info("the total num of backup source database alarm is " + delAlarmNum + ":" + delNum);
            }catch( SQLException e ){
                EventManager.getInstn().reportEvent("适配", "alarm_adapter", e);
                adapter.getStateLogger().log(2, "备份厂家告警出错");
                othlog.error("备份厂家告警出错", e);
                System.err.println("备份厂家告警出错:" + e);
                throw e;
            }
        }
    }
    
    /**
     * Drains the delete queue and runs every delete statement cbsql produces for each row, batched
     * or one at a time. It opens a fresh statement per cycle and always closes it in the finally
     * block. Any SQLException propagates to collect.
     */
    private void deleteSrcAlarms( DBAdapter adapter ) throws SQLException{
        List<RawDataValue> delRawDataList = getDelRawDatas();
        
        if ( delRawDataList == null )
        {
            return ;
        }
        
        List<String> delSqlList = null;
        int alarmCount = 0;
        Statement delStmt = null;
        
        try
        {
            delStmt = dbConnect.createStatement();
            if( isSetAccessTimeOut ){
                delStmt.setQueryTimeout( accessTimeOut );
            }
            
            // Backup must come first: once the deletes run, the source rows the insert-select
            // copies from are gone.
            backUpSrcAlarms( adapter, delStmt );
            
            for( RawDataValue rawDataValue : delRawDataList )
            {
                // 删除告警
                delSqlList = cbsql.getDeleteSql( rawDataValue );
                // getDeleteSql may return several statements for one row, and each counts
                // separately toward the batch threshold.
                for( int i = 0; i < delSqlList.size(); i++ )
                {
                    String deleteSql = delSqlList.get( i );
                    acllog.debug( deleteSql );
                    // With executeBatchNum 100 and 250 statements, the batch is flushed after
                    // statements 100 and 200. The remaining 50 go in the flush after the loop.
                    if ( this.executeBatchDelete )
                    {
                        delStmt.addBatch( deleteSql );
                        alarmCount++;
                        if ( alarmCount >= executeBatchNum )
                        {
                            // The exception is held so that clearBatch and the counter reset in
                            // finally run before it is rethrown. Otherwise statements from the
                            // failed batch would stay queued on the statement.
                            SQLException tmpe = null;
                            try{
                                acllog.info("begin batch delete source database alarm!");
                                delStmt.executeBatch();
                                acllog.info("batch delete source database alarm num :" + alarmCount);
                            }catch (SQLException e) {
                                EventManager.getInstn().reportEvent("接口", "db", e);
                                adapter.getStateLogger().log(2, "删除厂家告警出错");
                                othlog.error("collect alarm exception", e);
                                System.err.println("collect alarm exception:" + e);
                                tmpe = e;
                            }finally{
                                try{
                                    delStmt.clearBatch();
                                }catch (SQLException e) {
                                    System.err.println("clearBatch exception:" + e);
                                }
                                alarmCount = 0;
                            }
                            if ( tmpe != null )
                            {
                                throw tmpe;
                            }
                        }
                        
                    }
                    else{
                         // Non-batched path: each delete runs at once and the affected row count
                         // is logged. The first failure is rethrown and stops the remaining
                         // deletes.
                         try{
                             int delNum = delStmt.executeUpdate(deleteSql);
                             delAlarmNum++;
                             acllog.info("the total num of delete source database alarm is " + delAlarmNum + ":" + delNum);
                         }catch (SQLException e) {
                             adapter.getStateLogger().log(2, "删除厂家告警出错");
                             othlog.error("collect alarm exception" , e);
                             System.err.println("collect alarm exception:" + e);
                             throw e;
                         }
                    }
                }
            }
            
            // Flushes the leftover batch smaller than executeBatchNum. It uses the same
            // hold-clear-rethrow order as the in-loop flush.
            if ( this.executeBatchDelete && alarmCount > 0 )
            {
                SQLException tmpe = null;
                try
                {
                    acllog.info("begin batch delete source database alarm!");
                    delStmt.executeBatch();
                    acllog.info("batch delete source database alarm num :" + alarmCount);
                }catch (SQLException dele) {
                    adapter.getStateLogger().log(2, "删除厂家告警出错");
                    othlog.error("collect alarm exception", dele);
                    System.err.println("collect alarm exception:" + dele);
                    tmpe = dele;
                }finally{
                    try{
                        delStmt.clearBatch();
                    }catch (SQLException e) {
                        System.err.println("collect alarm exception:" + e);
                    }
                }

                if ( tmpe != null )
                {
                    throw tmpe;
                }
            }
        }finally{
            // Errors while closing the statement are ignored, so they never hide an exception
            // already propagating from the body.
            try
            {
                if( delStmt != null )
                {
                    delStmt.close();
                    delStmt = null;
                    acllog.debug( "dstmt.close ok" );
                }
            }
            catch( SQLException e )
            {
            }
        }
    }
    
    /**
     * One polling cycle: optional procedure, optional count, the incremental query, then dispatch
     * of each row, then deletes and backups. SQL failures send an alarm once and force a
     * reconnect. Other failures send the alarm without reconnecting. The finally block decides
     * periodic or idle reconnects.
     */
    public void collect( DBAdapter adapter, String targetObjectName )
    {
        // Because isFirstQuery stays true until a main query succeeds, a blank NMS name is filled
        // from the adapter name on every call until then.
        if( isFirstQuery )
        {
            if( ( inmsAlarm.getNmsName() == null ) || ( inmsAlarm.getNmsName().equals( "" ) ) )
            {
                inmsAlarm.setNmsName( adapter.name() );
            }
        }

        if( dbConnect.getStateLogger() == null )
        {
            dbConnect.setStateLogger( adapter.getStateLogger() );
        }

        // A connection lost earlier is rebuilt here with the adapter's state logger before any
        // statement is created.
        if( dbConnect.getConnection() == null )
        {
            dbConnect = new DatabaseConnect( parameter, adapter.getStateLogger() );
        }

        NeedCollectDataElement ncde = null;
        List<NeedCollectDataElement> ncdeList = cbsql.getNeedCollectDataElementList();
        Statement qstmt = null;
        
        ResultSet rs = null;
        String querySql = null;
        String queryCountSql = cbsql.getQueryCountSql();
        int qAlarmNum = 0;
        int numForHeart = 0;
        String expStr = "";
        boolean isHaveAlarm = false;

        // Set only by SQL failures (the outer handler and the delete step). The finally block also
        // sets it for the query-count and empty-poll limits.
        boolean isNeedReconnectDb = false;
        try
        {
            acllog.info( "now start collect:" );
            // The procedure runs on its own statement before the alarm query in every cycle, with
            // the same timeout setting as the query.
            if( isExecProc )
            {
                acllog.debug( "begin exce this:" + procSql );
                Statement cstmt = dbConnect.createStatement();
                if ( isSetAccessTimeOut )
                {
                    cstmt.setQueryTimeout( accessTimeOut );
                }
                boolean results = cstmt.execute( procSql );
                // 2: Sybase, walk all results of the procedure
                if ( dataSourceType == 2 )
                {
                    // The loop ends only when getMoreResults is false and getUpdateCount is -1,
                    // the JDBC signal that no results remain. Each result set found is closed
                    // unread. rowsAffected changes only on update-count results.
                    int rowsAffected = 0;
                    do
                    {
                        if( results )
                        {
                            rs = cstmt.getResultSet();
                            try
                            {
                                rs.close();
                            }
                            catch( Exception ex1 )
                            {
                                ex1.printStackTrace();
                            }
                        }
                        else
                        {
                            rowsAffected = cstmt.getUpdateCount();
                        }
                        results = cstmt.getMoreResults();
                    }
                    while( results || rowsAffected != -1 );
                }
                cstmt.close();
                cstmt = null;
                acllog.info( "end exce this:" + procSql );
            }
            // The query statement gets the row cap and timeout. The count query below uses it too,
            // so setMaxRows also applies to the count.
            qstmt = dbConnect.createStatement();
            if ( isSetAccessRowNum )
            {
                qstmt.setMaxRows( accessRowNum );
            }
            if( isSetAccessTimeOut )
            {
                qstmt.setQueryTimeout( accessTimeOut );
            }
            
            // The count only feeds progress logging: qAlarmNum goes down by one per row read and
            // is logged every 100 rows. A failure on the first cycle adds hints to stderr and the
            // log before it is rethrown.
            if( isQueryAlarmCount )
            {
                acllog.info(queryCountSql);
                if ( isFirstQuery ) {
                    try
                    {
                        rs = qstmt.executeQuery(queryCountSql);
                    }catch (SQLException sqle) {
                        System.err.println("查询厂家告警总量出错，可能的原因如下：" +
                                "\r\n1、查询语句有问题：" + queryCountSql + 
                                "\r\n2、库表不存在" + 
                                "\r\n" + sqle);
                        othlog.error("查询厂家告警总量出错，可能的原因如下：" +
                                "\r\n1、查询语句有问题：" + queryCountSql + 
                                "\r\n2、库表不存在", sqle);
                        adapter.getStateLogger().log(2, "查询厂家告警总量出错");
                        throw sqle;
                    }
                }else {
                    rs = qstmt.executeQuery( queryCountSql );
                }
                if ( rs.next() )
                {
                    qAlarmNum = rs.getInt( 1 );
                    acllog.info( "10000 : qAlarmNum = " + qAlarmNum );
                }
                rs.close();
                rs = null;
            }
            
            // 生成查询告警表语句
            querySql = cbsql.createQuerySql( lastMaxKeyValueMap, isCollectAlarm );
            acllog.info( querySql );
            // Only the first successful query clears isFirstQuery. A failure here is classified by
            // its message, printed with hints and rethrown, and the outer SQLException handler
            // then handles it again.
            if ( isFirstQuery )
            {
                try
                {
                    rs = qstmt.executeQuery(querySql);
                    isFirstQuery = false;
                }catch (SQLException sqle) {
                    if ( sqle.getMessage().contains("OPTION SQL_SELECT_LIMIT") )
                    {
                        EventManager.getInstn().reportEvent("适配", "alarm_adapter", sqle);
                    }
                    else{
                        EventManager.getInstn().reportEvent("接口", "db", sqle);
                    }
                    System.err.println("查询厂家告警出错，可能的原因如下：" +
                          "\r\n1、查询语句有问题：" + querySql + 
                          "\r\n2、库表不存在或者相关字段不存在" + 
                          "\r\n" + sqle);
                    othlog.error("查询厂家告警出错，可能的原因如下：" +
                            "\r\n1、查询语句有问题：" + querySql + 
                            "\r\n2、库表不存在或者相关字段不存在", sqle);
                    adapter.getStateLogger().log(2, "查询厂家告警出错");
                    throw sqle;
                }
            }else {
                rs = qstmt.executeQuery( querySql );
            }
            acllog.debug( "execute qstmt query finished" );
            // 连接数据库成功后发送清除连接告警，若连接数据库失败发送相关告警
            if( inmsAlarm.isInitSuccess() )
            {
                // After a successful query, a clear alarm is sent once following a failure. The
                // two flags then flip so that the next failure can send a new alarm, and the two
                // alarms alternate.
                if( inmsAlarm.isNeedSendClearAlarm() )
                {
                    adapter.sendOut( "InmsProcessAlarm", inmsAlarm.getInmsClearAlarm() );
                    inmsAlarm.setIsNeedSendClearAlarm( false );
                    inmsAlarm.setIsNeedSendNewAlarm( true );
                }
            }
            // Incremented only when the main query has returned, so failed cycles do not move the
            // periodic reconnect count.
            loopRealNum++;
            acllog.info("the num of query source database is " + loopRealNum);
            while( rs.next() )
            {
                SimpleLogBean slb = new SimpleLogBean();
                isHaveAlarm = true;
                alarmNum++;
                numForHeart++;
                qAlarmNum--;
                acllog.info( "ems source alarm " + alarmNum );
                // numForHeart resets at 100. With qAlarmNum 350 before the loop, the log shows 250
                // after the 100th row.
                if( numForHeart == 100 )
                {
                    acllog.info( "10000 : remain alarmNum = " + qAlarmNum );
                    numForHeart = 0;
                }
                // 生成原始数据封装类
                RawDataValue rawDataValue = adapter.generateRawDataValue( targetObjectName );
                Object value = "";
                // Each configured column is read by its alias through getTableFieldValue and
                // stored under the same alias. Null values go into rawDataValue but are left out
                // of the simple-log content.
                for( int i = 0; i < ncdeList.size(); i++ )
                {
                    ncde = ncdeList.get( i );
                    value = getTableFieldValue( ncde.getElemetAliasName(), ncde.getElementType(), rs );
                    rawDataValue.put( ncde.getElemetAliasName(), value );
                    if ( value != null )
                    {
                        slb.appendAlmContent(value.toString());
                    }
                    acllog.info( "DB - " + ncde.getElemetAliasName() + ":" + rs.getObject( ncde.getElemetAliasName() ) );
                }
                
                // The key map is rebuilt from every row before dispatch. The map given to the next
                // createQuerySql therefore reflects the last row read, whether or not its dispatch
                // succeeded.
                lastMaxKeyValueMap = cbsql.createKeyValueMap( rawDataValue, dataSourceType );
                isCollectAlarm = true;
                try
                {
                    // The delete flag is 1 and the current row is exposed only while dataArrived
                    // runs. Both are reset after the try/catch, so a failure also leaves them at 0
                    // and null.
                    adapter.setDeleteFlag( 1 );
                    adapter.setCurArrivedData( rawDataValue );
                    adapter.dataArrived( rawDataValue );
                }
                catch( Exception ex )
                {
                    // A failed row is queued for deletion as DATA_ERROR_ALARM, which also records
                    // a backup if backUpConf covers that type. It is reported to JmsLogger with
                    // its message, or "null" when the message is absent.
                    EventManager.getInstn().reportEvent("适配", "alarm_adapter", ex);
                    addDelRawData(rawDataValue, NMEnum.DATA_ERROR_ALARM);
                    // 适配出错时，把原告警发入jms异常处理中心
                    String errMsg = ex.getMessage();
                	errMsg = errMsg == null ? "null" : errMsg;
                    JmsLogger.report(rawDataValue, cbsql, errMsg);
                    adapter.getStateLogger().log( 2, "数据库适配器适配告警出错" );
                    acllog.error( "adapter dataArrived fail:", ex );

                    slb.setAlmStage( SimpleLogState.COLT_N_DATA_ERR );

                    slb.setExpInfo( ex.toString() );
                    saalog.info( slb.toString() );
                }
                adapter.setDeleteFlag( 0 );
                adapter.setCurArrivedData( null );
                slb = null;
            }

            // Deletes run after all rows are dispatched, so rows queued during this loop are
            // removed in the same cycle. A delete failure marks the connection for rebuild and is
            // rethrown to the SQLException handler.
            try
            {
                deleteSrcAlarms( adapter );
            }
            catch ( SQLException e ) 
            {
                isNeedReconnectDb = true;
                throw e;
            }

            // State code 1 is logged only when the query, dispatch and deletes all completed
            // without an exception escaping.
            adapter.getStateLogger().log( 1, "采集适配厂家告警正常" );
        }
        catch( SQLException sqle )
        {
            // The event category depends on whether the message mentions OPTION SQL_SELECT_LIMIT.
            // The message is re-decoded by taking its bytes in the platform charset and reading
            // them as GBK. If that fails, expStr stays empty.
            if ( sqle.getMessage().contains("OPTION SQL_SELECT_LIMIT") )
            {
                EventManager.getInstn().reportEvent("适配", "alarm_adapter", sqle);
            }
            else{
                EventManager.getInstn().reportEvent("接口", "db", sqle);
            }
            acllog.error( "collect alarm exception", sqle );
            try
            {
                expStr = new String( sqle.getMessage().getBytes(), "GBK" );
                acllog.error(expStr);
            }
            catch( Exception ee )
            {

            }
            // A new alarm with the decoded text goes out only if the last alarm sent was a clear,
            // or none was sent yet. The flags then flip so later failures stay silent until a
            // success.
            if( inmsAlarm.isInitSuccess() )
            {
                if( inmsAlarm.isNeedSendNewAlarm() )
                {
                    inmsAlarm.setAdditionalText( expStr );
                    adapter.sendOut( "InmsProcessAlarm", inmsAlarm.getInmsNewAlarm() );
                    inmsAlarm.setIsNeedSendClearAlarm( true );
                    inmsAlarm.setIsNeedSendNewAlarm( false );
                }
            }
            isNeedReconnectDb = true;
        }
        catch( Exception ex )
        {
            acllog.error( "collect alarm exception", ex );
            try
            {
                expStr = new String( ex.getMessage().getBytes(), "GBK" );
                acllog.error(expStr);
            }
            catch( Exception ee )
            {

            }
            if( inmsAlarm.isInitSuccess() )
            {
                if( inmsAlarm.isNeedSendNewAlarm() )
                {
                    inmsAlarm.setAdditionalText( expStr );
                    adapter.sendOut( "InmsProcessAlarm", inmsAlarm.getInmsNewAlarm() );
                    inmsAlarm.setIsNeedSendClearAlarm( true );
                    inmsAlarm.setIsNeedSendNewAlarm( false );
                }
            }
        }
        finally{
            acllog.info( "now start collect end" );
            
            // Result set and statement are closed on every path, and close errors are ignored. An
            // earlier close failure on rs skips the qstmt close.
            try
            {
                // 释放资源
                if( rs != null )
                {
                    rs.close();
                    rs = null;
                    acllog.debug( "rs.close ok" );
                }
                if( qstmt != null )
                {
                    qstmt.close();
                    qstmt = null;
                    acllog.debug( "qstmt.close ok" );
                }
            }
            catch( SQLException e )
            {
            }
            
            // A cycle that failed before reading any row also counts as empty, so repeated
            // failures advance noAlarmNum toward zeroAlarmThresh.
            if ( ! isHaveAlarm )
            {
                noAlarmNum++;
            }
            else
            {
                noAlarmNum = 0;
            }
            
            // The periodic check wins over the idle check. With the defaults, the 30000th query
            // forces a reconnect, as do 1000 consecutive empty cycles. Both reset noAlarmNum,
            // while loopRealNum keeps growing.
            if ( loopRealNum > 0 && loopRealNum % reconnectDBInterval == 0 )
            {
                othlog.error("loopRealNum = " + loopRealNum + 
                        ";已经访问了" +
                        reconnectDBInterval + 
                        "次数据库，关闭连接重连数据库");
                isNeedReconnectDb = true;
                noAlarmNum = 0;
            } else if ( noAlarmNum >= zeroAlarmThresh ){
                othlog.error("连续 " + noAlarmNum + " 次没有从中间库查询到告警，关闭连接重连数据库");
                isNeedReconnectDb = true;
                adapter.getStateLogger().log(2, 
                        "连续 " + noAlarmNum + " 次没有从中间库查询到告警，关闭连接重连数据库");
                noAlarmNum = 0;
            }
            // The old connection is closed with errors ignored. After a 2 second pause, a new
            // DatabaseConnect is built from the current parameter element.
            if ( isNeedReconnectDb )
            {
                try{
                    dbConnect.close();
                }catch (Exception ex) {
                }
                try {
                    Thread.sleep(2 * 1000);
                }catch (InterruptedException e) {
                    othlog.error("线程休眠异常", e);
                }
                dbConnect = new DatabaseConnect(parameter, adapter.getStateLogger());
            }
        }
    }

    /**
     * Reads the whole alarm table once and passes every row to the sync adapter. There are no
     * delete flags, backups or key tracking. On success it closes and clears the shared
     * connection, sends the adapter's clear alarm, and records "Success" or a failure text on
     * synObject.
     */
    public void collect( SynViewAlarmAdapter adapter, String targetObjectName, AlarmSynObjectInfo synObject )
    {
        NeedCollectDataElement ncde = null;
        List<NeedCollectDataElement> ncdeList = cbsql.getNeedCollectDataElementList();

        ResultSet rs = null;
        String querySql = cbsql.getQuerySql();
        // replaceAll takes a regex, so the braces are escaped. Every "{#MaxPKwhere}" token in the
        // base query is removed.
        querySql = querySql.replaceAll( "\\{#MaxPKwhere\\}", "" );
        if( !isGetAllSynAlarm )
        {
            querySql = synObject.getSql( querySql );
        }
        sadlog.info( "query syn alarm sql:" + querySql );
        // This method sets dbConnect to null after each successful pass, so the next sync call
        // builds a new connection here, without a state logger.
        if( dbConnect == null || dbConnect.getConnection() == null )
        {
            dbConnect = new DatabaseConnect( parameter );
        }
        try
        {
            Statement qstmt = dbConnect.createStatement();
            Statement dstmt = dbConnect.createStatement();
            // Sync reads get ten times the normal timeout, so 60 becomes 600 seconds. setMaxRows
            // is not applied, so the row cap does not limit sync.
            if( isSetAccessTimeOut )
            {
                // 同步查询超时设置
                qstmt.setQueryTimeout( accessTimeOut * 10 );
            }
            rs = qstmt.executeQuery( querySql );
            int num = 0;

            while( rs.next() )
            {
                num++;
                RawDataValue rawDataValue = adapter.generateRawDataValue( targetObjectName );

                for( int i = 0; i < ncdeList.size(); i++ )
                {
                    ncde = ncdeList.get( i );
                    rawDataValue.put( ncde.getElemetAliasName(), getTableFieldValue( ncde.getElemetAliasName(),
                            ncde.getElementType(), rs ) );
                }

                // 数据采集到后处理
                adapter.dataArrived( rawDataValue );

            }
            sadlog.info( "厂家当前告警总数:" + num );
            rs.close();
            qstmt.close();
            dstmt.close();
            // The shared connection is closed and nulled only after every row has been dispatched.
            // rs and the statements are closed first.
            dbConnect.close();
            rs = null;
            qstmt = null;
            dstmt = null;
            dbConnect = null;
            adapter.sentClearAlarm();
            sadlog.info( " SyncAlarm Success" );
            synObject.setAlarmSynResult( "Success" );
        }
        catch( Exception e )
        {
            sadlog.error( "collect alarm exception", e );
            synObject.setAlarmSynResult( "Fail:Connect Server Database fail!" );
        }
    }

    /**
     * Converts one column, read by alias, into the Java type chosen by the configured type code.
     * Each case substitutes a fixed value on error, logs the raw text and reports an event, so a
     * bad column never aborts the row. An unknown code, such as 4, returns null.
     */
    private Object getTableFieldValue( String fieldAliasName, int fieldType, ResultSet rs) throws SQLException,
            UnsupportedEncodingException
    {
        Object fieldValue = null;

        switch( fieldType )
        {
            case 1: // string
                try
                {
                    String str = rs.getString( fieldAliasName );
                    // SQL NULL becomes an empty string, so the prefix tests and the charset
                    // conversion below never see null.
                    if( str == null )
                    {
                        str = "";
                    }
                    // 呼叫失败标识码
                    if( str.indexOf( "#####" ) == 0 )
                    {
                        // When the text starts with "#####", the string is trimmed and the first
                        // "#####" removed, and the "/" replacement is skipped. For example,
                        // "#####a/b " becomes "a/b".
                        str = str.trim().replaceFirst( "#####", "" );
                    }
                    else if( ( str.indexOf( "AU4/" ) == -1 ) && ( str.indexOf( "VPI/" ) == -1 ) && isReplaceString )
                    {
                        str = str.trim().replaceAll( "/", "-" );
                    }

                    // Re-encodes the text with origCharacterSet and decodes it as
                    // covertCharacterSet. A missing or unknown charset name throws, which leads to
                    // the "<alias>:Exception" value.
                    str = new String( str.getBytes( origCharacterSet ), covertCharacterSet );
                    // "&" must be escaped first. Otherwise the "&" inside the entities added below
                    // would be escaped again. For example, "a<b" becomes "a&lt;b", not
                    // "a&amp;lt;b".
                    str = str.replaceAll( "&", "&amp;" );
                    // After the "&" step, a<b>'c" becomes a&lt;b&gt;&apos;c&quot;. These five
                    // replacements run in this order on every string field.
                    str = str.replaceAll( "<", "&lt;" );
                    str = str.replaceAll( ">", "&gt;" );
                    str = str.replaceAll( "'", "&apos;" );
                    fieldValue = str.replaceAll( "\"", "&quot;" );
                }
                catch( Exception e )
                {
                    // On failure the field gets the marker text alias plus ":Exception", for
                    // example "TITLE:Exception", instead of the column's data.
                    fieldValue = new String( fieldAliasName + ":Exception" );
                    acllog.error( "Invalid STRING FieldType:" + fieldAliasName, e );
                    try
                    {
                        acllog.error( rs.getString( fieldAliasName ) );
                    }
                    catch( Exception ee )
                    {
                    }
                    EventManager.getInstn().reportEvent("适配", "alarm_adapter", new Exception("Invalid STRING FieldType:" + fieldAliasName, e));
                }
                break;
            case 2: // int
                try
                {
                    // The value is read as text and parsed, so SQL NULL becomes 0. Text that
                    // Integer.valueOf rejects, such as "12.5" or " 7", also ends as 0, but with a
                    // logged error and an event.
                    String intvalue = rs.getString( fieldAliasName );
                    if( intvalue == null )
                    {
                        intvalue = "0";
                    }
                    fieldValue = Integer.valueOf( intvalue );
                }
                catch( Exception e )
                {
                    fieldValue = new Integer( 0 );
                    acllog.error( "Invalid INT FieldType:" + fieldAliasName, e );
                    try
                    {
                        acllog.error( rs.getString( fieldAliasName ) );
                    }
                    catch( Exception ee )
                    {
                    }
                    EventManager.getInstn().reportEvent("适配", "alarm_adapter", new Exception("Invalid INT FieldType:" + fieldAliasName, e));
                }
                break;
            case 3: // float
                try
                {
                    // JDBC getFloat returns 0 for SQL NULL, so a null column yields 0 without any
                    // error. The same holds for the boolean, byte, short, long and double cases
                    // below.
                    fieldValue = new Float( rs.getFloat( fieldAliasName ) );
                }
                catch( Exception e )
                {
                    fieldValue = new Float( 0 );
                    acllog.error( "Invalid FLOAT FieldType:" + fieldAliasName, e );
                    try
                    {
                        acllog.error( rs.getString( fieldAliasName ) );
                    }
                    catch( Exception ee )
                    {
                    }
                    EventManager.getInstn().reportEvent("适配", "alarm_adapter", new Exception("Invalid FLOAT FieldType:" + fieldAliasName, e));
                }
                break;
            case 5: // boolean
                try
                {
                    boolean rt = rs.getBoolean( fieldAliasName );
                    fieldValue = new Boolean( rt );
                }
                catch( Exception e )
                {
                    fieldValue = new Boolean( false );
                    acllog.error( "Invalid BOOLEAN FieldType:" + fieldAliasName, e );
                    try
                    {
                        acllog.error( rs.getString( fieldAliasName ) );
                    }
                    catch( Exception ee )
                    {
                    }
                    EventManager.getInstn().reportEvent("适配", "alarm_adapter", new Exception("Invalid BOOLEAN FieldType:" + fieldAliasName, e));
                }
                break;
            case 6: // byte
                try
                {
                    fieldValue = new Byte( rs.getByte( fieldAliasName ) );
                }
                catch( Exception e )
                {
                    fieldValue = new Byte( (byte) 0 );
                    acllog.error( "Invalid BYTE FieldType:" + fieldAliasName, e );
                    try
                    {
                        acllog.error( rs.getString( fieldAliasName ) );
                    }
                    catch( Exception ee )
                    {
                    }
                    EventManager.getInstn().reportEvent("适配", "alarm_adapter", new Exception("Invalid BYTE FieldType:" + fieldAliasName,e));
                }
                break;
            case 7: // short
                try
                {
                    fieldValue = new Short( rs.getShort( fieldAliasName ) );
                }
                catch( Exception e )
                {
                    fieldValue = new Short( (short) 0 );
                    acllog.error( "Invalid SHORT FieldType:" + fieldAliasName, e );
                    try
                    {
                        acllog.error( rs.getString( fieldAliasName ) );
                    }
                    catch( Exception ee )
                    {
                    }
                    EventManager.getInstn().reportEvent("适配", "alarm_adapter", new Exception("Invalid SHORT FieldType:" + fieldAliasName, e));
                }
                break;
            case 8: // long
                try
                {
                    fieldValue = new Long( rs.getLong( fieldAliasName ) );
                }
                catch( Exception e )
                {
                    fieldValue = new Long( 0 );
                    acllog.error( "Invalid LONG FieldType:" + fieldAliasName, e );
                    try
                    {
                        acllog.error( rs.getString( fieldAliasName ) );
                    }
                    catch( Exception ee )
                    {
                    }
                    EventManager.getInstn().reportEvent("适配", "alarm_adapter", new Exception("Invalid LONG FieldType:" + fieldAliasName, e));
                }
                break;
            case 9: // double
                try
                {
                    fieldValue = new Double( rs.getDouble( fieldAliasName ) );
                }
                catch( Exception e )
                {
                    fieldValue = new Double( 0 );
                    acllog.error( "Invalid DOUBLE FieldType:" + fieldAliasName, e );
                    try
                    {
                        acllog.error( rs.getString( fieldAliasName ) );
                    }
                    catch( Exception ee )
                    {
                    }
                    EventManager.getInstn().reportEvent("适配", "alarm_adapter", new Exception("Invalid DOUBLE FieldType:" + fieldAliasName, e));
                }
                break;
            case 10: // date
                try
                {
                    // A null timestamp and a read failure both become the current time. A
                    // successful read returns the java.sql.Timestamp itself.
                    fieldValue = rs.getTimestamp( fieldAliasName );
                    if( fieldValue == null )
                    {
                        fieldValue = new Date();
                    }
                }
                catch( Exception e )
                {
                    fieldValue = new Date();
                    acllog.error( "Invalid DATE FieldType:" + fieldAliasName, e );
                    try
                    {
                        acllog.error( rs.getString( fieldAliasName ) );
                    }
                    catch( Exception ee )
                    {
                    }
                    EventManager.getInstn().reportEvent("适配", "alarm_adapter", new Exception("Invalid DATE FieldType:" + fieldAliasName, e));
                }
                break;
            // fieldValue stays null. collect then stores null for this alias and leaves it out of
            // the simple-log content.
            default:
                acllog.error( "Invalid FieldType" );
                EventManager.getInstn().reportEvent("适配", "alarm_adapter", new Exception("Invalid FieldType"));
                break;
        }
        return fieldValue;
    }

    /**
     * Returns the live map, not a copy. collect replaces the field with a new map for every row,
     * so a caller holding it keeps the map from the row it was taken at.
     */
    public Map<String, Map<String, String>> getLastMaxKeyValueMap()
    {
        return lastMaxKeyValueMap;
    }

    /**
     * Replaces the resume position. The next collect cycle passes this map to createQuerySql,
     * unless a row read first overwrites it.
     */
    public void setLastMaxKeyValueMap( Map<String, Map<String, String>> lastMaxKeyValueMap )
    {
        this.lastMaxKeyValueMap = lastMaxKeyValueMap;
    }

    /**
     * True once collect has read any row. It is never reset in this class.
     */
    public boolean isCollectAlarm()
    {
        return isCollectAlarm;
    }

}
