/*
 * Tests configuration endpoints that keep an RTC copy (service_rtc.conf or the RTC hpd.conf) next
 * to the live file: isRtc=true writes go to the copy and become live only through an apply call,
 * while isRtc=false writes the live file directly. The same split is checked for service keywords,
 * templates, parameters and global SMTP, FTP, SSL and CGI settings. Further tests cover
 * correlation directories, endpoint certificate upload, the version log, HPD start and stop, SHM
 * tables and DB table import. Tests that change shared global state put it back in finally blocks.
 */
package com.dorrerio.netocean.services;

import static com.dorrerio.netocean.services.NetOceanServicesTest.add;
import static com.dorrerio.netocean.services.NetOceanServicesTest.conf;
import static com.dorrerio.netocean.services.NetOceanServicesTest.find;
import static com.dorrerio.netocean.services.NetOceanServicesTest.get;
import static com.dorrerio.netocean.services.NetOceanServicesTest.post;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.jupiter.api.Test;

import com.dorrerio.WebTest;

/** RTC copies, templates, parameters, global settings, correlation directories, certificates, versions, HPD, SHM, DB import. */
class NetOceanConfigTest {

  @Test
  void rtcCopyIsLiveOnlyAfterApply() throws Exception {
    add("rtcSvc", "/rtc");
    // With isRtc true the keyword goes only to the RTC copy, so the RTC read sees "2 150" while
    // the live service.conf lacks it.
    post("updateServiceConfiguration", "{\"data\":\"SVC_TIME 2 150\",\"service\":\"rtcSvc\",\"istemplate\":\"false\",\"isRtc\":\"true\"}");
    assertEquals("2 150", ((JSONObject) get("getKeywordValue?data=SVC_TIME&service=rtcSvc&isfromHPD=false&isRtc=true")).get("SVC_TIME"));
    assertFalse(conf("rtcSvc", "service.conf").contains("SVC_TIME"));
    // applyServiceRtc answers one status object per service; an unknown service gives FAILED
    // rather than an error response.
    JSONArray applied = (JSONArray) get("applyServiceRtc?service=rtcSvc");
    assertEquals("SUCCESS", ((JSONObject) applied.get(0)).get("status"));
    assertTrue(conf("rtcSvc", "service.conf").contains("SVC_TIME 2 150\n"));
    assertTrue(get("lastApplyRTC").toString().contains("\"service\":\"rtcSvc\""));
    assertEquals("FAILED", ((JSONObject) ((JSONArray) get("applyServiceRtc?service=noSuchSvc")).get(0)).get("status"));
    // A live write replaces the earlier SVC_TIME line instead of adding a second one, so only "3
    // 10 20" remains.
    post("updateServiceConfiguration", "{\"data\":\"SVC_TIME 3 10 20\",\"service\":\"rtcSvc\",\"istemplate\":\"false\",\"isRtc\":\"false\"}");
    assertTrue(conf("rtcSvc", "service.conf").contains("SVC_TIME 3 10 20\n"));
    assertFalse(conf("rtcSvc", "service.conf").contains("SVC_TIME 2 150"));
    post("removeKeyWord", "{\"data\":\"SVC_TIME\",\"service\":\"rtcSvc\",\"isFormHpd\":\"false\",\"isRtc\":\"true\"}");
    assertFalse(conf("rtcSvc", "service_rtc.conf").contains("SVC_TIME"));
  }

