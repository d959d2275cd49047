/*
 * Growable byte store made of fixed-size chunks: full chunks are kept in order in a Vector, and
 * the chunk being filled sits in array, with id as its fill count. getByte joins them into one
 * array, and the string methods render that result.
 */
package com.talrivex.utility.MatchTool;

import com.talrivex.adapter.common.DebugLogWriter;

import java.util.Vector;

public class ByteContainer {
	Vector vec;
	int id=0;
	int byteLen =1024;

	byte[] array;

	public ByteContainer(int len) {
		this.byteLen = len;
		array =new byte[byteLen];
		vec =new Vector();
	}
	public void addByte(byte b)
	{
		if (id < byteLen) {
			array[id] = b;
			id++;
			// Once a chunk fills, it is archived and a fresh one is started, so id stays below
			// byteLen between calls.
			if (id == byteLen) {
				vec.addElement(array);
				id = 0;
				array =new byte[byteLen];
			}
		}
		else
		{
			vec.addElement(array);
			array =new byte[byteLen];
			array[0] =b;
			id =1;
		}
	}//end fun
	public int getLength()
	{
		// For example, with chunk size 2 after five bytes, two archived chunks plus id 1 give 5.
		return vec.size()*byteLen+id;
	}//end fun

	public void addByte(byte[] b)
	{
		for(int i=0;i<b.length;i++)
		{
			addByte(b[i]);
		}
	}//end fun
	public void addByte(byte[] b,int fromId,int toId)
	{
		for(int i=fromId;i<=toId;i++)
		{
			addByte(b[i]);
		}
	}//end fun
	public byte[] getByte()
	{
		byte[] b =new byte[vec.size()*byteLen+id];
		int index=0;
		for(int i=0;i<vec.size();i++)
		{
			byte [] bb=(byte[])vec.elementAt(i);
			for(int j=0;j<bb.length;j++)
			{
				b[index] =bb[j];
				index++;
			}


		}//end for

		for(int i=0;i<id;i++)
		{
				b[index] =array[i];
				index++;

		}//end for
		return b;
	}//end fun
	public void setEmpty()
	{
		vec.removeAllElements();
		array =new byte[byteLen];
		id=0;
	}//end fun
	public boolean isEmpty()
	{
		if(getLength() ==0)
			return true;
		else
			return false;
	}//end fun
	public String toByteString()
	{
		byte[] b = getByte();
		StringBuffer str = new StringBuffer();
		for(int i=0;i<b.length;i++)
		{
			str.append(b[i]+",");
		}
		// Returns null rather than an empty string when nothing is stored.
		if(b.length>0)
			return str.toString();
		else
			return null;
	}//end fun
	public String toString()
	{
		return new String(getByte());
	}//end fun
	public String toString(String charSet)
	{
		try
		{
			return new String(getByte(),charSet);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return new String(getByte());
		}
	}//end fun
	public static void main(String[] args) {
		ByteContainer container = new ByteContainer(2);
		byte[] b ={1,2,3,4,5};
		container.addByte(b);
		DebugLogWriter.write("byte="+container.toByteString()+",string="+container.toString());

	}//end fun

}
