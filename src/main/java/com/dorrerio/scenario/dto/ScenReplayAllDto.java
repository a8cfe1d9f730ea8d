/*
 * Bundles a whole replay profile for JSON binding: name and user, URL patterns, filter patterns
 * and access-log settings.
 */
package com.dorrerio.scenario.dto;

import java.util.ArrayList;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON properties are ignored instead of failing the bind.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ScenReplayAllDto {
  /**
   * Unlike the nested DTOs, these fields have no defaults, so anything absent from the JSON stays
   * null.
   */
  private String profileName, userName;
  private ArrayList<ScenReplayUrlPatternDto> scenReplayUrlPatternDto;
  private ArrayList<ScenReplayUrlFilterPatternDto> scenReplayUrlFilterPatternDto;
  private ScenReplayAccessLogDto scenReplayAccessLogDto;

  public String getProfileName() { return profileName; }
  public void setProfileName(String s) { profileName = s; }
  public String getUserName() { return userName; }
  public void setUserName(String s) { userName = s; }
  /**
   * The list accessors use raw ArrayList, so element types are not checked at compile time.
   */
  public ArrayList getScenReplayUrlPatternDto() { return scenReplayUrlPatternDto; }
  public void setScenReplayUrlPatternDto(ArrayList l) { scenReplayUrlPatternDto = l; }
  public ArrayList getScenReplayUrlFilterPatternDto() { return scenReplayUrlFilterPatternDto; }
  public void setScenReplayUrlFilterPatternDto(ArrayList l) { scenReplayUrlFilterPatternDto = l; }
  public ScenReplayAccessLogDto getScenReplayAccessLogDto() { return scenReplayAccessLogDto; }
  public void setScenReplayAccessLogDto(ScenReplayAccessLogDto d) { scenReplayAccessLogDto = d; }
}
