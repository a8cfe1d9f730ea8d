/*
 * Drives the NetOcean web service over HTTP for certificates, parameters and keywords, template
 * switching and callbacks, data set files, JDBC connections, the HPD controller, services made
 * from request/response pairs with export and re-import, external libraries and applied RTC
 * services. Each test calls endpoints through the shared get and post helpers or through
 * multipart, then checks the JSON status or message the endpoint answers with. Where an endpoint
 * writes files, the test also reads them back through conf or Files. All tests talk to one running
 * server and its file tree, and each test creates its own uniquely named services.
 */
package com.dorrerio.netocean.services;

import static com.dorrerio.netocean.services.NetOceanServicesTest.SVC;
import static com.dorrerio.netocean.services.NetOceanServicesTest.add;
import static com.dorrerio.netocean.services.NetOceanServicesTest.conf;
import static com.dorrerio.netocean.services.NetOceanServicesTest.get;
import static com.dorrerio.netocean.services.NetOceanServicesTest.post;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.jupiter.api.Test;

import com.dorrerio.WebTest;

/** Certificates, parameters, template switches and callbacks, data sets, JDBC, HPD, import, RR pairs, external libraries. */
class NetOceanCertDataTest {

  /** files as {fileName, content}, a name without "." a form field; content may be given as bytes of a file path with "@" */
  static Object multipart(String path, Object[][] files) throws Exception {
    // Builds the multipart/form-data body by hand with the fixed boundary XB, one part per entry,
    // so no multipart library is needed.
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    for (Object[] f : files) {
      // A dotted name becomes a file part by closing the name value early and appending a
      // filename, so "mylib.jar" gives name="file"; filename="mylib.jar", while a dotless name
      // such as "duplicateUrlChoice" stays a plain form field whose content is its value.
      String d = f[0].toString().contains(".") ? "file\"; filename=\"" + f[0] : f[0].toString();
      b.write(("--XB\r\nContent-Disposition: form-data; name=\"" + d + "\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
      // A byte[] is written unchanged, which keeps a binary tar.gz intact; any other content goes
      // through toString and UTF-8.
      b.write(f[1] instanceof byte[] ? (byte[]) f[1] : f[1].toString().getBytes(StandardCharsets.UTF_8));
      b.write("\r\n".getBytes(StandardCharsets.UTF_8));
    }
    // The closing boundary carries the trailing "--" that ends the body; without it the parts are
    // not terminated.
    b.write("--XB--\r\n".getBytes(StandardCharsets.UTF_8));
    // The productKey is joined with "&" when the path already has a query, so
    // "importServices?prefix=imp_" becomes "importServices?prefix=imp_&productKey=tester:k", and
    // with "?" otherwise.
    HttpResponse<String> r = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(WebTest.base() + "NetOceanWebService/" + path + (path.contains("?") ? "&" : "?") + "productKey=tester:k"))
        .header("Content-Type", "multipart/form-data; boundary=XB").POST(HttpRequest.BodyPublishers.ofByteArray(b.toByteArray())).build(), HttpResponse.BodyHandlers.ofString());
    // Returns a JSONObject or JSONArray depending on the endpoint; json-simple gives null when the
    // body is not JSON.
    return JSONValue.parse(r.body());
  }

  /**
   * Casts to JSONObject, so a response that is an array throws ClassCastException, and a response
   * without a status key yields null.
   */
  static Object status(Object o) {
    return ((JSONObject) o).get("status");
  }

