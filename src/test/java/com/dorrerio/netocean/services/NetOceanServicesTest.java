/*
 * Drives the NetOcean web service over HTTP through WebTest and checks both the JSON answers and
 * the files written under the default host's correlation directory. post and get add the
 * productKey query parameter and parse the body as JSON. conf reads a service's file straight from
 * disk, and find searches by keyword and returns only the exact name. All tests share one on-disk
 * service tree, so each test uses its own service names and URLs. The TCP tests start a local echo
 * target through record, and stopRecordings ends every recording and closes that target after each
 * test.
 */
package com.dorrerio.netocean.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.dorrerio.StandIn;
import com.dorrerio.WebTest;

/** Services of the default correlation directory: add, list, edit, copy, mode, enable, recycle bin, test, TCP recording. */
class NetOceanServicesTest {

  /**
   * Each service is a subdirectory named after it, so SVC + name + "/" + file addresses one of its
   * config files.
   */
  static final String SVC = WebTest.W + "/hpd/correlation/default/default/services/";

  static Object post(String path, String body) throws Exception {
    // Uses "&" when the path already has a query, so "changeForwardMode?services=x" becomes
    // "...?services=x&productKey=tester:k"; the user part "tester" is what later appears as
    // lastModifiedBy.
    return JSONValue.parse(WebTest.post("NetOceanWebService/" + path + (path.contains("?") ? "&" : "?") + "productKey=tester:k", "application/json", body).body());
  }

  static Object get(String path) throws Exception {
    return JSONValue.parse(WebTest.get("NetOceanWebService/" + path + (path.contains("?") ? "&" : "?") + "productKey=tester:k").body());
  }

  static String conf(String svc, String file) throws Exception {
    // Decodes with the platform default charset, and the tests compare the result as plain text.
    return new String(Files.readAllBytes(Paths.get(SVC + svc + "/" + file)));
  }

  static JSONObject find(String svc) throws Exception {
    // The keyword search also returns names that only contain the keyword ("acct" matches
    // "acct2"), so only an exact match on "services" is returned; null means the service is not
    // listed, which the recycle-bin test relies on.
    for (Object o : (JSONArray) post("netoceanServices", "{\"keyword\":\"" + svc + "\"}"))
      if (((JSONObject) o).get("services").equals(svc))
        return (JSONObject) o;
    return null;
  }

  static void add(String svc, String url) throws Exception {
    // Minimal add with only a name and URL and no template; the test fails at once unless the
    // status is SUCCESS.
    assertEquals("SUCCESS", ((JSONObject) post("addNetoceanService", "{\"serviceName\":\"" + svc + "\",\"url\":\"" + url + "\"}")).get("status"));
  }

  @Test
  void addListEditCopyAndTheirFiles() throws Exception {
    // The response is escaped twice, once for the Java literal and once inside the request JSON,
    // so the stored template holds {"id":7}.
    JSONObject r = (JSONObject) post("addNetoceanService", "{\"serviceName\":\"acct\",\"url\":\"/acct\",\"templateName\":\"ok\",\"contentType\":\"text/json\",\"request\":\"{}\",\"response\":\"{\\\"id\\\":7}\"}");
    assertEquals("SUCCESS", r.get("status"));
    // The template file is named <service>_<template>.json, here acct_ok.json.
    assertEquals("{\"id\":7}", conf("acct", "acct_ok.json"));
    assertTrue(conf("acct", "service.conf").contains("RESPONSE_TEMPLATE ok Simulate NA acct_ok.json active NA"));
    add("pay", "/pay");
    assertEquals("/acct", find("acct").get("url"));
    // lastModifiedBy is taken from the productKey user, because the add request sends no user.
    assertEquals("tester", find("pay").get("lastModifiedBy"));

    // One edit renames both the service and its URL and sets its SSL port; the old directory must
    // be gone afterwards.
    post("editService", "{\"host\":\"default\",\"oldUrl\":\"/pay\",\"oldService\":\"pay\",\"editUrl\":\"/pay2\",\"editService\":\"payment\",\"user\":\"ed\",\"sslPorts\":\"9443\"}");
    assertFalse(Files.exists(Paths.get(SVC + "pay")));
    // The trailing newline makes sure the URL is exactly /pay2 and not the start of a longer
    // value.
    assertTrue(conf("payment", "service.conf").contains("SERVICE_URL /pay2\n"));
    assertTrue(conf("payment", "service_rtc.conf").contains("SSL_PORTS 9443\n"));

    // A copy renames the template file to the new service's prefix and rewrites its
    // RESPONSE_TEMPLATE line, while the source keeps its own URL.
    post("copyService", "{\"host\":\"default\",\"copyURl\":\"/acct/copy\",\"copyService\":\"acct2\",\"oldService\":\"acct\",\"dupMsg\":\"\",\"lastModifiedBy\":\"cp\"}");
    assertEquals("{\"id\":7}", conf("acct2", "acct2_ok.json"));
    assertTrue(conf("acct2", "service.conf").contains("RESPONSE_TEMPLATE ok Simulate NA acct2_ok.json active NA"));
    assertEquals("/acct/copy", find("acct2").get("url"));
    assertEquals("/acct", find("acct").get("url"));

    // Looked up by URL only, the test call answers with the body of the active template.
    JSONObject test = (JSONObject) post("testNOService", "{\"url\":\"/acct\"}");
    assertEquals("{\"id\":7}", test.get("response"));
  }

