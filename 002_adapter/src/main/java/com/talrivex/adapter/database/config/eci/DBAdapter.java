/*
 * Connects to the destination database and reads the parameter element in initHandle. startHandle
 * then runs CollectData's node, shelf, slot and port chain, using one statement prepared from the
 * managed-object insert SQL, and stopHandle closes the connection. Both later calls need
 * initHandle to have succeeded first.
 */
package com.talrivex.adapter.database.config.eci;

import com.talrivex.adapter.database.alarm.DatabaseConnect;
import com.talrivex.adapter.database.config.common.ManagerObjectInstant;

import java.sql.PreparedStatement;
import java.util.List;

import org.jdom.Element;

public class DBAdapter {
  public DBAdapter() {
  }

  /**
   * Any failure is printed and rethrown, so the caller learns that dcon or parameter was not set
   * up.
   */
  public void initHandle(Element xmlProfile) {
    try {
      dcon = new DatabaseConnect(xmlProfile.getChild("destdb"));
      System.out.println(dcon);
      parameter = xmlProfile.getChild("parameter");
    }
    catch (Exception e) {
      System.err.println(e);
      throw new IllegalStateException(e);
    }
  }

  /**
   * start handle
   */
  public void startHandle() {
    try {
      String insertMoiSql = ManagerObjectInstant.insertMoiSql;
      PreparedStatement dpstmt = dcon.prepareStatement(insertMoiSql);

      List tmpList = null;

      CollectData cd = new CollectData(dpstmt, parameter);
      // collectNode gets the raw connection because it prepares its own group-link statement.
      tmpList = cd.collectNode(dcon.getConnection());
      tmpList = cd.collectShelf(tmpList);
      tmpList = cd.collectSlot(tmpList);
      cd.collectPort(tmpList);

    }
    catch (Exception e) {
      // Failures are printed, not rethrown. Rows inserted before the failure remain.
      e.printStackTrace();
    }
  }

  /**
   * stop handle
   */
  public void stopHandle() {
    dcon.close();
  }

  private DatabaseConnect dcon = null;
  private Element parameter = null;
}
