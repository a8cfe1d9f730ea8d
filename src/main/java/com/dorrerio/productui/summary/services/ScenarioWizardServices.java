/*
 * Serves the scenario wizard. One endpoint runs external commands and parses their pipe-separated
 * output into script names and generator rows. Another saves an empty property set through
 * FileBean, and a third writes a map of file names to contents into a scenario folder located by
 * TestAssetUtility. Path parts are checked with isDotSegment and isWithin before anything is
 * created, and all writers are flushed and closed only after every file has been opened and
 * written.
 */
package com.dorrerio.productui.summary.services;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.UriInfo;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pac1.Bean.CmdExec;
import pac1.Bean.FileBean;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.rptUtilsBean;

@Path("/ScenarioWizardServices")
public class ScenarioWizardServices {

  @Context
  private UriInfo info;

  @GET
  @Path("/getScriptProfileGenList")
  @Produces("application/json")
  public JSONObject getScriptProfileGenList(@QueryParam("projectSubproject") String projectSubproject) {
    JSONObject jsonObj = new JSONObject();
    ArrayList<String> scriptList = new ArrayList<String>();
    try {
      String requestUrl = "nsu_show_scripts";
      // The project/subproject value is quoted before it is placed in the nsu_show_scripts
      // argument string.
      String parameter = " -p " + rptUtilsBean.quote(projectSubproject);
      CmdExec cmdExec = new CmdExec();
      String userName = "netstorm";
      Vector v = cmdExec.getResultByCommand(requestUrl, parameter, 0, userName, null);

      // The first output line acts as a status. When it does not start with ERROR, each later line
      // is split on | and its third field is kept, so "a|b|login" adds login, and lines with fewer
      // than three fields are skipped.
      if (!v.get(0).toString().startsWith("ERROR")) {
        String[] arr;
        for (int i = 1; i < v.size(); i++) {
          arr = v.get(i).toString().split("\\|");
          if (arr.length > 2) {
            scriptList.add(arr[2]);
          }
        }
      } else {
        scriptList.add("Error: No script list are present for project and subproject " + projectSubproject);
      }
      jsonObj.put("scriptList", scriptList);
      //get generator list
      String command = "nc_admin";
      String commandArg = "-o show";
      CmdExec ce = new CmdExec();
      Vector outputVector = new Vector();
      // genList is added only when nc_admin reports success; each record from getRecFlds becomes
      // one inner JSON array of its column values.
      boolean exit = ce.getResultByCommand(outputVector, command, commandArg, 0, "dorrerio", "root");
      if (exit && outputVector != null) {
        String cols[][] = rptUtilsBean.getRecFlds(outputVector, "", "", "|");
        JSONArray recorFldsArr = new JSONArray();
        if (cols != null) {
          JSONArray allData;
          for (int j = 0; j < cols.length; j++) {
            allData = new JSONArray();
            for (int k = 0; k < cols[j].length; k++) {
              allData.add(cols[j][k]);
            }
            recorFldsArr.add(allData);
          }
        }
        jsonObj.put("genList", recorFldsArr);
      }
    } catch (Exception e) {
      e.printStackTrace();
      // scriptList is the same object already stored under scriptList, so this message reaches the
      // response only when the failure came after that put.
      scriptList.add("Error: No script list are present for project and subproject " + projectSubproject);
    }
    return jsonObj;
  }

  @GET
  @Path("/saveScenarioData")
  public void saveScenarioData(@QueryParam("sesWizScenFileName") String scenarioName) {
    try {
      String groupName = info.getQueryParameters().getFirst("groupName");
      String userName = info.getQueryParameters().getFirst("userName");
      Properties props = new Properties();
      // Stores an empty Properties object under the scenario name, using the groupName and
      // userName query values as given.
      FileBean fb = new FileBean("0", userName, -1, groupName);
      fb.savePropertyValue(props, scenarioName);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @POST
  @Path("/saveYamlBodyFile")
  @Consumes("application/json")
  public void saveYamlBodyFile(HashMap<String, String> data, @QueryParam("scenName") String scenName) {
    List<PrintWriter> outlist = null;
    try {
      outlist = new ArrayList<PrintWriter>();
      Set<String> fileNames = data.keySet();
      Iterator<String> it = fileNames.iterator();
      // The body maps each file name to the full text to write into it; the user defaults to
      // dorrerio.
      String userName = (info.getQueryParameters().getFirst("userName") == null) ? "dorrerio" : info.getQueryParameters().getFirst("userName");
      // scenName needs at least three /-separated parts, project/subproject/scenario. Fewer parts
      // raise an index exception, which is rethrown as a WebApplicationException.
      String arr[] = scenName.split("/");
      // The first two parts go into getTAPath without being resolved, so . and .. are refused
      // here; the scenario part is checked afterwards through isWithin.
      if (isDotSegment(arr[0]) || isDotSegment(arr[1])) {
        throw new IOException("Invalid project or subproject name: " + scenName);
      }
      TestAssetUtility obj = new TestAssetUtility();
      String path = obj.getTAPath(userName, obj.getActiveWorkProfile(userName), arr[0], arr[1]);
      // scenarios/ is appended directly to the path that getTAPath returns.
      String scenPath = path + "scenarios/" + arr[2];
      File foloder = new File(scenPath);
      if (!isWithin(new File(path + "scenarios/"), foloder)) {
        throw new IOException("Invalid scenario name: " + scenName);
      }
      if (!foloder.exists()) {
        foloder.mkdir();
      }
      while (it.hasNext()) {
        String fileName = it.next();
        File f = new File(scenPath + "/" + fileName);
        // Each file name must resolve inside the scenario folder. One bad name aborts the request,
        // but writers opened before it are still flushed and closed in the finally block.
        if (!isWithin(foloder, f)) {
          throw new IOException("Invalid file name: " + fileName);
        }
        if (!f.exists()) {
          f.createNewFile();
        }
        // PrintWriter truncates an existing file, and println adds a line separator after the
        // content. Writers are collected instead of closed here, so the data reaches disk in the
        // finally block.
        PrintWriter out = new PrintWriter(f);
        out.println(data.get(fileName));
        outlist.add(out);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      throw new WebApplicationException(ex);
    } finally {
      try {
        if (null != outlist) {
          for (PrintWriter out : outlist) {
            try {
              out.flush();
              out.close();
            } catch (Exception ex) {

            }
          }
        }
      } catch (Exception ex) {

      }
    }
  }

  /**
   * Matches only exactly . or .., so a name such as ..a passes.
   */
  private static boolean isDotSegment(String name) {
    return ".".equals(name) || "..".equals(name);
  }

  /**
   * Same canonical-path containment rule as in ProductUIUtilityService: the target must equal the
   * base or lie under the base followed by a separator.
   */
  private static boolean isWithin(File base, File target) throws IOException {
    String basePath = base.getCanonicalPath();
    String targetPath = target.getCanonicalPath();
    return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
  }
}
