/*
 * Exposes REST endpoints under /ProductUIUtilityService that mostly pass work to helper classes
 * (UtilPVS, UtilsFileList, RBUScriptByJsonUtils, ScenarioUtility, CmdExec) and wrap what they
 * return as JSON or plain text. Query parameters and the base URI come from the injected UriInfo.
 * Endpoints that read files build their paths under Config.getWorkPath() and check them with
 * isWithin before touching the disk. Each method catches its own failures and returns a fallback
 * value (empty string, empty map, false, 0 or a fixed message) instead of an HTTP error. The
 * exception is getFileText, which lets IOExceptions other than FileNotFoundException propagate.
 */
package com.dorrerio.productui.summary.services;

import com.dorrerio.productui.summary.annotation.Compress;
import com.dorrerio.productui.summary.dto.FileDTO;
import com.dorrerio.productui.summary.dto.NVSessionScriptBeanParam;
import com.dorrerio.productui.summary.utils.RBUScriptByJsonUtils;
import com.dorrerio.productui.summary.utils.UtilPVS;
import com.dorrerio.productui.summary.utils.UtilsFileList;
import com.dorrerio.scenario.main.ScenarioUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.ws.rs.BeanParam;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.UriInfo;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.Log;
import pac1.Bean.rptUtilsBean;

@Path("/ProductUIUtilityService")
public class ProductUIUtilityService {
  private final String className = "ProductUIUtilityService";
  /**
   * Injected per request by JAX-RS; every handler that reads query parameters or the base URI
   * depends on it, so these methods only work inside a request.
   */
  @Context
  private UriInfo info;
  
  @POST
  @Path("/getExcel")
  @Consumes("application/json")
  @Compress
  public String getExcel(String data) {
    Log.debugLog(className, " getExcel ", "", "", " Method called with String-." + data);
    try {
      UtilPVS utilpvs = new UtilPVS();
      // The whole request body goes to UtilPVS, the returned path becomes the single filePath
      // member, and any exception gives {"success":false}.
      String finalPath = utilpvs.getParsedStringData(data);
      return "{\"filePath\":\"" + finalPath + "\"}";
    } catch (Exception e) {
      Log.stackTraceLog(className, " getExcel ", "", "", "Exception occurs Due to - ", e);
      e.printStackTrace();
      return "{\"success\":false}";
    }
  }

  @GET
  @Path("/getFileDetailsWithVersion")
  @Consumes("application/json")
  public ArrayList<FileDTO> getFileDetails() {
    // Starts empty so that when UtilsFileList throws, the swallowed exception still leaves the
    // client an empty list.
    ArrayList<FileDTO> arr = new ArrayList<>();
    try {
      UtilsFileList utilsfilelist = new UtilsFileList();
      arr = utilsfilelist.getListOgFilesWithVersion();
    } catch (Exception e) {
    }
    return arr;
  }

  @GET
  @Path("/commitFile")
  @Consumes("application/json")
  @Produces("application/json")
  public String commitFile() {
    try {
      // Missing parameters default to an empty file name and comment and to user netstorm before
      // being passed to UtilsFileList.commitFile.
      String fileName = (info.getQueryParameters().getFirst("fileName") == null) ? "" : info.getQueryParameters().getFirst("fileName");
      String userName = (info.getQueryParameters().getFirst("userName") == null) ? "netstorm" : info.getQueryParameters().getFirst("userName");
      String comment = (info.getQueryParameters().getFirst("comment") == null) ? "" : info.getQueryParameters().getFirst("comment");
      String responseMsg = new UtilsFileList().commitFile(fileName, userName, comment);
      // A reply that does not start with a double quote is treated as a plain message and wrapped.
      // One that does is taken as ready-made JSON members and appended after msg, so "ver":"1.3"
      // becomes {"msg":"success","ver":"1.3"}.
      if (!responseMsg.startsWith("\""))
        return "{\"msg\":\"" + responseMsg + "\"}";
      return "{\"msg\":\"success\"," + responseMsg + "}";
    } catch (Exception e) {
      return "{\"msg\":\"Not able to commit file\"}";
    }
  }

