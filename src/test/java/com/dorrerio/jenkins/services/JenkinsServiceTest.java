/*
 * Drives the CI service under jenkinsService/ through the running application. It covers login
 * checks, project lists, scenario and job runs, report data and metrics, check rules,
 * token-guarded test suites and data file uploads. The setup gives user ci a SHA-256 hashed
 * password, access to shop/web only, one scenario and one suite. Tests then start real runs
 * through the service and inspect both the JSON answers and the files written under the work
 * directory. The helpers get or post relative to S and parse each body as a JSON object.
 */
package com.dorrerio.jenkins.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipInputStream;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dorrerio.WebTest;

class JenkinsServiceTest {

  /**
   * Root of user ci's project trees; shop/web and the empty bank/api live under it.
   */
  static final String TA = WebTest.W + "/workspace/ci/system/dorrerio/";
  static final String S = "jenkinsService/";
  static final String JSON = "application/json";

  static JSONObject json(HttpResponse<String> r) throws Exception {
    return (JSONObject) new JSONParser().parse(r.body());
  }

  static JSONObject post(String path, String body) throws Exception {
    return json(WebTest.post(S + path, JSON, body));
  }

  static JSONObject get(String pathAndQuery) throws Exception {
    return json(WebTest.get(S + pathAndQuery));
  }

  static String creds(String password) {
    // Fields without braces, so callers can splice them into larger bodies; the connection string
    // is the host that plain runs later use in their report addresses.
    return "\"username\":\"ci\",\"password\":\"" + password + "\",\"URLConnectionString\":\"http://127.0.0.1:8080\"";
  }

  static String token(String text) throws Exception {
    // The service encrypts the text, and the result comes back under "token".
    return (String) get("getEncryptedText?text=" + text).get("token");
  }

  static void write(String path, String text) throws Exception {
    Path p = Paths.get(path);
    Files.createDirectories(p.getParent());
    Files.write(p, text.getBytes(StandardCharsets.UTF_8));
  }

  @BeforeAll
  static void userWithOneProject() throws Exception {
    WebTest.layout();
    StringBuilder hash = new StringBuilder();
    // Lowercase hex of the SHA-256 digest, two digits per byte, as users.dat stores it.
    for (byte b : MessageDigest.getInstance("SHA-256").digest("secret1".getBytes(StandardCharsets.UTF_8)))
      hash.append(String.format("%02x", b));
    write(WebTest.W + "/webapps/sys/acl/users.dat", "ci|" + hash + "\n");
    // The access list names only shop/web, so bank/api exists on disk but must stay hidden.
    write(WebTest.W + "/webapps/sys/acl/ci.json", "{\"shop\":{\"web\":7}}");
    // The one-hour duration phase gives the 0 to 3600 s window the graph tests rely on.
    write(TA + "shop/web/scenarios/checkout.conf", "SGRP g1 NA 0 0 1 login 2\nSCHEDULE ALL Duration DURATION TIME 01:00:00\n");
    // The smoke suite runs the checkout scenario twice, as cases c1 and c2.
    write(TA + "shop/web/testsuites/smoke.conf", "TEST_CASE c1 shop/web/checkout\nTEST_CASE c2 shop/web/checkout\n");
    Files.createDirectories(Paths.get(TA + "bank/api/scenarios"));
  }

  @Test
  void onlyAKnownUserWithItsPasswordIsAuthenticated() throws Exception {
    JSONObject ok = post("validateUser", "{" + creds("secret1") + "}");
    assertEquals(true, ok.get("Status"));
    assertEquals("", ok.get("errMsg"));
    JSONObject bad = post("validateUser", "{" + creds("wrong") + "}");
    assertEquals(false, bad.get("Status"));
    assertEquals("Invalid password for user ci.", bad.get("errMsg"));
    // An unknown user and a body without a password both fail.
    assertEquals(false, post("validateUser", "{\"username\":\"nobody\",\"password\":\"secret1\"}").get("Status"));
    assertEquals(false, post("validateUser", "{\"username\":\"ci\"}").get("Status"));
    // A password encrypted by the service is accepted in place of the plain one.
    String encrypted = (String) get("getEncryptedStr?password=secret1&passPhrase=x").get("password");
    assertEquals(true, post("validateUser", "{\"username\":\"ci\",\"password\":\"" + encrypted + "\"}").get("Status"));
    // A report request carrying a wrong password for ci is refused as well.
    assertEquals(false, get("reportData?status=true&reportParam=http://h@@ci@@wrong").get("status"));
  }

