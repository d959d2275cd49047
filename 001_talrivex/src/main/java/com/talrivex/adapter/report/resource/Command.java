/*
 * Holds one named extraction resource for a machine type: its name, its machine and an ordered
 * list of instruction names. The XML constructor reads a <Command> element with Name, Mach and
 * List/Comm children, and generate writes the same layout back, so the two round-trip. check
 * compares the command with the current machine and the defined instruction names and returns
 * readable error strings instead of throwing.
 */
package com.talrivex.adapter.report.resource;

import java.util.List;
import java.util.Vector;

import org.jdom.Element;

public class Command {
    String name;
    String mach;
    /**
     * Ordered instruction names as Strings; duplicates are allowed and their order is kept in the
     * XML output.
     */
    Vector vInst;

    /**
     * A missing Name, Mach or List child makes getChild return null, and the resulting exception
     * reaches the caller; zero Comm children leave an empty list.
     */
    public Command(Element ele) throws Exception {
        try {
            name = ele.getChild("Name").getText();
            mach = ele.getChild("Mach").getText();
            List list = ele.getChild("List").getChildren("Comm");
            vInst = new Vector();
            for (int i = 0; i < list.size(); i++) {
                vInst.addElement(((Element) list.get(i)).getText());
            }
        } catch (Exception e) {
            throw e;
        }
    }

    public Command(String name, String mach) {
        this.name = name;
        this.mach = mach;
        vInst = new Vector();
    }

    public String getMach() {
        return mach;
    }

    public String getName() {
        return name;
    }

    public String[] getInstList() {
        String[] array = new String[vInst.size()];
        for (int i = 0; i < vInst.size(); i++)
            array[i] = (String) vInst.elementAt(i);
        return array;
    }

    public void addInst(String name) {
        vInst.addElement(name);
    }

    /**
     * Removes only the first element equal to name; a name that is not present leaves the list
     * unchanged.
     */
    public void delInst(String name) {
        vInst.remove(name);
    }

    /**
     * Returns the live Vector rather than a copy, so a caller that modifies it changes this
     * command.
     */
    public Vector getVInst() {
        return vInst;
    }

    public void setMach(String mach) {
        this.mach = mach;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVInst(Vector vInst) {
        this.vInst = vInst;
    }

    /**
     * Clears and refills the existing Vector, so any other holder of that Vector sees the new
     * contents.
     */
    public void setVInst(String[] array) {
        vInst.removeAllElements();
        for (int i = 0; i < array.length; i++) {
            vInst.addElement(array[i]);
        }
    }

    public Element generate() {
        Element ele = new Element("Command");
        ele.addContent(new Element("Name").setText(getName()));
        ele.addContent(new Element("Mach").setText(getMach()));
        Element instEle = new Element("List");
        for (int i = 0; i < vInst.size(); i++) {
            instEle.addContent(new Element("Comm").setText((String) vInst
                    .elementAt(i)));
        }
        ele.addContent(instEle);
        return ele;
    }

    /**
     * Returns an empty Vector when everything matches. Example: mach "A", sMachName "B",
     * instructions [x, y] and instArray [x] give two messages, one for the machine and one for y.
     */
    public Vector check(String sMachName, String[] instArray) {
        Vector v = new Vector();
        if (!mach.equals(sMachName)) {
            v.addElement(new StringBuffer().append("\"").append(name).append(
                    "\" 资源的提取指令是针对 \"").append(mach).append("\" 而不是当前配置的 \"")
                    .append(sMachName).append("\" ").toString());
        }
        for (int i = 0; i < vInst.size(); i++) {
            boolean find = false;
            for (int j = 0; j < instArray.length; j++) {
                if (instArray[j].equals((String) vInst.elementAt(i))) {
                    find = true;
                    break;
                }
            }
            if (!find) {
                v.addElement(new StringBuffer().append("\"").append(name).append(
                        "\" 资源的提取指令序列中有一条未在指令配置中定义的指令 \"").append(
                        (String) vInst.elementAt(i)).append("\" ").toString());
            }
        }
        return v;
    }
}
