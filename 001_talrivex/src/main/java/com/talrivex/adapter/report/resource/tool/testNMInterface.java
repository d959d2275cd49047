/*
 * Sends one command batch to a network-management interface and prints the reply. The constructor
 * wraps NeCode and one Comm element per command string inside a Data element. It passes that
 * element to NMInterface.executeCommd for the configured host and port, then writes the returned
 * XML to standard output in gb2312. main only builds an instance.
 */
package com.talrivex.adapter.report.resource.tool;

import com.talrivex.adapter.report.resource.NMInterface;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class testNMInterface {
    String sHostName = "";
    int iPort = 9330;
    String[] comArray = new String[]{
    	"",""
    };
    String neCode = "2330";
    public testNMInterface() {
        try {
            NMInterface nmInterface = new NMInterface(sHostName,iPort);
            Element comEle = new Element("Data");
            comEle.addContent(new Element("NeCode").setText(neCode));
            Element comList = new Element("Command");
            comEle.addContent(comList);
            for(int i=0;i<comArray.length;i++){
                comList.addContent(new Element("Comm").setText(comArray[i]));
            }
            Element result = nmInterface.executeCommd(comEle);
            XMLOutputter outter = new XMLOutputter();
            outter.setEncoding("gb2312");
            outter.output(result,System.out);
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public static void main(String[] args) {
        new testNMInterface();
    }
}
