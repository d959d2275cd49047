/*
 * Finds a row and column inside a report's lines from the LineDefine and ColDefine children of a
 * template element, and keeps the result in iRow and iCol for getRow, getCol and
 * ReportContent.getContent. setData(rc) takes the row from the line definition and the column from
 * the column definition applied to that row, or to the next row when that row is blank.
 * setData(rc, startPos) instead searches forward from an already located start through getKeyPos.
 * getKeyPos finds the count-th end-of-line, space-run or literal-key match and offsets it by col
 * in the given direction.
 */
package com.talrivex.adapter.report.handle.select;

import com.talrivex.adapter.common.DebugLogWriter;

import org.jdom.Element;

/* 根据LineDef和ColDef来定位*/
public class Position {
	private LineDef lineDef;//LineDef连结信息
	private ColDef colDef; //ColDef连结信息
	/**
	 * iRow and iCol stay 0 until setData or Position1 fills them; ReportContent.getContent may
	 * also write iCol directly, setting it to -1 when its text search fails.
	 */
	int iRow; // 定位的行号
	int iCol; // 定位的列号
	String type = "START";//定位类型，START为起始定位
	
	/**
	 * A null element leaves both definitions null and type START, which main relies on to call
	 * getKeyPos alone; colDef stays null when ColDefine is absent, so callers that read it need
	 * that child.
	 */
	public Position(org.jdom.Element ele) {
	    if(ele==null)return;
		/**把子元素全部转为成员变量存下来**/
	     if(ele.getAttributeValue("sType")!=null) type = ele.getAttributeValue("sType");
		 org.jdom.Element lineEle = ele.getChild("LineDefine");
	     if(lineEle!=null)	    
	        lineDef = new LineDef(lineEle);
	     else lineDef = null;
	    if(ele.getChild("ColDefine")!=null)
	     colDef = new ColDef(ele.getChild("ColDefine"));
	}
	
	/**判断是不是双重定位**/
	public boolean isRelateStart(){
	    // type comes from the sType attribute, and a missing attribute keeps the default
	    // "START".
	    if(type.equals("START")){
	        return false;
	    }else{
	        // Only a non-START type whose column definition has the STARTCHAR key direction counts
	        // as a relative start; colDef must be present here.
	        if(colDef.getSKeyDirection().equals(ColDef.STARTCHAR))return true;
	        else return false;
	    }
	 }
	
	/**通过占位定义和报文把Row,Col写入本对象。**/
	public void setData(ReportContent rc) throws Exception{
		try{
			// With no LineDefine nothing is written, and the position is left for
			// ReportContent.getContent to find by searching the text.
			if(lineDef!=null){
				iRow = lineDef.getLine(rc);
				/**判断此行是不是空行，如果是，则＋1**/
				if(rc.readLine(iRow)!=null&&rc.readLine(iRow).trim().length()==0){
					iCol = colDef.getCol(rc.readLine(iRow+1));
				}else
					iCol = colDef.getCol(rc.readLine(iRow));
			}
		}catch (Exception ex){
			throw ex;
		}
	}
	
	/**
	 * 按位置定义元素重新读取行列定义，并在报文中定位本位置
	 * @param ele 位置定义元素
	 * @param rc 报文
	 */
	 public void Position1(org.jdom.Element ele,ReportContent rc) throws Exception{
	 	org.jdom.Element lineEle = ele.getChild("LineDefine");
	 	if(lineEle!=null)	    
        lineDef = new LineDef(lineEle);
     else lineDef = null;
        colDef = new ColDef(ele.getChild("ColDefine"));
        try{
			if(lineDef!=null){
				iRow = lineDef.getLine(rc);
				if(rc.readLine(iRow).trim().length()==0){
				    iCol = colDef.getCol(rc.readLine(iRow+1));
				}else
				  iCol = colDef.getCol(rc.readLine(iRow));
			}
		}catch (Exception ex){
			throw ex;
		}
	 }
	
