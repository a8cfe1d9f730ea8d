/*
 * Keeps replay profiles named p/s/n and builds a replay script from HTTP access logs. The saved
 * settings of a profile live in one JSON file, which store rewrites one key at a time. The URL
 * queries use the request's own log files, patterns and filters, or fall back to the saved ones
 * through urls and objects. Every query runs urls, which also records the method of each URL in
 * instance maps that createScript reads later. So a script can only be built after
 * getProcessedData has read the logs on the same instance. DB profiles are read from
 * pipe-separated lines and from registrations.spec declarations.
 */
package com.dorrerio.scenario.utils;

import java.io.BufferedReader;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Driver;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import com.dorrerio.scenario.dto.ScenReplayAccessLogDto;
import com.dorrerio.scenario.dto.ScenReplayUrlFilterPatternDto;
import com.dorrerio.scenario.dto.ScenReplayUrlPatternDto;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import pac1.Bean.Config;
import pac1.Bean.Log;
import pac1.Bean.ReplayUrlFilterPattern;
import pac1.Bean.ScriptFlowUtils;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.rptUtilsBean;

/**
 * Replay of access logs into scripts for a replay profile p/s/n. HTTP profiles keep their settings in the user's
 * script folder of the profile (ScriptFlowUtils.scriptDir), .replay/http_replay.json ({userName, accessLog, urlPattern, urlFilterPattern});
 * DB profiles have W/scripts/<profile>/.replay/db_replay (status|pool|weight|tx|params|qtype|query).
 * JSON requests: {profileName, userName, logFiles, pattern, patterns:[{pageName,pattern}], filters:[{pattern,action}]}.
 */
public class ScenREplayAccessLogUtils {
  private static final String className = "ScenREplayAccessLogUtils";
  /**
   * Finds a quoted request line; for a log line with "GET /a?b=1 HTTP/1.1", group 1 is GET and
   * group 2 is /a?b=1. find() keeps only the first match in a line.
   */
  private static final Pattern REQUEST = Pattern.compile("\"(GET|POST|PUT|DELETE|HEAD|OPTIONS|PATCH) (\\S+)");
  private final Gson gson = new Gson();
  /**
   * Both map URL to method and are filled only by urls. methods keeps the first method seen for a
   * URL; sent keeps the first POST, PUT or PATCH. Neither map is cleared, so entries from earlier
   * calls on this instance stay.
   */
  private final HashMap<String, String> methods = new HashMap<String, String>(), sent = new HashMap<String, String>();
  /**
   * Empty means no error. urls, parse and getProcessedData only ever set it, and createScript
   * fails whenever it is non-empty.
   */
  private String errMessage = "";

  public String getErrMessage() {
    return errMessage;
  }

  /**
   * Accepts only names that split into exactly three parts and contain no "..". For example,
   * "a/b/c" maps to the .replay folder under scriptDir(user, "a", "b", "c"). Anything else throws
   * IllegalArgumentException, which load and saveScenRequestPostBody catch.
   */
  private static File replayDir(String profile, String user) {
    if (profile == null || profile.split("/").length != 3 || profile.contains(".."))
      throw new IllegalArgumentException("Invalid profile name " + profile);
    String[] s = profile.split("/");
    return new File(ScriptFlowUtils.scriptDir(user, s[0], s[1], s[2]) + "/.replay");
  }

  // ---- saved profiles ----

  private JSONObject load(String profile, String user) {
    // A missing file, unreadable JSON, a non-object top level or an invalid profile all end in the
    // empty object below. Callers therefore see "no saved data" rather than an error.
    try {
      File f = new File(replayDir(profile, user), "http_replay.json");
      if (f.exists())
        return (JSONObject) new JSONParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    } catch (Exception e) {
      Log.stackTraceLog(className, "load", "", "", "Cannot read profile " + profile, e);
    }
    return new JSONObject();
  }

  /**
   * Read-modify-write: the other keys saved in the file survive, and userName is overwritten with
   * the caller's user. The value goes through Gson text and is parsed back, so it becomes
   * json-simple maps and lists that toJSONString can write.
   */
  private void store(String profile, String user, String key, Object value) throws Exception {
    JSONObject obj = load(profile, user);
    obj.put("userName", user);
    obj.put(key, new JSONParser().parse(gson.toJson(value)));
    File dir = replayDir(profile, user);
    dir.mkdirs();
    Files.write(new File(dir, "http_replay.json").toPath(), obj.toJSONString().getBytes(StandardCharsets.UTF_8));
  }

