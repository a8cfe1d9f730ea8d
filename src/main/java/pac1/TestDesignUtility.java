/*
 * Keeps the test definitions of one test run in a file of one JSON object per line and appends
 * every change to an activity log beside it, both under webapps/logs/TR<run>. Every change reads
 * the whole file, edits the array in memory and rewrites it under a lock shared by all instances.
 * The activity is logged only when that write succeeded. applyKeywordsInScenarioFile turns the
 * active tests into scenario keyword records through FileBean, using the Edited entries of the log
 * to drop records of renamed tests. restartTest starts the scenario as a new run and carries both
 * files over to it.
 */
package pac1;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.FileBean;
import pac1.Bean.Log;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.rptUtilsBean;

/** NVSM test management of the current test run: the tests (one JSON object per line in
 *  TR<n>/nvsm_test_details.txt, keyed by TestName), their activity log, and applying them to the scenario. */
public class TestDesignUtility {

  private static final String className = "TestDesignUtility";
  /**
   * Static, so every instance, whatever its run, serializes the read-modify-write of the test
   * file.
   */
  private static final Object lock = new Object();
  private String testRun;
  private String user;

  public TestDesignUtility(String testRun, String user) {
    this.testRun = testRun;
    this.user = user;
  }

  private String trFile(String tr, String name) {
    return Config.getWorkPath() + "/webapps/logs/TR" + tr + "/" + name;
  }

  public JSONArray getTestMgmtDataFromFile() {
    JSONArray tests = new JSONArray();
    // A missing file gives an empty array; each line is parsed on its own, so one bad line is
    // logged and skipped without losing the rest.
    Vector vec = rptUtilsBean.readFileInVector(trFile(testRun, "nvsm_test_details.txt"));
    for (int i = 0; vec != null && i < vec.size(); i++) {
      try {
        tests.add(new JSONParser().parse(vec.get(i).toString()));
      } catch (Exception e) {
        Log.errorLog(className, "getTestMgmtDataFromFile", "", "", "Skipping bad test line: " + vec.get(i));
      }
    }
    return tests;
  }

  public JSONArray getActivityLogData() {
    JSONArray arr = new JSONArray();
    Vector vec = rptUtilsBean.readFileInVector(trFile(testRun, "nvsm_activity_log.txt"));
    for (int i = 0; vec != null && i < vec.size(); i++) {
      // Lines follow logActivity's layout of time|user|activity|test; lines with fewer than four
      // fields are dropped.
      String[] fld = rptUtilsBean.split(vec.get(i).toString(), "|");
      if (fld.length < 4)
        continue;
      JSONObject obj = new JSONObject();
      obj.put("Time", fld[0]);
      obj.put("User", fld[1]);
      obj.put("Activity", fld[2]);
      obj.put("TestName", fld[3]);
      arr.add(obj);
    }
    return arr;
  }

  public void addTestMgmtData(JSONArray newTests, StringBuffer err) {
    synchronized (lock) {
      JSONArray tests = getTestMgmtDataFromFile();
      for (Object o : newTests) {
        String name = (String) ((JSONObject) o).get("TestName");
        // A name is rejected when blank or already present, including an earlier entry of the same
        // batch, since accepted entries join tests at once: two new tests both named A give one
        // error.
        if (name == null || name.trim().isEmpty())
          err.append("ERROR - Test Name is null.");
        else if (findTest(tests, name) != null)
          err.append("ERROR - Test " + name + " already exists.");
        else
          tests.add(o);
      }
      // Nothing is saved if any error was appended, even one the caller put there before this
      // call, so a batch is all or nothing; names are logged only after the write.
      if (err.length() == 0 && writeTests(tests, err))
        for (Object o : newTests)
          logActivity("Added", (String) ((JSONObject) o).get("TestName"));
    }
  }

  public void deleteTestMgmtData(FileBean fb, String scenName, String testName, StringBuffer err) {
    synchronized (lock) {
      JSONArray tests = getTestMgmtDataFromFile();
      JSONObject test = findTest(tests, testName);
      if (test == null) {
        err.append("ERROR - Test " + testName + " does not exist.");
        return;
      }
      tests.remove(test);
      if (!writeTests(tests, err))
        return;
      logActivity("Deleted", testName);
      // Without a scenario only the test file changes; otherwise the test's records are stripped,
      // and the scenario is saved and copied only if some record went.
      if (scenName == null)
        return;
      // A scenario read failure goes into a throwaway buffer and leaves err untouched.
      Properties p = fb.getKeyValues(scenName, new StringBuffer());
      if (removeTestRecords(fb, p, testName)) {
        fb.updateKeyValue(p, scenName);
        fb.copyHottoConf(scenName);
      }
    }
  }

