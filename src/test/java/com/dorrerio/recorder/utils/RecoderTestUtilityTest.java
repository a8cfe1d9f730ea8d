/*
 * Tests RecoderTestUtility against test run folders built by hand. It covers paging through debug
 * trace files, mapping pages to flows, reading response files, exporting traces and page details
 * as PDF, Word and Excel, and reading execution status, run mode, debug mode and recording
 * profiles. The setup creates two runs: one whose SGRP line uses ALL generators with DEBUG_TRACE
 * 1, and one with NA and DEBUG_TRACE 0. It also builds a small script whose runlogic calls only
 * home. AfterAll deletes both runs and the script.
 */
package com.dorrerio.recorder.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dorrerio.WebTest;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

class RecoderTestUtilityTest {

  static final String W = WebTest.W;
  /**
   * This is the trace header. row() fills the same 16 pipe-separated columns in order.
   */
  static final String HEAD = "TimeStamp|Level|Script|Page|Flow|Group|Location|GenId|NVM|User|SessionInst|PageId|Host|Url|Status|Message\n";
  static int ncRun, localRun;
  static File script = new File(W + "/scripts/default/default/rectest");

  /** A test run as the engine leaves it: summary.top, sorted_scenario.conf and sessions (name, script_execution.log). */
  static int run(String conf, String... sessions) throws Exception {
    // mkdirs returns false for a folder that already exists, so the loop takes the first unused TR
    // number.
    int n = 1;
    while (!new File(W + "/logs/TR" + n).mkdirs())
      n++;
    // The third field of this summary line is what getScriptDateTime later returns for the run.
    write(new File(W + "/logs/TR" + n + "/summary.top"), n + "|default/default/rec|12/15/26 05:00:00|Y|NA|Y|NA|NA|NA|NA|0|0|rec|N|00:01:00|1|admin|0|0|NA|1\n");
    write(new File(W + "/logs/TR" + n + "/sorted_scenario.conf"), conf);
    // The sessions array alternates folder name and log text, so the loop steps by two.
    for (int i = 0; i < sessions.length; i += 2)
      write(new File(W + "/logs/TR" + n + "/" + sessions[i] + "/execution_log/script_execution.log"), sessions[i + 1]);
    return n;
  }

  static File write(File f, String text) throws Exception {
    f.getParentFile().mkdirs();
    Files.writeString(f.toPath(), text);
    return f;
  }

  static String row(String ts, String script, String nvm, String user, String session, String status, String msg) {
    return ts + "|INFO|" + script + "|index|home|g1|Local|0|" + nvm + "|" + user + "|" + session + "|1|127.0.0.1|/index|" + status + "|" + msg + "\n";
  }

  static String failure(String page, String msg) {
    // This is the failure line format that getScriptExecutionStatus reads for page and message.
    return "05:00:01|SCRIPT_EXECUTION_LOG: Session=1; Status=Failure; Page=" + page + "; MSG=" + msg + "\n";
  }

  @BeforeAll
  static void layout() throws Exception {
    WebTest.layout();
    // The run has two sessions. The one whose folder name sorts later succeeds on index and then
    // fails on login, and that later failure is the expected status rather than the first
    // session's.
    ncRun = run("SGRP g1 ALL 0 rec 1\nDEBUG_TRACE 1 2\n", "20261215050000", failure("index", "old run"),
        "20261215050100", "05:00:00|SCRIPT_EXECUTION_LOG: Session=1; Status=Success; Page=index;\n" + failure("login", "Page login returned 500"));
    localRun = run("SGRP g1 NA 0 rec 1\nDEBUG_TRACE 0\n", "20261215060000", "05:00:00|SCRIPT_EXECUTION_LOG: Session=1; Status=Success; Page=index;\n");
    write(new File(script, "runlogic.c"), "int runlogic()\n{\n  home();\n  return 0;\n}\n");
    write(new File(script, "home.c"), "int home()\n{\n  ns_web_url (\"index\", \"URL=http://127.0.0.1/\");\n  ns_web_url (\"login\", \"URL=http://127.0.0.1/login\");\n}\n");
    write(new File(script, "unused.c"), "int unused()\n{\n  ns_web_url (\"other\", \"URL=http://127.0.0.1/o\");\n}\n");
  }

