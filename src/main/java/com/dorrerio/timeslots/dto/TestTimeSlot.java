/*
 * Plain bean for one booked slot. Every value, the times included, is a string, so nothing here
 * checks the date format or that start comes before end.
 */
package com.dorrerio.timeslots.dto;

/** One booked time slot of a controller, as kept in webapps/sys/timeslot.json. Times are "MM/dd/yyyy HH:mm". */
public class TestTimeSlot
{
  /**
   * Gson fills these fields by name when TimeSlotUtility reads the slot file, so each field name
   * is also its JSON key; renaming a field means that key is no longer read.
   */
  private String idStr;
  private String timeSlotName;
  private String hostName;
  private String controllerName;
  private String scenarioName;
  private String startTime;
  private String endTime;
  /**
   * Stored under the spelling "schedularType", which is also the JSON key Gson expects.
   */
  private String schedularType;

  public String getIdStr() { return idStr; }
  public void setIdStr(String idStr) { this.idStr = idStr; }
  public String getTimeSlotName() { return timeSlotName; }
  public void setTimeSlotName(String timeSlotName) { this.timeSlotName = timeSlotName; }
  public String getHostName() { return hostName; }
  public void setHostName(String hostName) { this.hostName = hostName; }
  public String getControllerName() { return controllerName; }
  public void setControllerName(String controllerName) { this.controllerName = controllerName; }
  public String getScenarioName() { return scenarioName; }
  public void setScenarioName(String scenarioName) { this.scenarioName = scenarioName; }
  public String getStartTime() { return startTime; }
  public void setStartTime(String startTime) { this.startTime = startTime; }
  public String getEndTime() { return endTime; }
  public void setEndTime(String endTime) { this.endTime = endTime; }
  public String getSchedularType() { return schedularType; }
  public void setSchedularType(String schedularType) { this.schedularType = schedularType; }
}
