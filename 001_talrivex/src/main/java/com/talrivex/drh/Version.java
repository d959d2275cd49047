/*
 * Fills the inherited BaseVersion fields and registers one VersionBean in a static initializer,
 * which runs before any instance exists; main forwards flags to show.
 */
package com.talrivex.drh;

import com.catt.pub.connector.bean.VersionBean;
import com.catt.pub.connector.version.BaseVersion;

public class Version extends BaseVersion {
	static{
		procName = "dyn-rpt-handle";
		projectNote = "旧告警适配程序-混合工具包";
		teamName = "综合网管-接口组";
		cmd = "start.bat/start.sh";
		defDataSourceId = "";
		supportScriptName = "";
		scriptCharset = "GBK";
		VersionBean vb = null;
		vb = new VersionBean();
		vb.setAuthor("王小明");
		vb.setVer("V1.1.0.0-SNAPSHOT");
		vb.setReleaseTime("2015-08-21 18:00:00");
		vb.setLastModifyContent("1、新建-Maven版。\r\n2、修正中文乱码问题。\r\n");
		addVersion(vb);
	}

	public static void main(String[] args) {
		// Null or empty arguments fall back to the single flag -v.
		if (args == null || args.length <=0){
			args = new String[] { "-v" };
		}
		new Version().show(args);
	}
}
