/*
 * Exposes a JAX-RS resource that a CI client calls over HTTP to authenticate, start load tests and
 * test suites, poll their state, stop them, fetch reports, encrypt strings, pull test suites from
 * git and upload data files. Most endpoints read query parameters through the injected UriInfo, or
 * parse a JSON body, and then hand the work to JenkinsUtilities, to CmdExec or to files under
 * Config.getWorkPath(). CmdExec results come back as a Vector of output lines, and a last line
 * starting with "ERROR" is treated as command failure throughout. Status and report endpoints
 * locate files by test run number, such as logs/TR<n>/ready_reports, so a client usually starts a
 * run, polls a status endpoint with the returned number and then downloads the report. The
 * debugLevel field is shared by all methods, and the start endpoints refresh it before they log.
 */
package com.dorrerio.jenkins.services;

import com.dorrerio.accesscontrol.dto.PermissionRequestDTO;
import com.dorrerio.accesscontrol.service.impl.RoleServiceImpl;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.StreamingOutput;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.AsymmetricEncryption;
import pac1.Bean.CheckProfileEvaluator;
import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.DCInfoDTO;
import pac1.Bean.ExecutionDateTime;
import pac1.Bean.Log;
import pac1.Bean.ModuleDebugLevel;
import pac1.Bean.PartitionInfoUtils;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.jenkins.JenkinsUtilities;
import pac1.Bean.rptUtilsBean;

/**
 * Resource class mounted at /jenkinsService. Each public annotated method is one endpoint. Any
 * endpoint that reaches for query parameters depends on the injected info field being set for the
 * current request.
 */
@Path("/jenkinsService")
public class JenkinsService 
{
	/**
	 * Injected by JAX-RS with the request URI. Every GET endpoint and getJsonData read their query
	 * parameters through it rather than through method parameters.
	 */
	@Context
	private UriInfo info;
	
	/**
	 * Tag passed as the first argument to every Log call, so all entries from this resource share
	 * one source name.
	 */
	private final String className = "JenkinsService";
	
	//Summary graph name that is to be included in json report for overall
	private static final String metrics[] = { "Transactions Started/Second", "Transactions Completed/Second", "Transactions Successful/Second","Average Transaction Response Time (Secs)", "Transactions Completed", "Transactions Success" };
	
	/**
	 * Parallel to metrics by index and passed together with it to getJsonReport. Index 3, for
	 * example, pairs "Average Transaction Response Time (Secs)" with graph id 3, so adding a
	 * metric means adding an entry at the same position in all three arrays.
	 */
	private static final int graphId[] = {7, 8, 9, 3, 5, 6};
	
	/**
	 * One group id per metric, at the same index as metrics and graphId. The three arrays must
	 * stay the same length.
	 */
	private static final int groupId[] = {6, 6, 6, 6, 6, 6};
	
	/**
	 * File name under logs/TR<n>/ready_reports. It is given to getJsonReport when report data is
	 * requested, and getNetstormReportStatus checks for it when polling.
	 */
	static String TESTSUITE_JSON_REPORT = "JenkinsReportData.json";
	
	/**
	 * Set from ModuleDebugLevel.jenkinsLogs when the instance is created and reassigned by the
	 * start endpoints. Values above 0 turn on the optional debugLogAlways calls.
	 */
	int debugLevel = ModuleDebugLevel.jenkinsLogs;
	
  @GET
  @Path("/reportData")
  @Produces("application/json")
	public String getJsonData() 
  {
		try 
		{
			Log.debugLogAlways(className, "getJsonData", "", "", "Method Called. ");
			JsonObject obj = new JsonObject();
			String reportParam = null;
			String status = null; // "true" -- means only authenticate user , otherwise not
			String chkRule = null;
			
			// Four slots hold up to four start/end pairs taken from positions 0–7. Unfilled slots
			// stay null.
			String startTimes[] = new String[4];
			String endTimes[] = new String[4];
			// Advanced only after an end time is stored, so the pair at positions 2k and 2k+1
			// lands in slot k.
			int pairIndex = 0;
			String userCheckrule = "";
			// Defaults for positions 12, 13 and 14. They are kept when those positions are missing
			// or hold the literal "null".
			String ss = "20";
			String sm = "50";
			String cc = "20";
			String profile = "";
			String userName = "";
			String filterA = "";
			String filterB = "";
			String filterC = "";
			
			reportParam = info.getQueryParameters().getFirst("reportParam");//userCheckRule,samplingStrategy,validationMatchTolerance,windowSize,profile,userName

			// received url parameter from jenkin client
			status = info.getQueryParameters().getFirst("status");
			chkRule = info.getQueryParameters().getFirst("chkRule");
			Log.debugLogAlways(className,"getJsonData", "", "", "url param..... = " + reportParam);

			// A missing status parameter makes equals throw NullPointerException, which the outer
			// catch turns into a null response.
			if (status.equals("true")) 
			{
				Boolean authCheck = false;

				String[] args = reportParam.split("@@");

				Log.debugLog(className, "getJsonData", "", "", "parameter received in url - " + args[0] + ", arg[1] = " + args[1]);

				JSONObject authObj = new JSONObject();

				authObj.put("username", args[1]);
				authObj.put("password", args[2]);
				authObj.put("URLConnectionString", args[0]);
				JenkinsUtilities u = new JenkinsUtilities();
				obj.addProperty("status", JenkinsUtilities.authenticateUser(authObj, debugLevel));
				// errMsg is read back from the same map passed to authenticateUser. If the key is
				// absent, toString throws and the endpoint returns null.
				obj.addProperty("errMsg", authObj.get("errMsg").toString());
				obj.addProperty("TestRun", "-1");
				return obj.toString();
			}
			else 
			{
				String urlArr[] = info.getAbsolutePath().toString().split("//");
				
				String hostStr[] = urlArr[1].split("/");
				
				  String hostURL = "";
					hostURL = urlArr[0] + "//" + hostStr[0];
					
					// Each entry is expected to be key=value. Only the value at st[1] is used, so
					// an entry's meaning comes from its position in the list and not from its key.
					String urlParam[] = rptUtilsBean.split(reportParam, ",");

					for (int i = 0; i < urlParam.length; i++) 
					{
						String st[] = rptUtilsBean.split(urlParam[i], "=");
						// The literal string "null" marks a value that was not supplied, and the
						// default stays. An entry without "=" has no st[1] and throws.
						if (i == 8 && !st[1].equals("null"))
							filterA = st[1];
						else if (i == 9 && !st[1].equals("null"))
							filterB = st[1];
						else if (i == 10 && !st[1].equals("null"))
							filterC = st[1];
						else if (i == 11 && !st[1].equals("null"))
							userCheckrule = st[1];
						else if (i == 12 && !st[1].equals("null"))
							ss = st[1];
						else if (i == 13 && !st[1].equals("null"))
							sm = st[1];
						else if (i == 14 && !st[1].equals("null"))
							cc = st[1];
						else if (i == 15 && !st[1].equals("null"))
							profile = st[1];
						else if (i == 16 && !st[1].equals("null"))
							userName = st[1];

						// first eight values are start/end time pairs
						if (i < 8 && !st[1].equals("null")) 
						{
							// Odd positions are end times and even positions are start times.
							// Positions 0 and 1 fill startTimes[0] and endTimes[0], then pairIndex
							// becomes 1 for positions 2 and 3.
							if ((i & 1) == 1) 
							{
								// The client sends the time as MM/dd/yy@HH:mm:ss. Replacing '@'
								// with a space makes it match the "MM/dd/yy HH:mm:ss" pattern, and
								// the milliseconds result is stored as a string.
								String valueTmp = st[1].replace('@', ' ');
								String timeS = ExecutionDateTime.convertFormattedDateToMilliscond(valueTmp,
										"MM/dd/yy HH:mm:ss", null) + "";
								endTimes[pairIndex] = timeS;
								pairIndex++;
							} 
							else 
							{
								String valueTmp = st[1].replace('@', ' ');
								String timeS = ExecutionDateTime.convertFormattedDateToMilliscond(valueTmp,
										"MM/dd/yy HH:mm:ss", null) + "";
								startTimes[pairIndex] = timeS;
							}
						}
					}
				
				// A supplied chkRule overrides any rule given at position 11. It is written to a
				// fixed cprof path under default/default, and the evaluator receives that file's
				// relative name.
				if(chkRule!=null && !chkRule.equals("null")) {
					userCheckrule = "default/default/jenkins_check_rule.cprof";
					String cprofPath = "/checkprofile/default/default/jenkins_check_rule.cprof";
					JenkinsUtilities jenkinsUtilities = new JenkinsUtilities();
					JenkinsUtilities.createCprofFileFromJenkinsFile(chkRule, cprofPath, -1,profile,userName);
				}
				
				Log.debugLogAlways(className, "getJsonData", "", "", "calling evaluator for report ...");
				// cc must parse as a float. A non-numeric value throws NumberFormatException and
				// the endpoint returns null.
				CheckProfileEvaluator evaluator = new CheckProfileEvaluator(startTimes, endTimes, userCheckrule, hostURL, ss, sm, Float.parseFloat(cc), filterA, filterB, filterC,userName,profile);
				evaluator.evaluateCheckRulesUsingCheckStatusProfile(true);
				String reportJson = evaluator.getReportJSONData();
				Log.debugLogAlways(className, "getJsonData", "", "", "Json data for jenkins report - "+reportJson);
				// A non-null report counts as success. TestRun comes from the nde.testRunNum
				// config value and is left out of the reply when that value is empty.
				if (reportJson != null) 
				{
					obj.addProperty("status", true);
					String testRun = Config.getIntValue("nde.testRunNum", "");
					if (testRun != null && !testRun.equals(""))
						obj.addProperty("TestRun", testRun);
					return obj.toString();
				} else 
				{
					obj.addProperty("status", false);
					obj.addProperty("TestRun", "-1");
					return obj.toString();
				}
			}
		} 
		catch(Exception e) 
		{
			Log.errorLog(className, "getJsonData", "", "", "Exception while generating data for jenkins report - " + e);
			e.printStackTrace();
		}

		// Reached only when the try block threw, so callers must handle a null body.
		return null;
	}

	/**
	 * Forwards phaseName, testRun and scenarioName unchanged to getPhaseDuration and returns its
	 * string. Any exception is logged and gives null.
	 */
	@GET
	@Path("/getPhaseDuration")
	@Produces("application/json")
	public String getSelPhaseDuration() 
	{
		try {
			String selPhaseFromId = info.getQueryParameters().getFirst("phaseName");
			String testRun = info.getQueryParameters().getFirst("testRun");
			String scenarioName = info.getQueryParameters().getFirst("scenarioName");
			JenkinsUtilities ju = new JenkinsUtilities();
			return ju.getPhaseDuration(testRun, scenarioName, selPhaseFromId);
		} catch (Exception e) {
			Log.errorLog(className, "getSelPhaseDuration", "", "", "Exception - " + e);
		}
		return null;
	}
	
