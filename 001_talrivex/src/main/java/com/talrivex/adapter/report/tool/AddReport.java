/*
 * Copies a text file to another file in blocks bounded by marker strings, one block per timed
 * pass. The constructor opens and memory-maps the whole source read-only, truncates the
 * destination, and then starts the thread. run keeps its place in the shared mapped buffer between
 * passes, writes one block, and sleeps. Once a pass begins at end of file, it closes both files
 * and stops. readLine does the byte reading for both run and readStr.
 */
package com.talrivex.adapter.report.tool;

import com.talrivex.adapter.common.DebugLogWriter;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Date;

public class AddReport extends Thread{
    String orignFile;
    String destFile;
    String sStart;
    String sEnd;
    double dSecond;
    RandomAccessFile in;
    BufferedWriter out;
    /**
     * Offset where the line about to be read begins, so run can rewind to it.
     */
    long readPos;
    FileChannel fci;
    long size;
    MappedByteBuffer mbbi;
    public AddReport(String oFile,String dFile,String start,String end,double second){
        orignFile = oFile;
        destFile = dFile;
        sStart = start;
        sEnd = end;
        dSecond = second;
        readPos = 0;
        try {
            in = new RandomAccessFile(orignFile,"r");
            out = new BufferedWriter(new FileWriter(destFile));
            fci = in.getChannel();
            size = fci.size();
            mbbi = fci.map(FileChannel.MapMode.READ_ONLY, 0, size);
            // Both log entries are written by the constructing thread around start(), so they
            // bracket the thread's launch, not its copying.
            DebugLogWriter.write("start:"+new Date());
            start();
            DebugLogWriter.write("end:"+new Date());
        }catch(IOException e){
            DebugLogWriter.write(e.getMessage());
            e.printStackTrace();
        }
    }
    public void readStr(){
        while(!readFinish()){
            DebugLogWriter.write(readLine());
        }
    }
    public boolean readFinish(){
        // End is reached when the mapped position equals the file size; an empty source is
        // finished at once.
        if(mbbi.position()==size){
            return true;
        }
        return false;
    }
    /**
     * Reads at most 256 bytes, stopping after and including a newline, so a longer line comes back
     * in 256-byte pieces over several calls. Bytes decode with the platform default charset.
     */
    public String readLine(){
        byte[] bArray = new byte[256];
        int iCount = 0;
        while(mbbi.position()!=size && iCount!=bArray.length ){
            bArray[iCount] = mbbi.get();
            if(bArray[iCount]=='\n'){
                return new String(bArray,0,iCount+1);
            }
            iCount++;
        }
        // no newline: buffer full or end of file reached
        return new String(bArray,0,iCount);
    }
    public void run(){
        while(true){
           try{
               readPos = mbbi.position();
               String str = null;
               if(!readFinish()) {
                   str = readLine();
               }
               boolean findStart = false;
               boolean findEnd = false;
               // Lines are written through the first one containing sStart, then up to the next
               // one containing sEnd. Example with both markers "+++" and source
               // "a\n+++\nb\n+++\nc\n": pass one writes a, +++ and b, sees the second +++ as the
               // end, and rewinds to it. Pass two writes +++ and c and hits end of file. Pass
               // three reads nothing and closes.
               while(str!=null && !findEnd){
                   if(!findStart){
                       new Date();
                       out.write(str);
                       if(str.indexOf(sStart)!=-1){
                           findStart = true;
                       }
                   }else{
                       if(str.indexOf(sEnd)!=-1){
                           findEnd = true;
                           if(sEnd.equals(sStart)){
                               // With equal markers the end line is left unread, so it starts the
                               // next pass's block.
                               mbbi.position((int) readPos);
                           }else{
                               out.write(str);
                           }
                       }else{
                           out.write(str);
                       }
                   }
                   readPos = mbbi.position();
                   // Reaching end of file ends the pass even without an end marker.
                   if(!findEnd && mbbi.position()!=size){
                       str = readLine();
                   }else{
                       break;
                   }
               }
               // Only a pass that starts at end of file gets here with null.
               if(str==null){
                   DebugLogWriter.write("finish:"+new Date());
                   in.close();
                   out.close();
                   stop();
               }
           }catch(IOException e){
               e.printStackTrace();
           }
           try{
               // dSecond is in seconds, so 0.1 gives a 100 ms pause between passes.
               Thread.sleep((long) (dSecond * 1000));
           }catch(InterruptedException e){
               DebugLogWriter.write(" in runner InterruptedException is " +
                                     e.getMessage());
           }
       }
    }
    public static void main(String[] args) {
        new AddReport("orign","E:/develop/Adapter/test/Report.txt","+++","+++",0.1);
    }
}