  public void saveScenReplayUrlPattern(ArrayList list, String profile, String user) throws Exception {
    store(profile, user, "urlPattern", list == null ? new ArrayList() : list);
  }

  public void saveScenReplayUrlFilterPattern(ArrayList list, String profile, String user) throws Exception {
    store(profile, user, "urlFilterPattern", list == null ? new ArrayList() : list);
  }

  public void saveScenReplayAccessLogData(ScenReplayAccessLogDto dto, String profile, String user) throws Exception {
    store(profile, user, "accessLog", dto == null ? new ScenReplayAccessLogDto() : dto);
  }

  public Object getReplayAccessData(String user, String profile) {
    Object o = load(profile, user).get("accessLog");
    // The stored json-simple value is turned back into text so that Gson can build the DTO. A
    // profile without an accessLog key gives null.
    return o == null ? null : gson.fromJson(o.toString(), ScenReplayAccessLogDto.class);
  }

  /** Profiles of the user: p/s/n -> saved http_replay.json in the user's scripts; DB profiles (W/scripts) have only a db_replay. */
  private List<String[]> profiles(String user) {
    // Collects the p/s/n folders from the work scripts root and from the user's test asset path.
    // For each p/s, both the work folder and the user's script folder are listed, and the TreeSet
    // sorts the names and drops duplicates.
    List<String[]> list = new ArrayList<String[]>();
    TreeSet<String> names = new TreeSet<String>();
    String root = Config.getWorkPath() + "/scripts/";
    for (String r : new String[] {root, TestAssetUtility.getTAPath(user, null, "", "")})
      for (String p : list(new File(r)))
        for (String s : list(new File(r, p)))
          for (String d : new String[] {root + p + "/" + s, ScriptFlowUtils.scriptDir(user, p, s, "")})
            for (String n : list(new File(d)))
              names.add(p + "/" + s + "/" + n);
    // A profile counts as HTTP only if its http_replay.json exists and records this same user.
    // Otherwise it counts as DB when a db_replay exists under the work scripts root. A name that
    // is neither is left out.
    for (String name : names)
      if (new File(replayDir(name, user), "http_replay.json").exists() && user != null && user.equals(load(name, user).get("userName")))
        list.add(new String[] {name, "HTTP"});
      else if (new File(root + name + "/.replay/db_replay").exists())
        list.add(new String[] {name, "DB"});
    return list;
  }

  private static List<String> list(File dir) {
    // dir.list() gives null for a missing path or a non-folder, which yields an empty list. Hidden
    // entries and plain files are skipped.
    String[] names = dir.list();
    List<String> l = new ArrayList<String>();
    if (names != null)
      for (String n : names)
        if (!n.startsWith(".") && new File(dir, n).isDirectory())
          l.add(n);
    Collections.sort(l);
    return l;
  }

  private Object byProfile(String user, String key) {
    // Maps each HTTP profile to its raw stored value. The value is null when that profile never
    // saved the key.
    HashMap map = new HashMap();
    for (String[] p : profiles(user))
      if (p[1].equals("HTTP"))
        map.put(p[0], load(p[0], user).get(key));
    return map;
  }

  public Object getReplayUrlFilertPatternBasedOnProfile(String user) {
    return byProfile(user, "urlFilterPattern");
  }

  public Object getReplayUrlPatternBasedOnProfile(String user) {
    return byProfile(user, "urlPattern");
  }

  /** {HTTP: [profiles], DB: [profiles]}. */
  public HashMap getReplayListLogTypeMap(String user) {
    // Both keys are always present, even when empty, so callers can index "HTTP" and "DB" without
    // a check.
    HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
    map.put("HTTP", new ArrayList<String>());
    map.put("DB", new ArrayList<String>());
    for (String[] p : profiles(user))
      map.get(p[1]).add(p[0]);
    return map;
  }

