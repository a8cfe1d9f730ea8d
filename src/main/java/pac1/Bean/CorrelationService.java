/*
 * Manages named correlation directories under the work path's hpd/correlation/ tree, the per-host
 * service folders inside the current one and the keyword files those folders hold, and it wraps
 * the hpd_admin command. Every path is derived afresh from Config.getWorkPath() and the .current
 * marker file. Changing the current directory with setCurrentCorrelationDir therefore redirects
 * getServicePath, getServices and the port check at once. Deleting moves a directory into the
 * hidden .recycle folder, restoring moves it back, and deleteRecycleBinDirs removes it for good.
 * Names from callers pass through oneSegment so they stay directly inside their parent folder.
 */
package pac1.Bean;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.apache.commons.io.FileUtils;
import org.json.simple.JSONObject;

/** Correlation directories of HPD (W/hpd/correlation/<dir>/<host>/services/<svc>/) and the HPD process. */
public class CorrelationService {

  public static String tokenUser = "";
  private static final String className = "CorrelationService";

  public String getHPDPath() {
    return Config.getWorkPath() + "/hpd/";
  }

  private String root() {
    return getHPDPath() + "correlation/";
  }

  /**
   * Uses the first line of .current and falls back to "default" when the marker is missing or
   * empty, or names a directory that no longer exists, so a removed directory never yields a
   * broken path. readFile gives an empty vector for a missing file, which is why no null check is
   * needed.
   */
  private String currentName() {
    Vector<String> v = readFile(root() + ".current", false);
    String name = v.isEmpty() ? "" : v.get(0).trim();
    return name.isEmpty() || !new File(root() + name).isDirectory() ? "default" : name;
  }

  public String getCurrentCorrelationDir() {
    return root() + currentName();
  }

  public String getCorrelationPath() {
    return getCurrentCorrelationDir() + "/";
  }

  public String getServicePath(String host, String service) {
    // A null, empty or literal "null" host maps to the default host folder, so host "null" with
    // service "web" gives <current>/default/services/web/; service is appended as given.
    return getCorrelationPath() + (host == null || host.isEmpty() || host.equals("null") ? "default" : host) + "/services/" + service + "/";
  }

  public String getServicertcConfFilePath(String host, String service) {
    return getServicePath(host, service) + "service_rtc.conf";
  }

  /**
   * True only for a non-empty name without slash or backslash that does not start with a dot; this
   * rejects "..", "a/b" and hidden entries such as ".recycle" or ".current".
   */
  private static boolean oneSegment(String name) {
    return name != null && !name.isEmpty() && !name.startsWith(".") && !name.contains("/") && !name.contains("\\");
  }

  /**
   * Visible subdirectory names in sorted order; a missing or unreadable dir gives an empty list
   * because File.list returns null there.
   */
  public static ArrayList<String> dirs(File dir) {
    ArrayList<String> list = new ArrayList<String>();
    String[] names = dir.list();
    if (names != null)
      for (String n : names)
        if (!n.startsWith(".") && new File(dir, n).isDirectory())
          list.add(n);
    java.util.Collections.sort(list);
    return list;
  }

  /** "a,b", "[a, b]" or ["a","b"] into names */
  private static List<String> names(String names) {
    // Strips brackets and double quotes, splits on commas and keeps the trimmed pieces that pass
    // oneSegment, so ["a","b"] and "[a, b]" both give [a, b] and "" gives an empty list.
    ArrayList<String> list = new ArrayList<String>();
    for (String n : names.replaceAll("[\\[\\]\"]", "").split(","))
      if (oneSegment(n.trim()))
        list.add(n.trim());
    return list;
  }

  public String getListOfCorrelationDirectories() {
    // The list's toString, such as "[default, run1]", is the reply format, and names() parses that
    // same shape back.
    return dirs(new File(root())).toString();
  }

  public String getDeletedCorrelationDirectories() {
    return dirs(new File(root() + ".recycle")).toString();
  }

  public boolean setCurrentCorrelationDir(String dir) {
    // Only an existing single-segment directory is accepted, and its name becomes the whole
    // content of .current.
    if (!oneSegment(dir) || !new File(root() + dir).isDirectory())
      return false;
    writeVectorToFile(root() + ".current", new Vector<String>(Arrays.asList(dir)));
    return true;
  }

