/*
 * Holds one report as a Vector of line strings, indexed from 0, and serves the locating code with
 * line reads, line ranges, fixed-width column slices, character offsets and key searches.
 * getContent turns two Positions into text, either from their rows and columns or by a text
 * search. The search is used when neither Position has a line definition: it looks through all
 * trimmed lines joined together and writes the found offsets back into both Positions' iCol. When
 * the first and last lines carry the exception marker, getExceptionAlarm parses all lines as one
 * XML document. type is carried into the results of getSubReportContent.
 */
package com.talrivex.adapter.report.handle.select;

import com.talrivex.adapter.common.DebugLogWriter;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 
 * 
 * ReportContent表示一条报文的内容。 利用startLine定义开始的行号，endLine结束行号 可表示整个并内容，也可表示部分内容。 由于此类要频繁使用。
 * 
 */
public class ReportContent {

    // 存储报文的每一行
    Vector vContent;

    // 报文开始行号
    int iStartLine;

    // 报文结束行号
    int iEndLine;

    // 报文的文件名
    String sFileName;

    /**
     * Set to 0 by the single-argument constructors and to the given value by the two-argument
     * constructor and setFlagType; it is also copied into getSubReportContent results.
     */
    int type; // 1:MIddle 0：original

    /**
     * Set only by setFlagType.
     */
    String flag;

    /**
     * 报文的构造函数
     * 
     * @param v
     */
    public ReportContent(Vector v) {

        // Keeps the caller's Vector itself, so later changes to it show through readLine; its
        // entries must be Strings.
        vContent = v;
        type = 0;
    }

    /**
     * 报文的构造函数
     * 
     * @param v
     *            此Vector包含课表示一个报文的行
     * @param i
     *            标识是否是原始报文或中间报文
     */
    public ReportContent(Vector v, int i) {

        vContent = v;
        type = i;
    }
    
    /**对字符串构造,传进来的字符串是用\n分割的*/
    public ReportContent(String readStr){
        vContent = new Vector();
        type = 0;
        // StringTokenizer skips empty tokens, so "a\n\nb" gives two lines, not three; blank lines
        // never appear, and any \r stays on its line.
        StringTokenizer st1 = new StringTokenizer(readStr,"\n");
        while(st1.hasMoreTokens()){
            vContent.addElement(st1.nextToken());
        }
    }
    
    

    /**
     * 从报文的内容中取出指定的行的内容
     * 
     * @param iLine
     *            行号
     * @return 行的内容
     */
    public String readLine(int iLine) {

    	// Only indexes past the end give null; a negative index makes elementAt throw.
    	if(iLine<vContent.size())
    		return (String) vContent.elementAt(iLine);
    	else
    		return null;
    }

    /**
     * 返回报文的行数。
     * 
     * @return 报文行数
     */
    public int getLength() {
        return vContent.size();
    }
    /**
     * The start and end markers are the same text, so a single line containing it marks both ends.
     */
    public static final String ExceptionStart = "异常日志";//异常报文的开始标志
	public static final String ExceptionEnd = "异常日志";//异常报文的结束标志

	/**是否异常报文*/
	public boolean isExceptionContent(){
		if(this.getLength()>0){
			
			if(this.readLine(0).indexOf(ReportContent.ExceptionStart)!=-1&&this.readLine(this.getLength()-1).indexOf(ReportContent.ExceptionEnd)!=-1){
				return true;				
			}else
				return false;			
		}
		else
			return false;
	}
	/**
	 * 获得异常数据对象
	 * @return
	 * @throws Exception
	 */
	public Element getExceptionAlarm() throws Exception{
		// The lines must form one well-formed XML document after this header; any parse error is
		// rethrown.
		StringBuffer alarmData = new StringBuffer("<?xml version=\"1.0\" encoding=\"GB2312\" ?>\n");
		for(int i=0;i<this.getLength();i++){				
			alarmData.append(this.readLine(i)+"\n");
		}
		SAXBuilder saxb = new SAXBuilder();
		// Every external entity resolves to empty input, so a DOCTYPE that names a DTD parses
		// without loading it.
		saxb.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		
		try{
			Element dataRoot = saxb.build(new StringReader(alarmData.toString())).getRootElement();
		
			return dataRoot;
		}catch(Exception ex){
			
			throw ex;
		}
	}
	
    /**
     * 从报文中按照开始结束定位取出一块报文内容。
     * 
     * @return 指定定位的报文内容
     */

