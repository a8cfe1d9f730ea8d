/*
 * Tracks the VUser states of a test run in a file and serves summaries, lists and state changes.
 * vusers() matches the stored file against the run's current SGRP records and rewrites it, so
 * every read also updates the file. getVuserSummaryData counts states per group and for the whole
 * run, getVUserListByGroup filters by group and generator, and applyAndGetVUserAction changes
 * states and then returns a fresh summary. All of these share the class monitor: vusers is static
 * synchronized and the action block locks the class. As a result, a file update and an action
 * never interleave.
 */
package com.dorrerio.scenario.main;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pac1.Bean.Config;
import pac1.Bean.FileBean;
import pac1.Bean.Log;
import pac1.Bean.rptUtilsBean;

/**
 * VUsers of a running test run, kept in W/logs/TR<n>/vusers.state (id|group|generator|state), following the run's
 * current SGRP records (users = last field; generator = field 1): a group keeps its first users, new ones run.
 */
public class ScenVuserUtility {
  private static final String className = "ScenVuserUtility";
  /**
   * Every stored state must be one of these, because the summary increments counters that exist
   * only for these keys; the same order is returned as ek.
   */
  private static final String[] STATES = {"running", "paused", "stopped"};

  private static String trDir(com.dorrerio.scenario.dto.VUserActionDto dto) {
    // An unparsable run number gives the folder TR-1.
    return Config.getWorkPath() + "/logs/TR" + ScenKeywordData.toInt(dto.getTestRun());
  }

  private static boolean running(String dir) {
    // testrun.info is read as key=value lines, split at the first '='; a missing file counts as
    // not running.
    Vector<String> info = rptUtilsBean.readFileInVector(dir + "/testrun.info");
    if (info == null)
      return false;
    Properties p = new Properties();
    for (String l : info)
      if (l.contains("="))
        p.setProperty(l.substring(0, l.indexOf('=')), l.substring(l.indexOf('=') + 1));
    long end = Long.parseLong(p.getProperty("endEpoch", "0").trim());
    // The run counts as running when its state is RUNNING and either endEpoch is 0 or the current
    // time in seconds is before it; endEpoch 1000 with the time at 999 s is running.
    return "RUNNING".equals(p.getProperty("state")) && (end == 0 || System.currentTimeMillis() / 1000 < end);
  }

  private static synchronized List<String[]> vusers(String dir) {
    List<String[]> list = new ArrayList<String[]>(), old = new ArrayList<String[]>();
    Vector<String> lines = rptUtilsBean.readFileInVector(dir + "/vusers.state");
    int id = 0;
    if (lines != null)
      for (String l : lines) {
        old.add(rptUtilsBean.split(l, "|"));
        // Each new id is one more than the largest stored id, so stored ids 0, 1 and 5 make the
        // next one 6.
        id = Math.max(id, Integer.parseInt(old.get(old.size() - 1)[0]) + 1);
      }
    // The run number is taken from the folder name after its last "TR", which for the folders
    // built by trDir is always the final segment.
    int tr = Integer.parseInt(dir.substring(dir.lastIndexOf("TR") + 2));
    Properties p = new FileBean("1", "dorrerio", tr, "").getKeyValues("TR", new StringBuffer());
    for (String[] f : new FileBean().getKeywordRecordFields(p, "SGRP", "", ""))
      if (f.length >= 6) {
        // The user count is the SGRP record's last field. Stored VUsers of the group are kept in
        // file order up to that count and the rest are dropped, so a count of 3 with 5 stored
        // keeps the first 3. With 1 stored, 2 new running VUsers are added; generator "NA" is
        // stored as "local".
        int n = ScenKeywordData.toInt(f[f.length - 1]), u = 0;
        for (String[] v : old)
          if (v[1].equals(f[0]) && u < n) {
            list.add(v);
            u++;
          }
        for (; u < n; u++)
          list.add(new String[] {String.valueOf(id++), f[0], f[1].equals("NA") ? "local" : f[1], "running"});
      }
    // The file is rewritten on every call, so groups removed from SGRP lose all their VUsers and
    // count changes take effect at once.
    write(dir, list);
    return list;
  }