  @AfterAll
  static void clean() throws Exception {
    FileUtils.deleteDirectory(new File(W + "/logs/TR" + ncRun));
    FileUtils.deleteDirectory(new File(W + "/logs/TR" + localRun));
    FileUtils.deleteDirectory(script);
  }

  @Test
  void debugTraceRowsPagesHighlightsAndLinks() throws Exception {
    // After the header come a line starting with *, three well-formed rows and one row with only
    // two fields.
    File trace = write(new File(W + "/logs/TR" + ncRun + "/20261215050100/debug_trace.log"), HEAD + "* Test started\n"
        + row("05:00:01", "rec", "1", "-", "NA", "", "Starting page index")
        + row("05:00:02", "NA", "1", "0", "1", "Error: 404", "Response is in file logs/url_rep_1.dat")
        + "05:00:03|short row\n"
        + row("05:00:04", "rec", "2", "0", "1", "", "Completed execution of page index"));
    RecoderTestUtility rtu = new RecoderTestUtility();
    HashMap<Integer, ArrayList<HashMap<String, Object>>> map = rtu.getTestRunDataInJsonFormat(trace.getPath(), 0, 0);
    ArrayList<HashMap<String, Object>> rows = map.get(1);
    // Only three rows are kept, yet the last one has lastIndex 4, so the short line still advances
    // the index.
    assertEquals(3, rows.size());
    // The session value NA is shown as an empty SessionIns, and the user "-" stays "-".
    assertEquals(Map.of("lastIndex", 1L, "TS", "05:00:01", "ScriptName", "rec", "UserIndex", "-", "SessionIns", "", "GenId", "0",
        "MessageIns", "Starting page index", "isToHighlight", false, "isToHyperLink", "false"), rows.get(0));
    // Script NA shows as "-". The error status makes the row highlighted, and its message naming a
    // response file makes it a link.
    assertEquals("-", rows.get(1).get("ScriptName"));
    assertEquals("1:0", rows.get(1).get("UserIndex"));
    assertEquals(true, rows.get(1).get("isToHighlight"));
    assertEquals("true", rows.get(1).get("isToHyperLink"));
    assertEquals(4L, rows.get(2).get("lastIndex"));
    // Map key 2 gathers page entries: the "Completed execution of page" row gives its page id,
    // NVM, session and page name.
    assertEquals(Map.of("pgId", "1", "nvmID", "2", "sessionIns", "1", "PageName", "index"), map.get(2).get(0));
    assertEquals(1, map.get(2).size());
    // After reading the whole file, the offset equals its length.
    assertEquals(trace.length(), rtu.getFileOffset());
    assertEquals(4, rtu.getIndexValue());
    assertFalse(rtu.isLineExceed());
  }

  @Test
  void traceIsReadTwoThousandRowsFirstThenOnFromTheOffset() throws Exception {
    StringBuilder sb = new StringBuilder(HEAD);
    for (int i = 1; i <= 2003; i++)
      sb.append(row("05:00:01", "rec", "1", "0", "1", "", "message " + i));
    File trace = write(new File(W + "/logs/TR" + ncRun + "/20261215050100/long_trace.log"), sb.toString());
    RecoderTestUtility rtu = new RecoderTestUtility();
    // The first read stops at 2000 rows and raises the line-exceed flag. A new instance given the
    // saved offset and index then reads the last 3 rows, numbered on from 2001.
    assertEquals(2000, rtu.getTestRunDataInJsonFormat(trace.getPath(), 0, 0).get(1).size());
    assertTrue(rtu.isLineExceed());
    ArrayList<HashMap<String, Object>> next = new RecoderTestUtility().getTestRunDataInJsonFormat(trace.getPath(), rtu.getFileOffset(), rtu.getIndexValue()).get(1);
    assertEquals(3, next.size());
    assertEquals("message 2001", next.get(0).get("MessageIns"));
    assertEquals(2001L, next.get(0).get("lastIndex"));
  }

