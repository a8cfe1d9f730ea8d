/*
 * Exposes an HTTP JSON API under /servicesStats that reports on and controls server-side services,
 * reads log and report files, and manages retention-policy data. Each POST endpoint parses the
 * request body into a json-simple JSONObject and copies named fields out as strings. It hands them
 * to a new StatsDataHandler or RetentionPolicyHandler and returns the serialized result. Most GET
 * endpoints instead read their inputs from the injected UriInfo query parameters. Nothing is
 * shared between calls except that request context and the constant log tag, and every endpoint
 * catches all exceptions and still returns a JSON string, so callers must inspect the body rather
 * than rely on the HTTP status.
 */
package com.dorrerio.servicesStats.services;

import com.dorrerio.productui.summary.annotation.Compress;
import com.dorrerio.servicesStats.businessLogic.RetentionPolicyHandler;
import com.dorrerio.servicesStats.businessLogic.StatsDataHandler;
import com.dorrerio.servicesStats.businessLogic.Utility;
import com.dorrerio.servicesStats.dto.Result;
import com.dorrerio.servicesStats.dto.RetentionConfigDTO;
import com.dorrerio.servicesStats.utils.ServiceStatsConstant;
import com.dorrerio.servicesStats.utils.Util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriInfo;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.AuditLog.main.CavAuditLogger;
import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.Log;
import pac1.Bean.ServiceStatsExtLogger;
import pac1.Bean.TestAssetUtility;

@Path("/servicesStats")
public class StatsWebService {
  /**
   * Log tag passed as the class argument to the ServiceStatsExtLogger calls of the service-control
   * endpoints; the retention endpoints further down tag their entries with
   * RetentionWebServices.classname instead.
   */
  private final static String className = "StatsWebService";

  /**
   * Injected by the JAX-RS runtime for the current request; the GET endpoints read their inputs
   * from its query parameters, and getFirst yields null for any parameter the request does not
   * carry, which is then handed on unchanged.
   */
  @Context
  private UriInfo info;

  /**
   * main method for testing
   *
   * @param a
   */
  public static void main(String[] a) {
    // Only writes two log entries; it starts no service and takes nothing from the array beyond
    // concatenating it into the first message.
    Log.debugLogAlways(className, "main", "", "", "Data line = " + a);
    ServiceStatsExtLogger.log(20000, className, "main", "fetching main");
  }

  /** The path, normalized, if it stays inside the folder; else an exception (the caller's error reply). */
  private static String inFolder(String folder, String path) throws Exception {
    // Paths.get makes a relative argument absolute against the process's current directory, then
    // normalize removes "." and ".." segments lexically, so "/w/webapps/a/../../etc" becomes
    // "/w/etc" before the check runs.
    java.nio.file.Path file = Paths.get(path).toAbsolutePath().normalize();
    // Path.startsWith compares whole name elements, not characters: with folder "/w/webapps",
    // "/w/webapps/r.html" passes while "/w/webappsX/r.html" and "/w/etc" throw. The folder is
    // normalized the same way so both sides are compared in the same form, and the exception
    // message reaches the client through the callers' error Result.
    if (!file.startsWith(Paths.get(folder).toAbsolutePath().normalize()))
      throw new Exception("Path " + path + " is outside " + folder);
    // Returns the normalized absolute form, so callers open exactly the path that was checked
    // rather than the raw input string.
    return file.toString();
  }

  /**
   * Method to get the daemon services stats.
   *
   * @param data
   * @return
   */
  @POST
  @Path("/DeamonServicesStats")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String DeamonServicesStats(String data, @QueryParam("productKey") String productKey) {
    // Any failure, whether a bad body, a missing handler result or a handler exception, is logged
    // and answered with the literal "{} " rather than an error Result, so an empty object can mean
    // either no data or an error.
    try {
      ServiceStatsExtLogger.log(20000, className, "DeamonServicesStats", "deamon Service called.");
      // The cast assumes the body is a JSON object; an array or scalar body throws
      // ClassCastException and malformed text throws a parse exception, both ending in the catch
      // below.
      JSONObject jsonObject = (JSONObject) new JSONParser().parse(data);
      // A new handler is built for every request, so nothing held by a handler carries over from
      // one call to the next.
      StatsDataHandler dataHD = new StatsDataHandler();
      // A missing key makes get return null, and null + "" yields the four-character string
      // "null", so the handler receives "null" rather than a null reference; the same holds for
      // role and for every field read this way in later endpoints.
      String user = jsonObject.get("user") + "";
      String role = jsonObject.get("role") + "";

      ServiceStatsExtLogger.log(20000, className, "DeamonServicesStats", "deamon Service called By user=> " + user);
      // getting json output
      return Util.getJson(dataHD.DeamonServicesStats(user,role));
    } catch (Exception ex) {
      ServiceStatsExtLogger.log(40000, className, "DeamonServicesStats", "Error:= Getting Deamon services" + ex.getMessage(), ex);
      return "{} ";
    }
  }
  
  /**
   * Same flow as DeamonServicesStats but forwards user and testRun to generatorData; productKey is
   * accepted and never read, and any error again yields "{} ".
   */
  @POST
  @Path("/GetGeneratorData")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String GetGeneratorData(String data, @QueryParam("productKey") String productKey) {
    try {
      ServiceStatsExtLogger.log(20000, className, "GetGeneratorData", "GetGeneratorData Service called.");
      JSONObject jsonObject = (JSONObject) new JSONParser().parse(data);
      StatsDataHandler dataHD = new StatsDataHandler();
      String user = jsonObject.get("user") + "";
      String testRun = jsonObject.get("testRun") + "";

      ServiceStatsExtLogger.log(20000, className, "GetGeneratorData", "GetGeneratorData Service called By user=> " + user);
      // getting json output
      return Util.getJson(dataHD.generatorData(user, testRun));
    } catch (Exception ex) {
      ServiceStatsExtLogger.log(40000, className, "GetGeneratorData", "Error:= Getting GetGeneratorData" + ex.getMessage(), ex);
      return "{} ";
    }
  }
  
