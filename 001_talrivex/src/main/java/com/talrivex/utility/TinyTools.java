/*
 * Static helpers for JDOM elements: writing an element tree as indented XML to a PrintStream or
 * PrintWriter, building the same markup as a String, deep-copying an element, and logging an
 * exception with its stack trace. The three serializers share one shape. Attribute values and text
 * are escaped, an element with neither text nor children becomes a self-closing tag, and children
 * are handled recursively with one extra space of indent.
 */
package com.talrivex.utility;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/*
 * printlnEle：对于没有文本和子节点的Element节点，输出为 <a xx="b"/> 格式
 */
public class TinyTools {
    /**
     * One shared outputter, used only for its escape methods.
     */
    private static final XMLOutputter outputter = new XMLOutputter();
    public TinyTools() {

    }
    public static void printXMLFile(Element ele,PrintStream ps){
        // Writes the gb2312 declaration header, then the tree starting from an empty indent, and
        // flushes the stream.
        ps.println("<?xml version=\"1.0\" encoding=\"gb2312\" ?> ");
        TinyTools.printlnEle(ps,ele,"");
        ps.flush();
    }
    /**
     * Attribute values and text are written with XML special characters escaped. Each level is indented by one more
     * space.
     */
    public static void printlnEle(PrintStream ps,Element ele,String space){
        ps.print(space+"<"+ele.getName());
        List list = ele.getAttributes();
        for(int i=0;i<list.size();i++){
            Attribute att = (Attribute)list.get(i);
            ps.print(" "+att.getName()+"=\""+outputter.escapeAttributeEntities(att.getValue())+"\"");
        }

        // Whitespace-only text counts as no text, so an element holding only spaces and no
        // children prints as a self-closing tag.
        if(ele.getText()!=null&&ele.getText().trim().length()!=0){
          ps.print(">");
          ps.print(outputter.escapeElementEntities(ele.getText()));
          if(!ele.hasChildren()){
              ps.println("</"+ele.getName()+">");
              return;
          }
          // With both text and children, the text stays on the opening line, each child follows on
          // its own line, and the closing tag is indented.
          ps.println();
        }else if(!ele.hasChildren()){
            ps.println("/>");
            return;
        }else{
            ps.println(">");
        }
        list = ele.getChildren();
        for(int i=0;i<list.size();i++){
            TinyTools.printlnEle(ps,(Element)list.get(i),space+" ");
        }
        ps.println(space+"</"+ele.getName()+">");
    }
    /**
     * Produces the same output as the PrintStream overload, but writes to a PrintWriter.
     */
    public static void printlnEle(PrintWriter ps,Element ele,String space){
       ps.print(space+"<"+ele.getName());
       List list = ele.getAttributes();
       for(int i=0;i<list.size();i++){
           Attribute att = (Attribute)list.get(i);
           ps.print(" "+att.getName()+"=\""+outputter.escapeAttributeEntities(att.getValue())+"\"");
       }

       if(ele.getText()!=null&&ele.getText().trim().length()!=0){
         ps.print(">");
         ps.print(outputter.escapeElementEntities(ele.getText()));
         if(!ele.hasChildren()){
             ps.println("</"+ele.getName()+">");
             return;
         }
         ps.println();
       }else if(!ele.hasChildren()){
           ps.println("/>");
           return;
       }else{
           ps.println(">");
       }
       list = ele.getChildren();
       for(int i=0;i<list.size();i++){
           TinyTools.printlnEle(ps,(Element)list.get(i),space+" ");
       }
       ps.println(space+"</"+ele.getName()+">");
   }
    /**
     * The same header-tree-flush sequence as the PrintStream version.
     */
    public static void printXMLFile(Element ele,PrintWriter ps){
        ps.println("<?xml version=\"1.0\" encoding=\"gb2312\" ?> ");
        TinyTools.printlnEle(ps,ele,"");
        ps.flush();
    }
    public static void main(String args[]){
        new TinyTools();
    }
    /**
     * Builds markup in memory. Unlike printlnEle, a newline precedes each child but not the
     * closing tag. For example, a with one empty child b and indent "" traces to "<a>", then "\n
     * <b/>", then "</a>".
     */
    public static String ElementToString(Element ele,String space){
        String str = "";
        str = space+"<"+ele.getName();
        List list = ele.getAttributes();
        for(int i=0;i<list.size();i++){
            Attribute att = (Attribute)list.get(i);
            str+=" "+att.getName()+"=\""+outputter.escapeAttributeEntities(att.getValue())+"\"";
        }
        if(ele.getText()!=null&&ele.getText().trim().length()!=0){
           str+=">";
           str+=outputter.escapeElementEntities(ele.getText());
           if(!ele.hasChildren()){
               str+="</"+ele.getName()+">";

           }else{
               list = ele.getChildren();
               for(int i=0;i<list.size();i++){
                   str +="\n";
                   str+=ElementToString((Element)list.get(i),space+" ");
               }
               str +=space+"</"+ele.getName()+">";
           }
        }else if(!ele.hasChildren()){
            str+="/>";
        }
        else{
            str +=">";
            list = ele.getChildren();
            for(int i=0;i<list.size();i++){
                str +="\n";
                str+=ElementToString((Element)list.get(i),space+" ");
            }
            str +=space+"</"+ele.getName()+">";
        }
       return str;
    }
    /*
     * 函数名称：getCopyElement
     * 功能描述：将ele复制一份并返回。 该函数采用递归调用方式
     * 参数列表：需要拷贝的Element 对象
     * 返 回 值：Element类型
     */
    public static Element getCopyElement(Element ele){
       Element newEle = new Element(ele.getName());
       List list = ele.getAttributes();
       for(int i=0;i<list.size();i++){
           Attribute att = (Attribute)list.get(i);
           // Attributes are re-created on the copy from their name and value alone.
           newEle.setAttribute(att.getName(),att.getValue());
       }
       // JDOM's setText replaces all content, so it must run before children are added; calling it
       // afterwards would discard the copied children.
       newEle.setText(ele.getText());
       if(ele.hasChildren()){
           List childList = ele.getChildren();
           for(int i=0;i<childList.size();i++){
                Element childEle = (Element)childList.get(i);
                newEle.addContent(TinyTools.getCopyElement(childEle));
           }
           return newEle;
       }else{
           return newEle;
       }
    }
    /**
     * Sends str, the message and one line per stack frame to the logger as a single info entry. No
     * newline follows the message, so it shares a line with the first frame.
     */
    public static void printLoggerException(Exception e,Logger log,String str){
        StringBuffer sb = new StringBuffer();
        sb.append(str+":"+e.getMessage());
        StackTraceElement[] trace = e.getStackTrace();
        for(int i=0;i<trace.length;i++){
            sb.append("CLASS:"+trace[i].getClassName()+" File:"+trace[i].getFileName()+" Method:"+trace[i].getMethodName()+" LineNumber:"+trace[i].getLineNumber()+"\n");
        }
        log.info(sb.toString());
    }
}
