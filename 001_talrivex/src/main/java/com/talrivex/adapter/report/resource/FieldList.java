/*
 * Holds the ordered result fields of one instruction and converts them to and from up to two XML
 * elements. The first is a <FieldList> of <Field> entries, each with a type attribute. The
 * optional second is an <Mo> of <Moc> entries, which mark fields as MOC and give their MOC name.
 * generate produces the same pair the list constructor accepts, leaving out <Mo> when no field is
 * a MOC. addField and updateFieldName keep field names unique, and check reports fields whose type
 * is not in a given list.
 */
package com.talrivex.adapter.report.resource;

import java.util.List;
import java.util.Vector;

import org.jdom.Element;

public class FieldList {
    Vector vField;

    public FieldList() {
        vField = new Vector();
    }

    /**
     * Uses the given Vector directly, so later changes through either holder are shared.
     */
    public FieldList(Vector v) {
        vField = v;
    }

    /**
     * Accepts zero, one or two elements in either order: zero leaves the list empty and more than
     * two throws.
     */
    public FieldList(List list) throws Exception {
        vField = new Vector();
        if (list.size() > 2) {
            throw new Exception("FileList 部分格式错误");
        }
        if (list.size() == 0) {
            return;
        }
        Element fieldEle = (Element) list.get(0);
        Element moEle = null;
        if (list.size() == 2) {
            moEle = (Element) list.get(1);
        }
        // When the first element is not FieldList the second must be, and the two are swapped so
        // that fieldEle is always the FieldList and moEle the Mo.
        if (!"FieldList".equals(fieldEle.getName())) {
            if (moEle == null) {
                throw new Exception("FieldList 中没有定义<FieldList>元素");
            }
            if (!"FieldList".equals(moEle.getName())) {
                throw new Exception("FieldList 中没有定义<FieldList>元素");
            }
            fieldEle = moEle;
            moEle = (Element) list.get(0);
        }
        // Any second element other than Mo is rejected, including a second FieldList.
        if (moEle != null) {
            if (!"Mo".equals(moEle.getName())) {
                throw new Exception(moEle.getName() + "元素是一个未定义元素");
            }
        }
        List fieldList = fieldEle.getChildren("Field");
        List moList = null;
        if (moEle != null) {
            moList = moEle.getChildren("Moc");
        }
        for (int i = 0; i < fieldList.size(); i++) {
            Element e = (Element) fieldList.get(i);
            Field field = new Field();
            field.name = e.getText();
            // Every Field must carry a type attribute; one without it aborts the whole parse.
            if (e.getAttribute("type") == null) {
                throw new Exception(e.getText() + "没有定义类型");
            }
            field.type = e.getAttributeValue("type");
            // The first Moc whose FieldName text equals the field name marks the field as MOC, and
            // Moc entries naming no field are ignored. Each Moc needs FieldName and MocName
            // children, or getChild returns null and an exception follows.
            if (moList != null) {
                for (int j = 0; j < moList.size(); j++) {
                    Element ee = (Element) moList.get(j);
                    if (ee.getChild("FieldName").getText().equals(field.name)) {
                        field.isMOC = true;
                        field.mocName = ee.getChild("MocName").getText();
                        break;
                    }
                }
            }
            vField.addElement(field);
        }
    }

    public String[] getFieldName() {
        String[] array = new String[vField.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = ((Field) vField.elementAt(i)).name;
        }
        return array;
    }

    public int addField(Field field) {
        if (getFieldByName(field.name) == null) {
            vField.addElement(field);
            return 0;
        }
        return -1;
    }

    /**
     * Returns 0 at once when the names are equal, so renaming to the same name succeeds; otherwise
     * it returns -2 for an unknown oldName and -1 when newName is taken.
     */
    public int updateFieldName(String oldName, String newName) {
        if (oldName.equals(newName)) {
            return 0;
        }
        Field field = getFieldByName(oldName);
        if (field == null) {
            return -2;
        }
        if (getFieldByName(newName) != null) {
            return -1;
        }
        field.name = newName;
        return 0;
    }

    public int delField(String name) {
        Field field = getFieldByName(name);
        if (field == null) {
            return -1;
        }
        vField.removeElement(field);
        return 0;

    }

    /**
     * Looks the field up by name and copies the MOC flag, MOC name and type onto the stored field,
     * leaving its name alone; returns -1 when no field has that name.
     */
    public int updateField(Field field) {
        Field f = getFieldByName(field.getName());
        if (f == null) {
            return -1;
        }
        f.setIsMOC(field.isIsMOC());
        f.setMocName(field.getMocName());
        f.setType(field.getType());
        return 0;
    }

    public Field getFieldByName(String name) {
        for (int i = 0; i < vField.size(); i++) {
            Field f = (Field) vField.elementAt(i);
            if (f.name.equals(name))
                return f;
        }
        return null;
    }

    /**
     * Returns a Vector of one or two Elements. Example: fields a (plain) and b (MOC) give
     * [FieldList(a, b), Mo(b)], while fields with no MOC give [FieldList] alone.
     */
    public List generate() {
        Element fieldList = new Element("FieldList");
        Element mocList = new Element("Mo");
        for (int i = 0; i < vField.size(); i++) {
            Field field = (Field) vField.elementAt(i);
            fieldList.addContent(field.generate());
            if (field.isMOC) {
                mocList.addContent(field.generateMoc());
            }
        }
        Vector v = new Vector();
        v.addElement(fieldList);
        if (mocList.getChildren("Moc").size() != 0) {
            v.addElement(mocList);
        }
        return v;
    }

    /**
     * Adds one message per field whose type has no exact, case-sensitive match in typeArray;
     * instName is used only in the message text.
     */
    public Vector check(String[] typeArray, String instName) {
        Vector v = new Vector();
        getFieldName();
        for (int i = 0; i < vField.size(); i++) {
            Field f = (Field) vField.elementAt(i);
            if (!isContain(typeArray, f.getType())) {
                v.addElement(new StringBuffer().append(" \"").append(instName)
                        .append("\" 指令中的结果数据 \"").append(f.getName()).append(
                                "\" 的类型不是已定义的数据类型").toString());
            }
        }
        return v;
    }

    private boolean isContain(String[] array, String str) {
        for (int i = 0; i < array.length; i++) {
            if (str.equals(array[i]))
                return true;
        }
        return false;
    }
}
