/*
 * The constructor only stores its inputs. Evaluation reads the profile's checkRule.rules array,
 * takes the test run from config and its start from the first-packet time, and asks GraphData for
 * each rule's value within each time window. It then compares that value with the rule's
 * threshold. The finished report is kept as a JSON string for getReportJSONData and, on request,
 * also rendered to an HTML file. Any exception makes the evaluation return false.
 */
package pac1.Bean;

import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.jenkins.GraphData;
import pac1.Bean.jenkins.JenkinsUtilities;

/** Judges each rule of a check-rule profile (p/sp/name.cprof) on the graph data of test run nde.testRunNum in up to four time windows
 * and keeps the report as JSON; for a report it writes it also as the ready report of that run. */
public class CheckProfileEvaluator {
  private final String[] startTimes, endTimes;
  private final String checkProfile, hostURL, samplingStrategy, validationMatchTolerance, filterA, filterB, filterC, userName, profile;
  private final float windowSize;
  private String reportJSONData;

  public CheckProfileEvaluator(String[] startTimes, String[] endTimes, String checkProfile, String hostURL, String samplingStrategy, String validationMatchTolerance, float windowSize,
      String filterA, String filterB, String filterC, String userName, String profile) {
    this.startTimes = startTimes;
    this.endTimes = endTimes;
    this.checkProfile = checkProfile;
    this.hostURL = hostURL;
    this.samplingStrategy = samplingStrategy;
    this.validationMatchTolerance = validationMatchTolerance;
    this.windowSize = windowSize;
    this.filterA = filterA;
    this.filterB = filterB;
    this.filterC = filterC;
    this.userName = userName;
    this.profile = profile;
  }

  /** Builds the report; false (and no report) when the profile is missing or no window is valid. */
  public boolean evaluateCheckRulesUsingCheckStatusProfile(boolean forReport) {
    // Cleared first, so a failed call leaves getReportJSONData null rather than holding an earlier
    // report.
    reportJSONData = null;
    try {
      File file = JenkinsUtilities.cprofFile(checkProfile, userName, profile);
      Object cprof = null;
      if (file.isFile())
        try (FileReader in = new FileReader(file)) {
          cprof = new JSONParser().parse(in);
        }
      // Rules are read only when the top level is an object whose "checkRule" is an object.
      // Otherwise there are no rules, and each window gets an empty checkRules list.
      Object rules = cprof instanceof JSONObject && ((JSONObject) cprof).get("checkRule") instanceof JSONObject ? ((JSONObject) ((JSONObject) cprof).get("checkRule")).get("rules") : null;
      int testRun = Integer.parseInt(Config.getIntValue("nde.testRunNum", "-1"));
      // Without testrun.info the run start is 0, so the graph offsets become absolute times in
      // seconds.
      long runStart = new File(Config.getWorkPath() + "/logs/TR" + testRun + "/testrun.info").isFile() ? Long.parseLong(new PartitionInfoUtils().getTestRunFirstPacketTimeStamp(testRun)) : 0;
      JSONArray windows = new JSONArray();
      // Only pairs present in both arrays count; extra entries in the longer array are ignored.
      for (int i = 0; i < startTimes.length && i < endTimes.length; i++) {
        if (startTimes[i] == null || endTimes[i] == null)
          continue;
        // A non-numeric time throws, which ends the whole evaluation with false rather than
        // skipping that window.
        long start = Long.parseLong(startTimes[i]), end = Long.parseLong(endTimes[i]);
        if (start <= 0 || end <= start)
          continue;
        JSONObject w = new JSONObject();
        w.put("start", ExecutionDateTime.convertDateTimeStampToFormattedString(start, "MM/dd/yy HH:mm:ss", null));
        w.put("end", ExecutionDateTime.convertDateTimeStampToFormattedString(end, "MM/dd/yy HH:mm:ss", null));
        // Integer division truncates: a 90,500 ms window gives 90.
        w.put("durationInSec", (end - start) / 1000);
        JSONArray verdicts = new JSONArray();
        for (int r = 0; rules instanceof JSONArray && r < ((JSONArray) rules).size(); r++) {
          // A copy of each rule is updated, so the profile stored in the report under checkProfile
          // keeps its original rules.
          JSONObject v = new JSONObject((JSONObject) ((JSONArray) rules).get(r));
          // Offsets in seconds from the run start. Example: run start 1,000,000 ms and a window of
          // 1,060,000 to 1,120,000 ms gives 60.0 to 120.0.
          String value = GraphData.value(testRun, Integer.parseInt("" + v.get("GroupId")), Integer.parseInt("" + v.get("GraphId")), (start - runStart) / 1000.0, (end - runStart) / 1000.0, false);
          // "NA" becomes NaN, which fails every comparison, so such a rule always gets Fail.
          double t = Double.parseDouble("" + v.get("Threshold")), x = value.equals("NA") ? Double.NaN : Double.parseDouble(value);
          String op = "" + v.get("Operator");
          // An unknown operator gives Fail. Example: ">=" with threshold 200 and value "180.5"
          // gives Fail.
          boolean pass = op.equals("<") ? x < t : op.equals("<=") ? x <= t : op.equals(">") ? x > t : op.equals(">=") ? x >= t : op.equals("=") && x == t;
          v.put("Value", value);
          v.put("Status", pass ? "Pass" : "Fail");
          verdicts.add(v);
        }
        w.put("checkRules", verdicts);
        windows.add(w);
      }
      // Checked after the loop: a missing profile still builds the windows, but the call returns
      // false with no report.
      if (!file.isFile() || windows.isEmpty()) {
        Log.errorLog("CheckProfileEvaluator", "evaluateCheckRulesUsingCheckStatusProfile", "", "", "No check profile " + file + " or no valid time window");
        return false;
      }
      JSONObject report = new JSONObject();
      report.put("checkProfile", cprof);
      report.put("testRun", testRun);
      report.put("checkProfileName", checkProfile);
      report.put("windows", windows);
      report.put("samplingStrategy", samplingStrategy);
      report.put("validationMatchTolerance", validationMatchTolerance);
      report.put("windowSize", windowSize);
      JSONArray filters = new JSONArray();
      // Null or empty filters are left out of the array.
      for (String f : new String[] {filterA, filterB, filterC})
        if (f != null && !f.isEmpty())
          filters.add(f);
      report.put("filters", filters);
      report.put("hostURL", hostURL);
      reportJSONData = report.toJSONString();
      // The HTML is written only when the run's log directory already exists.
      if (forReport && new File(Config.getWorkPath() + "/logs/TR" + testRun).isDirectory())
        writeReport(testRun, windows);
      return true;
    } catch (Exception e) {
      Log.stackTraceLog("CheckProfileEvaluator", "evaluateCheckRulesUsingCheckStatusProfile", "", "", "Cannot evaluate " + checkProfile, e);
      return false;
    }
  }

