/*
 * Fixed-capacity byte store that appends bytes at a write index and returns a copy of the bytes
 * written so far; the array is allocated once and never grows.
 */
package com.talrivex.utility.MatchTool;

public class ByteBuffer
{
	byte [] b;
	int id = 0;
	public ByteBuffer(int len)
	{
		b = new byte[len];
		id =0;
	}//end fun
	public boolean isEmpty()
	{
		if(id==0)
			return true;
		else
			return false;
	}//end fun
	public String getByteString()
	{
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<getLength();i++)
			sb.append(b[i]+",");
		return sb.toString();
	}//end fun
	public boolean insertBuffer(byte bb)
	{
		if(id==b.length)
			return false;
		else
		{
			b[id] = bb;
			id++;
			return true;
		}
	}//end fun

	/**
	 * All or nothing: on overflow id goes back to its value before the call, so a capacity-4
	 * buffer holding 3 bytes, given two more, still holds 3.
	 */
	public boolean insertBuffer(byte[] bb)
	{
		int befor = id;
		for(int i=0;i<bb.length;i++)
		{
			boolean tag = insertBuffer(bb[i]);
			if(tag==false)
			{
				id = befor;
				return false;
			}

		}
		return true;
	}//end fun
	public int getLength()
	{
		return id;
	}//end fun
	/**
	 * toId is inclusive.
	 */
	public boolean insertBuffer(byte[] bb,int fromId,int toId)
	{
		int befor = id;
		for(int i=fromId;i<=toId;i++)
		{
			boolean tag = insertBuffer(bb[i]);
			if(tag==false)
			{
				id = befor;
				return false;
			}

		}
		return true;

	}//end fun
	public byte [] getBuffer()
	{
		byte[] bb = new byte[id];
		for(int i=0;i<bb.length;i++)
		{
			bb[i] = b[i];
		}
		return bb;
	}//end fun
	public void emptyBuffer()
	{
		id =0;
	}//end fun
	public static void main(String[] args)
	{
	}//end fun
}//end class