  @Test
  void certificatesCreateImportListExportDelete() throws Exception {
    // The first create succeeds and writes srv1; the same name again is refused, and so is a name
    // holding "../".
    assertEquals("SUCCESS", status(post("createCertificate", "{\"name\":\"srv1\",\"commonName\":\"hpd.test\",\"days\":\"10\"}")));
    assertEquals("ERROR", status(post("createCertificate", "{\"name\":\"srv1\",\"commonName\":\"hpd.test\"}")));
    assertEquals("ERROR", status(post("createCertificate", "{\"name\":\"../srv2\"}")));
    // The PEM made by the create above is read from the server folder and imported again as a
    // client certificate named cli1.
    String pem = new String(Files.readAllBytes(Paths.get(WebTest.W + "/hpd/cert/server/srv1.crt")));
    JSONObject imp = new JSONObject();
    imp.put("name", "cli1");
    imp.put("type", "client");
    imp.put("certificate", pem);
    assertEquals("SUCCESS", status(post("importCertificate", imp.toString())));
    // Text without PEM markers is refused with a fixed message rather than a bare ERROR status.
    assertEquals("Not a PEM certificate", ((JSONObject) post("importCertificate", "{\"name\":\"x\",\"certificate\":\"hello\"}")).get("message"));
    JSONObject list = (JSONObject) get("getSavedCertificate");
    // The saved list groups names by type, and the server group includes the key file as well as
    // the certificate.
    assertTrue(((JSONArray) list.get("server")).contains("srv1.key"));
    assertTrue(((JSONArray) list.get("client")).contains("cli1.crt"));
    // The export details carry the subject in the "CN = name" form, built from the commonName
    // given at creation.
    assertTrue(((JSONObject) get("exportCert?data=srv1")).get("details").toString().contains("subject=CN = hpd.test"));
    assertEquals("SUCCESS", status(get("deleteCert?data=cli1")));
    assertFalse(Files.exists(Paths.get(WebTest.W + "/hpd/cert/client/cli1.crt")));
    // Deleting a certificate that is already gone answers ERROR.
    assertEquals("ERROR", status(get("deleteCert?data=cli1")));
  }

  @Test
  void theServerCertificateListHoldsNoKey() throws Exception {
    // getCertificateFromServer lists only .crt names and no key file name or key text, unlike
    // getSavedCertificate above, which includes srv1.key.
    post("createCertificate", "{\"name\":\"srvList\"}");
    String l = get("getCertificateFromServer").toString();
    assertTrue(l.contains("srvList.crt") && !l.contains("srvList.key") && !l.contains("PRIVATE KEY"));
  }

  @Test
  void serviceCertificateFilesStayInTheServiceFolder() throws Exception {
    add("n5certSvc", "/n5certsvc");
    // A fileName that climbs out of the service folder is refused, and the next assert shows
    // service.conf still starts with its SERVICE_NAME line instead of holding "x".
    assertEquals("ERROR", status(post("uploadCertFile", "{\"service\":\"n5certSvc\",\"fileName\":\"../../service.conf\",\"content\":\"x\"}")));
    assertTrue(conf("n5certSvc", "service.conf").startsWith("SERVICE_NAME n5certSvc"));
    assertEquals("SUCCESS", status(post("uploadCertFile", "{\"service\":\"n5certSvc\",\"fileName\":\"fwd.key\",\"content\":\"k\"}")));
    // This upload answers with an "ERROR" key that holds the message, not with a status field, so
    // status() cannot be used here.
    assertEquals("Error in upload a cert file in forward mode", ((JSONObject) multipart("uploadForwardCert?service=n5certSvc", new Object[][] {{"../../evil.pem", "x"}})).get("ERROR"));
    post("createCertificate", "{\"name\":\"forCopy\"}");
    // CopyCertFile copies the created certificate and key into the service, so the details list
    // both the uploaded fwd.key and the copied forCopy.key.
    assertEquals("SUCCESS", status(get("CopyCertFile?service=n5certSvc")));
    JSONObject d = (JSONObject) get("getCertDetails?service=n5certSvc");
    assertTrue(((JSONArray) d.get("certList")).contains("forCopy.crt"));
    assertTrue(((JSONArray) d.get("keyList")).containsAll(java.util.Arrays.asList("fwd.key", "forCopy.key")));
  }

