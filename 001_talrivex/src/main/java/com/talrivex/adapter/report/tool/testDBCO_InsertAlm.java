/*
 * Sets up a collector the same way as the analyse test, but then generates data from a connection
 * configuration file and starts collecting; reports are logged by the element-and-name onEvent.
 * initConfig instead builds a DBCO directly and attaches the template manager. The two DB_ methods
 * call initConfig, which replaces whatever collector the field held.
 */
package com.talrivex.adapter.report.tool;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.common.TempManager;
import com.talrivex.adapter.report.handle.DBCO;
import com.talrivex.adapter.report.handle.DynHandleListener;
import com.talrivex.common.InmsEvent;
import com.talrivex.utility.TinyTools;

import java.io.File;
import java.lang.reflect.Constructor;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class testDBCO_InsertAlm implements DynHandleListener
{
    DBCO dbCo;
    public testDBCO_InsertAlm()
    {
		InitConfigForTest initForTest = new InitConfigForTest();
		try{
			initForTest.createConfigEle(null);
			initForTest.initProcess();
			String collectName = initForTest.getCollectClass();
	        Object[] initParameter = new Object[1];
	        initParameter[0] = this;
	        Class cClass = Class.forName(collectName);
	        Constructor[] cConstructors = cClass.getConstructors();
	        //得到一个处理器
	        dbCo = (DBCO)cConstructors[0].newInstance(initParameter);
	        // The template manager from the same test configuration is attached before any data is
	        // generated or collected.
	        dbCo.setTempManager(initForTest.getTempManager());
	        SAXBuilder sb = new SAXBuilder();
			String fileName = "test/testDBCO_InsertAlm_conf.xml";
			Element dbEle = sb.build(new File(fileName)).getRootElement();
			// generateData takes the root of the conf file, and startCollect follows it. Both run
			// only if every earlier step succeeded, since any exception jumps to the catch.
			dbCo.generateData(dbEle);
			dbCo.startCollect();
		}catch(Exception e){
			e.printStackTrace();
		}
    }
    public void initConfig()
    {
		InitConfigForTest initForTest = new InitConfigForTest();
		try{
			initForTest.createConfigEle(null);
			initForTest.initProcess();
	        dbCo = new DBCO(this);
			TempManager tempManager = initForTest.getTempManager();
	        dbCo.setTempManager(tempManager);
		}catch(Exception e){
			e.printStackTrace();
		}
    }
    public void collectEnd(int count)
    {
        
    }
    /**
     * The element argument is ignored; the call just rebuilds the collector through initConfig.
     */
    public void DB_hangzhou(Element dbEle){
    	initConfig();
    }
    public void DB_huizhou(Element dbEle){
    	initConfig();
    }
    public static void main(String[] args)
    {
        new testDBCO_InsertAlm();
    }
    public void onEvent(InmsEvent evt)
    {
        
    }
    public void onEvent(Element ele,String sNeName){
        try{
	        DebugLogWriter.write("get a report:"+sNeName);
	        DebugLogWriter.write(TinyTools.ElementToString(ele,""));
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public void onException(Exception e)
    {
        e.printStackTrace();
    }
}