  /** Saves {profileName, userName, accessLog, urlPattern, urlFilterPattern}; "SUCCESS" or "FAILED". */
  public String saveProfile(String json) {
    try {
      JSONObject in = (JSONObject) new JSONParser().parse(json);
      String profile = (String) in.get("profileName"), user = (String) in.get("userName");
      // Each section is optional and is saved through its own store call. Sections written before
      // an exception stay saved even though FAILED is returned.
      if (in.get("accessLog") != null)
        saveScenReplayAccessLogData(gson.fromJson(in.get("accessLog").toString(), ScenReplayAccessLogDto.class), profile, user);
      if (in.get("urlPattern") != null)
        saveScenReplayUrlPattern(gson.fromJson(in.get("urlPattern").toString(), new TypeToken<ArrayList<ScenReplayUrlPatternDto>>() {}.getType()), profile, user);
      if (in.get("urlFilterPattern") != null)
        saveScenReplayUrlFilterPattern(gson.fromJson(in.get("urlFilterPattern").toString(), new TypeToken<ArrayList<ScenReplayUrlFilterPatternDto>>() {}.getType()), profile, user);
      return "SUCCESS";
    } catch (Exception e) {
      Log.stackTraceLog(className, "saveProfile", "", "", "Exception - ", e);
      return "FAILED";
    }
  }

  // ---- URLs of the access logs ----

  public long getNumberOfLineOfFile(String path) {
    // ISO-8859-1 decodes any byte, so odd bytes in a log do not stop the count. Read errors give
    // 0, the same value as an empty file.
    try (BufferedReader r = Files.newBufferedReader(new File(path).toPath(), StandardCharsets.ISO_8859_1)) {
      return r.lines().count();
    } catch (Exception e) {
      Log.stackTraceLog(className, "getNumberOfLineOfFile", "", "", "Cannot read " + path, e);
      return 0;
    }
  }

  /** Request URLs of the log files of the request (or of the saved profile), in log order. */
  private List<String> urls(JSONObject in) {
    List<String> urls = new ArrayList<String>();
    Object files = in.get("logFiles");
    // logFiles in the request take precedence; the profile's saved access log is used only when
    // the request has none.
    if (files == null && in.get("profileName") != null) {
      Object dto = getReplayAccessData((String) in.get("userName"), (String) in.get("profileName"));
      files = dto == null ? null : ((ScenReplayAccessLogDto) dto).getLogFiles();
    }
    if (!(files instanceof List) || ((List) files).isEmpty()) {
      errMessage = "No access log file given.";
      return urls;
    }
    for (Object f : (List) files) {
      File file = new File(f.toString());
      // A missing file only records a message and the remaining files are still read. So a
      // non-empty result may come with errMessage set, and the last message wins.
      if (!file.isFile()) {
        errMessage = "Access log file " + f + " not found.";
        continue;
      }
      try (BufferedReader r = Files.newBufferedReader(file.toPath(), StandardCharsets.ISO_8859_1)) {
        for (String line; (line = r.readLine()) != null;) {
          Matcher m = REQUEST.matcher(line);
          if (m.find()) {
            // Every matching line adds its URL, duplicates included, so the list keeps log order
            // and hit counts.
            urls.add(m.group(2));
            methods.putIfAbsent(m.group(2), m.group(1));
            if (m.group(1).matches("POST|PUT|PATCH"))
              sent.putIfAbsent(m.group(2), m.group(1));
          }
        }
      } catch (Exception e) {
        errMessage = "Cannot read " + f;
      }
    }
    return urls;
  }

  private JSONObject parse(String json) {
    try {
      return (JSONObject) new JSONParser().parse(json);
    } catch (Exception e) {
      // The empty object that results makes urls report "No access log file given.", which
      // replaces this message.
      errMessage = "Invalid request.";
      return new JSONObject();
    }
  }

  private List<JSONObject> objects(JSONObject in, String key) {
    List<JSONObject> list = new ArrayList<JSONObject>();
    Object o = in.get(key);
    // "filters" falls back to the saved urlFilterPattern, and every other key falls back to
    // urlPattern. Elements that are not JSON objects are dropped.
    if (o == null && in.get("profileName") != null)
      o = load((String) in.get("profileName"), (String) in.get("userName")).get(key.equals("filters") ? "urlFilterPattern" : "urlPattern");
    if (o instanceof List)
      for (Object x : (List) o)
        if (x instanceof JSONObject)
          list.add((JSONObject) x);
    return list;
  }

