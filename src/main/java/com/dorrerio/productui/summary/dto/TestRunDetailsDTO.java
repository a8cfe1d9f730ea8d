/*
 * Holds every column of one test run as a mutable bean: identity, timing, report settings, a
 * name/size/remove-date triple for each kind of stored artifact, status, Gen values and a few
 * flags. Nearly all values are kept as strings exactly as set, with no parsing, validation or
 * defaults, so an unset field reads null. The two millisecond fields, the two flags and the
 * permission have other types, and they are set independently of the strings that look related to
 * them. In the shown code, TestRunSummaryHandler only counts a list of these that TestRunDetails
 * returns.
 */
package com.dorrerio.productui.summary.dto;

/** One test run as nsu_show_test_logs lists it. */
public class TestRunDetailsDTO {

  /**
   * Project, subproject and test run together identify the run; nothing here checks that they are
   * set or consistent with each other.
   */
  private String project;
  private String subProject;
  private String testRun;
  private String testName;
  private String scenarioName;
  /**
   * Start time as text; startTimeInMS holds it separately as a long, and setting one never updates
   * the other, so a caller that needs both must set both.
   */
  private String startTime;
  /**
   * Run time as text, paired with runTimeInMS in the same loose way as the start time.
   */
  private String runTime;
  /**
   * A string, so any count must be parsed before arithmetic or numeric sorting; compared as text,
   * "100" sorts before "20".
   */
  private String users;
  /**
   * The report* fields, reporting, testMode and pageDump are stored verbatim; this class gives
   * their values no meaning and checks none.
   */
  private String reportSummary;
  private String reportProg;
  private String reportDetail;
  private String reportUsers;
  private String reportFail;
  private String reportPageDown;
  private String wanEnv;
  private String reporting;
  private String testMode;
  private String pageDump;
  /**
   * Free text, stored as given, including empty or null.
   */
  private String notes;
  private String startedBy;
  private String testRunType;
  /**
   * Size and remove date of the run as a whole, again as strings; the blocks that follow repeat
   * the same name/size/remove-date triple for graph data, CSV, raw file, db, key file, HAR, page
   * dump, logs and test data.
   */
  private String testRunSize;
  private String testRunRemoveDate;
  private String graphDataName;
  private String graphDataSize;
  private String graphDataRemoveDate;
  private String csvName;
  private String csvSize;
  private String csvRemoveDate;
  private String rawFileName;
  private String rawFileSize;
  private String rawFileRemoveDate;
  private String dbName;
  private String dbSize;
  private String dbRemoveDate;
  private String keyFileName;
  private String keyFileSize;
  private String keyFileRemoveDate;
  private String harFileName;
  private String harFileSize;
  private String harFileRemoveDate;
  /**
   * These three describe a stored page dump artifact and are separate from the pageDump field
   * above; changing one never touches the other.
   */
  private String pageDumpName;
  private String pageDumpSize;
  private String pageDumpRemoveDate;
  private String logsName;
  private String logsSize;
  private String logsRemoveDate;
  private String testDataName;
  private String testDataSize;
  private String testDataRemoveDate;
  /**
   * Status as text; no set of allowed values is enforced here.
   */
  private String testRunStatus;
  private String passFailCrit;
  /**
   * The three Gen values are strings, so comparing requested against allocated needs parsing
   * first: as text, "10" sorts before "9".
   */
  private String requestedGen;
  private String allocatedGen;
  private String filteredGen;
  /**
   * Kept as text; no range is checked.
   */
  private String ddrPct;
  /**
   * A JSON text carried as one string; it is neither parsed nor checked here.
   */
  private String jsonStr;
  private String performanceReport;
  /**
   * Offset as text; the millisecond fields are not adjusted by it in this class.
   */
  private String timeOffset;
  /**
   * Primitive longs default to 0 rather than null, so an unset time cannot be told apart from a
   * real zero.
   */
  private long startTimeInMS;
  private long runTimeInMS;
  /**
   * Both flags default to false when never set.
   */
  private boolean isGroupBased;
  private boolean yaml;
  /**
   * Boxed Integer: null means never set, which is distinct from 0; unboxing a null into an int
   * throws NullPointerException.
   */
  private Integer testRunPermission;

