/*
 * Reads and writes the keyword records of scenario files, and starts tests. The request's mode
 * chooses which file FileBean opens: the saved scenario, a scenario profile, or a test run's
 * sorted_scenario.conf. The read helpers feed the JSON listing methods, and save applies a keyword
 * map through FileBean and then commits it with copyHottoConf. Runtime changes save a copy named
 * under the run's rtc folder and append each change to rtc.log. Test starts call nsu_start_test
 * through CmdExec and turn its output into a run number or a "CavErr" message.
 */
package com.dorrerio.scenario.main;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import com.dorrerio.scenario.dto.ScenRequestParam;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.FileBean;
import pac1.Bean.Log;
import pac1.Bean.ScriptFlowUtils;
import pac1.Bean.TestAssetUtility;

/**
 * Keyword data of a scenario (mode 0 .conf, 3 .ssp), of a test run's sorted_scenario.conf (mode 1 view,
 * mode 2 runtime change), and the test starts. Keyword files are read and written through FileBean.
 */
public class ScenKeywordData {
  private static final String className = "ScenKeywordData";

  /**
   * A null or blank user name falls back to the default user "dorrerio", so every command and
   * FileBean call gets a user.
   */
  static String user(String u) {
    return u == null || u.trim().isEmpty() ? "dorrerio" : u.trim();
  }

  /** "admin|user/profile", the workspace argument of the product commands. */
  static String ws(String user) {
    // The default user is passed to the commands as "admin"; for example, user "ann" with active
    // profile "p1" gives "ann/p1".
    return (user.equals("dorrerio") ? "admin" : user) + "/" + TestAssetUtility.getActiveWorkProfile(user);
  }

