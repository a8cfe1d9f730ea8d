/*
 * Reads and edits scenario keyword files through a hidden hot copy beside each file, so edits are
 * staged before they are committed. A caller opens a scenario with openScenFile or
 * createScenarioSettingProfile, which records its path in confPaths and snapshots the file to the
 * hot copy. getKeyValues then reads the hot copy when present, and updateKeyValue rewrites it from
 * a Properties map while keeping comments and keyword order. copyHottoConf copies it over the real
 * file and deletes it. Mode, user and test run decide the path when none was recorded, and a
 * test-run view in mode "1" is read-only.
 */
package pac1.Bean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import java.util.stream.Stream;

/**
 * Scenario keyword files (.conf, .ssp, sorted_scenario.conf): one "KEYWORD field field ..." record a line, # and blank
 * lines kept. Properties hold each keyword's record values in file order joined by "\n". Edits go to the hot copy
 * <dir>/.<file>.hot, which copyHottoConf commits.
 */
public class FileBean {

  private static final String className = "FileBean";

  private String mode;
  private String user;
  /**
   * -1 means no test run; with mode "1", any value of 0 or more makes the instance read that run's
   * sorted_scenario.conf and refuse writes.
   */
  private int testRun = -1;
  /**
   * Scenario base name to the path given to createTempFiles; it takes precedence over every
   * derived path for this instance.
   */
  private HashMap<String, String> confPaths = new HashMap<String, String>();

  public FileBean() {
    this("0", null);
  }

  public FileBean(String mode, String user) {
    this.mode = mode;
    this.user = user;
  }

  public FileBean(String mode, String user, int testRun, String group) {
    this(mode, user);
    this.testRun = testRun;
  }

  private boolean readOnly() {
    return "1".equals(mode) && testRun >= 0;
  }

  /**
   * Everything from the first ## on is dropped, so "p/s/n##x" and "p/s/n" share one entry and one
   * path.
   */
  private static String baseName(String name) {
    return name == null ? "" : name.split("##")[0];
  }

  /** TA file of p/s/n: scenarios/n.conf, or scenario_profiles/n.ssp in mode "3"; null unless p, s and n are single segments. */
  private static String confPath(String name, String mode, String user) {
    // The limit -1 keeps trailing empty pieces, so "p/s/n/" splits into four and is rejected
    // instead of being read as p/s/n.
    String[] seg = baseName(name).split("/", -1);
    if (seg.length != 3)
      return null;
    // Empty, "." and ".." segments are refused so the name cannot leave the folder getTAPath
    // returns.
    for (String s : seg)
      if (s.isEmpty() || s.equals(".") || s.equals(".."))
        return null;
    String ta = TestAssetUtility.getTAPath(user, TestAssetUtility.getActiveWorkProfile(user), seg[0], seg[1]);
    return "3".equals(mode) ? ta + "scenario_profiles/" + seg[2] + ".ssp" : ta + "scenarios/" + seg[2] + ".conf";
  }

  /**
   * Lookup order is a path recorded by createTempFiles, then the test run's sorted_scenario.conf
   * in a read-only view, then the path derived from the name; the result is null, and logged, when
   * none applies.
   */
  private File conf(String name) {
    String path = confPaths.get(baseName(name));
    if (path == null && readOnly())
      path = Config.getWorkPath() + "/logs/TR" + testRun + "/sorted_scenario.conf";
    if (path == null)
      path = confPath(name, mode, user);
    if (path == null)
      Log.errorLog(className, "conf", "", "", "Invalid scenario name " + name);
    return path == null ? null : new File(path);
  }

  private static File hot(File conf) {
    // scenarios/n.conf maps to scenarios/.n.conf.hot in the same folder.
    return new File(conf.getParentFile(), "." + conf.getName() + ".hot");
  }

  /** {keyword, value} of a record line, the value trimmed with whitespace collapsed; null for a comment or blank line. */
  private static String[] record(String line) {
    // Collapsing whitespace turns "KW  a   b" into {KW, "a b"}, which is why later code splits
    // records on single spaces.
    String t = line.trim().replaceAll("\\s+", " ");
    if (t.isEmpty() || t.startsWith("#"))
      return null;
    int sp = t.indexOf(' ');
    return sp < 0 ? new String[] {t, ""} : new String[] {t.substring(0, sp), t.substring(sp + 1)};
  }