  public void editTestMgmtData(JSONArray newData, String testName, StringBuffer err) {
    synchronized (lock) {
      JSONArray tests = getTestMgmtDataFromFile();
      JSONObject test = findTest(tests, testName);
      if (newData == null || newData.isEmpty())
        err.append("ERROR - Test data is null.");
      else if (test == null)
        err.append("ERROR - Test " + testName + " does not exist.");
      else {
        // Only the first object is used; its keys are merged into the stored test, so keys it
        // leaves out keep their old values.
        JSONObject edit = (JSONObject) newData.get(0);
        // A new TestName held by another test is refused; a missing TestName finds nothing, and
        // the merge goes ahead under the old name.
        JSONObject other = findTest(tests, (String) edit.get("TestName"));
        if (other != null && other != test)
          err.append("ERROR - Test " + edit.get("TestName") + " already exists.");
        else {
          test.putAll(edit);
          // The log records the old name; applyKeywordsInScenarioFile treats an Edited name that
          // no longer exists as a rename.
          if (writeTests(tests, err))
            logActivity("Edited", testName);
        }
      }
    }
  }

  public void updateEnableDisableState(String testName, String enable, StringBuffer err) {
    synchronized (lock) {
      JSONArray tests = getTestMgmtDataFromFile();
      JSONObject test = findTest(tests, testName);
      if (test == null)
        err.append("ERROR - Test " + testName + " does not exist.");
      else if (enable == null)
        err.append("ERROR - Enable state is null.");
      else {
        // The state is stored as given; the logged word follows isActive, so "false" or "0" log
        // Disabled and anything else logs Enabled.
        test.put("Active", enable);
        if (writeTests(tests, err))
          logActivity(isActive(test) ? "Enabled" : "Disabled", testName);
      }
    }
  }

  public void applyChangesFromSchedule(JSONArray schedules, StringBuffer err) {
    synchronized (lock) {
      JSONArray tests = getTestMgmtDataFromFile();
      ArrayList<String> names = new ArrayList<String>();
      // Unlike adding, unknown test names only add errors: matching schedules are still merged and
      // saved.
      for (int i = 0; schedules != null && i < schedules.size(); i++) {
        JSONObject sch = (JSONObject) schedules.get(i);
        JSONObject test = findTest(tests, (String) sch.get("TestName"));
        if (test == null)
          err.append("ERROR - Test " + sch.get("TestName") + " does not exist.");
        else {
          test.putAll(sch);
          names.add((String) sch.get("TestName"));
        }
      }
      // No write and no log when nothing matched.
      if (!names.isEmpty() && writeTests(tests, err))
        for (String name : names)
          logActivity("Scheduled", name);
    }
  }

  /** Writes the tests into the scenario: one SGRP group per active test, and its user profile as UPLOCATION NVSM:<profile>. */
  public void applyKeywordsInScenarioFile(FileBean fb, String scenName, StringBuffer err) {
    // No lock is taken here; the test file and activity log are only read.
    Properties p = fb.getKeyValues(scenName, err);
    if (p.isEmpty()) {
      err.append("ERROR - Scenario " + scenName + " has no keywords.");
      return;
    }
    JSONArray tests = getTestMgmtDataFromFile();
    String[][] upLoc = fb.getKeywordRecordFields(p, "UPLOCATION", "", "");
    // UPLOCATION records carrying the prefix this method writes are all dropped and rebuilt from
    // the tests; other UPLOCATION records are put back unchanged.
    fb.clearKeywordValue(p, "UPLOCATION");
    for (String[] rec : upLoc)
      if (rec.length > 0 && !rec[0].startsWith("NVSM:"))
        fb.addKeywordRecord(p, "UPLOCATION", "", String.join(" ", rec));
    for (Object o : getActivityLogData()) // a test edited under a name it no longer has was renamed: its records go
      if ("Edited".equals(((JSONObject) o).get("Activity")) && findTest(tests, (String) ((JSONObject) o).get("TestName")) == null)
        removeTestRecords(fb, p, (String) ((JSONObject) o).get("TestName"));
    // Each test's old records go first, so an inactive test ends with none and an active one with
    // exactly its new SGRP and UPLOCATION records.
    for (Object o : tests) {
      JSONObject test = (JSONObject) o;
      String name = (String) test.get("TestName");
      removeTestRecords(fb, p, name);
      if (!isActive(test))
        continue;
      String profile = value(test, "Profile", "Internet");
      // SGRP fields are name, generator, NA, profile, 0, script, 1. value() fills NA or Internet
      // for blanks and joins inner spaces with underscores, so " My Net " becomes My_Net and stays
      // one field.
      fb.addKeywordRecord(p, "SGRP", "", name + " " + value(test, "GeneratorName", "NA") + " NA " + profile + " 0 " + value(test, "Script", "NA") + " 1");
      fb.addKeywordRecord(p, "UPLOCATION", "", "NVSM:" + profile + " " + value(test, "Location", "NA"));
    }
    fb.updateKeyValue(p, scenName);
    fb.copyHottoConf(scenName);
  }

