/*
 * Sends product UI log calls to Log under the ProductLogger name.
 */
package com.dorrerio.productui.commons.main;

import pac1.Bean.Log;

/** Log of the product UI summary: <work>/logs/ProductLogger.log. */
public class ProductLogger {

  public static final int INFO = 20000;
  public static final int ERROR = 40000;

  /**
   * Reduces numeric levels to two labels: 40000 and above log as ERROR, anything lower, such as
   * 30000, as INFO.
   */
  public static void log(int level, String cls, String method, String msg) {
    Log.append("ProductLogger", level >= ERROR ? "ERROR" : "INFO", cls, method, msg, null);
  }
}
