/*
 * Checks TestRunDetails against real test runs started with the nsu_start_test command. It covers
 * run listing and parsing, filtering, delete rules for locked and running runs, archiving, export
 * and import, licence counts, access-list filtering and functional suite runs. The class setup
 * starts two runs of trd/p1/load once. It then edits their testrun.info and summary.top so that
 * one reads as finished and failed while the other stays running. Every test reads these shared
 * run numbers, and several add runs or folders of their own under the logs tree.
 */
package com.dorrerio.productui.summary.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.json.simple.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dorrerio.WebTest;
import com.dorrerio.productui.summary.dto.FunctionalTestRunDetailsDTO;
import com.dorrerio.productui.summary.dto.TestRunDetailsDTO;

import pac1.Bean.CmdExec;

class TestRunDetailsTest {

  /**
   * These hold the run numbers returned by start(). They are set once in twoRuns and read by every
   * test.
   */
  static String done, running;
  /**
   * JUnit's default lifecycle creates a new test instance per method, so each test gets its own
   * TestRunDetails.
   */
  final TestRunDetails trd = new TestRunDetails((byte) 0);

  /** Two runs of trd/p1/load: one still running, one that ended 30 s after its start and failed. */
  @BeforeAll
  static void twoRuns() throws Exception {
    WebTest.layout();
    Path conf = Paths.get(WebTest.W + "/workspace/admin/system/dorrerio/trd/p1/scenarios/load.conf");
    Files.createDirectories(conf.getParent());
    // The scenario holds one group of 4 users under a one-hour duration schedule. That 4 is read
    // back later as the run's user count.
    Files.write(conf, "SGRP g1 NA Internet 0 s1 4\nSCHEDULE ALL Duration DURATION TIME 01:00:00\n".getBytes());
    done = start();
    running = start();
    Path info = Paths.get(WebTest.W + "/logs/TR" + done + "/testrun.info");
    String text = new String(Files.readAllBytes(info));
    // The finished run's start is moved 100 s back and its end set 30 s after that start. This
    // gives the 00:00:30 and 30000 ms run time asserted below. The (?s) flag lets .* span the
    // newlines of the info file.
    long startEpoch = Long.parseLong(text.replaceAll("(?s).*startEpoch=(\\d+).*", "$1")) - 100;
    Files.write(info, text.replaceAll("startEpoch=\\d+", "startEpoch=" + startEpoch).replaceAll("endEpoch=\\d+", "endEpoch=" + (startEpoch + 30)).getBytes());
    Path runningInfo = Paths.get(WebTest.W + "/logs/TR" + running + "/testrun.info");
    String runningText = new String(Files.readAllBytes(runningInfo));
    // The running run's start is moved only 5 s back, so it stays later than the finished run's
    // start.
    long runningStart = Long.parseLong(runningText.replaceAll("(?s).*startEpoch=(\\d+).*", "$1")) - 5;
    Files.write(runningInfo, runningText.replaceAll("startEpoch=\\d+", "startEpoch=" + runningStart).getBytes());
    Path top = Paths.get(WebTest.W + "/logs/TR" + done + "/summary.top");
    // This turns the final |1 field of summary.top into |0. With that change the finished run's
    // pass/fail value is expected to read FAIL.
    Files.write(top, new String(Files.readAllBytes(top)).trim().replaceAll("\\|1$", "|0").getBytes());
    // Export later copies the .csv file and leaves out the .txt file written next.
    Files.write(Paths.get(WebTest.W + "/logs/TR" + done + "/a.csv"), "x\n".getBytes());
    Files.write(Paths.get(WebTest.W + "/logs/TR" + done + "/other.txt"), "y\n".getBytes());
  }

  /**
   * The start command runs as the given user. Its first output line must be the success text, and
   * its second line is the new run number.
   */
  static String start() {
    List<String> out = new CmdExec().getResultByCommand("nsu_start_test", "-n trd/p1/load -S load -u dorrerio", 1, "dorrerio", "dorrerio");
    assertEquals("netstorm started successfully", out.get(0));
    return out.get(1);
  }

