package com.talrivex.adapter.report.resource;

import org.jdom.Element;

/**
 * <p>Title: CollectReport</p>
 * <p>Description:
 * 采集结果特殊处理接口,定义对采集结果的特殊处理方法,对于不同资
 * 源的个性处理功能，需要提供实现此接口的处理程序</p>
 */

public interface SpecialHandle {
    /**
     * 设置来自设备直接解析结果
     * @param orignText String
     */
    public void setOrignText(String orignText) ;
    /**
     * 获得特殊处理采集结果
     * @return Element
     * @throws Exception
     */
    public Element getAnalyseResult() throws Exception ;
}
