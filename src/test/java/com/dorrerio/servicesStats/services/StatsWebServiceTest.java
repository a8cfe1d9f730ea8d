/*
 * Drives the servicesStats endpoints over HTTP against files laid out under WebTest.W and a config
 * database that is started once per JVM. workDir first runs configDb, then writes three test runs,
 * a services.dat with one Daemon and one managed service, and that service's config file and old
 * log. Later tests read and change this shared tree, so some expectations depend on what earlier
 * setup or tests leave, such as TR901 and TR902. Small helpers post JSON with a fixed productKey,
 * parse the replies and pick rows by Name.
 */
package com.dorrerio.servicesStats.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.zip.GZIPInputStream;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dorrerio.WebTest;
import com.dorrerio.configdb.ConfigDbStandIn;

class StatsWebServiceTest {

  static final String W = WebTest.W, SYS = W + "/webapps/sys/";
  static final String DAY = "01/05/2001";
  /**
   * Zero means not started yet. configDb sets this once and returns early on later calls, which is
   * why that method is synchronized and is shared with RetentionPolicyTest.
   */
  static int dbPort;

  /** The config database stand-in for this JVM, named in config.ini. */
  static synchronized void configDb() throws Exception {
    if (dbPort != 0)
      return;
    // The layout is created first because the append below uses CREATE without making parent
    // directories, so the sys directory must already exist.
    WebTest.layout();
    dbPort = ConfigDbStandIn.start(0);
    // Appending keeps whatever layout wrote into config.ini and adds the port line after it.
    append(SYS + "config.ini", "configdb.port = " + dbPort + "\n");
  }

  @BeforeAll
  static void workDir() throws Exception {
    configDb();
    // Converts 10:00 on DAY to epoch seconds in the JVM's default time zone, the unit that testRun
    // writes into testrun.info and summary.top.
    long day = new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm").parse(DAY + " 10:00").getTime() / 1000;
    // TR901 runs 300 s from 10:00 with 20 users, and TR902 runs 300 s from 10:03:20 with 30 users.
    // TR903 lies thirty days earlier with 99 users, so a one-day window must leave it out.
    testRun(W + "/logs/TR901", day, day + 300, 20);
    testRun(W + "/logs/TR902", day + 200, day + 500, 30);
    testRun(W + "/logs/TR903", day - 30 * 86400, day - 30 * 86400 + 60, 99);
    // Each row follows the six-field header. ProductUI is a Daemon found by its jetty command line
    // and has no start command ('-'). Sleeper is Other: it is found by the statsTestSleeper name
    // its start command gives the sleep process, and it has two comma-separated log files.
    append(SYS + "services.dat", "# Name|Type|Pattern|StartCommand|LogFiles|ConfigFile\n"
        + "ProductUI|Daemon|jetty:run -DNS_WDIR=" + W + " |-|logs/ServiceStatsExtLogger.log|webapps/sys/config.ini\n"
        + "Sleeper|Other|statsTestSleeper|exec -a statsTestSleeper sleep 300|logs/sleeper.log,logs/sleeper.old|webapps/sys/sleeper.conf\n");
    Files.write(Paths.get(SYS + "sleeper.conf"), "naps = 3\n".getBytes());
    Files.write(Paths.get(W + "/logs/sleeper.old"), "old nap\n".getBytes());
  }

  static void testRun(String dir, long start, long stop, int users) throws Exception {
    // Every run gets a one-byte graph_data file so that deletion and sizing have something to act
    // on, a key=value testrun.info, and a one-line summary.top whose fields carry the users and
    // start epoch.
    Files.createDirectories(Paths.get(dir + "/graph_data"));
    Files.write(Paths.get(dir + "/graph_data/g"), "1".getBytes());
    Files.write(Paths.get(dir + "/testrun.info"), ("scenario=default/default/s1\nowner=admin\nusers=" + users + "\nstate=STOPPED\nstartEpoch="
        + start + "\nendEpoch=0\nstopEpoch=" + stop + "\n").getBytes());
    Files.write(Paths.get(dir + "/summary.top"), ("0|default/default/s1|12/15/26 01:00:00|Y|NA|Y|NA|NA|NA|NA|0|0|t|N|00:05:00|" + users + "|admin|" + start + "|0|NA|99\n").getBytes());
  }

