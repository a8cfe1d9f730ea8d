/*
 * Exposes a JAX-RS resource under /ScenarioWebService. Through it the web client edits scenarios
 * and scenario profiles, starts tests, manages replay-access-log and DB replay data, and handles
 * notes, YAML and wizard files, script conversions, Android devices, .gitignore entries and
 * recording profiles. Most handlers read query parameters from the injected UriInfo, copy them
 * into a ScenRequestParam and hand off to ScenKeywordData, ScenarioUtility,
 * ScenREplayAccessLogUtils or ScenarioInfo, or run external tools through CmdExec and parse the
 * output lines. Files are located with TestAssetUtility.getTAPath from a project/subproject/name
 * string, and the private isInside check gates several reads and writes to a base folder. Failures
 * are mostly printed and turned into empty strings, empty or null collections, or status maps
 * rather than HTTP errors, and the only shared state beyond the request fields is the static
 * ScenarioUtility.scenLoggingMap and the static GitExec password fields.
 */
package com.dorrerio.scenario.services;

import com.dorrerio.netstorm.gui.java.client.common.ScriptBrowserSettings;
import com.dorrerio.productui.commons.main.ProductLogger;
import com.dorrerio.productui.summary.annotation.Compress;
import com.dorrerio.scenario.dto.ScenReplayAccessLogDto;
import com.dorrerio.scenario.dto.ScenReplayAllDto;
import com.dorrerio.scenario.dto.ScenReplayUrlFilterPatternDto;
import com.dorrerio.scenario.dto.ScenReplayUrlPatternDto;
import com.dorrerio.scenario.dto.ScenRequestParam;
import com.dorrerio.scenario.dto.VUserActionDto;
import com.dorrerio.scenario.main.GenerateRDTData;
import com.dorrerio.scenario.main.GenerateRTDScript;
import com.dorrerio.scenario.main.ScenKeywordData;
import com.dorrerio.scenario.main.ScenVuserUtility;
import com.dorrerio.scenario.main.ScenarioInfo;
import com.dorrerio.scenario.main.ScenarioUtility;
import com.dorrerio.scenario.utils.ScenREplayAccessLogUtils;
import com.dorrerio.topology.bean.Server;
import com.dorrerio.topology.bean.Tier;
import com.dorrerio.topology.bean.TopologyDTO;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.io.FileUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import pac1.Bean.ActivityName;
import pac1.Bean.AuditLog.main.CavAuditLogger;
import pac1.Bean.BatchJobs;
import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.FileBean;
import pac1.Bean.GitExec;
import pac1.Bean.JSONUtils;
import pac1.Bean.Log;
import pac1.Bean.MonitorProfile;
import pac1.Bean.ReplayUrlFilterPattern;
import pac1.Bean.Scenario;
import pac1.Bean.ScriptFlowUtils;
import pac1.Bean.TestAssetUtility;
import pac1.Bean.jenkins.JenkinsUtilities;
import pac1.Bean.rptUtilsBean;
import pac1.Bean.versionControl.VersionControlDTO;
import pac1.Bean.versionControl.VersionControlUtility;

@Path("/ScenarioWebService")
public class ScenarioWebService 
{
	/**
	 * Request-scoped query access used by almost every handler. getFirst returns null for an
	 * absent key, which is why so many values pass through a null-to-default ternary before use.
	 */
	@Context private UriInfo info;
	@Context private Request request;
	/**
	 * getScenarioList prefers this field over the sessLoginName query parameter whenever it is
	 * non-null. deleteScenOrProfile assigns it before calling getScenarioList, so the refreshed
	 * list is built for the user named in the posted request.
	 */
	@Context private String activeUserName;

