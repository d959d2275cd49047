/*
 * Loads every Instruct for one machine from Inst_<machine>.xml in the working directory and keeps
 * them in file order. It manages them by unique name, with listing, lookup, add, rename, replace
 * and delete, and reports results as int codes. It also answers whether an instruction has a given
 * result field, which Instruct.check calls back into when it validates name.field references.
 * check runs each instruction's validation against this manager, and generate builds an
 * <Instructs> root for saving.
 */
package com.talrivex.adapter.report.resource;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class InstructManager {
    String sMachName;
    Vector vInstruct;
    Vector vError;

    /**
     * When the file is absent the manager starts empty; any parse failure or malformed Instruct
     * element is rethrown.
     */
    public InstructManager(String mach) throws Exception {
        sMachName = mach;
        vInstruct = new Vector();
        try {
            SAXBuilder sb = new SAXBuilder();
            // do not resolve external entities
            sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
            sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            File file = new File(getFileName());
            if (file.exists()) {
                Element instElement = sb.build(file).getRootElement();
                List list = instElement.getChildren("Instruct");
                for (int i = 0; i < list.size(); i++) {
                    Instruct inst = new Instruct((Element) list.get(i));
                    vInstruct.addElement(inst);
                }
            }
        } catch (FileNotFoundException fne) {
        } catch (Exception exp) {
            throw exp;
        }
    }

    public String[] getInstructList() {
        String[] array = new String[vInstruct.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = ((Instruct) vInstruct.elementAt(i)).name;
        }
        return array;
    }

    /**
     * Returns null for an unknown instruction, and otherwise the field names in stored order,
     * which may be an empty array.
     */
    public String[] getFieldList(String instName) {
        Instruct inst = getInstructByName(instName);
        if (inst == null) {
            return null;
        }
        if (inst.getFieldList() == null) {
            return null;
        }
        return inst.getFieldList().getFieldName();
    }

    /**
     * True only when the instruction exists and its field list contains fieldName exactly.
     */
    public boolean isExist(String instName, String fieldName) {
        Instruct inst = getInstructByName(instName);
        if (inst == null) {
            return false;
        }
        FieldList fieldList = inst.getFieldList();
        if (fieldList == null) {
            return false;
        }
        if (fieldList.getFieldByName(fieldName) == null) {
            return false;
        }
        return true;
    }

    public int addInstruct(Instruct inst) {
        if (getInstructByName(inst.name) == null) {
            vInstruct.addElement(inst);
            return 0;
        }
        return -1;
    }

    /**
     * Returns -2 for an unknown oldName and -1 if newName already exists, which includes newName
     * equal to oldName; returns 0 after renaming in place.
     */
    public int updateInstName(String oldName, String newName) {
        Instruct inst = getInstructByName(oldName);
        if (inst == null) {
            return -2;
        }
        if (getInstructByName(newName) != null) {
            return -1;
        }
        inst.name = newName;
        return 0;
    }

    public int delInstruct(String name) {
        Instruct inst = getInstructByName(name);
        if (inst == null) {
            return -1;
        }
        vInstruct.removeElement(inst);
        return 0;
    }

    /**
     * Matched by name: the stored object keeps its identity while its machine, handle, text and
     * field list are replaced, the field list by reference.
     */
    public int updateInstruct(Instruct inst) {
        Instruct oldInst = getInstructByName(inst.name);
        if (oldInst == null) {
            return -1;
        }
        oldInst.mach = inst.mach;
        oldInst.handle = inst.handle;
        oldInst.text = inst.text;
        oldInst.fieldList = inst.fieldList;
        return 0;
    }

    public Vector getErrorInfo() {
        return vError;
    }

    /**
     * Builds a fresh Vector on each call by appending each instruction's messages in list order;
     * paraArray and typeArray are passed through unchanged.
     */
    public Vector check(String[][] paraArray, String[] typeArray) {
        Vector vError = new Vector();
        for (int i = 0; i < vInstruct.size(); i++) {
            Instruct inst = (Instruct) vInstruct.elementAt(i);
            Vector v = inst.check(this, paraArray, typeArray);
            for (int j = 0; j < v.size(); j++) {
                vError.addElement(v.elementAt(j));
            }
        }
        return vError;
    }

    /**
     * Example: machine "X1" gives "Inst_X1.xml".
     */
    public String getFileName() {
        return new StringBuffer().append("Inst_").append(sMachName).append(
                ".xml").toString();
    }

    public Element generate() {
        Element ele = new Element("Instructs");
        for (int i = 0; i < vInstruct.size(); i++) {
            Instruct inst = (Instruct) vInstruct.elementAt(i);
            ele.addContent(inst.generate());
        }
        return ele;
    }

    /**
     * Linear search that returns the first instruction with exactly that name, or null.
     */
    public Instruct getInstructByName(String name) {
        for (int i = 0; i < vInstruct.size(); i++) {
            Instruct instruct = (Instruct) vInstruct.elementAt(i);
            if (instruct.name.equals(name))
                return instruct;
        }
        return null;
    }

    public String getSMachName() {
        return sMachName;
    }
}