  @GET
  @Path("/getScenarioVersionlogs")
  @Produces("application/json")
  public String getScenarioVersionLogs() {
    try {
      String fileName = (info.getQueryParameters().getFirst("fileName") == null) ? "" : info.getQueryParameters().getFirst("fileName");
      String userName = (info.getQueryParameters().getFirst("userName") == null) ? "netstorm" : info.getQueryParameters().getFirst("userName");
      // cvsType chooses the ScenarioUtility call: log (the default), diff, update or delete, and
      // the last three also take cvsVersion. Any other value leaves logData empty, but the current
      // version is still looked up.
      String cvsType = (info.getQueryParameters().getFirst("cvsType") == null) ? "log" : info.getQueryParameters().getFirst("cvsType");
      String cvsVersion = (info.getQueryParameters().getFirst("cvsVersion") == null) ? "" : info.getQueryParameters().getFirst("cvsVersion");
      ScenarioUtility scenarioUtility = new ScenarioUtility();
      JSONObject jsonObject = new JSONObject();
      String filePath = Config.getWorkPath() + "/data_files/" + fileName;
      // Rejects names that resolve outside data_files, such as ../x; the IOException is caught
      // below and the client gets an empty string.
      if (!isWithin(new File(Config.getWorkPath() + "/data_files/"), new File(filePath))) {
        throw new IOException("Invalid file name: " + fileName);
      }
      String logData = "";
      if (cvsType.equals("log")) {
        logData = scenarioUtility.getVersionLogs(filePath);
      } else if (cvsType.equals("diff")) {
        logData = scenarioUtility.getVersionLogsDiff(filePath, cvsVersion);
      } else if (cvsType.equals("update")) {
        logData = scenarioUtility.updateVersionLogs(filePath, cvsVersion);
      } else if (cvsType.equals("delete")) {
        logData = scenarioUtility.deleteVersionLogs(filePath, cvsVersion);
      }

      String requestUrl = "nsi_cvs";
      String parameter = "-o currentversion -s " + filePath;
      String showVersion = "NA";
      String currentVersion = "NA";
      CmdExec cmdExec = new CmdExec();
      Vector vect = null;
      // Runs nsi_cvs for the current version of the same file; the first entry of the returned
      // vector is dropped and only the next one is parsed.
      vect = cmdExec.getResultByCommand(requestUrl, parameter, 1, null, "root");
      if (vect.size() > 0) {
        vect.removeElementAt(0);
        if (vect.size() > 0) {
          // Only the first |-separated field is used. If it contains a dash, the full text is
          // shown and the trimmed part before the first dash is the version, so "1.4 -x" gives
          // ShowVersion "1.4 -x" and currentVersion "1.4". Both stay NA when the field is NA or
          // the output is too short.
          String vers[] = rptUtilsBean.split(vect.get(0).toString(), "|");
          if (vers.length > 0 && !vers[0].equals("NA")) {
            if (vers[0].indexOf("-") > -1) {
              currentVersion = vers[0].substring(0, vers[0].indexOf("-")).trim();
              showVersion = vers[0];
            } else {
              currentVersion = vers[0];
              showVersion = vers[0];
            }
          }
        }
      }
      jsonObject.put("currentVersion", currentVersion);
      jsonObject.put("ShowVersion", showVersion);
      jsonObject.put("logData", logData);
      return jsonObject.toJSONString();

    } catch (Exception e) {
      // Any failure, including a rejected path or a failing command, yields an empty body rather
      // than JSON.
      return "";
    }
  }

  @GET
  @Path("/getFileText")
  @Produces("text/plain")
  public String getFileText() throws IOException {
    try {
      BufferedReader br;
      String data = "";
      String line;
      String fileName = (info.getQueryParameters().getFirst("fileName") == null) ? "" : info.getQueryParameters().getFirst("fileName");

      Log.debugLog(className, " getFileText ", "", "", " Method called with selected FileName-." + fileName);

      // The file name comes straight from the query and may contain subdirectories; isWithin keeps
      // the resolved path inside data_files.
      String filePath = Config.getWorkPath() + "/data_files/" + fileName;
      if (!isWithin(new File(Config.getWorkPath() + "/data_files/"), new File(filePath))) {
        throw new FileNotFoundException(filePath);
      }
      // readLine strips the line endings, and the loop adds \n after every line, so the result
      // always ends with a newline and CRLF endings come back as LF.
      br = new BufferedReader(new FileReader(filePath));
      line = br.readLine();
      while (line != null) {
        data += line + "\n";
        line = br.readLine();
      }
      br.close();
      return data;
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      return "";
    }
  }

