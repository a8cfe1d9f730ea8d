package com.dorrerio.netocean.services;
import com.dorrerio.netocean.main.NetOceanRequestHandler;
import com.dorrerio.productui.summary.annotation.Compress;

import java.io.File;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.UriInfo;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import pac1.Bean.CorrelationService;
import pac1.Bean.HPDConfigurations;
import pac1.Bean.NetOceanExtLogger;

@Path("/NetOceanWebService") //Here playing the role of controller to specify the jersey that this class is also a web service
public class NetOceanWebService {
  String user = "";  //variable to hold user name

  @Context
  private UriInfo info;

  /**
   * This API is used for apply configuration for the selected service.
   * @return result of applying the configuration
   */
  @GET
  @Path("/applyServiceRtc")
  @Produces({"application/json"})
  @Compress // Add GZIP compression 
  public String applyServiceRtc() {
    try {
      long startTime = System.currentTimeMillis();
      String data = (String) this.info.getQueryParameters().getFirst("data");
      String productKey = (String) this.info.getQueryParameters().getFirst("productKey");
      if (productKey != null) {
        this.user = productKey.split(":")[0];
      }
      
      String service = (String) this.info.getQueryParameters().getFirst("service");
      String res = new NetOceanRequestHandler().applyServiceRtc(data, service);
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "applyServiceRtc", "applyServiceRtc executed Successfully by " +this.user +" and it took " + (endTime - startTime) + " ms.");
      return res;
    } catch (Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "applyServiceRtc", "Error while executing applyServiceRtc by " + this.user + ". Reason: " + e.getMessage(), e);
      return "{}";
    } 
  }

  /**
   * This API will return the currently available parameters for the service.
   * @param parameters is for json which contains service, url, isRtc
   * @return list of parameters for selected service
   */
  @POST
  @Path("/getParamList")
  @Produces({"application/json"})
  @Compress // Add GZIP compression 
  public String getParamList(String parameters) {
    try {
      long startTime = System.currentTimeMillis();
      String productKey = (String) this.info.getQueryParameters().getFirst("productKey");
      if (productKey != null) {
        this.user = productKey.split(":")[0];
      }
      NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();
      CorrelationService correlationService = new CorrelationService();

      JSONObject json = (JSONObject) JSONValue.parse(parameters);
      String service = json.get("service").toString();
      String url = json.get("url").toString() + "";
      String isRtc = json.get("isRtc").toString() + "";
      HPDConfigurations.isRtc = isRtc;
      String service_rtc_conf = correlationService.getServicePath("default", service) +
              "service_rtc.conf";
      System.out.println("Service Path == " + service_rtc_conf);
      File file = new File(service_rtc_conf);
      // Without a service_rtc.conf the service cannot run in RTC mode
      if (!file.exists())
      {
        HPDConfigurations.isRtc = "false";
        isRtc = "false";
      }

      System.out.println("rtc === " + HPDConfigurations.isRtc);

      String res = netOceanRequestHandler.getParamList(service, url, isRtc, this.user, productKey);
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "getParamList", "getParamList executed Successfully by " +this.user +" and it took " + (endTime - startTime) + " ms.");
      return res;
    } catch (Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "getParamList", "Error while executing getParamList by " + this.user + ". Reason: " + e.getMessage(), e);
      return "{}";
    } 
  }

  /**
   * This API will list template with service
   * @param configuration is for json which contains , service, url, isRtc
   * @return list of templates for selected service
   */
  @POST
  @Path("/getTemplateList")
  @Produces({"application/json"})
  @Compress // Add GZIP compression 
  public String gettemplateList(String configuration) {
    try {
      long startTime = System.currentTimeMillis();
      String productKey = (String) this.info.getQueryParameters().getFirst("productKey");
      if (productKey != null) {
        this.user = productKey.split(":")[0];
      }
      CorrelationService correlationService = new CorrelationService();
      JSONObject json = (JSONObject) JSONValue.parse(configuration);
      String service = json.get("service").toString();
      String url = json.get("url").toString() + "";
      String isRtc = json.get("isRtc").toString() + "";
      String service_rtc_conf = correlationService.getServicePath("default", service) +
              "service_rtc.conf";
      File file = new File(service_rtc_conf);
      if (!file.exists())
        isRtc = "false";
      NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();

      HPDConfigurations.isRtc = isRtc;
      String res = netOceanRequestHandler.gettemplateList(service, url, isRtc, this.user, productKey);
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "gettemplateList", "gettemplateList executed Successfully by " +this.user +" and it took " + (endTime - startTime) + " ms.");
      return res;
    } catch (Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "gettemplateList", "Error while executing gettemplateList by " + this.user + ". Reason: " + e.getMessage(), e);
      return "{}";
    } 
  }

  /**
   * This API add the template in the Server
   * @param data is the template data
   * @return result of adding the template
   */
  @POST
  @Compress 
  @Path("/addNetoceanTemplate")
  @Produces({"application/json"})
  public String addTemplate(String data) {
    try {
      long startTime = System.currentTimeMillis();
      String productKey = (String) this.info.getQueryParameters().getFirst("productKey");
      if (productKey != null) {
        this.user = productKey.split(":")[0];
      }
      NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();
      String res = netOceanRequestHandler.addNOTemplate(data, this.user, productKey);
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "addTemplate", "addTemplate executed Successfully by " +this.user +" and it took " + (endTime - startTime) + " ms.");
      return res;
    } catch (Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "addTemplate", "Error while executing addTemplate by " + this.user + ". Reason: " + e.getMessage(), e);
      return "";
    } 
  }

  /**
   * This API adds the template info in the Server
   * @param data is the template info
   * @return result of adding the template info
   */
  @POST
  @Path("/addTemplateInfo")
  @Produces({"application/json"})
  @Compress
  public String addTemplateInfo(String data) {
    try {
      long startTime = System.currentTimeMillis();
      String productKey = (String) this.info.getQueryParameters().getFirst("productKey");
      if (productKey != null) {
        this.user = productKey.split(":")[0];
      }
      NetOceanRequestHandler NOrequestHandler = new NetOceanRequestHandler();
      String res = NOrequestHandler.addTemplateInfo(data, this.user, productKey);
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "addTemplateInfo", "addTemplateInfo executed  Successfully by " +this.user +" and it took " + (endTime - startTime) + " ms.");
      return res;
    } catch (Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "addTemplateInfo", "Error while executing addTemplateInfo  by " + this.user + ". Reason: " + e.getMessage(), e);
      return "{}";
    } 
  }
  /**
   * Writes the JSON line given by the query parameters jsonLine, host and service.
   * @return result of writing the JSON line
   */
  @GET
  @Path("/addJsonDataInfo")
  @Produces({"application/json"})
  @Compress 
  public String applyJsonInfo() {
    try {
      long startTime = System.currentTimeMillis();
      String productKey = (String) this.info.getQueryParameters().getFirst("productKey");
      if (productKey != null) {
        this.user = productKey.split(":")[0];
      }
      NetOceanRequestHandler NOrequestHandler = new NetOceanRequestHandler();
      String res = NOrequestHandler.writeJsonParam((String) this.info.getQueryParameters().getFirst("jsonLine"), (String) this.info.getQueryParameters().getFirst("host"), (String) this.info.getQueryParameters().getFirst("service"));
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "applyJsonInfo", "applyJsonInfo executed Successfully by " +this.user +" and it took " + (endTime - startTime) + " ms.");
      return res;
    } catch (Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "applyJsonInfo", "Error whileexecuting applyJsonInfo by " + this.user + ". Reason: " + e.getMessage(), e);
      return "{}";
    } 
  }

  /**
   * This API returns the last applied records info.
   * @return the last applied records info
   */
  @GET
  @Path("/lastApplyRTC")
  @Produces({"application/json"})
  @Compress 
  public String lastApplyRTC() {
    try {
      long startTime = System.currentTimeMillis();
      String productKey = (String) this.info.getQueryParameters().getFirst("productKey");
      
      if (productKey != null) {
        this.user = productKey.split(":")[0];
      }
      NetOceanRequestHandler NOrequestHandler = new NetOceanRequestHandler();
      String res = NOrequestHandler.lastApplyRTC();
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "lastApplyRTC", "lastApplyRTC executed Successfully by " +this.user +" and it took " + (endTime - startTime) + " ms.");
      return res;
    } catch (Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "lastApplyRTC", "Error while executing lastApplyRTC  by " + this.user + ". Reason: " + e.getMessage(), e);
      return "[]";
    } 
  }
  /**
   * This API will stop the recorder.
   * @return result of stopping the recorder
   */
  @GET  
  @Path("/stopRecorder")
  @Produces({"application/json"})
  public String stopRecorder() {
    try {
      long startTime = System.currentTimeMillis();
      String productKey = (String) this.info.getQueryParameters().getFirst("productKey");
      if (productKey != null) {
        this.user = productKey.split(":")[0];
      }
      NetOceanRequestHandler NOrequestHandler = new NetOceanRequestHandler();
      String res = NOrequestHandler.stopRecorder();
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "stopRecorder", "Stopping recorder Successfully by " +this.user +" and it took" + (endTime - startTime) + " ms.");
      return res;
    } catch (Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "stopRecorder", "Error while stopping recorder by " + this.user + ". Reason:" + e.getMessage(), e);
      return "";
    } 
  }
  /**
   * This API returns the data for the template.
   * @return  the data for the template
   */
  @POST
  @Path("/getTemplateData")
  @Produces({"application/json"})
  @Compress 
  public String getTemplateData(String parameters) {
    try {
      long startTime = System.currentTimeMillis();
      String productKey = (String) this.info.getQueryParameters().getFirst("productKey");
      if (productKey != null) {
        this.user = productKey.split(":")[0];
      }
      NetOceanRequestHandler NOrequestHandler = new NetOceanRequestHandler();
      CorrelationService correlationService = new CorrelationService();
      JSONObject json = (JSONObject) JSONValue.parse(parameters);
      String template = json.get("template").toString();
      String service = json.get("service").toString() + "";
      String isRtc = json.get("isRtc").toString() + "";
      String service_rtc_conf = correlationService.getServicePath("default", service) +
              "service_rtc.conf";
      File file = new File(service_rtc_conf);
      if (!file.exists())
        isRtc = "false";
      String res = NOrequestHandler.getTemplateData(template, service, isRtc, this.user, productKey);
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "getTemplateData", "getTemplateData executed Successfully by " +this.user +" and it took " + (endTime - startTime) + " ms.");
      return res;
    } catch (Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "getTemplateData", "Error while executing getTemplateData by " + this.user + ". Reason: " + e.getMessage(), e);
      return "{}";
    } 
  }
  /**
   * This API returns the JMS information.
   * @return the JMS information
   */
  @GET 
  @Path("/getJMSDetails")
  @Produces({"application/json"})
  @Compress 
  public String getJmsINfo() {
    try {
      long startTime = System.currentTimeMillis();
      String productKey = (String) this.info.getQueryParameters().getFirst("productKey");
      if (productKey != null) {
        this.user = productKey.split(":")[0];
      }
      String res = (new NetOceanRequestHandler()).getJMSInformation();
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "getJmsINfo", "getJmsINfo executed Successfully by " +this.user +" and it took " + (endTime - startTime) + " ms.");
      return res;
    } catch (Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "getJmsINfo", "Error while executing getJmsINfo by " + this.user + ". Reason: " + e.getMessage(), e);
      return "{}";
    } 
  }
  /**
   * This API updates the configuration of a service.
   * @param parameters is for json which contains data, service, istemplate, isRtc and optional oldResFile
   * @return result of updating the Service configuration.
   */
  @POST
  @Path("/updateServiceConfiguration")
  @Produces({"application/json"})
  @Compress 
  public String updateServiceConfiguration(String parameters) {      
    try{
      long startTime = System.currentTimeMillis();
      String productKey = (String) this.info.getQueryParameters().getFirst("productKey");
      if (productKey != null) {
        this.user = productKey.split(":")[0];
      }
      JSONObject json = (JSONObject) JSONValue.parse(parameters);
      String data = json.get("data").toString() + "";
      String service = json.get("service").toString();
      String isTemplate = json.get("istemplate").toString() + "";
      String isRtc = json.get("isRtc").toString() + "";
      String resFile = "";
      if (json.get("oldResFile") != null)
        resFile = json.get("oldResFile") + ""; 
      NetOceanRequestHandler NOrequestHandler = new NetOceanRequestHandler();
      String res = NOrequestHandler.updateServiceConfiguration(data, service, isTemplate, isRtc, resFile);
      NOrequestHandler.updateServiceLog(service, this.user);
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "updateServiceConfiguration", "updateServiceConfiguration executed  Successfully by " +this.user +" and it took " + (endTime - startTime) + " ms.");
      return res;
    }catch (Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "updateServiceConfiguration", "Error while executing updateServiceConfiguration by " + this.user + ". Reason: " + e.getMessage(), e);
      return "{}";
    } 

  }
  /**
   * This API updates the global configuration.
   * @param parameters is for json which contains data, isRtc
   * @return result of updating the global configuration.
   */
  @POST
  @Path("/updateGlobalConfiguration")
  @Produces({"application/json"})
  @Compress // Add GZIP compression 
  public String updateGlobalConfiguration(String parameters) {
    try {
      long startTime = System.currentTimeMillis();
      String productKey = (String) this.info.getQueryParameters().getFirst("productKey");
      if (productKey != null) {
        this.user = productKey.split(":")[0];
      }
      JSONObject json = (JSONObject) JSONValue.parse(parameters);
      String data = json.get("data").toString() + "";
      String isRtc = json.get("isRtc").toString() + "";
      NetOceanRequestHandler NOrequestHandler = new NetOceanRequestHandler();
      String res = NOrequestHandler.updateGlobalConfiguration(data, isRtc);
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "updateGlobalConfiguration", "updateGlobalConfiguration executed  Successfully by " +this.user +" and it took " + (endTime - startTime) + " ms.");
      return res;
    } catch (Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "updateGlobalConfiguration", "Error while executing updateGlobalConfiguration by " + this.user + ". Reason: " + e.getMessage(), e);
      return "{}";
    } 
  }
  /**
   * This API returns the keyword value for the given query parameters data, service, isfromHPD and isRtc.
   * @return the keyword value
   */
  @GET
  @Path("/getKeywordValue")
  @Produces({"application/json"})
  @Compress // Add GZIP compression 
  public String getKeywordValue() {
    try {
      long startTime = System.currentTimeMillis();
      String productKey = (String) this.info.getQueryParameters().getFirst("productKey");
      if (productKey != null) {
        this.user = productKey.split(":")[0];
      }
      NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();
      CorrelationService correlationService = new CorrelationService();
      String res;
      String data = (String) this.info.getQueryParameters().getFirst("data");
      String service = (String) this.info.getQueryParameters().getFirst("service");
      String isFromHpd = (String) this.info.getQueryParameters().getFirst("isfromHPD");
      String isRtc = (String) this.info.getQueryParameters().getFirst("isRtc");
      String service_rtc_conf = correlationService.getServicePath("default", service) +
              "service_rtc.conf";
      File file = new File(service_rtc_conf);
      if (!file.exists())
        isRtc = "false";
      res = netOceanRequestHandler.getKeywordValue(data, service, isFromHpd, isRtc);
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "getKeywordValue", "getKeywordValue executed  Successfully by " +this.user +" and it took " + (endTime - startTime) + " ms.");
      return res;
    } catch (Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "getKeywordValue", "Error while executong getKeywordValue by " + this.user + ". Reason: " + e.getMessage(), e);
      return "{}";
    } 
  }
  /**
   * This API remove  the param from the particular service.
   * @param parameters is for json which contains data, service, isFormHpd, isRtc
   * @return result of removing keywords.
   */
  @POST
  @Path("/removeKeyWord")
  @Produces({"application/json"})
  @Compress // Add GZIP compression 
  public String removeKeyWord(String parameters) {
    try{ 
      long startTime = System.currentTimeMillis();
      String productKey = (String) this.info.getQueryParameters().getFirst("productKey");
      if (productKey != null) {
        this.user = productKey.split(":")[0];
      }
      NetOceanRequestHandler NOrequestHandler = new NetOceanRequestHandler();
      JSONObject json = (JSONObject) JSONValue.parse(parameters);
      String data = json.get("data").toString();
      String service = json.get("service").toString();
      String isAddedFromHPD = json.get("isFormHpd").toString();
      String isRtc = json.get("isRtc").toString();
      String res = NOrequestHandler.removeKeyWord(data, service, isAddedFromHPD, isRtc, this.user, productKey);
      NOrequestHandler.updateServiceLog(service, this.user);
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "removeKeyWord", "removeKeyWord executed Successfully by " +this.user +" and it took " + (endTime - startTime) + " ms.");
      return res;
    } catch (Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "removeKeyWord", "Error while executing removeKeyWord by " + this.user + ". Reason: " + e.getMessage(), e);
      return "{}";
    } 
  }
  /**
   * This API removes  the keyName=value from the particular service for modify RES
   * @param parameters is for json which contains data, service, isFormHpd, isRtc
   * @return result of removing keywords.
   */
  @POST
  @Path("/removeKeyWordForModifyRes")
  @Produces({"application/json"})
  @Compress // Add GZIP compression 
  public String removeKeyWordForModifyRes(String parameters) {
    try{ 
      long startTime = System.currentTimeMillis();
      String productKey = (String) this.info.getQueryParameters().getFirst("productKey");
      if (productKey != null) {
        this.user = productKey.split(":")[0];
      }
      NetOceanRequestHandler NOrequestHandler = new NetOceanRequestHandler();
      JSONObject json = (JSONObject) JSONValue.parse(parameters);
      String data = json.get("data").toString();
      String service = json.get("service").toString();
      String isAddedFromHPD = json.get("isFormHpd").toString();
      String isRtc = json.get("isRtc").toString();
      String res = NOrequestHandler.removeKeyWordForModifyRes(data, service, isAddedFromHPD, isRtc, this.user, productKey);
      NOrequestHandler.updateServiceLog(service, this.user);
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "removeKeyWordForModifyRes", "removeKeyWordForModifyRes executed Successfully by " +this.user +" and it took " + (endTime - startTime) + " ms.");
      return res;
    } catch (Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "removeKeyWordForModifyRes", "Error while executing removeKeyWordForModifyRes by " + this.user + ". Reason: " + e.getMessage(), e);
      return "{}";
    } 
  }
  /**
   * This API will return the certificate from the server.
   * @return the server certificate
   */
  @GET
  @Path("/getCertificateFromServer")
  @Produces({"application/json"})
  @Compress 
  public String getCertificateFromServer() {
    try{
      long startTime = System.currentTimeMillis();
      String productKey = (String) this.info.getQueryParameters().getFirst("productKey");
      if (productKey != null) {
        this.user = productKey.split(":")[0];
      }
      NetOceanRequestHandler NOrequestHandler = new NetOceanRequestHandler();
      String res = NOrequestHandler.getCertificateFromServer();
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "getCertificateFromServer", "getCertificateFromServer executed Successfully by " +this.user +" and it took " + (endTime - startTime) + " ms.");
      return res;
    }  catch (Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "getCertificateFromServer", "Error while executing getCertificateFromServer by " + this.user + ". Reason: " + e.getMessage(), e);
      return "{}";
    } 
  }
  /**
   * This API will write the comment given by the query parameters data, service and isRtc.
   * @return result of adding comments
   */
  @GET
  @Path("/addComment")
  @Produces({"application/json"})
  @Compress 
  public String addComment() {
    try{
      long startTime = System.currentTimeMillis();
      String productKey = (String) this.info.getQueryParameters().getFirst("productKey");
      if (productKey != null) {
        this.user = productKey.split(":")[0];
      }
      String data = (String) this.info.getQueryParameters().getFirst("data");
      String service = (String) this.info.getQueryParameters().getFirst("service");
      String isRtc = (String)this.info.getQueryParameters().getFirst("isRtc");
      NetOceanRequestHandler NOrequestHandler = new NetOceanRequestHandler();
      String res = NOrequestHandler.addComment(data, service,isRtc);
      NOrequestHandler.updateServiceLog(service, this.user);
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "addComment", "addComment executed Successfully by " +this.user +" and it took " + (endTime - startTime) + " ms.");
      return res;
    }  catch (Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "addComment", "Error while executing addComment by " + this.user + ". Reason: " + e.getMessage(), e);
      return "{}";
    } 
  }
  /**
   * This API will return comments for the query parameters data, service and isRtc.
   * @return the comments
   */
  @GET
  @Path("/getComment")
  @Produces({"application/json"})
  @Compress // Add GZIP compression 
  public String getComment() { 
    try{
      long startTime = System.currentTimeMillis();
      String productKey = (String) this.info.getQueryParameters().getFirst("productKey");
      if (productKey != null) {
        this.user = productKey.split(":")[0];
      }
      String data = (String) this.info.getQueryParameters().getFirst("data");
      String service = (String) this.info.getQueryParameters().getFirst("service");
      String isRtc = (String)this.info.getQueryParameters().getFirst("isRtc");
      String res = (new NetOceanRequestHandler()).getComment(data, service,isRtc);
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "getComment", "getComment executed Successfully by " +this.user +" and it took " + (endTime - startTime) + " ms.");
      return res;
    } catch (Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "getComment", "Error while executing getComment by " + this.user + ". Reason: " + e.getMessage(), e);
      return "{}";
    } 
  }
}