  /**
   * Forwards user, testRun and generator to GetGeneratorLogs in that positional order; absent
   * fields arrive as the string "null" and a failure yields "{} ".
   */
  @POST
  @Path("/GetGeneratorLogs")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String GetGeneratorLogs(String data, @QueryParam("productKey") String productKey) {
    try {
      ServiceStatsExtLogger.log(20000, className, "GetGeneratorLogs", "GetGeneratorData Service called.");
      JSONObject jsonObject = (JSONObject) new JSONParser().parse(data);
      StatsDataHandler dataHD = new StatsDataHandler();
      String user = jsonObject.get("user") + "";
      String testRun = jsonObject.get("testRun") + "";
      String generator= jsonObject.get("generator") + "";
      
      ServiceStatsExtLogger.log(20000, className, "GetGeneratorLogs", "GetGeneratorLogs Service called By user=> " + user);
      // getting json output
      return Util.getJson(dataHD.GetGeneratorLogs(user, testRun,generator));
    } catch (Exception ex) {
      ServiceStatsExtLogger.log(40000, className, "GetGeneratorLogs", "Error:= Getting GetGeneratorLogs" + ex.getMessage(), ex);
      return "{} ";
    }
  }
  
  /**
   * Method to get the other services stats.
   *
   * @param data
   * @return
   */
  @POST
  @Path("/OtherServicesStats")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String OtherServicesStats(String data, @QueryParam("productKey") String productKey) {
    // Mirrors DeamonServicesStats with OtherServicesStats on the handler, including the user and
    // role fields and the "{} " reply on failure.
    try {
      ServiceStatsExtLogger.log(20000, className, "OtherServicesStats", "OtherServicesStats Service called.");
      JSONObject jsonObject = (JSONObject) new JSONParser().parse(data);
      StatsDataHandler dataHD = new StatsDataHandler();
      String user = jsonObject.get("user") + "";
      String role = jsonObject.get("role") + "";

      ServiceStatsExtLogger.log(20000, className, "OtherServicesStats", "other Service called By user=> " + user);
      // getting json output
      return Util.getJson(dataHD.OtherServicesStats(user,role));
    } catch (Exception ex) {
      ServiceStatsExtLogger.log(40000, className, "OtherServicesStats", "Error:= Getting Other services" + ex.getMessage(), ex);
      return "{} ";
    }
  }

  /**
   * Method to get the overall services stats.
   *
   * @param data
   * @return
   */
  @POST
  @Path("/OverallServiceStats")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String OverallServiceStats(String data, @QueryParam("productKey") String productKey) {
    // From this endpoint on, failures are reported as a serialized Result instead of "{} ".
    JSONObject jsonObject = null;
    try {
      ServiceStatsExtLogger.log(20000, className, "OverallServiceStats", "OverallServiceStats Service called.");
  ServiceStatsExtLogger.log(10000, className, "OverallServiceStats", "OverallServiceStats Service called.");
      jsonObject = (JSONObject) new JSONParser().parse(data);
      StatsDataHandler dataHD = new StatsDataHandler();
      String user = jsonObject.get("user") + "";
      String role = jsonObject.get("role") + "";

      ServiceStatsExtLogger.log(20000, className, "OverallServiceStats", "Overall Service called By user=> " + user);
      // getting json output
      return Util.getJson(dataHD.getOverallInfo(user, role));
    } catch (Exception ex) {
      // The error Result carries status ERROR, the exception's own message and error code "505";
      // an exception without a message leaves the message null in the reply.
      ServiceStatsExtLogger.log(40000, className, "OverallServiceStats", "Error:= Getting overall services" + ex.getMessage(), ex);
      Result result = new Result();
      result.setStatus("ERROR");
      result.setMessage(ex.getMessage());
      result.setErrorCode("505");
      return Util.getJson(result);
    }
  }

  /**
   * Method to get the logs of a service.
   *
   * @param data
   * @return
   */
  @POST
  @Path("/CmonLogs")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String CmonLogs(String data, @QueryParam("productKey") String productKey) {
    // Reads user, service, mode and file from the body and passes them positionally to CmonLogs,
    // so swapping arguments here would silently hand the handler the wrong fields.
    JSONObject jsonObject = null;
    try {
      ServiceStatsExtLogger.log(20000, className, "CmonLogs", "CmonLogs Service called");
      jsonObject = (JSONObject) new JSONParser().parse(data);
      StatsDataHandler dataHD = new StatsDataHandler();
      String user = jsonObject.get("user") + "";
      String service = jsonObject.get("service") + "";
      String mode = jsonObject.get("mode") + "";
      String file = jsonObject.get("file") + "";
      ServiceStatsExtLogger.log(20000, className, "CmonLogs", "CmonLogs Service called By user=> " + user +""+ "service =" + service + "mode = " + mode);
    
      // getting json output
      return Util.getJson(dataHD.CmonLogs(user,service, mode,file));
    } catch (Exception ex) {
      ServiceStatsExtLogger.log(40000, className, "CmonLogs", "Error:= CmonLogs" + ex.getMessage(), ex);
      Result result = new Result();
      result.setStatus("ERROR");
      result.setMessage(ex.getMessage());
      result.setErrorCode("505");
      return Util.getJson(result);
    }
  }

