/*
 * Exercises the retention-policy endpoints over HTTP against the config database that
 * StatsWebServiceTest.configDb names in config.ini, which must be in place before any test runs.
 * One test saves POLICY through the servicesStats path and reads it back, then saves a changed
 * copy through the RetentionPolicyServices path and reads that, so both paths share one stored
 * policy. The other tests check that bad bodies are rejected and that a config database with no
 * listener is reported.
 */
package com.dorrerio.servicesStats.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dorrerio.WebTest;

class RetentionPolicyTest {

  /**
   * Pipe-separated fields pair by position: csv|db|unknown with 30d|1y|5d gives csv=30d, db=1y and
   * unknown=5d, and customCleanUpPath pairs with customCleanUpVal the same way. The text 7d occurs
   * only in recycleBinTime, so the later replace changes that field alone.
   */
  static final String POLICY = "{\"enableRetentionPolicy\":\"1\",\"logFileSize\":\"10\",\"logLevel\":\"2\",\"recycleBinTime\":\"7d\",\"retentionMode\":\"0\","
      + "\"testRun\":\"\",\"backupPath\":\"/backup\",\"controller\":\"work\",\"negativeDays\":\"2\",\"cleanupDetailsName\":\"csv|db|unknown\","
      + "\"cleanupDetailsTime\":\"30d|1y|5d\",\"cleanupNegativeDaysName\":\"logs\",\"cleanupNegativeDaysTime\":\"3d\",\"customCleanUpPath\":\"/data/a|/data/b\","
      + "\"customCleanUpVal\":\"5d|6d\",\"auditLogFileSize\":\"20\"}";

  @BeforeAll
  static void configDb() throws Exception {
    // Reuses the one-per-JVM setup, so this class and StatsWebServiceTest point at the same
    // database whichever of them runs first.
    StatsWebServiceTest.configDb();
  }

  static JSONObject json(java.net.http.HttpResponse<String> response) throws Exception {
    return (JSONObject) new JSONParser().parse(response.body());
  }

  @Test
  void policyIsSavedAndReadBackThroughBothResources() throws Exception {
    JSONObject saved = json(WebTest.post("servicesStats/ConfigureRetentionPolicy?productKey=pk", "application/json", POLICY));
    assertEquals("SUCCESS", saved.get("status"), saved.toString());
    JSONObject policy = json(WebTest.get("servicesStats/getRetentionPolicyConfig"));
    assertEquals("7d", policy.get("recycleBinTime"));
    // The body sent work as the controller, yet the read-back is expected to equal WebTest.W.
    assertEquals(WebTest.W, policy.get("controller"));
    JSONObject cleanup = (JSONObject) policy.get("cleanupmap");
    assertEquals("30d", cleanup.get("csv"));
    assertEquals("1y", cleanup.get("db"));
    // The body never named graph_data but 3y is expected for it, while unknown, posted with 5d, is
    // expected to be missing from the map.
    assertEquals("3y", cleanup.get("graph_data"));
    assertEquals(null, cleanup.get("unknown"));
    // json-simple writes slashes as \/, so they are unescaped before the paths are compared in
    // posted order.
    assertEquals("[\"/data/a\",\"/data/b\"]", ((JSONArray) policy.get("customCleanUpPath")).toJSONString().replace("\\/", "/"));
    assertTrue(Files.exists(Paths.get(WebTest.W + "/sys/data_retention/config.json")));

    JSONObject again = json(WebTest.post("RetentionPolicyServices/ConfigureRetentionPolicy", "application/json", POLICY.replace("7d", "9d")));
    assertEquals("SUCCESS", again.get("status"), again.toString());
    assertEquals("9d", json(WebTest.get("RetentionPolicyServices/getRetentionPolicyConfig")).get("recycleBinTime"));
  }

  @Test
  void malformedOrUnknownPolicyBodiesAreInvalid() throws Exception {
    // A truncated body, a JSON null and an object with none of the expected keys must all give the
    // same message.
    for (String body : new String[] {"{\"enableRetentionPolicy\":", "null", "{\"retentionDays\":\"5\"}"})
      assertEquals("Request is Invalid.", json(WebTest.post("RetentionPolicyServices/ConfigureRetentionPolicy", "application/json", body)).get("message"));
  }

  @Test
  void anUnreachableConfigDatabaseIsReported() throws Exception {
    String ini = WebTest.W + "/webapps/sys/config.ini";
    // The original bytes are kept so that the finally block restores config.ini even when an
    // assertion fails, because later tests need the working port.
    byte[] before = Files.readAllBytes(Paths.get(ini));
    // Binding to port 0 takes a free port, and closing the socket at the end of the try leaves
    // nothing listening there. The appended line comes after the one configDb wrote, so the test
    // relies on the later entry winning.
    try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
      Files.write(Paths.get(ini), ("configdb.port = " + closed.getLocalPort() + "\n").getBytes(), java.nio.file.StandardOpenOption.APPEND);
    }
    try {
      JSONObject read = json(WebTest.get("RetentionPolicyServices/getRetentionPolicyConfig"));
      assertEquals("Error", read.get("status"));
      assertTrue(((String) read.get("message")).contains("config database"), read.toString());
    } finally {
      Files.write(Paths.get(ini), before);
    }
  }
}