  private static boolean matches(String pattern, String url) {
    try {
      // A null or empty pattern matches nothing. The pattern is found anywhere in the URL, so
      // "/api" matches "/x/api/y".
      return pattern != null && !pattern.isEmpty() && Pattern.compile(pattern).matcher(url).find();
    } catch (Exception e) {
      // An invalid regex falls back to plain containment, so "a(b" matches any URL that contains
      // that text.
      return url.contains(pattern);
    }
  }

  /** "include" / "exclude" of the first filter matching the URL, "include" when none matches. */
  private String action(List<JSONObject> filters, String url) {
    // The first matching filter decides the result. For filters [{"/img", exclude}, {"/",
    // include}], "/img/a.png" is excluded. Any action other than exclude, in any case, counts as
    // include.
    for (JSONObject f : filters)
      if (matches((String) f.get("pattern"), url))
        return "exclude".equalsIgnoreCase(String.valueOf(f.get("action"))) ? "exclude" : "include";
    return "include";
  }

  private String page(List<JSONObject> patterns, String url) {
    // Returns the first match, even when it has no pageName. In that case the result is null, and
    // callers treat the URL as having no page.
    for (JSONObject p : patterns)
      if (matches((String) p.get("pattern"), url))
        return (String) p.get("pageName");
    return null;
  }

  /** Distinct URLs matching "pattern". */
  public ArrayList getMatchingURLByPattern(String json) {
    JSONObject in = parse(json);
    // The LinkedHashSet drops repeated URLs but keeps the order of their first occurrence.
    LinkedHashSet<String> res = new LinkedHashSet<String>();
    for (String u : urls(in))
      if (matches((String) in.get("pattern"), u))
        res.add(u);
    return new ArrayList(res);
  }

  /** [{url, pageName}] of each distinct URL and the page of the first matching pattern ("NA" when none). */
  public ArrayList getAppliedURLByPattern(String json) {
    JSONObject in = parse(json);
    List<JSONObject> patterns = objects(in, "patterns");
    ArrayList res = new ArrayList();
    // Pages are decided per distinct URL, so a URL hit a thousand times still gives one row.
    for (String u : new LinkedHashSet<String>(urls(in))) {
      HashMap row = new HashMap();
      row.put("url", u);
      String p = page(patterns, u);
      row.put("pageName", p == null ? "NA" : p);
      res.add(row);
    }
    return res;
  }

  /** [{url, action}] of each distinct URL under the filters. */
  public ArrayList getFilteredAction(String json) {
    JSONObject in = parse(json);
    List<JSONObject> filters = objects(in, "filters");
    ArrayList res = new ArrayList();
    for (String u : new LinkedHashSet<String>(urls(in))) {
      HashMap row = new HashMap();
      row.put("url", u);
      row.put("action", action(filters, u));
      res.add(row);
    }
    return res;
  }

  private List<String> included(JSONObject in) {
    List<JSONObject> filters = objects(in, "filters");
    List<String> res = new ArrayList<String>();
    // Duplicates are kept here so that getFilteredPageData can count hits. The public callers
    // deduplicate.
    for (String u : urls(in))
      if (action(filters, u).equals("include"))
        res.add(u);
    return res;
  }

  /** Distinct URLs the filters keep. */
  public ArrayList filterRemainingUrls(String json) {
    return new ArrayList(new LinkedHashSet<String>(included(parse(json))));
  }

  /** Distinct kept URLs that no page pattern takes yet. */
  public ArrayList playRemainingUrls(String json) {
    JSONObject in = parse(json);
    List<JSONObject> patterns = objects(in, "patterns");
    ArrayList res = new ArrayList();
    for (String u : new LinkedHashSet<String>(included(in)))
      if (page(patterns, u) == null)
        res.add(u);
    return res;
  }