	// Test Report
  @POST
  @Path("/testReport")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String getTestReport(String data) {
    // Takes no productKey parameter, unlike the neighbouring POST endpoints; the body only needs a
    // path field.
    try {
      ServiceStatsExtLogger.log(20000, className, "testReport", "in test report Service ........."+ data);
      JSONObject jsonObject = (JSONObject) new JSONParser().parse(data);
      StatsDataHandler dataHD = new StatsDataHandler();
      ServiceStatsExtLogger.log(20000, className, "testReport", "getting args ....");
      // The path is relative to the work path's webapps folder: "reports/run1/index.html" becomes
      // "<work>/webapps/reports/run1/index.html" and passes inFolder, while "../conf/x" normalizes
      // to "<work>/conf/x" and is rejected. A missing field yields "<work>/webapps/null".
      String path = jsonObject.get("path") + "";
      ServiceStatsExtLogger.log(20000, className, "testReport", "params ......path ="+path ); 
      // inFolder runs before apacheReader, so nothing is read for a rejected path; 100 fills the
      // same second argument that getFileOutput fills with MAX_FILE_LENGTH.
      return Util.getJson(dataHD.apacheReader(inFolder(Config.getWorkPath()+"/webapps", Config.getWorkPath()+"/webapps/"+path),100));
 
    } catch (Exception ex) {
      ServiceStatsExtLogger.log(40000, className, "testReport", "Error:= testReport" + ex.getMessage(), ex);
      Result result = new Result();
      result.setStatus("ERROR");
      result.setMessage(ex.getMessage());
      result.setErrorCode("505");
      return Util.getJson(result);
    }
  }
  
  /**
   * Method to download the logs of a service.
   *
   * @param data
   * @return
   */
  @POST
  @Path("/DownloadCmonLogs")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String DownloadCmonLogs(String data, @QueryParam("productKey") String productKey) {
    // Passes only user and service to DownloadCmonLogs; whatever object the handler returns is
    // serialized as the reply body.
    JSONObject jsonObject = null;
    try {
      ServiceStatsExtLogger.log(20000, className, "DownloadCmonLogs", "DownloadCmonLogs Service called");
      jsonObject = (JSONObject) new JSONParser().parse(data);
      StatsDataHandler dataHD = new StatsDataHandler();
      String user = jsonObject.get("user") + "";
      String service = jsonObject.get("service") + "";
     ServiceStatsExtLogger.log(20000, className, "DownloadCmonLogs", "DownloadCmonLogs Service called By user=> " + user + "service =" + service);
    
      // getting json output
      return Util.getJson(dataHD.DownloadCmonLogs(user,service));
    } catch (Exception ex) {
      ServiceStatsExtLogger.log(40000, className, "DownloadCmonLogs", "Error:= DownloadCmonLogs" + ex.getMessage(), ex);
      Result result = new Result();
      result.setStatus("ERROR");
      result.setMessage(ex.getMessage());
      result.setErrorCode("505");
      return Util.getJson(result);
    }
  }
  
  /**
   * Method to start a service.
   *
   * @param data
   * @return
   */
  @POST
  @Path("/StartService")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String StartService(String data, @QueryParam("productKey") String productKey) {
    // Start, stop and restart share one shape: parse the body, write an optional audit entry, then
    // run the action and serialize its result.
    JSONObject jsonObject = null;
    try {
      ServiceStatsExtLogger.log(20000, className, "StartService", "StartService Service called");
      jsonObject = (JSONObject) new JSONParser().parse(data);
      StatsDataHandler dataHD = new StatsDataHandler();
      String user = jsonObject.get("user") + "";
      String service = jsonObject.get("service") + "";
    
      ServiceStatsExtLogger.log(20000, className, "StartService", "StartService Service called By user=> " + user + "service =" + service);
     

      // The audit call has its own try so that an audit failure is only logged and the start still
      // goes ahead; without it an audit error would skip the action and return an error Result.
      // The entry is written before the action, so it exists even if starting later fails.
      try {
        // Audit entries are written only when the request carries productKey in the query string;
        // without it the service is started with no audit record.
        if (productKey != null) {
          CavAuditLogger.log(3, user, productKey, "ServicesStats", "Start Service", "Start Action for Service ="+service);
        }
      } catch (Exception ex) {
        ServiceStatsExtLogger.log(40000, className, "StartService", "Error:= Audit Log" + ex.getMessage(), ex);
      }

      // getting json output
      return Util.getJson(dataHD.StartService(user, service));
    } catch (Exception ex) {
      ServiceStatsExtLogger.log(40000, className, "StartService", "Error:= StartService" + ex.getMessage(), ex);
      Result result = new Result();
      result.setStatus("ERROR");
      result.setMessage(ex.getMessage());
      result.setErrorCode("505");
      return Util.getJson(result);
    }
  }

  /**
   * Method to stop a service.
   *
   * @param data
   * @return
   */
  @POST
  @Path("/StopService")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String StopService(String data, @QueryParam("productKey") String productKey) {
    // Reads the same user and service fields as StartService and hands them to StopService.
    JSONObject jsonObject = null;
    try {
      ServiceStatsExtLogger.log(20000, className, "StopService", "StopService Service called");
      jsonObject = (JSONObject) new JSONParser().parse(data);
      StatsDataHandler dataHD = new StatsDataHandler();
      String user = jsonObject.get("user") + "";
      String service = jsonObject.get("service") + "";
      ServiceStatsExtLogger.log(20000, className, "StopService", "StopService Service called By user=> " + user + "service =" + service);
      
      // Same audit pattern as StartService: recorded before the stop is attempted, only when
      // productKey is present, and never allowed to prevent the stop.
      try {
        if (productKey != null) {
          CavAuditLogger.log(3, user, productKey, "ServicesStats", "StopService", "Stop Action for Service ="+service);
        }
      } catch (Exception ex) {
        ServiceStatsExtLogger.log(40000, className, "StopService", "Error:= Audit Log" + ex.getMessage(), ex);
      }

      // getting json output
      return Util.getJson(dataHD.StopService(user,service));
    } catch (Exception ex) {
      ServiceStatsExtLogger.log(40000, className, "StopService", "Error:= StopService" + ex.getMessage(), ex);
      Result result = new Result();
      result.setStatus("ERROR");
      result.setMessage(ex.getMessage());
      result.setErrorCode("505");
      return Util.getJson(result);
    }
  }