  @Test
  void emptyNameAndTakenUrlAreRefused() throws Exception {
    add("dupA", "/dup");
    // Called in-process with a URL no service uses; the next assertion checks that dupA survives,
    // so a list with no match touches nothing.
    com.dorrerio.netocean.main.CommonUtil.operationPerformedOnDuplicateServices((JSONArray) JSONValue.parse("[{\"url\":\"/fresh\"}]"), true, "backup");
    assertTrue(Files.exists(Paths.get(SVC + "dupA/service.conf")));
    JSONObject empty = (JSONObject) post("addNetoceanService", "{\"serviceName\":\"\",\"url\":\"/other\"}");
    assertEquals("Service name is empty or invalid", empty.get("message"));
    // A second service on a taken URL is refused with the name of the holder, and no directory is
    // created.
    JSONObject dup = (JSONObject) post("addNetoceanService", "{\"serviceName\":\"dupB\",\"url\":\"/dup\"}");
    assertEquals(Boolean.TRUE, dup.get("hasDuplicate"));
    assertEquals("dupA", dup.get("duplicateServiceName"));
    assertFalse(Files.exists(Paths.get(SVC + "dupB")));
    add("dupC", "/dupc");
    // Editing to a taken URL and copying onto an existing name are refused the same way.
    assertEquals("ERROR", ((JSONObject) post("editService", "{\"host\":\"default\",\"oldUrl\":\"/dupc\",\"oldService\":\"dupC\",\"editUrl\":\"/dup\",\"editService\":\"dupC\"}")).get("status"));
    assertEquals("ERROR", ((JSONObject) post("copyService", "{\"host\":\"default\",\"copyURl\":\"/new\",\"copyService\":\"dupA\",\"oldService\":\"dupC\",\"dupMsg\":\"\",\"lastModifiedBy\":\"x\"}")).get("status"));
    // With SKIP the colliding record is reported by the existing service's name (dupA) and the
    // free record dupE is still created.
    JSONObject ow = (JSONObject) post("overwriteDuplicates", "{\"overwriteType\":\"SKIP\",\"createdBy\":\"x\",\"services\":[{\"serviceName\":\"dupD\",\"url\":\"/dup\"},{\"serviceName\":\"dupE\",\"url\":\"/dupe\"}]}");
    assertEquals("[\"dupA\"]", ow.get("skipped").toString());
    assertTrue(Files.exists(Paths.get(SVC + "dupE")));
    // rec is the shared start of a record; both records target the new service dupF on taken /dup
    // with addTemplate, so each adds one template.
    String rec = "{\"serviceName\":\"dupF\",\"url\":\"/dup\",\"duplicateUrlChoice\":\"addTemplate\",\"templateName\":";
    // OVERWRITE replaces dupA, which ends up in the recycle bin with a .deleted marker.
    post("overwriteDuplicates", "{\"overwriteType\":\"OVERWRITE\",\"services\":[" + rec + "\"boil\",\"response\":\"100\"}," + rec + "\"simmer\",\"response\":\"85\"}]}");
    // Choosing the template by name makes each template answer with its own response.
    assertEquals("100", ((JSONObject) post("testNOService", "{\"service\":\"dupF\",\"template\":\"boil\"}")).get("response"));
    assertEquals("85", ((JSONObject) post("testNOService", "{\"service\":\"dupF\",\"template\":\"simmer\"}")).get("response"));
    assertTrue(Files.exists(Paths.get(SVC + "../.recycle/dupA/.deleted")));
  }

