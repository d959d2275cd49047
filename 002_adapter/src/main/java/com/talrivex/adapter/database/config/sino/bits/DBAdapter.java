/*
 * Drives one collection pass. initHandle opens the source and destination connections from the
 * sourcedb and destdb elements and keeps the parameter element. startHandle clears the previous
 * data and then collects nodes, boards and ports in turn. stopHandle closes both connections.
 * initHandle must run first, or the other two methods fail on null connections.
 */
package com.talrivex.adapter.database.config.sino.bits;

import com.talrivex.adapter.database.alarm.DatabaseConnect;
import com.talrivex.adapter.database.config.common.ManagerObjectInstant;

import java.sql.PreparedStatement;
import java.util.List;

import org.jdom.Element;

public class DBAdapter
{
  public DBAdapter()
  {
  }

  /**
   * Errors are printed and rethrown, so the caller learns that the connections were not set up.
   */
  public void initHandle(Element xmlProfile)
  {
    try
    {
      scon = new DatabaseConnect(xmlProfile.getChild("sourcedb"));
      dcon = new DatabaseConnect(xmlProfile.getChild("destdb"));
      parameter = xmlProfile.getChild("parameter");
    }
    catch (Exception e)
    {
      System.err.println(e);
      throw new IllegalStateException(e);
    }

  }

  /**
   * All object rows of the pass go through one prepared insert on the destination connection. Any
   * exception is printed and stops the steps that remain.
   */
  public void startHandle()
  {
    try
    {
      String insertMoiSql = ManagerObjectInstant.insertMoiSql;
      PreparedStatement dpstmt = dcon.prepareStatement(insertMoiSql);

      CollectData cd = new CollectData(dpstmt, parameter);
      cd.deleteLastCollectData(dcon.getConnection());
      List tmpList = cd.collectNode(scon.getConnection(), dcon.getConnection());
      tmpList = cd.collectBoard(tmpList, scon.getConnection());
      cd.collectPort(tmpList, scon.getConnection());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void stopHandle()
  {
    scon.close();
    dcon.close();
  }

  private DatabaseConnect scon = null;
  private DatabaseConnect dcon = null;
  private Element parameter = null;
}
