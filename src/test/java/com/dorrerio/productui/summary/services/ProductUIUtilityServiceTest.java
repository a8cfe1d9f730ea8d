/*
 * Calls the ProductUIUtilityService endpoints over HTTP through WebTest. It covers committing and
 * versioning data files, refusing names that climb out of their folder, building Excel files from
 * posted rows, turning a JSON browser recording into an rbu script for a user with write access,
 * and creating quick-test scenarios that start runs. The class setup starts acl_server.java on a
 * free port and points the acl.server.url setting at it. It also writes ACL files that give user
 * writer permission 7 and user reader permission 4 on rbu/web. All tests share the scripts tree,
 * so each one uses its own script name.
 */
package com.dorrerio.productui.summary.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dorrerio.StandIn;
import com.dorrerio.WebTest;

class ProductUIUtilityServiceTest {

  /**
   * This prefix is joined to every endpoint path below.
   */
  static final String S = "ProductUIUtilityService/";
  /**
   * The recording has a tag, a navigate step, a click and a wait. The generated flow gets a page
   * call for the url, and the waited-for selector ends up in registrations.spec.
   */
  static final String REC = "{\"tags\":[\"smoke\"],\"steps\":[{\"type\":\"navigate\",\"url\":\"http://shop.example/\"},"
      + "{\"type\":\"click\",\"selectors\":[[\"#buy\"]]},{\"type\":\"waitForElement\",\"selectors\":[[\"#done\"]]}]}";

  @BeforeAll
  static void aclServerAndUsers() throws Exception {
    WebTest.layout();
    int port = StandIn.freePort();
    StandIn.start("acl_server.java", port);
    StandIn.setting("acl.server.url", "http://127.0.0.1:" + port);
    Path acl = Files.createDirectories(Paths.get(WebTest.W + "/webapps/sys/acl"));
    Files.write(acl.resolve("writer.json"), "{\"rbu\":{\"web\":7}}".getBytes());
    Files.write(acl.resolve("reader.json"), "{\"rbu\":{\"web\":4}}".getBytes());
  }

  static JSONObject json(String body) throws Exception {
    return (JSONObject) new JSONParser().parse(body);
  }

  @Test
  void dataFilesAreListedCommittedAndLogged() throws Exception {
    Files.write(Paths.get(WebTest.W + "/data_files/cities.csv"), "id,city\n1,Oslo\n".getBytes());
    // A commit returns the file name and a new version. That version must then match both the one
    // listed for the file and the current version in its log.
    JSONObject commit = json(WebTest.get(S + "commitFile?fileName=cities.csv&userName=ann&comment=first").body());
    assertEquals("success", commit.get("msg"));
    assertEquals("cities.csv", commit.get("filename"));
    String version = (String) commit.get("version");
    JSONArray files = (JSONArray) new JSONParser().parse(WebTest.get(S + "getFileDetailsWithVersion").body());
    JSONObject cities = (JSONObject) files.stream().filter(f -> "cities.csv".equals(((JSONObject) f).get("fileName"))).findFirst().get();
    assertEquals(version, cities.get("version"));
    JSONObject log = json(WebTest.get(S + "getScenarioVersionlogs?fileName=cities.csv").body());
    assertEquals(version, log.get("currentVersion"));
    // Each log line starts with the version and a pipe, and carries the user and the comment.
    assertTrue(((String) log.get("logData")).contains(version + "|"), (String) log.get("logData"));
    assertTrue(((String) log.get("logData")).contains("|ann|first"));
    assertEquals("id,city\n1,Oslo\n", WebTest.get(S + "getFileText?fileName=cities.csv").body());
  }