  /**
   * Method to restart a service.
   *
   * @param data
   * @return
   */
  @POST
  @Path("/RestartService")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String RestartService(String data, @QueryParam("productKey") String productKey) {
    // Reads user and service like StartService and hands them to RestartService.
    JSONObject jsonObject = null;
    try {
      ServiceStatsExtLogger.log(20000, className, "RestartService", "RestartService Service called");
      jsonObject = (JSONObject) new JSONParser().parse(data);
      StatsDataHandler dataHD = new StatsDataHandler();
      String user = jsonObject.get("user") + "";
      String service = jsonObject.get("service") + "";
      ServiceStatsExtLogger.log(20000, className, "RestartService", "RestartService Service called By user=> " + user + "service =" + service);
      
      // Audit entry written before the restart, only with a productKey, and isolated so that its
      // failure cannot block the restart.
      try {
        if (productKey != null) {
          CavAuditLogger.log(3, user, productKey, "ServicesStats", "RestartService", "Restart Action for Service ="+service);
        }
      } catch (Exception ex) {
        ServiceStatsExtLogger.log(40000, className, "RestartService", "Error:= Audit Log" + ex.getMessage(), ex);
      }

      // getting json output
      return Util.getJson(dataHD.RestartService(user,service));
    } catch (Exception ex) {
      ServiceStatsExtLogger.log(40000, className, "RestartService", "Error:= RestartService" + ex.getMessage(), ex);
      Result result = new Result();
      result.setStatus("ERROR");
      result.setMessage(ex.getMessage());
      result.setErrorCode("505");
      return Util.getJson(result);
    }
  }

  /**
   * Method to get the open file count of a service.
   *
   * @param data
   * @return
   */
  @POST
  @Path("/OpenFileCount")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String OpenFileCount(String data, @QueryParam("productKey") String productKey) {
    // Forwards user and service only; productKey plays no part in this lookup.
    JSONObject jsonObject = null;
    try {
      ServiceStatsExtLogger.log(20000, className, "OpenFileCount", "OpenFileCount Service called");
      jsonObject = (JSONObject) new JSONParser().parse(data);
      StatsDataHandler dataHD = new StatsDataHandler();
      String user = jsonObject.get("user") + "";
      String service = jsonObject.get("service") + "";
      ServiceStatsExtLogger.log(20000, className, "OpenFileCount", "OpenFileCount Service called By user=> " + user + "service =" + service);
      // getting json output
      return Util.getJson(dataHD.OpenFileCount(user,service));
    } catch (Exception ex) {
      ServiceStatsExtLogger.log(40000, className, "OpenFileCount", "Error:= OpenFileCount" + ex.getMessage(), ex);
      Result result = new Result();
      result.setStatus("ERROR");
      result.setMessage(ex.getMessage());
      result.setErrorCode("505");
      return Util.getJson(result);
    }
  }

  /**
   * Method to show the process configuration of a service.
   *
   * @param data
   * @return
   */
  @POST
  @Path("/ShowProcessConfig")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String ShowProcessConfig(String data, @QueryParam("productKey") String productKey) {
    JSONObject jsonObject = null;
    try {
      // Unlike most endpoints nothing is logged before parsing, so a malformed body shows up only
      // through the error entry in the catch.
      jsonObject = (JSONObject) new JSONParser().parse(data);
      StatsDataHandler dataHD = new StatsDataHandler();
      String user = jsonObject.get("user") + "";
      String service = jsonObject.get("service") + "";
      ServiceStatsExtLogger.log(20000, className, "ShowProcessConfig", "ShowProcessConfig Service called By user=> " + user + "service =" + service);
      
      // getting json output
      return Util.getJson(dataHD.ShowProcessConfig(user,service));
    } catch (Exception ex) {
      ServiceStatsExtLogger.log(40000, className, "ShowProcessConfig", "Error:= ShowProcessConfig" + ex.getMessage(), ex);
      Result result = new Result();
      result.setStatus("ERROR");
      result.setMessage(ex.getMessage());
      result.setErrorCode("505");
      return Util.getJson(result);
    }
  }

  /**
   * Method to show the process info of a service.
   *
   * @param data
   * @return
   */
  @POST
  @Path("/ShowProcessInfo")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String ShowProcessInfo(String data, @QueryParam("productKey") String productKey) {
    JSONObject jsonObject = null;
    try {
      // Same flow as ShowProcessConfig but calls ShowProcessInfo on the handler; the reply is the
      // serialized handler result or an error Result.
      jsonObject = (JSONObject) new JSONParser().parse(data);
      StatsDataHandler dataHD = new StatsDataHandler();
      String user = jsonObject.get("user") + "";
      String service = jsonObject.get("service") + "";
      ServiceStatsExtLogger.log(20000, className, "ShowProcessInfo", "ShowProcessInfo Service called By user=> " + user + "service =" + service);
      
      // getting json output
      return Util.getJson(dataHD.ShowProcessInfo(user,service));
    } catch (Exception ex) {
      ServiceStatsExtLogger.log(40000, className, "ShowProcessInfo", "Error:= ShowProcessInfo" + ex.getMessage(), ex);
      Result result = new Result();
      result.setStatus("ERROR");
      result.setMessage(ex.getMessage());
      result.setErrorCode("505");
      return Util.getJson(result);
    }
  }
  
  /**
   * Method to get Command List
   *
   * @param data
   * @return
   */
  @POST
  @Path("/CommandList")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String CommandList(String data, @QueryParam("productKey") String productKey) {
    // Needs only user from the body; like the first endpoints it answers "{} " on any failure.
    try {
      ServiceStatsExtLogger.log(20000, className, "CommandList", "CommandList Service called.");
      JSONObject jsonObject = (JSONObject) new JSONParser().parse(data);
      StatsDataHandler dataHD = new StatsDataHandler();
      String user = jsonObject.get("user") + "";

      ServiceStatsExtLogger.log(20000, className, "CommandList", "CommandList called By user=> " + user);
      // getting json output
      return Util.getJson(dataHD.CommandList(user));
    } catch (Exception ex) {
      ServiceStatsExtLogger.log(40000, className, "CommandList", "Error:= Getting command lisitng" + ex.getMessage(), ex);
      return "{} ";
    }
  }
  