  @Test
  void templatesGoToTheRtcCopyAndOneUnconditionalStaysActive() throws Exception {
    add("tmplSvc", "/tmpl");
    post("addNetoceanTemplate", "{\"service\":\"tmplSvc\",\"templateName\":\"a\",\"contentType\":\"text/xml\",\"request\":\"<q/>\",\"response\":\"<a/>\"}");
    post("addNetoceanTemplate", "{\"service\":\"tmplSvc\",\"templateName\":\"b\",\"contentType\":\"text/xml\",\"request\":\"<q/>\",\"response\":\"<b/>\"}");
    post("addNetoceanTemplate", "{\"service\":\"tmplSvc\",\"templateName\":\"c\",\"contentType\":\"text/xml\",\"response\":\"<c/>\",\"condition\":\"Header=x\"}");
    // New templates go to the RTC copy only, so the live list is empty while the RTC list holds
    // all three in the order they were added.
    assertEquals("[]", post("getTemplateList", "{\"service\":\"tmplSvc\",\"url\":\"/tmpl\",\"isRtc\":\"false\"}").toString());
    JSONArray list = (JSONArray) post("getTemplateList", "{\"service\":\"tmplSvc\",\"url\":\"/tmpl\",\"isRtc\":\"true\"}");
    assertEquals(3, list.size());
    // a and b are both unconditional; only the last one added, b, stays active, while c has a
    // condition and stays active as well.
    assertEquals("inactive", ((JSONObject) list.get(0)).get("status"));
    assertEquals("active", ((JSONObject) list.get(1)).get("status"));
    assertEquals("active", ((JSONObject) list.get(2)).get("status"));
    assertEquals("<b/>", ((JSONObject) post("getTemplateData", "{\"template\":\"b\",\"service\":\"tmplSvc\",\"isRtc\":\"true\"}")).get("response"));
  }

  @Test
  void theServicesListShowsTheRtcCopy() throws Exception {
    add("rtcListSvc", "/rtcList");
    post("addNetoceanTemplate", "{\"service\":\"rtcListSvc\",\"templateName\":\"a\",\"response\":\"x\"}");
    // The services list counts templates from the RTC copy, and json-simple parses the number as a
    // Long, hence 1L.
    assertEquals(1L, find("rtcListSvc").get("templates"));
  }

  @Test
  void parametersAndIndexDataSources() throws Exception {
    add("parSvc", "/par");
    get("addJsonDataInfo?host=default&service=parSvc&jsonLine=" + URLEncoder.encode("nsl_json_var(ID, PATH=$.id)", "UTF-8"));
    get("addJsonDataInfo?host=default&service=parSvc&jsonLine=" + URLEncoder.encode("nsl_json_var(ID, PATH=$.uid)", "UTF-8"));
    JSONArray params = (JSONArray) post("getParamList", "{\"service\":\"parSvc\",\"url\":\"/par\",\"isRtc\":\"true\"}");
    assertEquals(1, params.size());
    assertEquals("nsl_json_var(ID, PATH=$.uid)", ((JSONObject) params.get(0)).get("line"));
    // A line that is not a parameter definition answers ERROR.
    assertEquals("ERROR", ((JSONObject) get("addJsonDataInfo?host=default&service=parSvc&jsonLine=SVC_TIME")).get("status"));

    get("addIndexDataSource?datasource=/d/one.csv");
    get("addIndexDataSource?datasource=/d/two.csv");
    // Adding a data source that is already in the table answers ERROR.
    assertEquals("ERROR", ((JSONObject) get("addIndexDataSource?datasource=/d/one.csv")).get("status"));
    get("updateindexDataSource?datasource=/d/three.csv&position=1");
    get("deleteIndexDataSource?position=0");
    JSONArray rows = (JSONArray) get("getindexDataSourceTable");
    assertEquals("/d/three.csv", ((JSONObject) rows.get(rows.size() - 1)).get("datasource"));
    assertFalse(rows.toString().contains("one.csv"));
  }

