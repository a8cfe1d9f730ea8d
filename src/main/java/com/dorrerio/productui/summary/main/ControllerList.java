/*
 * Groups one controller's name, port, product name and utilization text with the TestRunDataDTO
 * rows that ReportDataPerMachine prints under that controller's heading.
 */
package com.dorrerio.productui.summary.main;

import com.dorrerio.productui.summary.dto.TestRunDataDTO;

import java.util.ArrayList;
import java.util.List;

/** One controller of a machine in the performance dashboard report, with its test runs of the day. */
public class ControllerList {

  private String controllerName;
  private String controllerPort;
  private String product_Name;
  /**
   * Starts as "00:00:00", so the report heading shows a zero time instead of a blank when no total
   * is set.
   */
  private String tolalUtilization = "00:00:00";
  /**
   * Created eagerly and has no setter; callers add rows through the live list that
   * getTestRunDataDTO returns, so it is never null.
   */
  private List<TestRunDataDTO> testRunDataDTO = new ArrayList<TestRunDataDTO>();

  public String getControllerName() { return controllerName; }
  public void setControllerName(String controllerName) { this.controllerName = controllerName; }
  public String getControllerPort() { return controllerPort; }
  public void setControllerPort(String controllerPort) { this.controllerPort = controllerPort; }
  public String getProduct_Name() { return product_Name; }
  public void setProduct_Name(String product_Name) { this.product_Name = product_Name; }
  public String getTolalUtilization() { return tolalUtilization; }
  public void setTolalUtilization(String tolalUtilization) { this.tolalUtilization = tolalUtilization; }
  public List<TestRunDataDTO> getTestRunDataDTO() { return testRunDataDTO; }
}
