/*
 * Drives the scenario web service over HTTP, one test per group of jobs, against a workspace built
 * once in projects. That workspace holds two projects whose scripts folders link to shared script
 * trees, a two-page script shop, and scenario s1, which runs shop with four users. get and post
 * prefix the service path, assert status 200 and parse the body as JSON; tests that expect plain
 * text, empty bodies or other codes call WebTest directly. Results are checked on disk under W and
 * TA, and several tests start s1 through startS1 and then act on its run number. Tests share this
 * tree under distinct names, and some add System.nanoTime so repeated runs are unlikely to meet
 * leftovers.
 */
package com.dorrerio.scenario.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dorrerio.WebTest;

/** One test per job group of ScenarioWebService, on projects sa/sb and sc/sd of admin/system. */
class ScenarioWebServiceTest {

  static final String S = "ScenarioWebService/";
  /**
   * Workspace of user admin in profile system; project paths such as sa/sb are appended to it, and
   * the other suite reads files from it too.
   */
  static final String TA = WebTest.W + "/workspace/admin/system/dorrerio/";
  static final String JSON = "application/json";

  /**
   * Creates any missing parent folders first, then overwrites an existing file with the text.
   */
  static void write(String path, String text) throws Exception {
    Files.createDirectories(Paths.get(path).getParent());
    Files.write(Paths.get(path), text.getBytes());
  }

  /**
   * The body is passed as the assertion message, so a failing status shows the server's reply. The
   * result may be a JSONObject, a JSONArray or a bare value such as Boolean, so callers cast it.
   */
  static Object json(HttpResponse<String> r) throws Exception {
    assertEquals(200, r.statusCode(), r.body());
    return new JSONParser().parse(r.body());
  }

  static Object get(String q) throws Exception {
    return json(WebTest.get(S + q));
  }

  static Object post(String q, String body) throws Exception {
    return json(WebTest.post(S + q, JSON, body));
  }

  /** Two projects, a script with two pages and a scenario running it. */
  @BeforeAll
  static void projects() throws Exception {
    WebTest.layout();
    // Each project gets a scenarios folder in TA, and its scripts folder is a symbolic link to
    // W/scripts/<project>, so a script written there is seen from the project. The exists check
    // lets setup run again when both suites call it.
    for (String p : new String[] {"sa/sb", "sc/sd"}) {
      Files.createDirectories(Paths.get(TA + p + "/scenarios"));
      Files.createDirectories(Paths.get(WebTest.W + "/scripts/" + p));
      Path link = Paths.get(TA + p + "/scripts");
      if (!Files.exists(link))
        Files.createSymbolicLink(link, Paths.get(WebTest.W + "/scripts/" + p));
    }
    // In the shop script, runlogic calls flow1, which opens transaction buy and visits pages home
    // and cart on host shop.test:81. registrations.spec declares parameters item and qty, the
    // values later lookups expect.
    String d = WebTest.W + "/scripts/sa/sb/shop/";
    write(d + "runlogic.c", "int runlogic()\n{\n  flow1();\n}\n");
    write(d + "flow1.c", "int flow1()\n{\n  ns_start_transaction(\"buy\");\n  ns_web_url(\"home\", \"URL=http://shop.test:81/\");\n  ns_web_url(\"cart\", \"URL=http://shop.test:81/cart\");\n}\n");
    write(d + ".script.type", "SCRIPT_TYPE=C\n");
    write(d + "registrations.spec", "nsl_static_var(item:1,qty:2, File=items.csv, Refresh=SESSION, Mode=SEQUENTIAL, FirstDataLine=1, EncodeMode=All);\n");
    // s1 runs shop in group g1 with 4 users, the count the vuser tests check; G_DEBUG is its only
    // settings keyword.
    write(TA + "sa/sb/scenarios/s1.conf", "SCHEDULE_BY GROUP\nSCHEDULE g1 g1Duration DURATION TIME 00:30:00\nSGRP g1 NA NA Internet 0 sa/sb/shop 4\nG_DEBUG ALL 0\n");
  }

  static String startS1() throws Exception {
    // The body is the new run number in digits; anything else shows up as the assertion message.
    String tr = WebTest.get(S + "startTest?scenMode=0&scenName=sa/sb/s1&userName=dorrerio&testName=T1").body();
    assertTrue(tr.matches("\\d+"), tr);
    return tr;
  }

  @Test
  void keywordDataOfAScenario() throws Exception {
    JSONObject o = (JSONObject) post("getDefaultKeywordData", "{\"scenMode\":\"0\",\"scenName\":\"sa/sb/s1\",\"userName\":\"dorrerio\",\"keyword\":[\"SGRP\",\"NONE\"]}");
    // Each SGRP record comes back split into fields, so field 5 is the script path. An unknown
    // keyword gives an empty array rather than being left out.
    assertEquals("sa/sb/shop", ((JSONArray) ((JSONArray) o.get("SGRP")).get(0)).get(5));
    assertEquals(new JSONArray(), o.get("NONE"));
  }

  @Test
  void editorListsScriptsAndGenerators() throws Exception {
    JSONObject o = (JSONObject) new JSONParser().parse((String) WebTest.get(S + "getScriptProfileGenList?scenMode=0&userName=dorrerio&isGenLocation=false").body());
    assertTrue(((JSONArray) o.get("scripts")).contains("sa/sb/shop"));
    assertFalse(((JSONArray) o.get("generators")).isEmpty());
  }