  /** Starts the scenario (NVSM's, in admin/system) again and then stops the current test run; returns the new test run number, or "" on failure. */
  public String restartTest(String scenName) {
    CmdExec cmd = new CmdExec();
    // The last path segment names the run: default/default/cloud gives -S 'cloud'.
    String[] scen = scenName.split("/");
    Vector<String> out = cmd.getResultByCommand("nsu_start_test", "-n '" + scenName + "' -S '" + scen[scen.length - 1] + "' -u 'dorrerio'", 1, user, null);
    // Success needs exactly two output lines: the first with the started message, the second the
    // new run number.
    if (out.size() != 2 || !out.get(0).contains("netstorm started successfully")) {
      Log.errorLog(className, "restartTest", "", "", "Cannot start " + scenName + ": " + out);
      return "";
    }
    String newTestRun = out.get(1).trim();
    // The old run is stopped only if the show command reports it, and only after the new one has
    // started.
    if (cmd.getResultByCommand(new Vector(), "nsu_show_netstorm", " -n " + testRun, 0, user, null))
      cmd.getResultByCommand("nsu_stop_test", " -f " + testRun, 0, user, null);
    try {
      // Both files are copied rather than moved, so the old run keeps its copy; a file that is
      // missing is skipped.
      for (String name : new String[]{"nvsm_test_details.txt", "nvsm_activity_log.txt"})
        if (new File(trFile(testRun, name)).exists())
          Files.copy(new File(trFile(testRun, name)).toPath(), new File(trFile(newTestRun, name)).toPath(), StandardCopyOption.REPLACE_EXISTING);
      // A copy failure skips this step too, yet the new run number is still returned.
      setCurrentTestRun(newTestRun);
    } catch (Exception e) {
      Log.stackTraceLog(className, "restartTest", "", "", "Cannot move the test data to TR" + newTestRun, e);
    }
    // The Restarted entry goes to the new run's log, with the scenario name in the test field.
    new TestDesignUtility(newTestRun, user).logActivity("Restarted", scenName);
    return newTestRun;
  }

  public JSONObject getProjSubProjListSSP() {
    TreeSet<String> proj = new TreeSet<String>();
    TreeSet<String> subProj = new TreeSet<String>();
    // Projects come from the listing of a fixed user's tree, skipping the data directory. A
    // project is listed only if some subproject has a profile, while the subprojects of all
    // projects share one sorted set.
    File[] projDirs = new File(TestAssetUtility.getTAPath("dorrerio", null, "", "")).listFiles(File::isDirectory);
    for (int i = 0; projDirs != null && i < projDirs.length; i++)
      if (!projDirs[i].getName().equals("data") && listSSPSubProj(projDirs[i].getName(), subProj))
        proj.add(projDirs[i].getName());
    JSONObject obj = new JSONObject();
    obj.put("PROJ_SSP_LIST", toArray(proj));
    obj.put("SUBPROJ_SSP_LIST", toArray(subProj));
    return obj;
  }

  public JSONObject getSubProjListSSP(String proj) {
    TreeSet<String> subProj = new TreeSet<String>();
    // A name with a slash or .. lists nothing.
    if (proj != null && !proj.contains("/") && !proj.contains(".."))
      listSSPSubProj(proj, subProj);
    JSONObject obj = new JSONObject();
    obj.put("SUBPROJ_SSP_LIST", toArray(subProj));
    return obj;
  }

  public JSONObject getGenFileNameList() {
    TreeSet<String> names = new TreeSet<String>();
    // Only .dat names are kept; the TreeSet sorts them, and a missing directory gives an empty
    // list.
    File[] files = new File(Config.getWorkPath() + "/etc/.netcloud").listFiles((d, n) -> n.endsWith(".dat"));
    for (int i = 0; files != null && i < files.length; i++)
      names.add(files[i].getName());
    JSONObject obj = new JSONObject();
    obj.put("GEN_FILE_LIST", toArray(names));
    return obj;
  }

  /** profile = p/s/name of SCENARIO_SETTINGS_PROFILE */
  public boolean isSSPFileExist(String profile) {
    // Exactly three parts are needed: shop/web/base checks scenario_profiles/base.ssp under the
    // user's shop/web tree, and any .. fails.
    String[] fld = profile == null ? new String[0] : profile.trim().split("/");
    if (fld.length != 3 || profile.contains(".."))
      return false;
    return new File(TestAssetUtility.getTAPath(user, null, fld[0], fld[1]) + "scenario_profiles/" + fld[2] + ".ssp").isFile();
  }