  @Test
  void modeAndEnableAreWrittenToBothConfs() throws Exception {
    add("modeSvc", "/mode");
    get("changeForwardMode?services=modeSvc");
    // The mode shows in the listing and is also written to service_rtc.conf.
    assertEquals("Forward", find("modeSvc").get("mode"));
    assertTrue(conf("modeSvc", "service_rtc.conf").contains("SERVICE_MODE Forward"));
    get("changeSimulateMode?services=modeSvc");
    assertEquals("Simulate", find("modeSvc").get("mode"));
    // Disabling selects the service by URL and enabling by name, with the other field left empty.
    post("disableServices", "{\"services\":\"\",\"disableUrl\":\"/mode@@@\"}");
    assertEquals("disabled", find("modeSvc").get("status"));
    // A disabled service cannot be tested.
    assertEquals("ERROR", ((JSONObject) post("testNOService", "{\"service\":\"modeSvc\"}")).get("status"));
    post("enableServices", "{\"services\":\"modeSvc%%\",\"enableUrl\":\"\"}");
    assertEquals("enabled", find("modeSvc").get("status"));
  }

  @Test
  void aServiceOnAnotherHostIsListedTestedSwitchedAndAppliedThere() throws Exception {
    // h is the service directory of the same service name under host api.local.
    String h = WebTest.W + "/hpd/correlation/default/api.local/services/hostSvc/";
    post("addNetoceanService", "{\"host\":\"api.local\",\"serviceName\":\"hostSvc\",\"url\":\"/host\",\"templateName\":\"t\",\"response\":\"hi\"}");
    // The host field puts the service under that host's directory and not under default.
    assertFalse(Files.exists(Paths.get(SVC + "hostSvc")));
    // The template count comes back as a JSON number, parsed as a Long.
    assertEquals(1L, find("hostSvc").get("templates"));
    assertEquals("hi", ((JSONObject) post("testNOService", "{\"host\":\"api.local\",\"url\":\"/host\"}")).get("response"));
    get("changeForwardMode?services=hostSvc");
    // For this host the mode is written to service.conf.
    assertTrue(new String(Files.readAllBytes(Paths.get(h + "service.conf"))).contains("SERVICE_MODE Forward"));
    // applyServiceRtc answers with an array holding one status per service.
    assertEquals("SUCCESS", ((JSONObject) ((JSONArray) get("applyServiceRtc?service=hostSvc")).get(0)).get("status"));
  }

  @Test
  void aServiceFoundByItsUrlIsDisabledOnItsHost() throws Exception {
    // The same name exists on two hosts; disabling by /api/url must reach only the api.local copy.
    post("addNetoceanService", "{\"host\":\"api.local\",\"serviceName\":\"urlSvc\",\"url\":\"/api/url\"}");
    add("urlSvc", "/shop/url");
    post("disableServices", "{\"services\":\"\",\"disableUrl\":\"/api/url\"}");
    assertTrue(new String(Files.readAllBytes(Paths.get(WebTest.W + "/hpd/correlation/default/api.local/services/urlSvc/service.conf"))).contains("SERVICE_STATUS disabled"));
    assertTrue(conf("urlSvc", "service.conf").contains("SERVICE_STATUS enabled"));
  }

  @Test
  void theLookupsGoOverEveryHost() throws Exception {
    // Keeping the ServerSocket open holds its port, so viewStatusPorts must report it in use;
    // try-with-resources frees it afterwards.
    try (ServerSocket held = new ServerSocket(0)) {
      post("addNetoceanService", "{\"host\":\"api.local\",\"serviceName\":\"lookSvc\",\"url\":\"/look\",\"nonSslPorts\":\"" + held.getLocalPort() + "\"}");
      assertTrue(get("getServiceName").toString().contains("lookSvc"));
      assertTrue(get("getServiceList").toString().contains("lookSvc"));
      assertTrue(post("getClientUrlInfo", "").toString().contains("lookSvc"));
      // The service count in the HPD information must equal the length of the full listing over
      // every host.
      assertEquals((long) ((JSONArray) post("netoceanServices", "{}")).size(), ((JSONObject) get("getHPDInformation")).get("services"));
      assertTrue(((JSONObject) get("viewStatusPorts?services=lookSvc")).get("message").toString().startsWith("Ports in use"));
    }
  }