  @Test
  void saveAndReadTheChangeBack() throws Exception {
    write(TA + "sc/sd/scenarios/edit.conf", "# comment\nSGRP g1 NA NA Internet 0 sa/sb/shop 1\n");
    // Records are sent here as arrays of fields. getKeywordData returns them joined by spaces,
    // with slashes escaped as \/ by the JSON writer. The leading comment line of the file is kept.
    JSONObject o = (JSONObject) post("saveHandler", "{\"scenMode\":\"0\",\"scenName\":\"sc/sd/edit\",\"userName\":\"dorrerio\",\"keywordData\":{\"SGRP\":[[\"g1\",\"NA\",\"NA\",\"Internet\",\"0\",\"sa/sb/shop\",\"6\"]]}}");
    assertEquals("success", o.get("message"));
    JSONObject k = (JSONObject) post("getKeywordData", "{\"scenMode\":\"0\",\"scenName\":\"sc/sd/edit\",\"keyword\":[\"SGRP\"]}");
    assertEquals("[\"g1 NA NA Internet 0 sa\\/sb\\/shop 6\"]", k.get("SGRP").toString());
    assertTrue(new String(Files.readAllBytes(Paths.get(TA + "sc/sd/scenarios/edit.conf"))).startsWith("# comment\n"));
  }

  @Test
  void scriptsAndPagesOfTheScenario() throws Exception {
    // This lookup takes project and subproject apart plus a bare scenario name. The list starts
    // with All and then gives each group as "group [script]".
    assertEquals("[\"All\",\"g1 [sa/sb/shop]\"]", WebTest.get(S + "getScenarioScriptList?scenName=s1&userName=dorrerio&project=sa&subproject=sb&testMode=N").body());
    assertEquals("[\"home\",\"cart\"]", WebTest.get(S + "getPageListByScriptName?scenMode=0&scenName=sa/sb/s1&scriptName=sa/sb/shop").body());
    // Transactions are gathered from the script's flow files, here buy from flow1.
    JSONObject sync = (JSONObject) ((JSONArray) get("getTransPageSyncData?scriptList=sa/sb/shop&scenMode=0&userName=dorrerio&scenName=-1")).get(0);
    assertEquals("[\"buy\"]", sync.get("transactions").toString());
    // The host keeps its port and loses the scheme and path.
    assertEquals("[\"shop.test:81\"]", WebTest.get(S + "getHostListByScriptUrl?scenMode=0&scenName=sa/sb/s1&userName=dorrerio&data=sa/sb/shop").body());
    // Parameter names come from the nsl_static_var line of registrations.spec, in declared order.
    assertEquals("[\"item\",\"qty\"]", WebTest.get(S + "getParameterBasedOnScript?scriptPath=sa/sb/shop").body());
  }

  @Test
  void scriptLookupsUseTheUsersWorkspace() throws Exception {
    // This script lives in another user's own workspace with no link, so passing that userName
    // must make every lookup resolve there rather than under W/scripts.
    String d = WebTest.W + "/workspace/alice/system/dorrerio/p3/s3/scripts/as/";
    write(d + "runlogic.c", "int runlogic()\n{\n  flow1();\n}\n");
    write(d + "flow1.c", "int flow1()\n{\n  ns_start_transaction(\"buy\");\n  ns_web_url(\"pay\", \"URL=http://alice.test/pay\");\n}\n");
    write(d + "registrations.spec", "nsl_random_number_var(n, Min=1, Max=9, Format=%01lu);\n");
    assertEquals("[\"pay\"]", WebTest.get(S + "getPageListByScriptName?scenMode=0&scenName=p3/s3/x&userName=alice&scriptName=p3/s3/as").body());
    assertEquals("[\"alice.test\"]", WebTest.get(S + "getHostListByScriptUrl?scenMode=0&scenName=p3/s3/x&userName=alice&data=p3/s3/as").body());
    assertEquals("[\"buy\"]", ((JSONObject) ((JSONArray) get("getTransPageSyncData?scriptList=p3/s3/as&scenMode=0&userName=alice&scenName=-1")).get(0)).get("transactions").toString());
    // The parameter lookup takes the user from productKey, written as user:number.
    assertEquals("[\"n\"]", WebTest.get(S + "getParameterBasedOnScript?scriptPath=p3/s3/as&productKey=alice:1").body());
  }

  @Test
  void jenkinsPageNamesArePlain() throws Exception {
    // The script is named in the URL-encoded "group [script]" form the list lookup returns, and
    // the pages come back as plain names.
    assertEquals("[\"home\",\"cart\"]", WebTest.get(S + "getPageListByScriptNameJenkins?userName=dorrerio&project=sa&subproject=sb&scenName=s1&testMode=N&scenMode=0&scriptName=g1%20%5Bsa/sb/shop%5D").body());
  }

  @Test
  void scenarioAndProjectListsFollowTheAccessMap() throws Exception {
    // The body maps project to subproject to a number. Only sa/sb is granted, so every scenario
    // listed belongs to sa.
    JSONArray scens = (JSONArray) post("getScenarioList?strArgs=-A%20-s%2090%20-g", "{\"sa\":{\"sb\":7}}");
    assertFalse(scens.isEmpty());
    for (Object o : scens)
      assertEquals("sa", ((JSONObject) o).get("project"));
    // All as a subproject stands for every subproject of sc, here only sd.
    assertEquals("[{\"subproject\":\"sd\",\"project\":\"sc\"}]", post("getProjSubprojList", "{\"sc\":{\"All\":1}}").toString());
  }

