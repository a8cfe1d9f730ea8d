/*
 * Collects the scenario editor's server-side helpers. scenLoggingMap, shared by all instances,
 * counts how many editors have each scenario open and remembers a timestamp for it:
 * chckLoggingInfo opens, deleteLoggingInfo releases, and updateLoggingObj refreshes the time after
 * a save. Version control builds nsi_cvs arguments with shell quoting, and the response-load and
 * second-level-auth settings are JSON files under sysDir(). Test-run import takes two calls:
 * getFileDataFromFile unpacks an upload into the work path's .tmp folder, then importTestrun moves
 * the TR folder into logs.
 */
package com.dorrerio.scenario.main;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.SSLContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import com.dorrerio.scenario.dto.ScenRequestParam;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.FileBean;
import pac1.Bean.Log;
import pac1.Bean.ScriptFlowUtils;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.rptUtilsBean;

/**
 * Scenario helpers: open-scenario bookkeeping, version control (nsi_cvs), lists for the scenario editor,
 * response-load and second-level-auth settings (W/webapps/sys/scenario/), test-run import.
 */
public class ScenarioUtility {
  private static final String className = "ScenarioUtility";

  /** p/s/n -> {ts: last modified of the scenario when opened or saved, counter: editors that have it open}. */
  public static HashMap scenLoggingMap = new HashMap();

  static String sysDir() {
    return Config.getWorkPath() + "/webapps/sys/scenario";
  }

  private static String confPath(String scenName, String user) {
    // Text after "##" is dropped and exactly three segments without ".." are required;
    // "shop/web/s1" gives the test-asset path of shop/web plus "scenarios/s1.conf", and an invalid
    // name gives null.
    String[] s = scenName == null ? new String[0] : scenName.split("##")[0].split("/");
    if (s.length != 3 || Arrays.asList(s).contains(".."))
      return null;
    String u = ScenKeywordData.user(user);
    return TestAssetUtility.getTAPath(u, TestAssetUtility.getActiveWorkProfile(u), s[0], s[1]) + "scenarios/" + s[2] + ".conf";
  }

  // ---- open scenarios ("locks") ----

  public void updateLoggingObj(String userName, String scenName) {
    synchronized (scenLoggingMap) {
      HashMap entry = (HashMap) scenLoggingMap.get(scenName);
      String path = confPath(scenName, userName);
      // Only a scenario that is already open gets its time refreshed; unknown names are ignored.
      if (entry != null && path != null)
        entry.put("ts", getFileLastModifiedTime(path));
    }
  }

  public Long getFileLastModifiedTime(String absPath) {
    // File.lastModified returns 0 for a missing file.
    return new File(absPath).lastModified();
  }

  /** type 1 opens the scenario once more; any type reports whether it is open and changed since ts. */
  public Map chckLoggingInfo(String userName, String scenName, int type, String ts) {
    HashMap res = new HashMap();
    String path = confPath(scenName, userName);
    // An invalid name or a missing file gives 0.
    long lm = path == null ? 0L : new File(path).lastModified();
    synchronized (scenLoggingMap) {
      HashMap entry = (HashMap) scenLoggingMap.get(scenName);
      // The counter is read before it is incremented, so isScenOpened says whether someone else
      // already had the scenario open; the first opener sees false and a counter of 1.
      long counter = entry == null ? 0L : (Long) entry.get("counter");
      res.put("isScenOpened", counter > 0);
      if (type == 1) {
        if (entry == null) {
          entry = new HashMap();
          // A new entry stores the file's time at opening; types other than 1 never create an
          // entry.
          entry.put("ts", lm);
          scenLoggingMap.put(scenName, entry);
        }
        entry.put("counter", counter + 1);
      }
      res.put("counter", entry == null ? 0L : entry.get("counter"));
    }
    boolean modified = false;
    try {
      // The scenario counts as modified when the caller's time is older than the file's; an empty
      // time gives false, and an unparsable one is logged and also gives false.
      modified = !ts.isEmpty() && Long.parseLong(ts.trim()) < lm;
    } catch (NumberFormatException e) {
      Log.debugLog(className, "chckLoggingInfo", "", "", "Bad timestamp " + ts);
    }
    res.put("isModified", modified);
    res.put("scenLastModified", lm);
    return res;
  }

