/*
 * Turns the text of an SNMP trap report into a string of marker-delimited fields, for use as a
 * two-argument JEP expression function. run pops the report text and a numeric offset from the
 * evaluator stack and passes them to parseDDNReportFun2. That method picks a branch by the first
 * tag it finds and builds the output from getInt, getStr and getPhyLinkIdStr. Each helper finds a
 * start tag and the tag after it, cuts and cleans the text between them, and wraps it in a begin
 * and an end marker. When either tag is absent, a helper returns the two markers with nothing
 * between them. Pairs that a branch does not fill are still emitted: empty EXT pairs, or the MSNET
 * pair holding -1.
 */
package com.talrivex.adapter.function;

import java.io.UnsupportedEncodingException;
import java.util.Stack;
import java.util.StringTokenizer;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

/**
 * Setting numberOfParameters to 2 makes checkStack expect exactly two operands on the stack.
 */
public class ParseDDNReport2 extends PostfixMathCommand {
	public ParseDDNReport2(){
		numberOfParameters = 2;		
	}
	
	public void run(Stack stack) throws ParseException {
		checkStack(stack);
        // The last argument sits on top of the stack, so the offset pops before the report text.
        // Both must be String objects, and the offset must parse as an integer, or the cast or new
        // Integer throws.
        String idAdudge = (String) stack.pop();
        String addinfo = (String) stack.pop();        
        stack.push(parseDDNReportFun2(addinfo, new Integer(idAdudge)));
    }
	
	/**
	 * The tags are tested in the order path, link, device, so a text holding several of them goes
	 * only to the first matching branch. For the sample path trap the result is
	 * @#EXTAA24640@#EXTAZ@#EXTBAwaifr061141:sh-szces5063:pabx@#EXTBZ@#EXTCA24640@#EXTCZ@#MSNETA-1@#MSNETZ,
	 * with the call id repeated in EXTA and EXTC. For the sample device trap the node type, 78,
	 * goes into MSNET and the EXTA and EXTB pairs stay empty.
	 */
	public String parseDDNReportFun2(String addinfo,Integer idAdudge){
		String ret = "";
		// A null report and a report with none of the three tags give the same all-default string.
		if( addinfo == null )
		{
			ret = "@#MSNETA-1@#MSNETZ@#EXTAA@#EXTAZ@#EXTBA@#EXTBZ";
			System.out.println("parseDDNReportFun ret is null,return default");
		}
		else if(addinfo.indexOf("nncCallId: ") != -1) //path
		{
			ret = ret+getInt("nncCallId: ","nncCallName: ","@#EXTAA","@#EXTAZ",addinfo);
			ret = ret+getStr("nncCallName: ","nncCallType: ","@#EXTBA","@#EXTBZ",addinfo);
			ret = ret+getInt("nncCallId: ","nncCallName: ","@#EXTCA","@#EXTCZ",addinfo);
			ret = ret+"@#MSNETA-1@#MSNETZ";
		}
		else if(addinfo.indexOf("nncPhysicalLinkId: ") != -1) //link
		{
			// The link id becomes a number shifted by idAdudge; the sample link trap with 1000000
			// gives EXTA 1000727.
			ret = ret+getPhyLinkIdStr("nncPhysicalLinkId: ","nncPhysicalLinkName: ","@#EXTAA","@#EXTAZ",addinfo,idAdudge);
			ret = ret+getStr("nncPhysicalLinkName: ","nncPhysicalLinkType: ","@#EXTBA","@#EXTBZ",addinfo);
			ret = ret+"@#MSNETA-1@#MSNETZ";			
		}
		else if(addinfo.indexOf("nncNodeType: ") != -1) //device
		{
			ret = ret+getInt("nncNodeType: ","nncNodeFullName: ","@#MSNETA","@#MSNETZ",addinfo);			
			ret = ret+"@#EXTAA@#EXTAZ@#EXTBA@#EXTBZ";			
		}		
		else
		{
			ret = "@#MSNETA-1@#MSNETZ@#EXTAA@#EXTAZ@#EXTBA@#EXTBZ";//other
		}
		System.out.println(ret);
		return ret;
	}
	
