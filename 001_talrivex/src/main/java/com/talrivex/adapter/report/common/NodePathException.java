/*
 * Checked exception whose getMessage returns what setMessage stored, or null before that.
 */
package com.talrivex.adapter.report.common;

public class NodePathException extends Exception {
    String sMessage;
    public NodePathException() {

    }
    public void setMessage(String str)
    {
      this.sMessage=str;
    }
    public String getMessage()
    {
        return sMessage;
    }
}
