/*
 * Declares two no-argument, no-result operations, saveFileToDB and delFileFromDB, whose behaviour
 * and call order are left to each implementer.
 */
package com.talrivex.adapter.report.config.rebuild;

public interface FileObjectInterface {

	public void saveFileToDB();

	public void delFileFromDB();
}