  /** [{pageName, urls, count}] of the kept URLs grouped by page. */
  public ArrayList getFilteredPageData(String json) {
    JSONObject in = parse(json);
    List<JSONObject> patterns = objects(in, "patterns");
    LinkedHashMap<String, HashMap> pages = new LinkedHashMap<String, HashMap>();
    for (String u : included(in)) {
      String p = page(patterns, u);
      if (p == null)
        continue;
      // Pages appear in the order of their first kept URL.
      HashMap row = pages.computeIfAbsent(p, k -> {
        HashMap r = new HashMap();
        r.put("pageName", k);
        r.put("urls", new ArrayList());
        r.put("count", 0);
        return r;
      });
      // urls lists distinct URLs while count counts every hit. For example, hits /a, /b, /a on
      // page P give urls [/a, /b] and count 3.
      if (!((ArrayList) row.get("urls")).contains(u))
        ((ArrayList) row.get("urls")).add(u);
      row.put("count", (Integer) row.get("count") + 1);
    }
    return new ArrayList(pages.values());
  }

  /** The page data of a saved profile ({profileName}). */
  public ArrayList getProcessedData(String json) {
    JSONObject in = parse(json);
    if (in.get("profileName") == null) {
      errMessage = "Profile name is required.";
      return new ArrayList();
    }
    // Only the profile and user are passed on, so the log files, patterns and filters all come
    // from the saved profile, and any lists in the request are ignored.
    JSONObject req = new JSONObject();
    req.put("profileName", in.get("profileName"));
    req.put("userName", in.get("userName"));
    return getFilteredPageData(req.toJSONString());
  }

