/*
 * Provides static helpers for managing services and checking request tokens. One helper acts on
 * the entries of a JSON array that are marked as duplicates: it deletes them, backs them up and
 * then removes their directories, or renames them with a timestamp and then disables them. Other
 * helpers turn a token check into a JSON status object, build a map of projects to subprojects
 * from a command's pipe-delimited output, and decrypt a token with a private key file to get its
 * first field. The methods share no state apart from the className log tag and the DUMMY_TOKEN
 * constant.
 */
package com.dorrerio.netocean.main;

import java.io.File;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pac1.Bean.AsymmetricEncryption;
import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.CorrelationService;
import pac1.Bean.Log;
import pac1.Bean.ModuleDebugLevel;
import pac1.Bean.NetOceanExtLogger;
import pac1.Bean.acl.main.RestAPITokenValidation;

public class CommonUtil {
	
	/**
	 * Passed as the source name in every log call in this class.
	 */
	public static String className="CommonUtil";
	/**
	 * A token equal to this string is rejected by validateToken before any decryption is tried.
	 */
	public static String DUMMY_TOKEN="DUMMY_TOKEN_PLACEHOLDER";
	public static final int ENCRYPTION_KEY_NOT_PRESENT =7001; 
	public static final int ERROR_IN_TOKEN_GENERATION=7002; 
	public static final int TOKEN_IS_INVALID=7003;
	public static final int TOKEN_EXPIRATION=7004;
	public static final int TOKEN_NOT_PRESENT=7005;
	public static final int TOKEN_PASSWORD_INVALID=7006;
	public static final int TOKEN_USERNAME_INVALID=7007;


	public static void main(String args[]) {
		System.out.println("inside main method .. ");
	}
	
