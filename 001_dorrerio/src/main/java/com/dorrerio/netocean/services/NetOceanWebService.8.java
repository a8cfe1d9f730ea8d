package com.dorrerio.netocean.services;
import com.dorrerio.netocean.main.NetOceanRequestHandler;
import com.dorrerio.productui.summary.annotation.Compress;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriInfo;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import pac1.Bean.CorrelationService;
import pac1.Bean.HPDConfigurations;
import pac1.Bean.NetOceanExtLogger;

@Path("/NetOceanWebService")
public class NetOceanWebService {

    String user = "";

    @Context
    private UriInfo info;

    @GET
    @Path("/getKeywordMultipleValues")
    @Produces(MediaType.APPLICATION_JSON)
    @Compress
    public String getKeywordMultipleValues() {

        try {
            long startTime = System.currentTimeMillis();
            CorrelationService service = new CorrelationService();
            String productKey = info.getQueryParameters().getFirst("productKey");
            if (productKey != null) {
                user = productKey.split(":")[0];
            }
            String original = info.getQueryParameters().getFirst("data");
            String serviceName = info.getQueryParameters().getFirst("service");
            String isRtc = info.getQueryParameters().getFirst("isRtc");
            String response = new NetOceanRequestHandler().getKeywordMultipleValues(original, serviceName, isRtc);
            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "getKeywordMultipleValues", "getKeywordMultipleValues executed  Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
            return response;
        } catch (Exception ex) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "getKeywordMultipleValues", "Error while executing getKeywordMultipleValues by " + user + ". Reason: " + ex.getMessage(), ex);
            return "{}";
        }
    }

    @GET
    @Path("/getKeywordMultipleValuesGlobal")
    @Produces(MediaType.APPLICATION_JSON)
    @Compress
    public String getKeywordMultipleValuesGlobal() {
        try {
            long startTime = System.currentTimeMillis();

            String productKey = info.getQueryParameters().getFirst("productKey");
            if (productKey != null) {
                user = productKey.split(":")[0];
            }
            String original = info.getQueryParameters().getFirst("data");
            String isrtc = info.getQueryParameters().getFirst("isRtc");
            HPDConfigurations.isRtc = isrtc;
            String response1 = new NetOceanRequestHandler().getKeywordMultipleValuesGlobal(original);
            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "getKeywordMultipleValuesGlobal", "getKeywordMultipleValuesGlobal executed  Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
            return response1;
        } catch (Exception ex) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "getKeywordMultipleValuesGlobal", "Error while executing getKeywordMultipleValuesGlobal by " + user + ". Reason: " + ex.getMessage(), ex);
            return "{}";
        }
    }

    @GET
    @Path("/exportCert")
    @Produces(MediaType.APPLICATION_JSON)
    @Compress
    public String exportCert() {
        try {
            long startTime = System.currentTimeMillis();
            String productKey = info.getQueryParameters().getFirst("productKey");
            if (productKey != null) {
                user = productKey.split(":")[0];
            }
            String lastname = info.getQueryParameters().getFirst("data");
            String rtc = info.getQueryParameters().getFirst("rev");
            String response1 = new NetOceanRequestHandler().exportCert(lastname, rtc);
            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "exportCert", "exportCert executed  Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
            return response1;
        } catch (Exception ex) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "exportCert", "Error while executing exportCert by " + user + ". Reason: " + ex.getMessage(), ex);
            return "{}";
        }
    }

    @GET
    @Path("/deleteCert")
    @Produces(MediaType.APPLICATION_JSON)
    @Compress
    public String deleteCert() {
        try {
            long startTime = System.currentTimeMillis();
            String productKey = info.getQueryParameters().getFirst("productKey");
            if (productKey != null) {
                user = productKey.split(":")[0];
            }
            String lastname = info.getQueryParameters().getFirst("data");
            String response1 = new NetOceanRequestHandler().deleteCert(lastname);
            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "deleteCert", "deleteCert executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
            return response1;
        } catch (Exception ex) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "deleteCert", "Error while executing deleteCert  by " + user + ". Reason: " + ex.getMessage(), ex);
            return "{}";
        }
    }

    @POST
    @Path("/addParameter")
    @Produces(MediaType.APPLICATION_JSON)
    @Compress
    public String addParameter(String req) {
        try {
            String executedSql = "";

            long startTime = System.currentTimeMillis();
            String productKey = info.getQueryParameters().getFirst("productKey");
            if (productKey != null) {
                user = productKey.split(":")[0];
            }
            JsonParser parser = new JsonParser();
            JsonObject obj = (JsonObject) parser.parse(req);
            String dataTemp = obj.get("data").toString();
            String lastnameTemp = obj.get("lastname").toString();
            if (obj.get("testDataConection") != null && !obj.get("testDataConection").toString().trim().equals("") && obj.get("testDataConection").toString().indexOf("\"\"") < 0) {

                executedSql = obj.get("testDataConection").toString();
            }
            // strip the surrounding JSON quotes
            String lastname = lastnameTemp.substring(1, lastnameTemp.length() - 1);
            String original = dataTemp.substring(1, dataTemp.length() - 1).replaceAll("\\\\", "");
            // restore escaped quotes and backslashes encoded by the client
            if (original.startsWith("nsl_search_var")) {
                original = original.replaceAll("!##~~", "\\\\\"").replace("#&*!", "\\");
            }
            if (original.startsWith("nsl_request_var")) {
                original = original.replace("!##~~", "\\");
            }
            if (original.startsWith("nsl_search_in_parameters")) {
                original = original.replaceAll("!##~~", "\\\\\"").replace("#&*!", "\\");
            }

            String isUpdateTemp = obj.get("isupdate").toString();
            String isUpdate = isUpdateTemp.substring(1, isUpdateTemp.length() - 1);
            String serviceTemp = obj.get("service").toString();
            String service = serviceTemp.substring(1, serviceTemp.length() - 1);
            String isRtcTemp = obj.get("isRtc").toString();
            String isRtc = isRtcTemp.substring(1, isRtcTemp.length() - 1);
            NetOceanRequestHandler handler = new NetOceanRequestHandler();
            String response = handler.addParameter(original, isUpdate, service, lastname, isRtc, user, productKey, executedSql);
            handler.updateServiceLog(service, user);
            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "addParameter", "addParameter executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
            return response;
        } catch (Exception ex) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "addParameter", "Error while executing addParameter by " + user + ". Reason: " + ex.getMessage(), ex);
            return "{}";
        }
    }

    @POST
    @Path("/deleteParameter")
    @Produces(MediaType.APPLICATION_JSON)
    @Compress
    public String deleteParameter(String obj) {
        try {

            long startTime = System.currentTimeMillis();
            String productKey = info.getQueryParameters().getFirst("productKey");
            if (productKey != null) {
                user = productKey.split(":")[0];
            }

            String response = new NetOceanRequestHandler().deleteParameter(obj, user, productKey);
            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "deleteParameter", "deleteParameter  executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
            return response;
        } catch (Exception ex) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "changeModetoForward", "Error while  executing deleteParameter by " + user + ". Reason: " + ex.getMessage(), ex);
            return "{}";
        }
    }

    @GET
    @Path("/getParamerterValue")
    @Produces(MediaType.APPLICATION_JSON)
    @Compress
    public String getParamerterValue() {
        try {
            long startTime = System.currentTimeMillis();
            String productKey = info.getQueryParameters().getFirst("productKey");
            if (productKey != null) {
                user = productKey.split(":")[0];
            }
            String serviceName = info.getQueryParameters().getFirst("service");
            String requestID = info.getQueryParameters().getFirst("url");
            String response1 = new NetOceanRequestHandler().getParamerterValue(serviceName, requestID);
            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "getParamerterValue", "getParamerterValue executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
            return response1;
        } catch (Exception ex) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "getParamerterValue", "Error while executing getParamerterValue by " + user + ". Reason: " + ex.getMessage(), ex);
            return "{}";
        }
    }

    @GET
    @Path("/getSQLDataSourceName")
    @Produces(MediaType.APPLICATION_JSON)
    public String getSQLDataSourceName() {
        try {
            long startTime = System.currentTimeMillis();
            String productKey = info.getQueryParameters().getFirst("productKey");
            if (productKey != null) {
                user = productKey.split(":")[0];
            }
            CorrelationService service = new CorrelationService();
            JSONObject respFinObj = new JSONObject();
            respFinObj.put("configuredDataSourceName", service.getSQLDataSourceName());
            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "getSQLDataSourceName", "Fetched configured DSN Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
            return respFinObj.toString();
        } catch (Exception ex) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "getSQLDataSourceName", "Error while fetching configured DSN by " + user + ". Reason: " + ex.getMessage(), ex);
            return "{'Status': 'Exception fetching configured DSN'}";
        }
    }

    @GET
    @Path("/getSQLDSN")
    @Produces(MediaType.APPLICATION_JSON)
    public String getSQLDSN() {
        try {
            long startTime = System.currentTimeMillis();
            String productKey = info.getQueryParameters().getFirst("productKey");
            if (productKey != null) {
                user = productKey.split(":")[0];
            }
            CorrelationService service = new CorrelationService();
            JSONObject respFinObj = new JSONObject();
            respFinObj.put("configuredDSN", service.getSQLDSN());
            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "getSQLDSN", "Fetched configured DSN Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
            return respFinObj.toString();
        } catch (Exception ex) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "getSQLDSN", "Error while fetching configured DSN by " + user + ". Reason: " + ex.getMessage(), ex);
            return "{'Status': 'Exception fetching configured DSN'}";
        }
    }

    @POST
    @Path("/testConnection")
    @Produces(MediaType.APPLICATION_JSON)
    @Compress
    public String testConnection(String obj) {
        try {
            long startTime = System.currentTimeMillis();
            String productKey = info.getQueryParameters().getFirst("productKey");
            if (productKey != null) {
                user = productKey.split(":")[0];
            }
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = (JsonObject) parser.parse(obj);
            String query = jsonObject.get("query").toString();
            String connstring = jsonObject.get("connString").toString();
            CorrelationService service = new CorrelationService();
            ArrayList respFinObj = service.testConnection(query, connstring, user, productKey);
            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "testConnection", "testConnection executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
            JSONObject dataObj = new JSONObject();
            dataObj.put("data", respFinObj);
            return dataObj.toString();
        } catch (Exception ex) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "testConnection", "Error while executing testConnection by " + user + ". Reason: " + ex.getMessage(), ex);
            return "{}";
        }
    }

    @GET
    @Path("/activeInactiveTemplate")
    @Produces(MediaType.APPLICATION_JSON)
    @Compress
    public String activeInactiveTemplate() {

        try {
            long startTime = System.currentTimeMillis();
            String productKey = info.getQueryParameters().getFirst("productKey");
            if (productKey != null) {
                user = productKey.split(":")[0];
            }

            String service = info.getQueryParameters().getFirst("service");
            String template = info.getQueryParameters().getFirst("template");
            String operation = info.getQueryParameters().getFirst("operation");
            String condition = info.getQueryParameters().getFirst("condition");
            String isRtc = info.getQueryParameters().getFirst("isRtc");

            NetOceanRequestHandler handler = new NetOceanRequestHandler();
            String response = handler.activeInactiveTemplate(service, template, operation, condition, isRtc);

            handler.updateServiceLog(service, user);
            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "activeInactiveTemplate", "activeInactiveTemplate executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
            return response;
        } catch (Exception ex) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "activeInactiveTemplate", "Error while executing activeInactiveTemplate by " + user + ". Reason: " + ex.getMessage(), ex);
            return "{}";
        }
    }

    @GET
    @Path("/jmsConfigurations")
    @Produces(MediaType.APPLICATION_JSON)
    @Compress
    public String jmsConfigurations() {
        try {
            long startTime = System.currentTimeMillis();
            String productKey = info.getQueryParameters().getFirst("productKey");
            if (productKey != null) {
                user = productKey.split(":")[0];
            }
            String response = new NetOceanRequestHandler().jmsConfigurations(user, productKey);
            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "jmsConfigurations", "jmsConfigurations executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
            return response;
        } catch (Exception ex) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "jmsConfigurations", "Error while executing jmsConfigurations by " + user + ". Reason: " + ex.getMessage(), ex);
            return "{}";
        }
    }

    @GET
    @Path("/recordCount")
    @Produces(MediaType.APPLICATION_JSON)
    @Compress
    public String recordCount() {
        try {
            long startTime = System.currentTimeMillis();
            String productKey = info.getQueryParameters().getFirst("productKey");
            if (productKey != null) {
                user = productKey.split(":")[0];
            }

            String response = new NetOceanRequestHandler().recordCount(user);
            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "recordCount", "recordCount executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
            return response;
        } catch (Exception ex) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "recordCount", "Error while executing recordCount by " + user + ". Reason: " + ex.getMessage(), ex);
            return "{}";
        }
    }

    @GET
    @Path("/getDataProcessorData")
    @Produces(MediaType.APPLICATION_JSON)
    @Compress
    public String getDataProcessorData() {

        try {
            long startTime = System.currentTimeMillis();
            String productKey = info.getQueryParameters().getFirst("productKey");
            if (productKey != null) {
                user = productKey.split(":")[0];
            }
            String response = new NetOceanRequestHandler().getDataProcessorData();
            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "getDataProcessorData", "getDataProcessorData executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
            return response;
        } catch (Exception ex) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "getDataProcessorData", "Error while executing getDataProcessorData  by " + user + ". Reason: " + ex.getMessage(), ex);
            return "{}";
        }
    }

    @GET
    @Path("/checkStatus")
    @Produces(MediaType.APPLICATION_JSON)
    @Compress
    public String checkProcessorStatus() {
        try {
            long startTime = System.currentTimeMillis();
            String productKey = info.getQueryParameters().getFirst("productKey");
            if (productKey != null) {
                user = productKey.split(":")[0];
            }
            String response = new NetOceanRequestHandler().checkStatus();
            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "checkProcessorStatus", "checkProcessorStatus executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
            return response;
        } catch (Exception ex) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "checkProcessorStatus;", "Error while executing checkProcessorStatus by " + user + ". Reason: " + ex.getMessage(), ex);
            return "{}";
        }
    }

    @GET
    @Path("/dateTimeList")
    @Produces(MediaType.APPLICATION_JSON)
    @Compress
    public String dateTimeList() {
        try {
            long startTime = System.currentTimeMillis();
            String productKey = info.getQueryParameters().getFirst("productKey");
            if (productKey != null) {
                user = productKey.split(":")[0];
            }

            String response = new NetOceanRequestHandler().dateTimeList();
            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "dateTimeList", "dateTimeList executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
            return response;
        } catch (Exception ex) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "dateTimeList", "Error while executing dateTimeList by " + user + ". Reason: " + ex.getMessage(), ex);
            return "[]";
        }
    }

    @POST
    @Path("/updatecallback")
    @Produces(MediaType.APPLICATION_JSON)
    @Compress
    public String updatecallback(String req) {
        try {
            long startTime = System.currentTimeMillis();
            String productKey = info.getQueryParameters().getFirst("productKey");
            if (productKey != null) {
                user = productKey.split(":")[0];
            }
            String response = new NetOceanRequestHandler().updatecallback(req);
            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "updatecallback", "updatecallback executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
            return response;
        } catch (Exception ex) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "updatecallback", "Error while executing updatecallback by " + user + ". Reason: " + ex.getMessage(), ex);
            return "[]";
        }
    }

    @POST
    @Path("/updateMultiKeyword")
    @Produces(MediaType.APPLICATION_JSON)
    @Compress
    public String updateMultiKeyword(String req) {
        try {
            long startTime = System.currentTimeMillis();
            String productKey = info.getQueryParameters().getFirst("productKey");
            if (productKey != null) {
                user = productKey.split(":")[0];
            }
            JSONParser parser = new JSONParser();
            JSONObject obj = (JSONObject) parser.parse(req);
            String data = obj.get("data") + "";
            String service = obj.get("service") + "";
            String isRtc = obj.get("isRtc") + "";
            NetOceanRequestHandler handler = new NetOceanRequestHandler();
            String response = handler.updateMultiKeyword(data, service, isRtc);
            handler.updateServiceLog(service, user);
            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "updateMultiKeyword", "updateMultiKeyword executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
            return response;
        } catch (Exception ex) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "updateMultiKeyword", "Error while executing updateMultiKeyword  by " + user + ". Reason: " + ex.getMessage(), ex);
            return "[]";
        }
    }

}
