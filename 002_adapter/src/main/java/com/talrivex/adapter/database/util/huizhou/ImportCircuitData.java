/*
 * Runs maintenance passes over one database described by the sourcedb element of dbconfig.xml:
 * main parses the file, initHandle opens the connection, startHandle runs Relate, and stopHandle
 * closes the connection, in that order. Relate prints every tRelate moiname decoded back to
 * GB2312. The private passes share one shape: they read rows with one Statement and write with a
 * second, so the open ResultSet is not closed. They fill TMOI2CIRCUIT and TMOI2GOI, add parent
 * objects to tobjectinstant, and rewrite ids, display names and types there, each catching and
 * printing its own exceptions.
 */
package com.talrivex.adapter.database.util.huizhou;

import com.talrivex.adapter.database.alarm.DatabaseConnect;
import com.talrivex.adapter.database.config.common.Node;
import com.talrivex.utility.Md5;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * 导入电路信息
 */
public class ImportCircuitData {
    /**
     * Set by initHandle; it stays null if the DatabaseConnect constructor throws, and then every
     * later call on it fails.
     */
    private DatabaseConnect dbConnect = null;
    /**
     * Root configuration element kept by initHandle; only its sourcedb child is read.
     */
    private Element parameter;

    /**
     * Any failure is caught and printed here, so a bad configuration does not stop main from going
     * on to startHandle.
     */
    public void initHandle(Element xmlProfile) {
        try {
            System.out.print(xmlProfile);
            parameter = xmlProfile;
            dbConnect = new DatabaseConnect(parameter.getChild("sourcedb"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startHandle() {
        this.Relate();
    }

    /**
     * Prints every moiname of tRelate, re-decoded from ISO-8859-1 to GB2312.
     */
    public void Relate() {
        try {
            String selectSql = "select * from tRelate";
            Statement stmt = dbConnect.createStatement();
            ResultSet rs = stmt.executeQuery(selectSql);
            while (rs.next()) {
                // Skipping nulls keeps one empty moiname from ending the loop with a
                // NullPointerException.
                if (rs.getString("moiname") != null) {
                    System.out.println(new String(rs.getString("moiname")
                            .getBytes("ISO-8859-1"), "GB2312"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Links circuits to port objects: for each joined trandata/tcircuit row with a non-null nms,
     * it rebuilds the port's path and hashes it with MD5 to get the nmoiid used in tobjectinstant.
     * It then inserts (id, circuit_id) into TMOI2CIRCUIT once per matching object.
     */
    private void collectTransMoiToCircuit() {
        try {
            Statement stmt1 = dbConnect.createStatement();
            Statement stmt2 = dbConnect.createStatement();
            Statement stmt3 = dbConnect.createStatement();
            new Md5();
            String selectSql = "select c.circuit_id,t.nms,t.ne_name,t.ne_shelf,t.ne_slot,t.ne_port  from trandata t,tcircuit c, trs_cirinfo_to_monsys_table m where m.circuit_no = c.state_name and m.circuit_id = t.circuit_id and t.nms is not null";
            System.out.println(selectSql);
            ResultSet rs1 = stmt1.executeQuery(selectSql);
            while (rs1.next()) {
                // Example: nms 'T1', ne_name 'A/B', shelf '1', slot '2' and port '3' give
                // '/TransSystem=T1/SdhNe=A-B/SdhShelf=1/SdhSlot=2/SdhPort=3'; '/' inside the NE
                // name becomes '-' because '/' separates path levels. Only nms is filtered for
                // null in the SQL, so a null in another column ends the pass.
                String moiName = "/TransSystem=" + rs1.getString("nms").trim();
                moiName = moiName + "/SdhNe="
                        + rs1.getString("ne_name").trim().replaceAll("/", "-");
                moiName = moiName + "/SdhShelf="
                        + rs1.getString("ne_shelf").trim();
                moiName = moiName + "/SdhSlot="
                        + rs1.getString("ne_slot").trim();
                moiName = moiName + "/SdhPort=" + rs1.getString("ne_port").trim();
                String moiMd5 = Md5.getMD5(moiName);
                String selectMoi = "select * from tobjectinstant where nmoiid='"
                        + moiMd5 + "'";
                System.out.println(selectMoi);
                ResultSet rs2 = stmt2.executeQuery(selectMoi);
                while (rs2.next()) {
                    String insertSql = "insert into TMOI2CIRCUIT values('" + moiMd5
                            + "'," + rs1.getLong("circuit_id") + ")";
                    System.out.println(insertSql);
                    // Each insert has its own try, so one rejected insert skips only that row and
                    // the loop carries on.
                    try {
                        stmt3.executeUpdate(insertSql);
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds every devtype 1603, nmocid 1002 object to TMOI2GOI under group 1603, with one insert
     * per row and no check for rows already present.
     */
    private void collectPowerGrp() {
        try {
            Statement stmt1 = dbConnect.createStatement();
            Statement stmt2 = dbConnect.createStatement();
            String selectSql = "select  nmoiid from tobjectinstant where devtype=1603 and nmocid=1002";
            System.out.println(selectSql);
            ResultSet rs1 = stmt1.executeQuery(selectSql);
            while (rs1.next()) {
                String insertSql = "insert into TMOI2GOI values('"
                        + rs1.getString("nmoiid") + "', 1603)";
                System.out.println(insertSql);
                stmt2.executeUpdate(insertSql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three passes map devtype 1, 3 and 7 (all nmocid 202) to groups 91, 92 and 93; re-executing
     * stmt1 for each pass closes the previous rs1 only after it has been fully read.
     */
    private void collectExchangeGrp() {
        try {
            Statement stmt1 = dbConnect.createStatement();
            Statement stmt2 = dbConnect.createStatement();
            String selectSql = "select  nmoiid from tobjectinstant where devtype=1 and nmocid=202";
            System.out.println(selectSql);
            ResultSet rs1 = stmt1.executeQuery(selectSql);
            while (rs1.next()) {
                String insertSql = "insert into TMOI2GOI values('"
                        + rs1.getString("nmoiid") + "',91)";
                System.out.println(insertSql);
                stmt2.executeUpdate(insertSql);
            }

            selectSql = "select  nmoiid from tobjectinstant where devtype=3 and nmocid=202";
            System.out.println(selectSql);
            rs1 = stmt1.executeQuery(selectSql);
            while (rs1.next()) {
                String insertSql = "insert into TMOI2GOI values('"
                        + rs1.getString("nmoiid") + "',92)";
                System.out.println(insertSql);
                stmt2.executeUpdate(insertSql);
            }

            selectSql = "select  nmoiid from tobjectinstant where devtype=7 and nmocid=202";
            System.out.println(selectSql);
            rs1 = stmt1.executeQuery(selectSql);
            while (rs1.next()) {
                String insertSql = "insert into TMOI2GOI values('"
                        + rs1.getString("nmoiid") + "',93)";
                System.out.println(insertSql);
                stmt2.executeUpdate(insertSql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds every devtype 2401, nmocid 1402 object to TMOI2GOI under group 2401;
     * collectHwAnBamToGrp issues the same inserts.
     */
    private void collectHwAnGrp() {
        try {
            Statement stmt1 = dbConnect.createStatement();
            Statement stmt2 = dbConnect.createStatement();
            String selectSql = "select  nmoiid from tobjectinstant where devtype=2401 and nmocid=1402";
            System.out.println(selectSql);
            ResultSet rs1 = stmt1.executeQuery(selectSql);
            while (rs1.next()) {
                String insertSql = "insert into TMOI2GOI values('"
                        + rs1.getString("nmoiid") + "', 2401)";
                System.out.println(insertSql);
                stmt2.executeUpdate(insertSql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parent objects that collectHwAnBam inserts have devtype 2401 and nmocid 1402, so they
     * are picked up here only if that pass has already run.
     */
    private void collectHwAnBamToGrp() {
        try {
            Statement stmt1 = dbConnect.createStatement();
            Statement stmt2 = dbConnect.createStatement();
            String selectSql = "select nmoiid from tobjectinstant where devtype=2401 and nmocid=1402";
            System.out.println(selectSql);
            ResultSet rs1 = stmt1.executeQuery(selectSql);
            while (rs1.next()) {
                String insertSql = "insert into tmoi2goi values('"
                        + rs1.getString("nmoiid") + "',2401)";
                System.out.println(insertSql);
                stmt2.executeUpdate(insertSql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a parent object for each devtype 2401, nmocid 1403 row and re-points the row at it.
     * The parent path is cmoiname up to its last '/', its id is the lowercase MD5 of that path,
     * and its display name is the text after the path's last '='. For example, '/S=X/B=B1/N=N1'
     * gives path '/S=X/B=B1' and name 'B1'. Every parent hangs under the fixed id held in
     * nodeFatherId.
     */
    private void collectHwAnBam() {
        try {
            Statement stmt1 = dbConnect.createStatement();
            Statement stmt2 = dbConnect.createStatement();
            PreparedStatement pstmt = dbConnect
                    .prepareStatement(Node.insertMoiSql);
            new Md5();
            String nodeFatherId = Md5.getMD5("/AnSystem=HUAWEI AN");

            String selectSql = "select  nmoiid,cmoiname from tobjectinstant where devtype=2401 and nmocid=1403";
            System.out.println(selectSql);
            ResultSet rs1 = stmt1.executeQuery(selectSql);
            while (rs1.next()) {
                String ne = rs1.getString("cmoiname");
                // A cmoiname with no '/' makes lastIndexOf return -1 and substring throw, which
                // ends the pass; rows that share a parent each trigger an insert of that same
                // parent.
                String bam = ne.substring(0, ne.lastIndexOf("/"));
                String bamid = Md5.getMD5(bam).toLowerCase();
                String bamname = bam.substring(bam.lastIndexOf("=") + 1);

                Node node = new Node();
                node.setDevType(2401);
                node.setFatherMoiId(nodeFatherId);
                node.setMoiName(bam);
                node.setMoiId(bamid);
                node.setMoiDispName(bamname);
                node.setMocId(1402);
                // The parent is its own NE, so its NE id equals its object id.
                node.setNeMd5Id(node.getMoiId());

                node.insertTObjectInstant(pstmt);

                // The update matches the child's original nmoiid, so only that row gets the new
                // parent.
                String updateSql = "update tobjectinstant set nfmoiid='"
                        + bamid + "'"
                        + " where devtype=2401 and nmocid=1403 and nmoiid='"
                        + rs1.getString("nmoiid") + "'";
                System.out.println(updateSql);

                stmt2.executeUpdate(updateSql);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uppercases nmoiid, nfmoiid and nneid on every devtype 2401 row, including the lowercase ids
     * written by collectHwAnBam if that ran first. The WHERE clause uses the id as read, so the
     * row is found before its key changes; a null in any of the three columns ends the pass.
     */
    private void updateHwAnMoiId() {
        try {
            Statement stmt1 = dbConnect.createStatement();
            Statement stmt2 = dbConnect.createStatement();
            String selectSql = "select nmoiid,nfmoiid,nneid from tobjectinstant where devtype=2401";
            System.out.println(selectSql);
            ResultSet rs = stmt1.executeQuery(selectSql);
            while (rs.next()) {
                String nmoiid = rs.getString("nmoiid").toUpperCase();
                String nfmoiid = rs.getString("nfmoiid").toUpperCase();
                String nneid = rs.getString("nneid").toUpperCase();
                String updateSql = "update  tobjectinstant set nmoiid='"
                        + nmoiid + "'," + "nfmoiid='" + nfmoiid + "',"
                        + "nneid='" + nneid + "'" + " where nmoiid='"
                        + rs.getString("nmoiid") + "'  and devtype=2401";
                System.out.println(updateSql);
                stmt2.executeUpdate(updateSql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets disp_name of devtype 809/810 port objects to the text after the last '=' in cmoiname,
     * so '/a=1/p=P3' gives 'P3'; a name without '=' yields index 0 and therefore the whole name.
     */
    private void updateSiementsPortShowName() {
        try {
            Statement stmt1 = dbConnect.createStatement();
            Statement stmt2 = dbConnect.createStatement();
            String selectSql = "select nmoiid,cmoiname from tobjectinstant where devtype in(809,810) and nmocid=607";
            System.out.println(selectSql);
            ResultSet rs = stmt1.executeQuery(selectSql);
            while (rs.next()) {
                String moiname = rs.getString("cmoiname");
                String portshowname = moiname.substring(moiname.lastIndexOf('=') + 1);
                String updateSql = "update tobjectinstant set disp_name='"
                        + portshowname + "'" + " where nmoiid='"
                        + rs.getString("nmoiid") + "' and devtype in(809,810)";
                System.out.println(updateSql);

                stmt2.executeUpdate(updateSql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each devtype 809/810, nmocid 602 object's type to its nmocid 603 children, found by
     * nfmoiid; a null type is concatenated as the text 'null'.
     */
    private void updateSiementsShelfType() {
        try {
            Statement stmt1 = dbConnect.createStatement();
            Statement stmt2 = dbConnect.createStatement();
            String selectSql = "select nmoiid,type from tobjectinstant where devtype in(809,810) and nmocid=602 ";
            System.out.println(selectSql);
            ResultSet rs = stmt1.executeQuery(selectSql);
            while (rs.next()) {
                String moitype = rs.getString("type");
                String updateSql = "update tobjectinstant set type='"
                        + moitype + "'" + " where nfmoiid='"
                        + rs.getString("nmoiid")
                        + "' and devtype in(809,810) and nmocid=603";
                System.out.println(updateSql);

                stmt2.executeUpdate(updateSql);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void collectGoiInfo() {
        try {
            dbConnect.createStatement();
            dbConnect.createStatement();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Closes the shared connection; it must follow startHandle, and it throws if initHandle left
     * dbConnect null.
     */
    public void stopHandle() {
        dbConnect.close();
    }

    /**
     * Returns true at the first character that is neither a digit nor '-', so any such character
     * counts, not only letters: '12-3' gives false, '1 2' and '12a' give true, and an empty string
     * gives false.
     */
    private boolean isContainLetter(String str) {
        boolean containLetter = false;
        for (int i = 0; i < str.length(); i++) {
            if (!(str.charAt(i) >= '0' && str.charAt(i) <= '9' || str
                    .charAt(i) == '-')) {
                containLetter = true;
                break;
            }
        }
        return containLetter;
    }

    /**
     * Uses the same configuration lookup as CollectHaweiResourceData.main, then runs initHandle,
     * startHandle and stopHandle in order; reader.close is reached only when nothing earlier
     * threw.
     */
    public static void main(String[] args) {
        Properties props = System.getProperties();
        String filePath = props.getProperty("user.dir");
        filePath += "/xmlfile/config";// 配置文件所在的目录
        String configFileName = "dbconfig.xml";
        File file = new File(filePath, configFileName);
        Reader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(file), "gb2312");
            SAXBuilder builder = new SAXBuilder();
            Document doc = builder.build(reader);
            Element rootelement = doc.getRootElement();// 得到跟节点
            ImportCircuitData adapter = new ImportCircuitData();
            adapter.initHandle(rootelement);
            adapter.startHandle();
            adapter.stopHandle();
            reader.close();
        } catch (IOException e) {
            System.err.println("AdatpterTest read file error:" + e);
        } catch (JDOMException e) {
            System.err.println("AdatpterTest JDOM error:" + e);
        }
    }

}
