/*
 * Checked exception that carries an optional message and adds no fields or behavior.
 */
package com.talrivex.adapter.database.alarm;

public class UnsupportDatabaseTypeException extends Exception
{
  public UnsupportDatabaseTypeException()
  {
  }

  public UnsupportDatabaseTypeException(String msg)
  {
    super(msg);
  }
}
