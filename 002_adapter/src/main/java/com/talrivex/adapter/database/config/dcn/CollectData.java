/*
 * Loads DCN configuration, either straight into the database or into an insert script and a
 * matching delete script. The constructor reads the collecttype block to choose the mode and to
 * open the two scripts and a node list file. collectNeGrp must run before collectNode, because
 * collectNode matches each node's group name against the list collectNeGrp returns.
 * collectTopoLink builds links from the topolink block and always inserts them, whatever the mode.
 */
package com.talrivex.adapter.database.config.dcn;

import com.talrivex.adapter.database.config.common.MoiToGoi;
import com.talrivex.adapter.database.config.common.NeGroup;
import com.talrivex.adapter.database.config.common.Node;
import com.talrivex.adapter.database.config.common.TopoLink;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import org.jdom.Element;

public class CollectData {

    public CollectData() {
    }

    /**
     * Needs a collecttype child with type, filepath and the three file names; a missing child or a
     * non-numeric type throws here. All three streams are opened in every mode, and FileWriter
     * truncates existing scripts, so each run starts both scripts empty.
     */
    public CollectData(PreparedStatement pstmt, Element parameter) {
        this.pstmt = pstmt;
        this.parameter = parameter;
        Element ele = parameter.getChild("collecttype");
        this.collectType = Integer.parseInt(ele.getChildTextTrim("type"));
        this.ibw = getBufferedWriter(ele.getChildTextTrim("filepath"), ele
                .getChildTextTrim("insertsqlfilename"));
        this.dbw = getBufferedWriter(ele.getChildTextTrim("filepath"), ele
                .getChildTextTrim("deletesqlfilename"));
        this.br = getBufferedReader(ele.getChildTextTrim("filepath"), ele
                .getChildTextTrim("collectfilename"));
    }