  @Test
  void globalSettingsAndTheirRtcCopies() throws Exception {
    post("setSMTPSettingsInfo", "{\"SMTP_PORT\":\"2525\",\"SMTP_USERS\":[\"a\",\"b\"]}");
    JSONObject smtp = (JSONObject) get("getSMTPSettingsInfo?isRtc=false");
    assertEquals("2525", smtp.get("SMTP_PORT"));
    assertEquals(2, ((JSONArray) smtp.get("SMTP_USERS")).size());
    post("setFTPSettingsInfo", "{\"FTP_PORT\":\"21\"}");
    // With isRtc in the body the port goes only to the FTP RTC copy, so live reads 21 and RTC
    // reads 2121 until the apply below copies it.
    post("setFTPSettingsInfo", "{\"FTP_PORT\":\"2121\",\"isRtc\":\"true\"}");
    assertEquals("21", ((JSONObject) get("getFTPSettingsInfo?isRtc=false")).get("FTP_PORT"));
    assertEquals("2121", ((JSONObject) get("getFTPSettingsInfo?isRtc=true")).get("FTP_PORT"));
    get("applyGlobalRtc?data=ftp");
    assertEquals("2121", ((JSONObject) get("getFTPSettingsInfo?isRtc=false")).get("FTP_PORT"));
    post("setSSLSettings", "{\"HPD_SPORT\":\"8443\"}");
    assertEquals("8443", ((JSONObject) get("getData")).get("HPD_SPORT"));
    get("addOrUpdateServiceCgi?cgiUrl=/cgi/a&mode=2&avgTime=10&maxTIme=20&addOrUpdate=add&isRtc=false");
    get("addOrUpdateServiceCgi?cgiUrl=/cgi/b&mode=2&avgTime=5&maxTIme=9&addOrUpdate=update&rownumber=0&isRtc=false");
    JSONArray cgi = (JSONArray) ((JSONObject) get("getServiceTimeCgiInfo?isRtc=false")).get("cgiList");
    assertEquals(1, cgi.size());
    assertEquals("/cgi/b", ((JSONObject) cgi.get(0)).get("cgiUrl"));
  }

  @Test
  void anRtcChangeOfOneGlobalKeyKeepsTheOtherLiveKeys() throws Exception {
    // Removing the RTC hpd.conf makes the copy start empty, so it holds only what this test
    // writes.
    Files.deleteIfExists(Paths.get(WebTest.W + "/hpd/conf/rtc/hpd.conf"));
    post("updateGlobalConfiguration", "{\"data\":\"HPD_PORT 8181\",\"isRtc\":\"false\"}");
    post("updateGlobalConfiguration", "{\"data\":\"MAX_CONNECTIONS 200\",\"isRtc\":\"true\"}");
    get("applyGlobalRtc?data=hpd");
    // The apply merges the RTC keys into the live file instead of replacing it, so the live
    // HPD_PORT set before survives.
    assertEquals("8181", ((JSONObject) get("getKeywordValue?data=HPD_PORT&isfromHPD=true")).get("HPD_PORT"));
  }

  @Test
  void aLiveChangeAfterAGlobalRtcApplyOutlivesTheNextOne() throws Exception {
    post("updateGlobalConfiguration", "{\"data\":\"MAX_CONNECTIONS 300\",\"isRtc\":\"true\"}");
    get("applyGlobalRtc?data=hpd");
    // This live change comes after the first apply; the second apply must not bring back an older
    // HPD_PORT from the RTC copy.
    post("updateGlobalConfiguration", "{\"data\":\"HPD_PORT 8320\",\"isRtc\":\"false\"}");
    post("updateGlobalConfiguration", "{\"data\":\"MAX_CONNECTIONS 400\",\"isRtc\":\"true\"}");
    get("applyGlobalRtc?data=hpd");
    assertEquals("8320", ((JSONObject) get("getKeywordValue?data=HPD_PORT&isfromHPD=true")).get("HPD_PORT"));
  }

  @Test
  void anRtcKeywordIsReadBack() throws Exception {
    // setRtcKeyword writes to the global RTC copy, so the value is read live only after
    // applyGlobalRtc.
    post("setRtcKeyword", "{\"RTC_TIMEOUT\":\"30\"}");
    get("applyGlobalRtc?data=hpd");
    assertEquals("30", ((JSONObject) get("getKeywordValue?data=RTC_TIMEOUT&isfromHPD=true")).get("RTC_TIMEOUT"));
  }

