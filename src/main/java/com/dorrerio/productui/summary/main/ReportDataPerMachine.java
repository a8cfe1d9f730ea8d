/*
 * Builds an HTML document from a list of machines. It starts with a summary table of name,
 * controller count and utilization, then gives each controller a heading and a table of its test
 * runs. An instance only stores one machine's values; the builder method reads the fields of the
 * machines passed in, not those of the receiver. All text values pass through esc, so nulls print
 * as empty cells.
 */
package com.dorrerio.productui.summary.main;

import com.dorrerio.productui.summary.dto.TestRunDataDTO;

import java.util.ArrayList;
import java.util.Vector;

/** One machine of the performance dashboard report, and the HTML mail body made of all machines. */
public class ReportDataPerMachine {

  private String machineName;
  private int numberOfController;
  /**
   * Default "00:00:00" is printed when no total is set.
   */
  private String tolalUtilization = "00:00:00";
  /**
   * Eager and without a setter; it is filled through getControllerList and read in insertion order
   * for the per-controller sections.
   */
  private ArrayList<ControllerList> controllerList = new ArrayList<ControllerList>();

  public void setMachineName(String machineName) { this.machineName = machineName; }
  public int getNumberOfController() { return numberOfController; }
  public void setNumberOfController(int numberOfController) { this.numberOfController = numberOfController; }
  public void setTolalUtilization(String tolalUtilization) { this.tolalUtilization = tolalUtilization; }
  public ArrayList<ControllerList> getControllerList() { return controllerList; }

  /**
   * Output follows the Vector's order: every machine's summary row first, then the controller
   * sections machine by machine. An empty Vector still yields the heading and an empty summary
   * table, and a null Vector throws NullPointerException in the first loop.
   */
  public String generateReportforPermanaceDashbort(Vector<ReportDataPerMachine> machines, String title) {
    // A null title falls back to the fixed heading; a given title is escaped.
    StringBuilder sb = new StringBuilder("<html><body><h2>" + esc(title == null ? "Performance Dashboard Report" : title) + "</h2>\n");
    sb.append("<table border=\"1\" cellspacing=\"0\" cellpadding=\"3\"><tr><th>Machine</th><th>Controllers</th><th>Average Utilization</th></tr>\n");
    for (ReportDataPerMachine m : machines)
      sb.append("<tr><td>" + esc(m.machineName) + "</td><td>" + m.numberOfController + "</td><td>" + esc(m.tolalUtilization) + "</td></tr>\n");
    sb.append("</table>\n");
    for (ReportDataPerMachine m : machines) {
      for (ControllerList c : m.controllerList) {
        // The product name and its comma are left out when the name is null; a null port or
        // utilization prints as empty.
        sb.append("<h3>" + esc(m.machineName) + " / " + esc(c.getControllerName()) + " (port " + esc(c.getControllerPort()) + (c.getProduct_Name() == null ? "" : ", " + esc(c.getProduct_Name()))
            + "): utilization " + esc(c.getTolalUtilization()) + "</h3>\n");
        sb.append("<table border=\"1\" cellspacing=\"0\" cellpadding=\"3\"><tr><th>Test Run</th><th>Project</th><th>Subproject</th><th>Test Name</th><th>Scenario</th><th>Start Time</th><th>Run Time</th><th>Virtual Users</th><th>Started By</th><th>Notes</th></tr>\n");
        // A controller with no test runs still gets its heading and a table holding only the
        // header row.
        for (TestRunDataDTO t : c.getTestRunDataDTO())
          sb.append("<tr><td>" + esc(t.getTest_Run()) + "</td><td>" + esc(t.getProject()) + "</td><td>" + esc(t.getSubproject()) + "</td><td>" + esc(t.getTest_Name()) + "</td><td>" + esc(t.getScenarioName())
              + "</td><td>" + esc(t.getStart_Time()) + "</td><td>" + esc(t.getRun_Time()) + "</td><td>" + esc(t.getVirtual_Users()) + "</td><td>" + esc(t.getStarted_By()) + "</td><td>" + esc(t.getNotes()) + "</td></tr>\n");
        sb.append("</table>\n");
      }
    }
    return sb.append("</body></html>").toString();
  }

  /**
   * Replaces & first so the entities made by the later replacements are not escaped again: "a<b &
   * c" becomes "a&lt;b &amp; c". Null becomes the empty string.
   */
  private static String esc(String s) {
    return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
