/*
 * Serves the service-virtualization admin requests by reading and rewriting plain keyword files,
 * one record per line. Each public method finds a service folder through CorrelationService
 * (hostOf finds one when no host is given), edits lines of its service.conf or its RTC copy, a
 * group file from HPDConfigurations, or a data file, and answers with a JSON string built by res,
 * ok or err. Single records change through setLine, which uses key() so that a keyword, a named
 * RESPONSE_TEMPLATE or an nsl_ parameter is replaced in place or appended. Outside work runs as
 * shell commands through run, and a last output line starting with ERROR counts as failure. The
 * static name sets are shared by every instance and track which services are waiting for, or have
 * had, an RTC apply.
 */
package com.dorrerio.netocean.main;

import com.dorrerio.netocean.dto.VersionControlDTO;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.FileUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.CorrelationService;
import pac1.Bean.HPDConfigurations;
import pac1.Bean.NetOceanExtLogger;

/**
 * NetOcean (HPD) services and settings, kept as keyword files under the correlation directory:
 * <corr>/<host>/services/<svc>/service.conf (live), service_rtc.conf (RTC copy, made live by hpd_rtc_invoker),
 * templates <svc>_<tmpl><ext>[.req]; deleted services in <corr>/<host>/.recycle/; global groups in W/hpd/conf.
 */
@SuppressWarnings("unchecked")
public class NetOceanRequestHandler {

  /**
   * Names of services whose RTC apply reported SUCCESS. Only applyRtc adds to this set, and
   * nothing in this class removes from it.
   */
  public static HashSet<String> rtcAppliedService = new HashSet<String>();
  /**
   * Filled at the same moment and with the same names as rtcAppliedService.
   */
  public static HashSet<String> AppliedService = new HashSet<String>();
  /**
   * Services created or imported whose RTC copy has not been applied yet. A successful apply in
   * applyRtc removes a name, and so does deleteFiles.
   */
  public static HashSet<String> rtcAddedService = new HashSet<String>();

  private static final String className = "NetOceanRequestHandler";
  /**
   * Every service path, keyword read and file write of this handler goes through this one
   * instance.
   */
  private final CorrelationService cs = new CorrelationService();

