/*
 * Holds one version entry set through setters; toString prints labelled lines.
 */
package com.catt.pub.connector.bean;

/**
 * Stand-in for the maker's VersionBean: one entry of a program's version history.
 */
public class VersionBean {
	private String author;
	private String ver;
	private String releaseTime;
	private String lastModifyContent;

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public void setLastModifyContent(String lastModifyContent) {
		this.lastModifyContent = lastModifyContent;
	}

	public String toString() {
		return "版本: " + ver + "\n发布时间: " + releaseTime + "\n作者: " + author + "\n修改内容:\n" + lastModifyContent;
	}
}
