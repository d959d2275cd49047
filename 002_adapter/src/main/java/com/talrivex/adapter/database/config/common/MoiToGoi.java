/*
 * Holds one membership of a managed object in a group. It is written either by binding a statement
 * the caller prepared, or as insert and delete SQL text keyed by the object and group ids.
 */
package com.talrivex.adapter.database.config.common;

import java.sql.PreparedStatement;

public class MoiToGoi {
    public MoiToGoi(){
        
    }
    public String getMoiId(){
        return moiId;
    }
    public void setGoiId(int goiId){
        this.goiId = goiId;
    }
    public void setMoiId(String moiId){
        this.moiId = moiId;
    }
    public int getGoiId(){
        return goiId;
    }
    public void setDispName(String dispName){
        this.dispName = dispName;
    }
    public String getDispName(){
        return dispName;
    }
    /**
     * Binds only the object id and the group id, which fits the two placeholders of insertSql2;
     * dispName is not written here. Errors are printed and the row is skipped.
     */
    public void insertTGroupingInstant(PreparedStatement pstmt){
        try{
            pstmt.setString(1,moiId);
            pstmt.setInt(2, goiId);
            pstmt.execute();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The object id has its quotes doubled and the group id is written as a bare number.
     */
    public String getInsertSql(){
        String insert = "insert into tMoi2Goi(nMoiId,nGoiId) " +
                "values('"+escapeSqlText(moiId)+"',"+goiId+")\n";
        return insert;
    }
    /**
     * Deletes only the row for this exact object-and-group pair.
     */
    public String getDeleteSql(){
        String delete = "delete from tMoi2Goi where nMoiId='"+escapeSqlText(moiId)+"' and "+
                " nGoiId="+goiId+"\n";
        return delete;
    }
    private static String escapeSqlText(String value){
        return value == null ? null : value.replace("'", "''");
    }
    
    private String moiId = "";
    private int goiId = 0;
    private String dispName = "";
    
    public static String insertSql = "insert into tMoi2Goi(nMoiId,nGoiId,disp_name) values(?,?,?)";
    public static String insertSql2 = "insert into tMoi2Goi(nMoiId,nGoiId) values(?,?)";
}