  // ---------- helpers ----------
  private static String now() {
    // A new formatter on every call, because SimpleDateFormat instances cannot be shared between
    // threads. The month/day/year 24-hour text lands in .deleted markers, the RTC log, service.log
    // and version.log.
    return new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date());
  }

  /**
   * The status is SUCCESS, ERROR or ASK; callers add further keys to the object before turning it
   * into text.
   */
  private static JSONObject res(String status, String message) {
    JSONObject o = new JSONObject();
    o.put("status", status);
    o.put("message", message);
    return o;
  }

  private static String ok(String message) {
    return res("SUCCESS", message).toString();
  }

  private static String err(String message) {
    return res("ERROR", message).toString();
  }

  static JSONObject json(String s) {
    // Never returns null: a null or unparsable body, or JSON that is not an object (an array or a
    // number), gives an empty object. That is why callers test isEmpty or rely on the defaults of
    // str.
    Object o = s == null ? null : JSONValue.parse(s);
    return o instanceof JSONObject ? (JSONObject) o : new JSONObject();
  }

  private static String str(JSONObject o, String key, String dflt) {
    Object v = o.get(key);
    // Any non-null value comes back through toString, so a number or a Boolean comes back as its
    // text; a missing key or a JSON null gives dflt.
    return v == null ? dflt : v.toString();
  }

  /** "a%%b", "a|b", "a,b" or a JSON array into names */
  private static List<String> list(String s) {
    // Brackets and double quotes are stripped before splitting, so ["a","b"] becomes "a,b" and
    // then [a, b]. "x%%y|z" gives [x, y, z]. Blank entries and the text "null" are dropped, and a
    // null input gives an empty list.
    ArrayList<String> l = new ArrayList<String>();
    if (s != null)
      for (String n : s.replaceAll("[\\[\\]\"]", "").split("%%|\\||,"))
        if (!n.trim().isEmpty() && !n.trim().equals("null"))
          l.add(n.trim());
    return l;
  }

  private static boolean isName(String n) {
    // Allows only letters, digits, _ . and -, with no leading dot. So no slash can appear, and the
    // hidden .recycle, .versions and .deleted entries can never be named directly.
    return n != null && !n.trim().isEmpty() && !n.equals("null") && n.matches("[A-Za-z0-9_.\\-]+") && !n.startsWith(".");
  }

  private static String host(String h) {
    // A null, empty or "null" host all mean the default host, so callers can pass request
    // parameters through unchecked.
    return h == null || h.isEmpty() || h.equals("null") ? "default" : h;
  }

  private String dir(String host, String svc) {
    // Callers append file names straight onto this result, e.g. dir(h, s) + "service.conf".
    return cs.getServicePath(host(host), svc);
  }

  /** the host whose services hold svc (default first), for the jobs that name no host */
  private String hostOf(String svc) {
    // The default host wins whenever it holds the service. Otherwise the hosts are searched in the
    // order hosts() lists them and the first with the folder wins. Example: "pay" missing under
    // default but present under h2 gives h2. An invalid name, or a name found nowhere, gives
    // default, so new services land there.
    if (isName(svc) && !new File(dir("default", svc)).isDirectory())
      for (String h : hosts())
        if (new File(dir(h, svc)).isDirectory())
          return h;
    return "default";
  }

  private String dir(String svc) {
    return dir(hostOf(svc), svc);
  }

  private String conf(String svc, String isRtc) {
    return conf(hostOf(svc), svc, isRtc);
  }

  private String conf(String host, String svc, String isRtc) {
    String rtc = dir(host, svc) + "service_rtc.conf";
    // The RTC copy is used only when isRtc is exactly "true" and the file exists. Any other value,
    // or a service that has no RTC copy, reads and writes the live service.conf.
    return "true".equals(isRtc) && new File(rtc).exists() ? rtc : dir(host, svc) + "service.conf";
  }

  private Vector<String> lines(String path) {
    return cs.readFile(path, false);
  }

  private boolean save(String path, List<String> lines) {
    // The writer of CorrelationService takes a Vector, hence the copy. Its success flag is
    // returned, but most callers here do not check it.
    return cs.writeVectorToFile(path, new Vector<String>(lines));
  }

  static String read(String path) {
    try {
      // Any IOException, a missing file included, reads as "", so a missing template, log or
      // marker shows up as empty text rather than an error.
      return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    } catch (IOException e) {
      return "";
    }
  }

  public String readFileInString(String path) {
    return read(path);
  }

  private static boolean write(String path, String content) {
    try {
      File f = new File(path);
      // Missing parent folders are created first, so a write may create a whole path under the
      // target. A null content writes an empty file.
      f.getParentFile().mkdirs();
      Files.write(f.toPath(), (content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
      return true;
    } catch (IOException e) {
      NetOceanExtLogger.log(40000, className, "write", "Cannot write " + path, e);
      return false;
    }
  }

  /** the record key of a keyword line: RESPONSE_TEMPLATE/SVC_TIME_CGI by name, nsl_* parameters by name, else the keyword */
  private static String key(String line) {
    // Examples: "nsl_json_var(tok, X)" gives "param:tok"; "RESPONSE_TEMPLATE t1 Simulate NA f
    // active NA" gives "RESPONSE_TEMPLATE t1"; "SERVICE_URL /a" gives "SERVICE_URL". So templates
    // and parameters are matched one by one, and any other keyword as a whole.
    String t = line.trim();
    if (t.startsWith("nsl_") && t.contains("("))
      return "param:" + t.substring(t.indexOf('(') + 1).split("[,)]")[0].trim();
    String[] f = t.split("\\s+");
    // Template records need the name as well, otherwise setting one template would overwrite every
    // other RESPONSE_TEMPLATE line.
    return f[0].equals("RESPONSE_TEMPLATE") && f.length > 1 ? f[0] + " " + f[1] : f[0];
  }

  /** replace the record with line's key (first one; later ones dropped) or append it; null line removes key */
  private boolean setLine(String path, String k, String line) {
    // Lines are copied in order, so records whose key differs keep their position. A replaced
    // record stays where the first match was.
    Vector<String> out = new Vector<String>();
    boolean done = false;
    for (String l : lines(path)) {
      // Comment and blank lines are never matched, so they always survive. That is also why a
      // parameter commented out with # is not seen as present by setLine.
      if (!l.trim().startsWith("#") && !l.trim().isEmpty() && key(l).equals(k)) {
        if (!done && line != null)
          out.add(line);
        done = true;
      } else
        out.add(l);
    }
    // Only a key that was not found is appended at the end. Example: with two SERVICE_URL lines,
    // setting "SERVICE_URL /b" replaces the first and drops the second; a null line drops both.
    if (!done && line != null)
      out.add(line);
    return save(path, out);
  }

  private String kw(String path, String keyword) {
    return cs.getKeyword(path, keyword);
  }

  /** set keyword in the service's conf and, when it exists, its RTC copy */
  private void setBoth(String svc, String keyword, String value) {
    setBoth(hostOf(svc), svc, keyword, value);
  }

  private void setBoth(String host, String svc, String keyword, String value) {
    // The value is joined to the keyword with a single space, and any existing record of that
    // keyword is replaced.
    setLine(dir(host, svc) + "service.conf", keyword, keyword + " " + value);
    // The RTC copy is updated only if it already exists, never created, so a service without one
    // keeps a single file.
    if (new File(dir(host, svc) + "service_rtc.conf").exists())
      setLine(dir(host, svc) + "service_rtc.conf", keyword, keyword + " " + value);
  }

  private static Object value(String v) {
    // Text that starts with [ or { is parsed so a stored list comes back as a JSON array. Example:
    // "[80,81]" becomes an array, while "[oops", which does not parse, stays text.
    Object o = v.startsWith("[") || v.startsWith("{") ? JSONValue.parse(v) : null;
    return o == null ? v : o;
  }

  /** keyword lines of a global group file as JSON */
  private JSONObject getGroup(String group, String isRtc) {
    JSONObject o = new JSONObject();
    // Each line splits at its first run of whitespace into a keyword and the rest. When a keyword
    // appears more than once, the later line overwrites the earlier one in the result.
    for (String l : cs.readFile(HPDConfigurations.getConfFile(group, isRtc, false), true)) {
      String[] f = l.trim().split("\\s+", 2);
      if (!f[0].isEmpty())
        o.put(f[0], value(f.length > 1 ? f[1] : ""));
    }
    return o;
  }

  /** each key of the JSON body becomes a keyword line of the group; "isRtc":"true" writes the RTC copy */
  private String setGroup(String group, String body) {
    // An empty object means there is nothing to write, and that covers a body that was not JSON at
    // all.
    JSONObject o = json(body);
    if (o.isEmpty())
      return err("No settings given");
    String rtc = str(o, "isRtc", "false");
    // isRtc only picks the target file; it is removed so that it is not written as a keyword.
    o.remove("isRtc");
    String path = HPDConfigurations.getConfFile(group, rtc, true);
    // The RTC copy starts as a copy of the live file, so keywords the body leaves out keep their
    // live values instead of disappearing.
    if ("true".equals(rtc) && !new File(path).exists())
      copy(HPDConfigurations.getConfFile(group, "false", true), path);
    for (Object k : o.keySet()) {
      Object v = o.get(k);
      // A JSON null removes the keyword. A string is written raw, and other values as JSON text,
      // e.g. {"PORTS":[80,81]} writes "PORTS [80,81]", which getGroup reads back as an array.
      setLine(path, k.toString(), v == null ? null : k + " " + (v instanceof String ? v : JSONValue.toJSONString(v)));
    }
    return ok(group + " settings saved");
  }

  private static void copy(String from, String to) {
    try {
      // A missing source is silently skipped, so the target may still not exist afterwards;
      // callers then write into a new file.
      if (new File(from).exists())
        FileUtils.copyFile(new File(from), new File(to));
    } catch (IOException e) {
      NetOceanExtLogger.log(40000, className, "copy", "Cannot copy " + from, e);
    }
  }

  private Vector<String> run(String cmd, String args) {
    // Failure is not reported through an exception: callers look at whether the last returned line
    // starts with ERROR.
    return new CmdExec().getResultByCommand(cmd, args, 1, "dorrerio", "dorrerio");
  }

  private static String quote(String s) {
    // Shell single quoting: each ' becomes '\'' so the value stays one shell word. Example: it's
    // becomes 'it'\''s'.
    return "'" + s.replace("'", "'\\''") + "'";
  }

  /** multipart upload into dir, base names only; names of the files written */
  private static JSONArray upload(HttpServletRequest request, String dir) throws Exception {
    // The folder is created even when the request holds no files.
    JSONArray names = new JSONArray();
    File d = new File(dir);
    d.mkdirs();
    for (FileItem item : new ServletFileUpload(new DiskFileItemFactory()).parseRequest(request)) {
      if (item.isFormField() || item.getName() == null)
        continue;
      // Only the base name of the client's file name is kept, so path parts sent by the browser
      // are dropped. Names that fail isName are skipped silently, and an existing file of the same
      // name is overwritten.
      String name = new File(item.getName()).getName();
      if (!isName(name))
        continue;
      item.write(new File(d, name));
      names.add(name);
    }
    return names;
  }

  private static String firstUpload(HttpServletRequest request) throws Exception {
    // Form fields are skipped. The first file part is decoded as UTF-8; with no file part the
    // result is "".
    for (FileItem item : new ServletFileUpload(new DiskFileItemFactory()).parseRequest(request))
      if (!item.isFormField())
        return item.getString("UTF-8");
    return "";
  }

  // ---------- services ----------
  private JSONObject serviceInfo(String host, String svc) {
    // Which conf is read depends on the static HPDConfigurations.isRtc flag, not on the caller,
    // and the template count comes from that same file.
    String c = conf(host, svc, HPDConfigurations.isRtc);
    JSONObject o = new JSONObject();
    o.put("services", svc);
    o.put("host", host);
    o.put("url", kw(c, "SERVICE_URL"));
    o.put("serviceType", kw(c, "SERVICE_TYPE"));
    o.put("mode", kw(c, "SERVICE_MODE"));
    o.put("status", kw(c, "SERVICE_STATUS"));
    o.put("project", kw(c, "PROJECT"));
    o.put("subProject", kw(c, "SUBPROJECT"));
    o.put("lastModifiedBy", kw(c, "LAST_MODIFIED_BY"));
    // This says whether an RTC copy exists. It is independent of which conf the values above came
    // from.
    o.put("isRtc", new File(dir(host, svc) + "service_rtc.conf").exists());
    o.put("templates", templates(host, svc, HPDConfigurations.isRtc).size());
    return o;
  }

  public ArrayList<JSONObject> getNetoceaServices(String keyword, String user, String productKey) {
    ArrayList<JSONObject> l = new ArrayList<JSONObject>();
    // The filter is a case-insensitive substring test on the service name or its URL; a null or
    // "null" keyword lists everything.
    String k = keyword == null || keyword.equals("null") ? "" : keyword.toLowerCase();
    for (String host : hosts())
      for (String svc : cs.getServices(host)) {
        JSONObject o = serviceInfo(host, svc);
        if (k.isEmpty() || svc.toLowerCase().contains(k) || o.get("url").toString().toLowerCase().contains(k))
          l.add(o);
      }
    return l;
  }

  private JSONObject createService(JSONObject o, String user) {
    // A fresh set means that no service counts as made in this call, so a template added to an
    // existing service goes only into its RTC copy.
    return createService(o, user, new HashSet<String>());
  }

  /** creates a service from {serviceName, url, host, serviceType, mode, sslPorts, nonSslPorts, regex, project, subProject, templateName, contentType, request, response, condition, duplicateUrlChoice};
   *  made: <host>/<service> of the services that the same import made (a new one is added), whose templates go live */
  private JSONObject createService(JSONObject o, String user, HashSet<String> made) {
    // Checks run in this order: a valid name, a URL, a URL not already used on the host, and a
    // name not already taken. Each failure returns an ERROR object without writing anything.
    String host = host(str(o, "host", "default"));
    String svc = str(o, "serviceName", str(o, "name", "")).trim();
    String url = str(o, "url", "").trim();
    // The name is read from "serviceName", then from "name", and trimmed, so surrounding spaces
    // are not errors.
    if (!isName(svc))
      return res("ERROR", "Service name is empty or invalid");
    if (url.isEmpty())
      return res("ERROR", "Service url is empty");
    // Searches every service of this host for the same URL, with no service excluded.
    String dup = cs.isHOSTAndURLAlreadyExist(host, url, "");
    // A duplicate URL stops here unless duplicateUrlChoice is "addTemplate". The answer carries
    // hasDuplicate and the other service's name so the caller can ask again with that choice.
    if (!dup.isEmpty() && !"addTemplate".equals(str(o, "duplicateUrlChoice", ""))) {
      JSONObject r = res("ERROR", "URL " + url + " already exists in service " + dup);
      r.put("hasDuplicate", true);
      r.put("duplicateServiceName", dup);
      r.put("url", url);
      return r;
    }
    // With addTemplate the record is merged into the service that owns the URL, so the template
    // below goes to that service and the answer carries its name, not the name asked for.
    if (!dup.isEmpty())
      svc = dup;
    else if (new File(dir(host, svc)).exists())
      return res("ERROR", "Service " + svc + " already exists");
    else {
      // A new service's conf lists its name, URL, type (HTTP by default), mode (Simulate by
      // default), status enabled, optional ports and regex, then project, subproject and the user.
      ArrayList<String> c = new ArrayList<String>();
      c.add("SERVICE_NAME " + svc);
      c.add("SERVICE_URL " + url);
      c.add("SERVICE_TYPE " + str(o, "serviceType", "HTTP"));
      c.add("SERVICE_MODE " + str(o, "mode", "Simulate"));
      c.add("SERVICE_STATUS enabled");
      // The optional values are copied as the raw JSON values; an empty value or "null" leaves the
      // keyword out.
      for (String[] k : new String[][] {{"sslPorts", "SSL_PORTS"}, {"nonSslPorts", "NON_SSL_PORTS"}, {"regex", "URL_REGEX"}})
        if (!str(o, k[0], "").isEmpty() && !str(o, k[0], "").equals("null"))
          c.add(k[1] + " " + o.get(k[0]));
      c.add("PROJECT " + str(o, "project", "default"));
      c.add("SUBPROJECT " + str(o, "subProject", "default"));
      c.add("CREATED_BY " + user);
      c.add("LAST_MODIFIED_BY " + user);
      // Both files start out identical, so later RTC-only edits have a full copy to change.
      save(dir(host, svc) + "service.conf", c);
      save(dir(host, svc) + "service_rtc.conf", c);
      // Marks the new service as waiting for an RTC apply, and records it as made by this call.
      rtcAddedService.add(svc);
      made.add(host + "/" + svc);
    }
    // A missing, empty or "null" template name creates only the service, with no template.
    String tmpl = str(o, "templateName", "");
    if (!tmpl.isEmpty() && !tmpl.equals("null")) {
      // The last argument means RTC-only for a service that existed before this call, so its live
      // templates stay as they were until RTC is applied. A service made by the same import gets
      // the template in both files and active at once.
      String r = writeTemplate(host, svc, tmpl, str(o, "contentType", ".json"), str(o, "request", ""), str(o, "response", ""), str(o, "condition", "NA"), !made.contains(host + "/" + svc));
      if (r != null)
        return res("ERROR", r);
    }
    // The name is the final one, which after an addTemplate merge is the existing service's name.
    JSONObject r = res("SUCCESS", "Service " + svc + " saved");
    r.put("name", svc);
    r.put("url", url);
    return r;
  }

  public String addNetoceanService(String json, String productKey) {
    // The user is the text of productKey before its first colon, e.g. "u1:abc" gives "u1"; a null
    // key gives "".
    String user = productKey == null ? "" : productKey.split(":")[0];
    return createService(json(json), user).toString();
  }

  public String addNetoceanServices(String json, String user, String productKey) {
    // Accepts either a bare array or {"services": [...]}; anything else answers "[]".
    Object o = JSONValue.parse(json);
    if (o instanceof JSONObject)
      o = ((JSONObject) o).get("services");
    JSONArray out = new JSONArray();
    // One set shared by all records, so a later record whose URL belongs to a service made earlier
    // in the same call adds its template live.
    HashSet<String> madeHere = new HashSet<String>();
    if (o instanceof JSONArray)
      for (Object s : (JSONArray) o)
        out.add(createService((JSONObject) s, user, madeHere));
    return out.toString();
  }

  public String overwriteDuplicates(String json, String user, String productKey) {
    JSONObject in = json(json);
    // ASK, SKIP or OVERWRITE, case-insensitively. Any other value behaves like ASK for duplicates
    // but never gives an ASK status.
    String type = str(in, "overwriteType", "ASK").toUpperCase();
    String by = str(in, "createdBy", user);
    JSONArray added = new JSONArray(), skipped = new JSONArray(), dups = new JSONArray();
    HashSet<String> madeHere = new HashSet<String>();
    Object arr = in.get("services");
    if (arr instanceof JSONArray)
      for (Object x : (JSONArray) arr) {
        JSONObject s = (JSONObject) x;
        String host = host(str(s, "host", "default"));
        // A record counts as a duplicate when its URL is already served on its host or, failing
        // that, when a folder with its name already exists.
        String dup = cs.isHOSTAndURLAlreadyExist(host, str(s, "url", ""), "");
        String name = str(s, "serviceName", str(s, "name", ""));
        if (dup.isEmpty() && new File(dir(host, name)).exists())
          dup = name;
        // Without OVERWRITE a duplicate is not written: SKIP lists it under skipped, and any other
        // type lists it under duplicates for the caller to decide.
        if (!dup.isEmpty() && !type.equals("OVERWRITE")) {
          (type.equals("SKIP") ? skipped : dups).add(dup);
          continue;
        }
        // The old service goes to the recycle bin before its replacement is created. A service
        // made earlier in this same call is not recycled, so such a record goes through
        // createService's own duplicate handling.
        if (!dup.isEmpty() && !madeHere.contains(host + "/" + dup))
          recycle(host, dup, by);
        added.add(createService(s, by, madeHere));
      }
    // ASK tells the caller that duplicates are waiting for a decision; records without a duplicate
    // are already added in that case.
    JSONObject r = res(type.equals("ASK") && !dups.isEmpty() ? "ASK" : "SUCCESS", "Duplicates handled with " + type);
    r.put("added", added);
    r.put("skipped", skipped);
    r.put("duplicates", dups);
    return r.toString();
  }

  public String editNOService(String host, String oldUrl, String oldService, String editUrl, String editService, String dupMsg, String regex, String lastModifiedBy, String productKey, String serviceType, String sslPorts, String nonSslPorts) {
    host = host(host);
    // Steps run in order: the old service must exist, the new name must be free, the URL must not
    // belong to another service, and only then is the folder renamed and the keywords rewritten.
    if (!isName(oldService) || !new File(dir(host, oldService)).isDirectory())
      return err("Service " + oldService + " does not exist");
    String svc = isName(editService) ? editService : oldService;
    // When the name is unchanged this check is skipped, because the folder is its own.
    if (!svc.equals(oldService) && new File(dir(host, svc)).exists())
      return err("Service " + svc + " already exists");
    // A null, empty or "null" URL keeps the old one, so a call that only renames does not change
    // the URL.
    String url = editUrl == null || editUrl.equals("null") || editUrl.isEmpty() ? oldUrl : editUrl;
    // oldService is excluded from the search so the service does not clash with its own current
    // URL.
    String dup = cs.isHOSTAndURLAlreadyExist(host, url, oldService);
    if (!dup.isEmpty())
      return err("URL " + url + " already exists in service " + dup);
    // The rename is a plain folder move: template files inside keep their old prefix.
    if (!svc.equals(oldService) && !new File(dir(host, oldService)).renameTo(new File(dir(host, svc))))
      return err("Cannot rename service " + oldService);
    // Name and URL are always written to both files. The optional keywords below change only when
    // a real value is given, so "null" leaves them untouched.
    setBoth(host, svc, "SERVICE_NAME", svc);
    setBoth(host, svc, "SERVICE_URL", url);
    String[][] kv = {{"URL_REGEX", regex}, {"SERVICE_TYPE", serviceType}, {"SSL_PORTS", sslPorts}, {"NON_SSL_PORTS", nonSslPorts}, {"LAST_MODIFIED_BY", lastModifiedBy}};
    for (String[] k : kv)
      if (k[1] != null && !k[1].equals("null") && !k[1].isEmpty())
        setBoth(host, svc, k[0], k[1]);
    return ok("Service " + svc + " updated");
  }

  public String copyNOService(String host, String copyURl, String copyService, String oldService, String dupMsg, String lastModifiedBy, String user, String productKey) {
    host = host(host);
    if (!isName(copyService))
      return err("Service name is empty or invalid");
    if (!isName(oldService) || !new File(dir(host, oldService)).isDirectory())
      return err("Service " + oldService + " does not exist");
    if (new File(dir(host, copyService)).exists())
      return err("Service " + copyService + " already exists");
    String dup = cs.isHOSTAndURLAlreadyExist(host, copyURl, "");
    if (!dup.isEmpty())
      return err("URL " + copyURl + " already exists in service " + dup);
    try {
      // The whole folder is copied, the RTC copy, data and log files included, before the copy is
      // renamed.
      FileUtils.copyDirectory(new File(dir(host, oldService)), new File(dir(host, copyService)));
      // The copied template files and their records get the new service's prefix, so the copy does
      // not point at files named after the old service.
      renameTemplates(host, oldService, copyService);
      // The copy starts with no version history of its own.
      FileUtils.deleteQuietly(new File(dir(host, copyService) + ".versions"));
      setBoth(host, copyService, "SERVICE_NAME", copyService);
      setBoth(host, copyService, "SERVICE_URL", copyURl);
      setBoth(host, copyService, "LAST_MODIFIED_BY", lastModifiedBy);
      return ok("Service " + oldService + " copied to " + copyService);
    } catch (IOException e) {
      NetOceanExtLogger.log(40000, className, "copyNOService", "Cannot copy " + oldService, e);
      return err("Cannot copy service " + oldService);
    }
  }

  /** template files <from>_* of service to (already in place) become <to>_*, and so do their RESPONSE_TEMPLATE records */
  private void renameTemplates(String host, String from, String to) {
    // Example: from "pay" to "pay2" renames pay_t1.json to pay2_t1.json. Only files whose names
    // start with "pay_" change.
    for (File f : new File(dir(host, to)).listFiles())
      if (f.getName().startsWith(from + "_"))
        f.renameTo(new File(f.getParent(), to + f.getName().substring(from.length())));
    // Both confs are rewritten when present. In RESPONSE_TEMPLATE lines every " pay_" becomes "
    // pay2_", which points the records at the renamed files.
    for (String c : new String[] {"service.conf", "service_rtc.conf"})
      if (new File(dir(host, to) + c).exists()) {
        Vector<String> out = new Vector<String>();
        // Only lines that begin with RESPONSE_TEMPLATE change; every other line is kept as it is.
        for (String l : lines(dir(host, to) + c))
          out.add(l.startsWith("RESPONSE_TEMPLATE ") ? l.replace(" " + from + "_", " " + to + "_") : l);
        save(dir(host, to) + c, out);
      }
  }

  private String recycleDir(String host) {
    return cs.getCorrelationPath() + host(host) + "/.recycle/";
  }

  private boolean recycle(String host, String svc, String user) {
    // The bin keeps one copy per name for each host.
    File from = new File(dir(host, svc)), to = new File(recycleDir(host) + svc);
    if (!isName(svc) || !from.isDirectory())
      return false;
    // An older bin copy of the same name is removed first, so the newest deletion wins and the
    // rename has a free target.
    FileUtils.deleteQuietly(to);
    to.getParentFile().mkdirs();
    // renameTo can fail, for example across file systems; the service then stays live and false is
    // returned.
    if (!from.renameTo(to))
      return false;
    // The marker holds "time|user" and is read by getRecycleData.
    write(to + "/.deleted", now() + "|" + user + "\n");
    return true;
  }

  public String deleteNOService(String host, String services, String user, String productKey) {
    JSONArray done = new JSONArray();
    // Names that fail validation or are not live on that host are left out of the answer, with no
    // error of their own.
    for (String s : list(services))
      if (recycle(host, s, user))
        done.add(s);
    // ERROR only when nothing was moved; a partly successful call answers SUCCESS with the moved
    // names.
    JSONObject r = res(done.isEmpty() ? "ERROR" : "SUCCESS", done.size() + " service(s) moved to the recycle bin");
    r.put("services", done);
    return r.toString();
  }

  private String setAll(List<String[]> services, String keyword, String value, String user) {
    JSONArray done = new JSONArray();
    // Entries are {host, service}. Entries with an invalid name or no service.conf are skipped,
    // which drops the empty names that URL lookups return for hosts without a match.
    for (String[] s : services)
      if (isName(s[1]) && new File(dir(s[0], s[1]) + "service.conf").exists()) {
        // Each service also gets LAST_MODIFIED_BY and a service.log line through updateServiceLog.
        setBoth(s[0], s[1], keyword, value);
        updateServiceLog(s[0], s[1], user);
        done.add(s[1]);
      }
    // ERROR only when no service was changed.
    JSONObject r = res(done.isEmpty() ? "ERROR" : "SUCCESS", keyword + " set to " + value + " for " + done.size() + " service(s)");
    r.put("services", done);
    return r.toString();
  }

  public String changeServiceModetoForward(String services, String user) {
    // Only service names are used here, since the URL argument is null.
    return setAll(byUrls(services, null), "SERVICE_MODE", "Forward", user);
  }

  public String changeServiceModeTOSimulate(String services, String user) {
    return setAll(byUrls(services, null), "SERVICE_MODE", "Simulate", user);
  }

  /** {host, service} of the services "%%"-separated, or of those found by their urls ("@@@"-separated) on the hosts that serve them */
  private List<String[]> byUrls(String services, String urls) {
    ArrayList<String[]> l = new ArrayList<String[]>();
    // Names win: URLs are looked up only when no name was given.
    for (String s : list(services))
      l.add(new String[] {hostOf(s), s});
    // Each URL produces one entry per host, most of them with an empty name that setAll skips.
    // Example: "/a@@@/b" on hosts default and h2 gives four entries.
    if (l.isEmpty())
      for (String u : (urls == null ? "" : urls).split("@@@"))
        if (!u.isEmpty())
          for (String h : hosts())
            l.add(new String[] {h, cs.isHOSTAndURLAlreadyExist(h, u, "")});
    return l;
  }

  public String enableNetoceanServices(String services, String url, String user, String productKey) {
    return setAll(byUrls(services, url), "SERVICE_STATUS", "enabled", user);
  }

  public String disableNetoceanServices(String services, String url, String user, String productKey) {
    return setAll(byUrls(services, url), "SERVICE_STATUS", "disabled", user);
  }

  public String getRecycleData() {
    JSONArray a = new JSONArray();
    for (String host : hosts())
      for (String svc : CorrelationService.dirs(new File(recycleDir(host)))) {
        // The -1 limit keeps an empty user field. A missing marker reads as "", which leaves
        // deletedOn empty.
        String[] d = read(recycleDir(host) + svc + "/.deleted").trim().split("\\|", -1);
        JSONObject o = new JSONObject();
        o.put("host", host);
        o.put("service", svc);
        o.put("url", kw(recycleDir(host) + svc + "/service.conf", "SERVICE_URL"));
        // The first field is the deletion time from now(), the second is the user.
        o.put("deletedOn", d[0]);
        o.put("deletedBy", d.length > 1 ? d[1] : "");
        a.add(o);
      }
    return a.toString();
  }

  private List<String> hosts() {
    // Every sub-folder of the correlation directory counts as a host, default included.
    return CorrelationService.dirs(new File(cs.getCorrelationPath()));
  }

  public String restoreRecyclebinServices(String host, String services) {
    host = host(host);
    JSONArray done = new JSONArray(), failed = new JSONArray();
    for (String s : list(services)) {
      // A service comes back only to the host whose bin it was in.
      File from = new File(recycleDir(host) + s), to = new File(dir(host, s));
      // A service whose URL has since been taken by a live service stays in the bin, so two live
      // services never share a URL.
      String dup = cs.isHOSTAndURLAlreadyExist(host, kw(from + "/service.conf", "SERVICE_URL"), "");
      // Fails when the name is invalid, the folder is not in the bin, or the same name is live
      // again.
      if (!isName(s) || !from.isDirectory() || to.exists() || !dup.isEmpty()) {
        failed.add(s);
        continue;
      }
      // The marker is removed before the move so that a restored service carries no deletion mark.
      new File(from, ".deleted").delete();
      if (from.renameTo(to))
        done.add(s);
      else
        failed.add(s);
    }
    // ERROR when any name failed, even if others were restored; both lists are returned.
    JSONObject r = res(failed.isEmpty() ? "SUCCESS" : "ERROR", done.size() + " service(s) restored");
    r.put("restored", done);
    r.put("failed", failed);
    return r.toString();
  }

  public String deleteServiceinRecyclebin(String host, String services) {
    // Always SUCCESS; names that could not be removed are simply absent from the list.
    JSONArray done = new JSONArray();
    for (String s : list(services))
      if (isName(s) && FileUtils.deleteQuietly(new File(recycleDir(host) + s)))
        done.add(s);
    JSONObject r = res("SUCCESS", done.size() + " service(s) deleted");
    r.put("services", done);
    return r.toString();
  }

  /**
   * Empties every host's bin, and the bin folders themselves are removed.
   */
  public String deleteRecyclebin() {
    for (String h : hosts())
      FileUtils.deleteQuietly(new File(recycleDir(h)));
    return ok("Recycle bin emptied");
  }

  /** the response HPD gives for {service|url, template?, request?}: the named template's, else the active one whose condition the request meets, else the first active one */
  public String testNetoceanService(String json) {
    JSONObject o = json(json);
    // The service comes from "service" or, failing that, from the URL on the given host.
    String svc = str(o, "service", ""), host = str(o, "host", "");
    if (!isName(svc))
      svc = cs.isHOSTAndURLAlreadyExist(host(host), str(o, "url", ""), "");
    // A missing host means the host that serves the service, found through hostOf.
    host = host.isEmpty() || host.equals("null") ? hostOf(svc) : host;
    if (!isName(svc) || !new File(dir(host, svc) + "service.conf").exists())
      return err("No service serves " + str(o, "url", svc));
    // Only the live file decides the status, so a service disabled there answers nothing, whatever
    // its RTC copy says.
    if (kw(dir(host, svc) + "service.conf", "SERVICE_STATUS").equals("disabled"))
      return err("Service " + svc + " is disabled");
    JSONObject r = res("SUCCESS", "Service " + svc + " answered");
    // With a request, the condition that SocketRequestHandler derives from it must equal a
    // template's condition; without one any active template matches.
    String when = o.containsKey("request") ? SocketRequestHandler.condition(str(o, "request", "")) : null;
    // Templates are read from the live file unless isRtc is "true". The response file is shared by
    // both confs.
    for (Object x : templates(host, svc, str(o, "isRtc", "false"))) {
      JSONObject t = (JSONObject) x;
      // A named template is returned whatever its status or condition. Without a name, the first
      // active template whose condition matches, in file order, answers.
      if (t.get("name").equals(str(o, "template", "")) || (!o.containsKey("template") && "active".equals(t.get("status")) && (when == null || when.equals(t.get("condition"))))) {
        r.put("template", t.get("name"));
        r.put("response", read(dir(host, svc) + t.get("file")));
        return r.toString();
      }
    }
    // When no conditional template matched the request, the call repeats once without it, so the
    // first active template answers. Since the request is gone, this cannot repeat a second time.
    if (o.remove("request") != null)
      return testNetoceanService(o.toString());
    return err("Service " + svc + " has no active template");
  }

  public String getTestingServiceData(String host, String service, String url, String isRtc) {
    host = host(host);
    JSONObject o = serviceInfo(host, service);
    JSONArray a = new JSONArray();
    // Each template object gets its request (.req) and response texts beside its record fields.
    for (Object x : templates(host, service, isRtc)) {
      JSONObject t = (JSONObject) x;
      t.put("request", read(dir(host, service) + t.get("file") + ".req"));
      t.put("response", read(dir(host, service) + t.get("file")));
      a.add(t);
    }
    o.put("templateList", a);
    return o.toString();
  }

  private String tar(String name, List<String> services) {
    if (!isName(name) || services.isEmpty())
      return err("Tar name or services missing");
    // The archive goes to the webapp's temp folder, with ".tar.gz" added unless the name already
    // ends with it.
    String out = Config.getWorkPath() + "/webapps/netstorm/temp/" + name + (name.endsWith(".tar.gz") ? "" : ".tar.gz");
    new File(out).getParentFile().mkdirs();
    // Each service adds "-C <its services folder> <name>", so the archive holds bare service
    // folders, possibly taken from different hosts.
    String args = "-czf " + quote(out);
    // Invalid names are silently left out of the archive.
    for (String s : services)
      if (isName(s))
        args += " -C " + quote(new File(dir(s)).getParent()) + " " + quote(s);
    // Only an ERROR last line counts as failure; in that case the archive may be missing or
    // incomplete.
    Vector<String> v = run("tar", args);
    if (!v.isEmpty() && v.lastElement().startsWith("ERROR"))
      return err(v.lastElement());
    JSONObject r = res("SUCCESS", "Services exported");
    r.put("path", out);
    return r.toString();
  }

  public String exportService(String tarName, String serviceName) {
    return tar(tarName, list(serviceName));
  }

  public String exportInfo(String getData) {
    // The millisecond time in the name keeps repeated exports from overwriting each other.
    return tar("netocean_services_" + System.currentTimeMillis(), list(getData));
  }

  public void createServiceTar(String csvNames) {
    // The result of the backup is discarded.
    tar("netocean_backup_" + System.currentTimeMillis(), list(csvNames));
  }

  public void renameService(String user, HashMap<String, String> oldToNew) {
    // Renames always act on the default host. The URL is read first so that editNOService keeps
    // it, and the "null" arguments leave the other keywords untouched.
    for (String o : oldToNew.keySet())
      editNOService("default", cs.getURLByHostAndService("default", o), o, "null", oldToNew.get(o), "", "null", user, "", "null", "null", "null");
  }

  public String getServiceName() {
    JSONArray a = new JSONArray();
    // Names from all hosts in one list; the same name may appear once per host.
    for (String h : hosts())
      a.addAll(cs.getServices(h));
    return a.toString();
  }

  // ---------- HPD process ----------
  public String activateServices(String user, String productKey) {
    // A restart through hpd_admin is what makes live conf changes take effect.
    return cs.runCommand("hpd_admin", "restart");
  }

  public String StopService(String user) {
    return cs.runCommand("hpd_admin", "stop");
  }

  public String startService(String connectDto, String user) {
    // Unlike stop and restart, start runs through run and returns its output lines joined with
    // newlines.
    return String.join("\n", run("hpd_admin", "start"));
  }

  public String getPortList() {
    JSONObject o = new JSONObject();
    // The buffers start at 80 and 443, and those values are returned unless getKeywordFields
    // writes into them.
    StringBuffer port = new StringBuffer("80"), sport = new StringBuffer("443");
    new HPDConfigurations().getKeywordFields("HPD_PORT", port, null, null, null, null, null);
    new HPDConfigurations().getKeywordFields("HPD_SPORT", sport, null, null, null, null, null);
    o.put("HPD_PORT", port.toString());
    o.put("HPD_SPORT", sport.toString());
    JSONArray svc = new JSONArray();
    for (String h : hosts())
      for (String s : cs.getServices(h)) {
        String c = dir(h, s) + "service.conf";
        // Only services that set at least one port list are listed, read from the live file.
        if (!kw(c, "SSL_PORTS").isEmpty() || !kw(c, "NON_SSL_PORTS").isEmpty()) {
          JSONObject p = new JSONObject();
          p.put("service", s);
          p.put("sslPorts", kw(c, "SSL_PORTS"));
          p.put("nonSslPorts", kw(c, "NON_SSL_PORTS"));
          svc.add(p);
        }
      }
    o.put("servicePorts", svc);
    return o.toString();
  }

  // ---------- RTC and keywords ----------
  private String rtcLog() {
    return cs.getHPDPath() + "logs/rtc_apply.log";
  }

  /** runs hpd_rtc_invoker for the services; svc|SUCCESS lines mark the services applied */
  private JSONArray applyRtc(List<String> services) {
    JSONArray a = new JSONArray();
    // With no services there is nothing to run and no log line is written.
    if (services.isEmpty())
      return a;
    // All names go to one invoker call as one double-quoted, space-separated argument.
    Vector<String> v = run(cs.getHPDPath() + "bin/hpd_rtc_invoker", "-m 1 -s \"" + String.join(" ", services) + "\"");
    // The apply log is read, extended and rewritten whole, so each call adds one line per reported
    // service.
    ArrayList<String> log = new ArrayList<String>(lines(rtcLog()));
    for (String l : v) {
      String[] f = l.split("\\|");
      // Output lines without a "|" or starting with ERROR are not per-service results and are
      // skipped.
      if (f.length < 2 || l.startsWith("ERROR"))
        continue;
      JSONObject o = new JSONObject();
      o.put("service", f[0]);
      o.put("status", f[1]);
      a.add(o);
      // Only a SUCCESS result, in any case, moves the service from waiting to applied. Other
      // statuses are reported and logged but leave the sets as they are.
      if (f[1].equalsIgnoreCase("SUCCESS")) {
        rtcAppliedService.add(f[0]);
        AppliedService.add(f[0]);
        rtcAddedService.remove(f[0]);
      }
      // Log lines read "time|service|status", which lastApplyRTC and getRTCmsg read back.
      log.add(now() + "|" + f[0] + "|" + f[1]);
    }
    save(rtcLog(), log);
    return a;
  }

  public void applyRtcToolV2(String args) {
    // The invoker's own argument form is turned back into names. Example: -m 1 -s "a b" becomes
    // "a,b" once the prefix is stripped and spaces become commas; list() drops the quotes.
    applyRtc(list(args.replaceFirst("^-m 1 -s ", "").replace(" ", ",")));
  }

  public JSONArray applyRTCV2(String data) {
    // data may be {"services": ...}, a bare array, or plain separated names. Text that does not
    // parse as JSON is split as it is.
    Object o = JSONValue.parse(data);
    if (o instanceof JSONObject)
      o = ((JSONObject) o).get("services");
    // A JSONArray's text looks like ["a","b"], which list() reduces to its names.
    return applyRtc(list(o == null ? data : o.toString()));
  }

  public String applyServiceRtc(String data, String service) {
    // A given service name takes precedence over data.
    return applyRtc(list(service == null || service.isEmpty() ? data : service)).toString();
  }

  public String lastApplyRTC() {
    JSONArray a = new JSONArray();
    // Lines with fewer than three fields are skipped.
    for (String l : lines(rtcLog())) {
      String[] f = l.split("\\|");
      if (f.length > 2) {
        JSONObject o = new JSONObject();
        o.put("time", f[0]);
        o.put("service", f[1]);
        o.put("status", f[2]);
        a.add(o);
      }
    }
    return a.toString();
  }

  public String getRTCmsg() {
    Vector<String> l = lines(rtcLog());
    JSONObject o = new JSONObject();
    // Shows the last apply line with its separators replaced by spaces.
    o.put("message", l.isEmpty() ? "RTC not applied yet" : l.lastElement().replace("|", " "));
    return o.toString();
  }

  /** global RTC copies become the live group files */
  public String applyGlobalRtc(String data) {
    // Each RTC group file is moved, not copied, into the live folder, so after the call the RTC
    // copy no longer exists.
    File[] f = new File(HPDConfigurations.getConfDir("true")).listFiles();
    int n = 0;
    // An empty, null or "null" data applies every group; otherwise only the groups whose name,
    // without .conf, is listed.
    if (f != null)
      for (File x : f)
        if (x.getName().endsWith(".conf") && (data == null || data.isEmpty() || data.equals("null") || list(data).contains(x.getName().replace(".conf", "")))) {
          x.renameTo(new File(HPDConfigurations.getConfDir("false") + x.getName()));
          n++;
        }
    return ok(n + " global configuration file(s) applied");
  }

  /** keywords of the RTC copy of hpd.conf (live after applyGlobalRtc) */
  public String setRtcKeyword(String json) {
    JSONObject o = json(json);
    // Forcing isRtc makes setGroup write the RTC copy of hpd.conf, creating it from the live file
    // first. An empty body stays empty, so setGroup reports that nothing was given.
    if (!o.isEmpty())
      o.put("isRtc", "true");
    return setGroup("hpd", o.toString());
  }

  public String updateServiceConfiguration(String data, String service, String isTemplate, String isRtc, String oldResFile) {
    // data is a whole keyword line, and its record is found with key().
    if (!new File(dir(service) + "service.conf").exists() || data == null || data.trim().isEmpty())
      return err("Service or keyword missing");
    // isRtc "true" edits the RTC copy when it exists; otherwise the live file is edited.
    String path = conf(service, isRtc);
    // When a template is edited, the record of its old name is removed first. Example: data
    // "RESPONSE_TEMPLATE t2 Simulate NA pay_t2.json active NA" with oldResFile "t1" removes t1's
    // record and then writes t2's.
    if (oldResFile != null && !oldResFile.isEmpty() && !oldResFile.equals("null") && "true".equals(isTemplate))
      setLine(path, key("RESPONSE_TEMPLATE " + oldResFile), null);
    // Replaces the line's own record or appends it, so an unknown keyword is added rather than
    // rejected.
    setLine(path, key(data), data.trim());
    return ok("Configuration of " + service + " updated");
  }

  public String updateGlobalConfiguration(String data, String isRtc) {
    if (data == null || data.trim().isEmpty())
      return err("No keyword given");
    // Only one line of hpd.conf changes here, unlike setGroup, which writes one line per key.
    String path = HPDConfigurations.getConfFile("hpd", isRtc, true);
    // The RTC copy of hpd.conf is created from the live file first, so the other keywords keep
    // their values.
    if ("true".equals(isRtc) && !new File(path).exists())
      copy(HPDConfigurations.getConfFile("hpd", "false", true), path);
    setLine(path, key(data), data.trim());
    return ok("Global configuration updated");
  }

  private String keywordPath(String service, String isFromHpd, String isRtc) {
    // hpd.conf is used when isFromHpd is "true" or no real service is given; otherwise the
    // service's conf from conf().
    return "true".equals(isFromHpd) || service == null || service.isEmpty() || service.equals("null") ? HPDConfigurations.getConfFile("hpd", isRtc, false) : conf(service, isRtc);
  }

  public String getKeywordValue(String data, String service, String isFromHpd, String isRtc) {
    JSONObject o = new JSONObject();
    // Each keyword gets one value through getKeyword; use multiValues for keywords that repeat.
    for (String k : list(data))
      o.put(k, kw(keywordPath(service, isFromHpd, isRtc), k));
    return o.toString();
  }

  public String getKeywordMultipleValues(String data, String service, String isRtc) {
    return multiValues(data, conf(service, isRtc));
  }

  /** every value of each keyword of data in the keyword file */
  private String multiValues(String data, String path) {
    JSONObject o = new JSONObject();
    for (String k : list(data)) {
      JSONArray a = new JSONArray();
      // Example: lines "SSL_PORTS 443" and "SSL_PORTS 8443" give ["443","8443"]. Matching is on
      // the exact first word.
      for (String l : cs.readFile(path, true))
        if (l.trim().split("\\s+")[0].equals(k))
          a.add(l.trim().substring(k.length()).trim());
      o.put(k, a);
    }
    return o.toString();
  }

  public String removeKeyWord(String data, String service, String isAddedFromHPD, String isRtc, String user, String productKey) {
    // Each entry is passed through key(), so "RESPONSE_TEMPLATE t1" removes only that template
    // record, while a plain keyword removes every line of it.
    String path = keywordPath(service, isAddedFromHPD, isRtc);
    for (String k : list(data))
      setLine(path, key(k), null);
    return ok("Keyword removed");
  }

  /** removes the exact keyword line (a response modification rule) */
  public String removeKeyWordForModifyRes(String data, String service, String isAddedFromHPD, String isRtc, String user, String productKey) {
    String path = keywordPath(service, isAddedFromHPD, isRtc);
    Vector<String> out = new Vector<String>();
    // Only lines equal to data after trimming are removed, and every copy of such a line goes.
    for (String l : lines(path))
      if (!l.trim().equals(data.trim()))
        out.add(l);
    // The file is read again to compare sizes; this happens before the save, so the count reflects
    // the old file.
    boolean removed = out.size() < lines(path).size();
    // The file is rewritten even when nothing matched.
    save(path, out);
    return removed ? ok("Keyword removed") : err("Keyword not found");
  }

  public String enableAccesslog(String data) {
    // "1" or "true" turns access logging on; any other value writes 0.
    setLine(HPDConfigurations.getConfFile("logging", "false", true), "ACCESS_LOG", "ACCESS_LOG " + ("1".equals(data) || "true".equals(data) ? "1" : "0"));
    JSONArray a = new JSONArray();
    // The answer is the whole logging group inside a one-element array.
    a.add(getGroup("logging", "false"));
    return a.toString();
  }

  public void updateServiceLog(String service, String user) {
    updateServiceLog(hostOf(service), service, user);
  }

  private void updateServiceLog(String host, String service, String user) {
    // Unknown or invalid services are ignored silently, so callers can log a change without
    // checking first.
    if (!isName(service) || !new File(dir(host, service)).isDirectory())
      return;
    // A missing user is written as "-" in the confs, while the log line below keeps the raw value.
    setBoth(host, service, "LAST_MODIFIED_BY", user == null || user.isEmpty() ? "-" : user);
    // service.log grows by one "time|user|modified" line per change.
    ArrayList<String> l = new ArrayList<String>(lines(dir(host, service) + "service.log"));
    l.add(now() + "|" + user + "|modified");
    save(dir(host, service) + "service.log", l);
  }

  // ---------- templates ----------
  private static String ext(String contentType) {
    // Known MIME types come from the fixed table, e.g. "text/json" gives ".json".
    for (String[] x : CONTENT_TYPES)
      if (x[0].equals(contentType))
        return x[1];
    // Otherwise a value starting with "." is kept and other text is reduced to letters and digits
    // behind a dot: "application/json" gives ".applicationjson", while "" gives just "." and a
    // null or "null" gives "".
    return contentType == null || contentType.equals("null") ? "" : contentType.startsWith(".") ? contentType : "." + contentType.replaceAll("[^A-Za-z0-9]", "");
  }

  private JSONArray templates(String service, String isRtc) {
    return templates(hostOf(service), service, isRtc);
  }

  /** RESPONSE_TEMPLATE <name> Simulate NA <file> active|inactive <condition> records of the conf */
  private JSONArray templates(String host, String service, String isRtc) {
    JSONArray a = new JSONArray();
    // Lines are taken from the RTC copy or the live file, as conf() decides.
    for (String l : lines(conf(host, service, isRtc))) {
      // At most seven fields, so a condition that contains spaces stays whole in the last one.
      String[] f = l.trim().split("\\s+", 7);
      // At least six fields are needed. The third and fourth fields are not read and are always
      // rewritten as "Simulate NA".
      if (f[0].equals("RESPONSE_TEMPLATE") && f.length > 5) {
        JSONObject t = new JSONObject();
        t.put("name", f[1]);
        t.put("file", f[4]);
        t.put("status", f[5]);
        // A record without a seventh field counts as unconditional (NA).
        t.put("condition", f.length > 6 ? f[6] : "NA");
        a.add(t);
      }
    }
    return a;
  }

  /** only one template without condition stays active: the others without one become inactive */
  private void deactivateOthers(String host, String svc, String isRtc, String tmpl) {
    // Conditional templates are left alone; only other unconditional ones are switched off, so one
    // template answers when no condition applies.
    for (Object x : templates(host, svc, isRtc)) {
      JSONObject t = (JSONObject) x;
      // The whole record is rebuilt with the fixed middle fields and condition NA.
      if (t.get("condition").equals("NA") && !t.get("name").equals(tmpl))
        setLine(conf(host, svc, isRtc), "RESPONSE_TEMPLATE " + t.get("name"), "RESPONSE_TEMPLATE " + t.get("name") + " Simulate NA " + t.get("file") + " inactive NA");
    }
  }

  String writeTemplate(String host, String svc, String tmpl, String contentType, String req, String rsp, String condition, boolean rtcOnly) {
    // Returns null on success and an error text otherwise, which callers wrap in their own answer.
    if (!isName(tmpl))
      return "Template name is empty or invalid";
    // Example: service pay, template t1, type "text/json" gives pay_t1.json, with the request in
    // pay_t1.json.req.
    String file = svc + "_" + tmpl + ext(contentType);
    // The files are written before any conf is touched, so an existing template's files are
    // replaced even though its record only changes below.
    write(dir(host, svc) + file + ".req", req);
    write(dir(host, svc) + file, rsp);
    // A missing, empty or "null" condition means unconditional.
    String cond = condition == null || condition.isEmpty() || condition.equals("null") ? "NA" : condition;
    // rtcOnly writes only the RTC copy. A conf that does not exist is skipped rather than created.
    for (String c : rtcOnly ? new String[] {"service_rtc.conf"} : new String[] {"service.conf", "service_rtc.conf"}) {
      String p = dir(host, svc) + c;
      if (!new File(p).exists())
        continue;
      // Other unconditional templates are deactivated first, in the same file, so the new one
      // becomes the single unconditional active template.
      if (cond.equals("NA"))
        deactivateOthers(host, svc, c.equals("service.conf") ? "false" : "true", tmpl);
      setLine(p, "RESPONSE_TEMPLATE " + tmpl, "RESPONSE_TEMPLATE " + tmpl + " Simulate NA " + file + " active " + cond);
    }
    return null;
  }

  public String gettemplateList(String service, String url, String isRtc, String user, String productKey) {
    // An invalid name means the service is looked up by its URL on the default host.
    if (!isName(service))
      service = cs.isHOSTAndURLAlreadyExist("default", url, "");
    return templates(service, isRtc).toString();
  }

  /** {service, templateName, contentType, request, response, condition}: written to the RTC copy */
  public String addNOTemplate(String json, String user, String productKey) {
    JSONObject o = json(json);
    String svc = str(o, "service", "");
    // The service must exist with a live conf; its RTC copy may still be missing.
    if (!isName(svc) || !new File(dir(svc) + "service.conf").exists())
      return err("Service " + svc + " does not exist");
    // Creates the RTC copy from the live conf if needed, so the RTC-only write below has a file to
    // change.
    rtcConf(svc);
    // rtcOnly is true, so the new template stays out of the live conf until RTC is applied. A
    // missing content type gives the extension ".".
    String e = writeTemplate(hostOf(svc), svc, str(o, "templateName", ""), str(o, "contentType", ""), str(o, "request", ""), str(o, "response", ""), str(o, "condition", "NA"), true);
    if (e != null)
      return err(e);
    updateServiceLog(svc, user);
    return ok("Template " + o.get("templateName") + " added to " + svc);
  }

  /** {service, templateName, condition?, status?, isRtc?}: changes a template's record */
  public String addTemplateInfo(String json, String user, String productKey) {
    JSONObject o = json(json);
    String svc = str(o, "service", ""), name = str(o, "templateName", "");
    // isRtc defaults to "true" here, so without it the RTC copy, when present, is edited.
    String path = conf(svc, str(o, "isRtc", "true"));
    for (Object x : templates(svc, str(o, "isRtc", "true"))) {
      JSONObject t = (JSONObject) x;
      if (t.get("name").equals(name)) {
        // Status and condition each default to the current value, and the file name is always
        // kept.
        setLine(path, "RESPONSE_TEMPLATE " + name, "RESPONSE_TEMPLATE " + name + " Simulate NA " + t.get("file") + " " + str(o, "status", t.get("status").toString()) + " " + str(o, "condition", t.get("condition").toString()));
        return ok("Template " + name + " updated");
      }
    }
    return err("Template " + name + " not found");
  }

  public String getTemplateData(String template, String service, String isRtc, String user, String productKey) {
    for (Object x : templates(service, isRtc)) {
      JSONObject t = (JSONObject) x;
      if (t.get("name").equals(template)) {
        t.put("request", read(dir(service) + t.get("file") + ".req"));
        t.put("response", read(dir(service) + t.get("file")));
        return t.toString();
      }
    }
    // An empty object when the template is not found; getTemplateDataforTestService depends on
    // that to report the error.
    return "{}";
  }

  public String requestData(String host, String service, String url, String activeTemplate) {
    // Without a valid name, the service is found by URL on the given host.
    if (!isName(service))
      service = cs.isHOSTAndURLAlreadyExist(host(host), url, "");
    // Templates come from the RTC copy when it exists; the request text is read from that host's
    // folder.
    for (Object x : templates(service, "true"))
      if (((JSONObject) x).get("name").equals(activeTemplate))
        return read(dir(host(host), service) + ((JSONObject) x).get("file") + ".req");
    return "";
  }

  public String getTemplateName(String serviceName) {
    JSONArray a = new JSONArray();
    for (Object x : templates(serviceName, "true"))
      a.add(((JSONObject) x).get("name"));
    return a.toString();
  }

  public String addComment(String data, String service, String isRtc) {
    if (!new File(dir(service) + "service.conf").exists())
      return err("Service " + service + " does not exist");
    // Newlines become spaces so the comment stays one keyword line; a null comment writes an empty
    // value.
    setLine(conf(service, isRtc), "SERVICE_COMMENT", "SERVICE_COMMENT " + (data == null ? "" : data.replace('\n', ' ')));
    return ok("Comment saved");
  }

  public String getComment(String data, String service, String isRtc) {
    JSONObject o = new JSONObject();
    o.put("comment", kw(conf(service, isRtc), "SERVICE_COMMENT"));
    return o.toString();
  }

  // ---------- parameters ----------
  public String getParamList(String service, String url, String isRtc, String user, String productKey) {
    // An invalid name means the service is looked up by URL on the default host.
    if (!isName(service))
      service = cs.isHOSTAndURLAlreadyExist("default", url, "");
    JSONArray a = new JSONArray();
    for (String l : lines(conf(service, isRtc)))
      if (key(l).startsWith("param:")) {
        JSONObject p = new JSONObject();
        // The name is the key without its "param:" prefix, which is six characters long.
        p.put("name", key(l).substring(6));
        // The type is the text before "(", e.g. "nsl_json_var(tok, ...)" gives type nsl_json_var
        // and name tok.
        p.put("type", l.trim().substring(0, l.trim().indexOf('(')).trim());
        p.put("line", l.trim());
        a.add(p);
      }
    return a.toString();
  }

  /** adds or replaces a parameter line (nsl_json_var(NAME, ...)) of the service's RTC copy */
  public String writeJsonParam(String jsonLine, String host, String service) {
    // Only a line that key() reads as an nsl_ parameter is accepted.
    if (jsonLine == null || !key(jsonLine).startsWith("param:"))
      return err("Not a parameter declaration");
    if (!new File(dir(host, service) + "service.conf").exists())
      return err("Service " + service + " does not exist");
    // The parameter is always written to the RTC copy, which is made from the live conf when
    // missing.
    String path = dir(host, service) + "service_rtc.conf";
    if (!new File(path).exists())
      copy(dir(host, service) + "service.conf", path);
    // A parameter of the same name is replaced in place; a new one is appended.
    setLine(path, key(jsonLine), jsonLine.trim());
    return ok("Parameter " + key(jsonLine).substring(6) + " saved");
  }

  /** {service, host?, param} */
  public String setJsonParamInfo(String json) {
    JSONObject o = json(json);
    // host defaults to default; dir() turns other empty values into default as well.
    return writeJsonParam(str(o, "param", ""), str(o, "host", "default"), str(o, "service", ""));
  }

  // ---------- index data source ----------
  private String indexFile() {
    return HPDConfigurations.getConfFile("index_data_source", "false", true);
  }

  private Vector<String> indexRows() {
    Vector<String> v = new Vector<String>();
    // Only INDEX_DATA_SOURCE lines count. substring(18) removes "INDEX_DATA_SOURCE " together with
    // its space.
    for (String l : cs.readFile(indexFile(), true))
      if (l.startsWith("INDEX_DATA_SOURCE "))
        v.add(l.substring(18).trim());
    return v;
  }

  private String saveIndex(Vector<String> rows) {
    Vector<String> out = new Vector<String>();
    // The file is rebuilt from these rows alone, so any other line it held is dropped by the save.
    for (String r : rows)
      out.add("INDEX_DATA_SOURCE " + r);
    // The answer is the fresh listing, whose positions follow file order; removing a row shifts
    // the positions of later rows down by one.
    save(indexFile(), out);
    return getindexSourceData();
  }

  public String getindexSourceData() {
    JSONArray a = new JSONArray();
    Vector<String> rows = indexRows();
    // A position is simply the row's index in the file.
    for (int i = 0; i < rows.size(); i++) {
      JSONObject o = new JSONObject();
      o.put("position", i);
      o.put("datasource", rows.get(i));
      a.add(o);
    }
    return a.toString();
  }

  public String addIndexDataSourceFile(String datasource) {
    if (datasource == null || datasource.trim().isEmpty())
      return err("Data source is empty");
    Vector<String> rows = indexRows();
    // Duplicates are rejected after trimming, so each source is listed once.
    if (rows.contains(datasource.trim()))
      return err("Data source " + datasource + " already exists");
    rows.add(datasource.trim());
    return saveIndex(rows);
  }

  public String updateindexDataSource(String datasource, String position) {
    Vector<String> rows = indexRows();
    // Only a string of digits is accepted, so "-1" or "x" both become -1 and report no such
    // position.
    int p = position == null || !position.matches("\\d+") ? -1 : Integer.parseInt(position);
    if (p < 0 || p >= rows.size() || datasource == null || datasource.trim().isEmpty())
      return err("No data source at position " + position);
    // The row is replaced in place, so its position does not change.
    rows.set(p, datasource.trim());
    return saveIndex(rows);
  }

  public String deleteIndexDataSource(String position) {
    Vector<String> rows = indexRows();
    int p = position == null || !position.matches("\\d+") ? -1 : Integer.parseInt(position);
    if (p < 0 || p >= rows.size())
      return err("No data source at position " + position);
    // Later rows move up by one position.
    rows.remove(p);
    return saveIndex(rows);
  }

  /** {fileName, content}: the data file under W/hpd/data, listed as a data source */
  public String addUpdateIndexDataSourceFile(String json) {
    JSONObject o = json(json);
    String name = str(o, "fileName", "");
    if (!isName(name))
      return err("File name is empty or invalid");
    String path = cs.getHPDPath() + "data/" + name;
    // An existing file of that name is overwritten with the new content.
    write(path, str(o, "content", ""));
    // The full path is listed only once, however often the file is saved.
    if (!indexRows().contains(path))
      addIndexDataSourceFile(path);
    return ok("Data source file " + name + " saved");
  }

  // ---------- global settings ----------
  public String globalHttpSettings(String json) { return setGroup("http", json); }
  /**
   * Each setter here writes, and each getter reads, the HPDConfigurations group named in it.
   * Getters without an isRtc parameter always read the live file; user and product key parameters
   * play no part.
   */
  public String getGlobalHttpSettingInfo(String isRtc, String user, String pk) { return getGroup("http", isRtc).toString(); }
  public String setSMTPSettingsInfo(String json) { return setGroup("smtp", json); }
  public String getSMTPSettingsInfo(String isRtc, String user, String pk) { return getGroup("smtp", isRtc).toString(); }
  public String setPOP3SettingsInfo(String json) { return setGroup("pop3", json); }
  public String getPOP3SettingsInfo(String isRtc, String user, String pk) { return getGroup("pop3", isRtc).toString(); }
  public String setFTPSettingsInfo(String json) { return setGroup("ftp", json); }
  public String getFTPSettingsInfo(String isRtc, String user, String pk) { return getGroup("ftp", isRtc).toString(); }
  public String setIMAPSettingsInfo(String json) { return setGroup("imap", json); }
  public String getIMAPSettingsInfo(String isRtc, String user, String pk) { return getGroup("imap", isRtc).toString(); }
  public String setRegisteredUsers(String json) { return setGroup("users", json); }
  public String getRegisteredUsers(String isRtc, String user, String pk) { return getGroup("users", isRtc).toString(); }
  public String setSSLSettings(String json) { return setGroup("ssl", json); }
  public String getSSLSettings(String user, String pk) { return getGroup("ssl", "false").toString(); }
  public String setGITSettings(String json) { return setGroup("git", json); }
  public String getGITSettings(String user, String pk) { return getGroup("git", "false").toString(); }
  public String setConfigurationPerformence(String json) { return setGroup("performance", json); }
  public String getConfigurationPerformence(String user, String pk) { return getGroup("performance", "false").toString(); }
  public String setconfigInternetSimulation(String json) { return setGroup("internet_simulation", json); }
  public String getconfigInternetSimulation(String user, String pk) { return getGroup("internet_simulation", "false").toString(); }
  public String setConfigLogging(String json) { return setGroup("logging", json); }
  public String getConfigLogging(String isRtc, String user, String pk) { return getGroup("logging", isRtc).toString(); }
  public String setConfigServiceTime(String json) { return setGroup("service_time", json); }
  public String setDNSInfo(String json) { return setGroup("dns", json); }
  public String getDNSSettings(String isRtc, String user, String pk) { return getGroup("dns", isRtc).toString(); }
  public String updateJmsConfig(String json) { return setGroup("jms", json); }
  public String getJMSInformation() { return getGroup("jms", "false").toString(); }
  public String jmsConfigurations(String user, String pk) { return getGroup("jms", "false").toString(); }

  public String deleteJmsFields(String option) {
    // Every line of that keyword is removed from the live jms group file.
    setLine(HPDConfigurations.getConfFile("jms", "false", true), option, null);
    return ok("JMS field " + option + " deleted");
  }

  public String getJmsMessages() {
    JSONArray a = new JSONArray();
    // Every line of the log becomes an array element, with no parsing.
    a.addAll(lines(cs.getHPDPath() + "logs/jms_messages.log"));
    return a.toString();
  }

  /** rows of a group file holding repeated records of one keyword */
  private Vector<String> rows(String group, String isRtc, String keyword) {
    Vector<String> v = new Vector<String>();
    // Only lines that start with the keyword and a space count, so a keyword that is a prefix of
    // another does not pick up the other's rows.
    for (String l : cs.readFile(HPDConfigurations.getConfFile(group, isRtc, false), true))
      if (l.startsWith(keyword + " "))
        v.add(l.substring(keyword.length() + 1).trim());
    return v;
  }

  private void saveRows(String group, String isRtc, String keyword, Vector<String> rows) {
    String path = HPDConfigurations.getConfFile(group, isRtc, true);
    Vector<String> out = new Vector<String>();
    // All other lines of the group are kept in order; the keyword's rows are then written again at
    // the end of the file.
    for (String l : cs.readFile(HPDConfigurations.getConfFile(group, isRtc, false), false))
      if (!l.startsWith(keyword + " "))
        out.add(l);
    for (String r : rows)
      out.add(keyword + " " + r);
    // The file read and the file written come from getConfFile with a different third argument.
    save(path, out);
  }

  private static int row(String n, int size) {
    // Only digit strings below size are accepted, e.g. "2" with two rows gives -1.
    int r = n == null || !n.matches("\\d+") ? -1 : Integer.parseInt(n);
    return r < size ? r : -1;
  }

  public String getServiceTimeCgiInfo(String isRtc, String user, String pk) {
    JSONArray a = new JSONArray();
    // Rows read "url mode avgTime maxTime"; missing trailing fields come back as "".
    Vector<String> rows = rows("service_time", isRtc, "SVC_TIME_CGI");
    for (int i = 0; i < rows.size(); i++) {
      String[] f = rows.get(i).split("\\s+");
      JSONObject o = new JSONObject();
      o.put("rowNumber", i);
      o.put("cgiUrl", f[0]);
      o.put("mode", f.length > 1 ? f[1] : "");
      o.put("avgTime", f.length > 2 ? f[2] : "");
      o.put("maxTime", f.length > 3 ? f[3] : "");
      a.add(o);
    }
    // The group's other keywords are included, but its SVC_TIME_CGI entry is removed because
    // getGroup keeps only the last row.
    JSONObject o = getGroup("service_time", isRtc);
    o.remove("SVC_TIME_CGI");
    o.put("cgiList", a);
    return o.toString();
  }

  public String addUpdateServiceTimeCgi(String cgiUrl, String mode, String avgTime, String maxTime, String addOrUpdate, String rowNumber, String isRtc) {
    if (cgiUrl == null || cgiUrl.trim().isEmpty())
      return err("CGI url is empty");
    Vector<String> rows = rows("service_time", isRtc, "SVC_TIME_CGI");
    // A null mode or average is written as the text "null", while a null maximum becomes 0.
    String r = cgiUrl.trim() + " " + mode + " " + avgTime + " " + (maxTime == null ? "0" : maxTime);
    // update needs a valid row number; anything other than update appends a new row.
    int n = row(rowNumber, rows.size());
    if ("update".equalsIgnoreCase(addOrUpdate) && n >= 0)
      rows.set(n, r);
    else if ("update".equalsIgnoreCase(addOrUpdate))
      return err("No CGI at row " + rowNumber);
    else
      rows.add(r);
    // The answer is the whole refreshed CGI listing.
    saveRows("service_time", isRtc, "SVC_TIME_CGI", rows);
    return getServiceTimeCgiInfo(isRtc, "", "");
  }

  public String deleteServiceCgi(String rowNumber, String isRtc) {
    Vector<String> rows = rows("service_time", isRtc, "SVC_TIME_CGI");
    int n = row(rowNumber, rows.size());
    if (n < 0)
      return err("No CGI at row " + rowNumber);
    rows.remove(n);
    saveRows("service_time", isRtc, "SVC_TIME_CGI", rows);
    return getServiceTimeCgiInfo(isRtc, "", "");
  }

  public String getHostLists(String user, String pk) {
    JSONArray a = new JSONArray();
    Vector<String> rows = rows("hosts", "false", "HOST");
    for (int i = 0; i < rows.size(); i++) {
      JSONObject o = new JSONObject();
      o.put("rowID", i);
      o.put("host", rows.get(i));
      a.add(o);
    }
    return a.toString();
  }

  public String addHost(String host) {
    Vector<String> rows = rows("hosts", "false", "HOST");
    // Hosts are compared after trimming, so the same host cannot be listed twice.
    if (host == null || host.trim().isEmpty() || rows.contains(host.trim()))
      return err("Host is empty or already exists");
    rows.add(host.trim());
    saveRows("hosts", "false", "HOST", rows);
    // The host's services folder is created as well. A host name that fails isName is still
    // listed, but its folder is made under default.
    new File(cs.getCorrelationPath() + (isName(host.trim()) ? host.trim() : "default") + "/services").mkdirs();
    return getHostLists("", "");
  }

  public String deleteHost(String rowID) {
    Vector<String> rows = rows("hosts", "false", "HOST");
    int n = row(rowID, rows.size());
    if (n < 0)
      return err("No host at row " + rowID);
    // Only the listing row goes; the host's folder and its services stay.
    rows.remove(n);
    saveRows("hosts", "false", "HOST", rows);
    return getHostLists("", "");
  }

  public String getHttp2HostSettingsInfo(String activeHostName, String activeUrl) {
    // Rows read "host url json". A limit of three keeps the JSON whole even when it holds spaces.
    for (String r : rows("http2", "false", "HTTP2_SETTINGS")) {
      String[] f = r.split("\\s+", 3);
      if (f.length == 3 && f[0].equals(host(activeHostName)) && f[1].equals(activeUrl))
        return f[2];
    }
    return "{}";
  }

  /** {activeHostName, activeUrl, ...settings} */
  public String setHttp2HostHttp(String json) {
    JSONObject o = json(json);
    String h = host(str(o, "activeHostName", "")), u = str(o, "activeUrl", "");
    if (u.isEmpty())
      return err("Url is empty");
    o.remove("activeHostName");
    o.remove("activeUrl");
    Vector<String> rows = new Vector<String>();
    // Any earlier row for the same host and URL is dropped, so each pair keeps one row.
    for (String r : rows("http2", "false", "HTTP2_SETTINGS"))
      if (!r.startsWith(h + " " + u + " "))
        rows.add(r);
    // The host and URL keys were removed above, so only the settings are stored as JSON.
    rows.add(h + " " + u + " " + o.toString());
    saveRows("http2", "false", "HTTP2_SETTINGS", rows);
    return ok("HTTP2 settings saved for " + u);
  }

  /**
   * The built-in MIME type to template extension pairs, used by ext() and as the list's default
   * when content_types.conf sets none.
   */
  private static final String[][] CONTENT_TYPES = {{"text/xml", ".xml"}, {"text/json", ".json"}, {"text/javascript", ".js"}, {"text/html", ".html"}, {"text/css", ".css"}};

  /** CONTENT_TYPE <type> <ext> rows of content_types.conf, the five template types when none are set */
  private Vector<String[]> contentTypes() {
    Vector<String[]> v = new Vector<String[]>();
    // Each row splits into [type, extension]; a row may lack the extension.
    for (String r : rows("content_types", "false", "CONTENT_TYPE"))
      v.add(r.split("\\s+"));
    // The defaults apply only when no row at all is configured.
    if (v.isEmpty())
      v.addAll(Arrays.asList(CONTENT_TYPES));
    return v;
  }

  public String getListOfContentTypes() {
    JSONArray a = new JSONArray();
    for (String[] c : contentTypes())
      a.add(c[0]);
    JSONObject o = new JSONObject();
    o.put("contentTypes", a);
    return o.toString();
  }

  public String getListOfResConModify() {
    JSONArray a = new JSONArray();
    // Rows are listed whole; with none, the content type names are used instead.
    for (String r : rows("content_types", "false", "RES_CONTENT_MODIFY"))
      a.add(r);
    if (a.isEmpty())
      for (String[] c : contentTypes())
        a.add(c[0]);
    JSONObject o = new JSONObject();
    o.put("resContentModify", a);
    return o.toString();
  }

  public String getContentTypeListConfig() {
    JSONObject o = new JSONObject();
    // A type with no extension maps to "".
    for (String[] c : contentTypes())
      o.put(c[0], c.length > 1 ? c[1] : "");
    return o.toString();
  }

  public String getSupportedExtensions() {
    JSONArray a = new JSONArray();
    for (String[] c : contentTypes())
      if (c.length > 1)
        a.add(c[1]);
    return a.toString();
  }

  // ---------- version logs of a service (.versions/<n>/ copies + version.log) and git workspace ----------
  private String versions(String host, String service) {
    return dir(host, service) + ".versions/";
  }

  public String commitversionService(String comments, String host, String service, String user) {
    if (!isName(service) || !new File(dir(host, service) + "service.conf").exists())
      return err("Service " + service + " does not exist");
    Vector<String> log = lines(versions(host, service) + "version.log");
    // The next number is the last log line's number plus one, or 1 for an empty log. Example: a
    // last line starting "3|" gives version 4.
    int n = log.isEmpty() ? 1 : Integer.parseInt(log.lastElement().split("\\|")[0]) + 1;
    try {
      // The snapshot excludes .versions so that snapshots never contain earlier snapshots.
      FileUtils.copyDirectory(new File(dir(host, service)), new File(versions(host, service) + n), f -> !f.getName().equals(".versions"));
    } catch (IOException e) {
      NetOceanExtLogger.log(40000, className, "commitversionService", "Cannot commit " + service, e);
      return err("Cannot commit service " + service);
    }
    // Newlines and "|" in the comment become spaces, keeping each version as one four-field log
    // line.
    log.add(n + "|" + now() + "|" + user + "|" + (comments == null ? "" : comments.replace('\n', ' ').replace('|', ' ')));
    save(versions(host, service) + "version.log", log);
    return ok("Version " + n + " of " + service + " committed");
  }

  public String showVersionLogInfo(String host, String service) {
    JSONArray a = new JSONArray();
    for (String l : lines(versions(host, service) + "version.log")) {
      // The -1 limit keeps an empty comment; lines with fewer than four fields are skipped.
      String[] f = l.split("\\|", -1);
      if (f.length < 4)
        continue;
      JSONObject o = new JSONObject();
      o.put("rowid", f[0]);
      o.put("date", f[1]);
      o.put("user", f[2]);
      o.put("comment", f[3]);
      a.add(o);
    }
    return a.toString();
  }

  /** puts the service back to version log (the files of that version replace the current ones) */
  public String updateVersionLog(String host, String service, String log) {
    File v = new File(versions(host, service) + log);
    if (!isName(service) || log == null || !log.matches("\\d+") || !v.isDirectory())
      return err("Version " + log + " of " + service + " not found");
    try {
      // Everything except .versions is deleted first, so files added after that version disappear,
      // service.log included.
      for (File f : new File(dir(host, service)).listFiles())
        if (!f.getName().equals(".versions"))
          FileUtils.forceDelete(f);
      // The snapshot, its service.log copy included, then replaces the folder's content.
      FileUtils.copyDirectory(v, new File(dir(host, service)));
    } catch (IOException e) {
      NetOceanExtLogger.log(40000, className, "updateVersionLog", "Cannot restore " + service, e);
      return err("Cannot restore version " + log);
    }
    return ok("Service " + service + " restored to version " + log);
  }

  public String deleteVersionLogInfo(String log, String host, String service) {
    Vector<String> out = new Vector<String>();
    // Lines are matched by the "<n>|" prefix, so version 1 does not remove version 12.
    for (String l : lines(versions(host, service) + "version.log"))
      if (!l.startsWith(log + "|"))
        out.add(l);
    // Nothing is removed unless the number is all digits and at least one log line matched.
    if (log == null || !log.matches("\\d+") || out.size() == lines(versions(host, service) + "version.log").size())
      return err("Version " + log + " not found");
    // The snapshot folder goes along with its log line.
    FileUtils.deleteQuietly(new File(versions(host, service) + log));
    save(versions(host, service) + "version.log", out);
    return ok("Version " + log + " deleted");
  }

  public String showDiffVersionLog(String rowid, String host, String service) {
    if (rowid == null || !rowid.matches("\\d+") || !new File(versions(host, service) + rowid).isDirectory())
      return err("Version " + rowid + " not found");
    // The argument chains cd, diff and true. The diff compares the snapshot with the current
    // folder, skipping .versions and service.log, and the trailing "; true" makes the chain end
    // with status 0 even though diff exits 1 when the trees differ.
    Vector<String> v = run("cd", quote(dir(host, service)) + " && diff -ru -x .versions -x service.log .versions/" + rowid + " . ; true");
    JSONObject o = new JSONObject();
    o.put("rowid", rowid);
    o.put("diff", String.join("\n", v));
    return o.toString();
  }

  private String gitDir() {
    // A sub-folder of the workspace that gitRepo() points at; only git() runs in it.
    return Config.getWorkPath() + "/workspace/admin/default/dorrerio";
  }

  private HashMap<String, Object> git(String args, VersionControlDTO dto) {
    HashMap<String, Object> m = new HashMap<String, Object>();
    // A null dto or a file path containing ".." gives an empty map with no status key.
    if (dto == null || (dto.getFilePath() != null && dto.getFilePath().contains("..")))
      return m;
    // The git arguments are built by the callers; only the working directory is quoted here.
    Vector<String> v = run("git", "-C " + quote(gitDir()) + " " + args);
    // Failure is only an ERROR last line; data holds every output line either way.
    boolean failed = !v.isEmpty() && v.lastElement().startsWith("ERROR");
    m.put("status", failed ? "ERROR" : "SUCCESS");
    m.put("data", new ArrayList<String>(v));
    return m;
  }

  private static String file(VersionControlDTO d) {
    // " -- 'path'" limits the git command to that path; no path means the whole repository.
    return d.getFilePath() == null || d.getFilePath().isEmpty() ? "" : " -- " + quote(d.getFilePath());
  }

  private static String commit(VersionControlDTO d) {
    // Only four to forty hex characters pass, otherwise HEAD is used, e.g. "abc" (three
    // characters) gives HEAD.
    return d.getCommitId() == null || !d.getCommitId().matches("[0-9a-fA-F]{4,40}") ? "HEAD" : d.getCommitId();
  }

  public HashMap<String, Object> getVersionLogs(VersionControlDTO dto) {
    // Each output line is "hash|author|date|subject".
    return git("log --pretty=format:'%H|%an|%ad|%s'" + (dto == null ? "" : file(dto)), dto);
  }

  public HashMap<String, Object> getFilesWithCommitId(VersionControlDTO dto) {
    // --name-only with an empty format lists only the files changed by that commit.
    return git("show --name-only --pretty=format: " + commit(dto), dto);
  }

  public HashMap<String, Object> getDiff(VersionControlDTO dto) {
    // Compares the working tree with the commit, optionally limited to one path.
    return git("diff " + commit(dto) + file(dto), dto);
  }

  public HashMap<String, Object> revertID(VersionControlDTO dto) {
    // An id that was given but is not hex is reported as an error, so the checkout below never
    // falls back to HEAD silently.
    if (dto != null && dto.getCommitId() != null && !dto.getCommitId().isEmpty() && !commit(dto).equals(dto.getCommitId())) {
      HashMap<String, Object> m = new HashMap<String, Object>();
      m.put("status", "ERROR");
      m.put("data", new ArrayList<String>(Arrays.asList("Unknown commit id " + dto.getCommitId())));
      return m;
    }
    // With a path, checkout restores that path from the commit; without one it checks out the
    // commit itself.
    return git("checkout " + commit(dto) + file(dto), dto);
  }

  public HashMap<String, Object> getModifiedFilesStatus(VersionControlDTO dto) {
    // Porcelain output has one stable "XY path" line per changed file.
    return git("status --porcelain", dto);
  }

  // ---------- certificates ----------
  private String certDir(String kind) {
    return cs.getHPDPath() + "cert/" + kind;
  }

  private static JSONArray names(String dir) {
    JSONArray a = new JSONArray();
    // Names are sorted, and a missing folder gives an empty array.
    String[] n = new File(dir).list();
    if (n != null) {
      Arrays.sort(n);
      a.addAll(Arrays.asList(n));
    }
    return a;
  }

  public String getCertificateList() {
    JSONObject o = new JSONObject();
    // Lists the three certificate folders by kind.
    for (String k : new String[] {"client", "endpoint", "server"})
      o.put(k, names(certDir(k)));
    return o.toString();
  }

  public String uploadClientCertificate(HttpServletRequest request, HttpServletResponse response) throws Exception {
    JSONObject o = res("SUCCESS", "Client certificate uploaded");
    o.put("files", upload(request, certDir("client")));
    return o.toString();
  }

  public String uploadEndpointCertificate(HttpServletRequest request, HttpServletResponse response) throws Exception {
    JSONObject o = res("SUCCESS", "Endpoint certificate uploaded");
    o.put("files", upload(request, certDir("endpoint")));
    return o.toString();
  }

  /** the HPD server certificates (cert/server/*, not the .key files) in PEM text */
  public String getCertificateFromServer() {
    JSONObject o = new JSONObject();
    // Every file of the server folder except .key files is returned as text, keyed by file name.
    String[] n = new File(certDir("server")).list();
    if (n != null)
      for (String f : n)
        if (!f.endsWith(".key"))
          o.put(f, read(certDir("server") + "/" + f));
    return o.toString();
  }

  // ---------- recorder, request traces ----------
  public String stopRecorder() {
    // Stopping the recorder goes through hpd_admin like the other process commands.
    return cs.runCommand("hpd_admin", "recorder_stop");
  }

  private String recordDir(String user) {
    // Each user has a recording folder; a name that fails isName uses default's.
    return cs.getHPDPath() + "recording/" + (isName(user) ? user : "default") + "/";
  }

  /** recorded pairs <name>-req* / <name>-rsp* of the user, also in its folders (jdbc/, rr_<ms>/) as <folder>/<file> */
  public String requestResponseList(String user) {
    JSONArray a = new JSONArray();
    // Top-level names, then one level of sub-folders as "folder/file", so jdbc/ and rr_<ms>/
    // captures are listed too.
    ArrayList<String> n = new ArrayList<String>(names(recordDir(user)));
    for (String d : CorrelationService.dirs(new File(recordDir(user))))
      for (Object f : names(recordDir(user) + d))
        n.add(d + "/" + f);
    // Sorting keeps the pairs in a stable order across calls.
    Collections.sort(n);
    // Each name containing "-req" becomes an entry; its response is the last name starting with
    // the same prefix and "-rsp", and an entry with no such name gets no response key.
    for (String f : n)
      if (f.contains("-req")) {
        JSONObject o = new JSONObject();
        o.put("request", f);
        // Example: "a-req.txt" gives prefix "a", which pairs with "a-rsp.json".
        String prefix = f.substring(0, f.indexOf("-req"));
        for (String r : n)
          if (r.startsWith(prefix + "-rsp"))
            o.put("response", r);
        a.add(o);
      }
    return a.toString();
  }

  public String requestResponseData(String request, String response, String user) {
    JSONArray a = new JSONArray();
    for (String f : new String[] {request, response}) {
      JSONObject o = new JSONObject();
      o.put("file", f);
      // Every "/"-separated part must pass isName, so "jdbc/q1-req.sql" is read while ".." or a
      // hidden part reads as "".
      o.put("data", f != null && Arrays.stream(f.split("/")).allMatch(NetOceanRequestHandler::isName) ? read(recordDir(user) + f) : "");
      a.add(o);
    }
    return a.toString();
  }

  private String traceDir() {
    return cs.getHPDPath() + "logs/trace/";
  }

  /** request_trace.log lines time|service|url|request file|response file */
  public String getRequestTrace() {
    JSONArray a = new JSONArray();
    // Lines read "time|service|url|request|response".
    for (String l : lines(cs.getHPDPath() + "logs/request_trace.log")) {
      // The -1 limit keeps empty fields; lines with fewer than five are skipped.
      String[] f = l.split("\\|", -1);
      if (f.length < 5)
        continue;
      JSONObject o = new JSONObject();
      o.put("time", f[0]);
      o.put("service", f[1]);
      o.put("url", f[2]);
      o.put("request", f[3]);
      o.put("response", f[4]);
      a.add(o);
    }
    return a.toString();
  }

  public String getDataFromfile(String request, String response, String forwardReq, String forwardRes) {
    JSONArray a = new JSONArray();
    // Four plain file names in the trace folder; a name that fails isName gives "".
    for (String f : new String[] {request, response, forwardReq, forwardRes})
      a.add(isName(f) ? read(traceDir() + f) : "");
    return a.toString();
  }

  // ---------- SHM tables (<SHM_PATH of the data processor, else W/hpd/shm>/<date>/<table>) and the reactive data processor ----------
  private String shm() {
    // SHM_PATH of the data processor group wins, otherwise the HPD shm folder is used.
    String p = str(getGroup("data_processor", "false"), "SHM_PATH", "");
    return (p.isEmpty() ? cs.getHPDPath() + "shm" : p) + "/";
  }

  public String getShmDateList() {
    JSONArray a = new JSONArray();
    // Each date is a sub-folder of the SHM path.
    a.addAll(CorrelationService.dirs(new File(shm())));
    return a.toString();
  }

  public String getShmTableInformation(String shmDate) {
    JSONArray a = new JSONArray();
    // The date must be a plain name; otherwise the listing is empty.
    File[] t = isName(shmDate) ? new File(shm() + shmDate).listFiles() : null;
    if (t != null)
      for (File f : t) {
        JSONObject o = new JSONObject();
        o.put("table", f.getName());
        // size is in bytes and rows is the table's line count.
        o.put("size", f.length());
        // Counts every line as read through CorrelationService.
        o.put("rows", lines(f.getPath()).size());
        a.add(o);
      }
    return a.toString();
  }

  public String shmTableBackup(String date) {
    if (!isName(date) || !new File(shm() + date).isDirectory())
      return err("No SHM tables for " + date);
    try {
      // The copy goes to .backup/<date>_<ms>, so repeated backups of one date do not overwrite
      // each other.
      String to = shm() + ".backup/" + date + "_" + System.currentTimeMillis();
      FileUtils.copyDirectory(new File(shm() + date), new File(to));
      return ok("Backup " + to);
    } catch (IOException e) {
      return err("Backup failed: " + e.getMessage());
    }
  }

  public String resetShmDate(String date) {
    File[] t = isName(date) ? new File(shm() + date).listFiles() : null;
    if (t == null)
      return err("No SHM tables for " + date);
    // Each table is emptied in place, so the table files themselves stay.
    for (File f : t)
      write(f.getPath(), "");
    return ok(t.length + " table(s) reset");
  }

  public String createShmDate(String date) {
    if (!isName(date) || new File(shm() + date).exists())
      return err("Date is invalid or already exists");
    new File(shm() + date).mkdirs();
    return ok("SHM date " + date + " created");
  }

  /** deleteOption "all" deletes the date, else the named table */
  public String deleteShmTableInformation(String deleteOption, String date) {
    if (!isName(date) || !new File(shm() + date).isDirectory())
      return err("No SHM tables for " + date);
    // "all" removes the whole date folder; anything else must name one table file of that date.
    if ("all".equalsIgnoreCase(deleteOption))
      FileUtils.deleteQuietly(new File(shm() + date));
    else if (!isName(deleteOption) || !new File(shm() + date + "/" + deleteOption).delete())
      return err("No table " + deleteOption);
    return ok("Deleted " + deleteOption + " of " + date);
  }

  /**
   * Keyword names in the same order as the parameters of saveReactiveData, index for index.
   */
  private static final String[] PROCESSOR_KEYS = {"ARRAY_VALUES", "LOG_DIRECTORY", "RESPONSE_DIRECTORY", "DEBUG_LEVEL", "BACKUP_DUMP", "THREAD_POOL", "MAX_DAYS", "DELIMITER", "TABLE_SIZE_INITIAL", "TABLE_SIZE_INCREMENT", "SHM_PATH", "BUFFER_SIZE_INITIAL", "BUFFER_SIZE_INCREMENT", "SHM_KEY_PATH"};

  public boolean saveReactiveData(String arrayValues, String logDirectory, String respDirectory, String debugLevel, String backupDump, String totalThread, String maxDays, String delimiter, String tableSizeInitial, String tableSizeIncrement, String shmPath, String bufferSizeInitial, String bufferSizeIncrement, String shmKeyPath) {
    // Values are paired with the keywords by position, so the parameter order must match
    // PROCESSOR_KEYS.
    String[] v = {arrayValues, logDirectory, respDirectory, debugLevel, backupDump, totalThread, maxDays, delimiter, tableSizeInitial, tableSizeIncrement, shmPath, bufferSizeInitial, bufferSizeIncrement, shmKeyPath};
    Vector<String> out = new Vector<String>();
    // Null arguments are left out of the file.
    for (int i = 0; i < v.length; i++)
      if (v[i] != null)
        out.add(PROCESSOR_KEYS[i] + " " + v[i]);
    // The file is replaced as a whole, so keywords not passed in are gone afterwards.
    return save(HPDConfigurations.getConfFile("data_processor", "false", true), out);
  }

  public String getReactiveData() {
    return getGroup("data_processor", "false").toString();
  }

  public String getDataProcessorData() {
    return getReactiveData();
  }

  public String processReactiveDate(String date, String user) {
    // Only digits, "/" and "-" are allowed, and the date is still quoted for the shell.
    if (date == null || !date.matches("[0-9/\\-]+"))
      return err("Invalid date " + date);
    return cs.runCommand("hpd_admin", "process " + quote(date));
  }

  public String readReactiveFile() {
    JSONObject o = new JSONObject();
    o.put("data", read(cs.getHPDPath() + "logs/data_processor.out"));
    return o.toString();
  }

  public String checkProcessorStatus() {
    JSONObject o = new JSONObject();
    // The tool's output lines, joined with newlines, are returned as they are.
    o.put("status", String.join("\n", run("hpd_admin", "process_status")));
    return o.toString();
  }

  // ---------- URLs, server push and other files of a host ----------
  private String hostDir(String host) {
    // A host name that fails isName uses default's folder. Unlike dir(), this does not go through
    // host().
    return cs.getCorrelationPath() + (isName(host) ? host : "default") + "/";
  }

  /** {hostname}: the URL list of the host */
  public String getAvailableUrls(String json) {
    JSONArray a = new JSONArray();
    // Every line of the host's urls.txt is one element.
    a.addAll(cs.readFile(hostDir(str(json(json), "hostname", "default")) + "urls.txt", true));
    return a.toString();
  }

  /** ["host", url, url...]: removes those URLs from the host's list */
  public String deleteUrl(String[] server) {
    // The first element is the host and every following one a URL.
    if (server == null || server.length < 2)
      return err("Host and urls needed");
    List<String> del = Arrays.asList(server).subList(1, server.length);
    Vector<String> out = new Vector<String>();
    // Lines are compared after trimming, so surrounding spaces do not stop a removal.
    for (String l : lines(hostDir(server[0]) + "urls.txt"))
      if (!del.contains(l.trim()))
        out.add(l);
    save(hostDir(server[0]) + "urls.txt", out);
    // The name put into the JSON text has passed isName, or is default, so it holds no quote that
    // could break the text.
    return getAvailableUrls("{\"hostname\":\"" + (isName(server[0]) ? server[0] : "default") + "\"}");
  }

  public String uploadUrl(HttpServletRequest request, HttpServletResponse response, String hostname) throws Exception {
    Vector<String> l = lines(hostDir(hostname) + "urls.txt");
    // The first uploaded file holds one URL per line, with LF or CRLF endings.
    for (String u : firstUpload(request).split("\\r?\\n"))
      if (!u.trim().isEmpty() && !l.contains(u.trim()))
        l.add(u.trim());
    // Only new non-blank URLs were appended, so URLs already listed keep their place.
    save(hostDir(hostname) + "urls.txt", l);
    return getAvailableUrls("{\"hostname\":\"" + (isName(hostname) ? hostname : "default") + "\"}");
  }

  public String uploadServerPushFile(HttpServletRequest request, HttpServletResponse response, String hostname, String url) throws Exception {
    JSONArray names = upload(request, hostDir(hostname) + "server_push");
    Vector<String> rows = new Vector<String>();
    // Earlier rows are kept, so pushing the same file again adds a second row.
    for (String l : lines(hostDir(hostname) + "server_push.conf"))
      rows.add(l);
    // One "SERVER_PUSH url file" row per uploaded file, for the URL given.
    for (Object n : names)
      rows.add("SERVER_PUSH " + url + " " + n);
    save(hostDir(hostname) + "server_push.conf", rows);
    JSONObject o = res("SUCCESS", "Server push file uploaded");
    o.put("files", names);
    return o.toString();
  }

  /** {hostname, url, fileName} */
  public String deleteServerPushFile(String json) {
    JSONObject o = json(json);
    String h = str(o, "hostname", "default"), f = str(o, "fileName", "");
    Vector<String> out = new Vector<String>();
    // Only an exact row match for that URL and file is removed.
    for (String l : lines(hostDir(h) + "server_push.conf"))
      if (!l.equals("SERVER_PUSH " + str(o, "url", "") + " " + f))
        out.add(l);
    save(hostDir(h) + "server_push.conf", out);
    // The file is deleted only when its name passes isName.
    if (isName(f))
      new File(hostDir(h) + "server_push/" + f).delete();
    return ok("Server push file " + f + " deleted");
  }

  /** {hostname, fileName, content} */
  public String uploadOtherHostFiles(String json) {
    JSONObject o = json(json);
    String f = str(o, "fileName", "");
    if (!isName(f))
      return err("File name is empty or invalid");
    // Files are stored under the host's files/ folder, created if needed.
    write(hostDir(str(o, "hostname", "default")) + "files/" + f, str(o, "content", ""));
    return ok("File " + f + " saved");
  }


  // ---------- keywords, parameters, templates, callbacks, data sets ----------
  public String getKeywordMultipleValuesGlobal(String data) {
    // Which hpd.conf is read follows the static isRtc flag.
    return multiValues(data, HPDConfigurations.getConfFile("hpd", HPDConfigurations.isRtc, false));
  }

  /** data {"KEYWORD":["value", ...]}: the keyword's lines become exactly those values */
  public String updateMultiKeyword(String data, String service, String isRtc) {
    JSONObject d = json(data);
    if (!isName(service) || !new File(dir(service) + "service.conf").exists() || d.isEmpty())
      return err("Service or keywords missing");
    String path = conf(service, isRtc);
    Vector<String> out = new Vector<String>();
    // Every line whose first word is one of the given keywords is removed first, so those keywords
    // end up with exactly the new values.
    for (String l : lines(path))
      if (!d.containsKey(l.trim().split("\\s+")[0]))
        out.add(l);
    JSONArray done = new JSONArray();
    // A value that is not an array adds nothing, which leaves that keyword removed entirely.
    for (Object k : d.keySet())
      for (Object v : d.get(k) instanceof JSONArray ? (JSONArray) d.get(k) : new JSONArray()) {
        out.add(k + " " + v);
        done.add(k + " " + v);
      }
    // The new lines go to the end of the file, and the answer lists them.
    save(path, out);
    return done.toString();
  }

  private String rtcConf(String svc) {
    // The RTC copy is made from the live conf on first use only; later calls keep its edits.
    if (!new File(dir(svc) + "service_rtc.conf").exists())
      copy(dir(svc) + "service.conf", dir(svc) + "service_rtc.conf");
    return dir(svc) + "service_rtc.conf";
  }

  private String paramName(String line) {
    // An empty text means the line is not an nsl_ parameter declaration.
    return key(line).startsWith("param:") ? key(line).substring(6) : "";
  }

  /** adds (isUpdate "true": replaces lastname's) declaration nsl_*(NAME, ...); a DB-backed parameter keeps its SQL in NAME.sql */
  public String addParameter(String original, String isUpdate, String service, String lastname, String isRtc, String user, String productKey, String executedSql) {
    // The name comes from the declaration itself, e.g. "nsl_static_var(city, ...)" gives city.
    String name = paramName(original);
    if (!isName(service) || !new File(dir(service) + "service.conf").exists())
      return err("Service " + service + " does not exist");
    if (!isName(name))
      return err("Not a parameter declaration");
    // "true" works on the RTC copy, creating it if needed; anything else edits the live conf.
    String path = "true".equals(isRtc) ? rtcConf(service) : dir(service) + "service.conf";
    boolean update = "true".equals(isUpdate);
    // An update must name an existing parameter in lastname.
    if (update && !lines(path).stream().anyMatch(l -> key(l).equals("param:" + lastname)))
      return err("Parameter " + lastname + " not found");
    // A name already taken is rejected, except when an update keeps the same name.
    if (!(update && name.equals(lastname)) && lines(path).stream().anyMatch(l -> key(l).equals("param:" + name)))
      return err("Parameter " + name + " already exists");
    // An update replaces lastname's line in place, so a rename keeps the position; an add appends.
    if (update)
      setLine(path, "param:" + lastname, original.trim());
    else
      setLine(path, "param:" + name, original.trim());
    // The SQL goes to <name>.sql with one leading and one trailing double quote removed.
    if (executedSql != null && !executedSql.isEmpty())
      write(dir(service) + name + ".sql", executedSql.replaceAll("^\"|\"$", ""));
    return ok("Parameter " + name + " saved");
  }

  /** {service, param, isRtc} */
  public String deleteParameter(String json, String user, String productKey) {
    JSONObject o = json(json);
    // The name comes from "param", else from "data".
    String svc = str(o, "service", ""), name = str(o, "param", str(o, "data", ""));
    // isRtc defaults to false here, so without it the live conf is edited.
    String path = conf(svc, str(o, "isRtc", "false"));
    if (!isName(svc) || !lines(path).stream().anyMatch(l -> key(l).equals("param:" + name)))
      return err("Parameter " + name + " not found");
    // Removes every declaration of that name, then its .sql file, if any.
    setLine(path, "param:" + name, null);
    // The service's .sql file for the parameter goes as well, and the change is logged.
    new File(dir(svc) + name + ".sql").delete();
    updateServiceLog(svc, user);
    return ok("Parameter " + name + " deleted");
  }

  /** the arguments of each parameter declaration of the service (or the service of url) */
  public String getParamerterValue(String service, String url) {
    if (!isName(service))
      service = cs.isHOSTAndURLAlreadyExist("default", url, "");
    JSONObject o = new JSONObject();
    for (String l : lines(conf(service, "true"))) {
      String n = paramName(l);
      if (!n.isEmpty()) {
        // The text between the first "(" and the last ")" (or the end of the line when no ")"
        // follows). Example: "nsl_static_var(p, File=a.csv, Mode=SEQUENTIAL);" gives "p,
        // File=a.csv, Mode=SEQUENTIAL".
        String args = l.substring(l.indexOf('(') + 1, l.lastIndexOf(')') > l.indexOf('(') ? l.lastIndexOf(')') : l.length());
        // Everything after the first comma, so the name is dropped; a declaration with no comma
        // gives "".
        o.put(n, args.substring(args.indexOf(',') < 0 ? args.length() : args.indexOf(',') + 1).trim());
      }
    }
    return o.toString();
  }

  /** operation active|inactive; an active template without condition makes the other ones without condition inactive */
  public String activeInactiveTemplate(String service, String template, String operation, String condition, String isRtc) {
    String path = conf(service, isRtc);
    // A missing, empty or "null" condition keeps the template's stored one.
    String cond = condition == null || condition.isEmpty() || condition.equals("null") ? null : condition;
    boolean on = "active".equalsIgnoreCase(operation);
    // Operation is compared case-insensitively, and only active or inactive are accepted.
    if (!on && !"inactive".equalsIgnoreCase(operation))
      return err("Operation must be active or inactive");
    JSONObject found = null;
    for (Object x : templates(service, isRtc))
      if (((JSONObject) x).get("name").equals(template))
        found = (JSONObject) x;
    if (found == null)
      return err("Template " + template + " not found");
    // A condition given in the call replaces the stored one.
    String c = cond == null ? found.get("condition").toString() : cond;
    // Activating an unconditional template switches the other unconditional ones off first.
    if (on && c.equals("NA"))
      deactivateOthers(hostOf(service), service, isRtc, template);
    // The record is rebuilt with the fixed middle fields, keeping the template's file.
    setLine(path, "RESPONSE_TEMPLATE " + template, "RESPONSE_TEMPLATE " + template + " Simulate NA " + found.get("file") + (on ? " active " : " inactive ") + c);
    return ok("Template " + template + (on ? " activated" : " deactivated"));
  }

  /** TEMPLATE_ORDER of the service's RTC copy, else the templates in file order */
  public String getTempateOrdering(String service, String url) {
    if (!isName(service))
      service = cs.isHOSTAndURLAlreadyExist("default", url, "");
    JSONArray a = new JSONArray();
    // Read from the RTC copy, or the live file when there is none; an empty value falls back to
    // file order.
    String order = kw(conf(service, "true"), "TEMPLATE_ORDER");
    if (!order.isEmpty())
      a.addAll(list(order));
    else
      for (Object x : templates(service, "true"))
        a.add(((JSONObject) x).get("name"));
    JSONObject o = new JSONObject();
    o.put("service", service);
    o.put("templates", a);
    return o.toString();
  }

  public String setTemplateOrderingKeyword(String service, String url, String templates) {
    if (!isName(service))
      service = cs.isHOSTAndURLAlreadyExist("default", url, "");
    if (!isName(service) || !new File(dir(service) + "service.conf").exists())
      return err("Service " + service + " does not exist");
    // Known names come from the RTC copy, or the live file when there is none.
    HashSet<String> known = new HashSet<String>();
    for (Object x : templates(service, "true"))
      known.add(((JSONObject) x).get("name").toString());
    // The order may leave out or repeat templates; only unknown names are rejected.
    List<String> order = list(templates);
    // An empty order is rejected as well.
    if (order.isEmpty() || !known.containsAll(order))
      return err("Unknown template in " + order);
    // Always written to the RTC copy, which is created if missing.
    setLine(rtcConf(service), "TEMPLATE_ORDER", "TEMPLATE_ORDER " + String.join(",", order));
    return ok("Template order of " + service + " saved");
  }

  public String getTemplateDataforTestService(String template, String service, String isRtc) {
    JSONObject o = json(getTemplateData(template, service, isRtc, "", ""));
    if (o.isEmpty())
      return err("Template " + template + " not found");
    // The URL always comes from the live conf.
    o.put("url", kw(dir(service) + "service.conf", "SERVICE_URL"));
    o.put("service", service);
    return o.toString();
  }

  /** CALLBACK <template> <method> <url> <delayMs> lines of the service's conf */
  public String getCallBackData(String service, String isRtc) {
    JSONArray a = new JSONArray();
    for (String l : lines(conf(service, isRtc))) {
      // At most five fields, so anything after the delay stays in the delay field.
      String[] f = l.trim().split("\\s+", 5);
      if (f[0].equals("CALLBACK") && f.length > 3) {
        JSONObject o = new JSONObject();
        o.put("template", f[1]);
        o.put("method", f[2]);
        o.put("url", f[3]);
        // A record with no delay gives 0.
        o.put("delay", f.length > 4 ? f[4] : "0");
        a.add(o);
      }
    }
    return a.toString();
  }

  /** {service, isRtc, template, method, url, delay, operation: add|delete} */
  public String updatecallback(String json) {
    JSONObject o = json(json);
    String svc = str(o, "service", ""), t = str(o, "template", ""), isRtc = str(o, "isRtc", "true");
    if (!isName(svc) || !new File(dir(svc) + "service.conf").exists() || !isName(t))
      return err("Service or template missing");
    String path = "true".equals(isRtc) ? rtcConf(svc) : dir(svc) + "service.conf";
    Vector<String> out = new Vector<String>();
    // Every CALLBACK line of the template is removed first, so each template keeps at most one
    // callback.
    for (String l : lines(path))
      if (!l.trim().startsWith("CALLBACK " + t + " "))
        out.add(l);
    // The delete operation stops here, after the removal; any other operation adds the new
    // callback.
    if (!"delete".equals(str(o, "operation", "add"))) {
      String u = str(o, "url", "");
      // Fields are separated by spaces, so a URL that contains one is rejected.
      if (u.isEmpty() || u.contains(" "))
        return err("Callback url is empty or invalid");
      // The method is uppercased, POST by default, and non-digits are stripped from the delay,
      // e.g. "1.5s" gives 15.
      out.add("CALLBACK " + t + " " + str(o, "method", "POST").toUpperCase() + " " + u + " " + str(o, "delay", "0").replaceAll("\\D", ""));
    }
    save(path, out);
    return getCallBackData(svc, isRtc);
  }

  /** a data file inside the service's folder (or W/hpd/data with no service); null outside it */
  private File dataFile(String service, String file) throws IOException {
    // The base is the service's folder, or the HPD data folder when no valid service is given, and
    // it is made canonical before comparing.
    File base = new File(isName(service) ? dir(service) : cs.getHPDPath() + "data/").getCanonicalFile();
    // Canonical form resolves ".." and links, so "../x" from a service folder lands outside the
    // base.
    File f = new File(base, file == null ? "" : file).getCanonicalFile();
    // null for the base itself, anything outside it, or a service's conf or log file.
    return f.equals(base) || !f.toPath().startsWith(base.toPath()) || f.getName().matches("service(_rtc)?\\.(conf|log)") ? null : f;
  }

  /** data files of the service (isService "true") or of W/hpd/data: not confs, templates or logs */
  public String setDatasetService(String isService, String service) {
    String svc = "true".equals(isService) ? service : "";
    // Template files and their .req files are excluded from the listing.
    HashSet<String> skip = new HashSet<String>();
    // Templates are only known when a valid service is given.
    if (isName(svc))
      for (Object x : templates(svc, "true")) {
        skip.add(((JSONObject) x).get("file").toString());
        skip.add(((JSONObject) x).get("file") + ".req");
      }
    JSONArray a = new JSONArray();
    // Lists the service's folder, or the HPD data folder.
    String[] n = new File(isName(svc) ? dir(svc) : cs.getHPDPath() + "data/").list();
    if (n != null) {
      Arrays.sort(n);
      // Hidden names, confs, logs, .sql files, templates and sub-folders are all left out of the
      // listing.
      for (String f : n)
        if (!f.startsWith(".") && !f.matches("service(_rtc)?\\.(conf|log)|.*\\.sql") && !skip.contains(f) && new File(isName(svc) ? dir(svc) : cs.getHPDPath() + "data/", f).isFile())
          a.add(f);
    }
    JSONObject o = new JSONObject();
    o.put("service", svc);
    o.put("files", a);
    return o.toString();
  }

  public String getDatasetFileData(String service, String file) throws IOException {
    File f = dataFile(service, file);
    if (f == null || !f.isFile())
      return err("Data file " + file + " not found");
    JSONObject o = new JSONObject();
    o.put("file", file);
    o.put("data", read(f.getPath()));
    return o.toString();
  }

  /** {service, file, data} */
  public String setDatasetFileData(String json) throws IOException {
    JSONObject o = json(json);
    File f = dataFile(str(o, "service", ""), str(o, "file", ""));
    if (f == null)
      return err("Data file must stay inside the service folder");
    write(f.getPath(), str(o, "data", ""));
    return ok("Data file " + f.getName() + " saved");
  }

  // ---------- HPD, services, recording ----------
  private String selectedService() {
    return cs.getHPDPath() + ".selected_service";
  }

  /** the service the UI works on (recording into, testing) */
  public String setServiceName(String service) {
    if (!isName(service) || !new File(dir(service) + "service.conf").exists())
      return err("Service " + service + " does not exist");
    // The name is stored with a trailing newline; getHPDInformation trims it when reading back.
    write(selectedService(), service + "\n");
    // The answer is built for the default host.
    return serviceInfo("default", service).toString();
  }

  public String hpdStatus() {
    JSONObject o = new JSONObject();
    String s = cs.hpdStatus();
    // "running" only when the text ends with it and not with "not running". Example: "HPD is not
    // running" gives stopped.
    o.put("status", s.endsWith("running") && !s.endsWith("not running") ? "running" : "stopped");
    o.put("message", s);
    return o.toString();
  }

  public String getHPDInformation() {
    JSONObject o = json(getPortList());
    o.remove("servicePorts");
    o.putAll(json(hpdStatus()));
    // Counts cover every host's services.
    int enabled = 0, services = 0;
    for (String h : hosts())
      for (String s : cs.getServices(h)) {
        services++;
        // Any status other than "disabled", a missing one included, counts as enabled.
        if (!kw(dir(h, s) + "service.conf", "SERVICE_STATUS").equals("disabled"))
          enabled++;
      }
    o.put("services", services);
    o.put("enabledServices", enabled);
    // Only the folder name of the current correlation directory is shown.
    o.put("correlationDirectory", new File(cs.getCurrentCorrelationDir()).getName());
    o.put("selectedService", read(selectedService()).trim());
    return o.toString();
  }

  private String hpdHost() {
    String h = Config.getValue("netocean.hpd.host");
    // An unset or empty host gives 127.0.0.1.
    return h == null || h.isEmpty() ? "127.0.0.1" : h;
  }

  /** the address a client calls for a service URL: tcp://<host>:<port> for a TCP one (tcp:<port>), else on HPD's port of the scheme */
  private String clientUrl(String scheme, Object port, String url) {
    return url.startsWith("tcp:") ? "tcp://" + hpdHost() + ":" + url.substring(4) : scheme + "://" + hpdHost() + ":" + port + url;
  }

  /** the URLs a client calls for each enabled service */
  public String getClientUrlInfo() {
    JSONObject p = json(getPortList());
    JSONArray a = new JSONArray();
    for (String h : hosts())
      for (String s : cs.getServices(h)) {
        String c = dir(h, s) + "service.conf";
        // Disabled services are left out of the list.
        if (kw(c, "SERVICE_STATUS").equals("disabled"))
          continue;
        JSONObject o = new JSONObject();
        o.put("service", s);
        o.put("url", kw(c, "SERVICE_URL"));
        o.put("httpUrl", clientUrl("http", p.get("HPD_PORT"), kw(c, "SERVICE_URL")));
        o.put("httpsUrl", clientUrl("https", p.get("HPD_SPORT"), kw(c, "SERVICE_URL")));
        a.add(o);
      }
    return a.toString();
  }

  /** {service, template?}: what a browser shows for the service: its URL and the active (or named) response */
  public String viewInBrowser(String json) {
    JSONObject in = json(json);
    // This name only locates the service URL below; testNetoceanService finds the service again on
    // its own.
    String svc = isName(str(in, "service", "")) ? str(in, "service", "") : cs.isHOSTAndURLAlreadyExist(host(str(in, "host", "default")), str(in, "url", ""), "");
    String host = str(in, "host", "");
    // Anything but SUCCESS is passed on unchanged.
    JSONObject o = json(testNetoceanService(json));
    if (!"SUCCESS".equals(o.get("status")))
      return o.toString();
    // The URL shown is the HTTP address built from the live conf's SERVICE_URL and HPD_PORT.
    o.put("url", clientUrl("http", json(getPortList()).get("HPD_PORT"), kw(dir(host.isEmpty() || host.equals("null") ? hostOf(svc) : host, svc) + "service.conf", "SERVICE_URL")));
    return o.toString();
  }

  public String recordCount(String user) {
    JSONObject o = new JSONObject();
    // Counts request entries, whether or not they have a response.
    o.put("count", ((JSONArray) JSONValue.parse(requestResponseList(user))).size());
    return o.toString();
  }

  public String checkStatus() {
    JSONObject o = json(checkProcessorStatus());
    // configured only says whether the data processor's group file exists.
    o.put("configured", new File(HPDConfigurations.getConfFile("data_processor", "false", true)).exists());
    return o.toString();
  }

  /** dates (yyyy-MM-dd) of the log files in the data processor's LOG_DIRECTORY */
  public String dateTimeList() {
    // A sorted set, so each date appears once and in order.
    java.util.TreeSet<String> d = new java.util.TreeSet<String>();
    // Defaults to the HPD logs folder when LOG_DIRECTORY is unset.
    String logDir = str(getGroup("data_processor", "false"), "LOG_DIRECTORY", cs.getHPDPath() + "logs");
    String[] n = new File(logDir).list();
    if (n != null)
      for (String f : n) {
        // The first yyyy-MM-dd in each file name is taken; files without one are ignored.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d{4}-\\d{2}-\\d{2}").matcher(f);
        if (m.find())
          d.add(m.group());
      }
    JSONArray a = new JSONArray();
    a.addAll(d);
    return a.toString();
  }

  /** multipart files into W/hpd/data */
  public String uploadFile(HttpServletRequest request, HttpServletResponse response) throws Exception {
    JSONObject o = res("SUCCESS", "File uploaded");
    // upload() keeps base names only and overwrites existing files of the same name.
    o.put("files", upload(request, cs.getHPDPath() + "data"));
    return o.toString();
  }

  /** body: service name; removes the service and its recycle-bin copy for good */
  public String deleteFiles(String serviceName, String user, String productKey) {
    // The body may be {"serviceName": ...} or the bare name, since str falls back to the whole
    // text when the body is not an object.
    String svc = serviceName == null ? "" : str(json(serviceName), "serviceName", serviceName).trim();
    // Found either live through hostOf or in default's recycle bin.
    if (!isName(svc) || (!new File(dir(svc)).exists() && !new File(recycleDir("default") + svc).exists()))
      return err("Service " + svc + " not found");
    // The live folder is removed only on the default host.
    cs.deleteServiceIfExist("default", svc);
    // The recycle bin copy goes as well, so nothing is left to restore.
    FileUtils.deleteQuietly(new File(recycleDir("default") + svc));
    rtcAddedService.remove(svc);
    return ok("Files of service " + svc + " deleted");
  }

  public String writeInHpdConf(String isUpdate, String data, String remove) {
    if (data == null || data.trim().isEmpty() || data.equals("null"))
      return err("No keyword given");
    String path = HPDConfigurations.getConfFile("hpd", "false", true);
    // remove drops every line of that key. isUpdate replaces or appends. Otherwise the line is
    // appended even when the key exists, which can leave several lines with the same keyword.
    if ("true".equals(remove))
      setLine(path, key(data), null);
    else if ("true".equals(isUpdate))
      setLine(path, key(data), data.trim());
    else {
      // A plain add: the file is read, one line is appended, and the whole file is saved.
      Vector<String> l = lines(path);
      l.add(data.trim());
      save(path, l);
    }
    return ok("hpd.conf updated");
  }

  /** {KEY: value}: the SQL data source keywords (SQL_DATA_SOURCE_NAME, SQL_DSN, ...) of hpd.conf */
  public String vjdbcConfig(String json) {
    // Every key of the body becomes a keyword line of hpd.conf, read back by getJdbcSetting.
    return setGroup("hpd", json);
  }

  public String getGitHostConfiguration() {
    JSONObject o = new JSONObject();
    // Reads the origin URL of the git folder that git() uses.
    Vector<String> v = run("git", "-C " + quote(gitDir()) + " remote get-url origin");
    // An error line or empty output means no remote is configured.
    boolean has = !v.isEmpty() && !v.lastElement().startsWith("ERROR") && !v.lastElement().trim().isEmpty();
    o.put("isGitHostExist", has);
    o.put("gitHost", has ? v.lastElement().trim() : "");
    return o.toString();
  }

  // ---------- external libraries (W/hpd/extlib/*.jar) ----------
  private String extLib() {
    return cs.getHPDPath() + "extlib/";
  }

  public String getExtLibList() {
    JSONArray a = new JSONArray();
    String[] n = new File(extLib()).list();
    if (n != null) {
      Arrays.sort(n);
      for (String f : n)
        if (f.endsWith(".jar"))
          a.add(f);
    }
    JSONObject o = new JSONObject();
    o.put("libList", a);
    return o.toString();
  }

  public String updateExtLib(String service, boolean isEnabled, String[] libNames) {
    if (!isName(service) || !new File(dir(service) + "service.conf").exists())
      return err("Service " + service + " does not exist");
    ArrayList<String> libs = new ArrayList<String>();
    // Blank names are skipped; every other name must be an existing jar file in the library
    // folder.
    for (String l : libNames)
      if (!l.trim().isEmpty()) {
        // The first unknown library aborts the call before any conf is changed.
        if (!isName(l.trim()) || !new File(extLib() + l.trim()).isFile())
          return err("No external library " + l);
        libs.add(l.trim());
      }
    // Both confs get the flag and the list, the RTC copy only when it exists.
    setBoth(service, "EXT_LIB_ENABLED", isEnabled ? "1" : "0");
    // NA stands for an empty list, and isExtlibEnabled reads it back as "".
    setBoth(service, "EXT_LIB", libs.isEmpty() ? "NA" : String.join(",", libs));
    return ok("External libraries of " + service + " " + (isEnabled ? "enabled" : "disabled"));
  }

  public String isExtlibEnabled(String service) {
    JSONObject o = new JSONObject();
    String c = dir(service) + "service.conf", libs = kw(c, "EXT_LIB");
    o.put("isExtLibEnabled", kw(c, "EXT_LIB_ENABLED").equals("1"));
    // Names are joined with "@" here, while the conf stores them with commas.
    o.put("selectedLib", libs.equals("NA") ? "" : libs.replace(",", "@"));
    return o.toString();
  }

  public String uploadExtLibFile(HttpServletRequest request, HttpServletResponse response) throws Exception {
    JSONArray names = upload(request, extLib());
    // Uploads not ending in .jar are deleted right after being written.
    for (Object n : names)
      if (!n.toString().endsWith(".jar"))
        new File(extLib() + n).delete();
    return getExtLibList();
  }

  // ---------- certificates: W/hpd/cert/<client|endpoint|server>, revocation lists in W/hpd/cert/crl ----------
  private static boolean isPem(String s, String type) {
    // A substring test: with an empty type any "-----BEGIN " header passes, so a key of any PEM
    // kind is accepted.
    return s != null && s.contains("-----BEGIN " + type);
  }

  /** {name, commonName, days}: a self-signed server certificate name.crt with key name.key */
  public String createCertificate(String json) {
    JSONObject o = json(json);
    String name = str(o, "name", ""), cn = str(o, "commonName", "localhost"), days = str(o, "days", "365");
    // The common name allows letters, digits, ".", "*" and "-"; days must be one to five digits.
    if (!isName(name) || !cn.matches("[A-Za-z0-9.*\\-]+") || !days.matches("\\d{1,5}"))
      return err("Certificate name, common name or days invalid");
    String d = certDir("server") + "/";
    if (new File(d + name + ".crt").exists())
      return err("Certificate " + name + " already exists");
    new File(d).mkdirs();
    // A self-signed RSA 2048 certificate with an unencrypted key (-nodes), both written to the
    // server folder.
    Vector<String> v = run("openssl", "req -x509 -newkey rsa:2048 -nodes -keyout " + quote(d + name + ".key") + " -out " + quote(d + name + ".crt") + " -days " + days + " -subj " + quote("/CN=" + cn));
    // Success is judged by whether the .crt file exists, not by the tool's output; the last output
    // line is shown on failure.
    if (!new File(d + name + ".crt").exists())
      return err("Certificate not created: " + (v.isEmpty() ? "" : v.lastElement()));
    return ok("Certificate " + name + " created");
  }

  /** {name, type: client|endpoint|server, certificate: PEM, key?: PEM} */
  public String importCertificate(String json) {
    JSONObject o = json(json);
    String name = str(o, "name", ""), type = str(o, "type", "server"), cert = str(o, "certificate", "");
    // Only the three certificate kinds are accepted.
    if (!isName(name) || !Arrays.asList("client", "endpoint", "server").contains(type))
      return err("Certificate name or type invalid");
    if (!isPem(cert, "CERTIFICATE"))
      return err("Not a PEM certificate");
    write(certDir(type) + "/" + name + ".crt", cert);
    // The key file is written only when it looks like PEM; otherwise only the certificate is
    // stored.
    if (isPem(str(o, "key", ""), ""))
      write(certDir(type) + "/" + name + ".key", str(o, "key", ""));
    return ok("Certificate " + name + " imported");
  }

  /** {service, fileName, content}: a certificate or key (.key) file of the service (cert/ or key/) */
  public String uploadCertFile(String json) throws IOException {
    JSONObject o = json(json);
    String svc = str(o, "service", ""), f = str(o, "fileName", "");
    if (!isName(svc) || !new File(dir(svc)).isDirectory())
      return err("Service " + svc + " does not exist");
    // .key files go to the service's key/ folder, anything else to cert/.
    File base = new File(dir(svc) + (f.endsWith(".key") ? "key" : "cert")).getCanonicalFile();
    // Canonical paths, so ".." in the name cannot leave that folder.
    File t = new File(base, f).getCanonicalFile();
    // An empty name, the folder itself, or a path outside it is rejected.
    if (f.isEmpty() || t.equals(base) || !t.toPath().startsWith(base.toPath()))
      return err("Invalid file name: " + f);
    write(t.getPath(), str(o, "content", ""));
    return ok("File " + t.getName() + " saved for " + svc);
  }

  /** the server certificates and keys become the service's (cert/, key/) */
  public String CopyCertFile(String service) throws IOException {
    if (!isName(service) || !new File(dir(service)).isDirectory())
      return err("Service " + service + " does not exist");
    JSONArray a = new JSONArray();
    // Every file of the server folder is copied.
    File[] f = new File(certDir("server")).listFiles();
    if (f != null)
      for (File x : f) {
        // Keys go to key/ and certificates to cert/, overwriting files of the same name.
        FileUtils.copyFile(x, new File(dir(service) + (x.getName().endsWith(".key") ? "key/" : "cert/") + x.getName()));
        a.add(x.getName());
      }
    JSONObject o = res("SUCCESS", a.size() + " file(s) copied to " + service);
    o.put("files", a);
    return o.toString();
  }

  /** a certificate as PEM with its subject, issuer and dates (rev "true": a revocation list with its issuer and update dates) */
  public String exportCert(String name, String rev) {
    boolean crl = "true".equals(rev);
    File f = null;
    // Searches server, client and endpoint in that order (only crl when rev is "true"), trying the
    // name as given, then with .crt, then with .pem; the first file found wins.
    for (String k : crl ? new String[] {"crl"} : new String[] {"server", "client", "endpoint"})
      for (String e : new String[] {"", ".crt", ".pem"})
        if (f == null && isName(name) && new File(certDir(k) + "/" + name + e).isFile())
          f = new File(certDir(k) + "/" + name + e);
    if (f == null)
      return err("Certificate " + name + " not found");
    JSONObject o = new JSONObject();
    o.put("name", f.getName());
    o.put("data", read(f.getPath()));
    // Text output of openssl: subject, issuer and validity dates of a certificate, or the issuer
    // and update dates of a revocation list.
    o.put("details", String.join("\n", run("openssl", (crl ? "crl -noout -issuer -lastupdate -nextupdate" : "x509 -noout -subject -issuer -dates") + " -in " + quote(f.getPath()))));
    return o.toString();
  }

  public String deleteCert(String name) {
    int n = 0;
    // Every folder and every suffix is tried, so all files of that name are removed together.
    for (String k : new String[] {"server", "client", "endpoint", "crl"})
      for (String e : new String[] {"", ".crt", ".key", ".pem"})
        if (isName(name) && new File(certDir(k) + "/" + name + e).isFile() && new File(certDir(k) + "/" + name + e).delete())
          n++;
    return n == 0 ? err("Certificate " + name + " not found") : ok(n + " file(s) of " + name + " deleted");
  }

  public String revocationList() {
    return names(certDir("crl")).toString();
  }

  /** each revocation list with issuer, dates and revoked serials */
  public String getCertRevocationList() {
    JSONArray a = new JSONArray();
    for (Object n : names(certDir("crl"))) {
      JSONObject o = new JSONObject();
      o.put("file", n);
      JSONArray serials = new JSONArray();
      // Parses openssl's text dump of each list.
      for (String l : run("openssl", "crl -noout -text -in " + quote(certDir("crl") + "/" + n))) {
        String t = l.trim();
        // The key is the label before the colon, e.g. "Last Update", and the value the trimmed
        // rest.
        if (t.startsWith("Issuer:") || t.startsWith("Last Update:") || t.startsWith("Next Update:"))
          o.put(t.substring(0, t.indexOf(':')), t.substring(t.indexOf(':') + 1).trim());
        else if (t.startsWith("Serial Number:"))
          serials.add(t.substring(14).trim());
      }
      o.put("revoked", serials);
      a.add(o);
    }
    return a.toString();
  }

  // ---------- import of exported services and services from request/response pairs ----------
  /** a tar.gz of service folders (as exportService writes it); prefix goes before each name; existing names or urls are skipped */
  public String importServices(HttpServletRequest request, HttpServletResponse response, String prefix) throws Exception {
    // A temporary folder holds the uploads and their extracted contents, and is always removed in
    // finally.
    File tmp = Files.createTempDirectory("noimport").toFile();
    try {
      JSONArray done = new JSONArray(), skipped = new JSONArray();
      for (Object t : upload(request, tmp.getPath())) {
        // Each archive gets its own extraction folder so that archives with the same service names
        // do not mix.
        File x = new File(tmp, "x" + System.nanoTime());
        x.mkdirs();
        // --no-same-owner makes extracted files belong to the process user rather than to the
        // archive's owner.
        Vector<String> v = run("tar", "-xzf " + quote(tmp + "/" + t) + " -C " + quote(x.getPath()) + " --no-same-owner");
        // The first archive that fails aborts the call. Services imported from earlier archives
        // remain.
        if (!v.isEmpty() && v.lastElement().startsWith("ERROR"))
          return err("Not a service archive: " + t);
        // Accepted services are moved out of the temporary folder, so the cleanup does not touch
        // them.
        importDirs(x, prefix, done, skipped);
      }
      JSONObject r = res(done.isEmpty() ? "ERROR" : "SUCCESS", done.size() + " service(s) imported");
      r.put("imported", done);
      r.put("skipped", skipped);
      return r.toString();
    } finally {
      // Runs on every return and exception.
      FileUtils.deleteQuietly(tmp);
    }
  }

  /** the service folders of x become services (prefix before each name); existing names or urls are skipped */
  private void importDirs(File x, String prefix, JSONArray done, JSONArray skipped) throws IOException {
    // Each top-level folder of the extraction counts as one service.
    for (String s : CorrelationService.dirs(x)) {
      // The prefix goes in front of the folder name, e.g. prefix "old_" and folder pay give
      // old_pay.
      String name = (prefix == null ? "" : prefix) + s, c = x + "/" + s + "/service.conf";
      // Skipped when the folder has no service.conf, the new name is invalid or already used, or
      // the URL already belongs to a service on default.
      if (!new File(c).exists() || !isName(name) || new File(dir(name)).exists() || !cs.isHOSTAndURLAlreadyExist("default", kw(c, "SERVICE_URL"), "").isEmpty()) {
        skipped.add(name);
        continue;
      }
      // The name exists nowhere yet, so dir() places it under default.
      FileUtils.moveDirectory(new File(x, s), new File(dir(name)));
      // Template file prefixes and records follow the new name.
      renameTemplates("default", s, name);
      setBoth(name, "SERVICE_NAME", name);
      // The change is logged with CorrelationService.tokenUser.
      updateServiceLog(name, CorrelationService.tokenUser);
      // The service waits for an RTC apply like one made by createService.
      rtcAddedService.add(name);
      done.add(name);
    }
  }

  /** multipart <name>-req* / <name>-rsp* files (form fields url, serviceName, duplicateUrlChoice optional): one service per pair, a template named after the pair */
  public String CreateServiceUsingRRPair(HttpServletRequest request, HttpServletResponse response) throws Exception {
    HashMap<String, String> req = new HashMap<String, String>(), rsp = new HashMap<String, String>(), field = new HashMap<String, String>();
    // One pass sorts form fields from files. Files are keyed by the text before "-req" or "-rsp",
    // e.g. login-req.txt and login-rsp.txt both give login.
    for (FileItem item : new ServletFileUpload(new DiskFileItemFactory()).parseRequest(request)) {
      if (item.isFormField()) {
        field.put(item.getFieldName(), item.getString("UTF-8"));
        continue;
      }
      // Only the base name of the client's file name counts.
      String n = new File(item.getName() == null ? "" : item.getName()).getName();
      // A name holding both "-req" and "-rsp" is taken as a request.
      if (n.contains("-req"))
        req.put(n.substring(0, n.indexOf("-req")), item.getString("UTF-8"));
      else if (n.contains("-rsp"))
        rsp.put(n.substring(0, n.indexOf("-rsp")), item.getString("UTF-8"));
    }
    JSONArray out = new JSONArray();
    HashSet<String> madeHere = new HashSet<String>();
    // Sorted keys make the services appear in a stable order.
    for (String p : new java.util.TreeSet<String>(req.keySet())) {
      if (!rsp.containsKey(p)) {
        out.add(res("ERROR", "No response file for " + p));
        continue;
      }
      String[] q = httpParts(req.get(p)), r = httpParts(rsp.get(p));
      // Order of choice: the url form field, then the path of the request line without its query
      // (e.g. "POST /api/login?x=1 HTTP/1.1" gives /api/login), then "/" plus the key when the
      // request has no HTTP head.
      String url = field.containsKey("url") ? field.get("url") : q[0].isEmpty() ? "/" + p : q[0].split(" ")[1].split("\\?")[0];
      JSONObject o = new JSONObject();
      // The serviceName field applies only when exactly one request was uploaded; otherwise each
      // pair is named after its key.
      o.put("serviceName", req.size() == 1 && field.containsKey("serviceName") ? field.get("serviceName") : p);
      o.put("url", url);
      // Characters that isName rejects become "_" so the template name is always accepted.
      o.put("templateName", p.replaceAll("[^A-Za-z0-9_.\\-]", "_"));
      // A response body starting with "<" is taken as XML, anything else as JSON.
      o.put("contentType", r[1].trim().startsWith("<") ? "text/xml" : "text/json");
      o.put("request", q[1]);
      o.put("response", r[1]);
      o.put("duplicateUrlChoice", field.get("duplicateUrlChoice"));
      // The user comes from the optional user form field, and the shared set lets pairs with the
      // same URL join one service live.
      out.add(createService(o, field.getOrDefault("user", ""), madeHere));
    }
    return out.toString();
  }


  // ---------- revocation lists, parameters, git, logs, timeouts, IBM MQ, JDBC, RR services, WSDL/Swagger, HAProxy ----------
  /** revocation lists (CRL files) of HPD under W/hpd/cert/crl */
  public String importCertRevocationList(String json) {
    JSONObject o = json(json);
    String f = str(o, "fileName", "");
    if (!isName(f))
      return err("File name is empty or invalid");
    // An existing file of the same name is overwritten.
    write(certDir("crl") + "/" + f, str(o, "content", ""));
    JSONObject r = res("SUCCESS", "Revocation list " + f + " added");
    r.put("files", names(certDir("crl")));
    return r.toString();
  }

  public String delCertRevocationList(String deleteFiles) {
    JSONArray done = new JSONArray();
    // Only plain names that were actually deleted are listed.
    for (String f : list(deleteFiles))
      if (isName(f) && new File(certDir("crl") + "/" + f).delete())
        done.add(f);
    JSONObject r = res(done.isEmpty() ? "ERROR" : "SUCCESS", done.size() + " revocation list(s) deleted");
    r.put("files", names(certDir("crl")));
    return r.toString();
  }

  /** operation "disable" comments the parameter's declaration out, "enable" restores it */
  public String enableDisableParameter(String service, String operation, String parameter, String isRtc, String user, String productKey) {
    if (!isName(service) || !new File(dir(service) + "service.conf").exists())
      return err("Service " + service + " does not exist");
    String path = conf(service, isRtc);
    // Any operation other than disable is treated as enable.
    boolean disable = "disable".equalsIgnoreCase(operation);
    Vector<String> out = new Vector<String>();
    int n = 0;
    for (String l : lines(path)) {
      // d is the line without a leading "#", so commented declarations are found by their name
      // too.
      String t = l.trim(), d = t.startsWith("#") ? t.substring(1).trim() : t;
      // Only lines not already in the target state change, e.g. disabling p turns "nsl_x(p, a)"
      // into "#nsl_x(p, a)".
      if (key(d).equals("param:" + parameter) && t.startsWith("#") != disable) {
        out.add(disable ? "#" + d : d);
        n++;
      } else
        out.add(l);
    }
    // The file is saved even when no line changed.
    save(path, out);
    // An error means the parameter is missing or already in the requested state.
    return n == 0 ? err("Parameter " + parameter + " not found or already " + operation + "d") : ok("Parameter " + parameter + " " + operation + "d");
  }

  public String copyParameter(String newService, String oldService, String parameter, String isRtc) {
    if (!new File(dir(newService) + "service.conf").exists() || !new File(dir(oldService) + "service.conf").exists())
      return err("Service " + newService + " or " + oldService + " does not exist");
    JSONArray done = new JSONArray();
    // Each listed parameter is looked up in the old service's conf and set in the new one,
    // replacing a parameter of the same name there.
    for (String p : list(parameter))
      for (String l : lines(conf(oldService, isRtc)))
        if (key(l).equals("param:" + p)) {
          // When the source holds the same parameter more than once, the last line read ends up in
          // the target.
          setLine(conf(newService, isRtc), key(l), l.trim());
          done.add(p);
        }
    JSONObject r = res(done.isEmpty() ? "ERROR" : "SUCCESS", done.size() + " parameter(s) copied to " + newService);
    r.put("parameters", done);
    return r.toString();
  }

  /** the git checkout of the admin/default workspace (nsu_git_service_ex pulls it); services live under dorrerio/ */
  private String gitRepo() {
    // The workspace root. Note that git() runs one folder below it, in the services sub-folder.
    return Config.getWorkPath() + "/workspace/admin/default";
  }

  private Vector<String> gitRun(String args) {
    // "2>&1" adds git's error text to the output that gitRes scans.
    return new pac1.Bean.GitExec().executeCommand("git", "-C " + quote(gitRepo()) + " " + args + " 2>&1");
  }

  private static String gitRes(Vector<String> v, String message) {
    // Failure is any "fatal:", "error:" or "ERROR" anywhere in the joined output ((?s) lets it
    // span lines); no output at all counts as success.
    boolean failed = v.isEmpty() ? false : String.join("\n", v).matches("(?s).*(fatal:|error:|ERROR).*");
    JSONObject r = res(failed ? "ERROR" : "SUCCESS", failed ? String.join("\n", v) : message);
    r.put("output", String.join("\n", v));
    return r.toString();
  }

  /** {gitUrl, branch?}: the repository the workspace clones and pulls from (GIT_URL/GIT_BRANCH of the git settings) */
  public String applyGITStrring(String json) {
    JSONObject o = json(json);
    // The URL comes from gitUrl, else from url.
    String url = str(o, "gitUrl", str(o, "url", ""));
    // A URL starting with "-" is rejected because git would read it as an option.
    if (url.isEmpty() || url.startsWith("-"))
      return err("Git url is empty or invalid");
    JSONObject g = new JSONObject();
    g.put("GIT_URL", url);
    g.put("GIT_BRANCH", str(o, "branch", "master"));
    // The settings are saved whether or not the workspace is a repository yet.
    setGroup("git", g.toString());
    // An existing repository gets its origin changed at once; otherwise the URL waits for
    // applyGitClone.
    if (new File(gitRepo() + "/.git").exists())
      return gitRes(gitRun("remote set-url origin " + quote(url)), "Git url applied");
    return ok("Git url applied");
  }

  /** clones the git url (body or settings) into the workspace; a workspace with files gets the clone's history and files over them */
  public String applyGitClone(String json) {
    JSONObject o = json(json), g = getGroup("git", "false");
    // Body values win over the saved settings; the branch defaults to master.
    String url = str(o, "gitUrl", str(o, "url", str(g, "GIT_URL", ""))), branch = str(o, "branch", str(g, "GIT_BRANCH", "master"));
    // The branch is not quoted below, so only letters, digits and _ . / - are accepted.
    if (url.isEmpty() || url.startsWith("-") || !branch.matches("[A-Za-z0-9_./\\-]+"))
      return err("Git url or branch is missing or invalid");
    File repo = new File(gitRepo());
    String[] n = repo.list();
    // An existing repository is never cloned over.
    if (new File(repo, ".git").exists())
      return err("Workspace is already a git repository; use refresh");
    // A missing or empty folder is cloned directly, after creating its parent.
    if (n == null || n.length == 0) {
      repo.getParentFile().mkdirs();
      // The clone command gets the branch and the quoted URL and target.
      return gitRes(new pac1.Bean.GitExec().executeCommand("git", "clone -b " + branch + " " + quote(url) + " " + quote(repo.getPath()) + " 2>&1"), "Repository cloned");
    }
    // A folder with files is turned into a repository in place: init, add origin, fetch the
    // branch, then a forced checkout that overwrites local files with the tracked ones.
    Vector<String> v = gitRun("init -q && git -C " + quote(repo.getPath()) + " remote add origin " + quote(url) + " && git -C " + quote(repo.getPath()) + " fetch -q origin " + branch + " && git -C " + quote(repo.getPath()) + " checkout -f -B " + branch + " origin/" + branch);
    return gitRes(v, "Repository cloned");
  }

  private String gitPull() {
    // The fixed arguments pull the admin/default workspace.
    Vector<String> v = new pac1.Bean.GitExec().executeCommand("nsu_git_service_ex", "-n NO -o PULL -w admin/default");
    String out = v == null ? "" : String.join("\n", v);
    // Success is recognised only by the tool's exact completion text.
    JSONObject r = res(out.contains("GIT Pull completed successfully") ? "SUCCESS" : "ERROR", out);
    return r.toString();
  }

  public String gitRefresh(String json) {
    // The body is not read; this only runs the pull.
    return gitPull();
  }

  private static void copyService(File from, File to) throws IOException {
    to.mkdirs();
    // Only top-level regular files are copied, without service.log or dot files, so sub-folders
    // such as cert/ and key/ are not copied. Files already in the target are overwritten, and
    // files missing from the source stay in the target.
    File[] f = from.listFiles();
    if (f != null)
      for (File x : f)
        if (x.isFile() && !x.getName().equals("service.log") && !x.getName().startsWith("."))
          FileUtils.copyFile(x, new File(to, x.getName()));
  }

  /** {service, comment}: the service's files committed to dorrerio/<service>/ of the workspace and pushed when it has a remote */
  public String gitTemplateCommit(String json) {
    JSONObject o = json(json);
    String svc = str(o, "service", "");
    if (!isName(svc) || !new File(dir(svc) + "service.conf").exists())
      return err("Service " + svc + " does not exist");
    if (!new File(gitRepo() + "/.git").exists())
      return err("Workspace is not a git repository; clone it first");
    try {
      // The service's files go to the services sub-folder of the workspace under the service's own
      // name.
      copyService(new File(dir(svc)), new File(gitRepo() + "/dorrerio/" + svc));
    } catch (IOException e) {
      return err("Cannot copy service " + svc);
    }
    // The commit is made under the body's user (a fixed default when none) with a fixed e-mail.
    // The push runs only when a remote exists, and "|| true" keeps the chain going when it fails,
    // although error text in the output still makes gitRes report ERROR.
    Vector<String> v = gitRun("add -A dorrerio/" + svc + " && git -C " + quote(gitRepo()) + " -c user.name=" + quote(str(o, "user", "dorrerio")) + " -c user.email=netocean@localhost commit -q -m " + quote(str(o, "comment", "NetOcean service " + svc)) + " && (git -C " + quote(gitRepo()) + " remote | grep -q . && git -C " + quote(gitRepo()) + " push -q origin HEAD || true)");
    return gitRes(v, "Service " + svc + " committed");
  }

  /** {service}: pulls the workspace and puts dorrerio/<service>/ back into the service */
  public String gitTemplateRefresh(String json) {
    String svc = str(json(json), "service", "");
    if (!isName(svc))
      return err("Service name is empty or invalid");
    // The workspace is pulled first, and a failed pull is returned as it is.
    String pull = gitPull();
    if (!json(pull).get("status").equals("SUCCESS"))
      return pull;
    // The service must exist in the repository with its own service.conf.
    File from = new File(gitRepo() + "/dorrerio/" + svc);
    if (!new File(from, "service.conf").exists())
      return err("Service " + svc + " is not in the repository");
    try {
      // Repository files overwrite the service's files, and files found only locally stay.
      copyService(from, new File(dir(svc)));
    } catch (IOException e) {
      return err("Cannot refresh service " + svc);
    }
    return ok("Service " + svc + " refreshed from git");
  }

  private String logDir() {
    return cs.getHPDPath() + "logs/";
  }

  /** empties HPD's log files (error, access, JMS, traces) */
  public String clearLogs() {
    int n = 0;
    // Every file under logs, recursively, is emptied except rtc_apply.log, so the RTC history
    // survives.
    for (File f : FileUtils.listFiles(new File(logDir()), null, true))
      if (!f.getName().equals("rtc_apply.log") && write(f.getPath(), ""))
        n++;
    return ok(n + " log file(s) cleared");
  }

  public String getErrorLogs() {
    JSONObject o = new JSONObject();
    JSONArray a = new JSONArray();
    a.addAll(lines(logDir() + "error.log"));
    o.put("errorLogs", a);
    return o.toString();
  }

  public String clearJmsLogs() {
    write(logDir() + "jms_messages.log", "");
    return getJmsMessages();
  }

  /** services whose mode, status or type is the given one (all without one) */
  public String getServiceList(String type) {
    JSONArray a = new JSONArray();
    for (JSONObject o : getNetoceaServices("", null, null)) {
      // The type matches case-insensitively against mode, status or service type; an empty type or
      // "all" lists every service.
      if (type == null || type.isEmpty() || type.equalsIgnoreCase("all") || type.equalsIgnoreCase(o.get("mode") + "") || type.equalsIgnoreCase(o.get("status") + "") || type.equalsIgnoreCase(o.get("serviceType") + ""))
        a.add(o.get("services"));
    }
    return a.toString();
  }

  /** node paths of an XML ({data} or the XML itself) with the text of the leaves */
  public String getXmlNodepath(String json) {
    // The body may be {"data": xml} or the XML itself, since str falls back to the whole text when
    // the body is not an object.
    String xml = str(json(json), "data", json == null ? "" : json).trim();
    JSONArray a = new JSONArray();
    try {
      javax.xml.parsers.DocumentBuilderFactory f = javax.xml.parsers.DocumentBuilderFactory.newInstance();
      // With this Xerces feature, any DOCTYPE makes parsing fail, and the call answers with an
      // error.
      f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      // Paths start at the root element.
      nodes(f.newDocumentBuilder().parse(new org.xml.sax.InputSource(new java.io.StringReader(xml))).getDocumentElement(), "", a);
    } catch (Exception e) {
      return err("Not an XML document: " + e.getMessage());
    }
    return a.toString();
  }

  private static void nodes(org.w3c.dom.Element e, String parent, JSONArray a) {
    // Example: <a><b>1</b><c><d>2</d></c></a> gives /a/b = 1 and /a/c/d = 2.
    String path = parent + "/" + e.getNodeName();
    boolean leaf = true;
    // Only element children count, so attributes and mixed text are not separate paths.
    for (org.w3c.dom.Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
      if (c instanceof org.w3c.dom.Element) {
        leaf = false;
        nodes((org.w3c.dom.Element) c, path, a);
      }
    // Only elements without element children are listed; repeated siblings give repeated paths.
    if (leaf) {
      JSONObject o = new JSONObject();
      o.put("path", path);
      o.put("value", e.getTextContent());
      a.add(o);
    }
  }

  /** CONDITIONAL_LOGIC <name> <expression> records of a service (the RTC copy when it exists) */
  public String getCondLogicValues(String service) {
    JSONArray a = new JSONArray();
    // The RTC copy is read when it exists, otherwise the live file.
    if (isName(service))
      for (String l : lines(conf(service, "true"))) {
        // A limit of three keeps the expression whole even when it holds spaces.
        String[] f = l.trim().split("\\s+", 3);
        if (f[0].equals("CONDITIONAL_LOGIC") && f.length == 3) {
          JSONObject o = new JSONObject();
          o.put("name", f[1]);
          o.put("condition", f[2]);
          a.add(o);
        }
      }
    return a.toString();
  }

  /** data "<name> <expression>"; isUpdate "true" replaces the record of that name, else a new name is required */
  public String setCondLogicValues(String data, String service, String isUpdate) {
    String[] f = data == null ? new String[0] : data.trim().split("\\s+", 2);
    if (f.length < 2 || !isName(f[0]))
      return err("Condition needs a name and an expression");
    if (!isName(service) || !new File(dir(service) + "service.conf").exists())
      return err("Service " + service + " does not exist");
    // Conditions are always written to the RTC copy, which is created if missing.
    String path = rtcConf(service);
    Vector<String> out = new Vector<String>();
    boolean found = false;
    // Records are matched by name; a match is replaced in the buffer now.
    for (String l : lines(path))
      if (l.trim().startsWith("CONDITIONAL_LOGIC " + f[0] + " ")) {
        found = true;
        out.add("CONDITIONAL_LOGIC " + f[0] + " " + f[1]);
      } else
        out.add(l);
    // Without isUpdate the buffer is discarded here, unsaved, so an existing condition stays
    // unchanged.
    if (found && !"true".equals(isUpdate))
      return err("Condition " + f[0] + " already exists");
    if (!found)
      out.add("CONDITIONAL_LOGIC " + f[0] + " " + f[1]);
    save(path, out);
    return getCondLogicValues(service);
  }

  /** {service, comment, isRtc}: saves the comment; without a comment it is read back */
  public String Comment(String json, String user) {
    JSONObject o = json(json);
    // A body without a comment key reads the comment instead of writing one.
    if (!o.containsKey("comment"))
      return getComment("", str(o, "service", ""), str(o, "isRtc", "false"));
    String r = addComment(str(o, "comment", ""), str(o, "service", ""), str(o, "isRtc", "false"));
    // Only a save is logged; the log entry is made whatever addComment answered.
    updateServiceLog(str(o, "service", ""), user);
    return r;
  }

  // timeouts: TIMEOUT_STRING <id>|<status>|<activation>|<modification>|<info> rows of the timeout group
  private String timeoutSet(String id, String status, String activation, String modification, String info) {
    // Rows read "id|status|activation|modification|info".
    Vector<String> rows = rows("timeout", "false", "TIMEOUT_STRING"), out = new Vector<String>();
    boolean found = false;
    for (String r : rows) {
      // A limit of five keeps any "|" inside the info field.
      String[] f = r.split("\\|", 5);
      if (f[0].equals(id)) {
        found = true;
        // A null status deletes the row.
        if (status == null)
          continue;
        // A null field keeps the old value; newlines in the info become spaces.
        r = f[0] + "|" + status + "|" + (activation == null ? f[2] : activation) + "|" + (modification == null ? f[3] : modification) + "|" + (info == null ? f[4] : info.replace('\n', ' '));
      }
      out.add(r);
    }
    // An unknown id changes nothing.
    if (!found)
      return err("No timeout string " + id);
    // All timeout rows are rewritten at the end of the group file.
    saveRows("timeout", "false", "TIMEOUT_STRING", out);
    return getTimeoutInfo();
  }

  public String setTimeoutString(String info) {
    if (info == null || info.trim().isEmpty() || info.equals("null"))
      return err("Timeout string is empty");
    Vector<String> rows = rows("timeout", "false", "TIMEOUT_STRING");
    // The next id is the highest existing one plus one, 1 when there are none, e.g. ids 1 and 4
    // give 5.
    int id = 0;
    for (String r : rows)
      id = Math.max(id, Integer.parseInt(r.split("\\|")[0]));
    // A new row is inactive with activation "-" and the current time in ms as its modification
    // time.
    rows.add((id + 1) + "|inactive|-|" + System.currentTimeMillis() + "|" + info.replace('\n', ' '));
    saveRows("timeout", "false", "TIMEOUT_STRING", rows);
    return getTimeoutInfo();
  }

  public String applyTImeoutShell(String id, String activationTimestamp) {
    return timeoutSet(id, "active", activationTimestamp, null, null);
  }

  public String deleteTImeoutString(String id) {
    return timeoutSet(id, null, null, null, null);
  }

  public String updateTimeoutInfo(String id, String info) {
    if (info == null || info.trim().isEmpty())
      return err("Timeout string is empty");
    // Editing the text sets the row back to inactive and stamps the modification time.
    return timeoutSet(id, "inactive", null, System.currentTimeMillis() + "", info);
  }

  public String stopTimeout(String id, String modificationTimestamp) {
    return timeoutSet(id, "stopped", null, modificationTimestamp, null);
  }

  public String getTimeoutInfo() {
    JSONArray a = new JSONArray();
    // The same five-field rows that timeoutSet writes.
    for (String r : rows("timeout", "false", "TIMEOUT_STRING")) {
      String[] f = r.split("\\|", 5);
      JSONObject o = new JSONObject();
      o.put("id", f[0]);
      o.put("status", f[1]);
      o.put("activationTimestamp", f[2]);
      o.put("modificationTimestamp", f[3]);
      o.put("info", f.length > 4 ? f[4] : "");
      a.add(o);
    }
    return a.toString();
  }

  /** an IBM MQ keyword line "<key> <data>" of the ibmmq group; isUpdate "true" replaces the key's lines, else adds one; answers every line of the group */
  public String saveIbmKeyword(String data, String isUpdate, String key, String user) {
    // The key is restricted to word characters because it is used as the line prefix of its rows.
    if (key == null || !key.matches("[A-Za-z0-9_]+") || data == null || data.trim().isEmpty() || data.equals("null"))
      return err("Keyword is empty or invalid");
    // isUpdate "true" replaces all of the key's rows with the single new one; otherwise it is
    // appended.
    Vector<String> rows = "true".equals(isUpdate) ? new Vector<String>() : rows("ibmmq", "false", key);
    // Newlines become spaces so the row stays one line.
    rows.add(data.replace('\n', ' ').trim());
    saveRows("ibmmq", "false", key, rows);
    JSONArray a = new JSONArray();
    // The answer is every line of the group file, not just this key's.
    a.addAll(cs.readFile(HPDConfigurations.getConfFile("ibmmq", "false", false), true));
    return a.toString();
  }

  public String getRequestFromFile(HttpServletRequest request, HttpServletResponse response) throws Exception {
    JSONObject o = new JSONObject();
    o.put("request", firstUpload(request));
    return o.toString();
  }

  public String getResponseFromFile(HttpServletRequest request, HttpServletResponse response) throws Exception {
    JSONObject o = new JSONObject();
    o.put("response", firstUpload(request));
    return o.toString();
  }

  /** WSDL files kept under W/hpd/wsdl; the path goes to getWSDLConfigurations as its url */
  public String uploadWsdlFile(HttpServletRequest request, HttpServletResponse response) throws Exception {
    JSONArray n = upload(request, cs.getHPDPath() + "wsdl");
    JSONObject o = res(n.isEmpty() ? "ERROR" : "SUCCESS", n.size() + " WSDL file(s) uploaded");
    if (!n.isEmpty())
      o.put("filePath", cs.getHPDPath() + "wsdl/" + n.get(n.size() - 1));
    return o.toString();
  }

  /** {server, command}: nsu_server_admin runs the command on that server */
  public String nsuServerAdmin(String json) {
    JSONObject o = json(json);
    // Server and command are each passed as one quoted word.
    return cs.runCommand("nsu_server_admin", "-s " + quote(str(o, "server", "")) + " -c " + quote(str(o, "command", "")));
  }

  /** a tar of services (exportService, W/webapps/netstorm/temp/<tar>) imported into the services of default; existing names or urls are skipped */
  public String importFileForJenkins(String tarName) throws IOException {
    // Only the base name counts, so the archive must lie in the webapp's temp folder.
    String t = tarName == null ? "" : new File(tarName).getName();
    // ".tar.gz" is added unless the name already ends with it, matching the names that tar()
    // writes.
    File tar = new File(Config.getWorkPath() + "/webapps/netstorm/temp/" + t + (t.endsWith(".tar.gz") ? "" : ".tar.gz"));
    if (!isName(t) || !tar.exists())
      return err("Tar " + tarName + " not found");
    File x = Files.createTempDirectory("noimport").toFile();
    try {
      // The extraction goes into a fresh temporary folder that finally always removes.
      Vector<String> v = run("tar", "-xzf " + quote(tar.getPath()) + " -C " + quote(x.getPath()));
      if (!v.isEmpty() && v.lastElement().startsWith("ERROR"))
        return err(String.join("\n", v));
      JSONArray a = new JSONArray(), skipped = new JSONArray();
      // No prefix here, so existing names or URLs are skipped as they stand.
      importDirs(x, "", a, skipped);
      JSONObject r = res("SUCCESS", "Services imported from " + t);
      r.put("services", a);
      r.put("skipped", skipped);
      return r.toString();
    } finally {
      // Imported services have already been moved out, so only leftovers are deleted.
      FileUtils.deleteQuietly(x);
    }
  }

  // JDBC recording: queries fired while recording become <n>-req.sql / <n>-rsp.json pairs of the user's recording
  private String jdbcState() {
    // This file holds the active JDBC recording as JSON; an empty or missing file means none is
    // running.
    return cs.getHPDPath() + "recording/.jdbc";
  }

  /** the SQL data source keywords that vjdbcConfigurations saves in hpd.conf */
  public String getJdbcSetting() {
    JSONArray a = new JSONArray();
    JSONObject o = getGroup("hpd", "false");
    // Only keys starting with SQL_ are kept, all taken from the live hpd.conf.
    o.keySet().removeIf(k -> !k.toString().startsWith("SQL_"));
    a.add(o);
    return a.toString();
  }

  /** {connString, user?}: recording starts for that JDBC url */
  public String startJdbcRecording(String json, String user, String productKey) {
    JSONObject o = json(json);
    if (!str(o, "connString", "").startsWith("jdbc:"))
      return "JDBC url is missing";
    // The caller's name overrides any user in the body; an invalid one becomes default.
    o.put("user", isName(user) ? user : "default");
    // A new start overwrites the previous recording state.
    write(jdbcState(), o.toString());
    return "JDBC recording started for " + o.get("connString");
  }

  /** {query}: runs the query on the recording's connection and records it */
  public String fireQueryForRecording(String json) {
    JSONObject st = json(read(jdbcState())), o = json(json);
    if (st.isEmpty())
      return err("JDBC recording is not started");
    // Rows come from CorrelationService.testConnection with the stored URL and user.
    ArrayList rows = cs.testConnection(str(o, "query", ""), str(st, "connString", ""), str(st, "user", ""), "");
    String dir = recordDir(str(st, "user", "default")) + "jdbc/";
    String[] n = new File(dir).list();
    // Each query adds two files, so the next number is half the current count plus one, e.g. four
    // files give query3.
    int k = (n == null ? 0 : n.length / 2) + 1;
    // Request and response files follow the -req / -rsp naming that requestResponseList pairs.
    write(dir + "query" + k + "-req.sql", str(o, "query", ""));
    write(dir + "query" + k + "-rsp.json", JSONValue.toJSONString(rows));
    JSONObject r = res("SUCCESS", "Query recorded as query" + k);
    r.put("data", rows);
    return r.toString();
  }

  /** {"RRFileList":[{uploadFileName, uploadFileContent}]}: saved as a new capture of the user's recording; {"captured": its name} */
  public static String parseListOfRRFiles(String json, String user) {
    NetOceanRequestHandler h = new NetOceanRequestHandler();
    // The millisecond time keeps captures apart, and the folder sits under the user's recording
    // folder.
    String name = "rr_" + System.currentTimeMillis();
    JSONArray files = new JSONArray();
    Object l = json(json).get("RRFileList");
    if (l instanceof JSONArray)
      for (Object x : (JSONArray) l) {
        JSONObject f = (JSONObject) x;
        // Base names only; names that fail isName are skipped without an error.
        String n = new File(str(f, "uploadFileName", "")).getName();
        if (isName(n) && write(h.recordDir(user) + name + "/" + n, str(f, "uploadFileContent", "")))
          files.add(n);
      }
    JSONObject r = new JSONObject();
    // The capture name is returned even when no file was written.
    r.put("captured", name);
    r.put("files", files);
    return r.toString();
  }

  /** request head (method, url, headers) and body of a recorded request or response file */
  private static String[] httpParts(String text) {
    // CRLF is normalised, and the text splits at the first blank line into head and body.
    String[] p = text.replace("\r\n", "\n").split("\n\n", 2);
    // A head counts only when it starts like a request line ("GET /x") or a status line ("HTTP/1.1
    // 200").
    boolean http = p[0].matches("(?s)([A-Z]+ \\S+|HTTP/\\S+ \\d+).*");
    // Example: "HTTP/1.1 200 OK\n\n{}" gives head "HTTP/1.1 200 OK" and body "{}". Text without
    // such a head is all body, with an empty head.
    return http ? new String[] {p[0], p.length > 1 ? p[1] : ""} : new String[] {"", text};
  }

  /** pairs <k>-req* / <k>-rsp* of a capture: {"ReqResDetails":[{serviceName, templateName, url, method, contentType, request, response}]} */
  public String requestResponseListRR(String dir, boolean fromApi, String user) {
    JSONArray a = new JSONArray();
    // An invalid capture name reads a folder named "-" instead.
    String d = recordDir(user) + (isName(dir) ? dir : "-") + "/";
    String[] n = new File(d).list();
    if (n != null) {
      Arrays.sort(n);
      for (String f : n)
        if (f.contains("-req")) {
          // The pair key is the name before "-req"; every response starting with the key and
          // "-rsp" makes an entry.
          String k = f.substring(0, f.indexOf("-req"));
          for (String r : n)
            if (r.startsWith(k + "-rsp")) {
              String[] q = httpParts(read(d + f)), s = httpParts(read(d + r));
              // The first word of the head is the method and the second the URL.
              String[] line = q[0].split("\\s+");
              String url = line.length > 1 ? line[1].replaceFirst("^https?://[^/]+", "").replaceFirst("\\?.*", "") : "/" + k;
              // The response's Content-Type up to ";" or whitespace.
              java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?im)^content-type:\\s*([^;\\s]+)").matcher(s[0]);
              String ct = m.find() ? m.group(1) : "";
              JSONObject o = new JSONObject();
              // Characters other than letters, digits and "_" become "_".
              o.put("serviceName", k.replaceAll("[^A-Za-z0-9_]", "_"));
              o.put("templateName", o.get("serviceName"));
              o.put("url", url);
              o.put("method", line.length > 1 ? line[0] : "POST");
              // application/ becomes text/. Without a header, the response file's extension goes
              // through ext(), e.g. ".json" stays ".json".
              o.put("contentType", ct.isEmpty() ? ext(r.contains(".") ? r.substring(r.lastIndexOf('.')) : ".txt") : ct.replace("application/", "text/"));
              o.put("request", q[1]);
              o.put("response", s[1]);
              o.put("requestFile", f);
              o.put("responseFile", r);
              a.add(o);
            }
        }
    }
    JSONObject o = new JSONObject();
    o.put("ReqResDetails", a);
    return o.toString();
  }

  /** a data-set parameter line of service.json: {name (or names), fileName, mode?, refresh?}; dir prefixes the file */
  public static String addDataSetParameters(String dir, JSONObject param, boolean isNew) {
    // names wins over name, and an array is joined with commas.
    Object names = param.get("names") != null ? param.get("names") : param.get("name");
    // A JSONArray of names is joined with commas; any other value is used as its text.
    String n = names instanceof JSONArray ? String.join(",", (List<String>) names) : names + "";
    // Example: {"name":"city","fileName":"c.csv"} with dir "d/" gives "nsl_static_var(city,
    // File=d/c.csv, Refresh=SESSION, Mode=SEQUENTIAL);".
    return "nsl_static_var(" + n + ", File=" + (dir == null ? "" : dir) + param.get("fileName") + ", Refresh=" + str(param, "refresh", "SESSION") + ", Mode=" + str(param, "mode", "SEQUENTIAL") + ");";
  }

  /** {recordData:[{ServiceName|serviceName, TemplateName|templateName, url, contentType, request, response}], dataset:{file:content}, param, servicetimeinms, duplicateUrlChoice}: one service per record */
  public String addNetoceanServiceforRecording(String json, String user, String productKey) {
    JSONObject o = json(json);
    JSONArray out = new JSONArray();
    HashSet<String> madeHere = new HashSet<String>();
    Object rd = o.get("recordData");
    if (rd instanceof JSONArray)
      for (Object x : (JSONArray) rd) {
        JSONObject r = (JSONObject) x, s = new JSONObject();
        // Both capitalisations of the keys are accepted.
        s.put("serviceName", str(r, "ServiceName", str(r, "serviceName", "")));
        // A record without a template name uses template_1.
        s.put("templateName", str(r, "TemplateName", str(r, "templateName", "template_1")));
        // Optional keys are copied only when present, so createService's defaults apply otherwise.
        for (String k : new String[] {"url", "contentType", "request", "response", "project", "subProject"})
          if (r.get(k) != null)
            s.put(k, r.get(k));
        // One duplicate choice applies to every record.
        s.put("duplicateUrlChoice", str(o, "duplicateUrlChoice", ""));
        JSONObject c = createService(s, user, madeHere);
        // Only a successful createService answer carries a name, so failed records skip the extras
        // below.
        String svc = str(c, "name", "");
        if (isName(svc)) {
          // Dataset files are written into the service folder, plain names only.
          Object ds = o.get("dataset");
          if (ds instanceof JSONObject)
            for (Object f : ((JSONObject) ds).keySet())
              if (isName(f + ""))
                write(dir(svc) + f, ((JSONObject) ds).get(f) + "");
          // Every newline-separated parameter line is set in both confs by its name.
          for (String p : str(o, "param", "").split("\n"))
            if (key(p).startsWith("param:"))
              for (String f : new String[] {"service.conf", "service_rtc.conf"})
                setLine(dir(svc) + f, key(p), p.trim());
          // SVC_TIME is set in both confs when a service time is given.
          if (!str(o, "servicetimeinms", "").trim().isEmpty())
            setBoth(svc, "SVC_TIME", str(o, "servicetimeinms", "").trim());
        }
        out.add(c);
      }
    return out.toString();
  }

  /** {"RRFileList":[...]} (or the service object addNetoceanServiceforRecording takes): services from request/response pairs */
  public String addNetoceanServiceforRecordingUsingRR(String json) {
    JSONObject o = json(json);
    if (o.get("RRFileList") != null) {
      // The uploaded pairs are saved as a new capture of the default user, then read back as
      // records.
      String captured = str(json(parseListOfRRFiles(json, "default")), "captured", "");
      JSONObject s = new JSONObject();
      // The parsed pairs become the records for addNetoceanServiceforRecording.
      s.put("recordData", json(requestResponseListRR(captured, true, "default")).get("ReqResDetails"));
      // addTemplate by default, so pairs with the same URL join one service.
      s.put("duplicateUrlChoice", str(o, "duplicateUrlChoice", "addTemplate"));
      json = s.toString();
    }
    // The user comes from the body, default when absent.
    return addNetoceanServiceforRecording(json, str(o, "user", "default"), "");
  }

  /** {data:[operations of getWSDLConfigurations], ...} or the array itself: one service per endpoint, one template per operation */
  public String addNetOceanServiceUsingWSDL(String json, String user, String productKey) {
    JSONArray out = new JSONArray();
    HashSet<String> madeHere = new HashSet<String>();
    HashMap<String, Integer> ops = new HashMap<String, Integer>();
    JSONArray items = items(json);
    // First pass: how many operations share each URL.
    for (Object x : items)
      ops.merge(str((JSONObject) x, "url", ""), 1, Integer::sum);
    for (Object x : items) {
      JSONObject i = (JSONObject) x, s = new JSONObject();
      s.put("serviceName", str(i, "serviceName", ""));
      s.put("url", str(i, "url", ""));
      // The template name falls back to the operation name.
      s.put("templateName", str(i, "templateName", str(i, "operation", "")));
      s.put("contentType", "text/xml");
      s.put("request", str(i, "request", ""));
      s.put("response", str(i, "response", ""));
      s.put("serviceType", "SOAP");
      // addTemplate makes every operation on one endpoint join the same service.
      s.put("duplicateUrlChoice", "addTemplate");
      // When several operations share a URL, each gets a SOAPAction condition, so an unconditional
      // add does not switch the others off.
      if (ops.get(str(i, "url", "")) > 1)
        s.put("condition", "SOAPAction=" + str(i, "soapAction", str(i, "operation", "")));
      out.add(createService(s, user, madeHere));
    }
    return out.toString();
  }

  private static JSONArray items(String json) {
    Object o = JSONValue.parse(json == null ? "" : json);
    // Accepts {"data": [...]}, {"services": [...]}, or a bare array; anything else gives an empty
    // array.
    if (o instanceof JSONObject)
      o = ((JSONObject) o).get("data") != null ? ((JSONObject) o).get("data") : ((JSONObject) o).get("services");
    return o instanceof JSONArray ? (JSONArray) o : new JSONArray();
  }

  /** {data:[SwaggerRequestInfo of getSwaggerConfigurations]} or the array: a service per item on the path of its URL (called on HPD's address), path parameters as * */
  public String addNetOceanServiceUsingSwagger(String json, String user, String productKey) {
    JSONArray out = new JSONArray();
    HashSet<String> made = new HashSet<String>(), madeHere = new HashSet<String>();
    for (Object x : items(json)) {
      JSONObject i = (JSONObject) x, s = new JSONObject();
      String url = str(i, "serviceUrl", "").replaceFirst("^\\w+://[^/]*", "").replaceFirst("^/?", "/").replaceAll("\\{[^}]*\\}", "*");
      // Names are sanitised so isName accepts them.
      s.put("serviceName", str(i, "serviceName", "").replaceAll("[^A-Za-z0-9_.\\-]", "_"));
      s.put("url", url.isEmpty() ? "/" : url);
      s.put("templateName", str(i, "templateName", "").replaceAll("[^A-Za-z0-9_.\\-]", "_"));
      s.put("contentType", "text/json");
      s.put("request", str(i, "requestData", ""));
      s.put("response", str(i, "responseData", ""));
      // Empty project or subproject values become default.
      s.put("project", str(i, "project", "default").isEmpty() ? "default" : str(i, "project", "default"));
      s.put("subProject", str(i, "subProject", "default").isEmpty() ? "default" : str(i, "subProject", "default"));
      // An item flagged as a duplicate takes its choice from the item, else from the body.
      if (Boolean.TRUE.equals(i.get("hasDuplicate")) || "true".equals(str(i, "hasDuplicate", "")))
        s.put("duplicateUrlChoice", str(i, "duplicateUrlChoice", str(json(json), "duplicateUrlChoice", "")));
      // made tracks URLs seen in this call; a repeat URL joins the same service as a template
      // conditioned on the HTTP method.
      if (!made.add(s.get("url") + "")) {
        s.put("duplicateUrlChoice", "addTemplate");
        s.put("condition", "Method=" + str(i, "methodName", ""));
      }
      out.add(createService(s, user, madeHere));
    }
    return out.toString();
  }

  /** HAProxy entries: HAPROXY_ENTRY <name> <json> rows of the haproxy group */
  public String getHAProxyDataInfo() {
    JSONArray a = new JSONArray();
    // Rows read "name json"; the JSON part is parsed for the answer.
    for (String r : rows("haproxy", "false", "HAPROXY_ENTRY"))
      a.add(JSONValue.parse(r.split("\\s+", 2)[1]));
    return a.toString();
  }

  /** {name, ...}: adds the entry, or replaces the one of that name */
  public String addHAProxyDataInfo(String json) {
    JSONObject o = json(json);
    String name = str(o, "name", "");
    if (!isName(name))
      return err("HAProxy entry needs a name");
    Vector<String> rows = new Vector<String>();
    // Any earlier entry of the same name is dropped.
    for (String r : rows("haproxy", "false", "HAPROXY_ENTRY"))
      if (!r.startsWith(name + " "))
        rows.add(r);
    // The whole body, name included, is stored as the entry's JSON.
    rows.add(name + " " + o.toString());
    saveRows("haproxy", "false", "HAPROXY_ENTRY", rows);
    return getHAProxyDataInfo();
  }

  /** the HPD keyword HAPROXY (0 off, 1 on) and the entry names */
  public String getHAProxyKeywordInfo() {
    // Starts at "0", which is returned unless getKeywordFields writes into it.
    StringBuffer v = new StringBuffer("0");
    new HPDConfigurations().getKeywordFields("HAPROXY", v, null, null, null, null, null);
    JSONObject o = new JSONObject();
    o.put("HAPROXY", v.toString());
    JSONArray n = new JSONArray();
    for (String r : rows("haproxy", "false", "HAPROXY_ENTRY"))
      n.add(r.split("\\s+")[0]);
    o.put("entries", n);
    return o.toString();
  }

  /** the automation API: {token, gitCavPath, onlyModified, createTestSuite}; the token must validate */
  public String createServiceforautomation(String json) {
    // The token from the body is checked by CommonUtil.validateToken.
    JSONObject v = CommonUtil.validateToken((String) json(json).get("token"));
    // Any answer other than OUTPUT SUCCESS is returned to the caller as it is.
    if (!"SUCCESS".equals(v.get("OUTPUT")))
      return v.toString();
    // The services are created under a fixed user name, not one taken from the request.
    return new AutomationServiceHandler().createMultipleServiceForAutomation(json, "dorrerio");
  }
}
