/*
 * Checked exception for a parse failure. Its file type, file name, element name and error text are
 * each set through a setter after construction. getMessage returns only the error text, so the
 * other three must be read through their getters.
 */
package com.talrivex.adapter.report.common;

/**
 * <p>Description: 解析格式异常,记录出错的文件类型、文件名、元素名和错误信息
 * </p>
 */
public class MalFormatException extends Exception {
     String fileType;
     String eleName;
     String errorInfo;
     String fileName;
    public MalFormatException() {
    }
    public void setFileName(String str)
    {
        fileName=str;
    }
    public String getFileName()
    {
        return fileName;
    }
    public void setFileType(String str)
    {
        this.fileType=str;
    }
    public String getFileType()
    {
        return fileType;
    }
    public void setEleName(String str)
    {
        eleName=str;
    }
    public String getEleName()
    {
        return eleName;
    }
    public void setErrorInfo(String str)
    {
        errorInfo=str;
    }
    public String getErrorInfo()
    {
        return errorInfo;
    }
    public String getMessage()
    {
        return errorInfo;
    }
    public static void main(String[] args) {
        MalFormatException malFormatException1 = new MalFormatException();
    }
}