  private static List<String> readLines(File file) {
    try {
      // A missing file reads as empty, while a read error gives null, which callers treat as
      // failure.
      return file.exists() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>();
    } catch (Exception e) {
      Log.stackTraceLog(className, "readLines", "", "", "Cannot read " + file, e);
      return null;
    }
  }

  /**
   * Replaces any older hot copy with the file; when the file does not exist, a leftover hot copy
   * is deleted so earlier staged edits do not carry over.
   */
  private static boolean copyToHot(File conf) {
    try {
      File hot = hot(conf);
      if (conf.exists())
        Files.copy(conf.toPath(), hot.toPath(), StandardCopyOption.REPLACE_EXISTING);
      else
        Files.deleteIfExists(hot.toPath());
      return true;
    } catch (Exception e) {
      Log.stackTraceLog(className, "copyToHot", "", "", "Cannot make the hot copy of " + conf, e);
      return false;
    }
  }

  /**
   * Pins the name to confPath for this instance and starts a new hot copy, discarding uncommitted
   * edits.
   */
  public void createTempFiles(String confPath, String name) {
    confPaths.put(baseName(name), confPath);
    copyToHot(new File(confPath));
  }

  public Properties getKeyValues(String name, StringBuffer err) {
    Properties p = new Properties();
    File conf = conf(name);
    // The hot copy wins when present, so reads see staged edits.
    File file = conf == null ? null : hot(conf).exists() ? hot(conf) : conf;
    List<String> lines = (file == null || !file.exists()) ? null : readLines(file);
    if (lines == null) {
      if (err != null)
        err.append("Scenario file of " + name + " not found or not readable");
      return p;
    }
    // Repeated keywords accumulate in file order: lines "HOST a" and "HOST b" give HOST = "a\nb",
    // and a keyword with no fields adds an empty piece.
    for (String line : lines) {
      String[] rec = record(line);
      if (rec != null)
        p.setProperty(rec[0], p.containsKey(rec[0]) ? p.getProperty(rec[0]) + "\n" + rec[1] : rec[1]);
    }
    return p;
  }

  public String[][] getKeywordRecordFields(Properties p, String kw, String a, String b) {
    String value = (p == null || kw == null) ? null : p.getProperty(kw);
    if (value == null)
      return new String[0][];
    // The limit -1 keeps empty records, so "a b\n" gives [[a, b], []]; an absent keyword gives no
    // rows.
    String[] recs = value.split("\n", -1);
    String[][] rows = new String[recs.length][];
    for (int i = 0; i < recs.length; i++)
      rows[i] = recs[i].isEmpty() ? new String[0] : recs[i].split(" ");
    return rows;
  }

  public String[] getKeywordRecordOneField(Properties p, String kw, String a, String b, String idx) {
    String[][] rows = getKeywordRecordFields(p, kw, a, b);
    // idx is a zero-based field index; a record too short for it gets "" in its slot, and a
    // non-numeric idx throws NumberFormatException.
    int n = Integer.parseInt(idx.trim());
    String[] fields = new String[rows.length];
    for (int i = 0; i < rows.length; i++)
      fields[i] = n < rows[i].length ? rows[i][n] : "";
    return fields;
  }

  public void clearKeywordValue(Properties p, String kw) {
    p.remove(kw);
  }

  public void addKeywordRecord(Properties p, String kw, String a, String value) {
    // Normalised like record() so the value comes back unchanged after updateKeyValue and
    // getKeyValues.
    String v = value == null ? "" : value.trim().replaceAll("\\s+", " ");
    p.setProperty(kw, p.containsKey(kw) ? p.getProperty(kw) + "\n" + v : v);
  }

  private static void addRecords(List<String> out, Properties p, String kw) {
    String value = p.getProperty(kw);
    // Each piece becomes one line, and an empty piece writes the keyword alone.
    if (value != null)
      for (String rec : value.split("\n", -1))
        out.add(rec.isEmpty() ? kw : kw + " " + rec);
  }

