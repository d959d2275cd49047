/*
 * Keeps one report template as a JDOM tree, built from a style definition tree, together with the
 * example report text it is tested against. The constructor first checks MachData.tempManager for
 * a stored template for the machine and report. If one exists it is repaired with checkTemplet and
 * saved back when changed; otherwise a new one is built with generateNewTemp and saved. The
 * example text is then loaded. Style elements carry a "name" attribute holding the display name
 * plus flags such as hasChild, isNeed, canAdd, isSpare, mulEle and default; getChineseName and
 * getEnglishName translate between element names and display names, and the path-based methods
 * take arrays of display names. Leaf values are ValueElement nodes with a Name child and
 * sType/sValue attributes, gathered by collectValueEle for the spare and non-spare queries.
 */
package com.talrivex.adapter.report.config;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.common.MalFormatException;
import com.talrivex.adapter.report.common.NodePathException;
import com.talrivex.adapter.report.handle.select.Report;
import com.talrivex.adapter.report.handle.select.ReportContent;
import com.talrivex.adapter.report.handle.select.SelectResult;
import com.talrivex.adapter.report.handle.select.ValueElement;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * The template tree is meant to be loaded before most methods are called: getTempElement is null
 * after setStyleEle, and any method that dereferences tempElement then throws until setTempEle or
 * generateNewTemp supplies a new tree.
 */
public class TempData {
    
