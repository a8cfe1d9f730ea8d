/*
 * Exposes a JAX-RS resource at /NVSMWebService whose handlers read query parameters (or, for POST
 * handlers, a raw JSON body), hand the work to NVSMUtility, TestDesignUtility, FileBean, CmdExec
 * and rptUtilsBean, and return JSON or plain status strings. Test-run handlers take the current
 * run number from the nde.testRunNum config value, defaulting to "-1", and build file paths under
 * Config.getWorkPath(). Scenario edits follow a fixed order: resolve the .conf path,
 * createTempFiles, getKeyValues to load Properties, clear or add keyword records, updateKeyValue,
 * then copyHottoConf. hasParentSegment checks scenario names for ".." segments before any of them
 * reaches a path. The only shared state is the injected per-request UriInfo.
 */
package com.dorrerio.nvsm.services;

import com.dorrerio.nvsm.dto.UserProfileDto;
import com.dorrerio.nvsm.main.NVSMUtility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Properties;
import java.util.Vector;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriInfo;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.FileBean;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.rptUtilsBean;
import pac1.TestDesignUtility;

/**
 * Every handler builds its helper objects fresh per call, so the only instance state read across
 * methods is the injected UriInfo.
 */
@Path("/NVSMWebService")
public class NVSMWebService {

  /**
   * Injected by the JAX-RS runtime for the current request; getQueryParameters().getFirst returns
   * null for an absent parameter, which several handlers use directly without a check.
   */
  @Context
  private UriInfo info;

  /**
   * Copies userProfile, productKey and requestType into a DTO and passes the pipe-separated data
   * parameter as an array to NVSMUtility.getUserProfile, whose string is returned unchanged.
   */
  @GET
  @Path("/getUserProfileForNVSM")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public String getUserProfileForNVSM() {
    UserProfileDto userProfileDto = new UserProfileDto();
    userProfileDto.setUserProfile(info.getQueryParameters().getFirst("userProfile"));
    userProfileDto.setProductKey(info.getQueryParameters().getFirst("productKey"));
    userProfileDto.setRequestType(info.getQueryParameters().getFirst("requestType"));
    // String.split takes a regex, so the pipe is escaped to split on a literal "|"; for example
    // "a|b|c" becomes ["a","b","c"]. The data parameter must be present, since split is called on
    // it directly.
    String[] data = (info.getQueryParameters().getFirst("data")).split("\\|");


    NVSMUtility nvsm = new NVSMUtility();
    return nvsm.getUserProfile(data, userProfileDto);
  }

  /**
   * The data parameter must hold JSON object text: a parse failure propagates as ParseException,
   * and a JSON array would fail the JSONObject cast.
   */
  @GET
  @Path("/saveUserProfile")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public String saveUserProfile() throws ParseException {
    UserProfileDto userProfileDto = new UserProfileDto();
    userProfileDto.setUserProfile(info.getQueryParameters().getFirst("userProfile"));
    userProfileDto.setProductKey(info.getQueryParameters().getFirst("productKey"));
    
    JSONObject jsonObjMobiles = (JSONObject) new JSONParser().parse(info.getQueryParameters().getFirst("data"));
    NVSMUtility nvsm = new NVSMUtility();
    return nvsm.saveUserProfile(jsonObjMobiles, userProfileDto);
  }


  /**
   * The keyword parameter is passed to NVSMUtility as the location search value; it must be
   * present because toString is called on it.
   */
  @GET
  @Path("/getLocationsForNVSM")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public String getLocationsForNVSM() {
    UserProfileDto upd = new UserProfileDto();
    upd.setUserProfile(info.getQueryParameters().getFirst("userProfile"));
    upd.setProductKey(info.getQueryParameters().getFirst("productKey"));
    String locationVal = (info.getQueryParameters().getFirst("keyword")).toString();
    NVSMUtility nvsm = new NVSMUtility();
    return nvsm.getLocationsForNVSM(upd, locationVal);
  }


  /**
   * Same parsing rule as saveUserProfile: data must be a JSON object, which is forwarded with the
   * profile DTO to NVSMUtility.saveUserProfileLocation.
   */
  @GET
  @Path("/saveUserProfileLocation")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public String saveUserProfileLocation() throws ParseException {
    UserProfileDto upd = new UserProfileDto();
    upd.setUserProfile(info.getQueryParameters().getFirst("userProfile"));
    upd.setProductKey(info.getQueryParameters().getFirst("productKey"));
    JSONObject jsonObjLoc = (JSONObject) new JSONParser().parse(info.getQueryParameters().getFirst("data"));
    NVSMUtility nvsm = new NVSMUtility();
    return nvsm.saveUserProfileLocation(jsonObjLoc, upd);
  }


  /**
   * The keyword parameter is forwarded as-is (null when absent) together with the profile DTO.
   */
  @GET
  @Path("/getAccessBrowserForNVSM")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public String getAccessBrowserForNVSM() {
    UserProfileDto upd = new UserProfileDto();
    upd.setUserProfile(info.getQueryParameters().getFirst("userProfile"));
    upd.setProductKey(info.getQueryParameters().getFirst("productKey"));

    String productUser = info.getQueryParameters().getFirst("keyword");
    
    NVSMUtility nvsm = new NVSMUtility();
    return nvsm.getAccessBrowserForNVSM(productUser, upd);
  }

  /**
   * The keyword parameter travels as the user name, next to the parsed data object, to
   * NVSMUtility.saveUserProfileBrowserAccess.
   */
  @GET
  @Path("/saveUserProfileBrowserAccess")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public String saveUserProfileBrowserAccess() throws ParseException {
    UserProfileDto upd = new UserProfileDto();
    upd.setUserProfile(info.getQueryParameters().getFirst("userProfile"));
    upd.setProductKey(info.getQueryParameters().getFirst("productKey"));
    String userName = info.getQueryParameters().getFirst("keyword");
    
    JSONObject jsonObjBrowser = (JSONObject) new JSONParser().parse(info.getQueryParameters().getFirst("data"));
    NVSMUtility nvsm = new NVSMUtility();
    return nvsm.saveUserProfileBrowserAccess(jsonObjBrowser, upd, userName);
  }


