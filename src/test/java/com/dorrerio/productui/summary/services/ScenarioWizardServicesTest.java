/*
 * Calls the ScenarioWizardServices endpoints through WebTest: listing a project's scripts and
 * generators, committing a wizard's hot copy, and writing posted body files. The class setup
 * creates three Web scripts split over shop/web and bank/api. It links each project's scripts
 * folder in the admin workspace to them and writes a generators.dat with a comment line and two
 * generators.
 */
package com.dorrerio.productui.summary.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dorrerio.WebTest;

class ScenarioWizardServicesTest {

  /**
   * Every test builds its scenario and script paths from this admin workspace prefix.
   */
  static final String TA = WebTest.W + "/workspace/admin/system/dorrerio/";

  @BeforeAll
  static void twoProjectsWithScripts() throws Exception {
    WebTest.layout();
    for (String script : new String[] {"shop/web/login", "shop/web/checkout", "bank/api/transfer"}) {
      Path dir = Paths.get(WebTest.W + "/scripts/" + script);
      Files.createDirectories(dir);
      Files.write(dir.resolve(".script.type"), "SCRIPT_TYPE=Web\n".getBytes());
    }
    for (String p : new String[] {"shop/web", "bank/api"}) {
      Files.createDirectories(Paths.get(TA + p + "/scenarios"));
      Path link = Paths.get(TA + p + "/scripts");
      // Files.createSymbolicLink throws if the path already exists, so a link left by an earlier
      // setup is kept.
      if (!Files.exists(link))
        Files.createSymbolicLink(link, Paths.get(WebTest.W + "/scripts/" + p));
    }
    Files.write(Paths.get(WebTest.W + "/etc/.netcloud/generators.dat"), "#GeneratorName|IP\ngen1|127.0.0.1|7891|Local|/tmp/g1/work|Internal|first\ngen2|127.0.0.1|7892|Local|/tmp/g2/work|Internal|second\n".getBytes());
  }

  @Test
  void scriptsOfTheProjectAndTheGenerators() throws Exception {
    JSONObject json = (JSONObject) new JSONParser().parse(WebTest.get("ScenarioWizardServices/getScriptProfileGenList?projectSubproject=shop/web").body());
    // Only shop/web scripts are listed, in name order (checkout before login), although login was
    // created first.
    assertEquals(new JSONArray() {{ add("checkout"); add("login"); }}, json.get("scriptList"));
    JSONArray gens = (JSONArray) json.get("genList");
    assertEquals(2, gens.size());
    // Each generator comes back as an array of its pipe fields, with the name at 0 and the port at
    // 2. The # line is not counted among the two.
    assertEquals("gen2", ((JSONArray) gens.get(1)).get(0));
    assertEquals("7892", ((JSONArray) gens.get(1)).get(2));
  }

  @Test
  void unknownProjectGetsTheErrorAnswer() throws Exception {
    JSONObject json = (JSONObject) new JSONParser().parse(WebTest.get("ScenarioWizardServices/getScriptProfileGenList?projectSubproject=none/none").body());
    assertEquals("Error: No script list are present for project and subproject none/none", ((JSONArray) json.get("scriptList")).get(0));
  }

  @Test
  void saveScenarioDataCommitsTheWizardsHotCopy() throws Exception {
    Path hot = Paths.get(TA + "bank/api/scenarios/.wiz.conf.hot");
    Files.write(hot, "SGRP g1 NA 0 0 1 transfer\nSCHEDULE ALL START IMMEDIATELY\n".getBytes());
    // sesWizScenFileName is project/subproject/name. Saving answers 204, removes .wiz.conf.hot and
    // leaves its exact content in wiz.conf.
    assertEquals(204, WebTest.get("ScenarioWizardServices/saveScenarioData?sesWizScenFileName=bank/api/wiz&userName=dorrerio&groupName=netstorm").statusCode());
    assertFalse(Files.exists(hot));
    assertEquals("SGRP g1 NA 0 0 1 transfer\nSCHEDULE ALL START IMMEDIATELY\n", new String(Files.readAllBytes(Paths.get(TA + "bank/api/scenarios/wiz.conf"))));
  }

  @Test
  void saveYamlBodyFileWritesEachPostedFile() throws Exception {
    // Each key names a file under scenarios/flow and each value is its content, written with a
    // trailing newline.
    assertEquals(204, WebTest.post("ScenarioWizardServices/saveYamlBodyFile?scenName=shop/web/flow", "application/json", "{\"body1.json\":\"{\\\"a\\\":1}\",\"body2.txt\":\"x\"}").statusCode());
    assertEquals("{\"a\":1}\n", new String(Files.readAllBytes(Paths.get(TA + "shop/web/scenarios/flow/body1.json"))));
    assertEquals("x\n", new String(Files.readAllBytes(Paths.get(TA + "shop/web/scenarios/flow/body2.txt"))));
    // A key that climbs upward must not produce a file in the subproject folder.
    WebTest.post("ScenarioWizardServices/saveYamlBodyFile?scenName=shop/web/flow", "application/json", "{\"../../escape.txt\":\"x\"}");
    assertFalse(Files.exists(Paths.get(TA + "shop/web/escape.txt")));
    // A scenName without a scenario part answers 500.
    assertEquals(500, WebTest.post("ScenarioWizardServices/saveYamlBodyFile?scenName=shop/web", "application/json", "{\"body1.json\":\"x\"}").statusCode());
  }
}