  @Test
  void copyDeleteScenario() throws Exception {
    // A target name with a space in it is accepted as well.
    assertEquals("[Scenario copied successfully]", WebTest.post(S + "copyScenario", JSON, "{\"userName\":\"dorrerio\",\"keyword\":[\"sa/sb/s1\",\"sc/sd/s1copy\"]}").body());
    assertEquals("[Scenario copied successfully]", WebTest.post(S + "copyScenario", JSON, "{\"userName\":\"dorrerio\",\"keyword\":[\"sa/sb/s1\",\"sc/sd/s1 copy\"]}").body());
    // Each keyword entry is a scenario name followed by ,NS.
    post("deleteScenOrProfile", "{\"scenMode\":\"0\",\"userName\":\"dorrerio\",\"keyword\":[\"sc/sd/s1copy,NS\"]}");
    assertFalse(new File(TA + "sc/sd/scenarios/s1copy.conf").exists());
  }

  @Test
  void scenarioProfileInUseIsKept() throws Exception {
    // Saving as a profile keeps only the settings keyword G_DEBUG of s1; the SCHEDULE and SGRP
    // lines are not copied.
    assertEquals("success", WebTest.get(S + "saveScenAsProfile?scenName=sa/sb/s1&userName=dorrerio").body());
    assertEquals("G_DEBUG ALL 0\n", new String(Files.readAllBytes(Paths.get(TA + "sa/sb/scenario_profiles/s1.ssp"))));
    write(TA + "sc/sd/scenario_profiles/prof1.ssp", "G_DEBUG ALL 0\n");
    write(TA + "sc/sd/scenarios/uses.conf", "SCENARIO_SETTINGS_PROFILE sc/sd/prof1\n");
    // prof1 is referenced by uses.conf through SCENARIO_SETTINGS_PROFILE, so deletion is refused.
    // The reason is the last entry of the reply, and the file stays.
    JSONArray res = (JSONArray) post("deleteScenOrProfile", "{\"scenMode\":\"3\",\"userName\":\"dorrerio\",\"keyword\":[\"sc/sd/prof1\"]}");
    assertEquals("Scenario Profile(s) 'sc/sd/prof1' has been used in scenario 'sc/sd/uses'", res.get(res.size() - 1));
    assertTrue(new File(TA + "sc/sd/scenario_profiles/prof1.ssp").exists());
  }

  @Test
  void notesWriteReadDelete() throws Exception {
    // The note is posted as plain text and answered with 204. It is stored as the hidden file
    // .s1.note beside s1.conf and read back with a trailing newline.
    assertEquals(204, WebTest.post(S + "openNoteFile?scenName=sa/sb/s1", "text/plain", "remember").statusCode());
    assertEquals("remember\n", WebTest.get(S + "readNotes?scenName=sa/sb/s1&userName=dorrerio").body());
    WebTest.get(S + "deleteNoteFile?strArgs=sa/sb/s1");
    assertFalse(new File(TA + "sa/sb/scenarios/.s1.note").exists());
  }

  @Test
  void startTestAndReadItsRun() throws Exception {
    String tr = startS1();
    // The run's summary.top maps the run number back to its scenario name.
    assertEquals("sa/sb/s1", WebTest.get(S + "getScenNameFromSummaryTop?testRunNum=" + tr).body());
    // An unknown scenario is not started; the body is an error string instead of a number.
    assertTrue(WebTest.get(S + "startTest?scenMode=0&scenName=sa/sb/none&userName=dorrerio").body().startsWith("CavErr"));
    // A debug start returns its own run, whose sorted_scenario.conf carries DEBUG_TRACE 1.
    String dbg = WebTest.get(S + "startDebugTest?scenName=sa/sb/s1&userName=dorrerio").body();
    assertTrue(new String(Files.readAllBytes(Paths.get(WebTest.W + "/logs/TR" + dbg + "/sorted_scenario.conf"))).contains("DEBUG_TRACE 1"));
  }

  @Test
  void runtimeChangeIsLogged() throws Exception {
    String tr = startS1();
    // Mode 2 with testRunNum applies the change to the running test, and the change is logged with
    // its new value.
    JSONObject o = (JSONObject) post("saveHandler", "{\"scenMode\":\"2\",\"scenName\":\"sa/sb/s1\",\"testRunNum\":\"" + tr + "\",\"keywordData\":{\"G_DEBUG\":[\"ALL 1\"]}}");
    assertEquals("success", o.get("message"));
    assertEquals("ALL 1", ((JSONObject) ((JSONArray) get("getRtcLogs?testRunNum=" + tr)).get(0)).get("value"));
  }

  @Test
  void vusersOfARunningTest() throws Exception {
    String tr = startS1();
    // Pausing group g1 pauses all four users of s1, and the refresh then lists those four.
    JSONObject o = (JSONObject) post("applyVuserAction", "{\"testRun\":\"" + tr + "\",\"action\":\"pause\",\"selGrpId\":\"g1\"}");
    assertEquals(4L, ((JSONObject) o.get("totInfo")).get("paused"));
    JSONObject r = (JSONObject) post("getVuserRefresh", "{\"testRun\":\"" + tr + "\",\"selGrpId\":\"g1\",\"selGenId\":\"-1\"}");
    assertEquals(4, ((JSONArray) r.get("v")).size());
  }

