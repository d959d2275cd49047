/*
 * Scans byte data that arrives in successive chunks for a start marker and, after it, copies the
 * chunk's remaining bytes into a ByteContainer, with the marker itself first when addKey is set.
 * addByte is called once per chunk with the valid length and the scan start. The start flag
 * records whether the marker has been seen. A marker cut off by a chunk's end is held in buffer,
 * with its byte count in bufferId, until the next call can finish comparing it. findInArray does
 * the searching.
 */
package com.talrivex.utility.MatchTool;

import com.talrivex.adapter.common.DebugLogWriter;

//匹配类
public class ByteMatch {

	byte[] startKey;
	byte[] endKey;
	byte [] buffer;//当以开始串结尾时，不足的byte备份
	int bufferId;
	boolean start =false;
	ByteContainer container;
	boolean addKey =false;
	public ByteMatch(byte[] startKey,byte[] endKey,int len,boolean addKey)
	{
		bufferId=0;
		this.startKey =startKey;
		this.endKey =endKey;
		buffer =new byte[Math.max(startKey.length,endKey.length)];
		container =new ByteContainer(len);
		this.addKey =addKey;
	}//end fun
	public void addByte(byte [] array,int len,int id)
	{
		if(start==false)
		{
			if(bufferId==0)
			{
				int index =findInArray(array,len,startKey,id);
				if(index==-1)
					return ;
				else
				{
					// The marker runs past len, so only its leading bytes are kept: a 2-byte
					// marker found at 9 of 10 stores one byte with bufferId 1.
					if(index+startKey.length>len)
					{
						bufferId =len-index;
						buffer =insert(buffer,0,array,index,len-index);
					}
					else
					{
						start= true;
						if(addKey)
							container.addByte(startKey);
						addByte(array,len,index+startKey.length);

					}

				}

			}//end if
			else
			{
				// Completes the pending marker from the front of this chunk; for that example the
				// next call takes one byte and moves id on by one.
				buffer =insert(buffer,bufferId,array,0,startKey.length-bufferId);
				if(equalArray(startKey,buffer))
				{
					start =true;
					id =id+startKey.length-bufferId;
					bufferId =0;
					addByte(array,len,id);
				}
				else
				{
					// No match: the saved bytes are dropped and this chunk is rescanned from id.
					bufferId =0;
					addByte(array,len,id);
				}

			}
		}//end if
		else
		{
			int index = findInArray(array,len,endKey,id);
			if(index==-1)
			{
				// With no end marker in view, bytes id through len-1 are stored.
				container.addByte(array,id,len-1);
			}//end if
			else
			{
				if(index+endKey.length>len)
				{

				}//end if
				else
				{

				}
			}//end else
		}

	}//end fun

	// Returns the position of key in array from id on, or the position where a
	// partial match of key runs to the end of the data; -1 if none.
	public int findInArray(byte[] array,int len,byte[] key,int id)
	{
		while(id<len)
		{
		if(id+key.length>len)
		{
			for(int i=id;i<len;i++)
			{
				if(array[i]!=key[i-id])
				{
					return -1;
				}//end if
			}//end for
			return id;
		}//end if
		else
		{
			boolean equal =true;
			for(int i=id;i<key.length+id;i++)
			{
				if(array[i]!=key[i-id])
				{
					// A full-length mismatch shifts the window by one byte and tries again.
					id =id+1;
					equal =false;
					break;
				}
			}
			if(equal)
			{
				return id;
			}//end if
		}

		}
		return -1;

	}//end fun

public static void main(String[] args)
	{
	byte b1 = -107;
		byte b2 = -103;
		String str = "你好";
		byte[] b = str.getBytes();
		byte[] bb = new byte[b.length + 4];
		bb[0] = 94;
		bb[1] = b1;
		bb[bb.length - 1] = b2;
		bb[bb.length - 2] = 94;

		for (int i = 2; i < bb.length - 2; i++) {
			bb[i] = b[i - 2];
		}
		String s = "";
		for (int i = 0; i < bb.length; i++) {
			s = s + bb[i] + ",";
		}
		DebugLogWriter.write("byte:" + s);
		DebugLogWriter.write("组合后:" + new String(bb) + "....str=" +
									   new String(b) + "..");
		char [] startChar ={94,149};
		char [] endChar ={94,153};

		String str1 =new String(startChar)+str+new String(endChar);
		String startStr =new String(startChar);
		String endStr =new String(endChar);

		int id =str1.indexOf(endStr);
		byte[] startByte =startStr.getBytes();
		s = "";
		  for (int i = 0; i < startByte.length; i++) {
			  s = s + startByte[i] + ",";
		  }
		  DebugLogWriter.write("组合2:" + str1 + "..id=" + id + ",s=" + s);

	}//end fun
public static String getByteStr(byte[] b)
 {
				String s="";
				for(int i=0;i<b.length;i++)
				{
					s =s+b[i]+",";
				}//end for
				return s;
 }//end fun
  /**
   * Copies in place and returns array1 itself.
   */
  private byte[] insert(byte [] array1,int fromid1,byte[] array2,int fromid2,int len)
  {
	  for(int i=fromid2;i<fromid2+len;i++)
	  {
		  array1[fromid1+i-fromid2] =array2[i];
	  }
	  return array1;
  }//end fun
  private boolean equalArray(byte [] array1,byte[] array2)
  {
	  for(int i=0;i<array1.length;i++)
	  {
		  if(array1[i] !=array2[i])
		  {
			  return false;
		  }//end if
	  }//end for
	  return true;

  }//end fun


}