  @Test
  void aServiceOnAnotherHostIsViewedAtItsOwnAddress() throws Exception {
    post("addNetoceanService", "{\"host\":\"api.local\",\"serviceName\":\"viewSvc\",\"url\":\"/api/view\",\"templateName\":\"t\",\"response\":\"hi\"}");
    add("viewSvc", "/books/view");
    // With the host given, the api.local copy's URL is returned, not /books/view.
    assertTrue(((JSONObject) post("viewInBrowser", "{\"service\":\"viewSvc\",\"host\":\"api.local\"}")).get("url").toString().endsWith("/api/view"));
  }

  @Test
  void aTcpServiceIsCalledAtItsTcpAddress() throws Exception {
    post("addNetoceanService", "{\"serviceName\":\"tcpView\",\"url\":\"tcp:19232\",\"serviceType\":\"TCP\",\"templateName\":\"t\",\"response\":\"hi\"}");
    assertTrue(post("getClientUrlInfo", "").toString().contains("\"httpUrl\":\"tcp:\\/\\/127.0.0.1:19232\""));
    assertEquals("tcp://127.0.0.1:19232", ((JSONObject) post("viewInBrowser", "{\"service\":\"tcpView\"}")).get("url"));
  }

  @Test
  void recycleBinKeepsRestoresAndRefusesATakenUrl() throws Exception {
    add("bin1", "/bin1");
    add("bin2", "/bin2");
    // Names are separated by "|"; deleted services leave the listing and move to .recycle.
    post("deleteService", "{\"services\":\"bin1|bin2\"}");
    assertEquals(null, find("bin1"));
    assertTrue(Files.exists(Paths.get(WebTest.W + "/hpd/correlation/default/default/.recycle/bin1/service.conf")));
    assertTrue(get("getRecyclebinData").toString().contains("\"service\":\"bin2\""));
    add("bin2new", "/bin2");
    // bin2 cannot be restored because bin2new now holds /bin2, while bin1 comes back with its URL.
    JSONObject r = (JSONObject) get("restoreRecyclebin?host=default&services=bin1,bin2");
    assertEquals("[\"bin1\"]", r.get("restored").toString());
    assertEquals("[\"bin2\"]", r.get("failed").toString());
    assertEquals("/bin1", find("bin1").get("url"));
    get("deleteRecyclebinServices?host=default&services=bin2");
    assertFalse(get("getRecyclebinData").toString().contains("bin2"));
  }

  /**
   * Kept in a field so stopRecordings can close it; JUnit makes a new instance for each test.
   */
  ServerSocket target;

  /** a target answering each message m with "re:m"; returns the port of a started recording in front of it */
  int record() throws Exception {
    // Port 0 picks a free port; closing the socket makes accept throw, which ends the loop
    // silently.
    target = new ServerSocket(0);
    new Thread(() -> {
      try {
        while (true) {
          Socket c = target.accept();
          new Thread(() -> {
            try (c) {
              byte[] b = new byte[4096];
              // Each read chunk is answered at once with "re:" prepended, so one message gives one
              // reply.
              for (int n; (n = c.getInputStream().read(b)) > 0;)
                c.getOutputStream().write(("re:" + new String(b, 0, n)).getBytes());
            } catch (Exception e) {
            }
          }).start();
        }
      } catch (Exception e) {
      }
    }).start();
    // The recorder listens on this free port and forwards to the target.
    int port = StandIn.freePort();
    assertEquals("SUCCESS", ((JSONObject) post("startTcpRecording", "{\"port\":\"" + port + "\",\"targetHost\":\"127.0.0.1\",\"targetPort\":\"" + target.getLocalPort() + "\"}")).get("status"));
    return port;
  }

  /** sends each message on one connection and returns the replies */
  static String send(int port, String... messages) throws Exception {
    // Each message is written and one read taken, so a reply must arrive in a single read;
    // "hello","world" give "re:hello;re:world;".
    String out = "";
    try (Socket s = new Socket("127.0.0.1", port)) {
      InputStream in = s.getInputStream();
      for (String m : messages) {
        s.getOutputStream().write(m.getBytes());
        byte[] b = new byte[4096];
        out += new String(b, 0, in.read(b)) + ";";
      }
    }
    return out;
  }

