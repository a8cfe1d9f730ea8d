/*
 * Serves the Jenkins plug-in's requests: it checks credentials against a users file, checks every
 * name segment before it goes into a path or a command line, starts scenarios and test suites
 * through external commands, lists projects, and writes check profiles, JSON reports and PDF
 * reports. Every start path calls authenticateUser first, which leaves errMsg in the request
 * object for the caller's error text. startTestOnNS puts a Job thread into the shared static jobs
 * map, and checkTestStatus and stopTestByThreadId later look it up by job id. Test runs live under
 * <work>/logs/TR<n>, and test assets under the TestAssetUtility path of user, profile, project and
 * subproject.
 */
package pac1.Bean.jenkins;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.DCInfoDTO;
import pac1.Bean.FileBean;
import pac1.Bean.GitExec;
import pac1.Bean.Log;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.rptUtilsBean;

/** The work behind the Jenkins plug-in's services: users, tests and test suites it starts, jobs, check profiles, reports. */
public class JenkinsUtilities {

  private static final String className = "JenkinsUtilities";
  /** The settings of a test suite that a start from the API may override; its run takes them (ts_run -o key=value). */
  private static final String[] SUITE_OVERRIDES = {"mode", "duration", "serverHost", "vuser", "rampupDuration", "testName", "dataDirectory", "emailTO", "emailCC",
      "emailBCC", "baseLineType", "scriptHeader", "slaChanges"};
  /** Jobs started by startTestOnNS, by job id. */
  private static final Map<String, Job> jobs = new ConcurrentHashMap<String, Job>();

  /**
   * A null value becomes "" and any other value becomes its trimmed text, so callers test isEmpty
   * instead of null; for example, a JSON number 5 gives "5".
   */
  private static String str(Object o) {
    return o == null ? "" : o.toString().trim();
  }

  /** One name segment (project, subproject, scenario, user, ...): no path or shell characters. */
  static String seg(String v) {
    // The first character cannot be a dot, so ".", ".." and hidden names fail. Slashes, spaces and
    // quotes never pass, which lets the value be joined into paths and command lines; for example,
    // "proj_1" passes and "../x" throws.
    if (v == null || !v.matches("[A-Za-z0-9_@-][A-Za-z0-9_.@-]*"))
      throw new IllegalArgumentException("Invalid name: " + v);
    return v;
  }