    /**
   * Method to get the output of Executed Command
   *
   * @param data
   * @param productKey
   * @return
   */
  @POST
  @Path("/ExecuteApplianceCommand")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String ExecuteApplianceCommand(String data, @QueryParam("productKey") String productKey) {
    // Passes user and the body's service field to ExecuteApplianceCommand as read, with "null" for
    // a missing field; a failure again yields "{} ".
    try {
      ServiceStatsExtLogger.log(20000, className, "ExecuteApplianceCommand", "ExecuteApplianceCommand Service called.");
      JSONObject jsonObject = (JSONObject) new JSONParser().parse(data);
      StatsDataHandler dataHD = new StatsDataHandler();
      String user = jsonObject.get("user") + "";
      String service = jsonObject.get("service") + "";

      ServiceStatsExtLogger.log(20000, className, "ExecuteApplianceCommand", "ExecuteApplianceCommand called By user=> " + user);
      // getting json output
      return Util.getJson(dataHD.ExecuteApplianceCommand(user, service));
    } catch (Exception ex) {
      ServiceStatsExtLogger.log(40000, className, "ExecuteApplianceCommand", "Error:= Getting command output" + ex.getMessage(), ex);
      return "{} ";
    }
  }
  
  /**
   * Method to read the contents of a file
   *
   * @param data
   * @param productKey
   * @return
   */
  @POST
  @Path("/getFileOutput")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String getFileOutput(String data, @QueryParam("productKey") String productKey) {
    JSONObject jsonObject = null;
    try {
      ServiceStatsExtLogger.log(20000, className, "getFileOutput", "getFileOutput Service called");
      jsonObject = (JSONObject) new JSONParser().parse(data);
      StatsDataHandler dataHD = new StatsDataHandler();
      
      // The line limit comes from ServiceStatsConstant.MAX_FILE_LENGTH and cannot be set by the
      // client.
      int lineCount=ServiceStatsConstant.MAX_FILE_LENGTH;
      // filePath may be absolute or relative; a relative one is made absolute against the
      // process's current directory, not the work path, before inFolder compares it with the work
      // path.
      String filePath = jsonObject.get("filePath") + "";
      ServiceStatsExtLogger.log(20000, className, "getFileOutput", "getFileOutput Service called " );
      // A path outside the work path makes inFolder throw, so the reply becomes an error Result
      // whose message names the rejected path and the folder.
      return Util.getJson(dataHD.apacheReader(inFolder(Config.getWorkPath(), filePath),lineCount));
    } catch (Exception ex) {
      ServiceStatsExtLogger.log(40000, className, "getFileOutput", "Error:= getFileOutput" + ex.getMessage(), ex);
      Result result = new Result();
      result.setStatus("ERROR");
      result.setMessage(ex.getMessage());
      result.setErrorCode("505");
      return Util.getJson(result);
    }
  }
  
  /**
   * Method to get the welcomePage msg .
   *
   * 
   * @return
   */
  @GET
  @Path("/welcomePageMsg")
  @Produces(MediaType.APPLICATION_JSON)
  public String getPortList() { 
    // Returns {"output": text} where text is the file's lines each followed by a newline; a file
    // holding "Hi", with or without a trailing newline, yields "Hi\n".
    String welcomeMsg = null; 
    JSONObject jSONObject = new JSONObject();
    try {
      // The file location is fixed under the work path's webapps config folder, and nothing in the
      // request can change it.
      String path = Config.getWorkPath() + "/webapps/ProductUI/config/welcomeMsg";   

      File welcomeMsgFile = new File(path);
      // On the first call the file is created and seeded with a default sentence, so this call and
      // later ones read it back instead of failing on a missing file.
      if (!welcomeMsgFile.exists()) {
        ServiceStatsExtLogger.log(20000, className, "welcomePageMsg", "welcomeMsg File do not exist | creating new file in path => " + path, null);
        welcomeMsgFile.createNewFile(); 
        StringBuffer sb = new StringBuffer();
        sb.append("Hope your performance is up to mark!");
        BufferedWriter out = new BufferedWriter(new FileWriter(welcomeMsgFile));
        out.write(sb.toString());
        out.close();
      }
      BufferedReader in = new BufferedReader( new FileReader(welcomeMsgFile)); 
      StringBuffer stringBuffer = new StringBuffer();
      String lineData = "";
      // readLine strips line terminators, so appending "\n" per line also turns CRLF line endings
      // into LF in the output.
      while((lineData = in.readLine()) != null) {
          stringBuffer.append(lineData).append("\n");
      }
      ServiceStatsExtLogger.log(20000, className, "welcomePageMsg", "output of file => " + stringBuffer, null);    
      welcomeMsg = stringBuffer.toString();
      jSONObject.put("output", welcomeMsg);
        
    }catch(Exception e) {
      ServiceStatsExtLogger.log(40000, className, "welcomePageMsg", "Reason: " + e.getMessage(), e);
      // Any I/O failure still produces valid JSON with an empty output string, so the page
      // receives a blank message rather than an error object.
      jSONObject.put("output",""); 
    }  
    return jSONObject.toString();
       
  }
  
  
  /**
   * Method to get Component Usage data
   *
   * @return
   */
  @GET
  @Path("/getUsageReportData")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String getUsageReportData() {
    // Query parameters here are spelled startDate and endDate in camel case, while
    // downloadUsageReportData reads startdate and enddate; a client must use the spelling of the
    // endpoint it calls, otherwise the handler gets null.
    String methodName = "getUsageReportData";
    String startDate = null;
    String endDate = null;

    try {
      ServiceStatsExtLogger.log(20000, RetentionWebServices.classname, methodName, "Method Called.....");

      startDate = info.getQueryParameters().getFirst("startDate"); 
      endDate = info.getQueryParameters().getFirst("endDate"); 

      RetentionPolicyHandler retentionPolicyHandler = new RetentionPolicyHandler();  
      // The handler already returns a JSON string, so it is returned directly instead of going
      // through a getJson serializer.
      return retentionPolicyHandler.getUsageReportDataJson(startDate, endDate); 
    } catch (Exception e) {
      // Retention errors are serialized with Utility.getJson and carry a fixed message and status
      // ERROR but no error code, unlike the service-control endpoints above.
      ServiceStatsExtLogger.log(40000, RetentionWebServices.classname, methodName, "Error in getting a usage report data, Reason: " + e.getMessage(), e);
      Result result = new Result();
      result.setMessage("Error in getting retention policy configuration");
      result.setStatus("ERROR");
      return Utility.getJson(result);
     } finally {
        // Clearing the locals in finally has no effect on the reply: the return value was already
        // computed when the try or catch reached its return statement.
        startDate = null;
        endDate = null;
        methodName = null; 
    }
  }

  

