/*
 * Runs SQL over one JDBC connection configured in config.xml under Database/Default. Each query
 * method opens the connection when it is null or closed, so callers need not call openConnect
 * first. The connection then stays open across calls until closeConnect. getResultArray copies
 * every row into a string table and closes its statement. getResultSet returns a live cursor.
 */
package com.talrivex.adapter.common;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class SimpleDBBroker {

  private Connection connect;

  public SimpleDBBroker() {
  }

  /**
   * config.xml is resolved against the working directory, and the driver class named in db_driver
   * is loaded before connecting. A missing child element makes getText fail, so this throws.
   */
  public void openConnect() throws Exception{
    SAXBuilder sb = new SAXBuilder();
    Element ele = sb.build(new File("config.xml")).getRootElement().getChild("Database").getChild("Default");
    Class.forName(ele.getChild("db_driver").getText());
    connect = DriverManager.getConnection(ele.getChild("db_url").getText(),ele.getChild("username").getText(),
                                          ele.getChild("password").getText() );
  }

  public void closeConnect() throws Exception{
    connect.close();
  }

  public int executeUpdate(String update) throws Exception{
    if(connect == null || connect.isClosed()){
      this.openConnect();
    }
    Statement stm = connect.createStatement();
    int count = stm.executeUpdate(update);
    stm.close();
    return count;
  }

  /**
   * Each column is read as a string from its 1-based JDBC index into a 0-based array slot. A query
   * that returns no rows yields a zero-length array.
   */
  public String[][] getResultArray(String sql) throws Exception{
    if(connect == null || connect.isClosed()){
      this.openConnect();
    }
    Statement stm = connect.createStatement();
    ResultSet rst = stm.executeQuery(sql);
    Vector v = new Vector();
    int column = rst.getMetaData().getColumnCount();
    while(rst.next()){
      String[] array = new String[column];
      for(int i =0 ; i< column; i++){
        array[i] = rst.getString(i + 1);
      }
      v.addElement(array);
    }
    String[][] result = new String[v.size()][column];
    for(int i = 0; i < result.length; i++){
      result[i] = (String[])v.elementAt(i);
    }
    stm.close();
    rst.close();
    return result;
  }

  /**
   * The caller must close the returned ResultSet; closing it also closes its Statement.
   */
  public ResultSet getResultSet(String sql) throws Exception{
    if(connect == null || connect.isClosed()){
      this.openConnect();
    }
    Statement stm = connect.createStatement();
    ResultSet rst = stm.executeQuery(sql);
    stm.closeOnCompletion();
    return rst;
  }

  public static void main(String[] args) {
    new SimpleDBBroker();
  }
}
