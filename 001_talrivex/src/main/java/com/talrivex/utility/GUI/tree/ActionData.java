/*
 * Holds optional labels for the add, delete and update actions of a tree node menu; a menu is
 * wanted only when at least one label is set.
 */
package com.talrivex.utility.GUI.tree;

public class ActionData {
    private boolean needMenu=false;
    private String addItem=null;
    private String delItem=null;
    private String updateItem=null;

    public boolean isNeedMenu() {
        // Recomputed on every call, so the stored flag always follows the current labels; e.g.
        // after only setDelItem("x") this returns true.
        if(addItem==null&&delItem==null&&updateItem==null)
            needMenu=false;
        else
            needMenu=true;
        return needMenu;
    }

    public String getAddItem() {
        return addItem;
    }

    public void setAddItem(String addItem) {
        this.addItem = addItem;
    }

    public String getDelItem() {
        return delItem;
    }

    public void setDelItem(String delItem) {
        this.delItem = delItem;
    }

    public String getUpdateItem() {
        return updateItem;
    }

    public void setUpdateItem(String updateItem) {
        this.updateItem = updateItem;
    }
}