  @Test
  void parametersAddUpdateDeleteAndMultiKeywords() throws Exception {
    add("n5parSvc", "/n5par");
    // The name inside nsl_search_var (uid) is the parameter key, and testDataConection is stored
    // beside it as uid.sql.
    String p = "{\"data\":\"nsl_search_var (uid, LB=id, RB=x)\",\"lastname\":\"\",\"isupdate\":\"false\",\"service\":\"n5parSvc\",\"isRtc\":\"true\",\"testDataConection\":\"SELECT 1\"}";
    assertEquals("SUCCESS", status(post("addParameter", p)));
    // Adding the same line again is refused with a message naming the parameter.
    assertEquals("Parameter uid already exists", ((JSONObject) post("addParameter", p)).get("message"));
    assertEquals("SELECT 1", conf("n5parSvc", "uid.sql"));
    // With isupdate true, lastname names the parameter being replaced, so uid is renamed to uid2
    // and the text after the name, "LB=a, RB=b", becomes its value.
    post("addParameter", "{\"data\":\"nsl_search_var (uid2, LB=a, RB=b)\",\"lastname\":\"uid\",\"isupdate\":\"true\",\"service\":\"n5parSvc\",\"isRtc\":\"true\"}");
    assertEquals("{\"uid2\":\"LB=a, RB=b\"}", get("getParamerterValue?service=n5parSvc").toString());
    assertEquals("SUCCESS", status(post("deleteParameter", "{\"service\":\"n5parSvc\",\"param\":\"uid2\",\"isRtc\":\"true\"}")));
    // A second delete of the same parameter answers ERROR because nothing is left to remove.
    assertEquals("ERROR", status(post("deleteParameter", "{\"service\":\"n5parSvc\",\"param\":\"uid2\",\"isRtc\":\"true\"}")));

    // updateMultiKeyword replaces the whole value list instead of adding to it, so after two calls
    // only the second call's single value remains.
    post("updateMultiKeyword", "{\"data\":\"{\\\"ALLOW_IP\\\":[\\\"10.0.0.1\\\",\\\"10.0.0.2\\\"]}\",\"service\":\"n5parSvc\",\"isRtc\":\"true\"}");
    post("updateMultiKeyword", "{\"data\":\"{\\\"ALLOW_IP\\\":[\\\"10.0.0.3\\\"]}\",\"service\":\"n5parSvc\",\"isRtc\":\"true\"}");
    assertEquals("{\"ALLOW_IP\":[\"10.0.0.3\"]}", get("getKeywordMultipleValues?data=ALLOW_IP&service=n5parSvc&isRtc=true").toString());
    get("writeInHpdConf?isUpdate=false&data=HPD_ALLOW%20a&remove=false");
    get("writeInHpdConf?isUpdate=false&data=HPD_ALLOW%20b&remove=false");
    // Without isUpdate each writeInHpdConf call adds another HPD_ALLOW line, and the values read
    // back as the list ["a","b"].
    assertEquals("{\"HPD_ALLOW\":[\"a\",\"b\"]}", get("getKeywordMultipleValuesGlobal?data=HPD_ALLOW&isRtc=false").toString());
    get("writeInHpdConf?isUpdate=false&data=HPD_ALLOW&remove=true");
    // remove=true with just the keyword drops every HPD_ALLOW line, leaving an empty list rather
    // than a missing key.
    assertEquals("{\"HPD_ALLOW\":[]}", get("getKeywordMultipleValuesGlobal?data=HPD_ALLOW&isRtc=false").toString());
  }