  @Test
  void correlationDirectoriesCurrentOneCannotBeDeleted() throws Exception {
    post("addCorrelationDir", "{\"directoryName\":\"corrT\"}");
    assertTrue(((JSONObject) get("getListOfCorrelationDirectories")).get("DirectoryList").toString().contains("corrT"));
    assertEquals(Boolean.TRUE, ((JSONObject) get("setCorrelationDirectory?selectedDirectory=corrT")).get("status"));
    // finally resets the current directory to default, so a failed assert cannot leave corrT
    // selected for later tests.
    try {
      assertEquals(WebTest.W + "/hpd/correlation/corrT", ((JSONObject) get("getCurrentCorrelationDir")).get("activeDirectory"));
      // The current directory is not deleted; the folder is still there afterwards.
      post("deleteCorrelationDir", "{\"directoryNames\":[\"corrT\"]}");
      assertTrue(Files.isDirectory(Paths.get(WebTest.W + "/hpd/correlation/corrT")));
    } finally {
      get("setCorrelationDirectory?selectedDirectory=default");
    }
    // ".." is refused as a directory name with status false.
    assertEquals(Boolean.FALSE, ((JSONObject) get("setCorrelationDirectory?selectedDirectory=..")).get("status"));
    post("deleteCorrelationDir", "{\"directoryNames\":[\"corrT\"]}");
    // Once default is current again, the delete goes through and corrT shows in the deleted list.
    assertEquals("corrT", ((JSONObject) get("getDeletedCorrelationDirectories")).get("DirectoryList"));
    post("restoreCorrDirs", "{\"directoryNames\":\"corrT\"}");
    // Restoring brings the directory back with its default/services subfolders.
    assertTrue(Files.isDirectory(Paths.get(WebTest.W + "/hpd/correlation/corrT/default/services")));
  }

  @Test
  void deletingAUrlAnswersTheRestAsJson() throws Exception {
    Files.writeString(Paths.get(WebTest.W + "/hpd/correlation/default/default/urls.txt"), "/shop/cart\n/shop/orders\n");
    // The body is the correlation directory and then the URL; the answer is the remaining lines as
    // a JSONArray, which as an ArrayList equals List.of.
    assertEquals(java.util.List.of("/shop/orders"), post("deleteUrl", "[\"default\",\"/shop/cart\"]"));
  }