	/**
	 * 在已知起始位置后，定位本位置
	 * @param startPos 起始位置定义
	 * @param rc 报文
	 * @return
	 */
	public void setData(ReportContent rc, Position startPos) throws Exception {
		int startLine = startPos.getRow();
		int startCol = startPos.getCol();
		int count = 0;
		String temp = rc.readLine(startLine).substring(startCol,
				rc.readLine(startLine).length());
		int[] pos = getKeyPos(temp,
				colDef.getSKey(),
				colDef.getIKey(), colDef.getSDirection(), colDef.getICol());
		if (pos[0] != -1) { //本行就找到了
			iRow = startLine;
			// getKeyPos measured inside the substring, so the start column is added back to give a
			// column in the full line.
			iCol = pos[1] + startCol;
		
		} else {//跳行查找
			count = pos[1];
			int currentLine = startLine + 1;
     		while (currentLine < rc.getLength()) {
				pos = getKeyPos(rc.readLine(currentLine),
						colDef.getSKey(), colDef.getIKey() - count, colDef.getSDirection(),
						colDef.getICol());
				if (pos[0] != -1) {
					break;
				}
				count += pos[1];
				currentLine++;

			}
			// Reached when every following row was searched without reaching the count.
			if (pos[0] == -1) {
				throw new Exception("按取值定义无法找到指定的位置");
			}
			iRow = currentLine;
		    // Later rows are searched from their first character, so no offset is added.
		    iCol = pos[1];
			
		}

	}
	/**
	 * 以字符串分析方式取值的函数，关键定义来到这个函数，读入一行，看是否有指定个数的字符
	 * @param line 被定义的字符串
	 * @param key 关键字符
	 * @param count 关键字符的个数，例如，找第count个key
	 * @return  返回关键字符所在的位置。1（成功）,pos[1]为关键字符所在的位置,-1（失败）,pos[1]返回已经找到的个数
	 */
	public int[] getKeyPos(String line, String key,int count,String direction,int col) throws Exception {
		int[] pos = new int[2];	
		 
		/**按出现到行尾，指定key为行结束符的情况**/
	   if (key.equals(ColDef.LINEEND)) {
	   	   // Both branches give line length minus col, for example 19 - 2 = 17; the BACK direction
	   	   // only insists that col be 0, and count is ignored.
	   	   if(direction.equals(ColDef.BACK)){//不能从行结尾向后查找
	   			if(col!=0)
	   		throw new Exception("不能从行结束向后查找，模板语法错误:"+key+" "+direction+" "+col);
	   	   		else {
	   	   			pos[0] = 0;
	   				pos[1] = line.length() - col;
	   				return pos;
	   	   		}
	   	   	
	   	   }
		   pos[0] = 0;
		   pos[1] = line.length() - col;
		   return pos;		  
		   
		}
	   /*处理第count个空格取值的情况*/
	   int lastPos = 0;
		if (key.equals(ColDef.SPACE_NO)) {
			// Skips leading spaces so the count of spaces starts at the first non-space text; a
			// line made only of spaces stops at its end.
			while (lastPos < line.length() && line.charAt(lastPos) == ' ') {
				lastPos++;
			}
		}
	   if(key.equals(ColDef.SPACE)||key.equals(ColDef.SPACE_NO)){ //空格和空行定义
		   	boolean bFind = false;
		   	int findTime = 0;	   	
		    while (lastPos < line.length()) {
					// A run of spaces counts once because bFind stays true across it; for "a  b c"
					// with count 2 the loop stops at index 4.
					if (line.charAt(lastPos) == ' ' && !bFind) {
						findTime++;
						bFind = true;
						if (findTime >= count) {	
							break;
						}
					} else if (line.charAt(lastPos) != ' ')
						bFind = false;
					lastPos++;
				}
			if(findTime>=count){ //找到指定个数的空格
				pos[0] = 0;
				// Outside FRONT the rest of the run is skipped, so in that example lastPos moves
				// to 5 and col 1 gives 5; with FRONT, col 1 gives 4 - 1 - 1 = 2.
				if (!direction.equals(ColDef.FRONT)) {
					while(lastPos<line.length()&&line.charAt(lastPos)==' '){
						lastPos++;
					}					
					
					pos[1] = lastPos + col - 1;
				} else {
					pos[1] = lastPos - col - 1;
				}
				/*判断定位是否允许*/
				if(pos[1]<line.length()&&pos[1]>=0)
				    return pos;
				else{
					throw new Exception("模板错误，在 "+line+" 长度为"+line.length()+"中无法找到第"+count+"个"+key+" "+direction+"的第"+col+"个字符,"+pos[1]);
				}
				
			}else{
				pos[0] = -1;
				pos[1] = findTime;
				return pos;
			}
			
		/**找第count个关键字定位的情况**/
		}else{
			   // Matches do not overlap, since each search resumes after the previous match, and
			   // nowPos ends just past the count-th one. For "2004-09-08 11:44:03" with key ":",
			   // count 2, BACK and col 2, nowPos is 17 and pos[1] is 17 + 2 - 1 = 18.
			   int nowPos = 0;
				int findTime = 0;				
				nowPos = line.indexOf(key,nowPos);
				while(nowPos!=-1){
					findTime++;
					nowPos=nowPos+key.length();
					// A match that ends at the line end stops the loop even below count, and the
					// method then reports -1 with the matches found.
					if(findTime>=count||nowPos>=line.length())break;
					nowPos = line.indexOf(key,nowPos);
				}
				if(findTime>=count){//找到指定的关键字符
					pos[0] = 1;
					if (direction.equals(ColDef.BACK)) {
						pos[1] = nowPos + col - 1;
					} else {
						pos[1] = nowPos - col - 1;
					}
					/*判断定位是否允许*/
					if(pos[1]<line.length()&&pos[1]>=0)
					    return pos;
					else{
						throw new Exception("模板错误，在 "+line+" 长度为"+line.length()+"中无法找到第"+count+"个"+key+" "+direction+"的第"+col+"个字符 ,"+pos[1]);
					}
				}else{//使用indexof找关键字的算法没有找到指定的关键字
					pos[0] = -1;
					pos[1] = findTime;
					return pos;
				}		
			
		}
	}


	

