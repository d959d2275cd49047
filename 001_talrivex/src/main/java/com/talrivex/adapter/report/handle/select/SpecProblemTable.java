/*
 * Stores one short text per office and sequence-id pair in a local embedded DataStore table, so a
 * value saved by save can be fetched once by getSpecific. Both methods share a single static
 * connection and lazily prepared statements. They reopen the connection through
 * createLocalDbConnect whenever it is missing or closed, and that method clears the cached
 * statements so they are prepared again on the new connection. Reading a row deletes every row
 * with that office and sequence id, so each saved value is handed out at most once. All failures
 * are logged to the given Logger, or to DebugLogWriter when it is null, and are never thrown to
 * the caller.
 */
package com.talrivex.adapter.report.handle.select;

import com.borland.datastore.DataStore;
import com.borland.datastore.TxManager;
import com.talrivex.adapter.common.DebugLogWriter;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * 本地数据库中的数据表 talmspecific，保存告警的特定问题
 */
public class SpecProblemTable {
    /**
     * Shared by every call of this class; a closed connection is detected through isClosed and
     * replaced on the next save or getSpecific.
     */
    static Connection localConnect = null;
    static String dataStorePath = "./handledb";
    static String dataStoreFile = "specific.jds";
    /**
     * Prepared on first use against localConnect and set back to null whenever a new connection is
     * made, so none of them outlives its connection.
     */
    static PreparedStatement insertStm = null;
    static PreparedStatement selectStm = null;
    static PreparedStatement delStm = null;

    public SpecProblemTable() {
    }

    /**
     * Adds a row without checking for an existing one, so saving the same pair twice leaves two
     * rows; on any failure the error and its stack frames are logged and the method returns
     * without a signal.
     */
    public static void save(String office, String sequenceId, String specific, Logger logger) {
        try {
            if (localConnect == null || localConnect.isClosed()) {
                createLocalDbConnect();
            }
            if (insertStm == null) {
                insertStm = localConnect.prepareStatement("insert into \"talmspecific\"" +
                        "(\"office\",\"sequenceid\",\"specific\") " +
                        "values(?,?,?)");
            }
            insertStm.setString(1, office);
            insertStm.setString(2, sequenceId);
            insertStm.setString(3, specific);
            insertStm.executeUpdate();
        } catch (Exception e) {
            if (logger != null) {
                StringBuffer sb = new StringBuffer();
                sb.append(new StringBuffer().append("在本地库保存").append(office).append("局的").append(sequenceId).append("告警的特定问题时发生错误:").append(e.getMessage()).toString());
                StackTraceElement[] array = e.getStackTrace();
                for (int i = 0; i < array.length; i++) {
                    sb.append(new StringBuffer().append("\n ClassName:").append(array[i].getClassName()).append(" FileName:").append(array[i].getFileName()).append(" Method:").append(array[i].getMethodName()).append(" Line:").append(array[i].getLineNumber()).toString());
                }
                logger.info(sb.toString());
            } else {
                DebugLogWriter.write(new StringBuffer().append("在本地库保存").append(office).append("局的").append(sequenceId).append("告警的特定问题时发生错误:").append(e.getMessage()).toString());
                e.printStackTrace();
            }
            return;
        }
    }