  @Test
  void vuserSummaryFollowsARuntimeChange() throws Exception {
    String tr = startS1(), q = "{\"testRun\":\"" + tr + "\",\"selGrpId\":\"-1\",\"selGenId\":\"-1\"}";
    // The summary total follows the SGRP user count: 4 from s1.conf, then 12 after the runtime
    // change.
    assertEquals(4L, ((JSONObject) ((JSONObject) post("getVuserSummary", q)).get("totInfo")).get("total"));
    post("saveHandler", "{\"scenMode\":\"2\",\"scenName\":\"sa/sb/s1\",\"testRunNum\":\"" + tr + "\",\"keywordData\":{\"SGRP\":[\"g1 NA NA Internet 0 sa/sb/shop 12\"]}}");
    assertEquals(12L, ((JSONObject) ((JSONObject) post("getVuserSummary", q)).get("totInfo")).get("total"));
  }

  @Test
  void validateIpRanges() throws Exception {
    assertEquals("[\"Valid address range\",\"This Address is no longer valid. Please delete it.\"]", get("validateIp?startIPAdd=10.1.1.1%7C10.1.1.250&numIp=4%7C9&userName=dorrerio").toString());
  }

  @Test
  void responseLoadOfAUser() throws Exception {
    // system.json holds the defaults. The user's values come from two posts, one general and one
    // for s1, and both show in the merged reply.
    write(WebTest.W + "/webapps/sys/scenario/responseLoad/system.json", "{\"rt\":10,\"load\":5}");
    assertEquals("success", WebTest.post(S + "setUserDefinedResponseLoadData?userName=rl", JSON, "{\"rt\":20}").body());
    assertEquals("success", WebTest.post(S + "setUserDefinedResponseLoadData?userName=rl", JSON, "{\"scenName\":\"sa/sb/s1\",\"load\":7}").body());
    JSONObject o = (JSONObject) get("getResponseLoad?userName=rl&scenName=sa/sb/s1");
    assertEquals(20L, o.get("rt"));
    assertEquals(7L, o.get("load"));
    // Resetting the user's data for s1 brings load back to the system value 5.
    WebTest.get(S + "resetResponseLoadData?userName=rl&scenName=sa/sb/s1");
    assertEquals(5L, ((JSONObject) get("getResponseLoad?userName=rl&scenName=sa/sb/s1")).get("load"));
  }

  @Test
  void topologiesAndTheirServers() throws Exception {
    // Servers come back under the topology name as [display name, server name] pairs; only app1 is
    // listed, and db1 of tier db is not.
    write(WebTest.W + "/topology/topo1/topology.conf", "TIER dorrerio\nTIER db\nSERVER dorrerio app1 App-1\nSERVER db db1\n");
    assertTrue(((JSONArray) get("getTopologyList")).contains("topo1"));
    assertEquals("{\"topo1\":[[\"App-1\",\"app1\"]]}", get("getServerList?topologyName=topo1").toString());
  }

  @Test
  void gitLogOfARepository() throws Exception {
    String repo = WebTest.W + "/gitrepo";
    write(repo + "/a.txt", "x");
    // A real repository with one commit is made with git through bash, and its commit message is
    // what the log reports.
    Process p = new ProcessBuilder("bash", "-c", "cd " + repo + " && git init -q && git add a.txt && git -c user.name=t -c user.email=t@t commit -qm first").start();
    assertEquals(0, p.waitFor());
    JSONObject o = (JSONObject) post("versionControl/LOGS", "{\"repoName\":\"gitrepo\",\"filePath\":\"a.txt\"}");
    assertEquals("first", ((JSONObject) ((JSONArray) o.get("logs")).get(0)).get("message"));
    // A repository name that climbs out of W is refused with status false.
    assertEquals(false, ((JSONObject) post("versionControl/LOGS", "{\"repoName\":\"../x\"}")).get("status"));
  }

  @Test
  void httpReplaySavedAndReadBack() throws Exception {
    // Both lines are in common log format. The png$ filter with action exclude drops the image
    // line, and pattern index maps /index to page home, hence one URL with count 1.
    write(WebTest.W + "/replay/access.log", "h - - [x] \"GET /index HTTP/1.1\" 200 1\nh - - [x] \"GET /a.png HTTP/1.1\" 200 1\n");
    post("saveReplayAccessData", "{\"profileName\":\"sa/sb/rep\",\"userName\":\"ru\",\"scenReplayAccessLogDto\":{\"logFiles\":[\"" + WebTest.W + "/replay/access.log\"]},\"scenReplayUrlPatternDto\":[{\"pageName\":\"home\",\"pattern\":\"index\"}],\"scenReplayUrlFilterPatternDto\":[{\"pattern\":\"png$\",\"action\":\"exclude\"}]}");
    assertEquals("[\"sa\\/sb\\/rep\"]", ((JSONObject) get("getReplayProfileList?userName=ru")).get("HTTP").toString());
    assertEquals("[{\"urls\":[\"\\/index\"],\"count\":1,\"pageName\":\"home\"}]", post("getProcessedData", "{\"profileName\":\"sa/sb/rep\",\"userName\":\"ru\"}").toString());
    assertEquals("SUCCESS", ((JSONObject) post("createScript", "{\"profileName\":\"sa/sb/rep\",\"userName\":\"ru\"}")).get("status"));
  }