  public String addCorrelationDir(String name) {
    // mkdirs also creates default/services, so the new directory works at once with
    // getServices(null); an invalid name is ignored and the unchanged list returned.
    if (oneSegment(name))
      new File(root() + name + "/default/services").mkdirs();
    return getListOfCorrelationDirectories();
  }

  public String deleteCorrelationDir(String names) {
    // Read once before the loop so the current directory is never moved to the recycle bin, even
    // when it is listed.
    String current = currentName();
    for (String n : names(names))
      if (!n.equals(current) && new File(root() + n).isDirectory())
        move(new File(root() + n), new File(root() + ".recycle/" + n));
    return getListOfCorrelationDirectories();
  }

  public String restoreCorrDirs(String names) {
    // A name is restored only when nothing of that name exists at the top level; move returns
    // false when it is absent from .recycle.
    for (String n : names(names))
      if (!new File(root() + n).exists())
        move(new File(root() + ".recycle/" + n), new File(root() + n));
    return getListOfCorrelationDirectories();
  }

  public String deleteRecycleBinDirs(String names) {
    for (String n : names(names))
      FileUtils.deleteQuietly(new File(root() + ".recycle/" + n));
    return getDeletedCorrelationDirectories();
  }

  /**
   * Creates the target's parent, such as .recycle on the first delete, before
   * FileUtils.moveDirectory, which fails when the target already exists; errors are logged and
   * reported as false, never thrown.
   */
  private static boolean move(File from, File to) {
    try {
      if (!from.exists())
        return false;
      to.getParentFile().mkdirs();
      FileUtils.moveDirectory(from, to);
      return true;
    } catch (IOException e) {
      NetOceanExtLogger.log(40000, className, "move", "Cannot move " + from + " to " + to, e);
      return false;
    }
  }