	/**
	 * No number is parsed here: the text from the end of taga up to the character before tagz is
	 * trimmed and returned wrapped in begin and end. tagz is searched from the start of the whole
	 * text, not after taga, so it must occur after taga for the range to be valid. For example,
	 * 'nncNodeType: 78 nncNodeFullName' yields 78.
	 */
	public 	String getInt(String taga,String tagz,String begin,String end,String addinfo)
	{
		String ret = begin;
		int posa = 0;
		int posz = 0;		
		posa = addinfo.indexOf(taga);
		if( posa == -1 )
		{
			ret += end;
			return ret;
		}		
		posa += taga.length();
		posz = addinfo.indexOf(tagz);
		if( posz == -1 )
		{
			ret += end;
			return ret;
		}
		addinfo.substring(posa,posz-1);
		// posz-1 leaves out the single character just before tagz, which in the traps is a space.
		ret += addinfo.substring(posa,posz-1).trim();
		return ret+end;		
		
	}
	
	/**
	 * Uses the same search as getInt, but also strips the trailing dots, spaces and line breaks
	 * that pad trap values. For example, 'waifr061141:sh-szces5063:pabx.......  ' becomes
	 * 'waifr061141:sh-szces5063:pabx'.
	 */
	public 	String getStr(String taga,String tagz,String begin,String end,String addinfo)
	{
		String ret = begin;
		String tmp = "";
		int posa = 0;
		int posz = 0;
		int endpos = 0;
		posa = addinfo.indexOf(taga);
		if( posa == -1 )
		{
			ret += end;
			return ret;
		}
		posa += taga.length();
		posz = addinfo.indexOf(tagz);
		if( posz == -1 )
		{
			ret += end;
			return ret;
		}
		// Math.max keeps the end index from falling below posa when tagz starts at or just after
		// the end of taga, giving an empty value instead of an exception.
		tmp = addinfo.substring(posa,Math.max(posa,posz-1));
		char[] ctmp = tmp.toCharArray();
		// blank out trailing dots, spaces and line breaks
		for(int i = tmp.length();i>0;i--)
		{
			if( (ctmp[i-1] == '.')||(ctmp[i-1] == ' ')||(ctmp[i-1] == '\n')||(ctmp[i-1] == '\r'))
			{
				// Blanked characters become '\0', and the trim below removes them because trim
				// drops every character up to ' ' from both ends. Dots inside the value survive,
				// since the loop stops at the first other character from the right.
				ctmp[i-1]='\0';
			}			
			else
				break;
		}		
		tmp = String.valueOf(ctmp).trim();
		ret += tmp;

		return ret+end;
	}
	

	public 	String getPhyLinkIdStr(String taga,String tagz,String begin,String end,String addinfo, Integer idAdudge)
	{
		String ret = begin;
		String tmp = "";
		int posa = 0;
		int posz = 0;
		int endpos = 0;
		posa = addinfo.indexOf(taga);
		if( posa == -1 )
		{
			ret += end;
			return ret;
		}
		posa += taga.length();
		posz = addinfo.indexOf(tagz);
		if( posz == -1 )
		{
			ret += end;
			return ret;
		}
		tmp = addinfo.substring(posa,posz-1);
		// the link number is the third ':'-separated part
		StringTokenizer st = new StringTokenizer(tmp, ":");
		// The third token is taken only when there are at least three tokens; otherwise the whole
		// text is kept.
		if(st.countTokens() >= 3)
		{
			st.nextToken();
			st.nextToken();
			tmp = st.nextToken();
		}
			
		
		
		char[] ctmp = tmp.toCharArray();
		for(int i = tmp.length();i>0;i--)
		{
			if( (ctmp[i-1] == '.')||(ctmp[i-1] == ' ')||(ctmp[i-1] == '\n')||(ctmp[i-1] == '\r'))
			{
				ctmp[i-1]='\0';
			}			
			else
				break;
		}
		
		// drop everything from the first '.' on
		boolean bl = false;
		// Once the first '.' is seen, bl keeps every later character blanked as well, so only the
		// text before the first dot remains.
		for(int i = 0;i<tmp.length();i++)
		{
			if( (ctmp[i] == '.')|| bl)
			{
				ctmp[i]='\0';
				bl = true;
			}
		}
		
		
		
		tmp = String.valueOf(ctmp).trim();
		tmp = String.valueOf(Integer.valueOf(tmp)+idAdudge);
		ret += tmp;

		return ret+end;
	}
	
