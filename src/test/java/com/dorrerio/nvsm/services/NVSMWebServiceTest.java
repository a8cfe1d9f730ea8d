/*
 * Drives the NVSM web service end to end over HTTP against a workspace that is laid out once for
 * the whole class. That workspace holds a scenario file, two script folders, a settings profile
 * and a running test whose number is written into the system config. Each test calls endpoints
 * through small helpers that prefix the service path, then checks the reply body, the scenario
 * file read back from disk, or both. All tests share shop.conf, config.ini and the current run, so
 * edits, starts and stops made by one test stay visible to the others.
 */
package com.dorrerio.nvsm.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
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
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dorrerio.WebTest;

import pac1.Bean.Config;

class NVSMWebServiceTest {

  /**
   * Subproject folder that the scenario name nvsm/web/shop resolves to; the scenarios, settings
   * profiles and scripts link all live beneath it.
   */
  static final String TA = WebTest.W + "/workspace/admin/system/dorrerio/nvsm/web/";
  /**
   * Scenario file behind Q; tests read it back with conf() to see what the service wrote.
   */
  static final Path CONF = Paths.get(TA + "scenarios/shop.conf");
  /**
   * Names the scenario without its .conf suffix, plus the user; most requests append it as their
   * query.
   */
  static final String Q = "sesScenFileName=nvsm/web/shop&strUser=dorrerio";
  /**
   * Prefix of every endpoint path handed to WebTest.
   */
  static final String NV = "NVSMWebService/";

  @BeforeAll
  static void runningTestOfAScenario() throws Exception {
    // The base tree must exist before any of the folders below can be created inside it.
    WebTest.layout();
    // GET_SCRIPTS_LIST later has to report exactly these two folder names, in this order.
    for (String script : new String[] {"home", "Login"})
      Files.createDirectories(Paths.get(WebTest.W + "/scripts/nvsm/web/" + script));
    for (String dir : new String[] {"scenarios", "scenario_profiles"})
      Files.createDirectories(Paths.get(TA + dir));
    // Links the subproject's scripts folder to the shared scripts tree; the existence check
    // matters because createSymbolicLink throws if the link is already there.
    if (!Files.exists(Paths.get(TA + "scripts")))
      Files.createSymbolicLink(Paths.get(TA + "scripts"), Paths.get(WebTest.W + "/scripts/nvsm/web"));
    // Empty profile file that the SCENARIO_SETTINGS_PROFILE nvsm/web/mon line in the scenario
    // points to.
    Files.write(Paths.get(TA + "scenario_profiles/mon.ssp"), new byte[0]);
    // One group, a profile reference, an FCS setting and two UPLOCATION lines; later tests expect
    // "NVSM:Mobile" to yield the profile Mobile and expect "Other 1" to survive an apply.
    Files.write(CONF, "SGRP g1 NA NA Internet 0 nvsm/web/home 1\nSCENARIO_SETTINGS_PROFILE nvsm/web/mon\nENABLE_FCS_SETTINGS 1 10\nUPLOCATION NVSM:Mobile Local\nUPLOCATION Other 1\n".getBytes());
    // Starts the run and makes it current, so endpoints that look up the current run find it.
    setCurrentTestRun(start("nvsm/web/shop", "dorrerio"));
  }

  /**
   * Reads the script's output until the stream closes; the first line must be the success message
   * and the second holds the new test run number, which is returned.
   */
  static String start(String scen, String user) throws Exception {
    Process p = new ProcessBuilder("bash", WebTest.W + "/bin/nsu_start_test", "-n", scen, "-u", user).start();
    List<String> out = new String(p.getInputStream().readAllBytes()).lines().toList();
    assertEquals("netstorm started successfully", out.get(0));
    return out.get(1);
  }