  @Test
  void replayedPostCarriesItsMethodAndBody() throws Exception {
    // cart is hit by GET and then POST, and home by GET. Both patterns name body_1.txt, but the
    // body saved under that name is attached only to the POST.
    write(WebTest.W + "/replay/post.log", "h - - [x] \"GET /shop/cart HTTP/1.1\" 200 1\nh - - [x] \"POST /shop/cart HTTP/1.1\" 200 1\nh - - [x] \"GET /shop/home HTTP/1.1\" 200 1\n");
    post("saveReplayAccessData", "{\"profileName\":\"sa/sb/rpost\",\"userName\":\"rp\",\"scenReplayAccessLogDto\":{\"logFiles\":[\"" + WebTest.W + "/replay/post.log\"]},\"scenReplayUrlPatternDto\":[{\"pageName\":\"Cart\",\"pattern\":\"cart\",\"filePath\":\"body_1.txt\"},{\"pageName\":\"Home\",\"pattern\":\"home\",\"filePath\":\"body_1.txt\"}],\"scenReplayUrlFilterPatternDto\":[]}");
    post("saveReplayAccessPostBody", "{\"userName\":\"rp\",\"profile\":\"sa/sb/rpost\",\"fileContents\":\"{\\\"item\\\":1}\",\"fileName\":\"body_1.txt\"}");
    assertEquals("SUCCESS", ((JSONObject) post("createScript", "{\"profileName\":\"sa/sb/rpost\",\"userName\":\"rp\"}")).get("status"));
    // The script is written into the replaying user's workspace under the profile's project path
    // and is named after the profile.
    String flow = new String(Files.readAllBytes(Paths.get(WebTest.W + "/workspace/rp/system/dorrerio/sa/sb/scripts/rpost/replay.c")));
    // Page names come from the patterns and URLs keep only the path. The cart page carries
    // METHOD=POST with the saved body, and home stays GET with no body.
    assertTrue(flow.contains("ns_web_url(\"Cart\", \"URL=/shop/cart\", \"METHOD=POST\", \"BODY={\\\"item\\\":1}\");\n  ns_web_url(\"Home\", \"URL=/shop/home\", \"METHOD=GET\");"), flow);
  }

  @Test
  void replayScriptOfAUserIsListedAsHis() throws Exception {
    write(WebTest.W + "/replay/bob.log", "h - - [x] \"GET /bob/home HTTP/1.1\" 200 1\n");
    // saveProfile takes the profile in a second shape (accessLog, urlPattern) and replies with a
    // status object.
    assertEquals("{\"status\":\"SUCCESS\"}", WebTest.post(S + "saveProfile", JSON, "{\"profileName\":\"q3/t3/rpbob\",\"userName\":\"bob\",\"accessLog\":{\"logFiles\":[\"" + WebTest.W + "/replay/bob.log\"]},\"urlPattern\":[{\"pageName\":\"Home\",\"pattern\":\"home\"}]}").body());
    assertEquals("SUCCESS", ((JSONObject) post("createScript", "{\"profileName\":\"q3/t3/rpbob\",\"userName\":\"bob\"}")).get("status"));
    // The new script is listed for its own user, and its pages resolve through that user's
    // workspace.
    assertTrue(((JSONArray) ((JSONObject) new JSONParser().parse(WebTest.get(S + "getScriptProfileGenList?scenMode=0&userName=bob&isGenLocation=false").body())).get("scripts")).contains("q3/t3/rpbob"));
    assertEquals("[\"Home\"]", WebTest.get(S + "getPageListByScriptName?scenMode=0&userName=bob&scriptName=q3/t3/rpbob").body());
  }

  @Test
  void dbReplaySavedAndReadBack() throws Exception {
    // DB queries and a registration spec entry are saved under profile sc/sd/db and then read back
    // together.
    WebTest.post(S + "saveDBFileData", JSON, "{\"scenProfileName\":\"sc/sd/db\",\"data\":[{\"status\":true,\"txtPoolNm\":\"p1\",\"txtWeight\":\"3\",\"txtTxNm\":\"t1\",\"parametersJson\":[],\"lstTypeField\":\"Query Without Parameter\",\"txtQuery\":\"select 1\"}]}");
    WebTest.post(S + "saveRegSpecData", JSON, "{\"scenProfileName\":\"sc/sd/db\",\"userName\":\"dorrerio\",\"groupName\":\"g\",\"data\":{\"type\":\"dateTime\",\"name\":\"d\",\"formate\":\"%Y\"}}");
    // The index parameters give the column positions of pool name, weight and query, and %7C makes
    // the pipe the separator.
    JSONObject o = (JSONObject) get("getDBAcessLogQueryData?scenProfileName=sc/sd/db&user=dorrerio&filePath=none&seperator=%7C&poolNameIndex=0&weightageIndex=1&queryIndex=2");
    assertEquals("select 1", ((JSONObject) ((JSONArray) o.get("dbData")).get(0)).get("txtQuery"));
    assertEquals("dateTime", ((JSONObject) ((JSONArray) o.get("regSpecData")).get(0)).get("type"));
    // For a profile folder with a space in its name, the written registrations.spec ends up owned
    // by the user named in the request.
    Files.createDirectories(Paths.get(WebTest.W + "/scripts/sc/sd/d b"));
    WebTest.post(S + "saveRegSpecData", JSON, "{\"scenProfileName\":\"sc/sd/d b\",\"userName\":\"nobody\",\"groupName\":\"nogroup\",\"data\":{\"type\":\"dateTime\",\"name\":\"d\",\"formate\":\"%Y\"}}");
    assertEquals("nobody", Files.getOwner(Paths.get(WebTest.W + "/scripts/sc/sd/d b/registrations.spec")).getName());
  }