  /**
   * Accessors are plain pass-throughs with no copying, trimming or validation, and the bean has no
   * synchronization, so one instance should not be written from several threads at once.
   */
  public String getProject() { return project; }
  public void setProject(String project) { this.project = project; }
  public String getSubProject() { return subProject; }
  public void setSubProject(String subProject) { this.subProject = subProject; }
  public String getTestRun() { return testRun; }
  public void setTestRun(String testRun) { this.testRun = testRun; }
  public String getTestName() { return testName; }
  public void setTestName(String testName) { this.testName = testName; }
  public String getScenarioName() { return scenarioName; }
  public void setScenarioName(String scenarioName) { this.scenarioName = scenarioName; }
  public String getStartTime() { return startTime; }
  public void setStartTime(String startTime) { this.startTime = startTime; }
  public String getRunTime() { return runTime; }
  public void setRunTime(String runTime) { this.runTime = runTime; }
  public String getUsers() { return users; }
  public void setUsers(String users) { this.users = users; }
  public String getReportSummary() { return reportSummary; }
  public void setReportSummary(String reportSummary) { this.reportSummary = reportSummary; }
  public String getReportProg() { return reportProg; }
  public void setReportProg(String reportProg) { this.reportProg = reportProg; }
  public String getReportDetail() { return reportDetail; }
  public void setReportDetail(String reportDetail) { this.reportDetail = reportDetail; }
  public String getReportUsers() { return reportUsers; }
  public void setReportUsers(String reportUsers) { this.reportUsers = reportUsers; }
  public String getReportFail() { return reportFail; }
  public void setReportFail(String reportFail) { this.reportFail = reportFail; }
  public String getReportPageDown() { return reportPageDown; }
  public void setReportPageDown(String reportPageDown) { this.reportPageDown = reportPageDown; }
  public String getWanEnv() { return wanEnv; }
  public void setWanEnv(String wanEnv) { this.wanEnv = wanEnv; }
  public String getReporting() { return reporting; }
  public void setReporting(String reporting) { this.reporting = reporting; }
  public String getTestMode() { return testMode; }
  public void setTestMode(String testMode) { this.testMode = testMode; }
  public String getPageDump() { return pageDump; }
  public void setPageDump(String pageDump) { this.pageDump = pageDump; }
  public String getNotes() { return notes; }
  public void setNotes(String notes) { this.notes = notes; }
  public String getStartedBy() { return startedBy; }
  public void setStartedBy(String startedBy) { this.startedBy = startedBy; }
  public String getTestRunType() { return testRunType; }
  public void setTestRunType(String testRunType) { this.testRunType = testRunType; }
  public String getTestRunSize() { return testRunSize; }
  public void setTestRunSize(String testRunSize) { this.testRunSize = testRunSize; }
  public String getTestRunRemoveDate() { return testRunRemoveDate; }
  public void setTestRunRemoveDate(String testRunRemoveDate) { this.testRunRemoveDate = testRunRemoveDate; }
  public String getGraphDataName() { return graphDataName; }
  public void setGraphDataName(String graphDataName) { this.graphDataName = graphDataName; }
  public String getGraphDataSize() { return graphDataSize; }
  public void setGraphDataSize(String graphDataSize) { this.graphDataSize = graphDataSize; }
  public String getGraphDataRemoveDate() { return graphDataRemoveDate; }
  public void setGraphDataRemoveDate(String graphDataRemoveDate) { this.graphDataRemoveDate = graphDataRemoveDate; }
  public String getCsvName() { return csvName; }
  public void setCsvName(String csvName) { this.csvName = csvName; }
  public String getCsvSize() { return csvSize; }
  public void setCsvSize(String csvSize) { this.csvSize = csvSize; }
  public String getCsvRemoveDate() { return csvRemoveDate; }
  public void setCsvRemoveDate(String csvRemoveDate) { this.csvRemoveDate = csvRemoveDate; }
  public String getRawFileName() { return rawFileName; }
  public void setRawFileName(String rawFileName) { this.rawFileName = rawFileName; }
  public String getRawFileSize() { return rawFileSize; }
  public void setRawFileSize(String rawFileSize) { this.rawFileSize = rawFileSize; }
  public String getRawFileRemoveDate() { return rawFileRemoveDate; }
  public void setRawFileRemoveDate(String rawFileRemoveDate) { this.rawFileRemoveDate = rawFileRemoveDate; }
  public String getDbName() { return dbName; }
  public void setDbName(String dbName) { this.dbName = dbName; }
  public String getDbSize() { return dbSize; }
  public void setDbSize(String dbSize) { this.dbSize = dbSize; }
  public String getDbRemoveDate() { return dbRemoveDate; }
  public void setDbRemoveDate(String dbRemoveDate) { this.dbRemoveDate = dbRemoveDate; }
  public String getKeyFileName() { return keyFileName; }
  public void setKeyFileName(String keyFileName) { this.keyFileName = keyFileName; }
  public String getKeyFileSize() { return keyFileSize; }
  public void setKeyFileSize(String keyFileSize) { this.keyFileSize = keyFileSize; }
  public String getKeyFileRemoveDate() { return keyFileRemoveDate; }
  public void setKeyFileRemoveDate(String keyFileRemoveDate) { this.keyFileRemoveDate = keyFileRemoveDate; }
  public String getHarFileName() { return harFileName; }
  public void setHarFileName(String harFileName) { this.harFileName = harFileName; }
  public String getHarFileSize() { return harFileSize; }
  public void setHarFileSize(String harFileSize) { this.harFileSize = harFileSize; }
  public String getHarFileRemoveDate() { return harFileRemoveDate; }
  public void setHarFileRemoveDate(String harFileRemoveDate) { this.harFileRemoveDate = harFileRemoveDate; }
  public String getPageDumpName() { return pageDumpName; }
  public void setPageDumpName(String pageDumpName) { this.pageDumpName = pageDumpName; }
  public String getPageDumpSize() { return pageDumpSize; }
  public void setPageDumpSize(String pageDumpSize) { this.pageDumpSize = pageDumpSize; }
  public String getPageDumpRemoveDate() { return pageDumpRemoveDate; }
  public void setPageDumpRemoveDate(String pageDumpRemoveDate) { this.pageDumpRemoveDate = pageDumpRemoveDate; }
  public String getLogsName() { return logsName; }
  public void setLogsName(String logsName) { this.logsName = logsName; }
  public String getLogsSize() { return logsSize; }
  public void setLogsSize(String logsSize) { this.logsSize = logsSize; }
  public String getLogsRemoveDate() { return logsRemoveDate; }
  public void setLogsRemoveDate(String logsRemoveDate) { this.logsRemoveDate = logsRemoveDate; }
  public String getTestDataName() { return testDataName; }
  public void setTestDataName(String testDataName) { this.testDataName = testDataName; }
  public String getTestDataSize() { return testDataSize; }
  public void setTestDataSize(String testDataSize) { this.testDataSize = testDataSize; }
  public String getTestDataRemoveDate() { return testDataRemoveDate; }
  public void setTestDataRemoveDate(String testDataRemoveDate) { this.testDataRemoveDate = testDataRemoveDate; }
  public String getTestRunStatus() { return testRunStatus; }
  public void setTestRunStatus(String testRunStatus) { this.testRunStatus = testRunStatus; }
  public String getPassFailCrit() { return passFailCrit; }
  public void setPassFailCrit(String passFailCrit) { this.passFailCrit = passFailCrit; }
  public String getRequestedGen() { return requestedGen; }
  public void setRequestedGen(String requestedGen) { this.requestedGen = requestedGen; }
  public String getAllocatedGen() { return allocatedGen; }
  public void setAllocatedGen(String allocatedGen) { this.allocatedGen = allocatedGen; }
  public String getFilteredGen() { return filteredGen; }
  public void setFilteredGen(String filteredGen) { this.filteredGen = filteredGen; }
  public String getDdrPct() { return ddrPct; }
  public void setDdrPct(String ddrPct) { this.ddrPct = ddrPct; }
  public String getJsonStr() { return jsonStr; }
  public void setJsonStr(String jsonStr) { this.jsonStr = jsonStr; }
  public String getPerformanceReport() { return performanceReport; }
  public void setPerformanceReport(String performanceReport) { this.performanceReport = performanceReport; }
  public String getTimeOffset() { return timeOffset; }
  public void setTimeOffset(String timeOffset) { this.timeOffset = timeOffset; }
  /**
   * The millisecond accessors are independent of getStartTime and getRunTime.
   */
  public long getStartTimeInMS() { return startTimeInMS; }
  public void setStartTimeInMS(long startTimeInMS) { this.startTimeInMS = startTimeInMS; }
  public long getRunTimeInMS() { return runTimeInMS; }
  public void setRunTimeInMS(long runTimeInMS) { this.runTimeInMS = runTimeInMS; }
  /**
   * The field keeps its is prefix, so the getter is isGroupBased and the setter is
   * setIsGroupBased; JavaBeans naming derives the property name groupBased from the getter and
   * isGroupBased from the setter.
   */
  public boolean isGroupBased() { return isGroupBased; }
  public void setIsGroupBased(boolean isGroupBased) { this.isGroupBased = isGroupBased; }
  public boolean isYaml() { return yaml; }
  public void setYaml(boolean yaml) { this.yaml = yaml; }
  /**
   * Can return null; see the field.
   */
  public Integer getTestRunPermission() { return testRunPermission; }
  public void setTestRunPermission(Integer testRunPermission) { this.testRunPermission = testRunPermission; }
}
