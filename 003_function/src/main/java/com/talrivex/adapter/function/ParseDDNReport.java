/*
 * Turns the text of a trap report into a string of three marker-wrapped fields by cutting out the
 * value between one label and the label that follows it. parseDDNReportFun checks for the call id,
 * physical link id and node type labels in that order and calls getInt, getStr or getPhyLinkIdStr,
 * each returning its begin marker, the field text and its end marker. Every case writes all three
 * marker pairs, leaving unknown fields empty or -1; no state is kept between calls.
 */
package com.talrivex.adapter.function;

import java.util.Stack;
import java.util.StringTokenizer;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

public class ParseDDNReport  extends PostfixMathCommand{
 
    /**
     * Each A/Z pair brackets one field: the value starts after the A label and stops one character
     * before the Z label, which is the label that follows it in the report.
     */
    private final static String CALLIDA = "nncCallId: ";
	private final static String CALLIDZ = "nncCallName: ";
	
	private final static String CALLNAMEA = "nncCallName: ";
	private final static String CALLNAMEZ = "nncCallType: ";
	
	private final static String PHYLINKIDA = "nncPhysicalLinkId: ";
	private final static String PHYLINKIDZ = "nncPhysicalLinkName: ";
	
	private final static String PHYLINKNAMEA = "nncPhysicalLinkName: ";
	private final static String PHYLINKNAMEZ = "nncPhysicalLinkType: ";
	
	private final static String NODETYPEA = "nncNodeType: ";
	private final static String NODETYPEZ = "nncNodeFullName: ";
	
	private final static String ENDTAG = ".";
	private final static String MANAGESUBNETA = "@#MSNETA";
	private final static String EXT_AA = "@#EXTAA";
	private final static String EXT_BA = "@#EXTBA";
	private final static String MANAGESUBNETZ = "@#MSNETZ";
	private final static String EXT_AZ = "@#EXTAZ";
	private final static String EXT_BZ = "@#EXTBZ";

	/**
	 * Fallback with -1 in the managed-subnet field and both extension fields empty.
	 */
	private final static String DEFAULT = "@#MSNETA-1@#MSNETZ@#EXTAA@#EXTAZ@#EXTBA@#EXTBZ";
	
	public ParseDDNReport(){
		numberOfParameters=2;
	}
    
	public void run(Stack stack) throws ParseException{
		checkStack(stack); 
		// Arguments pop last-first; the offset text must parse as an integer, or new Integer
		// throws NumberFormatException.
		String idText = (String)stack.pop();
		String addinfo = (String) stack.pop();
		stack.push(parseDDNReportFun(addinfo,new Integer(idText)));
	}

	public String parseDDNReportFun(String addinfo,Integer idAdudge){
		
		String ret = "";
		if(addinfo == null){
			ret = DEFAULT;  // 错误的情况下默认配置
			System.out.println("parseDDNReportFun ret is null,return default");
			
		}else if(addinfo.indexOf(CALLIDA)!=-1){  //trap内容里有nncCallId
			
			// A report holding both a call id and a physical link id takes this branch, since the
			// call id is checked first.
			ret += getInt(CALLIDA,CALLIDZ,EXT_AA,EXT_AZ,addinfo);
			ret += getStr(CALLNAMEA,CALLNAMEZ,EXT_BA,EXT_BZ,addinfo);
			ret += MANAGESUBNETA + "-1" + MANAGESUBNETZ;

		}else if(addinfo.indexOf(PHYLINKIDA)!=-1){  //trap内容里有nncPhysicalLinkId
			
			ret += getPhyLinkIdStr(PHYLINKIDA,PHYLINKIDZ,EXT_AA,EXT_AZ,addinfo,idAdudge);
			ret += getStr(PHYLINKNAMEA,PHYLINKNAMEZ,EXT_BA,EXT_BZ,addinfo);
			ret += MANAGESUBNETA + "-1" + MANAGESUBNETZ;

		}else if(addinfo.indexOf(NODETYPEA)!=-1){ //trap内容里有nncNodeType
			
			// Node reports put the node type in the managed-subnet field and leave both extension
			// fields empty.
			ret += getInt(NODETYPEA,NODETYPEZ,MANAGESUBNETA,MANAGESUBNETZ,addinfo);
			ret += EXT_AA + EXT_AZ + EXT_BA + EXT_BZ;
		}else{	
			ret = DEFAULT;
		}
		
		System.out.println(ret);
		return ret;
	}
	
	
	/**
	 * Copies the trimmed text between the labels without parsing it as a number; if either label
	 * is missing, only begin and end are returned. tagz is searched from the start of addinfo and
	 * must start at least one character past the end of taga, or substring throws. Example:
	 * "nncNodeType: 78 nncNodeFullName: X" gives begin + "78" + end.
	 */
	public String getInt(String taga,String tagz,String begin,String end,String addinfo){
		
		String ret = begin;
		int posa=0;
		int posz=0;
		posa=addinfo.indexOf(taga);
		if(posa==-1){
			ret += end;
			return ret;
		}
		posa+=taga.length();
		posz=addinfo.indexOf(tagz);
		if(posz==-1){
			ret += end;
			return ret;
		}
		String res = addinfo.substring(posa,posz-1);
		ret += (addinfo.substring(posa,posz-1).trim());
		return ret+=end;
	}
	