  @Test
  void workspaceFilesViewedAndDeletedInTheirFolders() throws Exception {
    // File names are resolved relative to the chosen workspace and profile.
    String q = "?workspace=admin&profile=system&";
    write(TA + "data/d1/a.csv", "1\n");
    Files.createDirectories(Paths.get(WebTest.W + "/out"));
    assertEquals("1\n", ((JSONObject) get("viewFileData" + q + "filename=/dorrerio/data/d1/a.csv")).get("fileData"));
    // A name that climbs out to the service's config is refused, with status as the string
    // "false".
    assertEquals("false", ((JSONObject) get("viewFileData" + q + "filename=/../../../webapps/sys/config.ini")).get("status"));
    // A data folder that climbs out to W/out is not deleted.
    assertEquals(false, ((JSONObject) post("deleteDataDir" + q + "dataDir=../../../../../out", "")).get("success"));
    assertTrue(new File(WebTest.W + "/out").exists());
    write(TA + "sa/sb/scenarios/y/d.csv", "2\n");
    // Data files are read from the scenario's own folder, scenarios/y for sa/sb/y. A name leading
    // back to s1.conf gets 204 with no body.
    assertEquals("2\n", WebTest.get(S + "getDataFile?scenarioName=sa/sb/y&fileName=d.csv&userName=dorrerio").body());
    assertEquals(204, WebTest.get(S + "getDataFile?scenarioName=sa/sb/y&fileName=../s1.conf&userName=dorrerio").statusCode());
    // A plain folder name is deleted together with its contents.
    assertEquals(true, ((JSONObject) post("deleteDataDir" + q + "dataDir=d1", "")).get("success"));
    assertFalse(new File(TA + "data/d1").exists());
  }

  @Test
  void loadRunnerScriptConverted() throws Exception {
    // nanoTime gives a fresh upload folder, so with overWriteScript=false the converted script
    // does not meet one from an earlier run.
    String up = "lr" + System.nanoTime();
    write("/home/dorrerio/temp/" + up + "/Action.c", "Action()\n{\n}\n");
    JSONObject o = (JSONObject) get("convertLR2CavissonScript?pathForCavScript=sc/sd/lrs&uploadedDirName=" + up + "&sessLoginName=dorrerio&overWriteScript=false");
    assertEquals("true", o.get("status"), o.toString());
    // The converted script lands in the scripts folder of sc/sd, under the last part of
    // pathForCavScript.
    assertTrue(new File(TA + "sc/sd/scripts/lrs/Action.c").exists());
    // This reply is a bare JSON boolean, not an object.
    assertEquals(Boolean.FALSE, get("isJMeterEnabled"));
  }

  @Test
  void loadRunnerWebUrlsBecomePages() throws Exception {
    String up = "lr" + System.nanoTime();
    // Each web_url call, including one spread over several lines, becomes a page named by its
    // first argument.
    write("/home/dorrerio/temp/" + up + "/Action.c", "Action()\n{\n  web_url(\"home\",\n    \"URL=http://lr.example.com/\",\n    \"Mode=HTML\",\n    LAST);\n  web_url(\"login\", \"URL=http://lr.example.com/login\", LAST);\n  return 0;\n}\n");
    get("convertLR2CavissonScript?pathForCavScript=sc/sd/" + up + "&uploadedDirName=" + up + "&sessLoginName=dorrerio&overWriteScript=false");
    assertEquals("[\"home\",\"login\"]", WebTest.get(S + "getPageListByScriptName?scenMode=0&userName=dorrerio&scriptName=sc/sd/" + up).body());
  }

  @Test
  void jmeterSamplersBecomePages() throws Exception {
    // Each HTTP sampler becomes a page named by its testname, and its domain becomes the script's
    // host.
    String name = "jm" + System.nanoTime(), jmx = TA + "sc/sd/" + name + ".jmx";
    String sampler = "<HTTPSamplerProxy testname=\"%s\"><stringProp name=\"HTTPSampler.domain\">jm.test</stringProp><stringProp name=\"HTTPSampler.protocol\">http</stringProp><stringProp name=\"HTTPSampler.path\">%s</stringProp></HTTPSamplerProxy><hashTree/>";
    write(jmx, "<jmeterTestPlan><hashTree><TestPlan testname=\"t\"/><hashTree><ThreadGroup testname=\"users\"/><hashTree>" + String.format(sampler, "home", "/") + String.format(sampler, "login", "/login") + "</hashTree></hashTree></hashTree></jmeterTestPlan>");
    // jmxName is a full path; the script is put in sc/sd, the project holding the file, under the
    // file's base name.
    assertEquals("true", ((JSONObject) get("convertJmeterToNSScript?jmxName=" + jmx + "&scriptType=C&sessLoginName=dorrerio&workprofile=system")).get("status"));
    assertEquals("[\"home\",\"login\"]", WebTest.get(S + "getPageListByScriptName?scenMode=0&userName=dorrerio&scriptName=sc/sd/" + name).body());
    assertEquals("[\"jm.test\"]", WebTest.get(S + "getHostListByScriptUrl?scenMode=0&userName=dorrerio&data=sc/sd/" + name).body());
  }