  /**
   * Drops every line beginning with nde.testRunNum and appends a single new one, so repeated calls
   * never leave two values; Config.getValue reads this key in later assertions.
   */
  static void setCurrentTestRun(String tr) throws Exception {
    Path ini = Paths.get(WebTest.W + "/webapps/sys/config.ini");
    List<String> lines = new ArrayList<String>();
    for (String line : Files.readAllLines(ini))
      if (!line.startsWith("nde.testRunNum"))
        lines.add(line);
    lines.add("nde.testRunNum = " + tr);
    Files.write(ini, lines);
  }

  static String body(String pathAndQuery) throws Exception {
    return WebTest.get(NV + pathAndQuery).body();
  }

  /**
   * The parser returns a JSONObject, a JSONArray or, for a bare JSON string, a String;
   * getLocationsForNVSM with keyword=Local relies on the String case and is compared directly with
   * "60".
   */
  static Object json(String pathAndQuery) throws Exception {
    return new JSONParser().parse(body(pathAndQuery));
  }

  static String post(String pathAndQuery, String json) throws Exception {
    return WebTest.post(NV + pathAndQuery, "application/json", json).body();
  }

  /**
   * Form encoding: braces, quotes and slashes become percent escapes, and a space becomes '+'.
   */
  static String enc(String s) {
    return URLEncoder.encode(s, StandardCharsets.UTF_8);
  }

  static String conf() throws Exception {
    return new String(Files.readAllBytes(CONF));
  }

  @Test
  void userProfileWithItsLocationsBrowsersAndScreenSize() throws Exception {
    // Ends with '&' so that each call can append its own parameters directly.
    String up = "userProfile=Phone&productKey=NS&";
    assertEquals("success", body("saveUserProfile?" + up + "data=" + enc("{\"description\":\"phones\"}")));
    assertEquals("success", body("saveUserProfileLocation?" + up + "data=" + enc("{\"Local\":\"60\",\"Remote\":\"40\"}")));
    assertEquals("success", body("saveUserProfileBrowserAccess?" + up + "keyword=alice&data=" + enc("{\"Chrome\":\"100\"}")));
    assertEquals("success", body("saveUserProfileScreenSize?" + up + "data=" + enc("{\"width\":\"390\"}")));
    // data lists the wanted fields separated by '|'; only those two come back, hence size 2 even
    // though locations and browsers were also saved.
    JSONObject profile = (JSONObject) json("getUserProfileForNVSM?" + up + "requestType=get&data=" + enc("description|screenSize"));
    assertEquals("phones", profile.get("description"));
    assertEquals("390", ((JSONObject) profile.get("screenSize")).get("width"));
    assertEquals(2, profile.size());
    assertTrue(((JSONArray) json("getUserProfileForNVSM?" + up + "requestType=list&data=")).contains("Phone"));
    assertEquals("60", json("getLocationsForNVSM?" + up + "keyword=Local"));
    // An empty keyword returns the whole location map, here Local and Remote.
    assertEquals(2, ((JSONObject) json("getLocationsForNVSM?" + up + "keyword=")).size());
    assertEquals("100", ((JSONObject) json("getAccessBrowserForNVSM?" + up + "keyword=alice")).get("Chrome"));
    // Browser shares are stored per keyword, so a keyword that was never saved gets an empty
    // object.
    assertEquals("{}", body("getAccessBrowserForNVSM?" + up + "keyword=bob"));
  }

  @Test
  void profileNamesThatLeaveTheProfileFolderAreRefused() throws Exception {
    // Names containing ".." would reach outside the profile folder and are refused; "Nobody" was
    // never saved, so reading it fails as well.
    assertEquals("error", body("saveUserProfile?userProfile=..&productKey=NS&data=" + enc("{}")));
    assertEquals("error", body("getLocationsForNVSM?userProfile=" + enc("../Phone") + "&productKey=NS&keyword="));
    assertEquals("error", body("getUserProfileForNVSM?userProfile=Nobody&productKey=NS&requestType=get&data="));
  }

