/*
 * Builds lists of scenarios, profiles, scripts and project folders for a user, filtering each row
 * with allowed() against the access map. Lists that come from commands use ScenKeywordData.rows
 * and map the "|" fields onto fixed keys by position. JMeter scripts and project folders are found
 * by walking the user's test-asset root directly. The JMeter branch of getScriptList walks the
 * folders that getFilteredProjSubjList returns.
 */
package com.dorrerio.scenario.main;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.stream.Stream;

import pac1.Bean.Log;
import pac1.Bean.TestAssetUtility;

/**
 * Lists of the user's workspace filtered by the access map {project: {subproject: permission}}
 * ("All" stands for any project or subproject; an empty map does not filter).
 */
public class ScenarioInfo {
  private static final String[] SCEN_KEYS = {"project", "subproject", "scenario", "owner", "groupName", "Permission", "modificationTime", "type"};

  /**
   * Lookup order is the exact project, then "All"; within each, the exact subproject, then "All";
   * the first permission found decides, and a value above 0 allows. So {p1:{All:0}, All:{All:5}}
   * denies p1/x, because p1's "All" is found first. A project with no matching subproject falls
   * through to project "All", and finding nothing denies.
   */
  static boolean allowed(HashMap<String, HashMap<String, Integer>> access, String p, String s) {
    if (access == null || access.isEmpty())
      return true;
    for (String pk : new String[] {p, "All"}) {
      HashMap<String, Integer> subs = access.get(pk);
      if (subs == null)
        continue;
      for (String sk : new String[] {s, "All"}) {
        Object perm = subs.get(sk);
        if (perm != null)
          return Integer.parseInt(perm.toString()) > 0;
      }
    }
    return false;
  }

  private static ArrayList<HashMap<String, String>> list(String cmd, String args, HashMap access, String[] keys) {
    ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
    for (String[] f : ScenKeywordData.rows(cmd, args)) {
      // Rows with fewer than three fields are skipped, since fields 0 and 1 are needed for the
      // access check.
      if (f.length < 3 || !allowed(access, f[0], f[1]))
        continue;
      HashMap<String, String> row = new HashMap<String, String>();
      // Keys are assigned by position; a short row leaves the later keys absent, and extra fields
      // are ignored.
      for (int i = 0; i < keys.length && i < f.length; i++)
        row.put(keys[i], f[i]);
      list.add(row);
    }
    return list;
  }

  /** Scenarios of nsu_show_scenarios (cmdLine carries -w and its options): p, s, name, owner, group, permission, time, type. */
  public ArrayList<HashMap<String, String>> getScenarioList(String cmdLine, HashMap<String, HashMap<String, Integer>> access, String user) {
    return list("nsu_show_scenarios", cmdLine, access, SCEN_KEYS);
  }

  public ArrayList<HashMap<String, String>> getScenarioProfileList(HashMap<String, HashMap<String, Integer>> access, String user) {
    // Profile rows use the first seven keys, that is, all but "type".
    return list("nsu_show_scenarios_profile", "-w " + ScenKeywordData.ws(ScenKeywordData.user(user)), access, Arrays.copyOf(SCEN_KEYS, 7));
  }

  private static File dorrerioDir(String user) {
    // An empty project and subproject with a null profile are used to get the root under which the
    // project folders are listed.
    return new File(TestAssetUtility.getTAPath(ScenKeywordData.user(user), null, "", ""));
  }

  /** Scripts (nsu_show_scripts) or, for isJmeter, the .jmx files under each project/subproject: project, subproject, script, type|path. */
  public ArrayList getScriptList(HashMap<String, HashMap<String, Integer>> access, boolean isJmeter, String user) {
    ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
    if (!isJmeter) {
      for (String[] f : ScenKeywordData.rows("nsu_show_scripts", "-w " + ScenKeywordData.ws(ScenKeywordData.user(user))))
        if (f.length > 3 && allowed(access, f[1], f[2])) {
          HashMap<String, String> row = new HashMap<String, String>();
          row.put("project", f[1]);
          row.put("subproject", f[2]);
          row.put("script", f[3]);
          row.put("type", f.length > 4 ? f[4] : "");
          list.add(row);
        }
      return list;
    }
    for (HashMap<String, String> ps : getFilteredProjSubjList(access, user)) {
      File dir = new File(dorrerioDir(user), ps.get("project") + "/" + ps.get("subproject"));
      // The walk goes four levels below each project/subproject folder, and matches are sorted by
      // full path. Each row copies the folder's project and subproject and adds the file name and
      // path. A folder that cannot be walked is logged and skipped.
      try (Stream<Path> files = Files.walk(dir.toPath(), 4)) {
        files.filter(f -> f.toString().endsWith(".jmx")).sorted().forEach(f -> {
          HashMap<String, String> row = new HashMap<String, String>(ps);
          row.put("script", f.getFileName().toString());
          row.put("path", f.toString());
          list.add(row);
        });
      } catch (Exception e) {
        Log.stackTraceLog("ScenarioInfo", "getScriptList", "", "", "Cannot list " + dir, e);
      }
    }
    return list;
  }

  /** Project/subproject folders of the user's workspace (not the data folder). */
  public ArrayList<HashMap<String, String>> getFilteredProjSubjList(HashMap<String, HashMap<String, Integer>> access, String user) {
    ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
    String[] projects = dorrerioDir(user).list();
    if (projects == null)
      return list;
    Arrays.sort(projects);
    for (String p : projects) {
      String[] subs = new File(dorrerioDir(user), p).list();
      // The "data" folder, hidden names and non-folders are skipped; sorting both levels gives a
      // stable order.
      if (p.equals("data") || p.startsWith(".") || subs == null)
        continue;
      Arrays.sort(subs);
      for (String s : subs)
        if (new File(dorrerioDir(user), p + "/" + s).isDirectory() && !s.startsWith(".") && allowed(access, p, s)) {
          HashMap<String, String> row = new HashMap<String, String>();
          row.put("project", p);
          row.put("subproject", s);
          list.add(row);
        }
    }
    return list;
  }
}
