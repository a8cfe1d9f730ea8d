package com.dorrerio.netocean.services;
import com.dorrerio.netocean.main.NetOceanRequestHandler;
import com.dorrerio.productui.summary.annotation.Compress;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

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
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import pac1.Bean.CorrelationService;
import pac1.Bean.HPDConfigurations;
import pac1.Bean.NetOceanExtLogger;

@Path("/NetOceanWebService")
public class NetOceanWebService {
  String user = "";
  @Context
  private UriInfo info;

  @GET
  @Path("/getCallBackData")
  @Produces(MediaType.APPLICATION_JSON)
  @Compress
  public String getCallBackData() {
    String data;
    String service;
    String isRtc;
    try {
      long startTime = System.currentTimeMillis();
      CorrelationService cs = new CorrelationService();
      String productKey = info.getQueryParameters().getFirst("productKey");
      if (productKey != null)
        user = productKey.split(":")[0];
      service = info.getQueryParameters().getFirst("service");
      isRtc = info.getQueryParameters().getFirst("isRtc");
      // RTC is switched off when the service has no RTC config file
      String path = cs.getServicePath("default", service) + "service_rtc.conf";
      if (!new File(path).exists()) {
        HPDConfigurations.isRtc = "false";
      }
      data = new NetOceanRequestHandler().getCallBackData(service, isRtc);
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "getCallBackData",
          "getCallBackData executed  Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
    } catch (Exception e) {
      data = "[]";
      NetOceanExtLogger.log(40000, "NetOceanWebService", "getCallBackData",
          "Error while executing getCallBackData by " + user + ". Reason: " + e.getMessage(), e);
    }
    return data;
  }

  @POST
  @Path("/viewInBrowser")
  @Produces(MediaType.APPLICATION_JSON)
  @Compress
  public String viewInBrowser(String data) {
    String temp;
    try {
      long startTime = System.currentTimeMillis();
      String productKey = info.getQueryParameters().getFirst("productKey");
      if (productKey != null)
        user = productKey.split(":")[0];
      temp = new NetOceanRequestHandler().viewInBrowser(data);
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "viewInBrowser",
          "viewInBrowser executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
    } catch (Exception e) {
      temp = "{}";
      NetOceanExtLogger.log(40000, "NetOceanWebService", "viewInBrowser",
          "Error while executing viewInBrowser by " + user + ". Reason: " + e.getMessage(), e);
    }
    return temp;
  }

  @POST
  @Path("/uploadFile")
  @Produces(MediaType.APPLICATION_JSON)
  @Consumes(MediaType.MULTIPART_FORM_DATA)
  @Compress
  public String uploadFile(@Context HttpServletRequest request, @Context HttpServletResponse response,
      @QueryParam("destination") String destination) {

    String data = "";

    try {
      long startTime = System.currentTimeMillis();
      String productKey = info.getQueryParameters().getFirst("productKey");
      if (productKey != null)
        user = productKey.split(":")[0];
      data = new NetOceanRequestHandler().uploadFile(request, response);
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "uploadFile",
          "uploadFile executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
    } catch (Exception e) {
      data = "{}";
      NetOceanExtLogger.log(40000, "NetOceanWebService", "uploadFile",
          "Error while  executing uploadFile by " + user + ". Reason: " + e.getMessage(), e);
    }
    return data;
  }

  @GET
  @Path("/setService")
  @Produces(MediaType.APPLICATION_JSON)
  @Compress
  public String setServiceName() {
    String temp;
    String service;
    try {
      long startTime = System.currentTimeMillis();
      String productKey = info.getQueryParameters().getFirst("productKey");
      if (productKey != null)
        user = productKey.split(":")[0];
      service = info.getQueryParameters().getFirst("service");
      temp = new NetOceanRequestHandler().setServiceName(service);
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "setService",
          "setServic eexecuted  Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
    } catch (Exception e) {
      temp = "{}";
      NetOceanExtLogger.log(40000, "NetOceanWebService", "setService",
          "Error while executing setService by " + user + ". Reason: " + e.getMessage(), e);
    }
    return temp;
  }

