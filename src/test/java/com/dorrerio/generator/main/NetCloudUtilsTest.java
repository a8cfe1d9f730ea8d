package com.dorrerio.generator.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dorrerio.StandIn;
import com.dorrerio.WebTest;
import com.dorrerio.generator.dto.GeneratorInfo;

import pac1.Bean.CmdExec;

class NetCloudUtilsTest {

  static String tr;

  @BeforeAll
  static void agentAndARunOnTwoGenerators() throws Exception {
    WebTest.layout();
    StandIn.agent();
    Files.write(Paths.get(WebTest.W + "/etc/.netcloud/generators.dat"), ("#GeneratorName|IP\ngen1|127.0.0.1|7891|Mumbai|" + WebTest.W
        + "|Internal|here\ngen2|127.0.0.2|7891|Dallas|" + WebTest.W + "|Internal|no agent\n").getBytes());
    Path conf = Paths.get(WebTest.W + "/workspace/admin/system/dorrerio/default/default/scenarios/cloud.conf");
    Files.write(conf, "SGRP g1 ALL 0 0 5 s1\n".getBytes());
    // The start command's second output line is the run number.
    tr = new CmdExec().getResultByCommand("nsu_start_test", "-n default/default/cloud -S cloud -u dorrerio", 0, "", null).get(1);
  }

  @Test
  void statusOfEachGeneratorOfATestRun() {
    // Both generators come back in file order, each with the run number and its own status.
    ArrayList<GeneratorInfo> gens = NetCloudUtils.getUpdatedRunningGenInfo(tr);
    assertEquals(2, gens.size());
    assertEquals("gen1|127.0.0.1|Mumbai|" + WebTest.W + "|" + tr + "|Running", row(gens.get(0)));
    assertEquals("gen2|127.0.0.2|Dallas|" + WebTest.W + "|" + tr + "|Not Available", row(gens.get(1)));
    assertEquals("Active", new NetCloudUtils().getTestStatusOnServer(tr));
  }

  @Test
  void aStoppedRunIsNotRunningOnAReachableGenerator() {
    CmdExec ce = new CmdExec();
    String stopped = ce.getResultByCommand("nsu_start_test", "-n default/default/cloud -S cloud -u dorrerio", 0, "", null).get(1);
    // Stopped at once, so the reachable gen1 answers Not Running rather than Not Available.
    ce.getResultByCommand("nsu_stop_test", "-f " + stopped, 0, "", null);
    assertEquals("Not Running", NetCloudUtils.getUpdatedRunningGenInfo(stopped).get(0).getStatus());
  }

  @Test
  void outboundGeneratorsAreReachedThroughTheNdcRelay() throws Exception {
    Path ini = Paths.get(WebTest.W + "/webapps/sys/config.ini");
    // The settings are appended for this test only, and the original bytes are put back in
    // finally.
    byte[] before = Files.readAllBytes(ini);
    try {
      StandIn.setting("nd.outbound.mode", "1");
      // In outbound mode the generator is reached through the relay address; ":1" gives an
      // unusable address and so Not Available.
      StandIn.setting("ndc.port", "127.0.0.1:7891");
      assertEquals("Running", NetCloudUtils.getUpdatedRunningGenInfo(tr).get(0).getStatus());
      StandIn.setting("ndc.port", ":1");
      assertEquals("Not Available", NetCloudUtils.getUpdatedRunningGenInfo(tr).get(0).getStatus());
    } finally {
      Files.write(ini, before);
    }
  }

  @Test
  void shortOrBrokenLinesOfTheDataFile() throws Exception {
    // An unknown run and a run name that climbs out of the logs tree both give null.
    assertNull(NetCloudUtils.getUpdatedRunningGenInfo("999999"));
    assertNull(NetCloudUtils.getGeneratorDetails("../../etc"));
    Path data = Paths.get(WebTest.W + "/logs/TR999998/NetCloud/NetCloud.data");
    Files.createDirectories(data.getParent());
    // Of the three lines only the middle one is whole: the first has seven fields, and the third
    // has no space in its first field.
    Files.write(data, "NC 999998|seven|127.0.0.1|7891|/w|NA|NA\nNC 999998|ok|127.0.0.1|7891|/w|NA|NA|Pune\nNOSPACE|bad|127.0.0.1|7891|/w|NA|NA|X\n".getBytes());
    ArrayList<GeneratorInfo> gens = NetCloudUtils.getGeneratorDetails("999998");
    // Scans the process's open descriptors on Linux to show the data file was closed after
    // reading.
    for (java.io.File fd : new java.io.File("/proc/self/fd").listFiles())
      assertNotEquals(data.toRealPath().toString(), fd.getCanonicalPath(), "data file left open");
    // Removed before the count is asserted, so a wrong count still leaves no directory behind.
    org.apache.commons.io.FileUtils.deleteDirectory(data.getParent().getParent().toFile());
    assertEquals(1, gens.size());
    assertEquals("ok", gens.get(0).getGenName());
  }

  static String row(GeneratorInfo g) {
    return g.getGenName() + "|" + g.getGenIp() + "|" + g.getLocation() + "|" + g.getGeneratorPath() + "|" + g.getTestRunNum() + "|" + g.getStatus();
  }
}
