/*
 * Copies device rows from a source database into the destination's managed-object tables, filed
 * under the fixed group 2002. DBAdapter builds it with a prepared object insert and the parameter
 * element. It first calls deleteLastCollectData to clear the previous run's 2002 rows, then
 * collectNode, which inserts one node per Devices row and one node-to-group mapping for each. The
 * caller owns the prepared statement, and every node insert shares it.
 */
package com.talrivex.adapter.database.config.hp.bits;

import com.talrivex.adapter.database.config.common.MoiToGoi;
import com.talrivex.adapter.database.config.common.Node;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;
import java.util.List;

import org.jdom.Element;

/**
 * 数据采集汇聚类
 * 
 *
 */
public class CollectData {

    public CollectData(){
        
    }
    
    /**
     * parameter must not be null, because origcharacterset is read from it here and every Node
     * built later also takes it.
     */
    public CollectData(PreparedStatement pstmt,Element parameter){
        this.pstmt = pstmt;
        this.parameter = parameter;
        this.origcharacterset = this.parameter.getChildTextTrim("origcharacterset");
    }
    
    /**
     * 清除hp oss数据
     * 
     * @param dcon
     * @throws SQLException
     */
    public void deleteLastCollectData(Connection dcon) throws SQLException{
        Statement stmt = dcon.createStatement();
        // Both deletes use 2002, the same id that collectNode writes, so a rerun replaces the
        // earlier rows instead of adding to them.
        String tMoiDeleteSql = "delete from tObjectInstant where DevType=2002";
        System.out.println(tMoiDeleteSql);
        stmt.executeUpdate(tMoiDeleteSql);
        String tMoi2GoiDeleteSql = "delete from tMoi2Goi where nGoiId = 2002";
        System.out.println(tMoi2GoiDeleteSql);
        stmt.executeUpdate(tMoi2GoiDeleteSql);
        
    }
    
    /**
     * 获取设备信息，并创建数据连接，获取resultset
     * 
     */
    public List collectNode(Connection scon, Connection dcon) throws SQLException,
            UnsupportedEncodingException {

        List nodeList = new LinkedList();
        Statement stmt = scon.createStatement();
        PreparedStatement mtgpstmt = dcon.prepareStatement(MoiToGoi.insertSql2);

        String selectSql = "select * from Devices";
        System.out.println(selectSql);

        ResultSet rs = stmt.executeQuery(selectSql);
        while (rs.next()) {

            // Each row gets a fresh Node built from the parameter element. Its moi name is system
            // name/class name=Sid with the Sid trimmed, so a Sid of " 17 " ends in =17.
            Node node = new Node(parameter);
            // 网元类型
            node.setMoiType(rs.getString("Level"));

            String nodeName = new String(rs.getString("DeviceName")).trim();
            // 设置节点显示名称
            node.setMoiDispName(nodeName);
            // 得到的nodeName因带有"/",所以后续处理时将其替换掉
            nodeName = nodeName.replaceAll("/", "-");
            // 网元ID（nName）
            node.setMoiName(node.getSystemName() + "/" + node.getMocName() + "="
                    + rs.getString("Sid").trim());

            node.setNeMd5Id(node.getMoiId());

            node.insertTObjectInstant(pstmt);
            nodeList.add(node);
            System.out.println(node);

            // 分组号为2002
            MoiToGoi mtg = new MoiToGoi();
            // This is the same group id that deleteLastCollectData removes from tMoi2Goi.
            mtg.setGoiId(2002);
            mtg.setMoiId(node.getMoiId());
            mtg.insertTGroupingInstant(mtgpstmt);
            
        }

        return nodeList;
    }

       
    private Element parameter = null;
    
    /**
     * The caller prepares this object insert, and collectNode reuses it for every node.
     */
    private PreparedStatement pstmt ;
    
    private String origcharacterset = null;
    
    
}
