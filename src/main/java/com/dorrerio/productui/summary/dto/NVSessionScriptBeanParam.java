/*
 * Request holder for an RBU script call. Jersey fills the four @QueryParam fields from the query
 * string when the class is injected as a bean parameter, and a parameter absent from the query
 * leaves its field null. Those fields have getters only. ip, port and schema are not bound to the
 * request and stay null until the resource sets them.
 */
package com.dorrerio.productui.summary.dto;

import javax.ws.rs.QueryParam;

/** Query parameters of an RBU script request, with the address of the server that took it. */
public class NVSessionScriptBeanParam {

  @QueryParam("userName")
  private String userName;
  @QueryParam("jsonFilePath")
  private String jsonFilePath;
  @QueryParam("scriptName")
  private String scriptName;
  @QueryParam("flowName")
  private String flowName;
  /**
   * Not bound to any request parameter; filled only through the setters.
   */
  private String ip;
  private String port;
  private String schema;

  public String getUserName() { return userName; }
  public String getJsonFilePath() { return jsonFilePath; }
  public String getScriptName() { return scriptName; }
  public String getFlowName() { return flowName; }
  public String getIp() { return ip; }
  public void setIp(String ip) { this.ip = ip; }
  public String getPort() { return port; }
  public void setPort(String port) { this.port = port; }
  public String getSchema() { return schema; }
  public void setSchema(String schema) { this.schema = schema; }
}