  /**
   * The logs folder can hold runs of other projects, so only rows of project trd are kept.
   */
  List<TestRunDetailsDTO> mine(List<TestRunDetailsDTO> all) {
    return all.stream().filter(t -> t.getProject().equals("trd")).collect(Collectors.toList());
  }

  @Test
  void rowsAreParsedWithRunningRunsFirst() {
    List<TestRunDetailsDTO> runs = mine(trd.getTestRunDetails());
    // Running rows are listed ahead of finished ones, so the running run is row 0.
    assertEquals(running, runs.get(0).getTestRun());
    TestRunDetailsDTO d = runs.stream().filter(t -> t.getTestRun().equals(done)).findFirst().get();
    assertEquals("RU", runs.get(0).getTestMode());
    assertEquals("NA", runs.get(0).getPassFailCrit());
    assertEquals("NA", d.getTestMode());
    assertEquals("FAIL", d.getPassFailCrit());
    assertEquals("00:00:30", d.getRunTime());
    assertEquals(30000, d.getRunTimeInMS());
    assertEquals("load", d.getScenarioName());
    assertEquals("p1", d.getSubProject());
    assertEquals("4", d.getUsers());
    assertEquals("0", d.getRequestedGen());
    assertEquals("0", d.getFilteredGen());
    // The empty strings and false flags leave every other criterion open. The result holds both
    // runs of this scenario, running first.
    List<TestRunDetailsDTO> filtered = trd.getFilterTestRunData("trd", "p1", "load", "", "", "", "", "", false, false, false, false, "netstorm");
    assertEquals(List.of(running, done), filtered.stream().map(TestRunDetailsDTO::getTestRun).collect(Collectors.toList()));
    assertEquals(running, ((TestRunDetailsDTO) trd.getLatestTestRunForScenario("load").get("success")).getTestRun());
    // For a scenario with no runs, the map carries an error entry instead of a success entry.
    assertEquals("Error in getting test logs", trd.getLatestTestRunForScenario("no_such_scenario").get("error"));
  }

  @Test
  void lockedAndRunningRunsAreNotDeleted() throws Exception {
    // A third run is started and its state is rewritten to STOPPED, so only the lock can keep it
    // from being deleted.
    String extra = start();
    Path dir = Paths.get(WebTest.W + "/logs/TR" + extra);
    Path info = dir.resolve("testrun.info");
    Files.write(info, new String(Files.readAllBytes(info)).replace("state=RUNNING", "state=STOPPED").getBytes());
    // Deleting a running run is refused with "1".
    assertEquals("1", trd.deleteTestRun(running, "ann"));
    // With the run in the first argument, the delete below is refused and its folder stays. With
    // it in the second argument, as further down, the delete returns "0" and the folder goes.
    trd.lockUnlockTestRun(extra, "");
    assertEquals("1", trd.deleteTestRun(extra, "ann"));
    assertTrue(Files.isDirectory(dir));
    trd.lockUnlockTestRun("", extra);
    assertEquals("0", trd.deleteTestRun(extra, "ann"));
    assertFalse(Files.exists(dir));
    // A deleted run moves to logs/.recycle, and its .removed file ends with a logs field followed
    // by the user who removed it.
    assertTrue(new String(Files.readAllBytes(Paths.get(WebTest.W + "/logs/.recycle/TR" + extra + "/.removed"))).endsWith("|logs|ann\n"));
  }

  @Test
  void archiveExportAndImport() throws Exception {
    Path info = Paths.get(WebTest.W + "/logs/TR" + done + "/testrun.info");
    // The run in the second argument gets archived=1, and in the first argument archived=0.
    trd.archiveUnArchiveTestRun("", done);
    assertTrue(new String(Files.readAllBytes(info)).contains("archived=1"));
    trd.archiveUnArchiveTestRun(done, "");
    assertTrue(new String(Files.readAllBytes(info)).contains("archived=0"));
    assertEquals("true", trd.exportTestRun(done, "", "", "1", "", "", "", "ann"));
    assertTrue(Files.exists(Paths.get(WebTest.W + "/webapps/netstorm/TR" + done + "/a.csv")));
    assertFalse(Files.exists(Paths.get(WebTest.W + "/webapps/netstorm/TR" + done + "/other.txt")));
    // An unknown run number exports nothing and gives "false".
    assertEquals("false", trd.exportTestRun("99998", "", "", "", "", "", "", "ann"));
    // A remote repository folder holding run 9777 with a one-line summary.top is listed and
    // imported once into logs. A second import of the same run gives "false".
    Path drive = Files.createDirectories(Paths.get(WebTest.W + "/.cav_drive/ann@example.com/testresult/9777"));
    Files.write(drive.resolve("summary.top"), "9777|a/b/c\n".getBytes());
    assertEquals("9777", trd.getImportListFromRemoteRepo("L", "ann@example.com", "").get(0).get("testrun"));
    assertEquals("true", trd.importTestRunFromRemote("9777", "ann@example.com"));
    assertTrue(Files.exists(Paths.get(WebTest.W + "/logs/TR9777/summary.top")));
    assertEquals("false", trd.importTestRunFromRemote("9777", "ann@example.com"));
  }