  private static void write(String dir, List<String[]> list) {
    StringBuilder sb = new StringBuilder();
    for (String[] v : list)
      sb.append(String.join("|", v)).append('\n');
    try {
      Files.write(new File(dir, "vusers.state").toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
    } catch (Exception e) {
      Log.stackTraceLog(className, "write", "", "", "Cannot write vusers of " + dir, e);
    }
  }

  private static boolean selected(com.dorrerio.scenario.dto.VUserActionDto dto, String[] v) {
    // "-1" matches any group or any generator.
    return ("-1".equals(dto.getSelGrpId()) || v[1].equals(dto.getSelGrpId())) && ("-1".equals(dto.getSelGenId()) || v[2].equals(dto.getSelGenId()));
  }

  private static JSONObject status(boolean ok, String msg) {
    JSONObject o = new JSONObject();
    o.put("status", ok);
    o.put("msg", msg);
    return o;
  }

  /** s = per group counts, ek = the state keys, totInfo = counts of the whole run. */
  public JSONObject getVuserSummaryData(com.dorrerio.scenario.dto.VUserActionDto dto) {
    String dir = trDir(dto);
    if (!new File(dir).isDirectory())
      return status(false, "Test run " + dto.getTestRun() + " not found");
    // A run that is not running still returns status true with its counts; only msg explains that
    // it has stopped.
    JSONObject res = status(true, running(dir) ? "" : "Test run " + dto.getTestRun() + " is not running");
    LinkedHashMap<String, JSONObject> groups = new LinkedHashMap<String, JSONObject>();
    JSONObject tot = new JSONObject();
    for (String s : STATES)
      tot.put(s, 0L);
    tot.put("total", 0L);
    for (String[] v : vusers(dir)) {
      // The LinkedHashMap keeps groups in the order they first appear in the file, and each starts
      // with zero for every state and for total.
      JSONObject g = groups.computeIfAbsent(v[1], k -> {
        JSONObject o = new JSONObject();
        o.put("group", k);
        for (String s : STATES)
          o.put(s, 0L);
        o.put("total", 0L);
        return o;
      });
      for (JSONObject o : new JSONObject[] {g, tot}) {
        // Each VUser is counted once in its group and once in the run totals.
        o.put(v[3], (Long) o.get(v[3]) + 1);
        o.put("total", (Long) o.get("total") + 1);
      }
    }
    JSONArray s = new JSONArray();
    s.addAll(groups.values());
    JSONArray ek = new JSONArray();
    ek.addAll(Arrays.asList(STATES));
    res.put("s", s);
    res.put("ek", ek);
    res.put("totInfo", tot);
    return res;
  }

  /** v = the VUsers of the selected group/generator. */
  public JSONObject getVUserListByGroup(com.dorrerio.scenario.dto.VUserActionDto dto) {
    String dir = trDir(dto);
    if (!new File(dir).isDirectory()) {
      JSONObject o = status(false, "Test run " + dto.getTestRun() + " not found");
      o.put("v", new JSONArray());
      return o;
    }
    JSONObject res = status(true, running(dir) ? "" : "Test run " + dto.getTestRun() + " is not running");
    JSONArray v = new JSONArray();
    for (String[] u : vusers(dir))
      if (selected(dto, u)) {
        JSONObject o = new JSONObject();
        o.put("id", u[0]);
        o.put("group", u[1]);
        o.put("generator", u[2]);
        o.put("state", u[3]);
        v.add(o);
      }
    res.put("v", v);
    return res;
  }

  /** Pauses, resumes or stops the chosen VUsers (vuserIds "1,2", else the selected group/generator) of a running test. */
  public JSONObject applyAndGetVUserAction(com.dorrerio.scenario.dto.VUserActionDto dto) {
    String dir = trDir(dto);
    String action = dto.getAction() == null ? "" : dto.getAction().toLowerCase();
    // The action is matched without regard to case: pause gives paused, resume gives running, stop
    // gives stopped, and anything else is refused.
    String state = action.equals("pause") ? "paused" : action.equals("resume") ? "running" : action.equals("stop") ? "stopped" : null;
    if (state == null)
      return status(false, "Unknown action " + dto.getAction());
    if (!new File(dir).isDirectory() || !running(dir))
      return status(false, "Test run " + dto.getTestRun() + " is not running");
    // Explicit ids override the group and generator selection; spaces around the commas are
    // trimmed.
    List<String> ids = dto.getVuserIds() == null || dto.getVuserIds().trim().isEmpty() ? null : Arrays.asList(dto.getVuserIds().split("\\s*,\\s*"));
    int n = 0;
    // Locking the class makes the update, the state change and the write one step for other
    // callers of this class; vusers takes the same monitor again, which Java allows.
    synchronized (ScenVuserUtility.class) {
      List<String[]> list = vusers(dir);
      for (String[] v : list)
        if ((ids == null ? selected(dto, v) : ids.contains(v[0])) && !v[3].equals("stopped") && !v[3].equals(state)) {
          v[3] = state;
          n++;
        }
      write(dir, list);
    }
    // The summary reads the file again, and its msg is replaced by the change count.
    JSONObject res = getVuserSummaryData(dto);
    res.put("msg", n + " VUser(s) " + state);
    return res;
  }
}
