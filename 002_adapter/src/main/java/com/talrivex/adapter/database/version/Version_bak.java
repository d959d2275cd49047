/*
 * Holds a constant version description built from a name, version number, release time and author;
 * main prints it only when the helper accepts the arguments.
 */
package com.talrivex.adapter.database.version;

/**
 * 功能：管理、描述该jar包的版本信息<br>
 */
@Deprecated
public class Version_bak
{
	/**
	 * standard static method for test.
	 */
	public static void main(String[] args)
	{
		if(com.talrivex.adapter.function.version.Version_bak.isPrintVersionInfo(args))
			System.out.println(version);
	}
	
	public static final com.talrivex.adapter.function.version.Version_bak version = new com.talrivex.adapter.function.version.Version_bak(
			"数据库适配器(DBAdapter.jar)", "5.1.0.3", "2015-04-01 18:00:00",
			"张三");
}
