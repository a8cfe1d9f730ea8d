/*
 * One URL-to-page mapping of a replay profile, bound from JSON.
 */
package com.dorrerio.scenario.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** A URL pattern of a replay profile: URLs matching pattern become page pageName, with the POST body saved as filePath ("NA": none). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ScenReplayUrlPatternDto {
  /**
   * Defaults are an empty page name and pattern, and "NA" for the file path.
   */
  private String pageName = "", pattern = "", filePath = "NA";

  public String getPageName() { return pageName; }
  public void setPageName(String s) { pageName = s; }
  public String getPattern() { return pattern; }
  public void setPattern(String s) { pattern = s; }
  public String getFilePath() { return filePath; }
  public void setFilePath(String s) { filePath = s; }
}
