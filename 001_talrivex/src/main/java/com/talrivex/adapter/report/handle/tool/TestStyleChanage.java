/*
 * Manual check: main builds this class, whose constructor converts one fixed slash-separated path
 * through StyleChange.change and writes the result to the debug log.
 */
package com.talrivex.adapter.report.handle.tool;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.common.StyleChange;

public class TestStyleChanage {

    public TestStyleChanage() {
    	try
    	{
            org.jdom.input.SAXBuilder sb = new org.jdom.input.SAXBuilder();
            String style = "/AnSystem=HUAWEI AN/BAM=杨村1/NE=5/Module=3/Shelf=5";
            
            DebugLogWriter.write( StyleChange.change("华为接入网MOC转换", style, null ) );
    	}
    	catch( Exception e )
    	{
    		// Failures are only printed, not rethrown.
    		e.printStackTrace();
    	}
    }

    public static void main(String[] args) {
    	new TestStyleChanage();
    }
}