	/**
	 * Turns the checkRule object in the JSON body into a cprof file at
	 * /checkprofile/<project>/<subproject>/jenkins_check_rule_for_NS.cprof. It then returns the
	 * boolean from getCheckProfileNameFromTestCase for the scenario. TESTRUN must be a numeric
	 * string, and checkRule must be a JSON object, otherwise the cast or parse fails and the
	 * endpoint returns false.
	 */
	@POST
	@Path("/createCheckProfile")
	@Produces("application/json")
	public boolean createCheckProfileForNS(String obj)
	{
		try {
			Log.debugLogAlways(className, "createCheckProfileForNS", "", "", "Recieved Object"+obj);
			
			JSONObject data = (JSONObject) (new JSONParser()).parse(obj);
			
			JenkinsUtilities utils = new JenkinsUtilities();			
			
			String project = (String) data.get("project");
			String subProject = (String) data.get("subproject");
			String scenario = (String) data.get("scenario");
			String testRun = (String) data.get("TESTRUN");
			
			// The object is serialised back to text because createCprofFileFromJenkinsFile takes
			// the rule as a string, the same form getJsonData passes from its query parameter.
			String chkRule = ((JSONObject)data.get("checkRule")).toString(); // in string
			String jobCheckRulePath = "/checkprofile/"+project+"/"+subProject+"/jenkins_check_rule_for_NS.cprof";
			String profile = (String) data.get("profile");
			String userName = (String) data.get("username");
			
			JenkinsUtilities.createCprofFileFromJenkinsFile(chkRule, jobCheckRulePath, Integer.parseInt(testRun),profile,userName);
			String calledFrom = project+"/"+subProject+"/"+scenario;
			// calledFrom is project/subproject/scenario, for example "P/S/suite1". The second
			// argument is the same cprof file just written, given relative to /checkprofile.
			return utils.getCheckProfileNameFromTestCase(calledFrom,project+"/"+subProject+"/jenkins_check_rule_for_NS.cprof", profile, userName);
			
		} catch (Exception  e) {
			e.printStackTrace();
			Log.errorLog(className, "createCheckProfileForNS", "", "", "Exception - "+e);
			return false;
		}
	}
	
	/**
	 * Reads optional fields from the JSON body, each defaulting when absent, and asks
	 * getJsonReport to build the report for the run. It then computes the run's start and end
	 * times from partition data. The reply holds status true plus "Current Start Time" and
	 * "Current End Time", or only status false if any step throws.
	 */
	@POST
	@Path("/jsonData")
	@Produces("application/json")
	public String getReportData(String obj) 
	{
		Log.debugLogAlways(className, "getReportData", "", "", "Recieved Object :" + obj + ", debugLevel = " + debugLevel);
		JsonObject res = new JsonObject();
		try
		{
			JsonParser parser = new JsonParser();
			JsonObject data = (JsonObject)parser.parse(obj);

			String userName = "";
			String password = "";
			String project = "";
			String subProject = "";
			JsonArray metricArray = new JsonArray();
			String scenarioName = "";
			String URLConStr = "";
			String testmode = "N";
			// Stays -1 when TESTRUN is absent. That -1 is then passed to getJsonReport and to both
			// PartitionInfoUtils lookups.
			int testRun = -1;
			String testCycleNumber = "";
			boolean isDurationPhase = false;
			String profile = "";

			if (data.get("username") != null)
				userName = data.get("username").getAsString();

			if (data.get("password") != null)
				password = data.get("password").getAsString();

			if (data.get("URLConnectionString") != null)
				URLConStr = data.get("URLConnectionString").getAsString();

			if (data.get("project") != null)
				project = data.get("project").getAsString();

			if (data.get("subproject") != null)
				subProject = data.get("subproject").getAsString();

			if (data.get("scenario") != null)
				scenarioName = data.get("scenario").getAsString();

			if (data.get("testmode") != null)
				testmode = data.get("testmode").getAsString();

			if (data.get("TESTRUN") != null)
				testRun = data.get("TESTRUN").getAsInt();

			if (data.get("Metric") != null)
				metricArray = data.get("Metric").getAsJsonArray();

			if (data.get("TestCycleNumber") != null)
				testCycleNumber = data.get("TestCycleNumber").getAsString();

			if (data.get("isDurationPhase") != null)
				isDurationPhase = data.get("isDurationPhase").getAsBoolean();

			if (data.get("workProfile") != null)
				profile = data.get("workProfile").getAsString();

			Log.debugLogAlways(className, "getReportData", "", "", "workProfile :" + profile);

			// Scenario path used to find the check profile, for example "P/S/suite1" for project
			// P, subproject S and scenario suite1.
			String checkProfilePath = project + "/" + subProject + "/" + scenarioName;

			Log.debugLogAlways(className, "getReportData", "", "", "Going to generate the netstorm json report. Arguments are " + // 
					"username = " + userName + ", project = " + project + ", subproject = " + subProject + // 
					", testsuiteName = " + scenarioName + ",ip - " + URLConStr + ", test cycle number = " + testCycleNumber + ", isDurationPhase = " + isDurationPhase);
      
			JenkinsUtilities jenkinsUtilities = new JenkinsUtilities();
			// Receives the three static parallel arrays and TESTSUITE_JSON_REPORT, so the summary
			// graphs and output file name are fixed here and not taken from the request.
			jenkinsUtilities.getJsonReport(metricArray, checkProfilePath, metrics, graphId, groupId, testmode, testRun, URLConStr, TESTSUITE_JSON_REPORT, testCycleNumber, scenarioName, isDurationPhase,profile, userName);
			
			PartitionInfoUtils pUtils = new PartitionInfoUtils();
			String firstPacketTs = pUtils.getTestRunFirstPacketTimeStamp(testRun);
			// The duration is added directly to the parsed first-packet timestamp to get the end
			// time, so both values must be in the same unit. A non-numeric timestamp throws
			// NumberFormatException and gives status false.
			long duration = pUtils.getTestRunDurationByTestRun(testRun,1);
			
			String startTime = ExecutionDateTime.convertDateTimeStampToFormattedString(Long.parseLong(firstPacketTs),"MM/dd/yy HH:mm:ss",null);
			String endTime = ExecutionDateTime.getDateInFormattedString(Long.parseLong(firstPacketTs) + duration);
			res.addProperty("Current Start Time", startTime);
			res.addProperty("Current End Time", endTime);
			
			res.addProperty("status", true);
			Log.debugLogAlways(className, "getReportData", "", "", "obj == " + res.toString());
		}
		catch(Exception e)
		{
			Log.errorLog(className, "getReportData", "", "", "Exception in getting report data - " + e);
			// On failure only status false is returned, with no time fields.
			res.addProperty("status", false);
			e.printStackTrace();
			return res.toString();
		}
		return res.toString();
	}

