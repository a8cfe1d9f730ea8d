/*
 * Carries the three lists the time slot window shows. The getters return the stored lists
 * themselves, so a caller that adds to one changes this DTO. A list that was never set reads as
 * null.
 */
package com.dorrerio.timeslots.dto;

import java.util.ArrayList;

/** Data of the time slot window: hosts, controllers of the host and the booked slots. */
public class TimeSlotWinDTO
{
  private ArrayList<String> hostlist;
  private ArrayList<String> controllerList;
  private ArrayList<TestTimeSlot> testTimeSlotList;

  public ArrayList<String> getHostlist() { return hostlist; }
  public void setHostlist(ArrayList<String> hostlist) { this.hostlist = hostlist; }
  public ArrayList<String> getControllerList() { return controllerList; }
  public void setControllerList(ArrayList<String> controllerList) { this.controllerList = controllerList; }
  public ArrayList<TestTimeSlot> getTestTimeSlotList() { return testTimeSlotList; }
  public void setTestTimeSlotList(ArrayList<TestTimeSlot> testTimeSlotList) { this.testTimeSlotList = testTimeSlotList; }
}
