/*
 * Drives one hp bits collection between a source and a destination database described by an XML
 * profile. initHandle must run first: it opens both connections and keeps the parameter element.
 * startHandle then prepares the object insert on the destination, clears the last run through
 * CollectData and collects devices. stopHandle closes the source connection.
 */
package com.talrivex.adapter.database.config.hp.bits;

import com.talrivex.adapter.database.alarm.DatabaseConnect;
import com.talrivex.adapter.database.config.common.ManagerObjectInstant;

import java.sql.PreparedStatement;

import org.jdom.Element;

/**
 * 
 * MOI object 资源信息数据库适配器
 * 
 */

public class DBAdapter {

    /**
     * 初始化采集器，创建源库与目的库的DatabaseConnect并赋值给scon、dcon
     * 
     * @param xmlProfile
     */
    public void initHandle(Element xmlProfile) {
        try {
            scon = new DatabaseConnect(xmlProfile.getChild("sourcedb"));
            dcon = new DatabaseConnect(xmlProfile.getChild("destdb"));
            parameter = xmlProfile.getChild("parameter");
        } catch (Exception e) {
            System.err.println(e);
            // A failure is rethrown unchecked, so a caller like AdapterTest ends before
            // startHandle runs.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 采集入口
     * 
     */
    public void startHandle() {

        try {
            String insertMoiSql = ManagerObjectInstant.insertMoiSql;
            PreparedStatement dpstmt = dcon.prepareStatement(insertMoiSql);

            CollectData cd = new CollectData(dpstmt, parameter);
            // The delete has to precede collectNode so that the fresh 2002 rows are not removed.
            // Because both calls share one try block, a failed delete also skips the collection.
            cd.deleteLastCollectData(dcon.getConnection());
            
            cd.collectNode(scon.getConnection(), dcon.getConnection());
            

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行结束要关闭数据库或资源连接
     * 
     */
    public void stopHandle() {
        scon.close();
    }

   
    private DatabaseConnect scon = null;

    private DatabaseConnect dcon = null;

    private Element parameter = null;
   
}