  @Test
  void templateSwitchOrderAndCallbacks() throws Exception {
    post("addNetoceanService", "{\"serviceName\":\"n5tmplSvc\",\"url\":\"/n5tmpl\",\"templateName\":\"a\",\"contentType\":\"text/json\",\"response\":\"A\"}");
    post("addNetoceanTemplate", "{\"service\":\"n5tmplSvc\",\"templateName\":\"b\",\"contentType\":\"text/json\",\"response\":\"B\"}");
    // With templates a and b both present, the test call answers b's response.
    assertEquals("B", ((JSONObject) post("testNOService", "{\"service\":\"n5tmplSvc\",\"isRtc\":\"true\"}")).get("response"));
    get("activeInactiveTemplate?service=n5tmplSvc&template=a&operation=active&isRtc=true");
    // Activating a marks every other template inactive, so b's RESPONSE_TEMPLATE line in the RTC
    // copy ends in "inactive".
    assertTrue(conf("n5tmplSvc", "service_rtc.conf").contains("RESPONSE_TEMPLATE b Simulate NA n5tmplSvc_b.json inactive NA"));
    get("activeInactiveTemplate?service=n5tmplSvc&template=a&operation=inactive&isRtc=true");
    // Once a is inactive too, no template is active and the test call answers ERROR.
    assertEquals("ERROR", status(post("testNOService", "{\"service\":\"n5tmplSvc\",\"isRtc\":\"true\"}")));
    assertEquals("ERROR", status(get("activeInactiveTemplate?service=n5tmplSvc&template=zz&operation=active&isRtc=true")));

    // A list naming the unknown template zz is refused; the accepted form below passes the order
    // as a JSON array string.
    assertEquals("ERROR", status(post("setTemplateOrderingKeyword", "{\"service\":\"n5tmplSvc\",\"url\":\"\",\"templates\":\"b,zz\"}")));
    post("setTemplateOrderingKeyword", "{\"service\":\"n5tmplSvc\",\"url\":\"\",\"templates\":\"[\\\"b\\\",\\\"a\\\"]\"}");
    // The service given as the text "null" makes the lookup go by url, and the order comes back as
    // set.
    assertEquals("[\"b\",\"a\"]", ((JSONObject) post("getTempateOrdering", "{\"service\":\"null\",\"url\":\"/n5tmpl\"}")).get("templates").toString());

    post("updatecallback", "{\"service\":\"n5tmplSvc\",\"template\":\"a\",\"method\":\"post\",\"url\":\"http://127.0.0.1:9/cb\",\"delay\":\"250ms\"}");
    JSONObject cb = (JSONObject) ((JSONArray) get("getCallBackData?service=n5tmplSvc&isRtc=true")).get(0);
    // The method comes back upper-cased and the delay "250ms" as the number 250.
    assertEquals("POST|http://127.0.0.1:9/cb|250", cb.get("method") + "|" + cb.get("url") + "|" + cb.get("delay"));
    post("updatecallback", "{\"service\":\"n5tmplSvc\",\"template\":\"a\",\"operation\":\"delete\"}");
    assertEquals("[]", get("getCallBackData?service=n5tmplSvc&isRtc=true").toString());
  }

  @Test
  void dataSetFilesStayInsideTheService() throws Exception {
    post("addNetoceanService", "{\"serviceName\":\"n5dsSvc\",\"url\":\"/n5ds\",\"templateName\":\"t\",\"contentType\":\"text/json\",\"response\":\"R\"}");
    // The data is written as the file users.csv inside the service folder.
    assertEquals("SUCCESS", status(post("setDatasetFileData", "{\"service\":\"n5dsSvc\",\"file\":\"users.csv\",\"data\":\"id\\n1\"}")));
    // Both a path leaving the service and the name service.conf are refused, so the data set call
    // cannot overwrite another folder or the service's own configuration.
    assertEquals("ERROR", status(post("setDatasetFileData", "{\"service\":\"n5dsSvc\",\"file\":\"../other/x.csv\",\"data\":\"x\"}")));
    assertEquals("ERROR", status(post("setDatasetFileData", "{\"service\":\"n5dsSvc\",\"file\":\"service.conf\",\"data\":\"x\"}")));
    // Only the accepted users.csv is listed; neither refused name produced a file.
    assertEquals("[\"users.csv\"]", ((JSONObject) get("setDatasetService?isService=true&service=n5dsSvc")).get("files").toString());
    assertEquals("id\n1", ((JSONObject) get("getDatasetFileData?service=n5dsSvc&file=users.csv")).get("data"));
  }

