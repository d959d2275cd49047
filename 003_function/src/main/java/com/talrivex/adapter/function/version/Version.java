/*
 * Registers this library's project details and one release record in the inherited BaseVersion
 * statics when the class loads. main then hands its arguments to the inherited show.
 */
package com.talrivex.adapter.function.version;

import com.catt.pub.connector.bean.VersionBean;
import com.catt.pub.connector.version.BaseVersion;

/**
 * <p>Title: 适配器通用函数</p>
 * <p>Description: 本项目为通用函数库</p>
 */
public class Version extends BaseVersion {
	static{
		procName = "ALM_Adapter_Functions";//项目名称
		projectNote = "旧告警适配程序-JEP通用函数包";//项目说明
		teamName = "综合网管-接口组";//开发团队名称
		cmd = "start.bat/start.sh";//启动该程序的脚本命令
		defDataSourceId = "";//默认的程序所连接的数据源（例如：MDS等）
		supportScriptName = "";//支持的脚本引擎
		scriptCharset = "GBK";
		VersionBean vb = null;
		vb = new VersionBean();
		vb.setAuthor("张三");
		vb.setVer("v2.5.6.2-final");
		vb.setReleaseTime("2015-08-22 18:00:00");
		vb.setLastModifyContent("1、最终版-封版停更。");
		// This block runs once, before the first new Version(), so the record is registered before
		// show runs.
		addVersion(vb);
	}
	public static void main(String[] args) {
		// With no arguments, a single -v is used, so show always receives a flag.
		if(args == null || args.length <= 0){
			args = new String[]{"-v"};
		}
		new Version().show(args);
	}
}
