/*
 * Reads pipe-delimited text files named under the source element of the parameter XML and writes
 * the rows to the destination database. Most rows go through the shared statement pstmt given at
 * construction. The node collectors form a chain: collectNode returns nodes, and collectShelf
 * makes one shelf per node. collectSlot then hangs slots on shelves by NE name, and collectPort
 * expands each slot into ports using the card-type list loaded in the constructor. collectTopoLink
 * and collectNeGrp stand apart and prepare their own statements on the connection passed in. Most
 * collectors catch Exception, print it and return what they gathered so far.
 */
package com.talrivex.adapter.database.config.siements.tnms;

import com.talrivex.adapter.database.config.common.MoiToGoi;
import com.talrivex.adapter.database.config.common.NeGroup;
import com.talrivex.adapter.database.config.common.Node;
import com.talrivex.adapter.database.config.common.Port;
import com.talrivex.adapter.database.config.common.Shelf;
import com.talrivex.adapter.database.config.common.Slot;
import com.talrivex.adapter.database.config.common.TopoLink;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import org.jdom.Element;

/**
 * <p>Description: 该类主要用来从文本文件中采集配置数据</p>
 *
 */

public class CollectData {
    /**
     * Leaves parameter and pstmt null and the card-type list unset, yet every collect method reads
     * one of these.
     */
    public CollectData() {
    }


   /**
    * The constructor loads the card-type list right away; if the cardtypefile cannot be read, the
    * list stays empty and collectPort writes no ports.
    */
   public CollectData(PreparedStatement pstmt, Element parameter){
       this.pstmt=pstmt;
       this.parameter=parameter;
       // This must be set before initCardTypeList runs, since getBufferReader resolves every input
       // file name against this directory.
       this.filepath = parameter.getChild("source").getChildTextTrim("filepath");
       initCardTypeList();  //初始化板卡型号列表，该列表包含了板卡名称，板卡上端口数，板卡端口类型名称，板卡端口速率的id等
   }


