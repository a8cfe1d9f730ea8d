/*
 * Starts one loopback HttpServer for the whole class. /calc serves the WSDL on GET and acts as the
 * SOAP endpoint for other methods, while the getWSDLResReq context echoes the url and option
 * fields of a posted JSON body. The endpoint stores the latest request's Content-Type, SOAPAction
 * and body in got, which tests read right after the call that filled it. The WSDL is also written
 * to a temporary file, and its port addresses point back to /calc. The tests cover listing
 * interfaces, building operation samples, sending requests through each binding and calling the
 * configured product UI.
 */
package com.dorrerio.netocean.main;

import static org.junit.jupiter.api.Assertions.*;

import com.dorrerio.WebTest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** WSDL import through the SoapUI stand-in: a WSDL file with a SOAP 1.1 and a SOAP 1.2 binding, and a SOAP endpoint on loopback. */
class WSDLServiceTest {

  static HttpServer server;
  static String base, wsdlFile;
  /**
   * A concurrent map, because the handler writes it on the server's threads while the test thread
   * reads it.
   */
  static final Map<String, String> got = new ConcurrentHashMap<>();

  /**
   * One Add operation exposed through two bindings: CalcSoap with SOAP 1.1 and CalcSoap12 with
   * SOAP 1.2. Both ports use the given address.
   */
  static String wsdl(String address) {
    // The operation is written once with a SOAP: prefix. Each binding swaps it for s11: or s12: so
    // the two bindings stay identical apart from version.
    String op = "<wsdl:operation name='Add'><SOAP:operation soapAction='urn:Add'/><wsdl:input><SOAP:body use='literal'/></wsdl:input><wsdl:output><SOAP:body use='literal'/></wsdl:output></wsdl:operation>";
    return "<wsdl:definitions xmlns:wsdl='http://schemas.xmlsoap.org/wsdl/' xmlns:s11='http://schemas.xmlsoap.org/wsdl/soap/'"
        + " xmlns:s12='http://schemas.xmlsoap.org/wsdl/soap12/' xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:tns='urn:calc' targetNamespace='urn:calc'>"
        + "<wsdl:types><xs:schema targetNamespace='urn:calc' elementFormDefault='qualified'>"
        + "<xs:element name='Add'><xs:complexType><xs:sequence><xs:element name='a' type='xs:int'/><xs:element name='b' type='xs:int'/></xs:sequence></xs:complexType></xs:element>"
        + "<xs:element name='AddResponse'><xs:complexType><xs:sequence><xs:element name='result' type='xs:int'/></xs:sequence></xs:complexType></xs:element>"
        + "</xs:schema></wsdl:types>"
        + "<wsdl:message name='AddIn'><wsdl:part name='p' element='tns:Add'/></wsdl:message><wsdl:message name='AddOut'><wsdl:part name='p' element='tns:AddResponse'/></wsdl:message>"
        + "<wsdl:portType name='CalcPort'><wsdl:operation name='Add'><wsdl:input message='tns:AddIn'/><wsdl:output message='tns:AddOut'/></wsdl:operation></wsdl:portType>"
        + "<wsdl:binding name='CalcSoap' type='tns:CalcPort'><s11:binding transport='http://schemas.xmlsoap.org/soap/http'/>" + op.replace("SOAP:", "s11:") + "</wsdl:binding>"
        + "<wsdl:binding name='CalcSoap12' type='tns:CalcPort'><s12:binding transport='http://schemas.xmlsoap.org/soap/http'/>" + op.replace("SOAP:", "s12:") + "</wsdl:binding>"
        + "<wsdl:service name='Calc'><wsdl:port name='p11' binding='tns:CalcSoap'><s11:address location='" + address + "'/></wsdl:port>"
        + "<wsdl:port name='p12' binding='tns:CalcSoap12'><s12:address location='" + address + "'/></wsdl:port></wsdl:service></wsdl:definitions>";
  }

  /**
   * The content length is the UTF-8 byte count, not the character count, so non-ASCII bodies are
   * sent whole. close() ends the exchange.
   */
  static void reply(HttpExchange ex, int code, String body) throws java.io.IOException {
    byte[] b = body.getBytes(StandardCharsets.UTF_8);
    ex.sendResponseHeaders(code, b.length);
    ex.getResponseBody().write(b);
    ex.close();
  }

  @BeforeAll
  static void start(@TempDir Path dir) throws Exception {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // The real port is known once the server is created, so base can be built before start().
    base = "http://127.0.0.1:" + server.getAddress().getPort();
    server.createContext("/calc", ex -> {
      // Any GET, including /calc?wsdl, returns the WSDL, which lets the operations test load it by
      // URL.
      if (ex.getRequestMethod().equals("GET")) { reply(ex, 200, wsdl(base + "/calc")); return; }
      String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      got.put("type", ex.getRequestHeaders().getFirst("Content-Type"));
      // String.valueOf records a missing SOAPAction header as the text null instead of failing.
      got.put("action", String.valueOf(ex.getRequestHeaders().getFirst("SOAPAction")));
      got.put("body", body);
      // A body containing fail gets a 500 with a Fault envelope, so error responses can be tested.
      if (body.contains("fail"))
        reply(ex, 500, "<Envelope><Body><Fault>bad input</Fault></Body></Envelope>");
      else
        reply(ex, 200, "<Envelope><Body><AddResponse><result>42</result></AddResponse></Body></Envelope>");
    });
    server.createContext("/ProductUI/productSummary/NetOceanWebService/getWSDLResReq", ex -> {
      try {
        JSONObject in = (JSONObject) new JSONParser().parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        // The reply is url|option from the posted JSON. A body that is not JSON gets a 400.
        reply(ex, 200, "{\"got\":\"" + in.get("url") + "|" + in.get("option") + "\"}");
      } catch (Exception e) { reply(ex, 400, "bad json"); }
    });
    server.start();
    wsdlFile = dir.resolve("calc.wsdl").toString();
    Files.writeString(Path.of(wsdlFile), wsdl(base + "/calc"));
  }