    //模板DOM树
    Element tempElement;
    //模板定义DOM树
    Element styleElement;
    //记录当前模板对应的实例
    String reportFile;
    //1表示实例读取成功，0表示读取失败，-1表示编码错误
    int reportState;
    //模板文件
    File fileTemp;
    //实例文件
    File fileReport;
    //上次打开的报告文件
    LineNumberReader lnr;
    //当前打开的文件的path
    String rptFile;
    /**
     * reportFile holds the example report text itself, not a path: save writes its bytes and
     * getReportContent parses it, so passing null means no example.
     */
    public void setExample(String example){
        reportFile=example;
    }
    /**
     * Walks the style definition alongside the template and adds whatever the style requires but
     * the template lacks, returning true when anything was added so the caller knows to save. A
     * root name mismatch wraps the template node. For example, template <alarm> checked against
     * style <Report> inserts a new <Report> in alarm's parent and moves alarm under it before
     * recursing.
     */
    public boolean checkTemplet(Element tempEle,Element styleEle){
        // Style nodes without isNeed="true" are skipped entirely, so nothing below them is checked
        // and false is returned.
        if((styleEle.getAttribute("isNeed")==null)||(!styleEle.getAttributeValue("isNeed").equals("true"))) return false;
        boolean update=false;
        if(!tempEle.getName().equals(styleEle.getName())){
            //新添一个根节点，原来的元素成为一个子元素
            DebugLogWriter.write("1 没有定义"+styleEle.getName()+",添加");
            Element newEle = new Element(styleEle.getName());
            Element parentEle=tempEle.getParent();
            parentEle.removeContent(tempEle);
            parentEle.addContent(newEle);
            newEle.addContent(tempEle);
            checkTemplet(newEle,styleEle);
            // Wrapping is already a change, so true is returned whatever the recursive call
            // reports.
            return true;
        }
        // Only containers are compared child by child; a leaf style node returns the current flag,
        // which is still false at this point.
        if((styleEle.getAttribute("hasChild")==null)||(!styleEle.getAttributeValue("hasChild").equals("true"))) return update;
        List list=styleEle.getChildren();
        for(int i=0;i<list.size();i++){
            Element ele=(Element)list.get(i);
            //存在子元素，继续递归搜索
            if((ele.getAttribute("hasChild")!=null)&&(ele.getAttributeValue("hasChild").equals("true"))){
                Element tEle=tempEle.getChild(ele.getName());
                if(tEle==null){
                    Element newEle= new Element(ele.getName());
                    tempEle.addContent(newEle);
                    DebugLogWriter.write("没有定义"+ele.getName()+",添加");
                    update=true;
                    // The new container is filled by recursion; its return value is not needed
                    // because update is already true.
                    checkTemplet(newEle,ele);
                }else{
                    // A change in the existing subtree sets the flag; it is never cleared here.
                    if(checkTemplet(tEle,ele)) update=true;
                }
            }
            //不存在子元素的必须节点，在模板中查找对应的取值元素，没有则添加
            else if((ele.getAttribute("isNeed")!=null)&&(ele.getAttributeValue("isNeed").equals("true"))){
                    // Leaf style children are matched against the template's ValueElement children
                    // by the text of their Name child, which each such child is expected to have.
                    boolean find=false;
                    List tempList = tempEle.getChildren();
                     for(int j=0;j<tempList.size();j++){
                        Element e = (Element)tempList.get(j);
                        if(e.getName().equals("ValueElement")){
                            if(e.getChild("Name").getText().equals(ele.getName())) {
                                find = true;
                                break;
                            }
                        }
                     }
                    if(!find){
                    Element newEle = new Element("ValueElement");
                    newEle.addContent(new Element("Name").setText(ele.getName()));
                    if((ele.getAttribute("isSpare")!=null)&&(ele.getAttributeValue("isSpare").equals("true"))){
                        newEle.setAttribute("isSpare","true");
                    }
                    //必须节点
                    if((ele.getAttribute("isNeed")!=null)&&(ele.getAttributeValue("isNeed").equals("true"))){
                        newEle.setAttribute("sType","FIXVALUE");
                        newEle.setAttribute("sValue","");
                    }                    
                    update=true;
                    tempEle.addContent(newEle);
                    DebugLogWriter.write("没有定义变量"+ele.getName()+",添加");
                    }
            }
        }
        return update;
    }
    /**
     * Builds the in-memory template and loads the example. Save failures are only logged, so the
     * object stays usable with the in-memory tree. reportState ends as 1 when example text was
     * found, as 0 when it is null or reading fails, and as -1 on an encoding error.
     */
    public TempData(String sReportName,String sMachName,String path,Element style,String sNeType){
        tempElement=null;
        styleElement=style;
        reportFile=null;
        SAXBuilder sb=null;
        
        sb=new SAXBuilder();
        SAXBuilder sa = new SAXBuilder();
        //设置模板文件
        fileTemp=new File(path+"/"+getTempName(sMachName,sReportName));
        //读取模板，如果不存在，则生成新的模板
        try{
            // A stored template for this machine and report pair is reused; otherwise a new one is
            // generated from the style definition.
            if(MachData.tempManager.getMachRptEle(sMachName,sReportName) != null) {
                tempElement=MachData.tempManager.getMachRptEle(sMachName,sReportName);
                        //检查模板是否与格式定义匹配
                if(checkTemplet(tempElement,styleElement)){
                    //更新模板文件
                    try{
                        // The stored name comes from getTempName, e.g. machine "M1" and report
                        // "R1" give "ST_M1_R1.xml".
                        MachData.tempManager.saveElement(getTempName(sMachName,sReportName),tempElement);
                    }catch (Exception except)
                {
                	DebugLogWriter.write(except.getMessage());
                	except.printStackTrace();
                }	
                }
            }
            else{
                //生成新的模板文件
                generateNewTemp(sReportName,sMachName,sNeType);
                try{
                // generateNewTemp has already set tempElement by this point, so the freshly
                // generated tree is what gets stored.
                MachData.tempManager.saveElement(getTempName(sMachName,sReportName),tempElement);
                }catch (Exception except)
                {
                	DebugLogWriter.write(except.getMessage());
                	except.printStackTrace();
                }	
            }
        }catch(java.io.IOException e){
            //读取模板出错
            e.printStackTrace();
        }catch(JDOMException e){
           //读取模板文件出错
            e.printStackTrace();
        }
        //读取实例文件
        try{
            reportFile=MachData.tempManager.getTempSrc(sMachName,sReportName);
            // A null from getTempSrc means no example exists for this template, which is recorded
            // as a failed read rather than an error.
            reportState=(reportFile==null)?0:1;
        }catch(java.lang.NullPointerException e){
            // A NullPointerException while fetching the example is also treated as a plain failed
            // read, with no trace printed.
            reportState=0;
            

            
        }catch(java.io.UnsupportedEncodingException e){
            //编码错误
            reportState=-1;
            // UnsupportedEncodingException is a subclass of IOException, so it must be caught
            // before it to get its own state of -1.
            e.printStackTrace();
        }catch(java.io.IOException e){
            //读取txt错误
            reportState=0;
            e.printStackTrace();
        }catch(Exception e){
            //读取txt错误
            reportState=0;
            e.printStackTrace();            
        }
        
    }
    /**
     * The sReportName attribute is changed before save because save builds both file names from
     * the root attributes, so the template and example are written under the new name before the
     * old files on disk are renamed.
     */
    public void renameReport(String newName) throws Exception{
        setReportInfor("sReportName",newName);
        this.save();
        // With machine "M1" and new name "New", the example file becomes "Report_M1_New.txt" in
        // the same directory.
        fileReport.renameTo(new File(fileReport.getParent(),getReportFileName(getMachName(),newName)));
        fileTemp.renameTo(new File(fileTemp.getParent(),getTempName(getMachName(),newName)));
    }
    /**
     * Deletes only the files on disk that exist; the in-memory template and example text are left
     * as they are.
     */
    public void deleteSelf(){
        if(fileReport.exists()){
            DebugLogWriter.write("delete:"+fileReport.getName());
            fileReport.delete();
        }
        if(fileTemp.exists()){
            DebugLogWriter.write("delete:"+fileTemp.getName());
            fileTemp.delete();
        }
    }
    /**
     * createTempEleBySEle appends what it builds to a parent, so the new tree is built under a
     * temporary "Report" wrapper. The wrapper's "Report" child then becomes the root. Any
     * exception is only printed, so tempElement may be left partly built.
     */
    public void generateNewTemp(String name,String mach,String sNeType){
        //设置报告格式
        tempElement=new Element("Report");
        try{
            //将定义文件转成模板文件
            this.addSubNode(this.tempElement,styleElement,true);
            //去掉根节点
            Element ele=tempElement.getChild("Report");
            tempElement.removeContent(ele);
            tempElement=ele;
            tempElement.setAttribute(new Attribute("sReportName",name));
            tempElement.setAttribute("sMachName",mach);

            //设定网元类型
            List list=tempElement.getChild("alarm").getChildren("ValueElement");
            for (int i=0;i<list.size();i++) {
                Element e=(Element)list.get(i);
                if ((e.getChild("Name").getText().equals("neType"))) {
                    e.setAttribute("sType","FIXVALUE");
                    e.setAttribute("sValue",sNeType);
                    break;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public static String getTempName(String mach,String reportname){
        // For example, mach "M1" and reportname "R1" give "ST_M1_R1.xml".
        return "ST_"+mach+"_"+reportname+".xml";
    }
    public static String getReportFileName(String mach,String reportName){
        // For example, mach "M1" and reportName "R1" give "Report_M1_R1.txt".
        return "Report_"+mach+"_"+reportName+".txt";
    }
    /**
     * Reads one of five recognised root attributes; an unknown name or an absent attribute gives
     * null. setReportInfor also accepts sReportName and level, which are not readable here.
     */
    public String getReportInfor(String name){
        if(name.equals("sReportType")){
            if(getTempElement().getAttribute("sReportType")!=null)
                return getTempElement().getAttributeValue("sReportType");
            else
                return null;
        }if(name.equals("sAppName")){
            if(getTempElement().getAttribute("sAppName")!=null)
                return getTempElement().getAttributeValue("sAppName");
            else
                return null;
        }if(name.equals("isFilt")){
            if(getTempElement().getAttribute("isFilt")!=null)
                return getTempElement().getAttributeValue("isFilt");
            else
                return null;
        }if(name.equals("isSend")){
            if(getTempElement().getAttribute("isSend")!=null)
                return getTempElement().getAttributeValue("isSend");
            else
                return null;
        }if(name.equals("sequenceDB")){
                if(getTempElement().getAttribute("sequenceDB")!=null)
                    return getTempElement().getAttributeValue("sequenceDB");
                else
                    return null;
            }
        return null;
    }
    /**
     * Sets or creates one of seven recognised root attributes; any other name is ignored without
     * error. Only a change to isFilt is logged.
     */
    public void setReportInfor(String name,String value){
        if(name.equals("sequenceDB")){
            if(getTempElement().getAttribute("sequenceDB")!=null)
                getTempElement().getAttribute("sequenceDB").setValue(value);
            else
                getTempElement().setAttribute("sequenceDB",value);
        }
        if(name.equals("sReportType")){
            if(getTempElement().getAttribute("sReportType")!=null)
                getTempElement().getAttribute("sReportType").setValue(value);
            else
                getTempElement().setAttribute("sReportType",value);
        }if(name.equals("sReportName")){
            if(getTempElement().getAttribute("sReportName")!=null)
                getTempElement().getAttribute("sReportName").setValue(value);
            else
                getTempElement().setAttribute("sReportName",value);
        }if(name.equals("sAppName")){
            if(getTempElement().getAttribute("sAppName")!=null)
                getTempElement().getAttribute("sAppName").setValue(value);
            else
                getTempElement().setAttribute("sAppName",value);
        }
        if(name.equals("level")){
            if(getTempElement().getAttribute("level")!=null)
                getTempElement().getAttribute("level").setValue(value);
            else
                getTempElement().setAttribute("level",value);
        }if(name.equals("isFilt")){
            if(getTempElement().getAttribute("isFilt")!=null)
                getTempElement().getAttribute("isFilt").setValue(value);
            else
                getTempElement().setAttribute("isFilt",value);
            DebugLogWriter.write("isFilt="+value);
        }if(name.equals("isSend")){
            if(getTempElement().getAttribute("isSend")!=null)
                getTempElement().getAttribute("isSend").setValue(value);
            else
                getTempElement().setAttribute("isSend",value);
        }
    }
    public void setStyleEle(Element ele){
        //重新设定了模板,那么之前的都无效
        styleElement=ele;
        // After this, getTempElement returns null and the example is dropped.
        tempElement=null;
        reportFile=null;
    }
    /**
     * Checks that every non-spare ValueElement has an sType. It throws on the first one missing,
     * naming it by its display name, so when it returns the result is true.
     */
    public boolean checkTemp() throws Exception{
        Vector v=new Vector();
        boolean b=true;
        //收集所有非备用的valueelement
        collectValueEle(v,1,getTempElement());
        for(int i=0;i<v.size();i++){
            Element e=(Element)v.get(i);
            if(e.getAttribute("sType")==null){
                b=false;
                String chineseName=this.getChineseName(e.getChild("Name").getText(),styleElement);
                throw new Exception(chineseName+"没有定义sType");
            }
        }
        return b;
    }
    public Element getTempElement(){
        return tempElement;
    }
    public Element getKeyElement(){
        // Returns null when the template has no ReportKey child.
        return tempElement.getChild("ReportKey");
    }    
    public void removeTempElement(){
        // Requires the template to have a parent element; the tree is detached from it and the
        // reference is cleared.
        tempElement.getParent().removeContent(tempElement);
        tempElement=null;
    }
    public String getReportName(){
        return tempElement.getAttribute("sReportName").getValue();
    }
    public String getMachName() {
        return tempElement.getAttributeValue("sMachName");
    }
    public Element getStyleElement(){
        return styleElement;
    }
    /**
     * Maps a display-name path to the labels of the actions it allows. A path with no style node
     * can only be deleted. A node whose style parent has canAdd can be deleted. A leaf is offered
     * the value definitions it does not use yet: with sType FIXPOS it gets {"清除取值定义","组合/固定取值"}. A
     * canAdd container offers to add its first style child. Any other path gives null.
     */
    public String[] getActionName(String[] path) throws MalFormatException{
        try{
            Element sEle=getStyDefElement(path,styleElement);
            Element tEle=getElement(path);
            if(sEle==null){
                return new String[]{"删除取值定义"};
            }else if((sEle.getParent().getAttribute("canAdd")!=null)&&(sEle.getParent().getAttributeValue("canAdd").equals("true"))){
                return new String[]{"删除节点"};
            }else if((sEle.getAttribute("hasChild")==null)||(sEle.getAttributeValue("hasChild").equals("false"))){
                if((sEle.getParent().getAttribute("canAdd")!=null)&&(sEle.getParent().getAttributeValue("canAdd").equals("true"))){
                    return new String[]{"删除节点"};
                }else{
                    if(tEle.getAttribute("sType")==null) return new String[]{"固定位置取值","组合/固定取值"};
                    else if(tEle.getAttributeValue("sType").equals("FIXPOS")){
                        return new String[]{"清除取值定义","组合/固定取值"};
                    }else return new String[]{"清除取值定义","固定位置取值"};
                }
            }else if((sEle.getAttribute("canAdd")!=null)&&(sEle.getAttributeValue("canAdd").equals("true"))){

                // The add label uses the display name of the first style child, which is the kind
                // of node a canAdd container holds.
                String childName=((Element) sEle.getChildren().get(0)).getAttributeValue("name");
                return new String[]{"添加"+childName};
            }else return null;
        }catch(MalFormatException e){
            throw e;
        }
    }
    /**
     * Builds a Swing tree labelled with display names, then appends a "备用变量" node listing spare
     * values by their Name text. Spare values defined in the wrong place make the build fail with
     * MalFormatException.
     */
    public DefaultMutableTreeNode getTempTreeNode() throws MalFormatException{
        try{
            //生成树的根节点
            DefaultMutableTreeNode rootTree=new DefaultMutableTreeNode(getChineseName(tempElement.getName(),styleElement));
            //添加根节点下的子节点
            addTreeNode(rootTree,tempElement,styleElement);
            List list=this.getSpareName();
            // Without spare values the extra node is not added.
            if(list.size()==0) return rootTree;
            DefaultMutableTreeNode spareNode=new DefaultMutableTreeNode("备用变量");
            rootTree.add(spareNode);
            for(int i=0;i<list.size();i++){
                spareNode.add(new DefaultMutableTreeNode(((Element)list.get(i)).getChild("Name").getText()));
            }
            return rootTree;
        }catch(MalFormatException e){
            throw e;
        }
    }
    /**
     * Containers become nodes labelled with their display name, or null when the style does not
     * define them; ValueElements become leaves labelled with their raw Name text. Spare values
     * therefore appear both in this part of the tree and under the spare node.
     */
    private void addTreeNode(DefaultMutableTreeNode root,Element tEle,Element sEle) throws MalFormatException{
        if(!tEle.getName().equals("ValueElement")){
            DefaultMutableTreeNode node=new DefaultMutableTreeNode(getChineseName(tEle.getName(),sEle));
            root.add(node);
            for(int i=0;i<tEle.getChildren().size();i++){
                addTreeNode(node,(Element)tEle.getChildren().get(i),sEle);
            }
        }else{
            // A spare ValueElement must sit directly under the root or its MidValueEle, or a
            // MalFormatException is thrown asking for it to be defined under the root.
            if("true".equals(tEle.getAttributeValue("isSpare"))&&tEle.getParent()!=tempElement&&tEle.getParent()!=tempElement.getChild("MidValueEle")){
                MalFormatException e=new MalFormatException();
                e.setErrorInfo("备用变量:"+tEle.getChild("Name").getText()+"定义错误，请直接在根元素下定义");
                throw e;
            }
            DefaultMutableTreeNode node=new DefaultMutableTreeNode(tEle.getChild("Name").getText());
            root.add(node);
        }
    }
    /**
     * The first path entry must match the "name" attribute of ele itself; the rest is searched
     * depth-first among its children, using a copy of the path shortened by one at each level. For
     * path {"A","B"}, ele named A is searched for a child named B. Every style element visited
     * must have a name attribute.
     */
    public Element getStyDefElement(String[] path,Element ele){
        if(ele==null) return null;
        if(path.length==1){
            if(ele.getAttributeValue("name").equals(path[0])) return ele;
            else return null;
        }else if(ele.getAttribute("name").getValue().equals(path[0])){
            String[] path2=new String[path.length-1];
            for(int i=0;i<path2.length;i++){
                path2[i]=path[i+1];
            }
            for(int i=0;i<ele.getChildren().size();i++){
                Element e=this.getStyDefElement(path2,(Element)ele.getChildren().get(i));
                if(e!=null) return e;
            }
            return null;
        }else return null;
    }
    public void addKeyElement(Element ele){
        // Requires a ReportKey child; without one the call throws.
        Element e=tempElement.getChild("ReportKey");
        e.addContent(ele);
    }
    public void addMidElement(Element ele){
        try{
            // The MidValueEle container is created on first use. It is one of the two places where
            // addTreeNode accepts spare values, and translate flattens it.
            if(tempElement.getChild("MidValueEle")==null){
                tempElement.addContent(new Element("MidValueEle").addContent(ele));
            }else{
                tempElement.getChild("MidValueEle").addContent(ele);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Evaluates the value definition against the example and returns {startRow, startCol, endRow,
     * endCol} parsed from the SelectResult strings. It returns null when there is no example or
     * when evaluation or parsing fails, for example on non-numeric coordinates.
     */
    public int[] getElementPos(Element ele){
        ValueElement valueEle = new ValueElement(ele);
        //无实例文件
        ReportContent report = getReportContent();
        if (report == null) { return null;}
        
        //解析report
        try {
            SelectResult sr = valueEle.getValue(ele,report);
            int[] pos = new int[4];
            pos[0]=Integer.parseInt(sr.sStartRow); pos[1]=Integer.parseInt(sr.sStartCol);
            pos[2]=Integer.parseInt(sr.sEndRow); pos[3]=Integer.parseInt(sr.sEndCol);
            if(pos[0] == -2) {
                
            }
            return pos;
        } catch (Exception exc) {
            exc.printStackTrace();
            
        }
        return null;
    }
    /**
     * Searches spare values in document order and returns the first whose Name text matches, or
     * null.
     */
    public Element getSpareElement(String name) throws MalFormatException{
        List list = this.getSpareName();
        for(int i=0;i<list.size();i++){
            Element e=(Element)list.get(i);
            if(e.getChild("Name").getText().equals(name)) return e;
        }
        return null;
    }
    /**
     * Collects display names from the element up to the root, then reverses them. A ValueElement
     * "x" under "alarm" under "Report" is collected as [x, alarm, Report] and returned as [Report,
     * alarm, x], translated. Names the style does not define become null entries.
     */
    public String[] getElementPath(Element ele){
        Vector vector=new Vector();
        collectElementPath(ele,vector);
        String[] path=new String[vector.size()];
        for(int i=0;i<path.length;i++){
            path[i]=(String)vector.elementAt(path.length-1-i);
        }
        return path;
    }
    public void collectElementPath(Element ele,Vector vector){
        if(ele.getName().equals("ValueElement")){
            vector.addElement(this.getChineseName(ele.getChild("Name").getText(),styleElement));
        }else vector.addElement(this.getChineseName(ele.getName(),styleElement));
        // Recursion ends at an element with no parent, which is the root of the template or of a
        // detached subtree.
        if(ele.getParent()!=null) collectElementPath(ele.getParent(),vector);
    }
    /**
     * Returns the non-spare values named MOC, MOI or NMocId, in document order.
     */
    public Vector getMOCElement(){
        Vector vec=new Vector();
        //找到所有非备用的取值元素
        collectValueEle(vec,1,getTempElement());
        Vector v=new Vector();
        //找到名字为MOC、MOI或NMocId的元素
        for(int i=0;i<vec.size();i++){
            Element e=(Element)vec.elementAt(i);
            if(e.getChild("Name").getText().equals("MOC")||e.getChild("Name").getText().equals("MOI")||e.getChild("Name").getText().equals("NMocId")){
                v.addElement(e);
            }
        }
        return v;        
    }
    /**
     * path[0] stands for the root and is not checked. Each later entry is translated to an element
     * name and followed with getChild. When a step fails, the ValueElement children of the last
     * element reached are searched for a Name equal to the last entry. For {"R","A","v"} with
     * container A and value v, getChild(v) fails, so ele is A and A's value named v is returned.
     */
    public Element getElement(String[] path) throws MalFormatException{
        Element ele=tempElement;
        // A one-entry path always resolves to the root itself.
        if(path.length==1) return ele;
        Element e=ele;
        for(int i=1;i<path.length;i++){
            e=e.getChild(getEnglishName(path[i],styleElement));
            if(e==null)break;
            else ele=e;
        }
        if(e==null){
            List list=ele.getChildren("ValueElement");
            for(int i=0;i<list.size();i++){
                Element ee=(Element)list.get(i);
                if(ee.getChild("Name")==null){
                    MalFormatException except=new MalFormatException();
                    String pathPrefix="";
                    for(int j=1;j<path.length-1;j++) pathPrefix+=getEnglishName(path[j],styleElement)+"/";
                    // The index i in the message is zero-based, and the prefix lists the
                    // translated container names from entries 1 to length-2.
                    except.setErrorInfo(pathPrefix+"下的第"+i+"个<ValueElement>"+"没有定义<Name>子元素");
                    throw except;
                }
                else if(ee.getChild("Name").getText().equals(getEnglishName(path[path.length-1],styleElement))){
                    return ee;
                }
            }
            return null;
        }else{
            return ele;
        }
    }
    public String getExample(){
        return reportFile;
    }
    /**
     * Runs Report.analyse over the example, writing results under a new Result element; null means
     * there is no example to compile.
     */
    public Element getCompile() throws Exception{
        try{
            //编译节点
            Element compile=new Element("Result");
            //编译报告实例
            Report report=new Report(tempElement);
            ReportContent rc=getReportContent();
            if(rc==null) return null;
            report.analyse(compile,rc,true);
            return compile;
        }catch(Exception e){
            throw e;
        }
    }
    
    public ReportContent getReportContent(){
        String example=getExample();
        if(example==null) return null;
        
        // Each call parses the current example text into a new ReportContent.
        return new ReportContent(example);
    }
    /**
     * Returns display names of all non-spare values in document order; a value whose Name is not
     * in the style gives a null entry.
     */
    public String[] getDefineValue(){
        Vector v = new Vector();
        collectValueEle(v,1,tempElement);
        String[] array = new String[v.size()];
        for(int i=0;i<array.length;i++){
            array[i]=((Element)v.elementAt(i)).getChild("Name").getText();
            array[i]=this.getChineseName(array[i],styleElement);
        }
        return array;
    }
    
    /**
     * Appends a new template node under the node at path, shaped like the first style child of the
     * matching style node, and returns it converted into a display tree of "node" elements. The
     * template itself is changed by this call, not only the returned tree.
     */
    public Element addNode(String[] path) throws NodePathException,Exception{
            Element sEle=getStyDefElement(path,styleElement);
            Element tEle=getElement(path);
            sEle=(Element)sEle.getChildren().get(0);
            if((sEle==null)||(tEle==null)) {
                NodePathException e = new NodePathException();
                e.setMessage("添加节点的路径错误");
                throw e;}
            Element ele = createTempEleBySEle(tEle,sEle,false);
            // translate appends one "node" child under this throwaway wrapper, because ele has a
            // parent and is not a root. That child is detached and returned.
            Element newEle = new Element("name");
            this.translate(ele,newEle);
            Element child = (Element)newEle.getChildren().get(0);
            newEle.removeContent(child);
            newEle = child;
            return newEle;
    }
    /**
     * Same as addNode, except the style node is found by following getChild with translated names
     * from the style root, skipping path[0] when it names that root.
     */
    public Element addNode2(String[] path) throws NodePathException,Exception{
        Element sEle=styleElement;
        Element tEle=getElement(path);
        int index=0;
        if(sEle.getName().equals(getEnglishName(path[0],styleElement))) index=1; 
        for(int i=index;i<path.length;i++){
        	String englishName = getEnglishName(path[i],styleElement);
        	sEle=sEle.getChild(englishName);
        }
        sEle=(Element)sEle.getChildren().get(0);
        if((sEle==null)||(tEle==null)){
        	NodePathException e = new NodePathException();
        	e.setMessage("添加节点的路径错误");
        	throw e;}
        Element ele = createTempEleBySEle(tEle,sEle,false);
        Element newEle = new Element("name");
        this.translate(ele,newEle);
        Element child = (Element)newEle.getChildren().get(0);
        newEle.removeContent(child);
        newEle = child;
        return newEle;
    }
        
    /**
     * Like addNode2, but the template node is found by following the same element names as the
     * style, so the path must name containers only.
     */
    public Element addNode1(String[] path) throws NodePathException,Exception{
            Element sEle=styleElement;
            Element tEle=tempElement;
            int index=0;
            if(sEle.getName().equals(getEnglishName(path[0],styleElement))) index=1; 
            for(int i=index;i<path.length;i++){
            	String englishName = getEnglishName(path[i],styleElement);
            	sEle=sEle.getChild(englishName);
            	tEle=tEle.getChild(englishName);
            }
            sEle=(Element)sEle.getChildren().get(0);
            if((sEle==null)||(tEle==null)){
            	NodePathException e = new NodePathException();
            	e.setMessage("添加节点的路径错误");
            	throw e;}
            Element ele = createTempEleBySEle(tEle,sEle,false);
            Element newEle = new Element("name");
            this.translate(ele,newEle);
            Element child = (Element)newEle.getChildren().get(0);
            newEle.removeContent(child);
            newEle = child;
            return newEle;
    }    
    /**
     * Converts a template subtree into a display tree of "node" elements whose "name" attributes
     * hold display names. A root element names treeEle itself and hangs its children there.
     * MidValueEle adds no node of its own and lifts its children into the current node. Other
     * containers must have a display name or MalFormatException is thrown.
     */
    public void translate(Element tEle,Element treeEle) throws MalFormatException{
        if(tEle.isRootElement()){
            String chineseName=getChineseName(tEle.getName(),styleElement);
            if(chineseName==null){
                MalFormatException except=new MalFormatException();
                except.setErrorInfo("模板中的"+tEle.getName()+"元素不符合格式定义的要求");
                throw except;
            }
            treeEle.setAttribute("name",chineseName);
            for(int i=0;i<tEle.getChildren().size();i++){
                translate((Element)tEle.getChildren().get(i),treeEle);
            }
        }else if(!tEle.getName().equals("ValueElement")){
        	if(tEle.getName().equals("MidValueEle")){
        		for(int i=0;i<tEle.getChildren().size();i++){
                        translate((Element)tEle.getChildren().get(i),treeEle);
                }
        	}
        	else{
        	            String chineseName=getChineseName(tEle.getName(),styleElement);
	            if(chineseName==null){
	            	// The XMLOutputter is only used to include the offending element's XML in the
	            	// error text.
	            	XMLOutputter outter=new XMLOutputter();
	                outter.setEncoding("gb2312");
	                DebugLogWriter.write("模板中的"+tEle.getName()+"元素不符合格式定义的要求");
	                MalFormatException except=new MalFormatException();
	                except.setErrorInfo("模板中的"+tEle.getName()+"元素不符合格式定义的要求:"+outter.outputString(tEle));
	                throw except;
	            }
	            Element ele=new Element("node");
	            ele.setAttribute(new Attribute("name",chineseName));
	            treeEle.addContent(ele);
	            for(int i=0;i<tEle.getChildren().size();i++){
	                translate((Element)tEle.getChildren().get(i),ele);
	            }
        	}

        }else{
        	// A value uses its display name, unless it has none or treeEle's element name is 特征串;
        	// in those cases the raw Name text is used. In both cases the isSpare flag is copied.
        	if((getChineseName(tEle.getChild("Name").getText(),styleElement) != null) && (!treeEle.getName().equals("特征串"))) {
            Element e=new Element("node");
            e.setAttribute(new Attribute("name",getChineseName(tEle.getChild("Name").getText(),styleElement)));
            if((tEle.getAttribute("isSpare")!=null)&&(tEle.getAttributeValue("isSpare").equals("true")))
                e.setAttribute(new Attribute("isSpare","true"));                
            treeEle.addContent(e);
        	}
        	else{
        		Element e=new Element("node");
        		e.setAttribute(new Attribute("name",tEle.getChild("Name").getText()));
        		if((tEle.getAttribute("isSpare")!=null)&&(tEle.getAttributeValue("isSpare").equals("true")))
                e.setAttribute(new Attribute("isSpare","true"));
                treeEle.addContent(e);
        	}                
                
        }
    }
    
    /**
     * Removes the first value of any spare state whose Name matches; nothing happens when none
     * does.
     */
    public void delSelfDefinedNode(String name){
        Vector v= new Vector();
        collectValueEle(v,0,getTempElement());
        for(int i=0;i<v.size();i++){
            Element ele=(Element)v.elementAt(i);
            if(ele.getChild("Name").getText().equals(name)){
                ele.getParent().removeContent(ele);
                return;
            }
        }
    }
    /**
     * Resolves the path with getElement and detaches the result. An unresolved path raises
     * NodePathException, and a MalFormatException from resolution passes through.
     */
    public void delNode(String[] path) throws NodePathException,MalFormatException{
        try{

            Element tEle=getElement(path);
            if(tEle==null){
                NodePathException e = new NodePathException();
                e.setMessage("删除节点的路径定义错误");
                throw e;
            }

            tEle.getParent().removeContent(tEle);
        }catch(MalFormatException e){
            throw e;
        }
    }
    /**
     * Recursively builds template content from a style node under tEle and returns the element
     * built, or null for a mulEle node. Containers copy the style name. canAdd containers are
     * filled with every style child only when isNew is false, so generateNewTemp, which passes
     * true, leaves them empty. Other containers copy default and always recurse.
     */
    public Element createTempEleBySEle(Element tEle,Element sEle,boolean isNew) throws Exception{
        if((sEle.getAttribute("hasChild")!=null)&&(sEle.getAttribute("hasChild").getValue().equals("true"))){
            Element e=new Element(sEle.getName());
            if((sEle.getAttribute("canAdd")!=null)&&(sEle.getAttribute("canAdd").getValue().equals("true"))){
                if(!isNew){
                    for(int i=0;i<sEle.getChildren().size();i++){
                        createTempEleBySEle(e,(Element)sEle.getChildren().get(i),isNew);
                    }
                    tEle.addContent(e);
                    return e;
                }else{
                    tEle.addContent(e);
                    return e;
                }

            }else{
                if(sEle.getAttribute("default")!=null){
                    e.setAttribute("default",sEle.getAttributeValue("default"));
                }
                for(int i=0;i<sEle.getChildren().size();i++){
                    createTempEleBySEle(e,(Element)sEle.getChildren().get(i),isNew);
                }
                tEle.addContent(e);
                return e;
            }
        }else if(sEle.getAttribute("mulEle")!=null){
                // Each comma-separated token becomes its own fixed ValueElement; "a,b" adds two
                // values named a and b.
                String str=sEle.getAttributeValue("mulEle");
                StringTokenizer st=new StringTokenizer(str,",");
                while(st.hasMoreElements()){
                    Element e = new Element("ValueElement");
                    e.addContent(new Element("Name").addContent(st.nextToken().toString()));
                    e.setAttribute("sType","FIXVALUE");
                    e.setAttribute("sValue","");
                    tEle.addContent(e);
                }
                return null;
        }else{
            Element e = new Element("ValueElement");
            // A leaf becomes a ValueElement whose Name is the style element's name. Every branch
            // below sets sType FIXVALUE, so a newly built value always has a definition.
            e.addContent(new Element("Name").addContent(sEle.getName()));
            if(sEle.getAttribute("default")!=null){
                e.setAttribute("default",sEle.getAttributeValue("default"));
            }
            if((sEle.getAttribute("isSpare")!=null)&&(sEle.getAttributeValue("isSpare").equals("true"))){
                e.setAttribute("isSpare","true");
            }
            // select="true" takes precedence, giving an empty fixed value even when a default
            // exists.
            if(sEle.getAttribute("select")!=null && sEle.getAttributeValue("select").equals("true")){
            	e.setAttribute("sType","FIXVALUE");
            	e.setAttribute("sValue","");
            }else if((sEle.getAttribute("isNeed")!=null)&&(!sEle.getAttribute("isNeed").getValue().equals("false"))){
            	
                // Only here is the default used as the value: isNeed="true" with default "5" gives
                // sValue "5", while the same default without isNeed gives "".
                if(sEle.getAttribute("default")!=null){
                    e.setAttribute(new Attribute("sValue",sEle.getAttributeValue("default")));
                }
                else{
                    e.setAttribute(new Attribute("sValue",""));
                }
                e.setAttribute(new Attribute("sType","FIXVALUE"));
            }else{
                e.setAttribute(new Attribute("sType","FIXVALUE"));
                e.setAttribute(new Attribute("sValue",""));
            }
            tEle.addContent(e);

            return e;
        }
    }
//add the  subnode
    public void addSubNode(Element tEle,Element sEle,boolean isNew) throws Exception {
        // Delegates to createTempEleBySEle and discards the element it returns.
        createTempEleBySEle(tEle,sEle,isNew);
    }
    /**
     * Builds content from a style node as createTempEleBySEle does, but returns a list: for a
     * container, all children of tEle; for a leaf, just the new value. A leaf gets a fixed empty
     * value only when isNeed is absent or "false", so required leaves are left without sType.
     */
    public List addSubNode1(Element tEle,Element sEle,boolean isNew) throws Exception{
        //支持可以添加节点
        DebugLogWriter.write("addNode for "+sEle.getName());
        if((sEle.getAttribute("hasChild")!=null)&&(sEle.getAttribute("hasChild").getValue().equals("true"))){
            DebugLogWriter.write("hasChild==true");
            // The empty container is appended first and then filled through getChild by the same
            // name.
            tEle.addContent(new Element(sEle.getName()));

            if((sEle.getAttribute("canAdd")!=null)&&(sEle.getAttribute("canAdd").getValue().equals("true"))){
                //如果规定只能添加一个节点,则最多只有一个孩子
                DebugLogWriter.write("canAdd==true");
                if(!isNew){
                    Element e=(Element)sEle.getChildren().get(0);
                    // count="*" adds nothing here, leaving the container empty.
                    if((e.getAttribute("count")!=null)&&(e.getAttribute("count").getValue().equals("*"))){

                    }else{
                        // A single-count child is refused when tEle already has a child with that
                        // style child's name.
                        if(tEle.getChildren(e.getName()).size()!=0) throw new Exception(sEle.getAttribute("name").getValue()+"下只能定义一个"+e.getAttribute("name").getValue());
                        this.addSubNode(tEle.getChild(sEle.getName()),e,false);
                    }
                }
            }else{
                for(int i=0;i<sEle.getChildren().size();i++){
                    this.addSubNode(tEle.getChild(sEle.getName()),(Element)sEle.getChildren().get(i),isNew);
                }
            }
            return tEle.getChildren();
        }else{
            Element e = new Element("ValueElement");
            e.addContent(new Element("Name").addContent(sEle.getName()));
            if((sEle.getAttribute("isNeed")==null)||(sEle.getAttribute("isNeed").getValue().equals("false"))){
            	e.setAttribute(new Attribute("sType","FIXVALUE"));
            	e.setAttribute(new Attribute("sValue",""));
            }
            tEle.addContent(e);
            Vector v=new Vector();
            v.addElement(e);
            return v;
        }
    }
    public void addSpareValue(Element ele){
        // Spare values are appended directly under the root, one of the two places where
        // addTreeNode accepts them.
        tempElement.addContent(ele);
    }
    public void setKeyValue(Element ele){
        
        // Requires a ReportKey child; without one the call throws.
        tempElement.getChild("ReportKey").addContent(ele);
        
    }
    public List getSpareName(){
        Vector v=new Vector();
        // Returns the spare ValueElements themselves, not their names, in document order.
        collectValueEle(v,-1,tempElement);
        return v;
    }
    //是否存在子元素
    private boolean hasChild(Element ele){
        // Children named Position or Name are skipped by the empty statement; any other child
        // makes the result true.
        for(int i=0;i<ele.getChildren().size();i++){
            String name=((Element)ele.getChildren().get(i)).getName();
            if((name.equals("Position"))||(name.equals("Name")));
            else return true;
        }
        return false;
    }
    private List getChild(Element ele){
        if(this.hasChild(ele)){

        }
        return null;
    }

    /**
     * spareState -1 collects only values with isSpare="true", 0 collects all values, and 1
     * collects values whose isSpare is absent or "false"; any other state collects nothing.
     * ValueElements are not descended into, so values nested inside them are never collected.
     */
    private void collectValueEle(List list,int spareState,Element ele){
        if(!ele.getName().equals("ValueElement")){
            for(int i=0;i<ele.getChildren().size();i++){
                collectValueEle(list,spareState,(Element)ele.getChildren().get(i));
            }
        }else{
            if(spareState==-1){
                if((ele.getAttribute("isSpare")!=null)&&(ele.getAttributeValue("isSpare").equals("true"))){
                    list.add(ele);
                }
            }else{
                if(spareState==0) {
                    //所有取值的元素
                    list.add(ele);
                }
                if(spareState==1){
                    //除了备用变量以外取值的元素
                    if((ele.getAttribute("isSpare")==null)||(ele.getAttribute("isSpare").getValue().equals("false")))
                        list.add(ele);
                }
            }
        }
    }
    /**
     * Path entries are element names, not display names, followed from the root with getChild. A
     * spare value is removed only when no combined value refers to it. A non-spare value is reset
     * instead: its children other than Name and all of its attributes are removed, so checkTemp
     * will then report it as missing sType.
     */
    public void delValue(String[] path) throws AssociationException,NodePathException{
        DebugLogWriter.write("in delvalue");
        Element ele=tempElement;
        for(int i=0;i<path.length;i++){
            ele=ele.getChild(path[i]);
        }
        if(ele==null){
            NodePathException e = new NodePathException();
            e.setMessage("路径错误,在这个路径下找不到节点:"+path.toString());
            throw e;
        }else{
            if((ele.getAttribute("isSpare")!=null)&&(ele.getAttribute("isSpare").getValue().equals("true"))){
                //检查是否可以删除
                String checkResult=getAssociation(ele.getChild("Name").getText(),tempElement,getChineseName(tempElement.getName(),styleElement));
                // getAssociation returns a comma-terminated list of referring paths; an empty
                // string means nothing refers to the variable.
                if(checkResult.length()!=0){
                    AssociationException e = new AssociationException();
                    e.setMessage(checkResult+"都引用了变量"+ele.getChild("Name").getText());
                    throw e;
                }else{
                    ele.getParent().removeContent(ele);
                    return;
                }
            }else{
                //倒序删除，避免删除后跳过元素
                List child=ele.getChildren();
                for(int i=child.size()-1;i>=0;i--){
                    Element e= (Element)child.get(i);
                    if(!e.getName().equals("Name"))
                    ele.removeContent(e);
                }
                child=ele.getAttributes();
                // Attributes are removed in reverse too, for the same reason as the children
                // above.
                for(int i=child.size()-1;i>=0;i--){
                    Attribute att=(Attribute)child.get(i);
                    ele.removeAttribute(att);
                }
            }
        }
    }
    int count=0;
    //得到sType为COMBINE且表达式引用了name的取值元素路径
    public String getAssociation(String name,Element element,String path){
        String result="";
        if(element.getName().equals("ValueElement")){
            if((element.getAttribute("sType")!=null)&&((element.getAttribute("sType").getValue().equals("COMBINECHAR"))||(element.getAttribute("sType").getValue().equals("COMBINENUMBER")))&&(element.getAttribute("sExpression")!=null)&&(element.getAttribute("sExpression").getValue().indexOf(name)!=-1)){
                result=path+"下的"+this.getChineseName(element.getChild("Name").getText(),styleElement)+",";
            }
        }
        if (element.hasChildren()){
            List list=element.getChildren();
            for(int i=0;i<list.size();i++){
                // Each level appends its own display name to the path handed to its children, so a
                // hit's prefix is the chain of display names from the root down to its parent.
                result+=getAssociation(name,(Element)list.get(i),path+"/"+this.getChineseName(element.getName(),styleElement));
            }
            return result;
        }
        else return result;
    }
    //得到中文name对应的英文名字
    public String getEnglishName(String name,Element sEle){
        // Searches the style tree depth-first for a "name" attribute equal to name and returns
        // that element's name. An unknown display name comes back unchanged, so callers such as
        // getElement also accept element names directly.
        if(sEle.getAttributeValue("name").equals(name)) return sEle.getName();
        if(!sEle.hasChildren()) return name;
        List list=sEle.getChildren();
        for(int i=0;i<list.size();i++){
            String englishName=getEnglishName(name,(Element)list.get(i));
            if(!englishName.equals(name)) return englishName;
        }
        return name;
    }
    //得到英文name对应的中文名字
    public String getChineseName(String name,Element sEle){
        // Searches the style tree depth-first and returns the display name of the first element
        // with this name, so duplicated element names resolve to the first one found. An unknown
        // name gives null, unlike getEnglishName.
        if(sEle.getName().equals(name)) return sEle.getAttribute("name").getValue();
        if(!sEle.hasChildren()) return null;
        List list=sEle.getChildren();
        for(int i=0;i<list.size();i++){
            String chineseName=getChineseName(name,(Element)list.get(i));
            if(chineseName!=null) return chineseName;
        }
        return null;
    }
    /**
     * The template is saved under the name built from its current root attributes. The example is
     * saved only when present, as GB2312 bytes.
     */
    public void save()throws Exception{
        // An IOException, including an encoding failure, is logged and rethrown; other exceptions
        // propagate without logging.
        try{
        MachData.tempManager.saveElement(getTempName(getMachName(),getReportName()),getTempElement());
        //模拟时用户可以不添加示例报告
        if(this.getExample() != null){
            MachData.tempManager.saveFile(getReportFileName(getMachName(),getReportName()),getExample().getBytes("GB2312"));
        }
        }catch (IOException except)
        {
        	DebugLogWriter.write(except.getMessage());
        	except.printStackTrace();
        	throw except;
        }	
    }
    /**
     * Evaluates a single value definition against the example with no context element and returns
     * the selected text. It throws when there is no example.
     */
    public String testValueElement(Element valueEle)throws Exception{
        try {
            ReportContent rc=getReportContent();
            if(rc==null) throw new Exception("没有报告实例，所以无法测试，请在模板实例文件中添加报告实例");
            ValueElement value = new ValueElement(valueEle);
            SelectResult rs = value.getValue(null,rc);
            String text = rs.sValue;
            return rs.sValue;
        }catch(Exception e){
            throw e;
        }
    }
    
    
    public void setTempEle(Element ele) throws MalFormatException{
        // The new tree replaces the old one without being checked against the style definition.
        tempElement = ele;
    }
    /**
     * Writes the element as gb2312 XML to standard output; an IOException is only logged.
     */
    public static void printElement(Element ele) {
        Element e = (Element)ele.clone();
        XMLOutputter out = new XMLOutputter();
        try{
            out.setEncoding("gb2312");
            out.output(ele,System.out);
        }catch(IOException except) {
        	DebugLogWriter.write(except.getMessage());
        	except.printStackTrace();
        }
    }
    
    public static void printElement(Element ele,String fileName) {
        // A clone is taken because the Document needs a root element that has no parent, so the
        // live template stays in its own tree.
        Element e = (Element)ele.clone();
        Document document = new Document(e);
        // The file is overwritten, indented with one space and with new lines; an IOException is
        // only logged.
        XMLOutputter outputter = new XMLOutputter(" ",true);
        outputter.setEncoding("gb2312");
        try {
            outputter.output(document,new FileWriter(fileName,false));
        }catch(IOException except) {
        	DebugLogWriter.write(except.getMessage());
        	except.printStackTrace();
        }
    }
    
}
