/*
 * Extracts one machine's templates from a template jar into a directory. readJar writes the
 * machine's select element as a GB2312 XML file, then copies out the report file and template file
 * named for each of its reports. addFile stores the bytes of a file on disk into another jar
 * through TempManager. The constructor runs readJar with fixed values.
 */
package com.talrivex.adapter.report.tool;

import com.talrivex.adapter.report.common.TempManager;
import com.talrivex.adapter.report.config.MachData;
import com.talrivex.adapter.report.config.TempData;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class addFileInJar {
    String fileName="ST_CC08_局号.xml";
    TempManager tempManager;
    public addFileInJar(){
        String sMach="CC08_3版交换机类(jining128M)";
        String directory="./Templet_userC/";
        readJar("Templet_userC.jar",sMach,directory);
    }

    public void readJar(String name,String sMach,String directory){
        try{
            TempManager tempManager= new TempManager(name);
            // Select element for sMach; its Report children list the reports to extract.
            Element machEle=tempManager.getMachSelectEle(sMach);
            XMLOutputter outter=new XMLOutputter();
            outter.setEncoding("gb2312");
            String selectFileName = MachData.getTempName(sMach);
            BufferedWriter writer=new BufferedWriter(new FileWriter(new File(directory+selectFileName)));
            Document doc=new Document(machEle);
            outter.output(doc,writer);
            List reportList=machEle.getChildren("Report");
            // Each Report's sReportName maps through TempData to two entry names, and each entry
            // is copied under the same name into directory.
            for(int i=0;i<reportList.size();i++){
                Element ele=(Element)reportList.get(i);
                String sRptName =ele.getAttributeValue("sReportName");
                String rptFileName=TempData.getReportFileName(sMach,sRptName);
                String tempFileName=TempData.getTempName(sMach,sRptName);
                InputStream in=tempManager.loadFileInputStream(rptFileName);
                FileOutputStream out=new FileOutputStream(new File(directory+rptFileName));
                readWrite(in,out);
                in=tempManager.loadFileInputStream(tempFileName);
                out=new FileOutputStream(new File(directory+tempFileName));
                readWrite(in,out);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Copies in 2048-byte chunks until read reports no more bytes, then closes both streams. On an
     * IOException the streams stay open and the exception is rethrown.
     */
    private void  readWrite(InputStream in,OutputStream out)throws IOException {
        try{
            byte[] byteArray= new byte[2048];
            int len=in.read(byteArray);
            while(len>0){
            out.write(byteArray,0,len);
            len=in.read(byteArray);
            }
            in.close();
            out.close();
        }catch(IOException e){
            throw e;
        }
    }

    /**
     * Memory-maps the whole file read-only and copies it into an array sized by an int cast of the
     * channel size. The bytes go to saveFile with fileName as the name.
     */
    public void addFile(String fileName){
    try{
        tempManager= new TempManager("Templet.jar");
        FileInputStream fin=new FileInputStream(fileName);

        FileChannel fc=fin.getChannel();
        MappedByteBuffer mbb=fc.map(FileChannel.MapMode.READ_ONLY,0,fc.size());
        byte[] b = new byte[(int)fc.size()];
        mbb.get(b);
        tempManager.saveFile(fileName,b);
        } catch(Exception e){
        e.printStackTrace();
    }
}

    public static void main(String[] args) {
        new addFileInJar();
    }
}
