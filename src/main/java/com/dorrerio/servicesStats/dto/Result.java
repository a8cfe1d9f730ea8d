/*
 * Carries the status, message and error code that StatsDataHandler.action sets for start, stop and
 * restart.
 */
package com.dorrerio.servicesStats.dto;

public class Result
{
  private String status;
  private String message;
  private String errorCode;

  public void setStatus(String status) { this.status = status; }
  public void setMessage(String message) { this.message = message; }
  public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
}
