package com.talrivex.adapter.report.handle.select;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;

public class ReportReader {

	MappedByteBuffer mbb;
	FileChannel fc;
	
	/**
	 * 
	 * @param in :初始化reportreader的读取流
	 */
	public ReportReader(RandomAccessFile in)
	{
		try
		{
			// This local fc hides the field, so the field stays null. A failed map leaves mbb null
			// and every later call throws.
			FileChannel fc=in.getChannel();
			
			mbb=fc.map(FileChannel.MapMode.READ_ONLY,0,fc.size());
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * @param ec :输入char编码
	 * @return ：返回一行以ec编码的文件内容
	 */
	public String readLine(String ec)
	{
		// ba grows when a line is longer than 2048 bytes. The newline byte 10 is dropped, but a carriage
		// return stays in the string.
		byte[] ba=new byte[2048];
		int i=0;
		
		for(int pos=mbb.position();pos<mbb.capacity();pos++)
		{
			if(i==ba.length)
			{
				ba=Arrays.copyOf(ba,ba.length*2);
			}
			ba[i]=mbb.get();
			if(ba[i]==10)
			{
				break;
			}
			i++;
		}
		try
		{
			return  new String(ba,0,i,ec);
		}
		catch(UnsupportedEncodingException e)
		{
			return null;
		}
	}
	
	/**
	 * 
	 * @return 默认读取是8859_1编码
	 */
	public String readLine()
	{
		// 8859_1 maps each byte to one char, so decoding never fails and byte offsets equal char
		// offsets.
		return this.readLine("8859_1");
		
	}
	
	public void read(byte[] ba)
	{
		for(int i=0;i<ba.length;)
		{
			if(mbb.position()<mbb.capacity())
			{
				ba[i]=mbb.get();
				i++;
			}
			else
			{
				break;
			}
		}
	}
	
	public void seek(int pos)
	{
		mbb.position(pos);
	}
	
	public void seek(long pos)
	{
		// The cast truncates, so offsets past Integer.MAX_VALUE are wrong.
		mbb.position((int)pos);
	}
	
	public int length()
	{
		return mbb.capacity();
	}
	
	public long getFilePointer()
	{
		return mbb.position();
	}
}
