package com.talrivex.adapter.database.config.zx.e300;

import com.talrivex.adapter.database.alarm.DatabaseConnect;
import com.talrivex.adapter.database.config.common.ManagerObjectInstant;

import java.sql.PreparedStatement;
import java.util.List;

import org.jdom.Element;

public class DBAdapter {

    public DBAdapter(){
    }

    /**
     * Any failure here is only printed, leaving later fields null; startHandle then fails.
     */
    public void initHandle(Element xmlProfile){
        try {
            scon=new DatabaseConnect(xmlProfile.getChild("sourcedb"));
            dcon=new DatabaseConnect(xmlProfile.getChild("destdb"));
            parameter=xmlProfile.getChild("parameter");
            zxCfg=new ZxTransCfg(xmlProfile.getChild("init"));
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    /**
     * The order is fixed: each level takes the list the previous level returned, so a level cannot
     * run on its own. One transaction: a failed level writes nothing and is rethrown.
     */
    public void startHandle(){
        try {
            String insertMoiSql=ManagerObjectInstant.insertMoiSql;
            PreparedStatement dpstmt=dcon.prepareStatement(insertMoiSql);
            CollectData cd=new CollectData(dpstmt, parameter);

            dcon.getConnection().setAutoCommit(false);
            List tmpList=cd.collectNode(scon.getConnection(), zxCfg.getNeMap());
			tmpList=cd.collectBay(tmpList, scon.getConnection(), zxCfg.getBayMap());
            tmpList=cd.collectShelf(tmpList, scon.getConnection(),zxCfg.getShelfMap());
            tmpList=cd.collectSlot(tmpList, scon.getConnection(), zxCfg.getDwdmvm3BoardMap());
            cd.collectPort(tmpList,zxCfg.getDwdmv3mBoardExtMap(), zxCfg.getDwdmv3mPortMap());
            dcon.getConnection().commit();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                dcon.getConnection().rollback();
            } catch (Exception ex) {
            }
            throw new IllegalStateException("collect failed, nothing written", e);
        }

    }
    /**
     * Both connections must exist; if initHandle failed before creating them, closing throws a
     * NullPointerException.
     */
    public void stopHandle(){
        scon.close();
        dcon.close();
    }

    private DatabaseConnect scon=null;

    private DatabaseConnect dcon=null;

    private Element parameter=null;

    private ZxTransCfg zxCfg=null;

}