	/**
	 * Runs the parser on sample link, path and device traps with an offset of 1000000 and prints
	 * each result. It then prints the GBK-encoded byte length of a further sample string.
	 */
	public static void main(String[] args)
	{
		ParseDDNReport2 t = new ParseDDNReport2();
		String str = null;
		String path_str = "+++ Alcatel DDN Trap Stard +++ Time: 2007-03-09 16:40:04 SNMP Version: VERSION_1 Remote Host: 203.0.113.223 Remote Port: 41757 Enterprise: .iso.org.dod.internet.private.enterprises.newbridge.nncExtensions.nncExtServiceNotif.nncExtServiceNotifType trap name: .iso.org.dod.internet.private.enterprises.newbridge.nncExtensions.nncExtServiceNotif.nncExtServiceNotifType.0.1 trap desc: Community: public Alarm Type: Common Alarm  SNMP PDU Variable Bindings: nncCallId: 24640 nncCallName: waifr061141:sh-szces5063:pabx...................................  nncCallType: atmVCCPath  nncCallEndpoints: SZDX-P1-9-1-4:SZDX-P1-9-1-1.........................................................................  nncCallStatus: connectedMEP  nncCallPriority: 3 nncPartitionId: 0 nncPartitionName: Supply Network..  nncPartitionType: none  --- Alcatel DDN Trap End ---";
		String link_str  = "+++ Alcatel DDN Trap Stard +++ Time: 2006-11-09 09:16:59 SNMP Version: VERSION_1 Remote Host: 203.0.113.224 Remote Port: 45774 Enterprise: .iso.org.dod.internet.private.enterprises.newbridge.nncExtensions.nncExtServiceNotif.nncExtServiceNotifType trap name: .iso.org.dod.internet.private.enterprises.newbridge.nncExtensions.nncExtServiceNotif.nncExtServiceNotifType.0.5 trap desc: Community: public Alarm Type: Common Alarm  SNMP PDU Variable Bindings: nncPhysicalLinkId: 4.1.67.3 : 6.1.11.1 : 727.335.......... nncPhysicalLinkName: SZ-JMS-1N011AT..nncPhysicalLinkType: 22 nncPhysicalLinkEndpoints: SZFT/P1-3-2-3 : JMPT/P1-10-1........................................................................ nncPhysicalLinkStatus: 2 nncPhysicalLinkCost: 1 nncPartitionId: 0 nncPartitionName: Supply Network.. nncPartitionType: 1 --- Alcatel DDN Trap End ---";
		String device_str = " +++ Alcatel DDN Trap Stard +++ Time: 2007-03-09 09:31:04 SNMP Version: VERSION_1 Remote Host: 203.0.113.223 Remote Port: 41523 Enterprise: .iso.org.dod.internet.private.enterprises.newbridge.nncExtensions.nncExtNotif.nncExtNotifType.nncExtNotifAlarmType trap name: .iso.org.dod.internet.private.enterprises.newbridge.nncExtensions.nncExtNotif.nncExtNotifType.nncExtNotifAlarmType.0.1 trap desc: Community: public Alarm Type: Common Alarm  SNMP PDU Variable Bindings: nncNodeIPAddr: 203.0.113.3 nncNodeCPSSAddr: 11.3.0 nncNodeType: 78 nncNodeFullName: DIANXIN-SZ nncAlmDateAndTime: 135 days, 19 hours, 27 minutes, 22 seconds. nncAlmPriority: 2 nncAlmText: OAM VC-AIS Detected nncAlmSubcode: nncAlmParms: 1-11-2-4;0-64 --- Alcatel DDN Trap End --- ";
		
		Integer loop = new Integer("1000000"); 
				
		str = link_str;
		System.out.println("parse physical link trap");
		System.out.println(t.parseDDNReportFun2(str,loop));
		
		str = path_str;
		System.out.println("parse path trap");
		System.out.println(t.parseDDNReportFun2(str,loop));
		
		str = device_str;
		System.out.println("parse device trap");
		System.out.println(t.parseDDNReportFun2(str,loop));
		
		str = "NODE_DOWN@#~BEGIN@#EMSSNANODE_DOWN: 10.150.25.13@#EMSSNZ@#ADDTA10.150.25.13 EMS:Alcatel DSLAM \u533a\u57df:\u5170\u6eaaPON.\u5170\u6eaaONU \u8bbe\u5907\u540d\u79f0:\u5170\u6eaa\u9a6c\u516c\u6ee9\u661f\u5730\u4e707353-2/\u5170\u6eaa\u9a6c\u516c\u6ee9\u661f\u5730\u4e707353-2 \u8bbe\u5907\u578b\u53f7:ASAM7325 \u7f51\u7edc\u5c42\u6b21:\u63a5\u5165\u5c42 \u7f51\u5143\u7b49\u7ea7: ADD:\u7f51\u5143\u4e2d\u65ad[ \u7ef4\u62a4\u90e8\u95e8:\u5170\u6eaa; \u7ef4\u62a4\u4eba\u5458:unknown; \u7f51\u5143\u7b49\u7ea7:VIP3; \u6240\u5728\u4f4d\u7f6e:unknown]@#ADDTZ";
		try {
			System.out.println(str.getBytes("GBK").length);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}	

}