  @Test
  void uploadedCertificateIsListed() throws Exception {
    // The part's filename starts with "../", yet the upload is stored as ep.pem directly in the
    // endpoint folder, and no productKey is sent.
    String body = "--XB\r\nContent-Disposition: form-data; name=\"file\"; filename=\"../ep.pem\"\r\nContent-Type: application/octet-stream\r\n\r\n-----BEGIN CERTIFICATE-----\r\n--XB--\r\n";
    HttpResponse<String> r = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(WebTest.base() + "NetOceanWebService/uploadEndpointCertificate"))
        .header("Content-Type", "multipart/form-data; boundary=XB").POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
    assertTrue(r.body().contains("ep.pem"));
    assertTrue(Files.exists(Paths.get(WebTest.W + "/hpd/cert/endpoint/ep.pem")));
    assertTrue(get("getSavedCertificate").toString().contains("\"endpoint\":[\"ep.pem\"]"));
  }

  @Test
  void versionLogCommitDiffRestoreDelete() throws Exception {
    add("verSvc", "/ver");
    get("commitService?strComments=first&strTemplateHost=default&strTemplateService=verSvc&sesLoginName=vu");
    get("changeForwardMode?services=verSvc");
    get("commitService?strComments=second&strTemplateHost=default&strTemplateService=verSvc&sesLoginName=vu");
    JSONArray log = (JSONArray) get("showVersionLog?strTemplateHost=default&strTemplateService=verSvc");
    // Each commit adds a row, so two commits give two entries with the newer one at index 1.
    assertEquals(2, log.size());
    assertEquals("second", ((JSONObject) log.get(1)).get("comment"));
    String diff = ((JSONObject) get("diffVersionLog?rowid=1&host=default&service=verSvc")).get("diff").toString();
    // rowid=1 compares the first and second versions, so the mode change appears as a removed
    // Simulate line and an added Forward line.
    assertTrue(diff.contains("-SERVICE_MODE Simulate") && diff.contains("+SERVICE_MODE Forward"));
    get("updateVersionLog?host=default&service=verSvc&log=1");
    // Restoring log 1 puts the first version back, undoing the Forward mode.
    assertTrue(conf("verSvc", "service.conf").contains("SERVICE_MODE Simulate"));
    get("deleteVersionLog?log=2&host=default&service=verSvc");
    assertEquals(1, ((JSONArray) get("showVersionLog?strTemplateHost=default&strTemplateService=verSvc")).size());
  }

  @Test
  void hpdStartStopAndShmTables() throws Exception {
    get("stopService");
    assertEquals("HPD started successfully", ((JSONObject) post("startService", "{}")).get("message"));
    assertEquals("SUCCESS", ((JSONObject) get("stopService")).get("status"));
    get("createShm?createShmDate=20261215");
    Files.write(Paths.get(WebTest.W + "/hpd/shm/20261215/users"), "1|a\n2|b\n".getBytes());
    // The row count is the number of lines in the table file, two here, parsed as a Long.
    assertEquals(2L, ((JSONObject) ((JSONArray) get("ShmTableInfo?shmDate=20261215")).get(0)).get("rows"));
    get("resetShm?resetShmDate=20261215");
    // Reset empties the table file to zero bytes but keeps it.
    assertEquals(0L, Files.size(Paths.get(WebTest.W + "/hpd/shm/20261215/users")));
    get("deleteShmTableData?deleteShmDate=20261215&deleteOption=all");
    assertFalse(get("ShmDatelist").toString().contains("20261215"));
  }

  @Test
  void processingADateFillsItsShmTablesUnderTheSavedShmPath() throws Exception {
    Files.createDirectories(Paths.get(WebTest.W + "/hpd/rlogs"));
    Files.write(Paths.get(WebTest.W + "/hpd/rlogs/orders_2026-03-04.log"), "1,a\n2,b\n".getBytes());
    try {
      get("saveReactiveData?logDirectory=" + WebTest.W + "/hpd/rlogs&shmPath=" + WebTest.W + "/hpd/shm15&delimeter=,");
      assertEquals("SUCCESS", ((JSONObject) get("processReactiveData?processDate=2026-03-04")).get("status"));
      assertEquals(2L, ((JSONObject) ((JSONArray) get("ShmTableInfo?shmDate=2026-03-04")).get(0)).get("rows"));
      // The table name comes from the log file name before its underscore date, and each comma
      // becomes a pipe: "1,a" is written as "1|a".
      assertEquals("1|a\n2|b\n", Files.readString(Paths.get(WebTest.W + "/hpd/shm15/2026-03-04/orders")));
    } finally {
      Files.delete(Paths.get(WebTest.W + "/hpd/conf/data_processor.conf"));
    }
  }

  @Test
  void databaseTableImport() throws Exception {
    // The test keeps its own connection open while the endpoint reaches the same H2 database
    // through type h2 and "mem:noimp".
    try (Connection c = DriverManager.getConnection("jdbc:h2:mem:noimp;DB_CLOSE_DELAY=-1", "sa", "")) {
      c.createStatement().execute("CREATE TABLE users(id INT, name VARCHAR(20)); INSERT INTO users VALUES (1,'ann'),(2,'bob')");
      JSONObject r = (JSONObject) post("getImportDBData", "{\"dataBaseType\":\"h2\",\"connectionURL\":\"mem:noimp\",\"userId\":\"sa\",\"password\":\"\",\"queryContent\":\"SELECT id, name FROM users ORDER BY id\",\"delimeter\":\",\"}");
      // The answer is a header line of upper-cased column names and then one line per row, joined
      // with the given delimiter and with no trailing newline.
      assertEquals("ID,NAME\n1,ann\n2,bob", r.get("data"));
    }
  }
}