  @Test
  void recordingProfileSavedAndRead() throws Exception {
    // The profile body is stored as given and returned as a string in profileData.
    assertEquals("success", WebTest.post(S + "saveRecordingProfile?profileName=rp", JSON, "{\"url\":\"http://a\"}").body());
    assertEquals("{\"url\":\"http://a\"}", ((JSONObject) get("getRecordingProfileData?profileName=rp")).get("profileData"));
    // An unknown profile returns default data rather than an error.
    assertTrue(((String) ((JSONObject) get("getRecordingProfileData?profileName=none")).get("profileData")).contains("\"recordToExistedScript\":false"));
    // A name that climbs out of the profile folder is refused, and nothing is written beside W.
    assertEquals("fail", WebTest.post(S + "saveRecordingProfile?profileName=../rpout", JSON, "{}").body());
    assertFalse(new File(WebTest.W + "/rpout.prof").exists());
  }

  @Test
  void devicesOfRealDeviceTesting() throws Exception {
    assertEquals("success", ((JSONObject) post("addDeviceAdb", "{\"ip\":\"127.0.0.1\",\"port\":\"5555\"}")).get("status"));
    // Adding the same address and port a second time gives error.
    assertEquals("error", ((JSONObject) post("addDeviceAdb", "{\"ip\":\"127.0.0.1\",\"port\":\"5555\"}")).get("status"));
    assertEquals("Success", ((JSONObject) get("getAndroidDeviceInfo")).get("Status"));
    // A port holding a space is not written to the device list as its first port.
    post("addDeviceAdb", "{\"ip\":\"127.0.0.3\",\"port\":\"5555 5556\"}");
    assertFalse(new String(Files.readAllBytes(Paths.get(WebTest.W + "/.adb/devices"))).contains("127.0.0.3:5555\t"));
    assertEquals("Success", ((JSONObject) post("getRdtDeviceData", "{\"fileName\":\"rd1\",\"data\":{}}")).get("status"));
    // A name that climbs to rd2.json is refused, while rd1.json, made by getRdtDeviceData above,
    // can be deleted.
    write(WebTest.W + "/RDT/rd2.json", "{}");
    assertEquals("Fail", ((JSONObject) get("deleteFile?filename=../rd2.json")).get("status"));
    assertEquals("Success", ((JSONObject) get("deleteFile?filename=rd1.json")).get("status"));
    assertTrue(new File(WebTest.W + "/RDT/rd2.json").exists());
    // Each device line has six comma-separated fields with the device name second, and it is saved
    // for the script given in PathToScript.
    assertEquals("success", ((JSONObject) post("addDeviceDetailFile", "{\"DeviceListDetail\":[\"chrome,Pixel,true,13,8080,false\"],\"PathToScript\":[\"sa/sb/shop\"]}")).get("Status"));
    assertEquals("Pixel", ((JSONObject) ((JSONArray) ((JSONObject) get("readDeviceDetails?username=dorrerio&filename=sa/sb/shop")).get("device_list")).get(0)).get("device"));
  }

  @Test
  void realDeviceScriptRefusedForItsDevicesCanBeMadeAtOnce() throws Exception {
    String in = "{\"project\":\"sa\",\"subproject\":\"sb\",\"script\":\"rdt1\",\"url\":\"http://shop.example/\",\"devices\":[\"chrome,Pixel";
    // A device line with only two of its six fields is refused, and Reason names the line. With
    // all six, the script is made and the line goes into userDeviceData.seq.
    assertEquals("error: invalid device line chrome,Pixel", ((JSONObject) post("generateRDTScript", in + "\"]}")).get("Reason"));
    assertEquals("Success", ((JSONObject) post("generateRDTScript", in + ",true,13,8080,false\"]}")).get("status"));
    assertTrue(new String(Files.readAllBytes(Paths.get(WebTest.W + "/scripts/sa/sb/rdt1/userDeviceData.seq"))).contains("chrome,Pixel,true,13,8080,false"));
  }

  @Test
  void yamlScenarioConvertedAndStarted() throws Exception {
    // The YAML gives a duration and one group of two users, and isExecute also starts the test.
    JSONObject o = (JSONObject) post("saveYmlConfiguration", "{\"testName\":\"sc/sd/y1\",\"ymlConfiguration\":\"duration: 00:01:00\\ngroups:\\n  - name: ya\\n    script: sa/sb/shop\\n    users: 2\\n\",\"userName\":\"dorrerio\",\"isExecute\":true}");
    assertEquals("true", o.get("success"), o.toString());
    assertTrue(o.get("msg").toString().endsWith("|sc/sd/y1.yaml"));
    // The scenario is saved as y1.yaml.conf. Each group becomes an SGRP line, with NA NA Internet
    // 0 before the script and the user count last.
    assertTrue(new String(Files.readAllBytes(Paths.get(TA + "sc/sd/scenarios/y1.yaml.conf"))).contains("SGRP ya NA NA Internet 0 sa/sb/shop 2"));
  }

