/*
 * Creates a browser-flow script on disk from JSON and starts test runs from JSON scenario data,
 * using external commands for project lists and test status. craeteRBUScriptFromJsonData reads the
 * user's permission map and keeps only project/subproject pairs with permission above 4. It picks
 * one pair, finds an unused script name under the work path's scripts directory, and has
 * ScriptFlowUtils create the script. It then writes the generated flow into the flow's .c file,
 * appends a subtype line, writes checkpoints and merges the script into the shared tag file.
 * createTestScenarioData writes a scenario file under /tmp, applies keyword overrides and
 * removals, then runs one command to create the scenario and another to start it. The class keeps
 * no fields, so fresh instances are created freely between calls.
 */
package com.dorrerio.productui.summary.utils;

import com.dorrerio.productui.summary.dto.NVSessionScriptBeanParam;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.ExecutionDateTime;
import pac1.Bean.Log;
import pac1.Bean.ScriptFlowUtils;
import pac1.Bean.acl.main.ACLPrivileges;
import pac1.Bean.rptUtilsBean;

/**
 * Holds no state; every method works only on its arguments, the file system and command output, so
 * the code makes new instances wherever convenient.
 */
public class RBUScriptByJsonUtils {
  
  /**
   * Expects permissionMap to hold "data", mapping project name to a map of subproject to Long
   * permission, and returns "project|subproject" keys for permissions above 4. Example:
   * {"data":{"P1":{"S1":7,"S2":4}}} gives {"P1|S1":7}. A missing "data" key or a non-map value
   * throws, which is caught and yields an empty map that the next step reports as no write access.
   */
  public HashMap<String, Integer> getWriteAccessProjectSubProjectMap(HashMap permissionMap) {
    HashMap<String, Integer> projectSubProjectMap = new HashMap<>();

    try {
      String projectName;
      String subProjectName;
      
      HashMap userPermissionMap = (HashMap) permissionMap.get("data"); 
      for(Object obj: userPermissionMap.keySet()) {
        projectName = obj.toString(); 
        HashMap subProjectMap = (HashMap) userPermissionMap.get(projectName);
        for(Object subObj: subProjectMap.keySet()) {
          subProjectName = subObj.toString(); 
          
          long permission = 0;
          try {
            // Unboxing needs a Long; a null, Integer or String value throws here, is caught, and
            // leaves permission at 0, so only that pair is dropped while the loop goes on.
            permission = (long)subProjectMap.get(subProjectName);
          } catch (Exception e) {
            e.printStackTrace();
          }
            
          // only permissions above read access count as write access
          if(permission > 4) {
            // A permission above Integer.MAX_VALUE fails to parse, and that escapes to the outer
            // catch, so the whole method returns an empty map.
            int permission1 = Integer.parseInt(permission + "");
            projectSubProjectMap.put(projectName + "|" + subProjectName, permission1);
          }
        }
      }
      return projectSubProjectMap;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return new HashMap<>();
  }
  
  
  
  /**
   * Returns a two-element array: "Error" or "Success", then a message or a "project/subproject"
   * string using a slash instead of the key's pipe. Priority is an "All|All" entry, which consults
   * the full project list, then "default|default", then any other key. An empty map skips every
   * branch and returns the initial error pair.
   */
  public String[] getSuitableProjectSubProjectForUser(HashMap<String, Integer> projectSubProjectMap, String scriptName) {
    String[] arr = {"Error", "No project subproject with write access."};
    
    try {
      if(projectSubProjectMap.get("All|All") != null) {
        Vector<String> vecSmcAllProjSubProjList = getAllProjectList();
        // Entry 0 is treated as a header because getValidProjectSubProject starts at index 1, so a
        // list of size 1 or less has no usable entries.
        if (vecSmcAllProjSubProjList == null || vecSmcAllProjSubProjList.size() <= 1) {
          arr[0] = "Error";
          arr[1] = "Error in getting project subproject list.";
          return arr;
        }
  
        String projectSubProjectStr = getValidProjectSubProject(vecSmcAllProjSubProjList, scriptName);
        if(projectSubProjectStr == null) {
          arr[0] = "Error";
          arr[1] = "Script Name is already available in all project subproject.";
          return arr;
        } else {
          arr[0] = "Success";
          arr[1] = projectSubProjectStr;
        }
      } else if(projectSubProjectMap.get("default|default") != null) {
        String projectSubProjectStr = "default/default";
        arr[0] = "Success";
        arr[1] = projectSubProjectStr;
      } else {
        // HashMap iteration order is not defined, so with several writable pairs the one picked
        // here is not predictable.
        for (Iterator<String> newIt = projectSubProjectMap.keySet().iterator(); newIt.hasNext();) {
          String strKey = newIt.next();

          // keys are built as "project|subproject"
          String projectSubProjectArr[] = strKey.split("\\|");

          // A key without a pipe leaves a one-element array, so the next line throws and the catch
          // returns the exception error pair.
          String projectName = projectSubProjectArr[0];
          String subProjectName = projectSubProjectArr[1];

          String projectSubProjectStr = projectName + "/" + subProjectName;
          arr[0] = "Success";
          arr[1] = projectSubProjectStr;
          
          // Only the first key is needed; the loop exists just to pull one element from the key
          // set.
          break;
        }
      }
    } catch (Exception ex) {
      arr[0] = "Error";
      arr[1] = "Exception in getting project subproject list.";
      return arr;
    }
    
    
    return arr;
  } 
  
  /**
   * Skips index 0 as a header. Any later line ending in "default|default" after trimming wins
   * outright. Otherwise the first data line is split on pipes and fields 1 and 2 become the
   * result, e.g. "x|P1|S1" gives "P1/S1". A first data line with fewer than three fields throws,
   * and the method returns null.
   */
  private String getValidProjectSubProject(Vector<String> vecSmcAllProjSubProjList, String scriptName) {
    String userSelectedProjSubProj = null;
    try {
      String active[] = {"default|default"}, splitList[];

      for(int i = 1; i < vecSmcAllProjSubProjList.size(); i++) {
        if(vecSmcAllProjSubProjList.get(i).trim().endsWith(active[0])) {
          userSelectedProjSubProj = "default/default";
          return userSelectedProjSubProj; 
        }
      }
      
      // no default project, take the first listed entry
      for(int i = 1; i < vecSmcAllProjSubProjList.size(); i++) {
        splitList = vecSmcAllProjSubProjList.get(i).split("\\|");
        String projectName = splitList[1];
        String subProjectName = splitList[2];
        userSelectedProjSubProj = projectName + "/" + subProjectName;
        return userSelectedProjSubProj; 
      }
    } catch(Exception ex) {
      ex.printStackTrace();
    }
    
    return userSelectedProjSubProj;
  }
  
  private boolean chechScriptAvailability(String projSubPord, String scriptName) {    
    String workPath = Config.getWorkPath();
    String projectPath;

    try {
      projectPath = workPath + "/scripts/" + projSubPord;
      File dir = new File(projectPath);
      File[] fList = dir.listFiles();
      for (int i = 0; i < fList.length; i++) {
        if (fList[i].getName().equals(scriptName)) { // script already available
          return true;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    
    return false;
  }
  
  /**
   * Returns the command's output lines, or null if running it throws, which the caller treats the
   * same as an empty list.
   */
  private Vector<String> getAllProjectList() {
    Vector<String> vecCmdOutOb1 = null;
    
    try {
      CmdExec cmdExec = new CmdExec();
      vecCmdOutOb1 = cmdExec.getResultByCommand("nsu_show_projects", "", 0, "dorrerio", null);
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    return vecCmdOutOb1;
  }
  
  /**
   * Writes match plus a line separator; langType true appends to the file, false truncates and
   * overwrites it. Errors are only printed, so callers cannot tell whether the write happened.
   * Closing in finally also flushes the buffered writer.
   */
  public void modifyScriptType(String absoluteFile, String match, boolean langType) {
    PrintWriter out = null;

    try {
      out = new PrintWriter(new BufferedWriter(new FileWriter(absoluteFile, langType)));
      out.println(match);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (out != null) {
        out.close();
      }
    }
  }
  
  /**
   * Reads every line, rebuilds the text with flowUpdatedStr inserted just before the last line,
   * then overwrites the file. Example: lines "a", "b", "}" become "a\nb\n" + flow + "}\n". If the
   * flow text lacks a trailing newline it joins the last line. An empty file has no last line, so
   * the flow is never inserted.
   */
  public void readFileAndCreateCFile(String filePath, StringBuilder flowUpdatedStr) {
    StringBuilder str = new StringBuilder();
    
    try {
      String sCurrentLine;
      Vector<String> lines = new Vector<>();
      BufferedReader br  = null;

      br = new BufferedReader(new FileReader(new File(filePath)));
      while ((sCurrentLine = br.readLine()) != null) {
        lines.add(sCurrentLine);
      }
      br.close();

      // insert the flow content before the last line of the file
      for(int i = 0; i < lines.size(); i++){    
        // Insertion before the final line rather than at the end places the flow ahead of whatever
        // the file's last line holds.
        if(i == lines.size()-1 ){
          str.append(flowUpdatedStr.toString());       
        }
        str.append(lines.get(i) + "\n");   
      }    
      System.out.println(str);
      
      // Passes false so the file is overwritten; println in modifyScriptType adds one more line
      // separator after the rebuilt text.
      new RBUScriptByJsonUtils().modifyScriptType(filePath, str.toString(), false);
    } catch (Exception e) {
      e.printStackTrace();
    }    
  }
  
  /**
   * Returns scriptName if nothing exists at that path, else the first free name from scriptName_0
   * to scriptName_99. Example: with "s" and "s_0" present and "s_1" absent, the result is "s_1".
   * If all hundred are taken, it falls through to a random suffix. Only existence is checked, so
   * files and directories both count as taken.
   */
  private String checkIfScriptExists(String projectPath, String scriptName) {    
    String suffix = "";
    String candidatePath = "";
    String resultantScriptName = "";
    
    try {
      File f = new File(projectPath + "/" + scriptName);
      if(!f.exists()) {
        resultantScriptName = scriptName;
        return resultantScriptName;
      } else {
        boolean find = false; 
        for(int i = 0; i < 100; i++) {
           f = new File(projectPath + "/" + scriptName + "_" + i);
           if(!f.exists()) {
              find = true;
              suffix = "_" + i;
              break;
           }
        }

        if(find) {
          resultantScriptName = scriptName + suffix;
          return resultantScriptName;
        }
      }
    } catch(Exception ex) {
      ex.printStackTrace();
    }
    
    // no free suffix found, pick a random one and take the next number that no existing directory has
    try {
      int n = 500;
      Random rand = new Random();
      // nextInt(500) gives 0 to 499, so the start is 300 to 799, above the 0 to 99 range already
      // tried. The loop then climbs one at a time until a free name is found.
      n = rand.nextInt(n) + 300;

      candidatePath = projectPath + "/" + scriptName + "_" + n;  
      while(new File(candidatePath).exists()) {
        candidatePath = projectPath + "/" + scriptName + "_" + (++n);
      }

      resultantScriptName = scriptName + "_" + n;
      return resultantScriptName;
    } catch(Exception ex) {
      ex.printStackTrace();
      resultantScriptName = scriptName;
      return resultantScriptName;
    }
  }
  
  /**
   * Returns a map with status "Fail" and ErrorMsg, or "success" and msg holding
   * "project/subproject/script". If an exception is thrown midway it returns an empty map, and any
   * files written before that point stay on disk.
   */
  public HashMap<String, String> craeteRBUScriptFromJsonData(NVSessionScriptBeanParam sessionScriptBean, String jsonBody, boolean isAdvanceUsed) {
    HashMap<String, String> responseMap = new HashMap<>();
   
    try {
      String userName = sessionScriptBean.getUserName();
      String jsonFilePath = sessionScriptBean.getJsonFilePath();
      String scriptName = sessionScriptBean.getScriptName();
      String flowName = sessionScriptBean.getFlowName();
      String userSelectedProjSubProj = null;
      
      String ai_schema_name = sessionScriptBean.getSchema(); 
      String ai_port_no = sessionScriptBean.getPort();
      String ai_ip = sessionScriptBean.getIp();
      
      ACLPrivileges objForACL ;
      objForACL = new ACLPrivileges(ai_schema_name, ai_port_no, ai_ip); 
      
      HashMap permissionMap = objForACL.getUserPermissionMap("ProductUI", "Scripts", userName);
      
      RBUScriptByJsonUtils rbuJsonObject = new RBUScriptByJsonUtils();
      // Both steps run on a new instance; with no fields, this behaves the same as calling them on
      // this.
      HashMap<String, Integer> projSubPermMapData = rbuJsonObject.getWriteAccessProjectSubProjectMap(permissionMap);
      String[] projectSubProject = rbuJsonObject.getSuitableProjectSubProjectForUser(projSubPermMapData, scriptName);
      if(projectSubProject[0].equals("Error")) {
        responseMap.put("status", "Fail");
        responseMap.put("ErrorMsg", projectSubProject[1]);
        return responseMap;
      }
      
      userSelectedProjSubProj = projectSubProject[1];
      
      // Splitting on "/" matches the "project/subproject" form that
      // getSuitableProjectSubProjectForUser builds on success.
      String projSubProjArr[] = userSelectedProjSubProj.split("/");
      String projectName = projSubProjArr[0];
      String subProjectName = projSubProjArr[1];
      String workPath = Config.getWorkPath();
      String projectPath = workPath + "/scripts/" + projectName + "/" + subProjectName;
      // scriptName is replaced here, so every path and the reported msg below use the deduplicated
      // name.
      scriptName = checkIfScriptExists(projectPath, scriptName); 
      String newProjectName = projectName + "/" + subProjectName + "/" +  scriptName;
      String script_path = Config.getWorkPath() + "/scripts/" + projectName + "/" + subProjectName + "/" + scriptName;
      ScriptFlowUtils scriptFlowObj = new ScriptFlowUtils();
      Path scriptDir = Paths.get(script_path).normalize();
      // Normalized paths must show the script directory directly under projectPath and the flow
      // file directly inside the script directory. A scriptName like "a/b" normalizes to a parent
      // of projectPath/a and fails. Short-circuit evaluation means createScript runs only when
      // both checks pass.
      if (!Paths.get(projectPath).normalize().equals(scriptDir.getParent()) || !scriptDir.equals(scriptDir.resolve(flowName + ".c").normalize().getParent())
          || !scriptFlowObj.createScript(projectName, subProjectName, scriptName, flowName, "c")) {
        responseMap.put("status", "Fail");
        responseMap.put("ErrorMsg", "Error in creating script for " + newProjectName);
        return responseMap;
      } else {
        // A created script without runlogic.c is still reported as a failure; the directory
        // already made is left in place.
        File f = new File(script_path + "/" + "runlogic.c");
        if (!f.exists()) {
          responseMap.put("status", "Fail");
          responseMap.put("ErrorMsg", "Error in creating runlogic for " + newProjectName);
          return responseMap;
        }
      }

      // The leading newline keeps the subtype on its own line even if the existing file lacks a
      // trailing newline; true makes this an append.
      new RBUScriptByJsonUtils().modifyScriptType(script_path + "/" + ".script.type", "\nSCRIPT_SUBTYPE=CLICK_AND_SCRIPT", true);
      rptUtilsBean.ChangeOwnerOfFile(script_path, "dorrerio", "dorrerio");
      
        
      String dumpPath = script_path + "/" + "dump"  + "/" + flowName;          
      // The code parses the JSON first, then reads flow text, checkpoint data and the tag list
      // from the same object.
      JSONObjectTest objJsonObjectTest = new JSONObjectTest(projectName, subProjectName, scriptName, flowName);
      objJsonObjectTest.createRBUApiListFromJsonFile(jsonFilePath, jsonBody, isAdvanceUsed);
      
      new RBUScriptByJsonUtils().readFileAndCreateCFile(script_path + "/" + flowName + ".c", objJsonObjectTest.createFlowFileFromApiList());

      // registrations.spec is overwritten only when the checkpoint text is not blank; otherwise
      // the file left by script creation is kept.
      if(!objJsonObjectTest.getCheckPointData().toString().trim().equals("")) 
        new RBUScriptByJsonUtils().modifyScriptType(script_path + "/" + "registrations.spec", objJsonObjectTest.getCheckPointData().toString(), false);        
      
      createAndUpdateTagFile(projectName, subProjectName, scriptName, objJsonObjectTest);
      
      responseMap.put("status", "success");
      responseMap.put("msg", newProjectName);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return responseMap;
  }
  
  
  /**
   * With scriptTestDetails, each entry adds an SGRP line named TestGroup_i, an optional
   * profile-mapping line, and a share of a summed session count. Example: userIteration values 3
   * and 5 give "SCHEDULE ALL Duration DURATION SESSIONS 8". Without it, one TestGroup uses the
   * top-level scriptName, numUser and userIteration. An exception stops appending, but lines
   * already added stay in result.
   */
  private void getCommonScenData(JSONObject scenarioData, StringBuilder result)
  {  
    try
    {
      int totalSchedule = 0;
      if(scenarioData.get("scriptTestDetails") != null)
      {
        JSONArray scriptTestData = (JSONArray)scenarioData.get("scriptTestDetails");
        for (int i = 0; i < scriptTestData.size(); i++) 
        {
          JSONObject scriptTestinfo = (JSONObject)scriptTestData.get(i);
          result.append("SGRP " + "TestGroup_"+i + " NA Internet 0 " + scriptTestinfo.get("scriptName").toString() + " " + scriptTestinfo.get("numUser").toString() + "\n");
          if(scriptTestinfo.get("profileName") != null)
         {
            result.append("G_RBU_SELECTOR_MAPPING_PROFILE " + "TestGroup_"+i + " 1 " + scriptTestinfo.get("profileName").toString() + ".json\n");
         }
          // userIteration must be an integer in text form; a missing value throws and ends the
          // method's output at this point.
          totalSchedule += Integer.parseInt(scriptTestinfo.get("userIteration").toString());
        } 
        result.append("SCHEDULE ALL Duration DURATION SESSIONS " + totalSchedule + "\n");
      }
      else
      {
        result.append("SGRP " + "TestGroup" + " NA Internet 0 " + scenarioData.get("scriptName").toString() + " " + scenarioData.get("numUser").toString() + "\n");
        result.append("SCHEDULE ALL Duration DURATION SESSIONS " + scenarioData.get("userIteration").toString() + "\n");
      }
      
      if(scenarioData.get("maxParallelExecution") != null)
      {
        long max = 0;
        // json-simple parses whole numbers as Long, so this cast works for integers; a decimal
        // value throws, and the host mappings below are then skipped.
        max = (long) scenarioData.get("maxParallelExecution"); 
        result.append("ENABLE_FCS_SETTINGS " + 1 + " " + max + "\n");
      }
      
      if(scenarioData.get("hostMapping") != null)
      {
        JSONArray hostMapping = (JSONArray)scenarioData.get("hostMapping");
          for (int i = 0; i < hostMapping.size(); i++) 
          {
            JSONObject mapping = (JSONObject)hostMapping.get(i);
            String recordedHost = (String)mapping.get("recordedHost");
            String actualhost = (String)mapping.get("actualhost");
            // String concatenation writes a missing host as the text "null" instead of throwing.
            result.append("G_SERVER_HOST " + "ALL" + " " + recordedHost + " " + actualhost + "\n");
          }
      }
    }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
    
  }
  
  /**
   * Parses the JSON, writes the scenario file, creates the scenario, starts it, and returns status
   * plus queryParam "testRun=<id>" or errorStr. Any parse error, missing required field or thrown
   * command ends in the generic exception message.
   */
  public HashMap<String, String> createTestScenarioData(String data)
  {
    System.out.println("The data is - " + data);
    HashMap<String, String> scenarioMap = new HashMap<String, String>();
    FileWriter fileWriter = null;
    JSONParser parser=new JSONParser(); 
    JSONObject scenarioData = null;
    StringBuilder result = new StringBuilder("");
    try 
    {
      scenarioData = (JSONObject) parser.parse(data);
      // The check below rejects user names that move the path out of /tmp. Example: "a/b" gives
      // parent "/tmp/.a", which is not /tmp, so the method fails.
      Path testScriptPath = Paths.get("/tmp/." + scenarioData.get("userName").toString().trim() + ".TestScript").normalize();
      if(!Paths.get("/tmp").equals(testScriptPath.getParent()))
      {
        scenarioMap.put("status", "fail");
        scenarioMap.put("errorStr", "Error in create Test scenario.");
        return scenarioMap;
      }
      // Opening the writer truncates any earlier file for this user before the content is built;
      // the write happens only after all keyword handling.
      fileWriter = new FileWriter(testScriptPath.toFile());
      this.getCommonScenData(scenarioData, result);

      result.append("SCHEDULE ALL Start START IMMEDIATELY " + "\n");
      result.append("SCHEDULE ALL RampUp RAMP_UP ALL IMMEDIATELY " + "\n");
      result.append("SCHEDULE ALL Stabilize STABILIZATION TIME 0 " + " " + "\n");
      result.append("SCHEDULE ALL RampDown RAMP_DOWN ALL IMMEDIATELY " + "\n");

      result.append("G_MAX_CON_PER_VUSER ALL 0 1 1 1 1 1 " + "\n");

      result.append("G_TRACING ALL 4 1 0 0 0 0 " + "\n");
      result.append("G_REPORTING ALL 2 " + "\n");
           
      result.append("TNAME Script Test " + "\n");
      result.append("DEBUG_TRACE 1 " + "\n");
      result.append("G_DEBUG ALL 4 " + "\n");
      result.append("G_MODULEMASK ALL HTTP " + "\n");
      
      result.append("AUTO_REDIRECT 20 1 " + "\n");
      result.append("AUTO_COOKIE 1 0 " + "\n");
      result.append("G_GET_NO_INLINED_OBJ ALL 1 " + "\n");
      result.append("G_VUSER_TRACE ALL 2 " + "\n");
      result.append("G_CONTINUE_ON_PAGE_ERROR ALL ALL 1 " + "\n");
      result.append("ENABLE_NS_MONITORS 0 " + "\n");
      result.append("MAX_DYNAMIC_HOST 20 " + "\n");
      result.append("G_DISABLE_ALL_HEADER ALL 0 " + "\n");
      result.append("RBU_ENABLE_AUTO_PARAM 1 " + "\n");
      result.append("G_RBU ALL ALL 1 0 0 1 1 " + "\n");
      result.append("ENABLE_NS_CHROME 1 /home/dorrerio/thirdparty/chrome/chrome_60 " + "\n");
      result.append("HEALTH_MONITOR 1 " + "\n");
           
      try 
      {
        // Each keyword either replaces the first line that starts with "keyword ", leaves an
        // identical line alone, or is appended. Example: {"G_DEBUG":2} turns "G_DEBUG ALL 4 " into
        // "G_DEBUG 2". Unused-keyword removal is nested inside, so it runs only when "keyword" is
        // present.
        if(scenarioData.get("keyword") != null)
        {
          JSONObject unusedKeywordJSON = null;

          if(scenarioData.get("unusedkeyword") != null)
          {
            unusedKeywordJSON = (JSONObject)scenarioData.get("unusedkeyword");
          }

          JSONObject jsonObject = (JSONObject) scenarioData.get("keyword");


          if(jsonObject != null)
          {   
            for (Iterator iterator = jsonObject.entrySet().iterator(); iterator.hasNext();) 
            {
              Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
              String keyword = entry.getKey();
              String keywordValue = keyword + " " + jsonObject.get(entry.getKey());

              result = getUpdatedKeyword(keyword, result, keywordValue);
              
              // contains is a substring test over the whole text, so a match inside a longer line
              // also counts as present.
              if(!(result.toString().contains(keywordValue))) 
              {
                result.append(keyword + " " + jsonObject.get(entry.getKey()) + " " + "\n");
              }
            }
            
          /**
           * Getting each line separated from the result string and check if unused keyword is present
           * then if present then remove that keyword line
           */
            String[] updatedResult = result.toString().split("\n");

            // updatedResult is a snapshot taken before removals. Each matching line is found by
            // its first occurrence and its text is removed, while its newline stays, leaving a
            // blank line.
            if(unusedKeywordJSON != null)
            {
              for (Iterator iterator = unusedKeywordJSON.entrySet().iterator(); iterator.hasNext();) 
              {
                Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
                String keyword = entry.getKey();
                
                for(String str : updatedResult)
                {
                  if(str.startsWith(keyword + " "))
                  {
                    int pos = 0;
                    pos = result.indexOf(str);
                    result.replace(pos, pos + str.length(), "");
                  }
                }
              }
            }
          }
        }
      } 
      catch (Exception ex) 
      {
        // Keyword errors are only logged; the file is still written with whatever result holds at
        // this point.
        Log.stackTraceLog("RBUScriptByJsonUtils", "createTestScenarioData", "", "", "Exception:", ex);
      }
      fileWriter.write(result.toString());
      fileWriter.close();
      
     
      
      // The session name becomes the last segment of the -s argument; an empty scriptTestDetails
      // array leaves it as "".
      String sessionName = "";
      if(scenarioData.get("scriptTestDetails") != null)
      {
        JSONArray scriptTestData = (JSONArray)scenarioData.get("scriptTestDetails");
        if(scriptTestData.size() > 0)
        {
          sessionName = ((JSONObject)scriptTestData.get(0)).get("scriptName").toString().trim();
        }
      }
      else
      {
        sessionName = scenarioData.get("scriptName").toString().trim();
      }
      CmdExec cmdExec;
      String command ="nsi_create_test_scen";
      // numUser is always read from the top level, even when scriptTestDetails supplies per-group
      // counts, so a missing top-level value throws and yields the exception result.
      String argumentsStr = "-s " + rptUtilsBean.quote(scenarioData.get("projectName").toString().trim() + "/" + scenarioData.get("subProjectName").toString().trim() + "/" + sessionName) + " -u " + rptUtilsBean.quote(scenarioData.get("userName").toString().trim()) + " -n " + rptUtilsBean.quote(scenarioData.get("numUser").toString());
      cmdExec = new CmdExec();

      Vector<String> vecCmdOutOb =cmdExec.getResultByCommand(command,argumentsStr, 1, "dorrerio", "dorrerio");
      if(vecCmdOutOb.size() > 0)
      {
        System.out.println(vecCmdOutOb.get(0).toString() + ", " + vecCmdOutOb.size());
      }
      
      if(vecCmdOutOb != null && vecCmdOutOb.size() > 0)
      {
        // A first output line containing "error" in any case means the creation failed; otherwise
        // that first line is passed to the start command as its -n value.
        if(!vecCmdOutOb.get(0).toString().toLowerCase().contains("error"))
        {
          try
          {
            // If the start command throws, vecCmdOutOb still holds the creation output, and the
            // checks below run against it.
            vecCmdOutOb = cmdExec.getResultByCommand("nsu_start_test", "-n " + rptUtilsBean.quote(vecCmdOutOb.get(0).toString()) + " -S " + "test_script" + " -u " + rptUtilsBean.quote(scenarioData.get("userName").toString().trim()), 1, "dorrerio", "dorrerio");
            System.out.println("################################" );
          }
          catch(Exception ex)
          {
            ex.printStackTrace();
          }
          System.out.println("The size of the vector - " + vecCmdOutOb.size());
          if(vecCmdOutOb != null && vecCmdOutOb.size() > 0)
          {
            // Success needs exactly two output lines, with the expected started-successfully text
            // in the first; the trimmed second line becomes the run id, e.g. "testRun=1234".
            if(vecCmdOutOb.get(0).toString().toLowerCase().contains("netstorm started successfully") && vecCmdOutOb.size() == 2)
            {
              long lcurrentTimeStamp = System.currentTimeMillis();
              TimeZone tz = TimeZone.getDefault();
              String strStartTimeFormat = "MM/dd/yyyy HH:mm:ss";
              ExecutionDateTime.convertDateTimeStampToFormattedString(lcurrentTimeStamp, strStartTimeFormat, tz);
              String queryParam = "testRun=" + vecCmdOutOb.get(1).toString().trim();
              scenarioMap.put("status", "success");
              scenarioMap.put("queryParam", queryParam);
            }
            else if(vecCmdOutOb != null && vecCmdOutOb.size() > 0)
            {
              // Any other non-empty output is joined line by line and returned whole as the error
              // text.
              String str = "";
              for(int count = 0; count < vecCmdOutOb.size(); count++)
              {
                str += vecCmdOutOb.get(count) + "\n";
                System.out.println("************* - " + vecCmdOutOb.get(count));
              }
              scenarioMap.put("status", "fail");
              scenarioMap.put("errorStr", str);
            }
            else
            {
              scenarioMap.put("status", "fail");
              scenarioMap.put("errorStr", "Error in starting Test.");
            } 
          }
        }
        else
        {
          scenarioMap.put("status", "fail");
          scenarioMap.put("errorStr", vecCmdOutOb.get(0).toString());
        }
      }
      else
      {
        scenarioMap.put("status", "fail");
        scenarioMap.put("errorStr", "Error in create Test scenario.");
      }
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
      scenarioMap.put("status", "fail");
      scenarioMap.put("errorStr", "Exception in creating test scenario and running test.");
    }
    
    return scenarioMap;
  }
  
  /**
   * The tag file is a JSON object mapping each tag to an array of "project|subproject|script"
   * strings. An existing file gains this entry under each tag, using indexOf to skip duplicates,
   * and new arrays are made for unseen tags. A missing file starts a fresh object, and the whole
   * file is always rewritten. A null tag list leaves the file untouched.
   */
  private void createAndUpdateTagFile(String projectName, String subProjectName, String scriptName, JSONObjectTest objJsonObjectTest)
  {
    
    try
    {
      JSONArray jsonTagArr = objJsonObjectTest.getTagListArr();
      if(jsonTagArr == null) 
      {
        return;
      }
      
      JSONObject jsonScriptDetail = null;
      String tagFile = Config.getWorkPath() + "/scripts/.tag";
      
      File f = new File(tagFile);
      if(f.exists())
      {
        JSONParser parser=new JSONParser(); 
        jsonScriptDetail = (JSONObject) parser.parse(new FileReader(f));
        
        for(int i = 0; i < jsonTagArr.size(); i++)
        {
          String key = (String)jsonTagArr.get(i);
          // A tag whose stored value is not an array makes this cast throw, and then nothing is
          // written.
          JSONArray val = (JSONArray)jsonScriptDetail.get(key);
          
          if(val != null)
          {
            int pos = val.indexOf(projectName+ "|" + subProjectName + "|" + scriptName);
            if(pos == -1)
              val.add(projectName+ "|" + subProjectName + "|" + scriptName);
          }
          else
          {
            JSONArray jsonArr = new JSONArray();
            jsonArr.add(projectName+ "|" + subProjectName + "|" + scriptName);
            
            jsonScriptDetail.put(key, jsonArr);
          }
        }
      }
      else
      {
        jsonScriptDetail = new JSONObject();
        for(int i = 0; i < jsonTagArr.size(); i++)
        {
          JSONArray jsonArr = new JSONArray();
          jsonArr.add(projectName+ "|" + subProjectName + "|" + scriptName);
          
          jsonScriptDetail.put((String)jsonTagArr.get(i), jsonArr);
        }
      }
      
      new RBUScriptByJsonUtils().modifyScriptType(tagFile, jsonScriptDetail.toJSONString(), false); 
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }
  
  public boolean isNsTrRunning(String nsTr) {    
    Log.debugLog("RBUScriptByJsonUtils", "isNsTrRunning", "", "", "Method start, runningTr:" + nsTr);
    try {
      CmdExec cmdExec = new CmdExec();
      Vector<String> vecCmdOutOb = cmdExec.getResultByCommand("nsu_show_test_logs", " -r -l -R", 0, "dorrerio", "dorrerio");
      Log.debugLog("RBUScriptByJsonUtils", "isNsTrRunning", "", "", "vecCmdOutOb size:" + vecCmdOutOb.size());
      if (vecCmdOutOb.size() > 1) {
        for (int index = 1; index < vecCmdOutOb.size(); index++) {                
          String runningTr = vecCmdOutOb.get(index).toString().split("\\|")[2];

          if (nsTr.equals(runningTr)) {
            return true;
          }
        }
        return false;
      } else {
        return false;
      }
    } catch (Exception e) {
      Log.stackTraceLog("RBUScriptByJsonUtils", "isNsTrRunning", "", "", "Exception:", e);
    }
    
    return false;
  }
  
  public int getNsTrRunningCount() {
    Vector<String> vecCmdOutOb1 = null;
    try {
      CmdExec cmdExec = new CmdExec();
      vecCmdOutOb1 = cmdExec.getResultByCommand("nsu_show_test_logs", " -r -l -R", 0, "dorrerio", "dorrerio");

      // first line of the output is the header
      if(vecCmdOutOb1 == null) {
        return 0;
      } else {
        // An empty but non-null output gives -1, since one line is always subtracted for the
        // header.
        return vecCmdOutOb1.size() - 1;
      }
    } catch (Exception ex) {
      Log.stackTraceLog("RBUScriptByJsonUtils", "getNsTrRunningCount", "", "", "Exception:", ex);
    }
    
    return 0;    
  }
  
  /**
   * Scans lines in order and stops at the first that either equals keywordValue after trimming,
   * leaving result unchanged, or starts with "keywordName ", which is then replaced by
   * keywordValue without its trailing space. The same builder is mutated and returned, so the
   * caller's assignment changes nothing.
   */
  private StringBuilder getUpdatedKeyword(String keywordName, StringBuilder result, String keywordValue) {
    try {
      String[] keywordArr = result.toString().split("\n");

      for(String keyword : keywordArr) {
        /* check if same keywordvalue which user provide is present then no need to change in file */
        if(keyword.trim().equals(keywordValue.trim())) {
          return result;
        }
        if(keyword.startsWith(keywordName + " ")) {
          // indexOf finds the first occurrence of this line's text anywhere in result, which is
          // where the replacement lands.
          int pos = result.indexOf(keyword);
          result.replace(pos, pos + keyword.length(), keywordValue);

          return result;
        }
      }
    } catch (Exception ex) {
      Log.stackTraceLog("RBUScriptByJsonUtils", "getChangedKeyword", "", "", "Exception:", ex);
    }
    
    return result;
  }
}
