package com.dorrerio.netocean.services;

import com.dorrerio.netocean.main.NetOceanRequestHandler;
import com.dorrerio.productui.summary.annotation.Compress;
import com.google.gson.JsonObject;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.UriInfo;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import pac1.Bean.CorrelationService;
import pac1.Bean.NetOceanExtLogger;

@Path("/NetOceanWebService")
public class NetOceanWebService
{

  String user = "";

  @Context
  private UriInfo info;

  @GET
  @Path("/getListOfContentTypes")
  @Produces("application/json")
  public String getListOfContentTypes()
  {

    try
    {
      long startTime = System.currentTimeMillis();
      String userProductKey = info.getQueryParameters().getFirst("productKey");
      if (userProductKey != null) {
        user = userProductKey.split(":")[0];
      }

      NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();
      String listOfContentTypes = netOceanRequestHandler.getListOfContentTypes();
      long endTime = System.currentTimeMillis(); 

      NetOceanExtLogger.log(20000, "NetOceanWebService", "getListOfContentTypes", "Fetched list of content types successfully by " + user + " and it took " + (endTime-startTime) + " ms.");
      return listOfContentTypes;
    }
    catch (Exception e)
    {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "getListOfContentTypes", "Error while fetching list of content types by " + user + ". Reason: " + e.getMessage(), e);
    }
    return "{'Status': 'Exception while fetching list of content types'}";
  }

  @GET
  @Path("/getListOfResConModify")
  @Produces("application/json")
  public String getListOfResConModify()
  {

    try
    {
      long startTime = System.currentTimeMillis();
      String userProductKey = info.getQueryParameters().getFirst("productKey");
      if (userProductKey != null) {
        user = userProductKey.split(":")[0];
      }

      NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();
      String listOfResConModify = netOceanRequestHandler.getListOfResConModify();
      long endTime = System.currentTimeMillis(); 

      NetOceanExtLogger.log(20000, "NetOceanWebService", "getListOfResConModify", "Fetched list of response-content for modify successfully by " + user + " and it took " + (endTime-startTime) + " ms.");
      return listOfResConModify;
    }
    catch (Exception e)
    {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "getListOfResConModify", "Error while fetching list of response-content for modify by " + user + ". Reason: " + e.getMessage(), e);
    }
    return "{'Status': 'Exception while fetching list of response-content for modify'}";
  }

  @GET
  @Path("/getDeletedCorrelationDirectories")
  @Produces("application/json")
  public String getDeletedCorrelationDirectories()
  {
    try
    {
      long startTime = System.currentTimeMillis();
      String userProductKey = info.getQueryParameters().getFirst("productKey");
      if (userProductKey != null) {
        user = userProductKey.split(":")[0];
      }
      CorrelationService serviceObj = new CorrelationService();

      JsonObject jsonObject = new JsonObject();
      String datalist = serviceObj.getDeletedCorrelationDirectories();

      jsonObject.addProperty("DirectoryList", datalist.substring(1, datalist.length() - 1));
      long endTime = System.currentTimeMillis(); 

      NetOceanExtLogger.log(20000, "NetOceanWebService", "getDeletedCorrelationDirectories", "Fetched deleted correlation directories successfully by " + user + " and it took " + (endTime-startTime) + " ms.");
      return jsonObject.toString();
    }
    catch (Exception e)
    {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "getDeletedCorrelationDirectories", "Error while fetching deleted correletion directories by " + user + ". Reason: " + e.getMessage(), e);
    }

    return "{'Status': 'Exception while fetching deleted correletion directories'}";
  }

  @GET
  @Path("/setCorrelationDirectory")
  @Produces("application/json")
  public String setCurrentCorrelationDir()
  {

    try
    {
      long startTime = System.currentTimeMillis();
      String userProductKey = info.getQueryParameters().getFirst("productKey");
      if (userProductKey != null) {
        user = userProductKey.split(":")[0];
      }
      String setCurrentCorrelationDir = info.getQueryParameters().getFirst("selectedDirectory");
      CorrelationService serviceObj = new CorrelationService();

      JsonObject jsonObject = new JsonObject();
      boolean status = serviceObj.setCurrentCorrelationDir(setCurrentCorrelationDir);

      jsonObject.addProperty("status", status);
      long endTime = System.currentTimeMillis(); 

      NetOceanExtLogger.log(20000, "NetOceanWebService", "setCurrentCorrelationDir", "current correlation directory saved Successfully by " + user + " and it took " + (endTime-startTime) + " ms.");
      return jsonObject.toString();

    }
    catch (Exception e)
    {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "setCurrentCorrelationDir", "Error while setting current correletion directory by " + user + ". Reason: " + e.getMessage(), e);
    }

    return "{'Status': 'Exception while setting current correletion directory'}";
  }

  @POST
  @Path("/addCorrelationDir")
  @Produces("application/json")
  public String addCorrelationDir(String inputStr)
  {
    String datalist =null;
    String directoryName=null;
    try
    {
      long startTime = System.currentTimeMillis();
      String userProductKey = info.getQueryParameters().getFirst("productKey");
      if (userProductKey != null) {
        user = userProductKey.split(":")[0];
      }
      CorrelationService serviceObj = new CorrelationService();
      JSONObject inputjson = (JSONObject) JSONValue.parse(inputStr);
      directoryName = inputjson.get("directoryName").toString();
      datalist = serviceObj.addCorrelationDir(directoryName + "");
      JsonObject jsonObject = new JsonObject();
      jsonObject.addProperty("DirectoryList", datalist.substring(1, datalist.length() - 1));
      long endTime = System.currentTimeMillis();

      NetOceanExtLogger.log(20000, "NetOceanWebService", "addCorrelationDir", "correlation directory added Successfully by " + user + " and it took " + (endTime-startTime) + " ms.");
      return jsonObject.toString();
    }
    catch (Exception e)
    {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "addCorrelationDir", "Error while adding correletion directory by " + user + ". Reason: " + e.getMessage(), e);
    }

    return "{'Status': 'Exception while adding a directory'}";
  }

  @POST
  @Path("/deleteCorrelationDir")
  @Produces("application/json")
  public String deleteCorrelationDir(String inputStr)
  {

    String datalist;
    String directoryNames;

    try
    {
      long startTime = System.currentTimeMillis();
      String userProductKey = info.getQueryParameters().getFirst("productKey");
      if (userProductKey != null) {
        user = userProductKey.split(":")[0];
      }
      CorrelationService serviceObj = new CorrelationService();
      JSONObject inputjson = (JSONObject) JSONValue.parse(inputStr);
      directoryNames = inputjson.get("directoryNames").toString();
      datalist = serviceObj.deleteCorrelationDir(directoryNames + "");

      JsonObject jsonObject = new JsonObject();
      jsonObject.addProperty("DirectoryList", datalist.substring(1, datalist.length() - 1));
      long endTime = System.currentTimeMillis();

      NetOceanExtLogger.log(20000, "NetOceanWebService", "deleteCorrelationDir", "correlation directory deleted Successfully by " + user + " and it took " + (endTime-startTime) + " ms.");
      return jsonObject.toString();
    }
    catch (Exception e)
    {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "deleteCorrelationDir", "Error while deleteing correletion directory by " + user + ". Reason: " + e.getMessage(), e);
    }
    return "{'Status': 'Exception while deleting a directory'}";
  }

  @POST
  @Path("/restoreCorrDirs")
  @Produces("application/json")
  public String restoreCorrDirs(String inputStr)
  {
    String datalist = null;
    String directoryNames = null;
    try
    {
      long startTime = System.currentTimeMillis();
      String userProductKey = info.getQueryParameters().getFirst("productKey");
      if (userProductKey != null) {
        user = userProductKey.split(":")[0];
      }
      CorrelationService serviceObj = new CorrelationService();
      JSONObject inputjson = (JSONObject) JSONValue.parse(inputStr);
      directoryNames = inputjson.get("directoryNames").toString();
      datalist = serviceObj.restoreCorrDirs(directoryNames + "");

      JsonObject jsonObject = new JsonObject();
      jsonObject.addProperty("DirectoryList", datalist.substring(1, datalist.length() - 1));
      long endTime = System.currentTimeMillis();

      NetOceanExtLogger.log(20000, "NetOceanWebService", "restoreCorrDirs", "correlation directory restored Successfully by " + user + " and it took " + (endTime-startTime) + " ms.");
      return jsonObject.toString();
    }
    catch (Exception e)
    {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "restoreCorrDirs", "Error while restoring correletion directory by " + user + ". Reason: " + e.getMessage(), e);
    }
    return "{'Status': 'Exception while restoring a directory'}";

  }

  @POST
  @Path("/deleteRecycleBinDirs")
  @Produces("application/json")
  public String deleteRecycleBinDirs(String inputStr)
  {
    String datalist = null;
    String directoryNames = null;

    try
    {
      long startTime = System.currentTimeMillis();
      String userProductKey = info.getQueryParameters().getFirst("productKey");
      if (userProductKey != null) {
        user = userProductKey.split(":")[0];
      }
      CorrelationService serviceObj = new CorrelationService();
      JSONObject inputjson = (JSONObject) JSONValue.parse(inputStr);
      directoryNames = inputjson.get("directoryNames").toString();
      datalist = serviceObj.deleteRecycleBinDirs(directoryNames + "");
      JsonObject jsonObject = new JsonObject();
      jsonObject.addProperty("DirectoryList", datalist.substring(1, datalist.length() - 1));
      long endTime = System.currentTimeMillis();

      NetOceanExtLogger.log(20000, "NetOceanWebService", "deleteRecycleBinDirs", "recycle bin dirrectory deleted Successfully by" + user + " and it took " + (endTime-startTime) + " ms.");
      return jsonObject.toString();
    }
    catch (Exception e)
    {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "deleteRecycleBinDirs", "Error while deleting recycle bin directory by" + user + ". Reason: " + e.getMessage(), e);
    }
    return "{'Status': 'Exception while deleting a directory'}";

  }

  @POST
  @Compress
  @Path("/setGlobalHttpSettings")
  @Produces("application/json")
  public String globalHttpSettings(String oGlobalHttpData)
  {
    try
    {
      long startTime = System.currentTimeMillis();
      String userProductKey = info.getQueryParameters().getFirst("productKey");
      if (userProductKey != null) {
        user = userProductKey.split(":")[0];
      }

      NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();
      String result = netOceanRequestHandler.globalHttpSettings(oGlobalHttpData);
      long endTime = System.currentTimeMillis(); 

      NetOceanExtLogger.log(20000, "NetOceanWebService", "globalHttpSettings", "Global HTTP setting updated Successfully by " + user + " and it took " + (endTime-startTime) + " ms.");
      return result;
    }
    catch (Exception e)
    {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "globalHttpSettings", "Error while Updating global HTTP setting by " + user + ". Reason: " + e.getMessage(), e);
    }
    return "{}";
  }

  @POST
  @Compress
  @Path("/setSMTPSettingsInfo")
  @Produces("application/json")
  public String setSMTPSettingsInfo(String smtpSettingInfo)
  {
    try
    {
      long startTime = System.currentTimeMillis();
      String userProductKey = info.getQueryParameters().getFirst("productKey");
      if (userProductKey != null) {
        user = userProductKey.split(":")[0];
      }

      NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();
      String result = netOceanRequestHandler.setSMTPSettingsInfo(smtpSettingInfo);
      long endTime = System.currentTimeMillis(); 

      NetOceanExtLogger.log(20000, "NetOceanWebService", "setSMTPSettingsInfo", "SMTPSettingsInfo updated Successfully by " + user + " and it took " + (endTime-startTime) + " ms.");
      return result;
    }
    catch (Exception e)
    {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "setSMTPSettingsInfo", "Error while Updating SMTPSettingsInfo by " + user + ". Reason: " + e.getMessage(), e);
    }
    return "{}";
  }

  @GET
  @Compress
  @Path("/getSMTPSettingsInfo")
  @Produces("application/json")
  public String getSMTPSettingsInfo()
  {
    try
    {
      long startTime = System.currentTimeMillis();
      String userProductKey = info.getQueryParameters().getFirst("productKey");
      if (userProductKey != null) {
        user = userProductKey.split(":")[0];
      }

      NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();
      String smtpInfo = netOceanRequestHandler.getSMTPSettingsInfo(info.getQueryParameters().getFirst("isRtc"), user, userProductKey);
      long endTime = System.currentTimeMillis(); 

      NetOceanExtLogger.log(20000, "NetOceanWebService", "getSMTPSettingsInfo", "Fetched SMTP setting Successfully by " + user + " and it took " + (endTime-startTime) + " ms.");
      return smtpInfo;
    }
    catch (Exception e)
    {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "getSMTPSettingsInfo", "Error while fetching SMTP setting by " + user + ". Reason: " + e.getMessage(), e);
    }
    return "{}";
  }

  @GET
  @Compress
  @Path("/getPOP3SettingsInfo")
  @Produces("application/json")
  public String getPOP3SettingsInfo()
  {
    try
    {
      long startTime = System.currentTimeMillis();
      String userProductKey = info.getQueryParameters().getFirst("productKey");
      if (userProductKey != null) {
        user = userProductKey.split(":")[0];
      }
      NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();
      String pop3Info = netOceanRequestHandler.getPOP3SettingsInfo(info.getQueryParameters().getFirst("isRtc"), user, userProductKey);
      long endTime = System.currentTimeMillis(); 

      NetOceanExtLogger.log(20000, "NetOceanWebService", "getPOP3SettingsInfo", "Fetched Global HTTP setting Successfully by " + user + " and it took " + (endTime-startTime) + " ms.");
      return pop3Info;
    }
    catch (Exception e)
    {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "getPOP3SettingsInfo", "Error while fetching Global HTTP setting by " + user + ". Reason: " + e.getMessage(), e);
    }
    return "{}";
  }

  @POST
  @Compress
  @Path("/setPOP3SettingsInfo")
  @Produces("application/json")
  public String setPOP3SettingsInfo(String pop3SettingInfo)
  {
    try
    {
      long startTime = System.currentTimeMillis();
      String userProductKey = info.getQueryParameters().getFirst("productKey");
      if (userProductKey != null) {
        user = userProductKey.split(":")[0];
      }

      NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();
      String result = netOceanRequestHandler.setPOP3SettingsInfo(pop3SettingInfo);
      long endTime = System.currentTimeMillis(); 

      NetOceanExtLogger.log(20000, "NetOceanWebService", "setPOP3SettingsInfo", "SMTPSettingsInfo updated Successfully by " + user + " and it took " + (endTime-startTime) + " ms.");
      return result;
    }
    catch (Exception e)
    {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "setPOP3SettingsInfo", "Error while Updating SMTPSettingsInfo by " + user + ". Reason: " + e.getMessage(), e);
    }
    return "{}";
  }


  @GET
  @Compress
  @Path("/getFTPSettingsInfo")
  @Produces("application/json")
  public String getFTPSettingsInfo()
  {
    try
    {
      long startTime = System.currentTimeMillis();
      String userProductKey = info.getQueryParameters().getFirst("productKey");
      if (userProductKey != null) {
        user = userProductKey.split(":")[0];
      }

      NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();
      String ftpInfo = netOceanRequestHandler.getFTPSettingsInfo(info.getQueryParameters().getFirst("isRtc"), user, userProductKey);
      long endTime = System.currentTimeMillis(); 

      NetOceanExtLogger.log(20000, "NetOceanWebService", "getFTPSettingsInfo", "Fetched FTP settings Successfully by " + user + " and it took " + (endTime-startTime) + " ms.");
      return ftpInfo;
    }
    catch (Exception e)
    {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "getFTPSettingsInfo", "Error while fetching FTP settings by " + user+ ". Reason: " + e.getMessage(), e);
    }
    return "{}";
  }

  @POST
  @Compress
  @Path("/setFTPSettingsInfo")
  @Produces("application/json")
  public String setFTPSettingsInfo(String ftpSettingInfo)
  {
    try
    {
      long startTime = System.currentTimeMillis();
      String userProductKey = info.getQueryParameters().getFirst("productKey");
      if (userProductKey != null) {
        user = userProductKey.split(":")[0];
      }

      NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();
      String result = netOceanRequestHandler.setFTPSettingsInfo(ftpSettingInfo);
      long endTime = System.currentTimeMillis(); 

      NetOceanExtLogger.log(20000, "NetOceanWebService", "setFTPSettingsInfo", "FTP updated Successfully by " + user + " and it took " + (endTime-startTime) + " ms.");
      return result;
    }
    catch (Exception e)
    {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "setFTPSettingsInfo", "Error while Updating FTP by " + user + ". Reason: " + e.getMessage(), e);
    }
    return "{}";
  }

  @GET
  @Compress
  @Path("/getIMAPSettingsInfo")
  @Produces("application/json")
  public String getIMAPSettingsInfo()
  {
    try
    {
      long startTime = System.currentTimeMillis();
      String userProductKey = info.getQueryParameters().getFirst("productKey");
      if (userProductKey != null) {
        user = userProductKey.split(":")[0];
      }

      NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();
      String imapInfo = netOceanRequestHandler.getIMAPSettingsInfo(info.getQueryParameters().getFirst("isRtc"), user, userProductKey);
      long endTime = System.currentTimeMillis(); 

      NetOceanExtLogger.log(20000, "NetOceanWebService", "getIMAPSettingsInfo", "Fetched IMAP setting Successfully by " + user + " and it took " + (endTime-startTime) + " ms.");
      return imapInfo;
    }
    catch (Exception e)
    {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "getIMAPSettingsInfo", "Error while fetching IMAP setting by " + user + ". Reason: " + e.getMessage(), e);
    }
    return "{}";
  }

  @POST
  @Compress
  @Path("/setIMAPSettingsInfo")
  @Produces("application/json")
  public String setIMAPSettingsInfo(String imapSettingsInfo)
  {
    try
    {
      long startTime = System.currentTimeMillis();
      String userProductKey = info.getQueryParameters().getFirst("productKey");
      if (userProductKey != null) {
        user = userProductKey.split(":")[0];
      }

      NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();
      String result = netOceanRequestHandler.setIMAPSettingsInfo(imapSettingsInfo);
      long endTime = System.currentTimeMillis(); 

      NetOceanExtLogger.log(20000, "NetOceanWebService", "setIMAPSettingsInfo", "IMAP updated Successfully by " + user + " and it took " + (endTime-startTime) + " ms.");
      return result;
    }
    catch (Exception e)
    {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "setIMAPSettingsInfo", "Error while Updating IMAP Settings by " + user + ". Reason: " + e.getMessage(), e);
    }
    return "{}";
  }

  @GET
  @Compress
  @Path("/getRegisteredUsers")
  @Produces("application/json")
  public String getRegisteredUsers()
  {
    try
    {
      long startTime = System.currentTimeMillis();
      String userProductKey = info.getQueryParameters().getFirst("productKey");
      if (userProductKey != null) {
        user = userProductKey.split(":")[0];
      }

      NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();
      String usersInfo = netOceanRequestHandler.getRegisteredUsers(info.getQueryParameters().getFirst("isRtc"), user, userProductKey);
      long endTime = System.currentTimeMillis(); 

      NetOceanExtLogger.log(20000, "NetOceanWebService", "getRegisteredUsers", "Fetched registered users for all protocols successfully by " + user + " and it took " + (endTime-startTime) + " ms.");
      return usersInfo;
    }
    catch (Exception e)
    {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "getRegisteredUsers", "Error while fetching registered users for all protocols by " + user + ". Reason: " + e.getMessage(), e);
    }
    return "{}";
  }

  @POST
  @Compress
  @Path("/setRegisteredUsers")
  @Produces("application/json")
  public String setRegisteredUsers(String usersInfo)
  {
    try
    {
      long startTime = System.currentTimeMillis();
      String userProductKey = info.getQueryParameters().getFirst("productKey");
      if (userProductKey != null) {
        user = userProductKey.split(":")[0];
      }

      NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();
      String result = netOceanRequestHandler.setRegisteredUsers(usersInfo);
      long endTime = System.currentTimeMillis(); 

      NetOceanExtLogger.log(20000, "NetOceanWebService", "setRegisteredUsers", "All protocol users updated Successfully by " + user + " and it took " + (endTime-startTime) + " ms.");
      return result;
    }
    catch (Exception e)
    {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "setRegisteredUsers", "Error while Updating All Protocol users by " + user + ". Reason: " + e.getMessage(), e);
    }
    return "{}";
  }

}
