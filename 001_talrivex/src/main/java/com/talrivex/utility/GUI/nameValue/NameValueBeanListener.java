package com.talrivex.utility.GUI.nameValue;

/**
 * Callback that lets NameValueBean ask before adding or deleting a pair.
 */
public interface NameValueBeanListener {

	/**
	 * 增加一组名称/值
	 * 
	 * @param name
	 *            名称
	 * @param value
	 *            值
	 * @return 0-成功，非0-失败
	 */
	public int addNameValue(String name, String value);

	/**
	 * 删除一组名称/值
	 * 
	 * @param name
	 *            名称
	 * @param value
	 *            值
	 * @return 0-成功，非0-失败
	 */
	public int delNameValue(String name, String value);
}