    /**
     * 该方法用来采集拓扑连接信息到目的数据库中
     */
    public void collectTopoLink(Connection dcon) throws SQLException, UnsupportedEncodingException {
        try {

		    String topolinkfile = parameter.getChild("source").getChildTextTrim("topolinkfile");
            BufferedReader br = getBufferReader(topolinkfile);
		    PreparedStatement topopstmt=dcon.prepareStatement(TopoLink.insertSql);
		    String line = null;
		    // If the file could not be opened, br is null and the NullPointerException from
		    // readLine is caught below, so no links are written. Rows written before a failure
		    // stay written.
		    while ((line = br.readLine()) != null) {
		        System.out.println(line);
		        if (!line.trim().equals("")){
			        // StringTokenizer drops empty fields, so in "A||B|C|D" the token B counts as
			        // field 2. Field 1 is the A-end NE name, field 4 is the Z-end name, and the
			        // other fields are ignored.
			        StringTokenizer st = new StringTokenizer(line, "|");
	                int count = 0;
			        // Both names are reset on every line, so a line with fewer than four fields
			        // gives an empty Z-end name.
			        String aNeName="";
			        String zNeName="";
	                while (st.hasMoreTokens()) {
	                    count++;
	                    String tmpStr = st.nextToken().trim();
	                    if(count==1){
	                    	// A slash in a name becomes a dash, as slash separates the levels of a
	                    	// MOI name: "NE/1" is stored as "NE-1".
	                    	aNeName = tmpStr.replaceAll("/","-");
	                    }else if(count==4){
	                    	zNeName = tmpStr.replaceAll("/","-");
	                    }
	                }
	                TopoLink topoLink=new TopoLink(parameter);
	                // The link name joins both ends: with A "NE-1" and Z "NE-2" it becomes
	                // system/moc=NE-1-NE-2, where system and moc come from the TopoLink.
	                topoLink.setMoiName(topoLink.getSystemName()+"/"+topoLink.getMocName()+"="+aNeName+"-"+ zNeName);
	                topoLink.setNeMd5Id(topoLink.getMoiId());
			        // The link object goes through the shared pstmt, while the A/Z pairing below
			        // goes through topopstmt, prepared once per call from TopoLink.insertSql.
			        topoLink.insertTObjectInstant(pstmt);
			        // Endpoint names use the NE moc name and the dash-converted NE names, in the
			        // same system/moc=name shape that collectNode builds.
			        topoLink.setAMoiName(topoLink.getSystemName()+"/"+topoLink.getNeMocName()+"="+aNeName);
			        topoLink.setZMoiName(topoLink.getSystemName()+"/"+topoLink.getNeMocName()+"="+zNeName);
			        topoLink.insertTMoiLink(topopstmt);
		        }
		    }
     }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 该方法用来采集子网文件中的子网名称到destDB数据库中，采集完毕后需要自增子网id
     * @return List
     */
    public List collectNeGrp(Connection dcon){
        // The list is returned even when collection fails, holding the groups written before the
        // failure.
        List neGrpList = new LinkedList();
    	try {

		    String negrpfile = parameter.getChild("source").getChildTextTrim("negrpfile");
            BufferedReader br = getBufferReader(negrpfile);
		    String line = null;
		    // This value is read from parameter directly, not from source. A missing or
		    // non-numeric value throws before any line is read, and the empty list is returned.
		    int negrpstartid=Integer.parseInt(parameter.getChildTextTrim("startgrpid"));
		    PreparedStatement gpstmt=dcon.prepareStatement(NeGroup.insertSql);
		    while ((line = br.readLine()) != null) {
		        // Blank lines use up no id. With startgrpid 100 and three non-blank lines, the
		        // groups get ids 100, 101 and 102.
		        if (!line.trim().equals("")){
		            NeGroup negrp=new NeGroup(parameter);
			        negrp.setNeGrpId(negrpstartid);
			        // One counter serves as both the NE group id and the GOI id. The parent GOI id
			        // comes from the group's father id.
			        negrp.setGoiId(negrpstartid);
			        negrp.setFGoiId(negrp.getFatherGrpId());
			        // The whole trimmed line is the group name; no "|" splitting happens here.
			        negrp.setGoiName(line.trim());
			        negrp.insertTGroupingInstant(gpstmt);
			        neGrpList.add(negrp);
			        negrpstartid++;
		        }
		    }
     }
        catch (Exception e) {
            e.printStackTrace();
        }
        return neGrpList;
    }


    /**
     * 该方法用来采集网元信息及网元与子网的关系到destDB数据库中
     * @return List
     */
    public List collectNode(Connection dcon) throws SQLException, UnsupportedEncodingException  {
        // The list is returned even after a failure, holding the nodes written so far;
        // collectShelf takes this list.
        List nodeList = new LinkedList();
        try {

		    String nefile = parameter.getChild("source").getChildTextTrim("nefile");
            BufferedReader br = getBufferReader(nefile);
		    String line = null;
		    PreparedStatement mgpstmt=dcon.prepareStatement(MoiToGoi.insertSql);
		    while ((line = br.readLine()) != null) {
		        System.out.println(line);
		        if (!line.trim().equals("")){
		            // The line format is groupId|name|type, and extra fields are ignored. Name and
		            // type are not trimmed here, so spaces around "|" stay in them.
		            StringTokenizer st = new StringTokenizer(line, "|");
		            String negrpid="";
		            String nename="";
		            String netype="";
	                int count = 0;
	                while (st.hasMoreTokens()) {
	                    count++;
	                    System.out.println(count);
	                    // A token is read for every field; only fields 1 to 3 are kept.
	                    String tok = st.nextToken();
	                    if(count == 1){
	                    	negrpid = tok;
	                    }
	                    if(count == 2){
	                        nename = tok;
	                    }
	                    if(count == 3){
	                        netype = tok;
	                    }
	                }
	                int goiId;
	                try {
	                    goiId = Integer.parseInt(negrpid.trim());
	                } catch (NumberFormatException e) {
	                    e.printStackTrace();
	                    continue;
	                }
	                Node node=new Node(parameter);
	                node.setMoiDispName(nename);
	                // The display name keeps the raw name, while the MOI name swaps "/" for "-":
	                // name "A/B" gives system/moc=A-B.
	                node.setMoiName(node.getSystemName()+"/"+node.getMocName()+"="+ nename.replaceAll("/","-"));
                    node.setMoiType(netype);
	                // The node's own MOI id becomes its NE md5 id. collectShelf copies it to the
	                // shelf, and from there it passes to slots and ports.
	                node.setNeMd5Id(node.getMoiId());
			        node.insertTObjectInstant(pstmt);
			        MoiToGoi mtg = new MoiToGoi();
			        // The first field must be a numeric group id; a line with a non-number is
			        // skipped before the element is written.
			        mtg.setGoiId(goiId);
			        // The membership row pairs the group id from field 1 with the node's MOI id.
			        mtg.setMoiId(node.getMoiId());
			        mtg.insertTGroupingInstant(mgpstmt);

			        nodeList.add(node);
		        }
		    }
     }
        catch (Exception e) {
            e.printStackTrace();
        }
        return nodeList;
    }

    /**
     * 该方法用来为每个网元生成一个机框并写入destDB数据库中
     */
    public List collectShelf(List nodeList) throws SQLException, UnsupportedEncodingException {
        // One shelf is made per node, in nodeList order. Exceptions here are not caught and reach
        // the caller.
        List shelfList = new LinkedList();
        for (int i=0;i<nodeList.size();i++){
        	Node node = (Node)nodeList.get(i);
            Shelf shelf=new Shelf(parameter);
            shelf.setMoiName(node.getMoiName()+"/"+shelf.getMocName()+"="+1);		//网元名称/机框=1
            shelf.setFatherMoiId(node.getMoiId());
            // The shelf copies the node's id, md5 id, type and display name. The display name is
            // what collectSlot matches slot lines against.
            shelf.setAttrNeId(node.getNodeId());
            shelf.setNeMd5Id(node.getNeMd5Id());
            shelf.setMoiType(node.getMoiType());
            shelf.setAttrNeName(node.getMoiDispName());
            shelf.insertTObjectInstant(pstmt);
	        shelfList.add(shelf);
    }
        return shelfList;
    }

    /**
     * 该方法用来采集板卡信息到destDB数据库中
     */
	public List collectSlot(List shelfList) throws SQLException, UnsupportedEncodingException {
		// The list is returned even after a failure, holding the slots written so far; collectPort
		// takes this list.
		List slotList = new LinkedList();
		try {
			Shelf shelf = null;
			String slotfile = parameter.getChild("source").getChildTextTrim(
					"slotfile");
			BufferedReader br = getBufferReader(slotfile);
			String line = null;

			// These are declared outside the loop, so a line with fewer than five fields keeps the
			// missing values from the previous line.
			String nename = "";
			String slotnum = "";
			String cardname = "";
			String cardtype = "";
			while ((line = br.readLine()) != null) {
				System.out.println(line);
				if (!line.trim().equals("")) {
					StringTokenizer st = new StringTokenizer(line, "|");
					int count = 0;
					while (st.hasMoreTokens()) {
						count++;
						// Field 1 is the NE name, field 3 the slot number, field 4 the card
						// display name and field 5 the card type; field 2 is ignored. Each field
						// is trimmed.
						String str = st.nextToken().trim();
						if (count == 1) {
							nename = str;
						}else if (count == 3) {
							slotnum = str;
						}else if (count == 4) {
							cardname = str;
						}else if (count == 5) {
							cardtype = str;
						}
					}
					// If no shelf matches, the slot line is skipped.
					shelf = null;
					for (int i = 0; i < shelfList.size(); i++) {
						Shelf candidate = (Shelf) shelfList.get(i);
						// The shelf's NE name is the untrimmed field 2 of the NE file, so it is
						// trimmed before this case-sensitive match. If names repeat, the first
						// shelf in the list wins.
						if (candidate.getAttrNeName().trim().equals(nename)) {
							shelf = candidate;
							break;
						}
					}
					if (shelf == null) {
						continue;
					}
					Slot slot = new Slot(parameter);
					// collectPort looks this card type up in the card-type list to decide how many
					// ports to create.
					slot.setMoiType(cardtype);
					slot.setMoiDispName(cardname);
					slot.setFatherMoiId(shelf.getMoiId());
					slot.setNeMd5Id(shelf.getNeMd5Id());
					// Slots nest under their shelf: slot number 3 gives shelfName/moc=3. The slot
					// number is not checked to be numeric.
					slot.setMoiName(shelf.getMoiName()+"/"+slot.getMocName()+"="+slotnum);
					slot.insertTObjectInstant(pstmt);
					slotList.add(slot);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return slotList;

	}

    /**
     * 该方法根据板卡类型生成端口信息并写入destDB数据库中
     */
    public void collectPort(List slotList)  throws SQLException, UnsupportedEncodingException {

        CardType cardType=null;
        for(int i=0;i<slotList.size();i++){
            Slot slot=(Slot)slotList.get(i);
            // The search is linear and case-sensitive. cardType is cleared after each mismatch, so
            // after the loop it holds the first matching type or null, and a slot with no match
            // gets no ports.
            for (int j=0;j<cardTypeList.size();j++){
                cardType=(CardType)cardTypeList.get(j);
                if(cardType.getCardTypeName().equals(slot.getMoiType()))
                    break;
                cardType=null;
            }

            if(cardType!=null){
                // Port 0 gets rate id 2, the id getRateId assigns to "155M". Ports 1 to 63 take
                // the card type's port type and rate id.
                if(cardType.getContainPortNum()==64){  //64口板卡：0号端口为光口，其余端口从0开始编号
                	for (int k=0;k<cardType.getContainPortNum();k++){
                        Port port=new Port(parameter);
                        port.setFatherMoiId(slot.getMoiId());
                        port.setNeMd5Id(slot.getNeMd5Id());
                        if(k == 0){
                        	port.setRateId(2);
                        	port.setMoiType("光口");
                        }else{
                        	port.setMoiType(cardType.getContainPortType());
                        	port.setRateId(cardType.getContainPortRateId());
                        }
                        port.setMoiName(slot.getMoiName()+"/"+port.getMocName()+"="+k);
                        port.insertTObjectInstant(pstmt);
                        port.setMoiDispName(k+"");
                    }
                }
                else{
		                // Other cards are numbered from 1: a four-port card gets ports 1 to 4. A
		                // count of 0, including one that was not numeric, gives no ports.
		                for (int k=1;k<(cardType.getContainPortNum())+1;k++){
		                        Port port=new Port(parameter);
		                        port.setFatherMoiId(slot.getMoiId());
		                        port.setNeMd5Id(slot.getNeMd5Id());
		                        port.setMoiType(cardType.getContainPortType());
		                    	port.setRateId(cardType.getContainPortRateId());
                            port.setMoiName(slot.getMoiName()+"/"+port.getMocName()+"="+k);
		                        port.insertTObjectInstant(pstmt);
		                        port.setMoiDispName(k+"");
		                }
                }
            }
        }
    }


    /**
     * Resolves the name against filepath and reads it with the platform default charset. On any
     * failure, including a null name, it prints the error and returns null, which callers then
     * meet as a NullPointerException at readLine.
     */
    public BufferedReader getBufferReader(String filename){
        BufferedReader br=null;
        try {
            File f = new File(this.filepath, filename);
            FileInputStream fis = new FileInputStream(f);
            InputStreamReader isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return br;
    }

    /**
     * Maps the trimmed text 2M, 155M, 622M, 2.5G, 10G and 64K to ids 1 to 6 in that order. Any
     * other text or letter case gives 0, and a null rate is caught and gives 0.
     */
    private int getRateId(String rate){
        int rateId=0;
        try {
            if(rate.trim().equals("2M"))
                rateId=1;
            else if(rate.trim().equals("155M"))
                rateId=2;
            else if(rate.trim().equals("622M"))
                rateId=3;
            else if(rate.trim().equals("2.5G"))
                rateId=4;
            else if(rate.trim().equals("10G"))
                rateId=5;
            else if(rate.trim().equals("64K"))
                rateId=6;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return rateId;
    }

    /**
     * Builds one CardType per line, blank lines included, which give an empty name and zero ports.
     * A line such as "CardA|E1|4|2M" yields name CardA, port type E1, four ports and rate id 1.
     */
    private void initCardTypeList(){
        try {
			String cardtypefile = parameter.getChild("source").getChildTextTrim("cardtypefile");
            // Made before the file is read, so a file that cannot be read leaves no card types.
            cardTypeList=new LinkedList();
            BufferedReader br = getBufferReader(cardtypefile);
            String line;
            while ((line= br.readLine()) != null) {
                StringTokenizer st = new StringTokenizer(line, "|");
                int count = 0;
                CardType cardType=new CardType();
                while (st.hasMoreTokens()) {
                    count++;
                    String tmpStr = st.nextToken().trim();
                    if(count==1)
                        cardType.setCardTypeName(tmpStr);
                    else if(count==2)
                        cardType.setContainPortType(tmpStr);
                    else if(count==3){
                        // A non-numeric port count leaves this card type with no ports; the rest
                        // of the file is still read.
                        try {
                            int portnum=Integer.parseInt(tmpStr);
                            cardType.setContainPortNum(portnum);
                        }
                        catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    else if(count==4){
                        int rateid=getRateId(tmpStr);
                        cardType.setContainPortRateId(rateid);
                    }
                }
                // Entries with missing fields are still added, and for a repeated name collectPort
                // uses the first entry.
                cardTypeList.add(cardType);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    private Element parameter=null;
    /**
     * The shared statement for managed-object rows, supplied by the caller. Every collector except
     * collectNeGrp writes its objects through it.
     */
    private PreparedStatement pstmt;
    private String filepath="";
    /**
     * Stays null until the two-argument constructor fills it.
     */
    private List cardTypeList=null;
}