  @Test
  void summaryTopAndScenarioOfTheCurrentRun() throws Exception {
    // Summary of the run that setup wrote into config.ini.
    JSONObject top = (JSONObject) json("GET_SUMMARY_TOP_DATA");
    assertEquals(Config.getValue("nde.testRunNum"), top.get("TestRun"));
    // Only the last segment of the scenario name is reported.
    assertEquals("shop", top.get("ScenarioPath"));
    assertEquals("Available", top.get("ReportSummary"));
    assertEquals("N", top.get("testMode"));
    JSONObject scen = (JSONObject) json("GET_SCENARIO_FILE?strUser=dorrerio");
    assertEquals("nvsm/web/shop", scen.get("sesScenFileName"));
    assertEquals(WebTest.W + "/etc/.netcloud/generators.dat", scen.get("genFilePath"));
  }

  @Test
  void readsGeneratorsScriptsProfilesAndGlobalSettings() throws Exception {
    JSONArray gens = (JSONArray) json("GET_GEN_DATA_FROM_FILE?" + Q);
    // First non-comment line of generators.dat; its '|'-separated fields 0 and 3 must match
    // genName and genLocation.
    String firstGen = Files.readAllLines(Paths.get(WebTest.W + "/etc/.netcloud/generators.dat")).stream().filter(l -> !l.startsWith("#")).findFirst().get();
    assertEquals(firstGen.split("\\|")[0], ((JSONObject) gens.get(0)).get("genName"));
    assertEquals(firstGen.split("\\|")[3], ((JSONObject) gens.get(0)).get("genLocation"));
    assertEquals("[{\"session\":\"home\"},{\"session\":\"Login\"}]", body("GET_SCRIPTS_LIST?" + Q));
    // Profiles come from UPLOCATION lines with the NVSM: prefix; "UPLOCATION Other 1" has none, so
    // only Mobile is listed.
    assertEquals("[\"Mobile\"]", body("GET_PROFILE_LIST?" + Q));
    JSONObject global = (JSONObject) json("GET_GLOBAL_SETTING?" + Q);
    assertEquals("nvsm/web", global.get("SCENARIO_SETTINGS_PROFILE"));
    assertTrue(global.get("PROJ_SSP_LIST").toString().contains("\"name\":\"nvsm\""));
    assertTrue(global.get("GEN_FILE_LIST").toString().contains("\"name\":\"generators.dat\""));
    // A GET that carries a body can only be built through method(); the service reads the selected
    // project from that JSON body.
    HttpRequest getWithBody = HttpRequest.newBuilder(URI.create(WebTest.base() + NV + "GET_FILTERED_SUB_PROJECT_LIST?strUser=dorrerio"))
        .header("Content-Type", "application/json").method("GET", HttpRequest.BodyPublishers.ofString("{\"selProj\":\"nvsm\"}")).build();
    assertEquals("[{\"name\":\"web\",\"disabled\":false,\"id\":0}]", HttpClient.newHttpClient().send(getWithBody, HttpResponse.BodyHandlers.ofString()).body());
    assertEquals("nvsm/web/mon", ((JSONObject) json("GET_MON_PROF_PATH?" + Q)).get("MON_PROF_PATH"));
    // An unknown keyword gives an empty object rather than an error.
    assertEquals("{}", body("GET_DYNAMIC_KEYWORD_DATA?" + Q + "&keywordData=NO_SUCH_KEYWORD"));
  }

  @Test
  void scriptListOfASubprojectWithAQuoteInItsName() throws Exception {
    // The quote in the subproject name checks that the path is still resolved; the finally block
    // removes the folder so that later listings never see it.
    Path sub = Paths.get(WebTest.W + "/workspace/admin/system/dorrerio/nvsm/o'web");
    Files.createDirectories(sub.resolve("scripts/home"));
    try {
      assertEquals("[{\"session\":\"home\"}]", body("GET_SCRIPTS_LIST?strUser=dorrerio&sesScenFileName=" + enc("nvsm/o'web/shop")));
    } finally {
      FileUtils.deleteDirectory(sub.toFile());
    }
  }

