/*
 * Cuts a stream of text lines into reports bounded by a start marker and an end marker. Each
 * addLine() call appends to vContent. Depending on findStartStatus, it either looks for sStart on
 * the new line or looks for sEnd and the configured end offset. A finished report is removed from
 * the front of vContent and returned, and check() rescans the remaining lines for the next start.
 * FileFinish() flushes a started but unfinished report and resets all state.
 */
package com.talrivex.adapter.report.handle;

import com.talrivex.adapter.common.DebugLogWriter;

import java.util.Vector;

public class ReportTextBuffer {
    Vector vContent = new Vector();

    public static String Top = "TOP";

    public static String Bottom = "BOTTOM";

    // 报文头 的状态，有三个值
    final String NotFound = "NotFound"; // 没找到

    final String Error = "Error"; // 报文头字符前没有足够的空间存放报文头字符，即出现该状态针对该报文无效

    final String OK = "Ok"; // 找到报文头
    // 报文头的查找状态
    String findStartStatus = NotFound;

    int iFindEndId = -1; // -1表示还没找到报文尾，否则表示报文尾所在位置

    String sStart;

    String sEnd; // 这两个变量用于判断报文特征

    String sEndDirection; // 报文结束方向

    int iStartRow; // 报文头字符所在行之前属于报文的行数

    int iEndRow; // 报文边界计算行数

    // 最近一次找到报文尾时在vContent中的位置,收集完全部文本报文前不重新赋-1值
    int endTextIndex = -1;

    public ReportTextBuffer(String sStart, String sEnd,
            String sEndDirection,
            int iStartRow, int iEndRow) {
        
        this.sStart = sStart;
        this.sEnd = sEnd;
        this.sEndDirection = sEndDirection;
        this.iStartRow = iStartRow;
        this.iEndRow = iEndRow;
    }

    /**
     * When line id holds sStart, all but the iStartRow lines before it are removed; e.g. with
     * iStartRow 2 and the marker at index 5, indexes 0 to 2 are dropped and the marker ends up at
     * index 2. Too few preceding lines sets Error, after which addLine() ignores input until
     * FileFinish().
     */
    private void findStart(int id) {
        if ((id < 0) || (id >= (vContent.size()))) {
            DebugLogWriter.write("in findStart id is error:id="+id+
            ",vContent.size="+vContent.size());
            return;
        }
        String str = ((String) vContent.elementAt(id));
        
        if (str.indexOf(sStart) != -1) {
            // 如果报文头字符所在行之前的行数不够，
            // 则不可能再找到该报文的报头了，该报文作废
            if ((id - iStartRow) < 0) {
                findStartStatus = Error;
                return;
            }

            // 从vContent中删除报文起始行之前的行，不计算在该报文内
            for (int i = 0; i < (id - iStartRow); i++) {
                vContent.removeElement(vContent.firstElement());
            }
            findStartStatus = OK;
        } else {
            findStartStatus = NotFound;
        }
    }

    // 检查最后加入的行是否为报文尾，并确定报文最后一行在vContent中的位置
    private void findEnd() {
        int id = vContent.size() - 1;
        
        
        String str = ((String) vContent.elementAt(id));
        if (endTextIndex == -1) {
            if (str.indexOf(sEnd) != -1) {
                endTextIndex = id;

                // iEndRow 0 ends the report on the marker line. With Top, the end moves iEndRow
                // lines earlier, or becomes -2 if that falls before index 0. Any other direction
                // leaves -1, and the else branch below ends the report iEndRow lines after the
                // marker; e.g. marker at 7 and iEndRow 2 completes when index 9 arrives.
                if (iEndRow == 0) iFindEndId = id;
                else {
                    if (sEndDirection.equals(Top)) {
                        if ((id - iEndRow) >= 0) {
                            iFindEndId = id - iEndRow;
                        } else {
                            iFindEndId = -2;
                        }
                    }
                }
            }
        } else {
            if ((id - endTextIndex) == iEndRow) {
                iFindEndId = id;
            }
        }
    }
    
    private void seeStatus(){
    	DebugLogWriter.write("findStartStatus="+findStartStatus+
    			 				",iFindEndId="+iFindEndId+
    			 				",endTextIndex="+endTextIndex);
    }

    public Vector addLine(String str) {
    	
        vContent.addElement(str);

        // The line that opens a report is passed only to findStart(), so a line holding both
        // markers starts a report but does not close it.
        if (findStartStatus != Error) {
            if (findStartStatus == OK) {
                findEnd();
                if (iFindEndId >= 0) {

                    // 将本条有效报文读到v中,包括包尾字符在内
                    Vector v = new Vector();
                    for (int i = 0; i <= iFindEndId; i++) {
                        String s = (String) vContent.firstElement();
                        v.addElement(s);
                        vContent.removeElement(vContent.firstElement());
                    }
                    check();
                    return v;
                } else if (iFindEndId == -1) {
                    // 还没找到报文尾，继续等待
                    return null;
                } else {

                    // iFindEndId==-2，报文尾位置无效，重新查找报文头
                    check();
                    return null;
                }
            } else {
                findStart(vContent.size() - 1);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Scans from the newest line back to index 0 and stops at the first line containing sStart, so
     * the latest start among the leftover lines is chosen; if none is found the status stays
     * NotFound.
     */
    private void check() {
        findStartStatus = NotFound;
        iFindEndId = -1;
        endTextIndex = -1;
        int id = vContent.size() - 1;
        // 从最后一行往前重新查找报文头
        while (findStartStatus != Error) {
            if (findStartStatus != OK) {
                if (id < 0) break;
                findStart(id);
                id--;
            } else break;
        }
    }

    public Vector FileFinish() {
        Vector v = null;
        // Only a report whose start was found but whose end marker was never seen is returned;
        // everything else still buffered is discarded.
        if (findStartStatus == OK)
            if (endTextIndex == -1) {
                v = new Vector();
                for (int i = 0; i < vContent.size(); i++) {
                    String s = (String) vContent.elementAt(i);
                    v.addElement(s);
                }
            }
        vContent = new Vector();
        findStartStatus = NotFound;
        iFindEndId = -1;
        endTextIndex = -1;
        return v;
    }
}
