/*
 * Exposes Config's work directory path to product UI code.
 */
package com.dorrerio.productui.commons.main;

import pac1.Bean.Config;

public class ProductConfig {

  public static String getWorkPath() {
    return Config.getWorkPath();
  }
}
