/*
 * Keeps four text fields about a module release and renders them as a box of asterisks. main
 * prints that box only when the first argument is -V or -version, in any letter case. toString
 * pads each labelled line with spaces, counted in bytes, so that its closing star falls after 49
 * bytes.
 */
package com.talrivex.adapter.function.version;

/**
 * <p>Title: 适配器通用函数</p>
 * <p>Description: 本项目为通用函数库</p>
 */
public class Version_bak {
	/**
	 * Empty defaults let toString run on an instance built with the no-argument constructor.
	 */
	private String moduleName = "";
	private String versionNo = "";
	private String confirmVersionTime = "";
	private String lastModificationPersonName = "";
	
	
	/**
	 * @return the lastModificationPersonName
	 */
	public String getLastModificationPersonName() {
		return lastModificationPersonName;
	}
	/**
	 * @return the moduleName
	 */
	public String getModuleName() {
		return moduleName;
	}
	/**
	 * @return the versionNo
	 */
	public String getVersionNo() {
		return versionNo;
	}
	/**
	 * @param confirmVersionTime the confirmVersionTime to set
	 */
	public void setConfirmVersionTime(String confirmVersionTime) {
		this.confirmVersionTime = confirmVersionTime;
	}
	/**
	 * @param lastModificationPersonName the lastModificationPersonName to set
	 */
	public void setLastModificationPersonName(String lastModificationPersonName) {
		this.lastModificationPersonName = lastModificationPersonName;
	}
	/**
	 * @param moduleName the moduleName to set
	 */
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
	/**
	 * @param versionNo the versionNo to set
	 */
	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}
	/**
	 * @return the confirmVersionTime
	 */
	public String getConfirmVersionTime() {
		return confirmVersionTime;
	}
	
	public Version_bak(){
		
	}
	/**
	 * Stores the values as given. moduleName must not be null, because toString trims it.
	 */
	public Version_bak(String moduleName,String versionNo,String confirmVersionTime,
			String lastModificationPersonName){
		this.moduleName = moduleName;
		this.versionNo = versionNo;
		this.confirmVersionTime = confirmVersionTime;
		this.lastModificationPersonName = lastModificationPersonName;
	}
	public String toString(){
		// Border rows and blank rows are 50 characters wide, to match the padded lines.
		String result = "**************************************************\n";
        result += "*                                                *\n";
        // Only moduleName is trimmed. The other fields are joined as they are, so a null one
        // prints as the text null.
        String tmpStr = "*  模块名称   ：" + moduleName.trim();
        result += tmpStr;
        // Padding is 49 minus the byte length under the platform default charset. If a line is
        // already 49 bytes or longer, no spaces are added and its star moves right.
        for (int i = 0; i < 49 - tmpStr.getBytes().length; i++) {
            result += " ";
        }
        result += "*\n";
        result += "*                                                *\n";
        tmpStr = "*  版本号     ：" + versionNo;
        result += tmpStr;
        for (int i = 0; i < 49 - tmpStr.getBytes().length; i++) {
            result += " ";
        }
        result += "*\n";
        result += "*                                                *\n";
        tmpStr = "*  定版时间   ：" + confirmVersionTime;
        result += tmpStr;
        for (int i = 0; i < 49 - tmpStr.getBytes().length; i++) {
            result += " ";
        }
        result += "*\n";
        result += "*                                                *\n";
        tmpStr = "*  最后修改人 ：" + lastModificationPersonName;
        result += tmpStr;
        for (int i = 0; i < 49 - tmpStr.getBytes().length; i++) {
            result += " ";
        }
        result += "*\n";
        result += "*                                                *\n";
        result += "**************************************************\n";
        return result;
	}
	 //是否有-V或-version参数
    public static boolean isPrintVersionInfo(String args[])
    {
        // Only args[0] is checked, after trimming, so " -v " matches. args must be non-null.
        if(args.length>0 && ("-V".equalsIgnoreCase(args[0].trim()) 
                || "-version".equalsIgnoreCase(args[0].trim())))
            return true;
        else
            return false;
    }
	public static void main(String[] args) {
		// With no version flag, main prints nothing.
		if(isPrintVersionInfo(args)){
			com.talrivex.adapter.function.version.Version_bak version = 
	            new com.talrivex.adapter.function.version.Version_bak("适配器通用函数(ALM_Adapter_Functions.jar)", 
	                    "2.5.6.2", "2014-06-20 18:00:00", "张三");
	    	System.out.println(version);
		}
	}

}
