/*
 * Fixed set of audited activities, each carrying the text label that getActivityName returns.
 */
package pac1.Bean;

/** Activities written to the audit log. */
public enum ActivityName {
  SCENARIO_MODIFICATION("Scenario Modification"), RTC_APPLY("RTC Apply"), SCENARIO_DELETION("Scenario Deletion");

  private final String activityName;

  ActivityName(String name) { activityName = name; }

  public String getActivityName() { return activityName; }
}
