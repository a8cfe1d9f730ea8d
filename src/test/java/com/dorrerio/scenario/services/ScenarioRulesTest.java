/*
 * Checks the save, open-count, naming, run-state and password rules of the scenario web service
 * against the same two projects the other suite builds. Requests go through that suite's get and
 * post, which assert status 200 and parse JSON, and save wraps the save request and returns only
 * its message. File results are then read straight from disk under TA. Two tests make a started
 * run look stopped by rewriting its testrun.info, so the run must be started before that rewrite.
 */
package com.dorrerio.scenario.services;

import static com.dorrerio.scenario.services.ScenarioWebServiceTest.TA;
import static com.dorrerio.scenario.services.ScenarioWebServiceTest.get;
import static com.dorrerio.scenario.services.ScenarioWebServiceTest.post;
import static com.dorrerio.scenario.services.ScenarioWebServiceTest.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.simple.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dorrerio.WebTest;

/** The rules the scenario jobs rest on: keyword files, open-scenario counting, names, runs, second-level auth. */
class ScenarioRulesTest {
  static final String S = "ScenarioWebService/";

  @BeforeAll
  static void projects() throws Exception {
    // Reuses the other suite's setup; its symlink step checks for an existing link, so running
    // both suites does not fail on the second call.
    ScenarioWebServiceTest.projects();
  }

  /**
   * mode is pasted in unquoted after its opening quote, so a caller can slip in extra fields: mode
   * 2","testRunNum":"999999 yields "scenMode":"2","testRunNum":"999999".
   */
  static String save(String mode, String name, String data) throws Exception {
    return (String) ((JSONObject) post("saveHandler", "{\"scenMode\":\"" + mode + "\",\"scenName\":\"" + name + "\",\"userName\":\"dorrerio\",\"keywordData\":" + data + "}")).get("message");
  }

  static String read(String abs) throws Exception {
    return new String(Files.readAllBytes(Paths.get(abs)));
  }

  static String conf(String path) throws Exception {
    return read(TA + path);
  }

  @Test
  void savingKeepsOrderDropsEmptiedKeywordsAndAppendsNewOnes() throws Exception {
    // The two A records take the place of the first A line and the later A 3 goes. The comment
    // stays, B with an empty list is removed, and the new C is appended with its double space
    // collapsed to one.
    write(TA + "sc/sd/scenarios/order.conf", "A 1\n# note\nB 2\nA 3\n");
    assertEquals("success", save("0", "sc/sd/order", "{\"A\":[\"9\",\"8\"],\"B\":[],\"C\":[\"x  y\"]}"));
    assertEquals("A 9\nA 8\n# note\nC x y\n", conf("sc/sd/scenarios/order.conf"));
  }

  @Test
  void savingCreatesANewScenarioOrProfile() throws Exception {
    assertEquals("success", save("0", "sc/sd/fresh", "{\"SGRP\":[\"g NA NA Internet 0 sa/sb/shop 1\"]}"));
    assertTrue(new File(TA + "sc/sd/scenarios/fresh.conf").exists());
    assertEquals("success", save("4", "sc/sd/freshprof", "{\"G_DEBUG\":[\"ALL 1\"]}"));
    assertEquals("G_DEBUG ALL 1\n", conf("sc/sd/scenario_profiles/freshprof.ssp"));
  }

  @Test
  void badSavesAreRefused() throws Exception {
    // A keyword holding a space and a record holding a line break are both refused, so a save
    // cannot add lines of its own.
    assertEquals("Invalid keyword A B", save("0", "sc/sd/bad", "{\"A B\":[\"1\"]}"));
    assertEquals("Invalid record of A", save("0", "sc/sd/bad", "{\"A\":[\"1\\nB 2\"]}"));
    assertTrue(save("0", "sc/../x", "{\"A\":[\"1\"]}").startsWith("Invalid scenario name"));
    // A name with nothing after the last slash gets an empty body, which is not JSON, so the raw
    // post is used instead of the parsing helper.
    assertEquals("", WebTest.post(S + "saveHandler", "application/json", "{\"scenMode\":\"0\",\"scenName\":\"sc/sd/\",\"keywordData\":{\"A\":[\"1\"]}}").body());
    assertEquals("Scenario in mode 1 cannot be saved.", save("1", "sc/sd/bad", "{\"A\":[\"1\"]}"));
    assertEquals("No keyword data to save.", save("0", "sc/sd/bad", "{}"));
    // None of the refused saves left a file behind.
    assertFalse(new File(TA + "sc/sd/scenarios/bad.conf").exists());
  }

  @Test
  void runtimeChangeNeedsARunningTestRun() throws Exception {
    // A runtime change (mode 2) names its run; an unknown run is refused before anything is
    // written.
    assertEquals("Test run 999999 not found.", save("2\",\"testRunNum\":\"999999", "sa/sb/s1", "{\"A\":[\"1\"]}"));
    String tr = ScenarioWebServiceTest.startS1();
    // The run state is read from testrun.info, so swapping RUNNING for STOPPED makes the started
    // run look stopped.
    Files.write(Paths.get(WebTest.W + "/logs/TR" + tr + "/testrun.info"), read(WebTest.W + "/logs/TR" + tr + "/testrun.info").replace("state=RUNNING", "state=STOPPED").getBytes());
    assertEquals("Test is not running.", save("2\",\"testRunNum\":\"" + tr, "sa/sb/s1", "{\"A\":[\"1\"]}"));
    // The refused change must not reach the run's sorted_scenario.conf.
    assertFalse(read(WebTest.W + "/logs/TR" + tr + "/sorted_scenario.conf").contains("A 1"));
  }