  @Test
  void databaseConnectionAndDataSourceKeywords() throws Exception {
    // DB_CLOSE_DELAY=-1 keeps the H2 in-memory database alive between connections, so the table
    // created by the first call is still there for the next one.
    String db = "jdbc:h2:mem:notest;DB_CLOSE_DELAY=-1;USER=sa;PASSWORD=";
    post("testConnection", "{\"query\":\"CREATE TABLE acct(id INT, name VARCHAR(9)); INSERT INTO acct VALUES (1,'ann')\",\"connString\":\"" + db + "\"}");
    // Rows come back as string arrays headed by the column names, which H2 upper-cases: ID and
    // NAME.
    assertEquals("[[\"ID\",\"NAME\"],[\"1\",\"ann\"]]", ((JSONObject) post("testConnection", "{\"query\":\"SELECT id, name FROM acct\",\"connString\":\"" + db + "\"}")).get("data").toString());
    // A failing query does not change the shape of the answer: the error text is the first cell of
    // data, starting "ERROR: Table".
    assertTrue(((JSONObject) post("testConnection", "{\"query\":\"SELECT * FROM nosuch\",\"connString\":\"" + db + "\"}")).get("data").toString().startsWith("[[\"ERROR: Table"));
    post("vjdbcConfigurations", "{\"SQL_DATA_SOURCE_NAME\":\"acctDS\",\"SQL_DSN\":\"jdbc:h2:mem:notest\"}");
    assertEquals("acctDS", ((JSONObject) get("getSQLDataSourceName")).get("configuredDataSourceName"));
    assertEquals("jdbc:h2:mem:notest", ((JSONObject) get("getSQLDSN")).get("configuredDSN"));
  }

  @Test
  void savedJdbcSettingsAreReadBack() throws Exception {
    post("vjdbcConfigurations", "{\"SQL_DATA_SOURCE_NAME\":\"jsetDS\",\"SQL_DSN\":\"jdbc:h2:mem:jset\"}");
    // The saved data source name and DSN come back together in the first element of the array.
    assertEquals("{\"SQL_DATA_SOURCE_NAME\":\"jsetDS\",\"SQL_DSN\":\"jdbc:h2:mem:jset\"}", ((JSONArray) get("getJdbcSetting")).get(0).toString());
  }

  @Test
  void hpdControllerStatusAndInformation() throws Exception {
    get("startNetOceanController");
    assertEquals("running", ((JSONObject) get("getHpdStatus")).get("status"));
    add("n5infoSvc", "/n5info");
    get("setService?service=n5infoSvc");
    JSONObject info = (JSONObject) get("getHPDInformation");
    assertEquals("n5infoSvc", info.get("selectedService"));
    assertEquals("running", info.get("status"));
    // The client URL is built from the loopback host, the HPD_PORT reported above and the service
    // url; json-simple escapes each "/" as "\/".
    assertTrue(post("getClientUrlInfo", "").toString().contains("\"httpUrl\":\"http:\\/\\/127.0.0.1:" + info.get("HPD_PORT") + "\\/n5info\""));
    assertEquals("SUCCESS", status(get("stopNetOceanController")));
    // Stopping a controller that is already stopped answers ERROR.
    assertEquals("ERROR", status(get("stopNetOceanController")));
    assertEquals("stopped", ((JSONObject) get("getHpdStatus")).get("status"));
  }

