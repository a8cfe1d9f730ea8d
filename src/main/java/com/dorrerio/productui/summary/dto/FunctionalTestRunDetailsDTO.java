/*
 * Plain bean for one functional test suite run, filled through the setters, plus a static helper
 * that turns a numeric status code into a label. Counts, times and flags are primitives, so unset
 * values read as 0 or false, while the text fields read as null. getStatusMap does not depend on
 * any instance and can be used before a bean exists, for example to fill status from a raw code.
 */
package com.dorrerio.productui.summary.dto;

/** One functional test suite run as ft_ts_show_logs lists it. */
public class FunctionalTestRunDetailsDTO {

  private int type;
  private String testRun;
  private String project;
  private String subProject;
  private String scenarioName;
  /**
   * Start time and duration are both held in milliseconds as longs; the end time would be their
   * sum, which nothing here computes.
   */
  private long startTimeInMS;
  private long durationInMS;
  /**
   * The counts are set one by one; nothing here ties pass, fail, error and aborted to totalCase or
   * executed.
   */
  private int totalCase;
  private int pass;
  private int fail;
  private int error;
  private int aborted;
  private int executed;
  /**
   * Holds a label such as one returned by getStatusMap; the setter accepts any text.
   */
  private String status;
  /**
   * Primitive booleans, so a run counts as unlocked and not archived until set.
   */
  private boolean locked;
  private String owner;
  private boolean archived;

  public int getType() { return type; }
  public void setType(int type) { this.type = type; }
  public String getTestRun() { return testRun; }
  public void setTestRun(String testRun) { this.testRun = testRun; }
  public String getProject() { return project; }
  public void setProject(String project) { this.project = project; }
  public String getSubProject() { return subProject; }
  public void setSubProject(String subProject) { this.subProject = subProject; }
  public String getScenarioName() { return scenarioName; }
  public void setScenarioName(String scenarioName) { this.scenarioName = scenarioName; }
  public long getStartTimeInMS() { return startTimeInMS; }
  public void setStartTimeInMS(long startTimeInMS) { this.startTimeInMS = startTimeInMS; }
  public long getDurationInMS() { return durationInMS; }
  public void setDurationInMS(long durationInMS) { this.durationInMS = durationInMS; }
  public int getTotalCase() { return totalCase; }
  public void setTotalCase(int totalCase) { this.totalCase = totalCase; }
  public int getPass() { return pass; }
  public void setPass(int pass) { this.pass = pass; }
  public int getFail() { return fail; }
  public void setFail(int fail) { this.fail = fail; }
  public int getError() { return error; }
  public void setError(int error) { this.error = error; }
  public int getAborted() { return aborted; }
  public void setAborted(int aborted) { this.aborted = aborted; }
  public int getExecuted() { return executed; }
  public void setExecuted(int executed) { this.executed = executed; }
  public String getStatus() { return status; }
  public void setStatus(String status) { this.status = status; }
  public boolean isLocked() { return locked; }
  public void setLocked(boolean locked) { this.locked = locked; }
  public String getOwner() { return owner; }
  public void setOwner(String owner) { this.owner = owner; }
  public boolean isArchived() { return archived; }
  public void setArchived(boolean archived) { this.archived = archived; }

  /** Label of a test suite run's status code (field 14 of ft_ts_show_logs). */
  public static String getStatusMap(String code) {
    // Null becomes the empty string and the code is trimmed before matching, so " 2 " gives
    // "Failed" and null gives "Unknown".
    switch (code == null ? "" : code.trim()) {
      case "0": return "Running";
      case "1": return "Passed";
      case "2": return "Failed";
      case "3": return "Error";
      case "4": return "Stopped";
      // Any other code, such as "5", "" or "02", gives "Unknown" and not an exception.
      default: return "Unknown";
    }
  }
}