	/**
	 * Returns the keyword data that ScenKeywordData builds for the posted request. Any exception
	 * is printed and answered with an empty string, so a failure looks like an empty body with a
	 * normal status. convertYAMLForScenarioWizard calls this method directly with a hand-built
	 * request for the SCHEDULE and SGRP keywords.
	 */
	@POST
	@Path("/getDefaultKeywordData")
	@Produces(MediaType.APPLICATION_JSON)
	public String getDefaultKeywordData(ScenRequestParam inputObj) 
	{
		try 
		{
			ScenKeywordData keywordDataObj = new ScenKeywordData();
			return keywordDataObj.getKeywordDataList(inputObj);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Builds a ScenRequestParam from the query string and asks ScenKeywordData for the script
	 * profile and generator list. requestType is parsed only when present; a non-numeric value
	 * throws NumberFormatException, which the catch turns into an empty string.
	 */
	@GET
	@Path("/getScriptProfileGenList")
	@Produces(MediaType.APPLICATION_JSON)
	public String getScriptProfileGenList() {
		try {
			ScenRequestParam input = new ScenRequestParam();
			input.setScenMode(info.getQueryParameters().getFirst("scenMode"));
			input.setScenName(info.getQueryParameters().getFirst("scenName"));
			input.setUserName(info.getQueryParameters().getFirst("userName"));
			if (info.getQueryParameters().getFirst("requestType") != null) {
				input.setRequestType(Integer.parseInt(info.getQueryParameters().getFirst("requestType")));
			}
			input.setProductType(info.getQueryParameters().getFirst("productType"));

			// isNetTest defaults to false when absent. Boolean.parseBoolean yields true only for
			// "true" in any letter case, so "yes" or "1" also mean false.
			boolean isNetTest = false;
			if (this.info.getQueryParameters().getFirst("isNetTest") == null)
				isNetTest = false;
			else
				isNetTest = Boolean.parseBoolean(this.info.getQueryParameters().getFirst("isNetTest"));

			// isGenLocation is the one flag here that defaults to true: absent gives true, "TRUE"
			// gives true, and any other text, including an empty value, gives false.
			boolean isGenLocation = true;
			if (this.info.getQueryParameters().getFirst("isGenLocation") == null)
				isGenLocation = true;
			else {
				isGenLocation = Boolean.parseBoolean(this.info.getQueryParameters().getFirst("isGenLocation"));
			}
			ScenKeywordData keywordDataObj = new ScenKeywordData();
			return keywordDataObj.getScriptProfileGenList(input, isNetTest, isGenLocation);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Saves a scenario, or applies a runtime change when scenMode is "2", and writes an audit
	 * entry. The answer is a JSON object holding message (the save status or a not-running
	 * notice), scenLastModified, and apiStatus for modes other than 2. Any exception, including
	 * one from a scenario name with fewer than three slash-separated parts, yields an empty
	 * string.
	 */
	@POST
	@Path("/saveHandler")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public String saveScenarioHandler(ScenRequestParam inputObj) 
	{
		String jsonRes = "";
		try 
		{
			// An absent user name falls back to the fixed default user; the same value feeds the
			// logging update, the test-asset path and the audit entry.
			String userName = inputObj.getUserName() == null ? "dorrerio" : inputObj.getUserName();
			String productKey = info.getQueryParameters().getFirst("productKey");
			Map res = new HashMap();
			String scenName = inputObj.getScenName();
			ScenKeywordData keywordDataObj = new ScenKeywordData();
			jsonRes = "";
			// Mode "2" saves through saveHandlerForAllMode and every other mode through
			// saveHanadler. Both return a status string that becomes the message field and, for
			// mode 2, decides whether the running-test check below happens.
			if (inputObj.getScenMode().equals("2")) {
				jsonRes = keywordDataObj.saveHandlerForAllMode(inputObj);
			} else {
				jsonRes = keywordDataObj.saveHanadler(inputObj);
			}

			// The logging object is updated after the save call returns, whatever status string it
			// gave, since nothing checks jsonRes before this point.
			ScenarioUtility obj = new ScenarioUtility();		
			obj.updateLoggingObj(userName, inputObj.getScenName());
			TestAssetUtility tauObj = new TestAssetUtility();

			// scenName is project/subproject/scenario. For "p/s/demo" the path is getTAPath(user,
			// active profile, "p", "s") followed by "scenarios/demo.conf". That file's
			// modification time goes back to the client as scenLastModified, the same key
			// openScenFile sends.
			String[] arrStr = scenName.split("/");
			String TAPath = tauObj.getTAPath(userName, tauObj.getActiveWorkProfile(userName), arrStr[0], arrStr[1]);
			Long scenLastModified = obj.getFileLastModifiedTime(new StringBuilder().append(TAPath).append("scenarios/").append(arrStr[2]).append(".conf").toString());

			// Only a successful mode-2 apply checks that the test run is still alive. The listing
			// command runs as the user and its first output row is skipped as a header; each later
			// row's first space-separated token is compared with the request's test run number. If
			// the command fails or no row matches, the message becomes "Test is not running."
			if ((inputObj.getScenMode().equals("2")) && (jsonRes.equals("success"))) {
				CmdExec cmd = new CmdExec();
				Vector vecCmdOut = new Vector();

				boolean curRun = cmd.getResultByCommand(vecCmdOut, "nsu_show_netstorm", "", 0, userName, null);
				boolean flag = false;

				if (curRun) {
					for (int i = 1; i < vecCmdOut.size(); i++) {
						Log.debugLog("ScenarioWebService", "saveScenarioHandler", "", "", new StringBuilder().append("Vector String at index: ").append(i).append("====").append(vecCmdOut.get(i).toString()).toString());

						// Rows are split on single spaces, so for a row "1234 bob ..." tmp[0] is
						// "1234"; trim removes stray whitespace around that token before the
						// comparison.
						String tmp[] = vecCmdOut.get(i).toString().split(" ");
						Log.debugLog("ScenarioWebService", "saveScenarioHandler", "", "", new StringBuilder().append("Running Test Run: ").append(tmp[0].trim()).append(", Test Run Number from Scenario: ").append(inputObj.getTestRunNum()).toString());
						if (tmp[0].trim().equals(inputObj.getTestRunNum())) {
							flag = true;
							break;
						}
					}
				}

				if (!flag) {
					jsonRes = "Test is not running.";
				}
			}
			res.put("message", jsonRes);
			res.put("scenLastModified", scenLastModified);

			// The audit activity depends on mode. A save logs a modification naming the scenario's
			// third path segment, e.g. "p/s/demo" gives "Scenario demo modified". Mode 2 logs an
			// apply for the test run, with a null run number written as an empty suffix.
			if (!inputObj.getScenMode().equals("2")) {
				res.put("apiStatus", new StringBuilder().append("Scenario (").append(inputObj.getScenName()).append(") has been saved successfully").toString());
				CavAuditLogger.log(3, userName, productKey, "Load Generation::Scenario", ActivityName.SCENARIO_MODIFICATION.getActivityName(), new StringBuilder().append("Scenario ").append(inputObj.getScenName().split("\\/")[2]).append(" modified").toString());
			} else {
				String testRun = inputObj.getTestRunNum() == null ? "" : inputObj.getTestRunNum();
				CavAuditLogger.log(3, userName, productKey, "Load Generation::Scenario", ActivityName.RTC_APPLY.getActivityName(), new StringBuilder().append("RTC applied for TR").append(testRun).toString());
			}
			// The map is serialized last, so a failure anywhere above, including in the audit
			// call, discards the save status and returns an empty string instead.
			jsonRes = JSONUtils.convertTOJSONString(res);
		} catch (Exception e) {
			e.printStackTrace();
			jsonRes = "";
		}
		return jsonRes;
	}

	/**
	 * Passes the posted request straight to ScenKeywordData.updateScenarioProfile and returns its
	 * string; an exception gives an empty string.
	 */
	@POST
	@Path("/updateScenarioProfile")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public String updateScenarioProfile(ScenRequestParam inputObj) 
	{
		String jsonRes = "";
		try 
		{
			ScenKeywordData keywordDataObj = new ScenKeywordData();
			jsonRes = keywordDataObj.updateScenarioProfile(inputObj);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			jsonRes = "";
		}
		return jsonRes;
	}

	/**
	 * Lists the pages of one script of a scenario. scenMode, scenName, userName and scriptName
	 * come from the query string unchecked, and any exception from ScenKeywordData yields an empty
	 * string.
	 */
	@GET
	@Path("/getPageListByScriptName")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public String getPageListByScriptName() {
		String jsonRes = "";
		try {
			ScenRequestParam inputObj = new ScenRequestParam();
			inputObj.setScenMode(info.getQueryParameters().getFirst("scenMode"));
			inputObj.setScenName(info.getQueryParameters().getFirst("scenName"));
			inputObj.setUserName(info.getQueryParameters().getFirst("userName"));
			inputObj.setScriptName(info.getQueryParameters().getFirst("scriptName"));
			ScenKeywordData keywordDataObj = new ScenKeywordData();
			jsonRes = keywordDataObj.getPageListByScriptName(inputObj);
		} catch (Exception e) {
			e.printStackTrace();
			jsonRes = "";
		}
		return jsonRes;
	}

	/**
	 * Returns ScenarioUtility's PDF template list for the mode and user in the query string, or an
	 * empty string on exception.
	 */
	@GET
	@Path("/getPdfTemplateEventdfList")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public String getPdfTemplateEventdfList() {
		String jsonRes = "";
		try {
			ScenRequestParam inputObj = new ScenRequestParam();
			inputObj.setScenMode(info.getQueryParameters().getFirst("scenMode"));
			inputObj.setUserName(info.getQueryParameters().getFirst("userName"));
			ScenarioUtility scenObj = new ScenarioUtility();
			jsonRes = scenObj.getPdfTemplateEventdfList(inputObj);
		} catch (Exception e) {
			e.printStackTrace();
			jsonRes = "";
		}
		return jsonRes;
	}

	/**
	 * Unlike most handlers here this one has no try block, so any exception from ScenarioUtility
	 * reaches the JAX-RS runtime and its default error handling.
	 */
	@GET
	@Path("/getTransGroupList")
	@Produces(MediaType.APPLICATION_JSON)
	public ArrayList<String> getTransGroupList() {
		ScenarioUtility scenObj = new ScenarioUtility();
		return scenObj.getTransGroupList();
	}

	/**
	 * Also has no try block; the location list string comes back exactly as ScenarioUtility
	 * formats it.
	 */
	@GET
	@Path("/getLocationList")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public String getLocationList() {
		ScenarioUtility scenUtilityObj = new ScenarioUtility();
		return scenUtilityObj.getLocationList();
	}

	/**
	 * Collects mode, scenario, user, the optional profile (stored as the script name) and
	 * requestType. It then splits the data parameter on "|" with rptUtilsBean.split and passes the
	 * pieces to ScenarioUtility. A non-numeric requestType throws out of the handler, since
	 * nothing here catches it.
	 */
	@GET
	@Path("/getKeywordRecordField")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public String getKeywordRecordField() {
		ScenRequestParam inputObj = new ScenRequestParam();
		inputObj.setScenMode(info.getQueryParameters().getFirst("scenMode"));
		inputObj.setScenName(info.getQueryParameters().getFirst("scenName"));
		inputObj.setUserName(info.getQueryParameters().getFirst("userName"));
		if (info.getQueryParameters().getFirst("profileName") != null) {
			inputObj.setScriptName(info.getQueryParameters().getFirst("profileName"));
		}
		if (info.getQueryParameters().getFirst("requestType") != null) {
			inputObj.setRequestType(Integer.parseInt(info.getQueryParameters().getFirst("requestType")));
		}
		String str = info.getQueryParameters().getFirst("data");

		String[] arrStr = rptUtilsBean.split(str, "|");
		ScenarioUtility scenUtility = new ScenarioUtility();
		return scenUtility.getKeywordRecordField(inputObj, arrStr);
	}

	/**
	 * Appends the user and work-profile options to the data parameter before ScenarioUtility uses
	 * it. For data "x", user "bob" and active profile "wp" the string becomes "x -u bob -w wp";
	 * the default user name is written as "admin" instead.
	 */
	@GET
	@Path("/getHostListByScriptUrl")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public Vector getHostListByScriptUrl() {
		ScenRequestParam inputObj = new ScenRequestParam();

		inputObj.setScenMode(info.getQueryParameters().getFirst("scenMode"));
		inputObj.setScenName(info.getQueryParameters().getFirst("scenName"));
		inputObj.setUserName(info.getQueryParameters().getFirst("userName"));
		if (info.getQueryParameters().getFirst("requestType") != null) {
			inputObj.setRequestType(Integer.parseInt(info.getQueryParameters().getFirst("requestType")));
		}

		ScenarioUtility scenUtilityObj = new ScenarioUtility();
		String str = info.getQueryParameters().getFirst("data");
		str = new StringBuilder().append(str).append(" -u ").append(inputObj.getUserName().equals("dorrerio") ? "admin" : inputObj.getUserName()).append(" -w ").append(TestAssetUtility.getActiveWorkProfile(inputObj.getUserName())).toString();
		return scenUtilityObj.getHostListByScriptUrl(inputObj, str);
	}

	/**
	 * Deletes scenarios (mode 0) or scenario profiles (every other mode, with 4 treated as 3)
	 * named in the keyword list, then returns the refreshed list of the matching kind. Null
	 * keyword and access-privilege inputs become empty collections, so an empty request just
	 * returns the current list. For profiles still referenced by scenarios, a message naming them
	 * is appended as the last list element.
	 */
	@POST
	@Path("/deleteScenOrProfile")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public ArrayList deleteScenOrProfile(ScenRequestParam inputObj) {
		StringBuffer errMsg = new StringBuffer("");
		String scenMode = inputObj.getScenMode() == null ? "0" : inputObj.getScenMode();
		String userName = inputObj.getUserName() == null ? "dorrerio" : inputObj.getUserName();

		// Must happen before getScenarioList below, which reads this field first when choosing the
		// user for the listing.
		activeUserName = userName;

		String productKey = info.getQueryParameters().getFirst("productKey");
		ArrayList scenArr = inputObj.getKeyword() == null ? new ArrayList() : inputObj.getKeyword();
		HashMap accessPrivilages = inputObj.getAccessPrivilages() == null ? new HashMap() : inputObj.getAccessPrivilages();

		// From here on mode 4 is handled exactly as mode 3, the same mapping that copyScenFile,
		// getScenarioVersion and getPageTransSyncData apply.
		if (scenMode.equals("4")) {
			scenMode = "3";
		}

		FileBean fileObj = new FileBean();
		if (scenMode.equals("0")) {
			try 
			{
				StringBuffer scenarioNames = new StringBuffer();
				// Each entry is "path,TYPE". arrStr[0] must have three slash-separated parts for
				// the audit name; otherwise the loop stops with an exception that skips the audit
				// entry but still returns the list.
				for (int i = 0; i < scenArr.size(); i++) {

					String str = (String)scenArr.get(i);
					String arrStr[] = str.split(",");
					//if yaml is deleting then even yaml directory will be deleted.  
					if(arrStr[1].equals("YAML")) {

						fileObj.del(arrStr[0], arrStr[1], userName);
						fileObj.del(arrStr[0]+".yaml", "", userName);
					}
					else if (arrStr[1].equals("WZRD")) 
					{
						// A WZRD entry is handled like YAML: the typed delete runs first, then the
						// sibling "<path>.wzrd" is removed with an empty type, e.g. "p/s/demo"
						// also removes "p/s/demo.wzrd".
						fileObj.del(arrStr[0], arrStr[1], userName);
						fileObj.del(arrStr[0] + ".wzrd", "", userName);
					}
					else {
						fileObj.del(arrStr[0], arrStr[1], userName);
					}
					// The note is removed per entry through deleteNoteFile, which resolves the
					// owner from the sessLoginName query parameter rather than from the posted
					// user name.
					deleteNoteFile(arrStr[0]);
					// Names are joined with ", " except after the last entry, so entries p/s/a,
					// p/s/b and p/s/c give "a, b, c" in one audit entry written after the loop.
					if(i == (scenArr.size()-1))
						scenarioNames.append(arrStr[0].split("\\/")[2]);
					else
						scenarioNames.append(arrStr[0].split("\\/")[2]).append(", ");
				}
				CavAuditLogger.log(3, userName, productKey, "Load Generation::Scenario", ActivityName.SCENARIO_DELETION.getActivityName(), new StringBuilder().append("Scenario ").append(scenarioNames.toString()).append(" Deleted").toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// getScenarioList replaces the "-A" token with the workspace option; the
			// access-privilege map is forwarded as its jsonData filter.
			return getScenarioList("-A -s 90 -g", accessPrivilages);
		}

		String profMsg = "";
		try
		{
			String arr2D[][] = null;
			StringBuffer profileName = new StringBuffer();
			StringBuffer scenName = new StringBuffer();
			for (int i = 0; i < scenArr.size(); i++) {
				// Each entry is a profile path without extension. ".ssp" is appended and the
				// delete tool runs once per entry, its output lines collected for parsing.
				String cmdLine = (String)scenArr.get(i);
				CmdExec cmd = new CmdExec();
				Vector vecCmdOut = new Vector();

				vecCmdOut.addAll(cmd.getResultByArgs("nsu_delete_scenario_profile", "-f", cmdLine + ".ssp", "-S", "gui"));

				// Rows after the first are read as fields 0-4: fields 0-2 form the referencing
				// scenario path and field 4 the profile name. For rows (p,s,a,..,prof1) and
				// (p,s,b,..,prof1) the buffers become "prof1" and "p/s/a,p/s/b", since a profile
				// name already found in the buffer is not appended again.
				arr2D = rptUtilsBean.getRecFlds(vecCmdOut, "", "0|1|2|3|4", "-");
				if (arr2D != null) {
					for (int j = 1; j < arr2D.length; j++) {
						String name = new StringBuilder().append(arr2D[j][0]).append("/").append(arr2D[j][1]).append("/").append(arr2D[j][2]).toString();
						if (scenName.length() == 0) {
							profileName.append(arr2D[j][4]);
							scenName.append(name);
						} else {
							if (profileName.indexOf(arr2D[j][4]) == -1) {
								profileName.append(",");
								profileName.append(arr2D[j][4]);
							}

							scenName.append(",");
							scenName.append(name);
						}
					}
				}

				// The message is rebuilt from the accumulated buffers on every pass, so after the
				// loop it names every profile found in use across all entries.
				if (profileName.length() > 0) {
					profMsg = new StringBuilder().append("Scenario Profile(s) '").append(profileName.toString()).append("' has been used in scenario '").append(scenName.toString()).append("'").toString();
				}
			}
		}
		catch (Exception e)
		{
		}
		// Exceptions in the deletion loop are swallowed without logging, and the refreshed profile
		// list is still returned.
		ArrayList arr;
		arr = getScenProfileList(accessPrivilages);

		if (!profMsg.equals("")) {
			arr.add(profMsg);
		}
		return arr;
	}

	/**
	 * Lists the scenario profiles of the session user's active work profile. It runs the profile
	 * listing tool with "-w user/profile" and turns each output row after the first into a map.
	 * Columns map positionally onto the seven keys, e.g. row [p, s, sc, own, grp, rw, t] gives
	 * {project=p, subproject=s, scenario=sc, owner=own, groupName=grp, Permission=rw,
	 * modificationTime=t}.
	 */
	@GET
	@Path("/getScenarioProfileList")
	@Produces(MediaType.APPLICATION_JSON)
	@Compress
	public ArrayList getScenarioProfileList() {
		//running command to get scenarios profiles
		
		String[][] arr2D = null;
		String cmdName = "nsu_show_scenarios_profile";
		String userName = this.info.getQueryParameters().getFirst("sessLoginName") == null ? "dorrerio" : this.info.getQueryParameters().getFirst("sessLoginName");
		
		String cmdLine = null;
		// The default user name is written as "admin" in the workspace argument, so the argument
		// is "admin/wp" for it and "bob/wp" for user bob with active profile wp.
		if (userName.trim().equals("dorrerio")) {
			cmdLine = new StringBuilder().append("admin/").append(TestAssetUtility.getActiveWorkProfile(userName)).toString();
		} else {
			cmdLine = new StringBuilder().append(userName).append("/").append(TestAssetUtility.getActiveWorkProfile(userName)).toString();
		}
		
		CmdExec cmd = new CmdExec();
		ArrayList<HashMap> ScenarioData =new ArrayList<>();
		HashMap<String, ArrayList<HashMap>> map = new HashMap<String, ArrayList<HashMap>>();

		Vector vecCmdOut = cmd.getResultByArgs(cmdName, "-w", cmdLine);
			
		arr2D = rptUtilsBean.getRecFlds(vecCmdOut, "", "0|1|2|3|4|5|6", "-");
		String Keys[] = new String[] {"project", "subproject", "scenario","owner","groupName","Permission","modificationTime"};
				
		HashMap ScenarioProfiles;
		for (int j = 1; j < arr2D.length; j++) 
 		{
		  ScenarioProfiles = new HashMap();
		  for(int i=0 ; i<arr2D[j].length; i++)
		  {
			  ScenarioProfiles.put(Keys[i], arr2D[j][i]);
 		  }
		  ScenarioData.add(ScenarioProfiles);
		}
		
		return ScenarioData;
	}

	/**
	 * Returns ScenarioUtility's ND profile list for the scenario and the topology parameter, with
	 * no exception handling.
	 */
	@GET
	@Path("/getNDProfileList")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public ArrayList<String> getNDProfileList() {
		ScenRequestParam inputObj = new ScenRequestParam();
		inputObj.setScenMode(info.getQueryParameters().getFirst("scenMode"));
		inputObj.setScenName(info.getQueryParameters().getFirst("scenName"));
		inputObj.setUserName(info.getQueryParameters().getFirst("userName"));
		String topology = info.getQueryParameters().getFirst("topology");
		ScenarioUtility scenUtilityObj = new ScenarioUtility();
		return scenUtilityObj.getNDProfileList(inputObj, topology);
	}

	/**
	 * Collects the start options and passes them to ScenKeywordData.startTest, whose string is
	 * returned as is. Absent values default to role "guest", param "NA", and false for
	 * isForceFully and isSkipTest; testName and productKey may stay null.
	 */
	@GET
	@Path("/startTest")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public String startTest() {
		ScenRequestParam inputObj = new ScenRequestParam();
		inputObj.setScenMode(info.getQueryParameters().getFirst("scenMode"));
		inputObj.setScenName(info.getQueryParameters().getFirst("scenName"));
		inputObj.setUserName(info.getQueryParameters().getFirst("userName"));
		String testName = info.getQueryParameters().getFirst("testName");

		boolean isForceFully = false;
		if (info.getQueryParameters().getFirst("isForceFully") == null)
			isForceFully = false;
		else {
			isForceFully = Boolean.parseBoolean(info.getQueryParameters().getFirst("isForceFully"));
		}
		String role = info.getQueryParameters().getFirst("role") == null ? "guest" : info.getQueryParameters().getFirst("role");
		String jsonRes = "";
		String productKey = info.getQueryParameters().getFirst("productKey");

		String testParam = info.getQueryParameters().getFirst("param") == null ? "NA" : info.getQueryParameters().getFirst("param");
		boolean isSkipTest = false;
		if (info.getQueryParameters().getFirst("isSkipTest") == null)
			isSkipTest = false;
		else {
			isSkipTest = Boolean.parseBoolean(info.getQueryParameters().getFirst("isSkipTest"));
		}
		ScenKeywordData keywordDataObj = new ScenKeywordData();
		jsonRes = keywordDataObj.startTest(inputObj, testName, isForceFully, role, productKey, testParam, isSkipTest);
		return jsonRes;
	}

	/**
	 * Runs startTest with the same query string and passes its string through
	 * JSONUtils.convertTOJSONString, so this variant returns the start result re-encoded by that
	 * helper.
	 */
	@GET
	@Path("/startTestApi")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public String startTestApi() {
		return JSONUtils.convertTOJSONString(startTest());
	}

	/**
	 * Scheduled start. The retry count, retry interval, timeout, wait time and wait action are
	 * passed as raw strings, null when absent, for ScenKeywordData to interpret.
	 */
	@GET
	@Path("/startTestForSch")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public String startTestForSchedule() {
		ScenRequestParam inputObj = new ScenRequestParam();
		inputObj.setScenMode(info.getQueryParameters().getFirst("scenMode"));
		inputObj.setScenName(info.getQueryParameters().getFirst("scenName"));
		inputObj.setUserName(info.getQueryParameters().getFirst("userName"));
		inputObj.setProfileName(info.getQueryParameters().getFirst("profileName"));
		String testName = info.getQueryParameters().getFirst("testName");

		String retryCount = info.getQueryParameters().getFirst("preTestRetryCount");
		String reTryInterval = info.getQueryParameters().getFirst("preTestRetryInterval");
		String errExp = info.getQueryParameters().getFirst("preTestChkTimeout");
		String waitTime = info.getQueryParameters().getFirst("waitTime");
		String waitAction = info.getQueryParameters().getFirst("waitAction");
		ScenKeywordData keywordDataObj = new ScenKeywordData();
		return keywordDataObj.startTestForSchedule(inputObj, testName, retryCount, reTryInterval, errExp, waitTime, waitAction);
	}

	/**
	 * Fills only the user name in the request and returns ScenarioUtility's health monitor map
	 * unchanged.
	 */
	@GET
	@Path("/getHealthMonitorData")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>> getHealthMonitorData() {
		ScenarioUtility scenUtilityObj = new ScenarioUtility();
		ScenRequestParam inputObj = new ScenRequestParam();
		inputObj.setUserName(info.getQueryParameters().getFirst("userName"));
		return scenUtilityObj.getHealthMonitorData(inputObj);
	}

	/**
	 * Splits scriptList on "|" and returns one sync-data entry per script, in the same order, e.g.
	 * "a|b" gives two entries for a and b. The scenName parameter carries the test run number
	 * here. A missing scriptList or scenMode throws into the catch, and the handler returns null.
	 */
	@GET
	@Path("/getTransPageSyncData")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public ArrayList<LinkedHashMap> getPageTransSyncData() {
		try {
			String pList = info.getQueryParameters().getFirst("scriptList");
			String[] arrStr = pList.split("\\|");
			String scenMode = info.getQueryParameters().getFirst("scenMode");
			String userName = info.getQueryParameters().getFirst("userName");
			String testRunNum = info.getQueryParameters().getFirst("scenName");
			ScenarioUtility scenUtilityObj = new ScenarioUtility();
			ArrayList arrLinkedHash = new ArrayList();
			if (scenMode.equals("4")) {
				scenMode = "3";
			}
			for (int i = 0; i < arrStr.length; i++)
				arrLinkedHash.add(scenUtilityObj.getPageTransSyncData(arrStr[i], scenMode, userName, testRunNum));
			return arrLinkedHash;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the cipher list for the query user from ScenarioUtility.
	 */
	@GET
	@Path("/getCipherList")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public String[] getCipherList() {
		ScenRequestParam inputParam = new ScenRequestParam();
		inputParam.setUserName(info.getQueryParameters().getFirst("userName"));
		return new ScenarioUtility().getCipherList(inputParam);
	}

	/**
	 * Sets the operation name that tells TopologyDTO.getTopologyObject what to load, then returns
	 * the topology names; null on exception.
	 */
	@GET
	@Path("/getTopologyList")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public ArrayList<String> getTopologyList() {
		try {
			TopologyDTO topologyDTOObj = new TopologyDTO();
			topologyDTOObj.setOperationName("LIST_OF_TOPOLOGY");
			return topologyDTOObj.getTopologyObject().getTopologyNameList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Without a topologyName, runs the server listing as root and returns its eight-field rows
	 * under the key "". With one, it loads the topology, takes the id of the tier whose name
	 * equals the fixed tier-name literal ignoring case, and returns [display name, server name]
	 * pairs under the topology name. Returns null on exception.
	 */
	@GET
	@Path("/getServerList")
	@Produces(MediaType.APPLICATION_JSON)
	public HashMap<String, String[][]> getServerList() {
		try {
			String topologyName = this.info.getQueryParameters().getFirst("topologyName") == null ? "" : this.info.getQueryParameters().getFirst("topologyName");
			HashMap map = new HashMap();

			if (topologyName.equals("")) {
				CmdExec cmd = new CmdExec();
				Vector vecCmdOut = cmd.getResultByCommand("nsu_show_server", " -a -r ", 0, "root", null);
				String[][] arr2D = rptUtilsBean.getRecFlds(vecCmdOut, "", "0|1|2|3|4|5|6|7", "-");
				map.put("", arr2D);
			} else {
				TopologyDTO topologyDTOObj = new TopologyDTO();
				topologyDTOObj.setOperationName("TOPOLOGY_STRUCTURE");
				topologyDTOObj.setTopologyName(topologyName);
				TopologyDTO topologyObj = topologyDTOObj.getTopologyObject();
				ArrayList<Tier> tierArrayList = topologyObj.getAllTierObjects();
				// -1 marks that no tier matched and is passed on as is. If several tiers match,
				// the last one wins because the loop does not break.
				int tierId = -1;
				for (int i = 0; i < tierArrayList.size(); i++) {
					Tier tierObj = tierArrayList.get(i);
					if (tierObj.getTierName().equalsIgnoreCase("dorrerio")) {
						tierId = tierObj.getTierId();
					}
				}

				ArrayList serverList = topologyObj.getServerObjectsByTierId(tierId);

				// With no servers the map stays empty; two servers give [[disp1, name1], [disp2,
				// name2]] under the topology key.
				if ((serverList != null) && (serverList.size() > 0)) {
					String[][] arr2D = new String[serverList.size()][2];
					for (int k = 0; k < serverList.size(); k++) {
						arr2D[k][0] = ((Server)serverList.get(k)).getServerDisplayName();
						arr2D[k][1] = ((Server)serverList.get(k)).getServerName();
					}
					map.put(topologyName, arr2D);
				}
			}
			return map;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the first column of every monitor profile row, keyed by the topology name. When
	 * topologyName is absent the key is "" and no topology is set on the MonitorProfile. getMPROFs
	 * is called once for the length and once per element.
	 */
	@GET
	@Path("/getMprofList")
	@Produces(MediaType.APPLICATION_JSON)
	public HashMap<String, String[]> getMprofList() {
		try {
			String topologyName = this.info.getQueryParameters().getFirst("topologyName") == null ? "" : this.info.getQueryParameters().getFirst("topologyName");
			HashMap map = new HashMap();

			MonitorProfile mobj = new MonitorProfile();
			if (!topologyName.equals("")) {
				mobj.setTopologyName(topologyName);
			}
			String[] mprofList = new String[mobj.getMPROFs().length];
			for (int i = 0; i < mobj.getMPROFs().length; i++) {
				mprofList[i] = mobj.getMPROFs()[i][0];
			}

			map.put(topologyName, mprofList);
			return map;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same pattern for batch jobs: the first column of each row from getBJOBsFromBatchGroup, keyed
	 * by the topology name or ""; null on exception.
	 */
	@GET
	@Path("/getBactchJobList")
	@Produces(MediaType.APPLICATION_JSON)
	public HashMap<String, String[]> getBactchJobList() {
		try {
			String topologyName = this.info.getQueryParameters().getFirst("topologyName") == null ? "" : this.info.getQueryParameters().getFirst("topologyName");
			HashMap map = new HashMap();

			BatchJobs bobj = new BatchJobs();
			if (!topologyName.equals("")) {
				bobj.setTopologyName(topologyName);
			}
			String[] bjobList = new String[bobj.getBJOBsFromBatchGroup().length];
			for (int i = 0; i < bobj.getBJOBsFromBatchGroup().length; i++) {
				bjobList[i] = bobj.getBJOBsFromBatchGroup()[i][0];
			}

			map.put(topologyName, bjobList);
			return map;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns ScenarioUtility's SLA map unchanged, with no exception handling.
	 */
	@GET
	@Path("/getSLAData")
	@Produces(MediaType.APPLICATION_JSON)
	public HashMap<String, HashMap<String, Object>> getMeetSLAData() {
		ScenarioUtility scenObj = new ScenarioUtility();
		return scenObj.getSLAData();
	}

	/**
	 * Returns ScenarioUtility's address list string unchanged.
	 */
	@GET
	@Path("/getAddressList")
	@Produces(MediaType.APPLICATION_JSON)
	public String getAddressList() {
		ScenarioUtility scenObj = new ScenarioUtility();
		return scenObj.getAddressList();
	}

	@GET
	@Path("/validateIp")
	@Produces(MediaType.APPLICATION_JSON)
	public ArrayList<String> validateIPList() {
		ArrayList validateArr = new ArrayList();
		try {
			String ipAdd = info.getQueryParameters().getFirst("startIPAdd");
			String[] arrIpStr = ipAdd.split("\\|");

			// If numIp has fewer entries than startIPAdd, the index runs past it and the catch
			// returns the results gathered so far.
			String[] arrNumStr = (info.getQueryParameters().getFirst("numIp")).split("\\|");
			String userName = info.getQueryParameters().getFirst("userName");

			for (int i = 0; i < arrIpStr.length; i++) {
				String cmdName = "nsi_validate_ip";
				String cmdLine = "";
				// A pair with both parts empty ends the whole request early, returning only the
				// results gathered before it.
				if ((arrIpStr[i].equals("")) && (arrNumStr[i].equals(""))) {
					return validateArr;
				}

				CmdExec cmd = new CmdExec();
				Vector vecCmdOut = cmd.getResultByArgs(cmdName, new StringBuilder().append(arrIpStr[i]).append("-").append(arrNumStr[i]).toString());

				StringTokenizer tokenizer = new StringTokenizer(vecCmdOut.elementAt(0).toString());
				if (tokenizer.countTokens() < 3) {
					validateArr.add(i, "Error in validating IP Address.");
				} else {
					tokenizer.nextToken();
					tokenizer.nextToken();

					String ipValueMsg = tokenizer.nextToken();

					if (ipValueMsg.equals("NULL")) {
						validateArr.add(i, "This Address is no longer valid. Please delete it.");
					} else {
						while (tokenizer.hasMoreTokens()) {
							ipValueMsg = new StringBuilder().append(ipValueMsg).append(" ").append(tokenizer.nextToken()).toString();
						}
						validateArr.add(i, ipValueMsg);
					}
				}
			}
			return validateArr;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return validateArr;
	}

	/**
	 * Asks ScenarioUtility whether the scenario name already exists for the user and product key;
	 * the Boolean is written as plain text.
	 */
	@GET
	@Path("/isScenNameExist")
	@Produces(MediaType.TEXT_PLAIN)
	public Boolean isScenNameExist() {
		String scenName = info.getQueryParameters().getFirst("scenName");
		String userName = info.getQueryParameters().getFirst("userName");
		String productKey = info.getQueryParameters().getFirst("productKey");
		ScenarioUtility scenUtilObj = new ScenarioUtility();
		return scenUtilObj.isScenNameExist(scenName, userName, productKey);
	}

	/**
	 * Hands the raw JSON body to ScenREplayAccessLogUtils.createScript; an exception gives an
	 * empty map instead of the result map.
	 */
	@POST
	@Path("/createScript")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@SuppressWarnings("unchecked")
	public HashMap<String, Object> createScript(String json) {
		HashMap<String, Object> resMap; 
		
		try {
			ScenREplayAccessLogUtils replayUtil = new ScenREplayAccessLogUtils();
			resMap = replayUtil.createScript(json);
		} catch (Exception e) {
			e.printStackTrace();
			resMap = new HashMap<String, Object>();
		}
		return resMap;
	}

	/**
	 * Wraps the status string from saveProfile in a one-field JSON object by concatenation, e.g.
	 * "OK" becomes {"status":"OK"}; an exception gives the status FAILED.
	 */
	@POST
	@Path("/saveProfile")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@SuppressWarnings("unchecked")
	public String saveProfile(String json) {
		String errMsg;
		try {
			ScenREplayAccessLogUtils replayUtil = new ScenREplayAccessLogUtils();
			errMsg = replayUtil.saveProfile(json);
		} catch (Exception e) {
			e.printStackTrace();
			errMsg = "FAILED";
		}
		return ("{\"status\":\"" + errMsg + "\"}");
	}

	/**
	 * The replay helpers below share one error convention. After the call, a non-empty
	 * getErrMessage, read from the same instance that did the work, replaces the result with the
	 * two-element list ["ERROR", message]. An exception gives an empty list.
	 */
	@POST
	@Path("/playRemainingUrls")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@SuppressWarnings("unchecked")
	public ArrayList playRemainingUrls(String json) {
		ArrayList arrList; 
		
		try {
			ScenREplayAccessLogUtils util = new ScenREplayAccessLogUtils();
			arrList = util.playRemainingUrls(json);
			if (util.getErrMessage().equals(""))
				return arrList;
			arrList = new ArrayList();
			arrList.add("ERROR");
			arrList.add(util.getErrMessage());
			return arrList;
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList();
		}
	}

	/**
	 * Same error convention as playRemainingUrls, applied to filtering the remaining URLs of the
	 * posted JSON.
	 */
	@POST
	@Path("/filterRemainingUrls")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@SuppressWarnings("unchecked")
	public ArrayList filterRemainingUrls(String json) {
		ArrayList arrList; 
		
		try {
			ScenREplayAccessLogUtils util = new ScenREplayAccessLogUtils();
			arrList = util.filterRemainingUrls(json);
			if (util.getErrMessage().equals(""))
				return arrList;
			arrList = new ArrayList();
			arrList.add("ERROR");
			arrList.add(util.getErrMessage());
			return arrList;
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList();
		}
	}

	/**
	 * Same error convention, applied to the filtered page data.
	 */
	@POST
	@Path("/getFilteredPageData")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@SuppressWarnings("unchecked")
	public ArrayList getFilteredPageData(String json) {
		ArrayList arrList; 
		try {
			ScenREplayAccessLogUtils util = new ScenREplayAccessLogUtils();
			arrList = util.getFilteredPageData(json);
			if (util.getErrMessage().equals(""))
				return arrList;
			arrList = new ArrayList();
			arrList.add("ERROR");
			arrList.add(util.getErrMessage());
			return arrList;
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList();
		}
	}

	/**
	 * Same error convention, applied to the processed data.
	 */
	@POST
	@Path("/getProcessedData")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	@SuppressWarnings("unchecked")
	public ArrayList getProcessedData(String json) {
		ArrayList arrList; 
		try {
			ScenREplayAccessLogUtils util = new ScenREplayAccessLogUtils();
			arrList = util.getProcessedData(json);
			if (util.getErrMessage().equals(""))
				return arrList;
			arrList = new ArrayList();
			arrList.add("ERROR");
			arrList.add(util.getErrMessage());
			return arrList;
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList();
		}
	}

	/**
	 * Stores a POST body for a replay profile. The JSON must hold userName, profile, fileContents
	 * and fileName; a missing key fails in toString with NullPointerException and is answered
	 * FAILED, like a false result from the helper.
	 */
	@POST
	@Path("/saveReplayAccessPostBody")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public String saveScenRequestPostBody(String json) {
		try {
			JSONParser parser = new JSONParser();
			JSONObject jObj = (JSONObject)parser.parse(json);

			String userName = jObj.get("userName").toString();
			String profileName = jObj.get("profile").toString();
			String value = jObj.get("fileContents").toString();
			String fileName = jObj.get("fileName").toString();

			ScenREplayAccessLogUtils util = new ScenREplayAccessLogUtils();
			if (util.saveScenRequestPostBody(userName, profileName, value, fileName)) {
				return "{\"status\":\"SUCCESS\"}";
			}
			return "{\"status\":\"FAILED\"}";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "{\"status\":\"FAILED\"}";
	}

	/**
	 * Returns the request-body file path and its content for a replay profile. An empty or "NA"
	 * filePath asks the helper for the profile's body file name and returns it with empty
	 * postData. A null filePath skips that branch and is passed to getRequestPostBody as is; on
	 * exception the map may be partly filled or empty.
	 */
	@GET
	@Path("/getPostRequestDataForReplayAccessLog")
	@Produces(MediaType.APPLICATION_JSON)
	public HashMap<String, String> getPostRequestDataForReplayAccessLog() {
		HashMap map = new HashMap();
		try {
			String userName = info.getQueryParameters().getFirst("userName");
			String profileName = info.getQueryParameters().getFirst("profileName");
			String filePath = info.getQueryParameters().getFirst("filePath");

			ReplayUrlFilterPattern urlPattern = new ReplayUrlFilterPattern(profileName, userName);
			String data = "";

			if ((filePath != null) && ((filePath.trim().equals("")) || (filePath.trim().equals("NA")))) {
				String fileName = "";
				ScenREplayAccessLogUtils util = new ScenREplayAccessLogUtils();
				fileName = util.getRequestBodyFileName(profileName, userName);
				map.put("filePath", fileName);
				map.put("postData", data);
				return map;
			}

			data = urlPattern.getRequestPostBody(filePath);
			map.put("filePath", filePath);
			map.put("postData", data);
			return map;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Saves the three parts of a replay configuration in order: URL patterns, filter patterns,
	 * then access-log data. An exception in a later step leaves the earlier saves in place and
	 * answers FAILED.
	 */
	@POST
	@Path("/saveReplayAccessData")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public String saveReplayAccess(ScenReplayAllDto ScenReplayAllObj) {
		try {
			String scenProfileName = ScenReplayAllObj.getProfileName();
			String userName = ScenReplayAllObj.getUserName();
			ArrayList arrScenReplayUrlPatternDto = ScenReplayAllObj.getScenReplayUrlPatternDto();
			ArrayList arrScenReplayUrlFilterPatternDto = ScenReplayAllObj.getScenReplayUrlFilterPatternDto();
			ScenReplayAccessLogDto ScenReplayAccessLogObj = ScenReplayAllObj.getScenReplayAccessLogDto();
			ScenREplayAccessLogUtils util = new ScenREplayAccessLogUtils();

			util.saveScenReplayUrlPattern(arrScenReplayUrlPatternDto, scenProfileName, userName);
			util.saveScenReplayUrlFilterPattern(arrScenReplayUrlFilterPatternDto, scenProfileName, userName);
			util.saveScenReplayAccessLogData(ScenReplayAccessLogObj, scenProfileName, userName);
			return "{\"status\":\"SUCCESS\"}";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "{\"status\":\"FAILED\"}";
	}

	/**
	 * GET on the same path as the POST above returns an unsaved skeleton: one empty element in
	 * each pattern list and an empty access-log DTO, the JSON shape the POST takes.
	 */
	@GET
	@Path("/saveReplayAccessData")
	@Produces(MediaType.APPLICATION_JSON)
	public ScenReplayAllDto saveReplayAccessData() {
		ScenReplayAllDto ScenReplayAllObj = new ScenReplayAllDto();
		ArrayList arrScenReplayUrlFilterPatternDto = new ArrayList();
		arrScenReplayUrlFilterPatternDto.add(new ScenReplayUrlFilterPatternDto());
		ScenReplayAllObj.setScenReplayUrlFilterPatternDto(arrScenReplayUrlFilterPatternDto);

		ArrayList arrScenReplayUrlPatternDto = new ArrayList();
		arrScenReplayUrlPatternDto.add(new ScenReplayUrlPatternDto());
		ScenReplayAllObj.setScenReplayUrlPatternDto(arrScenReplayUrlPatternDto);
		ScenReplayAccessLogDto ScenReplayAccessLogObj = new ScenReplayAccessLogDto();
		ScenReplayAllObj.setScenReplayAccessLogDto(ScenReplayAccessLogObj);
		return ScenReplayAllObj;
	}

	/**
	 * Collects the access data for the named profile plus the filter and URL patterns; the two
	 * pattern lookups take only the user name. An exception leaves whichever keys were already
	 * added.
	 */
	@GET
	@Path("/getReplayAccessData")
	@Produces(MediaType.APPLICATION_JSON)
	public HashMap<String, Object> getReplayAccessData() {
		HashMap map = new HashMap();
		try {
			String userName = info.getQueryParameters().getFirst("userName");
			String scenProfileName = info.getQueryParameters().getFirst("scenProfileName");

			ScenREplayAccessLogUtils util = new ScenREplayAccessLogUtils();
			map.put("ReplayAccessData", util.getReplayAccessData(userName, scenProfileName));
			map.put("ReplayUrlFilterPatternData", util.getReplayUrlFilertPatternBasedOnProfile(userName));
			map.put("ReplayUrlPatternData", util.getReplayUrlPatternBasedOnProfile(userName));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Returns the helper's map of replay profiles by log type for the user, without exception
	 * handling.
	 */
	@GET
	@Path("/getReplayProfileList")
	@Produces(MediaType.APPLICATION_JSON)
	public HashMap<String, ArrayList<String>> getReplayProfileList() {
		HashMap inputMap;
		String userName = info.getQueryParameters().getFirst("userName");

		ScenREplayAccessLogUtils util = new ScenREplayAccessLogUtils();
		inputMap = util.getReplayListLogTypeMap(userName);
		return inputMap;
	}

	/**
	 * This and the two pattern helpers after it pass the raw JSON body on and return the helper's
	 * list unchanged; none catches exceptions.
	 */
	@POST
	@Path("/getMatchingURLByPattern")
	@Produces(MediaType.APPLICATION_JSON)
	public ArrayList getMatchingURLByPattern(String json) {
		ArrayList arrList = null;
		ScenREplayAccessLogUtils util = new ScenREplayAccessLogUtils();
		arrList = util.getMatchingURLByPattern(json);
		return arrList;
	}

	@POST
	@Path("/getAppliedURLByPattern")
	@Produces(MediaType.APPLICATION_JSON)
	public ArrayList getAppliedURLByPattern(String json) {
		ArrayList arrList = null;
		ScenREplayAccessLogUtils util = new ScenREplayAccessLogUtils();
		arrList = util.getAppliedURLByPattern(json);
		return arrList;
	}

	@POST
	@Path("/getFilteredAction")
	@Produces(MediaType.APPLICATION_JSON)
	public ArrayList getFilteredAction(String json) {
		ArrayList arrList = null;
		ScenREplayAccessLogUtils util = new ScenREplayAccessLogUtils();
		arrList = util.getFilteredAction(json);
		return arrList;
	}

	/**
	 * For each path in the posted array, reports the name, the size in kilobytes as a decimal, the
	 * helper's line count as requestCount, and the fixed type HTTP. Size is bytes divided by 1000,
	 * e.g. 2500 bytes gives "2.5". A missing file reports "0" for both numbers rather than
	 * failing.
	 */
	@POST
	@Path("/getFileSizeAndCount")
	@Produces(MediaType.APPLICATION_JSON)
	public ArrayList<HashMap<String, String>> getFileSizeAndCount(String[] logFile) {
		try {
			ArrayList arrList = new ArrayList();
			ScenREplayAccessLogUtils util = new ScenREplayAccessLogUtils();
			for (int i = 0; i < logFile.length; i++) {
				HashMap map = new HashMap();
				map.put("logFileName", logFile[i]);
				File file = new File(logFile[i]);
				if (file.exists()) {
					map.put("fileSize", new StringBuilder().append("").append(file.length() / 1000.0D).toString());
					map.put("requestCount", new StringBuilder().append("").append(util.getNumberOfLineOfFile(logFile[i])).toString());
				} else {
					map.put("fileSize", "0");
					map.put("requestCount", "0");
				}
				map.put("fileType", "HTTP");
				arrList.add(map);
			}
			return arrList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList();
	}

	/**
	 * Returns DB queries read from access logs plus saved data, with three cases by what exists
	 * under the scripts folder. With no profile folder, it runs the DB replay script generator,
	 * fixes ownership and returns only log rows with an empty regSpecData. With .replay/db_replay
	 * present it returns saved rows first, then log rows, plus saved registrations; otherwise log
	 * rows plus saved registrations. Any failure, such as a non-numeric index, gives an empty map.
	 */
	@GET
	@Path("/getDBAcessLogQueryData")
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public HashMap<String, ArrayList<HashMap<String, Object>>> getDBAcessLogQueryData() {
		try {
			HashMap map = new HashMap();
			String scenProfileName = info.getQueryParameters().getFirst("scenProfileName");
			String userName = info.getQueryParameters().getFirst("user");

			String profileDirPath = Config.getWorkPath() + "/scripts/" + scenProfileName;
			File profileDir = new File(profileDirPath);
			if (!profileDir.exists()) {
				// scenProfileName must be project/subproject/scenario; e.g. "p/s/demo" runs the
				// generator with "-p p/s -s demo".
				String[] arrStr = scenProfileName.split("/");
				String project = arrStr[0];
				String subProject = arrStr[1];
				String scenrioName = arrStr[2];

				// The generator runs as a child process with an explicit argument list; its output
				// stream is not read.
				ProcessBuilder pb = new ProcessBuilder(new String[] { "ns_db_replay_create_script", "-p", new StringBuilder().append(project).append("/").append(subProject).toString(), "-s", new StringBuilder().append(scenrioName).toString() });
				Process childProcess = pb.start();
				// waitFor blocks until the generator exits, so ownership is changed on the folder
				// it created; its exit code is not read.
				childProcess.waitFor();
				rptUtilsBean.ChangeOwnerOfFile(new StringBuilder().append(Config.getWorkPath()).append("/scripts/").append(scenProfileName).toString(), userName);
				String filePath = info.getQueryParameters().getFirst("filePath");
				// filePath is a comma-separated list. Every file is parsed with the same
				// separator, read from the parameter spelled "seperator", and the same pool-name,
				// weight and query column indices.
				String[] arrFilePath = filePath.split(",");
				ArrayList dbData = new ArrayList();
				if ((arrFilePath != null) && (arrFilePath.length > 0)) {
					for (int i = 0; i < arrFilePath.length; i++) {
						String logFilePath = arrFilePath[i];
						String separator = info.getQueryParameters().getFirst("seperator");
						int poolNameIndex = Integer.parseInt(info.getQueryParameters().getFirst("poolNameIndex"));
						int weightageIndex = Integer.parseInt(info.getQueryParameters().getFirst("weightageIndex"));
						int queryIndex = Integer.parseInt(info.getQueryParameters().getFirst("queryIndex"));
						ScenREplayAccessLogUtils util = new ScenREplayAccessLogUtils();
						dbData.addAll(util.getDBAcessLogQueryData(logFilePath, separator, poolNameIndex, weightageIndex, queryIndex));
					}
				}
				map.put("dbData", dbData);
				map.put("regSpecData", new ArrayList());
				return map;
			}
			// Saved rows from db_replay are placed before rows parsed from the logs, so the client
			// sees earlier edits first.
			String replayFilePath = Config.getWorkPath() + "/scripts/" + scenProfileName + "/.replay/db_replay";
			File replayFile = new File(replayFilePath);
			if (replayFile.exists()) {
				ScenREplayAccessLogUtils util = new ScenREplayAccessLogUtils();
				ArrayList dbData = new ArrayList();
				dbData.addAll(util.getSavedDBDataFromDBReplayFile(replayFile));
				String filePath = info.getQueryParameters().getFirst("filePath");
				String[] arrFilePath = filePath.split(",");
				if ((arrFilePath != null) && (arrFilePath.length > 0)) {
					for (int i = 0; i < arrFilePath.length; i++) {
						String logFilePath = arrFilePath[i];
						String separator = info.getQueryParameters().getFirst("seperator");
						int poolNameIndex = Integer.parseInt(info.getQueryParameters().getFirst("poolNameIndex"));
						int weightageIndex = Integer.parseInt(info.getQueryParameters().getFirst("weightageIndex"));
						int queryIndex = Integer.parseInt(info.getQueryParameters().getFirst("queryIndex"));
						dbData.addAll(util.getDBAcessLogQueryData(logFilePath, separator, poolNameIndex, weightageIndex, queryIndex));
					}
				}
				map.put("dbData", dbData);
				map.put("regSpecData", util.getSavedRegSpecData(scenProfileName));
				return map;
			}
			String filePath = info.getQueryParameters().getFirst("filePath");
			String[] arrFilePath = filePath.split(",");
			ArrayList dbData = new ArrayList();
			if ((arrFilePath != null) && (arrFilePath.length > 0)) {
				for (int i = 0; i < arrFilePath.length; i++) {
					String logFilePath = arrFilePath[i];
					String separator = info.getQueryParameters().getFirst("seperator");
					int poolNameIndex = Integer.parseInt(info.getQueryParameters().getFirst("poolNameIndex"));
					int weightageIndex = Integer.parseInt(info.getQueryParameters().getFirst("weightageIndex"));
					int queryIndex = Integer.parseInt(info.getQueryParameters().getFirst("queryIndex"));
					ScenREplayAccessLogUtils util = new ScenREplayAccessLogUtils();
					dbData.addAll(util.getDBAcessLogQueryData(logFilePath, separator, poolNameIndex, weightageIndex, queryIndex));
				}
			}
			map.put("dbData", dbData);
			map.put("regSpecData", new ScenREplayAccessLogUtils().getSavedRegSpecData(scenProfileName));
			return map;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return new HashMap();
	}

	/**
	 * Serializes the posted rows into the db_replay file, one line per row in the form
	 * status|pool|weight|transaction|parameters|queryType|query, overwriting any earlier file. An
	 * absent or empty data list returns FAILED without touching the disk. A row missing any key
	 * that is read fails with NullPointerException and FAILED.
	 */
	@POST
	@Path("/saveDBFileData")
	@Consumes(MediaType.APPLICATION_JSON)
	public String saveDBFileData(HashMap<String, Object> finalMap) {
		try {
			ArrayList dbFileArr = (ArrayList)finalMap.get("data");
			if ((dbFileArr == null) || (dbFileArr.size() == 0)) {
				return "FAILED";
			}

			String data = "";
			for (int i = 0; i < dbFileArr.size(); i++) {
				HashMap dbFileMap = (HashMap)dbFileArr.get(i);

				String status = "1";
				// A status of "true" is written as 0 and anything else as 1.
				if (dbFileMap.get("status").toString().equals("true")) {
					status = "0";
				}
				// Parameters become comma-joined type:param pairs, e.g. [{int, p1}, {str, p2}]
				// gives "int:p1,str:p2"; no parameters gives "NA".
				ArrayList parameterArrayList = (ArrayList)dbFileMap.get("parametersJson");
				String parameter = "NA";
				if ((parameterArrayList != null) && (parameterArrayList.size() > 0)) {
					for (int j = 0; j < parameterArrayList.size(); j++) {
						if (j == 0) {
							parameter = new StringBuilder().append(((HashMap)parameterArrayList.get(j)).get("typeParameter").toString()).append(":").append(((HashMap)parameterArrayList.get(j)).get("paramParameter").toString()).toString();
						} else {
							parameter = new StringBuilder().append(parameter).append(",").append(((HashMap)parameterArrayList.get(j)).get("typeParameter").toString()).append(":").append(((HashMap)parameterArrayList.get(j)).get("paramParameter").toString()).toString();
						}
					}
				}

				// The type label maps to 1 without parameters, 2 with parameters, and 0 for any
				// other label. For status true, pool P1, weight 10, transaction T1, no parameters,
				// the without-parameter label and query "select 1", the line is
				// "0|P1|10|T1|NA|1|select 1".
				int queryType = 0;
				if (dbFileMap.get("lstTypeField").toString().equals("Query Without Parameter")) {
					queryType = 1;
				} else if (dbFileMap.get("lstTypeField").toString().equals("Query With Parameter")) {
					queryType = 2;
				}
				data = new StringBuilder().append(data).append(status).append("|").append(dbFileMap.get("txtPoolNm").toString()).append("|").append(dbFileMap.get("txtWeight").toString()).append("|").append(dbFileMap.get("txtTxNm").toString()).append("|").append(parameter).append("|").append(queryType).append("|").append(dbFileMap.get("txtQuery").toString()).append("\n").toString();
			}

			String scenDirPath = Config.getWorkPath() + "/scripts/" + finalMap.get("scenProfileName") + "/.replay";
			// The check runs on the normalized path before any folder is made. A profile name of
			// "../../x" resolves outside the scripts folder and returns FAILED.
			if (!isInside(Config.getWorkPath() + "/scripts", scenDirPath))
				return "FAILED";
			File scenDir = new File(scenDirPath);
			if (!scenDir.exists()) {
				scenDir.mkdirs();
			}

			String replayFilePath = Config.getWorkPath() + "/scripts/" + finalMap.get("scenProfileName") + "/.replay/db_replay";
			File replayFile = new File(replayFilePath);
			// FileOutputStream truncates the file, so each save replaces all rows; String.getBytes
			// uses the platform default charset.
			FileOutputStream writeBody = new FileOutputStream(replayFile);
			writeBody.write(data.getBytes());
			writeBody.close();

			// Ownership is changed on the .replay folder to the fixed default user, not the
			// requesting user.
			rptUtilsBean.ChangeOwnerOfFile(new StringBuilder().append(Config.getWorkPath()).append("/scripts/").append(finalMap.get("scenProfileName")).append("/.replay").toString(), "dorrerio");
			return "SUCCESS";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "FAILED";
	}

	/**
	 * Appends one variable declaration built from the posted spec to the profile's
	 * registrations.spec, then hands the file to user.group with chown. An absent or empty data
	 * map returns SUCCESS without writing. A type matching none of the five branches appends an
	 * empty line.
	 */
	@POST
	@Path("/saveRegSpecData")
	@Consumes(MediaType.APPLICATION_JSON)
	public String saveRegSpecData(HashMap<String, Object> finalMap) {
		try {
			HashMap regSpecMap = (HashMap)finalMap.get("data");
			if ((regSpecMap != null) && (regSpecMap.size() > 0)) {
				String data = "";
				if (regSpecMap.get("type").equals("file")) {
					String parameter = "";
					// Each parameter contributes "name:index,", so [{a, 1}, {b, 2}] gives
					// "a:1,b:2,", whose trailing comma separates it from the File option.
					ArrayList parameterArrayList = (ArrayList)regSpecMap.get("params");
					for (int i = 0; i < parameterArrayList.size(); i++) {
						HashMap parameterMap = (HashMap)parameterArrayList.get(i);
						parameter = new StringBuilder().append(parameter).append("").append(parameterMap.get("name").toString()).append(":").append(parameterMap.get("index").toString()).append(",").toString();
					}

					String mode = regSpecMap.get("mode").toString();
					String columnDelimiter = "";
					// A column delimiter option is added only when a delimiter is present and is
					// not a comma.
					if ((regSpecMap.get("delimeter") != null) && (!regSpecMap.get("delimeter").toString().trim().equals(","))) {
						columnDelimiter = new StringBuilder().append(" ColumnDelimiter=").append(regSpecMap.get("delimeter").toString()).append(",").toString();
					}
					// USE_ONCE adds an abort-page option for use-once errors. With parameter
					// "a:1,", file /d/f.csv, mode X and no delimiter, the line is
					// "nsl_static_var(a:1, File=/d/f.csv, Refresh=SESSION, Mode=X,
					// FirstDataLine=1, EncodeMode=All);".
					if (mode.equals("USE_ONCE"))
						data = new StringBuilder().append("nsl_static_var(").append(parameter).append(" File=").append(regSpecMap.get("filePath").toString()).append(", Refresh=SESSION, Mode=").append(mode).append(", FirstDataLine=1,").append(columnDelimiter).append(" EncodeMode=All, OnUseOnceError=ABORTPAGE);").toString();
					else {
						data = new StringBuilder().append("nsl_static_var(").append(parameter).append(" File=").append(regSpecMap.get("filePath").toString()).append(", Refresh=SESSION, Mode=").append(mode).append(", FirstDataLine=1,").append(columnDelimiter).append(" EncodeMode=All);").toString();
					}
				} else if (regSpecMap.get("type").equals("dateTime")) {
					String name = regSpecMap.get("name").toString();
					String foramte = regSpecMap.get("formate").toString();
					// The date, random-string, random-number and unique-number declarations all
					// use session refresh. The random number is always written with Max=1, and the
					// format key is read as "formate".
					data = new StringBuilder().append("nsl_date_var(").append(name).append(", Format=").append(foramte).append(", Refresh=SESSION);").toString();
				} else if (regSpecMap.get("type").equals("randomString")) {
					String name = regSpecMap.get("name").toString();
					String charset = regSpecMap.get("charSet").toString();
					String mini = regSpecMap.get("min").toString();
					String max = regSpecMap.get("max").toString();
					data = new StringBuilder().append("nsl_random_string_var(").append(name).append(", Min=").append(mini).append(", Max=").append(max).append(", CharSet=").append(charset).append(", Refresh=SESSION);").toString();
				} else if (regSpecMap.get("type").equals("randomNumber")) {
					String name = regSpecMap.get("name").toString();
					String format = regSpecMap.get("formate").toString();
					data = new StringBuilder().append("nsl_random_number_var(").append(name).append(", Max=1, Format=").append(format).append(", Refresh=SESSION);").toString();
				} else if (regSpecMap.get("type").equals("uniqueNumber")) {
					String name = regSpecMap.get("name").toString();
					String format = regSpecMap.get("formate").toString();
					data = new StringBuilder().append("nsl_unique_number_var(").append(name).append(", Format=").append(format).append(", Refresh=SESSION);").toString();
				}
				String specFilePath = Config.getWorkPath() + "/scripts/" + finalMap.get("scenProfileName") + "/registrations.spec";
				// The normalized spec path must stay under the scripts folder, checked before
				// anything is written.
				if (!isInside(Config.getWorkPath() + "/scripts", specFilePath))
					return "FAILED";
				String cavName = finalMap.get("userName").toString();
				String groupName = finalMap.get("groupName").toString();
				File file = new File(specFilePath);

				// FileWriter is in append mode, so repeated saves add lines and never remove
				// earlier ones.
				FileWriter fw = new FileWriter(file, true);

				BufferedWriter bw = new BufferedWriter(fw);
				bw.write(new StringBuilder().append(data).append("\n").toString());
				bw.close();
				fw.close();

				// chown is given "user.group" from the userName and groupName keys. Those keys are
				// read before the write, so a missing one fails with nothing written.
				new CmdExec().getResultByArgs("chown", new StringBuilder().append(cavName).append(".").append(groupName).toString(), specFilePath);
			}
			return "SUCCESS";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "FAILED";
	}

	@GET
	@Path("/getJDBCDriver")
	@Produces(MediaType.APPLICATION_JSON)
	public JSONObject getJDBCDriver() {
		ScenREplayAccessLogUtils util = new ScenREplayAccessLogUtils();
		return util.getJDBCDriver();
	}

	/**
	 * Copies a scenario file into the web application's temp folder with cp and returns true only
	 * for exit value 0. The source depends on mode, with 4 treated as 3. Mode 0, or mode 1 without
	 * a test run, uses the scenario .conf, and mode 3 uses scenario_profiles/<name>.ssp. Mode 1
	 * with a run, or mode 2, uses webapps/logs/TR<run>/sorted_scenario.conf under the work path,
	 * e.g. run 55 gives .../TR55/sorted_scenario.conf. Any other mode leaves the source as the
	 * work path itself.
	 */
	@GET
	@Path("/copyScenFile")
	@Produces(MediaType.APPLICATION_JSON)
	public boolean copyScenFile() {
		String scenarioName = this.info.getQueryParameters().getFirst("scenarioName") == null ? "" : this.info.getQueryParameters().getFirst("scenarioName");
		int scenMode = this.info.getQueryParameters().getFirst("scenMode") == null ? 0 : Integer.parseInt(this.info.getQueryParameters().getFirst("scenMode"));
		int testRunNum = this.info.getQueryParameters().getFirst("testRun") == null ? -1 : Integer.parseInt(this.info.getQueryParameters().getFirst("testRun"));
		String userName = this.info.getQueryParameters().getFirst("userName") == null ? "dorrerio" : this.info.getQueryParameters().getFirst("userName");

		CmdExec cmd = new CmdExec();
		TestAssetUtility tauObj = new TestAssetUtility();
		String[] arrStr = scenarioName.split("/");
		String TAPath = tauObj.getTAPath(userName, tauObj.getActiveWorkProfile(userName), arrStr[0], arrStr[1]);
		String sourcePath = "";
		// parseInt("4") and parseInt("3") are just 4 and 3, so mode 4 becomes mode 3 as elsewhere.
		// The test-asset path above is computed first, so the name needs two slash parts even for
		// test-run modes; there is no catch.
		if (scenMode == Integer.parseInt("4")) {
			scenMode = Integer.parseInt("3");
		}
		sourcePath = Config.getWorkPath();
		if (((scenMode == 0) || ((scenMode == 1) && (testRunNum == -1))))
			sourcePath = new StringBuilder().append(TAPath).append("scenarios/").append(arrStr[2]).append(".conf").toString();
		else if ((scenMode == 3) && (scenMode > -1))
			sourcePath = new StringBuilder().append(TAPath).append("/scenario_profiles/").append(arrStr[2]).append(".ssp").toString();
		else if (((scenMode == 1) && (scenMode > -1)) || (scenMode == 2))
			sourcePath = new StringBuilder().append(sourcePath).append("/webapps/logs/TR").append(testRunNum).append("/sorted_scenario.conf").toString();
		String destinationPath = new StringBuilder().append(Config.getWorkPath()).append("/webapps/netstorm/temp").toString();
		Vector vecCmdOut = cmd.getResultByArgs("cp", sourcePath, destinationPath);
		boolean flag = cmd.getExitValue() == 0;
		if (flag) {
			return true;
		}
		return false;
	}

	/**
	 * Copies a scenario with the copy tool: keyword element 0 is the source and element 1 the
	 * destination, each project/subproject/name. Each test-asset path contributes its slash
	 * segments 5 and 6 as a prefix, e.g. a path splitting to ["", a, b, c, d, e, f, ...] gives
	 * "e/f/p/s/name". The tool's output comes back via Vector.toString, e.g. "[line1, line2]", or
	 * "[]" when an exception was printed instead.
	 */
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/copyScenario")
	@Compress
	public String copyScenProfile(ScenRequestParam inputObj) {
		// To execute a cmd.
		CmdExec cmd = null;
		Vector vecCmdOut = new Vector();
		try {
			String userName = inputObj.getUserName() == null ? "dorrerio" : inputObj.getUserName();
			ArrayList arrScenario=inputObj.getKeyword()==null? new ArrayList():inputObj.getKeyword();
			cmd = new CmdExec();
			String passScenWorkPath[] = new String[2];
			TestAssetUtility tau = new TestAssetUtility();
			String oScenTypePath=tau.getTAPath(userName,tau.getActiveWorkProfile(userName), ((String) arrScenario.get(0)).split("/")[0],((String) arrScenario.get(0)).split("/")[1]);
			String nScenTypePath=tau.getTAPath(userName,tau.getActiveWorkProfile(userName), ((String) arrScenario.get(1)).split("/")[0],((String) arrScenario.get(1)).split("/")[1]);
			
			passScenWorkPath[0] = oScenTypePath.split("/")[5] + "/" + oScenTypePath.split("/")[6] + "/" + (String)arrScenario.get(0);
			passScenWorkPath[1] = nScenTypePath.split("/")[5] + "/" + nScenTypePath.split("/")[6] + "/" + (String)arrScenario.get(1);

			vecCmdOut = cmd.getResultByArgs("nsu_copy_scenario", passScenWorkPath[0], passScenWorkPath[1]);
		} catch (Exception e) {
			System.out.println("Logss --> ScenarioWebService | copyScenProfile method | Error " + e);
		}
		return vecCmdOut.toString();
	}

	/**
	 * Commits the scenario, or a monitor profile JSON when isFromMon is true, through
	 * ScenarioUtility.commitFile with the comment. Mode 4 is treated as 3, and openFrom and
	 * isFromDataDir are passed through.
	 */
	@GET
	@Path("/getScenarioVersion")
	@Produces(MediaType.APPLICATION_JSON)
	public String getScenarioVersion() {
		String scenPath = this.info.getQueryParameters().getFirst("scenName") == null ? "" : this.info.getQueryParameters().getFirst("scenName");
		String userName = this.info.getQueryParameters().getFirst("userName") == null ? "dorrerio" : this.info.getQueryParameters().getFirst("userName");
		String comment = this.info.getQueryParameters().getFirst("comment") == null ? "" : this.info.getQueryParameters().getFirst("comment");
		String openFrom = this.info.getQueryParameters().getFirst("openFrom") == null ? "" : this.info.getQueryParameters().getFirst("openFrom");
		int scenMode = this.info.getQueryParameters().getFirst("scenMode") == null ? 0 : Integer.parseInt(this.info.getQueryParameters().getFirst("scenMode"));
		boolean isFromMon = this.info.getQueryParameters().getFirst("isFromMon") == null ? false : Boolean.parseBoolean(this.info.getQueryParameters().getFirst("isFromMon"));
		boolean isFromDataDir = this.info.getQueryParameters().getFirst("isFromDataDir") == null ? false : Boolean.parseBoolean(this.info.getQueryParameters().getFirst("isFromDataDir"));
		String topology = this.info.getQueryParameters().getFirst("topologyName") == null ? "" : this.info.getQueryParameters().getFirst("topologyName");
		String mprofName = this.info.getQueryParameters().getFirst("profileName") == null ? "" : this.info.getQueryParameters().getFirst("profileName");

		if (scenMode == Integer.parseInt("4")) {
			scenMode = Integer.parseInt("3");
		}

		// For a monitor profile the scenario path is replaced by
		// <work>/mprof/<topology>/json/<profile>.json, e.g. topology T and profile m give
		// .../mprof/T/json/m.json.
		if (isFromMon)
			scenPath = new StringBuilder().append(Config.getWorkPath()).append("/mprof/").append(topology).append("/json/").append(mprofName).append(".json").toString();
		ScenarioUtility scenObj = new ScenarioUtility();
		return scenObj.commitFile(openFrom,scenPath, userName, scenMode, comment, isFromMon, isFromDataDir);
	}

	/**
	 * Resolves the file to a path and runs one version operation on it, chosen by cvsType: log,
	 * diff, update or delete, default log. It then asks the version tool for the current version
	 * and returns {currentVersion, ShowVersion, logData}. Any exception returns an empty string
	 * with nothing logged.
	 */
	@GET
	@Path("/getScenarioVersionlogs")
	@Produces(MediaType.APPLICATION_JSON)
	public String getScenarioVersionLogs() {
		try {
			String scenPath = this.info.getQueryParameters().getFirst("scenName") == null ? "" : this.info.getQueryParameters().getFirst("scenName");
			String userName = this.info.getQueryParameters().getFirst("userName") == null ? "dorrerio" : this.info.getQueryParameters().getFirst("userName");
			String cvsType = this.info.getQueryParameters().getFirst("cvsType") == null ? "log" : this.info.getQueryParameters().getFirst("cvsType");
			int scenMode = this.info.getQueryParameters().getFirst("scenMode") == null ? 0 : Integer.parseInt(this.info.getQueryParameters().getFirst("scenMode"));
			String openFrom = this.info.getQueryParameters().getFirst("openFrom") == null ? "" : this.info.getQueryParameters().getFirst("openFrom");
			String cvsVersion = this.info.getQueryParameters().getFirst("cvsVersion") == null ? "" : this.info.getQueryParameters().getFirst("cvsVersion");
			boolean isFromMon = this.info.getQueryParameters().getFirst("isFromMon") == null ? false : Boolean.parseBoolean(this.info.getQueryParameters().getFirst("isFromMon"));
			boolean isFromDataDir = this.info.getQueryParameters().getFirst("isFromDataDir") == null ? false : Boolean.parseBoolean(this.info.getQueryParameters().getFirst("isFromDataDir"));
			String topology = this.info.getQueryParameters().getFirst("topologyName") == null ? "" : this.info.getQueryParameters().getFirst("topologyName");
			String mprofName = this.info.getQueryParameters().getFirst("profileName") == null ? "" : this.info.getQueryParameters().getFirst("profileName");

			ScenarioUtility scenObj = new ScenarioUtility();
			String versionlog = "";

			JSONObject obj = new JSONObject();
			if (scenMode == Integer.parseInt("4")) {
				scenMode = Integer.parseInt("3");
			}

			if (isFromMon) {
				scenPath = new StringBuilder().append(Config.getWorkPath()).append("/mprof/").append(topology).append("/json/").append(mprofName).append(".json").toString();
			} else if (isFromDataDir) {
				scenPath = scenPath;
			} else {
				TestAssetUtility tauObj = new TestAssetUtility();
				String[] arrStr = scenPath.split("/");
				String TAPath = tauObj.getTAPath(userName, tauObj.getActiveWorkProfile(userName), arrStr[0], arrStr[1]);
				// openFrom picks the folder and extension under the test-asset path. testsuites
				// gives testsuites/<name>.conf, testcases gives testcases/<name> with no
				// extension, and checkprofile gives checkprofile/<name>.cprof. Anything else gives
				// scenarios/<name>.conf, or scenario_profiles/<name>.ssp in mode 3.
				if (openFrom.equals("testsuites"))
					scenPath = new StringBuilder().append(TAPath).append("testsuites/").append(arrStr[2]).append(".conf").toString();
				else if (openFrom.equals("testcases"))
					scenPath = new StringBuilder().append(TAPath).append("testcases/").append(arrStr[2]).toString();
				else if (openFrom.equals("checkprofile"))
					scenPath = new StringBuilder().append(TAPath).append("checkprofile/").append(arrStr[2]).append(".cprof").toString();
				else {
					scenPath = new StringBuilder().append(TAPath).append("scenarios/").append(arrStr[2]).append(".conf").toString();

					if (scenMode == 3) {
						scenPath = new StringBuilder().append(TAPath).append("scenario_profiles/").append(arrStr[2]).append(".ssp").toString();
					}
				}

			}

			// An unknown cvsType runs no operation and leaves logData as an empty string, though
			// the current version is still looked up.
			if (cvsType.equals("log"))
				versionlog = scenObj.getVersionLogs(scenPath);
			else if (cvsType.equals("diff"))
				versionlog = scenObj.getVersionLogsDiff(scenPath, cvsVersion);
			else if (cvsType.equals("update"))
				versionlog = scenObj.updateVersionLogs(scenPath, cvsVersion);
			else if (cvsType.equals("delete")) {
				versionlog = scenObj.deleteVersionLogs(scenPath, cvsVersion);
			}
			String commandName = "nsi_cvs";
			CmdExec commandExec = new CmdExec();
			String version = "NA";
			String showVersion = "NA";
			int scenMode1 = 1;
			Vector commandOutPut = commandExec.getResultByArgs(commandName, "-o", "currentversion", "-s", scenPath);
			if (commandOutPut.size() > 0)
			{
				commandOutPut.removeElementAt(0);
				if (commandOutPut.size() > 0) {
					String tempArr[] = rptUtilsBean.split(commandOutPut.get(0).toString(), "|");
					if ((tempArr.length > 0) && (!tempArr[0].equals("NA"))) {
						if (tempArr[0].indexOf("-") > -1) {
							version = tempArr[0].substring(0, tempArr[0].indexOf("-")).trim();
							showVersion = tempArr[0];
						} else {
							version = tempArr[0];
							showVersion = tempArr[0];
						}
					}
				}
			}
			obj.put("currentVersion", version);
			obj.put("ShowVersion", showVersion);
			obj.put("logData", versionlog);
			return obj.toJSONString();
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * Turns the scenario into a scenario profile through ScenarioUtility; any exception gives an
	 * empty string.
	 */
	@GET
	@Path("/saveScenAsProfile")
	@Produces(MediaType.APPLICATION_JSON)
	public String saveScenAsProfile() {
		try {
			String scenPath = this.info.getQueryParameters().getFirst("scenName") == null ? "" : this.info.getQueryParameters().getFirst("scenName");
			String userName = this.info.getQueryParameters().getFirst("userName") == null ? "dorrerio" : this.info.getQueryParameters().getFirst("userName");

			return new ScenarioUtility().saveScenAsProfile(scenPath, userName);
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * Opens a scenario for editing. FileBean.openScenFile is asked first, and only on success does
	 * the handler touch the scenario file and the shared logging map. The response holds
	 * isScenOpened false and scenLastModified; a refused open returns an empty map.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/openScenFile")
	@Compress
	public Object openScenFile() {
		HashMap map = new HashMap();
		FileBean fileOpenObj = new FileBean();
		StringBuffer errMsg = new StringBuffer("");
		int mode = 0;
		String profileName = info.getQueryParameters().getFirst("scenName");
		String userName = this.info.getQueryParameters().getFirst("sessLoginName") == null ? "netstorm" : this.info.getQueryParameters().getFirst("sessLoginName");
		String groupName = this.info.getQueryParameters().getFirst("groupName") == null ? "netstorm" : this.info.getQueryParameters().getFirst("groupName");

		boolean ret = fileOpenObj.openScenFile(profileName, true, errMsg, userName);
		if (ret) {
			// The name may carry a suffix after "##" and only the part before it is used, e.g.
			// "p/s/demo##x" resolves the test-asset path for p and s and the file
			// scenarios/demo.conf.
			String fileName[] = profileName.split("##");
			
			TestAssetUtility tauObj = new TestAssetUtility();
			String arr[] = fileName[0].split("/");
			String scenarioFilePath = tauObj.getTAPath(userName, tauObj.getActiveWorkProfile(userName), arr[0], arr[1]);
			String scenarioPath = scenarioFilePath + "scenarios/" + arr[2] + ".conf";
			
				// An existing .conf gets mode 664 with the fixed owner and group. A missing file
				// still yields a last-modified time of 0, which is what File.lastModified returns
				// for absent files.
				File myobj = new File(scenarioPath);
				if(myobj.exists())
					rptUtilsBean.changeFilePerm(myobj.getAbsolutePath(),"dorrerio","dorrerio", "664");
	
				Long fileLastModifiedTime = myobj.lastModified();
				map.put("isScenOpened", Boolean.valueOf(false));
				map.put("scenLastModified", fileLastModifiedTime);
				// ScenarioUtility.scenLoggingMap is static and shared across requests. Each open
				// replaces the scenario's entry with the file time as ts and counter 1, the same
				// time sent back as scenLastModified.
				HashMap scenLoggingMap = ScenarioUtility.scenLoggingMap;
				HashMap loggingMap = new HashMap();
				loggingMap.put("ts", fileLastModifiedTime);
				loggingMap.put("counter", Long.valueOf(1));

				scenLoggingMap.put(fileName[0], loggingMap);
		}
		return map;
	}

	/**
	 * Passes user, scenario, type (default 0) and the client's scenario timestamp to
	 * chckLoggingInfo and serializes the returned map as JSON. A non-numeric type or any other
	 * failure is logged and answered with an empty string.
	 */
	@GET
	@Path("/setLoggingInfo")
	@Produces(MediaType.APPLICATION_JSON)
	public String setLoggingInfo() {
		try {
			String scenName = this.info.getQueryParameters().getFirst("scenName") == null ? "" : this.info.getQueryParameters().getFirst("scenName");
			String userName = this.info.getQueryParameters().getFirst("userName") == null ? "dorrerio" : this.info.getQueryParameters().getFirst("userName");
			int type = this.info.getQueryParameters().getFirst("type") == null ? 0 : Integer.parseInt(this.info.getQueryParameters().getFirst("type"));
			String ts = this.info.getQueryParameters().getFirst("scenTimestamp") == null ? "" : this.info.getQueryParameters().getFirst("scenTimestamp");
			ScenarioUtility scenUtilObj = new ScenarioUtility();
			return JSONObject.toJSONString(scenUtilObj.chckLoggingInfo(userName, scenName, type, ts));
		} catch (Exception e) {
			ProductLogger.log(ProductLogger.ERROR, "ScenarioWebService", "setLoggingInfo", new StringBuilder().append("Exceptio is = ").append(e).toString());
		}
		return "";
	}

	@GET
	@Path("/printLoggingInfo")
	@Produces(MediaType.APPLICATION_JSON)
	public String printLoggingInfo() {
		try {
			ScenarioUtility scenUtilObj = new ScenarioUtility();
			return scenUtilObj.printLoggingMap();
		} catch (Exception e) {
			ProductLogger.log(ProductLogger.ERROR, "ScenarioWebService", "printLoggingInfo", new StringBuilder().append("Exceptio is = ").append(e).toString());
		}
		return "";
	}

	/**
	 * Removes the scenario's logging entry for the user through deleteLoggingInfo. Nothing is
	 * returned, and absent values become empty strings rather than the default user.
	 */
	@GET
	@Path("/releaseLock")
	@Produces(MediaType.APPLICATION_JSON)
	public void releaseLock() {
		try {
			String scenName = this.info.getQueryParameters().getFirst("scenName") == null ? "" : this.info.getQueryParameters().getFirst("scenName");
			String userName = this.info.getQueryParameters().getFirst("userName") == null ? "" : this.info.getQueryParameters().getFirst("userName");
			ScenarioUtility scenUtilObj = new ScenarioUtility();
			scenUtilObj.deleteLoggingInfo(scenName, userName);
		} catch (Exception e) {
			ProductLogger.log(ProductLogger.ERROR, "ScenarioWebService", "releaseLock", new StringBuilder().append("Exceptio is = ").append(e).toString());
		}
	}

	/**
	 * Lists the parameter names found in a script through ScenarioUtility; failures are logged and
	 * leave the list empty.
	 */
	@GET
	@Path("/getParameterBasedOnScript")
	@Produces(MediaType.APPLICATION_JSON)
	public ArrayList<String> getParameterBasedOnScript() {
		ArrayList arrStr = new ArrayList();
		try {
			String scriptPath = this.info.getQueryParameters().getFirst("scriptPath") == null ? "" : this.info.getQueryParameters().getFirst("scriptPath");
			String productKey = this.info.getQueryParameters().getFirst("productKey") == null ? "" : this.info.getQueryParameters().getFirst("productKey");
			ScenarioUtility scenObj = new ScenarioUtility();
			arrStr = scenObj.getParameterListFromScript(scriptPath, productKey);
		} catch (Exception e) {
			ProductLogger.log(ProductLogger.ERROR, "ScenarioWebService", "releaseLock", new StringBuilder().append("Exceptio is = ").append(e).toString());
		}
		return arrStr;
	}

	public static void main(String[] args)
	{
	}

	/**
	 * Writes the posted text as the scenario's note, a hidden file named "." + scenario + ".note"
	 * in the scenarios folder, e.g. p/s/demo gives TAPath + "scenarios/.demo.note". The file is
	 * overwritten, encoded in the platform default charset, and set to mode 664 with the fixed
	 * owner and group. The path is resolved for the sessLoginName user.
	 */
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/openNoteFile")
	@Compress
	public void openNoteFile(String noteBody) {
		String userName = this.info.getQueryParameters().getFirst("sessLoginName") == null ? "dorrerio" : this.info.getQueryParameters().getFirst("sessLoginName");
		String groupName = this.info.getQueryParameters().getFirst("groupName") == null ? "netstorm" : this.info.getQueryParameters().getFirst("groupName");
		try {
			String scenName = this.info.getQueryParameters().getFirst("scenName");
			TestAssetUtility tauObj = new TestAssetUtility();
			File myobj = null;
			String arr[] = scenName.split("/");
			String scenarioFilePath = tauObj.getTAPath(userName, tauObj.getActiveWorkProfile(userName), arr[0], arr[1]);
			String scenarioPath = scenarioFilePath + "scenarios/." + arr[2] + ".note";
			myobj = new File(scenarioPath);
			FileOutputStream writeBody = new FileOutputStream(myobj);
			writeBody.write(noteBody.getBytes());
			writeBody.close();
			if(myobj.exists())
				rptUtilsBean.changeFilePerm(myobj.getAbsolutePath(),"dorrerio","dorrerio", "664");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the note file beside a scenario. Besides being an endpoint, it is called by
	 * deleteScenOrProfile for each deleted scenario, so the user again comes from the current
	 * request's sessLoginName. A missing note is ignored; a name without three parts throws and is
	 * printed.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/deleteNoteFile")
	@Compress
	public void deleteNoteFile(@QueryParam("strArgs") String scenPath) {
		String userName = this.info.getQueryParameters().getFirst("sessLoginName") == null ? "dorrerio" : this.info.getQueryParameters().getFirst("sessLoginName");
		try {
			TestAssetUtility tauObj = new TestAssetUtility();
			File myobj = null;
			String arr[] = scenPath.split("/");
			String scenarioFilePath = tauObj.getTAPath(userName, tauObj.getActiveWorkProfile(userName), arr[0], arr[1]);
			String scenarioPath = scenarioFilePath + "scenarios/." + arr[2] + ".note";
			myobj = new File(scenarioPath);
			if (myobj.exists()) {
				myobj.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the source scenario's note to the destination scenario's note name, replacing an
	 * existing one; both names are resolved for the same user's active profile. A missing source
	 * throws NoSuchFileException, which is printed.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/copyNoteFile")
	@Compress
	public void copyNoteFile() {
		try {
			String scenPath = this.info.getQueryParameters().getFirst("scenName");
			String newScenPath = this.info.getQueryParameters().getFirst("destScenName");
			String userName = this.info.getQueryParameters().getFirst("userName");
			TestAssetUtility tauObj = new TestAssetUtility();
			String[] arrStr = scenPath.split("/");
			String TAPath = tauObj.getTAPath(userName, tauObj.getActiveWorkProfile(userName), arrStr[0], arrStr[1]);
			String sourcePath = TAPath + "scenarios/." + arrStr[2] + ".note";
			String[] arr = newScenPath.split("/");
			TAPath = tauObj.getTAPath(userName, tauObj.getActiveWorkProfile(userName), arr[0], arr[1]);
			String destPath = TAPath + "scenarios/." + arr[2] + ".note";
			File source = new File(sourcePath);
			File dest = new File(destPath);
			Files.copy(source.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the note text with "\n" after every line, so a non-empty note always ends with a
	 * newline. A missing note or bad name returns an empty string.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/readNotes")
	@Compress
	public String readNotes()
	{
		String userName = this.info.getQueryParameters().getFirst("userName");
		try {
			String scenName = this.info.getQueryParameters().getFirst("scenName");
			TestAssetUtility tauObj = new TestAssetUtility();
			File myobj = null;
			String arr[] = scenName.split("/");
			String scenarioFilePath = tauObj.getTAPath(userName, tauObj.getActiveWorkProfile(userName), arr[0], arr[1]);
			String data = "";
			String scenarioPath = scenarioFilePath + "scenarios/." + arr[2] + ".note";
			myobj = new File(scenarioPath);
			FileInputStream fis = new FileInputStream(myobj);
			BufferedReader in = new BufferedReader(new InputStreamReader(fis));
			String str;
			while ((str = in.readLine()) != null) {
				data = new StringBuilder().append(data).append(str).append("\n").toString();
			}
			in.close();
			fis.close();
			return data;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Returns ScenarioInfo's project/subproject list filtered by the posted map, for the session
	 * user or the default user.
	 */
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/getProjSubprojList")
	@Compress
	public ArrayList<HashMap<String, String>> getProjSubprojList(HashMap<String, HashMap<String, Integer>> jsonData) {
		String userName = this.info.getQueryParameters().getFirst("sessLoginName") == null ? "dorrerio" : this.info.getQueryParameters().getFirst("sessLoginName");
		ScenarioInfo obj = new ScenarioInfo();
		return obj.getFilteredProjSubjList(jsonData, userName);
	}

	/**
	 * Lists the file names in the RDT/.json folder of the work path. A missing folder returns null
	 * and an empty one an empty list.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/getFileList")
	@Compress
	public ArrayList<String> getFileList() {
		ArrayList files = new ArrayList();
		try {
			String directoryName = Config.getWorkPath() + "/RDT/.json";
			File directory = new File(directoryName);
			if (!directory.exists()) {
				return null;
			}
			String[] filesList = directory.list();

			for (String file : filesList)
				files.add(file);
		}
		catch (Exception e) {
			System.out.println("Exception is---> " + e);
		}
		return files;
	}

	/**
	 * Parses the named RDT/.json file as JSON and returns the parsed object. A missing file or a
	 * parse failure returns null.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/getFileData")
	@Compress
	public Object getFileData(String jsonData) {
		String filename = this.info.getQueryParameters().getFirst("filename");
		String filePath = Config.getWorkPath() + "/RDT/.json/" + filename;
		File fil = new File(filePath);
		if (!fil.exists()) {
			return null;
		}
		FileReader reader = null;
		try {
			reader = new FileReader(filePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		JSONParser parser = new JSONParser();
		try {
			return parser.parse(reader);
		} catch (IOException | ParseException e) {
			e.printStackTrace();
		}return null;
	}

	/**
	 * Reads a workspace file whole. The path is <work>/workspace/<workspace>/<profile><filename>
	 * with no separator between profile and filename, so filename is expected to begin with "/". A
	 * path that normalizes outside the workspace folder throws IOException and is answered like a
	 * read error, with status false.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/viewFileData")
	@Compress
	public HashMap<String, Object> viewFileData(String jsonData) {
		HashMap map = new HashMap();
		String filename = this.info.getQueryParameters().getFirst("filename");
		String profile = this.info.getQueryParameters().getFirst("profile");
		String workspace = this.info.getQueryParameters().getFirst("workspace");
		String data = "";
		String filePath = Config.getWorkPath() + "/workspace/" + workspace + "/" + profile + filename;
		FileReader reader = null;
		try
		{
			if (!isInside(Config.getWorkPath() + "/workspace", filePath))
				throw new IOException("Outside the workspace: " + filePath);
			reader = new FileReader(filePath);
			BufferedReader br = new BufferedReader(reader);

			String fileLine = br.readLine();
			while (fileLine != null) {
				data = new StringBuilder().append(data).append(fileLine).append("\n").toString();
				fileLine = br.readLine();
			}
			br.close();
			reader.close();
			map.put("status", "true");
			map.put("fileData", data);
		} catch (IOException e) {
			map.put("status", "false");
			e.printStackTrace();
		} 
		return map;
	}

	/**
	 * Deletes a file in RDT/.json. It answers Fail when the normalized path leaves that folder or
	 * an exception occurs, "File doesn't exist" when the file is absent, and Success otherwise.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/deleteFile")
	@Compress
	public HashMap<String, String> deleteFile(String jsonData) {
		HashMap map = new HashMap();
		try
		{
			String filename = this.info.getQueryParameters().getFirst("filename");
			System.out.println("file name is ---> " + filename);
			String filePath = Config.getWorkPath() + "/RDT/.json/" + filename;
			System.out.println("File path--> " + filePath);
			File file = new File(filePath);
			if (!isInside(Config.getWorkPath() + "/RDT/.json", filePath))
				map.put("status", "Fail");
			else if (file.exists())
			{
				file.delete();
				map.put("status", "Success");
			}
			else {
				map.put("status", "File doesn't exist");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			map.put("status", "Fail");
		}
		return map;
	}

	/**
	 * Returns ScenarioInfo's script list for the posted filter, selecting JMeter scripts by the
	 * isJmeter flag, which defaults to false.
	 */
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/getScriptList")
	@Compress
	public ArrayList<HashMap<String, String>> getScriptList(HashMap<String, HashMap<String, Integer>> jsonData) {
		ScenarioInfo obj = new ScenarioInfo();
		boolean isJmeter = this.info.getQueryParameters().getFirst("isJmeter") == null ? false : Boolean.parseBoolean(this.info.getQueryParameters().getFirst("isJmeter"));
		String userName = this.info.getQueryParameters().getFirst("userName") == null ? "dorrerio" : this.info.getQueryParameters().getFirst("userName");
		ArrayList arr = null;
		if (isJmeter)
		{
			arr = obj.getScriptList(jsonData, true, userName);
		}
		else
		{
			arr = obj.getScriptList(jsonData, false, userName);
		}
		return arr;
	}

	/**
	 * Builds the listing command line for ScenarioInfo. The user is activeUserName when set, else
	 * the session login, else the default user, which is written as "admin" in the workspace
	 * option. Every "-A" is replaced by " -w user/profile", and without one the option is
	 * appended; e.g. "-A -s 90 -g" for bob with profile w1 becomes " -w bob/w1 -s 90 -g".
	 */
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/getScenarioList")
	@Compress
	public ArrayList<HashMap<String, String>> getScenarioList(@QueryParam("strArgs") String cmdLine, HashMap<String, HashMap<String, Integer>> jsonData) 
	{
		String userName = this.activeUserName != null ? this.activeUserName : (this.info.getQueryParameters().getFirst("sessLoginName") == null ? "dorrerio" : this.info.getQueryParameters().getFirst("sessLoginName"));

		ScenarioInfo obj = new ScenarioInfo();
		if (cmdLine.indexOf("-A") > -1) {
			cmdLine = cmdLine.replace("-A", new StringBuilder().append(" -w ").append(userName.trim().equals("dorrerio") ? "admin" : userName).append("/").append(TestAssetUtility.getActiveWorkProfile(userName)).toString());
		}
		else
		{
			cmdLine = new StringBuilder().append(cmdLine).append(" -w ").append(userName.trim().equals("dorrerio") ? "admin" : userName).append("/").append(TestAssetUtility.getActiveWorkProfile(userName)).toString();
		}
		return obj.getScenarioList(cmdLine, jsonData, userName);
	}

	/**
	 * Returns ScenarioInfo's scenario profile list for the posted filter and the session user.
	 */
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/getScenProfileList")
	@Compress
	public ArrayList<HashMap<String, String>> getScenProfileList(HashMap<String, HashMap<String, Integer>> jsonData) {
		String userName = this.info.getQueryParameters().getFirst("sessLoginName") == null ? "dorrerio" : this.info.getQueryParameters().getFirst("sessLoginName");
		ScenarioInfo obj = new ScenarioInfo();
		return obj.getScenarioProfileList(jsonData, userName);
	}

	/**
	 * Creates the scenario setting profile through FileBean for the session user and returns its
	 * Boolean; the error buffer FileBean fills is not sent back.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/openScenProfile")
	@Compress
	public boolean openScenProfile() 
	{
		FileBean fileOpenObj = new FileBean();
		StringBuffer errMsg = new StringBuffer("");
		int mode = 0;
		String profileName = info.getQueryParameters().getFirst("scenName");
		String userName = this.info.getQueryParameters().getFirst("sessLoginName") == null ? "dorrerio" : this.info.getQueryParameters().getFirst("sessLoginName");

		return fileOpenObj.createScenarioSettingProfile(profileName, errMsg, userName);
	}

	/**
	 * A missing testRunNum becomes -1 before ScenarioUtility reads the change logs; a non-numeric
	 * one throws out of the handler.
	 */
	@GET
	@Path("/getRtcLogs")
	@Consumes(MediaType.APPLICATION_JSON)
	public ArrayList<LinkedHashMap<String, String>> getRtcLogs() 
	{
		int testRunNum = this.info.getQueryParameters().getFirst("testRunNum") == null ? -1 : Integer.parseInt(this.info.getQueryParameters().getFirst("testRunNum"));
		ScenarioUtility scenUtilityObj = new ScenarioUtility();
		return scenUtilityObj.getRtcLogs(testRunNum);
	}

	/**
	 * Applies a user-session runtime change through ScenKeywordData with the product key; an
	 * exception gives an empty string.
	 */
	@POST
	@Path("/applyUserSessionRTC")
	@Consumes(MediaType.APPLICATION_JSON)
	public String applyUserSessionRTC(ScenRequestParam inputObj)
	{
		String jsonRes = "";
		try 
		{
			ScenKeywordData keywordDataObj = new ScenKeywordData();
			String productKey = this.info.getQueryParameters().getFirst("productKey");
			jsonRes = keywordDataObj.updateUserSessionRTC(inputObj, productKey);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			jsonRes = "";
		}
		return jsonRes;
	}

	/**
	 * True only when the functional-test setting is "1"; the default "0" and any other value give
	 * false.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/getFunctionalTest")
	@Compress
	public boolean getFunctionalTest() 
	{
		String value = Config.getIntValue("netstorm.scenario.functionalTest","0");
		if(value.equals("1"))
			return true;
		else
			return false;
	}

	/**
	 * Checks scenario compatibility through ScenKeywordData. Absent values default to the default
	 * user, mode "0" and run "-1".
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/isScenCompatible")
	@Compress
	public boolean isScenCompatible() 
	{
		String scenPath = this.info.getQueryParameters().getFirst("scenName") == null ? "" : this.info.getQueryParameters().getFirst("scenName");
		String userName = this.info.getQueryParameters().getFirst("userName") == null ? "dorrerio" : this.info.getQueryParameters().getFirst("userName");
		String scenMode = this.info.getQueryParameters().getFirst("scenMode") == null ? "0" : this.info.getQueryParameters().getFirst("scenMode");
		String testRun = this.info.getQueryParameters().getFirst("testRun") == null ? "-1" : this.info.getQueryParameters().getFirst("testRun");
		String productKey = this.info.getQueryParameters().getFirst("productKey");
		ScenKeywordData keywordDataObj = new ScenKeywordData();
		return keywordDataObj.isScenCompatibleWithNT(scenPath, userName, scenMode, testRun, productKey);
	}

	/**
	 * Returns the generator's result map; an exception replaces it with status Failed and a fixed
	 * reason.
	 */
	@POST
	@Path("/generateRDTScript")
	@Consumes(MediaType.APPLICATION_JSON)
	public HashMap<String, String> generateRDTScript(String jsonData) {
		HashMap map = new HashMap();
		try
		{
			GenerateRTDScript genRDTScript = new GenerateRTDScript();
			map = genRDTScript.createManuallyRDT_script(jsonData);
		}
		catch (Exception e)
		{
			map.put("status", "Failed");
			map.put("Reason", "Exception occurs while creating script.");
			e.printStackTrace();

		}

		return map;
	}

	/**
	 * Returns the device and browser data string; any exception gives an empty string without
	 * logging.
	 */
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/getRdtDeviceData")
	@Compress
	public String getRdtDeviceData(String jsonData)
	{
		String deviceBrowserData = "";
		try {
			GenerateRDTData obj = new GenerateRDTData();
			deviceBrowserData = obj.createRDTData(jsonData);
		}
		catch (Exception e)
		{
			deviceBrowserData = "";
		}
		return deviceBrowserData;
	}

	/**
	 * True only when the JMeter version command, run as root, succeeds and prints at least one
	 * line.
	 */
	@GET
	@Path("/isJMeterEnabled")
	public boolean isJMeterEnabled() {
		try {
			CmdExec cmd = new CmdExec();
			Vector vecCmdOut = new Vector();
			boolean curRun = cmd.getResultByCommand(vecCmdOut, "nsu_get_jmeter_version", "-v", 0, "dorrerio", "root");

			System.out.println(new StringBuilder().append("isJmeterEnabled | flag = ").append(curRun).append(", vecCmdOut = ").append(vecCmdOut).append(", size = ").append(vecCmdOut.size()).toString());

			if (curRun == false) {
				return false;
			}
			if (vecCmdOut.size() == 0)
				return false;
			return true;
		}
		catch (Exception e) {
			e.printStackTrace(); }
		return false;
	}

	/**
	 * For each .json file in <work>/mprof/<topology>/json, adds one object mapping the name
	 * without extension to the file name, e.g. cpu.json gives {"cpu": "cpu.json"}. The filter
	 * lowercases names first, so "A.JSON" also matches. A missing folder makes listFiles return
	 * null, and the resulting exception gives an empty list.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/getMprofJsonData")
	@Compress
	public ArrayList<JSONObject> getMprofJsonData(@QueryParam("topoName") String strArgs) {
		ArrayList JsonArr = new ArrayList();
		try {
			String JsonfileName = "";
			String dirPath = Config.getWorkPath() + "/mprof/" + strArgs + "/json";
			File path = new File(dirPath);
			File[] listOfFilesJosn = path.listFiles(new FilenameFilter()
			{
				@Override
				public boolean accept(File dir, String name) {
					return name.toLowerCase().endsWith(".json");
				} } );
			File[] jsonFiles;
			int fileCount = (jsonFiles = listOfFilesJosn).length;
			for (int i = 0; i < fileCount; i++) {
				File entry = jsonFiles[i];
				JsonfileName = entry.getName();
				String nameWithoutExtension = JsonfileName.substring(0, JsonfileName.lastIndexOf("."));
				JSONObject data = new JSONObject();
				data.put(nameWithoutExtension, JsonfileName);
				JsonArr.add(data);
			}
			return JsonArr;
		}
		catch (Exception e)
		{
		}
		return new ArrayList();
	}

	/**
	 * Migrates a JMeter script by running the migration tool and returns the output rows as a
	 * key-value map. It returns null when the tool exits non-zero or an exception occurs. The
	 * label WebJava(HTTP/HTML) maps to JAVA and any other label to C, and the default user becomes
	 * "admin" for the admin option.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/convertJmeterToNSScript")
	@Compress
	public HashMap<String, String> convertJmeterToNSScript(@QueryParam("jmxName") String jmxName, @QueryParam("scriptType") String type, @QueryParam("sessLoginName") String userName, @QueryParam("workprofile") String userWorkspace) {
		HashMap map = null;
		try
		{
			String[] projectSubproject = jmxName.split("/");
			String project = "";
			String subproject = "";
			// Project and subproject are elements 8 and 9 of the split .jmx path, e.g.
			// "/a/b/c/d/e/f/g/P/S/x.jmx" gives P and S. With eight or fewer elements both stay
			// empty; with exactly nine, reading element 9 throws and the result is null.
			if (projectSubproject.length > 8) {
				project = projectSubproject[8];
				subproject = projectSubproject[9];
			}

			String scriptType = "";
			if (type.equals("WebJava(HTTP/HTML)"))
				scriptType = "JAVA";
			else {
				scriptType = "C";
			}
			CmdExec cmd = new CmdExec();
			Vector vec = new Vector();
			String user = userName == null ? "dorrerio" : userName;
			String adm = "";
			if (user.equals("dorrerio")) {
				adm = "admin";
			}
			else {
				adm = user;
			}
			// The workspace goes through String.valueOf, so an absent workprofile reaches the tool
			// as the text "null".
			vec.addAll(cmd.getResultByArgs("nsu_migrate_jmeter_script", "-p", project, "-s", subproject, "-j", jmxName, "-t", scriptType, "-u", user, "-a", adm, "-w", String.valueOf(userWorkspace)));
			boolean flag = cmd.getExitValue() == 0;

			System.out.println(new StringBuilder().append("flag = ").append(flag).toString());
			System.out.println(new StringBuilder().append("vecCmdOut = ").append(vec).toString());
			if (!flag) {
				return map;
			}
			// Rows are read from index 0, so every output row, including a first line the tool may
			// print, becomes an entry with field 0 as the key and field 1 as the value.
			String[][] arr2D = rptUtilsBean.getRecFlds(vec, "", "0|1", "-");
			if (arr2D != null) {
				map = new HashMap();
				for (int i = 0; i < arr2D.length; i++) {
					map.put(arr2D[i][0], arr2D[i][1]);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Converts an uploaded folder of recorded scripts into a script under the user's scripts
	 * folder, then writes a matching one-group scenario. The upload must exist under the fixed
	 * temp folder. An existing script is refused unless overWriteScript is true, in which case it
	 * is deleted first. The upload folder is deleted after the converter runs, on success or
	 * failure, but not on the early refusals.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/convertLR2CavissonScript")
	@Compress
	public HashMap<String, String> convertLR2DorrerioScript(@QueryParam("pathForCavScript") String pathForCavScript, @QueryParam("uploadedDirName") String uploadDirectory, @QueryParam("sessLoginName") String userName, @QueryParam("overWriteScript") boolean overWriteScript) {
		HashMap map = new HashMap();
		try
		{
			CmdExec cmd = new CmdExec();
			Vector vec = new Vector();
			String[] projectSubProjectScript = pathForCavScript.split("/");

			TestAssetUtility tauObj = new TestAssetUtility();
			String scriptDirPath = tauObj.getTAPath(userName, tauObj.getActiveWorkProfile(userName), projectSubProjectScript[0], projectSubProjectScript[1]) + "/" + "scripts" + "/";
			String scriptName = projectSubProjectScript[2];
			String userPathForScript = scriptDirPath + scriptName;
			String uploadedFolderPath = "/home/dorrerio/temp/" + uploadDirectory;
			File LR_Directory = new File(uploadedFolderPath);
			if (!LR_Directory.exists()) {
				map.put("status", "false");
				map.put("Msg", "Please upload LR file."); 

				return map;
			}

			File scriptDir = new File(userPathForScript);

			if ((scriptDir.exists()) && (!overWriteScript)) {
				map.put("status", "false");
				map.put("Msg", "Script name already exist");

				return map;
			}
			if ((scriptDir.exists()) && (overWriteScript)) { 
				FileUtils.deleteDirectory(scriptDir);
			}
			String user = userName == null ? "dorrerio" : userName;
			// The converter is run from the bin folder of the work path, with the upload folder as
			// input and the script folder as output.
			vec.addAll(cmd.getResultByArgs(new StringBuilder().append(Config.getWorkPath()).append("/bin/nsu_lr_to_ns_script_converter").toString(), "-l", uploadedFolderPath, "-n", userPathForScript));
			boolean flag = cmd.getExitValue() == 0;
			if (!flag) {
				map.put("status", "false");
				map.put("Msg", "Error in converting script."); 
			} else {
				map.put("status", "true");
				map.put("Msg", "Script converted successfully");

				// The generated scenario schedules one group named TOURS with an immediate start,
				// zero ramp-up and stabilization, a one-minute duration and an immediate
				// ramp-down. The converted script's path is the group's script.
				String scenData = "SCHEDULE TOURS TOURSStart START IMMEDIATELY \nSCHEDULE TOURS TOURSRampUp RAMP_UP ALL TIME 00:00:00 LINEARLY \nSCHEDULE TOURS TOURSStabilize STABILIZATION TIME 00:00:00 \nSCHEDULE TOURS TOURSDuration DURATION TIME 00:01:00 \nSCHEDULE TOURS TOURSRampDown RAMP_DOWN ALL IMMEDIATELY \nSCHEDULE_BY GROUP \nPROF_PCT_MODE NUM \nSGRP TOURS NA NA Internet 0 " + pathForCavScript + " 1"; 

				BufferedWriter bw = null;
				try
				{
					TestAssetUtility tauObj2 = new TestAssetUtility();
					String[] projSubPro2 = pathForCavScript.split("/");
					String scenarioFilePath2 = tauObj2.getTAPath(userName, tauObj2.getActiveWorkProfile(userName), projSubPro2[0], projSubPro2[1]);
					String scenarioFile2 = scenarioFilePath2 + "scenarios/" + projSubPro2[2] + ".conf";

					bw = new BufferedWriter(new FileWriter(new File(scenarioFile2)));
					bw.write(scenData);
					bw.flush();
					bw.close();
				} catch (Exception ex) { if (bw != null) { bw.flush();
				bw.close(); } }

			}

			FileUtils.deleteDirectory(LR_Directory);
		}
		catch (Exception e) {
			map.put("status", "false");
			map.put("Msg", "Exception in converting script.");
		}
		return map;
	}

	/**
	 * Converts an uploaded HAR archive into a script through the HAR conversion tool. The
	 * workspace is "admin/<profile>" for the default user, else "<user>/<profile>". An existing
	 * script is refused or deleted as overWriteScript says, and only then must the upload exist.
	 * Options pass through String.valueOf, so absent flags arrive as "null".
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/har2CavissonScript")
	@Compress
	public HashMap<String, String> har2DorrerioScript(@QueryParam("scriptInfo") String scriptInfo, @QueryParam("sessLoginName") String userName, @QueryParam("scriptType") String scriptType, @QueryParam("autoSplit") String autoSplit, @QueryParam("Transaction") String tansaction, @QueryParam("CreateSinglePageForEachUrl") String createSinglePageForEachUrl, @QueryParam("uploadedDirName") String uploadDirectory, @QueryParam("overWriteScript") boolean overWriteScript, @QueryParam("workprofile") String userWorkspace) {
		System.out.println("Executing har2DorrerioScript method***");
		HashMap map = new HashMap();
		String harFilePathWithName = "";
		String err = "";
		try {
			CmdExec cmd = new CmdExec();
			Vector vec = new Vector();
			String user = userName == null ? "dorrerio" : userName;
			String workspace = (user.equals("dorrerio") ? "admin" : user) + "/" + userWorkspace;

			String Name = "";
			// The script name is the third segment, e.g. "p/s/login" gives login; segments 0 and 1
			// are read below to build the folder path.
			if (scriptInfo.indexOf("/") != -1) {
				Name = scriptInfo.split("/")[2];
			}
			String uploadedFolderPath = "/home/dorrerio/temp/" + uploadDirectory;
			String userPathForScript = Config.getWorkPath() + "/workspace/" + workspace + "/dorrerio/" + scriptInfo.split("/")[0] + "/" + scriptInfo.split("/")[1] + "/" + "scripts" + "/" + Name;

			File scriptDir = new File(userPathForScript);
			if ((scriptDir.exists()) && (!overWriteScript)) {
				map.put("status", "false");
				map.put("Msg", "Script name already exist");

				return map;
			}
			if ((scriptDir.exists()) && (overWriteScript)) {
				FileUtils.deleteDirectory(scriptDir);
			}

			File har_Directory = new File(uploadedFolderPath);
			if (!har_Directory.exists()) {
				map.put("status", "false");
				map.put("Msg", "Please upload har file."); 
				return map;
			}

			// The script type and workspace travel as one argument, e.g. type JAVA and workspace
			// bob/wp give "-t" followed by "JAVA -w bob/wp".
			vec.addAll(cmd.getResultByArgs("nsu_har_to_cav_script", "-p", scriptInfo, "-d", uploadedFolderPath, "-t", scriptType + " -w " + workspace, "-m", String.valueOf(autoSplit), "-x", String.valueOf(tansaction), "-u", String.valueOf(createSinglePageForEachUrl)));
			boolean flag = cmd.getExitValue() == 0;

			// Output is scanned before the exit value is used. The first line starting with
			// Exception, or with the missing-HAR message, is returned as the error text and leaves
			// the upload folder in place.
			for (Object obj : vec) {
			String errMsg = obj.toString().trim();

			if (errMsg.startsWith("Exception")) {
				map.put("status", "false");
				map.put("Msg", errMsg);

				return map;
			}
			if (errMsg.startsWith("Har file not present in uploaded zip")) {
				map.put("status", "false");
				map.put("Msg", errMsg);

				return map;
			}
			}

			if (flag) {
				map.put("status", "true");
				map.put("Msg", "Script Converted Successfully");

			}

			else
			{
				map.put("status", "false");
				map.put("Msg", "Error in shell execution");
			}
			FileUtils.deleteDirectory(har_Directory);
		}
		catch (Exception e) {
			map.put("status", "false");
			map.put("Msg", "Exception in creating sript");
		}
		return map;
	}

	/**
	 * Converts an uploaded Postman collection into scripts for workspace/profile with the Postman
	 * conversion tool; the target scripts folder must already exist. After a zero exit,
	 * "<upload>.txt" is read as collection:script lines into CollScriptMap, e.g. "C1:S1" gives
	 * {C1=S1}, and the upload folder is deleted. A missing mapping file reports an invalid upload.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/convertPostman2CavissonScript")
	@Compress
	public HashMap<String, Object> convertPostman2DorrerioScript(@QueryParam("pathForPostScript") String pathForPostScript, @QueryParam("uploadedDirName") String uploadDirectory, @QueryParam("sessLoginName") String userName, @QueryParam("scriptType") String scriptType, @QueryParam("overwrite") String overwrite, @QueryParam("skip") String skip, @QueryParam("workspaceName") String workspaceName, @QueryParam("profile") String profileName) {
		HashMap map = new HashMap();
		try
		{
			CmdExec cmd = new CmdExec();
			Vector vec = new Vector();
			String user = userName == null ? "dorrerio" : userName;
			String userWorkspace = workspaceName + "/" + profileName;
			String postmanFilePath = Config.getWorkPath() + "/workspace/" + userWorkspace + "/dorrerio/" + pathForPostScript + "/scripts";
			String uploadedFolderPath = "/home/dorrerio/temp/" + uploadDirectory;

			File scriptPath = new File(postmanFilePath);
			if (!scriptPath.exists()) {
				map.put("status", "false");
				map.put("Msg", "Error in converting Script");
				return map;
			}
			File postman_Directory = new File(uploadedFolderPath);
			if (!postman_Directory.exists()) {
				postman_Directory.delete();
			}
			// overwrite, skip, userName and scriptType go through String.valueOf, so absent ones
			// reach the tool as "null".
			vec.addAll(cmd.getResultByArgs("nsu_postman_to_cav_script", "-w", userWorkspace, "-p", pathForPostScript, "-d", uploadedFolderPath, "-o", String.valueOf(overwrite), "-s", String.valueOf(skip), "-u", String.valueOf(userName), "-t", String.valueOf(scriptType)));
			boolean flag = cmd.getExitValue() == 0;

			String scriptList = "";
			// The first output line reporting existing scripts returns the bracketed list, e.g.
			// "Error: Scripts already exists - [a,b]" gives ScriptList "a,b". Any other line
			// containing Error or Exception returns its fourth "|" field as the message.
			for (Object obj : vec) {
			String errMsg = obj.toString().trim();

			if (errMsg.startsWith("Error: Scripts already exists -")) {
				scriptList = errMsg.substring(errMsg.indexOf("[") + 1, errMsg.indexOf("]"));
				map.put("status", "false");
				map.put("Msg", "Error: Script already exists");
				map.put("ScriptList", scriptList);
				return map;
			}if ((errMsg.contains("Error")) || (errMsg.contains("Exception")))
			{
				map.put("status", "false");
				map.put("Msg", errMsg.trim().split("\\|")[3]);
				return map;
			}
			}

			if (flag) {
				map.put("status", "true");
				map.put("Msg", "Script Converted Successfully");
				// The mapping file sits beside the upload folder with ".txt" added to its path;
				// lines are split on ":" and only the first two parts are kept.
				String CollScriptMap = uploadedFolderPath + ".txt";
				HashMap mapCollScript = new HashMap();
				if (!new File(CollScriptMap).exists()) {
					map.put("status", "false");
					map.put("Msg", "Invalid File Uploaded");
					mapCollScript.put("No Collection", "No Script");
					map.put("CollScriptMap", mapCollScript);
					return map;
				}
				BufferedReader br;
				try
				{
					br = new BufferedReader(new FileReader(CollScriptMap));
					String line = "";
					while ((line = br.readLine()) != null) {
						String[] lineArr = line.split(":");
						mapCollScript.put(lineArr[0], lineArr[1]);
					}
					map.put("CollScriptMap", mapCollScript);
					FileUtils.deleteDirectory(postman_Directory);
				} catch (Exception e) {
					map.put("status", "false");
					map.put("Msg", "Exception in reading Collection Script mapping file");
					return map;
				}

			}

			else
			{
				map.put("status", "false");
				map.put("Msg", "Error in shell execution");
			}
		}
		catch (Exception e) {
			map.put("status", "false");
			map.put("Msg", "Exception in creating script");
		}
		return map;
	}

	/**
	 * Lists certificate files: top-level files by name plus every entry of a "custom" subfolder
	 * prefixed with "custom/", e.g. ["a.pem", "custom/b.pem"]. Other subfolders are skipped.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/getSslCertList")
	@Compress
	public ArrayList getSslCertList() {
		ArrayList list = new ArrayList();
		String path = Config.getWorkPath() + "/cert/";
		File folder = new File(path);
		String[] fileList = folder.list();
		for (String file : fileList) {
			File f = new File(folder, file);
			if (f.isFile()) {
				list.add(file);
			}
			if ((f.isDirectory()) && 
				(f.getName().equals("custom"))) {
				for (String fil : f.list()) {
					String strData = "custom/" + fil;
					list.add(strData);
				}

			}
		}
		return list;
	}

	/**
	 * Stages a file or folder in the web application's temp folder, run as root. A folder is
	 * zipped: the command is cd into it followed by zip -r of "." into <temp>/<name>.zip. A file
	 * is copied with cp. Both paths are single-quoted through shellQuote, and the result is true
	 * exactly when getResultByCommand reports success.
	 */
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/copyBlobFile")
	public boolean copyBlobFile(String filePath) {
		try {
			CmdExec cmd = new CmdExec();
			String dstPath = new StringBuilder().append(Config.getWorkPath()).append("/webapps/netstorm/temp/").toString();
			String cmdName = "cp";
			String cmdOption;
			File copySrc = new File(filePath);
			if ((copySrc.isDirectory()) && (copySrc.exists())) {
				String zipFile = new StringBuilder().append(dstPath).append(copySrc.getName()).append(".zip").toString();
				cmdOption = new StringBuilder().append(shellQuote(filePath)).append(";").append("zip -r ").append(shellQuote(zipFile)).append(" .").toString();
				cmdName = "cd";
				Vector vecCmdOut = new Vector();
				boolean flag = cmd.getResultByCommand(vecCmdOut, cmdName, cmdOption, 1, "root", null);
				if (!flag) {
					return false;
				}

				return true;
			}

			cmdOption = new StringBuilder().append(shellQuote(filePath)).append(" ").append(shellQuote(dstPath)).toString();
			Vector vecCmdOut = new Vector();
			boolean flag = cmd.getResultByCommand(vecCmdOut, cmdName, cmdOption, 1, "root", null);
			if (!flag) {
				return false;
			}
			return true;
		}
		catch (Exception e) {
			Log.stackTraceLog("ScenarioWebService", "copyBlobFile", "", "", "Exception :- ", e);
		}return false;
	}

	/**
	 * Wraps the value in single quotes for a shell and rewrites each embedded quote as '\''
	 * (close, escaped quote, reopen), e.g. a'b becomes 'a'\''b'.
	 */
	private static String shellQuote(String value) {
		return "'" + value.replace("'", "'\\''") + "'";
	}

	/**
	 * Combines the vuser summary with the vuser list for the selected group or generator, fetched
	 * only when either id is other than "-1". status is true only if both calls succeeded. msg is
	 * the summary message plus "\n\r", followed by the group message only when the trimmed texts
	 * differ, e.g. both "ok" give "ok\n\r". An exception leaves whatever keys were already set.
	 */
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/getVuserRefresh")
	@Compress
	public JSONObject getVuserRefresh(VUserActionDto vUserActionDto) {
		JSONObject summaryData = new JSONObject();
		try
		{
			boolean isFinalStatusForSummary = true;
			boolean isFinalStatusForGroupGenVUSer = true;
			StringBuilder exceptionMsg = new StringBuilder();
			ScenVuserUtility obj = new ScenVuserUtility();

			JSONObject respJSONObject = obj.getVuserSummaryData(vUserActionDto);
			summaryData.put("s", respJSONObject.get("s"));
			summaryData.put("ek", respJSONObject.get("ek"));
			isFinalStatusForSummary = ((Boolean)respJSONObject.get("status")).booleanValue();
			exceptionMsg.append(new StringBuilder().append(respJSONObject.get("msg")).append("\n\r").toString());

			if ((!vUserActionDto.getSelGrpId().equals("-1")) || (!vUserActionDto.getSelGenId().equals("-1"))) {
				JSONObject groupJSONObject = obj.getVUserListByGroup(vUserActionDto);
				summaryData.put("v", (JSONArray)groupJSONObject.get("v"));
				isFinalStatusForGroupGenVUSer = ((Boolean)groupJSONObject.get("status")).booleanValue();

				if (!respJSONObject.get("msg").toString().trim().equals(groupJSONObject.get("msg").toString().trim())) {
					exceptionMsg.append(groupJSONObject.get("msg"));
				}
			}
			if ((isFinalStatusForGroupGenVUSer) && (isFinalStatusForSummary))
				summaryData.put("status", Boolean.valueOf(true));
			else
				summaryData.put("status", Boolean.valueOf(false));
			summaryData.put("totInfo", respJSONObject.get("totInfo"));
			summaryData.put("msg", exceptionMsg.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return summaryData;
	}

	/**
	 * Returns the summary JSON from ScenVuserUtility unchanged.
	 */
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/getVuserSummary")
	@Compress
	public JSONObject getVuserSummary(VUserActionDto vUserActionDto) {
		JSONObject summaryData = new JSONObject();
		ScenVuserUtility obj = new ScenVuserUtility();
		summaryData = obj.getVuserSummaryData(vUserActionDto);
		return summaryData;
	}

	/**
	 * Applies a vuser action and returns its JSON; on exception the response is an empty object.
	 */
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/applyVuserAction")
	@Compress
	public JSONObject applyVuserAction(VUserActionDto vUserActionDto)
	{
		JSONObject vuserActionObj = new JSONObject();
		try
		{
			System.out.println("INSIDE applyVuserAction service");
			ScenVuserUtility obj = new ScenVuserUtility();
			vuserActionObj = obj.applyAndGetVUserAction(vUserActionDto);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.stackTraceLog("ScenarioWebService", "applVuserAction", "", "", "Exception===", e);
		}
		return vuserActionObj;
	}

	/**
	 * Returns the group's vuser list with the summary's totInfo added, which costs a second
	 * summary call on every request.
	 */
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/getVUserListByGroup")
	@Compress
	public JSONObject getVUserListByGroup(VUserActionDto vUserActionDto) {
		ScenVuserUtility obj = new ScenVuserUtility();

		JSONObject respJSONObject = obj.getVuserSummaryData(vUserActionDto);

		JSONObject jsonObj = obj.getVUserListByGroup(vUserActionDto);
		jsonObj.put("totInfo", respJSONObject.get("totInfo"));
		return jsonObj;
	}

	/**
	 * Dispatches a version-control action named in the path. Before dispatch, the password type
	 * and decrypted password are stored in static GitExec fields shared by every request that uses
	 * GitExec. REVERT and SHOW both return getDiff, TEST checks credentials, and an unknown action
	 * returns an empty map.
	 */
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/versionControl/{var}")
	public HashMap<String, Object> getVersionControlData(VersionControlDTO versionControlDTO, @PathParam("var") String action) {
		HashMap dataMap = new HashMap();
		try {
			VersionControlUtility versionControlUtility = new VersionControlUtility();

			GitExec.passType = versionControlDTO.getPassType();
			GitExec.pass = GitExec.decryptEncryptPass(versionControlDTO.getPassValue());
			if (action.equals("LOGS")) {
				dataMap = versionControlUtility.getVersionLogs(versionControlDTO);
			} else if (action.equals("DIFF"))
				dataMap = versionControlUtility.getDiff(versionControlDTO);
			else if (action.equals("FILES"))
				dataMap = versionControlUtility.getModifiedFilesForDropDown(versionControlDTO);
			else if (action.equals("REVERT"))
				dataMap = versionControlUtility.getDiff(versionControlDTO);
			else if (action.equals("SHOW"))
				dataMap = versionControlUtility.getDiff(versionControlDTO);
			else if (action.equals("MODIFIED_FILES"))
				dataMap = versionControlUtility.getModifiedFilesStatus(versionControlDTO);
			else if (action.equals("TEST")) {
				dataMap = versionControlUtility.authorizeCredentials(versionControlDTO);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return dataMap;
	}

	/**
	 * Reports isRbuLogs true when path is a folder, and isRbuDownloadsDir true when that folder
	 * also holds a downloads folder. A path that is not a folder leaves both false.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/isDownloadDirectory")
	public JSONObject isDownloadDirectory()
	{
		String path = this.info.getQueryParameters().getFirst("path");
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("isRbuDownloadsDir", Boolean.valueOf(false));
		jsonObj.put("isRbuLogs", Boolean.valueOf(false));
		File pathFile = new File(path);
		if (pathFile.isDirectory()) {
			String downloadsDirPath = new StringBuilder().append(path).append("/downloads").toString();
			File isDownloadsDir = new File(downloadsDirPath);
			jsonObj.put("isRbuLogs", Boolean.valueOf(true));
			if (isDownloadsDir.isDirectory())
				jsonObj.put("isRbuDownloadsDir", Boolean.valueOf(true));
			else {
				jsonObj.put("isRbuDownloadsDir", Boolean.valueOf(false));
			}
		}
		return jsonObj;
	}

	/**
	 * This and the response-load handlers after it pass the user and scenario, or the posted text,
	 * to ScenarioUtility and return its result unchanged.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/getResponseLoad")
	public JSONObject getResponseLoad() 
	{
		String userName = this.info.getQueryParameters().getFirst("userName");
		String scenName = this.info.getQueryParameters().getFirst("scenName");
		return new ScenarioUtility().getResponseLoad(userName,scenName);
	}

	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/getSystemResponseLoad")
	public JSONObject getSystemResponseLoad() 
	{
		return new ScenarioUtility().getSystemResponseLoad();
	}

	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/setUserDefinedResponseLoadData")
	public String setUserDefinedResponseLoadData(String data) 
	{
		String userName = this.info.getQueryParameters().getFirst("userName");
		return new ScenarioUtility().setUserDefinedResponseLoadData(userName,data);
	}

	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/resetResponseLoadData")
	public String resetResponseLoadData() 
	{
		String userName = this.info.getQueryParameters().getFirst("userName");
		String scenName = this.info.getQueryParameters().getFirst("scenName");
		return new ScenarioUtility().resetResponseLoadData(userName,scenName);
	}

	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/deleteUserDefinedResponseLoadData")
	public String deleteUserDefinedResponseLoadData(String data)
	{
		String userName = this.info.getQueryParameters().getFirst("userName");
		return new ScenarioUtility().deleteUserDefinedResponseLoadData(userName,data);
	}

	/**
	 * Builds label/value entries of controller names. With a topology and a server name, the
	 * listing runs on that server through the server admin tool, and a non-zero exit appends the
	 * local listing to the same output; other cases run the local listing as the default user.
	 * Rows starting with ControllerName, ERROR or Connecting are skipped, and the name is the text
	 * before the first "|", e.g. "ctl1|a|b" gives ctl1.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/getControllerNameList")
	public JSONArray getControllerNameList(String jsonData) 
	{
		JSONArray controllerArr = new JSONArray();
		try 
		{
			String topologyName = this.info.getQueryParameters().getFirst("topologyName");
			String serverName = this.info.getQueryParameters().getFirst("serverName");

			CmdExec cmd = new CmdExec();
			Vector vecCmdOut = new Vector();
			boolean flag = false;

			if (!topologyName.equals(""))
			{
				if (!serverName.equals("")) {
					vecCmdOut.addAll(cmd.getResultByArgs("nsu_server_admin", "-s", serverName, "-c", "nsu_show_all_netstorm"));
					flag = cmd.getExitValue() == 0;

					if (!flag)
						flag = cmd.getResultByCommand(vecCmdOut, "nsu_show_all_netstorm", "", 0, "dorrerio", null);
				}
				else {
					vecCmdOut = cmd.getResultByCommand("nsu_show_all_netstorm", "", 0, "dorrerio", null);
				}
			}
			else
			{
				vecCmdOut = cmd.getResultByCommand("nsu_show_all_netstorm", "", 0, "dorrerio", null);
			}

			for (int i = 0; i < vecCmdOut.size(); i++) {
				String row = vecCmdOut.get(i).toString();
				if ((row.startsWith("ControllerName")) || (row.startsWith("ERROR")) || (row.startsWith("Connecting"))) {
					continue;
				}
				JSONObject controllerObj = new JSONObject();
				String arr[] = row.split("\\|", 2);
				String controllerName = arr[0];

				controllerObj.put("label", controllerName);
				controllerObj.put("value", controllerName);
				controllerArr.add(controllerObj);
			}
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
		return controllerArr;
	}

	/**
	 * Returns the second-level authentication state from ScenarioUtility.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/isSecLvlAuth")
	public JSONObject isSecLvlAuth()
	{
		String productKey = this.info.getQueryParameters().getFirst("productKey");
		return new ScenarioUtility().isSecLvlAuth();
	}

	/**
	 * Reads the pass field of the posted JSON and checks it through ScenarioUtility. A parse
	 * failure or a missing field is thrown to the JAX-RS runtime.
	 */
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/secLvlAuth")
	public JSONObject secLvlAuth(String pass) throws ParseException
	{
		JSONParser parser = new JSONParser();
		JSONObject inputJson = (JSONObject)parser.parse(pass);
		String passStr = inputJson.get("pass").toString();
		return new ScenarioUtility().secLvlAuth(passStr);
	}

	/**
	 * Parses the posted JSON and hands the object to ScenarioUtility to save.
	 */
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/saveSecLvlAuthData")
	public JSONObject saveSecLvlAuthData(String data) throws ParseException
	{
		JSONParser parser = new JSONParser();
		JSONObject inputJson = (JSONObject)parser.parse(data);
		return new ScenarioUtility().saveSecLvlAuthData(inputJson);
	}

	/**
	 * Lists Android devices from adb, run as root. Lines after the first must be "id<TAB>state".
	 * For state device, the model and release properties are read with two more adb calls and used
	 * only when together they give exactly two lines; otherwise both are "-". Data holds one
	 * object per device with Status Success, or an error object with Status Error when none was
	 * found; entries follow HashMap order.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/getAndroidDeviceInfo")
	public JSONObject getAndroidDeviceInfo() throws ParseException 
	{
		String command = "adb";
		String option = "devices";
		HashMap<String, ArrayList<String>> deviceMap = new HashMap();
		String result = "";
		JSONArray deviceArr = new JSONArray();
		JSONObject deviceObj = new JSONObject();

		CmdExec cmd = new CmdExec();
		Vector out = cmd.getResultByCommand(command, option, 1, "root", null);
		if ((out.get(0).toString().startsWith("List of devices attached")) && (out.size() > 1)) {
			for (int i = 1; i < out.size(); i++) {
				String deviceInfo[] = out.get(i).toString().split("\t");
				if (deviceInfo.length == 2) {
					ArrayList deviceDetail = new ArrayList();
					deviceDetail.add(deviceInfo[1]);
					deviceMap.put(deviceInfo[0], deviceDetail);

					if (deviceInfo[1].equals("device")) {
						Vector DeviceBrand = new CmdExec().getResultByArgs("adb", "-s", deviceInfo[0], "shell", "getprop", "ro.product.model");
						DeviceBrand.addAll(new CmdExec().getResultByArgs("adb", "-s", deviceInfo[0], "shell", "getprop", "ro.build.version.release"));
						if ((!DeviceBrand.isEmpty()) && (DeviceBrand.size() == 2)) {
							deviceDetail.add(DeviceBrand.get(0).toString());
							deviceDetail.add(DeviceBrand.get(1).toString());
						} else {
							deviceDetail.add("-");
							deviceDetail.add("-");
						}
					} else {
						deviceDetail.add("-");
						deviceDetail.add("-");
					}
				}
			}
		}
		else {
			System.out.println("Command Execution problem");
			JSONObject errorObj = new JSONObject();
			errorObj.put("Error", "Command Execution problem");
			deviceArr.add(errorObj);
		}
		// deviceEntry is replaced after each add, so every array element is a separate object.
		JSONObject deviceEntry = new JSONObject();
		if (deviceMap.size() > 0) {
			for (Map.Entry mapValues : deviceMap.entrySet()) {
				deviceEntry.put("Device_id", mapValues.getKey());
				deviceEntry.put("Device_Name", ((ArrayList)mapValues.getValue()).get(0));
				deviceEntry.put("Device_Model", ((ArrayList)mapValues.getValue()).get(1));
				deviceEntry.put("Device_Version", ((ArrayList)mapValues.getValue()).get(2));
				deviceEntry.put("proxyPort", "");
				deviceArr.add(deviceEntry);
				deviceEntry = new JSONObject();
				deviceObj.put("Status", "Success");
			}
		} else {
			deviceEntry.put("Error", "No device Found");
			deviceArr.add(deviceEntry);
			deviceObj.put("Status", "Error");
		}
		deviceObj.put("Data", deviceArr);
		return deviceObj;
	}

	/**
	 * Connects a device over the network with adb connect ip:port. Vector.contains compares whole
	 * lines, so only an output line equal to "connected to ip:port" triggers the property reads,
	 * after a 100 ms pause. A line "already connected to ip:port" overwrites the result with an
	 * error, and no match gives a connection error.
	 */
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/addDeviceAdb")
	public JSONObject addDeviceAdb(String jsonData) throws ParseException {
		JSONParser parser = new JSONParser();
		JSONObject inputJson = (JSONObject)parser.parse(jsonData);
		JSONObject deviceObj = new JSONObject();
		String command = "adb";
		String ip = inputJson.get("ip").toString();
		String port = inputJson.get("port").toString();
		String option = new StringBuilder().append(ip).append(":").append(port).toString();
		CmdExec cmd = new CmdExec();
		Vector out = cmd.getResultByArgs(command, "connect", option);
		if (out.contains(new StringBuilder().append("connected to ").append(ip).append(":").append(port).toString())) {
			try {
				Thread.currentThread(); Thread.sleep(100L);
			} catch (Exception e) {
				e.printStackTrace();
			}

			Vector DeviceInfo = new CmdExec().getResultByArgs(command, "-s", option, "shell", "getprop", "ro.product.model");
			DeviceInfo.addAll(new CmdExec().getResultByArgs(command, "-s", option, "shell", "getprop", "ro.build.version.release"));
			// Exactly one model line and one release line are expected; any other count reports
			// the device as connected but its details as unreadable.
			if (DeviceInfo.size() == 2) {
				String deviceName = DeviceInfo.get(0).toString();
				String deviceVersion = DeviceInfo.get(1).toString();
				deviceObj.put("Device_Version", deviceVersion);
				deviceObj.put("Device_Model", deviceName);
				deviceObj.put("Device_id", new StringBuilder().append(ip).append(":").append(port).toString());
				deviceObj.put("proxyPort", "");
				deviceObj.put("status", "success");
				deviceObj.put("info", "Device Successfully connected");
			} else {
				System.out.println("Device not found");
				deviceObj.put("Device_Version", "-");
				deviceObj.put("Device_Model", "-");
				deviceObj.put("Device_id", new StringBuilder().append(ip).append(":").append(port).toString());
				deviceObj.put("proxyPort", "");
				deviceObj.put("status", "error");
				deviceObj.put("info", "Error while getting device detail!");
			}

		}
		if (out.contains(new StringBuilder().append("already connected to ").append(ip).append(":").append(port).toString())) {
			deviceObj.put("Device_Version", "-");
			deviceObj.put("Device_Model", "-");
			deviceObj.put("Device_id", "-");
			deviceObj.put("proxyPort", "");

			deviceObj.put("status", "error");
			deviceObj.put("info", "Device already connected!");
		}

		if (deviceObj.isEmpty()) {
			deviceObj.put("Device_Version", "-");
			deviceObj.put("Device_Model", "-");
			deviceObj.put("Device_id", "-");
			deviceObj.put("proxyPort", "");

			deviceObj.put("status", "error");
			deviceObj.put("info", "Error while connecting!");
		}

		return deviceObj;
	}

	/**
	 * Saves device lines for scripts. DeviceListDetail and PathToScript must be JSON arrays of
	 * strings, since toArray(new String[0]) throws ArrayStoreException for other element types;
	 * any exception gives Status error.
	 */
	@POST
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/addDeviceDetailFile")
	public JSONObject addDeviceDetailFile(String jsonData)
			throws ParseException
	{
		JSONObject objDevice = new JSONObject();

		try {
			JSONParser parser = new JSONParser();
			JSONObject inputJson = (JSONObject)parser.parse(jsonData);
			ArrayList DeviceList = (ArrayList)inputJson.get("DeviceListDetail");
			String[] deviceListArray = (String[])DeviceList.toArray(new String[0]);
			ArrayList ScriptPath = (ArrayList)inputJson.get("PathToScript");
			String[] ScriptPathArray = (String[])ScriptPath.toArray(new String[0]);

			String finalStatus = new GenerateRDTData().saveDeviceDetailToFile(deviceListArray, ScriptPathArray);

			objDevice.put("Status", finalStatus);
			System.out.println("Final result is : " + finalStatus);
		}
		catch (Exception e) {
			System.out.println("Exception occured at : " + e);
			e.printStackTrace();
			objDevice.put("Status", "error");
		}
		return objDevice;
	}

	/**
	 * Writes the posted YAML to scenarios/<name>/scenario.yaml, creating the folder. When
	 * isExecute is true it converts the file with the YAML conversion tool and starts the scenario
	 * named by the tool's last output line, in mode 0 under the test name YamlTest. A start result
	 * containing the fixed error marker is a failure; on success the shared temp YAML folder is
	 * deleted. A missing isExecute fails before anything is written.
	 */
	@Path("/saveYmlConfiguration")
	@POST
	@Consumes({"application/json"})
	@Produces({"application/json"})
	public JSONObject saveYMLConfiguration(String yamlObj) {
		JSONObject yamlResponseObj = new JSONObject();
		JSONParser InputdataObj = new JSONParser();
		try {
			JSONObject dataObj = (JSONObject)InputdataObj.parse(yamlObj);
			String testName = (String)dataObj.get("testName");
			String ymlConfiguration = (String)dataObj.get("ymlConfiguration");
			String userName = (String)dataObj.get("userName");
			String role = (String)dataObj.get("role");
			boolean isForceFully = false;
			String productKey = (String)dataObj.get("productKey");
			String testParam = (String)dataObj.get("param");
			boolean isExecute = ((Boolean)dataObj.get("isExecute")).booleanValue();

			TestAssetUtility tauObj = new TestAssetUtility();
			String[] fileName = testName.split("/");

			String scenarioFilePath = tauObj.getTAPath(userName, tauObj.getActiveWorkProfile(userName), fileName[0], fileName[1]);
			File fileNameDir = new File(scenarioFilePath + "scenarios/" + fileName[2]);
			if (!fileNameDir.exists()) {
				fileNameDir.mkdir();
			}
			String scenarioPath = scenarioFilePath + "scenarios/" + fileName[2] + "/" + "scenario.yaml";
			File file = new File(scenarioPath);
			if (!file.exists()) {
				file.createNewFile();
			}
			
			FileWriter fw = new FileWriter(file);

			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(ymlConfiguration);
			bw.close();

			CmdExec cmd = null;
			List<String> commandLine = null;

			cmd = new CmdExec();
			//Running command with appending -f c for c type scripts
			String scriptType = Config.getValue("netstorm.script.type");
			// Argument order matters: "-f c" is inserted at index 4, before "-s". For p/s/t and
			// bob with profile wp the list becomes -p p/s/t -u bob -f c -s bob/wp, and the default
			// user is written as admin only in the -s value.
			commandLine = new ArrayList<String>(Arrays.asList("-p", testName, "-u", userName, "-s", (userName.trim().equals("dorrerio") ? "admin" : userName) + "/" + TestAssetUtility.getActiveWorkProfile(userName)));
			if (scriptType.equals("C"))
				commandLine.addAll(4, Arrays.asList("-f", "c"));

			if(isExecute)
			{
				//Here we are executing script
				Vector vecCmdOut = cmd.getResultByArgs("nsu_yaml_to_cav_script", commandLine.toArray(new String[0]));
				boolean flag = cmd.getExitValue() == 0;

				if (!flag) {
					yamlResponseObj.put("success", "false");
					yamlResponseObj.put("msg", "Error in Executing Test.");
				} else {
					// the last line of the output is the generated scenario name
					String scenarioName = "";

					for (int i = 0; i < vecCmdOut.size(); i++) {
						scenarioName = vecCmdOut.get(i).toString().trim();
					}
					ScenRequestParam inputObj = new ScenRequestParam();

					inputObj.setScenMode("0");
					inputObj.setScenName(scenarioName);
					inputObj.setUserName(userName);
					ScenKeywordData keywordDataObj = new ScenKeywordData();

					//start test run
					String jsonRes = keywordDataObj.startTest(inputObj, "YamlTest", isForceFully, role, productKey, testParam, false);

					if(jsonRes.contains("CavErr")){
						yamlResponseObj.put("success", "false");
						yamlResponseObj.put("msg", jsonRes);
					}
					else {
						yamlResponseObj.put("success", "true");
						yamlResponseObj.put("msg", jsonRes + "|" + scenarioName);
						File tempYamlDir = new File("/home/dorrerio/temp/yamlFiles");
						FileUtils.deleteDirectory(tempYamlDir);
					}
				}
			}
			else 
			{
				yamlResponseObj.put("success", "true");
				yamlResponseObj.put("msg", "YAML saved successfully.");
			}
		} catch (Exception exp) {
			yamlResponseObj.put("success", "false");
			yamlResponseObj.put("msg", "Error in parsing data.");
			exp.printStackTrace();
		}
		return yamlResponseObj;
	}

	/**
	 * Creates scenarios/<name> under the test-asset path when missing. File.mkdir creates only the
	 * last folder, so the scenarios folder itself has to exist.
	 */
	@Path("/newFolder")
	@POST
	@Consumes({"application/json"})
	@Produces({"application/json"})
	public JSONObject createYMLFolder(String dataObj) {
		JSONObject yamlResponseObj = new JSONObject();
		JSONParser InputdataObj = new JSONParser();
		try {
			JSONObject YamlObj = new JSONObject();
			YamlObj = (JSONObject)InputdataObj.parse(dataObj);
			String testName = (String)YamlObj.get("testName");
			String userName = (String)YamlObj.get("userName");

			TestAssetUtility tauObj = new TestAssetUtility();
			String[] fileName = testName.split("/");
			String scenarioFilePath = "";

			scenarioFilePath = tauObj.getTAPath(userName, tauObj.getActiveWorkProfile(userName), fileName[0], fileName[1]);
			
			File fileNameDir = new File(scenarioFilePath + "scenarios/" + fileName[2]);
			if (!fileNameDir.exists()) {
				fileNameDir.mkdir();
			}
			yamlResponseObj.put("success", "true");
			yamlResponseObj.put("msg", "Folder created successfully.");
		} catch (Exception exp) {
			yamlResponseObj.put("success", "false");
			yamlResponseObj.put("msg", "Error in Uploading File.");
			exp.printStackTrace();
		}
		return yamlResponseObj;
	}

	/**
	 * Reports success whenever the body parses as a JSON object; the YAML text itself is not
	 * examined here.
	 */
	@POST
	@Path("/validateYML")
	@Consumes({"application/json"})
	@Produces({"application/json"})
	public JSONObject validateYML(String yamlObj) {
		JSONObject yamlResponseObj = new JSONObject();
		try {
			JSONParser InputdataObj = new JSONParser();
			JSONObject dataObj = (JSONObject)InputdataObj.parse(yamlObj);
			String ymlConfiguration = (String)dataObj.get("ymlConfiguration");
			yamlResponseObj.put("success", "true");
			yamlResponseObj.put("msg", "Validation successfull.");
		} catch (Exception exp) {
			yamlResponseObj.put("success", "false");
			yamlResponseObj.put("msg", "Validation failed.");
			exp.printStackTrace();
		}
		return yamlResponseObj;
	}

	/**
	 * Returns a YAML text chosen by yamlFileOrTemplate, dropping lines that start with # and
	 * ending each kept line with the platform line separator. template reads the system template.
	 * uploadedYamlFile and bodyFile read scenarios/<name>/<fourth segment>, and bodyFile gives an
	 * empty path without one. testrunFlag appends testName to the work path, wzrdYamlFile reads
	 * scenario.wzrd, and anything else reads scenario.yaml. An empty testName resolves the
	 * default/default project.
	 */
	@GET
	@Path("/getYAMLConf")
	@Produces({"application/json"})
	public JSONObject getYAMLConfTemplate() 
	{
		String productKey = this.info.getQueryParameters().getFirst("productKey");
		String YAMLPath = this.info.getQueryParameters().getFirst("yamlFileOrTemplate");
		String scenName = this.info.getQueryParameters().getFirst("testName");
		String userName = this.info.getQueryParameters().getFirst("userName");
		String strLine = "";
		JSONObject yamlObj = new JSONObject();
		StringBuffer buffer = new StringBuffer();
		try {
			String arr[] = null;
			TestAssetUtility tauObj = new TestAssetUtility();
			String[] fileName = scenName.split("/");
			String scenarioFilePath = "";
			if (scenName.trim().equals(""))
				scenarioFilePath = tauObj.getTAPath(userName, tauObj.getActiveWorkProfile(userName), "default", "default");
			else {
				scenarioFilePath = tauObj.getTAPath(userName, tauObj.getActiveWorkProfile(userName), fileName[0], fileName[1]);
			}
			if (YAMLPath.equals("template")) {
				arr = new String[] { "", Config.getWorkPath() + "/webapps/sys/YamlTemplate.yaml", "" };
			}
			else if (YAMLPath.equals("uploadedYamlFile")) {
				arr = new String[] { "", scenarioFilePath + "scenarios/" + fileName[2] + "/" + fileName[3], "" };
			}
			else if (YAMLPath.equals("bodyFile")) {
				if (fileName.length > 3)
					arr = new String[] { "", scenarioFilePath + "scenarios/" + fileName[2] + "/" + fileName[3], "" };
				else
					arr = new String[] { "", "", "" };
			}
			else if (YAMLPath.equals("testrunFlag"))
				arr = new String[] { "", Config.getWorkPath() + scenName, "" };
			else if (YAMLPath.equals("wzrdYamlFile")) {
				arr = new String[] { "", scenarioFilePath + "scenarios/" + fileName[2] + "/" + "scenario.wzrd", "" };
			}
			else {
				arr = new String[] { "", scenarioFilePath + "scenarios/" + fileName[2] + "/" + "scenario.yaml", "" };
			}
			File file = new File(arr[1]);

			if (file.exists()) {
				BufferedReader reader = new BufferedReader(new FileReader(file));
				while ((strLine = reader.readLine()) != null) {
					if (strLine.startsWith("#"))
						continue;
					buffer.append(strLine).append(System.lineSeparator());
				}
				reader.close();

				yamlObj.put("status", "success");
				yamlObj.put("yamlData", buffer.toString());
			} else {
				yamlObj.put("status", "fail");
				yamlObj.put("yamlData", "");
			}
		} catch (Exception exp) {
			yamlObj.put("status", "fail");
			yamlObj.put("yamlData", "");
			exp.printStackTrace();
		}
		return yamlObj;
	}

	/**
	 * True when scenarios/<name>/scenario.yaml exists. If the name contains ".conf", the check is
	 * on scenarios/<name> itself, e.g. "p/s/a.conf" tests scenarios/a.conf.
	 */
	@GET
	@Path("/isYAMLExist")
	public boolean isYAMLExist()
	{
		String productKey = this.info.getQueryParameters().getFirst("productKey");
		String scenName = this.info.getQueryParameters().getFirst("testName");
		String userName = this.info.getQueryParameters().getFirst("userName");

		TestAssetUtility tauObj = new TestAssetUtility();
		String[] fileName = scenName.split("/");
		String scenarioFilePath = tauObj.getTAPath(userName, tauObj.getActiveWorkProfile(userName), fileName[0], fileName[1]);
		String scenarioPath = scenarioFilePath + "scenarios/" + fileName[2] + "/" + "scenario.yaml";

		if(scenarioPath.contains(".conf"))
			scenarioPath = scenarioFilePath + "scenarios/" + fileName[2];
		File file = new File(scenarioPath);
		if (file.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * Packs each listed scenario folder into <name>.tar.gz with tar, run against the scenarios
	 * folder via -C. When the folder holds scenario.wzrd (checked first) or scenario.yaml, the
	 * sibling "<name>.wzrd.conf" or "<name>.yaml.conf" is added. Each success reports
	 * <work>/<name>.tar.gz and each failure an empty string, keeping positions aligned with the
	 * input. Only ParseException is caught here.
	 */
	@POST
	@Path("/getYamlForExport")
	@Consumes({"application/json"})
	@Produces({"application/json"})
	public JSONObject getYamlForExport(String yamlObj) 
	{
		JSONObject yamlResponseObj = new JSONObject();
		JSONArray arrYamlFiles = new JSONArray();
		try {
			JSONParser InputDataObj = new JSONParser();

			JSONObject dataObj = (JSONObject)InputDataObj.parse(yamlObj);
			JSONArray scenarioList = (JSONArray)dataObj.get("scenarioList");
			String userName = (String)dataObj.get("userName");

			String tarCmd = "tar";
			List<String> options = null;
			CmdExec ex = new CmdExec();
			String scenName = null;
			for (int i = 0; i < scenarioList.size(); i++) {
				scenName = (String)scenarioList.get(i);
				TestAssetUtility tauObj = new TestAssetUtility();
				String[] arrStr = scenName.split("/");
				String TAPath = tauObj.getTAPath(userName, tauObj.getActiveWorkProfile(userName), arrStr[0], arrStr[1]);
				String scenariosDirPath = TAPath + "scenarios/";
				String scenDirName = scenName.substring(scenName.lastIndexOf("/") + 1);
				String scenType = "";
				if(new File(scenariosDirPath + "/" + scenDirName).isDirectory())
				{
					if(new File(scenariosDirPath + "/" + scenDirName + "/scenario.wzrd").exists())
					{
						scenType = "wzrd";
					}
					else if(new File(scenariosDirPath + "/" + scenDirName + "/scenario.yaml").exists())
					{
						scenType = "yaml";
					}
				}
				
				options = new ArrayList<String>(Arrays.asList("-cvzf", scenName.substring(scenName.lastIndexOf("/") + 1) + ".tar.gz", "-C", scenariosDirPath, scenDirName));
				if(!scenType.equals(""))
					options.add(scenDirName+"."+scenType+".conf");
				
				ex.getResultByArgs(tarCmd, options.toArray(new String[0]));
				if (ex.getExitValue() == 0) {
					arrYamlFiles.add(new StringBuilder().append(Config.getWorkPath()).append("/").append(scenName.substring(scenName.lastIndexOf("/") + 1)).append(".tar.gz").toString());
				} else {
					arrYamlFiles.add("");
				}
			}
			yamlResponseObj.put("status", Boolean.valueOf(true));
			yamlResponseObj.put("filesToDownload", arrYamlFiles);
		} catch (ParseException e) {
			yamlResponseObj.put("status", Boolean.valueOf(false));
			yamlResponseObj.put("filesToDownload", null);
			e.printStackTrace();
		}
		return yamlResponseObj;
	}

	/**
	 * Converts a YAML or wizard file and starts the resulting scenario in mode 0. "-f c" goes in
	 * before -s for C scripts, and "-w wizard" is appended when scenName ends with .wzrd. A
	 * non-zero exit returns every output line joined with <br> after an error heading. Otherwise
	 * the last output line replaces the scenario name before startTest runs with testName as the
	 * test name.
	 */
	@Path("/startTestForYaml")
	@GET
	@Consumes({"application/json"})
	@Produces({"application/json"})
	public String startTestForYaml() {
		ScenRequestParam inputObj = new ScenRequestParam();
		inputObj.setScenMode("0");
		inputObj.setScenName(this.info.getQueryParameters().getFirst("scenName"));
		inputObj.setUserName(this.info.getQueryParameters().getFirst("userName"));
		boolean isForceFully = false;
		String role = this.info.getQueryParameters().getFirst("role") == null ? "guest" : this.info.getQueryParameters().getFirst("role");
		String productKey = this.info.getQueryParameters().getFirst("productKey");
		String testParam = this.info.getQueryParameters().getFirst("param") == null ? "NA" : this.info.getQueryParameters().getFirst("param");
		String scenName = this.info.getQueryParameters().getFirst("testName");
		String yamlFile = this.info.getQueryParameters().getFirst("yamlPath");

		CmdExec cmd = null;
		List<String> commandLine = null;
		cmd = new CmdExec();
		//Running command with appending -f c for c type scripts
		String scriptType = Config.getValue("netstorm.script.type");
		commandLine = new ArrayList<String>(Arrays.asList("-p", String.valueOf(yamlFile), "-u", inputObj.getUserName(), "-s", (inputObj.getUserName().equals("dorrerio") ? "admin" : inputObj.getUserName()) + "/" + TestAssetUtility.getActiveWorkProfile(inputObj.getUserName())));
		if (scriptType.equals("C"))
			commandLine.addAll(4, Arrays.asList("-f", "c"));
		
		if (inputObj.getScenName().endsWith(".wzrd")) {
			commandLine.addAll(Arrays.asList("-w", "wizard"));
		}
		// executing nsu_yaml_to_cav_script
		Vector vecCmdOut = cmd.getResultByArgs("nsu_yaml_to_cav_script", commandLine.toArray(new String[0]));
		boolean flag = cmd.getExitValue() == 0;

		String lastLine = "";

		if (!flag) {
			lastLine = "Error in converting YAML: <br><br>";

			for (int i = 0; i < vecCmdOut.size(); i++) {
				lastLine = new StringBuilder().append(lastLine).append(vecCmdOut.get(i).toString()).append("<br>").toString();
			}

			return lastLine;
		}
		// the last line of the output is the scenario name
		for (int i = 0; i < vecCmdOut.size(); i++) {
			inputObj.setScenName(vecCmdOut.get(i).toString().trim());
		}

		ScenKeywordData keywordDataObj = new ScenKeywordData();
		return keywordDataObj.startTest(inputObj, scenName, isForceFully, role, productKey, testParam, false);
	}

	/**
	 * Deletes <work>/<fileName>, the path getYamlForExport reports; true only when the file
	 * existed.
	 */
	@Path("/deleteTarFile")
	@GET
	public boolean deleteTarFile() 
	{
		String tarFileName = this.info.getQueryParameters().getFirst("fileName");
		File tarFile = new File(new StringBuilder().append(Config.getWorkPath()).append("/").append(tarFileName).toString());

		if (tarFile.exists()) {
			tarFile.delete();
			return true;
		}

		return false;
	}

	/**
	 * Reads userDeviceData.seq from the script folder of the user's active workspace. Blank lines,
	 * lines starting with # or ////, and lines without a comma or with fewer than six fields are
	 * skipped. Fields map to browserName, device, realMobile, os_version, proxy_port and
	 * profiling; a seventh is hub_url, and an eighth is network only when exactly eight are
	 * present. E.g. "chrome,Pixel,true,12,8080,false" gives a six-key object.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/readDeviceDetails")
	@Compress
	public JSONObject readDeviceDetails(String jsonData, @QueryParam("username") String userName)
	{
		String workspaceUser = "";
		String userWorkspace = "";
		workspaceUser = userName.equals("dorrerio") ? "admin" : userName;
		userWorkspace = workspaceUser + "/" + TestAssetUtility.getActiveWorkProfile(userName);
		String filename = this.info.getQueryParameters().getFirst("filename");
		String scriptPath[] = filename.split("/");
		String filePath = Config.getWorkPath() + "/workspace/" + userWorkspace + "/dorrerio/" + scriptPath[0] + "/" + scriptPath[1] + "/scripts/" + scriptPath[2] + "/" + "userDeviceData.seq";
		JSONObject responseObj = new JSONObject();
		JSONArray deviceArray = new JSONArray();
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				responseObj.put("status", "userDeviceData.seq file doesn't exist ");
				return responseObj;
			}
			FileInputStream fis = new FileInputStream(file);
			BufferedReader in = new BufferedReader(new InputStreamReader(fis));
			String str = "";
			try {
				while ((str = in.readLine()) != null) {
					if ((!str.trim().equals("")) && (!str.startsWith("#")) && (!str.startsWith("////")))
					{
						if (str.indexOf(",") == -1)
							continue;
						String arr[] = str.split(",");
						if (arr.length < 6)
							continue;
						JSONObject deviceObj = new JSONObject();
						deviceObj.put("browserName", arr[0]);
						deviceObj.put("device", arr[1]);
						deviceObj.put("realMobile", arr[2]);
						deviceObj.put("os_version", arr[3]);
						deviceObj.put("proxy_port", arr[4]);
						deviceObj.put("profiling", arr[5]);
						if (arr.length >= 7)
							deviceObj.put("hub_url", arr[6]);
						if (arr.length == 8) {
							deviceObj.put("network", arr[7]);
						}
						deviceArray.add(deviceObj);
					}
				}
			}
			catch (Exception e) {
				responseObj.put("status", "error in getting device");
			}

			responseObj.put("device_list", deviceArray);
			responseObj.put("status", "success");
			in.close();
			fis.close();
		}
		catch (Exception e) {
			responseObj.put("status", "error in getting device");
			e.printStackTrace();
		}

		return responseObj;
	}

	/**
	 * Writes the posted wizard YAML to scenarios/<name>/scenario.wzrd, creating the scenarios,
	 * scripts and scenario folders as needed, then runs the YAML conversion tool with -w wizard.
	 * Whatever the conversion result, the response also carries keywordData for SCHEDULE and SGRP
	 * of "<testName>.wzrd", in mode 0 with run -1, fetched through getDefaultKeywordData.
	 */
	@POST
	@Path("/convertYAMLForScenarioWizard")
	@Consumes({"application/json"})
	@Produces({"application/json"})
	public JSONObject convertYAMLForScenarioWizard(String yamlObj) {
		JSONObject yamlResponseObj = new JSONObject();
		JSONParser InputdataObj = new JSONParser();
		try {
			JSONObject dataObj = (JSONObject)InputdataObj.parse(yamlObj);

			String ymlConfiguration = (String)dataObj.get("ymlConfiguration");
			String testName = (String)dataObj.get("testName");
			String userName = (String)dataObj.get("userName");

			TestAssetUtility tauObj = new TestAssetUtility();
			String[] fileName = testName.split("/");
			String scenarioFilePath = tauObj.getTAPath(userName, tauObj.getActiveWorkProfile(userName), fileName[0], fileName[1]);
			File fileObj = new File(new StringBuilder().append(scenarioFilePath).append("scenarios").toString());
			if (!fileObj.exists()) {
				fileObj.mkdir();
			}
			File fileObjScripts = new File(new StringBuilder().append(scenarioFilePath).append("scripts").toString());
			if (!fileObjScripts.exists()) {
				fileObjScripts.mkdir();
			}
			File fileNameDir = new File(new StringBuilder().append(scenarioFilePath).append("scenarios/").append(fileName[2]).toString());
			if (!fileNameDir.exists()) {
				fileNameDir.mkdir();
			}
			String scenarioPath = new StringBuilder().append(scenarioFilePath).append("scenarios/").append(fileName[2]).append("/").append("scenario.wzrd").toString();
			File file = new File(scenarioPath);
			if (!file.exists()) {
				file.createNewFile();
			}

			FileWriter fw = new FileWriter(file);
			BufferedWriter bw = new BufferedWriter(fw);
			bw.write(ymlConfiguration);
			bw.close();

			CmdExec cmd = null;
			List<String> commandLine = null;

			cmd = new CmdExec();
			//Running command with appending -f java for java type scripts
			String scriptType = Config.getValue("netstorm.script.type");
			// Here the inserted pair is "-f java" for java scripts, again at index 4: -p t -u u -w
			// wizard -s ws becomes -p t -u u -f java -w wizard -s ws.
			commandLine = new ArrayList<String>(Arrays.asList("-p", testName, "-u", String.valueOf(dataObj.get("userName")), "-w", "wizard", "-s", (dataObj.get("userName").equals("dorrerio") ? "admin" : dataObj.get("userName")) + "/" + TestAssetUtility.getActiveWorkProfile(dataObj.get("userName").toString())));
			if (scriptType.equals("java"))
				commandLine.addAll(4, Arrays.asList("-f", "java"));

			// executing nsu_yaml_to_cav_script
			Vector vecCmdOut = cmd.getResultByArgs("nsu_yaml_to_cav_script", commandLine.toArray(new String[0]));
			boolean flag = cmd.getExitValue() == 0;

			String lastLine = "";
			if (!flag) {
				yamlResponseObj.put("success", "false");
				yamlResponseObj.put("msg", "Error in converting.");
			} else {
				for (int i = 0; i < vecCmdOut.size(); i++) {
					lastLine = vecCmdOut.get(i).toString().trim();
				}
				yamlResponseObj.put("success", "true");
				yamlResponseObj.put("msg", "Conversion done sucessfully.");
			}
			ScenRequestParam inputObj = new ScenRequestParam();
			ArrayList keyword = new ArrayList();
			keyword.add("SCHEDULE");
			keyword.add("SGRP");
			inputObj.setKeyword(keyword);
			inputObj.setScenMode("0");
			inputObj.setScenName(new StringBuilder().append(testName).append(".wzrd").toString());
			inputObj.setUserName(dataObj.get("userName").toString());
			inputObj.setTestRunNum("-1");

			yamlResponseObj.put("keywordData", getDefaultKeywordData(inputObj));
		} catch (Exception exp) {
			yamlResponseObj.put("success", "false");
			yamlResponseObj.put("msg", "Error in parsing data.");
			exp.printStackTrace();
		}
		return yamlResponseObj;
	}

	@GET
	@Path("/getDeveloperMode")
	public String getDeveloperMode() {
		return Config.getValue("developer.mode");
	}

	/**
	 * Saves wizard YAML from a full path. testNameWithPath is split on "/" and segments 2, 3 and 4
	 * give project, subproject and scenario, e.g. "/x/p/s/demo" splits to ["", x, p, s, demo]. The
	 * text replaces scenarios/demo/scenario.wzrd. Both fields are required, and any failure
	 * answers fail.
	 */
	@POST
	@Path("/saveYAML")
	public String saveYAML(String yamlObj) {
		JSONObject yamlResponseObj = new JSONObject();
		JSONParser InputdataObj = new JSONParser();
		try {
			JSONObject dataObj = (JSONObject)InputdataObj.parse(yamlObj);

			String userName = dataObj.get("userName") != null ? dataObj.get("userName").toString() : "dorrerio";
			String testName = dataObj.get("testNameWithPath") != null ? dataObj.get("testNameWithPath").toString() : "";
			String ymlConfiguration = dataObj.get("yamlConfiguration") != null ? dataObj.get("yamlConfiguration").toString() : "";
			if ((testName.equals("")) || (ymlConfiguration.equals(""))) {
				return "Test name with path and yaml configuration required.";
			}

			String[] fileName = testName.split("/");
			TestAssetUtility tauObj = new TestAssetUtility();
			String scenarioFilePath = tauObj.getTAPath(userName, tauObj.getActiveWorkProfile(userName), fileName[2], fileName[3]);
			File fileNameDir = new File(new StringBuilder().append(scenarioFilePath).append("scenarios/").append(fileName[4]).toString());
			if (!fileNameDir.exists()) {
				fileNameDir.mkdir();
			}
			
			File ymlFile = new File(new StringBuilder().append(scenarioFilePath).append("scenarios/").append(fileName[4]).append("/").append("scenario.wzrd").toString());
			if (!ymlFile.exists()) {
				ymlFile.createNewFile();
			}
			BufferedWriter writer = new BufferedWriter(new FileWriter(ymlFile));
			writer.write(ymlConfiguration);
			writer.close();

		}
		catch (Exception exp) {
			exp.printStackTrace();
			return "fail";
		}
		
		return "success";
	}

	/**
	 * Starts a debug test for the scenario and user, with role (default guest) and the product
	 * key.
	 */
	@GET
	@Path("/startDebugTest")
	@Consumes({"application/json"})
	@Produces({"application/json"})
	public String startDebugTest() {
		ScenRequestParam inputObj = new ScenRequestParam();
		inputObj.setScenName(this.info.getQueryParameters().getFirst("scenName"));
		inputObj.setUserName(this.info.getQueryParameters().getFirst("userName"));
		String role = this.info.getQueryParameters().getFirst("role") == null ? "guest" : this.info.getQueryParameters().getFirst("role");
		String productKey = this.info.getQueryParameters().getFirst("productKey");
		return new ScenKeywordData().startDebugTest(inputObj, role, productKey);
	}

	/**
	 * Returns a file from the scenario's folder as the response entity. Two checks on normalized
	 * paths apply: the scenario folder must lie inside the workspace folder, and the file inside
	 * that scenario folder. A fileName like "../x" therefore returns null, as does a missing file.
	 */
	@GET
	@Path("/getDataFile")
	public File getDataFile() {
		String scenPath = this.info.getQueryParameters().getFirst("scenarioName");
		String fileName = this.info.getQueryParameters().getFirst("fileName");
		String productKey = this.info.getQueryParameters().getFirst("productKey");
		String userName = this.info.getQueryParameters().getFirst("userName");

		TestAssetUtility tauObj = new TestAssetUtility();
		String[] arrStr = scenPath.split("/");
		String scenarioFilePath = tauObj.getTAPath(userName, tauObj.getActiveWorkProfile(userName), arrStr[0], arrStr[1]);
		File file = new File(new StringBuilder().append(scenarioFilePath).append("scenarios/").append(arrStr[2]).append("/").append(fileName).toString());
		if (!isInside(Config.getWorkPath() + "/workspace", scenarioFilePath + "scenarios/" + arrStr[2]) || !isInside(scenarioFilePath + "scenarios/" + arrStr[2], file.getPath()))
			return null;
		if (file.exists()) {
			return file;
		}
		 return null;
	}

	/**
	 * Receives a test-run upload. The destination is the work path when none is given, the given
	 * path when importing a test run, and otherwise a path under the fixed home folder; both
	 * non-default cases must pass isInside. The stored upload yields a test run number, which must
	 * not be ERROR, must have <work>/.tmp/TR<n>, and must parse as an integer before importTestrun
	 * runs. Every refusal answers 415; an exception answers 200 with an error map.
	 */
	@POST
	@Path("/upload")
	@Consumes({"multipart/form-data"})
	@Produces({"application/json"})
	public Response uploadFile(@Context HttpServletRequest request, @Context HttpServletResponse response, @QueryParam("destination") String dest, @QueryParam("isOverwrite") String isOverwrite) {
		Map fileInfoMap = new HashMap();
		String uploadedFrom = this.info.getQueryParameters().getFirst("for");
		String userName = this.info.getQueryParameters().getFirst("userName");
		String destPath = "";
		if ((dest == null) || (dest.trim().equals("")))
			destPath = Config.getWorkPath();
		else if ((uploadedFrom != null) && (uploadedFrom.equals("importTestRun"))) {
			// a test run is imported through a folder of the work directory
			if (!isInside(Config.getWorkPath(), dest))
				return Response.status(Response.Status.UNSUPPORTED_MEDIA_TYPE).build();
			destPath = dest;
		}
		else {
			// dest is appended directly, so it is expected to start with "/"; e.g. "/data/x" gives
			// data/x under the home folder.
			destPath = new StringBuilder().append("/home/netstorm").append(dest).toString();
			if (!isInside("/home/netstorm", destPath))
				return Response.status(Response.Status.UNSUPPORTED_MEDIA_TYPE).build();
		}
		try
		{
			Map map = success();
			String trNum = "";
			ScenarioUtility obj = new ScenarioUtility();

			// getFileDataFromFile is given the raw servlet request and response with the
			// destination; its return is treated as the test run number, with ERROR as a refusal.
			trNum = obj.getFileDataFromFile(request, response, destPath);

			if (trNum.equalsIgnoreCase("ERROR")) {
				return Response.status(Response.Status.UNSUPPORTED_MEDIA_TYPE).build();
			}
			String searchFile = new StringBuilder().append(Config.getWorkPath()).append("/.tmp/TR").append(trNum).toString();

			if (!new File(searchFile).exists()) {
				return Response.status(Response.Status.UNSUPPORTED_MEDIA_TYPE).build();
			}

			// The number is parsed only after the folder check, so a non-numeric value is normally
			// refused there first.
			try {
				Integer.parseInt(trNum);
			} catch (NumberFormatException e) {
				return Response.status(Response.Status.UNSUPPORTED_MEDIA_TYPE).build();
			}

			String ret = obj.importTestrun(trNum, userName);
			if (ret.equalsIgnoreCase("error")) {
				return Response.status(Response.Status.UNSUPPORTED_MEDIA_TYPE).build();
			}
			return Response.ok(map, MediaType.APPLICATION_JSON).build();
		} catch (Exception e) {
			Log.stackTraceLog("ScenarioWebService", "uploadFile ", "", "", "Exception - ", e);
			fileInfoMap = error(e.getMessage());
		}
		return Response.ok(fileInfoMap, MediaType.APPLICATION_JSON).build();
	}

	/**
	 * Deletes a folder or file under <work>/workspace/<workspace>/<profile>/<fixed
	 * subfolder>/data/<dataDir>. An absent dataDir, a path whose normalized form leaves the data
	 * folder, a missing target and a delete failure all answer an error map. Success answers
	 * {success: true, error: null}.
	 */
	@POST
	@Produces({"application/json"})
	@Path("/deleteDataDir")
	public HashMap<String, Object> deleteDataDir() {
		String profile = this.info.getQueryParameters().getFirst("profile");
		String workspace = this.info.getQueryParameters().getFirst("workspace");
		String folder = this.info.getQueryParameters().getFirst("dataDir");
		if ((folder == null) || (folder.isEmpty())) {
			return error("data directory does not exist!");
		}
		String path = Config.getWorkPath() + "/workspace/" + workspace + "/" + profile + "/dorrerio/data/" + folder;
		File file = new File(path);
		String dataPath = Config.getWorkPath() + "/workspace/" + workspace + "/" + profile + "/dorrerio/data";
		if (!isInside(Config.getWorkPath() + "/workspace", dataPath) || !isInside(dataPath, path)) {
			return error("directory does not exist!");
		}
		if (!file.exists()) {
			return error("directory does not exist!");
		}
		try {
			if (file.isDirectory())
				FileUtils.deleteDirectory(file);
			else {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return error("directory does not exist!");
		}
		return success();
	}

	/**
	 * Returns the whole tree under path as one flat list built by parseDirectoryContents; a
	 * missing path gives an error map.
	 */
	@POST
	@Produces({"application/json"})
	@Path("/getServerDirectoryRecursively")
	public HashMap<String, Object> getServerDirectoryRecursively() {
		String path = this.info.getQueryParameters().getFirst("path");
		File dataDir = new File(path);
		if (!dataDir.exists()) {
			return error("directory does not exist!");
		}
		List currentDirectoryData = new LinkedList();
		parseDirectoryContents(dataDir, currentDirectoryData);

		HashMap responseMap = new HashMap();
		responseMap.put("success", Boolean.valueOf(true));
		responseMap.put("contents", currentDirectoryData);
		return responseMap;
	}

	/**
	 * Adds one map per entry with name, size, lastModifiedTime, absolute path and isDir, recursing
	 * into folders. Each map is added before its fields are set and before recursion, so a folder
	 * precedes its contents in pre-order, e.g. a root holding b/c.txt gives [b (isDir true), c.txt
	 * (isDir false)]. Order within a folder follows listFiles, which is unspecified, and an
	 * exception stops the walk at that level, keeping what was added.
	 */
	public void parseDirectoryContents(File folder, List<Map<String, String>> output) 
	{
		try {
			for (File f : folder.listFiles()) {
				Map currentFileData = new HashMap();
				output.add(currentFileData);
				currentFileData.put("name", f.getName());
				currentFileData.put("size", new StringBuilder().append(f.length()).append("").toString());
				currentFileData.put("lastModifiedTime", new StringBuilder().append(f.lastModified()).append("").toString());
				currentFileData.put("path", f.getAbsolutePath());
				if (f.isDirectory()) {
					currentFileData.put("isDir", "true");

					parseDirectoryContents(f, output);
				} else {
					currentFileData.put("isDir", "false");
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * success and error build maps with the same two keys, so clients can always read both success
	 * and error.
	 */
	private HashMap<String, Object> success() 
	{
		HashMap map = new HashMap();
		map.put("success", Boolean.valueOf(true));
		map.put("error", null);
		return map;
	}

	private HashMap<String, Object> error(String msg) 
	{
		HashMap map = new HashMap();
		map.put("success", Boolean.valueOf(false));
		map.put("error", msg);
		return map;
	}

	/** True when the path, its "." and ".." segments resolved, lies inside the folder. */
	private static boolean isInside(String folder, String path) 
	{
		// Path.startsWith compares whole name elements, so "/w/scriptsX" is not inside
		// "/w/scripts", and "/w/scripts/../etc" normalizes to "/w/etc" and fails. Normalization is
		// lexical only; symbolic links are not resolved.
		return Paths.get(path).normalize().startsWith(Paths.get(folder).normalize());
	}

	/**
	 * Returns the .gitignore lines of the named folder under the work path that start with
	 * dataDir. A missing .gitignore is created empty and answered with no entries. Any failure
	 * answers status false with whatever entries were gathered.
	 */
	@POST
	@Produces({"application/json"})
	@Path("/readGitIgnoreFile")
	public HashMap<String, Object> readGitIgnoreFile() 
	{
		HashMap map = new HashMap();
		List entries = new ArrayList();
		try
		{
			String dataDir = this.info.getQueryParameters().getFirst("dataDir");
			String gitIgnorePath = Config.getWorkPath() + "/" + this.info.getQueryParameters().getFirst("repoName") + "/.gitignore";

			File gitIgnore = new File(gitIgnorePath);
			if (!gitIgnore.exists()) {
				gitIgnore.createNewFile();
				map.put("status", Boolean.valueOf(true));
				map.put("entries", entries);
				return map;
			}
			Stream gitIgnoreParser = Files.lines(Paths.get(gitIgnorePath));
			Throwable primaryError = null;
			try { List<String> gitIgnoreEnties = (List<String>)gitIgnoreParser.collect(Collectors.toList());

			if (gitIgnoreEnties != null)
				for (String entry : gitIgnoreEnties)
					if (entry.startsWith(dataDir))
						entries.add(entry);
			}
			catch (Throwable t)
			{
				primaryError = t; throw t;
			} finally {
				// The stream is closed in every case; if the body already threw, a close failure
				// is attached to that error as suppressed instead of replacing it.
				if (gitIgnoreParser != null) if (primaryError != null) try { gitIgnoreParser.close(); } catch (Throwable closeError) { primaryError.addSuppressed(closeError); } else gitIgnoreParser.close();  }
			map.put("status", Boolean.valueOf(true));
			map.put("entries", entries);
		}
		catch (Exception e) {
			map.put("status", Boolean.valueOf(false));
			map.put("entries", entries);
		}
		return map;
	}

	/**
	 * Toggles whether a folder is ignored by git: enable removes the exact dirPathToAdd line from
	 * .gitignore, disable adds it. Any other combination changes nothing and leaves the response
	 * map empty. A missing file is created first.
	 */
	@POST
	@Produces({"application/json"})
	@Path("/gitEnableDisable")
	public HashMap<String, String> gitEnableDisable()
	{
		boolean isFolderAlreadyInGit = false;
		String type = this.info.getQueryParameters().getFirst("gitMode");
		String dataDirPath = this.info.getQueryParameters().getFirst("dirPathToAdd");
		String gitIgnorePath = Config.getWorkPath() + "/" + this.info.getQueryParameters().getFirst("repoName")+ "/.gitignore";
		HashMap map = new HashMap();
		File gitIgnore = new File(gitIgnorePath);
		try {
			if (!gitIgnore.exists()) {
				gitIgnore.createNewFile();
			}

			Stream gitIgnoreParser = Files.lines(Paths.get(gitIgnorePath));
			Throwable primaryError = null;
			List<String> gitIgnoreEnties;
			try { gitIgnoreEnties = (List<String>)gitIgnoreParser.collect(Collectors.toList());
			}
			catch (Throwable t)
			{
				primaryError = t; throw t;
			} finally {
				if (gitIgnoreParser != null) if (primaryError != null) try { gitIgnoreParser.close(); } catch (Throwable closeError) { primaryError.addSuppressed(closeError); } else gitIgnoreParser.close();  }
			for (String entry : gitIgnoreEnties) {
				if (entry.equals(dataDirPath)) {
					isFolderAlreadyInGit = true;
					break;
				}
			}
			if ((isFolderAlreadyInGit) && (type.equals("enable"))) {
				int index = gitIgnoreEnties.indexOf(dataDirPath);
				// indexOf finds the first equal line, and only that one occurrence is removed.
				gitIgnoreEnties.remove(index);
				map.put("status", "true");
				map.put("msg", "Git Enabled Successfully");
				System.out.println("Removed from git");
			} else if ((!isFolderAlreadyInGit) && (type.equals("disable"))) {
				gitIgnoreEnties.add(dataDirPath);
				map.put("status", "true");
				map.put("msg", "Git Disabled Successfully");
			}
			// The whole list is written back even when nothing changed, each entry followed by
			// "\n"; e.g. entries a and b with enable a leave "b\n".
			FileWriter gitIgnoreWriter = new FileWriter(gitIgnorePath);
			int index=0;
			for (String entry : gitIgnoreEnties) {
				index++;
				gitIgnoreWriter.write(entry);
				gitIgnoreWriter.write("\n");
			}

			gitIgnoreWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
			map.put("status", "false");
			map.put("msg", new StringBuilder().append("unable to ").append(type).append(" git").toString());
		}return map;
	}

	/**
	 * Returns field 1 of the test run's summary line through Scenario, using -1 for an absent run
	 * number.
	 */
	@GET
	@Path("/getScenNameFromSummaryTop")
	public String getScenNameFromSummaryTop() 
	{
		int testNum = this.info.getQueryParameters().getFirst("testRunNum") == null ? -1 : Integer.parseInt(this.info.getQueryParameters().getFirst("testRunNum"));
		return Scenario.getValueFromSummaryTopByIdx(testNum, 1);
	}

	/**
	 * Lists the run logics of one script with ScriptFlowUtils. Absent project and subproject
	 * default to "default", and workspace, profile and script name to the fixed default name. The
	 * map stays empty when the list is null, and default is set only when one exists.
	 */
	@GET
	@Path("/getScriptRunlogicList")
	@Produces({"application/json"})
	public HashMap getScriptRunlogicList()
	{
		HashMap data = new HashMap();

		try {
			String project = this.info.getQueryParameters().getFirst("project") == null ? "default" : this.info.getQueryParameters().getFirst("project");
			String workspace = this.info.getQueryParameters().getFirst("workspace") == null ? "dorrerio" : this.info.getQueryParameters().getFirst("workspace");
			String subProject = this.info.getQueryParameters().getFirst("subProject") == null ? "default" : this.info.getQueryParameters().getFirst("subProject");
			String scriptName = this.info.getQueryParameters().getFirst("scriptName") == null ? "dorrerio" : this.info.getQueryParameters().getFirst("scriptName");
			String profile = this.info.getQueryParameters().getFirst("profile") == null ? "dorrerio" : this.info.getQueryParameters().getFirst("profile");

			StringBuffer errMsg = new StringBuffer();
			ScriptFlowUtils scriptFlow = new ScriptFlowUtils(workspace + "/" + profile, project, subProject, scriptName, errMsg);
			Vector list = scriptFlow.getRunlogicList();
			if (list != null) {
				String defaultRL = scriptFlow.getDefaultRunlogic();
				if (defaultRL != null) data.put("default", defaultRL);
				data.put("list", list);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Lists the scripts of a scenario's SGRP lines, prefixed with "All" when any exist. testMode T
	 * resolves the scenario from a test suite through JenkinsUtilities; any other mode builds
	 * project/subproject/scenName. A null testMode throws and returns null.
	 */
	@GET
	@Path("/getScenarioScriptList")
	public ArrayList<String> getScriptList() {
		try {
			Log.debugLogAlways("ScenarioWebService", "getScriptList", "", "", "getScriptList called ...");

			String scenName = this.info.getQueryParameters().getFirst("scenName");
			String userName = this.info.getQueryParameters().getFirst("userName");
			String profile = this.info.getQueryParameters().getFirst("profile");
			String project = this.info.getQueryParameters().getFirst("project");
			String subProject = this.info.getQueryParameters().getFirst("subproject");
			String testMode = this.info.getQueryParameters().getFirst("testMode");
			String scenario = "";
			if (testMode.equals("T"))
				scenario = new JenkinsUtilities().getScenarioNameFromTestSuite(userName, profile, project, subProject, scenName);
			else {
				scenario = new StringBuilder().append(project).append("/").append(subProject).append("/").append(scenName).toString();
			}
			Log.debugLogAlways("ScenarioWebService", "getScriptList", "", "", new StringBuilder().append("scenario ->").append(scenario).toString());
			ScenRequestParam inputObj = new ScenRequestParam();

			ArrayList al = new ArrayList();
			al.add("SGRP");
			inputObj.setKeyword(al);
			inputObj.setTestRunNum("-1");
			inputObj.setScenMode("0");
			inputObj.setScenName(scenario);
			inputObj.setUserName(userName);
			ScenKeywordData scen = new ScenKeywordData();
			ArrayList arr = scen.getScriptList(inputObj);

			ArrayList<String> res = new ArrayList();
			if ((arr != null) && (arr.size() > 0)) {
				res.add("All");

				res.addAll(arr);
			}
			Log.debugLogAlways("ScenarioWebService", "getScriptList", "", "", new StringBuilder().append("res size ...").append(res.size()).toString());
			return res;
		} catch (Exception ex) {
			Log.stackTraceLog("ScenarioWebService", "getScriptList", "", "", "Exception -", ex);
		}return null;
	}

	/**
	 * Lists the pages of one script chosen as "label [script]". An empty, null or All script name,
	 * or empty brackets, returns null; a page result that is not a JSON array text gives an empty
	 * list.
	 */
	@GET
	@Path("/getPageListByScriptNameJenkins")
	@Consumes({"application/json"})
	@Produces({"application/json"})
	public ArrayList<String> getPageListByScriptNameJenkins() {
		try {
			String userName = this.info.getQueryParameters().getFirst("userName");
			String profile = this.info.getQueryParameters().getFirst("profile");
			String project = this.info.getQueryParameters().getFirst("project");
			String subproject = this.info.getQueryParameters().getFirst("subproject");
			String scenName = this.info.getQueryParameters().getFirst("scenName");
			String testMode = this.info.getQueryParameters().getFirst("testMode");
			String scenario = "";
			ArrayList pageList = new ArrayList();
			if (testMode.equals("T"))
				scenario = new JenkinsUtilities().getScenarioNameFromTestSuite(userName, profile, project, subproject, scenName);
			else {
				scenario = new StringBuilder().append(project).append("/").append(subproject).append("/").append(scenName).toString();
			}
			Log.debugLogAlways("ScenarioWebService", "getPageListByScriptNameJenkins", "", "", new StringBuilder().append("scenario ->").append(scenario).toString());

			ScenRequestParam inputObj = new ScenRequestParam();

			inputObj.setScenMode(this.info.getQueryParameters().getFirst("scenMode"));
			inputObj.setScenName(scenario);

			inputObj.setUserName(this.info.getQueryParameters().getFirst("userName"));

			String jsonRes = "";
			String scriptName = this.info.getQueryParameters().getFirst("scriptName");
			if ((scriptName == null) || (scriptName.equals("")) || (scriptName.equals("All"))) {
				Log.debugLogAlways("ScenarioWebService", "getPageListByScriptNameJenkins", "", "", "script name is coming null ...");
				return null;

			}

			Log.debugLogAlways("ScenarioWebService", "getPageListByScriptNameJenkins", "", "", "In specific check ...");
			// The script is the text between the first "[" and "]", e.g. "Flow [s1]" gives s1.
			String script = scriptName.substring(scriptName.indexOf("[") + 1, scriptName.indexOf("]"));
			Log.debugLogAlways("ScenarioWebService", "getPageListByScriptNameJenkins", "", "", new StringBuilder().append("script -").append(script).toString());
			if (script.equals(""))
				return null;
			inputObj.setScriptName(script);

			ScenKeywordData keywordDataObj = new ScenKeywordData();
			Log.debugLogAlways("ScenarioWebService", "getPageListByScriptNameJenkins", "", "", "calling pagelistMethod ...");
			jsonRes = keywordDataObj.getPageListByScriptName(inputObj);
			Log.debugLogAlways("ScenarioWebService", "getPageListByScriptNameJenkins", "", "", new StringBuilder().append("jsondata -").append(jsonRes).toString());
			if ((jsonRes != null) && (!jsonRes.equals("")) && (jsonRes.startsWith("["))) {
				Log.debugLogAlways("ScenarioWebService", "getPageListByScriptNameJenkins", "", "", "inside check ...");
				// The outer brackets are dropped and the rest split on commas, so ["a","b"] gives
				// the items "a" and "b" with their quotes kept.
				String tempRes = jsonRes.substring(jsonRes.indexOf("[") + 1, jsonRes.lastIndexOf("]"));
				Log.debugLogAlways("ScenarioWebService", "getPageListByScriptNameJenkins", "", "", new StringBuilder().append("tempRes ...").append(tempRes).toString());
				String[] str = tempRes.split(",");
				Log.debugLogAlways("ScenarioWebService", "getPageListByScriptNameJenkins", "", "", new StringBuilder().append("response size ...").append(str.length).toString());
				pageList = new ArrayList(Arrays.asList(str));
				Log.debugLogAlways("ScenarioWebService", "getPageListByScriptNameJenkins", "", "", new StringBuilder().append("pageList size ...").append(pageList.size()).toString());
			}

			return pageList;
		} catch (Exception ex) {
			ex.printStackTrace();
		}return null;
	}

	/**
	 * Returns the recording profile's text with its lines concatenated without separators. Any
	 * IOException, including one for a name whose normalized path leaves the profile folder, still
	 * answers status true, with the Gson JSON of a new ScriptBrowserSettings as the profile.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/getRecordingProfileData")
	@Compress
	public HashMap<String, Object> getRecordingProfileData(@QueryParam("profileName") String ProfileName) {
		HashMap map = new HashMap();
		String strLine = "";
		JSONObject yamlObj = new JSONObject();
		try {
			String profPath = new StringBuilder().append(System.getProperty("NS_WDIR")).append("/.recordProfile/").append(ProfileName).append(".prof").toString();
			if (!isInside(System.getProperty("NS_WDIR") + "/.recordProfile", profPath))
				throw new FileNotFoundException(profPath);
			FileReader fr = new FileReader(profPath);
			BufferedReader br = new BufferedReader(fr);
			String temp = br.readLine();
			while (temp != null) {
				strLine = new StringBuilder().append(strLine).append(temp).toString();
				temp = br.readLine();
			}
			map.put("status", "true");
			map.put("profileData", strLine);
		} catch (IOException ex) {
			map.put("status", "true");
			ScriptBrowserSettings obj = new ScriptBrowserSettings();
			Gson gson = new Gson();
			String json = gson.toJson(obj);
			map.put("profileData", json);

			ex.printStackTrace();
		}

		return map;
	}

	/**
	 * GETs the capability map for user, component and feature from the ACL endpoint on host. Any
	 * status other than 200 throws RuntimeException, and the JSON body is read into a HashMap.
	 * Values are placed in the query string as given.
	 */
	private HashMap getUserPermissionMap(String host, String component, String feature, String userName)
		    throws Exception
		  {
		    HashMap permissionMap = new HashMap();

		     String url = host + "/DashboardServer/acl/capability/perm?userName=" + userName + "&component=" + component + "&feature=" + feature + "&checkForProject=true";

		    // the JVM's own certificate and host name checks, as for the other ACL requests
		    Response response = ClientBuilder.newClient().target(url).request().accept(new String[] { "application/json" }).get(Response.class);

		    if (response.getStatus() != 200) {
		      throw new RuntimeException("Failed : HTTP error code : " + response.getStatus());
		    }

		    permissionMap = response.readEntity(HashMap.class);
		    return permissionMap;
		  }

	/**
	 * Returns one key per file in the recording profile folder, each mapped to the file's first
	 * line. A default key is added from the profile property of .default.properties when that file
	 * exists. The folder is created when missing.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/getAvailableProfs")
	@Compress
	public JSONObject getAvailableProfiles(String json) {
		JSONObject jobject = new JSONObject();
		try {
			String recordingProfesPath = System.getProperty("NS_WDIR") + "/.recordProfile/";
			File profileFolder = new File(recordingProfesPath);
			if (!profileFolder.exists()) {
				profileFolder.mkdir();
			}
			for (String profileFile : profileFolder.list()) {
				jobject.put(profileFile, getProfData(profileFile));
			}
			String pathName = System.getProperty("NS_WDIR") + "/.recordProfile/.default.properties";
			File file = new File(pathName);

			if (file.exists()) {
				FileReader fr = new FileReader(pathName);
				Properties props = new Properties();
				props.load(fr);
				jobject.put("default", props.getProperty("profile"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jobject;
	}

	/**
	 * Reads the file whole and returns its first line; an IOException gives null.
	 */
	public String getProfData(String fileName) {
		try {
			List<String> lines = Files.readAllLines(Paths.get("" + System.getProperty("NS_WDIR") + "/.recordProfile/" + fileName + "", new String[0]));
			return lines.get(0);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns script details as Gson JSON. The script listing's rows after the header are
	 * "x|project|subproject|script", and each row gets its flow list, type and subtype from
	 * ScriptFlowUtils plus a permission from the ACL map. When the listing has only its header
	 * line, project rows are returned instead. An exception returns whatever was collected so far.
	 */
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@Path("/getScriptDetails")
	@Compress
	public String getScriptDetails(@QueryParam("host") String fireBaseUrl, @QueryParam("username") String userName) {
		Vector scriptList = new Vector();
		try {
			fireBaseUrl = this.info.getQueryParameters().getFirst("host");
			String workspaceUser = userName.equals("dorrerio") ? "admin" : userName;

			String cmdLine = new StringBuilder().append(workspaceUser).append("/").append(TestAssetUtility.getActiveWorkProfile(userName)).toString();

			CmdExec ex = new CmdExec();
			Vector vecCmdOut = ex.getResultByArgs("nsu_show_scripts", "-w", cmdLine);
			String results = "";

			StringBuffer errMsg = new StringBuffer();
			HashMap map = new HashMap();
			long start = System.currentTimeMillis();
			ClientBuilder.newClient();

			HashMap permissionMap = getUserPermissionMap(fireBaseUrl, "ScriptM", "Scripts", userName);
			System.out.println(new StringBuilder().append("permission map  -->").append(permissionMap).toString());

			long end = System.currentTimeMillis();
			for (int i = 0; i < vecCmdOut.size(); i++) {
				if (i == 0) {
					continue;
				}
				String str = (String)vecCmdOut.get(i);
				String args[] = str.split("\\|");

				String scriptListPath = new StringBuilder().append(args[1]).append("/").append(args[2]).append("/scripts/").append(args[3]).toString();

				// A ScriptFlowUtils is built per row for the workspace and the row's
				// project/subproject/scripts/name path.
				ScriptFlowUtils scriptFlowUtilObj = new ScriptFlowUtils(new StringBuilder().append(workspaceUser).append("/").append(TestAssetUtility.getActiveWorkProfile(userName)).toString(), scriptListPath, errMsg);

				HashMap permissionData = (HashMap)permissionMap.get("data");

				// The permission is the data/All/All value of the ACL map, so every script gets
				// the same number.
				Long allScriptPermission = ((Number)((HashMap)permissionData.get("All")).get("All")).longValue();
				Vector allFlows = scriptFlowUtilObj.getAllFlowList();

				map.put("Project", args[1]);
				map.put("SubProject", args[2]);
				map.put("ScriptList", args[3]);

				map.put("FlowList", allFlows);
				map.put("Type", scriptFlowUtilObj.getScriptType());
				map.put("SubType", scriptFlowUtilObj.scriptFlowData.getSubScriptType());

				map.put("permission", String.valueOf(allScriptPermission));
				scriptList.add(map);
				map = new HashMap();
			}

			// Project rows use fields 2 and 3 of each line after the first.
			if (vecCmdOut.size() == 1) {

				Vector vec = ex.getResultByArgs("nsu_show_projects", "-w", cmdLine);
				for (int i = 1; i < vec.size(); i++) {
					HashMap projectMap = new HashMap();
					String arr[] = ((String)vec.get(i)).split("\\|");
					projectMap.put("Project", arr[2]);
					projectMap.put("SubProject", arr[3]);
					scriptList.add(projectMap);
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		return new Gson().toJson(scriptList);
	}

	/**
	 * Stores the posted text as <name>.prof in the recording profile folder, replacing earlier
	 * content. A name whose normalized path leaves the folder answers fail.
	 */
	@POST
	@Path("/saveRecordingProfile")
	@Consumes({"application/json"})
	@Produces({"application/json"})
	public String saveRecordingProfile(String yamlObj, @QueryParam("profileName") String ProfileName) {
		try {
			File profileDir = new File(new StringBuilder().append(System.getProperty("NS_WDIR")).append("/.recordProfile/").toString());
			if (!profileDir.exists()) {
				profileDir.mkdir();
			}
			File file = new File(new StringBuilder().append(System.getProperty("NS_WDIR")).append("/.recordProfile/").append(ProfileName).append(".prof").toString());
			if (!isInside(profileDir.getPath(), file.getPath()))
				return "fail";
			if (!file.exists())
				file.createNewFile();
			BufferedWriter bw = new BufferedWriter(new FileWriter(file));
			bw.write(yamlObj);
			bw.close();
			return "success";
		} catch (Exception exp) {
			exp.printStackTrace();
		}return "fail";
	}

	/**
	 * Asks ScenKeywordData for the location-based generator list with an empty request; an
	 * exception gives a fixed error text.
	 */
	@GET
	@Path("/getLocationBasedGenList")
	@Produces({"application/json"})
	public String getLocationBasedGenList()
	{
		String jsonOutData = "";
		try {
			ScenRequestParam inputObj = new ScenRequestParam();
			ScenKeywordData keywordDataObj = new ScenKeywordData();
			jsonOutData = keywordDataObj.getLocationBasedGenList(inputObj);
		} catch (Exception e) {
			e.printStackTrace();
			return "Error in getting a location based generator list";
		} 
		return jsonOutData;
	}

	/**
	 * Deletes a staged file from the web application's temp folder using only the name from the
	 * last "/" on, e.g. "/a/b/x.zip" deletes <temp>/x.zip. A name without "/" makes substring(-1)
	 * throw, which is logged and answered false.
	 */
	@POST
	@Path("/deleteBlobTempFile")
	public boolean deleteBlobTempFile(String fileName) 
	{
		try {
			String filePathForDeletion = fileName.substring(fileName.lastIndexOf("/"));

			File tempFile = new File(new StringBuilder().append(Config.getWorkPath()).append("/webapps/netstorm/temp").append(filePathForDeletion).toString());
			if (tempFile.exists()) {
				tempFile.delete();
				return true;
			}
			return false;
		}
		catch (Exception e) {
			Log.stackTraceLog("ScenarioWebService", "deleteBlobTempFile", "", "", "Exception===", e);
		}return false;
	}

	/**
	 * Returns ScenKeywordData.getKeywords for the posted request, or an empty string on exception.
	 */
	@POST
	@Path("/getKeywordData")
	@Produces(MediaType.APPLICATION_JSON)
	public String getKeywordData(ScenRequestParam inputObj) 
	{
		try
		{
			ScenKeywordData keywordDataObj = new ScenKeywordData();
			return keywordDataObj.getKeywords(inputObj);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			return "";
		}
	}
}
