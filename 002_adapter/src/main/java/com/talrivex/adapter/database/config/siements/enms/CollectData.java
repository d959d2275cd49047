/*
 * Builds network configuration records from pipe-delimited text files named under the parameter
 * element's source child and writes them into the destination database. Topology links, element
 * groups and elements are read straight from their files. Shelves are derived one per element,
 * slots are read and attached to a matching shelf, and ports are generated per slot from card
 * types loaded at construction. Every object instance goes through the one shared prepared
 * statement pstmt, while group, element-to-group and link rows use statements prepared on the
 * given connection. collectNode, collectShelf and collectSlot each feed the next, so callers run
 * them in that order.
 */
package com.talrivex.adapter.database.config.siements.enms;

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

public class CollectData {

	/**
	 * filepath must be set before initCardTypeList, because getBufferReader resolves every file
	 * name against it; a parameter element without a source child throws out of the constructor.
	 */
	public CollectData(PreparedStatement pstmt, Element parameter){
		this.pstmt = pstmt;
		this.parameter = parameter;
		this.filepath = parameter.getChild("source").getChildTextTrim("filepath");
		initCardTypeList();
		
	}
	
	/**
     * 采集TopoLink信息
     * @param dcon
     * @throws SQLException
     * @throws UnsupportedEncodingException
     */
    public void collectTopoLink(Connection dcon) throws SQLException,UnsupportedEncodingException {
    	try {
    		String topolinkfile = parameter.getChild("source").getChildTextTrim("topolinkfile");
    		// A file that cannot be opened gives a null reader; the readLine below then throws
    		// into the catch and no links are written.
    		BufferedReader br = getBufferReader(topolinkfile);
    		
    		PreparedStatement topopstmt = dcon.prepareStatement(TopoLink.insertSql);
    		
    		String line = null;
    		
    		while((line = br.readLine()) != null) {
    			System.out.println(line);
    			if (line.trim().equals("")) {
    				continue;
    			}
    			// Field 1 is the A-end element and field 4 the Z-end. '/' becomes '-' as in
    			// collectNode, so a name cannot add a level to the slash-separated instance path;
    			// e.g. the line A/1|x|y|B gives the link name <system>/<class>=A-1-B.
    			StringTokenizer st = new StringTokenizer(line,"|");
    			int count = 0;
    			String aNeName = "";
    			String zNeName = "";
    			while (st.hasMoreTokens()) {
    				count++;
    				String tmpStr = st.nextToken().trim();
    				if(count == 1) {
    					aNeName = tmpStr.replaceAll("/","-");
    				} else if(count == 4) {
    					zNeName = tmpStr.replaceAll("/","-");
    				}
    			}
    			TopoLink topoLink = new TopoLink(parameter);
    			topoLink.setMoiName(topoLink.getSystemName() + "/"
						+ topoLink.getMocName() + "=" + aNeName + "-" + zNeName);
				topoLink.setNeMd5Id(topoLink.getMoiId());
				// The link's instance row goes through the shared pstmt; its A and Z ends are set
				// afterwards and written with topopstmt.
				topoLink.insertTObjectInstant(pstmt);
				topoLink.setAMoiName(topoLink.getSystemName() + "/"
						+ topoLink.getNeMocName() + "=" + aNeName);
				topoLink.setZMoiName(topoLink.getSystemName() + "/"
						+ topoLink.getNeMocName() + "=" + zNeName);
				topoLink.insertTMoiLink(topopstmt);
    			}
    		
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
	
	/**
	 * 采集网元组
	 * @param dcon
	 * @return
	 */
	public List collectNeGrp(Connection dcon) {
		// Rows already inserted stay written if a later line fails, and the returned list holds
		// only those groups.
		List neGrpList = new LinkedList();
		
		try {
			String negrpfile = parameter.getChild("source").getChildTextTrim("negrpfile");
			BufferedReader br = getBufferReader(negrpfile);
			String line = null;
			
			// Groups get consecutive ids starting at startgrpid: with startgrpid 100 and three
			// non-blank lines, the groups are 100, 101 and 102. A missing or non-numeric value
			// throws into the catch before any row is written, giving an empty list.
			int negrpstartid = Integer.parseInt(parameter.getChildTextTrim("startgrpid"));
			
			PreparedStatement gpstmt = dcon.prepareStatement(NeGroup.insertSql);
			while((line = br.readLine()) != null) {
				if (line.trim().equals("")) {
					continue;
				}
				NeGroup negrp = new NeGroup(parameter);
				negrp.setNeGrpId(negrpstartid);
				negrp.setGoiId(negrpstartid);
				negrp.setFGoiId(negrp.getFatherGrpId());
				negrp.setGoiName(line.trim());
				negrp.insertTGroupingInstant(gpstmt);
				neGrpList.add(negrp);
				negrpstartid++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return neGrpList;
	}
	
	/**
     * 采集网元
     * @param dcon
     * @return
     * @throws SQLException
     * @throws UnsupportedEncodingException
     */
    public List collectNode(Connection dcon) throws SQLException,UnsupportedEncodingException {
    	List nodeList = new LinkedList();
    	try {
    		String nefile = parameter.getChild("source").getChildTextTrim("nefile");
    		BufferedReader br = getBufferReader(nefile);
    		
    		String line = null;
    		// Each element is linked to its group by the id in field 1 of its line, not by an id
    		// from collectNeGrp's list.
    		PreparedStatement mgpstmt = dcon.prepareStatement(MoiToGoi.insertSql2);
    		while((line = br.readLine()) != null) {
    			System.out.println(line);
    			if (line.trim().equals("")) {
    				continue;
    			}
    			// Expects group id, element name and type in fields 1 to 3; a line with a non-numeric
    			// group id is skipped before the element is written.
    			StringTokenizer st = new StringTokenizer(line,"|");
    			String negrpid = "";
    			String nename = "";
    			String netype = "";
    			int count = 0;
    			while (st.hasMoreTokens()) {
    				count++;
    				System.out.println(count);
    				String tok = st.nextToken();
    				// Name and type keep their surrounding spaces; only the group id is trimmed
    				// before parsing.
    				if(count == 1) {
    					negrpid = tok;
    				}
    				if (count == 2) {
    					nename = tok;
    				}
    				if (count == 3) {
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
    			Node node = new Node(parameter);
				node.setMoiDispName(nename);
				// The display name keeps '/', while the instance name replaces it with '-'.
				node.setMoiName(node.getSystemName() + "/"
						+ node.getMocName() + "=" + nename.replaceAll("/","-"));
				node.setMoiType(netype);
				// The element's own instance id becomes its NeMd5Id, which shelves, slots and
				// ports copy down.
				node.setNeMd5Id(node.getMoiId());
				node.insertTObjectInstant(pstmt);
				

				MoiToGoi mtg = new MoiToGoi();
				mtg.setGoiId(goiId);
				mtg.setMoiId(node.getMoiId());
				mtg.insertTGroupingInstant(mgpstmt);

				nodeList.add(node);
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return nodeList;
    }
    
    /**
     * Makes one shelf per element, numbered 1, under the element's instance name; e.g. element
     * <system>/<class>=NE1 gives <system>/<class>=NE1/<shelf class>=1. There is no catch, so an
     * insert failure leaves the method without returning a list.
     */
    public List collectShelf(List nodeList) throws SQLException,UnsupportedEncodingException {
    	List shelfList = new LinkedList();
    	for (int i =0; i < nodeList.size(); i++) {
    		Node node = (Node)nodeList.get(i);
    		Shelf shelf = new Shelf(parameter);
    		shelf.setMoiName(node.getMoiName()+"/"+shelf.getMocName()+"=1");
    		shelf.setFatherMoiId(node.getMoiId());
    		shelf.setAttrNeId(node.getNodeId());
    		shelf.setMoiType(node.getMoiType());
    		shelf.setNeMd5Id(node.getNeMd5Id());
    		// collectSlot finds a slot's shelf by this name, trimmed.
    		shelf.setAttrNeName(node.getMoiDispName());
    		shelf.insertTObjectInstant(pstmt);
    		shelfList.add(shelf);
    		}
    	return shelfList;
    }
    
    public List collectSlot(List shelfList) throws SQLException,UnsupportedEncodingException {
    	List slotList = new LinkedList();
    	try {
    		
    		Shelf shelf = null;
    		
    		String slotfile = parameter.getChild("source").getChildTextTrim("slotfile");
    		BufferedReader br = getBufferReader(slotfile);
    		
    		String line = null;
    		String nename = "";
    		String slotnum = "";
    		String cardname = "";
    		String cardtype = "";
    		
    		while((line = br.readLine()) != null) {
    			System.out.println(line);
    			if (line.trim().equals("")) {
    				continue;
    			}
    			
    			// Fields are 1 element name, 3 slot number, 4 card name and 5 card type; field 2
    			// is ignored. The variables live outside the line loop, so a short line keeps the
    			// previous line's values for its missing fields.
    			StringTokenizer st = new StringTokenizer(line, "|");
    			int count = 0;
    			while (st.hasMoreTokens()) {
    				count ++;
    				String str = st.nextToken().trim();
    				if (count == 1) {
    					nename = str;
    				} else if(count==3) {
    					slotnum = str;
    				} else if(count==4) {
    					cardname = str;
    				} else if(count==5) {
    					cardtype = str;
    				}
    			}
    			
    			// A slot of an element with no shelf is skipped; an empty shelf list makes shelf
    			// null and stops collection through the catch.
    			for (int i = 0; i < shelfList.size(); i++) {
    				 shelf = (Shelf)shelfList.get(i);
    				if(shelf.getAttrNeName().trim().equals(nename)) {
    					break;
    				}
    			}		
    			// After the search, shelf holds the match or, when none matched, the last shelf,
    			// whose name fails this check.
    			if (!shelf.getAttrNeName().trim().equals(nename)) {
    				continue;
    			}
    			
    			Slot slot = new Slot(parameter);
				// The card type becomes the slot's type, which collectPort compares with the card
				// type names.
				slot.setMoiType(cardtype);
				slot.setMoiDispName(cardname);
				slot.setFatherMoiId(shelf.getMoiId());
				slot.setNeMd5Id(shelf.getNeMd5Id());
				slot.setMoiName(shelf.getMoiName()+"/"+slot.getMocName()+"="+slotnum);
				slot.insertTObjectInstant(pstmt);
				slotList.add(slot);
				
    		}
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    	}
    	return slotList;
    	
    }
    
    /**
     * Gives each slot whose type equals a card type name that card's number of ports, numbered
     * from 1; e.g. a card type with 4 ports makes ports =1 to =4 under the slot, with display
     * names 1 to 4. Slots with no matching card type get no ports. There is no catch, so a failure
     * reaches the caller and the remaining slots are not processed.
     */
    public void collectPort(List slotList) throws SQLException,UnsupportedEncodingException {
    	
    	CardType cardType = null;
    	for(int i = 0; i < slotList.size(); i++) {
    		Slot slot = (Slot)slotList.get(i);
    		for(int j=0; j < cardTypeList.size(); j++) {
    			cardType = (CardType)cardTypeList.get(j);
    			if(cardType.getCardTypeName().equals(slot.getMoiType())){
    				break;
    			} else {
    				// Reset on each miss so that a full pass without a match ends with null rather
    				// than the last card type.
    				cardType = null;
    				}
    		}
    		
    		if(cardType != null) {
    			for(int k=1; k < cardType.getContainPortNum() + 1; k++) {
    				Port port = new Port(parameter);
    				port.setFatherMoiId(slot.getMoiId());
    				port.setNeMd5Id(slot.getNeMd5Id());
    				port.setMoiType(cardType.getContainPortType());
    				port.setRateId(cardType.getContainPortRateId());
    				port.setMoiName(slot.getMoiName()+"/"+port.getMocName()+"="+k);
    				port.setMoiDispName(k+"");
    				port.insertTObjectInstant(pstmt);
    			}
    		}
    	}
    }
    
    /**
     * 根据文件名读取文件内容
     */
    public BufferedReader getBufferReader(String filename) {
    	// Names are resolved under filepath and read with the platform's default charset. Any
    	// failure is printed and null is returned, and each caller's readLine then throws into its
    	// own catch.
    	BufferedReader br = null;
    	try {
    		File f = new File(filepath,filename);
            FileInputStream fis = new FileInputStream(f);
            InputStreamReader isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return br;
    }
    
    /**
     * Maps a rate label, after trimming, to an id: 2M 1, 155M 2, 622M 3, 2.5G 4, 10G 5 and 64K 6.
     * Any other label gives 0, and so does a null one, through the catch.
     */
    private int getRateId(String rate) {
    	int rateId = 0;
    	try {
    		if(rate.trim().equals("2M")) {
    			rateId = 1;
    		} else if (rate.trim().equals("155M")) {
    			rateId = 2;
    		} else if (rate.trim().equals("622M")) {
    			rateId = 3;
    		} else if (rate.trim().equals("2.5G")) {
    			rateId = 4;
    		} else if (rate.trim().equals("10G")) {
    			rateId = 5;
    		} else if (rate.trim().equals("64K")) {
    			rateId = 6;
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return rateId;
    }
    
    private void initCardTypeList() {
    	try {
			String cardtypefile = parameter.getChild("source").getChildTextTrim("cardtypefile");
			// Made before the file is read, so a file that cannot be read leaves no card types.
			cardTypeList = new LinkedList();
			BufferedReader br = getBufferReader(cardtypefile);
			String line;
			while((line = br.readLine()) != null) {
				// Fields are card type name, port type, port count and rate label. Every line,
				// blank ones too, adds one card type, so a blank line adds one with an empty name
				// and no ports.
				StringTokenizer st = new StringTokenizer(line, "|");
				int count = 0;
				CardType cardType = new CardType();
				while (st.hasMoreTokens()) {
					count ++; 
					String tmpStr = st.nextToken().trim();
					if(count == 1) {
						cardType.setCardTypeName(tmpStr);
					} else if (count == 2) {
						cardType.setContainPortType(tmpStr);
					} else if (count == 3) {
						// A non-numeric port count leaves this card type with no ports; the rest of
						// the file is still read.
						try {
							int portnum = Integer.parseInt(tmpStr);
							cardType.setContainPortNum(portnum);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					} else if (count == 4) {
						int rateid = getRateId(tmpStr);
						cardType.setContainPortRateId(rateid);
					}
				}
				cardTypeList.add(cardType);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Configuration element; its source child names the directory and every input file.
     */
    private Element parameter = null;
	
	/**
	 * Insert for object instances, shared by every collect step and prepared by the caller on its
	 * own connection.
	 */
	private PreparedStatement pstmt;
    
    /**
     * Directory that getBufferReader resolves file names against.
     */
    private String filepath = "";
    
    /**
     * Filled once by initCardTypeList; it stays null only if reading the source child fails before
     * the list is made.
     */
    private List cardTypeList = null;
    /**
     * Leaves parameter, pstmt and the card type list unset, so the collect methods need the
     * two-argument constructor.
     */
    public CollectData() {
    	
    }
}
