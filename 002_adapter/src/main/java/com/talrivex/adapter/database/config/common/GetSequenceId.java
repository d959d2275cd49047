/*
 * Returns the next id from a named sequence table over the given connection. It creates a new
 * SequenceGet on each call and narrows that object's result to int.
 */
package com.talrivex.adapter.database.config.common;

import java.sql.Connection;

public class GetSequenceId {
    private static SequenceGet sequenceGet;
    public static Connection con = null;
    
    public static int getSequenceId(String seqTableName,Connection con) throws Exception{
		sequenceGet = new SequenceGet(seqTableName);
        return (int)sequenceGet.getSeqID(con);
	}
	public static void main(String[] args)
    {
        new GetSequenceId();
       
    }
   
}
