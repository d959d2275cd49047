package com.talrivex.adapter.database.util;

/**
 * Helpers for sizing maps and formatting numbers.
 */
public class StandUtils {
	/**
	 * 获取map的关联数组的实际大小值
	 * @param actualSize Map中键值对数量
	 * @return 标准值 
	 */
	public static int getStandardMapSize(int actualSize){
		boolean isGet = false;
		
		// Returns the smallest power of two from 4 up to 2^30 that is at least actualSize, so an
		// input of 5 gives 8 and an input of 0 gives 4. A value above 2^30 is returned unchanged.
		int size = 2;
		for(int i = 1; i < 30; i++){
			size = size << 1;
			if(size >= actualSize){
				isGet = true;
				break;
			}
		}
		if(!isGet){
			size = actualSize;
		}
		return size;
	}
	
	/**
	 * 将int类型的数字转化为固定长度的字符串，不足者补零，超过者返回实际长度的字符串
	 * @param num 数字
	 * @param length 长度
	 * @return 字符串
	 */
	public static String getStrNum(int num, int length){
		// Zero-pads to length, for example (7,3) gives "007". A negative number keeps its sign
		// within the width, and a length of 0 throws an exception.
		return String.format("%0" + length + "d", num);
	}
}