  @GET
  @Path("/getHpdStatus")
  @Produces(MediaType.APPLICATION_JSON)
  @Compress
  public String hpdStatus() {
    String temp;
    try {
      long startTime = System.currentTimeMillis();
      String productKey = info.getQueryParameters().getFirst("productKey");
      if (productKey != null)
        user = productKey.split(":")[0];
      temp = new NetOceanRequestHandler().hpdStatus();
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "hpdStatus",
          "hpdStatus executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
    } catch (Exception e) {
      temp = "{}";
      NetOceanExtLogger.log(40000, "NetOceanWebService", "hpdStatus",
          "Error while executing hpdStatus by " + user + ". Reason: " + e.getMessage(), e);
    }
    return temp;
  }

  @GET
  @Path("/setDatasetService")
  @Produces(MediaType.APPLICATION_JSON)
  @Compress
  public String setDatasetService() {
    String temp;
    String service;
    String isService;
    try {
      long startTime = System.currentTimeMillis();
      String productKey = info.getQueryParameters().getFirst("productKey");
      if (productKey != null)
        user = productKey.split(":")[0];
      isService = info.getQueryParameters().getFirst("isService");
      service = info.getQueryParameters().getFirst("service");
      temp = new NetOceanRequestHandler().setDatasetService(isService, service);
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "setDatasetService",
          "setDatasetService executed  Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
    } catch (Exception e) {
      temp = "{}";
      NetOceanExtLogger.log(40000, "NetOceanWebService", "setDatasetService",
          "Error while executing setDatasetService by " + user + ". Reason: " + e.getMessage(), e);
    }
    return temp;
  }

  @POST
  @Path("/createCertificate")
  @Produces(MediaType.APPLICATION_JSON)
  @Compress
  public String createCertificate(String data) {
    String temp;
    try {
      long startTime = System.currentTimeMillis();
      String productKey = info.getQueryParameters().getFirst("productKey");
      if (productKey != null)
        user = productKey.split(":")[0];
      temp = new NetOceanRequestHandler().createCertificate(data);
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "createCertificate",
          "createCertificate executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
    } catch (Exception e) {
      temp = "{}";
      NetOceanExtLogger.log(40000, "NetOceanWebService", "createCertificate",
          "Error while executing createCertificate by " + user + ". Reason: " + e.getMessage(), e);
    }
    return temp;
  }

  @POST
  @Path("/importCertificate")
  @Produces(MediaType.APPLICATION_JSON)
  @Compress
  public String importCertificate(String data) {
    String temp;
    try {
      long startTime = System.currentTimeMillis();
      String productKey = info.getQueryParameters().getFirst("productKey");
      if (productKey != null)
        user = productKey.split(":")[0];
      temp = new NetOceanRequestHandler().importCertificate(data);
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "importCertificate",
          "importCertificate executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
    } catch (Exception e) {
      temp = "{}";
      NetOceanExtLogger.log(40000, "NetOceanWebService", "importCertificate",
          "Error while executing importCertificate  by " + user + ". Reason: " + e.getMessage(), e);
    }
    return temp;
  }

  @POST
  @Path("/uploadCertFile")
  @Produces(MediaType.APPLICATION_JSON)
  @Compress
  public String uploadCertFile(String data) {
    String temp;
    try {
      long startTime = System.currentTimeMillis();
      String productKey = info.getQueryParameters().getFirst("productKey");
      if (productKey != null)
        user = productKey.split(":")[0];
      temp = new NetOceanRequestHandler().uploadCertFile(data);
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "uploadCertFile",
          "Uploaded certicate Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
    } catch (Exception e) {
      temp = "{}";
      NetOceanExtLogger.log(40000, "NetOceanWebService", "uploadCertFile",
          "Error while uploading certicate file by " + user + ". Reason: " + e.getMessage(), e);
    }
    return temp;
  }

  @GET
  @Path("/CopyCertFile")
  @Produces(MediaType.APPLICATION_JSON)
  @Compress
  public String CopyCertFile() {
    String temp;
    String service;
    try {
      long startTime = System.currentTimeMillis();
      String productKey = info.getQueryParameters().getFirst("productKey");
      if (productKey != null)
        user = productKey.split(":")[0];
      service = info.getQueryParameters().getFirst("service");
      temp = new NetOceanRequestHandler().CopyCertFile(service);
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "CopyCertFile",
          "Copied cert file Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
    } catch (Exception e) {
      temp = "{}";
      NetOceanExtLogger.log(40000, "NetOceanWebService", "CopyCertFile",
          "Error while copying cert file by " + user + ". Reason: " + e.getMessage(), e);
    }
    return temp;
  }

