/*
 * Describes this jar's version: the static initializer fills the process name, note, team, start
 * command and script charset inherited from BaseVersion, then registers one VersionBean with
 * addVersion. main shows that information through the inherited show method.
 */
package com.talrivex.adapter.database.version;

import com.catt.pub.connector.bean.VersionBean;
import com.catt.pub.connector.version.BaseVersion;

/**
 * 功能：管理、描述该jar包的版本信息<br>
 */
public class Version extends BaseVersion
{

	// 添加jar包历史版本信息
	static
	{

		procName = "db-adapter";
		projectNote = "旧告警适配程序-数据库适配器（告警采集器）";
		teamName = "综合网管-接口组";

		cmd = "start.bat/start.sh";
		defDataSourceId = "";
		supportScriptName = "";
		scriptCharset = "GBK";

		VersionBean vb = null;
		vb = new VersionBean();
		vb.setAuthor("张三");
		vb.setVer("V5.2.0.0 (Maven-Final-Version)");
		vb.setReleaseTime("2015-08-21 18:00:00");
		vb.setLastModifyContent("1、新建-Maven版（最终版）, 代码已合并到agent。\r\n");
		addVersion(vb);

	}
	
	/**
	 *  standard static method for test.
	 */
	public static void main(String[] args)
	{	
		// With no arguments, -v is used so that show still prints version details.
		if(args==null || args.length<=0){args = new String[]{"-v"};}//设置默认参数.
		new Version().show(args);		
	}
}
