/*
 * Connects an XML profile to the collectors. initHandle keeps the parameter child and opens a
 * DatabaseConnect from the destdb child. startHandle prepares the shared object-insert statement,
 * builds a CollectData and runs its NE-group collection. If initHandle fails, dcon stays null, and
 * the exception raised in startHandle is printed.
 */
package com.talrivex.adapter.database.config.siements.tnms;

import com.talrivex.adapter.database.alarm.DatabaseConnect;
import com.talrivex.adapter.database.config.common.ManagerObjectInstant;

import java.sql.PreparedStatement;

import org.jdom.Element;

/**
 * <p>Description: 该类主要用来从文件中采集配置数据到 destdb 数据库中</p>
 */
public class FileAdapter {
    public FileAdapter() {
    }


    public void initHandle(Element xmlProfile) {
        try {
            parameter = xmlProfile.getChild("parameter");
            dcon = new DatabaseConnect(xmlProfile.getChild("destdb"));
        }
        catch (Exception e) {
            System.err.println(e);
        }
    }


    public void startHandle() {
    	try {
            String insertMoiSql = ManagerObjectInstant.insertMoiSql;
            PreparedStatement dpstmt = dcon.prepareStatement(insertMoiSql);
            CollectData cd = new CollectData(dpstmt,parameter);
            cd.collectNeGrp(dcon.getConnection()); //采集子网信息
        }
        catch (Exception e) {
            e.printStackTrace();
        }
	}


    public void stopHandle() {

    }


    private Element parameter = null;
    private DatabaseConnect dcon = null;

}