	/**
	 * Like getInt, but the Math.max bound makes the field an empty string instead of an exception
	 * when tagz starts less than one character past taga, and trailing dots and whitespace are
	 * stripped.
	 */
	public String getStr(String taga,String tagz,String begin,String end,String addinfo){
		
		String ret = begin;
		String tmp = "";
		int posa=0;
		int posz=0;
		int endpos=0;
		posa=addinfo.indexOf(taga);
		if(posa==-1){
			ret += end;
			return ret;
		}
		posa+=taga.length();
		posz=addinfo.indexOf(tagz);
		if(posz==-1){
			ret += end;
			return ret;
		}
		tmp = addinfo.substring(posa,Math.max(posa,posz-1));
		char ctmp[] = tmp.toCharArray();
		// Trailing '.', space, CR and LF characters are overwritten with NUL from the end until
		// another character appears; trim then drops the NULs, which sort below space. Example:
		// "abc. .." becomes "abc".
		for(int i=tmp.length();i>0;i--){
			if(ctmp[i-1]=='.' || ctmp[i-1]==' ' || ctmp[i-1]=='\n' || ctmp[i-1]=='\r'){
				ctmp[i-1]='\0';
			}else{	
				break;
			}
		}
		tmp = String.valueOf(ctmp).trim();
		return ret+tmp+end;
	}
	
	/**
	 * Reads the link id field as an integer and adds idAdudge; a remainder that is not a plain
	 * integer makes Integer.valueOf throw NumberFormatException, which nothing here catches.
	 */
	public String getPhyLinkIdStr(String taga,String tagz,String begin,String end,String addinfo,Integer idAdudge){
		
		String ret = begin;
		String tmp = "";
		int posa=0;
		int posz=0;
		int endpos=0;
		posa=addinfo.indexOf(taga);
		if(posa==-1){
			ret += end;
			return ret;
		}
		posa+=taga.length();
		posz=addinfo.indexOf(tagz);
		if(posz==-1){
			ret += end;
			return ret;
		}
		tmp = addinfo.substring(posa,posz-1);
		// With fewer than three colon-separated parts, the whole field goes on to the cleanup
		// below.
		StringTokenizer st = new StringTokenizer(tmp,":");
		// The third token is taken only when there are at least three tokens.
		if(st.countTokens()>=3){
			st.nextToken();
			st.nextToken();
			tmp=st.nextToken();
		}

		char ctmp[] = tmp.toCharArray();
		for(int i=tmp.length();i>0;i--){
			if(ctmp[i-1]=='.' || ctmp[i-1]==' ' || ctmp[i-1]=='\n' || ctmp[i-1]=='\r'){
				ctmp[i-1]='\0';
			}else{	
				break;
			}
		}
		// From the first '.' onward every character is blanked, keeping only the leading whole
		// part. Example: " 56.78.." becomes "56", and with idAdudge 1000000 the field is 1000056.
		boolean bl=false;
		for(int i=0;i<tmp.length();i++){
			if(ctmp[i]=='.' || bl){
				ctmp[i]='\0';
				bl=true;
			}
		}
		tmp = String.valueOf(ctmp).trim();
		tmp = String.valueOf(Integer.valueOf(tmp)+idAdudge);
		ret += tmp;
		return ret+=end;
	}
	