	/**
	 * Parses the JSON body and passes it to startTest. The result string is stored under "Status"
	 * in the same object, and the request is echoed back with that key added. A parse or start
	 * failure is logged and the endpoint returns null.
	 */
	@POST
	@Path("/startTest")
	@Produces("application/json")
	public String startTestRun(String requestObj) 
	{
		String testRunNum = "";
		
		// This check uses the level from before the refresh just below, so the first log line
		// follows the earlier setting.
		if (debugLevel > 0)
			Log.debugLogAlways(className, "startTestRun", "", "", "Method Started with parameter data : " + requestObj);
		
		JSONObject resultObj;
		try 
		{
			// init() runs before jenkinsLogs is read, so debugLevel holds whatever init loaded for
			// this call, and later log checks in the method use it.
			ModuleDebugLevel.init();
			debugLevel = ModuleDebugLevel.jenkinsLogs;
			resultObj = (JSONObject)(new JSONParser()).parse(requestObj);
			JenkinsUtilities utils = new JenkinsUtilities();
			
			String res = utils.startTest(resultObj, debugLevel);
			resultObj.put("Status", res);

			if (debugLevel > 0)
				Log.debugLogAlways(className, "startTestRun", "", "", "Returning Response to jenkin client = " + resultObj.toString());
			return resultObj.toString();
		}
		catch (Exception e) 
		{
			Log.errorLog(className, "startTestRun", "", "", "Exception while starting test run  - " + e);
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Same flow as startTestRun, but it delegates to startTestOnNS. Its log lines reuse the name
	 * "startTestRun". An exception returns null without printing a stack trace.
	 */
	@POST
	@Path("/startMultipleTest")
	@Produces("application/json")
	public String startMultipleTest(String requestObj) 
	{
		String testRunNum = "";
		
		if (debugLevel > 0)
			Log.debugLogAlways(className, "startTestRun", "", "", "Method Started with parameter data : " + requestObj);
		
		JSONObject resultObj;
		try 
		{
			ModuleDebugLevel.init();
			debugLevel = ModuleDebugLevel.jenkinsLogs;
			resultObj = (JSONObject)(new JSONParser()).parse(requestObj);
			JenkinsUtilities u = new JenkinsUtilities();
			String res = u.startTestOnNS(resultObj, debugLevel);
			resultObj.put("Status", res);
			if (debugLevel > 0)
				Log.debugLogAlways(className, "startTestRun", "", "", "Returning Response to jenkin client = " + resultObj.toString());
			return resultObj.toString();
		}
		catch (Exception e) {
			Log.errorLog(className, "startTestRun", "", "", "Exception while starting test run  - " + e);
			return null;
		}
		
	}
	
	/**
	 * Turns a comma-separated value into a list. null gives an empty list, "a" gives [a] and "a,b"
	 * gives [a, b]. String.split drops trailing empty parts, so "a,b," also gives [a, b], while
	 * ",a" gives ["", "a"]. It returns null only if an exception occurs.
	 */
	public ArrayList<String> getList(String key){
		try {
			ArrayList<String> keyArray = new ArrayList<String>();
			if(key!=null && key.contains(",")){
				String value[] = key.split(",");
				keyArray = new ArrayList<String>(Arrays.asList(value));
			}else if(key!=null){
				keyArray.add(key);
			}
			return keyArray;
		} catch (Exception e) {
			Log.errorLog(className, "getList", "", "", "Exception getting list from element  - " + e);
			return null;
		}
	}
	
	/**
	 * GET form of test suite execution. Project, subProject, mode, testSuiteName and workProfile
	 * are mandatory, and each may be a comma list so one call can run several suites. The optional
	 * lists are matched to suites by index, the whole payload goes to startTestFromApi, and its
	 * JSON is returned. Input errors give code 8003 and exceptions give code 8001, both with an
	 * empty test_cycle_id.
	 */
	@GET
	@Path("/runTestSuite")
	@Produces("application/json")
	public String runTestSuite(@Context HttpServletRequest httpRequest)
	{
		try {
			Log.debugLogAlways(className, "runTestSuite", "", "", "Method runTestSuite is called..");
			String project = info.getQueryParameters().getFirst("project");
			String subProject = info.getQueryParameters().getFirst("subProject");
			String mode = info.getQueryParameters().getFirst("mode");
			String testSuiteName = info.getQueryParameters().getFirst("testSuiteName");
			String workProfile = info.getQueryParameters().getFirst("workProfile");
			String errorMssg = "";
			// Each missing key adds its name and a space. With only project and mode missing,
			// errorMssg becomes "Project Mode ".
			if((project==null || project.equals(""))) {
				errorMssg = errorMssg+"Project ";
			}
			if(subProject==null || subProject.equals("")) {
				errorMssg = errorMssg+"SubProject ";
			}
			if((workProfile==null || workProfile.equals(""))) {
				errorMssg = errorMssg+"WorkProfile ";
			}
			if(mode==null || mode.equals("")) {
				errorMssg = errorMssg+"Mode ";
			}
			if((testSuiteName==null || testSuiteName.equals(""))) {
				errorMssg = errorMssg+"TestSuiteName ";
			}
			if(!errorMssg.equals("")) {
				JSONObject messageObject = new JSONObject();
				JSONObject msgObject = new JSONObject();
				messageObject.put("code", "8003");
				// Produces, for example, "Mandatory key(s) for Project Mode is not provided.",
				// because the trailing space in errorMssg comes before "is".
				messageObject.put("msg", "Error in Execution of TestSuite. Mandatory key(s) for "+errorMssg+"is not provided.");
				msgObject.put("status", messageObject);
				msgObject.put("test_cycle_id","");
				return msgObject.toString();
			}
			String duration = info.getQueryParameters().getFirst("duration");
			String serverHost = info.getQueryParameters().getFirst("serverHost");
			String vuser = info.getQueryParameters().getFirst("vuser");
			String rampupDuration = info.getQueryParameters().getFirst("rampupDuration");
			String testName = info.getQueryParameters().getFirst("testName");
			String dataDirectory = info.getQueryParameters().getFirst("dataDirectory");
			String emailTO = info.getQueryParameters().getFirst("emailTO");
			String emailCC = info.getQueryParameters().getFirst("emailCC");
			String emailBCC = info.getQueryParameters().getFirst("emailBCC");
			String baseLineType = info.getQueryParameters().getFirst("baseLineType");
			String scriptHeader = info.getQueryParameters().getFirst("scriptHeader");
			String slaChanges = info.getQueryParameters().getFirst("slaChanges");
			
			ArrayList<String> testSuiteNameAry = new ArrayList<String>();
			ArrayList<String> projectAry = new ArrayList<String>();
			ArrayList<String> subProjectAry = new ArrayList<String>();
			ArrayList<String> modeAry = new ArrayList<String>();
			ArrayList<String> durationAry = new ArrayList<String>();
			ArrayList<String> serverHostAry = new ArrayList<String>();
			ArrayList<String> vuserAry = new ArrayList<String>();
			ArrayList<String> rampupDurationAry = new ArrayList<String>();
			ArrayList<String> testNameAry = new ArrayList<String>();
			ArrayList<String> dataDirectoryAry = new ArrayList<String>();
			ArrayList<String> emailTOAry = new ArrayList<String>();
			ArrayList<String> emailCCAry = new ArrayList<String>();
			ArrayList<String> emailBCCAry = new ArrayList<String>();
			ArrayList<String> baseLineTypeAry = new ArrayList<String>();
			ArrayList<String> scriptHeaderAry = new ArrayList<String>();
			ArrayList<String> slaChangesAry = new ArrayList<String>();
	
			testSuiteNameAry = getList(testSuiteName);
			projectAry = getList(project);
			subProjectAry = getList(subProject);
			modeAry = getList(mode);
			durationAry = getList(duration);
			serverHostAry = getList(serverHost);
			vuserAry = getList(vuser);
			rampupDurationAry = getList(rampupDuration);
			testNameAry = getList(testName);
			dataDirectoryAry = getList(dataDirectory);
			emailTOAry = getList(emailTO);
			emailCCAry = getList(emailCC);
			emailBCCAry = getList(emailBCC);
			baseLineTypeAry = getList(baseLineType);
			scriptHeaderAry = getList(scriptHeader);
			// Because this list holds at most one element, only the suite at index 0 can receive
			// slaChanges.
			slaChangesAry = slaChanges == null ? new ArrayList<String>() : new ArrayList<String>(Collections.singletonList(slaChanges)); // a JSON array: not split on ","
			
			boolean isStartedTestSuite = false;
			
			// The four lists must be the same length. testSuiteName "a,b" with project "P" gives
			// sizes 2 and 1 and is rejected with code 8003.
			if(testSuiteNameAry.size()==projectAry.size()&&projectAry.size()==subProjectAry.size()&&subProjectAry.size()==modeAry.size()){
				isStartedTestSuite = true;
			}
			/*
			 * Test suite name, project, sub project and mode lists must all have the same size.
			 */
			if(!isStartedTestSuite){
				//Test suite is not executed due to some parameter error
				JSONObject messageObject = new JSONObject();
				JSONObject msgObject = new JSONObject();
				messageObject.put("code", "8003");
				messageObject.put("msg", "Error in Execution of TestSuite. Input provided is not correct");
				msgObject.put("status", messageObject);
				msgObject.put("test_cycle_id","");
				return msgObject.toString();
			}
			
			JSONObject itemObject = new JSONObject();
			JSONArray testSuiteList = new JSONArray();
			// Optional values apply only to suites whose index the list reaches. With duration
			// "60" and two suites, suite 0 gets duration 60 and suite 1 gets no duration key.
			for(int i=0; i<testSuiteNameAry.size(); i++){
				JSONObject testSuiteObject = new JSONObject();
				testSuiteObject.put("project", projectAry.get(i));
				testSuiteObject.put("subProject", subProjectAry.get(i));
				testSuiteObject.put("testSuiteName", testSuiteNameAry.get(i));
				testSuiteObject.put("mode", modeAry.get(i));
				if(durationAry!=null&&!durationAry.isEmpty()&&durationAry.size()>i)
					testSuiteObject.put("duration", durationAry.get(i));
				if(serverHostAry!=null&&!serverHostAry.isEmpty()&&serverHostAry.size()>i)
					testSuiteObject.put("serverHost", serverHostAry.get(i));
				if(vuserAry!=null&&!vuserAry.isEmpty()&&vuserAry.size()>i)
					testSuiteObject.put("vuser", vuserAry.get(i));
				if(rampupDurationAry!=null&&!rampupDurationAry.isEmpty()&&rampupDurationAry.size()>i)
					testSuiteObject.put("rampupDuration", rampupDurationAry.get(i));
				if(testNameAry!=null&&!testNameAry.isEmpty()&&testNameAry.size()>i)
					testSuiteObject.put("testName", testNameAry.get(i));
				if(dataDirectoryAry!=null&&!dataDirectoryAry.isEmpty()&&dataDirectoryAry.size()>i)
					testSuiteObject.put("dataDirectory", dataDirectoryAry.get(i));
				if(emailTOAry!=null&&!emailTOAry.isEmpty()&&emailTOAry.size()>i)
					testSuiteObject.put("emailTO", emailTOAry.get(i));
				if(emailCCAry!=null&&!emailCCAry.isEmpty()&&emailCCAry.size()>i)
					testSuiteObject.put("emailCC", emailCCAry.get(i));
				if(emailBCCAry!=null&&!emailBCCAry.isEmpty()&&emailBCCAry.size()>i)
					testSuiteObject.put("emailBCC", emailBCCAry.get(i));
				if(baseLineTypeAry!=null&&!baseLineTypeAry.isEmpty()&&baseLineTypeAry.size()>i)
					testSuiteObject.put("baseLineType", baseLineTypeAry.get(i));
				if(scriptHeaderAry!=null&&!scriptHeaderAry.isEmpty()&&scriptHeaderAry.size()>i)
					testSuiteObject.put("scriptHeader", scriptHeaderAry.get(i));
				if(slaChangesAry!=null&&!slaChangesAry.isEmpty()&&slaChangesAry.size()>i){
					// slaChanges must be a JSON array. Any other JSON fails the cast, and invalid
					// text fails the parse, both falling to the 8001 reply.
					JSONArray slaChanges1 = (JSONArray) new JSONParser().parse(slaChangesAry.get(i));
					testSuiteObject.put("slaChanges", slaChanges1);
				}
				testSuiteList.add(testSuiteObject);
			}
			itemObject.put("testSuites", testSuiteList);
			// The payload always carries workProfile "system". The workProfile query parameter is
			// only checked for presence above.
			itemObject.put("workProfile", "system");
			Log.debugLogAlways(className, "runTestSuite", "", "", "Converted json is : " + itemObject.toString());
			Map<String, String> headers = new HashMap<String, String>();
			Enumeration<String> keys = httpRequest.getHeaderNames();
			String currentHeaderName = "";
			while (keys.hasMoreElements()) {
				String key = keys.nextElement();
				String value = httpRequest.getHeader(key);
				headers.put(key, value);
			}
			
			String URL = "https://"+httpRequest.getHeader("host");
	    	Log.debugLogAlways(className, "runTestSuite", "", "", "URL Connection String : "+URL);
		  
			// debugLevel is refreshed here, after the request has been validated and converted.
			ModuleDebugLevel.init();
			debugLevel = ModuleDebugLevel.jenkinsLogs;
			String cavTokenObj = info.getQueryParameters().getFirst("cavToken");
			JSONObject resultObj = null;
			JSONParser parser = new JSONParser();
			
			itemObject.put("URLConnectionString", URL);
			JenkinsUtilities u = new JenkinsUtilities();
			Log.debugLogAlways(className, "runTestSuite", "", "", "After updating the URLConncetion String "+itemObject.toString());
			// cavToken is passed as received and may be null when the query omits it.
			resultObj = u.startTestFromApi(itemObject, debugLevel,cavTokenObj);
			Log.debugLogAlways(className, "runTestSuite", "", "", "Result After Execute the TestSuite = "+resultObj.toString());
			return resultObj.toString();
		} catch (Exception e) {
			Log.errorLog(className, "runTestSuite", "", "", "Exception while starting test run  - " + e);
			JSONObject messageObject = new JSONObject();
			JSONObject msgObject = new JSONObject();
			messageObject.put("code", "8001");
			messageObject.put("msg", "Error in Execution of TestSuite.");
			msgObject.put("status", messageObject);
			msgObject.put("test_cycle_id","");
			return msgObject.toString();
		}
	}
	
	
	/**
	 * POST form of test suite execution. The body is already the full payload that
	 * startTestFromApi expects, so only URLConnectionString is added, built from the Host header
	 * as https. The API result is returned, or a code 8001 object on any exception.
	 */
	@POST
	@Path("/startTestSuite")
	@Produces("application/json")
	public String executeTestSuite(String requestObj, @Context HttpServletRequest httpRequest)
	{
		String testRunNum = "";
		Map<String, String> headers = new HashMap<String, String>();
		// getHeaderNames is read before the try, so a failure there is not turned into the 8001
		// reply.
		Enumeration<String> keys = httpRequest.getHeaderNames();
		String currentHeaderName = "";
		try 
		{
			Log.debugLogAlways(className, "startTestSuite", "", "", "Method Started with parameter data : " + requestObj);
		
			while (keys.hasMoreElements()) {
				String key = keys.nextElement();
				String value = httpRequest.getHeader(key);
				headers.put(key, value);
			}
			String URL = "https://"+httpRequest.getHeader("host");
	    	Log.debugLogAlways(className, "startTestSuite", "", "", "URL Connection String : "+URL);
		  
			ModuleDebugLevel.init();
			debugLevel = ModuleDebugLevel.jenkinsLogs;
			String cavTokenObj = info.getQueryParameters().getFirst("cavToken");
			JSONObject resultObj = null;
			JSONParser parser = new JSONParser();
			resultObj = (JSONObject)parser.parse(requestObj);
			resultObj.put("URLConnectionString", URL);
			JenkinsUtilities u = new JenkinsUtilities();
			Log.debugLogAlways(className, "startTestSuite", "", "", "After updating the URLConncetion String "+resultObj.toString());
			JSONObject apiResult = u.startTestFromApi(resultObj, debugLevel,cavTokenObj);
			
			// This log line prints the request object with URLConnectionString added, not the API
			// result. The line after it logs the result.
			if (debugLevel > 0)
				Log.debugLogAlways(className, "startTestRun", "", "", "Returning Response to jenkin client = " + resultObj.toString());
			Log.debugLogAlways(className, "startTestSuite", "", "", "Result After Execute the TestSuite = "+apiResult.toString());
			return apiResult.toString();
		}
		catch (Exception e) 
		{
			Log.errorLog(className, "startTestRun", "", "", "Exception while starting test run  - " + e);
			e.printStackTrace();
			JSONObject messageObject = new JSONObject();
			JSONObject msgObject = new JSONObject();
			messageObject.put("code", "8001");
			messageObject.put("msg", "Error in Execution of TestSuite.");
			msgObject.put("status", messageObject);
			msgObject.put("test_cycle_id","");
			return msgObject.toString();
		}
	}
	
	/**
	 * Requires a non-empty JOB_ID. testMode, testCycleNum and testRun default to "" when absent,
	 * and all four go to JenkinsUtilities.checkTestStatus, whose JSON is returned. A missing
	 * JOB_ID gives status false with testRun and testCycleNumber -1, and an exception gives status
	 * false with testRun -1.
	 */
	@GET
	@Path("/checkTestStatus")
	@Produces("application/json")
	public String checkTestStatus() 
	{
		JsonObject res = new JsonObject();
		try 
		{
			if (info.getQueryParameters().getFirst("JOB_ID") == null
					|| info.getQueryParameters().getFirst("JOB_ID").isEmpty()) 
			{
				res.addProperty("status", false);
				res.addProperty("testRun", -1);
				res.addProperty("testCycleNumber",-1);
				res.addProperty("errMsg", "Job Id is not available");
				return res.toString();
			}
			String testRunStr = "";
			String testCycleNumber = "";
			String jobId = info.getQueryParameters().getFirst("JOB_ID");
			String testMode = "";
			
			if(info.getQueryParameters().getFirst("testMode")!=null)
				testMode = info.getQueryParameters().getFirst("testMode");
			
			if(info.getQueryParameters().getFirst("testCycleNum")!=null)
				testCycleNumber = info.getQueryParameters().getFirst("testCycleNum");
			
			if(info.getQueryParameters().getFirst("testRun")!=null)
				testRunStr = info.getQueryParameters().getFirst("testRun");
			
			JenkinsUtilities ju = new JenkinsUtilities();
			res = ju.checkTestStatus(jobId,testMode,testCycleNumber,testRunStr);
			return res.toString();
		} 
		catch (Exception e)
		{
			Log.stackTraceLog(className, "jenkinConnectionStatus", "", "", "Exception = ", e);
			res.addProperty("status", false);
			res.addProperty("testRun", -1);
			return res.toString();
		}
	}


	/**
	 * Stops a run by job id, using the query parameters username and Job_Id (mixed case). It
	 * returns the plain string from stopTestByThreadId, or an "Unable to stop test" text with the
	 * exception on failure.
	 */
	@GET
	@Produces("application/json")
	@Path("/stopMultipleTest")
	public String stopMultipleTest()
	{
		try {
			String data = "";
			String vecOut = "";
			
			Log.debugLogAlways(className, "stopTestRunCommand", "", "", "method called.");
			String userName = info.getQueryParameters().getFirst("username");
			String JOB_ID = info.getQueryParameters().getFirst("Job_Id");
			Log.debugLogAlways(className, "stopTestRunCommand", "", "", "username :"+userName+", Job id :"+JOB_ID);
			
			JenkinsUtilities utils = new JenkinsUtilities();
			data = utils.stopTestByThreadId(JOB_ID, userName);
			return data;
		} catch (Exception e) {
			Log.stackTraceLog(className, "stopTestRunCommand", "", "", "Exception -", e);
			return "Unable to stop test. Error: "+e;
		}
	}
	
	/**
	 * Fetches the user's permission map from RoleServiceImpl. Any exception gives an empty map
	 * instead of propagating, so the list endpoints still call their delegate with no permissions.
	 */
	private Map<String, Object> getUserPermission(String userName) {
    try {
        PermissionRequestDTO permissionRequestDTO = new PermissionRequestDTO();
        permissionRequestDTO.setFeatureNames(Collections.singletonList("Load Test")); // any one feature passed
        RoleServiceImpl roleService = new RoleServiceImpl();
        return roleService.getAllPermissions(userName, permissionRequestDTO);
      } catch (Exception e) {
        Log.stackTraceLog(className, "getUserPermission", "", "","getUserPermission", e);
        return Collections.emptyMap();
      }
  }

	/**
	 * Parses the body, loads permissions for its username and lets getProjectList filter with
	 * them. The result string is stored under "Status" and the request is echoed back. A missing
	 * username is passed on as null.
	 */
	@POST
	@Path("/getProject")
	@Produces("application/json")
	public String getProjectList(String obj)
	{
		JSONObject resultObj;
		Log.debugLogAlways(className, "getProjectList", "", "","Method Started With Parameter, recieved json Object :" + obj);
		try {
			resultObj = (JSONObject) (new JSONParser()).parse(obj);
			JenkinsUtilities u = new JenkinsUtilities();
			Map<String, Object> userPermission = getUserPermission(((String) resultObj.get("username")));
			String res = u.getProjectList(resultObj, debugLevel,userPermission);
			resultObj.put("Status", res);
			return resultObj.toString();
		} catch (Exception e) {
			Log.stackTraceLog(className, "getProjectList", "", "", "getting project list ", e);
			return null;
		}
	}

	/**
	 * Same flow as getProjectList, but it delegates to getSubProjectList. A parse or delegate
	 * failure returns null.
	 */
	@POST
	@Path("/getSubProject")
	@Produces("application/json")
	public String getSubProjectList(String obj)
	{
		JSONObject resultObj;
		Log.debugLogAlways(className, "getSubProjectList", "", "","Method Started With Parameter, recieved json Object :" + obj);
		try {
			resultObj = (JSONObject) (new JSONParser()).parse(obj);
			JenkinsUtilities u = new JenkinsUtilities();
			Map<String, Object> userPermission = getUserPermission(((String) resultObj.get("username")));
			String res = u.getSubProjectList(resultObj, debugLevel,userPermission);
			resultObj.put("Status", res);
			return resultObj.toString();
		} catch (Exception e) {
			Log.stackTraceLog(className, "getSubProjectList", "", "", "getting sub project list ", e);
			return null;
		}
	}
	
	/**
	 * Parses the body and stores the boolean from JenkinsUtilities.authenticateUser under "Status"
	 * in the echoed request object. A parse failure returns null.
	 */
	@POST
	@Path("/validateUser")
	@Produces("application/json")
	public String authenticateUser(String obj)
	{
		JSONObject resultObj;
		Log.debugLogAlways(className, "authenticateUser", "", "","Method Started With Parameter, recieved json Object :" + obj);
		try {
			resultObj = (JSONObject) (new JSONParser()).parse(obj);
			JenkinsUtilities u = new JenkinsUtilities();
			boolean res = JenkinsUtilities.authenticateUser(resultObj, debugLevel);
			resultObj.put("Status", res);
			return resultObj.toString();
		} catch (Exception e) {
			Log.stackTraceLog(className, "authenticatUser", "", "", "Error in authenticating user  ", e);
			return null;
		}
	}
	
	/**
	 * Parses the body and echoes it back with the scenario list string under "Status". Unlike the
	 * project endpoints, no permission map is fetched here.
	 */
	@POST
	@Path("/getScenario")
	@Produces("application/json")
	public String getScenarioList(String obj)
	{
		JSONObject resultObj;
		Log.debugLogAlways(className, "getScenarioList", "", "","Method Started With Parameter, recieved json Object :" + obj);
		try {
			resultObj = (JSONObject) (new JSONParser()).parse(obj);
			JenkinsUtilities u = new JenkinsUtilities();
			String res = u.getScenariosList(resultObj, debugLevel);
			resultObj.put("Status", res);
			return resultObj.toString();
		} catch (Exception e) {
			Log.stackTraceLog(className, "getScenarioList", "", "", "getting scenario list ", e);
			return null;
		}
	}
	
	/**
	 * Handles POST on /runTestSuite; the GET on the same path is runTestSuite. It runs the ts_run
	 * command with -n project/subproject/suite and returns status plus link, where link is the
	 * output line starting with "//". If the last output line starts with "ERROR", it returns link
	 * "NA" and status false. Missing body keys or a rejected argument return null.
	 */
	@POST
	@Path("/runTestSuite")
	@Produces("application/json")
	public String startTestSuite(String obj)
	{
		if (debugLevel > 0)
			Log.debugLogAlways(className, "startTestSuite", "", "","Method Started With Parameter, recieved json Object :" + obj);
		
		try {
			
			JsonParser parser = new JsonParser();
			JsonObject recievedObject  = (JsonObject)parser.parse(obj);
			JsonObject resultObject = new JsonObject();
			String scenName = recievedObject.get("testsuiteName").getAsString();
			String projectSubProject = recievedObject.get("projectSubProject").getAsString();
			String cmdTestSuite="ts_run";
			// commandArg allows '/' but rejects whitespace and shell metacharacters. "P/S/suite1"
			// passes, while "P/S/my suite" throws IllegalArgumentException and the endpoint
			// returns null.
			String inputTestSuiteArgArr=" -n "+commandArg(projectSubProject +"/"+scenName);
			CmdExec obj1 = new CmdExec();
			Vector vecCmdOutput = obj1.getResultByCommand(cmdTestSuite, inputTestSuiteArgArr, 0, "netstorm", "netstorm");
			if ((!vecCmdOutput.isEmpty()) && ((String) vecCmdOutput.lastElement()).startsWith("ERROR"))
			{
			Log.debugLogAlways(className, "startTestSuite", "", "", "Error in executing command: " + vecCmdOutput);
			resultObject.addProperty("link", "NA");
			resultObject.addProperty("status", false);
			
			return resultObject.toString();
			}
			String linkStr = "";
			// Every line is scanned, so when several lines start with "//" the last one is
			// returned. With none, link is "".
			for (int i = 0; i < vecCmdOutput.size(); i++) {
				if (vecCmdOutput.get(i).toString().startsWith("//"))
					linkStr = vecCmdOutput.get(i).toString();
			}
			resultObject.addProperty("link", linkStr);
			resultObject.addProperty("status", true);
			return resultObject.toString();
		} catch (Exception e) {
			Log.stackTraceLog(className, "startTestSuite", "", "", "getting scenario list ", e);
			return null;
		}
	}
	
	/**
	 * Runs tsi_show_tsr -n <testCycleNumber> and takes the test run from the fourth "|" field of
	 * the last output line. If a run is found, it reports whether TestSuiteReport.html exists
	 * under webapps/logs/TR<n>/ready_reports. When no run is found, the reply holds only
	 * testRunNumber -1 and has no status key.
	 */
	@GET
	@Path("/checkReportStatus")
	@Produces("application/json")
	public String getReportStatus()
	{
		String testRun = "-1";
		JsonObject res = new JsonObject();
		String testCycleNumber = info.getQueryParameters().getFirst("testCycleNumber");
		try {
			Log.debugLogAlways(className, "getRunningTestRun", "", "", "Method Called. "+"test cycle number = "+testCycleNumber+" ");
			
			// command to get testRun of last test run of test case
			String cmdTestCase = "tsi_show_tsr";
			// commandArg rejects a missing or empty testCycleNumber by throwing, which gives
			// status false with testRun -1.
			String inputTestCaseArgArr = " -n "+commandArg(testCycleNumber);
			CmdExec objTestCase = new CmdExec();
			Vector vecCmdOutputTestCase = objTestCase.getResultByCommand(cmdTestCase, inputTestCaseArgArr, 0, "admin", "root");	
			// The last line is split before the ERROR and size checks. Empty output makes get(-1)
			// throw, and the catch replies with status false.
			String str[] = vecCmdOutputTestCase.get(vecCmdOutputTestCase.size()-1).toString().split("\\|");
			Log.debugLogAlways(className, "jenkinConnectionStatus", "", "", "Test Cycle Number = "+str[0]);

			if ((!vecCmdOutputTestCase.isEmpty())
					&& ((String) vecCmdOutputTestCase.lastElement()).startsWith("ERROR")) {
				res.addProperty("testRunNumber", -1);
			}else if (vecCmdOutputTestCase.size() <= 1) {
				res.addProperty("testRunNumber", -1);
			} else {
				// For a last line "C12|a|b|1234|...", str[3] is "1234", which is both returned and
				// used to locate the report.
				testRun = str[3];
				res.addProperty("testRunNumber", str[3]);
			} 
			
			if(!testRun.equals("-1")){
				String path = Config.getWorkPath() + "/webapps/logs/TR" + testRun + "/ready_reports/TestSuiteReport.html";
				File reportFile = new File(path);
				if(!reportFile.exists()){
					res.addProperty("status", false);
					res.addProperty("errMsg", "report does not exist.");
					return res.toString();
				}else{
					res.addProperty("status", true);
					return res.toString();
				}
			}
		} catch (Exception e) {
			Log.stackTraceLog(className, "checkReportStatus", "", "", "Exception = ", e);
			res.addProperty("status", false);
			res.addProperty("testRun", -1);
			return res.toString();
		}
		
		return res.toString();
	}
	
	/**
	 * Reads scenarioName, testmode and testRun from the query and delegates to
	 * checkConnectionStatusInternal. testRun defaults to -1, which the internal check rejects. A
	 * non-numeric testRun throws NumberFormatException outside any try, so the framework handles
	 * that error.
	 */
	@GET
	@Path("/checkConnectionStatus")
	@Produces("application/json")
	public String jenkinConnectionStatus()
	 {
		String scenName = "";
		String testMode = "";
		int testRun = -1;
		
		scenName = info.getQueryParameters().getFirst("scenarioName");
		testMode = info.getQueryParameters().getFirst("testmode");
		String testRunStr = info.getQueryParameters().getFirst("testRun");
		if (testRunStr != null) {
			testRun = Integer.parseInt(testRunStr);
		}
		
		return checkConnectionStatusInternal(scenName, testRun, testMode);
	}
	/**
	 * Checks test execution status with parameters given in a map.
	 * 
	 * @param testParams Map containing scenarioName, testMode and testRun
	 * @return JSON string with status check result
	 */
	public String checkConnectionStatusForAzureJenkins(Map<String, Object> testParams){
		String scenName = "";
		String testMode = "";
		int testRun = -1;
		
		scenName = (String) testParams.get("scenarioName");
		testMode = (String) testParams.get("testMode");
		Object testRunObj = testParams.get("testRun");
		if (testRunObj != null) {
			// The map value must be an Integer object. A Long or a String here throws
			// ClassCastException out of this method.
			testRun = (Integer) testRunObj;
		}
		
		return checkConnectionStatusInternal(scenName, testRun, testMode);
	}
	
	/**
	 * Internal method to check test execution status.
	 * 
	 * @param scenName Scenario name from the test
	 * @param testRun Test run ID
	 * @param testMode Test mode (T or N)
	 * @return JSON string with status check result
	 */
	private String checkConnectionStatusInternal(String scenName, int testRun, String testMode)
	{
		JsonObject jsonObj = new JsonObject();
		ArrayList<String> tokens;
		try
		{
			// Zero or negative run numbers are rejected before any command runs.
			if (testRun <= 0) 
			{
				jsonObj.addProperty("running", false);
				jsonObj.addProperty("status", "error");
				jsonObj.addProperty("msg", "Invalid Test Run");
				return jsonObj.toString();
			}

			if (debugLevel > 0)
				Log.debugLogAlways(className, "checkConnectionStatusInternal", "", "", "Checking Test Run status. testRun=" + testRun + ", testMode=" + testMode);

			Vector vecCmdOutput = null;
			CmdExec cmdExec = new CmdExec();
			boolean isRunning = false;
			String input = null;
			// Mode "T", in any case, lists runs with ft_ts_show_logs. Every other mode, including
			// null, uses nsu_show_test_logs.
			if("T".equalsIgnoreCase(testMode))
          {
			  vecCmdOutput = cmdExec.getResultByCommand("ft_ts_show_logs", " -R", 0, "admin", "root");
          }
		  else
          {
		  	vecCmdOutput = cmdExec.getResultByCommand("nsu_show_test_logs", " -r -l -R", 0, "admin", "root");
          }

			// Check if still running
			if (vecCmdOutput != null && !vecCmdOutput.isEmpty() && !((String) vecCmdOutput.lastElement()).startsWith("ERROR")) 
			{
				// Index 0 is skipped. Each row must have at least three "|" tokens, and the third
				// is compared with testRun, so "x|y|1234|..." marks run 1234 as running. Rows with
				// a non-numeric third token are skipped.
				for (int i = 1; i < vecCmdOutput.size(); i++) 
				{
					input = vecCmdOutput.get(i).toString();
					tokens = JenkinsUtilities.getTokens(input, "|");
					if (tokens == null || tokens.size() < 3)
						continue;

					int trNum = -1;
					try { trNum = Integer.parseInt(tokens.get(2).trim()); } // TestRun No.
					catch (Exception e) { continue; }
					if (trNum == testRun) 
					{
						isRunning = true;
						break;
					}
				}
			}
			if (isRunning) 
			{
				jsonObj.addProperty("running", true);
				jsonObj.addProperty("status", "");
				jsonObj.addProperty("msg", "Test is still running");
				return jsonObj.toString();
			}
			
			File summaryFile = null;
			// Mode T reads logs/tsr/<n>/summary.top, and every other mode reads
			// logs/TR<n>/summary.top. Neither path is under webapps, unlike the report files.
			if("T".equalsIgnoreCase(testMode))
			  summaryFile = new File(Config.getWorkPath() + "/logs/tsr/" + testRun + "/summary.top");
			else
			   summaryFile = new File(Config.getWorkPath() + "/logs/TR" + testRun + "/summary.top");
			
			if(!summaryFile.exists()) {
				jsonObj.addProperty("running", false);
				jsonObj.addProperty("status", "error");
				jsonObj.addProperty("msg", "Summary report not found");
				return jsonObj.toString();
			}
			
			String line = null;
			// Only the first line of the summary is read. An empty file gives null and the "Empty
			// summary report" reply.
			try (BufferedReader reader = new BufferedReader(new FileReader(summaryFile))) 
			{
    			line = reader.readLine();
			}
			
			if(line==null) 
			{
				jsonObj.addProperty("running", false);
				jsonObj.addProperty("status", "error");
				jsonObj.addProperty("msg", "Empty summary report");
				return jsonObj.toString();
			}
			
			String[] summary = line.split("\\|");
			
			// Index 20 is read for mode N, so at least 21 fields are required. For mode T index 14
			// is read, so at least 15. A mode that is neither N nor T skips both checks, and a
			// short line then throws at summary[14] and falls to the generic error reply.
			if("N".equalsIgnoreCase(testMode) && summary.length <=20) // 20 for NS
          {
				jsonObj.addProperty("running", false);
				jsonObj.addProperty("status", "error");
				jsonObj.addProperty("msg", "Invalid summary format");
				return jsonObj.toString();
          }
			
			if("T".equalsIgnoreCase(testMode) && summary.length <=14) // 14 for SS
          {
				jsonObj.addProperty("running", false);
				jsonObj.addProperty("status", "error");
				jsonObj.addProperty("msg", "Invalid summary format");
				return jsonObj.toString();
          }
			
			String testResult = "";
			String msg = "";
			if("N".equalsIgnoreCase(testMode))
			{
				int exitStatus = -1;
				try
				{
					// A missing or non-numeric field leaves exitStatus at -1, which maps to
					// "error".
					exitStatus = Integer.parseInt(summary[20].trim());
            } // exit-status
				catch(Exception e) 
				{
					
				}
				// Exit status 0 maps to "fail", 1 or 99 map to "pass", and any other value maps to
				// "error".
				if(exitStatus==0) 
				{
					testResult = "fail";
				msg = "Test execution failed";
				}
				else if(exitStatus==1 || exitStatus==99) 
				{
					testResult = "pass";
					msg = "Test execution completed successfully";  
				} 
				else 
				{
					testResult = "error";
					msg = "Test execution encountered an error";  
				}
			}
			else
			{
				// Every mode except N reaches this branch. "success" maps to pass, "running"
				// returns as still running, and any other text maps to error with the raw status
				// in msg.
				String status = summary[14].trim(); // status from summary.top
				
					if ("success".equalsIgnoreCase(status)) 
				{
					testResult = "pass";
					msg = "Test suite completed successfully";  
				} 
					else if ("running".equalsIgnoreCase(status)) 
					{
						jsonObj.addProperty("running", true);
						jsonObj.addProperty("status", "");
						jsonObj.addProperty("msg", "Test is still running");
						return jsonObj.toString();
					} 
					else 
					{
							testResult = "error";
						msg = "Test suite execution encountered an issue (Status: " + status + ")";
                  }
					Log.debugLogAlways(className, "checkConnectionStatusInternal", "", "", "Mode T - File Status: " + status + " | finalStatus: " + testResult);
			}
      	String reportUrl = "";

		// A report URL is built only in mode N, as the DCInfoDTO base URL plus
		// /logs/TR<n>/ready_reports/TestSuiteReport.html. Other modes return reportUrl "".
		if ("N".equalsIgnoreCase(testMode)) {
		  String pathPrefix = DCInfoDTO.getInstance().getBaseUrl();
		  reportUrl = pathPrefix + "/logs/TR" + testRun + "/ready_reports/TestSuiteReport.html";
		  Log.debugLogAlways(className, "checkConnectionStatusInternal", "", "", "Report URL : " + reportUrl);
		}
			jsonObj.addProperty("running", false);
		  jsonObj.addProperty("status", testResult);
		  jsonObj.addProperty("msg", msg);
		  jsonObj.addProperty("reportUrl", reportUrl);
			
		  Log.debugLogAlways(className, "checkConnectionStatusInternal", "", "", "jsonObj : "+jsonObj.toString());
			} 
		catch (Exception e)
		{
			jsonObj.addProperty("running", false);
			jsonObj.addProperty("status", "error");
			jsonObj.addProperty("msg", "Exception occurred while checking status");
			return jsonObj.toString();
		}
			return jsonObj.toString();	
	}
	
	/**
	 * Polling endpoint for a suite run, where status false means still running or that the listing
	 * command failed. status true means the run is finished, and the message says whether
	 * TestSuiteReport.html exists. A missing, empty or "-1" testRun, or an exception, also returns
	 * status true with an explanatory mssg, so a polling client stops in those cases as well.
	 */
	@GET
	@Path("/checkTestSuiteStatus")
	@Produces("application/json")
	public String checkTestSuiteStatus()
	{
		JsonObject jsonObj = new JsonObject();
		Vector vecCmdOutput;
		String testRun = "-1";
		try {
			
			if (info.getQueryParameters().getFirst("testRun") == null
					|| info.getQueryParameters().getFirst("testRun").equals("-1")
					|| info.getQueryParameters().getFirst("testRun").isEmpty()) 
			{
				Log.errorLog(className, "checkTestSuiteStatus", "", "", "Error: 'testRun' parameter is missing or invalid.");
			jsonObj.addProperty("status", true);
				jsonObj.addProperty("mssg", "TestSuite status check failed: Invalid testRun ID.");
				return jsonObj.toString();
		}

			testRun = info.getQueryParameters().getFirst("testRun");

			if (debugLevel > 0) {
				Log.debugLogAlways(className, "checkTestSuiteStatus", "", "", "Method Called. Checking Test Suite Run status for testRun = " + testRun);
			}
			
			// --- PRE-CHECK: Check if Test Suite is still running ---
			String cmdTestSuiteLogs = "ft_ts_show_logs";
            String inputTestSuiteLogsArgArr = " -R";
			CmdExec cmdLogs = new CmdExec();
			vecCmdOutput = cmdLogs.getResultByCommand(cmdTestSuiteLogs, inputTestSuiteLogsArgArr, 0, "admin", "root");
			
			// Only a last line starting with "ERROR" counts as command failure. Empty output moves
			// on and is treated as nothing running.
			if ((!vecCmdOutput.isEmpty()) && ((String) vecCmdOutput.lastElement()).startsWith("ERROR")) {
				Log.errorLog(className, "checkTestSuiteStatus", "", "", "Error in executing command: " + vecCmdOutput);
				jsonObj.addProperty("status", false);
				jsonObj.addProperty("mssg", "TestSuite status check failed: Command execution error.");
				return jsonObj.toString();
			}
			
			boolean diffHrs = false;
			String strOut = "";
			
			// If output is not empty, check if our testRun is in the list
			strOut = vecCmdOutput.toString();
			// Output containing the "No test suite runs found" text skips the scan, so the run is
			// considered complete.
			if ((!strOut.contains("No test suite runs found matching the specified criteria."))) {
				for(int i = 0 ; i < vecCmdOutput.size(); i++){
					String testSuiteData = vecCmdOutput.get(i).toString();
					// Check if this is a data row for our testRun
					if (testSuiteData.contains("|" + testRun + "|")) {
						// Found it in the runs list - means it IS running
						diffHrs = true;
						Log.debugLogAlways(className, "checkTestSuiteStatus", "", "", "Found Test Suite Run " + testRun + " running. Data: " + testSuiteData);
						break;
					} 
				}
			}else {
				Log.debugLogAlways(className, "checkTestSuiteStatus", "", "", "No Test Suite Runs found running. Test is considered completed.");
			}
			
        if (diffHrs) {
				jsonObj.addProperty("status", false);
				jsonObj.addProperty("mssg", "TestSuite Execution is in running state.");
				return jsonObj.toString();
        }
        
        // This looks under logs/TR<n>, while getReportStatus and getHTMLReport read ready_reports
        // under webapps/logs/TR<n>.
        File file = new File(Config.getWorkPath() + "/logs/TR" + testRun + "/ready_reports/TestSuiteReport.html");
		if(file.exists())
        	jsonObj.addProperty("mssg", "TestSuite is Executed Successfully. Now Fetching report from server.");
        else 
        	jsonObj.addProperty("mssg", "TestSuite is Executed Completely. Exception in generating report on server.");
        	
        jsonObj.addProperty("status", true);
            
            // Use direct file access for JSON report
            String testSuiteJsonReportName = Config.getWorkPath() + "/logs/TR" + testRun + "/ready_reports/" + "TestSuiteReportNew" + ".json";
    		// When TestSuiteReportNew.json exists, its "Overall Status" is added as "Report
    		// Status". A missing file only logs, and the key is left out.
    		File jenkinsReport = new File(testSuiteJsonReportName);
    		if (jenkinsReport.exists()) {
    			JSONParser parser = new JSONParser();
    			JSONObject json = (JSONObject) parser.parse(new FileReader(jenkinsReport));
    			String overallStatus = (String) json.get("Overall Status");
    			jsonObj.addProperty("Report Status", overallStatus);
    		} else {
    			Log.debugLogAlways(className, "checkTestSuiteStatus", "", "", "Report JSON file not found: " + jenkinsReport.getAbsolutePath());
    		}
        
        return jsonObj.toString();
		} catch (Exception e) {
			Log.stackTraceLog(className, "checkTestSuiteStatus", "", "", "Exception = ", e);
			jsonObj.addProperty("status", true);
			jsonObj.addProperty("mssg", "Exception in checking Testsuite Status.");
			return jsonObj.toString();
		}
	}
	
	/**
	 * Polls for the JSON report named by TESTSUITE_JSON_REPORT. status is true once that file
	 * exists, with "Report Status" taken from "Overall Status" in TestSuiteReportNew.json, or "NA"
	 * when that second file is missing. A missing testRun gives status false with data "NA".
	 */
	@GET
	@Path("/checkNetstormReportStatus")
	@Produces("application/json")
	public String getNetstormReportStatus()
	{
		JsonObject res = new JsonObject();
		String testRun = "-1";
		try {
			if (info.getQueryParameters().getFirst("testRun") == null) {
				Log.errorLog(className, "getNetstormReportStatus", "", "",
						"Error while getting inputs from jenkin client. Inputs are not proper. inputTestRun = "
								+ info.getQueryParameters().getFirst("testRun"));

				res.addProperty("status", false);
				res.addProperty("data", "NA");
				return res.toString();
			}
			testRun = info.getQueryParameters().getFirst("testRun");

			Log.debugLog(className, "getNetstormReportStatus", "", "",
			" test run  - " + testRun);
			
			String jsonPath = Config.getWorkPath() + "/logs/TR" + testRun + "/ready_reports/" + TESTSUITE_JSON_REPORT;
			File file = new File(jsonPath);
			if (!file.exists()) {
				if (debugLevel > 0) {
					Log.debugLogAlways(className, "getNetstormReportStatus", "", "", "Response for polling of report. File does n't exist at -  path =  " + file);
				}
				res.addProperty("status", false);
			} else {
				if (debugLevel > 0) {
					Log.debugLogAlways(className, "getNetstormReportStatus", "", "", "Response for polling of report. File exist at path =  " + file);
				}
				File testSuiteJsonReport = new File(Config.getWorkPath() + "/logs/TR" + testRun + "/ready_reports/" + "TestSuiteReportNew" + ".json");
				String overallStatus = "NA";
				if (testSuiteJsonReport.exists()) {
					JSONParser parser = new JSONParser();
					Object obj = parser.parse(new FileReader(testSuiteJsonReport));
					JSONObject jsonObject = (JSONObject) obj;
					overallStatus = (String) jsonObject.get("Overall Status");
				}
				res.addProperty("status", true);
				res.addProperty("Report Status", overallStatus);
			}

		} catch (Exception e) {
			Log.stackTraceLog(className, "jenkinConnectionStatus", "", "", "Exception = ", e);
			res.addProperty("status", false);
			return res.toString();
		}
		return res.toString();
	}

	/**
	 * The body is the raw test run number, not JSON. The returned StreamingOutput does its work
	 * when JAX-RS writes the response: it calls makePdf, then reads
	 * ready_reports/testsuite_report_<n>.pdf under webapps/logs/TR<n> and writes it whole. If the
	 * file is missing, readAllBytes throws, the exception is only printed, and the body is empty.
	 */
	@POST
	@Path("/getPdfData")
	@Produces("application/octet-stream")
	public StreamingOutput getPdfData(String data) {
		String testrun = data;
		Log.debugLogAlways(className, "getPdfData", "", "","Method Started : ");

		return new StreamingOutput() {
			public void write(OutputStream outputStream) {
				try {
					JenkinsUtilities ju = new JenkinsUtilities();
					ju.makePdf(testrun);
					
					String pdfName = "ready_reports/testsuite_report_" + testrun + ".pdf";
					Log.debugLogAlways(className, "getPdfData", "", "", "Name of PDF to read : "+pdfName);
					File file = new File(Config.getWorkPath() + "/webapps/logs/TR" + testrun + "/" + pdfName);
					Log.debugLogAlways(className, "getPdfData", "", "", "url of PDF : "+Config.getWorkPath() + "/webapps/logs/TR" + testrun + "/" + pdfName);
					if (!file.exists()) {
						Log.debugLogAlways(className, "getPdfData", "", "", "File does not exist");
					}
					byte[] data = Files.readAllBytes(
							Paths.get(Config.getWorkPath() + "/webapps/logs/TR" + testrun + "/" + pdfName));
					Log.debugLogAlways(className, "getPdfData", "", "", "data length" + data.length);
					outputStream.write(data);
					outputStream.flush();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}
	
	
	/**
	 * Returns TestSuiteReport.html under webapps/logs/TR<n>/ready_reports when it exists,
	 * otherwise null. Errors also give null.
	 */
	public File getHtmlReportFile(String testRun) {
        try {
            String path = Config.getWorkPath() + "/webapps/logs/TR" + testRun + "/ready_reports/TestSuiteReport.html";
            Log.debugLogAlways(className, "getHtmlReportFile", "", "", "Locating file at: " + path);
            File file = new File(path);
            if (file.exists()) {
                return file;
            }
            return null; // File doesn't exist
        } catch (Exception e) {
            Log.errorLog(className, "getHtmlReportFile", "", "", "Error locating file: " + e.getMessage());
            return null;
        }
    }

	/**
	 * The body is either JSON with testRun and isNDE, or a raw run number. The report HTML is
	 * copied under a chosen name into the shared webapps/logs/TestSuiteReport folder, that folder
	 * is zipped to TR<n>/TestSuiteReport.zip, and the zip bytes are streamed. The folder is then
	 * removed. Every failure is only logged, which leaves the response body empty or cut short.
	 */
	@POST
	@Path("/getHTMLReport")
	@Produces("application/octet-stream")
	public StreamingOutput getHTMLReport(String data) {
		
		Log.debugLogAlways(className, "getHTMLReport", "", "","Method Started : ");

		return new StreamingOutput() {
			public void write(OutputStream outputStream) {
				String pdfNeededStr = "";
				String testRun = "";
				int flag = 0;
				boolean isNDE = false;
				try {
					JsonParser parser = new JsonParser();
					JsonObject json = (JsonObject) parser.parse(data);
					// A JSON body without testRun gives "-1".
					testRun = json.get("testRun") == null ? "-1" : json.get("testRun").getAsString();
					isNDE = json.get("isNDE") != null && json.get("isNDE").getAsBoolean();
					flag = 1;
				} catch (Exception e) {
					flag = 0;
				}

				try {
					String fileName = "TestSuiteReportNS.html";
					// JSON with isNDE true ignores the sent testRun and uses the nde.testRunNum
					// config value with the ND file name. JSON without isNDE keeps the parsed
					// testRun and the NS name.
					if (flag == 1 && isNDE) {
						testRun = Config.getIntValue("nde.testRunNum", "");
						fileName = "TestSuiteReportND.html";
					} else if (flag == 0) {
						String ndeTestRun = Config.getIntValue("nde.testRunNum", "");
						if (ndeTestRun != null && !ndeTestRun.equals("")) {
							testRun = ndeTestRun;
							fileName = "TestSuiteReportND.html";
						} else {
							// A body that is not JSON is used whole as the run number, so body
							// "1234" reads TR1234, unless nde.testRunNum is set.
							testRun = data;
						}
					}

					Log.debugLogAlways(className, "getHTMLReport", "", "", "creating zip file for testsuite html report");
					String reportFileName = Config.getWorkPath() + "/webapps/logs/TR" + testRun + "/TestSuiteReport.zip";
					File file = new File(reportFileName);
					// The zip file is created before the source report is checked, so the early
					// return below leaves an empty zip on disk and writes nothing to the response.
					ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
					String folderPath = Config.getWorkPath() + "/webapps/logs/TestSuiteReport";

					// The staging folder is one fixed path shared by every run, so it is emptied
					// first to drop files left from an earlier call.
					JenkinsService.recursiveDelete(new File(folderPath));
					Files.createDirectories(Paths.get(folderPath));

					String data1 = Config.getValue("cicd_transaction_stats");
					Log.debugLogAlways(className, "getHTMLReport", "", "", "inside directory keyword" + data1);
					String keywordValue = "0";
					if (data1 != null && data1.length() != 0) {
						Log.debugLogAlways(className, "getHTMLReport", "", "", "inside keyword check" + data1);
						keywordValue = data1;
					}
					Log.debugLogAlways(className, "getHTMLReport", "", "", "keyword value" + keywordValue);
					// cicd_transaction_stats missing, empty or "0" selects TestSuiteReport.html,
					// and any other value selects TestSuiteReportNew.html. If the first file is
					// missing, nothing is copied and an empty zip is still streamed.
					if (keywordValue.equals("0")) {
						String path = Config.getWorkPath() + "/webapps/logs/TR" + testRun + "/ready_reports/TestSuiteReport.html";
						File fileTR = new File(path);
						if (fileTR.exists()) {
							java.nio.file.Files.copy(fileTR.toPath(), new File(
									Config.getWorkPath() + "/webapps/logs/TestSuiteReport/" + fileName).toPath());
						}
					} else {
						File file1 = new File(Config.getWorkPath() + "/webapps/logs/TR" + testRun
								+ "/ready_reports/TestSuiteReportNew.html");
						if (file1.exists()) {
							java.nio.file.Files.copy(
									new File(Config.getWorkPath() + "/webapps/logs/TR" + testRun
											+ "/ready_reports/TestSuiteReportNew.html").toPath(),
									new File(
											Config.getWorkPath() + "/webapps/logs/TestSuiteReport/" + fileName)
													.toPath());
						} else {
							out.close();
							return;
						}
					}
					Log.debugLogAlways(className, "getHTMLReport", "", "", "testsutie html copied to zip file");
					File dirObj = new File(folderPath);
					// Entry names are relative to the staging folder, so the zip holds just
					// fileName at its root, for example TestSuiteReportNS.html.
					JenkinsService.this.zipDirectoryHelper(dirObj, dirObj, out);
					out.close();
					// The zip is read only after out.close() has written its central directory, so
					// the bytes sent form a complete archive.
					byte[] data = Files.readAllBytes(Paths.get(reportFileName));
					Log.debugLogAlways(className, "getHTMLReport", "", "", "data length" + data.length);
					outputStream.write(data);
					outputStream.flush();
					JenkinsService.recursiveDelete(new File(folderPath));
				} catch (Exception e) {
					e.printStackTrace();
					Log.errorLog(className, "getHTMLReport", "", "", "Exception - " +e);
				}
			}
		};
	}
	
	
	/**
	 * Reads testRun from a JSON body and returns testsuite_report_<n>.pdf from
	 * webapps/logs/TR<n>/ready_reports inline as application/pdf. A body that is not JSON leaves
	 * testRun as "", and the path becomes TR/ready_reports/testsuite_report_.pdf. Any failure,
	 * including a missing file, returns 404.
	 */
	@POST
	@Path("/getHTMLReportPDF")
	@Produces("application/octet-stream")
	public Response getPdf(String data) {
		String pdfNeededStr = "";
		String testRun = "";
		int flag = 0;
		try {
			JsonParser parser = new JsonParser();
			JsonObject json = (JsonObject) parser.parse(data);
			testRun = json.get("testRun") == null ? "-1" : json.get("testRun").getAsString();
		} catch (Exception e) {
			flag = 0;
		}
		 Response.ResponseBuilder response = null;
		try {
			String pdfName = Config.getWorkPath() + "/webapps/logs/TR" + testRun
					+ "/ready_reports/testsuite_report_" + testRun + ".pdf";
			// path for suite PDF
			File pdfFile = new File(pdfName);
			// Opening and closing the stream works as an existence check: a missing file throws
			// FileNotFoundException here and gives the 404.
			FileInputStream input = new FileInputStream(pdfFile);
			input.close();
			response = Response.ok(Files.readAllBytes(pdfFile.toPath()));
	        // The download name is the literal text "pdfFile" and does not include the run number.
	        response.header("Content-Disposition", "inline; filename="+"pdfFile");
	        response.header("Content-Type", "application/pdf");
			return response.build();
		} catch (Exception e) {
			e.printStackTrace();
			return Response.status(Response.Status.NOT_FOUND).build();
		}
	}
	
	
	
	/**
	 * Deletes depth first, removing children before their directory, because File.delete does not
	 * remove a directory that still has entries. Missing paths are ignored, and failed deletes are
	 * not reported.
	 */
	public static void recursiveDelete(File file) {
		if(!file.exists())
			return;
	
		if (file.isDirectory()) {
			for (File f : file.listFiles())
				recursiveDelete(f);
		}
		file.delete();
	}
	
	/**
	 * Adds every regular file under srcDir to out, recursing into subdirectories while rootDir
	 * stays fixed. Entry names drop rootDir plus "/", so /w/TestSuiteReport/a/b.html becomes
	 * "a/b.html". Directories get no entries of their own, so empty folders are left out. The
	 * caller must close out. putNextEntry closes the previous entry, and files are copied in
	 * 2048-byte chunks.
	 */
	public void zipDirectoryHelper(File rootDir, File srcDir, ZipOutputStream out) throws Exception {
		byte[] tmpBuf = new byte[2048];
		Log.debugLogAlways(className, "zipDirectoryHelper", "", "", "inside zip method");
		File[] files = srcDir.listFiles();
		Log.debugLogAlways(className, "zipDirectoryHelper", "", "", "files length" + files);
		if (files != null) {
			for (File file : files) {

				if (file.isDirectory()) {
					Log.debugLogAlways(className, "zipDirectoryHelper", "", "", "inside if...");
					zipDirectoryHelper(rootDir, file, out);
				} else {
					Log.debugLogAlways(className, "zipDirectoryHelper", "", "", "inside else");
					FileInputStream in = new FileInputStream(file);
					String name = file.getAbsolutePath().replace(rootDir.getAbsolutePath() + "/", "");
					Log.debugLogAlways(className, "zipDirectoryHelper", "", "", "name...." +name);
					out.putNextEntry(new ZipEntry(name));
	
					BufferedInputStream origin = new BufferedInputStream(in, 2048);
					int count;
	
					while ((count = origin.read(tmpBuf, 0, 2048)) != -1) {
						out.write(tmpBuf, 0, count);
					}
					origin.close();
				}
			}
		}
	}		
	
	
	/**
	 * Encrypts the password and passPhrase query values separately with the public key stored at
	 * .EncryptionKeyPair/.publicKey under the work path. Both results are returned as JSON, or
	 * null on any exception.
	 */
	@GET
	@Path("/getEncryptedStr")
	@Produces("application/json")
	public String getEncryptedStr()
	{
		try {
			String password = info.getQueryParameters().getFirst("password");
			String passPhrase = info.getQueryParameters().getFirst("passPhrase");
			JsonObject resObj = new JsonObject();
			String encryptedPassword = "";
			String encryptedPassPhrase = "";
			String keyPath = Config.getWorkPath() + "/webapps/sys/config/.EncryptionKeyPair";
			Log.debugLogAlways(className, "getEncryptedStr", "", "", "Encrypting password and passPhrase");
			AsymmetricEncryption authenticator = new AsymmetricEncryption();
			PublicKey publicKeyObj = authenticator.getPublic(keyPath + "/.publicKey");
			Log.debugLogAlways(className, "getEncryptedStr", "", "", "publicKeyObj ="+publicKeyObj);
			encryptedPassword = authenticator.encryptText(password, publicKeyObj);
			encryptedPassPhrase = authenticator.encryptText(passPhrase, publicKeyObj);
			Log.debugLogAlways(className, "getEncryptedStr", "", "", "Encrypted password = "+encryptedPassword+"Encrypted passPhrase = "+encryptedPassPhrase);
			resObj.addProperty("password", encryptedPassword);
			resObj.addProperty("passPhrase", encryptedPassPhrase);
			Log.debugLogAlways(className, "getEncryptedStr", "", "", "res object ="+resObj.toString());
			return resObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Runs nsu_git_service_ex with fixed arguments to pull test suites. If the last output line
	 * starts with "ERROR", every output line is joined without separators into ErrMsg and msg is
	 * empty. Otherwise ErrMsg is empty and msg carries the success text. An exception returns
	 * null.
	 */
	@GET
	@Path("/getPulledObjectsFromGit")
	@Produces("application/json")
	public String getPulledObjectsFromGit()
	{
		try {
			JsonObject resObj = new JsonObject();
			String outputStr = "";
			String cmd = "nsu_git_service_ex";
			String cmdArgs = "-o PULL -r testsuites -n NS";
			Log.debugLogAlways(className, "getEncryptedStr", "", "", "cmdArgs =" + cmdArgs);
			CmdExec obj1 = new CmdExec();
			Vector vecCmdOutput = obj1.getResultByCommand(cmd, cmdArgs, 0, "admin", "root");
			Log.debugLogAlways(className, "getEncryptedStr", "", "", "vecCmdOutput size =" + vecCmdOutput.size());
			
			if ((!vecCmdOutput.isEmpty())
					&& ((String) vecCmdOutput.lastElement()).startsWith("ERROR")) {
				Log.debugLogAlways(className, "getEncryptedStr", "", "", "Error in pulling testsuites from git...");
				StringBuffer strBuff = new StringBuffer();
				for (int i = 0 ; i < vecCmdOutput.size(); i++) {
					strBuff.append(vecCmdOutput.get(i).toString());
				}
				Log.debugLogAlways(className, "getEncryptedStr", "", "", "strBuff ..."+strBuff.toString());
				resObj.addProperty("ErrMsg", strBuff.toString());
				resObj.addProperty("msg", "");
				Log.debugLogAlways(className, "getEncryptedStr", "", "", "resObj in case of error ..."+resObj.toString());
				return resObj.toString();
			}
			Log.debugLogAlways(className, "getEncryptedStr", "", "", "object pulled successfully ...");
			String strM = "GIT Pull completed successfully.";
			resObj.addProperty("ErrMsg", "");
			resObj.addProperty("msg", strM);
			Log.debugLogAlways(className, "getEncryptedStr", "", "", "returning resObj -"+resObj.toString());
			return resObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * Extracts every entry of the source zip under destination, creating parent folders as needed.
	 * An entry such as "../x" resolves to a canonical path outside destDir and is skipped. An
	 * IOException ends the extraction, and files already written stay in place.
	 */
	private static void unzip(String source, String destination) {

        File destDir = new File(destination);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        byte[] buffer = new byte[1024];
        try {
            FileInputStream fis = new FileInputStream(source);
            ZipInputStream zis = new ZipInputStream(fis);
            ZipEntry ze = zis.getNextEntry();
            while (ze != null) {
                String fileName = ze.getName();
                File newFile = new File(destination + File.separator + fileName);
                // skip entries that would be written outside the destination directory
                if (!newFile.getCanonicalPath().startsWith(destDir.getCanonicalPath() + File.separator)) {
                    zis.closeEntry();
                    ze = zis.getNextEntry();
                    continue;
                }
                new File(newFile.getParent()).mkdirs();
                FileOutputStream fos = new FileOutputStream(newFile);
                int len;
                while ((len = zis.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
                fos.close();
                zis.closeEntry();
                ze = zis.getNextEntry();
            }
            zis.closeEntry();
            zis.close();
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * Handles a multipart upload of data files for a script. scriptName "P/S/script" selects
	 * project P and subproject S, and any other shape is taken whole as the script name under
	 * default/default. Each file item is written into the script's directory, and a .zip is
	 * extracted there and then deleted. Items with no file name, such as plain form fields, are
	 * skipped, and Message reflects the last file handled. A request with no files returns an
	 * empty object.
	 */
	@POST
	@Path("/updateDataFiles")
	@Produces("application/json")
	public JSONObject updateDataFiles(@Context HttpServletRequest request, @Context HttpServletResponse response, @QueryParam("scriptName") String scriptName, @QueryParam("username") String username, @QueryParam("profile") String profile) throws IOException {
		JSONObject obj = new JSONObject();
		DiskFileItemFactory factory = new DiskFileItemFactory();
		ServletFileUpload servletFileUpload = new ServletFileUpload(factory);
		List fileList = null;
		try {
			fileList = servletFileUpload.parseRequest(request);
			Iterator it = fileList.iterator();
			String toFileName = "";
			String fileName = "";
			while (it.hasNext()) {
				FileItem fileItem = (FileItem) it.next();
				fileName = fileItem.getName();
				if (fileName == null) {
				} else {
					fileName = fileName.trim();
					Log.debugLogAlways(className, "uploadFile", "", "", "fileName = " + fileName);
					String project = "default";
					String subProject = "default";
					String script = scriptName;
					// A missing scriptName makes split throw, and the catch replies "Error in
					// uploading file.".
					String arr1[] = script.split("/");
					if (arr1.length == 3) {
						project = arr1[0];
						subProject = arr1[1];
						script = arr1[2];
					}
					TestAssetUtility t1 = new TestAssetUtility();
					String scriptPath = TestAssetUtility.getTAPath(username, profile, project, subProject) + "scripts/" + script;
					File nsflFolder = new File(scriptPath);
					if (!nsflFolder.isDirectory()) {
						obj.put("Message", "Script does not eist.");
						return obj;
					}
					// the uploaded file stays inside the script directory
					if (!Paths.get(scriptPath).resolve(fileName).normalize().startsWith(Paths.get(scriptPath).normalize())) {
						obj.put("Message", "Error in uploading file.");
						return obj;
					}
					File toFileName1 = new File(scriptPath + "/" + fileName);
					fileItem.write(toFileName1);
					
					if(fileName.endsWith(".zip")){
						// The archive is extracted into the script directory itself, so its
						// relative entry paths land under that directory. The uploaded zip is then
						// deleted.
						unzip(scriptPath + "/" + fileName, scriptPath);
						toFileName1.delete();
					}
					
					obj.put("Message", "Data Files are uploaded successfully.");
				}
			}
		} catch (Exception e) {
			Log.errorLog(className, "", "", "", "Exception = " + e);
			obj.put("Message", "Error in uploading file.");
			return obj;
		}
		return obj;
	}

	/**
	 * Encrypts the text query value with the same public key file as getEncryptedStr and returns
	 * it as {"token": ...}. Any exception returns null.
	 */
	@GET
	@Path("/getEncryptedText")
	@Produces("application/json")
	public JSONObject getEncryptedText()
	{
		try {
			String text = info.getQueryParameters().getFirst("text");
			JSONObject res = new JSONObject();
			String encryptedPassword = "";
			String keyPath = Config.getWorkPath() + "/webapps/sys/config/.EncryptionKeyPair";
			File privateKeyFile = new File(keyPath);
			File publicKeyFile = new File(keyPath + "/.publicKey");
			AsymmetricEncryption authenticator = new AsymmetricEncryption();
			PublicKey publicKeyObj = authenticator.getPublic(keyPath + "/.publicKey");
			encryptedPassword = authenticator.encryptText(text, publicKeyObj);
			res.put("token", encryptedPassword);
			return res;
		} catch (Exception e) {
			Log.errorLog(className, "", "", "", "Exception = " + e);
			return null;
		}
	}
	
	/**
	 * Stops one test run with nsu_stop_test -s <testrun> -u <username> -r admin and returns a
	 * plain status word. The reply is "stopInProgress" when the last output line does not start
	 * with "ERROR". When it does, the reply is "stopped" if CmdExec's exit value is 1, otherwise
	 * "errorInStop". A non-numeric testrun or a rejected username returns an "Unable to stop test"
	 * text.
	 */
	@GET
	@Produces("application/json")
	@Path("/stopTest")
	public String stopTestRunCommand()
	{
		try {
			String data = "";
			String vecOut = "";
			
			Log.debugLogAlways(className, "stopTestRunCommand", "", "", "method called.");
			String testRun = "";
			String userName = info.getQueryParameters().getFirst("username");
			testRun = info.getQueryParameters().getFirst("testrun");
			Log.debugLogAlways(className, "stopTestRunCommand", "", "", "username :"+userName+", testrun :"+testRun);
			
			CmdExec obj = new CmdExec();
			String strNsuStopTestCmd = "nsu_stop_test";
			// testrun must be numeric after trimming. A missing value throws NullPointerException
			// on trim.
			int testRunNum = Integer.parseInt(testRun.trim());
			userName = commandArg(userName);
			String strNsuStopTestCmdArg = " -s " + testRunNum + " -u " + userName + " -r " + "admin";
			Vector vecCmdOutLocal = obj.getResultByCommand(strNsuStopTestCmd, strNsuStopTestCmdArg, 0,userName, null);

			Log.debugLogAlways(className, "stopTestRunCommand", "", "", "vecCmdOut == " +vecCmdOutLocal.toString());

			if (vecCmdOutLocal == null || vecCmdOutLocal.equals("")) {
				Log.errorLog(className, "stopTestRunCommand", "", "", "Error in stopping.");
				vecOut = "Unable to stop test.";
			} else {
				String outputLocal = vecCmdOutLocal.toString();// now check for error msg (ERROR_INVALID_USER)
			
				if (!((String) vecCmdOutLocal.lastElement()).startsWith("ERROR")) 
					vecOut = "stopInProgress";
				else 
				{
					int exitVal = obj.getExitValue(vecCmdOutLocal); 
					if (exitVal == 1)
						vecOut = "stopped";
					else
						vecOut = "errorInStop";
				}
			}
			return vecOut;
		} catch (Exception e) {
			Log.stackTraceLog(className, "stopTestRunCommand", "", "", "Exception -", e);
			return "Unable to stop test. Error: "+e;
		}
	}
	/**
	 * Accepts a value as one command argument only if it is non-empty, does not start with "-" so
	 * it cannot be read as an option, and has no whitespace or listed shell metacharacter.
	 * "P/S/suite_1" passes unchanged, while "a;b", "a b" and "-x" throw IllegalArgumentException.
	 */
	private static String commandArg(String value) {
		if (value == null || value.isEmpty() || value.startsWith("-")
				|| !value.matches("[^\\s;&|`$<>()'\"\\\\*?!{}\\[\\]#~]+"))
			throw new IllegalArgumentException("Invalid command argument: " + value);
		return value;
	}

	public static void main(String[] args)
	{
	}
}
