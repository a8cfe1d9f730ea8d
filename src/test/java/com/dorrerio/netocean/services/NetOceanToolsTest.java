/*
 * Exercises the side tools of the NetOcean web service through the post, get, conf and add helpers
 * of NetOceanServicesTest, checking answers and the files they write. sh runs shell commands with
 * bash to build real fixtures: certificates and revocation lists with openssl and keytool, and git
 * repositories that the workspace endpoints clone, refresh, commit and revert. Some tests call
 * server classes in-process, such as token checking and service updates, instead of going over
 * HTTP. Git tests delete the shared admin workspace first, so they don't depend on what an earlier
 * test left there.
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

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dorrerio.WebTest;
import com.dorrerio.netocean.main.AutomationServiceHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import pac1.Bean.AsymmetricEncryption;
import pac1.Bean.acl.main.RestAPITokenValidation;

/** Revocation lists, parameters, git, logs, timeouts, HAProxy, conditions and comments, IBM MQ keywords, server admin, the automation API. */
class NetOceanToolsTest {

  static final String W = WebTest.W;

  static String status(Object o) {
    return ((JSONObject) o).get("status") + "";
  }

  /**
   * Runs the command with bash in dir with stderr merged into stdout, and fails the test with that
   * output unless the exit code is 0.
   */
  static String sh(File dir, String cmd) throws Exception {
    Process p = new ProcessBuilder("bash", "-c", cmd).directory(dir).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes());
    assertEquals(0, p.waitFor(), out);
    return out;
  }

  @Test
  void revocationListsAreAddedAndDeleted() throws Exception {
    // Adding answers with the current list of files; a name that climbs out with ".." is refused,
    // and deleting a file twice errors.
    assertEquals("[\"root.crl\"]", ((JSONObject) post("addCertRevocationList", "{\"fileName\":\"root.crl\",\"content\":\"CRL\"}")).get("files").toString());
    assertEquals("ERROR", status(post("addCertRevocationList", "{\"fileName\":\"../x.crl\",\"content\":\"\"}")));
    assertEquals("[]", ((JSONObject) get("delCertRevocationList?deleteFiles=root.crl")).get("files").toString());
    assertEquals("ERROR", status(get("delCertRevocationList?deleteFiles=root.crl")));
  }

  @Test
  void aRevocationListExportsItsIssuerAndDates(@TempDir Path tmp) throws Exception {
    // Creates a two-day self-signed CA in the temp dir and a minimal openssl ca config, then
    // generates an empty CRL from it.
    sh(tmp.toFile(), "openssl req -x509 -newkey rsa:2048 -nodes -keyout ca.key -out ca.crt -days 2 -subj /CN=crlca 2>/dev/null && touch index.txt && echo 01 > crlnumber"
        + " && printf '[ca]\\ndefault_ca=c\\n[c]\\ndatabase=index.txt\\ncrlnumber=crlnumber\\ndefault_md=sha256\\ndefault_crl_days=7\\n' > ca.cnf"
        + " && openssl ca -config ca.cnf -gencrl -keyfile ca.key -cert ca.crt -out ca.crl 2>/dev/null");
    // toJSONString quotes the PEM text and escapes its newlines for the request body.
    post("addCertRevocationList", "{\"fileName\":\"ca.crl\",\"content\":" + org.json.simple.JSONValue.toJSONString(Files.readString(tmp.resolve("ca.crl"))) + "}");
    String d = ((JSONObject) get("exportCert?data=ca.crl&rev=true")).get("details") + "";
    get("delCertRevocationList?deleteFiles=ca.crl");
    // The list is deleted before the assertion, so a failing check still leaves no file behind.
    assertTrue(d.contains("issuer=CN = crlca") && d.contains("nextUpdate="), d);
  }

  @Test
  void parametersAreDisabledEnabledAndCopied() throws Exception {
    add("parA", "/parA");
    add("parB", "/parB");
    // The param line is written to parA's service_rtc.conf as a parameter named P1.
    post("addNetoceanServiceforRecording", "{\"recordData\":[{\"serviceName\":\"parA\",\"url\":\"/parA\",\"response\":\"x\"}],\"duplicateUrlChoice\":\"addTemplate\",\"param\":\"nsl_search_var (P1, LB=a, RB=b);\"}");
    assertEquals("SUCCESS", status(post("enableDisableParameter", "{\"service\":\"parA\",\"operation\":\"disable\",\"parameter\":\"P1\",\"isRtc\":\"true\"}")));
    // Disabling comments the line out with "#"; disabling again errors, and a disabled parameter
    // cannot be copied.
    assertTrue(conf("parA", "service_rtc.conf").contains("#nsl_search_var (P1, LB=a, RB=b);"));
    assertEquals("ERROR", status(post("enableDisableParameter", "{\"service\":\"parA\",\"operation\":\"disable\",\"parameter\":\"P1\",\"isRtc\":\"true\"}")));
    assertEquals("ERROR", status(post("copyParameter", "{\"service\":\"parB\",\"oldService\":\"parA\",\"parameter\":\"P1\",\"isRtc\":\"true\"}")));
    post("enableDisableParameter", "{\"service\":\"parA\",\"operation\":\"enable\",\"parameter\":\"P1\",\"isRtc\":\"true\"}");
    assertEquals("SUCCESS", status(post("copyParameter", "{\"service\":\"parB\",\"oldService\":\"parA\",\"parameter\":\"P1\",\"isRtc\":\"true\"}")));
    // The leading newline proves the copied line starts without "#".
    assertTrue(conf("parB", "service_rtc.conf").contains("\nnsl_search_var (P1, LB=a, RB=b);"));
    // The copy is logged under the productKey user.
    assertTrue(conf("parB", "service.log").contains("tester"));
    assertEquals("ERROR", status(post("renameParameter", "{\"service\":\"parA\",\"oldParamName\":\"NOPE\",\"newParamName\":\"P3\"}")));
    assertEquals("SUCCESS", status(post("renameParameter", "{\"service\":\"parA\",\"oldParamName\":\"P1\",\"newParamName\":\"P2\"}")));
    assertTrue(conf("parA", "service_rtc.conf").contains("\nnsl_search_var (P2, LB=a, RB=b);"));
  }

  @Test
  void gitWorkspaceIsClonedRefreshedAndTakesServiceCommits(@TempDir Path tmp) throws Exception {
    File t = tmp.toFile();
    org.apache.commons.io.FileUtils.deleteDirectory(new File(W + "/workspace/admin/default"));
    // Builds a bare origin on branch main and a dev clone that pushes dorrerio/gsvc/service.conf.
    sh(t, "git init -q --bare -b main origin.git && git clone -q origin.git dev && cd dev && mkdir -p dorrerio/gsvc && echo v1 > dorrerio/gsvc/service.conf"
        + " && git add -A && git -c user.name=d -c user.email=d@x commit -qm one && git push -q origin main");
    // A refresh before any repository is configured errors.
    assertEquals("ERROR", status(post("gitRefresh", "{}")));
    assertEquals("SUCCESS", status(post("applyGITStrring", "{\"gitUrl\":\"" + t + "/origin.git\",\"branch\":\"main\"}")));
    assertEquals("SUCCESS", status(post("applyGitClone", "{}")));
    assertEquals("v1\n", Files.readString(Paths.get(W + "/workspace/admin/default/dorrerio/gsvc/service.conf")));
    // A second clone errors because the workspace already exists.
    assertEquals("ERROR", status(post("applyGitClone", "{}")));
    sh(new File(t, "dev"), "echo v2 > dorrerio/gsvc/service.conf && git -c user.name=d -c user.email=d@x commit -qam two && git push -q origin main");
    add("gsvc", "/gsvc");
    // The refresh pulls v2 and copies it over the conf that add wrote.
    assertEquals("SUCCESS", status(post("gitTemplateRefresh", "{\"service\":\"gsvc\"}")));
    assertEquals("v2\n", conf("gsvc", "service.conf"));
    add("gnew", "/gnew");
    assertEquals("SUCCESS", status(post("gitTemplateCommit", "{\"service\":\"gnew\",\"comment\":\"from NetOcean\"}")));
    // The commit is pushed: a pull in dev shows its message, then the new conf starting with
    // SERVICE_NAME gnew.
    assertTrue(sh(new File(t, "dev"), "git pull -q && git log -1 --format=%s && cat dorrerio/gnew/service.conf").startsWith("from NetOcean\nSERVICE_NAME gnew"));
    assertEquals("ERROR", status(post("gitTemplateRefresh", "{\"service\":\"nosuch\"}")));
  }

  @Test
  void aRevertToAnUnknownCommitLeavesTheChange() throws Exception {
    File repo = new File(W + "/workspace/admin/default");
    org.apache.commons.io.FileUtils.deleteDirectory(repo);
    repo.mkdirs();
    // A local repository with v1 committed and v2 left uncommitted in the working tree.
    sh(repo, "git init -q && mkdir dorrerio && echo v1 > dorrerio/r.txt && git add -A && git -c user.name=d -c user.email=d@x commit -qm one && echo v2 > dorrerio/r.txt");
    assertEquals("ERROR", ((java.util.Map<?, ?>) post("versionControl/REVERT", "{\"commitId\":\"not-a-commit\",\"filePath\":\"r.txt\"}")).get("status"));
    assertEquals("v2\n", Files.readString(Paths.get(W + "/workspace/admin/default/dorrerio/r.txt")));
  }

  @Test
  void errorAndJmsLogsAreReadAndCleared() throws Exception {
    Files.createDirectories(Paths.get(W + "/hpd/logs"));
    Files.writeString(Paths.get(W + "/hpd/logs/error.log"), "e1\ne2\n");
    Files.writeString(Paths.get(W + "/hpd/logs/jms_messages.log"), "m1\n");
    assertEquals("[\"e1\",\"e2\"]", ((JSONObject) get("getErrorLogs")).get("errorLogs").toString());
    // Clearing the message log answers an empty array; clearLogs empties the error log too.
    assertEquals("[]", get("clearJmsLogs").toString());
    assertEquals("SUCCESS", status(get("clearLogs")));
    assertEquals("[]", ((JSONObject) get("getErrorLogs")).get("errorLogs").toString());
  }

  @Test
  void timeoutStringsGoThroughTheirStates() throws Exception {
    // Adding answers the whole list with the new entry last, which is where its id is read.
    JSONArray a = (JSONArray) post("addTimeoutString", "{\"info\":\"/slow 3000\"}");
    String id = ((JSONObject) a.get(a.size() - 1)).get("id") + "";
    // Applying marks the entry active with the given timestamp; updating its info sets it back to
    // inactive.
    JSONObject t = last(post("applyTImeoutShell", "{\"id\":\"" + id + "\",\"activationTimestamp\":\"100\"}"));
    assertEquals("active", t.get("status"));
    assertEquals("100", t.get("activationTimestamp"));
    t = last(post("updateTimeoutInfo", "{\"id\":\"" + id + "\",\"info\":\"/slow 9000\"}"));
    assertEquals("/slow 9000", t.get("info"));
    assertEquals("inactive", t.get("status"));
    assertEquals("stopped", last(post("stopTimeout", "{\"id\":\"" + id + "\",\"modificationTimestamp\":\"200\"}")).get("status"));
    // Stopping an unknown id errors.
    assertEquals("ERROR", status(post("stopTimeout", "{\"id\":\"999\",\"modificationTimestamp\":\"1\"}")));
    post("deleteTimeoutString", "{\"id\":\"" + id + "\"}");
    assertFalse(get("getTimeoutInfo").toString().contains("/slow 9000"));
  }

  /**
   * Returns the last element; an empty array throws IndexOutOfBoundsException.
   */
  static JSONObject last(Object a) {
    return (JSONObject) ((JSONArray) a).get(((JSONArray) a).size() - 1);
  }

  @Test
  void haproxyEntriesAreAddedReplacedByNameAndRead() throws Exception {
    post("addHAProxyDataInfo", "{\"name\":\"edge\",\"bindPort\":\"8443\"}");
    // A second entry with the same name replaces the first, leaving one entry with bindPort 9443.
    post("addHAProxyDataInfo", "{\"name\":\"edge\",\"bindPort\":\"9443\"}");
    JSONArray a = (JSONArray) get("getHAProxyDataInfo");
    assertEquals(1, a.size());
    assertEquals("9443", ((JSONObject) a.get(0)).get("bindPort"));
    assertEquals("[\"edge\"]", ((JSONObject) get("getHAProxyKeywordInfo")).get("entries").toString());
    // An entry without a name is refused.
    assertEquals("ERROR", status(post("addHAProxyDataInfo", "{\"bindPort\":\"1\"}")));
  }

  @Test
  void conditionsNodePathsCommentsAndServiceLists() throws Exception {
    add("cond", "/cond");
    // The first word is the condition name and the rest its rule; the same name again errors
    // unless isUpdate is "true", which replaces it.
    post("setCondLogicValues", "{\"data\":\"vip Header X-Vip = 1\",\"service\":\"cond\",\"isUpdate\":\"false\"}");
    assertEquals("ERROR", status(post("setCondLogicValues", "{\"data\":\"vip Body contains x\",\"service\":\"cond\",\"isUpdate\":\"false\"}")));
    post("setCondLogicValues", "{\"data\":\"vip Body contains x\",\"service\":\"cond\",\"isUpdate\":\"true\"}");
    assertEquals("[{\"condition\":\"Body contains x\",\"name\":\"vip\"}]", post("getCondLogicValues", "{\"data\":\"cond\"}").toString());
    // Each leaf element gives its path and value in document order; unbalanced XML errors.
    assertEquals("[{\"path\":\"\\/a\\/b\",\"value\":\"1\"},{\"path\":\"\\/a\\/c\\/d\",\"value\":\"x\"}]", post("getNodePath", "{\"data\":\"<a><b>1</b><c><d>x</d></c></a>\"}").toString());
    assertEquals("ERROR", status(post("getNodePath", "{\"data\":\"<a>\"}")));
    post("comment", "{\"service\":\"cond\",\"comment\":\"vip users\",\"isRtc\":\"false\"}");
    // Without a comment field the call reads back the stored comment.
    assertEquals("vip users", ((JSONObject) post("comment", "{\"service\":\"cond\"}")).get("comment"));
    get("changeForwardMode?services=cond");
    assertTrue(((JSONArray) get("getServiceList?type=Forward")).contains("cond"));
    assertFalse(((JSONArray) get("getServiceList?type=Simulate")).contains("cond"));
  }

  @Test
  void ibmKeywordsAddOrReplaceAndServerAdminRunsLocally() throws Exception {
    // isUpdate "true" replaces every line of that key and "false" appends, so QM1 then QM2; QM3
    // with "true" then drops QM1.
    post("saveIbmKeyword", "{\"data\":\"QM1\",\"isUpdate\":\"true\",\"key\":\"IBM_MQ_Q\",\"user\":\"u\"}");
    post("saveIbmKeyword", "{\"data\":\"QM2\",\"isUpdate\":\"false\",\"key\":\"IBM_MQ_Q\",\"user\":\"u\"}");
    assertTrue(Files.readString(Paths.get(W + "/hpd/conf/ibmmq.conf")).contains("IBM_MQ_Q QM1\nIBM_MQ_Q QM2\n"));
    post("saveIbmKeyword", "{\"data\":\"QM3\",\"isUpdate\":\"true\",\"key\":\"IBM_MQ_Q\",\"user\":\"u\"}");
    assertFalse(Files.readString(Paths.get(W + "/hpd/conf/ibmmq.conf")).contains("QM1"));
    // A local server runs the command and prefixes its output with a "Connecting to localhost"
    // line.
    assertEquals("Connecting to localhost\nhi", ((JSONObject) post("nsuServerAdmin", "{\"server\":\"localhost\",\"command\":\"echo hi\"}")).get("output"));
    // An unreachable server errors.
    assertEquals("ERROR", status(post("nsuServerAdmin", "{\"server\":\"198.51.100.7\",\"command\":\"echo hi\"}")));
  }

  @Test
  void exportedServicesComeBackThroughTheJenkinsImport() throws Exception {
    add("jimp", "/jimp");
    get("exportService?tarName=jimpTar&serviceName=jimp");
    post("deleteService", "{\"services\":\"jimp\"}");
    assertEquals("[\"jimp\"]", ((JSONObject) get("importFileForJenkins?tarName=jimpTar")).get("services").toString());
    assertTrue(conf("jimp", "service.conf").contains("SERVICE_URL /jimp"));
    assertEquals("ERROR", status(get("importFileForJenkins?tarName=nosuch")));
  }

  @Test
  void ibmKeywordAnswerListsEveryLine() throws Exception {
    post("saveIbmKeyword", "{\"data\":\"QM3\",\"isUpdate\":\"true\",\"key\":\"IBM_MQ_QMGR\",\"user\":\"u\"}");
    // The answer lists every line of the key, both QM3 and QM4.
    String a = post("saveIbmKeyword", "{\"data\":\"QM4\",\"isUpdate\":\"false\",\"key\":\"IBM_MQ_QMGR\",\"user\":\"u\"}").toString();
    assertTrue(a.contains("IBM_MQ_QMGR QM3") && a.contains("IBM_MQ_QMGR QM4"), a);
  }

  @Test
  void anIbmKeywordWithoutDataChangesNothing() throws Exception {
    post("saveIbmKeyword", "{\"data\":\"Q1\",\"isUpdate\":\"true\",\"key\":\"IBM_MQ_QUEUE\",\"user\":\"u\"}");
    // A missing or empty value is refused and the stored line is kept.
    assertEquals("Keyword is empty or invalid", ((JSONObject) post("saveIbmKeyword", "{\"isUpdate\":\"true\",\"key\":\"IBM_MQ_QUEUE\",\"user\":\"u\"}")).get("message"));
    assertEquals("Keyword is empty or invalid", ((JSONObject) post("saveIbmKeyword", "{\"data\":\"\",\"isUpdate\":\"true\",\"key\":\"IBM_MQ_QUEUE\",\"user\":\"u\"}")).get("message"));
    assertTrue(Files.readString(Paths.get(W + "/hpd/conf/ibmmq.conf")).contains("IBM_MQ_QUEUE Q1\n"));
  }

  @Test
  void theJenkinsImportKeepsAnExistingService() throws Exception {
    add("jkeep", "/jkeep");
    get("exportService?tarName=jkeepTar&serviceName=jkeep");
    get("changeForwardMode?services=jkeep");
    // The service already exists, so it is skipped and keeps the Forward mode set after the
    // export.
    assertEquals("[\"jkeep\"]", ((JSONObject) get("importFileForJenkins?tarName=jkeepTar")).get("skipped") + "");
    assertTrue(conf("jkeep", "service.conf").contains("SERVICE_MODE Forward"));
  }

  /**
   * Encrypts the plain text with the public key from the webapp config; the tests use the form
   * password_<user>_<expiry in ms>.
   */
  static String token(String plain) throws Exception {
    AsymmetricEncryption ae = new AsymmetricEncryption();
    return ae.encryptText(plain, ae.getPublic(W + "/webapps/sys/config/.EncryptionKeyPair/.publicKey"));
  }

  @Test
  void automationApiNeedsAValidTokenAndCreatesServicesFromGit(@TempDir Path tmp) throws Exception {
    // Ten minutes from now, so tokens built with it are still valid.
    long later = System.currentTimeMillis() + 600000;
    // An expiry 1000 ms after the epoch is long past.
    String expired = token("password_admin_1000");
    // As asserted, a null token gives 7005, an undecryptable string 7003, an unknown user 7007 and
    // an expired token 7004.
    assertEquals(7005, RestAPITokenValidation.decryptgeneratedToken(null));
    assertEquals(7003, RestAPITokenValidation.decryptgeneratedToken("bm90IGEgdG9rZW4"));
    assertEquals(7007, RestAPITokenValidation.decryptgeneratedToken(token("password_nobody_" + later)));
    assertEquals(7004, RestAPITokenValidation.decryptgeneratedToken(expired));
    // No token, an expired one and an unrecognized one all fail.
    assertEquals("FAIL", ((JSONObject) post("createservice", "{\"gitCavPath\":[\"auto\"]}")).get("OUTPUT"));
    assertEquals("FAIL", ((JSONObject) post("createservice", "{\"token\":\"" + expired + "\",\"gitCavPath\":[\"auto\"]}")).get("OUTPUT"));
    assertEquals("FAIL", ((JSONObject) post("createservice", "{\"token\":\"DUMMY_TOKEN_PLACEHOLDER\",\"gitCavPath\":[\"auto\"]}")).get("OUTPUT"));

    File repo = new File(W + "/workspace/admin/default");
    org.apache.commons.io.FileUtils.deleteDirectory(repo);
    // Clones a fresh bare repository into the workspace with an empty commit so HEAD exists to
    // push.
    sh(tmp.toFile(), "git init -q --bare -b main o.git && git clone -q o.git " + repo + " && cd " + repo + " && git -c user.name=d -c user.email=d@x commit -q --allow-empty -m e && git push -q origin HEAD");
    // The folder auto holds a request, a response, a dataset file and service.json naming the
    // service, its time and a dataset parameter.
    sh(repo, "mkdir -p dorrerio/auto && printf 'GET /auto HTTP/1.1\\n\\n' > dorrerio/auto/a-req.txt && printf '{\"ok\":1}' > dorrerio/auto/a-rsp.json && echo 1 > dorrerio/auto/ids.csv"
        + " && echo '{\"serviceName\":\"auto\",\"configuration\":{\"serviceTime\":\"50\"},\"parameters\":[{\"type\":\"dataset\",\"name\":\"ID\",\"fileName\":\"ids.csv\"}]}' > dorrerio/auto/service.json"
        + " && git add -A && git -c user.name=d -c user.email=d@x commit -qm auto && git push -q origin HEAD");
    JSONObject r = (JSONObject) ((JSONObject) post("createservice", "{\"token\":\"" + token("password_admin_" + later) + "\",\"gitCavPath\":[\"auto\"]}")).get("data");
    assertEquals("Service(s) Created Successfully", r.get("result"));
    assertEquals(Boolean.TRUE, ((JSONObject) ((JSONArray) r.get("services")).get(0)).get("activated"));
    String c = conf("auto", "service.conf");
    // serviceTime 50 becomes "SVC_TIME 2 50", and the dataset parameter becomes an nsl_static_var
    // line on ids.csv.
    assertTrue(c.contains("SVC_TIME 2 50\n") && c.contains("nsl_static_var(ID, File=ids.csv, Refresh=SESSION, Mode=SEQUENTIAL);"));
    // A test suite file named after testSuiteName must list the new service.
    assertTrue(Files.readString(Paths.get(W + "/workspace/admin/system/dorrerio/default/default/testsuites/" + r.get("testSuiteName") + ".conf")).contains("TEST_CASE auto default/default/auto"));
    // A folder that doesn't exist is skipped and auto is still created first.
    r = (JSONObject) ((JSONObject) post("createservice", "{\"token\":\"" + token("password_admin_" + later) + "\",\"gitCavPath\":[\"auto\",\"nofolder\"]}")).get("data");
    assertEquals("auto", ((JSONObject) ((JSONArray) r.get("services")).get(0)).get("name"));
  }

  @Test
  void aServiceUpdateKeepsTemplatesInTheServiceAndFetchesOnlyOverACheckedCertificate(@TempDir Path tmp) throws Exception {
    add("updSvc", "/upd");
    // With this directory present, the template file updSvc_t/../../../updLeak.json resolves to
    // SVC/../updLeak.json, which must not be written.
    Files.createDirectories(Paths.get(SVC + "updSvc/updSvc_t"));
    sh(tmp.toFile(), "keytool -genkeypair -keyalg RSA -alias s -dname CN=127.0.0.1 -storepass secret -keystore k.p12 -storetype PKCS12");
    KeyStore ks = KeyStore.getInstance("PKCS12");
    ks.load(Files.newInputStream(tmp.resolve("k.p12")), "secret".toCharArray());
    KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
    kmf.init(ks, "secret".toCharArray());
    SSLContext ssl = SSLContext.getInstance("TLS");
    ssl.init(kmf.getKeyManagers(), null, null);
    HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    https.setHttpsConfigurator(new HttpsConfigurator(ssl));
    // Sends exactly 8 bytes, the length of {"id":1}.
    https.createContext("/t.json", ex -> { ex.sendResponseHeaders(200, 8); ex.getResponseBody().write("{\"id\":1}".getBytes()); ex.close(); });
    https.start();
    String t = "{\"name\":\"%s\",\"contentType\":\"text/json\",\"format\":\"%s\",\"request\":\"\",\"response\":\"%s\"}";
    try {
      AutomationServiceHandler.updateServiceDetails("{\"serviceName\":\"updSvc\",\"configuration\":{\"serviceTime\":\"300\",\"templates\":[" + String.format(t, "ok", "inline", "[]") + ","
          + String.format(t, "t/../../../updLeak", "inline", "[]") + "," + String.format(t, "tls", "url", "https://127.0.0.1:" + https.getAddress().getPort() + "/t.json") + "]}}");
    } finally {
      // Stopped in finally so the port is freed even if the update throws.
      https.stop(0);
    }
    assertEquals("[]", conf("updSvc", "updSvc_ok.json"));
    assertFalse(Files.exists(Paths.get(SVC + "../updLeak.json")));
    // The server's certificate is self-signed, so the url template stays empty instead of holding
    // the served body.
    assertEquals("", conf("updSvc", "updSvc_tls.json"));
  }
}