  /** logs/TR<n>/ready_reports/TestSuiteReport.html (TestSuiteReportNew.html when cicd_transaction_stats is set, as getHTMLReport ships it):
   * each window with its rules, values and verdicts. */
  private void writeReport(int testRun, JSONArray windows) throws Exception {
    StringBuilder html = new StringBuilder("<html><head><title>Check Profile Report</title></head><body><h1>Check profile " + esc(checkProfile) + ", test run " + testRun + "</h1>");
    for (Object w : windows) {
      // Window start and end are placed without escaping; they come from the date formatter.
      html.append("<h2>" + ((JSONObject) w).get("start") + " - " + ((JSONObject) w).get("end") + "</h2><table><tr><th>Name</th><th>GroupId</th><th>GraphId</th><th>Operator</th><th>Threshold</th><th>Value</th><th>Status</th></tr>");
      for (Object v : (JSONArray) ((JSONObject) w).get("checkRules")) {
        html.append("<tr>");
        for (String k : new String[] {"Name", "GroupId", "GraphId", "Operator", "Threshold", "Value", "Status"})
          html.append("<td>" + esc("" + ((JSONObject) v).get(k)) + "</td>");
        html.append("</tr>");
      }
      html.append("</table>");
    }
    String stats = Config.getValue("cicd_transaction_stats");
    // An unset, empty or "0" setting picks TestSuiteReport.html; any other value picks
    // TestSuiteReportNew.html.
    File out = new File(Config.getWorkPath() + "/logs/TR" + testRun + "/ready_reports/" + (stats == null || stats.isEmpty() || stats.equals("0") ? "TestSuiteReport.html" : "TestSuiteReportNew.html"));
    // Creates ready_reports/ when needed. An existing report file is overwritten.
    out.getParentFile().mkdirs();
    Files.write(out.toPath(), html.append("</body></html>\n").toString().getBytes(StandardCharsets.UTF_8));
  }

  private static String esc(String s) {
    // "&" is replaced first so the entities added afterwards are not escaped again. Example:
    // "a<b&c" becomes "a&lt;b&amp;c".
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  public String getReportJSONData() {
    return reportJSONData;
  }
}
