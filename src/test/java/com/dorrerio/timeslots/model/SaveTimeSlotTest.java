/*
 * Calls SaveTimeSlot directly, without HTTP, and checks the results through
 * TimeSlotUtility.getHostTimeSlotData, which reads the slots kept in timeslot.json. Each test
 * starts with that file deleted, so no slots carry over between tests. An edit finds its slot by
 * an id of host, controller and start time joined with dots, passed through setIdStr. The last
 * test books an Automatic slot in the current minute and polls the test-run directories until its
 * scenario starts and later stops.
 */
package com.dorrerio.timeslots.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.dorrerio.WebTest;
import com.dorrerio.timeslots.dto.TestTimeSlot;
import com.dorrerio.timeslots.utils.TimeSlotUtility;

class SaveTimeSlotTest {

  /**
   * Compared verbatim with the message returned for an overlap.
   */
  static final String BOOKED = "Given time duration is already booked. Please provide anothed time period";
  final SaveTimeSlot save = new SaveTimeSlot();

  /**
   * All slots share one host and one day, and only times, controller and scheduler type vary. The
   * scenario name ends with the slot name.
   */
  static TestTimeSlot slot(String name, String controller, String start, String end, String type) {
    TestTimeSlot s = new TestTimeSlot();
    s.setTimeSlotName(name);
    s.setHostName("127.0.1.1");
    s.setControllerName(controller);
    s.setScenarioName("default/default/" + name);
    s.setStartTime("01/10/2030 " + start);
    s.setEndTime("01/10/2030 " + end);
    s.setSchedularType(type);
    return s;
  }

  @BeforeEach
  void noSlots() throws Exception {
    WebTest.layout();
    Files.deleteIfExists(Paths.get(WebTest.W + "/webapps/sys/timeslot.json"));
  }

  @Test
  void addEditAndDeleteSlots() {
    // With the file deleted, the reader gives null rather than an empty list.
    assertNull(TimeSlotUtility.getHostTimeSlotData());
    assertEquals("success", save.addTimeSlot(slot("a", "work", "10:00", "12:00", "Manual")));
    assertEquals("success", save.addTimeSlot(slot("b", "work", "12:00", "14:00", "Manual")));
    TestTimeSlot edited = slot("b2", "work", "15:00", "16:00", "Manual");
    // The id host.controller.start points at slot b at 12:00, and the edit moves it to 15:00 as
    // b2.
    edited.setIdStr("127.0.1.1.work.01/10/2030 12:00");
    assertEquals("success", save.editTimeSlot(edited));
    assertEquals("success", save.deleteTimeSlot(slot("a", "work", "10:00", "12:00", "Manual")));
    ArrayList<TestTimeSlot> left = TimeSlotUtility.getHostTimeSlotData();
    assertEquals(1, left.size());
    assertEquals("b2", left.get(0).getTimeSlotName());
    assertEquals("01/10/2030 15:00", left.get(0).getStartTime());
    // c starts at 15:00 as b2 does, so its id clashes and it is refused as Duplicate name. At
    // 12:00, freed by the edit, it succeeds.
    assertEquals("Duplicate name", save.addTimeSlot(slot("c", "work", "15:00", "15:30", "Manual")));
    assertEquals("success", save.addTimeSlot(slot("c", "work", "12:00", "13:00", "Manual")));
    TestTimeSlot unknown = slot("x", "work", "18:00", "19:00", "Manual");
    unknown.setIdStr("none");
    // An id that matches no slot makes the edit return the server error message.
    assertEquals("Server Error occur while editing time slot", save.editTimeSlot(unknown));
  }