  /**
   * Lower-case hex with two digits per byte, 64 characters in all, so it can be compared with the
   * lower-cased hash taken from users.dat.
   */
  private static String sha256(String s) throws Exception {
    StringBuilder sb = new StringBuilder();
    for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)))
      sb.append(String.format("%02x", b));
    return sb.toString();
  }

  /** Checks username/password against <work>/webapps/sys/acl/users.dat (user|sha256 of the password); always sets errMsg. */
  public static boolean authenticateUser(JSONObject authObj, int debugLevel) {
    String user = str(authObj.get("username")), pass = str(authObj.get("password")), err = "";
    boolean ok = false;
    try {
      String hash = null;
      // readFileInVector returns null for a missing file or one with only # lines, which is why
      // the loop checks users for null.
      Vector<String> users = rptUtilsBean.readFileInVector(Config.getWorkPath() + "/webapps/sys/acl/users.dat");
      for (int i = 0; users != null && i < users.size(); i++) {
        String[] f = rptUtilsBean.split(users.get(i).trim(), "|");
        // The loop does not stop at the first match, so when a user appears on several lines, the
        // last line wins.
        if (f.length > 1 && f[0].equals(user))
          hash = f[1].trim().toLowerCase();
      }
      // Empty credentials are reported before the lookup result is looked at; an unknown user and
      // a wrong password each get their own message.
      if (user.isEmpty() || pass.isEmpty())
        err = "Username or password is not provided.";
      else if (hash == null)
        err = "User " + user + " does not exist.";
      else if (!MessageDigest.isEqual(hash.getBytes(), sha256(GitExec.decryptEncryptPass(pass)).getBytes()))
        err = "Invalid password for user " + user + ".";
      else
        ok = true;
      // Only an authenticated request that carries URLConnectionString sets the base URL, and only
      // while DCInfoDTO has none, so the first such request wins.
      if (ok && !str(authObj.get("URLConnectionString")).isEmpty() && DCInfoDTO.getInstance().getBaseUrl().isEmpty())
        DCInfoDTO.getInstance().setBaseUrl(str(authObj.get("URLConnectionString")));
    } catch (Exception e) {
      Log.stackTraceLog(className, "authenticateUser", "", "", "Error in authenticating " + user, e);
      err = "Error in authenticating user.";
    }
    if (debugLevel > 0)
      Log.debugLogAlways(className, "authenticateUser", "", "", "user = " + user + ", authenticated = " + ok + " " + err);
    // errMsg is written even on success (as ""), so callers such as startTest can always read it.
    authObj.put("errMsg", err);
    return ok;
  }

  /** The user of a cavToken (grantType_user_password encrypted with the public key) whose credentials are valid, else null. */
  private static String tokenUser(String token) {
    // Without the private key file, no token is decrypted and every token is rejected.
    if (token == null || !new File(Config.getWorkPath() + "/webapps/sys/config/.EncryptionKeyPair/.privateKey").isFile())
      return null;
    String plain = GitExec.decryptEncryptPass(token);
    // When decryption hands back the token unchanged, it counts as not decrypted. Otherwise the
    // text must split on "_" into exactly grantType, user and password; a user or password
    // containing "_" gives more than three parts and is rejected.
    String[] t = plain.equals(token) ? new String[0] : plain.split("_");
    if (t.length != 3)
      return null;
    JSONObject auth = new JSONObject();
    auth.put("username", t[1]);
    auth.put("password", t[2]);
    // The grant type in t[0] is not checked; only the user and password have to pass
    // authenticateUser.
    return authenticateUser(auth, 0) ? t[1] : null;
  }

  /** A check-profile path "[/checkprofile/]p/sp/name.cprof" as the file TA(user, profile, p, sp)/checkprofile/name.cprof. */
  public static File cprofFile(String path, String userName, String profile) {
    // substring(14) removes the 14-character "/checkprofile/" prefix; for example,
    // "/checkprofile/P/S/a.cprof" gives ["P","S","a.cprof"].
    String[] f = rptUtilsBean.split(path.startsWith("/checkprofile/") ? path.substring(14) : path, "/");
    if (f.length != 3)
      throw new IllegalArgumentException("Invalid check profile " + path);
    // Each segment passes seg, so the file always stays inside that project's checkprofile folder.
    return new File(TestAssetUtility.getTAPath(userName, profile, seg(f[0]), seg(f[1])) + "checkprofile/" + seg(f[2]));
  }

  /** Writes the plug-in's check rules of a test run (testRun -1: none) as the check profile cprofPath. */
  public static void createCprofFileFromJenkinsFile(String chkRuleJson, String cprofPath, int testRun, String profile, String userName) throws Exception {
    File file = cprofFile(cprofPath, userName, profile);
    JSONObject cprof = new JSONObject();
    cprof.put("testRun", testRun);
    // A malformed chkRuleJson throws ParseException before anything is written; the file holds
    // {"testRun":n,"checkRule":...}.
    cprof.put("checkRule", new JSONParser().parse(chkRuleJson));
    // The checkprofile folder is created on first use, and Files.write replaces any existing
    // profile.
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), cprof.toJSONString().getBytes(StandardCharsets.UTF_8));
  }

  /** Sets the check profile p/sp/name.cprof (keyword CHECK_PROFILE) in scenario p/sp/scen; false when either is missing. */
  public boolean getCheckProfileNameFromTestCase(String scenario, String cprofName, String profile, String userName) {
    try {
      String[] s = rptUtilsBean.split(scenario, "/");
      File conf = new File(TestAssetUtility.getTAPath(userName, profile, seg(s[0]), seg(s[1])) + "scenarios/" + seg(s[2]) + ".conf");
      if (s.length != 3 || !conf.isFile() || !cprofFile(cprofName, userName, profile).isFile())
        return false;
      // The edit goes through FileBean in this order: a temp copy of the conf, its keywords,
      // CHECK_PROFILE cleared and then set to cprofName, the keywords written back, then
      // copyHottoConf; an exception from any step gives false.
      FileBean fb = new FileBean("0", userName);
      fb.createTempFiles(conf.getPath(), scenario);
      Properties p = fb.getKeyValues(scenario, new StringBuffer());
      fb.clearKeywordValue(p, "CHECK_PROFILE");
      fb.addKeywordRecord(p, "CHECK_PROFILE", "", cprofName);
      fb.updateKeyValue(p, scenario);
      fb.copyHottoConf(scenario);
      return true;
    } catch (Exception e) {
      Log.stackTraceLog(className, "getCheckProfileNameFromTestCase", "", "", "Cannot set check profile of " + scenario, e);
      return false;
    }
  }

  /** Duration of phase phaseName (SCHEDULE <group> <phase> <type> ... TIME HH:MM:SS ...) of test run testRun, else of scenario p/s/n. */
  public String getPhaseDuration(String testRun, String scenarioName, String phaseName) {
    JSONObject res = new JSONObject();
    res.put("phaseName", phaseName);
    String duration = null;
    Vector<String> lines;
    // Only an all-digit run number other than "0" reads the run's sorted_scenario.conf; null, "0"
    // and "-1" fall back to the scenario's conf.
    if (testRun != null && testRun.matches("[0-9]+") && !testRun.equals("0"))
      lines = rptUtilsBean.readFileInVector(Config.getWorkPath() + "/logs/TR" + testRun + "/sorted_scenario.conf");
    else {
      String[] s = rptUtilsBean.split(scenarioName, "/");
      lines = s.length != 3 ? null : rptUtilsBean.readFileInVector(TestAssetUtility.getTAPath(null, null, seg(s[0]), seg(s[1])) + "scenarios/" + seg(s[2]) + ".conf");
    }
    for (int i = 0; lines != null && i < lines.size(); i++) {
      String[] f = lines.get(i).trim().split("\\s+");
      int t = Arrays.asList(f).indexOf("TIME");
      // t > 2 keeps TIME after the group and phase fields; for example, "SCHEDULE G1 Ramp1 RAMP_UP
      // ALL TIME 00:05:00" with phase "Ramp1" gives "00:05:00". When several lines match, the last
      // one wins.
      if (t > 2 && t + 1 < f.length && f[0].equals("SCHEDULE") && f[2].equals(phaseName))
        duration = f[t + 1];
    }
    // The result is {"phaseName", "status": whether a duration was found, "duration": that
    // duration or "NA"}.
    res.put("status", duration != null);
    res.put("duration", duration == null ? "NA" : duration);
    return res.toJSONString();
  }

  /** Writes the Jenkins report of test run testRun as <work>/logs/TR<n>/ready_reports/<reportFileName>. */
  public void getJsonReport(JsonArray metricArray, String checkProfilePath, String[] metrics, int[] graphId, int[] groupId, String testmode, int testRun,
      String urlConStr, String reportFileName, String testCycleNumber, String scenarioName, boolean isDurationPhase, String profile, String userName) throws Exception {
    File dir = new File(Config.getWorkPath() + "/logs/TR" + testRun);
    Vector<String> top = rptUtilsBean.readFileInVector(dir + "/summary.top");
    // summary.top is missing, or has only # lines.
    if (top == null)
      throw new Exception("Test run " + testRun + " does not exist");
    String[] f = rptUtilsBean.split(top.get(0), "|");
    JSONObject rep = new JSONObject();
    rep.put("TestRun", testRun);
    rep.put("Scenario", checkProfilePath);
    rep.put("TestMode", testmode);
    rep.put("TestCycleNumber", testCycleNumber);
    rep.put("IsDurationPhase", isDurationPhase);
    // Fields 2, 14 and 15 of the first pipe-separated line of summary.top; a line too short for a
    // field gives "NA".
    rep.put("Start Time", f.length > 2 ? f[2] : "NA");
    rep.put("Run Time", f.length > 14 ? f[14] : "NA");
    rep.put("VUsers", f.length > 15 ? f[15] : "NA");
    String exit = f.length > 20 ? f[20].trim() : "";
    // Field 20 maps "0" to Fail, "1" or "99" to Pass, and anything else, including a missing
    // field, to Error.
    rep.put("Test Status", exit.equals("0") ? "Fail" : (exit.equals("1") || exit.equals("99")) ? "Pass" : "Error");
    JSONArray list = new JSONArray();
    // GraphData.durationPhase supplies the window passed as phase[0] and phase[1]; without a
    // duration phase, the window runs from 0 to Double.MAX_VALUE, which covers the whole run.
    double[] phase = isDurationPhase ? GraphData.durationPhase(testRun) : new double[] {0, Double.MAX_VALUE};
    // metrics, graphId and groupId are parallel arrays, so graphId and groupId must be at least as
    // long as metrics.
    for (int i = 0; i < metrics.length; i++) {
      JSONObject m = new JSONObject();
      m.put("Name", metrics[i]);
      m.put("GraphId", graphId[i]);
      m.put("GroupId", groupId[i]);
      // counts (no "/Second", no "Average") add up over the run; rates and averages are the mean of the samples
      m.put("Value", GraphData.value(testRun, groupId[i], graphId[i], phase[0], phase[1], !metrics[i].contains("/Second") && !metrics[i].startsWith("Average")));
      list.add(m);
    }
    rep.put("Metrics", list);
    // The Gson array is turned into a json-simple value through its JSON text; null gives an empty
    // array.
    rep.put("User Metrics", new JSONParser().parse(metricArray == null ? "[]" : metricArray.toString()));
    String[] s = rptUtilsBean.split(checkProfilePath, "/");
    // Only the first two segments of checkProfilePath are used; for example, "P/S/x" reads
    // P/S/jenkins_check_rule_for_NS.cprof, and the profile is embedded only when that file exists.
    File cprof = s.length == 3 ? cprofFile(s[0] + "/" + s[1] + "/jenkins_check_rule_for_NS.cprof", userName, profile) : null;
    if (cprof != null && cprof.isFile())
      try (FileReader in = new FileReader(cprof)) {
        rep.put("Check Profile", new JSONParser().parse(in));
      }
    File out = new File(dir, "ready_reports/" + reportFileName);
    out.getParentFile().mkdirs();
    Files.write(out.toPath(), rep.toJSONString().getBytes(StandardCharsets.UTF_8));
  }

  /**
   * A last line of the form "ERROR|<x>|<message>" yields its third field; any other output is
   * returned as the whole list's text.
   */
  private static String errorText(Vector<String> out) {
    if (out.isEmpty())
      return "No output";
    String[] f = rptUtilsBean.split(out.lastElement(), "|");
    return f.length > 2 && f[0].equals("ERROR") ? f[2] : out.toString();
  }

  /** Starts scenario (mode N, nsu_start_test) or test suite (mode T, ts_run, with the options opts) p/s/name for user; returns its test run number. */
  private static String start(String mode, String name, String testName, String user, String opts) throws Exception {
    boolean suite = "T".equalsIgnoreCase(mode);
    // Scenario mode passes " -n p/s/name -S test -u user", and suite mode passes " -n p/s/name -u
    // user" followed by opts; callers build name from segments that passed seg.
    Vector<String> out = new CmdExec().getResultByCommand(suite ? "ts_run" : "nsu_start_test",
        suite ? " -n " + name + " -u " + seg(user) + opts : " -n " + name + " -S " + seg(testName) + " -u " + seg(user), 0, user, null);
    if (out.isEmpty() || out.lastElement().startsWith("ERROR"))
      throw new Exception(errorText(out));
    // A scenario start succeeds only with exactly two output lines, the first containing "netstorm
    // started successfully" and the second holding the run number.
    if (!suite && out.size() == 2 && out.get(0).contains("netstorm started successfully"))
      return out.get(1).trim();
    for (String line : out) {
      // In suite mode, the first line ending in "test run <digits>" gives the run; for example,
      // "... test run 1234" gives "1234". A scenario start that failed the check above always ends
      // in the exception below.
      Matcher m = Pattern.compile("test run (\\d+)$").matcher(line);
      if (suite && m.find())
        return m.group(1);
    }
    throw new Exception("Unexpected output " + out);
  }

  private static String user(JSONObject obj) {
    // An empty username is passed to getTAPath as ""; any other username must pass seg.
    return str(obj.get("username")).isEmpty() ? "" : seg(str(obj.get("username")));
  }

  private static String name(JSONObject obj, String key) {
    // A missing key gives "", which seg rejects, so all three segments must be present.
    return seg(str(obj.get("project"))) + "/" + seg(str(obj.get("subproject"))) + "/" + seg(str(obj.get(key)));
  }

  /** Starts the plug-in's scenario test for its user; the test run number, or a text starting "Error". */
  public String startTest(JSONObject obj, int debugLevel) {
    try {
      if (!authenticateUser(obj, debugLevel))
        return "Error: " + obj.get("errMsg");
      // When testName is empty, the scenario name doubles as the test name.
      String testName = str(obj.get("testName")).isEmpty() ? str(obj.get("scenario")) : str(obj.get("testName"));
      return start("N", name(obj, "scenario"), testName, str(obj.get("username")), "");
    } catch (Exception e) {
      Log.stackTraceLog(className, "startTest", "", "", "Cannot start test", e);
      return "Error: " + e.getMessage();
    }
  }

  /** A job of startTestOnNS: starts the test and follows it until it ends or is stopped. */
  private static class Job extends Thread {
    /**
     * These are fixed when the job is created; stopTestByThreadId compares user with the caller.
     */
    final String user, mode, name, testName;
    /**
     * These are volatile because the job thread writes them while request threads read them.
     * testRun stays "-1" until start returns, and state moves from STARTING to RUNNING and then to
     * FINISHED, STOPPED or ERROR.
     */
    volatile String testRun = "-1", state = "STARTING", errMsg = "";
    volatile boolean stopped;

    Job(String jobId, String user, String mode, String name, String testName) {
      super("JenkinsJob-" + jobId);
      this.user = user;
      this.mode = mode;
      this.name = name;
      this.testName = testName;
    }

    public void run() {
      try {
        // Blocks until the start command has returned the run number.
        testRun = JenkinsUtilities.start(mode, name, testName, user, "");
        state = "RUNNING";
        // Only scenario mode polls, every 2 seconds, while the nsu_show_netstorm call returns
        // true; a suite job becomes FINISHED as soon as its run has started.
        while (!stopped && !"T".equals(mode) && new CmdExec().getResultByCommand(null, "nsu_show_netstorm", "-n " + testRun, 0, user, null))
          Thread.sleep(2000);
        // The stopped flag set by stopTestByThreadId decides between STOPPED and FINISHED.
        state = stopped ? "STOPPED" : "FINISHED";
      } catch (InterruptedException e) {
        // stopTestByThreadId interrupts the thread, which usually lands in the sleep.
        state = "STOPPED";
      } catch (Exception e) {
        // A failed start leaves testRun at "-1", and checkTestStatus reports the message in
        // errMsg.
        state = "ERROR";
        errMsg = e.getMessage();
      }
    }
  }

  /** Starts the plug-in's test (testmode N: scenario, T: testsuiteName) as a job; returns the job id, or a text starting "Error". */
  public String startTestOnNS(JSONObject obj, int debugLevel) {
    try {
      if (!authenticateUser(obj, debugLevel))
        return "Error: " + obj.get("errMsg");
      // Any testmode other than "T" (in any case) means scenario mode.
      String mode = "T".equalsIgnoreCase(str(obj.get("testmode"))) ? "T" : "N";
      // A given JOB_ID must pass seg; otherwise the id is "JOB_<milliseconds>_<number of jobs>".
      String jobId = str(obj.get("JOB_ID")).isEmpty() ? "JOB_" + System.currentTimeMillis() + "_" + jobs.size() : seg(str(obj.get("JOB_ID")));
      String testName = str(obj.get("testName")).isEmpty() ? str(obj.get("scenario")) : str(obj.get("testName"));
      // Suite mode reads the name from testsuiteName and has no test name; scenario mode reads it
      // from scenario and checks the test name with seg.
      Job job = new Job(jobId, seg(str(obj.get("username"))), mode, name(obj, mode.equals("T") ? "testsuiteName" : "scenario"), mode.equals("T") ? "" : seg(testName));
      Job old = jobs.putIfAbsent(jobId, job);
      // An id whose thread is still alive is refused. A finished job is replaced only if the map
      // still holds that same object, so two requests for one id cannot both start a job.
      if (old != null && (old.isAlive() || !jobs.replace(jobId, old, job)))
        return "Error: Job " + jobId + " is already running.";
      // The job is started only after it is registered, so status requests can find it at once.
      job.start();
      return jobId;
    } catch (Exception e) {
      Log.stackTraceLog(className, "startTestOnNS", "", "", "Cannot start job", e);
      return "Error: " + e.getMessage();
    }
  }

  /**
   * Reports status (the job exists and its state is not ERROR), testRun, testCycleNumber (the run
   * number in suite mode, else -1) and errMsg, plus running and state for a known job. It reads
   * only the jobs map, not the other parameters.
   */
  public JsonObject checkTestStatus(String jobId, String testMode, String testCycleNumber, String testRun) {
    JsonObject res = new JsonObject();
    Job job = jobs.get(jobId);
    res.addProperty("status", job != null && !job.state.equals("ERROR"));
    // This is -1 both for an unknown job and for one whose start has not returned.
    res.addProperty("testRun", job == null ? -1 : Integer.parseInt(job.testRun));
    res.addProperty("testCycleNumber", job == null || !job.mode.equals("T") ? -1 : Integer.parseInt(job.testRun));
    res.addProperty("errMsg", job == null ? "Job Id " + jobId + " is not available" : job.errMsg);
    if (job != null) {
      res.addProperty("running", job.isAlive());
      res.addProperty("state", job.state);
    }
    return res;
  }

  /** Stops the test of job jobId if userName started it: stopInProgress, stopped (was not running) or errorInStop. */
  public String stopTestByThreadId(String jobId, String userName) {
    Job job = jobId == null ? null : jobs.get(jobId);
    if (job == null)
      return "Job Id " + jobId + " is not available.";
    // Only the user who started the job may stop it.
    if (!job.user.equals(userName))
      return "ERROR_INVALID_USER: job " + jobId + " was not started by " + userName;
    // Before start returns, there is no run number to stop.
    if (job.testRun.equals("-1"))
      return "Test of job " + jobId + " is not started.";
    CmdExec cmd = new CmdExec();
    // A suite run is stopped by passing its run number to ft_ts_stop; a scenario run is stopped
    // with nsu_stop_test -s <run> -u <user> -r admin.
    Vector<String> out = job.mode.equals("T") ? cmd.getResultByCommand("ft_ts_stop", job.testRun, 0, userName, null)
        : cmd.getResultByCommand("nsu_stop_test", " -s " + job.testRun + " -u " + seg(userName) + " -r admin", 0, userName, null);
    // The flag is set and the thread interrupted whatever the stop command printed, so the polling
    // loop ends with state STOPPED.
    job.stopped = true;
    job.interrupt();
    // Output whose last line does not start with ERROR counts as a stop in progress; otherwise an
    // exit value of 1 gives "stopped" and any other value "errorInStop".
    if (!out.isEmpty() && !out.lastElement().startsWith("ERROR"))
      return "stopInProgress";
    return cmd.getExitValue(out) == 1 ? "stopped" : "errorInStop";
  }

  /** Whether perms ({"data": {project|All: {subproject|All: permission}}}) give any access to p (and sp when given). */
  private static boolean allowed(Map<String, Object> perms, String p, String sp) {
    // Both the project's own entry and "All" are tried; for example, {"data":{"All":{"S1":2}}}
    // allows P/S1 because 2 > 0. With sp null, any subproject with a positive number grants
    // access, and values that are not numbers never do.
    Object data = perms == null ? null : perms.get("data");
    for (String proj : new String[] {p, "All"}) {
      Object subs = data instanceof Map ? ((Map) data).get(proj) : null;
      if (subs instanceof Map)
        for (Object o : ((Map) subs).entrySet()) {
          Map.Entry e = (Map.Entry) o;
          if ((sp == null || sp.equals(e.getKey()) || "All".equals(e.getKey())) && e.getValue() instanceof Number && ((Number) e.getValue()).longValue() > 0)
            return true;
        }
    }
    return false;
  }

  /** Sorted names of the folders in dir (no dot folders, no "data"), joined with ",". */
  private static String list(File dir, Map<String, Object> perms, String project) {
    // When project is null, the folders are projects: "data" is skipped and each folder is checked
    // as a project with any subproject. Otherwise each folder is checked as a subproject of
    // project. A missing dir lists nothing and gives "".
    TreeSet<String> names = new TreeSet<String>();
    String[] all = dir.list();
    for (int i = 0; all != null && i < all.length; i++)
      if (new File(dir, all[i]).isDirectory() && !all[i].startsWith(".") && !(project == null && all[i].equals("data"))
          && allowed(perms, project == null ? all[i] : project, project == null ? null : all[i]))
        names.add(all[i]);
    return String.join(",", names);
  }

  public String getProjectList(JSONObject obj, int debugLevel, Map<String, Object> perms) {
    // Empty project and subproject give the user's and profile's root folder, whose subfolders are
    // the projects.
    return list(new File(TestAssetUtility.getTAPath(user(obj), str(obj.get("profile")), "", "")), perms, null);
  }

  public String getSubProjectList(JSONObject obj, int debugLevel, Map<String, Object> perms) {
    return list(new File(TestAssetUtility.getTAPath(user(obj), str(obj.get("profile")), seg(str(obj.get("project"))), "")), perms, str(obj.get("project")));
  }

  /** Scenario names (scenarios/<n>.conf) of the plug-in's project/subproject, joined with ",". */
  public String getScenariosList(JSONObject obj, int debugLevel) {
    File dir = new File(TestAssetUtility.getTAPath(user(obj), str(obj.get("profile")), seg(str(obj.get("project"))), seg(str(obj.get("subproject")))) + "scenarios");
    TreeSet<String> names = new TreeSet<String>();
    String[] all = dir.list();
    for (int i = 0; all != null && i < all.length; i++)
      if (all[i].endsWith(".conf") && !all[i].startsWith("."))
        names.add(all[i].substring(0, all[i].length() - 5));
    return String.join(",", names);
  }

  /** Starts each test suite of obj.testSuites for the user of cavToken (its run's reportUrl under this request's URLConnectionString):
   * {status: {code, msg}, test_cycle_id: ids joined with ","}. */
  public JSONObject startTestFromApi(JSONObject obj, int debugLevel, String cavToken) {
    JSONObject res = new JSONObject(), status = new JSONObject();
    // A token that does not yield an authenticated user gives code 8002, and nothing is started.
    String user = tokenUser(cavToken), ids = "";
    JSONArray suites = (JSONArray) obj.get("testSuites");
    if (user == null) {
      status.put("code", "8002");
      status.put("msg", "Given Token is Invalid, Please provide valid token to authenticate the request.");
    } else if (suites == null || suites.isEmpty()) {
      status.put("code", "8003");
      status.put("msg", "Error in Execution of TestSuite. No test suite is provided.");
    } else {
      try {
        for (Object o : suites) {
          JSONObject s = (JSONObject) o;
          // Each suite gets -a with the quoted URLConnectionString, then -o 'key=value' for every
          // override it sets; for example, {"vuser":10} adds " -o 'vuser=10'".
          String opts = " -a " + rptUtilsBean.quote(str(obj.get("URLConnectionString")));
          for (String k : SUITE_OVERRIDES)
            if (s.get(k) != null)
              opts += " -o " + rptUtilsBean.quote(k + "=" + s.get(k));
          // Here the subproject key is "subProject". A test suite needs no test name, so null is
          // passed.
          String n = start("T", seg(str(s.get("project"))) + "/" + seg(str(s.get("subProject"))) + "/" + seg(str(s.get("testSuiteName"))), null, user, opts);
          ids = ids.isEmpty() ? n : ids + "," + n;
        }
        // Code 8000 needs every suite to have started. The first failure stops the loop with code
        // 8001, while test_cycle_id keeps the run numbers of the suites started before it.
        status.put("code", "8000");
        status.put("msg", "TestSuite execution started successfully.");
      } catch (Exception e) {
        Log.stackTraceLog(className, "startTestFromApi", "", "", "Cannot start test suite", e);
        status.put("code", "8001");
        status.put("msg", "Error in Execution of TestSuite. " + e.getMessage());
      }
    }
    res.put("status", status);
    res.put("test_cycle_id", ids);
    return res;
  }

  /**
   * Returns a resizable list; null or "" gives an empty list.
   */
  public static ArrayList<String> getTokens(String line, String delim) {
    return new ArrayList<String>(Arrays.asList(rptUtilsBean.split(line, delim)));
  }

  /** Writes ready_reports/testsuite_report_<n>.pdf of test run n from its TestSuiteReport.html, else its JenkinsReportData.json. */
  public void makePdf(String testRun) throws Exception {
    // parseInt requires an integer, so the folder can only be TR<n>; any other value throws
    // NumberFormatException.
    File dir = new File(Config.getWorkPath() + "/logs/TR" + Integer.parseInt(testRun.trim()) + "/ready_reports");
    File html = new File(dir, "TestSuiteReport.html"), json = new File(dir, "JenkinsReportData.json");
    ArrayList<String> lines = new ArrayList<String>();
    if (html.isFile()) {
      // Script and style blocks are dropped together with their content, br and closing block tags
      // become line breaks, other tags become spaces, then four entities are decoded with &amp;
      // last, so "&amp;lt;" ends as "&lt;" and not "<".
      String text = new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8).replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "")
          .replaceAll("(?i)<br\\s*/?>|</(p|div|tr|li|h[1-6]|title)>", "\n").replaceAll("<[^>]*>", " ").replace("&nbsp;", " ").replace("&lt;", "<")
          .replace("&gt;", ">").replace("&amp;", "&");
      // Blank lines are skipped, and runs of whitespace inside a line shrink to one space.
      for (String l : text.split("\n"))
        if (!l.trim().isEmpty())
          lines.add(l.trim().replaceAll("\\s+", " "));
    } else if (json.isFile()) {
      try (FileReader in = new FileReader(json)) {
        // One "key: value" line per top-level key, in the map order of the json-simple object;
        // nested values appear as their JSON text.
        for (Object o : ((JSONObject) new JSONParser().parse(in)).entrySet())
          lines.add(((Map.Entry) o).getKey() + ": " + ((Map.Entry) o).getValue());
      }
    } else
      throw new Exception("No report of test run " + testRun);
    // The PDF has a "Test Run <n>" heading followed by one paragraph per collected line.
    Document doc = new Document();
    PdfWriter.getInstance(doc, new FileOutputStream(new File(dir, "testsuite_report_" + testRun.trim() + ".pdf")));
    doc.open();
    doc.add(new Paragraph("Test Run " + testRun.trim()));
    for (String l : lines)
      doc.add(new Paragraph(l));
    doc.close();
  }

  /** p/s/scen of the first TEST_CASE record (TEST_CASE <case> <p/s/scen>) of TA/testsuites/<suite>.conf; "" when none. */
  public String getScenarioNameFromTestSuite(String user, String profile, String project, String subProject, String testSuite) {
    Vector<String> lines = rptUtilsBean.readFileInVector(TestAssetUtility.getTAPath(user, profile, project, subProject) + "testsuites/" + testSuite + ".conf");
    if (lines != null)
      for (String line : lines) {
        String[] f = line.trim().split("\\s+");
        // Only the first TEST_CASE record counts; for example, "TEST_CASE tc1 P/S/scen1" gives
        // "P/S/scen1".
        if (f.length > 2 && f[0].equals("TEST_CASE"))
          return f[2];
      }
    return "";
  }
}