  static String status(int port) throws Exception {
    // Appending "" turns a missing output into the text "null" instead of throwing.
    return ((JSONObject) post("getRecordingStatus", "{\"port\":\"" + port + "\"}")).get("output") + "";
  }

  @AfterEach
  void stopRecordings() throws Exception {
    // Stops every recording so its port is freed before the next test.
    post("stopRecorderTcp", "{}");
    if (target != null)
      target.close();
  }

  @Test
  void theTcpRecorderForwardsAndRecordsEachMessage() throws Exception {
    int port = record();
    // Each message is stored as a numbered pair; 2.rsp holds the second reply.
    assertEquals("re:hello;re:world;", send(port, "hello", "world"));
    assertEquals("2", ((JSONObject) post("getSocketCount", "{\"port\":\"" + port + "\"}")).get("output"));
    assertEquals("re:world", new String(Files.readAllBytes(Paths.get(WebTest.W + "/hpd/tcp_recording/" + port + "/2.rsp"))));
  }

  @Test
  void aServiceFromARecordingAnswersEachRequestWithItsOwnReply() throws Exception {
    // A recording for port 1 is written by hand; the request "a b" holds a space.
    String dir = WebTest.W + "/hpd/tcp_recording/1/";
    Files.createDirectories(Paths.get(dir));
    for (String[] f : new String[][] {{"1.req", "a b"}, {"1.rsp", "A"}, {"2.req", "c"}, {"2.rsp", "C"}})
      Files.write(Paths.get(dir + f[0]), f[1].getBytes());
    assertEquals("SUCCESS", ((JSONObject) post("createTcpServicesFromRecording", "{\"port\":\"1\",\"serviceName\":\"tcpPairs\"}")).get("status"));
    assertEquals("A", ((JSONObject) post("testNOService", "{\"service\":\"tcpPairs\",\"request\":\"a b\"}")).get("response"));
    assertEquals("C", ((JSONObject) post("testNOService", "{\"service\":\"tcpPairs\",\"request\":\"c\"}")).get("response"));
  }

  @Test
  void aPortThatNeverRecordedMakesNoService() throws Exception {
    // A port with no directory gives ERROR and an empty directory a specific message; neither
    // creates a service.
    assertEquals("ERROR", ((JSONObject) post("createTcpServicesFromRecording", "{\"port\":\"19298\",\"serviceName\":\"ghosttcp\"}")).get("status"));
    assertFalse(Files.exists(Paths.get(SVC + "ghosttcp")));
    Files.createDirectories(Paths.get(WebTest.W + "/hpd/tcp_recording/19297"));
    assertEquals("Port 19297 has no recording", ((JSONObject) post("createTcpServicesFromRecording", "{\"port\":\"19297\",\"serviceName\":\"quiettcp\"}")).get("output"));
    assertFalse(Files.exists(Paths.get(SVC + "quiettcp")));
  }

  @Test
  void aBadOrMissingPortIsRefused() throws Exception {
    int port = record();
    // "1900x" is not a number and counts as missing, and the running recording is left going.
    assertEquals("Port is missing", ((JSONObject) post("stopTcpRecording", "{\"port\":\"1900x\"}")).get("output"));
    assertTrue(status(port).contains(port + "|recording"), status(port));
    assertEquals("Port is missing", ((JSONObject) post("createTcpServicesFromRecording", "{\"serviceName\":\"tcpNoPort\"}")).get("output"));
    assertFalse(Files.exists(Paths.get(SVC + "tcpNoPort")));
  }

  @Test
  void stopSocketRecordingCreatesTheApplicationsService() throws Exception {
    int port = record();
    send(port, "one");
    // One message gives one template msg_1, the service URL becomes tcp:<port> and the recording
    // stops.
    JSONObject r = (JSONObject) get("stopSocketRecordingandCreateScript?application=tcpApp");
    assertEquals("[\"msg_1\"]", ((JSONObject) ((JSONArray) r.get("services")).get(0)).get("templates").toString());
    assertTrue(conf("tcpApp", "service.conf").contains("SERVICE_URL tcp:" + port));
    assertTrue(status(port).contains(port + "|stopped"));
  }

  @Test
  void stopRecorderStopsTheRecording() throws Exception {
    int port = record();
    // Called without the productKey that the other helpers add.
    WebTest.get("NetOceanWebService/stopRecorder");
    assertTrue(status(port).contains(port + "|stopped"), status(port));
  }
}