	//this function is to perform custom selected operation on the services that are duplicate
	public static void operationPerformedOnDuplicateServices(JSONArray jsonarr,boolean flagValue,String checkedCheckbox) {
		// Builds two accumulators, names joined by "%%" and URLs by "@@@", with a separator after
		// every entry, so duplicates A and B give "A%%B%%". If flagValue is false both stay empty.
		try {
			JSONObject obj;
			NetOceanRequestHandler server=new NetOceanRequestHandler();
			String dupServicesNames="", dupServicesUrls="";
			for(int i=0;i< jsonarr.size();i++) {
				obj = (JSONObject)jsonarr.get(i);
				boolean flag=flagValue;
				int hasDuplicateService=0;
				String url    = "";
				if(flag) {
					// Only the presence of the key counts, so an entry with hasDuplicate set to
					// false is still collected.
					if(obj.get("hasDuplicate")!=null)
						hasDuplicateService=1;
					// String concatenation turns a missing url into the text "null".
					url    = obj.get("url")+"";
					if(hasDuplicateService!=0) {
						String dupServicesName = obj.get("duplicateServiceName")+"";
						String dupServicesurl = url;
						dupServicesNames = dupServicesNames+dupServicesName+"%%";
						dupServicesUrls = dupServicesUrls+dupServicesurl+"@@@" ;
					}
				}

			}
			System.out.println("Existing Service Names:- "+dupServicesNames);
			System.out.println("Existing Service Urls:- "+dupServicesUrls);
			if(checkedCheckbox!=null) {
				if(checkedCheckbox.equals("delete")) {
					//function to delete dup services
					dupServicesNames=dupServicesNames.replace("%%","|");
					server.deleteNOService("default",dupServicesNames, "appuser","");
				}	
			}
			// Unlike delete, backup is skipped when no duplicates were collected; the tar step
			// receives the names joined by commas, such as "A,B,".
			if("backup".equals(checkedCheckbox) && !dupServicesNames.isEmpty()) {
				//create backup tar file of duplicate services
				server.createServiceTar(dupServicesNames.replace("%%",","));
				
				//delete the dir of duplicate services after creation of their backup 
				CorrelationService cs=new CorrelationService();
				String path =cs.getCorrelationPath()+"default/services/";
				// split drops trailing empty strings, so "A%%B%%" gives [A, B]; all the directory
				// paths are joined with spaces and removed by a single rm -rf run as root.
				String[] dupNameArr = dupServicesNames.split("%%");
				String toDelPath ="";
				for(int i=0; i< dupNameArr.length;i++) {
					toDelPath=toDelPath+path+dupNameArr[i]+" ";
				}
				String args="-rf "+ toDelPath;
				CmdExec runCmd=new CmdExec();
				runCmd.getResultByCommand("rm",args,1,"root","root");
			}
			if("disable".equals(checkedCheckbox)) {
				//this function will be executed when you want to disable the duplicate services
				//first rename the services and then proceed with the default operations on the services
				new CorrelationService();
				String[] dupNameArr = dupServicesNames.split("%%");
				// The 14-digit timestamp is appended to each name, so every duplicate in one call
				// gets the same suffix.
				String timeStamp =LocalDateTime.now().format(DateTimeFormatter.ofPattern("ddMMyyyyHHmmss")); 
				HashMap<String, String> oldNewSvcName= new HashMap<>();
				String newServicesNames="";
				for(int i=0;i< dupNameArr.length;i++) {
					oldNewSvcName.put(dupNameArr[i],dupNameArr[i]+timeStamp);
					newServicesNames=newServicesNames+dupNameArr[i]+timeStamp+"%%";
				}
				// The rename must run before disabling, because the disable call receives the new,
				// suffixed names and not the original ones.
				server.renameService("appuser",oldNewSvcName);
				//function to disable services
				server.disableNetoceanServices(newServicesNames,dupServicesUrls, "appuser","");
			}
		}
		catch(Exception e) {
			// Failures are only printed, so the caller cannot tell whether any operation
			// completed.
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns a JSON object with OUTPUT set to FAIL, SUCCESS or ERROR, plus a MSG text; isValidate
	 * is false only when an exception occurred.
	 */
	public static JSONObject validateToken(String encryptedToken) {
		try {
			System.out.println("validate token -- " + (encryptedToken == null ? "null" : "received"));
			if(encryptedToken==null){
				System.out.println("Token === Inside");

				NetOceanExtLogger.log(40000, className, "validateToken", "Token is null ", null);
				JSONObject json= new JSONObject();
				json.put("OUTPUT", "FAIL");
				json.put("MSG","Request is Invalid,Please Provide valid token.");
				json.put("isValidate",true);
				return json;

			}
			else if (encryptedToken.equals(DUMMY_TOKEN)) {
				System.out.println("validating dummy token");
				NetOceanExtLogger.log(40000, className, "validateToken", "Request coming with Dummy Token, it does not authenticate the request." , null);
				JSONObject json= new JSONObject();
				json.put("OUTPUT", "FAIL");
				json.put("MSG","Given Token is Invalid,Please provide valid token to authenticate the request.");

				json.put("isValidate", true);
				return json;

			}
			else {
				NetOceanExtLogger.log(20000, className, "validateToken", "Start Validating the Token" , null);
				// A return value of 0 means the token is valid; any nonzero code produces the same
				// fixed FAIL message whatever the code was.
				int getErrorCode= RestAPITokenValidation.decryptgeneratedToken(encryptedToken);  
				if (getErrorCode!=0) {
					System.out.println("validating dummy token");
					RestAPITokenValidation.getErrorMessageForToken(getErrorCode);
					JSONObject json= new JSONObject();
					json.put("OUTPUT", "FAIL");
					json.put("MSG","Given Token is Invalid,Please provide valid token to authenticate the request.");
					json.put("isValidate", true);
					return json;
				}
				System.out.println("Token Validated successfully");
				JSONObject json= new JSONObject();
				json.put("OUTPUT", "SUCCESS");
				json.put("MSG","Token Validated Successfully.");

				json.put("isValidate",true);

				return json;
			}
		}
		catch(Exception e) {
			// Any exception during validation, including one thrown by the decryption call, ends
			// here with OUTPUT set to ERROR.
			e.printStackTrace();
			NetOceanExtLogger.log(40000, className, "validateToken", "Error in validating the token = "+e.getMessage());
			JSONObject json= new JSONObject();
			json.put("OUTPUT", "ERROR");
			json.put("MSG","Error in validating the request, Please try again.");
			json.put("isValidate",false);

			return json;
		}
	}
	
	// Returns a map of each project to its set of sub projects
	public HashMap<String, HashSet<String>> getProjSubProjList() {
		// The first output row is skipped. Each later row is split on "|"; field 2 is the project
		// and field 3 the subproject, so "x|y|P1|S1" adds S1 to P1's set, and repeated subprojects
		// are merged by the set. A row with fewer than four fields throws, which is caught, and
		// the map built so far is returned.
		HashMap<String, HashSet<String>> projSubProjMap = new HashMap<String, HashSet<String>>();
		try {
			CmdExec oCmdExec = new CmdExec();
			Vector result = oCmdExec.getResultByCommand("nsu_show_projects", " -w admin/system", 0, "appuser", "appuser");
			String[] resultArray;
			if (result != null && result.size() > 0) {
				for (int i = 1; i < result.size(); i++) {
					resultArray = result.get(i).toString().split("\\|");
					if (projSubProjMap.containsKey(resultArray[2])) {
						HashSet<String> tempSet = projSubProjMap.get(resultArray[2]);
						tempSet.add(resultArray[3]);
						projSubProjMap.put(resultArray[2], tempSet);
					} else {
						HashSet<String> subProjSet = new HashSet<String>();
						subProjSet.add(resultArray[3]);
						projSubProjMap.put(resultArray[2], subProjSet);
					}
				}
			}
			System.out.println("getProjSubProj == " + projSubProjMap.toString()); 
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return projSubProjMap;
	}
	
	/**
	 * Decrypts the token with the private key stored under the work path. The plaintext must split
	 * on "_" into exactly three parts, and the first part is returned, so "a_b_c" yields "a". A
	 * null token, a missing key directory or key file, a null decryption result, a wrong part
	 * count or any exception all lead to null.
	 */
	public static String getDecrptedToken(String token) {
		int errorCode=0;
		try {
			Log.debugLogAlways(className, " getDecrptedToken " , " -- " , "", "getting a decrypted token --->>>");
			String grantType=null;
			String decryptedToken=null;
			if(token!=null) {

				String DIR_NAME=Config.getWorkPath() +"/webapps/sys/config/.EncryptionKeyPair";
				File folderEncyptionKeyPair= new File(DIR_NAME);
				File privateKey= new File(DIR_NAME+"/.privateKey");

				// Both the directory and the key file must exist; otherwise control falls through
				// to the final return null.
				if(folderEncyptionKeyPair.exists() && privateKey.exists()) {
					AsymmetricEncryption asymmetricEncryption=new AsymmetricEncryption();
					decryptedToken =asymmetricEncryption.decryptText(token, asymmetricEncryption.getPrivate(DIR_NAME+"/.privateKey"));

					if(decryptedToken!=null) {

						if(ModuleDebugLevel.webDashboardLogs > 1)
							Log.debugLogAlways(className, "decryptgeneratedToken", "", "", " decryptedToken received");

						String[] decryptedUserArray=decryptedToken.split("_");
						int arrayLength=decryptedUserArray.length;
						if(arrayLength != 3)
							return null;
						grantType=decryptedUserArray[0];
						
						return grantType;					
					}
				}
			}else { 
				if(ModuleDebugLevel.webDashboardLogs > 1)
					Log.debugLogAlways(className, "decryptgeneratedToken", "", "", " token is : "+token);
			}
		}catch(Exception ex) {
			Log.stackTraceLog(className, "getDecrptedToken", "", "", "Exception = ", ex);
			return null;
		}
		errorCode=405;
		return null;
	}

}
