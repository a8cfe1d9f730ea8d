/*
 * Collects retention-policy values for output, with scalar settings as strings and cleanup entries
 * as lists and a map. Only setters exist, so nothing in the class reads a field back. Each setter
 * keeps the reference it is given, so later changes to a passed list or map show through.
 */
package com.dorrerio.servicesStats.dto;

import java.util.ArrayList;
import java.util.HashMap;

public class RetentionPolicyOutput
{
  private String enableRetentionPolicy;
  private String logFileSize;
  private String logLevel;
  private String auditLogFileSize;
  private String recycleBinTime;
  private String retentionMode;
  private String backupPath;
  private String controller;
  private String negativeDays;
  /**
   * The lists and the map are raw types, so any element type is accepted without a compile-time
   * check, and callers decide what goes in each.
   */
  private ArrayList cleanUpPathName;
  private ArrayList cleanupPathValue;
  private ArrayList cleanupNegativeDaysName;
  private ArrayList cleanupNegativeDaysTime;
  private ArrayList customCleanUpPath;
  private ArrayList customCleanUpVal;
  /**
   * cleanupmap sits beside the lists with no code here tying its entries to theirs.
   */
  private HashMap cleanupmap;

  public void setEnableRetentionPolicy(String enableRetentionPolicy) { this.enableRetentionPolicy = enableRetentionPolicy; }
  public void setLogFileSize(String logFileSize) { this.logFileSize = logFileSize; }
  public void setLogLevel(String logLevel) { this.logLevel = logLevel; }
  public void setAuditLogFileSize(String auditLogFileSize) { this.auditLogFileSize = auditLogFileSize; }
  public void setRecycleBinTime(String recycleBinTime) { this.recycleBinTime = recycleBinTime; }
  public void setRetentionMode(String retentionMode) { this.retentionMode = retentionMode; }
  public void setBackupPath(String backupPath) { this.backupPath = backupPath; }
  public void setController(String controller) { this.controller = controller; }
  public void setNegativeDays(String negativeDays) { this.negativeDays = negativeDays; }
  public void setCleanUpPathName(ArrayList cleanUpPathName) { this.cleanUpPathName = cleanUpPathName; }
  public void setCleanupPathValue(ArrayList cleanupPathValue) { this.cleanupPathValue = cleanupPathValue; }
  public void setCleanupNegativeDaysName(ArrayList cleanupNegativeDaysName) { this.cleanupNegativeDaysName = cleanupNegativeDaysName; }
  public void setCleanupNegativeDaysTime(ArrayList cleanupNegativeDaysTime) { this.cleanupNegativeDaysTime = cleanupNegativeDaysTime; }
  public void setCustomCleanUpPath(ArrayList customCleanUpPath) { this.customCleanUpPath = customCleanUpPath; }
  public void setCustomCleanUpVal(ArrayList customCleanUpVal) { this.customCleanUpVal = customCleanUpVal; }
  public void setCleanupmap(HashMap cleanupmap) { this.cleanupmap = cleanupmap; }
}