  private boolean listSSPSubProj(String proj, TreeSet<String> subProj) {
    boolean found = false;
    File[] subDirs = new File(TestAssetUtility.getTAPath("dorrerio", null, proj, "")).listFiles(File::isDirectory);
    for (int i = 0; subDirs != null && i < subDirs.length; i++) {
      // A subproject counts only when its scenario_profiles directory has at least one .ssp file.
      String[] ssp = new File(subDirs[i], "scenario_profiles").list((d, n) -> n.endsWith(".ssp"));
      if (ssp != null && ssp.length > 0) {
        subProj.add(subDirs[i].getName());
        found = true;
      }
    }
    return found;
  }

  /** Drops every record of the scenario whose first field is the test (its SGRP group and the group's keywords). */
  private static boolean removeTestRecords(FileBean fb, Properties p, String testName) {
    boolean changed = false;
    // Every keyword is scanned, not only SGRP, so any record whose first field is the test name
    // goes.
    for (String kw : p.stringPropertyNames()) {
      String[][] recs = fb.getKeywordRecordFields(p, kw, "", "");
      ArrayList<String> keep = new ArrayList<String>();
      for (String[] rec : recs)
        if (rec.length == 0 || !rec[0].equals(testName))
          keep.add(String.join(" ", rec));
      // A keyword is rewritten only when a record was dropped; kept records are joined with single
      // spaces.
      if (keep.size() != recs.length) {
        changed = true;
        fb.clearKeywordValue(p, kw);
        for (String rec : keep)
          fb.addKeywordRecord(p, kw, "", rec);
      }
    }
    return changed;
  }

  private static JSONArray toArray(TreeSet<String> set) {
    JSONArray arr = new JSONArray();
    arr.addAll(set);
    return arr;
  }

  private static String value(JSONObject test, String key, String dflt) {
    Object val = test.get(key);
    // Null or blank gives the default; otherwise whitespace runs become underscores so the value
    // stays one record field.
    return (val == null || val.toString().trim().isEmpty()) ? dflt : val.toString().trim().replaceAll("\\s+", "_");
  }

  private static boolean isActive(JSONObject test) {
    // String.valueOf turns a missing key into "null", so a test without Active counts as active;
    // only "false" in any case, or "0", disables.
    String active = String.valueOf(test.get("Active"));
    return !active.equalsIgnoreCase("false") && !active.equals("0");
  }

  private static JSONObject findTest(JSONArray tests, String testName) {
    // A null name never matches; names compare case-sensitively and the first match wins.
    for (Object o : tests)
      if (testName != null && testName.equals(((JSONObject) o).get("TestName")))
        return (JSONObject) o;
    return null;
  }

  private boolean writeTests(JSONArray tests, StringBuffer err) {
    File file = new File(trFile(testRun, "nvsm_test_details.txt"));
    file.getParentFile().mkdirs();
    // The file is rewritten whole from the array, so every caller passes the full list it read.
    try (PrintWriter pw = new PrintWriter(new FileWriter(file))) {
      for (Object o : tests)
        pw.println(((JSONObject) o).toJSONString());
      return true;
    } catch (Exception e) {
      Log.stackTraceLog(className, "writeTests", "", "", "Cannot write " + file, e);
      err.append("ERROR - Cannot save the test data.");
      return false;
    }
  }

  private void logActivity(String activity, String testName) {
    File file = new File(trFile(testRun, "nvsm_activity_log.txt"));
    file.getParentFile().mkdirs();
    // Appended, never rewritten; a write failure is only logged, so the change it records stays
    // saved.
    try (PrintWriter pw = new PrintWriter(new FileWriter(file, true))) {
      pw.println(new SimpleDateFormat("MM/dd/yy HH:mm:ss").format(new Date()) + "|" + user + "|" + activity + "|" + testName);
    } catch (Exception e) {
      Log.stackTraceLog(className, "logActivity", "", "", "Cannot write " + file, e);
    }
  }

  /** Makes the new run the current NDE test run (nde.testRunNum in config.ini). */
  private static void setCurrentTestRun(String tr) throws Exception {
    File ini = new File(Config.getWorkPath() + "/webapps/sys/config.ini");
    ArrayList<String> lines = new ArrayList<String>();
    // Every nde.testRunNum line is dropped and a single one is appended at the end; a missing file
    // is created holding just that line.
    if (ini.exists())
      for (String line : Files.readAllLines(ini.toPath()))
        if (!line.split("=")[0].trim().equals("nde.testRunNum"))
          lines.add(line);
    lines.add("nde.testRunNum = " + tr);
    Files.write(ini.toPath(), lines);
  }
}
