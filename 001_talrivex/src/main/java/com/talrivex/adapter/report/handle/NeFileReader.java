/*
 * Tails a daily report file named code_yyyy_MM_dd under path, feeding each line to
 * ReportTextBuffer.addLine and putting every completed line group into OrignReportPool as a
 * ReportContent. The constructor either opens today's file or resumes a stop file at a saved byte
 * position; if that stop file belongs to another day, it drains it, flushes the buffer and
 * switches to today's file. run then polls once a second, reading to end of file and switching
 * files when the date changes. readFileLength is the shared position: getCurrentPos and
 * isReadFinish read it, and readFile advances it.
 */
package com.talrivex.adapter.report.handle;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.handle.select.ReportContent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
* 读取文件的线程,并将拼好的报告放到缓存OrignReportPool中
*/
public class NeFileReader extends Thread{

	
	
	OrignReportPool pool;
	BufferedReader in;
	ReportTextBuffer buffer;
	String path;
	String code;
	
	boolean findStart = false;
	boolean findEnd = false;
	
	File  file;
	int fileLine;
	/**
	 * Bytes consumed so far in the current file, counted as each line's default-charset bytes plus
	 * 2 for the terminator; it is the value saved as startPos and compared with file.length().
	 */
	long readFileLength = 0;
	
	/**
	* 读文件
	* @param pool 把拼好的报告放到缓存中
	* @param buffer 用以标识每条报告的开始和结束，以及治理日志
	* @param path  文件路径
	* @param code  文件名 
	* @throws Exception
	*/
	public NeFileReader(OrignReportPool pool,ReportTextBuffer buffer,String path,String code,String StopFile,String startPos) throws Exception{
		   try{
			this.pool = pool;
			this.buffer = buffer;
			this.path = path;
			this.code = code;
			//若此处条件为t，则是第一次起动网元通信代理，则应从当天的报告文件中读
			if(StopFile==null||StopFile.length()==0||StopFile.trim().length()==0){
				// FileReader throws FileNotFoundException if today's file is absent, and that
				// exception leaves the constructor.
				file = new File(path+this.getFileName(code));
				in = new BufferedReader(new FileReader(file));
				readFileLength = 0;
			}
			else{//若此处条件为f，则是已经钱吧网元通信代理起来过，在StopFile文件中读取没有读取数据
				long pos = 0;
				pos = Long.parseLong(startPos);
				file = new File(path+StopFile);
				readFileLength = pos;
				in = new BufferedReader(new FileReader(file));
				// Resumes from the position saved at the last stop, counted line by line as readFile
				// counts it. startPos is parsed as a long, so a non-numeric value throws before any
				// file is opened.
				for(long skipped=0;skipped<pos;){
					String line=in.readLine();
					if(line==null)
						break;
					// Skipping stops at the first line whose running total reaches or passes pos,
					// so a pos inside a line drops the rest of it: pos 8 with lines "abcd" (6) and
					// "efgh" (6) skips both, leaving 12 skipped.
					skipped+=line.getBytes().length+2;
				}
				//若此处为f，标识上次停止的那天的报告已经读完，这里要跨过去读今天的报告
				if(!StopFile.equals(getFileName(code))){
					// The old day's tail is read first, and FileFinish flushes any partial report
					// still held so it is not joined to today's lines.
					readFile();
					Vector v=buffer.FileFinish();    
	        	    if(v!=null){
	             	   pool.putOrignReport(new ReportContent(v));
	        	     }
	               	file = new File(path+this.getFileName(code));
	               	in  = new BufferedReader(new FileReader(file));	
	               	// The position restarts at 0 because it now refers to the new file.
	               	readFileLength = 0;
				}
	        	
			}
		}catch(Exception e){
			throw e;
		}
	}
	   /** Function Name:getFileName
		 *    Parameters  : code 网元 文件的标识。
		 *                  
		 *  @return
		 *  Default get the current time to seveal file name
		 */
	 private String getFileName(String code){
        // Builds the name from the local date, zero-padding month and day; month 3 and day 5 give
        // code_YYYY_03_05.
        GregorianCalendar theCa = new GregorianCalendar();
        Date theDate = new Date();
        theCa.setTime(theDate);
        int year  = theCa.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based.
        int month = theCa.get(Calendar.MONTH)+1;
        int date  = theCa.get(Calendar.DATE);
        //生成的文件名是月、日小于10时，加0
        String smonth,sdate;
        if (month < 10){
            smonth = new StringBuffer().append("0").append(String.valueOf(month)).toString();
        }
        else{
            smonth = String.valueOf(month);
        }
        if (date < 10){
            sdate = new StringBuffer().append("0").append(String.valueOf(date)).toString();
        }
        else{
            sdate = String.valueOf(date);
        }
        String sdayTime = new StringBuffer().append(code).append("_").append(String.valueOf(year)).append("_")
                                    .append(smonth).append("_").append(sdate).toString();
        return sdayTime;
    }	
	
	public void readFile() throws Exception{
		try{
			String str;
			int length ;
			str=in.readLine();
			while(str!=null){	
				length = str.getBytes().length;
				// readLine strips the terminator, so 2 is added per line to match what the skip
				// loop in the constructor counts.
				readFileLength += length +2;
				// addLine returns a Vector only when it has completed a report; otherwise null.
				Vector v=buffer.addLine(str);				
				if(v!=null){
					DebugLogWriter.write("NeFileReader put a orignReport");
					pool.putOrignReport(new ReportContent(v));
				}
				str=in.readLine();											
			}
		}
		catch(Exception e){			
			throw e;
		}
	}
	
	public void run(){		
		while(true){
		try{			
			 this.readFile();			 
			 String filename = getFileName(code);
			 // The date change is checked only after the current file has been read to its end, so
			 // the old day's last lines are delivered before the switch.
			 if(!(file.getName().equals(filename))){     	           	               	 
     	           Vector v =buffer.FileFinish();    	           
  	               if(v!=null){
  	            	   pool.putOrignReport(new ReportContent(v));
  	               }
			
  	          // If today's file does not exist yet, FileReader throws before in and file are
  	          // replaced, so the next pass reads the old file again and retries the switch.
  	          File newFile = new File(path+filename);
  	          in  =   new BufferedReader(new FileReader(newFile));
  	          file = newFile;
  	          readFileLength = 0;
			 }			 
		}catch(Exception e){
			// Errors are only printed; the loop keeps polling.
			e.printStackTrace();
		}
		try{
			Thread.sleep(1000);
		}catch(InterruptedException e){}
		}
	}
	
	/**
	 * Name of the file currently being read, unlike the private overload, which computes today's
	 * name.
	 */
	public String getFileName(){
		return file.getName();
	}
	public long getCurrentPos(){		
		return  readFileLength;
		
	}
	public boolean isReadFinish(){		
		// True once the counted position has reached the file's current on-disk length.
		if(readFileLength >= file.length()){
			return true;
		}
		else{
			return false;
		}		
	}
}