  /**
   * Parses data as a JSON object and forwards it with the profile DTO; the returned string comes
   * straight from NVSMUtility.
   */
  @GET
  @Path("/saveUserProfileScreenSize")
  @Consumes(MediaType.APPLICATION_JSON)
  @Produces(MediaType.APPLICATION_JSON)
  public String saveUserProfileScreenSize() throws ParseException {
    UserProfileDto upd = new UserProfileDto();
    upd.setUserProfile(info.getQueryParameters().getFirst("userProfile"));
    upd.setProductKey(info.getQueryParameters().getFirst("productKey"));
    JSONObject jsonObjScreenSize = (JSONObject) new JSONParser().parse(info.getQueryParameters().getFirst("data"));
    NVSMUtility nvsm = new NVSMUtility();
    return nvsm.saveUserProfileScreenSize(jsonObjScreenSize, upd);
  }



  /**
   * Reads the first line of the current run's summary.top, takes field 1 as the
   * project/subproject/scenario name, and refreshes that scenario through FileBean (temp copy,
   * load, update, copy back). The result holds sesScenFileName and genFilePath, or is an empty
   * object when the summary file yields nothing.
   */
  @GET
  @Path("/GET_SCENARIO_FILE")
  @Produces(MediaType.APPLICATION_JSON)
  public JSONObject getScenarioFileName() {

    JSONObject jsonObj = new JSONObject();
    // With no configured run number the path uses TR-1, so the summary read looks in a TR-1
    // directory.
    String testRun = Config.getValue("nde.testRunNum") == null ? "-1" : Config.getValue("nde.testRunNum");
    String summaryTopPath = Config.getWorkPath()+"/webapps/logs/TR"+testRun+"/summary.top";
    String strUser = info.getQueryParameters().getFirst("strUser");
    
    StringBuffer sb = new StringBuffer("");
    // Only a non-null result is processed; otherwise the response stays an empty JSON object.
    Vector vecSumTopData = rptUtilsBean.readFileInVector(summaryTopPath);
    if(vecSumTopData != null)
    {
      // rptUtilsBean.split is given a literal "|" separator, unlike String.split, so no regex
      // escaping is used here.
      String sumTop[] = rptUtilsBean.split(vecSumTopData.get(0).toString(), "|");
      jsonObj.put("sesScenFileName",sumTop[1]);
      
      new TestAssetUtility();
      // Field 1 must have at least three slash-separated parts; for "proj/sub/scen" the path
      // becomes the asset path for proj and sub plus "/scenarios/scen.conf".
      String scenFilepath1[] = sumTop[1].trim().split("/"); //scenFilepath1[0] -> project, scenFilepath1[1] -> subproject, scenFilepath1[2] -> scenario

      String baseDir = TestAssetUtility.getTAPath("dorrerio", "system", scenFilepath1[0], scenFilepath1[1]);
      String scenFilepath = baseDir+"/scenarios/"+scenFilepath1[2]+".conf";
      
      FileBean fb = new FileBean("0", strUser);
      // createTempFiles must run before getKeyValues, because the later FileBean calls are keyed
      // by the scenario name, not by the .conf path built above.
      fb.createTempFiles(scenFilepath, sumTop[1]);
      Properties p = fb.getKeyValues(sumTop[1], sb);
      String DEF_PATH = Config.getWorkPath() + "/etc/.netcloud/generators.dat";
      jsonObj.put("genFilePath",DEF_PATH);

      fb.getKeywordRecordFields(p, "SCENARIO_SETTINGS_PROFILE", "", "");

      // Writes the loaded Properties back under the scenario name, then copyHottoConf copies the
      // result on; swapping these two steps would copy the file before it is updated.
      fb.updateKeyValue(p, sumTop[1]);
      fb.copyHottoConf(sumTop[1]);
    }
    
    return jsonObj;
  }

  
  /**
   * Maps the pipe-separated fields of summary.top's first line by position into named JSON keys.
   * The line must carry at least 15 fields; index 12 is never read. Y flags become "Available" and
   * any other value "Unavailable".
   */
  @GET
  @Path("/GET_SUMMARY_TOP_DATA")
  @Produces(MediaType.APPLICATION_JSON)
  public JSONObject getSummaryTopData() {
    String testRun = Config.getValue("nde.testRunNum") == null ? "-1" : Config.getValue("nde.testRunNum");
    String summaryTopPath = Config.getWorkPath()+"/webapps/logs/TR"+testRun+"/summary.top";
    Vector vecSumTopData = rptUtilsBean.readFileInVector(summaryTopPath);
    JSONObject jsonObjSumTop = new JSONObject();
    if(vecSumTopData != null)
    {
      String sumTop[] = rptUtilsBean.split(vecSumTopData.get(0).toString(), "|");
      jsonObjSumTop.put("TestRun",sumTop[0]);
      // Only the third slash segment of field 1 is kept, so "proj/sub/scen" yields "scen"; a name
      // with fewer than three segments throws.
      jsonObjSumTop.put("ScenarioPath",sumTop[1].split("/")[2]);
      jsonObjSumTop.put("StartTime",sumTop[2]);
      if(sumTop[3].equals("Y"))
        jsonObjSumTop.put("ReportSummary","Available");
      else
        jsonObjSumTop.put("ReportSummary","Unavailable");
      jsonObjSumTop.put("PageDump",sumTop[4]);
      if(sumTop[5].equals("Y"))
        jsonObjSumTop.put("Prog","Available");
      else
        jsonObjSumTop.put("Prog","Unavailable");
      jsonObjSumTop.put("Det",sumTop[6]);
      jsonObjSumTop.put("User",sumTop[7]);
      jsonObjSumTop.put("Fail",sumTop[8]);
      jsonObjSumTop.put("PgBrDown",sumTop[9]);
      jsonObjSumTop.put("WAN_ENV",sumTop[10]);
      jsonObjSumTop.put("REPORTING",sumTop[11]);
      jsonObjSumTop.put("testMode",sumTop[13]);
      jsonObjSumTop.put("testRunTime",sumTop[14]);
    }
    return jsonObjSumTop;
  }

