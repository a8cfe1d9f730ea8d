/*
 * Creates services from OpenAPI 3 and Swagger 2 specs, a WSDL, uploaded request/response files,
 * lists and recordings, and JDBC recordings. Specs and the WSDL are written to a per-test
 * temporary folder, parsed by a configuration endpoint, and the parsed JSON is posted back to the
 * matching add endpoint. When an operation's URL is already taken, duplicateUrlChoice set to
 * addTemplate turns it into a template of the existing service instead. Templates added to an
 * existing service this way land in its RTC copy, while templates that come in one request with
 * their new service go live at once.
 */
package com.dorrerio.netocean.services;

import static com.dorrerio.netocean.services.NetOceanServicesTest.SVC;
import static com.dorrerio.netocean.services.NetOceanServicesTest.conf;
import static com.dorrerio.netocean.services.NetOceanServicesTest.get;
import static com.dorrerio.netocean.services.NetOceanServicesTest.post;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Services made from a Swagger/OpenAPI spec, a WSDL, request/response files and a JDBC recording. */
class NetOceanImportTest {

  /**
   * JUnit supplies a fresh temporary folder for each test.
   */
  @TempDir Path dir;

  /**
   * Three operations on two paths, with the server URL carrying the /zoo prefix that becomes part
   * of each service URL.
   */
  static final String V3 = "{\"openapi\":\"3.0.0\",\"info\":{\"title\":\"t\",\"version\":\"1\"},\"servers\":[{\"url\":\"http://127.0.0.1:9/zoo\"}],\"paths\":{"
      + "\"/cats\":{\"get\":{\"operationId\":\"listCats\",\"responses\":{\"200\":{\"description\":\"d\"}}},\"post\":{\"operationId\":\"addCat\",\"responses\":{\"200\":{\"description\":\"d\"}}}},"
      + "\"/cats/{id}\":{\"get\":{\"operationId\":\"getCat\",\"responses\":{\"200\":{\"description\":\"d\"}}}}}}";
  /**
   * In Swagger 2 the prefix comes from basePath, /shop, instead of a server URL.
   */
  static final String V2 = "{\"swagger\":\"2.0\",\"info\":{\"title\":\"t\",\"version\":\"1\"},\"host\":\"127.0.0.1:9\",\"basePath\":\"/shop\",\"paths\":{"
      + "\"/items\":{\"get\":{\"operationId\":\"listItems\",\"responses\":{\"200\":{\"description\":\"d\"}}}}}}";

  /**
   * Writes the spec to the temporary folder, has the server parse it by file path, and returns the
   * parsed result as JSON text ready to post to addNetOceanServiceSwagger.
   */
  String spec(String name, String text) throws Exception {
    Path f = dir.resolve(name);
    Files.writeString(f, text);
    return (String) ((JSONObject) post("getSwaggerConfigurations", "{\"url\":\"" + f + "\"}")).toJSONString();
  }

  static JSONObject first(Object a) {
    return (JSONObject) ((JSONArray) a).get(0);
  }

  @Test
  void swaggerOperationsBecomeServicesAndASharedPathGetsTemplatesByMethod() throws Exception {
    // One result entry per operation; each name joins the prefix's last segment with the
    // operationId, such as zoo_listCats.
    JSONArray r = (JSONArray) post("addNetOceanServiceSwagger", spec("zoo.json", V3));
    assertEquals(3, r.size());
    assertTrue(conf("zoo_listCats", "service.conf").contains("SERVICE_URL /zoo/cats\n"));
    // addCat shares /cats with listCats, so it becomes a template of zoo_listCats conditioned on
    // Method=POST and gets no folder of its own.
    assertTrue(conf("zoo_listCats", "service.conf").contains("RESPONSE_TEMPLATE addCat Simulate NA zoo_listCats_addCat.json active Method=POST"));
    assertFalse(Files.exists(Paths.get(SVC + "zoo_listCats_addCat")));
    // The path parameter {id} becomes the wildcard "*" in the service URL.
    assertTrue(conf("zoo_getCat", "service.conf").contains("SERVICE_URL /zoo/cats/*\n"));
    assertEquals("SUCCESS", first(post("addNetOceanServiceSwagger", spec("shop.json", V2))).get("status"));
    assertTrue(conf("shop_listItems", "service.conf").contains("SERVICE_URL /shop/items\n"));
  }

