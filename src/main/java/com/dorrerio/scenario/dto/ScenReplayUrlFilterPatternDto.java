/*
 * One include or exclude rule of a replay profile, bound from JSON.
 */
package com.dorrerio.scenario.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** A filter of a replay profile: URLs matching pattern are included or excluded (action). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ScenReplayUrlFilterPatternDto {
  /**
   * Defaults to an empty pattern and the action "exclude".
   */
  private String pattern = "", action = "exclude";

  public String getPattern() { return pattern; }
  public void setPattern(String s) { pattern = s; }
  public String getAction() { return action; }
  public void setAction(String s) { action = s; }
}
