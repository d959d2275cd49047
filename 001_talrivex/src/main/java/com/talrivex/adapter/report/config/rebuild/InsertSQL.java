/*
 * Collects column names and SQL literal values in two parallel vectors. It then joins them into an
 * insert column list, an insert value list or an update set clause. setColumnAndValue appends to
 * both vectors or to neither, so index i of one pairs with index i of the other, in call order.
 */
package com.talrivex.adapter.report.config.rebuild;

import java.util.Vector;

public class InsertSQL {
    Vector columns = new Vector();  //作为表插入记录列的声明
    Vector values=new Vector();

    public InsertSQL() {
    }
    /**
     * 对插入SQL添加列
     * @param columnName 列名
     * @param value  值
     * @param type   值类型，"String"的值前后加"'"，其他类型原样使用
     */
    public void setColumnAndValue(String columnName,String value,String type){
        if(type.equals("String")){ // 对string类型的值，值的前后添加"'"值
            // A null value or the text "-9999" adds nothing; TempStyleChange's converters return
            // -9999 for null or unrecognised input.
            if(value!=null&&!value.equals("-9999")){
                columns.add(columnName);
                // Single quotes inside the value are doubled before wrapping, so it's becomes
                // 'it''s'.
                values.add("'"+value.replaceAll("'","''")+"'");
            }
        }else{
            if(value!=null&&!value.equals("-9999")){
                columns.add(columnName);
                // Other types go into the SQL as written, with no quoting or escaping.
                values.add(value);
            }
        }
    }
    /**
     * 返回insert语句的列定义如:xx,yy,zz
     * @return String
     */
    public String getColumns(){
        // With nothing added this returns an empty string; columns a then b give "a,b".
        String str="";
        for(int i=0;i<columns.size();i++){
            if(i==0)
                str=(String)columns.get(i);
            else
                str=str+","+(String)columns.get(i);
        }
        return str;
    }
    /**
     * 返回insert语句的值定义如: yy,aa,bb
     * @return String
     */
    public String getValues(){
        String str="";
        for(int i=0;i<values.size();i++){
            if(i==0)
                str=(String)values.get(i);
            else
                str=str+","+(String)values.get(i);
        }
        return str;
    }

    /**
     * 返回update语句的set子句如: set xx=yy,aa=bb
     * @return String
     */
    public String getUpdateSentences(){
        // Columns a, b with values 1, 'x' give " set a=1, b='x'", including the leading space;
        // mismatched vector sizes give an empty string.
        String str="";
        if(columns.size()!=values.size())
            return str;
        for(int i=0;i<values.size();i++){
            if(i==0)
                str=" set "+columns.get(i)+"="+values.get(i);
            else
                str=str+", "+columns.get(i)+"="+values.get(i);
        }
        return str;
    }
}