  /**
   * Method to download the Component Usages data in CSV and PDF
   *
   * @return
   */
  @GET
  @Path("/downloadUsageReportData")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String downloadUsageReportData() {
    String methodName = "getUsageReportData";
    String startDate = null;
    String endDate = null;
    String reportType = null;
    String productType = null;

    try {
      ServiceStatsExtLogger.log(20000, RetentionWebServices.classname, methodName, "Method Called.....");

      // Lower-case startdate and enddate are read here, unlike getUsageReportData.
      startDate = info.getQueryParameters().getFirst("startdate"); 
      endDate = info.getQueryParameters().getFirst("enddate"); 
      reportType = info.getQueryParameters().getFirst("reportType");
      productType = info.getQueryParameters().getFirst("productType");

      RetentionPolicyHandler retentionPolicyHandler = new RetentionPolicyHandler();  
      // reportType must be a decimal integer: "2" is passed as 2, while a missing parameter or a
      // value like "pdf" makes Integer.parseInt throw NumberFormatException, which is caught and
      // turned into the error Result.
      return retentionPolicyHandler.downloadUsageReportData(startDate, endDate, Integer.parseInt(reportType), productType);
    } catch (Exception e) {
      ServiceStatsExtLogger.log(40000, RetentionWebServices.classname, methodName, "Error in getting a usage report data, Reason: " + e.getMessage(), e);
      Result result = new Result();
      result.setMessage("Error in getting retention policy configuration");
      result.setStatus("ERROR");
      return Utility.getJson(result);
     } finally {
        startDate = null;
        endDate = null;
        methodName = null; 
    }
    
  }



  /**
   * Method to get Data For Recycle Bin Tab
   *
   * @return
   */
  @GET
  @Path("/getRecycleBinData")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String getRecycleBinData() {
      String methodName = "getRecycleBinData";
    

    try {
      ServiceStatsExtLogger.log(20000, RetentionWebServices.classname, methodName, "Method Called.....");

      // Takes no input at all; the handler's JSON string is returned as is.
      RetentionPolicyHandler retentionPolicyHandler = new RetentionPolicyHandler();
      return retentionPolicyHandler.getRecycleBinData();
    } catch (Exception e) {
      ServiceStatsExtLogger.log(40000, RetentionWebServices.classname, "getUsageReportData", "Error in getting a usage report data, Reason: " + e.getMessage(), e);
      Result result = new Result();
      result.setMessage("Error in getting retention policy configuration");
      result.setStatus("ERROR");
      return Utility.getJson(result);
     } finally {
        methodName = null; 
      
    }
  


  }
  
  /**
   * Method to restore a test run
   *
   * @return
   */
  @GET
  @Path("/restoreTestRun")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String restoreTestRun() { 
    String methodName = "restoreTestRun"; 
    String testRun = null;

    try {
      ServiceStatsExtLogger.log(20000, RetentionWebServices.classname, methodName, "Method Called.....");

      // testRun comes from the query string; a request without it hands null to restoreTestRun.
      testRun =         info.getQueryParameters().getFirst("testRun");  

      RetentionPolicyHandler retentionPolicyHandler = new RetentionPolicyHandler();
      return retentionPolicyHandler.restoreTestRun(testRun);
    } catch (Exception e) {
      ServiceStatsExtLogger.log(40000, RetentionWebServices.classname, methodName, "Error in restoring test run, Reason: " + e.getMessage(), e);
      Result result = new Result();
      result.setMessage("Error in restoring test run");
      result.setStatus("ERROR");
      return Utility.getJson(result);
     } finally {
        testRun = null;
        methodName = null; 
    }
 
  }



  /**
   * Method to remove a test run from the recycle bin
   *
   * @return
   */

  @POST
  @Path("/removeTestRun")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String removeTestRun(String data, @QueryParam("productKey") String productKey) {
    String methodName = "removeTestRun";

    String testRun = null;
    JSONObject jsonObject = null;
    String user = null;

    try {
      ServiceStatsExtLogger.log(20000, RetentionWebServices.classname, methodName, "Method Called.....");
      jsonObject = (JSONObject) new JSONParser().parse(data);

     // These prints go to standard output, separately from the ServiceStatsExtLogger entries.
     System.out.println("Printing json object======"+jsonObject.toString());
     // toString is called on the raw value, so a missing testRun or user key throws
     // NullPointerException and ends in the error Result, where the + "" endpoints would pass
     // "null" instead. Non-string values such as the number 42 become "42".
     testRun = jsonObject.get("testRun").toString();
     user = jsonObject.get("user").toString();
        System.out.println("jsonObject ------->>>"+jsonObject);
         System.out.println("user ------->>>"+user);
      RetentionPolicyHandler retentionPolicyHandler = new RetentionPolicyHandler();

      return retentionPolicyHandler.removeTestRun(testRun, user);
    } catch (Exception e) {
      e.printStackTrace();
      ServiceStatsExtLogger.log(40000, RetentionWebServices.classname, methodName, "Error in removing test run from recycle bin, Reason: " + e.getMessage(), e);
      Result result = new Result();
      result.setMessage("Error in removing test run");
      result.setStatus("ERROR");
      return Utility.getJson(result);
     } finally {
        testRun = null;
        methodName = null; 
        user = null;
    }
    
  }
  