    public String getContent(Position startPos, Position endPos) {
    	// Without line definitions, offsets refer to the trimmed lines joined with no separator,
    	// so " ab " and "cd" become "abcd". The result runs from the start offset through the end
    	// offset inclusive.
    	if(startPos.getLineDef()==null&&endPos.getLineDef()==null){
    		StringBuffer textContent = new StringBuffer();
    		for(int i=0;i<this.getLength();i++){
    			textContent.append(this.readLine(i).trim());
    		}
    		int startIndex = this.getPosInString(textContent,startPos.getColDef().getSKey(),startPos.getColDef().getSDirection(),startPos.getColDef().getICol());
    		if(startIndex!=-1){
    			int endIndex = this.getPosInString(textContent,endPos.getColDef().getSKey(),endPos.getColDef().getSDirection(),endPos.getColDef().getICol());
    			if(endIndex!=-1){
    				startPos.iCol = startIndex;
    				endPos.iCol = endIndex;
    				return textContent.substring(startIndex,endIndex+1);
    			}	
    		}
    		// If either search fails, both columns are marked -1 and null is returned.
    		startPos.iCol = -1;
    		endPos.iCol = -1;
    		
    		return null;
    	}
        int iStartLine = startPos.getRow();
        int iStartCol = startPos.getCol();
        int iEndLine = endPos.getRow();
        int iEndCol = endPos.getCol();

        StringBuffer sb = new StringBuffer();
        // Across rows the text is built from the start row from its column onward, the middle rows
        // whole, and the end row up to and including its column, each followed by \n.
        if (iStartLine != iEndLine) { // 取两个行之间的内容

            String tempLine = readLine(iStartLine);

            sb.append(tempLine.substring(iStartCol, tempLine.length()) + "\n");

            for (int i = iStartLine+1; i < iEndLine; i++) {
                sb.append(readLine(i) + "\n");
            }

            tempLine = readLine(iEndLine);
            sb.append(tempLine.substring(0, iEndCol+1) + "\n");

            return sb.toString();
        } else { // 在同一行上取字符串。

			// On a single row, an end column past the line end is clamped to the line end.
			if((iEndCol+1)>this.readLine(iStartLine).length()){
				return this.readLine(iStartLine).substring(iStartCol, this.readLine(iStartLine).length());    
			}else			
            return this.readLine(iStartLine).substring(iStartCol, iEndCol + 1);
        }
    

    }
    /**跨行定位*/
    private int getPosInString(StringBuffer sb,String sKey,String sDirection,int iCol){
    	// Only the first occurrence of the key counts. BACK counts col from the key's last
    	// character, so in "abc:def" with key ":" and col 1 it gives 4; otherwise col counts back
    	// from the key start, giving 2. Results outside the text give -1.
    	int index = sb.indexOf(sKey);
    	if(index==-1)return -1;
    	if(sDirection.equals(ColDef.BACK)){
    		if(index+sKey.length()-1+iCol<sb.length()){
    			return index+sKey.length()-1+iCol;
    		}else
    			return -1;
    	}else{
    		if(index-iCol>=0)
    		return index-iCol;
    		else
    			return -1;
    	}
    	
    }

    /**
     * 从报文中取出一定起始行的报文内容
     * 
     * @param iFromline
     *            起始行号
     * @param iToline
     *            结束行号
     * @return 新的报文内容
     */

    public ReportContent getSubReportContent(int iFromline, int iToline) {

        // 存储情况
        if (iFromline < 0 || iToline >= vContent.size())
            return null;

        // Both bounds are inclusive, each line is trimmed and type carries over; null is returned
        // only when iFromline < 0 or iToline is past the end.
        Vector v = new Vector();
        for (int i = iFromline; i <= iToline; i++) {
            v.addElement(readLine(i).trim());
        }
        ReportContent rc = new ReportContent(v, type);
        return rc;
    }

    /**
     * 从报文中取垂直数据
     * 
     * @param iStartCol
     *            起始列
     * @param iCol
     *            取的列宽
     * @param iStartLine
     *            起始行
     * @param iEndLine
     *            结束行（不含）
     * @return 垂直数据集合
     */
    public ReportContent getVerticalContent(int iStartCol, int iCol, int iStartLine, int iEndLine) {
        DebugLogWriter.write("getverticalcontent");
        // 存储情况
        if (iCol <= 0 || (iCol+iStartCol) > readLine(iStartLine).trim().length())
            return null;

        // The width is checked against the trimmed start row only. Every row from iStartLine up to
        // but not including iEndLine must, once trimmed, hold iStartCol + iCol characters. The
        // result has type 0.
        Vector v = new Vector();

        for (int i = iStartLine; i < iEndLine; i++) {

            v.addElement(this.readLine(i).trim().substring(iStartCol, iStartCol + iCol));

        }

        ReportContent subrc = new ReportContent(v);
        return subrc;

    }

    /**
     * 取得当前指定位置在此字符串对象中的位置
     * 
     * @param iRow
     * @param iCol
     * @return
     */