  public String printLoggingMap() {
    synchronized (scenLoggingMap) {
      return JSONObject.toJSONString(scenLoggingMap);
    }
  }

  /** Releases one opening of the scenario; the entry goes when nobody has it open. */
  public void deleteLoggingInfo(String scenName, String userName) {
    synchronized (scenLoggingMap) {
      HashMap entry = (HashMap) scenLoggingMap.get(scenName);
      if (entry == null)
        return;
      // Each opening must be matched by one release; at zero the entry is removed, and a release
      // for a name with no entry does nothing.
      long counter = (Long) entry.get("counter") - 1;
      if (counter <= 0)
        scenLoggingMap.remove(scenName);
      else
        entry.put("counter", counter);
    }
  }

  public Boolean isScenNameExist(String scenName, String userName, String productKey) {
    String path = confPath(scenName, userName);
    if (path == null)
      return false;
    // The scenario exists when either the .conf file or a folder of the same name exists; the
    // folder name is the path without its last five characters, ".conf".
    return new File(path).exists() || new File(path.substring(0, path.length() - 5)).isDirectory();
  }

  // ---- version control through nsi_cvs ----

  private static String quote(String s) {
    // Wraps the text in single quotes and turns each inner quote into '\'' , so a'b becomes
    // 'a'\''b'.
    return "'" + s.replace("'", "'\\''") + "'";
  }

  private static String cvs(String op, String absPath, String version) {
    String args = "-o " + op + " -s " + quote(absPath) + (version == null || version.isEmpty() ? "" : " -v " + quote(version));
    // The output lines are joined with newlines into one string.
    return String.join("\n", new CmdExec().getResultByCommand("nsi_cvs", args, 1, null, "root"));
  }

  public String commitFile(String openFrom, String scenPath, String userName, int scenMode, String comment, boolean isFromMon, boolean isFromDataDir) {
    String path = scenPath;
    // Paths from monitors or the data folder are used as given. Other names must be p/s/name and
    // resolve by openFrom: testsuites gives .conf, testcases gives the folder, checkprofile gives
    // .cprof, and otherwise mode 3 gives .ssp and any other mode .conf.
    if (!isFromMon && !isFromDataDir) {
      String[] s = scenPath.split("/");
      if (s.length != 3 || Arrays.asList(s).contains(".."))
        return "{\"msg\":\"error\",\"error\":\"Invalid name " + rptUtilsBean.replaceSpecialCharacter(scenPath) + "\"}";
      String ta = TestAssetUtility.getTAPath(userName, TestAssetUtility.getActiveWorkProfile(userName), s[0], s[1]);
      if (openFrom.equals("testsuites"))
        path = ta + "testsuites/" + s[2] + ".conf";
      else if (openFrom.equals("testcases"))
        path = ta + "testcases/" + s[2];
      else if (openFrom.equals("checkprofile"))
        path = ta + "checkprofile/" + s[2] + ".cprof";
      else
        path = ta + (scenMode == 3 ? "scenario_profiles/" + s[2] + ".ssp" : "scenarios/" + s[2] + ".conf");
    }
    ArrayList res = rptUtilsBean.cvsCommit(path, userName, comment);
    JSONObject obj = new JSONObject();
    // cvsCommit returns the status first and the output lines second; on "Error" the lines are
    // joined into the message.
    if (res.get(0).equals("Error")) {
      obj.put("msg", "error");
      obj.put("error", String.join("\n", (Vector<String>) res.get(1)));
      return obj.toJSONString();
    }
    Vector<String> lines = (Vector<String>) res.get(1);
    obj.put("msg", "success");
    // The file name is the first word of the first output line, and the version is the last line
    // without "version:", so "version: 1.4" gives "1.4".
    obj.put("filename", lines.isEmpty() ? "" : lines.get(0).split(" ")[0]);
    obj.put("version", lines.isEmpty() ? "" : lines.lastElement().replace("version:", "").trim());
    return obj.toJSONString();
  }