  @Test
  void fileNamesOutsideTheirFolderAreRefused() throws Exception {
    // Every file endpoint refuses a name with "..". The commit says so in msg, the text and log
    // reads come back empty, and the flow reader answers that the file does not exist.
    assertEquals("Not able to commit file", json(WebTest.get(S + "commitFile?fileName=../webapps/sys/config.ini").body()).get("msg"));
    assertEquals("", WebTest.get(S + "getFileText?fileName=../webapps/sys/config.ini").body());
    assertEquals("", WebTest.get(S + "getScenarioVersionlogs?fileName=../webapps/sys/config.ini").body());
    assertEquals("File does not exits.", WebTest.post(S + "getScriptFlowPageData", "application/json",
        "{\"projectName\":\"..\",\"subProjectName\":\"..\",\"scriptName\":\"webapps\",\"flowName\":\"sys/config.ini\"}").body());
    // Whether the script name or the flow name climbs out of scripts, creation fails. Afterwards
    // neither the folder nor a .c file may exist outside.
    for (String name : new String[] {"scriptName=../../out&flowName=main", "scriptName=in&flowName=../../../out"})
      assertEquals("Fail", json(WebTest.post(S + "getAssignProjNSubProject?userName=writer&" + name, "application/json", REC).body()).get("status"));
    assertFalse(Files.exists(Paths.get(WebTest.W + "/scripts/out")) || Files.exists(Paths.get(WebTest.W + "/scripts/out.c")));
  }

  @Test
  void postedRowsBecomeAnExcelFile() throws Exception {
    // The posted array becomes a workbook, and its path relative to webapps is returned. Row 2
    // holds the header and rows 3 and 4 the two objects, with numbers stored as text, so the cart
    // row's hits read "3".
    String path = (String) json(WebTest.post(S + "getExcel", "application/json", "[{\"page\":\"home\",\"hits\":12},{\"page\":\"cart\",\"hits\":3}]").body()).get("filePath");
    try (XSSFWorkbook book = new XSSFWorkbook(new File(WebTest.W + "/webapps/" + path))) {
      assertEquals("page", book.getSheetAt(0).getRow(2).getCell(0).getStringCellValue());
      assertEquals("3", book.getSheetAt(0).getRow(4).getCell(1).getStringCellValue());
    }
    // A body that is an object with an empty data list, rather than a row array, gives success
    // false.
    assertEquals(false, json(WebTest.post(S + "getExcel", "application/json", "{\"data\":[]}").body()).get("success"));
  }

  @Test
  void rbuScriptIsMadeInAProjectTheUserMayWrite() throws Exception {
    // User writer holds permission 7 on rbu/web, so the script is created there under a name built
    // from buy.
    JSONObject res = json(WebTest.post(S + "getAssignProjNSubProject?userName=writer&scriptName=buy&flowName=main", "application/json", REC).body());
    assertEquals("success", res.get("status"));
    String script = (String) res.get("msg");
    assertTrue(script.startsWith("rbu/web/buy"), script);
    String flow = new String(Files.readAllBytes(Paths.get(WebTest.W + "/scripts/" + script + "/main.c")));
    // The navigate step becomes an ns_browser call for page1, and the flow file ends with a
    // closing brace.
    assertTrue(flow.contains("ns_browser(\"page1\", \"url=http://shop.example/\");\n") && flow.trim().endsWith("}"), flow);
    assertTrue(new String(Files.readAllBytes(Paths.get(WebTest.W + "/scripts/" + script + "/registrations.spec"))).contains("#done"));
    // The .tag file records the new script path with its slashes turned into pipes.
    assertTrue(new String(Files.readAllBytes(Paths.get(WebTest.W + "/scripts/.tag"))).contains(script.replace('/', '|')));
    String flowText = WebTest.post(S + "getScriptFlowPageData", "application/json",
        "{\"projectName\":\"rbu\",\"subProjectName\":\"web\",\"scriptName\":\"" + script.substring(8) + "\",\"flowName\":\"main.c\"}").body();
    assertEquals(flow, flowText);
  }

  @Test
  void readOnlyAndUnknownUsersGetNoScript() throws Exception {
    // reader has only permission 4 and stranger has no ACL file, so both get the same
    // no-write-access error.
    for (String user : new String[] {"reader", "stranger"}) {
      JSONObject res = json(WebTest.post(S + "getAssignProjNSubProject?userName=" + user + "&scriptName=x&flowName=main", "application/json", REC).body());
      assertEquals("Fail", res.get("status"));
      assertEquals("No project subproject with write access.", res.get("ErrorMsg"));
    }
  }

