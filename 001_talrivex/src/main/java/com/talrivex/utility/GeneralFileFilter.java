/*
 * A file-chooser filter that always shows directories and accepts a file only when the text after
 * the first dot in its name equals a registered extension. The description shown is whatever
 * setDescript last set.
 */
package com.talrivex.utility;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/*
 * FileFiler的扩展类，用以处理通用文件选择过滤
 */
public class GeneralFileFilter extends FileFilter{
    Vector vExtension;
    String descript;
    public GeneralFileFilter(){
        this.vExtension = new Vector();
        this.descript = "";
    }
    public void addExtension(String extension){
        vExtension.addElement(extension);
    }
    public void setDescript(String str){
        this.descript = str;
    }
    public boolean accept(File f){
        if(f.isDirectory()) {
            return true;
        }
        // The first dot is used, so report.tar.gz yields tar.gz, and the comparison is
        // case-sensitive with extensions registered without their dot.
        int id = f.getName().indexOf(".");
        if(id!=-1){
            String extension = f.getName().substring(id+1,f.getName().length()) ;
            for(int i=0;i<vExtension.size();i++){
                if(extension.equals(vExtension.elementAt(i).toString())){
                    return true;
                }
            }
        }
        return false;
    }
    public String getDescription(){
      return descript;
    }

}
