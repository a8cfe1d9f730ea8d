/*
 * Carries the scenario editor's request fields from JSON: identity strings, a request type, a
 * keyword list, an access map and keyword data. Unknown properties are ignored, and every field
 * starts as null or 0, so code that reads it must handle absent values.
 */
package com.dorrerio.scenario.dto;

import java.util.ArrayList;
import java.util.HashMap;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** Request of the scenario editor; keywordData carries the keyword records to save (keyword -> records). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ScenRequestParam {
  private String scenMode, scenName, userName, testRunNum, scriptName, profileName, productType;
  /**
   * A primitive int, so an absent value reads as 0.
   */
  private int requestType;
  /**
   * Raw collection types: their contents are whatever the binder produces and are not checked at
   * compile time.
   */
  private ArrayList keyword;
  private HashMap accessPrivilages;
  /**
   * Maps each keyword to its records; the records are untyped Objects.
   */
  private HashMap<String, ArrayList<Object>> keywordData;

  public String getScenMode() { return scenMode; }
  public void setScenMode(String s) { scenMode = s; }
  public String getScenName() { return scenName; }
  public void setScenName(String s) { scenName = s; }
  public String getUserName() { return userName; }
  public void setUserName(String s) { userName = s; }
  public String getTestRunNum() { return testRunNum; }
  public void setTestRunNum(String s) { testRunNum = s; }
  public String getScriptName() { return scriptName; }
  public void setScriptName(String s) { scriptName = s; }
  public void setProfileName(String s) { profileName = s; }
  public void setProductType(String s) { productType = s; }
  public void setRequestType(int i) { requestType = i; }
  public ArrayList getKeyword() { return keyword; }
  public void setKeyword(ArrayList l) { keyword = l; }
  public HashMap getAccessPrivilages() { return accessPrivilages; }
  public void setAccessPrivilages(HashMap m) { accessPrivilages = m; }
  public HashMap<String, ArrayList<Object>> getKeywordData() { return keywordData; }
  public void setKeywordData(HashMap<String, ArrayList<Object>> m) { keywordData = m; }
}