  @Test
  void aSwaggerServiceIsCalledOnHpdsAddressPlusItsPath() throws Exception {
    post("addNetOceanServiceSwagger", spec("farm.json", V3.replace("/zoo", "/farm").replace("/cats", "/cows")));
    String port = ((JSONObject) get("getHPDInformation")).get("HPD_PORT") + "";
    // The client URL is HPD's own port plus the spec path, not the host and port named in the
    // spec's server URL.
    assertTrue(post("getClientUrlInfo", "").toString().contains("\"httpUrl\":\"http:\\/\\/127.0.0.1:" + port + "\\/farm\\/cows\""));
  }

  @Test
  void aSpecOnATakenUrlIsMarkedDuplicateAndOnlyAddsATemplateWhenAsked() throws Exception {
    post("addNetoceanService", "{\"serviceName\":\"oldItems\",\"url\":\"/mall/items\"}");
    String s = spec("mall.json", V2.replace("/shop", "/mall"));
    // The parsed spec already marks the operation as a duplicate and names the service that holds
    // the URL.
    JSONObject item = first(((JSONObject) org.json.simple.JSONValue.parse(s)).get("data"));
    assertEquals(Boolean.TRUE, item.get("hasDuplicate"));
    assertEquals("oldItems", item.get("duplicateServiceName"));
    JSONObject refused = first(post("addNetOceanServiceSwagger", s));
    assertEquals(Boolean.TRUE, refused.get("hasDuplicate"));
    assertFalse(Files.exists(Paths.get(SVC + "mall_listItems")));
    // replaceFirst inserts duplicateUrlChoice as the first key of the top-level object, and the
    // operation is then added as template listItems of oldItems.
    JSONObject added = first(post("addNetOceanServiceSwagger", s.replaceFirst("\\{", "{\"duplicateUrlChoice\":\"addTemplate\",")));
    assertEquals("oldItems", added.get("name"));
    // The template reaches only oldItems' RTC copy; its live service.conf stays unchanged.
    assertTrue(conf("oldItems", "service_rtc.conf").contains("RESPONSE_TEMPLATE listItems "));
    assertFalse(conf("oldItems", "service.conf").contains("RESPONSE_TEMPLATE listItems "));
  }

  @Test
  void wsdlOperationsOfOneEndpointBecomeTemplatesBySoapAction() throws Exception {
    // One operation binding with N as a placeholder, replaced below by Pay and Refund.
    String op = "<wsdl:operation name='N'><s:operation soapAction='urn:N'/><wsdl:input><s:body use='literal'/></wsdl:input><wsdl:output><s:body use='literal'/></wsdl:output></wsdl:operation>";
    Path w = dir.resolve("bank.wsdl");
    Files.writeString(w, "<wsdl:definitions xmlns:wsdl='http://schemas.xmlsoap.org/wsdl/' xmlns:s='http://schemas.xmlsoap.org/wsdl/soap/' xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:t='urn:b' targetNamespace='urn:b'>"
        + "<wsdl:types><xs:schema targetNamespace='urn:b'><xs:element name='E' type='xs:string'/></xs:schema></wsdl:types><wsdl:message name='M'><wsdl:part name='p' element='t:E'/></wsdl:message>"
        + "<wsdl:portType name='P'>" + "<wsdl:operation name='Pay'><wsdl:input message='t:M'/><wsdl:output message='t:M'/></wsdl:operation><wsdl:operation name='Refund'><wsdl:input message='t:M'/><wsdl:output message='t:M'/></wsdl:operation>"
        + "</wsdl:portType><wsdl:binding name='B' type='t:P'><s:binding transport='http://schemas.xmlsoap.org/soap/http'/>" + op.replace("N", "Pay") + op.replace("N", "Refund") + "</wsdl:binding>"
        + "<wsdl:service name='S'><wsdl:port name='p' binding='t:B'><s:address location='http://127.0.0.1:9/bank/teller'/></wsdl:port></wsdl:service></wsdl:definitions>");
    // The parser answers one entry per operation, two here, and the array is posted back
    // unchanged.
    Object ops = post("getWSDLConfigurations", "{\"url\":\"" + w + "\",\"host\":\"\",\"proxy_port\":\"\",\"useProxy\":\"false\"}");
    assertEquals(2, ((JSONArray) ops).size());
    JSONArray r = (JSONArray) post("addNetOceanServiceWSDL", ((JSONArray) ops).toJSONString());
    // Both operations share one endpoint, so they form a single service named after the last path
    // segment of the address, teller.
    assertEquals("teller", first(r).get("name"));
    String c = conf("teller", "service.conf");
    // Each operation becomes an XML template matched by its SOAPAction, and the service type is
    // SOAP.
    assertTrue(c.contains("SERVICE_TYPE SOAP\n") && c.contains("RESPONSE_TEMPLATE Pay Simulate NA teller_Pay.xml active SOAPAction=urn:Pay"));
    assertTrue(c.contains("RESPONSE_TEMPLATE Refund Simulate NA teller_Refund.xml active SOAPAction=urn:Refund"), c);
    assertTrue(conf("teller", "teller_Pay.xml").contains("Envelope"));
  }

