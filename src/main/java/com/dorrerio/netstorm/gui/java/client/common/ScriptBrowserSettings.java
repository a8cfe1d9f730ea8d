/*
 * Holds one recording profile as plain mutable fields with preset defaults, filled through the
 * setters. A value that is never set keeps its default when the object is serialized.
 */
package com.dorrerio.netstorm.gui.java.client.common;

/** A recording profile: what the recorder opens and where it writes the script (Gson: keys = field names). */
public class ScriptBrowserSettings {
  private String url = "";
  private String scriptPath = "";
  /**
   * Protocol and flow name start with fixed values, while url, path and script name start as empty
   * strings until a setter replaces them.
   */
  private String protocol = "HTTP";
  private String flowName = "tours";
  private String scriptName = "";
  /**
   * Boxed, so the setter can also store null; a new object starts with FALSE.
   */
  private Boolean recordToExistedScript = Boolean.FALSE;

  public void setUrl(String url) { this.url = url; }
  public void setScriptPath(String scriptPath) { this.scriptPath = scriptPath; }
  public void setProtocol(String protocol) { this.protocol = protocol; }
  public void setFlowName(String flowName) { this.flowName = flowName; }
  public void setScriptName(String scriptName) { this.scriptName = scriptName; }
  public void setRecordToExistedScript(Boolean recordToExistedScript) { this.recordToExistedScript = recordToExistedScript; }
}
