/*
 * Checks that the daily dashboard report lists the run started in setup only when the date window
 * covers today, shows each controller once and is mailed to the configured recipients. Setup
 * starts an agent and a mail sink on a free port, points the report's mail settings at that sink,
 * writes the controller and mail config files, and starts a run of pd/p/daily. The test drives
 * PDReportGenerator through its static fields, which must be set before each
 * generatePerfdashreport call.
 */
package com.dorrerio.productui.summary.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dorrerio.StandIn;
import com.dorrerio.WebTest;

import pac1.Bean.CmdExec;

class PDReportGeneratorTest {

  /**
   * Run number taken from the second output line of the start command.
   */
  static String tr;

  @BeforeAll
  static void agentMailServerAndARun() throws Exception {
    WebTest.layout();
    StandIn.agent();
    int smtp = StandIn.freePort();
    StandIn.start("smtp_sink.java", smtp);
    StandIn.setting("pd.smtp.host", "127.0.0.1");
    StandIn.setting("pd.smtp.port", "" + smtp);
    Path pd = Files.createDirectories(Paths.get(WebTest.W + "/webapps/sys/.pdfiles"));
    // A blank line followed by one controller address; the report must show that controller only
    // once.
    Files.write(pd.resolve("controllers.csv"), "\n127.0.0.1\n".getBytes());
    Files.write(pd.resolve("config.csv"), "pd@example.com,secret\nops@example.com,qa@example.com\n".getBytes());
    Path conf = Paths.get(WebTest.W + "/workspace/admin/system/dorrerio/pd/p/daily.conf");
    Files.createDirectories(conf.getParent().resolve("scenarios"));
    Files.write(conf.getParent().resolve("scenarios/daily.conf"), "SGRP g1 NA Internet 0 s1 9\nSCHEDULE ALL Duration DURATION TIME 00:00:00\n".getBytes());
    tr = new CmdExec().getResultByCommand("nsu_start_test", "-n pd/p/daily -S daily -u dorrerio", 1, "", "").get(1);
  }

  @Test
  void dailyReportListsTheRunsOfTheWindowAndIsMailed() throws Exception {
    String today = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
    // Fresh vector before data is gathered from every listed machine.
    PDReportGenerator.strings = new java.util.Vector<String>();
    PDReportGenerator.getAndUpdateDataforEveryMachine();
    PDReportGenerator.isManual = true;
    // A window entirely in the past must not include the run started today.
    PDReportGenerator.startDate = PDReportGenerator.endDate = "01/01/2001";
    PDReportGenerator.startTime = "00:00:00";
    PDReportGenerator.endTime = "23:59:59";
    assertFalse(PDReportGenerator.generatePerfdashreport().contains("<td>" + tr + "</td>"));
    PDReportGenerator.startDate = PDReportGenerator.endDate = today;
    String html = PDReportGenerator.generatePerfdashreport();
    // indexOf equal to lastIndexOf proves the controller row appears exactly once.
    assertEquals(html.indexOf("<tr><td>127.0.0.1</td>"), html.lastIndexOf("<tr><td>127.0.0.1</td>"), html);
    assertTrue(html.contains("<tr><td>" + tr + "</td><td>pd</td><td>p</td><td>daily</td><td>daily</td>"), html);
    File[] mails = new File(WebTest.W + "/logs/mail").listFiles();
    // Two mail files are expected after the two report calls, so both are read together.
    assertEquals(2, mails.length);
    String mail = new String(Files.readAllBytes(mails[0].toPath())) + new String(Files.readAllBytes(mails[1].toPath()));
    // The subject is built from the window, for example today(00:00:00)_To_today(23:59:59).
    assertTrue(mail.contains("Subject: " + today + "(00:00:00)_To_" + today + "(23:59:59)"), mail);
    assertTrue(mail.contains("RCPT TO:<qa@example.com>") && mail.contains("<td>" + tr + "</td>"), mail);
  }
}
