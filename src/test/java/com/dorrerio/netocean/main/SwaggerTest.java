/*
 * Writes OpenAPI 3 and Swagger 2 specs into a temporary directory, runs Swagger.getParserinfo on
 * them and indexes the returned data entries by templateName. Before parsing, service() places a
 * service.conf in the directory CorrelationService gives for a name, so duplicate detection has an
 * existing service to find. Each test deletes that directory in finally so it cannot affect other
 * tests. The catalogue test serves its JSON from a loopback HttpServer and points the configUrl
 * setting at it.
 */
package com.dorrerio.netocean.main;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import org.apache.commons.io.FileUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import pac1.Bean.CorrelationService;

/** Swagger.getParserinfo: OpenAPI 3 versus Swagger 2, the fallback of an unreadable spec, and services already on that URL; getProjectName: the API paths of a catalogue. */
class SwaggerTest {

  @TempDir Path dir;

  /**
   * The expected sample for this schema is {"name":"string","age":0}: the string property gives
   * "string" despite its email format, and the integer gives 0.
   */
  static final String PET = "{\"type\":\"object\",\"properties\":{\"name\":{\"type\":\"string\",\"format\":\"email\"},\"age\":{\"type\":\"integer\"}}}";

  /**
   * Three operations: GET /pets returns an array of Pet, POST /pets has operationId addPet and a
   * Pet request body, and GET /pets/{id} has a path parameter and an X-Trace header. The base URL
   * comes from servers.
   */
  static final String V3 = "{\"openapi\":\"3.0.0\",\"info\":{\"title\":\"t\",\"version\":\"1\"},\"servers\":[{\"url\":\"http://127.0.0.1:9/v1\"}],\"paths\":{"
      + "\"/pets\":{\"get\":{\"responses\":{\"200\":{\"description\":\"d\",\"content\":{\"application/json\":{\"schema\":{\"type\":\"array\",\"items\":{\"$ref\":\"#/components/schemas/Pet\"}}}}}}},"
      + "\"post\":{\"operationId\":\"addPet\",\"requestBody\":{\"content\":{\"application/json\":{\"schema\":{\"$ref\":\"#/components/schemas/Pet\"}}}},\"responses\":{\"200\":{\"description\":\"d\"}}}},"
      + "\"/pets/{id}\":{\"get\":{\"parameters\":[{\"name\":\"id\",\"in\":\"path\",\"required\":true,\"schema\":{\"type\":\"string\"}},{\"name\":\"X-Trace\",\"in\":\"header\",\"schema\":{\"type\":\"string\"}}],"
      + "\"responses\":{\"200\":{\"description\":\"d\"}}}}},\"components\":{\"schemas\":{\"Pet\":" + PET + "}}}";

  /**
   * The same three operations in Swagger 2 form. The base URL is built from schemes, host and
   * basePath, the request body is an in:body parameter, and GET /pets/{id} also returns a Pet.
   */
  static final String V2 = "{\"swagger\":\"2.0\",\"info\":{\"title\":\"t\",\"version\":\"1\"},\"host\":\"127.0.0.1:9\",\"basePath\":\"/v2\",\"schemes\":[\"http\"],\"paths\":{"
      + "\"/pets\":{\"get\":{\"responses\":{\"200\":{\"description\":\"d\",\"schema\":{\"type\":\"array\",\"items\":{\"$ref\":\"#/definitions/Pet\"}}}}},"
      + "\"post\":{\"operationId\":\"addPet\",\"parameters\":[{\"in\":\"body\",\"name\":\"b\",\"schema\":{\"$ref\":\"#/definitions/Pet\"}}],\"responses\":{\"200\":{\"description\":\"d\"}}}},"
      + "\"/pets/{id}\":{\"get\":{\"parameters\":[{\"name\":\"id\",\"in\":\"path\",\"required\":true,\"type\":\"string\"},{\"name\":\"X-Trace\",\"in\":\"header\",\"type\":\"string\"}],"
      + "\"responses\":{\"200\":{\"description\":\"d\",\"schema\":{\"$ref\":\"#/definitions/Pet\"}}}}}},\"definitions\":{\"Pet\":" + PET + "}}";

  /**
   * Also asserts the reported spec version. Entries sharing a templateName overwrite each other in
   * the map, so size checks count distinct names.
   */
  Map<String, JSONObject> parse(String name, String spec, String version) throws Exception {
    Path f = dir.resolve(name);
    Files.writeString(f, spec);
    JSONObject out = (JSONObject) new JSONParser().parse(new Swagger().getParserinfo(f.toString()));
    assertEquals(version, out.get("version"));
    Map<String, JSONObject> byTemplate = new HashMap<>();
    for (Object o : (JSONArray) out.get("data"))
      byTemplate.put(((JSONObject) o).get("templateName") + "", (JSONObject) o);
    return byTemplate;
  }

  /**
   * Returns the created directory so the caller can remove it. PROJECT p1 is what later shows up
   * as the duplicate's project.
   */
  static String service(String name, String url) throws Exception {
    File d = new File(new CorrelationService().getServicePath("default", name));
    d.mkdirs();
    Files.writeString(new File(d, "service.conf").toPath(), "SERVICE_NAME " + name + "\nSERVICE_URL " + url + "\nPROJECT p1\nSUBPROJECT s1\n");
    return d.getPath();
  }