  /** Writes p into the hot copy in the order of the file: a keyword's records at its first line, new keywords at the end
   *  (a file given to createTempFiles that does not exist gets none). */
  public void updateKeyValue(Properties p, String name) {
    File conf = conf(name);
    // Nothing is written when the name does not resolve, the view is read-only, or a pinned file
    // and its hot copy are both absent.
    if (conf == null || readOnly() || (confPaths.containsKey(baseName(name)) && !conf.exists() && !hot(conf).exists()))
      return;
    File hot = hot(conf);
    // The layout comes from the hot copy if present, else from the file, so successive edits build
    // on each other.
    List<String> base = readLines(hot.exists() ? hot : conf);
    if (base == null)
      return;
    List<String> out = new ArrayList<String>();
    HashSet<String> seen = new HashSet<String>();
    // Comment and blank lines are copied as they are. At a keyword's first line all its records in
    // p are written, and its later lines are dropped, so a keyword removed from p disappears
    // entirely.
    for (String line : base) {
      String[] rec = record(line);
      if (rec == null)
        out.add(line);
      else if (seen.add(rec[0]))
        addRecords(out, p, rec[0]);
    }
    // Keywords of p that the file lacks follow all existing lines in sorted order.
    TreeSet<String> added = new TreeSet<String>(p.stringPropertyNames());
    added.removeAll(seen);
    for (String kw : added)
      addRecords(out, p, kw);
    try {
      hot.getParentFile().mkdirs();
      Files.write(hot.toPath(), out, StandardCharsets.UTF_8);
    } catch (Exception e) {
      Log.stackTraceLog(className, "updateKeyValue", "", "", "Cannot write " + hot, e);
    }
  }

  /** Commits the hot copy to the file and deletes it. */
  public void copyHottoConf(String name) {
    File conf = conf(name);
    // Without a hot copy there is nothing to commit, and read-only views never write.
    if (conf == null || readOnly() || !hot(conf).exists())
      return;
    try {
      conf.getParentFile().mkdirs();
      // Copy first and delete after, so a failed copy leaves the hot copy in place.
      Files.copy(hot(conf).toPath(), conf.toPath(), StandardCopyOption.REPLACE_EXISTING);
      Files.delete(hot(conf).toPath());
    } catch (Exception e) {
      Log.stackTraceLog(className, "copyHottoConf", "", "", "Cannot commit the hot copy of " + conf, e);
    }
  }

  /** Sets the keywords of props in the file and commits it (a pending hot copy too). */
  public void savePropertyValue(Properties props, String name) {
    // Loads current values (the hot copy first), overlays props keyword by keyword, rewrites the
    // hot copy and commits it; a load error, including a missing file, is logged and nothing is
    // written.
    StringBuffer err = new StringBuffer();
    Properties p = getKeyValues(name, err);
    if (err.length() > 0) {
      Log.errorLog(className, "savePropertyValue", "", "", err.toString());
      return;
    }
    p.putAll(props);
    updateKeyValue(p, name);
    copyHottoConf(name);
  }

  public boolean openScenFile(String name, boolean flag, StringBuffer err, String user) {
    // Always resolved as mode "0" (scenarios/<n>.conf), whatever the instance's mode.
    String path = confPath(name, "0", user);
    if (path == null || !new File(path).exists()) {
      err.append("Scenario " + name + " does not exist.");
      return false;
    }
    createTempFiles(path, name);
    return true;
  }

  public boolean createScenarioSettingProfile(String name, StringBuffer err, String user) {
    // Always the mode "3" .ssp path; createNewFile keeps an existing profile, which is then pinned
    // and snapshotted, and an invalid name makes new File throw inside the try so it is reported
    // through err.
    String path = confPath(name, "3", user);
    try {
      File ssp = new File(path);
      ssp.getParentFile().mkdirs();
      ssp.createNewFile();
      confPaths.put(baseName(name), path);
      if (copyToHot(ssp))
        return true;
    } catch (Exception e) {
      Log.stackTraceLog(className, "createScenarioSettingProfile", "", "", "Cannot create " + path, e);
    }
    err.append("Cannot create scenario setting profile " + name + ".");
    return false;
  }

  /** Deletes scenarios/n/ for type YAML or WZRD, else scenarios/n.conf and its hot copy. */
  public void del(String name, String type, String user) {
    String path = confPath(name, "0", user);
    if (path == null)
      return;
    File conf = new File(path);
    if ("YAML".equals(type) || "WZRD".equals(type)) {
      // For these types the scenario is a folder named like the conf file without .conf; reverse
      // order deletes children before their parents, and a missing folder makes walk throw, which
      // is only debug-logged.
      try (Stream<Path> paths = Files.walk(Path.of(path.substring(0, path.length() - ".conf".length())))) {
        paths.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
      } catch (Exception e) {
        Log.debugLog(className, "del", "", "", "Nothing deleted for " + name + ": " + e);
      }
    } else {
      conf.delete();
      hot(conf).delete();
    }
  }
}
