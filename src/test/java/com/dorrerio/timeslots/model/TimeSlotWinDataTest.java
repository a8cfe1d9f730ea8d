/*
 * Builds a second controller "ctrl2" beside the work directory WebTest.W, with scenario files and
 * one saved time slot, then checks what TimeSlotWinData reports: hosts, controllers, time slots
 * and the scenarios of a controller. Both tests rely on the @BeforeAll setup, since the expected
 * controller list and slot "a" come from it. Hosts are read from webapps/sys/host.csv when it
 * exists. Its "#" header is skipped and the second "|" field is taken as the IP. A line with no
 * separator makes getTimeSlotWinData return null, and with no file the list is just 127.0.1.1.
 */
package com.dorrerio.timeslots.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dorrerio.WebTest;
import com.dorrerio.timeslots.dto.TimeSlotWinDTO;

class TimeSlotWinDataTest {

  /**
   * Controllers are looked for next to the work directory, so PARENT is where ctrl2 and
   * notAController are made, and WORK, the work directory's own name, is expected first in the
   * controller list.
   */
  static final String PARENT = new File(WebTest.W).getParent();
  static final String WORK = new File(WebTest.W).getName();

  @BeforeAll
  static void aSecondControllerWithScenarios() throws Exception {
    WebTest.layout();
    Path scen = Paths.get(PARENT, "ctrl2/workspace/admin/system/dorrerio/default/default/scenarios");
    Files.createDirectories(scen.resolve("sub"));
    Files.createDirectories(Paths.get(PARENT, "ctrl2/webapps"));
    // Unlike ctrl2, this folder gets no webapps folder, and the assertions expect it to be absent
    // from the controller list.
    Files.createDirectories(Paths.get(PARENT, "notAController"));
    Files.write(scen.resolve("load.conf"), "SGRP g1 NA 0 0 1 s\n".getBytes());
    Files.write(scen.resolve("sub/soak.conf"), "SGRP g1 NA 0 0 1 s\n".getBytes());
    // The hidden ".load.conf.hot" copy must not show up as a scenario; the expected list in
    // scenariosOfAController holds only the two .conf files.
    Files.write(scen.resolve(".load.conf.hot"), "".getBytes());
    // Removing any earlier timeslot.json makes slot "a" the only saved slot, so get(0) in the test
    // is it.
    Files.deleteIfExists(Paths.get(WebTest.W + "/webapps/sys/timeslot.json"));
    new SaveTimeSlot().addTimeSlot(SaveTimeSlotTest.slot("a", "ctrl2", "10:00", "11:00", "Manual"));
  }

  @Test
  void windowDataHostsControllersAndSlots() throws Exception {
    Path hosts = Paths.get(WebTest.W + "/webapps/sys/host.csv");
    // With no host.csv the host list falls back to the single default address.
    Files.deleteIfExists(hosts);
    TimeSlotWinDTO win = new TimeSlotWinData().getTimeSlotWinData();
    assertEquals(Arrays.asList("127.0.1.1"), win.getHostlist());
    assertEquals(Arrays.asList(WORK, "ctrl2"), win.getControllerList());
    assertEquals("a", win.getTestTimeSlotList().get(0).getTimeSlotName());
    Files.write(hosts, "#Name|IP\nlab|10.1.2.3|x\n".getBytes());
    assertEquals(Arrays.asList("10.1.2.3"), new TimeSlotWinData().getTimeSlotWinData().getHostlist());
    assertEquals(Arrays.asList(WORK, "ctrl2"), new TimeSlotWinData().getHostData("10.1.2.3").getControllerList());
    Files.write(hosts, "lab without a separator\n".getBytes());
    assertNull(new TimeSlotWinData().getTimeSlotWinData());
    Files.delete(hosts);
  }

  @Test
  void scenariosOfAController() {
    // Paths come back relative to the scenarios folder with a leading "/", subfolders included;
    // they are sorted because the listing order is not fixed.
    assertEquals(Arrays.asList("/load.conf", "/sub/soak.conf"), new TimeSlotWinData().getScenarioListByHostAndControllerName("h", "ctrl2").stream().sorted().toList());
    // A controller name of ".." gives null instead of a listing.
    assertNull(new TimeSlotWinData().getScenarioListByHostAndControllerName("h", ".."));
  }
}