  @Test
  void openApi3SpecGivesOneEntryPerOperation() throws Exception {
    // The URL has a * wildcard and a query. As asserted below, it matches /pets/{id} but not
    // /pets.
    String dup = service("petsById3", "http://127.0.0.1:9/v1/pets/*?x=1");
    try {
      Map<String, JSONObject> ops = parse("shop.json", V3, "3.0");
      assertEquals(3, ops.size());
      // An operationId, when present, becomes the template name. Otherwise the name is built from
      // path and method; for OpenAPI 3, /pets/{id} gives pets__id_GET, while Swagger 2 gives
      // pets__id__GET.
      JSONObject list = ops.get("pets_GET"), add = ops.get("addPet"), one = ops.get("pets__id_GET");
      // Service names are prefixed with the spec file's base name. The addPet entry gets the
      // path-and-method name plus _addPet.
      assertEquals("shop_pets_GET|shop_pets_GET_addPet|shop_pets__id_GET", list.get("serviceName") + "|" + add.get("serviceName") + "|" + one.get("serviceName"));
      assertEquals("{\"name\":\"string\",\"age\":0}", add.get("requestData"));
      assertEquals("[{\"name\":\"string\",\"age\":0}]", list.get("responseData"));
      // The curl command joins the server URL with the operation path.
      assertTrue(list.get("curlParam").toString().contains("--url 'http://127.0.0.1:9/v1/pets'"), list.get("curlParam") + "");
      // The list operation still reports one header even though it declares no header parameter.
      assertEquals(1, ((JSONArray) list.get("headerList")).size());
      assertTrue(one.get("headerList").toString().contains("X-Trace:string"));
      // A match copies the existing service's name and its PROJECT value into the entry.
      assertEquals("true|petsById3|p1", one.get("hasDuplicate") + "|" + one.get("duplicateServiceName") + "|" + one.get("project"));
      assertEquals(false, list.get("hasDuplicate"));
    } finally {
      FileUtils.deleteDirectory(new File(dup));
    }
  }

  @Test
  void swagger2SpecGivesOneEntryPerOperation() throws Exception {
    String dup = service("petsById2", "http://127.0.0.1:9/v2/pets/*");
    try {
      Map<String, JSONObject> ops = parse("store.json", V2, "2.0");
      assertEquals(3, ops.size());
      JSONObject list = ops.get("pets_GET"), add = ops.get("addPet"), one = ops.get("pets__id__GET");
      // For Swagger 2, serviceUrl is basePath plus the templated path, left unexpanded and flagged
      // as parameterised.
      assertEquals("store_pets_GET|store_pets_GET_addPet|/v2/pets/{id}|true", list.get("serviceName") + "|" + add.get("serviceName") + "|" + one.get("serviceUrl") + "|" + one.get("parameterised"));
      assertEquals("{\"name\":\"string\",\"age\":0}", add.get("requestData"));
      assertEquals("[{\"name\":\"string\",\"age\":0}]", list.get("responseData"));
      assertEquals("{\"name\":\"string\",\"age\":0}", one.get("responseData"));
      assertTrue(list.get("curlParam").toString().contains("--url 'http://127.0.0.1:9/v2/pets'"), list.get("curlParam") + "");
      assertTrue(one.get("headerList").toString().contains("X-Trace:string"));
      // Here the wildcard URL has no query and still matches /pets/{id}. The POST on /pets is not
      // flagged.
      assertEquals("true|petsById2|false", one.get("hasDuplicate") + "|" + one.get("duplicateServiceName") + "|" + add.get("hasDuplicate"));
    } finally {
      FileUtils.deleteDirectory(new File(dup));
    }
  }

  @Test
  void unreadableSpecGivesEmptyList() throws Exception {
    Path bad = dir.resolve("bad.json");
    // Truncated JSON, so the parse fails.
    Files.writeString(bad, "{\"openapi\": [unclosed");
    // A parse failure and a missing file both yield the string [] instead of an exception.
    assertEquals("[]", new Swagger().getParserinfo(bad.toString()));
    assertEquals("[]", new Swagger().getParserinfo(dir.resolve("missing.yaml").toString()));
  }

  @Test
  void projectNamesAreTheApiPathsOfTheCatalogue() throws Exception {
    // Port 0 lets the system pick a free port, which is read back below for both URLs.
    com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", x -> {
      // /config answers with a token. Every other path, including /apis, returns a catalogue with
      // one API path.
      byte[] b = (x.getRequestURI().getPath().equals("/config") ? "{\"token\":\"t1\"}" : "{\"apis\":[{\"path\":\"/v1/orders\"}]}").getBytes();
      x.sendResponseHeaders(200, b.length);
      x.getResponseBody().write(b);
      x.close();
    });
    server.start();
    try {
      com.dorrerio.WebTest.layout();
      com.dorrerio.StandIn.setting("netocean.swagger.configUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/config");
      // A Select Project placeholder comes first. The API path /v1/orders is reported as /orders,
      // and toJSONString escapes each slash as \/.
      assertEquals("[{\"label\":\"Select Project\",\"value\":\"Select Project\"},{\"label\":\"\\/orders\",\"value\":\"\\/orders\"}]",
          new Swagger().getProjectName("http://127.0.0.1:" + server.getAddress().getPort() + "/apis").toJSONString());
    } finally {
      // stop(0) closes the server at once, without waiting for open exchanges.
      server.stop(0);
    }
  }
}