    public int getPos(int iRow, int iCol) {
        // Sums the lengths of earlier rows, with no newline counted, then adds iCol: rows "ab" and
        // "cde" with row 1 and col 2 give 4. A row past the end gives the total length.
        int pos = 0;

        for (int i = 0; i < getLength(); i++) {
            if (i < iRow) {
                String tmpStr = this.readLine(i);
                pos = pos + tmpStr.length();
            } else {
                if (i == iRow) {
                    pos = pos + iCol;
                }
                break;
            }
        }
        return pos;

    }

    /**
     * 从报文中取出字段的位置
     * 
     * @param fieldDef
     *            字段定义
     * @return 字段所在的行号和列号
     */

    public int[] getPos(ColDef fieldDef) {
        // Rows are scanned top-down and only the first row containing the key is used; every
        // failure returns null, never the -1 pair.
        int[] result = new int[2];
        result[0] = -1;
        result[1] = -1;

        for (int i = 0; i < getLength(); i++) {
            /*使用spos取信息位置*/
            int index = this.readLine(i).indexOf(fieldDef.getSKey());

            if (index != -1) {
                result[0] = i;
                // With BACK, col counts past the key's last character, and if that passes the row
                // end the next row is used. For row "abc:" with key ":" and col 2 the position is
                // 5, which is at least 4, so the result is row i+1, column 3 + 1 + 2 - 4 = 2.
                if (fieldDef.getSDirection().equals(ColDef.BACK)) {/*方向向后*/
                    /*起点=取到位置+取到位置的长度-1+取值位置距离,再判断越界问题*/
                    if (index + fieldDef.getSKey().length() - 1
                            + fieldDef.getICol() < readLine(i).length()) {
                        result[1] = index + fieldDef.getSKey().length() - 1
                                + fieldDef.getICol();
                        return result;
                    } else {
                        /*如果第i行前进位置前进取值位置距离越界-向后第2不一定为期望值，需后移*/
                        if(i<=this.getLength()-2){
                       /*index 值从0起算，前进位置为index-1+skey.length*/
                        result[0]=i+1;
                        result[1]=index+fieldDef.getSKey().length()+fieldDef.getICol()-readLine(i).length();
                      /*数组下标从0开始索引，可以有0这个值哦*/
                       if(result[1]<0){
                           /*定位有问题，还是给个null*/
                           DebugLogWriter.write("return null for:pos[1]<0"+" i="+i+",lenth="+this.getLength()+",icol+"+fieldDef.getICol() + 
                                   ",index="+index + ",skey="+fieldDef.getSKey() + ",skeylen="+fieldDef.getSKey().length()
                                   +",readlin(i)="+readLine(i)+",len="+readLine(i).length());
                           return null;
                       }
                   return result;
                  }else{
                      DebugLogWriter.write("return null for:i>getLeng－2"+" i="+i+",lenth="+this.getLength());
                      return null;//这时没要办法，越界了。
                  }
                    }	
                } else {/*方向向前*/
                    /*降低取到的位置，使的取值位置距离发挥如此的位置，再判断越界*/
                    if (index - fieldDef.getICol() >= 0) {
                        result[1] = index - fieldDef.getICol();
                        return result;
                    } else {
                        /*定位超过行首，如果这一行不是第一行，向前取一行*/
                        if(i!=0){
                            result[0]=i-1;
                            result[1]=readLine(i-1).length()-(fieldDef.getICol()-index);
                           if(result[1]<0){
                               /*定位超过行首了*/
                               DebugLogWriter.write(" 2  return null for:pos[1]<0"+" i="+i+",lenth="+this.getLength()+",icol+"+fieldDef.getICol() + 
                                       ",index="+index + ",skey="+fieldDef.getSKey() + ",skeylen="+fieldDef.getSKey().length());
                               return null;
                           }
                           return result;                                                
                       
                        }else{
                            DebugLogWriter.write("return null for:i=0"+" i="+i+",lenth="+this.getLength());
                            return null;//这时没要办法，就一行。
                        }
                        
                    }
                }
            }
        }
        // Reached when no row contains the key.
        return null;

    }

    public void combineOrginReport(ReportContent mContent, Element mEleType) {}

    public void setFlagType(String flag, int i) {
        this.flag = flag;
        this.type = i;
    }

    public void printContent() {

        for (int i = 0; i < getLength(); i++) {
            DebugLogWriter.write(readLine(i));

        }

    }

    /**
     * Writes \n after each line regardless of platform and does not flush the writer.
     */
    public void printContent(PrintWriter pw) {

        for (int i = 0; i < getLength(); i++) {
            pw.write(readLine(i) + "\n");
        }

    }

    public void printContent(PrintStream out) {
        for (int i = 0; i < getLength(); i++) {
            out.println(readLine(i));
        }
    }

    /**把整个报文转为字符串打印出来*/
    public String toString(){
        // Every line, the last included, is followed by \n.
        StringBuffer str=new StringBuffer();
        for(int i=0;i<getLength();i++){
            str.append(readLine(i)+"\n");
        }
        return str.toString();
    }

}
