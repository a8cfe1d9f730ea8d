/*
 * Jackson-bound settings with non-null defaults, so a JSON body that leaves out a field keeps the
 * default rather than null.
 */
package com.dorrerio.scenario.dto;

import java.util.ArrayList;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** The access-log part of a replay profile: log files, their type and field separator. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ScenReplayAccessLogDto {
  /**
   * Defaults are the type "HTTP" and a single-space separator.
   */
  private String logType = "HTTP", separator = " ";
  /**
   * Starts empty; setLogFiles replaces the list object itself, so passing null leaves it null.
   */
  private ArrayList<String> logFiles = new ArrayList<String>();

  public String getLogType() { return logType; }
  public void setLogType(String s) { logType = s; }
  public String getSeparator() { return separator; }
  public void setSeparator(String s) { separator = s; }
  public ArrayList<String> getLogFiles() { return logFiles; }
  public void setLogFiles(ArrayList<String> l) { logFiles = l; }
}
