/*
 * Connects to the destination database and runs the CollectData steps in the order they depend on.
 * initHandle must run first, since it opens the connection from the destdb element and keeps the
 * parametercore and parameterwireless elements; stopHandle closes the connection afterwards.
 */
package com.talrivex.adapter.database.config.ut.phs;

import com.talrivex.adapter.database.alarm.DatabaseConnect;
import com.talrivex.adapter.database.config.common.ManagerObjectInstant;

import java.sql.PreparedStatement;
import java.util.List;

import org.jdom.Element;

public class FileAdapter {

  public FileAdapter() {
  }

  public void initHandle(Element xmlProfile) {
    try {
      this.dcon = new DatabaseConnect(xmlProfile.getChild("destdb"));
      this.parametercore = xmlProfile.getChild("parametercore");
      this.parameterwireless = xmlProfile.getChild("parameterwireless");
    }
    catch (Exception e) {
      // Setup errors are printed and rethrown, so the caller learns that dcon was not set up.
      System.err.println(e);
      throw new IllegalStateException(e);
    }
  }

  public void startHandle() {
    try {
      PreparedStatement dpstmt = null;
      String insertMoiSql = ManagerObjectInstant.insertMoiSql;
      dpstmt = this.dcon.prepareStatement(insertMoiSql);

      // Deletion runs before collection so the new rows replace the previous run's. An error
      // thrown by deletion or group creation is printed and skips every later step.
      CollectData cd = new CollectData(dpstmt,this.parametercore,this.parameterwireless);
      cd.deleteLastCollectData(this.dcon.getConnection());
      cd.collectGw(this.dcon.getConnection());
      List tmpList = cd.collectCscGrp(this.dcon.getConnection());
      tmpList = cd.collectCsc(tmpList,this.dcon.getConnection());
      cd.collectCs(tmpList);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void stopHandle() {

    this.dcon.close();

  }

  private DatabaseConnect dcon = null;
  private Element parametercore = null;
  private Element parameterwireless = null;
}