	/**
	 * Runs one physical link, one call and one node sample through parseDDNReportFun with an
	 * offset of 1000000; each result appears twice, since the method prints it too.
	 */
	public static void main(String [] args){
		ParseDDNReport t = new ParseDDNReport();
		String str = null;
		String path_str = "+++ Alcatel DDN Trap Stard +++ Time: 2007-03-09 16:40:04 SNMP Version: VERSION_1 Remote Host: 203.0.113.223 Remote Port: 41757 Enterprise: .iso.org.dod.internet.private.enterprises.newbridge.nncExtensions.nncExtServiceNotif.nncExtServiceNotifType trap name: .iso.org.dod.internet.private.enterprises.newbridge.nncExtensions.nncExtServiceNotif.nncExtServiceNotifType.0.1 trap desc: Community: public Alarm Type: Common Alarm  SNMP PDU Variable Bindings: nncCallId: 24640 nncCallName: waifr061141:sh-szces5063:pabx...................................  nncCallType: atmVCCPath  nncCallEndpoints: SZDX-P1-9-1-4:SZDX-P1-9-1-1.........................................................................  nncCallStatus: connectedMEP  nncCallPriority: 3 nncPartitionId: 0 nncPartitionName: Supply Network..  nncPartitionType: none  --- Alcatel DDN Trap End ---";
		String link_str = "+++ Alcatel DDN Trap Stard +++ Time: 2006-11-09 09:16:59 SNMP Version: VERSION_1 Remote Host: 203.0.113.224 Remote Port: 45774 Enterprise: .iso.org.dod.internet.private.enterprises.newbridge.nncExtensions.nncExtServiceNotif.nncExtServiceNotifType trap name: .iso.org.dod.internet.private.enterprises.newbridge.nncExtensions.nncExtServiceNotif.nncExtServiceNotifType.0.5 trap desc: Community: public Alarm Type: Common Alarm  SNMP PDU Variable Bindings: nncPhysicalLinkId: 4.1.67.3 : 6.1.11.1 : 727.335.......... nncPhysicalLinkName: SZ-JMS-1N011AT..nncPhysicalLinkType: 22 nncPhysicalLinkEndpoints: SZFT/P1-3-2-3 : JMPT/P1-10-1........................................................................ nncPhysicalLinkStatus: 2 nncPhysicalLinkCost: 1 nncPartitionId: 0 nncPartitionName: Supply Network.. nncPartitionType: 1 --- Alcatel DDN Trap End ---";
		String device_str = " +++ Alcatel DDN Trap Stard +++ Time: 2007-03-09 09:31:04 SNMP Version: VERSION_1 Remote Host: 203.0.113.223 Remote Port: 41523 Enterprise: .iso.org.dod.internet.private.enterprises.newbridge.nncExtensions.nncExtNotif.nncExtNotifType.nncExtNotifAlarmType trap name: .iso.org.dod.internet.private.enterprises.newbridge.nncExtensions.nncExtNotif.nncExtNotifType.nncExtNotifAlarmType.0.1 trap desc: Community: public Alarm Type: Common Alarm  SNMP PDU Variable Bindings: nncNodeIPAddr: 203.0.113.3 nncNodeCPSSAddr: 11.3.0 nncNodeType: 78 nncNodeFullName: DIANXIN-SZ nncAlmDateAndTime: 135 days, 19 hours, 27 minutes, 22 seconds. nncAlmPriority: 2 nncAlmText: OAM VC-AIS Detected nncAlmSubcode: nncAlmParms: 1-11-2-4;0-64 --- Alcatel DDN Trap End --- ";
		str = link_str;
		Integer loop = new Integer("1000000");
		System.out.println("parse physical link trap");
		System.out.println(t.parseDDNReportFun(str,loop));
		
		str = path_str;
		System.out.println("parse path trap");
		System.out.println(t.parseDDNReportFun(str,loop));
		
		str = device_str;
		
		System.out.println("parse device trap");
		System.out.println(t.parseDDNReportFun(str,loop));
		str="";
		
	}
}