  /**
   * Runs nc_admin to list the generators file, parses the output into a field grid, finds the
   * name, IP, location and type columns by header name, and returns one object per generator. The
   * sesScenFileName parameter is checked for ".." and loaded through FileBean before the command
   * runs. An empty array is returned when parsing fails or no GeneratorName column exists.
   */
  @GET
  @Path("/GET_GEN_DATA_FROM_FILE")
  @Produces(MediaType.APPLICATION_JSON)
  public JSONArray getGenDataFromFile() {
    String sesScenFileName = info.getQueryParameters().getFirst("sesScenFileName");
    String strUser = info.getQueryParameters().getFirst("strUser");
    if(hasParentSegment(sesScenFileName))
      return new JSONArray();
    FileBean fb = new FileBean("0", strUser); 
    StringBuffer sb = new StringBuffer();
    fb.getKeyValues(sesScenFileName,sb);
    String GenDataScript = "GeneratorName|IP|CavMonAgentPort|Location|Work|Type|Comments";
    String DEF_PATH = Config.getWorkPath() + "/etc/.netcloud/generators.dat";
    String path = DEF_PATH;
    String filePath = path;
    String strCmd = "nc_admin";
    String arg = "-o show -f "+filePath;
    CmdExec cmd = new CmdExec();
    Vector vecGenScript = cmd.getResultByCommand(strCmd, arg, 0, strUser, null);
    // The header line is inserted at index 0 so that row 0 of the grid holds column names, which
    // the flag lookup below relies on.
    vecGenScript.add(0, GenDataScript);
    String[][] genData = rptUtilsBean.getRecFlds(vecGenScript, "", "", "|");
    if(genData != null)
    {
      Vector vec = null;
      String strCmd1 = "nsi_get_controller_type";
      String arg1 = "";
      CmdExec cmd1 = new CmdExec();
      vec = cmd1.getResultByCommand(strCmd1, arg1, 0, strUser, null);     
      String controlType = "";
      // The controller type stays empty when the command yields null or its last line starts with
      // ERROR; otherwise the first output line is used.
      if((vec == null) || ((vec.size() > 0) && ((String)vec.lastElement()).startsWith("ERROR")))
      {
        //Set the control type vairable to ""
        controlType = "";
      }
      else
      {
          controlType = vec.get(0).toString();
      }
      // Slots hold column indexes for GeneratorName, IP, Location and Type; with the header above
      // they resolve to 0, 1, 3 and 5, and -1 marks a column not found.
      int flag[] = {-1, -1, -1, -1};
      for(int i=0; i< genData[0].length; i++)
      {
        if(genData[0][i].equals("GeneratorName"))
          flag[0] = i;
        else if(genData[0][i].equals("IP"))
          flag[1] = i;
        else if(genData[0][i].equals("Location"))
          flag[2] = i;
        else if(genData[0][i].equals("Type"))
          flag[3] = i;
      }
      // Only the name column is required; the other slots are taken on trust from the fixed header
      // inserted above.
      if(flag[0] != -1)
      {
        JSONArray jsonArr = new JSONArray();
        JSONObject jsonObj = new JSONObject();
        for(int i=0; i  < genData.length; i++)
        {
          // Row 0 is the inserted header, so only rows from 1 on become generator objects.
          if(i == 0)         //First row contains the script headers
            continue;
          JSONObject jsonObjGenData = new JSONObject();
          for(int j=0; j< genData[i].length; j++)
          {
              jsonObjGenData.put("genName",genData[i][flag[0]]);
              jsonObjGenData.put("genIp", genData[i][flag[1]]);
              jsonObjGenData.put("genLocation", genData[i][flag[2]]);
              jsonObjGenData.put("genType", genData[i][flag[3]]);
          }
            jsonArr.add(jsonObjGenData);
        }
        return jsonArr;
      }
    }
    return new JSONArray();
  }

  /**
   * Lists the scripts of a project/subproject by running nsu_show_scripts and returns them sorted
   * as objects holding a single session field. A missing scenario name falls back to
   * "default/default", and a name containing ".." yields an empty array.
   */
  @GET
  @Path("/GET_SCRIPTS_LIST")
  @Produces(MediaType.APPLICATION_JSON)
  public JSONArray getScriptList() {
    String sesScenFileName = info.getQueryParameters().getFirst("sesScenFileName");
    String strUser = info.getQueryParameters().getFirst("strUser");

    if(sesScenFileName == null)
      sesScenFileName = "default/default";
    if(hasParentSegment(sesScenFileName))
      return new JSONArray();
    // Only the first two segments are used, so "proj/sub/scen" targets proj/sub.
    String scenList[] = sesScenFileName.split("/");
    JSONArray jsonArr = new JSONArray();
    String strCmd = "nsu_show_scripts";
    // The path is passed through rptUtilsBean.quote before it is appended to the command
    // arguments.
    String arg = " -p "+rptUtilsBean.quote("admin/system/"+scenList[0]+"/"+scenList[1]);
    CmdExec cmd = new CmdExec();
    Vector vecAppStatus = cmd.getResultByCommand(strCmd, arg, 0, strUser, null);
    // The first output line is removed, so only the lines after it are parsed into records.
    vecAppStatus.remove(0);
    // Records are split on "-", and field 3 of each record is the script name used for sorting and
    // output.
    String[][] ScriptList = rptUtilsBean.getRecFlds(vecAppStatus,"","","-");
    // Sorting lower-cases both names, so "alpha" and "Beta" order as alpha, Beta instead of by raw
    // character codes; every record must have at least four fields.
    Arrays.sort(ScriptList,  
       new Comparator<String[]>() { 
       public int compare(String[] first, String[] second) { 
        return first[3].toLowerCase().compareTo(second[3].toLowerCase()); 
       } 
    }); 
    if(ScriptList != null)
    {
      for(int i=0; i< ScriptList.length; i++)
      {
        JSONObject jsonobj = new JSONObject();
        jsonobj.put("session", ScriptList[i][3]);
        jsonArr.add(jsonobj);
      }
      return jsonArr;
    }
    return jsonArr;
  }

  /**
   * Delegates to TestDesignUtility for the current run and user and returns its array unchanged.
   */
  @GET
  @Path("/GET_TEST_MANAGEMENT_DATA")
  @Produces(MediaType.APPLICATION_JSON)
  public JSONArray getTestMgmtData() {
    String testRun = Config.getValue("nde.testRunNum") == null ? "-1" : Config.getValue("nde.testRunNum");
    String strUser = info.getQueryParameters().getFirst("strUser");
    TestDesignUtility testDesignObj = new TestDesignUtility(testRun,strUser);
    return testDesignObj.getTestMgmtDataFromFile();
  }

  /**
   * Same delegation pattern as the test management list, returning the activity log array.
   */
  @GET
  @Path("/GET_ACTIVITY_LOG_DATA")
  @Produces(MediaType.APPLICATION_JSON)
  public JSONArray getActivityLogData() {
    String testRun = Config.getValue("nde.testRunNum") == null ? "-1" : Config.getValue("nde.testRunNum");
    String strUser = info.getQueryParameters().getFirst("strUser");
    TestDesignUtility testDesignObj = new TestDesignUtility(testRun,strUser);
    return testDesignObj.getActivityLogData();
  }