  @Test
  void savesGlobalSettingsAndDynamicKeywordsIntoTheScenario() throws Exception {
    // With deleteFlag true, ENABLE_FCS_SETTINGS is stored as check value and limit joined by a
    // space, so "2" and "50" give "2 50"; markAndMeasure becomes RBU_MARK_MEASURE_MATRIX.
    assertEquals("success", post("SAVE_GLOBAL_SETTING?" + Q, "{\"globalFSCDataObj\":[{\"GlobalFSCChkVal\":\"2\",\"GlobalFSCLimit\":\"50\"}],\"deleteFlag\":true,\"markAndMeasure\":\"1\"}"));
    JSONObject global = (JSONObject) json("GET_GLOBAL_SETTING?" + Q);
    assertEquals("2 50", global.get("ENABLE_FCS_SETTINGS"));
    assertEquals("1", global.get("RBU_MARK_MEASURE_MATRIX"));
    // The same FCS data with deleteFlag false removes the ENABLE_FCS_SETTINGS line entirely.
    assertEquals("success", post("SAVE_GLOBAL_SETTING?" + Q, "{\"globalFSCDataObj\":[{\"GlobalFSCChkVal\":\"2\",\"GlobalFSCLimit\":\"50\"}],\"deleteFlag\":false,\"markAndMeasure\":\"0\"}"));
    assertFalse(conf().contains("ENABLE_FCS_SETTINGS"));
    // Each data row is saved as values joined by spaces and read back numbered key1, key2 in
    // order, so ["g1","2"] becomes "g1 2".
    assertEquals("success", post("SAVE_DYNAMIC_KEYWORD?" + Q, "{\"keyword\":\"G_DEBUG\",\"data\":[[\"g1\",\"2\"],[\"ALL\",\"1\"]]}"));
    assertEquals("{\"key1\":\"g1 2\",\"key2\":\"ALL 1\"}", body("GET_DYNAMIC_KEYWORD_DATA?" + Q + "&keywordData=G_DEBUG"));
    // Snapshot taken so the two refused requests below, whose names step out with "..", can be
    // shown to leave the file unchanged.
    String before = conf();
    assertEquals("error", post("SAVE_DYNAMIC_KEYWORD?sesScenFileName=nvsm/../web/shop&strUser=dorrerio", "{\"keyword\":\"G_DEBUG\",\"data\":[[\"x\"]]}"));
    assertEquals("{}", body("GET_GLOBAL_SETTING?sesScenFileName=" + enc("nvsm/web/../../shop") + "&strUser=dorrerio"));
    assertEquals(before, conf());
  }