  @Test
  void quickTestStartsARunThatCountsAsRunning() throws Exception {
    int before = Integer.parseInt(WebTest.post(S + "getNsTrCount", "text/plain", "").body());
    JSONObject res = json(WebTest.post(S + "createTestScenario", "application/json",
        "{\"userName\":\"qa\",\"projectName\":\"rbu\",\"subProjectName\":\"web\",\"scriptName\":\"buy\",\"numUser\":3,\"userIteration\":2}").body());
    assertEquals("success", res.get("status"), res.toString());
    // The answer has the form testRun=<number>, and stripping the prefix leaves the run number.
    String tr = ((String) res.get("queryParam")).replace("testRun=", "");
    assertEquals(before + 1, Integer.parseInt(WebTest.post(S + "getNsTrCount", "text/plain", "").body()));
    assertEquals("true", WebTest.post(S + "isNsTrRunning", "text/plain", tr).body());
    assertEquals("false", WebTest.post(S + "isNsTrRunning", "text/plain", "99999").body());
    // numUser 3 becomes the group's user count and userIteration 2 a SESSIONS 2 schedule. Both
    // land in <script>_test.conf under the requesting user's workspace.
    String conf = new String(Files.readAllBytes(Paths.get(WebTest.W + "/workspace/qa/system/dorrerio/rbu/web/scenarios/buy_test.conf")));
    assertTrue(conf.contains("SGRP TestGroup NA Internet 0 buy 3\nSCHEDULE ALL Duration DURATION SESSIONS 2\n"), conf);
  }

  @Test
  void failedScenarioCreationIsReported() throws Exception {
    // A ".." project fails, and errorStr starts with ERROR|1|.
    JSONObject res = json(WebTest.post(S + "createTestScenario", "application/json",
        "{\"userName\":\"qa\",\"projectName\":\"..\",\"subProjectName\":\"web\",\"scriptName\":\"buy\",\"numUser\":1,\"userIteration\":1}").body());
    assertEquals("fail", res.get("status"));
    assertTrue(((String) res.get("errorStr")).startsWith("ERROR|1|"), res.toString());
    // Only the absence of a qa.TestScript file is checked for this climbing user name, not the
    // response.
    WebTest.post(S + "createTestScenario", "application/json",
        "{\"userName\":\"/.." + WebTest.W + "/qa\",\"projectName\":\"rbu\",\"subProjectName\":\"web\",\"scriptName\":\"buy\",\"numUser\":1,\"userIteration\":1}");
    assertFalse(Files.exists(Paths.get(WebTest.W + "/qa.TestScript")));
  }

  @Test
  void keywordsSetTheirOwnLineAndValue() throws Exception {
    // Each keyword key becomes its own conf line with its value. The profile name becomes a
    // selector-mapping line for TestGroup_0 that points at map.json. The user name with a space is
    // kept as the workspace folder name.
    JSONObject res = json(WebTest.post(S + "createTestScenario", "application/json", "{\"userName\":\"k w\",\"projectName\":\"rbu\",\"subProjectName\":\"web\",\"numUser\":1,"
        + "\"scriptTestDetails\":[{\"scriptName\":\"buy\",\"numUser\":1,\"userIteration\":1,\"profileName\":\"map\"}],\"keyword\":{\"G_RBU\":\"ALL ALL 0 0 0 1 1\",\"AUTO_REDIRECT\":\"2\"}}").body());
    assertEquals("success", res.get("status"), res.toString());
    String conf = new String(Files.readAllBytes(Paths.get(WebTest.W + "/workspace/k w/system/dorrerio/rbu/web/scenarios/buy_test.conf")));
    // The conf must not also keep a G_RBU line starting ALL ALL 1 beside the posted one.
    assertTrue(conf.contains("\nG_RBU_SELECTOR_MAPPING_PROFILE TestGroup_0 1 map.json\n") && conf.contains("\nG_RBU ALL ALL 0 0 0 1 1\n")
        && conf.contains("\nAUTO_REDIRECT 2\n") && !conf.contains("G_RBU ALL ALL 1"), conf);
  }