  @AfterAll
  static void stop() { server.stop(0); }

  @Test
  void listsInterfacesAndOperationsWithSamples() {
    JSONArray ifaces = new WSDLService().wsdlServiceGenerator(wsdlFile, null, "0", false);
    // One entry per binding, in document order, each with its SOAP version, endpoint and operation
    // names.
    assertEquals(2, ifaces.size());
    JSONObject first = (JSONObject) ifaces.get(0), second = (JSONObject) ifaces.get(1);
    assertEquals("CalcSoap|1.1|" + base + "/calc|[\"Add\"]", first.get("name") + "|" + first.get("soapVersion") + "|" + first.get("endpoint") + "|" + first.get("operations"));
    assertEquals("CalcSoap12|1.2", second.get("name") + "|" + second.get("soapVersion"));

    // Loading by URL gives one Add entry per binding. Here url is the path only and contentType is
    // text/xml.
    JSONArray ops = new WSDLService().wsdlServiceGeneratorOperations(base + "/calc?wsdl", "", "", false);
    assertEquals(2, ops.size());
    JSONObject add = (JSONObject) ops.get(0);
    assertEquals("Add|urn:Add|/calc|calc|text/xml", add.get("operation") + "|" + add.get("soapAction") + "|" + add.get("url") + "|" + add.get("serviceName") + "|" + add.get("contentType"));
    String req = add.get("request") + "", rsp = add.get("response") + "";
    // The elements a and b are matched by ":a>" and ":b>", so the check holds whatever namespace
    // prefix the sample generator chooses.
    assertTrue(req.contains("Envelope") && req.contains("Add") && req.contains(":a>") && req.contains(":b>"), req);
    assertTrue(rsp.contains("AddResponse") && rsp.contains(":result>") && rsp.contains("http://schemas.xmlsoap.org/soap/envelope/"), rsp);
    // The second entry, from the 1.2 binding, uses the SOAP 1.2 envelope namespace.
    assertTrue(((JSONObject) ops.get(1)).get("request").toString().contains("http://www.w3.org/2003/05/soap-envelope"));
  }

  @Test
  void unreadableWsdlGivesEmptyList() {
    // A missing WSDL file yields an empty array rather than an exception.
    assertEquals("[]", new WSDLService().wsdlServiceGeneratorOperations(wsdlFile + ".missing", "", "", false).toJSONString());
  }

  @Test
  void sampleRequestIsSentToTheEndpoint() throws Exception {
    JSONObject res = new WSDLDataRetrevier().RequestResponse(wsdlFile, "Add", null, "0", false);
    assertTrue(res.get("Response").toString().contains("<result>42</result>"));
    // The generated sample is posted unchanged, so the Request field equals the body the server
    // received.
    assertEquals(res.get("Request"), got.get("body"));
    // For SOAP 1.1, the action travels in a quoted SOAPAction header and the type is text/xml.
    assertEquals("\"urn:Add\"|text/xml;charset=UTF-8", got.get("action") + "|" + got.get("type"));
    // An operation the WSDL does not define gives null.
    assertNull(new WSDLDataRetrevier().RequestResponse(wsdlFile, "Subtract", null, "0", false));
  }

  @Test
  void givenRequestGoesThroughTheSoap12InterfaceAndAFaultComesBack() throws Exception {
    // The final argument selects the interface by position: 0 picks the SOAP 1.1 binding, as the
    // recorded text/xml type shows.
    new WSDLDataRetrevier().RequestResponse(wsdlFile, "Add", null, "0", false, "<x>ok</x>", false, 0);
    assertEquals("text/xml;charset=UTF-8", got.get("type"));
    // Index 1 sends the given body as is through the SOAP 1.2 binding. The action then appears as
    // a parameter of application/soap+xml.
    JSONObject res = new WSDLDataRetrevier().RequestResponse(wsdlFile, "Add", null, "0", false, "<x>fail</x>", false, 1);
    assertEquals("<x>fail</x>", got.get("body"));
    assertEquals("application/soap+xml;charset=UTF-8;action=\"urn:Add\"", got.get("type"));
    // A 500 response's body is still returned as Response, so the fault text can be read.
    assertTrue(res.get("Response").toString().contains("<Fault>bad input</Fault>"));
    // getWsdlRequestResponse for the 1.2 interface yields an empty string for Response rather than
    // null.
    assertEquals("", new WSDLDataRetrevier().getWsdlRequestResponse(wsdlFile, "Add", null, "0", false, 1).get("Response"));
  }

  @Test
  void postRequestCallsTheConfiguredProductUI() throws Exception {
    File ini = new File(WebTest.W + "/webapps/sys/config.ini");
    ini.getParentFile().mkdirs();
    // Keeps the prior contents so finally can restore them. A file that did not exist is left
    // behind empty.
    List<String> lines = ini.exists() ? Files.readAllLines(ini.toPath()) : List.of();
    try (FileWriter w = new FileWriter(ini, true)) {
      // The leading newline keeps the key on its own line if the file lacks a trailing newline.
      w.write("\nnetocean.productUI.url = " + base + "\n");
    }
    try {
      // postRequest sends the WSDL path as url and the operation as option, which the echo joins
      // with a bar.
      assertEquals(wsdlFile + "|Add", new WSDLDataRetrevier().postRequest(null, wsdlFile, "Add").get("got"));
    } finally {
      Files.write(ini.toPath(), lines);
    }
  }
}
