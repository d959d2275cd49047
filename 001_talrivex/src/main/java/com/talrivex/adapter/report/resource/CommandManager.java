/*
 * Loads every Command for one machine from Command_<machine>.xml in the working directory and
 * keeps them in memory in file order. Callers can list, look up, add, rename, replace and delete
 * them by name, and names are kept unique. generate builds a <Commands> root holding each
 * command's element for saving. check gathers every command's messages against this manager's
 * machine name, and the mutators report results as int codes instead of throwing.
 */
package com.talrivex.adapter.report.resource;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class CommandManager {
    String sMachName;
    Vector vCommand;

    /**
     * A missing file is not an error: the manager then starts empty. Any parse error or malformed
     * Command element is rethrown to the caller.
     */
    public CommandManager(String sMachName) throws Exception {
        this.sMachName = sMachName;
        vCommand = new Vector();
        try {
            SAXBuilder sb = new SAXBuilder();
            // do not resolve external entities
            sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
            sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            File file = new File(getFileName());
            if (file.exists()) {
                Element instElement = sb.build(file).getRootElement();
                List list = instElement.getChildren("Command");
                for (int i = 0; i < list.size(); i++) {
                    Command comm = new Command((Element) list.get(i));
                    vCommand.addElement(comm);
                }
            }
        } catch (FileNotFoundException fne) {
        } catch (Exception e) {
            throw e;
        }
    }

    public String[] getCommandList() {
        String[] array = new String[vCommand.size()];
        for (int i = 0; i < vCommand.size(); i++) {
            array[i] = ((Command) vCommand.elementAt(i)).getName();
        }
        return array;
    }

    /**
     * Linear search by exact name that returns the first match or null; a null name throws because
     * name.equals is called on it.
     */
    public Command getCommandByName(String name) {
        for (int i = 0; i < vCommand.size(); i++) {
            Command comm = (Command) vCommand.elementAt(i);
            if (name.equals(comm.getName()))
                return comm;
        }
        return null;
    }

    /**
     * Returns 0 after appending, or -1 when a command with the same name already exists, in which
     * case nothing changes.
     */
    public int addCommand(Command comm) {
        if (getCommandByName(comm.getName()) == null) {
            vCommand.addElement(comm);
            return 0;
        }
        return -1;
    }

    /**
     * Returns -2 if oldName is unknown, -1 if newName is taken, and 0 after renaming in place.
     * Because the second lookup finds oldName itself, renaming a command to its own name returns
     * -1.
     */
    public int updateCommName(String oldName, String newName) {
        Command comm = getCommandByName(oldName);
        if (comm == null) {
            return -2;
        }
        if (getCommandByName(newName) != null) {
            return -1;
        }
        comm.name = newName;
        return 0;

    }

    public int delCommand(String name) {
        Command comm = getCommandByName(name);
        if (comm == null) {
            return -1;
        }
        vCommand.removeElement(comm);
        return 0;
    }

    /**
     * Matches by the given command's name, so it cannot rename, and returns -1 if that name is
     * absent. After the copy, both commands share the same instruction Vector.
     */
    public int updateCommand(Command comm) {
        Command oldComm = getCommandByName(comm.getName());
        if (oldComm == null) {
            return -1;
        }
        oldComm.setMach(comm.getMach());
        oldComm.setName(comm.getName());
        oldComm.setVInst(comm.getVInst());
        return 0;
    }

    /**
     * Concatenates each command's messages in list order; an empty result means no problems were
     * found.
     */
    public Vector check(String[] instArray) {
        Vector v = new Vector();
        for (int i = 0; i < vCommand.size(); i++) {
            Command com = (Command) vCommand.elementAt(i);
            Vector vv = com.check(sMachName, instArray);
            for (int j = 0; j < vv.size(); j++) {
                v.addElement(vv.elementAt(j));
            }
        }
        return v;
    }

    public Element generate() {
        Element ele = new Element("Commands");
        for (int i = 0; i < vCommand.size(); i++) {
            ele.addContent(((Command) vCommand.elementAt(i)).generate());
        }
        return ele;
    }

    /**
     * Example: machine "X1" gives "Command_X1.xml".
     */
    public String getFileName() {
        return new StringBuffer().append("Command_").append(sMachName).append(
                ".xml").toString();
    }

    public String getSMachName() {
        return sMachName;
    }
}