  @Test
  void uploadImportsATestRun() throws Exception {
    // nanoTime varies the run number, so repeated runs are unlikely to reuse a TR folder.
    String tr = String.valueOf(90000 + System.nanoTime() % 1000);
    write(WebTest.W + "/up/TR" + tr + "/summary.top", tr + "|sa/sb/s1");
    assertEquals(0, new ProcessBuilder("tar", "-czf", WebTest.W + "/up/TR" + tr + ".tar.gz", "-C", WebTest.W + "/up", "TR" + tr).start().waitFor());
    String boundary = "XyZ";
    byte[] file = Files.readAllBytes(Paths.get(WebTest.W + "/up/TR" + tr + ".tar.gz"));
    java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
    // The multipart body is built by hand: one part named file holding the archive, closed by the
    // boundary followed by two dashes.
    body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"TR" + tr + ".tar.gz\"\r\nContent-Type: application/gzip\r\n\r\n").getBytes());
    body.write(file);
    body.write(("\r\n--" + boundary + "--\r\n").getBytes());
    HttpResponse<String> r = null;
    // The same body is sent twice. The destination outside W is refused and nothing is created
    // there; the one inside W is imported. r keeps only the second reply.
    for (String dest : new String[] {"/../upout", "/up/in"})
      r = java.net.http.HttpClient.newHttpClient().send(java.net.http.HttpRequest.newBuilder(java.net.URI.create(WebTest.base() + S + "upload?destination=" + WebTest.W + dest + "&for=importTestRun&userName=dorrerio"))
          .header("Content-Type", "multipart/form-data; boundary=" + boundary).POST(java.net.http.HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build(), HttpResponse.BodyHandlers.ofString());
    assertFalse(new File(WebTest.W + "/../upout").exists());
    assertEquals("{\"success\":true,\"error\":null}", r.body());
    // The imported run appears under W/logs with its summary.top.
    assertTrue(new File(WebTest.W + "/logs/TR" + tr + "/summary.top").exists());
  }

  @Test
  void scriptDetailsWithTheDashboardPermission() throws Exception {
    // A plain HTTP server on a port the system picks (port 0), answering the permission request.
    com.sun.net.httpserver.HttpServer acl = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
    // the same server over HTTPS with a certificate that no one vouches for
    String ks = WebTest.W + "/acl.p12";
    // keytool from the running JDK writes an RSA key pair for localhost into the keystore that the
    // HTTPS server then loads.
    assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", ks, "-storepass", "secret", "-keyalg", "RSA", "-dname", "CN=localhost", "-alias", "acl").start().waitFor());
    javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance("SunX509");
    kmf.init(java.security.KeyStore.getInstance(new File(ks), "secret".toCharArray()), "secret".toCharArray());
    javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
    // With no trust managers or random source given, the defaults are used; only the key is needed
    // to serve TLS.
    tls.init(kmf.getKeyManagers(), null, null);
    com.sun.net.httpserver.HttpsServer acls = com.sun.net.httpserver.HttpsServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
    acls.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(tls));
    for (com.sun.net.httpserver.HttpServer server : new com.sun.net.httpserver.HttpServer[] {acl, acls}) {
      server.createContext("/DashboardServer/acl/capability/perm", x -> {
        // Every request is granted permission 7 for All projects and All subprojects.
        byte[] b = "{\"data\":{\"All\":{\"All\":7}}}".getBytes();
        x.getResponseHeaders().add("Content-Type", "application/json");
        x.sendResponseHeaders(200, b.length);
        x.getResponseBody().write(b);
        x.close();
      });
      server.start();
    }
    try {
      // The host is given in full with its scheme, and the reply lists each script with its flows,
      // type and permission.
      JSONArray list = (JSONArray) get("getScriptDetails?host=http://127.0.0.1:" + acl.getAddress().getPort() + "&username=dorrerio");
      JSONObject shop = null;
      for (Object o : list)
        if ("shop".equals(((JSONObject) o).get("ScriptList")))
          shop = (JSONObject) o;
      // Flows come from flow1.c and the type from .script.type, and the permission arrives as a
      // string.
      assertEquals("[\"flow1\"]", shop.get("FlowList").toString());
      assertEquals("C", shop.get("Type"));
      assertEquals("7", shop.get("permission"));
      // Over HTTPS the unsigned certificate is not accepted, so no permission field comes back.
      assertFalse(WebTest.get(S + "getScriptDetails?host=https://127.0.0.1:" + acls.getAddress().getPort() + "&username=dorrerio").body().contains("permission"));
    } finally {
      // Both servers are stopped even when an assertion fails, which frees their ports.
      acl.stop(0);
      acls.stop(0);
    }
  }

  @Test
  void commitAndReadTheVersionLog() throws Exception {
    write(TA + "sc/sd/scenarios/ver.conf", "G_DEBUG ALL 0\n");
    // Asking for the version with a comment commits the scenario, and the first commit is version
    // 1.
    JSONObject c = (JSONObject) get("getScenarioVersion?scenName=sc/sd/ver&userName=dorrerio&comment=first");
    assertEquals("success", c.get("msg"), c.toString());
    assertEquals("1", c.get("version"));
    JSONObject log = (JSONObject) get("getScenarioVersionlogs?scenName=sc/sd/ver&userName=dorrerio&cvsType=log");
    assertEquals("1", log.get("currentVersion"));
    // logData is a pipe-separated table: a header row, then one row per version with number, date,
    // user and comment.
    assertTrue(log.get("logData").toString().matches("(?s)Version\\|Date\\|User\\|Comment\n1\\|.*\\|dorrerio\\|first"), log.toString());
  }
}