  @Test
  void requestResponseFilesArePairedIntoServices() throws Exception {
    JSONObject up = (JSONObject) post("uploadRRFiles", "{\"RRFileList\":["
        + "{\"uploadFileName\":\"bal-req.txt\",\"uploadFileContent\":\"POST http://h/acct/balance?x=1 HTTP/1.1\\nHost: h\\n\\n{\\\"id\\\":1}\"},"
        + "{\"uploadFileName\":\"bal-rsp.txt\",\"uploadFileContent\":\"HTTP/1.1 200 OK\\nContent-Type: application/xml; charset=utf-8\\n\\n<b>5</b>\"},"
        + "{\"uploadFileName\":\"lone-req.txt\",\"uploadFileContent\":\"GET /lone HTTP/1.1\\n\\n\"}]}");
    // All three files are accepted, and captured names the folder they went to, which is passed as
    // rrPairDir.
    assertEquals(3, ((JSONArray) up.get("files")).size());
    JSONArray rr = (JSONArray) ((JSONObject) post("requestResponseListRR", "{\"rrPairDir\":\"" + up.get("captured") + "\"}")).get("ReqResDetails");
    // Only complete pairs are listed, so lone-req.txt without a response is left out.
    assertEquals(1, rr.size());
    JSONObject bal = (JSONObject) rr.get(0);
    // An absolute request URL is reduced to its path, with the query dropped.
    assertEquals("/acct/balance", bal.get("url"));
    // application/xml with a charset is reported as text/xml.
    assertEquals("text/xml", bal.get("contentType"));
    assertEquals("<b>5</b>", bal.get("response"));
    JSONObject svc = new JSONObject();
    svc.put("recordData", rr);
    // The spaced time string is stored as "SVC_TIME 3 10 20", as the check below shows.
    svc.put("servicetimeinms", " 3 10 20");
    svc.put("param", "nsl_search_var (BAL, LB=<b>, RB=</b>);");
    // dataset maps file names to content; each entry is written as a file in the new service
    // folder.
    svc.put("dataset", new JSONObject(java.util.Map.of("ids.csv", "1\n2")));
    assertEquals("bal", first(post("addNetoceanServiceforRecording", svc.toJSONString())).get("name"));
    String c = conf("bal", "service.conf");
    assertTrue(c.contains("SVC_TIME 3 10 20\n") && c.contains("nsl_search_var (BAL, LB=<b>, RB=</b>);\n") && c.contains("bal_bal.xml active NA"));
    assertEquals("1\n2", conf("bal", "ids.csv"));
    // A rrPairDir that climbs out of the upload area gives an empty list.
    assertEquals("{\"ReqResDetails\":[]}", post("requestResponseListRR", "{\"rrPairDir\":\"../..\"}").toString());

    // binPut shares /bin/items with binGet, so it becomes a second template of binGet, each with
    // its own JSON body.
    JSONArray viaRR = (JSONArray) post("addServiceUsingRR", "{\"RRFileList\":[{\"uploadFileName\":\"binGet-req.json\",\"uploadFileContent\":\"GET /bin/items HTTP/1.1\\n\\n\"},{\"uploadFileName\":\"binGet-rsp.json\",\"uploadFileContent\":\"{\\\"items\\\":[1,2]}\"},"
        + "{\"uploadFileName\":\"binPut-req.json\",\"uploadFileContent\":\"PUT /bin/items HTTP/1.1\\n\\n\"},{\"uploadFileName\":\"binPut-rsp.json\",\"uploadFileContent\":\"{\\\"items\\\":[3]}\"}]}");
    assertEquals("binGet", ((JSONObject) viaRR.get(1)).get("name"));
    assertEquals("{\"items\":[1,2]}", conf("binGet", "binGet_binGet.json"));
    assertEquals("{\"items\":[3]}", conf("binGet", "binGet_binPut.json"));
  }

