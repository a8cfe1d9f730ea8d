package com.dorrerio.scenario.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** A URL pattern of a replay profile: URLs matching pattern become page pageName. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ScenReplayUrlPatternDto {
  private String pageName = "", pattern = "";

  public String getPageName() { return pageName; }
  public void setPageName(String s) { pageName = s; }
  public String getPattern() { return pattern; }
  public void setPattern(String s) { pattern = s; }
}