  @Test
  void listsShowOnlyWhatTheUserMayUse() throws Exception {
    // The Status field carries the name list itself; with one allowed project it is just shop.
    assertEquals("shop", post("getProject", "{\"username\":\"ci\"}").get("Status"));
    assertEquals("web", post("getSubProject", "{\"username\":\"ci\",\"project\":\"shop\"}").get("Status"));
    // bank has no entry in ci's access list, so nothing is listed for it, and an unknown user gets
    // nothing either.
    assertEquals("", post("getSubProject", "{\"username\":\"ci\",\"project\":\"bank\"}").get("Status"));
    assertEquals("", post("getProject", "{\"username\":\"nobody\"}").get("Status"));
    assertEquals("checkout", post("getScenario", "{\"username\":\"ci\",\"project\":\"shop\",\"subproject\":\"web\"}").get("Status"));
  }

  @Test
  void scenarioTestRunsIsStoppedAndReported() throws Exception {
    String start = "{" + creds("%s") + ",\"project\":\"shop\",\"subproject\":\"web\",\"scenario\":\"checkout\"}";
    // A wrong password answers an error string in Status instead of a run number.
    assertEquals("Error: Invalid password for user ci.", post("startTest", String.format(start, "wrong")).get("Status"));
    String tr = (String) post("startTest", String.format(start, "secret1")).get("Status");
    assertTrue(tr.matches("[0-9]+"), tr);
    assertEquals(true, get("checkConnectionStatus?scenarioName=checkout&testmode=N&testRun=" + tr).get("running"));
    // The first stop request begins the stop, and the second sees it finished.
    assertEquals("stopInProgress", WebTest.get(S + "stopTest?username=ci&testrun=" + tr).body());
    assertEquals("stopped", WebTest.get(S + "stopTest?username=ci&testrun=" + tr).body());
    JSONObject done = get("checkConnectionStatus?scenarioName=checkout&testmode=N&testRun=" + tr);
    assertEquals("pass", done.get("status"));
    // The report address is built from the connection string given at start.
    assertEquals("http://127.0.0.1:8080/logs/TR" + tr + "/ready_reports/TestSuiteReport.html", done.get("reportUrl"));

    // No report exists until jsonData has made one.
    assertEquals(false, get("checkNetstormReportStatus?testRun=" + tr).get("status"));
    JSONObject report = post("jsonData", "{\"username\":\"ci\",\"project\":\"shop\",\"subproject\":\"web\",\"scenario\":\"checkout\",\"TESTRUN\":" + tr
        + ",\"Metric\":[],\"workProfile\":\"system\"}");
    assertEquals(true, report.get("status"));
    assertEquals(true, get("checkNetstormReportStatus?testRun=" + tr).get("status"));
    JSONObject data = (JSONObject) new JSONParser().parse(Files.readString(Paths.get(WebTest.W + "/logs/TR" + tr + "/ready_reports/JenkinsReportData.json")));
    assertEquals("Pass", data.get("Test Status"));
    assertEquals("2", data.get("VUsers"));
    assertTrue(WebTest.post(S + "getPdfData", "text/plain", tr).body().startsWith("%PDF"));
    // A body with an unknown run and no user fields gives status false.
    assertEquals(false, post("jsonData", "{\"TESTRUN\":99999}").get("status"));
    assertEquals(200, WebTest.post(S + "getHTMLReportPDF", JSON, "{\"testRun\":\"" + tr + "\"}").statusCode());
    // An HTML report PDF is served for a real run and 404 for an unknown one.
    assertEquals(404, WebTest.post(S + "getHTMLReportPDF", JSON, "{\"testRun\":\"99999\"}").statusCode());
  }