  /**
   * Expects a body such as {"testDataObj":[...]}; the returned text is whatever TestDesignUtility
   * appended to the error buffer, or a fixed message when the array is missing.
   */
  @POST
  @Path("/ADD_TEST")
  @Produces(MediaType.APPLICATION_JSON)
  public String addTest(String sendJsonObj) throws ParseException{
    String testRun = Config.getValue("nde.testRunNum") == null ? "-1" : Config.getValue("nde.testRunNum");
    String strUser = info.getQueryParameters().getFirst("strUser");
    StringBuffer error = new StringBuffer("");
    TestDesignUtility testDesignObj = new TestDesignUtility(testRun,strUser);
    JSONArray jsonArr = new JSONArray();
    JSONParser parser = new JSONParser();
    JSONObject jsonObj = (JSONObject) parser.parse(sendJsonObj);
    jsonArr = (JSONArray) jsonObj.get("testDataObj") ;

    if(jsonArr != null){
      testDesignObj.addTestMgmtData(jsonArr,error);
    }else{
      error.append("ERROR - Test Name is null.");
    }
    return error.toString();
  }

  /**
   * The scenario name is checked for ".." first and the test name for null second, so an invalid
   * scenario name is reported even when the test name is also absent.
   */
  @GET
  @Path("/DELETE_TEST")
  @Produces(MediaType.APPLICATION_JSON)
  public String deleteTest(){
    StringBuffer error = new StringBuffer("");
    String testName = info.getQueryParameters().getFirst("testName");
    String sesScenName =info.getQueryParameters().getFirst("sesScenFileName");
    String strUser = info.getQueryParameters().getFirst("strUser");
    String testRun = Config.getValue("nde.testRunNum") == null ? "-1" : Config.getValue("nde.testRunNum");
    TestDesignUtility testDesignObj = new TestDesignUtility(testRun,strUser);
    FileBean fb = new FileBean("0", "dorrerio");
    if(hasParentSegment(sesScenName)){
      error.append("ERROR - Invalid scenario file name.");
    }else if(testName != null){
      testDesignObj.deleteTestMgmtData(fb,sesScenName,testName,error);
    }else{
      error.append("ERROR - Test Name is null.");
    }
    return error.toString();
  }

  /**
   * The test name comes from the query string while the new data comes from the body; testDataObj
   * is forwarded even when it is absent from the body.
   */
  @POST
  @Path("/EDIT_TEST")
  @Produces(MediaType.APPLICATION_JSON)
  public String editTest(String sendJsonObj) throws ParseException{
    StringBuffer error = new StringBuffer("");
    String testName = info.getQueryParameters().getFirst("testName");
    String testRun = Config.getValue("nde.testRunNum") == null ? "-1" : Config.getValue("nde.testRunNum");
    String strUser = info.getQueryParameters().getFirst("strUser");
    TestDesignUtility testDesignObj = new TestDesignUtility(testRun,strUser);
    JSONArray jsonArr = new JSONArray();
    JSONParser parser = new JSONParser();
    JSONObject jsonObj = (JSONObject) parser.parse(sendJsonObj);
    jsonArr = (JSONArray) jsonObj.get("testDataObj") ;
    if(testName != null){
      testDesignObj.editTestMgmtData(jsonArr,testName,error);
    }else{
      error.append("ERROR - Test Name is null.");
    }
    return error.toString();
  }

  /**
   * Overloads editTest under a different path; the enable parameter is forwarded as-is, null
   * included, and only a missing testName is reported here.
   */
  @GET
  @Path("/ENABLE_DISABLE_TEST")
  @Produces(MediaType.APPLICATION_JSON)
  public String editTest(){
    StringBuffer error = new StringBuffer("");
    String testName = info.getQueryParameters().getFirst("testName");
    String enable = info.getQueryParameters().getFirst("enable");
    String testRun = Config.getValue("nde.testRunNum") == null ? "-1" : Config.getValue("nde.testRunNum");
    String strUser = info.getQueryParameters().getFirst("strUser");
    TestDesignUtility testDesignObj = new TestDesignUtility(testRun,strUser);
    if(testName != null){
      testDesignObj.updateEnableDisableState(testName,enable,error);
    }else{
      error.append("ERROR - Test Name is null.");
    }
    return error.toString();
  }

  /**
   * Reads UPLOCATION records from the scenario, keeps field 0 values that start with NVSM, and
   * returns the text after "NVSM:"; for example "NVSM:loc1" becomes "loc1". A null or
   * ".."-containing name yields an empty array.
   */
  @GET
  @Path("/GET_PROFILE_LIST")
  @Produces(MediaType.APPLICATION_JSON)
  public JSONArray getProfileList() {
    String sesScenFileName = info.getQueryParameters().getFirst("sesScenFileName");
    String strUser = info.getQueryParameters().getFirst("strUser");

    StringBuffer sb = new StringBuffer("");
    if(sesScenFileName != null && !hasParentSegment(sesScenFileName)){
      FileBean fb = new FileBean("0", "dorrerio");
      Properties localProperties = fb.getKeyValues(sesScenFileName, sb);
      String NameField[] = fb.getKeywordRecordOneField(localProperties, "UPLOCATION", "", "", "0");

      JSONArray jsonArr = new JSONArray();
      for (int i=0; i< NameField.length; i++) {
        if((NameField[i] != null) && !(NameField[i].equals(""))&&(NameField[i].startsWith("NVSM")))
          jsonArr.add(NameField[i].split("NVSM:")[1]);
      }
      return jsonArr;
    }
    return new JSONArray();
  }

