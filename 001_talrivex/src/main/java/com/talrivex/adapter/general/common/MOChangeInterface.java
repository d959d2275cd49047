/*
 * Contract for the class that DevTypeData loads by name: it is configured once through
 * setChangePara, then called with text data and a logger.
 */
package com.talrivex.adapter.general.common;

import com.talrivex.adapter.general.common.textdata.XMLTextData;

import org.apache.log4j.Logger;
import org.jdom.Element;

public interface MOChangeInterface {
  public void setChangePara(Element changePara)throws Exception;
  public void changeMoData(XMLTextData textData,Logger logger)throws Exception;
}
