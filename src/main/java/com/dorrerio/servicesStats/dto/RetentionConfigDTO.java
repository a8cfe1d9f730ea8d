/*
 * Holds retention-policy settings as plain strings, each written and read through a matching
 * setter and getter with no checks or conversion. Sizes, times and day counts therefore stay text
 * that a caller must parse. RetentionConfig adds nothing, so a request body bound into it fills
 * these fields by setter name and leaves absent ones null. testRun and controller have setters
 * only and cannot be read back through this class.
 */
package com.dorrerio.servicesStats.dto;

public class RetentionConfigDTO
{
  /**
   * Held as a string rather than a boolean, so any text is accepted and the reader of the getter
   * decides what counts as enabled.
   */
  private String enableRetentionPolicy;
  private String logFileSize;
  private String logLevel;
  private String recycleBinTime;
  private String retentionMode;
  private String testRun;
  private String backupPath;
  private String controller;
  private String negativeDays;
  /**
   * The name and time settings come in two pairs, cleanup details and cleanup negative days,
   * stored as independent strings with no link checked between them.
   */
  private String cleanupDetailsName;
  private String cleanupDetailsTime;
  private String cleanupNegativeDaysName;
  private String cleanupNegativeDaysTime;
  /**
   * customCleanUpPath and customCleanUpVal are likewise two free strings that nothing here splits
   * or validates.
   */
  private String customCleanUpPath;
  private String customCleanUpVal;
  private String auditLogFileSize;

  public void setEnableRetentionPolicy(String enableRetentionPolicy) { this.enableRetentionPolicy = enableRetentionPolicy; }
  public String getEnableRetentionPolicy() { return enableRetentionPolicy; }
  public void setLogFileSize(String logFileSize) { this.logFileSize = logFileSize; }
  public String getLogFileSize() { return logFileSize; }
  public void setLogLevel(String logLevel) { this.logLevel = logLevel; }
  public String getLogLevel() { return logLevel; }
  public void setRecycleBinTime(String recycleBinTime) { this.recycleBinTime = recycleBinTime; }
  public String getRecycleBinTime() { return recycleBinTime; }
  public void setRetentionMode(String retentionMode) { this.retentionMode = retentionMode; }
  public String getRetentionMode() { return retentionMode; }
  public void setTestRun(String testRun) { this.testRun = testRun; }
  public void setBackupPath(String backupPath) { this.backupPath = backupPath; }
  public String getBackupPath() { return backupPath; }
  public void setController(String controller) { this.controller = controller; }
  public void setNegativeDays(String negativeDays) { this.negativeDays = negativeDays; }
  public String getNegativeDays() { return negativeDays; }
  public void setCleanupDetailsName(String cleanupDetailsName) { this.cleanupDetailsName = cleanupDetailsName; }
  public String getCleanupDetailsName() { return cleanupDetailsName; }
  public void setCleanupDetailsTime(String cleanupDetailsTime) { this.cleanupDetailsTime = cleanupDetailsTime; }
  public String getCleanupDetailsTime() { return cleanupDetailsTime; }
  public void setCleanupNegativeDaysName(String cleanupNegativeDaysName) { this.cleanupNegativeDaysName = cleanupNegativeDaysName; }
  public String getCleanupNegativeDaysName() { return cleanupNegativeDaysName; }
  public void setCleanupNegativeDaysTime(String cleanupNegativeDaysTime) { this.cleanupNegativeDaysTime = cleanupNegativeDaysTime; }
  public String getCleanupNegativeDaysTime() { return cleanupNegativeDaysTime; }
  public void setCustomCleanUpPath(String customCleanUpPath) { this.customCleanUpPath = customCleanUpPath; }
  public String getCustomCleanUpPath() { return customCleanUpPath; }
  public void setCustomCleanUpVal(String customCleanUpVal) { this.customCleanUpVal = customCleanUpVal; }
  public String getCustomCleanUpVal() { return customCleanUpVal; }
  public void setAuditLogFileSize(String auditLogFileSize) { this.auditLogFileSize = auditLogFileSize; }
  public String getAuditLogFileSize() { return auditLogFileSize; }
}
