/*
 * Drives one DCN collection run. initHandle opens the database described by the destdb element and
 * keeps the parameter element. startHandle collects groups and then nodes through CollectData, and
 * stopHandle closes the connection. initHandle must be called first.
 */
package com.talrivex.adapter.database.config.dcn;

import com.talrivex.adapter.database.alarm.DatabaseConnect;
import com.talrivex.adapter.database.config.common.ManagerObjectInstant;

import java.sql.PreparedStatement;
import java.util.List;

import org.jdom.Element;

public class DBAdapter {

    public DBAdapter() {
    }

    public void initHandle(Element xmlProfile) {
        try {
            // If either step fails the error is printed and rethrown.
            this.dcon = new DatabaseConnect(xmlProfile.getChild("destdb"));
            this.parameter = xmlProfile.getChild("parameter");
        } catch (Exception e) {
            System.err.println(e);
            throw new IllegalStateException(e);
        }
    }

    public void startHandle() {
        try {
            String insertMoiSql = ManagerObjectInstant.insertMoiSql;
            // CollectData uses this statement for every node insert. Groups are collected before
            // nodes because nodes are matched against the returned group list, and failures are
            // only printed.
            PreparedStatement dpstmt = dcon.prepareStatement(insertMoiSql);
            List tmpList = null;
            CollectData cd = new CollectData(dpstmt, parameter);
            tmpList = cd.collectNeGrp(dcon.getConnection());
            cd.collectNode(dcon.getConnection(), tmpList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopHandle() {
        dcon.close();
    }

    private DatabaseConnect dcon = null;

    private Element parameter = null;
}
