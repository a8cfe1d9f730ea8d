/*
 * Plain bean for one row of the report, with every column held as text. Callers fill it through
 * the setters and read it back through getters whose names mirror the underscored field names, for
 * example getTest_Run and getVirtual_Users. A bean-based serializer derives property names from
 * these accessors, so renaming a field or accessor changes the keys that consumers see. Unset
 * columns stay null.
 */
package com.dorrerio.productui.summary.dto;

/** One test run of a controller in the daily performance dashboard report. */
public class TestRunDataDTO {

  private String project;
  private String subproject;
  private String test_Run;
  private String test_Name;
  private String scenarioName;
  /**
   * Times and duration are stored as given; nothing here parses them or checks that they agree
   * with each other.
   */
  private String start_Time;
  private String run_Time;
  /**
   * Text, not a number, so any value is accepted and nothing checks that it is numeric.
   */
  private String virtual_Users;
  private String started_By;
  private String duration;
  /**
   * Free text that may stay null when a run has no notes.
   */
  private String notes;

  public String getProject() { return project; }
  public void setProject(String project) { this.project = project; }
  public String getSubproject() { return subproject; }
  public void setSubproject(String subproject) { this.subproject = subproject; }
  public String getTest_Run() { return test_Run; }
  public void setTest_Run(String test_Run) { this.test_Run = test_Run; }
  public String getTest_Name() { return test_Name; }
  public void setTest_Name(String test_Name) { this.test_Name = test_Name; }
  public String getScenarioName() { return scenarioName; }
  public void setScenarioName(String scenarioName) { this.scenarioName = scenarioName; }
  public String getStart_Time() { return start_Time; }
  public void setStart_Time(String start_Time) { this.start_Time = start_Time; }
  public String getRun_Time() { return run_Time; }
  public void setRun_Time(String run_Time) { this.run_Time = run_Time; }
  public String getVirtual_Users() { return virtual_Users; }
  public void setVirtual_Users(String virtual_Users) { this.virtual_Users = virtual_Users; }
  public String getStarted_By() { return started_By; }
  public void setStarted_By(String started_By) { this.started_By = started_By; }
  public String getDuration() { return duration; }
  public void setDuration(String duration) { this.duration = duration; }
  public String getNotes() { return notes; }
  public void setNotes(String notes) { this.notes = notes; }
}