  @Test
  void servicesFromRequestResponsePairsExportDeleteAndImport() throws Exception {
    // lost-req.txt has no matching -rsp file, so only the orders pair can become a service.
    JSONArray r = (JSONArray) multipart("CreateServiceUsingRRPair", new Object[][] {
        {"orders-req.txt", "POST /orders/new?x=1 HTTP/1.1\r\nHost: a\r\n\r\n{\"item\":3}"}, {"orders-rsp.txt", "HTTP/1.1 200 OK\r\n\r\n{\"order\":42}"}, {"lost-req.txt", "x"}});
    assertEquals("Service orders saved", ((JSONObject) r.get(1)).get("message"));
    // The result array holds one entry per base name, with the failure for lost first and orders
    // second.
    assertEquals("No response file for lost", ((JSONObject) r.get(0)).get("message"));
    // The service URL is the request path with its query dropped: "/orders/new?x=1" becomes
    // "/orders/new".
    assertTrue(conf("orders", "service.conf").contains("SERVICE_URL /orders/new\n"));
    // The body after the blank line of the response file is stored as the template file named
    // service_template.json.
    assertEquals("{\"order\":42}", conf("orders", "orders_orders.json"));
    // The dotless duplicateUrlChoice entry is a form field; with addTemplate, jarspost shares the
    // URL of jarsget and so becomes a second template of jarsget, each template answering its own
    // body.
    multipart("CreateServiceUsingRRPair", new Object[][] {{"duplicateUrlChoice", "addTemplate"}, {"jarsget-req.txt", "GET /pantry/jars HTTP/1.1\r\n\r\n"},
        {"jarsget-rsp.txt", "HTTP/1.1 200 OK\r\n\r\n{\"jars\":4}"}, {"jarspost-req.txt", "POST /pantry/jars HTTP/1.1\r\n\r\n{}"}, {"jarspost-rsp.txt", "HTTP/1.1 200 OK\r\n\r\n{\"jars\":5}"}});
    assertEquals("{\"jars\":4}", ((JSONObject) post("testNOService", "{\"service\":\"jarsget\",\"template\":\"jarsget\"}")).get("response"));
    assertEquals("{\"jars\":5}", ((JSONObject) post("testNOService", "{\"service\":\"jarsget\",\"template\":\"jarspost\"}")).get("response"));

    get("exportService?tarName=ordTar&serviceName=orders");
    byte[] tar = Files.readAllBytes(Paths.get(WebTest.W + "/webapps/netstorm/temp/ordTar.tar.gz"));
    // While orders still holds its URL, the prefixed import of the same service is skipped instead
    // of imported.
    assertEquals("[\"imp_orders\"]", ((JSONObject) multipart("importServices?prefix=imp_", new Object[][] {{"ordTar.tar.gz", tar}})).get("skipped").toString());
    assertEquals("SUCCESS", status(post("deleteFiles", "orders")));
    // deleteFiles takes the bare service name as its body and removes the whole service folder.
    assertFalse(Files.exists(Paths.get(SVC + "orders")));
    assertEquals("[\"imp_orders\"]", ((JSONObject) multipart("importServices?prefix=imp_", new Object[][] {{"ordTar.tar.gz", tar}})).get("imported").toString());
    // The prefix goes onto the service name and its template file names but not onto the template
    // name orders.
    assertTrue(conf("imp_orders", "service.conf").contains("RESPONSE_TEMPLATE orders Simulate NA imp_orders_orders.json active NA"));
    assertEquals("{\"order\":42}", conf("imp_orders", "imp_orders_orders.json"));
    // Content that is not a tar archive answers ERROR.
    assertEquals("ERROR", status(multipart("importServices", new Object[][] {{"bad.tar.gz", "not a tar"}})));
  }

  @Test
  void externalLibrariesUploadAndEnable() throws Exception {
    add("n5libSvc", "/n5lib");
    multipart("uploadExtLibFile", new Object[][] {{"mylib.jar", "PK"}, {"run.sh", "x"}});
    // Only the .jar upload is listed; run.sh does not appear in the library list.
    assertEquals("[\"mylib.jar\"]", ((JSONObject) get("getExtLibList")).get("libList").toString());
    // Enabling a library that was never uploaded answers ERROR.
    assertEquals("ERROR", status(post("updateExtLib", "{\"isExtLibEnabled\":true,\"selectedLib\":\"nolib.jar\",\"serviceName\":\"n5libSvc\"}")));
    post("updateExtLib", "{\"isExtLibEnabled\":true,\"selectedLib\":\"mylib.jar\",\"serviceName\":\"n5libSvc\"}");
    assertEquals("{\"isExtLibEnabled\":true,\"selectedLib\":\"mylib.jar\"}", post("isExtlibEnabled", "{\"serviceName\":\"n5libSvc\"}").toString());
    // The enabled library is written as an EXT_LIB line into the service's RTC copy.
    assertTrue(conf("n5libSvc", "service_rtc.conf").contains("EXT_LIB mylib.jar"));
  }

  @Test
  void appliedRtcServicesAreListed() throws Exception {
    add("n5rtcSvc", "/n5rtcs");
    // A newly added service waits in the added list until applyRTC moves it to the applied lists
    // checked below.
    assertTrue(get("rtcAddedService").toString().contains("n5rtcSvc"));
    post("applyRTC", "{\"services\":\"n5rtcSvc\"}");
    assertTrue(((JSONArray) ((JSONObject) get("rtcAppliedService")).get("service")).contains("n5rtcSvc"));
    assertTrue(((JSONArray) ((JSONObject) get("getAppliedRtcService")).get("service")).contains("n5rtcSvc"));
    assertFalse(get("rtcAddedService").toString().contains("n5rtcSvc"));
  }
}
