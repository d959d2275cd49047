/*
 * Drives one hw rms collection from a source database into a destination, both described by an XML
 * profile. initHandle opens the two connections and keeps the parameter element. startHandle runs
 * the CollectData steps in a fixed chain over those connections, and stopHandle closes both.
 */
package com.talrivex.adapter.database.config.hw.rms;

import com.talrivex.adapter.database.alarm.DatabaseConnect;
import com.talrivex.adapter.database.config.common.ManagerObjectInstant;

import java.sql.PreparedStatement;
import java.util.List;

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
            // This insert is prepared once and passed into CollectData, which uses it for every
            // object row the chain writes.
            PreparedStatement dpstmt = dcon.prepareStatement(insertMoiSql);

            CollectData cd = new CollectData(dpstmt, parameter);
            // Each step returns the list the next one walks: groups, then nodes, then shelves,
            // then slots, with the slots feeding collectPort. Topology links are built last.
            List tmpList = cd.collectNeGrp(scon.getConnection(), dcon.getConnection());
            tmpList = cd.collectNode(tmpList, scon.getConnection(), dcon.getConnection());
            tmpList = cd.collectShelf(tmpList, scon.getConnection());
            tmpList = cd.collectSlot(tmpList, scon.getConnection());
            cd.collectPort(tmpList, scon.getConnection());
            cd.collectTopoLink(scon.getConnection(), dcon.getConnection());

        } catch (Exception e) {
            // An exception in any step skips every later step.
            e.printStackTrace();
        }
    }

    /**
     * 执行结束要关闭数据库或资源连接
     * 
     */
    public void stopHandle() {
        scon.close();
        dcon.close();
    }

    private DatabaseConnect scon = null;

    private DatabaseConnect dcon = null;

    private Element parameter = null;
}