  @Test
  void overlappingSlotsOfOneControllerAreRejected() {
    assertEquals("success", save.addTimeSlot(slot("booked", "work", "10:00", "12:00", "Manual")));
    // A slot is refused if its start falls inside another slot, its end falls inside one, or it
    // encloses one.
    assertEquals(BOOKED, save.addTimeSlot(slot("startInside", "work", "11:00", "13:00", "Manual")));
    assertEquals(BOOKED, save.addTimeSlot(slot("endInside", "work", "09:00", "11:00", "Manual")));
    assertEquals(BOOKED, save.addTimeSlot(slot("encloses", "work", "09:00", "13:00", "Manual")));
    // Touching is allowed: a slot may start at 12:00 where another ends, or end at 10:00 where
    // another starts.
    assertEquals("success", save.addTimeSlot(slot("after", "work", "12:00", "14:00", "Manual")));
    assertEquals("success", save.addTimeSlot(slot("before", "work", "08:00", "10:00", "Manual")));
    // Overlap is checked per controller, so ctrl2 may take the same hours.
    assertEquals("success", save.addTimeSlot(slot("other", "ctrl2", "10:00", "12:00", "Manual")));
    // Times not in HH:mm form give the booking error message rather than an exception.
    assertEquals("Server Error occur while booking time slot", save.addTimeSlot(slot("bad", "work", "1 pm", "2 pm", "Manual")));
  }

  @Test
  void aSlotMovesWithinItsOwnWindowButNotOntoAnother() {
    assertEquals("success", save.addTimeSlot(slot("a", "work", "10:00", "12:00", "Manual")));
    assertEquals("success", save.addTimeSlot(slot("b", "work", "13:00", "15:00", "Manual")));
    TestTimeSlot moved = slot("a", "work", "10:30", "12:00", "Manual");
    moved.setIdStr("127.0.1.1.work.01/10/2030 10:00");
    // An edit may overlap the slot's own old window.
    assertEquals("success", save.editTimeSlot(moved));
    TestTimeSlot onto = slot("a", "work", "12:30", "16:00", "Manual");
    onto.setIdStr("127.0.1.1.work.01/10/2030 10:00");
    // Moving it to 12:30–16:00 overlaps b and is refused.
    assertEquals(BOOKED, save.editTimeSlot(onto));
  }

  @Test
  void anAutomaticSlotStartsItsScenarioAndStopsTheRunAtItsEnd() throws Exception {
    // The scenario file is named after the slot, because slot() sets the scenario to
    // default/default/ plus the name.
    Files.write(Paths.get(WebTest.W + "/workspace/admin/system/dorrerio/default/default/scenarios/nightly.conf"), "SGRP g1 NA 0 0 5 s1\n".getBytes());
    // Near the end of a minute the test sleeps into the next one, so the start minute, cut to
    // HH:mm, has not passed by the time the slot is saved.
    if (System.currentTimeMillis() % 60000 > 55000)
      Thread.sleep(6000);
    SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy HH:mm");
    long now = System.currentTimeMillis();
    TestTimeSlot s = slot("nightly", "work", "", "", "Automatic");
    s.setStartTime(f.format(new Date(now)));
    s.setEndTime(f.format(new Date(now + 60000)));
    TestTimeSlot ended = slot("ended", "work", "", "", "Automatic");
    // This slot lies wholly in the past, three to two minutes ago, and must never start a run.
    ended.setStartTime(f.format(new Date(now - 180000)));
    ended.setEndTime(f.format(new Date(now - 120000)));
    assertEquals("success", save.addTimeSlot(s));
    assertEquals("success", save.addTimeSlot(ended));
    // The test waits up to 10 s for the run to show RUNNING, then up to 75 s for STOPPED, which
    // covers the one-minute slot.
    File info = waitFor("testName=nightly", "state=RUNNING", 10);
    assertTrue(info != null, "the slot's scenario was started");
    assertTrue(Files.readString(info.toPath()).contains("scenario=default/default/nightly"));
    assertTrue(waitFor("testName=nightly", "state=STOPPED", 75) != null, "the run was stopped at the slot's end");
    // Zero seconds means one scan with no sleep.
    assertNull(waitFor("testName=ended", "state=", 0));
  }

  /**
   * Scans every TR<digits> directory under logs once a second for a testrun.info that has the name
   * as a whole line and contains the state text. It returns the first match, or null after seconds
   * + 1 scans.
   */
  static File waitFor(String name, String state, int seconds) throws Exception {
    for (int i = 0; i <= seconds; i++) {
      File[] runs = new File(WebTest.W + "/logs").listFiles((d, n) -> n.matches("TR\\d+"));
      for (File run : runs == null ? new File[0] : runs) {
        File info = new File(run, "testrun.info");
        String text = info.exists() ? Files.readString(info.toPath()) : "";
        if (text.contains(name + "\n") && text.contains(state))
          return info;
      }
      if (i < seconds)
        Thread.sleep(1000);
    }
    return null;
  }
}