  // Retention Policy
  @POST
  @Path("/ConfigureRetentionPolicy")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String ConfigureRetentionPolicy(String data, @QueryParam("productKey") String productKey, @QueryParam("token") String token) {
    JSONObject jsonObject = null;
    // The DTO is filled field by field from the body; every value goes through + "", so an omitted
    // key is stored as the string "null" and numbers become their text, for example logFileSize 50
    // becomes "50".
    RetentionConfigDTO retentionConfigObj = new RetentionConfigDTO();
    String methodName = "removeTestRun";

    try {
      jsonObject = (JSONObject) new JSONParser().parse(data);
      retentionConfigObj.setEnableRetentionPolicy(jsonObject.get("enableRetentionPolicy") + "");
      retentionConfigObj.setLogFileSize(jsonObject.get("logFileSize") + "");
      retentionConfigObj.setLogLevel(jsonObject.get("logLevel") + "");
      retentionConfigObj.setRecycleBinTime(jsonObject.get("recycleBinTime") + "");
      retentionConfigObj.setRetentionMode(jsonObject.get("retentionMode") + "");
      retentionConfigObj.setTestRun(jsonObject.get("testRun") + "");
      retentionConfigObj.setBackupPath(jsonObject.get("backupPath") + "");
      retentionConfigObj.setController(jsonObject.get("controller") + "");
      retentionConfigObj.setNegativeDays(jsonObject.get("negativeDays") + "");      
      retentionConfigObj.setCleanupDetailsName(jsonObject.get("cleanupDetailsName") + "");      
      retentionConfigObj.setCleanupDetailsTime(jsonObject.get("cleanupDetailsTime") + "");      
      retentionConfigObj.setCleanupNegativeDaysName(jsonObject.get("cleanupNegativeDaysName") + "");      
      retentionConfigObj.setCleanupNegativeDaysTime(jsonObject.get("cleanupNegativeDaysTime") + "");
      retentionConfigObj.setCustomCleanUpPath(jsonObject.get("customCleanUpPath") + "");
      retentionConfigObj.setCustomCleanUpVal(jsonObject.get("customCleanUpVal") + "");
      retentionConfigObj.setAuditLogFileSize(jsonObject.get("auditLogFileSize") + "");

      ServiceStatsExtLogger.log(20000, RetentionWebServices.classname, "removeTestRun", "Method Called.....");

      RetentionPolicyHandler retentionPolicyHandler = new RetentionPolicyHandler();

      // The handler receives the whole DTO and builds the JSON reply itself.
      return retentionPolicyHandler.ConfigureRetentionPolicy(retentionConfigObj);
    } catch (Exception e) {
      ServiceStatsExtLogger.log(40000, RetentionWebServices.classname, "removeTestRun", "Error in removing test run from recycle bin, Reason: " + e.getMessage(), e);
      Result result = new Result();
      result.setMessage("Error in removing test run");
      result.setStatus("ERROR");
      return Utility.getJson(result);
     } finally {
      jsonObject = null;
       retentionConfigObj = null;
        methodName = null; 
    }

  }
  
  /**
   * Method to json Data For getRetentionPolicyConfig
   *
   * @return
   */
  @GET
  @Path("/getRetentionPolicyConfig")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String ConfigureRetentionPolicy( @QueryParam("productKey") String productKey, @QueryParam("token") String token) {
    // Overloads the POST ConfigureRetentionPolicy by parameter list; JAX-RS reaches it through GET
    // on /getRetentionPolicyConfig, and productKey and token are accepted but not read.
    String methodName = "getRetentionPolicyConfig";

    try {
      ServiceStatsExtLogger.log(20000, RetentionWebServices.classname, methodName, "Method Called.....");

      RetentionPolicyHandler retentionPolicyHandler = new RetentionPolicyHandler();
      return retentionPolicyHandler.getRetentionPolicyConfig();
    } catch (Exception e) {
      ServiceStatsExtLogger.log(40000, RetentionWebServices.classname, methodName, "Error in getting a retention Policy Config, Reason: " + e.getMessage(), e);
      Result result = new Result();
      result.setMessage("Error in getting retention policy configuration");
      result.setStatus("ERROR");
      return Utility.getJson(result);
     } finally {
        methodName = null; 
    }
    
  }

  
   /**
   * Method to get testrun Size.
   *
   * @return
   */
  @GET
  @Path("/getTestRunSize")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String getTestRunSize() {
    String methodName = "getTestRunSize";

    try { 
      ServiceStatsExtLogger.log(20000, RetentionWebServices.classname, methodName, "Method Called.....");

      // testRun and testRunType are both taken from the query string and forwarded in that order;
      // either may be null.
      String testRun = info.getQueryParameters().getFirst("testRun");   
      String testRunType = info.getQueryParameters().getFirst("testRunType");  

      RetentionPolicyHandler retentionPolicyHandler = new RetentionPolicyHandler();
      return retentionPolicyHandler.getTestRunSize(testRun, testRunType);
    } catch (Exception e) {
      ServiceStatsExtLogger.log(40000, RetentionWebServices.classname, methodName, "Error in getting a Test Run Size, Reason: " + e.getMessage(), e);
      Result result = new Result();
      result.setMessage("Error in getting a Test Run Size");
      result.setStatus("ERROR");
      return Utility.getJson(result);
     } finally {
        methodName = null; 
    }
     

  }

  /**
   * Method to get remove the manual components
   *
   * @return
   */

  @GET
  @Path("/manualComponentDeletion")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String manualComponentDeletion() {
    String methodName = "manualComponentDeletion";


    try {
      ServiceStatsExtLogger.log(20000, RetentionWebServices.classname, methodName, "Method Called.....");

        // All four identifiers come from the query string as text, including partitionNo, which is
        // passed on as a string rather than parsed here.
        String testRun = info.getQueryParameters().getFirst("testRun"); 
        String controllerName =  info.getQueryParameters().getFirst("controllerName");  
        String componentName =   info.getQueryParameters().getFirst("componentName");  
        String partitionNo  =    info.getQueryParameters().getFirst("partitionNo");  

      RetentionPolicyHandler retentionPolicyHandler = new RetentionPolicyHandler();
      return retentionPolicyHandler.manualComponentDeletion(testRun, controllerName, componentName, partitionNo);
    } catch (Exception e) {
      ServiceStatsExtLogger.log(40000, RetentionWebServices.classname, methodName, "Error in removing manual component , Reason: " + e.getMessage(), e);
      Result result = new Result();
      result.setMessage("Error in removing manual component");
      result.setStatus("ERROR");
      return Utility.getJson(result);
     } finally {
       methodName = null; 
    }

  }
  
