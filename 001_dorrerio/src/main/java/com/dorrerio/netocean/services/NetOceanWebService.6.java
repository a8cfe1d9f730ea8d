package com.dorrerio.netocean.services;

import com.dorrerio.netocean.main.NetOceanRequestHandler;
import com.dorrerio.productui.summary.annotation.Compress;
import com.google.gson.JsonObject;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriInfo;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import pac1.Bean.NetOceanExtLogger;

/**
 * REST endpoints of NetOcean that upload files, read and update NetOcean settings,
 * and export service data. Each endpoint records the caller, times the request
 * handler call, and logs the outcome.
 */
@Path("/NetOceanWebService")
public class NetOceanWebService 
{
  String user = "";
  
  @Context
  private UriInfo info;
  
  @POST 
  // Specifies the response media types that the resource method can produce.
  @Produces(MediaType.APPLICATION_JSON)
  // Specifies the request media types that the resource method can accept
  @Consumes("multipart/form-data")
  @Compress
  // Path annotation defines the relative URI path for the resource.
  @Path("/uploadClientCertificate")
  public String uploadClientCertificate(@Context HttpServletRequest request, @Context HttpServletResponse response)
  {
    JsonObject jObj = new JsonObject();
    try
    {
      long start = System.currentTimeMillis();
      String prodKey = info.getQueryParameters().getFirst("productKey");
      if(prodKey != null)
        user = prodKey.split(":")[0]; 
      
      String data = new NetOceanRequestHandler().uploadClientCertificate(request, response);

      long end = System.currentTimeMillis();
      
      NetOceanExtLogger.log(20000,"NetOceanWebService", "uploadClientCertificate", "Client certificate uploaded Successfully by " + user + " and it took " + (end - start) + " ms.");
      
      return data;
    }
    catch(Exception ex)
    {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "uploadClientCertificate", "Error while uploading client certificate by " + user + ". Reason: " + ex.getMessage(), ex);
      jObj.addProperty ("message", "error in uploading the new file." );
      return jObj.toString();
    }
  }
  
  
  @POST 
  // Specifies the response media types that the resource method can produce.
  @Produces(MediaType.APPLICATION_JSON)
  // Specifies the request media types that the resource method can accept
  @Consumes("multipart/form-data")
  @Compress
  // Path annotation defines the relative URI path for the resource.
  @Path("/uploadEndpointCertificate")
  public String uploadEndpointCertificate(@Context HttpServletRequest request, @Context HttpServletResponse response)
  {
    JsonObject jObj = new JsonObject();
    try
    {
      long start = System.currentTimeMillis();
      String prodKey = info.getQueryParameters().getFirst("productKey");
      if(prodKey != null)
        user = prodKey.split(":")[0]; 
      
      String data = new NetOceanRequestHandler().uploadEndpointCertificate(request, response);

      long end = System.currentTimeMillis();
      
      NetOceanExtLogger.log(20000,"NetOceanWebService", "uploadEndpointCertificate", "EndPoint Certificate Uploaded Successfully by " + user + " and it took " + (end - start) + " ms.");
     
      return data;
    }
    catch(Exception ex)
    {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "uploadEndpointCertificate", "Error while Uploading EndPoint Certificate by " + user + ". Reason: " + ex.getMessage(), ex);
      jObj.addProperty ("message", "error in uploading the new file." );
      return jObj.toString();
    }
  }
   
  @POST 
  // Specifies the response media types that the resource method can produce.
  @Produces(MediaType.APPLICATION_JSON)
  // Specifies the request media types that the resource method can accept
  @Consumes("multipart/form-data")
  @Compress
  // Path annotation defines the relative URI path for the resource.
  @Path("/uploadServerPushFile")
  public String uploadServerPushFile(@Context HttpServletRequest request, @Context HttpServletResponse response, @QueryParam("hostname") String hostName, @QueryParam("url") String url)
  {
    try
    {
      long start = System.currentTimeMillis();
      String prodKey = info.getQueryParameters().getFirst("productKey");
      if(prodKey != null)
        user = prodKey.split(":")[0]; 
      
      String data = new NetOceanRequestHandler().uploadServerPushFile(request, response, hostName, url);

      long end = System.currentTimeMillis();
      
      NetOceanExtLogger.log(20000,"NetOceanWebService", "uploadServerPushFile", "Server Push File Uploaded Successfully by " + user + " and it took " + (end - start) + " ms.");
      
      return data; 
    }
    catch(Exception ex)
    {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "uploadServerPushFile", "Error while Uploading Server Push file by " + user + ". Reason: " + ex.getMessage(), ex);
      return "{error in uploading the new file}";
    }
  }
  
  @POST 
  // Specifies the response media types that the resource method can produce.
  @Produces(MediaType.APPLICATION_JSON)
  // Path annotation defines the relative URI path for the resource.
  @Path("/uploadOtherHostFiles")
  public String uploadOtherHostFiles(String data)
  {
    try
    {
      long start = System.currentTimeMillis();
      String prodKey = info.getQueryParameters().getFirst("productKey");
      if(prodKey != null)
        user = prodKey.split(":")[0]; 
      
      String uploadOtherHostFiles = new NetOceanRequestHandler().uploadOtherHostFiles(data);

      long end = System.currentTimeMillis();
      
      NetOceanExtLogger.log(20000,"NetOceanWebService", "uploadOtherHostFiles", "Other host files uploaded Successfully by " + user + " and it took " + (end - start) + " ms.");
      
      return uploadOtherHostFiles;
    }
    catch(Exception ex)
    {
      NetOceanExtLogger.log(40000,"NetOceanWebService", "uploadOtherHostFiles", "Error while uploading other host files by " + user + ". Reason: " + ex.getMessage(), ex);
      return "{error in uploading OtherHostFiles.}";
    }
  } 
   
  @GET
  // Specifies the response media types that the resource method can produce
  @Produces(MediaType.APPLICATION_JSON)
  // Path annotation defines the relative URI path for the resource.
  @Path("/getHttp2HostSettingsInfo")
  public String getHttp2HostSettingsInfo()
  {
    try
    {
      long start = System.currentTimeMillis();
      String prodKey = info.getQueryParameters().getFirst("productKey");
      if(prodKey != null)
        user = prodKey.split(":")[0]; 
      
      String getHttp2HostSettingsInfo = new NetOceanRequestHandler().getHttp2HostSettingsInfo(info.getQueryParameters().getFirst("activeHostName"),info.getQueryParameters().getFirst("activeUrl"));
      
      long end = System.currentTimeMillis();
      
      NetOceanExtLogger.log(20000,"NetOceanWebService", "getHttp2HostSettingsInfo", "Fetched HTTP to Host setting info Successfully by " + user + " and it took " + (end - start) + " ms.");
      
      return getHttp2HostSettingsInfo; 
    }
    catch(Exception ex)
    {
      NetOceanExtLogger.log(40000,"NetOceanWebService", "getHttp2HostSettingsInfo", "Error while fetching HTTP host setting info by " + user + ". Reason: " + ex.getMessage(), ex);
      return "{error in getting Http2HostSettingsInfo} ";
    }
  }
  
  @POST
  @Compress
  // Specifies the response media types that the resource method can produce
  @Produces(MediaType.APPLICATION_JSON)
  // Path annotation defines the relative URI path for the resource.
  @Path("/deleteServerPushFile")
  public String deleteServerPushFile(String data)
  {
    JsonObject jObj = new JsonObject();
    try
    {
      long start = System.currentTimeMillis();
      String prodKey = info.getQueryParameters().getFirst("productKey");
      if(prodKey != null)
        user = prodKey.split(":")[0]; 
      
      String deleteServerPushFile = new NetOceanRequestHandler().deleteServerPushFile(data);
      
      long end = System.currentTimeMillis();
      
      NetOceanExtLogger.log(20000,"NetOceanWebService", "deleteServerPushFile", "server push file deleted Successfully by " + user + " and it took " + (end - start) + " ms.");
      
      return deleteServerPushFile;
    }
    catch(Exception ex)
    {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "deleteServerPushFile", "Error while deleting server push file by " + user + ". Reason: " + ex.getMessage(), ex);
      jObj.addProperty ("message", "error in deleting a Server Push files");
      return jObj.toString();
    }
  }
  
  @POST
  @Compress
  // Specifies the response media types that the resource method can produce.
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/setHttp2HostHttp")
  public String setHttp2HostHttp(String data)
  {
    JsonObject jObj = new JsonObject();
    try
    {
      long start = System.currentTimeMillis();
      String prodKey = info.getQueryParameters().getFirst("productKey");
      if(prodKey != null)
        user = prodKey.split(":")[0]; 
      
      String setHttp2HostSetting = new NetOceanRequestHandler().setHttp2HostHttp(data);

      long end = System.currentTimeMillis();
      
      NetOceanExtLogger.log(20000,"NetOceanWebService", "setHttp2HostHttp", "HTTP to Host HTTP setting saved Successfully by " + user + " and it took " + (end - start) + " ms.");
      
      return setHttp2HostSetting;
    }
    catch(Exception ex)
    {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "setHttp2HostHttp", "Error while saving  HTTP to Host HTTP setting by " + user + ". Reason: " + ex.getMessage(), ex);
      jObj.addProperty ("message", "error in setHttp2HostHttp Settings Content");
      return jObj.toString();
    }
  }
  
  @GET 
  // Specifies the response media types that the resource method can produce
  @Produces(MediaType.APPLICATION_JSON)
  // Path annotation defines the relative URI path for the resource.
  @Path("/getRTCmsg")
  public String getRTCmsg()
  {
    try
    {
      long start = System.currentTimeMillis();
      String prodKey = info.getQueryParameters().getFirst("productKey");
      if(prodKey != null)
        user = prodKey.split(":")[0]; 
      
      String getRTCmsg = new NetOceanRequestHandler().getRTCmsg();
      
      long end = System.currentTimeMillis();
      
      NetOceanExtLogger.log(20000,"NetOceanWebService", "getRTCmsg", "Fetched RTC Message Successfully by " + user + " and it took " + (end - start) + " ms.");
      
      return getRTCmsg; 
    }
    catch(Exception ex)
    {
      NetOceanExtLogger.log(40000,"NetOceanWebService", "getRTCmsg", "Error while fetching RTC Message by " + user + ". Reason: " + ex.getMessage(), ex);
      return "{error in getting RTC message} ";
    }
  } 
  
  @GET 
  // Specifies the response media types that the resource method can produce
  @Produces(MediaType.APPLICATION_JSON)
  // Path annotation defines the relative URI path for the resource.
  @Path("/getSupportedExtensions")
  public String getSupportedExtensions()
  {
    try
    {
      long start = System.currentTimeMillis();
      String prodKey = info.getQueryParameters().getFirst("productKey");
      if(prodKey != null)
        user = prodKey.split(":")[0]; 
      
      String getSupportedExtensions = new NetOceanRequestHandler().getSupportedExtensions();

      long end = System.currentTimeMillis();
      
      NetOceanExtLogger.log(20000,"NetOceanWebService", "getSupportedExtensions", "Fetched supported extensions Successfully by " + user + " and it took " + (end - start) + " ms.");
      
      return getSupportedExtensions; 
    }
    catch(Exception ex)
    {
      NetOceanExtLogger.log(40000,"NetOceanWebService", "getSupportedExtensions", "Error while fetching supporting extensions by " + user + ". Reason: " + ex.getMessage(), ex);
      return "{} ";
    }
  }

  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Compress
  @Path("/deleteJmsFields")
  public String deleteJms(){
    try {
      
      long start = System.currentTimeMillis();
      String prodKey = info.getQueryParameters().getFirst("productKey");
      if(prodKey != null)
        user = prodKey.split(":")[0]; 
      
      String option = info.getQueryParameters().getFirst("option");
      String json = new NetOceanRequestHandler().deleteJmsFields(option);
      
      long end = System.currentTimeMillis();
      
      NetOceanExtLogger.log(20000,"NetOceanWebService", "deleteJms", "JMS feilds deleted Successfully by " + user + " and it took " + (end - start) + " ms.");
      
      return json;
    } catch (Exception e) {
      NetOceanExtLogger.log(40000,"NetOceanWebService", "deleteJms", "Error while deleting JMS feilds by " + user + ". Reason: " + e.getMessage(), e);
      return "";
    }
    
  }
  
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Compress
  @Path("/getTemplateRequest")
  public String getRequestData(){
    try {
      
      long start = System.currentTimeMillis();
      String prodKey = info.getQueryParameters().getFirst("productKey");
      if(prodKey != null)
        user = prodKey.split(":")[0]; 
      
      String strHost = info.getQueryParameters().getFirst("strHost");
      String strService = info.getQueryParameters().getFirst("strService");
      String strUrl = info.getQueryParameters().getFirst("strUrl");
      String activeTemplate = info.getQueryParameters().getFirst("activeTemplate");
      String json = null;
    
       json = new NetOceanRequestHandler().requestData(strHost, strService, strUrl, activeTemplate);
      
      long end = System.currentTimeMillis();
      
      NetOceanExtLogger.log(20000,"NetOceanWebService", "getRequestData", "Fetched template request data Successfully by " + user + " and it took " + (end - start) + " ms.");
      
      return json;
    } catch (Exception e) {
      NetOceanExtLogger.log(40000,"NetOceanWebService", "getRequestData", "Error while fetching template request data by " + user + ". Reason: " + e.getMessage(), e);
      return "";
    }
    
  }

  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Compress
  @Path("/exportNetoceanService")
  public String export(){
    try {
      long start = System.currentTimeMillis();
      String prodKey = info.getQueryParameters().getFirst("productKey");
      if(prodKey != null)
        user = prodKey.split(":")[0]; 
      
      String getData = info.getQueryParameters().getFirst("getData");
      String json = new NetOceanRequestHandler().exportInfo(getData);
      
      long end = System.currentTimeMillis();
      
      NetOceanExtLogger.log(20000,"NetOceanWebService", "export", "NetOcean Service exported Successfully by " + user + " and it took " + (end - start) + " ms.");
      
      return json;
    } catch (Exception e) {
      NetOceanExtLogger.log(40000,"NetOceanWebService", "export", "Error while exporting NetOcean Service by " + user + ". Reason: " + e.getMessage(), e);
      return "";
    }
    
  }
  
  @GET
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/jmsMessage")
  public String getJmsMessage(){
    try {
      
      long start = System.currentTimeMillis();
      String prodKey = info.getQueryParameters().getFirst("productKey");
      if(prodKey != null)
        user = prodKey.split(":")[0]; 
      
      String json = new NetOceanRequestHandler().getJmsMessages();
      
      long end = System.currentTimeMillis();
      
      NetOceanExtLogger.log(20000,"NetOceanWebService", "getJmsMessage", "getJmsMessage executed Successfully by " + user + " and it took " + (end - start) + " ms.");
      
      return json;
    } catch (Exception e) {
      
      NetOceanExtLogger.log(40000,"NetOceanWebService", "getJmsMessage", "Error while excuting getJmsMessage  by " + user + ". Reason: " + e.getMessage(), e);
      return "";
    }
  }
  
  @GET
  // Specifies the response media types that the resource method can produce
  @Produces(MediaType.APPLICATION_JSON)
  // Path annotation defines the relative URI path for the resource.
  @Path("/requestResponseList")  
  @Compress
  public String requestResponseList()
  {
    try
    {
      long start = System.currentTimeMillis();
      String prodKey = info.getQueryParameters().getFirst("productKey");
      if(prodKey != null)
        user = prodKey.split(":")[0]; 
      
      String data = new NetOceanRequestHandler().requestResponseList(user); 
      
      long end = System.currentTimeMillis();
      
      NetOceanExtLogger.log(20000,"NetOceanWebService", "requestResponseList", "requestResponseList executed  Successfully by " + user + " and it took " + (end - start) + " ms.");
      
      return data;
    }
    catch(Exception ex)
    {
      NetOceanExtLogger.log(40000,"NetOceanWebService", "requestResponseList", "Error while executing requestResponseList by " + user + ". Reason: " + ex.getMessage(), ex);
      return "[]";
    }
  }
  
 
  @POST 
  // Specifies the response media types that the resource method can produce.
  @Produces(MediaType.APPLICATION_JSON)
  @Compress
  // Path annotation defines the relative URI path for the resource.
  @Path("/requestResponseData")
  public String requestResponseData(String serviceJson)
  {
    try
    {
      long start = System.currentTimeMillis();
      String prodKey = info.getQueryParameters().getFirst("productKey");
      if(prodKey != null)
        user = prodKey.split(":")[0]; 
      
      JSONObject json = (JSONObject)JSONValue.parse(serviceJson);
      String request = json.get("request").toString();
      String response = json.get("response").toString();
      
      String data = new NetOceanRequestHandler().requestResponseData(request, response, user); 
      long end = System.currentTimeMillis();
      
      NetOceanExtLogger.log(20000,"NetOceanWebService", "requestResponseData", "requestResponseData executed Successfully by " + user + " and it took " + (end - start) + " ms.");
      
      return data;
    }
    catch(Exception ex)
    {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "requestResponseData", "Error while executing requestResponseData " + user + ". Reason: " + ex.getMessage(), ex);
      
      return "[]";
    }
  }
  
  @POST
  @Compress
  // Specifies the response media types that the resource method can produce
  @Produces(MediaType.APPLICATION_JSON)
  // Path annotation defines the relative URI path for the resource.
  @Path("/setJsonParameter")
  public String setJsonParamValues(String data)
  {
    try
    {      
      long start = System.currentTimeMillis();
      String prodKey = info.getQueryParameters().getFirst("productKey");
      if(prodKey != null)
        user = prodKey.split(":")[0]; 
      
      String setJsonParamValues = new NetOceanRequestHandler().setJsonParamInfo(data);
      
      long end = System.currentTimeMillis();
      
      NetOceanExtLogger.log(20000,"NetOceanWebService", "setJsonParamValues", "setJsonParamValues executed Successfully by " + user + " and it took " + (end - start) + " ms.");
      
      return setJsonParamValues;
    }
    catch(Exception ex)
    {
      NetOceanExtLogger.log(40000,"NetOceanWebService", "setJsonParamValues", "Error while executing setJsonParamValues  by " + user + ". Reason: " + ex.getMessage(), ex);
      return "";
    }
  }
  
  @GET
  // Specifies the response media types that the resource method can produce
  @Produces(MediaType.APPLICATION_JSON)
  // Path annotation defines the relative URI path for the resource.
  @Path("/applyAccessLog")  
  @Compress
  public String enableAccesslog()
  {
    try
    {
      long start = System.currentTimeMillis();
      String prodKey = info.getQueryParameters().getFirst("productKey");
      if(prodKey != null)
        user = prodKey.split(":")[0]; 
      
      String data = info.getQueryParameters().getFirst("data");
      
      String result = new NetOceanRequestHandler().enableAccesslog(data); 
      
      long end = System.currentTimeMillis();
      
      NetOceanExtLogger.log(20000,"NetOceanWebService", "enableAccesslog", "enableAccesslog executed  Successfully by " + user + " and it took " + (end - start) + " ms.");
      
      return result;
    }
    catch(Exception ex)
    {
      NetOceanExtLogger.log(40000,"NetOceanWebService", "enableAccesslog", "Error while executing enableAccesslog  by " + user + ". Reason: " + ex.getMessage(), ex);
      return "[]";
    }
  }

  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/getServiceName")
  @Compress
  public String getServiceName(){
    try
    {
      long start = System.currentTimeMillis();
      String prodKey = info.getQueryParameters().getFirst("productKey");
      if(prodKey != null)
        user = prodKey.split(":")[0]; 
      
      String json = new NetOceanRequestHandler().getServiceName();
      
      long end = System.currentTimeMillis();
      
      NetOceanExtLogger.log(20000,"NetOceanWebService", "getServiceName", "getServiceName executed Successfully by " + user + " and it took " + (end - start) + " ms.");
      
      return json;
    }
    catch(Exception ex)
    {
      NetOceanExtLogger.log(40000,"NetOceanWebService", "getServiceName", "Error while executing getServiceName by " + user + ". Reason: " + ex.getMessage(), ex);
      return "{}";
    }
  }
  
  @GET
  @Produces(MediaType.APPLICATION_JSON)
  @Path("/gettempalateName")
  @Compress
  public String getTemplateName(){
    try {
      long start = System.currentTimeMillis();
      String prodKey = info.getQueryParameters().getFirst("productKey");
      if(prodKey != null)
        user = prodKey.split(":")[0]; 
      
      String serviceName = info.getQueryParameters().getFirst("serviceName");
      String json = new NetOceanRequestHandler().getTemplateName(serviceName);
      
      long end = System.currentTimeMillis();
      
      NetOceanExtLogger.log(20000,"NetOceanWebService", "getTemplateName", "getTemplateName executed Successfully by " + user + " and it took " + (end - start) + " ms.");
      
      return json;
    } catch (Exception e) {
      NetOceanExtLogger.log(40000,"NetOceanWebService", "getTemplateName", "Error while executing getTemplateName by " + user + ". Reason: " + e.getMessage(), e);
      return "{}";
    }
  }

  @GET
  // Specifies the response media types that the resource method can produce
  @Produces(MediaType.APPLICATION_JSON)
  // Path annotation defines the relative URI path for the resource.
  @Path("/applyGlobalRtc")  
  @Compress
  public String applyGlobalRtc()
  {
    try
    {
      long start = System.currentTimeMillis();
      String prodKey = info.getQueryParameters().getFirst("productKey");
      if(prodKey != null)
        user = prodKey.split(":")[0]; 
      
      String data = info.getQueryParameters().getFirst("data");
      
      String result = new NetOceanRequestHandler().applyGlobalRtc(data); 
      
      long end = System.currentTimeMillis();
      
      NetOceanExtLogger.log(20000,"NetOceanWebService", "applyGlobalRtc", "applyGlobalRtc executed Successfully by " + user + " and it took " + (end - start) + " ms.");
      
      return result;
    }
    catch(Exception ex)
    {
      NetOceanExtLogger.log(40000,"NetOceanWebService", "applyGlobalRtc", "Error while executing applyGlobalRtc by " + user + ". Reason: " + ex.getMessage(), ex);
      return "{}";
    }
  }
  
}
