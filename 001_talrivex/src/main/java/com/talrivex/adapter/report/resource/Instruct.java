/*
 * Models one instruction for a machine type: its name, command text, optional handle, machine and
 * the FieldList describing its result fields, read from and written to an <Instruct> element. The
 * command text may hold references between pairs of $ signs. A plain name refers to a variable
 * from the supplied table, and a name.field form refers to a result field of another instruction.
 * collectInstPara extracts these references and getParaInstName returns the instruction part of
 * the dotted ones. check validates them against the owning InstructManager, the variable table and
 * the known data types, returning messages instead of throwing.
 */
package com.talrivex.adapter.report.resource;

import com.talrivex.adapter.common.DebugLogWriter;

import java.util.List;
import java.util.Vector;

import org.jdom.Element;

public class Instruct {
    String name;

    String text;

    String handle;

    String mach;

    FieldList fieldList;

    /**
     * Delimits parameter references in the text and is needed both before and after each name.
     */
    public static final String PARAFLAG = "$";

    /**
     * Separates an instruction name from one of its result field names inside a reference.
     */
    public static final String PARADOT = ".";

    /**
     * Text stays null here and the field list starts empty; text must be set before
     * getParaInstName or check, which both read it.
     */
    public Instruct(String name, String mach) {
        this.name = name;
        this.mach = mach;
        this.handle = null;
        this.fieldList = new FieldList();
    }

    public Instruct(String name, String text, String handle, String mach,
            FieldList fieldList) {
        this.name = name;
        this.text = text;
        this.handle = handle;
        this.mach = mach;
        this.fieldList = fieldList;
    }

    /**
     * Name, Text and Mach are required, while Handle is optional and stays null when absent.
     * FieldList and Mo are passed to FieldList in that order, and an Instruct with neither gets an
     * empty field list.
     */
    public Instruct(Element ele) throws Exception {
        try {
            name = ele.getChild("Name").getText();
            text = ele.getChild("Text").getText();
            if (ele.getChild("Handle") != null) {
                handle = ele.getChild("Handle").getText();
            } else {
                handle = null;
            }
            mach = ele.getChild("Mach").getText();
            List v = new Vector();
            Element fele = ele.getChild("FieldList");
            Element mele = ele.getChild("Mo");
            if (fele != null) {
                v.add(fele);
            }
            if (mele != null) {
                v.add(mele);
            }
            fieldList = new FieldList(v);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Handle is written only when set; the FieldList and optional Mo elements follow, matching
     * what the Element constructor reads.
     */
    public Element generate() {
        Element ele = new Element("Instruct");
        ele.addContent(new Element("Name").setText(name));
        ele.addContent(new Element("Mach").setText(mach));
        ele.addContent(new Element("Text").setText(text));
        if (handle != null) {
            ele.addContent(new Element("Handle").setText(handle));
        }
        List list = fieldList.generate();
        for (int i = 0; i < list.size(); i++) {
            ele.addContent((Element) list.get(i));
        }
        return ele;
    }

    public FieldList getFieldList() {
        return fieldList;
    }

    public String getHandle() {
        return handle;
    }

    public String getMach() {
        return mach;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public void setFieldList(FieldList fieldList) {
        this.fieldList = fieldList;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public void setMach(String mach) {
        this.mach = mach;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Example: text "get $a$ $inst1.f$" gives ["inst1"]. Plain references are skipped and
     * duplicates are kept.
     */
    public String[] getParaInstName() {
        Vector vInst = new Vector();
        Vector v = new Vector();
        collectInstPara(getText(), vInst);
        for (int i = 0; i < vInst.size(); i++) {
            String str = (String) vInst.elementAt(i);
            if (str.indexOf(PARADOT) != -1) {
                v.addElement(str.substring(0, str.indexOf(PARADOT)));
            }
        }
        String[] array = new String[v.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = (String) v.elementAt(i);
        }
        return array;
    }

    /**
     * paraArray[1] must hold the defined variable names and typeArray the known data types.
     * Messages come in this order: the machine mismatch, then one per bad reference in text order,
     * then the field-type messages from the field list.
     */
    public Vector check(InstructManager instManager, String[][] paraArray,
            String[] typeArray) {
        Vector v = new Vector();
        if (!getMach().equals(instManager.sMachName)) {
            v.addElement(new StringBuffer().append("\"").append(getName())
                    .append("\" 指令的使用机型是 \"").append(getMach()).append(
                            "\" ,不是当前配置的 \"").append(instManager.sMachName)
                    .append("\" ").toString());
        }

        Vector vInst = new Vector();
        collectInstPara(getText(), vInst);
        if (vInst.size() != 0) {
            // 检查未定义的变量
            for (int i = 0; i < vInst.size(); i++) {
                String str = (String) vInst.elementAt(i);
                if (str.indexOf(PARADOT) == -1) {
                    // 只处理非.形式的变量
                    boolean find = false;
                    for (int j = 0; j < paraArray[1].length; j++) {
                        if (str.equals(paraArray[1][j])) {
                            find = true;
                            break;
                        }
                    }
                    if (!find) {
                        v.addElement(new StringBuffer().append("\"").append(
                                getName()).append("\" 指令中使用的变量 \"").append(str)
                                .append("\" 是一个未定义的变量").toString());
                    }
                } else {
                    // 处理.形式的变量
                    int index = str.indexOf(PARADOT);
                    // A reference such as "inst1." has an empty field name, so it is reported here
                    // instead of being looked up.
                    if (index == str.length() - 1) {
                        // 只定义了指令名，没有定义指令结果数据名
                        v.addElement(new StringBuffer().append("\"").append(
                                getName()).append("\" 指令中使用的变量 \"").append(
                                str).append("\" 只定义了指令名，没有定义指令结果数据名")
                                .toString());
                    } else {
                        // Splits at the first dot, so "a.b.c" looks up field "b.c" in instruction
                        // "a".
                        String instName = str
                                .substring(0, str.indexOf(PARADOT));
                        String fieldName = str.substring(
                                str.indexOf(PARADOT) + 1, str.length());
                        if (!instManager.isExist(instName, fieldName)) {
                            v
                                    .addElement(new StringBuffer()
                                            .append("\"")
                                            .append(getName())
                                            .append("\" 指令中定义了变量 \"")
                                            .append(str)
                                            .append("\" ,但并不存在这样的数据")
                                            .toString());
                        }
                    }
                }
            }
        }

        // 检查定义的字段类型是不是已定义数据类型
        Vector vv = fieldList.check(typeArray, getName());
        for (int i = 0; i < vv.size(); i++) {
            v.addElement(vv.elementAt(i));
        }
        return v;
    }

    /**
     * Walks the text recursively: each call takes the first two $ signs, then recurses on what
     * follows the second. Example: "x $a$ y $b.c$" adds "a", then "b.c". Text before the first $
     * and between pairs is ignored, and an unpaired trailing $ is only logged.
     */
    private void collectInstPara(String str, Vector v) {
        int index1 = str.indexOf(PARAFLAG);
        if (index1 != -1) {
            int index2 = str.indexOf(PARAFLAG, index1 + 1);
            if (index2 != -1) {
                v.addElement(str.substring(index1 + 1, index2));
                // Stops when the closing $ is the last character, since nothing remains to scan.
                if (index2 < str.length() - 1) {
                    str = str.substring(index2 + 1, str.length());
                    collectInstPara(str, v);
                }
            } else {
                DebugLogWriter.write(new StringBuffer().append(
                        "eroor instr for ").append(str).toString());
            }
        }
    }
}