  /**
   * Collects scenario keywords, the project and subproject lists and the generator file list into
   * one JSON object. Each keyword record's fields are joined with single spaces, and the list
   * entries are wrapped as {name, id, disabled:false} with id set to the list index.
   */
  @GET
  @Path("/GET_GLOBAL_SETTING")
  @Produces(MediaType.APPLICATION_JSON)
  public JSONObject getGlobalSetting() {
    String sesScenFileName = info.getQueryParameters().getFirst("sesScenFileName");
    String strUser = info.getQueryParameters().getFirst("strUser");

    StringBuffer sb = new StringBuffer("");
    String testRun = Config.getValue("nde.testRunNum") == null ? "-1" : Config.getValue("nde.testRunNum");
    TestDesignUtility tstObj = new TestDesignUtility(testRun,strUser);
    if(hasParentSegment(sesScenFileName))
      return new JSONObject();
    FileBean fb = new FileBean("0", "dorrerio");
    Properties p = fb.getKeyValues(sesScenFileName, sb);
    String fsc[][] = fb.getKeywordRecordFields(p, "ENABLE_FCS_SETTINGS", "", "");
    JSONObject jsonObj = new JSONObject();
    // For fields ["1","30"] the record becomes "1 30"; put replaces the key each time, so with
    // several records only the last one is returned.
    for(int i=0; i<fsc.length; i++)
    {
      String reccord = "";
      for(int j=0; j<fsc[i].length; j++)
      {
        if(reccord.equals(""))
          reccord = fsc[i][j];
        else
          reccord = reccord + " " + fsc[i][j];
      }
      jsonObj.put("ENABLE_FCS_SETTINGS", reccord); 
    }
    
    String profile[][] = fb.getKeywordRecordFields(p, "SCENARIO_SETTINGS_PROFILE", "", "");
    for(int i=0; i<profile.length; i++)
    {
      String reccord = "";
      for(int j=0; j<profile[i].length; j++)
      {
        if(reccord.equals(""))
          reccord = profile[i][j];
        else
          reccord = reccord + " " + profile[i][j];
      }
      // The profile is cut to its first two slash segments, for example "a/b/c" becomes "a/b"; a
      // record with no slash throws on index 1.
      String splitPath[] = reccord.split("\\/");
      reccord = splitPath[0]+"/"+splitPath[1];
      jsonObj.put("SCENARIO_SETTINGS_PROFILE", reccord); 
    }

    String arrMarkAndMeasureLst[][] = fb.getKeywordRecordFields(p, "RBU_MARK_MEASURE_MATRIX", "", "");
    for(int i=0; i<arrMarkAndMeasureLst.length; i++)
    {
      String reccord = "";
      for(int j=0; j<arrMarkAndMeasureLst[i].length; j++)
      {
        if(reccord.equals(""))
          reccord = arrMarkAndMeasureLst[i][j];
        else
          reccord = reccord + " " + arrMarkAndMeasureLst[i][j];
      }
      jsonObj.put("RBU_MARK_MEASURE_MATRIX", reccord); 
    }

    // getProjSubProjListSSP must supply both PROJ_SSP_LIST and SUBPROJ_SSP_LIST, since size() is
    // called on each array.
    JSONObject jsonObjProjectList = tstObj.getProjSubProjListSSP();
    JSONArray arrList = (JSONArray)jsonObjProjectList.get("PROJ_SSP_LIST");
    JSONArray projArr = new JSONArray();
    for(int i=0; i<arrList.size();i++)
    {
      JSONObject projListObj = new JSONObject();
      projListObj.put("name", arrList.get(i));
      projListObj.put("id", i);
      projListObj.put("disabled", false);
      projArr.add(projListObj);
    }
    arrList = (JSONArray)jsonObjProjectList.get("SUBPROJ_SSP_LIST");
    JSONArray subProjArr = new JSONArray();
    for(int i=0; i<arrList.size();i++)
    {
      JSONObject subProjListObj = new JSONObject();
      subProjListObj.put("name", arrList.get(i));
      subProjListObj.put("id", i);
      subProjListObj.put("disabled", false);
      subProjArr.add(subProjListObj);
    }
    jsonObj.put("PROJ_SSP_LIST",projArr);
    jsonObj.put("SUBPROJ_SSP_LIST",subProjArr);

    JSONObject jsonObjGenFile = tstObj.getGenFileNameList();
    arrList = (JSONArray)jsonObjGenFile.get("GEN_FILE_LIST");
    JSONArray genFileArr = new JSONArray();
    for(int i=0; i<arrList.size();i++)
    {
      JSONObject genFileObj = new JSONObject();
      genFileObj.put("name", arrList.get(i));
      genFileObj.put("id", i);
      genFileObj.put("disabled", false);
      genFileArr.add(genFileObj);
    }
    jsonObj.put("GEN_FILE_LIST",genFileArr);
    return jsonObj;
  }

  /**
   * Applies keyword changes to a scenario and restarts the test, returning the restarted run
   * number or an error string. The steps run in the same order as elsewhere: resolve the .conf
   * path, createTempFiles, then applyKeywordsInScenarioFile, then restartTest. Any exception is
   * printed and answered with the same message used for a null scenario name.
   */
  @GET
  @Path("/APPLY_TEST_SETTING")
  @Produces(MediaType.APPLICATION_JSON)
  public String applyTestSetting(){
    try{
      String sesScenFileName = info.getQueryParameters().getFirst("sesScenFileName");
      String strUser = info.getQueryParameters().getFirst("strUser");

      StringBuffer sb = new StringBuffer("");
      String testRun = Config.getValue("nde.testRunNum") == null ? "-1" : Config.getValue("nde.testRunNum");
      TestDesignUtility tstObj = new TestDesignUtility(testRun,strUser);
      if(sesScenFileName == null)
        return "ERROR- scenrioFileName is null";
      if(hasParentSegment(sesScenFileName))
        return "ERROR- scenrioFileName is invalid";
      //From scenario,we will identify the PathAndOperation (scenario file) [this will be based on your incoming scenario paramater]
      FileBean fb = new FileBean("0", strUser);

      new TestAssetUtility();
      String scenFilepath1[] = sesScenFileName.trim().split("/"); //scenFilepath1[0] -> project, scenFilepath1[1] -> subproject, scenFilepath1[2] -> scenario

      String baseDir = TestAssetUtility.getTAPath("dorrerio", "system", scenFilepath1[0], scenFilepath1[1]);
      String scenFilepath = baseDir+"/scenarios/"+scenFilepath1[2]+".conf";

      fb.createTempFiles(scenFilepath, sesScenFileName);
      tstObj.applyKeywordsInScenarioFile(fb, sesScenFileName,sb);  
      // An empty run number from restartTest is turned into an error message, so callers get
      // either a run number or a string starting with "ERROR".
      String restartedTestRunNum = tstObj.restartTest(sesScenFileName);
      if(restartedTestRunNum.equals(""))
        restartedTestRunNum = "ERROR - in restarting test.";
      return restartedTestRunNum;
    }catch(Exception e){
      e.printStackTrace();
      return "ERROR- scenrioFileName is null";
    }
  }

