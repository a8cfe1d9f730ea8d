/*
 * Request body for acting on virtual users of a running test, bound from JSON with unknown fields
 * ignored.
 */
package com.dorrerio.scenario.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** VUsers of a running test: test run, group/generator filter ("-1" = all), action and the chosen VUsers. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VUserActionDto {
  /**
   * The group and generator filters default to "-1"; vuserIds holds all chosen VUsers in one
   * string, and testRun and action start as null.
   */
  private String testRun, selGrpId = "-1", selGenId = "-1", action, vuserIds;

  public String getTestRun() { return testRun; }
  public void setTestRun(String s) { testRun = s; }
  public String getSelGrpId() { return selGrpId; }
  public void setSelGrpId(String s) { selGrpId = s; }
  public String getSelGenId() { return selGenId; }
  public void setSelGenId(String s) { selGenId = s; }
  public String getAction() { return action; }
  public void setAction(String s) { action = s; }
  public String getVuserIds() { return vuserIds; }
  public void setVuserIds(String s) { vuserIds = s; }
}