    /**
     * Returns the first matching row's value, then deletes all rows for the pair, so a second call
     * finds nothing and returns null.
     */
    public static String getSpecific(String office, String sequenceId, Logger logger) {
        try {
            if (localConnect == null || localConnect.isClosed()) {
                createLocalDbConnect();
            }
            if (selectStm == null) {
                selectStm = localConnect.prepareStatement("select \"specific\" from \"talmspecific\""
                        + " where \"office\"=? and \"sequenceid\"=?");
            }
            selectStm.setString(1, office);
            selectStm.setString(2, sequenceId);
            ResultSet rst = selectStm.executeQuery();
            // Only the first row is read, but the delete below has no row limit and removes every
            // duplicate saved for the same pair.
            if (rst.next()) {
                String value = rst.getString(1);
                // A failed delete is only logged, and the value already read is still returned, so
                // that row may be handed out again later.
                try {
                    if (delStm == null) {
                        delStm = localConnect.prepareStatement("delete from \"talmspecific\""
                                + " where \"office\"=? and \"sequenceid\"=?");
                    }
                    delStm.setString(1, office);
                    delStm.setString(2, sequenceId);
                    delStm.executeUpdate();
                } catch (Exception e) {
                    if (logger != null) {
                        StringBuffer sb = new StringBuffer();
                        sb.append(new StringBuffer().append("删除").append(office).append("局的").append(sequenceId).append("告警在本地库中的特定问题时发生错误:").append(e.getMessage()).toString());
                        StackTraceElement[] array = e.getStackTrace();
                        for (int i = 0; i < array.length; i++) {
                            sb.append(new StringBuffer().append("\n ClassName:").append(array[i].getClassName()).append(" FileName:").append(array[i].getFileName()).append(" Method:").append(array[i].getMethodName()).append(" Line:").append(array[i].getLineNumber()).toString());
                        }
                        logger.info(sb.toString());
                    } else {
                        DebugLogWriter.write(new StringBuffer().append("删除").append(office).append("局的").append(sequenceId).append("告警在本地库中的特定问题时发生错误:").append(e.getMessage()).toString());
                        e.printStackTrace();
                    }
                }
                return value;
            }
            // No match is logged at info level and reported to the caller as null, the same result
            // as an error.
            if (logger != null) {
                logger.info(new StringBuffer().append(office).append("局的").append(sequenceId).append("告警在本地库中没有找到特定问题").toString());
            } else {
                DebugLogWriter.write(new StringBuffer().append(office).append("局的").append(sequenceId).append("告警在本地库中没有找到特定问题").toString());
            }
            return null;
        } catch (Exception e) {
            if (logger != null) {
                StringBuffer sb = new StringBuffer();
                sb.append(new StringBuffer().append("查找").append(office).append("局的").append(sequenceId).append("告警在本地库中的特定问题时发生错误:").append(e.getMessage()).toString());
                StackTraceElement[] array = e.getStackTrace();
                for (int i = 0; i < array.length; i++) {
                    sb.append(new StringBuffer().append("\n ClassName:").append(array[i].getClassName()).append(" FileName:").append(array[i].getFileName()).append(" Method:").append(array[i].getMethodName()).append(" Line:").append(array[i].getLineNumber()).toString());
                }
                logger.info(sb.toString());
            } else {
                DebugLogWriter.write(new StringBuffer().append("查找").append(office).append("局的").append(sequenceId).append("告警在本地库中的特定问题时发生错误:").append(e.getMessage()).toString());
                e.printStackTrace();
            }
        }
        return null;
    }

    //----------私有方法--------------
    private static void createLocalDbConnect() throws Exception {
        // The folder is created only when missing, so the DataStore file can be made inside it on
        // the first run.
        File file = new File(dataStorePath);
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(dataStorePath + "/" + dataStoreFile);
        // The store file is created only when it does not exist yet, so an existing store keeps
        // its stored rows across restarts.
        if (!file.exists()) {
            DataStore dataStore = new DataStore();
            dataStore.setFileName(dataStorePath + "/" + dataStoreFile);
            dataStore.setUserName("user");
            dataStore.setTxManager(new TxManager());
            dataStore.create();
        }

        // 注册 JDataStore 的 JDBC 驱动程序
        Class.forName("com.borland.datastore.jdbc.DataStoreDriver");
        localConnect = DriverManager.getConnection("jdbc:borland:dslocal:" + dataStorePath + "/" + dataStoreFile,"user","");
        // Statements prepared on an old connection cannot be used on this one, so all three are
        // cleared and each method prepares its own statement again on first use.
        insertStm = selectStm = delStm = null;
        Statement stm = localConnect.createStatement();
        // The select works as a check that the table exists; if it throws, the table is created
        // with three string columns, so the first run needs no setup step.
        try {
            ResultSet rst = stm.executeQuery("select * from \"talmspecific\"");
            rst.close();
            stm.close();
        } catch (Exception e) {
            stm.executeUpdate("create table \"talmspecific\"(\"office\" string ,\"sequenceid\" string ,\"specific\" string)");
        }
    }
}
