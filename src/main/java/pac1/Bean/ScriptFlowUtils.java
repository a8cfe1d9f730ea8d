/*
 * Reads and creates script folders. The constructors resolve the folder path and call initData,
 * which reads the type file, picks the default run logic and records which flow files that run
 * logic calls into a ScriptFlowData snapshot. The list and page methods re-read the folder on
 * every call, while the snapshot changes only when initData runs again. createScript writes a new
 * script skeleton into the folder chosen by scriptDir, linking the shared admin location into the
 * test assets.
 */
package pac1.Bean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Flows of a script directory: runlogic*.c (run logics), <flow>.c (flows with their pages),
 * .script.type (SCRIPT_TYPE=, SCRIPT_SUBTYPE=) and registrations.spec.
 */
public class ScriptFlowUtils {
  private static final String className = "ScriptFlowUtils";
  /**
   * Captures the first quoted argument of each ns_web_url or ns_browser call, with optional spaces
   * around the parenthesis; ns_web_url ("Home", ...) yields Home.
   */
  private static final Pattern PAGE = Pattern.compile("ns_(?:web_url|browser)\\s*\\(\\s*\"([^\"]+)\"");

  private String scriptDir;
  /**
   * Errors are collected here unless a constructor is given a buffer, in which case they go to the
   * caller's buffer.
   */
  private StringBuffer err = new StringBuffer();
  /**
   * initData replaces this object wholesale, so anyone holding an earlier snapshot keeps the old
   * data.
   */
  public ScriptFlowData scriptFlowData = new ScriptFlowData();

  /** What a script is made of: its type, sub-type and the flows its run logic calls. */
  public static class ScriptFlowData {
    private String scriptType = "", subScriptType = "";
    private Vector<String> usedFlowNames = new Vector<String>();

    public String getScriptType() { return scriptType; }
    public String getSubScriptType() { return subScriptType; }
    public Vector<String> getUsedFlowNames() { return usedFlowNames; }
  }

  public ScriptFlowUtils() {
  }

  public ScriptFlowUtils(String wsProfile, String project, String subProject, String script, StringBuffer err) {
    this(wsProfile, project + "/" + subProject + "/scripts/" + script, err);
  }

  /** scriptPath = p/s/scripts/<script> inside the workspace ws/profile. */
  public ScriptFlowUtils(String wsProfile, String scriptPath, StringBuffer err) {
    // wsProfile is workspace/profile; a missing profile part means system and the workspace
    // dorrerio maps to admin, so dorrerio resolves to <work>/workspace/admin/system/dorrerio/
    // followed by scriptPath.
    String[] wp = wsProfile.split("/");
    String ws = wp[0].equals("dorrerio") ? "admin" : wp[0];
    init(Config.getWorkPath() + "/workspace/" + ws + "/" + (wp.length > 1 ? wp[1] : "system") + "/dorrerio/" + scriptPath, err);
  }

  public ScriptFlowUtils(String scriptDir, boolean absolute, StringBuffer err) {
    init(scriptDir, err);
  }

  private void init(String dir, StringBuffer err) {
    scriptDir = dir.endsWith("/") ? dir.substring(0, dir.length() - 1) : dir;
    if (err != null)
      this.err = err;
    initData();
  }

  /** Re-reads the script directory. */
  public void initData() {
    // A fresh snapshot comes first, so a missing folder leaves an empty type, sub-type and flow
    // list rather than stale ones.
    scriptFlowData = new ScriptFlowData();
    File dir = new File(scriptDir);
    if (!dir.isDirectory()) {
      err.append("Script directory " + scriptDir + " does not exist.");
      return;
    }
    Vector<String> spec = rptUtilsBean.readFileInVector(scriptDir + "/.script.type");
    if (spec != null)
      for (String line : spec) {
        // A later line with the same key overwrites an earlier one; 12 and 15 are the lengths of
        // the two key prefixes.
        if (line.startsWith("SCRIPT_TYPE="))
          scriptFlowData.scriptType = line.substring(12).trim();
        else if (line.startsWith("SCRIPT_SUBTYPE="))
          scriptFlowData.subScriptType = line.substring(15).trim();
      }
    // Without any run logic the name runlogic is tried anyway, and a missing file reads as empty
    // text, so no flow matches.
    String runlogic = read(scriptDir + "/" + (getDefaultRunlogic() == null ? "runlogic" : getDefaultRunlogic()) + ".c");
    for (Object flow : getAllFlowList())
      if (Pattern.compile("\\b" + Pattern.quote(flow.toString()) + "\\s*\\(").matcher(runlogic).find())
        scriptFlowData.usedFlowNames.add(flow.toString());
  }

  private static String read(String path) {
    try {
      return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    } catch (Exception e) {
      return "";
    }
  }