  /**
   * Null or unparsable text gives -1 instead of an exception, so callers test for a negative value
   * or clamp it with Math.max.
   */
  static int toInt(String text) {
    try {
      return text == null ? -1 : Integer.parseInt(text.trim());
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  /**
   * A missing mode counts as "0" and mode "4" is handled exactly like "3", so the later checks
   * never see "4".
   */
  static String mode(ScenRequestParam in) {
    String m = in.getScenMode() == null ? "0" : in.getScenMode();
    return m.equals("4") ? "3" : m;
  }

  /** The FileBean that reads the file of the request's mode. */
  static FileBean fileBean(ScenRequestParam in) {
    String m = mode(in);
    int tr = toInt(in.getTestRunNum());
    // Modes 1 and 2 read the test run's file only when the run number is valid; with a missing or
    // bad number they fall back to the mode-0 scenario file, and any mode other than 1, 2 or 3
    // also reads as 0.
    if ((m.equals("1") || m.equals("2")) && tr >= 0)
      return new FileBean("1", user(in.getUserName()), tr, "");
    return new FileBean(m.equals("3") ? "3" : "0", user(in.getUserName()));
  }

  static Properties read(ScenRequestParam in, StringBuffer err) {
    return fileBean(in).getKeyValues(in.getScenName(), err);
  }

  /**
   * Keywords that are asked for keep the request's order, duplicates and all, even when they are
   * absent from the file; when none are asked for, every keyword of the file is returned in sorted
   * order through the TreeSet.
   */
  private static List<String> keywords(ScenRequestParam in, Properties p) {
    List<String> kws = new ArrayList<String>();
    if (in.getKeyword() != null)
      for (Object k : in.getKeyword())
        kws.add(k.toString());
    if (kws.isEmpty())
      kws.addAll(new TreeSet<String>(p.stringPropertyNames()));
    return kws;
  }

  /** {keyword: [[field, ...], ...]} of the requested keywords (all when none is requested). */
  public String getKeywordDataList(ScenRequestParam in) {
    StringBuffer err = new StringBuffer();
    Properties p = read(in, err);
    JSONObject res = new JSONObject();
    // FileBean reports read errors by appending to err rather than throwing, so a non-empty buffer
    // means only the error is returned and p is not used.
    if (err.length() > 0) {
      res.put("error", err.toString());
      return res.toJSONString();
    }
    // This FileBean, built with no arguments, is used only to split a keyword's records into
    // fields.
    FileBean fb = new FileBean();
    for (String kw : keywords(in, p)) {
      JSONArray rows = new JSONArray();
      for (String[] rec : fb.getKeywordRecordFields(p, kw, "", "")) {
        JSONArray row = new JSONArray();
        for (String f : rec)
          row.add(f);
        rows.add(row);
      }
      res.put(kw, rows);
    }
    return res.toJSONString();
  }

  /** {keyword: ["record value", ...]} of the requested keywords (all when none is requested). */
  public String getKeywords(ScenRequestParam in) {
    StringBuffer err = new StringBuffer();
    Properties p = read(in, err);
    JSONObject res = new JSONObject();
    if (err.length() > 0) {
      res.put("error", err.toString());
      return res.toJSONString();
    }
    for (String kw : keywords(in, p)) {
      JSONArray recs = new JSONArray();
      // A keyword's value holds its records separated by newlines; the -1 limit keeps trailing
      // empty records, and a keyword missing from the file gives an empty array.
      String v = p.getProperty(kw);
      if (v != null)
        for (String r : v.split("\n", -1))
          recs.add(r);
      res.put(kw, recs);
    }
    return res.toJSONString();
  }

  /** Sets each keyword of in.keywordData (records as text or as field lists; none = remove) and commits the file. */
  private static String save(FileBean fb, String name, ScenRequestParam in) {
    Map<String, ArrayList<Object>> data = in.getKeywordData();
    if (data == null || data.isEmpty())
      return "No keyword data to save.";
    StringBuffer err = new StringBuffer();
    Properties p = fb.getKeyValues(name, err);
    for (Map.Entry<String, ArrayList<Object>> e : data.entrySet()) {
      String kw = e.getKey();
      // Keywords are limited to letters, digits and underscores. Checks run while keywords are
      // applied, so an early return can leave earlier keywords changed in p, but updateKeyValue is
      // never reached and the file stays unchanged.
      if (kw == null || !kw.matches("[A-Za-z0-9_]+"))
        return "Invalid keyword " + kw;
      // Each keyword is cleared first so its new records replace the old ones; a null or empty
      // record list therefore leaves the keyword removed.
      fb.clearKeywordValue(p, kw);
      if (e.getValue() != null)
        for (Object rec : e.getValue()) {
          // A record given as a field list is joined with single spaces, so ["G1", "NA", "10"]
          // becomes "G1 NA 10"; any other value goes through String.valueOf.
          String value = rec instanceof List ? String.join(" ", ((List<?>) rec).stream().map(String::valueOf).toArray(String[]::new)) : String.valueOf(rec);
          // Records are stored one per line, so a newline inside one record would turn it into
          // two.
          if (value.contains("\n"))
            return "Invalid record of " + kw;
          fb.addKeywordRecord(p, kw, "", value);
        }
    }
    // The changed properties are written first and then committed with copyHottoConf; only this
    // pair, in this order, reaches the file the other methods read.
    fb.updateKeyValue(p, name);
    fb.copyHottoConf(name);
    return "success";
  }

  private static boolean validName(String name) {
    if (name == null)
      return false;
    // Text after "##" is ignored, then exactly three segments are required, none blank, "." or
    // ".."; "p/s/scen##x" passes, while "p//scen" fails because the -1 limit keeps the empty
    // middle segment.
    String[] s = name.split("##")[0].split("/", -1);
    if (s.length != 3)
      return false;
    for (String x : s)
      if (x.trim().isEmpty() || x.equals(".") || x.equals(".."))
        return false;
    return true;
  }

  /** Saves a scenario (mode 0, also a new one) or a scenario profile (mode 3); "success" or the reason. */
  public String saveHanadler(ScenRequestParam in) {
    String m = mode(in);
    if (!validName(in.getScenName()))
      return "Invalid scenario name " + in.getScenName();
    // Only modes 0 and 3 are saved here; changes to a test run go through saveHandlerForAllMode.
    if (!m.equals("0") && !m.equals("3"))
      return "Scenario in mode " + m + " cannot be saved.";
    try {
      return save(new FileBean(m, user(in.getUserName())), in.getScenName(), in);
    } catch (Exception e) {
      Log.stackTraceLog(className, "saveHanadler", "", "", "Exception - ", e);
      return "Error in saving scenario " + in.getScenName();
    }
  }

  /** Runtime change: applies the keywords to the running test run's sorted_scenario.conf and logs them in rtc.log. */
  public String saveHandlerForAllMode(ScenRequestParam in) {
    int tr = toInt(in.getTestRunNum());
    File conf = new File(Config.getWorkPath() + "/logs/TR" + tr + "/sorted_scenario.conf");
    // A bad run number becomes -1 and is rejected here even if a TR-1 folder happened to exist.
    if (tr < 0 || !conf.exists())
      return "Test run " + in.getTestRunNum() + " not found.";
    // Changes are applied only while nsu_show_netstorm reports success for this run number.
    if (!new CmdExec().getResultByCommand(null, "nsu_show_netstorm", "-n " + tr, 0, user(in.getUserName()), null))
      return "Test is not running.";
    FileBean fb = new FileBean("0", user(in.getUserName()));
    String name = "TR" + tr + "/rtc/sorted_scenario";
    // createTempFiles is given the run's conf path and the name under TR<n>/rtc; save then reads
    // and commits through that same name.
    fb.createTempFiles(conf.getPath(), name);
    String res = save(fb, name, in);
    // On success each record of each keyword is appended to rtc.log as one line
    // "time|user|keyword|value", the layout getRtcLogs reads back; a null record list logs nothing
    // for that keyword, and a logging failure does not change the returned "success".
    if (res.equals("success"))
      try (FileWriter w = new FileWriter(new File(conf.getParentFile(), "rtc.log"), true)) {
        String time = new SimpleDateFormat("MM/dd/yy HH:mm:ss").format(new Date());
        for (Map.Entry<String, ArrayList<Object>> e : in.getKeywordData().entrySet())
          for (Object rec : e.getValue() == null ? new ArrayList<Object>() : e.getValue())
            w.write(time + "|" + user(in.getUserName()) + "|" + e.getKey() + "|" + (rec instanceof List ? String.join(" ", ((List<?>) rec).stream().map(String::valueOf).toArray(String[]::new)) : rec) + "\n");
      } catch (Exception e) {
        Log.stackTraceLog(className, "saveHandlerForAllMode", "", "", "Cannot write rtc.log", e);
      }
    else
      new File(conf.getParentFile(), "." + conf.getName() + ".hot").delete();
    return res;
  }

  public String updateScenarioProfile(ScenRequestParam in) {
    in.setScenMode("3");
    return saveHanadler(in);
  }

  public String updateUserSessionRTC(ScenRequestParam in, String productKey) {
    return saveHandlerForAllMode(in);
  }

  /** Rows of a product command's "|" output without its header. */
  static List<String[]> rows(String cmd, String args) {
    List<String[]> rows = new ArrayList<String[]>();
    Vector<String> out = new CmdExec().getResultByCommand(cmd, args, 0, "dorrerio", null);
    for (int i = 1; i < out.size(); i++)
      if (!out.get(i).startsWith("ERROR"))
        rows.add(out.get(i).split("\\|", -1));
    return rows;
  }

  /** Generators of nc_admin: [name, ...] or, by location, {location: [name, ...]}. */
  private static Object generators(boolean byLocation) {
    JSONObject byLoc = new JSONObject();
    JSONArray all = new JSONArray();
    Vector<String> out = new Vector<String>();
    // Unlike rows(), the header line is recognised by its text; a row needs at least four fields,
    // with the name at index 0 and the location at index 3.
    new CmdExec().getResultByCommand(out, "nc_admin", "-o show", 0, "dorrerio", null);
    for (String line : out) {
      String[] f = line.split("\\|", -1);
      if (line.startsWith("ERROR") || line.startsWith("GeneratorName") || f.length < 4)
        continue;
      all.add(f[0]);
      // Names are grouped by location in the order they are first seen; a generator listed twice
      // appears twice.
      if (!byLoc.containsKey(f[3]))
        byLoc.put(f[3], new JSONArray());
      ((JSONArray) byLoc.get(f[3])).add(f[0]);
    }
    return byLocation ? byLoc : all;
  }

  /** Scripts and scenario profiles of the user's workspace and the generators, for the scenario editor. */
  public String getScriptProfileGenList(ScenRequestParam in, boolean isNetTest, boolean isGenLocation) {
    String user = user(in.getUserName());
    JSONObject res = new JSONObject();
    JSONArray scripts = new JSONArray(), profiles = new JSONArray();
    // In script rows, fields 1 to 3 are project, subproject and script; in profile rows, fields 0
    // to 2 are.
    for (String[] f : rows("nsu_show_scripts", "-w " + ws(user)))
      if (f.length > 3)
        scripts.add(f[1] + "/" + f[2] + "/" + f[3]);
    for (String[] f : rows("nsu_show_scenarios_profile", "-w " + ws(user)))
      if (f.length > 2)
        profiles.add(f[0] + "/" + f[1] + "/" + f[2]);
    res.put("scripts", scripts);
    res.put("profiles", profiles);
    // Net tests always get the object grouped by location; otherwise the flat array is returned
    // unless isGenLocation is set.
    res.put("generators", generators(isGenLocation || isNetTest));
    return res.toJSONString();
  }

  public String getLocationBasedGenList(ScenRequestParam in) {
    return ((JSONObject) generators(true)).toJSONString();
  }

  /** Script dir of an SGRP script in the user's test assets: <TA of p/s>scripts/<script>, p/s of the scenario for a bare name. */
  static String scriptDir(String script, String scenName, String userName) {
    String u = user(userName), wp = TestAssetUtility.getActiveWorkProfile(u);
    String[] p = script.split("/");
    // A full "p/s/script" resolves in that project and subproject; any other name is appended to
    // the scenario's first two segments, or to "default/default" when the scenario name has fewer.
    // For example, "login" with scenario "shop/web/s1" gives the test-asset path of shop/web plus
    // "scripts/login".
    if (p.length == 3)
      return TestAssetUtility.getTAPath(u, wp, p[0], p[1]) + "scripts/" + p[2];
    String[] s = scenName == null ? new String[0] : scenName.split("/");
    return TestAssetUtility.getTAPath(u, wp, s.length > 1 ? s[0] : "default", s.length > 1 ? s[1] : "default") + "scripts/" + script;
  }

  /** JSON array of the pages of the script's flows; for the Jenkins page list, which splits the text between the
   *  brackets on ",", the plain names in brackets. */
  public String getPageListByScriptName(ScenRequestParam in) {
    JSONArray pages = new JSONArray();
    String script = in.getScriptName();
    if (script == null || script.isEmpty() || script.contains(".."))
      return pages.toJSONString();
    // Pages of each flow are appended in flow order, and duplicates across flows are kept.
    ScriptFlowUtils sf = new ScriptFlowUtils(scriptDir(script, in.getScenName(), in.getUserName()), true, new StringBuffer());
    for (Object flow : sf.getAllFlowList())
      pages.addAll(sf.getPageListFromFlow(flow.toString()));
    // Looks only at the immediate caller's method name; for getPageListByScriptNameJenkins,
    // ["home","cart"] is returned as [home,cart].
    if (StackWalker.getInstance().walk(f -> f.skip(1).findFirst().map(c -> c.getMethodName().equals("getPageListByScriptNameJenkins")).orElse(false)))
      return "[" + String.join(",", (List<String>) pages) + "]";
    return pages.toJSONString();
  }

  /** "<group> [<script>]" per SGRP record (the script is the last field but one, in both SGRP layouts). */
  public ArrayList getScriptList(ScenRequestParam in) {
    ArrayList list = new ArrayList();
    Properties p = read(in, new StringBuffer());
    for (String[] f : new FileBean().getKeywordRecordFields(p, "SGRP", "", ""))
      if (f.length >= 6)
        list.add(f[0] + " [" + f[f.length - 2] + "]");
    return list;
  }

  private static String start(String scenName, String testName, String user, String extra) {
    if (!validName(scenName))
      return "CavErr: Invalid scenario name " + scenName;
    // A blank test name becomes "Test", and single quotes are removed because the name is wrapped
    // in single quotes on the command line.
    String t = testName == null || testName.trim().isEmpty() ? "Test" : testName.trim().replace("'", "");
    Vector<String> out = new CmdExec().getResultByCommand("nsu_start_test", "-n " + scenName + " -S '" + t + "' -u " + user + extra, 0, user, null);
    // A start counts as successful only when the output is exactly two lines and the first reports
    // the start; the trimmed second line is the run number.
    if (out.size() == 2 && out.get(0).contains("netstorm started successfully"))
      return out.get(1).trim();
    String msg = out.isEmpty() ? "Test could not be started" : out.lastElement();
    String[] f = msg.split("\\|");
    // Otherwise the last output line is used, and an "ERROR|code|message" line contributes only
    // its third field; "ERROR|101|Scenario busy" gives "CavErr: Scenario busy".
    return "CavErr: " + (f.length > 2 && f[0].equals("ERROR") ? f[2] : msg);
  }

  /** Starts the scenario; the test run number, or text with "CavErr" on error. */
  public String startTest(ScenRequestParam in, String testName, boolean isForceFully, String role, String productKey, String testParam, boolean isSkipTest) {
    return start(in.getScenName(), testName, user(in.getUserName()), "");
  }

  /** Scheduled start: retries a failed start retryCount times, retryInterval seconds apart. */
  public String startTestForSchedule(ScenRequestParam in, String testName, String retryCount, String retryInterval, String errExp, String waitTime, String waitAction) {
    // Negative or unparsable values become 0, so a missing retryCount means a single start. Each
    // wait is capped at 60 seconds, so retryInterval "90" waits 60 s, and there are at most
    // retries plus one starts.
    int retries = Math.max(0, toInt(retryCount)), interval = Math.max(0, toInt(retryInterval));
    String res = start(in.getScenName(), testName, user(in.getUserName()), "");
    for (int i = 0; i < retries && res.contains("CavErr"); i++) {
      try {
        Thread.sleep(Math.min(interval, 60) * 1000L);
      } catch (InterruptedException e) {
        // An interrupt stops the retries and returns the result of the last start attempt.
        break;
      }
      res = start(in.getScenName(), testName, user(in.getUserName()), "");
    }
    return res;
  }

  /** Starts the scenario with debug trace on (DEBUG_TRACE in the test run's scenario). */
  public String startDebugTest(ScenRequestParam in, String role, String productKey) {
    // " -d" is appended after the user argument, and the test name is always "DebugTest".
    return start(in.getScenName(), "DebugTest", user(in.getUserName()), " -d");
  }

  /** True when the scenario file of the mode exists and has script groups (SGRP) to run. */
  public boolean isScenCompatibleWithNT(String scenPath, String userName, String scenMode, String testRun, String productKey) {
    ScenRequestParam in = new ScenRequestParam();
    in.setScenName(scenPath);
    in.setUserName(userName);
    in.setScenMode(scenMode);
    in.setTestRunNum(testRun);
    StringBuffer err = new StringBuffer();
    Properties p = read(in, err);
    // A read error, or a file with no SGRP keyword, gives false.
    return err.length() == 0 && p.containsKey("SGRP");
  }
}