  /** Makes the user's script <profile> (ScriptFlowUtils.scriptDir) with one page per URL page of the profile, with the method of its first URL;
   *  a page with a POST body saved under its pattern's filePath takes the method of the request that sent it (a GET page no body); {status, msg, pages}. */
  public HashMap<String, Object> createScript(String json) {
    HashMap<String, Object> res = new HashMap<String, Object>();
    JSONObject in = parse(json);
    String profile = (String) in.get("profileName"), user = (String) in.get("userName");
    // getProcessedData has to run before the loop below, because it reads the logs and so fills
    // the methods and sent maps.
    ArrayList pages = errMessage.isEmpty() && profile != null ? getProcessedData(json) : new ArrayList();
    if (!errMessage.isEmpty() || pages.isEmpty()) {
      res.put("status", "FAILED");
      res.put("msg", errMessage.isEmpty() ? "No pages to replay." : errMessage);
      return res;
    }
    // Reaching here means the saved profile gave pages, and that is only possible when replayDir
    // accepted it as three parts.
    String[] s = profile.split("/");
    File dir = new File(ScriptFlowUtils.scriptDir(user, s[0], s[1], s[2]));
    // An existing runlogic.c is taken to mean the script already exists, so only replay.c is
    // rewritten.
    if (!new File(dir, "runlogic.c").exists() && !new ScriptFlowUtils().createScript(user, s[0], s[1], s[2], "replay", "c")) {
      res.put("status", "FAILED");
      res.put("msg", "Error in creating script " + profile);
      return res;
    }
    JSONObject saved = new JSONObject();
    saved.put("profileName", profile);
    saved.put("userName", user);
    HashMap<Object, String> bodies = new HashMap<Object, String>();
    // Maps page name to the POST body stored under its pattern's filePath. When several patterns
    // share a page, putIfAbsent keeps the first.
    for (JSONObject p : objects(saved, "patterns"))
      bodies.putIfAbsent(p.get("pageName"), new ReplayUrlFilterPattern(profile, user).getRequestPostBody(String.valueOf(p.get("filePath"))));
    StringBuilder sb = new StringBuilder("#include <stdio.h>\n#include \"ns_string.h\"\n\nint replay()\n{\n");
    for (Object p : pages) {
      HashMap page = (HashMap) p;
      // Only the first URL of each page is replayed. A body is used only if that URL was ever sent
      // with POST, PUT or PATCH; a URL seen only as GET gets no body.
      String url = ((ArrayList) page.get("urls")).get(0).toString(), body = sent.containsKey(url) ? bodies.getOrDefault(page.get("pageName"), "") : "";
      // Quotes are removed from the page name and URL quotes become %22, so the generated C string
      // stays closed. With a body, the method comes from sent; without one it comes from methods.
      sb.append("  ns_web_url(\"").append(page.get("pageName").toString().replace("\"", "")).append("\", \"URL=").append(url.replace("\"", "%22")).append("\", \"METHOD=").append(body.isEmpty() ? methods.get(url) : sent.get(url)).append("\"");
      if (!body.isEmpty())
        sb.append(", \"BODY=").append(body.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r")).append("\"");
      sb.append(");\n");
    }
    sb.append("  return 0;\n}");
    try {
      Files.write(new File(dir, "replay.c").toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
    } catch (Exception e) {
      res.put("status", "FAILED");
      res.put("msg", "Error in writing the flow of " + profile);
      return res;
    }
    res.put("status", "SUCCESS");
    res.put("msg", "Script " + profile + " created");
    res.put("pages", pages);
    return res;
  }

  // ---- POST bodies ----

  public boolean saveScenRequestPostBody(String user, String profile, String contents, String fileName) {
    // Only a plain name is accepted: no slash and no leading dot, so the file stays inside the
    // body folder and is not hidden.
    if (fileName == null || fileName.isEmpty() || fileName.contains("/") || fileName.startsWith("."))
      return false;
    try {
      File dir = ReplayUrlFilterPattern.postBodyDir(profile, user);
      // Called only to validate the profile. An invalid name throws, and the method returns false
      // before anything is written.
      replayDir(profile, user);
      dir.mkdirs();
      Files.write(new File(dir, fileName).toPath(), contents.getBytes(StandardCharsets.UTF_8));
      return true;
    } catch (Exception e) {
      Log.stackTraceLog(className, "saveScenRequestPostBody", "", "", "Exception - ", e);
      return false;
    }
  }

  /** A free body file name of the profile: body_<n>.txt. */
  public String getRequestBodyFileName(String profile, String user) {
    File dir = ReplayUrlFilterPattern.postBodyDir(profile, user);
    int n = 1;
    // Returns the first unused number. With body_1.txt and body_2.txt present the result is
    // body_3.txt. The name is not reserved, so two calls before a save return the same name.
    while (new File(dir, "body_" + n + ".txt").exists())
      n++;
    return "body_" + n + ".txt";
  }

  // ---- DB replay ----

  private static HashMap<String, Object> dbRow(boolean status, String pool, String weight, String tx, JSONArray params, String type, String query) {
    // The keys are the field names the callers expect, and getSavedDBDataFromDBReplayFile builds
    // its rows in this same shape.
    HashMap<String, Object> row = new HashMap<String, Object>();
    row.put("status", status);
    row.put("txtPoolNm", pool);
    row.put("txtWeight", weight);
    row.put("txtTxNm", tx);
    row.put("parametersJson", params);
    row.put("lstTypeField", type);
    row.put("txtQuery", query);
    return row;
  }

  /** One row per log line split by sep (a literal separator). */
  public Collection getDBAcessLogQueryData(String file, String sep, int poolIdx, int weightIdx, int queryIdx) {
    ArrayList list = new ArrayList();
    Vector<String> lines = rptUtilsBean.readFileInVector(file);
    if (lines == null)
      return list;
    int n = 0;
    for (String line : lines) {
      // An empty or null sep falls back to "|".
      String[] f = rptUtilsBean.split(line, sep == null || sep.isEmpty() ? "|" : sep);
      // Lines too short to reach queryIdx, or with a blank query, are skipped.
      if (queryIdx >= f.length || f[queryIdx].trim().isEmpty())
        continue;
      String q = f[queryIdx].trim();
      // Missing pool and weight columns default to "" and "1". Transactions are numbered only over
      // kept lines, Tx_1, Tx_2, and so on. A "?" in the query marks it as parameterised.
      list.add(dbRow(true, poolIdx < f.length ? f[poolIdx].trim() : "", weightIdx < f.length ? f[weightIdx].trim() : "1", "Tx_" + (++n), new JSONArray(), q.contains("?") ? "Query With Parameter" : "Query Without Parameter", q));
    }
    return list;
  }

  /** The rows of a db_replay file (status|pool|weight|tx|params|qtype|query). */
  public Collection getSavedDBDataFromDBReplayFile(File file) {
    ArrayList list = new ArrayList();
    Vector<String> lines = rptUtilsBean.readFileInVector(file.getPath());
    if (lines == null)
      return list;
    for (String line : lines) {
      // The limit of 7 leaves any later '|' inside the query field. Lines with fewer than seven
      // fields are skipped.
      String[] f = line.split("\\|", 7);
      if (f.length < 7)
        continue;
      JSONArray params = new JSONArray();
      // Parameters are comma-separated type:value pairs, and "NA" means none. For example,
      // "int:1,str:x" gives two parameter objects; a pair with no colon keeps the whole text as
      // its type and an empty value.
      if (!f[4].equals("NA"))
        for (String p : f[4].split(",")) {
          JSONObject o = new JSONObject();
          o.put("typeParameter", p.contains(":") ? p.substring(0, p.indexOf(':')) : p);
          o.put("paramParameter", p.contains(":") ? p.substring(p.indexOf(':') + 1) : "");
          params.add(o);
        }
      // Type 1 means without parameters and 2 means with parameters; any other value leaves the
      // type empty.
      String type = f[5].equals("1") ? "Query Without Parameter" : f[5].equals("2") ? "Query With Parameter" : "";
      // Status "0" is the only value read as true.
      list.add(dbRow(f[0].equals("0"), f[1], f[2], f[3], params, type, f[6]));
    }
    return list;
  }

  private static String arg(String args, String key) {
    // Takes the text after key= up to the next comma, trimmed. For example, in "File=a.csv,
    // Mode=SEQ", Mode gives "SEQ". A missing key gives "".
    Matcher m = Pattern.compile("\\b" + key + "=([^,]*)").matcher(args);
    return m.find() ? m.group(1).trim() : "";
  }

  /** The registrations.spec declarations of the profile in the shape saveRegSpecData takes. */
  public Object getSavedRegSpecData(String profile) {
    ArrayList list = new ArrayList();
    Vector<String> lines = rptUtilsBean.readFileInVector(Config.getWorkPath() + "/scripts/" + profile + "/registrations.spec");
    if (lines == null || profile.contains(".."))
      return list;
    for (String line : lines) {
      // Takes one whole-line nsl_<kind>_var(...); declaration, and group 2 holds the raw argument
      // text.
      Matcher m = Pattern.compile("^\\s*nsl_(\\w+)_var\\s*\\((.*)\\);\\s*$").matcher(line);
      if (!m.find())
        continue;
      String kind = m.group(1), args = m.group(2);
      HashMap row = new HashMap();
      String name = args.split(",")[0].trim();
      if (kind.equals("static")) {
        row.put("type", "file");
        ArrayList params = new ArrayList();
        // For static variables, the name:index pairs come before "File=". Only entries that
        // contain a colon become parameters.
        for (String a : args.substring(0, args.indexOf("File=")).split(","))
          if (a.contains(":")) {
            HashMap p = new HashMap();
            p.put("name", a.trim().split(":")[0]);
            p.put("index", a.trim().split(":")[1]);
            params.add(p);
          }
        row.put("params", params);
        row.put("filePath", arg(args, "File"));
        row.put("mode", arg(args, "Mode"));
        // An absent ColumnDelimiter defaults to ",". The keys "delimeter" and "formate" are
        // spelled the way saveRegSpecData takes them.
        row.put("delimeter", arg(args, "ColumnDelimiter").isEmpty() ? "," : arg(args, "ColumnDelimiter"));
      } else if (kind.equals("date")) {
        row.put("type", "dateTime");
        row.put("name", name);
        row.put("formate", arg(args, "Format"));
      } else if (kind.equals("random_string")) {
        row.put("type", "randomString");
        row.put("name", name);
        row.put("min", arg(args, "Min"));
        row.put("max", arg(args, "Max"));
        row.put("charSet", arg(args, "CharSet"));
      } else if (kind.equals("random_number") || kind.equals("unique_number")) {
        row.put("type", kind.equals("random_number") ? "randomNumber" : "uniqueNumber");
        row.put("name", name);
        row.put("formate", arg(args, "Format"));
      } else
        continue;
      list.add(row);
    }
    return list;
  }

  /** {drivers: [class names]} of the JDBC drivers this server has loaded. */
  public JSONObject getJDBCDriver() {
    JSONArray arr = new JSONArray();
    // Lists the drivers DriverManager gives to this class's caller context, by class name only.
    for (Driver d : Collections.list(DriverManager.getDrivers()))
      arr.add(d.getClass().getName());
    JSONObject o = new JSONObject();
    o.put("drivers", arr);
    return o;
  }
}
