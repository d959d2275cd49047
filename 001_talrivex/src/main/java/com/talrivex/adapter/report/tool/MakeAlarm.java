/*
 * Queries the detail and office ids of alarm rows with one fixed alarm code. From those detail ids
 * it builds an INSERT ... SELECT that copies matching alm_text rows into alm_text_temp_clear. The
 * statement is written to the debug log, not executed, and the connection is then closed.
 */
package com.talrivex.adapter.report.tool;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.handle.DBCO;

import java.io.File;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class MakeAlarm {
    public MakeAlarm() {
        try{
            SAXBuilder sb = new SAXBuilder();
            Element ele = sb.build(new File("testConfig.xml")).getRootElement();
            ele.getChild("Connect");
            ele.getChild("TempletFileName").getText();
            ele.getChild("MoiPrefix").getText();
            DBCO dbCo=new DBCO(null);
            String sql="select alm_detail_id ,offi_id from alm_info where alm_code='570'";
            // Each row comes back as a String array whose first element is the detail id.
            Vector detailV=dbCo.query(sql);
            String insert="insert into alm_text_temp_clear(offi_id,alm_detail_id,alm_text1,alm_text2,alm_text3,alm_text4,alm_text5,alm_text6,alm_text7,alm_text8,alm_text9,alm_text10)"
            +"select offi_id,alm_detail_id,alm_text1,alm_text2,alm_text3,alm_text4,alm_text5,alm_text6,alm_text7,alm_text8,alm_text9,alm_text10  from alm_text  where offi_id=1    and alm_detail_id in(";
            for(int i=0;i<detailV.size();i++){
                String[] array=(String[])detailV.elementAt(i);
                insert=insert+array[0]+",";
            }
            // Drops the trailing comma and closes the IN list, so ids 4 and 7 give in(4,7). At
            // least one row is expected; with none, the character removed is the opening
            // parenthesis.
            insert=insert.substring(0,insert.length()-1)+")";
            DebugLogWriter.write(insert);
            dbCo.closeConnect();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
     public static void main(String[] args) {
        new MakeAlarm();
   }
}
