/*
 * Feeds a file reader into a report pool and prints whatever reports come out. generalTest must
 * run before start because it creates the pool and the reader that run uses. run then reads the
 * file, fetches one report, prints it and sleeps for a second, forever.
 */
package com.talrivex.adapter.report.handle.tool;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.handle.NeFileReader;
import com.talrivex.adapter.report.handle.OrignReportPool;
import com.talrivex.adapter.report.handle.ReportTextBuffer;
import com.talrivex.adapter.report.handle.select.ReportContent;

public class testFileReader extends Thread{
	NeFileReader reader;
	OrignReportPool pool;
	int count=0;
	public void generalTest(){
		String path="";
		String code="2330";
		String sStart="+++";
		String sEnd="---    END";
		try{
			
			pool=new OrignReportPool();
			// Reports are delimited by the +++ start marker and the END marker line.
			ReportTextBuffer buffer=new ReportTextBuffer(sStart,sEnd,null,0,0);
			reader=new NeFileReader(pool,buffer,path,code,null,String.valueOf(0));
	
		}catch(Exception e){
			e.printStackTrace();
		}
	
	}
	
	public void run() {

	while (true){
		try{
			DebugLogWriter.write("in start");
			reader.readFile();
			DebugLogWriter.write("reader.readFile ok");
			// Only one report is fetched in each one-second pass.
			ReportContent rc=pool.fetchOrignReport();
			DebugLogWriter.write("rc is :"+(rc==null));
			if (rc !=null){
				DebugLogWriter.write("－－－－－－－－－－－－－"+count+"个报告----------");
				rc.printContent();
				DebugLogWriter.write("");
				count++;		
			}	
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
			sleep(1000);
		}catch(Exception e){
			e.printStackTrace();
		
		}

	}

	}
	public static void main (String[] args){
		testFileReader test=new testFileReader();
		test.generalTest();
		test.start();


	}
}