  /** A stopped run of shop/web/checkout (duration phase 0-3600 s) with graph data: graph 6/7 at 10, 20 and 4000 s, 6/3 at 10 and 20, 6/5 at 10, 20 and 4000. */
  static String runWithGraphData() throws Exception {
    String tr = (String) post("startTest", "{" + creds("secret1") + ",\"project\":\"shop\",\"subproject\":\"web\",\"scenario\":\"checkout\"}").get("Status");
    WebTest.get(S + "stopTest?username=ci&testrun=" + tr);
    // The run's partition directory is the one named by 14 digits; the first found is used.
    String part = new java.io.File(WebTest.W + "/logs/TR" + tr).list((d, n) -> n.matches("[0-9]{14}"))[0];
    write(WebTest.W + "/logs/TR" + tr + "/" + part + "/graph_data", "10 6 7 4\n20 6 7 6\n4000 6 7 50\n10 6 3 0.2\n20 6 3 0.3\n10 6 5 30\n20 6 5 40\n4000 6 5 100\n");
    return tr;
  }

  static String metricValues(String tr, boolean durationPhase) throws Exception {
    // The flag chooses between the whole run and its duration phase, as the two expected strings
    // of the metrics test show.
    post("jsonData", "{\"username\":\"ci\",\"project\":\"shop\",\"subproject\":\"web\",\"scenario\":\"checkout\",\"TESTRUN\":" + tr
        + ",\"isDurationPhase\":" + durationPhase + ",\"workProfile\":\"system\"}");
    String values = "";
    JSONObject data = (JSONObject) new JSONParser().parse(Files.readString(Paths.get(WebTest.W + "/logs/TR" + tr + "/ready_reports/JenkinsReportData.json")));
    // Metric values are joined with single spaces in their order in the file.
    for (Object m : (JSONArray) data.get("Metrics"))
      values += ((JSONObject) m).get("Value") + " ";
    return values.trim();
  }

  @Test
  void reportMetricsComeFromTheRunsGraphData() throws Exception {
    String tr = runWithGraphData();
    // Over the whole run the first value is the mean of 4, 6 and 50, which is 20, and the fifth is
    // the sum 30+40+100, which is 170; graph 6/3 only has 0.2 and 0.3, mean 0.25.
    assertEquals("20 NA NA 0.25 170 NA", metricValues(tr, false));
    // The duration phase ends at 3600 s and drops the 4000 s samples: the mean of 4 and 6 is 5,
    // and the sum of 30 and 40 is 70.
    assertEquals("5 NA NA 0.25 70 NA", metricValues(tr, true));
  }