  public String getVersionLogs(String absPath) {
    return cvs("log", absPath, null);
  }

  public String getVersionLogsDiff(String absPath, String version) {
    return cvs("diff", absPath, version);
  }

  public String updateVersionLogs(String absPath, String version) {
    return cvs("update", absPath, version);
  }

  public String deleteVersionLogs(String absPath, String version) {
    return cvs("delete", absPath, version);
  }

  /** Writes the scenario's settings (all keywords but the groups and schedule) as scenario_profiles/<n>.ssp. */
  public String saveScenAsProfile(String scenName, String userName) {
    String user = ScenKeywordData.user(userName);
    FileBean scen = new FileBean("0", user);
    StringBuffer err = new StringBuffer();
    Properties p = scen.getKeyValues(scenName, err);
    if (err.length() > 0)
      return err.toString();
    // Group, schedule and profile-link keywords are removed, so only scenario settings reach the
    // profile.
    for (String kw : new String[] {"SGRP", "SCHEDULE", "SCHEDULE_BY", "PROF_PCT_MODE", "SCENARIO_SETTINGS_PROFILE"})
      p.remove(kw);
    FileBean prof = new FileBean("3", user);
    if (!prof.createScenarioSettingProfile(scenName, err, user))
      return err.toString();
    Properties old = prof.getKeyValues(scenName, err);
    // Every keyword already in the profile is cleared before the scenario's keys are added, so
    // keywords the scenario lacks do not survive in the profile.
    for (String kw : old.stringPropertyNames())
      prof.clearKeywordValue(old, kw);
    old.putAll(p);
    prof.updateKeyValue(old, scenName);
    prof.copyHottoConf(scenName);
    return "success";
  }

  // ---- lookups for the scenario editor ----

  public String getKeywordRecordField(ScenRequestParam in, String[] keywords) {
    ScenRequestParam req = new ScenRequestParam();
    req.setUserName(in.getUserName());
    req.setScenMode(in.getScenMode());
    req.setScenName(in.getScenName());
    req.setTestRunNum(in.getTestRunNum());
    // When a script name is given, the mode-3 profile of that name is read instead of the
    // scenario.
    if (in.getScriptName() != null) {
      req.setScenMode("3");
      req.setScenName(in.getScriptName());
    }
    // The keywords are copied into a mutable list; an empty array means every keyword of the file.
    req.setKeyword(new ArrayList(Arrays.asList(keywords)));
    return new ScenKeywordData().getKeywordDataList(req);
  }