  /**
   * Rewrites ENABLE_FCS_SETTINGS and RBU_MARK_MEASURE_MATRIX in a scenario from a JSON body
   * holding globalFSCDataObj, deleteFlag and markAndMeasure, then writes the scenario back.
   * deleteFlag must be present, because unboxing a null Boolean throws.
   */
  @POST
  @Path("/SAVE_GLOBAL_SETTING")
  @Produces(MediaType.APPLICATION_JSON)
  public String saveGlobalSetting(String sendJsonObj) throws ParseException{

    String sesScenFileName = info.getQueryParameters().getFirst("sesScenFileName");
    String strUser = info.getQueryParameters().getFirst("strUser");

    StringBuffer sb = new StringBuffer("");

    JSONParser parser = new JSONParser();
    JSONObject jsonObj = (JSONObject) parser.parse(sendJsonObj);
    JSONArray arrJSON = (JSONArray) jsonObj.get("globalFSCDataObj") ;
    System.out.println("arrJSON"+(Boolean)jsonObj.get("deleteFlag"));
    boolean deleteFlag = (Boolean)jsonObj.get("deleteFlag") ;

    if(hasParentSegment(sesScenFileName))
      return "error";

    new TestAssetUtility();
    String scenFilepath1[] = sesScenFileName.trim().split("/"); //scenFilepath1[0] -> project, scenFilepath1[1] -> subproject, scenFilepath1[2] -> scenario

    String baseDir = TestAssetUtility.getTAPath("dorrerio", "system", scenFilepath1[0], scenFilepath1[1]);
    String scenFilepath = baseDir+"/scenarios/"+scenFilepath1[2]+".conf";

    String markAndMeasure = (String)jsonObj.get("markAndMeasure");

    FileBean fb = new FileBean("0", strUser);
    fb.createTempFiles(scenFilepath, sesScenFileName);

    Properties p = fb.getKeyValues(sesScenFileName, sb);  
    // With deleteFlag true each entry clears the keyword before adding "val limit", so only the
    // last entry survives; with false the keyword is just cleared. An empty array leaves
    // ENABLE_FCS_SETTINGS as loaded.
    for(int i=0; i<arrJSON.size(); i++)
    {
      JSONObject globalObn = (JSONObject) arrJSON.get(i) ;
      String val = (String)globalObn.get("GlobalFSCChkVal");
      String limit = (String)globalObn.get("GlobalFSCLimit");

      if(deleteFlag)
      {
        fb.clearKeywordValue(p, "ENABLE_FCS_SETTINGS"); 
        fb.addKeywordRecord(p, "ENABLE_FCS_SETTINGS", "", val+" "+limit);
      }
      else
        fb.clearKeywordValue(p, "ENABLE_FCS_SETTINGS");
    }
    // The mark-and-measure keyword is always replaced by the single markAndMeasure string,
    // whatever deleteFlag holds.
    fb.clearKeywordValue(p, "RBU_MARK_MEASURE_MATRIX");
    fb.addKeywordRecord(p, "RBU_MARK_MEASURE_MATRIX", "", markAndMeasure);
    fb.updateKeyValue(p, sesScenFileName);
    fb.copyHottoConf(sesScenFileName);

    return "success";
  }

  /**
   * Parses the schData parameter as a JSON object, takes its "jsonObj" array and passes it to
   * TestDesignUtility.applyChangesFromSchedule. The method returns nothing, so the caller gets no
   * content back.
   */
  @GET
  @Path("/SCHEDULE_TEST_DESIGN")
  @Produces(MediaType.APPLICATION_JSON)
  public void scheduleTestDesign() throws ParseException{
    String scheduleDataDesc = info.getQueryParameters().getFirst("schData");
    StringBuffer error = new StringBuffer("");
    String testRun = Config.getValue("nde.testRunNum") == null ? "-1" : Config.getValue("nde.testRunNum");
    String strUser = info.getQueryParameters().getFirst("strUser");
    TestDesignUtility tstObj = new TestDesignUtility(testRun,strUser);
    JSONObject  jsonObj = (JSONObject) new JSONParser().parse(scheduleDataDesc);
    JSONArray jsonArr = (JSONArray) jsonObj.get("jsonObj");
    tstObj.applyChangesFromSchedule(jsonArr,error);
  }

  /**
   * Writes each object of testDataObj as one JSON line into nvsm_test_details.txt for the current
   * run. A missing strTestSetting returns "error" before any file is touched.
   */
  @GET
  @Path("/SAVE_TEST_SETTING")
  @Produces(MediaType.APPLICATION_JSON)
  public String saveTestSetting() throws ParseException{
    try{
      String strTestSetting = info.getQueryParameters().getFirst("strTestSetting");
      FileOutputStream fos = null;
      String filePath = "";
      String writingMode = info.getQueryParameters().getFirst("writingMode");
      String testRun = Config.getValue("nde.testRunNum") == null ? "-1" : Config.getValue("nde.testRunNum");
      if(strTestSetting == null){
        return "error";
      }
      // An absent writingMode defaults to "0", so appending is the default and any other value
      // truncates the file.
      if(writingMode == null){
        writingMode = "0";
      }
      //1-> for write, 0-> for append
      filePath = Config.getWorkPath()+"/webapps/logs/TR"+testRun+"/nvsm_test_details.txt";
      java.io.File file = null;
      System.out.println("filePath = "+filePath);
      file = new File(filePath);
      //We will create the file if not exist
      if(!file.exists()){
        file.createNewFile();
      }
      if(writingMode.equals("0")){       //If mode is set as append
        fos = new FileOutputStream(file,true);
      }else{
        fos = new FileOutputStream(file);      //mode set as write
      }

      JSONParser parser = new JSONParser();
      JSONObject jsonObj = (JSONObject) parser.parse(strTestSetting);
      JSONArray jsonArray = (JSONArray) jsonObj.get("testDataObj");
      for(int i=0; i<jsonArray.size(); i++){
        fos.write(((JSONObject)jsonArray.get(i)).toString().getBytes());
        fos.write("\n".getBytes());
      }

      fos.close();
      return "success";
    }catch(IOException ex){
      ex.printStackTrace();
      return "error";
    }

  }

