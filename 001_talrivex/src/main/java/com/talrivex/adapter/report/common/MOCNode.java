/*
 * Holds one MOC entry: a numeric id, a name, a dot-separated series string that places the entry
 * in a tree, and a display name. The four-argument constructor fills all four fields. The
 * no-argument form leaves them at their defaults, to be set through the setters.
 */
package com.talrivex.adapter.report.common;

import com.talrivex.adapter.common.DebugLogWriter;

public class MOCNode {
    int mocId;
    String mocName;
    String mocSeries;
    String displayName;
    public MOCNode() {
    }
    public String toString()
    {
        return new StringBuffer().append("mocId=").append(mocId)
                .append(",mocSeries=").append(mocSeries).append(",mocName=").append(mocName)
                .append(",displayName=").append(displayName).toString();
    }
    public MOCNode(int mocid,String mocName,String mocSeries,String display)
    {
        this.mocId=mocid;
        this.mocName=mocName;
        this.mocSeries=mocSeries;
        this.displayName=display;
        // This check runs after all four fields are assigned, so toString logs the full entry with
        // its null fields in context.
        if (this.mocName==null||this.mocSeries==null||this.displayName==null)
        {
            DebugLogWriter.write(this.toString());

        }
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getMocId() {
        return mocId;
    }

    public String getMocName() {
        return mocName;
    }

    public String getMocSeries() {
        return mocSeries;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setMocId(int mocId) {
        this.mocId = mocId;
    }

    public void setMocName(String mocName) {
        this.mocName = mocName;
    }

    public void setMocSeries(String mocSeries) {
        this.mocSeries = mocSeries;
    }
}