  @Test
  void openingCountsEditorsUntilEachReleases() throws Exception {
    String q = "scenName=sa/sb/s1&userName=dorrerio";
    get("openScenFile?scenName=sa/sb/s1&sessLoginName=dorrerio");
    // openScenFile counted one editor and this type=1 call a second, hence counter 2. Timestamp 0
    // is older than the file, so the file is reported as modified.
    JSONObject o = (JSONObject) get("setLoggingInfo?" + q + "&type=1&scenTimestamp=0");
    assertEquals(true, o.get("isScenOpened"));
    assertEquals(true, o.get("isModified"));
    assertEquals(2L, o.get("counter"));
    // Each releaseLock drops one editor. The scenario stays open until the count reaches zero, and
    // then it leaves the logging list.
    WebTest.get(S + "releaseLock?" + q);
    assertEquals(true, ((JSONObject) get("setLoggingInfo?" + q + "&type=0")).get("isScenOpened"));
    WebTest.get(S + "releaseLock?" + q);
    assertEquals(false, ((JSONObject) get("setLoggingInfo?" + q + "&type=0")).get("isScenOpened"));
    assertFalse(WebTest.get(S + "printLoggingInfo").body().contains("sa/sb/s1"));
  }

  @Test
  void scenarioNamesAreChecked() throws Exception {
    assertEquals("true", WebTest.get(S + "isScenNameExist?scenName=sa/sb/s1&userName=dorrerio").body());
    // The same file reached through .. is still refused.
    assertEquals("false", WebTest.get(S + "isScenNameExist?scenName=sa/sb/../sb/s1&userName=dorrerio").body());
    assertEquals("false", WebTest.get(S + "isScenNameExist?scenName=&userName=dorrerio").body());
  }

  @Test
  void vuserActionsNeedARunningTest() throws Exception {
    String tr = ScenarioWebServiceTest.startS1();
    Files.write(Paths.get(WebTest.W + "/logs/TR" + tr + "/testrun.info"), read(WebTest.W + "/logs/TR" + tr + "/testrun.info").replace("state=RUNNING", "state=STOPPED").getBytes());
    // Once the run is not running, both a known action and an unknown one give status false.
    assertEquals(false, ((JSONObject) post("applyVuserAction", "{\"testRun\":\"" + tr + "\",\"action\":\"stop\"}")).get("status"));
    assertEquals(false, ((JSONObject) post("applyVuserAction", "{\"testRun\":\"" + tr + "\",\"action\":\"jump\"}")).get("status"));
  }

  @Test
  void secondLevelPasswordIsChangedOnlyWithTheCurrentOne() throws Exception {
    // Enabling with no password set needs no old one. After that, every change, even disabling, is
    // refused unless oldPass matches the current password.
    assertEquals(true, ((JSONObject) post("saveSecLvlAuthData", "{\"enabled\":true,\"pass\":\"one\"}")).get("status"));
    assertEquals(true, ((JSONObject) post("secLvlAuth", "{\"pass\":\"one\"}")).get("status"));
    assertEquals(false, ((JSONObject) post("secLvlAuth", "{\"pass\":\"two\"}")).get("status"));
    assertEquals(false, ((JSONObject) post("saveSecLvlAuthData", "{\"enabled\":false,\"pass\":\"two\"}")).get("status"));
    assertEquals(true, ((JSONObject) post("saveSecLvlAuthData", "{\"enabled\":true,\"pass\":\"two\",\"oldPass\":\"one\"}")).get("status"));
    assertEquals(true, ((JSONObject) get("isSecLvlAuth")).get("enabled"));
    assertEquals(true, ((JSONObject) post("secLvlAuth", "{\"pass\":\"two\"}")).get("status"));
  }

  @Test
  void failedWizardConversionIsReportedAsFailure() throws Exception {
    // A YAML with a duration and no groups fails, and success comes back as the string "false",
    // not a boolean.
    JSONObject o = (JSONObject) post("convertYAMLForScenarioWizard", "{\"testName\":\"sc/sd/w0\",\"ymlConfiguration\":\"duration: 00:01:00\\n\",\"userName\":\"dorrerio\"}");
    assertEquals("false", o.get("success"));
  }

  @Test
  void devicesThatAreNotReadyAreListedWithoutDetails() throws Exception {
    // Fields are tab separated: serial, state, model, version. The offline state is shown in
    // Device_Name and the model is replaced by "-".
    write(WebTest.W + "/.adb/devices", "emu-1\toffline\tPixel\t13\n");
    JSONObject o = (JSONObject) get("getAndroidDeviceInfo");
    JSONObject dev = (JSONObject) ((org.json.simple.JSONArray) o.get("Data")).get(0);
    assertEquals("offline", dev.get("Device_Name"));
    assertEquals("-", dev.get("Device_Model"));
  }
}
