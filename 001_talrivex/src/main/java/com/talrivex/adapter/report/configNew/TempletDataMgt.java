/*
 * Manages one report template held as an XML tree, checking and building it against a style
 * definition whose elements carry display names in a "name" attribute and layout flags such as
 * hasChild, canAdd, isNeed and mulEle. Callers name template nodes by arrays of display names,
 * which getEnglishName and getChineseName translate to and from element names by searching the
 * style tree. Template leaves are ValueElement nodes with a Name child and sType/sValue
 * attributes, and spare variables are those marked isSpare="true". The report instance string is
 * parsed into a ReportContent to compile the template or test single values, and save writes both
 * through the temp-file manager. setDataMgt and either setTempElement or generateNewTemp must run
 * before the methods that read the data manager or the template root.
 */
package com.talrivex.adapter.report.configNew;

import com.talrivex.adapter.common.DebugLogWriter;
import com.talrivex.adapter.report.common.FileTempManager;
import com.talrivex.adapter.report.common.MalFormatException;
import com.talrivex.adapter.report.common.NodePathException;
import com.talrivex.adapter.report.handle.select.MachReport;
import com.talrivex.adapter.report.handle.select.Report;
import com.talrivex.adapter.report.handle.select.ReportContent;
import com.talrivex.adapter.report.handle.select.SelectResult;
import com.talrivex.adapter.report.handle.select.ValueElement;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * <p>
 * Title:模板数据管理类
 * </p>
 * 
 * <p>
 * Description:对数据文件，模板数据，KEY节点数据进行操作管理
 * </p>
 */
public class TempletDataMgt {
    // 模板XML根节点
    Element templetElement;

    // 样式XML根节点
    Element styleElement;

    // 数据操作类
    DevDataMgt dataMgt;

    // 当前文件名称
    String templetName;

    // 报告实例
    String reportInstant;

    // 临时文件管理类
    FileTempManager tempManager;
    
    // 设备类型
    String devType;
    
    //设备名称
    String devName;

    /**
     * 构造函数
     * 
     * @param styleElement
     *            样式XML根节点
     * @param devType
     *            设备类型
     * @param devName
     *            设备名称
     */
    public TempletDataMgt(Element styleElement,String devType,String devName) {
 
        // The template root stays null after construction; every method that reads templetElement
        // needs setTempElement or generateNewTemp first.
        this.styleElement = styleElement; 
        this.devType = devType;  
        this.devName = devName;
    }
    
    public void setDataMgt(DevDataMgt dataMgt) {
        // Also caches the data manager's temp-file manager, which save() writes through, so this
        // must run before save, getKeyElement or addKeyElement.
        this.dataMgt = dataMgt;
        tempManager = dataMgt.getTempManager();
    }
    
    public void setTempElement(Element ele) throws MalFormatException {
        templetElement = ele;
        // The cached name keys the template's key elements in the data manager and forms both
        // saved file names.
        templetName = ele.getAttributeValue("sReportName");
    }
    
    public void setReportInstant(String instant) {
        this.reportInstant = instant;
    }

