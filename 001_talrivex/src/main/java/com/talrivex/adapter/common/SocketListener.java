/*
 * Contract with one method for resetting a connection, which may throw any exception.
 */
package com.talrivex.adapter.common;

public interface SocketListener {
  void resetConnect() throws Exception;

}