  private Vector<String> cFiles(boolean runlogic) {
    Vector<String> list = new Vector<String>();
    String[] names = new File(scriptDir).list();
    if (names == null)
      return null;
    Arrays.sort(names);
    for (String n : names)
      if (n.endsWith(".c") && n.startsWith("runlogic") == runlogic)
        list.add(n.substring(0, n.length() - 2));
    return list;
  }

  /** Run-logic names (runlogic*.c without .c); null when the script does not exist. */
  public Vector getRunlogicList() {
    return cFiles(true);
  }

  public String getDefaultRunlogic() {
    Vector<String> list = cFiles(true);
    if (list == null || list.isEmpty())
      return null;
    // The exact name runlogic is preferred, else the alphabetically first, e.g. runlogic_a before
    // runlogic_b.
    return list.contains("runlogic") ? "runlogic" : list.get(0);
  }

  /** Flow names (the other .c files); empty when the script does not exist. */
  public Vector getAllFlowList() {
    Vector<String> list = cFiles(false);
    return list == null ? new Vector<String>() : list;
  }

  public String getScriptType() {
    return scriptFlowData.getScriptType();
  }

  public ScriptFlowData getScriptFlowData() {
    return scriptFlowData;
  }

  /** Page names of a flow: the first argument of each ns_web_url / ns_browser call in <flow>.c. */
  public Vector<String> getPageListFromFlow(String flow) {
    Vector<String> pages = new Vector<String>();
    Matcher m = PAGE.matcher(read(scriptDir + "/" + flow + ".c"));
    while (m.find())
      pages.add(m.group(1));
    return pages;
  }

  public boolean createScript(String project, String subProject, String script, String flow, String type) {
    return createScript(null, project, subProject, script, flow, type);
  }

  /** Makes the user's script p/sp/script (scriptDir) with runlogic.c calling flow, <flow>.c (its last line returns: code put before it runs), .script.type and registrations.spec. */
  public boolean createScript(String user, String project, String subProject, String script, String flow, String type) {
    File dir = new File(scriptDir(user, project, subProject, script));
    try {
      // mkdirs also returns false for an existing folder, so only a folder that is neither created
      // nor present fails.
      if (!dir.mkdirs() && !dir.isDirectory())
        return false;
      if (dir.getPath().startsWith(Config.getWorkPath() + "/scripts/"))
        linkTAScripts(project, subProject);
      Files.write(new File(dir, "runlogic.c").toPath(), ("#include <stdio.h>\n#include \"ns_string.h\"\n\nextern int " + flow + "();\n\nint runlogic()\n{\n  " + flow + "();\n  return 0;\n}\n").getBytes(StandardCharsets.UTF_8));
      Files.write(new File(dir, flow + ".c").toPath(), ("#include <stdio.h>\n#include \"ns_string.h\"\n\nint " + flow + "()\n{\n  return 0; }").getBytes(StandardCharsets.UTF_8));
      Files.write(new File(dir, ".script.type").toPath(), ("SCRIPT_TYPE=" + type.toUpperCase()).getBytes(StandardCharsets.UTF_8));
      new File(dir, "registrations.spec").createNewFile();
      return true;
    } catch (Exception e) {
      Log.stackTraceLog(className, "createScript", "", "", "Cannot create script " + dir, e);
      return false;
    }
  }

  /** Folder of the user's script p/sp/script: W/scripts/p/sp/script for admin/system (linked from its test assets), else <TA of p/sp>scripts/script. */
  public static String scriptDir(String user, String project, String subProject, String script) {
    // The user's test-asset path is compared with the admin system one; they are equal for a null,
    // empty, admin or dorrerio user, which selects the shared work scripts folder.
    String ta = TestAssetUtility.getTAPath(user, null, project, subProject);
    return ta.equals(TestAssetUtility.getTAPath("dorrerio", "system", project, subProject)) ? Config.getWorkPath() + "/scripts/" + project + "/" + subProject + "/" + script : ta + "scripts/" + script;
  }

  /** TA(admin,system,p,sp)/scripts -> W/scripts/p/sp, so both paths reach the same scripts. */
  static void linkTAScripts(String project, String subProject) {
    try {
      File ta = new File(TestAssetUtility.getTAPath("dorrerio", "system", project, subProject) + "scripts");
      // The link is skipped when the path exists or is a dangling link, so repeated calls do not
      // fail.
      if (!ta.exists() && !Files.isSymbolicLink(ta.toPath())) {
        ta.getParentFile().mkdirs();
        Files.createSymbolicLink(ta.toPath(), new File(Config.getWorkPath() + "/scripts/" + project + "/" + subProject).toPath());
      }
    } catch (Exception e) {
      Log.stackTraceLog(className, "linkTAScripts", "", "", "Cannot link scripts of " + project + "/" + subProject, e);
    }
  }
}