	/**
	 * 取得当前对象的行号。
	 * @return  返回行号
	 */
	public int getRow() {
		return iRow;
	}

	/**
	 * 取得当前对象的列号。
	 * @return  返回列号
	 */
	public int getCol() {
		return iCol;
	}
	public ColDef getColDef(){
		return colDef;
	}
	public LineDef getLineDef(){
	    return lineDef;
	}
	/**
	 * 判断当前报文定义对象的起始结束行定义是否是起始行
	 * 
	 */
	public int isReportStart() {
	    // Returns the column definition's isLineStart result only when the line definition marks
	    // the report start and colDef exists; otherwise it returns -1.
	    if(lineDef!=null&&(lineDef.isReportStart())&&colDef!=null){
			return colDef.isLineStart();
		} else {
			return -1;
		}

	}

	/**
	 * 判断当前报文定义对象的起始结束行定义都是结束行
	 * 
	 */
	public int isReportEnd() {
	    if(lineDef!=null&&(lineDef.isReportEnd())&&colDef!=null){
			return colDef.isLineEnd();
		} else {
			return -1;
		}
	}
	
	  public String toString(){
			String str = "LineDef:";
		if(lineDef==null){
		    str = str  + "null" + ",";
		}else{
			str = str  + lineDef.toString() + ",";
		}

		
		str = str +" ColDef:";
		if(colDef==null){
			str = str  +" null";
		}else{
			str = str + colDef.toString();
		}
		return str;
	}
	  /**
	   * Runs the worked example from getKeyPos and logs result=1,18.
	   */
	  public static void main(String args[]){

	      try{
	          String line="2004-09-08 11:44:03";
	          String key=":";
	          String direction=ColDef.BACK;
	          int count=2;
	          int col=2;
	          Position pos = new Position(null);
	          int[] result = pos.getKeyPos(line,key,count,direction,col);
	          DebugLogWriter.write("result=" + result[0] +"," + result[1]);
	      }catch(Exception ee){
	          DebugLogWriter.write(ee.getMessage());
	          ee.printStackTrace();
	      }
	      
	  }

}