  @GET
  @Path("/checkDirectory")
  @Produces("text/plain")
  public String checkDirectory() {
    try {
      // Reports whether data_files under the work path exists, as the text true or false; error is
      // returned only if that lookup throws.
      File f = new File(Config.getWorkPath() + "/data_files/");
      String absPath = f.getAbsolutePath();
      String data = absPath.toString();
      File dir = new File(data);
      if (dir.exists()) {
        return "true";
      } else {
        return "false";
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "error";
  }

  @POST
  @Path("/createTestScenario")
  @Produces("application/json")
  public HashMap<String, String> createTestScenario(String jsonData) {
    HashMap<String, String> resObjMap = new HashMap<String, String>();
    try {
      RBUScriptByJsonUtils rbuUtilObj = new RBUScriptByJsonUtils();
      // The body is passed unparsed; on an exception the empty map created above is returned.
      resObjMap = rbuUtilObj.createTestScenarioData(jsonData);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return resObjMap;
  }

  @POST
  @Path("/getAssignProjNSubProject")
  @Produces("application/json")
  public HashMap<String, String> getAssignProjNSubProject(@BeanParam NVSessionScriptBeanParam obj, String jsonData) {
    HashMap<String, String> resObjMap = new HashMap<String, String>();
    try {
      // Copies the host, the scheme and, only when the base URI names a port explicitly, that port
      // into the bean. getPort gives -1 when no port is named, and the bean then keeps the port it
      // was bound with.
      URI localUri = info.getBaseUri();
      obj.setIp(localUri.getHost());
      if(localUri.getPort() != -1)
        obj.setPort(localUri.getPort()+"");
      obj.setSchema(localUri.getScheme());
      Log.debugLogAlways(className, "getAssignProjNSubProject", "host=" + localUri.getHost(), " port=" + localUri.getPort(), " Scheme=" + localUri.getScheme());
      RBUScriptByJsonUtils rbuUtilObj = new RBUScriptByJsonUtils();
      // This POST variant passes the body with false; the GET variant below passes null with true.
      resObjMap = rbuUtilObj.craeteRBUScriptFromJsonData(obj, jsonData, false);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return resObjMap;
  }

  @GET
  @Path("/getAssignProjNSubProject")
  @Produces("application/json")
  public HashMap<String, String> getAssignProjNSubProject(@BeanParam NVSessionScriptBeanParam obj) {
    HashMap<String, String> resObjMap = new HashMap<String, String>();
    try {
      URI localUri = info.getBaseUri();
      obj.setIp(localUri.getHost());
      if(localUri.getPort() != -1)
        obj.setPort(localUri.getPort()+"");
      obj.setSchema(localUri.getScheme());
      RBUScriptByJsonUtils rbuUtilObj = new RBUScriptByJsonUtils();
      resObjMap = rbuUtilObj.craeteRBUScriptFromJsonData(obj, null, true);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return resObjMap;
  }

  @POST
  @Path("/getScriptFlowPageData")
  @Produces("text/plain")
  public String getScriptFlowPageData(String requestBody) {
    Log.debugLog(className, " getScriptFlowPageData", "", "", " Method called. - ");

    BufferedReader br = null;
    StringBuffer sb = new StringBuffer();
    try {

      JSONParser parser = null;
      JSONObject obj = null;
      String project;
      String subProject;
      String scenario;
      String script;
      String filePath;
      File f = null;

      parser = new JSONParser();
      // Expects projectName, subProjectName, scriptName and flowName. A missing key is
      // concatenated into the path as the text null and then fails the existence check.
      obj = (JSONObject) parser.parse(requestBody);

      project = (String) obj.get("projectName");
      subProject = (String) obj.get("subProjectName");
      scenario = (String) obj.get("scriptName");
      script = (String) obj.get("flowName");

      filePath = Config.getWorkPath() + "/scripts/" + project + "/" + subProject + "/" + scenario + "/" + script;
      Log.debugLog(className, " getScriptFlowPageData", "", "", "Flow file path is  - " + filePath);

      f = new File(filePath);
      // Paths resolving outside scripts get the same reply as a missing file, so callers cannot
      // tell the two cases apart.
      if (!isWithin(new File(Config.getWorkPath() + "/scripts/"), f)) {
        Log.debugLog(className, " getScriptFlowPageData", "", "", "File path is outside scripts directory - " + filePath);
        return "File does not exits.";
      }
      if (!f.exists()) {
        Log.debugLog(className, " getScriptFlowPageData", "", "", "File doen not exists at path  - " + filePath);
        return "File does not exits.";
      }

      br = new BufferedReader(new FileReader(f));
      String line = br.readLine();

      while (line != null) {
        sb.append(line + "\n");
        line = br.readLine();
      }
      br.close();

      return sb.toString();
    } catch (Exception e) {
      Log.stackTraceLog(className, "getScriptFlowPageData", "", "", "Exception occurs due to - ", e);
      // Parse errors, a body that is not a JSON object and read failures all give an empty string,
      // which differs from the not-found message.
      return "";
    } finally {
      // Closes the reader when an exception cut the read loop short; on the normal path it was
      // already closed, and closing it again has no effect.
      if (br != null) {
        try {
          br.close();
        } catch (IOException e) {
          Log.stackTraceLog(className, "getScriptFlowPageData", "", "", "Exception occurs while closing BufferedReader - ", e);
        }
      }
    }
  }

  @POST
  @Path("/isNsTrRunning")
  @Produces("application/json")
  public boolean isNsTrRunning(String jsonData) {
    boolean res = false;
    try {
      RBUScriptByJsonUtils rbuUtilObj = new RBUScriptByJsonUtils();
      // Any exception leaves the answer false; the count endpoint below likewise falls back to 0.
      res = rbuUtilObj.isNsTrRunning(jsonData);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return res;
  }

  @POST
  @Path("/getNsTrCount")
  @Produces("application/json")
  public int getNsTrRunningCount() {
    int res = 0;
    try {
      RBUScriptByJsonUtils rbuUtilObj = new RBUScriptByJsonUtils();
      res = rbuUtilObj.getNsTrRunningCount();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return res;
  }

  /**
   * Compares canonical paths, which resolve . and .. segments and symbolic links. It accepts the
   * base itself or anything beneath it, and appending the separator stops a sibling such as
   * data_files2 from matching data_files. For example, data_files/../x resolves to x directly
   * under the work path and is rejected.
   */
  private static boolean isWithin(File base, File target) throws IOException {
    String basePath = base.getCanonicalPath();
    String targetPath = target.getCanonicalPath();
    return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
  }
}