  @Test
  void pagesMapToTheFlowsTheRunLogicUses() {
    // The page in unused.c is absent because runlogic never calls unused.
    assertEquals(Map.of("index", "home", "login", "home"), new RecoderTestUtility().getScriptFlowNPage(W, "default/default/rectest"));
  }

  @Test
  void requestResponseFileIsReadAsUtf8() throws Exception {
    File f = write(new File(W + "/logs/TR" + ncRun + "/20261215050100/url_rep_1.dat"), "HTTP/1.1 404 Not Found\n\nnicht gefunden: Größe\n");
    // Non-ASCII text comes back unchanged only when the file is read as UTF-8.
    assertEquals("HTTP/1.1 404 Not Found\n\nnicht gefunden: Größe\n", new RecoderTestUtility().getRequestResponseFileData(f.getPath()));
  }

  @Test
  void scriptDateTimeComesFromSummaryTopElseFromTheServerClock() {
    RecoderTestUtility rtu = new RecoderTestUtility();
    assertEquals("12/15/26 05:00:00", rtu.getScriptDateTime(W + "/logs/TR" + ncRun));
    // TR0 has no summary.top, so the time comes from the server clock, with a four-digit year.
    assertTrue(rtu.getScriptDateTime(W + "/logs/TR0").matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
  }

  @Test
  void debugTraceDownloadsAsPdfWordAndExcel() throws Exception {
    JSONObject p = new JSONObject();
    // The rows are a JSON string nested inside the JSON request.
    p.put("data", "[{\"lastIndex\":1,\"TS\":\"05:00:01\",\"UserIndex\":\"1:0\",\"SessionIns\":\"1\",\"MessageIns\":\"Starting page index\"}]");
    p.put("productName", "NS");
    p.put("testRun", "" + ncRun);
    RecoderTestUtility rtu = new RecoderTestUtility();
    p.put("downloadType", "PDFFile");
    String pdf = rtu.downloadDebugFile(p.toJSONString());
    // The export is written under webapps/common, and its name carries the run number and a number
    // after it.
    assertTrue(pdf.matches("Debug_Trace_File_" + ncRun + "_\\d+\\.pdf"), pdf);
    String text = new PdfTextExtractor(new PdfReader(W + "/webapps/common/" + pdf)).getTextFromPage(1);
    assertTrue(text.contains("Debug Trace For - Test Run " + ncRun) && text.contains("Starting page index"), text);
    p.put("downloadType", "WordFile");
    try (XWPFDocument doc = new XWPFDocument(new FileInputStream(W + "/webapps/common/" + rtu.downloadDebugFile(p.toJSONString())))) {
      assertEquals("Trace Message", doc.getTables().get(0).getRow(0).getCell(4).getText());
      assertEquals("Starting page index", doc.getTables().get(0).getRow(1).getCell(4).getText());
    }
    p.put("downloadType", "ExcelFile");
    try (XSSFWorkbook wb = new XSSFWorkbook(new FileInputStream(W + "/webapps/common/" + rtu.downloadDebugFile(p.toJSONString())))) {
      // In the Excel export the rows start at sheet row 3, and column 2 holds UserIndex.
      assertEquals("1:0", wb.getSheetAt(0).getRow(3).getCell(2).getStringCellValue());
    }
    // A request with no data and no testRun gives "false".
    assertEquals("false", rtu.downloadDebugFile("{\"downloadType\":\"PDFFile\"}"));
  }

  @Test
  void pageDetailsDownloadNamesScriptFlowAndPage() throws Exception {
    JSONObject p = new JSONObject();
    p.put("data", "[{\"path\":\"/login\",\"responseTime\":\"120\",\"urlHost\":\"127.0.0.1\",\"statusCode\":\"500\",\"byteReceived\":\"512\",\"method\":\"GET\",\"contentType\":\"text/html\",\"url\":\"http://127.0.0.1/login\"}]");
    p.put("pageName", "login");
    p.put("downloadType", "ExcelFile");
    p.put("scriptInfo", "default/default/rectest");
    p.put("flowName", "home");
    String name = new RecoderTestUtility().downloadPageDetailsFile(p.toJSONString());
    assertTrue(name.startsWith("ScriptPageDetails_login_") && name.endsWith(".xlsx"), name);
    try (XSSFWorkbook wb = new XSSFWorkbook(new FileInputStream(W + "/webapps/common/" + name))) {
      // The sheet title joins script name, flow and page with backslashes.
      assertEquals("Script Page Details - rectest\\home\\login", wb.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
      assertEquals("500", wb.getSheetAt(0).getRow(3).getCell(3).getStringCellValue());
    }
  }

  @Test
  void executionStatusIsTheFirstFailureOfTheNewestSession() {
    RecoderTestUtility rtu = new RecoderTestUtility();
    // The message key is spelled ErrrMsg, as the code returns it.
    assertEquals(Map.of("status", "Failure", "pageName", "login", "ErrrMsg", "Page login returned 500"), rtu.getScriptExecutionStatus("" + ncRun));
    assertEquals(Map.of("status", "success"), rtu.getScriptExecutionStatus("" + localRun));
    // A run with no folder gives an empty map.
    assertEquals(Map.of(), rtu.getScriptExecutionStatus("0"));
  }

  @Test
  void netCloudModeIsAnSgrpOnAllGenerators() {
    // ALL in the SGRP generator field makes checkTRMode true, and NA makes it false.
    assertTrue(new RecoderTestUtility().checkTRMode("" + ncRun));
    assertFalse(new RecoderTestUtility().checkTRMode("" + localRun));
  }

  @Test
  void debugModeIsANonZeroDebugTrace() {
    assertTrue(new RecoderTestUtility().checkDebugMode("" + ncRun));
    assertFalse(new RecoderTestUtility().checkDebugMode("" + localRun));
    // A missing run counts as not in debug mode.
    assertFalse(new RecoderTestUtility().checkDebugMode("0"));
  }

  @Test
  void recordingProfileIsSavedAndAFreshRecordingClearsTheScript() throws Exception {
    File dir = new File(W + "/scripts/default/default/recprof");
    write(new File(dir, "runlogic.c"), "int runlogic() { return 0; }\n");
    File prof = write(new File(W + "/.recordProfile/rectest.prof"), "{\"url\":\"http://old\"}");
    // With recordToExistedScript true, the script folder stays. The profile is rewritten with the
    // url, path, the script name taken from the path's last part, the protocol and the flow.
    assertTrue(RecoderTestUtility.savesProfile("http://127.0.0.1/", "scripts/default/default/recprof", prof, "HTTPS", "home", true, Object.class));
    assertTrue(dir.exists());
    JSONObject o = (JSONObject) new JSONParser().parse(Files.readString(prof.toPath()));
    assertEquals("http://127.0.0.1/|scripts/default/default/recprof|recprof|HTTPS|home|true",
        o.get("url") + "|" + o.get("scriptPath") + "|" + o.get("scriptName") + "|" + o.get("protocol") + "|" + o.get("flowName") + "|" + o.get("recordToExistedScript"));
    // Saving again with false removes the existing script folder.
    assertTrue(RecoderTestUtility.savesProfile("http://127.0.0.1/", "scripts/default/default/recprof", prof, "HTTPS", "home", false, Object.class));
    assertFalse(dir.exists());
  }
}