  private static String scriptText(String script, String scenName, String userName) {
    StringBuilder sb = new StringBuilder();
    // All .c files of the script folder are joined in name order, one newline after each;
    // unreadable files are logged and skipped, and a missing folder gives "".
    File[] files = new File(ScenKeywordData.scriptDir(script, scenName, userName)).listFiles((d, n) -> n.endsWith(".c"));
    if (files != null) {
      Arrays.sort(files);
      for (File f : files)
        try {
          sb.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).append('\n');
        } catch (Exception e) {
          Log.stackTraceLog(className, "scriptText", "", "", "Cannot read " + f, e);
        }
    }
    return sb.toString();
  }

  /** Hosts of the URLs (URL=scheme://host...) of the scripts named first in args ("p/s/script[,…] -u … -w …"). */
  public Vector getHostListByScriptUrl(ScenRequestParam in, String args) {
    TreeSet<String> hosts = new TreeSet<String>();
    // Only the first whitespace-separated token is read, as a comma list of scripts; tokens
    // starting with "-" are skipped.
    String first = args.trim().split("\\s+")[0];
    for (String script : first.split(","))
      if (!script.isEmpty() && !script.startsWith("-") && !script.contains("..")) {
        Matcher m = Pattern.compile("URL=\\w+://([^/:\"?]+(?::\\d+)?)").matcher(scriptText(script, in.getScenName(), in.getUserName()));
        while (m.find())
          hosts.add(m.group(1));
      }
    return new Vector(hosts);
  }

  /** {script, pages, transactions} of one script (pages of its flows, ns_start_transaction names). */
  public LinkedHashMap getPageTransSyncData(String script, String scenMode, String userName, String testRunNum) {
    LinkedHashMap map = new LinkedHashMap();
    map.put("script", script);
    ArrayList pages = new ArrayList(), trans = new ArrayList();
    if (!script.contains("..")) {
      // With no scenario name, bare script names resolve under default/default in scriptDir.
      ScriptFlowUtils sf = new ScriptFlowUtils(ScenKeywordData.scriptDir(script, null, userName), true, new StringBuffer());
      for (Object flow : sf.getAllFlowList())
        pages.addAll(sf.getPageListFromFlow(flow.toString()));
      // Transaction names are kept in the order first seen, without duplicates.
      Matcher m = Pattern.compile("ns_start_transaction\\s*\\(\\s*\"([^\"]+)\"").matcher(scriptText(script, null, userName));
      while (m.find())
        if (!trans.contains(m.group(1)))
          trans.add(m.group(1));
    }
    map.put("pages", pages);
    map.put("transactions", trans);
    return map;
  }

  /** Parameter names declared in the script's registrations.spec (nsl_*_var); the user is the productKey's first ":" field. */
  public ArrayList getParameterListFromScript(String scriptPath, String productKey) {
    ArrayList list = new ArrayList();
    if (scriptPath.contains(".."))
      return list;
    // Absolute paths are used as they are; other paths resolve for the user in productKey's first
    // ":" field, so "ann:xyz" resolves for ann.
    String dir = scriptPath.startsWith("/") ? scriptPath : ScenKeywordData.scriptDir(scriptPath, null, productKey.split(":")[0]);
    Vector<String> lines = rptUtilsBean.readFileInVector(dir + "/registrations.spec");
    if (lines == null)
      return list;
    for (String line : lines) {
      // Matches nsl_<type>_var(...) up to the first ")". For static vars, each argument without
      // "=" is a name with any ":" part dropped, so nsl_static_var(user:1, pass:2, File=a.csv)
      // gives user and pass. Every other type contributes only its first argument.
      Matcher m = Pattern.compile("^\\s*nsl_(\\w+)_var\\s*\\(([^)]*)\\)").matcher(line);
      if (!m.find())
        continue;
      String[] args = m.group(2).split(",");
      if (m.group(1).equals("static")) {
        for (String a : args)
          if (!a.contains("="))
            if (!a.trim().isEmpty())
              list.add(a.trim().split(":")[0]);
      } else
        list.add(args[0].trim());
    }
    return list;
  }

  /** Runtime changes of a test run: rows of W/logs/TR<n>/rtc.log (time|user|keyword|value). */
  public ArrayList<LinkedHashMap<String, String>> getRtcLogs(int testRunNum) {
    ArrayList<LinkedHashMap<String, String>> list = new ArrayList<LinkedHashMap<String, String>>();
    Vector<String> lines = rptUtilsBean.readFileInVector(Config.getWorkPath() + "/logs/TR" + testRunNum + "/rtc.log");
    if (lines != null)
      for (String line : lines) {
        String[] f = rptUtilsBean.split(line, "|");
        // Lines with fewer than four fields are skipped, and any extra fields are ignored.
        if (f.length < 4)
          continue;
        LinkedHashMap<String, String> row = new LinkedHashMap<String, String>();
        row.put("time", f[0]);
        row.put("user", f[1]);
        row.put("keyword", f[2]);
        row.put("value", f[3]);
        list.add(row);
      }
    return list;
  }

  private static List<String> listNames(String dir, String ext) {
    ArrayList<String> names = new ArrayList<String>();
    String[] files = new File(dir).list();
    if (files != null)
      for (String f : files)
        if (f.endsWith(ext) && !f.startsWith("."))
          names.add(f.substring(0, f.length() - ext.length()));
    Collections.sort(names);
    return names;
  }

  /** {pdfTemplates, eventDefinitions}: W/webapps/sys/scenario/pdf/*.pdf and eventdf/*.edf. */
  public String getPdfTemplateEventdfList(ScenRequestParam in) {
    JSONObject obj = new JSONObject();
    JSONArray pdf = new JSONArray(), edf = new JSONArray();
    pdf.addAll(listNames(sysDir() + "/pdf", ".pdf"));
    edf.addAll(listNames(sysDir() + "/eventdf", ".edf"));
    obj.put("pdfTemplates", pdf);
    obj.put("eventDefinitions", edf);
    return obj.toJSONString();
  }

  /** Transaction groups: the lines of W/webapps/sys/scenario/transGroups.txt. */
  public ArrayList<String> getTransGroupList() {
    Vector<String> lines = rptUtilsBean.readFileInVector(sysDir() + "/transGroups.txt");
    ArrayList<String> list = new ArrayList<String>();
    if (lines != null)
      for (String l : lines)
        if (!l.trim().isEmpty())
          list.add(l.trim());
    return list;
  }

  /** The generator locations (nc_admin), as a JSON array. */
  public String getLocationList() {
    JSONArray arr = new JSONArray();
    // The generator map comes back as JSON text and is parsed again here, and its location keys
    // become the list; null is passed because getLocationBasedGenList does not read its argument.
    arr.addAll(((JSONObject) org.json.simple.JSONValue.parse(new ScenKeywordData().getLocationBasedGenList(null))).keySet());
    Collections.sort(arr);
    return arr.toJSONString();
  }

  /** ND profiles of a topology: W/webapps/sys/scenario/ndprofiles/<topology>/*.ndp. */
  public ArrayList<String> getNDProfileList(ScenRequestParam in, String topology) {
    // The topology must be a single folder name that does not start with a dot.
    if (topology == null || topology.contains("/") || topology.startsWith("."))
      return new ArrayList<String>();
    return new ArrayList<String>(listNames(sysDir() + "/ndprofiles/" + topology, ".ndp"));
  }

  /** Health monitors by category: lines "category|name|threshold|description" of healthMonitor.conf. */
  public LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>> getHealthMonitorData(ScenRequestParam in) {
    LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>> map = new LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>>();
    Vector<String> lines = rptUtilsBean.readFileInVector(sysDir() + "/healthMonitor.conf");
    if (lines != null)
      for (String line : lines) {
        String[] f = rptUtilsBean.split(line, "|");
        // Lines need at least three fields, and the description is optional; categories keep the
        // order in which they appear in the file.
        if (f.length < 3)
          continue;
        LinkedHashMap<String, String> row = new LinkedHashMap<String, String>();
        row.put("name", f[1]);
        row.put("threshold", f[2]);
        row.put("description", f.length > 3 ? f[3] : "");
        map.computeIfAbsent(f[0], k -> new ArrayList<LinkedHashMap<String, String>>()).add(row);
      }
    return map;
  }

  /** The SSL cipher suites this machine supports. */
  public String[] getCipherList(ScenRequestParam in) {
    try {
      return SSLContext.getDefault().getSupportedSSLParameters().getCipherSuites();
    } catch (Exception e) {
      Log.stackTraceLog(className, "getCipherList", "", "", "Exception - ", e);
      return new String[0];
    }
  }

  private static JSONObject readJson(String path) {
    try {
      File f = new File(path);
      // A missing, unreadable or unparsable file, or a top level that is not an object, gives an
      // empty object, so callers always get one.
      if (f.exists())
        return (JSONObject) new JSONParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    } catch (Exception e) {
      Log.stackTraceLog(className, "readJson", "", "", "Cannot read " + path, e);
    }
    return new JSONObject();
  }

  private static boolean writeJson(String path, JSONObject obj) {
    try {
      // Parent folders are created as needed, and an existing file is replaced whole.
      new File(path).getParentFile().mkdirs();
      Files.write(new File(path).toPath(), obj.toJSONString().getBytes(StandardCharsets.UTF_8));
      return true;
    } catch (Exception e) {
      Log.stackTraceLog(className, "writeJson", "", "", "Cannot write " + path, e);
      return false;
    }
  }

  /** SLA definitions: W/webapps/sys/scenario/sla.json ({name: {metric, operator, value}}). */
  public HashMap<String, HashMap<String, Object>> getSLAData() {
    HashMap<String, HashMap<String, Object>> map = new HashMap<String, HashMap<String, Object>>();
    JSONObject obj = readJson(sysDir() + "/sla.json");
    for (Object k : obj.keySet())
      if (obj.get(k) instanceof Map)
        map.put(k.toString(), new HashMap<String, Object>((Map) obj.get(k)));
    return map;
  }

  /** The IPv4 addresses of this machine, as a JSON array. */
  public String getAddressList() {
    JSONArray arr = new JSONArray();
    try {
      for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
        for (InetAddress a : Collections.list(ni.getInetAddresses()))
          if (a.getAddress().length == 4)
            arr.add(a.getHostAddress());
    } catch (Exception e) {
      Log.stackTraceLog(className, "getAddressList", "", "", "Exception - ", e);
    }
    return arr.toJSONString();
  }

  // ---- response load: system values in responseLoad/system.json, a user's own in responseLoad/<user>.json ----

  private static String rlPath(String name) {
    String n = ScenKeywordData.user(name);
    // The user name becomes the file name; a name with "/" or a leading dot maps to the shared
    // "_.json", and a blank name maps to the default user.
    return sysDir() + "/responseLoad/" + (n.contains("/") || n.startsWith(".") ? "_" : n) + ".json";
  }

  public JSONObject getSystemResponseLoad() {
    return readJson(sysDir() + "/responseLoad/system.json");
  }

  /** The system values overlaid with the user's, and the user's values for the scenario. */
  public JSONObject getResponseLoad(String userName, String scenName) {
    JSONObject res = getSystemResponseLoad();
    JSONObject user = readJson(rlPath(userName));
    // The user's top-level values replace system ones, except "scenarios", and the scenario's
    // values then override both. With system {think:5} and user {think:3,
    // scenarios:{s1:{think:1}}}, s1 gets think 1 and other scenarios get 3.
    for (Object k : user.keySet())
      if (!"scenarios".equals(k))
        res.put(k, user.get(k));
    JSONObject scens = user.get("scenarios") instanceof JSONObject ? (JSONObject) user.get("scenarios") : new JSONObject();
    if (scenName != null && scens.get(scenName) instanceof JSONObject)
      res.putAll((JSONObject) scens.get(scenName));
    return res;
  }

  /** Merges the JSON object data ({name: value}, optional "scenName") into the user's values. */
  public String setUserDefinedResponseLoadData(String userName, String data) {
    try {
      JSONObject in = (JSONObject) new JSONParser().parse(data);
      JSONObject user = readJson(rlPath(userName));
      // scenName is taken out of the data so it is not stored as a value; with it, values merge
      // into scenarios.<name>, and without it they merge at the top level.
      Object scen = in.remove("scenName");
      if (scen != null) {
        JSONObject scens = user.get("scenarios") instanceof JSONObject ? (JSONObject) user.get("scenarios") : new JSONObject();
        JSONObject s = scens.get(scen) instanceof JSONObject ? (JSONObject) scens.get(scen) : new JSONObject();
        s.putAll(in);
        scens.put(scen, s);
        user.put("scenarios", scens);
      } else
        user.putAll(in);
      return writeJson(rlPath(userName), user) ? "success" : "fail";
    } catch (Exception e) {
      Log.stackTraceLog(className, "setUserDefinedResponseLoadData", "", "", "Exception - ", e);
      return "fail";
    }
  }

  /** Drops the user's values for the scenario. */
  public String resetResponseLoadData(String userName, String scenName) {
    JSONObject user = readJson(rlPath(userName));
    if (user.get("scenarios") instanceof JSONObject)
      ((JSONObject) user.get("scenarios")).remove(scenName);
    return writeJson(rlPath(userName), user) ? "success" : "fail";
  }

  /** Drops the user's values named in data (a JSON array of names). */
  public String deleteUserDefinedResponseLoadData(String userName, String data) {
    try {
      JSONArray names = (JSONArray) new JSONParser().parse(data);
      JSONObject user = readJson(rlPath(userName));
      // Only top-level names are removed; values stored for scenarios stay.
      for (Object n : names)
        user.remove(n);
      return writeJson(rlPath(userName), user) ? "success" : "fail";
    } catch (Exception e) {
      Log.stackTraceLog(className, "deleteUserDefinedResponseLoadData", "", "", "Exception - ", e);
      return "fail";
    }
  }

  // ---- second-level authentication: W/webapps/sys/scenario/.secLvlAuth.json {enabled, salt, hash} ----

  private static String hash(String salt, String pass) throws Exception {
    // SHA-256 over the salt text followed by the password, encoded in Base64.
    return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest((salt + pass).getBytes(StandardCharsets.UTF_8)));
  }

  private static String authPath() {
    return sysDir() + "/.secLvlAuth.json";
  }

  private static boolean matches(JSONObject conf, String pass) throws Exception {
    // A missing stored hash or a null password gives false; MessageDigest.isEqual compares the
    // encodings without stopping at the first difference.
    return conf.get("hash") != null && pass != null && MessageDigest.isEqual(hash((String) conf.get("salt"), pass).getBytes(), conf.get("hash").toString().getBytes());
  }

  public JSONObject isSecLvlAuth() {
    JSONObject conf = readJson(authPath());
    JSONObject res = new JSONObject();
    // Reported as enabled only when the flag is true and a password hash exists.
    res.put("enabled", Boolean.TRUE.equals(conf.get("enabled")) && conf.get("hash") != null);
    return res;
  }

  public JSONObject secLvlAuth(String pass) {
    JSONObject res = new JSONObject();
    try {
      res.put("status", matches(readJson(authPath()), pass));
    } catch (Exception e) {
      // Any error while reading or hashing is reported as no match.
      res.put("status", false);
    }
    return res;
  }

  /** {enabled, pass[, oldPass]}: sets the password the first time, later only with the current one. */
  public JSONObject saveSecLvlAuthData(JSONObject data) {
    JSONObject res = new JSONObject();
    try {
      JSONObject conf = readJson(authPath());
      // Once a hash exists, every change needs the current password in oldPass, including only
      // switching enabled off.
      if (conf.get("hash") != null && !matches(conf, (String) data.get("oldPass"))) {
        res.put("status", false);
        res.put("msg", "Current password does not match.");
        return res;
      }
      String pass = (String) data.get("pass");
      // A new password gets a fresh random 16-byte salt; an empty or missing pass keeps the stored
      // salt and hash, so only enabled changes.
      if (pass != null && !pass.isEmpty()) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        conf.put("salt", Base64.getEncoder().encodeToString(salt));
        conf.put("hash", hash((String) conf.get("salt"), pass));
      }
      // The first save must include a password.
      if (conf.get("hash") == null) {
        res.put("status", false);
        res.put("msg", "A password is required.");
        return res;
      }
      conf.put("enabled", Boolean.TRUE.equals(data.get("enabled")));
      res.put("status", writeJson(authPath(), conf));
      res.put("msg", "Saved.");
    } catch (Exception e) {
      Log.stackTraceLog(className, "saveSecLvlAuthData", "", "", "Exception - ", e);
      res.put("status", false);
      res.put("msg", "Error in saving.");
    }
    return res;
  }

  // ---- test-run import ----

  /** Stores the uploaded archive in destPath and unpacks it into W/.tmp; the number of the TR<n> it holds, or "ERROR". */
  public String getFileDataFromFile(HttpServletRequest request, HttpServletResponse response, String destPath) {
    try {
      File dest = new File(destPath), tmp = new File(Config.getWorkPath() + "/.tmp");
      dest.mkdirs();
      tmp.mkdirs();
      FileItemIterator it = new ServletFileUpload().getItemIterator(request);
      while (it.hasNext()) {
        FileItemStream item = it.next();
        if (item.isFormField())
          continue;
        // Only the last name part of the upload's file name is kept, so any folders in it are
        // dropped.
        String name = new File(item.getName()).getName();
        File file = new File(dest, name);
        try (InputStream in = item.openStream()) {
          Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        // The temp folder is listed before unpacking so that a TR folder the archive adds can be
        // told apart from older ones.
        List<String> before = Arrays.asList(tmp.list());
        if (name.endsWith(".zip"))
          unzip(file, tmp);
        else if (!new CmdExec().getResultByCommand(null, "tar", "-xf " + quote(file.getPath()) + " -C " + quote(tmp.getPath()), 1, "dorrerio", null))
          return "ERROR";
        // A TR<n> folder counts when it is new, or when the archive name starts with it;
        // re-uploading "TR12.tar.gz" while TR12 is already present returns "12". Without a match,
        // the loop moves on to the next uploaded file.
        for (String n : tmp.list())
          if (n.matches("TR\\d+") && (!before.contains(n) || name.startsWith(n + ".")))
            return n.substring(2);
      }
    } catch (Exception e) {
      Log.stackTraceLog(className, "getFileDataFromFile", "", "", "Exception - ", e);
    }
    return "ERROR";
  }

  private static void unzip(File zip, File dir) throws Exception {
    try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(zip.toPath()))) {
      for (ZipEntry e; (e = zin.getNextEntry()) != null;) {
        // Each entry is resolved to its canonical path and must stay inside the target. Otherwise
        // the whole unpack throws, the caller returns ERROR, and entries already written stay.
        File out = new File(dir, e.getName()).getCanonicalFile();
        if (!out.toPath().startsWith(dir.getCanonicalFile().toPath()))
          throw new IllegalArgumentException("Entry outside the target: " + e.getName());
        if (e.isDirectory())
          out.mkdirs();
        else {
          out.getParentFile().mkdirs();
          try (FileOutputStream fo = new FileOutputStream(out)) {
            // transferTo copies only the current entry, since the stream ends at each entry's end.
            zin.transferTo(fo);
          }
        }
      }
    }
  }

  /** Moves W/.tmp/TR<n> to W/logs/TR<n>; "error" when it is missing or the test run exists already. */
  public String importTestrun(String trNum, String userName) {
    File src = new File(Config.getWorkPath() + "/.tmp/TR" + trNum), dst = new File(Config.getWorkPath() + "/logs/TR" + trNum);
    // An existing run is never replaced, and a missing source folder is refused as well.
    if (!src.isDirectory() || dst.exists()) {
      Log.errorLog(className, "importTestrun", "", "", "Cannot import TR" + trNum + (dst.exists() ? ": it exists" : ""));
      return "error";
    }
    try {
      dst.getParentFile().mkdirs();
      Files.move(src.toPath(), dst.toPath());
      return "success";
    } catch (Exception e) {
      Log.stackTraceLog(className, "importTestrun", "", "", "Exception - ", e);
      return "error";
    }
  }
}