  /**
   * Method to upload git ssh key file
   *
   * @param data
   * @return
   */
  @POST
  @Path("/uploadGitFile")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String uploadGitFile(String data, @QueryParam("productKey") String productKey) {
    JSONObject jsonObject = null;

    try {
      ServiceStatsExtLogger.log(20000, className, "uploadGitFile", "uploadGitFile Service called");
      jsonObject = (JSONObject) new JSONParser().parse(data);
      StatsDataHandler dataHD = new StatsDataHandler();
      // sourcePath names a file already on the server; this endpoint copies it rather than
      // receiving the key content in the body.
      String sourcePath = jsonObject.get("sourcePath") + "";
      String userName = jsonObject.get("userName") + "";

    // The destination is <work>/workspace/<folder>/<active work profile>/.ssh_key, where folder is
    // the user name except that one fixed user name maps to admin; user "alice" with profile
    // "default" gives <work>/workspace/alice/default/.ssh_key.
    String destinationPath = Config.getWorkPath()+"/workspace/"+ ((userName.equals("dorrerio"))?"admin":userName) +"/"+ TestAssetUtility.getActiveWorkProfile(userName)  + "/.ssh_key";
      
      // Both ends go through inFolder: the source must lie under the work path and the destination
      // under its workspace folder, so a name that climbs out with ".." is rejected before
      // copying. REPLACE_EXISTING overwrites an earlier key, and a missing profile folder makes
      // the copy throw because parent folders are not created.
      Files.copy(Paths.get(inFolder(Config.getWorkPath(), sourcePath)), Paths.get(inFolder(Config.getWorkPath() + "/workspace", destinationPath)), StandardCopyOption.REPLACE_EXISTING);
      Result _result = new Result();
      _result.setStatus("SUCCESS");
      _result.setMessage("SSH key uploaded successfully");
      _result.setErrorCode("200");
      return Util.getJson(_result);
    } catch (Exception ex) {
      ServiceStatsExtLogger.log(40000, className, "uploadGitFile", "Error:= uploadGitFile" + ex.getMessage(), ex);
      Result _result = new Result();
      _result.setStatus("ERROR");
      _result.setMessage("Error in uploading ssh key");
      _result.setErrorCode("505");
      return Util.getJson(_result);
    }
}
  
    @GET
    @Path("/retentionBlockedPathList")
    @Produces(MediaType.APPLICATION_JSON)
    public String retentionBlockedPathList() {
        // Builds one JSON array from two files: relative entries are prefixed with the work path
        // and absolute entries are taken as is. With work path /w, a relative line "bin" becomes
        // "/w/bin" and an absolute line "/data/keep" stays "/data/keep".
        JSONObject jSONObject = new JSONObject();
        JSONArray output = new JSONArray();
        HashSet<String> relPathList = new HashSet<>();
        try {

            String refPath = Config.getWorkPath() + "/webapps/ProductUI/config/retentionBlockedRelPath.properties";
            File protectRefFile = new File(refPath);
            // A missing relative-path file is created holding the single entry bin, so by default
            // the work path's bin folder is listed.
            if (!protectRefFile.exists()) {
                ServiceStatsExtLogger.log(20000, className, "retentionBlockedPathList", "retentionBlockedAbsPath.properties File do not exist | creating new file in path => " + refPath, null);
                protectRefFile.createNewFile();
                StringBuffer sb = new StringBuffer();

                sb.append("bin");

                BufferedWriter out = new BufferedWriter(new FileWriter(protectRefFile));
                out.write(sb.toString());
                out.close();

            }
            BufferedReader in = new BufferedReader(new FileReader(protectRefFile));

            String lineData = "";
            // Only exactly empty lines and lines whose first character is # are skipped; a line of
            // spaces or an indented # line is kept and prefixed like any other entry.
            while ((lineData = in.readLine()) != null) {
                // skip blank lines and comments
                if (lineData.equals("") || lineData.startsWith("#")) {
                    continue;
                }

                // Entries are joined with "/" without normalization, so duplicates and ".."
                // segments reach the array exactly as written.
                output.add(Config.getWorkPath() + "/" + lineData);

            }

            ServiceStatsExtLogger.log(20000, className, "retentionBlockedPathList", "output of relative path list => " + relPathList, null);
            
            String absRefPath = Config.getWorkPath() + "/webapps/ProductUI/config/retentionBlockedAbsPath.properties";
            File absprotectRefFile = new File(absRefPath);
            // The absolute-path file is optional and, unlike the relative one, is never created;
            // when it is absent only the relative entries are returned.
            if (absprotectRefFile.exists()) {
              
            BufferedReader absInput= new BufferedReader(new FileReader(absprotectRefFile));

              String absLineData = "";
            while ((absLineData = absInput.readLine()) != null) {
                if (absLineData.equals("") || absLineData.startsWith("#")) {
                    continue;
                }              
                  output.add(absLineData);
              }
                    
              }
            ServiceStatsExtLogger.log(20000, className, "retentionBlockedPathList", "output of abs path list => " + relPathList, null);
            jSONObject.put("output", output);

        } catch (Exception e) {
            ServiceStatsExtLogger.log(40000, className, "retentionBlockedPathList", "Reason: " + e.getMessage(), e);
            // On failure the array still holds whatever entries were added before the exception,
            // so the reply may be a partial list rather than an empty one.
            jSONObject.put("output", output);
        }
        return jSONObject.toString();

    }




  

}
