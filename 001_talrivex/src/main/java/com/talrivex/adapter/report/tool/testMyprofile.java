/*
 * Exercises report parsing against templates loaded from Templet.jar. Report text comes from fixed
 * lines, from a marked line range of a reader, or from alarm text columns fetched through DBCO,
 * and is wrapped in a ReportContent. analyseMach finds the first select entry whose report matches
 * the content, parses it with the full template, fills in the managed object instance and class,
 * and prints the result as XML. The constructor runs only the database path, queryAlm_text.
 */
package com.talrivex.adapter.report.tool;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.common.TempManager;
import com.talrivex.adapter.report.handle.DBCO;
import com.talrivex.adapter.report.handle.select.Report;
import com.talrivex.adapter.report.handle.select.ReportContent;

import java.io.BufferedReader;
import java.io.File;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class testMyprofile
{
    BufferedReader reader;
    public testMyprofile()
    {
    	queryAlm_text();
    }
    public void testReport(){
	    try{
	    	// Parses the fixed sample report from fetchReportContent through analyseMach, using
	    	// the Hebei switch prefix.
	    	String moiPrefix = "/Switch=hebei/Office=";
	        SAXBuilder sb = new SAXBuilder();
	        TempManager tempManager = new TempManager("Templet.jar");
	        ReportContent rc;
	        String sNe = "";
	        String sMach;
	        String sStart = "";
	        String sEnd = "";
	        boolean addStart = false;
	        boolean addEnd = false;
	
	        sMach = "";
	        sStart = "";
	        sEnd = "";
	        addStart = false;
	        addEnd = false;
	    
	        rc = fetchReportContent("testReport.txt");
	        analyseMach(moiPrefix,tempManager,sNe,sMach,rc);
    	}catch(Exception e){
        	e.printStackTrace();
        }
    }

    //用指定的报告模板解析报告内容并输出结果
    private void analyseRptByTemp(ReportContent rc,TempManager manager,String rptName,String sMach){
        try{
            // Looks up the report template for the machine type and report name, parses the
            // content into a "result" element and writes it to standard output; failures are only
            // printed.
            Element reportEle = manager.getMachRptEle(sMach,rptName);
            Report report = new Report(reportEle);
            Element result = report.analyseSub("result",rc,false);
            XMLOutputter out = new XMLOutputter();
            out.setEncoding("");
            out.output(result,System.out);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Skips lines until one contains sStart, then collects the following lines up to, but not
     * including, the first line containing sEnd. addStart and addEnd decide whether the two marker
     * lines join the vector: with lines A, START, x, y, END and both flags false, the content is x
     * and y. It returns null if no start marker appears. If the reader ends before an end marker,
     * the lines collected so far are still returned. The reader is left just past the end line, so
     * a later call continues from there.
     */
    private ReportContent fetchReport(BufferedReader reader,String sStart,String sEnd,boolean addStart,boolean addEnd) throws Exception{
        try{
            Vector v;
            String str = reader.readLine();
            while(str != null){
                if(str.indexOf(sStart) != -1){
                    v = new Vector();
                    if(addStart)
                        v.addElement(str);
                    str = reader.readLine();
                    while(str != null && str.indexOf(sEnd) == -1){
                        v.addElement(str);
                        str = reader.readLine();
                    }
                    if(str != null && addEnd)
                        v.addElement(str);
                    ReportContent rc = new ReportContent(v);
                    return rc;
                }
                str = reader.readLine();
            }
            return null;
        }catch(Exception e){
            throw e;
        }

    }

    /**测试用，返回一段固定内容的ReportContent对象，不读取文件
    **/
    private ReportContent fetchReportContent(String fileName) throws Exception
    {
        // The fileName argument is not read. The content is always these fifteen fixed lines of a
        // link status report, printed once before being returned.
        try{
            Vector v = new Vector();
            String[] str = new String[15];
			str[0]="SHIJIAZHUANG      2004-06-10  13:49:05  TH";
			str[1]="";
			str[2]=" N7 ROUTE NETWORK MANAGEMENT";
			str[3]="    N7 LINK STATUS REPORT                                DATE: 2004-06-10";
			str[4]="   ----------------------------------------------------------------------------------------------------------------------------";
			str[5]="     OWN IDENTIFICATION: SHIJIAZHUANG      SSF: ALL ";
			str[6]="    ----------------#------#-----#-----#----#------=----#------#------------#------------#----------=----------#--------#------";
			str[7]="      DESTINATION     SSF   LINK  LINK  SLC   SIGN-LINK   DTM         LINK-STATE             TRAFFIC-STATE        TIME    EVENT ";
			str[8]="                            ID    SET         PCE    TN  PCE    PREVIOUS     ACTUAL       PREVIOUS   ACTUAL    HH:MM:SS  ";
			str[9]="    ----------------#------#-----#-----#----#------=----#------#------------#------------#----------=----------#--------#------ ";
			str[10]="    T_0931H1         ALL      161    17   0  H'2334   3  H'8025  ACTIVE       ACTING       TRAFFIC    NO TRAF   13:48:34  H'18 ";
			str[11]="     EVENT + MEANING ";
			str[12]="     ------+---------------------------------------------   ";
			str[13]="     H'18    2 ABNORMAL BSN/FIB OUT OF 3 FISU/MSU RECEIVED   ";
			str[14]="   UNSOLICITED REP  05691 ";
        	for(int i=0;i<str.length;i++)
        		v.addElement(str[i]);
            ReportContent rc = new ReportContent(v);
            rc.printContent();
            
            return rc;
        }catch(Exception e){
            throw e;
        }
    }
    private void queryAlm_text(){
    	// testConfig.xml must have Connect, TempletFileName and MoiPrefix children, or getText
    	// throws. The query and the prefix used below are literals.
    	try{
	        SAXBuilder sb = new SAXBuilder();
	        Element confEle = sb.build(new File("testConfig.xml")).getRootElement();
	        Element dbEle = confEle.getChild("Connect");
	        String sTempletFileName = confEle.getChild("TempletFileName").getText();
	        String moiPrefix = confEle.getChild("MoiPrefix").getText();
            DBCO dbCo = new DBCO(null);
            String sql = "select alm_text1,alm_text2,alm_text3,alm_text4,alm_text5,alm_text6,alm_text7,alm_text8,alm_text9,alm_text10"
				+"  from alm_text where offi_id=2  and alm_detail_id=176058";    
            DebugLogWriter.write(sql);
            Vector v = dbCo.query(sql);
            StringBuffer buffer = new StringBuffer();
            for(int i=0; i<v.size(); i++){
                // Each row of the query result is a String array holding the ten alarm text
                // columns.
                String[] array = (String[])v.elementAt(i);
                for(int j=0; j<array.length; j++){
                    // Null columns are skipped. The others are turned into ISO-8859-1 bytes and
                    // rebuilt as a string with the charset named in the second argument, then
                    // logged and appended to one buffer in row and column order.
                    if(array[j] != null){
                        array[j] = new String(array[j].getBytes("ISO-8859-1"),"");
                        DebugLogWriter.write(array[j]);
                        buffer.append(array[j]);
                    }
                }
            }
            // The joined text becomes a single ReportContent, built from one string rather than
            // from a vector of lines.
            ReportContent rc = new ReportContent(buffer.toString());
	        TempManager tempManager = new TempManager("Templet.jar");
			String moiPrefix1 = "/Switch=hebei/Office=";
			String sMach = "";
			String sNe = "XXX";
			analyseMach(moiPrefix1,tempManager,sNe,sMach,rc);
    	}catch(Exception e){
        	e.printStackTrace();
        }
    }

    /*用模板逐个匹配报告内容，匹配成功则解析并输出结果
    */
    public void analyseMach(String moiPrefix,TempManager tempManager,String sNe,String sMach,ReportContent rc) throws Exception{
        try{
            // A null select element means no templates exist for this machine type, so the type is
            // logged and nothing is parsed.
            Element machEle = tempManager.getMachSelectEle(sMach);
            //如果没有找到符合条件的报告那么说明或者是网管类型没料定义，或者是其中的某报告格式
            //还没有定义料
            if(machEle == null){
                DebugLogWriter.write(""+sMach);
                return;
            }
            List list = machEle.getChildren("Report");
            Element ele;
            Report report;
            //遍历列表,能匹配到第一个可以匹配的报告
            for(int i=0; i<list.size(); i++){
                ele = (Element)list.get(i);
                report = new Report(ele);
                DebugLogWriter.write("report["+i+"="+ele.getAttributeValue("sReportName"));
                if(report.isThisReport(rc)){
                    Element reportEle = tempManager.getSelectTemp(sMach,ele.getAttributeValue("sReportName"));
                    // A matching select entry with no full template is an error. The exception
                    // message is the machine type followed by the report name; it is logged here
                    // and rethrown again by the catch below.
                    if(reportEle == null){
                        Exception e = new Exception(""+sMach+ele.getAttributeValue("sReportName"));
                        DebugLogWriter.write(e.getMessage());
                        throw e;
                    }
                	XMLOutputter outter = new XMLOutputter();
                	outter.setEncoding("");
                	outter.output(reportEle,System.out);
                    report = new Report(reportEle);
                    Element result = report.analyseSub("ReportResult",rc,false);
                    // The parsed result is tagged with the template's report type in its sType
                    // attribute.
                    result.setAttribute("sType",reportEle.getAttributeValue("sReportType"));
                    Element moiEle = result.getChild("alarm").getChild("");
                    Element mocEle = result.getChild("alarm").getChild("");
                    //如果没有给出对象
                    if(moiEle.getText() == null || moiEle.getText().length()==0){
                    	//就用其网元来代替
                        moiEle.setText(moiPrefix+sNe);
                        // With no object given, the instance becomes prefix plus network element
                        // name. The class is the text between the prefix's last slash and last
                        // equals sign: for "/Switch=hebei/Office=" the slash is at index 13 and
                        // the equals at 20, giving "Office".
                        mocEle.setText(moiPrefix.substring(moiPrefix.lastIndexOf("/")+1,moiPrefix.lastIndexOf("=")));
                    }else{
                        // Otherwise the class comes from the given text the same way, so
                        // "/Board=3" gives "Board". The instance becomes prefix, element name and
                        // that text, such as "/Switch=hebei/Office=XXX/Board=3". The text needs an
                        // equals sign after its last slash, or substring throws.
                        mocEle.setText(moiEle.getText().substring(moiEle.getText().lastIndexOf("/")+1,moiEle.getText().lastIndexOf("=")));
                        moiEle.setText(moiPrefix+sNe+moiEle.getText());
                    }

                    XMLOutputter out = new XMLOutputter();
                    out.setEncoding("");
                    out.output(result,System.out);
                    DebugLogWriter.write(""+ele.getAttributeValue("sReportName"));
                    return;
                }
            }
            // When no report matches, the machine type is logged with a note about its template,
            // followed by the unmatched content.
            DebugLogWriter.write(sMach+"的下面这段代码的模板：");
            rc.printContent();
        }catch(Exception e){
            // Any failure is logged with its message and rethrown to the caller.
            DebugLogWriter.write("exception in analyseMach :"+e.getMessage());
            throw e;
        }
    }
    public void testReadFile(){
        try{
                TempManager tempManager = new TempManager("Templet.jar");
                // Only checks that a report template lookup in Templet.jar completes without
                // throwing; the returned element is not inspected.
                Element ele = tempManager.getMachRptEle("","");
                DebugLogWriter.write("find it ");
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public static void main(String[] args)
    {
        testMyprofile tMy = new testMyprofile();
    }
}