  @Test
  void addEditDisableScheduleAndDeleteTests() throws Exception {
    String tests = "{\"testDataObj\":[{\"TestName\":\"t1\",\"Script\":\"nvsm/web/home\",\"Profile\":\"Mobile\",\"Active\":\"true\"},{\"TestName\":\"t2\",\"Active\":\"true\"}]}";
    // An empty reply means success; refusals come back as text beginning "ERROR -".
    assertEquals("", post("ADD_TEST?strUser=dorrerio", tests));
    assertEquals("ERROR - Test t1 already exists.", post("ADD_TEST?strUser=dorrerio", "{\"testDataObj\":[{\"TestName\":\"t1\"}]}"));
    assertEquals("ERROR - Test Name is null.", post("ADD_TEST?strUser=dorrerio", "{\"testDataObj\":[{\"Script\":\"x\"}]}"));
    assertEquals("", post("EDIT_TEST?strUser=dorrerio&testName=t1", "{\"testDataObj\":[{\"TestName\":\"t1\",\"Description\":\"edited\"}]}"));
    // Renaming t1 to a name that already exists is refused.
    assertEquals("ERROR - Test t2 already exists.", post("EDIT_TEST?strUser=dorrerio&testName=t1", "{\"testDataObj\":[{\"TestName\":\"t2\"}]}"));
    assertEquals("", body("ENABLE_DISABLE_TEST?strUser=dorrerio&testName=t2&enable=false"));
    // Scheduling answers 204 with no body, so only the status can be checked.
    assertEquals(204, WebTest.get(NV + "SCHEDULE_TEST_DESIGN?strUser=dorrerio&schData=" + enc("{\"jsonObj\":[{\"TestName\":\"t1\",\"Schedule\":\"5m\"}]}")).statusCode());
    JSONArray data = (JSONArray) json("GET_TEST_MANAGEMENT_DATA?strUser=dorrerio");
    JSONObject t1 = (JSONObject) data.stream().filter(o -> "t1".equals(((JSONObject) o).get("TestName"))).findFirst().get();
    assertEquals("edited", t1.get("Description"));
    assertEquals("5m", t1.get("Schedule"));
    assertEquals("nvsm/web/home", t1.get("Script"));
    // Adds a group line and a keyword line for t2, so DELETE_TEST must strip every line naming t2;
    // the check below looks for any "t2" in the file.
    Files.write(CONF, (conf() + "SGRP t2 NA NA Internet 0 nvsm/web/home 1\nG_DEBUG t2 4\n").getBytes());
    assertEquals("", body("DELETE_TEST?" + Q + "&testName=t2"));
    assertFalse(conf().contains("t2"));
    assertEquals("ERROR - Test t2 does not exist.", body("DELETE_TEST?" + Q + "&testName=t2"));
    // A scenario name that climbs out of the workspace is rejected before any test lookup.
    assertEquals("ERROR - Invalid scenario file name.", body("DELETE_TEST?strUser=dorrerio&testName=t1&sesScenFileName=" + enc("../x/y")));
    String log = body("GET_ACTIVITY_LOG_DATA?strUser=dorrerio");
    // Every step above must have left its own entry in the activity log.
    for (String activity : new String[] {"Added", "Edited", "Disabled", "Scheduled", "Deleted"})
      assertTrue(log.contains("\"Activity\":\"" + activity + "\""), activity);
  }

  @Test
  void testSettingFilesAndKeywordDefinitions() throws Exception {
    // The saved JSON has to show up in the test management data read next.
    assertEquals("success", body("SAVE_TEST_SETTING?strTestSetting=" + enc("{\"testDataObj\":[{\"TestName\":\"saved\"}]}")));
    assertTrue(body("GET_TEST_MANAGEMENT_DATA?strUser=dorrerio").contains("\"TestName\":\"saved\""));
    // Pipe-separated row; the assertions below expect its fifth field to be read as Locations and
    // its last as ActiveStatus.
    String row = "pipe|RBU|home|gen1|Local|5m|00:00|23:59|desc|Mobile|false";
    assertEquals(204, WebTest.get(NV + "SAVE_TEST_SETTING_WITH_PIPE_SEPERATOR?strTestSetting=" + enc(row)).statusCode());
    JSONArray rows = (JSONArray) json("GET_TEST_MANAGEMENT_DATA_FOR_PIPE_SEPERATOR");
    JSONObject pipe = (JSONObject) rows.stream().filter(o -> "pipe".equals(((JSONObject) o).get("TestName"))).findFirst().get();
    assertEquals("false", pipe.get("ActiveStatus"));
    assertEquals("Local", pipe.get("Locations"));
    // The header line beginning "#TestName" must not come back as a row.
    assertFalse(rows.toString().contains("#TestName"));
    JSONArray keywords = (JSONArray) json("GET_KEYWORD_FROM_FILE");
    assertFalse(keywords.isEmpty());
    // Every keyword definition must carry a toolTip.
    for (Object k : keywords)
      assertTrue(((JSONObject) k).get("toolTip") != null, k.toString());
  }

