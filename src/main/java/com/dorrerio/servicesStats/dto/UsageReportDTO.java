/*
 * Plain holder for one usage report: the rows as a json-simple array, plus totals and maxima over
 * those rows, filled through setters and read through getters. Sums of duration and of
 * virtual-user hours are kept as strings, so whatever text the caller sets is passed on unchanged.
 * Counts and maxima are numeric. Nothing is defaulted beyond Java's own: arrays and strings start
 * as null, numbers start at zero.
 */
package com.dorrerio.servicesStats.dto;

import org.json.simple.JSONArray;

public class UsageReportDTO
{
  /**
   * Rows of the report; the getter returns this same array object, so changes made through it show
   * up in this DTO.
   */
  private JSONArray usageReportInfo;
  private String sumOfDuration;
  private String sumOfDurationToolTip;
  /**
   * Maxima and counts are primitives, so a value that was never set reads as 0, the same as a real
   * zero.
   */
  private long maxOfMaxVUser;
  private double maxOfavgPageViewPerMin;
  private String sumOfavgVuserHour;
  private String sumOfavgVuserHourToolTIp;
  private long testRunCount;
  private double maxOfmaxPageViewPerMin;
  private double maxOfavgVUser;
  private String sumOfmaxVuserHours;
  private String sumOfmaxVuserHoursToolTIp;
  /**
   * A long, so a total page count past the int range still fits.
   */
  private long sumOfPageViews;
  /**
   * Kept apart from usageReportInfo and set on its own; it has no bearing on the totals above.
   */
  private JSONArray recycleBinData;

  public void setUsageReportInfo(JSONArray usageReportInfo) { this.usageReportInfo = usageReportInfo; }
  public JSONArray getUsageReportInfo() { return usageReportInfo; }
  public void setSumOfDuration(String sumOfDuration) { this.sumOfDuration = sumOfDuration; }
  public String getSumOfDuration() { return sumOfDuration; }
  public void setSumOfDurationToolTip(String sumOfDurationToolTip) { this.sumOfDurationToolTip = sumOfDurationToolTip; }
  public void setMaxOfMaxVUser(long maxOfMaxVUser) { this.maxOfMaxVUser = maxOfMaxVUser; }
  public long getMaxOfMaxVUser() { return maxOfMaxVUser; }
  public void setMaxOfavgPageViewPerMin(double maxOfavgPageViewPerMin) { this.maxOfavgPageViewPerMin = maxOfavgPageViewPerMin; }
  public double getMaxOfavgPageViewPerMin() { return maxOfavgPageViewPerMin; }
  public void setSumOfavgVuserHour(String sumOfavgVuserHour) { this.sumOfavgVuserHour = sumOfavgVuserHour; }
  public String getSumOfavgVuserHour() { return sumOfavgVuserHour; }
  public void setSumOfavgVuserHourToolTIp(String sumOfavgVuserHourToolTIp) { this.sumOfavgVuserHourToolTIp = sumOfavgVuserHourToolTIp; }
  public void setTestRunCount(long testRunCount) { this.testRunCount = testRunCount; }
  public long getTestRunCount() { return testRunCount; }
  public void setMaxOfmaxPageViewPerMin(double maxOfmaxPageViewPerMin) { this.maxOfmaxPageViewPerMin = maxOfmaxPageViewPerMin; }
  public double getMaxOfmaxPageViewPerMin() { return maxOfmaxPageViewPerMin; }
  public void setMaxOfavgVUser(double maxOfavgVUser) { this.maxOfavgVUser = maxOfavgVUser; }
  public double getMaxOfavgVUser() { return maxOfavgVUser; }
  public void setSumOfmaxVuserHours(String sumOfmaxVuserHours) { this.sumOfmaxVuserHours = sumOfmaxVuserHours; }
  public String getSumOfmaxVuserHours() { return sumOfmaxVuserHours; }
  public void setSumOfmaxVuserHoursToolTIp(String sumOfmaxVuserHoursToolTIp) { this.sumOfmaxVuserHoursToolTIp = sumOfmaxVuserHoursToolTIp; }
  public void setSumOfPageViews(long sumOfPageViews) { this.sumOfPageViews = sumOfPageViews; }
  public long getSumOfPageViews() { return sumOfPageViews; }
  public void setRecycleBinData(JSONArray recycleBinData) { this.recycleBinData = recycleBinData; }
}