    // 根据名字和设备生成一个新模板
    public void generateNewTemp(String name, String mach, String sNeType) {
        // The whole style tree is expanded under a temporary wrapper with isNew true, so canAdd
        // sections start empty.
        templetElement = new Element("Report");
        try {
            if (templetElement == null) {
                templetElement = new Element("Report");
            }
            addSubNode(templetElement, styleElement, true);

            // The copy of the style root is found with getChild("Report"), so the style root must
            // itself be named Report; it is detached from the wrapper and becomes the template
            // root.
            Element ele = templetElement.getChild("Report");
            templetElement.removeContent(ele);
            templetElement = ele;
            templetElement.setAttribute("sReportName", name);
            templetName = name;
            templetElement.setAttribute("sMachName", mach);  
            // Only the first ValueElement named neType under the alarm section is set to a fixed
            // value equal to the device type. Any exception in this block, such as one from a
            // missing alarm child, is printed and not rethrown, and attributes set before it stay.
            List list = templetElement.getChild("alarm").getChildren("ValueElement");            
            for (int i=0;i<list.size();i++) {
                Element e = (Element)list.get(i);
                if (e.getChild("Name").getText().equals("neType")) {
                    e.setAttribute("sType","FIXVALUE");
                    e.setAttribute("sValue",devType);
                    DebugLogWriter.write("find neType set value="+devType);
                    break;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getTempletInfor(String name) {
        // Only sReportType, sAppName and isFilt can be read here; any other key, or an absent
        // attribute, gives null, even for sReportName and level, which setTempletInfor can write.
        if (name.equals("sReportType")) {
            if (getTempElement().getAttribute("sReportType") != null) {
                return getTempElement().getAttributeValue("sReportType");
            } 
            return null;            
        }
        if (name.equals("sAppName")) {
            if (getTempElement().getAttribute("sAppName") != null) {
                return getTempElement().getAttributeValue("sAppName");
            } 
            return null;            
        }
        if (name.equals("isFilt")) {
            if (getTempElement().getAttribute("isFilt") != null) {
                return getTempElement().getAttributeValue("isFilt");
            } 
            return null;            
        }
        return null;                
    } 

    public void setTempletInfor(String name, String value) {
        // Each of the five known keys either updates the existing attribute or creates it; other
        // keys are ignored. Writing sReportName does not change the cached templetName, so key
        // lookups and save keep the old name until setTempElement runs again.
        if (name.equals("sReportType")) {
            if (getTempElement().getAttribute("sReportType") != null) {
                getTempElement().getAttribute("sReportType").setValue(value);
            } else {
                getTempElement().setAttribute("sReportType", value);
            }
        }
        if (name.equals("sReportName")) {
            if (getTempElement().getAttribute("sReportName") != null) {
                getTempElement().getAttribute("sReportName").setValue(value);
            } else {
                getTempElement().setAttribute("sReportName", value);
            }
        }
        if (name.equals("sAppName")) {
            if (getTempElement().getAttribute("sAppName") != null) {
                getTempElement().getAttribute("sAppName").setValue(value);
            } else {
                getTempElement().setAttribute("sAppName", value);
            }
        }
        if (name.equals("level")) {
            if (getTempElement().getAttribute("level") != null) {
                getTempElement().getAttribute("level").setValue(value);
            } else {
                getTempElement().setAttribute("level", value);
            }
        }  
        if (name.equals("isFilt")) {
            if (getTempElement().getAttribute("isFilt") != null) {
                getTempElement().getAttribute("isFilt").setValue(value);
            } else {
                getTempElement().setAttribute("isFilt", value);
            }
            DebugLogWriter.write("isFilt="+value);
        }
    }

    public static String getTempletFileName(String mach, String reportname) {
        // For example mach "NE1" and reportname "alarm" give "ST_NE1_alarm.xml"; save passes the
        // device name as mach.
        return "ST_" + mach + "_" + reportname + ".xml";
    }

    public static String getReportInstantFileName(String mach,
            String reportName) {
        // With the same inputs this gives "Report_NE1_alarm.txt", the text file holding the raw
        // report instance.
        return "Report_" + mach + "_" + reportName + ".txt";
    }

    public boolean checkTemp() throws Exception{
        Vector v = new Vector();
        boolean b = true;
        // State 1 collects every ValueElement not marked as spare, in document order.
        collectValueEle(v,1, getTempElement()); 
        for (int i=0;i<v.size();i++) {
        	Element e = (Element)v.get(i);
            // The first value without sType aborts the check with an exception naming it by its
            // display name, so a true return means every non-spare value has sType.
            if (e.getAttribute("sType") == null) {        
                b = false;
                String s = getChineseName(e.getChild("Name").getText(), styleElement);
            	throw new Exception(s+"没有定义sType");
            }
        }
        return b;
    }

    public Element getTempElement() {
        return templetElement;
    }
    public Element getKeyElement() {
        // Key elements live in the data manager, stored under the template name, not inside the
        // template tree.
        return dataMgt.getTempletKeysEle(templetName);
    }
    
    public String getTempletName() {
        return templetName;
    }
    public String getDevName() {
        return devName;
    }

    public Element getStyleElement() {
        return styleElement;
    }

    public String[] getActionName(String path[]) throws MalFormatException {
        try {
            // The style definition is matched by display names, while the template node is looked
            // up through getElement; the two can differ for values that the user defined.
            Element sEle = getStyDefElement(path, styleElement);
            Element tEle = getElement(path);
            // 如果sEle为空时,这一定是一个自定义的变量，只能删除
            if (sEle == null) {
                return new String[] {"删除取值定义"};
            }
            // Any item of an addable list (its style parent has canAdd="true") can only be
            // deleted, whatever its own type.
            if (sEle.getParent().getAttribute("canAdd") != null
                    && sEle.getParent().getAttributeValue("canAdd").equals(
                            "true")) {
                return new String[] {"删除节点"};
            }
            // A leaf offers the two value-setting actions it does not already use: no sType offers
            // both, FIXPOS offers clearing plus combine/fixed, any other sType offers clearing
            // plus fixed position.
            if (sEle.getAttribute("hasChild") == null
                    || sEle.getAttributeValue("hasChild").equals("false")) {
                if (sEle.getParent().getAttribute("canAdd") != null
                        && sEle.getParent().getAttributeValue("canAdd").equals(
                                "true")) {
                    return new String[] {"删除节点"};
                }
                if (tEle.getAttribute("sType") == null) {
                    return new String[] {"固定位置取值", "组合/固定取值"};
                } else {
                    if (tEle.getAttributeValue("sType").equals("FIXPOS")) {
                        return new String[] {"清除取值定义", "组合/固定取值"};
                    } else {
                        return new String[] {"清除取值定义", "固定位置取值"};
                    }
                }
            } else {
                //返回“添加XXX"
                if (sEle.getAttribute("canAdd") != null
                        && sEle.getAttributeValue("canAdd").equals("true")) {
                    // The add label uses the name attribute of the first style child, which is the
                    // kind of item the list holds; a container that is neither addable nor a leaf
                    // gets null.
                    String str = ((Element) sEle.getChildren().get(0))
                            .getAttributeValue("name");
                    return new String[] {"添加" + str};
                }
            }
            return null;
        }catch (MalFormatException e) {
            throw e;
        }
    }

    public DefaultMutableTreeNode getTempTreeNode() throws MalFormatException {
        try {
            // The root label is the display name of the root element, looked up in the style tree.
            DefaultMutableTreeNode rootTree = new DefaultMutableTreeNode(
                    getChineseName(templetElement.getName(), styleElement));
            addTreeNode(rootTree, templetElement, styleElement);
            List list = getSpareName();
            if (list.size() == 0) {
                return rootTree;
            }
            // getSpareName always appends an entry for MachReport.OFFICECODE, so this branch lists
            // that name after any spare variables in the template.
            DefaultMutableTreeNode spareNode = new DefaultMutableTreeNode(
                    "备用变量");
            rootTree.add(spareNode);
            for (int i = 0; i < list.size(); i++) {
	            spareNode
	                    .add(new DefaultMutableTreeNode(((Element) list.get(i))
	                            .getChild("Name").getText()));
	        }            
            return rootTree;
        }catch (MalFormatException e) {
            throw e;
        }
    }

    private void addTreeNode(DefaultMutableTreeNode root, Element tEle,
            Element sEle) throws MalFormatException{
        // Containers are labelled with their display name, which is null when the element name is
        // absent from the style tree; ValueElement leaves are labelled with their raw Name text.
        if (!tEle.getName().equals("ValueElement")) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(
                    getChineseName(tEle.getName(), sEle));
            root.add(node);
            for (int i = 0; i < tEle.getChildren().size(); i++) {
                addTreeNode(node, (Element) tEle.getChildren().get(i), sEle);
            }
        } else {
        	// A spare ValueElement must sit directly under the root element or its MidValueEle. One
        	// found elsewhere is reported as misplaced, and building the tree stops.
        	if ("true".equals(tEle.getAttributeValue("isSpare"))
        	        && tEle.getParent() != templetElement
        	        && tEle.getParent() != templetElement.getChild("MidValueEle")) {
        	    MalFormatException e = new MalFormatException();
        	    e.setErrorInfo("备用变量:"+ tEle.getChild("Name").getText()+"定义错误，请直接在根元素下定义");
        	    throw e;
        	}
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(tEle
                    .getChild("Name").getText());
            root.add(node);
        }
    }

    // 根据一个名字的数组找到样式定义文件里的定义
    // path 中文名字数组
    public Element getStyDefElement(String path[], Element ele) {
        if (ele == null) {
            return null;
        }
        //如果路径只剩一个根了,则比较两个元素的名字是否相同
        if (path.length == 1) {
            // At the last path name only this element's own name attribute is compared; its
            // children are not searched.
            if (ele.getAttributeValue("name").equals(path[0])) {
                return ele;
            } else {
                return null;
            }
        }
        //要判断的名字相同，则继续判断子节点
        if (ele.getAttribute("name").getValue().equals(path[0])) {
            // Drops the first name and tries each child in turn with the shorter path, taking the
            // first non-null result. For example, with path {R, A, N} and a style root named R,
            // the children are tried with {A, N}, and the one named A then searches its own
            // children for N.
            String[] path2 = new String[path.length - 1];
            for (int i = 0; i < path2.length; i++) {
                path2[i] = path[i + 1];
            }
            for (int i = 0; i < ele.getChildren().size(); i++) {
                Element e = getStyDefElement(path2, (Element) ele
                        .getChildren().get(i));
                if (e != null) {
                    return e;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    public void addKeyElement(Element ele) {
        // Stored under the current templetName, so a later rename through setTempletInfor leaves
        // keys under the old name.
        dataMgt.addTempletKey(templetName, ele);
    }

    /**
     * 添加中间变量到模板中
     * 
     * @param ele
     *            需要添加的中间变量
     */
    public void addMidElement(Element ele) {
        try {
            // The MidValueEle container is created on first use, and later calls append to it;
            // translate flattens its children into the parent's tree node.
            if (templetElement.getChild("MidValueEle") == null) {
                templetElement.addContent(new Element("MidValueEle")
                        .addContent(ele));
            } else {
                templetElement.getChild("MidValueEle").addContent(ele);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int[] getElementPos(Element ele) {
        ValueElement valueEle = new ValueElement(ele);
        ReportContent report = getReportContent();
        if (report == null) {
            return null;
        }
        try {
            // The value is evaluated against a fresh ReportContent built from the stored instance.
            SelectResult sr = valueEle.getValue(ele, report);
            int[] pos = new int[4];
            // The result is {start row, start column, end row, end column}; any evaluation or
            // number-parse failure is printed and gives null, as does a missing instance.
            pos[0] = Integer.parseInt(sr.sStartRow);
            pos[1] = Integer.parseInt(sr.sStartCol);
            pos[2] = Integer.parseInt(sr.sEndRow);
            pos[3] = Integer.parseInt(sr.sEndCol);
            if (pos[0] == -2) {
            }
            return pos;
        } catch (Exception exc) {
            exc.printStackTrace();
            return null;
        }
    }

    /**
     * 返回名字相同的备用变量
     */
    public Element getSpareElement(String name) throws MalFormatException{
        // Matches by raw Name text against getSpareName's list, so asking for the OFFICECODE name
        // returns that list's extra element, which is not part of the template.
        List list = getSpareName();
        for (int i = 0; i < list.size(); i++) {
            Element e = (Element)list.get(i);
            if (e.getChild("Name").getText().equals(name)) {
                return e;
            }
        }
        return null;
    }
    
    public String[] getElementPath(Element ele) {
        Vector vector = new Vector();
        // collectElementPath walks from the element up to the root, so the names come out
        // leaf-first and are reversed here. For example, a value N in section S under root R gives
        // [N, S, R] in the vector and [R, S, N] in the array, each as a display name.
        collectElementPath(ele, vector);
        String[] path = new String[vector.size()];
        for (int i = 0; i < path.length; i++) {
            path[i] = (String) vector.elementAt(path.length - 1 - i);
        }
        return path;
    }

    public void collectElementPath(Element ele, Vector vector) {
        // A ValueElement is named by the display name of its Name text, and every other element by
        // its element name; either can be null when the style tree has no match.
        if (ele.getName().equals("ValueElement")) {
            vector.addElement(getChineseName(ele.getChild("Name")
                    .getText(), styleElement));
        } else {
            vector.addElement(getChineseName(ele.getName(), styleElement));
        }
        // Recursion stops at an element with no parent, such as the detached root made by
        // generateNewTemp.
        if (ele.getParent() != null) {
            collectElementPath(ele.getParent(), vector);
        }
    }

    public Vector getMOCElement() {
        Vector vec = new Vector();
        // Spare variables are excluded because state 1 is used.
        collectValueEle(vec,1, getTempElement());
        Vector v = new Vector();
        for (int i=0;i<vec.size();i++) {
        	Element e = (Element)vec.elementAt(i);
            // Keeps non-spare values whose Name is MOC, MOI or NMocId, in document order.
            if (e.getChild("Name").getText().equals("MOC") || 
                e.getChild("Name").getText().equals("MOI") ||
                e.getChild("Name").getText().equals("NMocId")) {
                    v.addElement(e);
                }            
        }
        return v;
    }

    // 根据一个名字的数组找到模板文件里的ValueElement
    // path 中文名字数组
    public Element getElement(String path[]) throws MalFormatException {
        Element ele = templetElement;
        // path[0] is taken to be the root and never compared; a one-name path returns the root
        // itself.
        if (path.length == 1) {
            return ele;
        } else {
            Element e = ele;
            // Each later display name is turned into an element name and followed with getChild
            // until a step finds no such child, leaving ele at the deepest element reached.
            for (int i = 1; i < path.length; i++) {
                e = e.getChild(getEnglishName(path[i], styleElement));
                if (e != null) {
                    ele = e;
                } else {
                    break;
                }
            }
            // When a step fails, the last display name is looked for among the ValueElement
            // children of the deepest element reached, matched by Name text. For example, {R, S,
            // N} with S a section and N a value: getChild(N) fails, so S's ValueElements are
            // searched for Name equal to N's element name.
            if (e == null) {
                List list = ele.getChildren("ValueElement");
                for (int i=0;i<list.size();i++) {
                    Element ee = (Element)list.get(i);
                    if (ee.getChild("Name") == null) {
                        MalFormatException except = new MalFormatException();
                        String str = "";
                        // The message lists the element names of path[1] to path[length-2] joined
                        // with "/", followed by the zero-based index of the value that lacks Name.
                        for (int j=1;j<path.length-1;j++) {
                            str = str + getEnglishName(path[j],styleElement)+"/";
                        }
                        except.setErrorInfo(str+"下的第"+i+"个<ValueElement>没有定义<Name>子元素");
                        throw except;                        
                    }
                    if (ee.getChild("Name").getText().equals(
                            getEnglishName(path[path.length - 1],
                                    styleElement))) {
                        return ee;
                    }
                }               
                return null;
            } else {
                return ele;
            }
        }
    }

    /**
     * 获得报告实例
     * 
     * @return 报告实例
     */
    public String getReportInstant() {
        return reportInstant;
    }

    /**
     * 用报告实例编译模板
     * 
     * @return 结果根元素
     */
    public Element getCompile() throws Exception {
        try {
            // Results go into a fresh Result element; no instance means null is returned before
            // analysis.
            Element compile = new Element("Result");
            Report report = new Report(templetElement);
            ReportContent rc = getReportContent();
            if (rc == null) {
                return null;
            }
            report.analyse(compile, rc, true);
            return compile;
        }catch (Exception e) {
            throw e;
        }
    }

    /**
     * 通过报告实例生成ReportContent
     * 
     * @return ReportContent
     */
    public ReportContent getReportContent() {
        String str = getReportInstant();
        if (str == null) {
            return null;
        }
        // A new ReportContent is parsed on every call; nothing is cached between calls.
        return new ReportContent(str);
    }

    /**
     * 获得除备用变量以外的所有变量的中文名称
     */
    public String[] getDefineValue() {
        Vector v = new Vector();
        // Only non-spare values are listed, in document order; an entry is null when its Name has
        // no match in the style tree.
        collectValueEle(v,1, templetElement);
        String[] array = new String[v.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = ((Element) v.elementAt(i)).getChild("Name")
                    .getText();
            array[i] = getChineseName(array[i], styleElement);
        }
        return array;
    }

    public Element addNode(String[] path) throws NodePathException, Exception {
        // The path must resolve to a style element with at least one child; that first child
        // describes the kind of item to add.
        Element sEle = getStyDefElement(path, styleElement);
        Element tEle = getElement(path);
        sEle = (Element) sEle.getChildren().get(0);
        if (sEle != null && tEle != null) {
            // The new item is appended to the template node with isNew false, so any addable
            // sections inside it are filled with their children too.
            Element ele = createTempEleBySEle(tEle, sEle,false);
            // translate writes into this holder; its first child, the display node for the new
            // item, is then detached and returned on its own.
            Element newEle = new Element("name");            
            translate(ele, newEle);
            Element child = (Element)newEle.getChildren().get(0);
            newEle.removeContent(child);
            newEle = child;
            return newEle;
        } else {
            NodePathException e = new NodePathException();
            e.setMessage("添加节点的路径错误");
            throw e;
        }
    }
    
    public Element addNode2(String[] path) throws NodePathException, Exception {
        // Unlike addNode, the style element is reached by walking element names from the style
        // root with getChild, skipping path[0] when it names the root element.
        Element sEle = styleElement;
        Element tEle = getElement(path); 
        int index = 0;
        if (sEle.getName().equals(getEnglishName(path[0],styleElement))) {
            index = 1;
        }
        for (int i=index;i<path.length;i++) {
            String str = getEnglishName(path[i],styleElement);
            sEle = sEle.getChild(str);
        }
        sEle = (Element) sEle.getChildren().get(0);
        if (sEle != null && tEle != null) {
            Element ele = createTempEleBySEle(tEle, sEle,false);
            Element newEle = new Element("name");            
            translate(ele, newEle);
            Element child = (Element)newEle.getChildren().get(0);
            newEle.removeContent(child);
            newEle = child;
            return newEle;
        } else {
            NodePathException e = new NodePathException();
            e.setMessage("添加节点的路径错误");
            throw e;
        }
    }

    public Element addNode1(String[] path) throws NodePathException, Exception {
        // Both trees are walked by the same element names with getChild, so the template must have
        // the same element structure as the style along the whole path.
        Element sEle = styleElement;
        Element tEle = templetElement;
        int index = 0;
        if (sEle.getName().equals(getEnglishName(path[0],styleElement))) {
            index = 1;
        }
        for (int i=index;i<path.length;i++) {
            String str = getEnglishName(path[i],styleElement);
            sEle = sEle.getChild(str);
            tEle = tEle.getChild(str);
        }
        sEle = (Element) sEle.getChildren().get(0);
        if (sEle != null && tEle != null) {
            Element ele = createTempEleBySEle(tEle, sEle,false);
            Element newEle = new Element("name");            
            translate(ele, newEle);
            Element child = (Element)newEle.getChildren().get(0);
            newEle.removeContent(child);
            newEle = child;
            return newEle;
        } else {
            NodePathException e = new NodePathException();
            e.setMessage("添加节点的路径错误");
            throw e;
        }
    }

    // 从模板节点转换成为树节点
    public void translate(Element tEle, Element treeEle) throws MalFormatException{
        // At the root, the display name is set on treeEle itself and the children are translated
        // into it; a root missing from the style tree is reported as a format error.
        if (tEle.isRootElement()) {
            String str = getChineseName(tEle.getName(), styleElement);
            if (str == null) {
                MalFormatException except = new MalFormatException();
                except.setErrorInfo("模板中的"+tEle.getName()+"元素不符合格式定义的要求");
                throw except;
            }   
            treeEle.setAttribute("name",str);
            for (int i = 0; i < tEle.getChildren().size(); i++) {
                translate((Element) tEle.getChildren().get(i), treeEle);
            }
        } else {
            if (!tEle.getName().equals("ValueElement")) {
            	// MidValueEle adds no tree level: its values are added straight to the current
            	// tree node.
            	if (tEle.getName().equals("MidValueEle")) {
            	    for (int i = 0; i < tEle.getChildren().size(); i++) {
                        translate((Element) tEle.getChildren().get(i), treeEle);
                    }
            	    return;            	
            	}
                // Any other container becomes a "node" element carrying its display name, and one
                // unknown to the style tree stops translation with a format error.
                String str = getChineseName(tEle.getName(), styleElement);
                if (str == null) {
                    DebugLogWriter.write("模板中的"+tEle.getName()+"元素不符合格式定义的要求");
                    MalFormatException except = new MalFormatException();
                    except.setErrorInfo("模板中的"+tEle.getName()+"元素不符合格式定义的要求");
                    throw except;
                } else {
	                Element ele = new Element("node");
	                ele.setAttribute("name", str);
	                treeEle.addContent(ele);

	                for (int i = 0; i < tEle.getChildren().size(); i++) {
	                    translate((Element) tEle.getChildren().get(i), ele);
	                }
                }                
            } else {
                String str = getChineseName(tEle.getChild("Name")
                        .getText(), styleElement);
                // A value with no display name, such as a spare or user-defined variable, keeps
                // its raw Name text; only these nodes carry isSpare="true" into the tree.
                if (str == null
                        || treeEle.getName().equals("特征串")) {
                    Element e = new Element("node");
                    e.setAttribute("name", tEle.getChild("Name")
                            .getText());
                    if (tEle.getAttribute("isSpare")!=null) {
                        if (tEle.getAttributeValue("isSpare").equals("true")) {
                            e.setAttribute("isSpare", "true");
                        }
                    }
                    treeEle.addContent(e);
                } else {
                    Element e = new Element("node");
                    e.setAttribute("name", str);
                    treeEle.addContent(e);
                }
            }
        }
    }

    // 删除一种自定义的字段
    public void delSelfDefinedNode(String name) {
        Vector v = new Vector();
        // State 0 collects every ValueElement, spare or not, so a name matches in either case.
        collectValueEle(v,0, getTempElement());
        for (int i=0;i<v.size();i++) {
            Element ele = (Element)v.elementAt(i);
            // Only the first value whose Name text equals the name is removed; if none match,
            // nothing changes.
            if (ele.getChild("Name").getText().equals(name)) {
                ele.getParent().removeContent(ele);
                return;
            }                
        } 
    }

    // 删除一个节点
    public void delNode(String path[]) throws NodePathException, MalFormatException{
        try {
	        // The node is found by display names through getElement; a path that resolves to
	        // nothing raises NodePathException instead of removing anything.
	        Element tEle = getElement(path);
	        if (tEle == null) {
	            NodePathException e = new NodePathException();
	            e.setMessage("删除节点的路径定义错误");
	            throw e;
	        } else {
	            tEle.getParent().removeContent(tEle);
	        }
        }catch (MalFormatException e) {
            throw e;
        }
    }

    /**
     * 将样式定义转换成为一个模板节点
     */
    public Element createTempEleBySEle(Element tEle, Element sEle,boolean isNew) throws Exception{
        // Containers (hasChild="true") become an element named like the style element; an addable
        // one built with isNew true is left empty so items are added later one at a time.
        if (sEle.getAttribute("hasChild") != null
                && sEle.getAttribute("hasChild").getValue().equals("true")) {
        	Element e = new Element(sEle.getName());            
            if (sEle.getAttribute("canAdd") != null
                    && sEle.getAttribute("canAdd").getValue().equals("true")) {
                if (!isNew) {
                    for (int i = 0; i < sEle.getChildren().size(); i++) {
                        createTempEleBySEle(e,
                                (Element) sEle.getChildren().get(i),isNew);
                    }
                    tEle.addContent(e);
                    return e;
                }  else {
                    tEle.addContent(e);
                    return e;            	
                }              
            } else {
                for (int i = 0; i < sEle.getChildren().size(); i++) {
                    createTempEleBySEle(e,
                            (Element) sEle.getChildren().get(i),isNew);
                }     
                tEle.addContent(e);
                return e;
            }
        } else {
        	//处理多要素的情况
        	if (sEle.getAttribute("mulEle")!=null) {
        	    DebugLogWriter.write("mulEle ele ");
                String str = sEle.getAttributeValue("mulEle");
                StringTokenizer st = new StringTokenizer(str, ",");
                while (st.hasMoreElements()) {
                    Element e = new Element("ValueElement");
                    e.addContent(new Element("Name").addContent(st
                            .nextToken().toString()));   
                    e.setAttribute("sType", "FIXVALUE");
                    e.setAttribute("sValue", "");
                    tEle.addContent(e);  
                }
                return null;
            } else {
	            // Every leaf branch below ends with sType FIXVALUE and an empty sValue, whatever
	            // select or isNeed say.
	            Element e = new Element("ValueElement");
	            e.addContent(new Element("Name").addContent(sEle.getName()));
	            if (sEle.getAttribute("select") != null
	                    && sEle.getAttributeValue("select").equals("true")) {
	                e.setAttribute("sType", "FIXVALUE");
	                e.setAttribute("sValue", "");
	            } else {
		            if (sEle.getAttribute("isNeed")!=null) {
		               if (sEle.getAttribute("isNeed").getValue().equals("false") ) {
		                   e.setAttribute("sType", "FIXVALUE");
		                   e.setAttribute("sValue", "");
		               } else {
		                   e.setAttribute("sType", "FIXVALUE");
		                   e.setAttribute("sValue", "");		                   
		               }
		            } else {
		            	e.setAttribute("sType", "FIXVALUE");
	                    e.setAttribute("sValue", "");		
		            }
	            }
	            tEle.addContent(e);
	            return e;
            }
        }
    }

    // 给模板文件的叶子节点添加子节点
    public void addSubNode(Element tEle, Element sEle,boolean isNew) throws Exception{
        // Delegates to createTempEleBySEle and discards the element it returns.
        createTempEleBySEle(tEle, sEle,isNew);
    }

    public List addSubNode1(Element tEle, Element sEle,boolean isNew) throws Exception{
        DebugLogWriter.write("addNode for "+sEle.getName());
        if (sEle.getAttribute("hasChild") != null
                && sEle.getAttribute("hasChild").getValue().equals("true")) {
            DebugLogWriter.write("hasChild==true"); 
            // The new container is filled through tEle.getChild(name), which returns the first
            // child of that name, so an earlier container of the same name receives the nested
            // items.
            tEle.addContent(new Element(sEle.getName()));
            if (sEle.getAttribute("canAdd") != null
                    && sEle.getAttribute("canAdd").getValue().equals("true")) {
                DebugLogWriter.write("canAdd==true");
                if (!isNew) {
                    // 添加元素只能是一个
                    Element e = (Element) sEle.getChildren().get(0);
                    // 如果始终可以加
                    if (e.getAttribute("count")!=null) {
                        if (e.getAttribute("count").getValue().equals("*")) {
                        } else {
                            if (tEle.getChildren(e.getName()).size() != 0) {
                                throw new Exception(sEle.getAttribute("name").getValue()+"下只能定义一个"+e.getAttribute("name").getValue());
                            }  
                            addSubNode(tEle.getChild(sEle.getName()), e,false);
                        }
                    } else {
                        if (tEle.getChildren(e.getName()).size() != 0) {
                            throw new Exception(sEle.getAttribute("name").getValue()+"下只能定义一个"+e.getAttribute("name").getValue());
                        }  
                        addSubNode(tEle.getChild(sEle.getName()), e,false);
                    }                   
                }    
            } else {
                for (int i = 0; i < sEle.getChildren().size(); i++) {
                    addSubNode(tEle.getChild(sEle.getName()),
                            (Element) sEle.getChildren().get(i),isNew);
                }
            }
            return tEle.getChildren();
        } else {
            Element e = new Element("ValueElement");
            e.addContent(new Element("Name").addContent(sEle.getName()));
            // Leaves that are required (isNeed other than "false") get no sType here, so checkTemp
            // rejects them until a value definition is set.
            if (sEle.getAttribute("isNeed")==null || sEle.getAttribute("isNeed").getValue().equals("false")) {
                e.setAttribute("sType", "FIXVALUE");
                e.setAttribute("sValue", "");                           
            }            
            tEle.addContent(e);
            Vector v = new Vector();
            v.addElement(e);
            return v;
        }
    }

    /**
     * 添加备用变量节点到模板上
     */
    public void addSpareValue(Element ele) {
        // Spare variables go directly under the root, the only spot besides MidValueEle that
        // addTreeNode accepts for them.
        templetElement.addContent(ele);
    }

    /**
     * 添加Key节点到模板的ReportKey节点上
     * 
     * @param ele
     *            需要添加的Key
     */
    public void setKeyValue(Element ele) {
        // The template must already have a ReportKey child.
        templetElement.getChild("ReportKey").addContent(ele);
    }

    /**
     * 获得所有的备用变量
     */
    public List getSpareName() {
        Vector v = new Vector();
        // Spare values come first in document order; a detached ValueElement named
        // MachReport.OFFICECODE is always appended last, so the list is never empty.
        collectValueEle(v,-1, templetElement); 
        v.addElement(new Element("ValueElement").addContent(new Element("Name").setText(MachReport.OFFICECODE)));
        return v;
    }

    private boolean hasChild(Element ele) {
        for (int i = 0; i < ele.getChildren().size(); i++) {
            String str = ((Element) ele.getChildren().get(i)).getName();
            if (!str.equals("Position") && !str.equals("Name")) {
                return true;
            }
        }
        return false;
    }

    private List getChild(Element ele) {
        if (hasChild(ele)) {

        }
        return null;
    }

	private void collectValueEle(List list,int spareState, Element ele) {
		// Recursion never descends into a ValueElement, so its Name and other children are not
		// searched.
		if (!ele.getName().equals("ValueElement")) {
			for (int i = 0; i < ele.getChildren().size(); i++) {
				collectValueEle(list,spareState,(Element) ele.getChildren().get(i));
			}
		} else {
		    //如果是找所有的备用变量
            if (spareState==-1) {
                if (ele.getAttribute("isSpare") != null) {
                    if (ele.getAttributeValue("isSpare").equals("true")) {
                        list.add(ele);
                    }
                }
            } else {    
                //找所有的自定义变量
                if (spareState==0) {
                    list.add(ele);
                }      
                //找除去备用变量以外的所有变量
                if (spareState==1) {
                    if (ele.getAttribute("isSpare") == null
		                    || ele.getAttribute("isSpare").getValue().equals(
		                            "false")) {
		                list.add(ele);
		            }
                }                    	
            }      
		}
	}

    public void delValue(String[] path) throws Exception,NodePathException {
        DebugLogWriter.write("in delvalue");
        // Unlike most methods here, this path holds element names, not display names, and it
        // starts below the root.
        Element ele = templetElement;
        for (int i = 0; i < path.length; i++) {
            ele = ele.getChild(path[i]);
        }
        if (ele != null) {
            // A spare variable is removed only when no combined expression refers to it; otherwise
            // the exception lists the places that refer to it.
            if (ele.getAttribute("isSpare") != null
                    && ele.getAttribute("isSpare").getValue().equals("true")) {
                String checkResult = getAssociation(ele.getChild("Name").getText(),templetElement,getChineseName(templetElement.getName(),styleElement));
                if (checkResult.length()!=0) {
                    Exception e = new Exception(checkResult+"都引用了变量"+ele.getChild("Name").getText());
                    throw e;
                } else {
                    ele.getParent().removeContent(ele);
                    return;                    
                }
            } else {
                // 倒序删除，避免删除后下标移位而漏删
                List child = ele.getChildren();
                for (int i = child.size() - 1; i >= 0; i--) {
                    Element e = (Element) child.get(i);
                    if (!e.getName().equals("Name")) {
                        ele.removeContent(e);
                    }
                }
                child = ele.getAttributes();
                for (int i = child.size() - 1; i >= 0; i--) {
                    Attribute att = (Attribute) child.get(i);
                    ele.removeAttribute(att);
                }
            }
        } else {
            NodePathException e = new NodePathException();
            e.setMessage("路径错误,在这个路径下找不到节点:" + Arrays.toString(path));
            throw e;
        }
    }
    
    int count = 0;
    
    /**
     * 检查某个变量是否被引用
     */
    public String getAssociation(String name,Element element,String path) {
        // Recurses depth-first over the template and adds one entry for each COMBINECHAR or
        // COMBINENUMBER value whose sExpression contains the name.
        String result = "";
        if (element.getName().equals("ValueElement")) {
            if (element.getAttribute("sType") != null) {
                if (element.getAttribute("sType").getValue().equals(
                        "COMBINECHAR") || element.getAttribute("sType").getValue().equals(
                                "COMBINENUMBER")) {
                    if (element.getAttribute("sExpression")!=null) {
                        // The test is a plain substring search, so the name A also matches an
                        // expression that mentions AB.
                        if (element.getAttribute("sExpression").getValue().indexOf(name)!= -1) {
                            result = path+"下的"+getChineseName(element.getChild("Name").getText(),styleElement)+",";
                        }
                    }
                }   
            }
        }
        if (element.hasChildren()) {
            List list = element.getChildren();
            for (int i=0;i<list.size();i++) {
                // Each level appends "/" and the display name of the current element to the path.
                // Called from delValue with the root's display name R, a value V in section S
                // comes out as "R/R/S下的V,", using the display names of V and S.
                result = result+getAssociation(name,(Element)list.get(i),path+"/"+getChineseName(element.getName(),styleElement));
            }
            return result;
        } else {
            return result;
        }
    }

    // 取得中文名称对应的英文名称
    public String getEnglishName(String name, Element sEle) {
        // Depth-first search of the style tree for the element whose name attribute equals the
        // display name, returning that element's name. A name that is never found comes back
        // unchanged, so user-defined names pass through as they are.
        if (sEle.getAttributeValue("name").equals(name)) {
            return sEle.getName();
        } else if (!sEle.hasChildren()) {
            return name;
        } else {
            List list = sEle.getChildren();
            for (int i = 0; i < list.size(); i++) {
                String str = getEnglishName(name, (Element) list.get(i));
                if (!str.equals(name)) {
                    return str;
                }
            }
            return name;
        }
    }

    // 取得英文名称对应的中文名称
    public String getChineseName(String name, Element sEle) {
        // Reverse lookup: the first style element in document order with that element name wins,
        // and null means no match, which callers such as translate treat as a format error or a
        // user-defined name.
        if (sEle.getName().equals(name)) {
            return sEle.getAttribute("name").getValue();
        } else if (!sEle.hasChildren()) {
            return null;
        } else {
            List list = sEle.getChildren();
            for (int i = 0; i < list.size(); i++) {
                String str = getChineseName(name, (Element) list.get(i));
                if (str != null) {
                    return str;
                }
            }
            return null;
        }
    }

    // 将模板和报告实例存到相应文件
    public void save() throws Exception{
        try {
	        // File names combine the device name and the cached template name.
	        tempManager.saveElement(getTempletFileName(devName, templetName),
	                getTempElement());
	        // The instance file is written only when an instance exists, encoded as GB2312. An
	        // IOException is logged and rethrown, and other exceptions pass through unchanged.
	        if (getReportInstant() != null) {
	            tempManager.saveFile(getReportInstantFileName(devName,
	                    templetName), getReportInstant().getBytes("GB2312"));
	        }
        }catch (IOException except) {
            DebugLogWriter.write(except.getMessage());
            except.printStackTrace();
            throw except;
        }
    }

    /**
     * 测试结点
     */
    public String testValueElement(Element valueEle) throws Exception {
        try {
            // Without a report instance the test fails at once with an explanatory message.
            ReportContent rc = getReportContent();
            if (rc == null) {
                throw new Exception("没有报告实例，所以无法测试，请在模板实例文件中添加报告实例");
            }
            ValueElement value = new ValueElement(valueEle);
            // The value is evaluated with no context element, unlike getElementPos, which passes
            // the element itself; the selected text is returned.
            SelectResult rs = value.getValue(null, rc);
            String str = rs.sValue;
            return rs.sValue;
        } catch (Exception e) {
            throw e;
        }
    }
}