  @Test
  void applyRestartsTheRunAndStopEndsIt() throws Exception {
    // The run started in setup is still running at this point.
    assertEquals("true", body("CHK_RUNNING_TEST?strUser=dorrerio"));
    post("ADD_TEST?strUser=dorrerio", "{\"testDataObj\":[{\"TestName\":\"on\",\"Script\":\"nvsm/web/home\",\"Profile\":\"Desk\",\"Location\":\"Remote\",\"Active\":\"true\"},{\"TestName\":\"off\",\"Active\":\"false\"}]}");
    // The group line for the inactive test "off" is appended so that apply has to remove it.
    Files.write(CONF, (conf() + "SGRP off NA NA Internet 0 nvsm/web/home 1\n").getBytes());
    String old = Config.getValue("nde.testRunNum");
    // Apply returns the new run number; the old run must be marked STOPPED in its testrun.info,
    // and config.ini must point at the new one.
    String tr = body("APPLY_TEST_SETTING?" + Q);
    assertNotEquals(old, tr);
    assertEquals(tr, Config.getValue("nde.testRunNum"));
    assertTrue(Files.readAllLines(Paths.get(WebTest.W + "/logs/TR" + old + "/testrun.info")).contains("state=STOPPED"));
    String conf = conf();
    // The active test becomes a group named after it, with its profile in the field that held
    // Internet; NVSM-prefixed UPLOCATION lines are rebuilt from active tests' profile and
    // location, while others are kept.
    assertTrue(conf.contains("SGRP on NA NA Desk 0 nvsm/web/home 1"), conf);
    assertTrue(conf.contains("UPLOCATION NVSM:Desk Remote") && conf.contains("UPLOCATION Other 1") && !conf.contains("NVSM:Mobile"), conf);
    assertFalse(conf.contains("SGRP off"), conf);
    assertTrue(body("GET_TEST_MANAGEMENT_DATA?strUser=dorrerio").contains("\"TestName\":\"on\""));
    // A missing scenario file fails the restart, while a name containing ".." fails the name check
    // with a different message.
    assertEquals("ERROR - in restarting test.", body("APPLY_TEST_SETTING?sesScenFileName=nvsm/web/none&strUser=dorrerio"));
    assertEquals("ERROR- scenrioFileName is invalid", body("APPLY_TEST_SETTING?sesScenFileName=" + enc("nvsm/../shop") + "&strUser=dorrerio"));
    assertEquals("true", body("CHK_RUNNING_TEST?strUser=dorrerio"));
    // STOP_TEST ends the current run, so the next running check reports false.
    assertEquals("true", body("STOP_TEST?strUser=dorrerio"));
    assertEquals("false", body("CHK_RUNNING_TEST?strUser=dorrerio"));
  }

  @Test
  void otherUserWorksOnTheScenarioNvsmNames() throws Exception {
    // Another user works on the same project and subproject names; the scenario file is written
    // under TA, so the service resolves that user's names there.
    String qa = "sesScenFileName=nvsm/web/team&strUser=alice";
    Files.write(Paths.get(TA + "scenarios/team.conf"), "SGRP g1 NA NA Internet 0 nvsm/web/home 1\n".getBytes());
    assertEquals("success", post("SAVE_GLOBAL_SETTING?" + qa, "{\"globalFSCDataObj\":[],\"deleteFlag\":false,\"markAndMeasure\":\"2\"}"));
    assertEquals("2", ((JSONObject) json("GET_GLOBAL_SETTING?" + qa)).get("RBU_MARK_MEASURE_MATRIX"));
    assertEquals("success", post("SAVE_DYNAMIC_KEYWORD?" + qa, "{\"keyword\":\"G_TRACING\",\"data\":[[\"ALL\",\"2\"]]}"));
    assertEquals("{\"key1\":\"ALL 2\"}", body("GET_DYNAMIC_KEYWORD_DATA?" + qa + "&keywordData=G_TRACING"));
    // A successful apply replies with the run number, digits only.
    assertTrue(body("APPLY_TEST_SETTING?" + qa).matches("[0-9]+"));
  }