  @GET
  @Path("/revocationList")
  @Produces(MediaType.APPLICATION_JSON)
  @Compress
  public String revocationList() {
    String temp;
    try {
      long startTime = System.currentTimeMillis();
      String productKey = info.getQueryParameters().getFirst("productKey");
      if (productKey != null)
        user = productKey.split(":")[0];
      temp = new NetOceanRequestHandler().revocationList();
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "revocationList",
          "revocationList executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
    } catch (Exception e) {
      temp = "{}";
      NetOceanExtLogger.log(40000, "NetOceanWebService", "revocationList",
          "Error while executing revocationList  by " + user + ". Reason: " + e.getMessage(), e);
    }
    return temp;
  }

  @GET
  @Path("/getDatasetFileData")
  @Produces(MediaType.APPLICATION_JSON)
  @Compress
  public String getDatasetFileData() {
    String temp;
    String service;
    String filename;
    try {
      long startTime = System.currentTimeMillis();
      String productKey = info.getQueryParameters().getFirst("productKey");
      if (productKey != null)
        user = productKey.split(":")[0];
      service = info.getQueryParameters().getFirst("service");
      filename = info.getQueryParameters().getFirst("file");
      temp = new NetOceanRequestHandler().getDatasetFileData(service, filename);
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "getDatasetFileData",
          "Fetched data set file data Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
    } catch (Exception e) {
      temp = "{}";
      NetOceanExtLogger.log(40000, "NetOceanWebService", "getDatasetFileData",
          "Error while fetching data set file data  by " + user + ". Reason: " + e.getMessage(), e);
    }
    return temp;
  }

  @POST
  @Path("/setDatasetFileData")
  @Produces(MediaType.APPLICATION_JSON)
  public String setDatasetFileData(String data) {
    String temp;
    try {
      long startTime = System.currentTimeMillis();
      String productKey = info.getQueryParameters().getFirst("productKey");
      if (productKey != null)
        user = productKey.split(":")[0];
      temp = new NetOceanRequestHandler().setDatasetFileData(data);
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "setDatasetFileData",
          "data et file data saved Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
    } catch (Exception e) {
      temp = "{}";
      NetOceanExtLogger.log(40000, "NetOceanWebService", "setDatasetFileData",
          "Error while saving Data set File data by " + user + ". Reason: " + e.getMessage(), e);
    }
    return temp;
  }

  @POST
  @Path("/setRtcKeyword")
  @Produces(MediaType.APPLICATION_JSON)
  public String setRtcKeyword(String data) {
    String temp;
    try {
      long startTime = System.currentTimeMillis();
      String productKey = info.getQueryParameters().getFirst("productKey");
      if (productKey != null)
        user = productKey.split(":")[0];
      temp = new NetOceanRequestHandler().setRtcKeyword(data);
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "setRtcKeyword",
          "RTC keyword saved Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
    } catch (Exception e) {
      temp = "{}";
      NetOceanExtLogger.log(40000, "NetOceanWebService", "setRtcKeyword",
          "Error while saving RTC keyword by " + user + ". Reason: " + e.getMessage(), e);
    }
    return temp;
  }