    /**
     * Returns only the groups from the groups block, each with parent 3601. Group 3601 itself has
     * parent 17, and group 17 has parent 1. Those two fixed groups are stored but not returned, so
     * nodes can match only configured groups. Any failure is printed, and the method returns the
     * groups built so far.
     */
    public List collectNeGrp(Connection dcon) {
        List negrpList = new LinkedList();
        try {
            PreparedStatement grppstmt = dcon
                    .prepareStatement(NeGroup.insertSql);
            NeGroup negrpz = new NeGroup(parameter);
            negrpz.setGoiId(17);
            negrpz.setFGoiId(1);
            negrpz.setGoiName("DCN专业");
            negrpz.setMocId(2201);
            // Only the top group takes an original id, from getSpecialtyGoiId; the groups below it
            // use 0.
            negrpz.setOriginalId(negrpz.getSpecialtyGoiId());
            // Mode 1 inserts the row now. Mode 2 appends the insert and delete statements and
            // flushes both, so the scripts hold every row written before a later failure. Any
            // other type stores nothing.
            if (collectType == 1) {
                negrpz.insertTGroupingInstant(grppstmt);
            } else if (collectType == 2) {
                ibw.write(negrpz.getInsertSql());
                dbw.write(negrpz.getDeleteSql());
                ibw.flush();
                dbw.flush();
            }
            NeGroup negrpy = new NeGroup(parameter);
            negrpy.setGoiId(3601);
            negrpy.setFGoiId(negrpz.getGoiId());
            negrpy.setGoiName("DCN网络");
            negrpy.setMocId(2201);
            negrpy.setOriginalId(0);
            if (collectType == 1) {
                negrpy.insertTGroupingInstant(grppstmt);
            } else if (collectType == 2) {
                ibw.write(negrpy.getInsertSql());
                dbw.write(negrpy.getDeleteSql());
                ibw.flush();
                dbw.flush();
            }
            // Each child needs numeric goiid and mocid texts; a bad number ends the loop through
            // the catch below.
            List tmpList = parameter.getChild("groups").getChildren();
            for (int i = 0; i < tmpList.size(); i++) {
                Element ele = (Element) tmpList.get(i);
                NeGroup negrp = new NeGroup(parameter);
                negrp.setGoiId(Integer.parseInt(ele.getChildText("goiid")));
                negrp.setFGoiId(negrpy.getGoiId());
                negrp.setMocId(Integer.parseInt(ele.getChildText("mocid")));
                negrp.setGoiName(ele.getChildTextTrim("name"));
                negrp.setOriginalId(0);
                if (collectType == 1) {
                    negrp.insertTGroupingInstant(grppstmt);
                } else if (collectType == 2) {
                    ibw.write(negrp.getInsertSql());
                    dbw.write(negrp.getDeleteSql());
                    ibw.flush();
                    dbw.flush();
                }
                negrpList.add(negrp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return negrpList;
    }

    public void collectNode(Connection dcon, List negrpList)
            throws SQLException, IOException {
        MoiToGoi mtg = new MoiToGoi();
        PreparedStatement mtgpstmt = dcon
                .prepareStatement(MoiToGoi.insertSql2);
        String line = null;
        String nodename = "";
        String type = "";
        String ip = "";
        String grpname = "";
        // each line: group/nodename/ip/type
        while ((line = br.readLine()) != null) {
            int count = 0;
            grpname = "";
            nodename = "";
            ip = "";
            type = "";
            // StringTokenizer skips empty fields, so "G//N" fills only grpname and nodename;
            // fields after the fourth are ignored, and missing ones stay empty.
            StringTokenizer st = new StringTokenizer(line, "/");
            while (st.hasMoreTokens()) {
                if (count == 0) {
                    grpname = st.nextToken();
                } else if (count == 1) {
                    nodename = st.nextToken();
                } else if (count == 2) {
                    ip = st.nextToken();
                } else if (count == 3) {
                    type = st.nextToken();
                }
                count++;
            }
            Node node = new Node(parameter);
            node.setMoiDispName(nodename);
            node.setMoiType(type);
            // The object name takes the form systemName/mocName=ip, with the third field as the
            // ip.
            node.setMoiName(node.getSystemName() + "/" + node.getMocName()
                    + "=" + ip);
            node.setNeMd5Id(node.getMoiId());
            if (collectType == 1) {
                node.insertTObjectInstant(pstmt);
            } else if (collectType == 2) {
                ibw.write(node.getInsertSql());
                dbw.write(node.getDeleteSql());
                ibw.flush();
                dbw.flush();
            }
            // The trimmed group field must equal a group name exactly; the first match wins, and
            // no match leaves the id at 0.
            int grpid = 0;
            for (int j = 0; j < negrpList.size(); j++) {
                NeGroup negrp = (NeGroup) negrpList.get(j);
                if (negrp.getGoiName().equals(grpname.trim())) {
                    grpid = negrp.getGoiId();
                    break;
                }
            }
            // The one MoiToGoi instance is reused for every line, so each field is overwritten
            // before the mapping is stored.
            mtg.setGoiId(grpid);
            mtg.setMoiId(node.getMoiId());
            mtg.setDispName(node.getMoiDispName());
            if (collectType == 1) {
                mtg.insertTGroupingInstant(mtgpstmt);
            } else if (collectType == 2) {
                ibw.write(mtg.getInsertSql());
                dbw.write(mtg.getDeleteSql());
                ibw.flush();
                dbw.flush();
            }
        }

    }

    /**
     * Each link is inserted both as an object, through the shared statement, and as a link row,
     * through its own statement.
     */
    public void collectTopoLink(Connection dcon) throws SQLException {
        PreparedStatement topopstmt = dcon
                .prepareStatement(TopoLink.insertSql);
        List tmpList = parameter.getChild("topolink").getChildren();
        for (int i = 0; i < tmpList.size(); i++) {
            Element ele = (Element) tmpList.get(i);
            TopoLink topolink = new TopoLink(parameter);
            String apoint = ele.getChildTextTrim("apoint");
            String zpoint = ele.getChildTextTrim("zpoint");
            // Both endpoints are named like nodes, systemName/neMocName=point. For points A and B,
            // the link is shown as A-B and named systemName/mocName=A-B.
            String amoi = topolink.getSystemName() + "/"
                    + topolink.getNeMocName() + "=" + apoint;
            System.out.println(amoi);
            topolink.setAMoiName(amoi);
            String zmoi = topolink.getSystemName() + "/"
                    + topolink.getNeMocName() + "=" + zpoint;
            topolink.setZMoiName(zmoi);
            topolink.setMoiDispName(apoint + "-" + zpoint);
            topolink.setMoiName(topolink.getSystemName() + "/"
                    + topolink.getMocName() + "=" + apoint + "-" + zpoint);
            topolink.setNeMd5Id(topolink.getMoiId());
            topolink.insertTObjectInstant(pstmt);
            topolink.insertTMoiLink(topopstmt);
        }
    }

    /**
     * Returns null if the file cannot be created; the error is only printed.
     */
    private BufferedWriter getBufferedWriter(String path, String filename) {
        BufferedWriter bw = null;
        try {
            File f = new File(path, filename);
            FileWriter fw = new FileWriter(f);
            bw = new BufferedWriter(fw);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bw;
    }

    /**
     * Returns null if the file cannot be opened; the error is only printed.
     */
    private BufferedReader getBufferedReader(String path, String filename) {
        BufferedReader br = null;
        try {
            File f = new File(path, filename);
            FileReader fr = new FileReader(f);
            br = new BufferedReader(fr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return br;
    }

    private Element parameter = null;

    /**
     * Object insert statement prepared by the caller and used for both node and link rows.
     */
    private PreparedStatement pstmt;

    // 1: insert into the database directly, 2: write SQL statements to files
    private int collectType = 1;

    /**
     * Insert script written in mode 2; dbw receives the matching delete statements.
     */
    private BufferedWriter ibw = null;

    private BufferedWriter dbw = null;

    /**
     * Node list file, one group/nodename/ip/type line per node.
     */
    private BufferedReader br = null;

}
