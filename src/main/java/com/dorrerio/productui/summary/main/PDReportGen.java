/*
 * Forwards to the static PDReportGenerator.generatePerfdashreport and returns its string.
 */
package com.dorrerio.productui.summary.main;

/** The daily performance dashboard report, as ProductServiceThread starts it. */
public class PDReportGen {

  public String generatePerfdashreport(PDReportGen pdReportGen) {
    return PDReportGenerator.generatePerfdashreport();
  }
}
