/*
 * Hands out numbers from blocks reserved by the pGetSeq stored procedure. getSeqID fetches a block
 * while the counter is -1 or has reached the block's upper bound, then returns the counter and
 * increments it under the instance lock.
 */
package com.talrivex.adapter.database.config.common;

import java.sql.CallableStatement;
import java.sql.Connection;

/**
 * 自动生成SEQ
 * 
 */
public class SequenceGet{
	protected  Connection con ;
	protected long alarmID=-1;	
	protected long beginalarmID=-1;
	protected String seqname;
	
	
	public SequenceGet(String seqname){
		this.seqname=seqname;
	}
	
	public SequenceGet(Connection conn,String seqname){
		con = conn;
		this.seqname=seqname;
	}
	
	/**
	 * 通过存储过程pGetSeq预取一段序列号;
	 * 输出参数: 2 起始值, 3 步长, 4 缓存数, 5 返回码(0 为成功)
	 */
	public void pgetAlarmSeq() {
		try{
			System.out.println("get alarmSeq flag!!!!!");
			String psql = "{call pGetSeq(?,?,?,?,?)}" ;
			CallableStatement cstmt = this.con.prepareCall(psql) ;
			cstmt.setString(1,this.seqname);
			cstmt.registerOutParameter(2,java.sql.Types.NUMERIC);
			cstmt.registerOutParameter(3,java.sql.Types.NUMERIC);
			cstmt.registerOutParameter(4,java.sql.Types.NUMERIC);
			cstmt.registerOutParameter(5,java.sql.Types.NUMERIC);
			cstmt.execute();
			
			int rt = cstmt.getInt(5);
			System.out.println("rt="+rt);
			if(rt != 0){
				System.out.println("get alarmSeq fail!");
				throw new RuntimeException("get alarmSeq fail!");
			} 
			int increment = cstmt.getInt(3) ;
			int cache=cstmt.getInt(4);
			alarmID = cstmt.getLong(2);
			// This is the upper bound of the block: with start 100, increment 1 and cache 20 it is
			// 119, so getSeqID returns 100 through 118 and fetches again once the counter reaches
			// 119.
			beginalarmID= alarmID+ (increment*cache)-1;
			cstmt.close();
		}catch(Exception e){
			e.printStackTrace();	
			throw new RuntimeException(e);
		}
	}
	
	public synchronized long getSeqID(){
			if(alarmID== -1){
					pgetAlarmSeq();
			}		
			if(alarmID>=beginalarmID){
					pgetAlarmSeq();
			}
			
			return alarmID++;
	}
	
	public synchronized long getSeqID(Connection conn){
		// The given connection replaces the stored one for this and later fetches. The no-argument
		// overload works only after a connection has been set here or by the constructor.
		this.con = conn;
		if(alarmID== -1){
				pgetAlarmSeq();
		}		
		if(alarmID>=beginalarmID){
				pgetAlarmSeq();
		}
		
		return alarmID++;
}
	
	static long alarmId_test=10000;
}
