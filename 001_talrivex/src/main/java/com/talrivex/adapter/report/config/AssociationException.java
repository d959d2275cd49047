/*
 * A checked exception whose message is stored in its own field by setMessage after construction;
 * getMessage returns that field, which is null until setMessage is called.
 */
package com.talrivex.adapter.report.config;

public class AssociationException extends Exception {
    public AssociationException() {
    }

    String sMessage;

    
    public void setMessage(String message)
    {
    	this.sMessage=message;
    }
  
  public String getMessage()
  {
  	return this.sMessage;
  }
  
  
    public static void main(String[] args) {
        new AssociationException();
    }

}