  @GET
  @Path("/rtcAppliedService")
  public String rtcAppliedService() {
    HashSet<String> APPSERVICE;
    try {
      long startTime = System.currentTimeMillis();
      String productKey = info.getQueryParameters().getFirst("productKey");
      if (productKey != null)
        user = productKey.split(":")[0];
      JSONObject js = new JSONObject();
      String isdefault = info.getQueryParameters().getFirst("isdefault");
      APPSERVICE = NetOceanRequestHandler.rtcAppliedService;
      if (isdefault != null) {
        APPSERVICE = NetOceanRequestHandler.AppliedService;
      }
      ArrayList arrlist = new ArrayList();
      for (String temp : APPSERVICE) {
        arrlist.add(temp);
      }
      js.put("service", arrlist);
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "rtcAppliedService",
          "Fetched RTC applied service Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
      return js.toJSONString();
    } catch (Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "rtcAppliedService",
          "Error while fetching RTC applied service by " + user + ". Reason: " + e.getMessage(), e);
      return "{}";
    }

  }

  @GET
  @Path("/rtcAddedService")
  public String rtcAddedService() {
    HashSet<String> ADDEDRTCSERVICE;
    try {
      long startTime = System.currentTimeMillis();
      String productKey = info.getQueryParameters().getFirst("productKey");
      if (productKey != null)
        user = productKey.split(":")[0];
      JSONObject js = new JSONObject();
      ADDEDRTCSERVICE = NetOceanRequestHandler.rtcAddedService;
      ArrayList arrlist2 = new ArrayList();
      for (String temp : ADDEDRTCSERVICE) {
        arrlist2.add(temp);
      }
      js.put("service", arrlist2);
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "rtcAddedService",
          "Fetched RTC added service Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
      return js.toJSONString();
    } catch (Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "rtcAddedService",
          "Error while fetching RTC added service by " + user + ". Reason: " + e.getMessage(), e);
      return "{}";
    }

  }

  @GET
  @Path("/writeInHpdConf")
  public String writeInHpdConf() {
    String temp;
    try {
      long startTime = System.currentTimeMillis();
      String productKey = info.getQueryParameters().getFirst("productKey");
      if (productKey != null)
        user = productKey.split(":")[0];
      String isUpdate = info.getQueryParameters().getFirst("isUpdate");
      String data = info.getQueryParameters().getFirst("data");
      String remove = info.getQueryParameters().getFirst("remove");

      temp = new NetOceanRequestHandler().writeInHpdConf(isUpdate, data, remove);
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "writeInHpdConf",
          "HPD conf written Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
    } catch (Exception e) {
      temp = "{}";
      NetOceanExtLogger.log(40000, "NetOceanWebService", "writeInHpdConf",
          "Error while writing in HPD conf by " + user + ". Reason: " + e.getMessage(), e);
    }
    return temp;
  }

  @GET
  @Path("/getAppliedRtcService")
  public String getAppliedRtcService() {
    try {
      long startTime = System.currentTimeMillis();
      String productKey = info.getQueryParameters().getFirst("productKey");
      if (productKey != null)
        user = productKey.split(":")[0];
      JSONObject js = new JSONObject();
      HashSet<String> applied = NetOceanRequestHandler.AppliedService;
      ArrayList arrlist2 = new ArrayList();
      for (String temp : applied) {
        arrlist2.add(temp);
      }
      js.put("service", arrlist2);
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "getAppliedRtcService",
          "Applied RTC service fetched Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
      return js.toJSONString();
    } catch (Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "getAppliedRtcService",
          "Error while fetching applied RTC service by " + user + ". Reason: " + e.getMessage(), e);
      return "{}";
    }

  }

  @POST
  @Path("/applyRTC")
  @Produces(MediaType.APPLICATION_JSON)
  @Compress
  public JSONArray applyRTCINNO(String data) {
    JSONArray temp;
    try {
      long startTime = System.currentTimeMillis();
      String productKey = info.getQueryParameters().getFirst("productKey");
      if (productKey != null)
        user = productKey.split(":")[0];
      temp = new NetOceanRequestHandler().applyRTCV2(data);
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "applyRTCINNO",
          "RTC applied Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
    } catch (Exception e) {
      temp = new JSONArray();
      NetOceanExtLogger.log(40000, "NetOceanWebService", "applyRTCINNO",
          "Error while applying RTC by " + user + ". Reason: " + e.getMessage(), e);
    }
    return temp;
  }

  @GET
  @Path("/getCertRevocationList")
  @Produces(MediaType.APPLICATION_JSON)
  @Compress
  public String getCertRevocationList() {
    String temp;
    try {
      long startTime = System.currentTimeMillis();
      String productKey = info.getQueryParameters().getFirst("productKey");
      if (productKey != null)
        user = productKey.split(":")[0];
      temp = new NetOceanRequestHandler().getCertRevocationList();
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "getCertRevocationList",
          "revocation certificates list fetched Successfully by " + user + " and it took " + (endTime - startTime)
              + " ms.");
    } catch (Exception e) {
      temp = "{}";
      NetOceanExtLogger.log(40000, "NetOceanWebService", "getCertRevocationList",
          "Error while fetching revocation certificates list by " + user + ". Reason: " + e.getMessage(), e);
    }
    return temp;
  }
}