  @Test
  void licenceInfoCountsRunningRuns() {
    JSONObject info = (JSONObject) org.json.simple.JSONValue.parse(trd.getLicenseInfo());
    assertEquals("true", info.get("MultipleRunningTR"));
    // The expected count is the number of lines from nsu_show_test_logs -lRr minus its first line.
    long count = new CmdExec().getResultByCommand("nsu_show_test_logs", "-lRr", 1, "", "").size() - 1;
    assertEquals(count, info.get("TestRunCount"));
    assertTrue(count >= 1);
  }

  @Test
  void accessFilteringKeepsPermittedProjects() {
    ArrayList<TestRunDetailsDTO> runs = new ArrayList<>();
    for (String ps : new String[] {"a/x", "a/y", "b/x"}) {
      TestRunDetailsDTO t = new TestRunDetailsDTO();
      t.setProject(ps.split("/")[0]);
      t.setSubProject(ps.split("/")[1]);
      runs.add(t);
    }
    HashMap<String, HashMap<String, Integer>> acl = new HashMap<>();
    // Project a grants only subproject y, with permission 4. So only the a/y row is kept, and it
    // carries that value.
    acl.put("a", new HashMap<>(java.util.Map.of("y", 4)));
    List<TestRunDetailsDTO> seen = trd.getAccesibleTestRun(acl, runs);
    assertEquals(1, seen.size());
    assertEquals("y", seen.get(0).getSubProject());
    assertEquals(4, seen.get(0).getTestRunPermission());
    // An All/All entry lets every row through. It also sets permission 7 on the DTOs themselves,
    // including b/x, which has no entry of its own.
    acl.put("All", new HashMap<>(java.util.Map.of("All", 7)));
    assertEquals(3, trd.getAccesibleTestRun(acl, runs).size());
    assertEquals(7, runs.get(2).getTestRunPermission());
  }

  @Test
  void functionalSuiteRunsAreReadAndStopped() throws Exception {
    Path dir = Files.createDirectories(Paths.get(WebTest.W + "/logs/tsr/8801"));
    // status=0 reads back as Running, and locked=1 and archived=0 as booleans. The start epoch in
    // seconds comes back in milliseconds.
    Files.write(dir.resolve("testsuite.info"), ("suite=trd/p1/smoke\ntestName=smoke\nstartEpoch=1700000000\nduration=0\ntotal=5\nexecuted=3\n"
        + "error=0\npass=2\nfail=1\naborted=0\nstatus=0\nowner=ann\nlocked=1\narchived=0\n").getBytes());
    FunctionalTestRunDetailsDTO run = trd.getFunctionalTestRunData(null).stream().filter(f -> f.getTestRun().equals("8801")).findFirst().get();
    assertEquals("smoke", run.getScenarioName());
    assertEquals(1700000000000L, run.getStartTimeInMS());
    assertEquals(2, run.getPass());
    assertEquals(1, run.getFail());
    assertEquals(3, run.getExecuted());
    assertEquals("Running", run.getStatus());
    assertTrue(run.isLocked());
    assertFalse(run.isArchived());
    trd.stopTestRun("8801");
    // After the stop, the listing made with the -A argument shows the run as Stopped.
    assertEquals("Stopped", trd.getFunctionalTestRunData("-A").stream().filter(f -> f.getTestRun().equals("8801")).findFirst().get().getStatus());
  }
}