  /**
   * All lines of a UTF-8 file, without those whose trimmed text starts with # when skipComments is
   * set; a missing path or a read error gives an empty vector, not null.
   */
  public Vector<String> readFile(String path, boolean skipComments) {
    Vector<String> v = new Vector<String>();
    try {
      File f = new File(path);
      if (f.isFile())
        for (String l : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8))
          if (!skipComments || !l.trim().startsWith("#"))
            v.add(l);
    } catch (IOException e) {
      NetOceanExtLogger.log(40000, className, "readFile", "Cannot read " + path, e);
    }
    return v;
  }

  /**
   * Replaces the file with each element's toString followed by a newline and creates parent
   * folders first; an empty vector leaves an empty file.
   */
  public boolean writeVectorToFile(String path, Vector lines) {
    try {
      File f = new File(path);
      f.getParentFile().mkdirs();
      StringBuilder sb = new StringBuilder();
      for (Object l : lines)
        sb.append(l).append('\n');
      Files.write(f.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
      return true;
    } catch (IOException e) {
      NetOceanExtLogger.log(40000, className, "writeVectorToFile", "Cannot write " + path, e);
      return false;
    }
  }

  public boolean writeToFile(String path, Vector lines, String user, String group) {
    return writeVectorToFile(path, lines);
  }

  /** first field after the keyword in a keyword file, "" if absent */
  public String getKeyword(String path, String keyword) {
    // Comments are skipped and each line splits into its first word and the rest, and the first
    // matching line wins: "SERVICE_URL   x/y " gives "x/y", and a keyword alone on its line gives
    // "".
    for (String l : readFile(path, true)) {
      String[] f = l.trim().split("\\s+", 2);
      if (f[0].equals(keyword))
        return f.length > 1 ? f[1].trim() : "";
    }
    return "";
  }

  public ArrayList<String> getServices(String host) {
    // Here only a null or empty host means default, while getServicePath also maps "null".
    return dirs(new File(getCorrelationPath() + (host == null || host.isEmpty() ? "default" : host) + "/services"));
  }

  public String getURLByHostAndService(String host, String service) {
    return getKeyword(getServicePath(host, service) + "service.conf", "SERVICE_URL");
  }

  /** name of the service of host that serves url (other than exceptService), else "" */
  public String isHOSTAndURLAlreadyExist(String host, String url, String exceptService) {
    // SERVICE_URL values are compared as exact strings, and the first match in sorted service
    // order is returned.
    for (String s : getServices(host))
      if (!s.equals(exceptService) && getURLByHostAndService(host, s).equals(url))
        return s;
    return "";
  }

  public void deleteServiceIfExist(String host, String service) {
    // The service must be a single segment so the delete stays inside the services folder;
    // deleteQuietly ignores a missing folder.
    if (oneSegment(service))
      FileUtils.deleteQuietly(new File(getServicePath(host, service)));
  }

  /** which of the services' ports are taken on this machine */
  public String checkRecorderPortIsUsedByController(String[] services) {
    // Each service is looked up under every host folder of the current directory, and each of its
    // ports is tested by trying to bind it on this machine.
    ArrayList<String> used = new ArrayList<String>();
    for (String s : services)
      for (String host : dirs(new File(getCorrelationPath()))) {
        String conf = getServicePath(host, s.trim()) + "service.conf";
        // Joining both keywords with a comma and splitting on commas and whitespace turns "443,
        // 8443" and "80" into 443, 8443 and 80; missing keywords leave empty pieces that the digit
        // test skips, so a host without the service adds nothing.
        for (String p : (getKeyword(conf, "SSL_PORTS") + "," + getKeyword(conf, "NON_SSL_PORTS")).split("[,\\s]+")) {
          if (!p.matches("\\d+"))
            continue;
          // The socket is closed at once by try-with-resources because only whether the bind
          // succeeds matters.
          try (ServerSocket ss = new ServerSocket(Integer.parseInt(p))) {
          } catch (Exception e) {
            used.add(s.trim() + ":" + p);
          }
        }
      }
    // Entries read "svc:8080", and one service and port can appear once per host.
    return used.isEmpty() ? "No recorder port is in use" : "Ports in use: " + String.join(", ", used);
  }

  private String hpdConf() {
    return getHPDPath() + "conf/hpd.conf";
  }

  public String getSQLDataSourceName() {
    return getKeyword(hpdConf(), "SQL_DATA_SOURCE_NAME");
  }

  public String getSQLDSN() {
    return getKeyword(hpdConf(), "SQL_DSN");
  }

  /** runs query over the JDBC url connString; rows as lists of column values, row 0 = column names */
  public ArrayList testConnection(String query, String connString, String user, String productKey) {
    ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
    // One leading and one trailing double quote are removed, so the input "select 1" wrapped in
    // quotes runs as select 1.
    query = query.replaceAll("^\"|\"$", "");
    connString = connString.replaceAll("^\"|\"$", "");
    try (Connection c = DriverManager.getConnection(connString); Statement st = c.createStatement()) {
      // A statement that yields an update count instead of a result set returns an empty list with
      // no header row.
      if (!st.execute(query))
        return rows;
      ResultSet rs = st.getResultSet();
      ResultSetMetaData md = rs.getMetaData();
      ArrayList<String> head = new ArrayList<String>();
      // JDBC columns are 1-based; labels give AS aliases as headers, and every value is read as a
      // string, null for SQL NULL.
      for (int i = 1; i <= md.getColumnCount(); i++)
        head.add(md.getColumnLabel(i));
      rows.add(head);
      while (rs.next()) {
        ArrayList<String> row = new ArrayList<String>();
        for (int i = 1; i <= md.getColumnCount(); i++)
          row.add(rs.getString(i));
        rows.add(row);
      }
    } catch (Exception e) {
      NetOceanExtLogger.log(40000, className, "testConnection", "Query failed for " + user, e);
      ArrayList<String> err = new ArrayList<String>();
      err.add("ERROR: " + e.getMessage());
      rows.add(err);
    }
    return rows;
  }

  /** {status, output} of a product command; ERROR when its last line is an ERROR line */
  public String runCommand(String cmd, String args) {
    Vector<String> out = new CmdExec().getResultByCommand(cmd, args, 1, "dorrerio", "dorrerio");
    JSONObject res = new JSONObject();
    // Success unless the last output line starts with ERROR; empty output counts as success.
    boolean failed = !out.isEmpty() && out.lastElement().startsWith("ERROR");
    res.put("status", failed ? "ERROR" : "SUCCESS");
    res.put("output", String.join("\n", out));
    return res.toString();
  }

  public String startNetOceanHPD() {
    return runCommand("hpd_admin", "start");
  }

  public String stopNetOceanHPD() {
    return runCommand("hpd_admin", "stop");
  }

  public String hpdStatus() {
    // Only the first line of the status output is returned, "" when there is none.
    Vector<String> out = new CmdExec().getResultByCommand("hpd_admin", "status", 1, "dorrerio", "dorrerio");
    return out.isEmpty() ? "" : out.get(0);
  }
}
