/*
 * Opens only the destination connection, from the destdb element, and keeps the parametercore and
 * parameterwireless elements. startHandle prepares the object-instance insert on that connection
 * and prints any failure. stopHandle closes the connection. initHandle must run first, or both
 * later calls fail on a null connection.
 */
package com.talrivex.adapter.database.config.ut.ipas;

import com.talrivex.adapter.database.alarm.DatabaseConnect;
import com.talrivex.adapter.database.config.common.ManagerObjectInstant;

import org.jdom.Element;

public class FileAdapter
{
  public FileAdapter()
  {
  }

  public void initHandle(Element xmlProfile)
  {
    try
    {
      dcon = new DatabaseConnect(xmlProfile.getChild("destdb"));
      parametercore = xmlProfile.getChild("parametercore");
      parameterwireless = xmlProfile.getChild("parameterwireless");
    }
    catch (Exception e)
    {
      System.err.println(e);
      throw new IllegalStateException(e);
    }
  }

  public void startHandle()
  {
    try
    {
      String insertMoiSql = ManagerObjectInstant.insertMoiSql;
      dcon.prepareStatement(insertMoiSql);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void stopHandle()
  {
    dcon.close();
  }

  private DatabaseConnect dcon = null;
  private Element parametercore = null;
  private Element parameterwireless = null;
}