  @Test
  void checkRulesAreJudgedPerWindowOnTheRunsGraphData() throws Exception {
    String tr = runWithGraphData();
    Path ini = Paths.get(WebTest.W + "/webapps/sys/config.ini");
    String config = Files.readString(ini);
    // The run start in epoch seconds, read from testrun.info and turned into milliseconds.
    long start = Long.parseLong(Files.readString(Paths.get(WebTest.W + "/logs/TR" + tr + "/testrun.info")).split("startEpoch=")[1].split("\n")[0]) * 1000;
    java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("MM/dd/yy@HH:mm:ss");
    // Two 15 s windows from the start, so the 10 s sample falls in the first window and the 20 s
    // sample in the second.
    String rp = URLEncoder.encode("s1=" + f.format(start) + ",e1=" + f.format(start + 15000) + ",s2=" + f.format(start + 15000) + ",e2=" + f.format(start + 30000)
        + ",c=null,d=null,e=null,f=null,fa=null,fb=null,fc=null,uc=null,ss=20,sm=50,cc=20,pr=system,un=ci", "UTF-8");
    // tps must be at least 5 on graph 6/7, and rt below 0.25 on graph 6/3.
    String rules = URLEncoder.encode("{\"rules\":[{\"Name\":\"tps\",\"GroupId\":6,\"GraphId\":7,\"Operator\":\">=\",\"Threshold\":5},"
        + "{\"Name\":\"rt\",\"GroupId\":6,\"GraphId\":3,\"Operator\":\"<\",\"Threshold\":0.25}]}", "UTF-8");
    ZipInputStream zip;
    try {
      // The run is made the current one only while the report is produced; finally puts back the
      // original config.
      Files.writeString(ini, config + "\nnde.testRunNum = " + tr + "\n");
      assertEquals(tr, get("reportData?status=false&reportParam=" + rp + "&chkRule=" + rules).get("TestRun"));
      // The report comes back as a zip stream whose first entry is the HTML page.
      zip = new ZipInputStream(HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(WebTest.base() + S + "getHTMLReport")).header("Content-Type", JSON)
          .POST(HttpRequest.BodyPublishers.ofString("{\"isNDE\":true}")).build(), HttpResponse.BodyHandlers.ofInputStream()).body());
      assertEquals("TestSuiteReportND.html", zip.getNextEntry().getName());
    } finally {
      Files.writeString(ini, config);
    }
    String html = new String(zip.readAllBytes(), StandardCharsets.UTF_8), verdicts = "";
    // Each <h2> starts a window and becomes "| "; each row yields name=value:verdict from its
    // first, sixth and seventh cells.
    Matcher m = Pattern.compile("<h2>|<tr><td>(\\w+)</td>(?:<td>[^<]*</td>){4}<td>([^<]*)</td><td>(\\w+)</td></tr>").matcher(html);
    while (m.find())
      verdicts += m.group(1) == null ? "| " : m.group(1) + "=" + m.group(2) + ":" + m.group(3) + " ";
    // Window one: 4 fails tps, since it is below 5, and 0.2 passes rt; window two: 6 passes tps,
    // and 0.3 fails rt.
    assertEquals("| tps=4:Fail rt=0.2:Pass | tps=6:Pass rt=0.3:Fail", verdicts.trim(), html);
  }

  @Test
  void phaseDurationIsTheTimeInItsScheduleLine() throws Exception {
    String conf = "SGRP g1 NA 0 0 1 login 1\nSCHEDULE ALL Start START IMMEDIATELY\nSCHEDULE ALL RampUp RAMP_UP ALL TIME 00:00:02 LINEARLY\n"
        + "SCHEDULE ALL Stabilize STABILIZATION TIME 00:00:01\nSCHEDULE ALL Duration DURATION TIME 00:00:03\n";
    write(TA + "shop/web/scenarios/phased.conf", conf);
    // The scenario is written to both the user tree and the admin tree.
    write(WebTest.W + "/workspace/admin/system/dorrerio/shop/web/scenarios/phased.conf", conf);
    Object tr = post("startTest", "{" + creds("secret1") + ",\"project\":\"shop\",\"subproject\":\"web\",\"scenario\":\"phased\"}").get("Status");
    WebTest.get(S + "stopTest?username=ci&testrun=" + tr);
    // RampUp is read through the run and Stabilize through the scenario name; Start has no TIME
    // and gives status false.
    assertEquals("00:00:02", get("getPhaseDuration?phaseName=RampUp&testRun=" + tr).get("duration"));
    assertEquals("00:00:01", get("getPhaseDuration?phaseName=Stabilize&scenarioName=shop/web/phased").get("duration"));
    assertEquals(false, get("getPhaseDuration?phaseName=Start&scenarioName=shop/web/phased").get("status"));
  }

  @Test
  void statusComesFromTheSummaryOfAnEndedRun() throws Exception {
    // All fields but the last; the last field, appended below, decides the status: 0 gives fail, 7
    // gives error.
    String row = "9001|shop/web/checkout|12/15/26 05:00:00|Y|NA|Y|NA|NA|NA|NA|0|0|t|N|00:01:00|2|ci|1|2|NA|";
    write(WebTest.W + "/logs/TR9001/summary.top", row + "0\n");
    write(WebTest.W + "/logs/TR9002/summary.top", row + "7\n");
    // A row with too few fields, a missing run and run 0 each give their own message.
    write(WebTest.W + "/logs/TR9003/summary.top", "9003|shop/web/checkout|short\n");
    assertEquals("fail", get("checkConnectionStatus?testmode=N&testRun=9001").get("status"));
    assertEquals("error", get("checkConnectionStatus?testmode=N&testRun=9002").get("status"));
    assertEquals("Invalid summary format", get("checkConnectionStatus?testmode=N&testRun=9003").get("msg"));
    assertEquals("Summary report not found", get("checkConnectionStatus?testmode=N&testRun=9004").get("msg"));
    assertEquals("Invalid Test Run", get("checkConnectionStatus?testmode=N&testRun=0").get("msg"));
  }

  static JSONObject state(String job, String wanted) throws Exception {
    JSONObject j = get("checkTestStatus?JOB_ID=" + job);
    // Polls up to 100 times, 100 ms apart, and returns the last answer even if the state was never
    // reached.
    for (int i = 0; i < 100 && !wanted.equals(j.get("state")); i++, Thread.sleep(100))
      j = get("checkTestStatus?JOB_ID=" + job);
    return j;
  }

  @Test
  void jobsRunByIdAndOnlyTheirOwnerStopsThem() throws Exception {
    String body = "{" + creds("secret1") + ",\"project\":\"shop\",\"subproject\":\"web\",\"scenario\":\"checkout\",\"JOB_ID\":\"%s\"}";
    assertEquals("J1", post("startMultipleTest", String.format(body, "J1")).get("Status"));
    assertEquals("J2", post("startMultipleTest", String.format(body, "J2")).get("Status"));
    // A job id that is still running can't be started again.
    assertEquals("Error: Job J1 is already running.", post("startMultipleTest", String.format(body, "J1")).get("Status"));
    JSONObject j1 = state("J1", "RUNNING");
    assertEquals(true, j1.get("running"));
    // Each job gets its own test run.
    assertFalse(j1.get("testRun").equals(state("J2", "RUNNING").get("testRun")));
    assertEquals(false, get("checkTestStatus?JOB_ID=nope").get("status"));
    // Only the user who started the job may stop it.
    assertTrue(WebTest.get(S + "stopMultipleTest?username=other&Job_Id=J1").body().startsWith("ERROR_INVALID_USER"));
    assertEquals("stopInProgress", WebTest.get(S + "stopMultipleTest?username=ci&Job_Id=J1").body());
    assertEquals(false, state("J1", "STOPPED").get("running"));
    assertEquals("stopInProgress", WebTest.get(S + "stopMultipleTest?username=ci&Job_Id=J2").body());
  }

  @Test
  void testSuiteRunsOnlyWithAValidToken() throws Exception {
    String query = "runTestSuite?project=shop&subProject=web&mode=T&testSuiteName=smoke&workProfile=system&cavToken=";
    JSONObject started = get(query + token("password_ci_secret1") + "&slaChanges=" + URLEncoder.encode("[{\"a\":1},{\"b\":2}]", "UTF-8"));
    // 8000 marks a started suite; its cycle id names both the report and the run.
    assertEquals("8000", ((JSONObject) started.get("status")).get("code"));
    String cycle = (String) started.get("test_cycle_id");
    JSONObject report = get("checkReportStatus?testCycleNumber=" + cycle);
    assertEquals(cycle, report.get("testRunNumber"));
    // A suite cycle also answers the plain connection check, with pass.
    assertEquals(true, report.get("status"));
    assertEquals("Pass", get("checkTestSuiteStatus?testRun=" + cycle).get("Report Status"));
    assertEquals("pass", get("checkConnectionStatus?testmode=T&testRun=" + cycle).get("status"));

    // A wrong password, a token without a password and an unreadable token all give 8002.
    for (String bad : new String[] {token("password_ci_wrong"), token("password_ci"), "garbage"})
      assertEquals("8002", ((JSONObject) get(query + URLEncoder.encode(bad, "UTF-8")).get("status")).get("code"));
    // A request with only a project and a bad token gives 8003.
    assertEquals("8003", ((JSONObject) get("runTestSuite?project=shop&cavToken=x").get("status")).get("code"));
    JSONObject missing = json(WebTest.post(S + "startTestSuite?cavToken=" + token("password_ci_secret1"), JSON,
        "{\"testSuites\":[{\"project\":\"shop\",\"subProject\":\"web\",\"testSuiteName\":\"none\"}]}"));
    // A suite name with no file gives 8001.
    assertEquals("8001", ((JSONObject) missing.get("status")).get("code"));
  }

  @Test
  void checkRulesBecomeTheScenariosCheckProfile() throws Exception {
    String body = "{\"project\":\"shop\",\"subproject\":\"web\",\"scenario\":\"checkout\",\"TESTRUN\":\"5\",\"checkRule\":{\"rules\":[]},\"profile\":\"system\",\"username\":\"ci\"}";
    // The service answers with a plain "true" or "false" body.
    assertEquals("true", WebTest.post(S + "createCheckProfile", JSON, body).body());
    // TESTRUN is sent as the string "5" but lands in the profile as the number 5, and the scenario
    // gets a CHECK_PROFILE line naming the profile.
    assertTrue(Files.readString(Paths.get(TA + "shop/web/checkprofile/jenkins_check_rule_for_NS.cprof")).contains("\"testRun\":5"));
    assertTrue(Files.readString(Paths.get(TA + "shop/web/scenarios/checkout.conf")).contains("CHECK_PROFILE shop/web/jenkins_check_rule_for_NS.cprof"));
    assertEquals("false", WebTest.post(S + "createCheckProfile", JSON, body.replace("checkout", "none")).body());

    String rp = URLEncoder.encode("s1=12/15/26@05:00:00,e1=12/15/26@05:10:00,a=null,b=null,c=null,d=null,e=null,f=null,fa=null,fb=null,fc=null,uc=null,"
        + "ss=20,sm=50,cc=20,pr=system,un=ci", "UTF-8");
    assertEquals(true, get("reportData?status=false&reportParam=" + rp + "&chkRule=" + URLEncoder.encode("{\"rules\":[]}", "UTF-8")).get("status"));
    // The same report request without chkRule fails.
    assertEquals(false, get("reportData?status=false&reportParam=" + rp).get("status"));
  }

  static String suiteQuery(String suite) throws Exception {
    return "runTestSuite?project=shop&subProject=web&mode=T&testSuiteName=" + suite + "&workProfile=system&cavToken=" + URLEncoder.encode(token("password_ci_secret1"), "UTF-8");
  }

  static String suiteInfo(Object cycle) throws Exception {
    return Files.readString(Paths.get(WebTest.W + "/logs/tsr/" + cycle + "/testsuite.info"));
  }

  @Test
  void suiteCasesAreRunAndACaseWithAMissingScenarioFailsTheSuite() throws Exception {
    // One case points at a scenario that doesn't exist.
    write(TA + "shop/web/testsuites/mixed.conf", "TEST_CASE good shop/web/checkout\nTEST_CASE lost shop/web/none\n");
    Object n = get(suiteQuery("mixed")).get("test_cycle_id");
    assertEquals("Fail", get("checkTestSuiteStatus?testRun=" + n).get("Report Status"));
    assertEquals("error", get("checkConnectionStatus?testmode=T&testRun=" + n).get("status"));
    // The missing scenario counts as an error, not a failure, yet it fails the suite.
    assertTrue(suiteInfo(n).contains("executed=1\nerror=1\npass=1\nfail=0\n"), suiteInfo(n));
    String html = Files.readString(Paths.get(WebTest.W + "/logs/TR" + n + "/ready_reports/TestSuiteReport.html"));
    // The good case shows its numeric run and Pass; the lost one shows NA and Error.
    assertTrue(html.matches("(?s).*<td>good</td><td>shop/web/checkout</td><td>[0-9]+</td><td>Pass</td>.*<td>lost</td><td>shop/web/none</td><td>NA</td><td>Error</td>.*"), html);
  }

  @Test
  void suiteRunTakesTheOverridesOfItsStart() throws Exception {
    Object n = get(suiteQuery("smoke") + "&testName=nightly&duration=00:10:00&emailTO=ops@example.com").get("test_cycle_id");
    // Overrides from the query are written into testsuite.info.
    assertTrue(suiteInfo(n).matches("(?s).*testName=nightly\n.*duration=00:10:00\n.*emailTO=ops@example.com\n.*"), suiteInfo(n));
  }

  @Test
  void eachSuiteStartHasTheReportAddressOfItsOwnHost() throws Exception {
    // A plain run stays running while the suites start, and is stopped afterwards.
    Object tr = post("startTest", "{" + creds("secret1") + ",\"project\":\"shop\",\"subproject\":\"web\",\"scenario\":\"checkout\"}").get("Status");
    // The same server reached as localhost, so the request's host differs from base().
    String other = WebTest.base().replace("127.0.0.1", "localhost") + S + suiteQuery("smoke");
    // Sent with its own client straight to that address, since get() always goes through base().
    Object a = json(HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(other)).build(), HttpResponse.BodyHandlers.ofString())).get("test_cycle_id");
    Object b = get(suiteQuery("smoke")).get("test_cycle_id");
    int port = URI.create(WebTest.base()).getPort();
    // Each suite's report address uses https, the host it was called on and the server's port.
    assertTrue(suiteInfo(a).contains("reportUrl=https://localhost:" + port + "/logs/TR" + a + "/ready_reports/TestSuiteReport.html\n"), suiteInfo(a));
    assertTrue(suiteInfo(b).contains("reportUrl=https://127.0.0.1:" + port + "/logs/TR" + b + "/ready_reports/TestSuiteReport.html\n"), suiteInfo(b));
    WebTest.get(S + "stopTest?username=ci&testrun=" + tr);
    // A plain scenario run still reports on the connection string's host.
    assertEquals("http://127.0.0.1:8080/logs/TR" + tr + "/ready_reports/TestSuiteReport.html", get("checkConnectionStatus?testmode=N&testRun=" + tr).get("reportUrl"));
  }

  @Test
  void aScenarioRunThatIsOverHasItsReadyReports() throws Exception {
    write(TA + "lab/day/scenarios/quick.conf", "SGRP g1 NA 0 0 1 login 1\nSCHEDULE ALL Duration DURATION TIME 00:00:01\n");
    Object tr = post("startTest", "{" + creds("secret1") + ",\"project\":\"lab\",\"subproject\":\"day\",\"scenario\":\"quick\"}").get("Status");
    // The one-second duration is over by now, so the run ends on its own.
    Thread.sleep(1500);
    JSONObject done = get("checkConnectionStatus?testmode=N&testRun=" + tr);
    assertEquals("pass", done.get("status"));
    // The path of the report address maps onto webapps in the work directory.
    assertTrue(Files.readString(Paths.get(WebTest.W + "/webapps" + URI.create((String) done.get("reportUrl")).getPath())).contains("Overall Status: Pass"));
    assertTrue(WebTest.post(S + "getHTMLReport", JSON, "{\"testRun\":\"" + tr + "\"}").body().contains("TestSuiteReportNS.html"));
  }

  @Test
  void dataFilesAreUploadedOnlyIntoTheirScript() throws Exception {
    Files.createDirectories(Paths.get(TA + "shop/web/scripts/login"));
    for (String name : new String[] {"users.csv", "../users.csv"}) {
      // Multipart body with boundary XB and one file part whose content is ann.
      String body = "--XB\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n\r\nann\r\n--XB--\r\n";
      Object msg = json(HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(WebTest.base() + S + "updateDataFiles?scriptName=shop/web/login&username=ci&profile=system"))
          .header("Content-Type", "multipart/form-data; boundary=XB").POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString())).get("Message");
      // A file name that climbs out of the script directory is refused.
      assertEquals(name.startsWith("..") ? "Error in uploading file." : "Data Files are uploaded successfully.", msg);
    }
    assertTrue(Files.exists(Paths.get(TA + "shop/web/scripts/login/users.csv")));
    // Nothing lands beside the script directory.
    assertFalse(Files.exists(Paths.get(TA + "shop/web/scripts/users.csv")));
  }
}