  @Test
  void otherUserListsTheScenarioProfilesOfNvsm() throws Exception {
    // A user with no files of its own still gets the project and subproject profile lists.
    JSONObject global = (JSONObject) json("GET_GLOBAL_SETTING?sesScenFileName=nvsm/web/shop&strUser=mira");
    assertTrue(global.get("PROJ_SSP_LIST").toString().contains("\"name\":\"nvsm\""), global.toString());
    assertTrue(global.get("SUBPROJ_SSP_LIST").toString().contains("\"name\":\"web\""), global.toString());
    HttpRequest getWithBody = HttpRequest.newBuilder(URI.create(WebTest.base() + NV + "GET_FILTERED_SUB_PROJECT_LIST?strUser=mira"))
        .header("Content-Type", "application/json").method("GET", HttpRequest.BodyPublishers.ofString("{\"selProj\":\"nvsm\"}")).build();
    assertEquals("[{\"name\":\"web\",\"disabled\":false,\"id\":0}]", HttpClient.newHttpClient().send(getWithBody, HttpResponse.BodyHandlers.ofString()).body());
  }

  @Test
  void renamedTestTakesItsGroupAlong() throws Exception {
    Path rename = Paths.get(TA + "scenarios/rename.conf");
    Files.write(rename, "SGRP t_home NA NA Internet 0 nvsm/web/home 1\n".getBytes());
    post("ADD_TEST?strUser=dorrerio", "{\"testDataObj\":[{\"TestName\":\"t_home\",\"Script\":\"nvsm/web/home\",\"Active\":\"true\"}]}");
    assertEquals("", post("EDIT_TEST?strUser=dorrerio&testName=t_home", "{\"testDataObj\":[{\"TestName\":\"t_home2\"}]}"));
    // After the rename, apply must rename the matching group; the trailing space in the check
    // stops "t_home" from matching as a prefix of "t_home2".
    body("APPLY_TEST_SETTING?sesScenFileName=nvsm/web/rename&strUser=dorrerio");
    String conf = new String(Files.readAllBytes(rename));
    assertTrue(conf.contains("SGRP t_home2 ") && !conf.contains("SGRP t_home "), conf);
  }

  @Test
  void readsOfAMissingScenarioMakeNoFile() throws Exception {
    // This scenario exists only under another user's workspace.
    Path elsewhere = Paths.get(WebTest.W + "/workspace/alice/system/dorrerio/nvsm/web/scenarios/elsewhere.conf");
    Files.createDirectories(elsewhere.getParent());
    Files.write(elsewhere, "SGRP g1 NA NA Internet 0 nvsm/web/home 1\n".getBytes());
    String old = Config.getValue("nde.testRunNum");
    setCurrentTestRun(start("nvsm/web/elsewhere", "alice"));
    body("GET_SCENARIO_FILE?strUser=alice");
    body("STOP_TEST?strUser=alice");
    // Restores the previous run number so that later requests see the same current run as before.
    setCurrentTestRun(old);
    // Reading that run's scenario must not create a copy under TA.
    assertFalse(Files.exists(Paths.get(TA + "scenarios/elsewhere.conf")));
    // later.conf does not exist yet, so apply fails; once the file is written, the profile list is
    // read fresh from it and gives Tablet.
    assertEquals("ERROR - in restarting test.", body("APPLY_TEST_SETTING?sesScenFileName=nvsm/web/later&strUser=dorrerio"));
    Files.write(Paths.get(TA + "scenarios/later.conf"), "UPLOCATION NVSM:Tablet Local\n".getBytes());
    assertEquals("[\"Tablet\"]", body("GET_PROFILE_LIST?sesScenFileName=nvsm/web/later&strUser=dorrerio"));
  }
}
