/*
 * Holds one row of tGroupingInstant: id, name, class id, parent group id and original id. The row
 * is written either by binding a statement the caller prepared from insertSql, or as SQL text from
 * getInsertSql and getDeleteSql. The XML constructor reads only the convertcharacterset name,
 * which insertTGroupingInstant uses to recode the name.
 */
package com.talrivex.adapter.database.config.common;

import java.sql.PreparedStatement;

import org.jdom.Element;

public class GroupingInstant {
    public GroupingInstant(){
        
    }
    public GroupingInstant(Element parameter){
        
        convertcharacterset = parameter.getChildTextTrim("convertcharacterset");
    }
    public void setGoiId(int goiId){
        this.goiId = goiId;
    }
    public void setGoiName(String goiName){
    try
    {
		this.goiName = goiName;
	}
    catch(Exception e)
    {
    	e.printStackTrace();
    }
    }
    public void setFGoiId(int fGoiId){
        this.fGoiId = fGoiId;
    }
    public void setMocId(int mocId){
        this.mocId = mocId;
    }
    public void setOriginalId(int originalId){
        
        this.originalId = originalId;
    }
    public int getMocId(){
        return mocId;
    }
    public int getGoiId(){
        return goiId;
    }
    public int getFGoiId(){
        return fGoiId;
    }
    public String getGoiName(){
        return goiName;
    }
    public int getOriginalId(){
        return originalId;
    }
    /**
     * Binds the seven placeholders of insertSql, with Pos_X and Pos_Y set to 0, and executes; the
     * caller prepares the statement and closes it. The name is encoded as GB2312 and decoded with
     * convertcharacterset. An unsupported or missing charset name, or a null name, throws; the
     * exception is printed and no row is written.
     */
    public void insertTGroupingInstant(PreparedStatement pstmt){
        try{
			
        	pstmt.setLong(1, goiId);
			pstmt.setString(2, new String(goiName.getBytes("GB2312"),convertcharacterset));
	        pstmt.setInt(3, mocId);            
	        pstmt.setInt(4, fGoiId);
	        pstmt.setInt(5, originalId);
			pstmt.setInt(6, 0);
			pstmt.setInt(7, 0);
	        pstmt.execute();
		}
		catch(Exception e){
		e.printStackTrace();
		}
    }
    /**
     * Single quotes in the name are doubled, so O'Neil is written as 'O''Neil', and a null name is
     * written as 'null'. Unlike insertTGroupingInstant, this text is not recoded.
     */
    public String getInsertSql(){
        String insert = "insert into tGroupingInstant(nGoiId,cGoiName,nMocId,nFGoiId,nOriginalId,Pos_X,Pos_Y) values("+goiId+",'"+escapeSqlText(goiName)+"',"+mocId+","+fGoiId+","+originalId+",0,0)\n";
        return insert;
    }
    private static String escapeSqlText(String value){
        return value == null ? null : value.replace("'", "''");
    }
    public String getDeleteSql(){
        // Deletes by group id only; like the insert text, it ends in a newline.
        String delete ="delete from tGroupingInstant where nGoiId="+goiId+"\n";
        return delete;
    }
    
    protected int goiId = 0;
    protected String goiName = "";
    protected int mocId = 0;
    protected int fGoiId = 0;
    protected int originalId = 0;
    protected String convertcharacterset="";
    
    public static String insertSql = "insert into tGroupingInstant(nGoiId,cGoiName,nMocId,nFGoiId,nOriginalId,Pos_X,Pos_Y) values(?,?,?,?,?,?,?)";
}