  @Test
  void aScriptNameTakenInEveryNumberedFormKeepsEachExistingScript() throws Exception {
    // This creates full, full_0 to full_99 and full_300 to full_799, each with a keep folder. With
    // i = -1 the suffix is empty.
    for (int i = -1; i < 800; i++)
      if (i < 100 || i >= 300)
        Files.createDirectories(Paths.get(WebTest.W + "/scripts/rbu/web/full" + (i < 0 ? "" : "_" + i) + "/keep"));
    JSONObject res = json(WebTest.post(S + "getAssignProjNSubProject?userName=writer&scriptName=full&flowName=main", "application/json", REC).body());
    // Even though full_100 to full_299 are free, the expected answer is full_800, one past the
    // highest suffix taken.
    assertEquals("rbu/web/full_800", res.get("msg"), res.toString());
  }

  @Test
  void rbuFlowRunsItsCallsBeforeItsReturn() throws Exception {
    String script = (String) json(WebTest.post(S + "getAssignProjNSubProject?userName=writer&scriptName=run&flowName=main", "application/json", REC).body()).get("msg");
    String flow = new String(Files.readAllBytes(Paths.get(WebTest.W + "/scripts/" + script + "/main.c")));
    // The click becomes an ns_button call, and it must come before return 0 in the flow.
    assertTrue(flow.contains("ns_button(") && flow.indexOf("ns_button(") < flow.indexOf("return 0;"), flow);
  }

  @Test
  void clickCheckpointFindsTheAssertedEventsText() throws Exception {
    // The click's asserted navigation event has a url, so a find checkpoint on that url for page1
    // is expected.
    String rec = "{\"steps\":[{\"type\":\"navigate\",\"url\":\"http://shop.example/\"},{\"type\":\"click\",\"selectors\":[[\"#cart\"]],"
        + "\"assertedEvents\":[{\"type\":\"navigation\",\"url\":\"http://shop.example/cart\",\"title\":\"Cart\"}]}]}";
    String script = (String) json(WebTest.post(S + "getAssignProjNSubProject?userName=writer&scriptName=check&flowName=main", "application/json", rec).body()).get("msg");
    String spec = new String(Files.readAllBytes(Paths.get(WebTest.W + "/scripts/" + script + "/registrations.spec")));
    assertTrue(spec.contains("nsl_web_find(TEXT=\"http://shop.example/cart\", PAGE=page1"), spec);
  }

  @Test
  void stepsWithoutAssertedEventsOrTheirTextGetNoCheckpointAndAnEventWithoutUrlFindsItsTitle() throws Exception {
    // The navigate step has an empty event list. The first click's event has only a title, and the
    // second click's event has neither a url nor a title.
    String rec = "{\"steps\":[{\"type\":\"navigate\",\"url\":\"http://shop.example/\",\"assertedEvents\":[]},"
        + "{\"type\":\"click\",\"selectors\":[[\"#cart\"]],\"assertedEvents\":[{\"type\":\"navigation\",\"title\":\"Cart\"}]},"
        + "{\"type\":\"click\",\"selectors\":[[\"#pay\"]],\"assertedEvents\":[{\"type\":\"navigation\"}]}]}";
    JSONObject res = json(WebTest.post(S + "getAssignProjNSubProject?userName=writer&scriptName=title&flowName=main", "application/json", rec).body());
    assertEquals("success", res.get("status"), res.toString());
    String flow = new String(Files.readAllBytes(Paths.get(WebTest.W + "/scripts/" + res.get("msg") + "/main.c")));
    assertTrue(flow.contains("ns_button(\"page1\", \"selector=#cart\""), flow);
    String spec = new String(Files.readAllBytes(Paths.get(WebTest.W + "/scripts/" + res.get("msg") + "/registrations.spec")));
    // Splitting with limit -1 keeps trailing empty parts, so the part count minus one is the exact
    // number of nsl_web_find occurrences. Only the title checkpoint may exist.
    assertEquals(1, spec.split("nsl_web_find", -1).length - 1, spec);
    assertTrue(spec.contains("nsl_web_find(TEXT=\"Cart\", PAGE=page1"), spec);
  }
}