  static void append(String file, String text) throws Exception {
    // CREATE with APPEND makes the file if it is missing and otherwise adds to its end, so
    // repeated calls accumulate.
    Files.write(Paths.get(file), text.getBytes(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
  }

  static Object post(String method, String body) throws Exception {
    // Every call carries productKey=pk, which the audit-log assertion later expects to find.
    return new JSONParser().parse(WebTest.post("servicesStats/" + method + "?productKey=pk", "application/json", body).body());
  }

  static Object get(String pathAndQuery) throws Exception {
    return new JSONParser().parse(WebTest.get(pathAndQuery).body());
  }

  /**
   * Returns the first row whose Name matches, or null if none does; the listing test uses null to
   * show that a service is absent from a type's list.
   */
  static JSONObject row(Object rows, String name) {
    for (Object r : (JSONArray) rows)
      if (name.equals(((JSONObject) r).get("Name")))
        return (JSONObject) r;
    return null;
  }

  @Test
  void servicesAreListedByTypeAndCounted() throws Exception {
    // Each service must appear only in the list for its own Type.
    Object daemons = post("DeamonServicesStats", "{\"user\":\"admin\",\"role\":\"admin\"}");
    assertEquals("Daemon", row(daemons, "ProductUI").get("Type"));
    assertEquals(null, row(daemons, "Sleeper"));
    assertEquals("Stopped", row(post("OtherServicesStats", "{\"user\":\"admin\"}"), "Sleeper").get("Status"));
    assertEquals(null, row(post("OtherServicesStats", "{\"user\":\"admin\"}"), "ProductUI"));
    JSONObject overall = (JSONObject) post("OverallServiceStats", "{\"user\":\"admin\"}");
    // The total must equal the size of the list, and stopped must equal total minus running.
    assertEquals(((JSONArray) overall.get("services")).size(), ((Long) overall.get("totalServices")).intValue());
    assertEquals((Long) overall.get("totalServices") - (Long) overall.get("running"), overall.get("stopped"));
  }

  @Test
  void aManagedServiceIsStartedInspectedAndStopped() throws Exception {
    String sleeper = "{\"user\":\"admin\",\"service\":\"Sleeper\"}";
    // The finally block always stops Sleeper, so a failed assertion cannot leave the process
    // running for later tests.
    assertEquals("SUCCESS", ((JSONObject) post("StartService", sleeper)).get("status"));
    try {
      JSONObject running = row(((JSONObject) post("OverallServiceStats", "{}")).get("services"), "Sleeper");
      assertEquals("Running", running.get("Status"));
      // The PID from the overview, from ShowProcessInfo and from the first OpenFileCount row must
      // all name the same process.
      assertEquals(running.get("PID"), ((JSONObject) post("ShowProcessInfo", sleeper)).get("PID"));
      assertEquals(running.get("PID"), ((JSONObject) ((JSONArray) post("OpenFileCount", sleeper)).get(0)).get("PID"));
      assertEquals("naps = 3\n", ((JSONObject) post("ShowProcessConfig", sleeper)).get("output"));
      // A second start is refused while the process is still found.
      assertEquals("Service Sleeper is already running", ((JSONObject) post("StartService", sleeper)).get("message"));
    } finally {
      assertEquals("SUCCESS", ((JSONObject) post("StopService", sleeper)).get("status"));
    }
    // Stopping twice gives ERROR, and restarting ProductUI, which has no start command, is refused
    // as not managed here.
    JSONObject again = (JSONObject) post("StopService", sleeper);
    assertEquals("ERROR", again.get("status"));
    assertEquals("Service Sleeper is not running", again.get("message"));
    assertEquals("Service ProductUI is not managed here", ((JSONObject) post("RestartService", "{\"user\":\"admin\",\"service\":\"ProductUI\"}")).get("message"));
    // The audit line holds user, productKey, module, action and service name, separated by pipes.
    assertTrue(new String(Files.readAllBytes(Paths.get(W + "/logs/CavAuditLogger.log"))).contains("|admin|pk|ServicesStats|StopService|Stop Action for Service =Sleeper"));
  }

  @Test
  void serviceLogsAreListedReadAndPacked() throws Exception {
    JSONArray logs = (JSONArray) post("CmonLogs", "{\"user\":\"admin\",\"service\":\"Sleeper\",\"mode\":\"list\"}");
    // The list follows the order of the LogFiles field, so index 1 is sleeper.old, given as an
    // absolute path.
    assertEquals(W + "/logs/sleeper.old", ((JSONObject) logs.get(1)).get("path"));
    assertEquals("old nap\n", ((JSONObject) post("CmonLogs", "{\"service\":\"Sleeper\",\"mode\":\"read\",\"file\":\"sleeper.old\"}")).get("output"));
    // A file that is not in the service's LogFiles cannot be read, even when given as an absolute
    // path.
    JSONObject notALog = (JSONObject) post("CmonLogs", "{\"service\":\"Sleeper\",\"mode\":\"read\",\"file\":\"/etc/passwd\"}");
    assertEquals("ERROR", notALog.get("status"));
    String path = (String) ((JSONObject) post("DownloadCmonLogs", "{\"service\":\"Sleeper\"}")).get("path");
    // The packed logs must land under webapps/common with a Sleeper_logs_ prefix and must not be
    // empty.
    assertTrue(path.startsWith("common/Sleeper_logs_") && Files.size(Paths.get(W + "/webapps/" + path)) > 0, path);
  }

  @Test
  void fileTailsKeepTheLastLines() throws Exception {
    StringBuilder text = new StringBuilder();
    for (int i = 1; i <= 150; i++)
      text.append("line ").append(i).append('\n');
    Files.write(Paths.get(W + "/webapps/common/tail.txt"), text.toString().getBytes());
    // testReport takes a path relative to webapps and returns only the last 100 lines. This call
    // is posted without a productKey.
    String last100 = (String) ((JSONObject) new JSONParser().parse(WebTest.post("servicesStats/testReport", "application/json", "{\"path\":\"common/tail.txt\"}").body())).get("output");
    assertTrue(last100.startsWith("line 51\n") && last100.endsWith("line 150\n"));
    assertEquals(text.toString(), ((JSONObject) post("getFileOutput", "{\"filePath\":\"" + W + "/webapps/common/tail.txt\"}")).get("output"));
    JSONObject missing = (JSONObject) post("getFileOutput", "{\"filePath\":\"" + W + "/nothing.txt\"}");
    // A missing file gives errorCode 505 in the reply rather than a failed request.
    assertEquals("505", missing.get("errorCode"));
    // The file sits one level above WebTest.W, reached through .. by both endpoints, and both must
    // refuse it.
    Files.write(Paths.get(W + "/../outside.txt"), "outside\n".getBytes());
    assertEquals("ERROR", ((JSONObject) post("testReport", "{\"path\":\"../../outside.txt\"}")).get("status"));
    assertEquals("505", ((JSONObject) post("getFileOutput", "{\"filePath\":\"" + W + "/../outside.txt\"}")).get("errorCode"));
  }

  @Test
  void compressedEndpointGzipsOnlyWhenTheClientAcceptsIt() throws Exception {
    // One builder serves both requests, so they differ only in the Accept-Encoding header added to
    // the second.
    HttpRequest.Builder req = HttpRequest.newBuilder(URI.create(WebTest.base() + "servicesStats/testReport"))
        .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString("{\"path\":\"sys/config.ini\"}"));
    HttpResponse<String> plain = HttpClient.newHttpClient().send(req.build(), HttpResponse.BodyHandlers.ofString());
    HttpResponse<byte[]> gz = HttpClient.newHttpClient().send(req.header("Accept-Encoding", "gzip").build(), HttpResponse.BodyHandlers.ofByteArray());
    assertFalse(plain.headers().firstValue("Content-Encoding").isPresent());
    assertEquals("gzip", gz.headers().firstValue("Content-Encoding").orElse(""));
    // Unzipping the gzip body must give exactly the plain body.
    assertEquals(plain.body(), new String(new GZIPInputStream(new ByteArrayInputStream(gz.body())).readAllBytes()));
  }

  @Test
  void applianceCommandsRunOnlyByName() throws Exception {
    assertTrue(row(post("CommandList", "{\"user\":\"admin\"}"), "disk_usage") != null);
    // disk_usage must be listed, and running it by name must give output that contains WebTest.W.
    assertTrue(((String) ((JSONObject) post("ExecuteApplianceCommand", "{\"service\":\"disk_usage\"}")).get("output")).contains(W));
    // A name followed by a semicolon and more shell text is not a listed command. The reply is an
    // empty object and a space, and the touched file must not appear.
    String injected = WebTest.post("servicesStats/ExecuteApplianceCommand", "application/json", "{\"service\":\"uptime; touch " + W + "/injected\"}").body();
    assertEquals("{} ", injected);
    assertFalse(Files.exists(Paths.get(W + "/injected")));
  }

  @Test
  void generatorsOfATestRun() throws Exception {
    Files.createDirectories(Paths.get(W + "/logs/TR901/NetCloud/gen1"));
    // The pipe fields give the generator name, which is also its directory under NetCloud, then
    // its IP, and the Location is the last field; the log output must print the IP and the
    // contents of init.log.
    Files.write(Paths.get(W + "/logs/TR901/NetCloud/NetCloud.data"), "NC 901|gen1|127.0.0.1|7891|/tmp/g1/work|NA|NA|Mumbai\n".getBytes());
    Files.write(Paths.get(W + "/logs/TR901/NetCloud/gen1/init.log"), "generator initialised\n".getBytes());
    JSONObject gen = row2((JSONArray) post("GetGeneratorData", "{\"user\":\"admin\",\"testRun\":\"901\"}"));
    assertEquals("Mumbai", gen.get("Location"));
    assertEquals("Not Running", gen.get("Status"));
    String logs = (String) ((JSONObject) post("GetGeneratorLogs", "{\"testRun\":\"901\",\"generator\":\"gen1\"}")).get("output");
    assertTrue(logs.contains("IP:127.0.0.1\n") && logs.contains("generator initialised\n"), logs);
    // An unknown test run gives an empty object and a space rather than an error status.
    assertEquals("{} ", WebTest.post("servicesStats/GetGeneratorData", "application/json", "{\"testRun\":\"4711\"}").body());
  }

  static JSONObject row2(JSONArray rows) {
    // Fails unless exactly one row came back, then returns that row.
    assertEquals(1, rows.size());
    return (JSONObject) rows.get(0);
  }

  @Test
  void welcomeTextAndRetentionBlockedPaths() throws Exception {
    String config = W + "/webapps/ProductUI/config/";
    // Removing welcomeMsg makes the endpoint return its default text.
    Files.deleteIfExists(Paths.get(config + "welcomeMsg"));
    assertEquals("Hope your performance is up to mark!\n", ((JSONObject) get("servicesStats/welcomePageMsg")).get("output"));
    // Blank lines and # lines are skipped, relative entries are prefixed with WebTest.W, and they
    // are listed before the absolute ones, each in file order.
    Files.write(Paths.get(config + "retentionBlockedRelPath.properties"), "bin\n# comment\n\nscripts\n".getBytes());
    Files.write(Paths.get(config + "retentionBlockedAbsPath.properties"), "/data/keep\n".getBytes());
    assertEquals("[\"" + W + "/bin\",\"" + W + "/scripts\",\"/data/keep\"]",
        ((JSONArray) ((JSONObject) get("servicesStats/retentionBlockedPathList")).get("output")).toJSONString().replace("\\/", "/"));
  }

  @Test
  void gitKeyGoesToTheActiveProfile() throws Exception {
    Path key = Files.write(Paths.get(W + "/webapps/common/id_key"), "KEY".getBytes());
    // The key is written to workspace/admin/system/.ssh_key although userName names another user,
    // so the target does not come from the request.
    assertEquals("SUCCESS", ((JSONObject) post("uploadGitFile", "{\"sourcePath\":\"" + key + "\",\"userName\":\"dorrerio\"}")).get("status"));
    assertEquals("KEY", new String(Files.readAllBytes(Paths.get(W + "/workspace/admin/system/.ssh_key"))));
    assertEquals("Error in uploading ssh key", ((JSONObject) post("uploadGitFile", "{\"sourcePath\":\"" + W + "/none\",\"userName\":\"admin\"}")).get("message"));
    Files.write(Paths.get(W + "/../id_key"), "OTHER".getBytes());
    // A missing source and a source outside WebTest.W both give the same upload error.
    assertEquals("Error in uploading ssh key", ((JSONObject) post("uploadGitFile", "{\"sourcePath\":\"" + W + "/../id_key\",\"userName\":\"admin\"}")).get("message"));
  }

  @Test
  void usageReportOfTheWindowAndItsDownloads() throws Exception {
    JSONObject report = (JSONObject) get("servicesStats/getUsageReportData?startDate=" + DAY + "&endDate=" + DAY);
    // Only TR901 and TR902 fall in the window. Max users is max(20, 30) = 30, and duration is 300
    // s + 300 s = 10m. User-hours are 20×5 min + 30×5 min = 250 min = 4h 10m.
    assertEquals(2, ((JSONArray) report.get("usageReportInfo")).size(), report.toString());
    assertEquals(30L, report.get("maxOfMaxVUser"));
    assertEquals("10m ", report.get("sumOfDuration"));
    assertEquals("4h 10m ", report.get("sumOfmaxVuserHours"));
    // Type 0 must start with a PDF header, and types 1 and 2 with the PK header of a zip-based
    // file.
    String[] magic = {"%PDF", "PK", "PK"};
    for (int type = 0; type < 3; type++) {
      String path = (String) ((JSONObject) get("servicesStats/downloadUsageReportData?startdate=" + DAY + "&enddate=" + DAY + "&reportType=" + type + "&productType=netstorm")).get("path");
      assertTrue(new String(Files.readAllBytes(Paths.get(W + "/webapps/" + path))).startsWith(magic[type]), path);
    }
    // A window with no runs answers No Data Found under the key Error.
    assertEquals("No Data Found", ((JSONObject) get("servicesStats/downloadUsageReportData?startdate=01/01/2000&enddate=01/02/2000&reportType=0&productType=netstorm")).get("Error"));
    // This variant uses lower-case startdate and enddate and counts the same two runs.
    assertEquals(2L, ((JSONObject) get("RetentionPolicyServices/getUsageReportData?startdate=" + DAY + "&enddate=" + DAY)).get("testRunCount"));
  }

  @Test
  void recycleBinListsAndRestores() throws Exception {
    // Start 1000 and stop 1060 make a 60 s run, yet 00:05:00 is expected, which is the duration
    // written in summary.top.
    testRun(W + "/logs/.recycle/TR950", 1000, 1060, 5);
    // The .removed marker holds pipe-separated fields, and its first field is expected back as
    // removeDate.
    Files.write(Paths.get(W + "/logs/.recycle/TR950/.removed"), "12/14/26 10:00:00|logs|admin\n".getBytes());
    JSONArray bin = (JSONArray) ((JSONObject) get("servicesStats/getRecycleBinData")).get("recycleBinData");
    JSONObject tr = null;
    for (Object o : bin)
      tr = "950".equals(((JSONObject) o).get("testRun")) ? (JSONObject) o : tr;
    assertEquals("12/14/26 10:00:00", tr.get("removeDate"));
    assertEquals("00:05:00", tr.get("duration"));
    assertEquals("SUCCESS", ((JSONObject) get("servicesStats/restoreTestRun?testRun=950")).get("status"));
    // Restore moves the run back under logs and drops .removed, so a second restore finds nothing
    // and reports Error.
    assertTrue(Files.exists(Paths.get(W + "/logs/TR950/testrun.info")) && !Files.exists(Paths.get(W + "/logs/TR950/.removed")));
    assertEquals("Error", ((JSONObject) get("servicesStats/restoreTestRun?testRun=950")).get("status"));
  }

  @Test
  void aComponentOfATestRunIsDeleted() throws Exception {
    // The controller name is the last path element of WebTest.W.
    String controller = Paths.get(W).getFileName().toString();
    // partitionNo is empty, so the component of the whole run is targeted. The controller name is
    // appended last.
    String query = "servicesStats/manualComponentDeletion?testRun=902&componentName=graph_data&partitionNo=&controllerName=";
    assertEquals("Success", ((JSONObject) get(query + controller)).get("status"));
    assertFalse(Files.exists(Paths.get(W + "/logs/TR902/graph_data")));
    assertEquals("Error", ((JSONObject) get(query + controller)).get("status"));
    // A different controller name fails and leaves TR901's graph_data in place.
    assertEquals("Error", ((JSONObject) get(query.replace("902", "901") + "otherController")).get("status"));
    assertTrue(Files.exists(Paths.get(W + "/logs/TR901/graph_data")));
    // A controller directory beside WebTest.W whose name has a space is reached when that name is
    // sent URL-encoded as %20.
    Files.createDirectories(Paths.get(W + "/../ctl x/logs/TR1/graph_data"));
    assertEquals("Success", ((JSONObject) get(query.replace("902", "1") + "ctl%20x")).get("status"));
  }

  @Test
  void testRunsAreRemovedForGood() throws Exception {
    testRun(W + "/logs/TR904", 1000, 1060, 5);
    testRun(W + "/logs/.recycle/TR905", 1000, 1060, 5);
    // testRun takes pipe-separated numbers and removes each run, whether it is under logs or in
    // .recycle.
    assertEquals("Success", ((JSONObject) post("removeTestRun", "{\"testRun\":\"904|905\",\"user\":\"admin\"}")).get("status"));
    assertFalse(Files.exists(Paths.get(W + "/logs/TR904")) || Files.exists(Paths.get(W + "/logs/.recycle/TR905")));
    assertEquals("Error", ((JSONObject) post("removeTestRun", "{\"testRun\":\"904\",\"user\":\"admin\"}")).get("status"));
    testRun(W + "/logs/TR906", 1000, 1060, 5);
    // One missing run makes the whole call report Error; the test does not check whether 906 is
    // kept.
    assertEquals("Error", ((JSONObject) post("removeTestRun", "{\"testRun\":\"904|906\",\"user\":\"admin\"}")).get("status"));
    testRun(W + "/logs/TR907", 1000, 1060, 5);
    // A user name containing an apostrophe must not stop the removal.
    assertEquals("Success", ((JSONObject) post("removeTestRun", "{\"testRun\":\"907\",\"user\":\"O'Brien\"}")).get("status"));
  }

  @Test
  void sizesOfATestRunAndOfItsPartitions() throws Exception {
    // A partition directory holding a csv file gives the P query exactly one row.
    Files.createDirectories(Paths.get(W + "/logs/TR901/20010105100000/csv"));
    Files.write(Paths.get(W + "/logs/TR901/20010105100000/csv/c"), "1".getBytes());
    // Type T sizes the whole run and type P its partitions, with sizes returned as numeric
    // strings.
    JSONObject whole = row2((JSONArray) get("servicesStats/getTestRunSize?testRun=901&testRunType=T"));
    assertEquals("graph_data", whole.get("graphDataName"));
    assertTrue(Integer.parseInt((String) whole.get("graphDataSize")) > 0);
    JSONObject partition = row2((JSONArray) get("servicesStats/getTestRunSize?testRun=901&testRunType=P"));
    assertEquals("20010105100000", partition.get("partitionNo"));
    assertTrue(Integer.parseInt((String) partition.get("csvSize")) > 0);
  }
}