  @Test
  void servicesMadeFromOneListOrRecordingTakeAllTheirTemplatesLiveAndALaterRecordWaitsForRtc() throws Exception {
    // kiosk2 takes kiosk's URL with addTemplate, so dinner joins kiosk and answers at once, being
    // live in the same request.
    post("addNetoceanServices", "{\"services\":[{\"serviceName\":\"kiosk\",\"url\":\"/kiosk/menu\",\"templateName\":\"breakfast\",\"condition\":\"Query=am\",\"response\":\"eggs\"},"
        + "{\"serviceName\":\"kiosk2\",\"url\":\"/kiosk/menu\",\"templateName\":\"dinner\",\"condition\":\"Query=pm\",\"response\":\"soup\",\"duplicateUrlChoice\":\"addTemplate\"}]}");
    assertEquals("soup", ((JSONObject) post("testNOService", "{\"service\":\"kiosk\",\"template\":\"dinner\"}")).get("response"));
    // Here duplicateUrlChoice sits at the top level of the recording instead of on each entry.
    String till = "{\"recordData\":[{\"serviceName\":\"till\",\"templateName\":\"peek\",\"url\":\"/till/balance\",\"response\":\"5\"},{\"serviceName\":\"till2\",\"templateName\":\"deposit\",\"url\":\"/till/balance\",\"response\":\"6\"}],\"duplicateUrlChoice\":\"addTemplate\"}";
    post("addNetoceanServiceforRecording", till);
    assertEquals("6", ((JSONObject) post("testNOService", "{\"service\":\"till\",\"template\":\"deposit\"}")).get("response"));
    // The replaces rename both templates; since till now exists, late and later go only to the RTC
    // copy, not to the live service.conf.
    post("addNetoceanServiceforRecording", till.replace("peek", "late").replaceFirst("deposit", "later"));
    assertFalse(conf("till", "service.conf").contains("TEMPLATE late"));
    assertTrue(conf("till", "service_rtc.conf").contains("RESPONSE_TEMPLATE later "));
  }

  @Test
  void recordedQueriesAndUploadedPairsAreListedAndCounted() throws Exception {
    // A separate productKey keeps this user's recording and uploads apart from those of the
    // default user.
    String u = "?productKey=rrlist:k";
    post("startJdbcRecording" + u, "{\"connString\":\"jdbc:h2:mem:rrl\"}");
    post("fireQueryForRecording" + u, "{\"query\":\"select 1\"}");
    post("fireQueryForRecording" + u, "{\"query\":\"select 2\"}");
    post("uploadRRFiles" + u, "{\"RRFileList\":[{\"uploadFileName\":\"p-req.txt\",\"uploadFileContent\":\"GET /p\"},{\"uploadFileName\":\"p-rsp.txt\",\"uploadFileContent\":\"ok\"}]}");
    // The count covers the two recorded queries plus the one uploaded pair, 3.
    assertEquals(3L, ((JSONObject) get("recordCount" + u)).get("count"));
    JSONObject pair = first(get("requestResponseList" + u));
    // requestResponseData takes a listed pair as its body and gives back the recorded query text
    // as data.
    assertEquals("select 1", first(post("requestResponseData" + u, pair.toJSONString())).get("data"));
  }

  @Test
  void jdbcQueriesAreRecordedOnlyWhileRecording() throws Exception {
    // Deleting the .jdbc file ends any recording left by earlier tests, so the next query is
    // refused.
    Files.deleteIfExists(Paths.get(com.dorrerio.WebTest.W + "/hpd/recording/.jdbc"));
    assertEquals("ERROR", ((JSONObject) post("fireQueryForRecording", "{\"query\":\"select 1\"}")).get("status"));
    assertTrue(post("startJdbcRecording", "{\"connString\":\"jdbc:h2:mem:nt\"}").toString().contains("started"));
    JSONObject q = (JSONObject) post("fireQueryForRecording", "{\"query\":\"select 6*7 as answer\"}");
    // While recording, the query still runs and answers rows headed by its upper-cased column
    // name.
    assertEquals("[[\"ANSWER\"],[\"42\"]]", q.get("data").toString());
    Path rec = Paths.get(com.dorrerio.WebTest.W + "/hpd/recording/tester/jdbc");
    // Each query is saved as a numbered pair under the user's jdbc folder; query1-rsp.json holds
    // the result.
    assertTrue(Files.readString(rec.resolve("query1-rsp.json")).contains("42"));
    JSONArray rr = (JSONArray) ((JSONObject) post("requestResponseListRR", "{\"rrPairDir\":\"jdbc\"}")).get("ReqResDetails");
    // The recorded folder lists like an uploaded one, with the query text as the request.
    assertEquals("select 6*7 as answer", ((JSONObject) rr.get(0)).get("request"));
  }
}
