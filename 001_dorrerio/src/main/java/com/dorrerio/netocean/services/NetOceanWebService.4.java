package com.dorrerio.netocean.services;
import com.dorrerio.netocean.main.NetOceanRequestHandler;
import com.dorrerio.productui.summary.annotation.Compress;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriInfo;
import pac1.Bean.NetOceanExtLogger;

// REST endpoints of NetOcean, among them ones that read and save global HTTP, SSL, GIT,
// performance, internet simulation, logging and service time settings, manage CGI and host URL
// entries, and stop, commit or report on services.
@Path("/NetOceanWebService")
public class NetOceanWebService {
  String user = "";

  @Context
  private UriInfo info;

  @GET
  @Path("/getGlobalHttpSettings")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String getGlobalhttpSettingKeywords() {
    try {
      long methodStart = System.currentTimeMillis();
      String header = info.getQueryParameters().getFirst("productKey");
      if (header != null) {
        String[] userArray = header.split(":");
        user = userArray[0];
      }
      NetOceanRequestHandler requestHandler = new NetOceanRequestHandler();
      String rtcValue = info.getQueryParameters().getFirst("isRtc");
      String globalHttpSettingsJson = requestHandler.getGlobalHttpSettingInfo(rtcValue, user, header);
      long methodEnd = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "getGlobalhttpSettingKeywords", "Fetched Global HTTP setting Successfully by " + user + " and it took " + (methodEnd- methodStart) + " ms.");
      return globalHttpSettingsJson;
    } catch(Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "getGlobalhttpSettingKeywords", "Error while fetching Global HTTP setting by " + user + ". Reason: " + e.getMessage(), e);
      return "{}";
    }
  }

  @POST
  @Path("/setSSLSettings")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String setConfigSslSettings(String jsonData) {
    try {
      long methodStart = System.currentTimeMillis();
      String header = info.getQueryParameters().getFirst("productKey");
      if (header != null) {
        String[] userArray = header.split(":");
        user = userArray[0];
      }
      NetOceanRequestHandler requestHandler = new NetOceanRequestHandler();
      String resultInfo = requestHandler.setSSLSettings(jsonData);
      long methodEnd = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "setConfigSslSettings", "SSL config setting saved Successfully by " + user + " and it took " + (methodEnd- methodStart) + " ms.");
      return resultInfo;
    } catch(Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "setConfigSslSettings", "Error while saving SSL config setting by " + user + ". Reason: " + e.getMessage(), e);
      return "";
    }
  }

  @GET
  @Path("/getSSLSettings")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String getConfigSslSettings(String jsonData) {
    try {
      long methodStart = System.currentTimeMillis();
      String header = info.getQueryParameters().getFirst("productKey");
      if (header != null) {
        String[] userArray = header.split(":");
        user = userArray[0];
      }
      NetOceanRequestHandler requestHandler = new NetOceanRequestHandler();
      String sslSettingsJson = requestHandler.getSSLSettings(user, header);
      long methodEnd = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "getConfigSslSettings", "Fetched SSL config setting Successfully by " + user + " and it took " + (methodEnd - methodStart) + " ms.");
      return sslSettingsJson;
    } catch(Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "getConfigSslSettings", "Error while fetching SSL config setting by " + user + ". Reason: " + e.getMessage(), e);
      return "";
    }
  }

  @POST
  @Path("/setGITSettings")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String setGITSettings(String jsonData) {
    try {
      long methodStart = System.currentTimeMillis();
      String header = info.getQueryParameters().getFirst("productKey");
      if (header != null) {
        String[] userArray = header.split(":");
        user = userArray[0];
      }
      NetOceanRequestHandler requestHandler = new NetOceanRequestHandler();
      String resultInfo = requestHandler.setGITSettings(jsonData);
      long methodEnd = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "setGITSettings", "GIT config setting saved Successfully by " + user + " and it took " + (methodEnd- methodStart) + " ms.");
      return resultInfo;
    } catch(Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "setGITSettings", "Error while saving GIT config setting by " + user + ". Reason: " + e.getMessage(), e);
      return "";
    }
  }

  @GET
  @Path("/getGITSettings")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String getGITSettings() {
    try {
      long methodStart = System.currentTimeMillis();
      String header = info.getQueryParameters().getFirst("productKey");
      if (header != null) {
        String[] userArray = header.split(":");
        user = userArray[0];
      }
      NetOceanRequestHandler requestHandler = new NetOceanRequestHandler();
      String gitSettingsJson = requestHandler.getGITSettings(user, header);
      long methodEnd = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "getGITSettings", "Fetched GIT config setiing Successfully by " + user + " and it took " + (methodEnd- methodStart) + " ms.");
      return gitSettingsJson;
    } catch(Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "getGITSettings", "Error while fetching GIT config setiing by " + user + ". Reason: " + e.getMessage(), e);
      return "";
    }
  }

  @POST
  @Path("/setConfigPerformence")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String setConfigPerformence(String jsonData) {
    try {
      long methodStart = System.currentTimeMillis();
      String header = info.getQueryParameters().getFirst("productKey");
      if (header != null) {
        String[] userArray = header.split(":");
        user = userArray[0];
      }
      NetOceanRequestHandler requestHandler = new NetOceanRequestHandler();
      String resultInfo = requestHandler.setConfigurationPerformence(jsonData);
      long methodEnd = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "setConfigPerformence", "Performance Configuration saved Successfully by " + user + " and it took " + (methodEnd- methodStart) + " ms.");
      return resultInfo;
    } catch(Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "setConfigPerformence", "Error while saving Performance configuration by " + user + ". Reason: " + e.getMessage(), e);
      return "";
    }
  }

  @GET
  @Path("/getConfigPerformence")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String getConfigPerformence() {
    try {
      long methodStart = System.currentTimeMillis();
      String header = info.getQueryParameters().getFirst("productKey");
      if (header != null) {
        String[] userArray = header.split(":");
        user = userArray[0];
      }
      NetOceanRequestHandler requestHandler = new NetOceanRequestHandler();
      String performanceJson = requestHandler.getConfigurationPerformence(user, header);
      long methodEnd = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "getConfigPerformence", "Fetched performance configuration Successfully by " + user + " and it took " + (methodEnd- methodStart) + " ms.");
      return performanceJson;
    } catch(Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "getConfigPerformence", "Error while fetching performance configuration by " + user + ". Reason: " + e.getMessage(), e);
      return "";
    }
  }

  @POST
  @Path("/setInternetSimulation")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String internetSimSettings(String jsonData) {
    try {
      long methodStart = System.currentTimeMillis();
      String header = info.getQueryParameters().getFirst("productKey");
      if (header != null) {
        String[] userArray = header.split(":");
        user = userArray[0];
      }
      NetOceanRequestHandler requestHandler = new NetOceanRequestHandler();
      String resultInfo = requestHandler.setconfigInternetSimulation(jsonData);
      long methodEnd = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "internetSimSettings", "Internet Simulation config saved Successfully by " + user + " and it took " + (methodEnd- methodStart) + " ms.");
      return resultInfo;
    } catch(Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "internetSimSettings", "Error while saving Internet Simulation config by " + user + ". Reason: " + e.getMessage(), e);
      return "";
    }
  }

  @GET
  @Path("/getInternetSimulation")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String internetSimSettings() {
    try {
      long methodStart = System.currentTimeMillis();
      String header = info.getQueryParameters().getFirst("productKey");
      if (header != null) {
        String[] userArray = header.split(":");
        user = userArray[0];
      }
      NetOceanRequestHandler requestHandler = new NetOceanRequestHandler();
      String resultInfo = requestHandler.getconfigInternetSimulation(user, header);
      long methodEnd = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "internetSimSettings", "Fetched Internet Simulation config Successfully by " + user + " and it took " + (methodEnd- methodStart) + " ms.");
      return resultInfo;
    } catch(Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "internetSimSettings", "Error while fetching Internet Simulation config by " + user + ". Reason: " + e.getMessage(), e);
      return "";
    }
  }

  @POST
  @Path("/setConfigLogging")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String configlogging(String jsonData) {
    try {
      long methodStart = System.currentTimeMillis();
      String header = info.getQueryParameters().getFirst("productKey");
      if (header != null) {
        String[] userArray = header.split(":");
        user = userArray[0];
      }
      NetOceanRequestHandler requestHandler = new NetOceanRequestHandler();
      String resultInfo = requestHandler.setConfigLogging(jsonData);
      long methodEnd = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "configlogging", "Logging configuration saved Successfully by " + user + " and it took " + (methodEnd- methodStart) + " ms.");
      return resultInfo;
    } catch(Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "configlogging", "Error while saving Logging configuration by " + user + ". Reason: " + e.getMessage(), e);
      return "";
    }
  }

  @POST
  @Path("/setConfigServiceTime")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String configServiceTime(String jsonData) {
    try {
      long methodStart = System.currentTimeMillis();
      String header = info.getQueryParameters().getFirst("productKey");
      if (header != null) {
        String[] userArray = header.split(":");
        user = userArray[0];
      }
      NetOceanRequestHandler requestHandler = new NetOceanRequestHandler();
      String resultInfo = requestHandler.setConfigServiceTime(jsonData);
      long methodEnd = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "configServiceTime", "Service Time configuration saved Successfully by " + user + " and it took " + (methodEnd- methodStart) + " ms.");
      return resultInfo;
    } catch(Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "configServiceTime", "Error while saving Service Time configuration by " + user + ". Reason: " + e.getMessage(), e);
      return "";
    }
  }

  @GET
  @Path("/getConfigLogging")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String getConfiglogging() {
    try {
      long methodStart = System.currentTimeMillis();
      String header = info.getQueryParameters().getFirst("productKey");
      if (header != null) {
        String[] userArray = header.split(":");
        user = userArray[0];
      }
      NetOceanRequestHandler requestHandler = new NetOceanRequestHandler();
      String rtcValue = info.getQueryParameters().getFirst("isRtc");
      String loggingJson = requestHandler.getConfigLogging(rtcValue, user, header);
      long methodEnd = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "getConfiglogging", "Fetched Logging configuration Successfully by " + user + " and it took " + (methodEnd- methodStart) + " ms.");
      return loggingJson;
    } catch(Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "getConfiglogging", "Error while fetching logging configuration by " + user + ". Reason: " + e.getMessage(), e);
      return "";
    }
  }

  @GET
  @Path("/deleteServiceTimeCgi")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String deleteServiceCgi() {
    try {
      long methodStart = System.currentTimeMillis();
      String header = info.getQueryParameters().getFirst("productKey");
      if (header != null) {
        String[] userArray = header.split(":");
        user = userArray[0];
      }
      NetOceanRequestHandler requestHandler = new NetOceanRequestHandler();
      String rowNumber = info.getQueryParameters().getFirst("rowNumber");
      String rtc = info.getQueryParameters().getFirst("isRtc");
      String loggingJson = requestHandler.deleteServiceCgi(rowNumber, rtc);
      long methodEnd = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "deleteServiceCgi", "Service CGI deleted Successfully by " + user + " and it took " + (methodEnd- methodStart) + " ms.");
      return loggingJson;
    } catch(Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "deleteServiceCgi", "Error while deleting service CGI by " + user + ". Reason: " + e.getMessage(), e);
      return "";
    }
  }

  @GET
  @Path("/addOrUpdateServiceCgi")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String getServiceTimeCgiData() {
    try {
      long methodStart = System.currentTimeMillis();
      String header = info.getQueryParameters().getFirst("productKey");
      if (header != null) {
        String[] userArray = header.split(":");
        user = userArray[0];
      }
      NetOceanRequestHandler requestHandler = new NetOceanRequestHandler();
      String cgiUrl = info.getQueryParameters().getFirst("cgiUrl");
      String mode = info.getQueryParameters().getFirst("mode");
      String avgServiceTime = info.getQueryParameters().getFirst("avgTime");
      String maxServiceTime = info.getQueryParameters().getFirst("maxTIme");
      String addOrUpdate = info.getQueryParameters().getFirst("addOrUpdate");
      String rowNumber = info.getQueryParameters().getFirst("rownumber");
      String rtc = info.getQueryParameters().getFirst("isRtc");
      String jsonData = requestHandler.addUpdateServiceTimeCgi(cgiUrl, mode, avgServiceTime, maxServiceTime, addOrUpdate, rowNumber, rtc);
      long methodEnd = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "getServiceTimeCgiData", "Service CGI " + addOrUpdate + " Successfully by " + user + " and it took " + (methodEnd- methodStart) + " ms.");
      return jsonData;
    } catch(Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "getServiceTimeCgiData", "Error while modifing service CGI by " + user + ". Reason: " + e.getMessage(), e);
      return "";
    }
  }

  @GET
  @Path("/getServiceTimeCgiInfo")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String getServiceTimeCgiInfo() {
    try {
      long methodStart = System.currentTimeMillis();
      String header = info.getQueryParameters().getFirst("productKey");
      if (header != null) {
        String[] userArray = header.split(":");
        user = userArray[0];
      }
      NetOceanRequestHandler requestHandler = new NetOceanRequestHandler();
      String rtcValue = info.getQueryParameters().getFirst("isRtc");
      String serviceTimeCgiJson = requestHandler.getServiceTimeCgiInfo(rtcValue, user, header);
      long methodEnd = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "getServiceTimeCgiInfo", "Fetched Service time CGI info Successfully by " + user + " and it took " + (methodEnd- methodStart) + " ms.");
      return serviceTimeCgiJson;
    } catch(Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "getServiceTimeCgiInfo", "Error while fetching service time CGI info by " + user + ". Reason: " + e.getMessage(), e);
      return "";
    }
  }

  @GET
  @Path("/addHostUrlsettings")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String addHostsettings() {
    try {
      long methodStart = System.currentTimeMillis();
      String header = info.getQueryParameters().getFirst("productKey");
      if (header != null) {
        String[] userArray = header.split(":");
        user = userArray[0];
      }
      NetOceanRequestHandler requestHandler = new NetOceanRequestHandler();
      String host = info.getQueryParameters().getFirst("host");
      String hostAddJson = requestHandler.addHost(host);
      long methodEnd = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "addHostsettings", "Host URL setting added Successfully by " + user + " and it took " + (methodEnd- methodStart) + " ms.");
      return hostAddJson;
    } catch(Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "addHostsettings", "Error while adding Host URL setting by " + user + ". Reason: " + e.getMessage(), e);
      return "";
    }
  }

  @GET
  @Path("/deleteHostUrlsettings")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String deleteHostUrlSettings() {
    try {
      long methodStart = System.currentTimeMillis();
      String header = info.getQueryParameters().getFirst("productKey");
      if (header != null) {
        String[] userArray = header.split(":");
        user = userArray[0];
      }
      NetOceanRequestHandler requestHandler = new NetOceanRequestHandler();
      String rowID = info.getQueryParameters().getFirst("rowID");
      String hostDeleteJson = requestHandler.deleteHost(rowID);
      long methodEnd = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "deleteHostUrlSettings", "Host URL setting deleted Successfully by " + user + " and it took " + (methodEnd- methodStart) + " ms.");
      return hostDeleteJson;
    } catch(Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "deleteHostUrlSettings", "Error while deleting Host URL setting by " + user + ". Reason: " + e.getMessage(), e);
      return "";
    }
  }

  @GET
  @Path("/getHostLists")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String hostList() {
    try {
      long methodStart = System.currentTimeMillis();
      String header = info.getQueryParameters().getFirst("productKey");
      if (header != null) {
        String[] userArray = header.split(":");
        user = userArray[0];
      }
      NetOceanRequestHandler requestHandler = new NetOceanRequestHandler();
      String jsonData = requestHandler.getHostLists(user, header);
      long methodEnd = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "hostList", "Fetched Host List Successfully by " + user + " and it took " + (methodEnd- methodStart) + " ms.");
      return jsonData;
    } catch(Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "hostList", "Error while fetching host list by " + user + ". Reason: " + e.getMessage(), e);
      return "";
    }
  }

  @GET
  @Path("/stopService")
  @Produces(MediaType.APPLICATION_JSON)
  public String StopService() {
    try {
      long methodStart = System.currentTimeMillis();
      String header = info.getQueryParameters().getFirst("productKey");
      if (header != null) {
        String[] userArray = header.split(":");
        user = userArray[0];
      }
      NetOceanRequestHandler requestHandler = new NetOceanRequestHandler();
      String jsonData = requestHandler.StopService(user);
      long methodEnd = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "StopService", "Stopping service Successfully by " + user + " and it took " + (methodEnd- methodStart) + " ms.");
      return jsonData;
    } catch(Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "StopService", "Error while stopping service by " + user + ". Reason: " + e.getMessage(), e);
      return "";
    }
  }

  @GET
  @Path("/commitService")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String commitLogService() {
    try {
      long methodStart = System.currentTimeMillis();
      String header = info.getQueryParameters().getFirst("productKey");
      if (header != null) {
        String[] userArray = header.split(":");
        user = userArray[0];
      }
      NetOceanRequestHandler requestHandler = new NetOceanRequestHandler();
      String strComments = info.getQueryParameters().getFirst("strComments");
      String strTemplateHost = info.getQueryParameters().getFirst("strTemplateHost");
      String strTemplateService = info.getQueryParameters().getFirst("strTemplateService");
      String sesLoginName = info.getQueryParameters().getFirst("sesLoginName");    
      String strCommitService = requestHandler.commitversionService(strComments, strTemplateHost, strTemplateService, sesLoginName);
      long methodEnd = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "commitLogService", "service committed Successfully by " + sesLoginName + " and it took " + (methodEnd- methodStart) + " ms.");
      return strCommitService;
    } catch(Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "commitLogService", "Error while committing service by " + user + ". Reason: " + e.getMessage(), e);
      return "{}";
    }
  }

  @GET
  @Path("/showVersionLog")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String versionLogInfo() {
    try {
      long methodStart = System.currentTimeMillis();
      String header = info.getQueryParameters().getFirst("productKey");
      if (header != null) {
        String[] userArray = header.split(":");
        user = userArray[0];
      }
      NetOceanRequestHandler requestHandler = new NetOceanRequestHandler();
      String strTemplateHost = info.getQueryParameters().getFirst("strTemplateHost");
      String strTemplateService = info.getQueryParameters().getFirst("strTemplateService");    
      String strCommitService = requestHandler.showVersionLogInfo(strTemplateHost, strTemplateService);
      long methodEnd = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "versionLogInfo", "Fetched Version Log Info Successfully by " + user + " and it took " + (methodEnd- methodStart) + " ms.");
      return strCommitService;
    } catch(Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "versionLogInfo", "Error while fetching version log info by " + user + ". Reason: " + e.getMessage(), e);
      return "{}";
    }
  }
}