  /**
   * Appends strTestSetting as one line to nvsm_test_details.txt directly under the work path. The
   * column header line is written only when the file did not exist, and it goes at index 0 so it
   * lands before the record. IO errors are printed and the call still returns nothing.
   */
  @GET
  @Path("/SAVE_TEST_SETTING_WITH_PIPE_SEPERATOR")
  @Produces(MediaType.APPLICATION_JSON)
  public void saveTestSettingWithPipeSeperator() {

    try{
      String strTestSetting = info.getQueryParameters().getFirst("strTestSetting");
      Vector vec = new Vector();
      vec.add(strTestSetting);
      String filePath = "";

      filePath = Config.getWorkPath()+"/nvsm_test_details.txt";
      java.io.File file = null;
      file = new File(filePath);

      if(!file.exists()){
        file.createNewFile();
        vec.add(0,"#TestName|Type|Script|GeneratorName|Location|Schedule|StartTime|EndTime|Description|Profile|Active");
      }
      FileWriter fstream1 = new FileWriter(file, true);  // append mode
      BufferedWriter bw = new BufferedWriter(fstream1);

      for(Object o : vec){
        bw.append(o.toString());
        bw.newLine();
      }
      bw.close();
      fstream1.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Runs nsu_show_netstorm -n with the current run number under the user from strUser and returns
   * the boolean that this CmdExec overload yields.
   */
  @GET
  @Path("/CHK_RUNNING_TEST")
  @Produces(MediaType.APPLICATION_JSON)
  public boolean chkRunningTest(){
    String strUser = info.getQueryParameters().getFirst("strUser");

    String strCmd = "nsu_show_netstorm";
    CmdExec cmdObj = new CmdExec();
    String testRun = Config.getValue("nde.testRunNum") == null ? "-1" : Config.getValue("nde.testRunNum");
    String args = " -n " + testRun;
    Vector vec = new Vector();
    return cmdObj.getResultByCommand(vec, strCmd, args, 0, strUser, null, "tomcat");    
  }



  /**
   * Runs nsu_stop_test -f with the run number under a fixed account, then runs the same status
   * command as chkRunningTest and returns the inverse of its boolean.
   */
  @GET
  @Path("/STOP_TEST")
  @Produces(MediaType.APPLICATION_JSON)
  public boolean stopTest(){
    String testRun = Config.getValue("nde.testRunNum") == null ? "-1" : Config.getValue("nde.testRunNum");
    String strUser = info.getQueryParameters().getFirst("strUser");
    String strCmd = "nsu_stop_test";
    CmdExec cmdObj = new CmdExec();
    String args = " -f " + testRun;
    Vector vec = new Vector();
    vec = cmdObj.getResultByCommand("nsu_stop_test", args, 0, "ndeadmin", null);
    boolean testState = cmdObj.getResultByCommand(vec, "nsu_show_netstorm", " -n " + testRun, 0, strUser, null, "tomcat");    
    return !(testState);
  }
  /**
   * Reads the pipe-separated file written by saveTestSettingWithPipeSeperator and maps each line
   * to an object; columns 1, 3 and 9 (Type, GeneratorName, Profile) are not returned. Every line
   * must have at least 11 fields. An exception is printed and the rows built so far are still
   * returned.
   */
  @GET
  @Path("/GET_TEST_MANAGEMENT_DATA_FOR_PIPE_SEPERATOR")
  @Produces(MediaType.APPLICATION_JSON)
  public JSONArray getTestMgmtDataForPipeSeperator(){
	  JSONArray res = new JSONArray();
	  String filePath = "";
	  Vector vecMgmtData = null;
	  try {
		  filePath = Config.getWorkPath() + "/nvsm_test_details.txt";
		  vecMgmtData = rptUtilsBean.readFileInVector(filePath);
		  if(vecMgmtData != null)
		    {
		      System.out.println("vecMgmtData ="+vecMgmtData.size());
		      for(int i=0; i<vecMgmtData.size();i++)
		      {
		        String vecData[] = rptUtilsBean.split(vecMgmtData.get(i).toString(), "|");
		        System.out.println("vecMgmtData ="+vecData.length);
		        JSONObject obj = new JSONObject();
		        obj.put("icons","");
		        obj.put("TestName",vecData[0]);
		        obj.put("ScriptAndUrl",vecData[2]);
		        obj.put("Locations",vecData[4]);
		        obj.put("Schedule",vecData[5]);
		        obj.put("StartTime",vecData[6]);
		        obj.put("EndTime",vecData[7]);
		        obj.put("Description",vecData[8]);
		        obj.put("ActiveStatus",vecData[10]);
		        res.add(obj);
		      }
		    }else{
		    	return new JSONArray();
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
  }

  /**
   * Builds keyword definitions from NVSMKeywordDefinition.conf, skipping lines that start with "#"
   * and blank lines, and attaches the tooltip found under field 6 in NVSMKeywordTooltip.json. Each
   * definition line needs at least seven pipe-separated fields, and a missing tooltip key yields
   * null in toolTip.
   */
  @GET
  @Path("/GET_KEYWORD_FROM_FILE")
  @Produces(MediaType.APPLICATION_JSON)
  public JSONArray getKeywordFromFile() throws FileNotFoundException, IOException, ParseException{
	  String DEF_PATH = Config.getWorkPath() + "/webapps/sys/config/NVSMKeywordTooltip.json";
	  File fileJson  = new File(DEF_PATH);
	  JSONParser parser = new JSONParser();
	  JSONObject tooltipJson = (JSONObject) parser.parse(new FileReader(fileJson));
	  DEF_PATH = Config.getWorkPath() + "/webapps/sys/config/NVSMKeywordDefinition.conf";
	  fileJson = new File(DEF_PATH);
	  String line = "";
	  BufferedReader br = new BufferedReader(new FileReader(fileJson));
	  String filter[] = null;
	  JSONArray keywordArr = new JSONArray();
	  while((line = br.readLine()) != null)
	  {
		if((line.startsWith("#")) || (line.isEmpty()))
			continue;
		filter = line.split("\\|");
		JSONObject keywordObj = new JSONObject();
		keywordObj.put("keyword", filter[0]);
		keywordObj.put("numField", filter[1]);
		keywordObj.put("typeField", filter[2]);
		keywordObj.put("labelField", filter[3]);
		keywordObj.put("pattern", filter[4]);
		keywordObj.put("title", filter[5]);
		keywordObj.put("keywordName", filter[6]);
		keywordObj.put("toolTip", tooltipJson.get(filter[6]));
		keywordArr.add(keywordObj);
	  }
	  br.close();
	return keywordArr;
  }

  /**
   * Replaces every record of the keyword named in the body with one record per inner array of
   * data, then writes the scenario back through updateKeyValue and copyHottoConf. Elements are
   * joined with a trailing space, so ["a","b"] is stored as "a b ".
   */
  @POST
  @Path("/SAVE_DYNAMIC_KEYWORD")
  @Produces(MediaType.APPLICATION_JSON)
  public String saveDynamicKeyword(String sendJsonObj) throws ParseException{

    String sesScenFileName = info.getQueryParameters().getFirst("sesScenFileName");
    String strUser = info.getQueryParameters().getFirst("strUser");

    StringBuffer sb = new StringBuffer("");

    JSONParser parser = new JSONParser();
    JSONObject jsonObj = (JSONObject) parser.parse(sendJsonObj);
    String keywordData = (String)jsonObj.get("keyword") ;
    JSONArray arrJSON = (JSONArray)jsonObj.get("data");
    if(hasParentSegment(sesScenFileName))
      return "error";
    new TestAssetUtility();
    String scenFilepath1[] = sesScenFileName.trim().split("/"); //scenFilepath1[0] -> project, scenFilepath1[1] -> subproject, scenFilepath1[2] -> scenario

    String baseDir = TestAssetUtility.getTAPath("dorrerio", "system", scenFilepath1[0], scenFilepath1[1]);
    String scenFilepath = baseDir+"/scenarios/"+scenFilepath1[2]+".conf";
    
    FileBean fb = new FileBean("0", strUser);
    fb.createTempFiles(scenFilepath, sesScenFileName);
    Properties p = fb.getKeyValues(sesScenFileName, sb);

    // Clearing first means the body replaces all existing records for that keyword instead of
    // adding to them.
    fb.clearKeywordValue(p, keywordData);

    String[] obj = new String[7];
    for(int i=0; i<arrJSON.size(); i++)
    {
      String str = "";
      JSONArray structArray = (JSONArray) arrJSON.get(i);
      for(int a=0; a<structArray.size();a++ )
        str += structArray.get(a)+" ";
      fb.addKeywordRecord(p, keywordData, "", str);
    }
    fb.updateKeyValue(p, sesScenFileName);
    fb.copyHottoConf(sesScenFileName);

    return "success";
  }

  /**
   * Returns the records of the keywordData keyword as key1, key2 and so on, each record's fields
   * joined with spaces; when FileBean returns null the result is {"key1":"null"} as a string.
   */
  @GET
  @Path("/GET_DYNAMIC_KEYWORD_DATA")
  @Produces(MediaType.APPLICATION_JSON)
  public JSONObject getDynamicKeywordData(){

    String sesScenFileName = info.getQueryParameters().getFirst("sesScenFileName");
    String strUser = info.getQueryParameters().getFirst("strUser");

    StringBuffer sb = new StringBuffer("");

    if(hasParentSegment(sesScenFileName))
      return new JSONObject();
    FileBean fb = new FileBean("0", "dorrerio");
    Properties p = fb.getKeyValues(sesScenFileName, sb);
    String controller[][] = fb.getKeywordRecordFields(p, info.getQueryParameters().getFirst("keywordData"), "", "");
    JSONObject jsonObj = new JSONObject();
    if(controller != null)
    {
      for(int i=0; i<controller.length; i++)
      {
        String reccord = "";
        for(int j=0; j<controller[i].length; j++)
        {
          if(reccord.equals(""))
            reccord = controller[i][j];
          else
            reccord = reccord + " " + controller[i][j];
        }
        jsonObj.put("key"+(i+1), reccord); 
      }
    }
    else
    {
      jsonObj.put("key1", "null");
    }
    return jsonObj;
  }

  /**
   * Stores the last SCENARIO_SETTINGS_PROFILE record as MON_PROF_PATH and passes it to
   * TestDesignUtility.isSSPFileExist; with no records the value passed is null.
   */
  @GET
  @Path("/GET_MON_PROF_PATH")
  @Produces(MediaType.APPLICATION_JSON)
  public JSONObject getMonProfPath() throws IOException{

    String sesScenFileName = info.getQueryParameters().getFirst("sesScenFileName");
    String strUser = info.getQueryParameters().getFirst("strUser");

    StringBuffer sb = new StringBuffer("");
    String testRun = Config.getValue("nde.testRunNum") == null ? "-1" : Config.getValue("nde.testRunNum");
    TestDesignUtility tstObj = new TestDesignUtility(testRun,strUser);
    if(hasParentSegment(sesScenFileName))
      return new JSONObject();
    FileBean fb = new FileBean("0", "dorrerio");

    Properties p = fb.getKeyValues(sesScenFileName, sb);
    JSONObject jsonObj = new JSONObject();
    String profile[][] = fb.getKeywordRecordFields(p, "SCENARIO_SETTINGS_PROFILE", "", "");
    for(int i=0; i<profile.length; i++)
    {
      String reccord = "";
      for(int j=0; j<profile[i].length; j++)
      {
        if(reccord.equals(""))
          reccord = profile[i][j];
        else
          reccord = reccord + " " + profile[i][j];
      }
      jsonObj.put("MON_PROF_PATH", reccord); 
    }
    tstObj.isSSPFileExist((String)jsonObj.get("MON_PROF_PATH"));
    return jsonObj;
  }

  /**
   * Reads a JSON body with selProj on a GET request and wraps each subproject of that project as
   * {name, id, disabled:false}, with id set to the list index.
   */
  @GET
  @Path("/GET_FILTERED_SUB_PROJECT_LIST")
  @Produces(MediaType.APPLICATION_JSON)
  public JSONArray getFilteredSubProjectList(String sendJsonObj) throws ParseException{
    JSONParser parser = new JSONParser();
    JSONObject jsonObj = (JSONObject) parser.parse(sendJsonObj);
    String proj= (String) jsonObj.get("selProj") ;

    String testRun = Config.getValue("nde.testRunNum") == null ? "-1" : Config.getValue("nde.testRunNum");
    String strUser = info.getQueryParameters().getFirst("strUser");
    TestDesignUtility tstObj = new TestDesignUtility(testRun,strUser);
    JSONObject jsonObjProjectList = tstObj.getSubProjListSSP(proj);
    JSONArray arrList = (JSONArray)jsonObjProjectList.get("SUBPROJ_SSP_LIST");
    JSONArray projArr = new JSONArray();
    for(int i=0; i<arrList.size();i++)
    {
      JSONObject projListObj = new JSONObject();
      projListObj.put("name", arrList.get(i));
      projListObj.put("id", i);
      projListObj.put("disabled", false);
      projArr.add(projListObj);
    }
    return projArr;
  }

  /**
   * Splits the trimmed name on both "/" and "\" and reports true when any trimmed part is exactly
   * "..": "a/../b" and "a\ .. \b" are true, while "a/..b" is false. A null name returns false, so
   * callers that need a name must check null separately.
   */
  private static boolean hasParentSegment(String name) {
    if(name == null)
      return false;
    for(String part : name.trim().split("[/\\\\]")) {
      if(part.trim().equals(".."))
        return true;
    }
    return false;
  }
}
