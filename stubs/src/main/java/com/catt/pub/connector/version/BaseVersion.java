package com.catt.pub.connector.version;

import com.catt.pub.connector.bean.VersionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's BaseVersion: a program's Version class fills these fields and its
 * version history in a static block; getPrint builds the version text from them, and show prints
 * it for the -v / -version argument.
 */
public class BaseVersion {
	protected static String procName;
	protected static String projectNote;
	protected static String teamName;
	protected static String cmd;
	protected static String defDataSourceId;
	protected static String supportScriptName;
	protected static String scriptCharset;
	private static List<VersionBean> versions = new ArrayList<VersionBean>();

	protected static void addVersion(VersionBean vb) {
		versions.add(vb);
	}

	public String getPrint() {
		StringBuilder sb = new StringBuilder();
		sb.append("程序名称: ").append(procName).append('\n');
		sb.append("程序说明: ").append(projectNote).append('\n');
		sb.append("开发团队: ").append(teamName).append('\n');
		sb.append("启动命令: ").append(cmd).append('\n');
		sb.append("默认数据源: ").append(defDataSourceId).append('\n');
		sb.append("脚本引擎: ").append(supportScriptName).append('\n');
		sb.append("脚本字符集: ").append(scriptCharset).append('\n');
		for (VersionBean vb : versions)
			sb.append("----------------------------------------\n").append(vb).append('\n');
		return sb.toString();
	}

	public void show(String[] args) {
		if (args.length > 0 && ("-v".equalsIgnoreCase(args[0].trim()) || "-version".equalsIgnoreCase(args[0].trim())))
			System.out.println(getPrint());
	}
}
