package com.dorrerio.netocean.services;
import com.dorrerio.netocean.main.NetOceanRequestHandler;
import com.dorrerio.netocean.main.WSDLDataRetrevier;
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
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.UriInfo;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import pac1.Bean.NetOceanExtLogger;

/**
 * REST endpoints that read the request body, call NetOceanRequestHandler and
 * log the outcome of each call.
 */
@Path("/NetOceanWebService")
public class NetOceanWebService {

    String user = "";

    @Context
    private UriInfo info;

    @POST
    @Path("/getWsdlResponse")
    @Produces(MediaType.APPLICATION_JSON)
    @Compress
    public String getWsdlResponse(String body) {
        try {
            long startTime = System.currentTimeMillis();
            MultivaluedMap<String, String> queryParams = info.getQueryParameters();
            String pk = queryParams.getFirst("productKey");
            if (pk != null) {
                user = pk.split(":")[0];
            }

            JSONParser parser = new JSONParser();
            JSONObject jsonObj = (JSONObject) parser.parse(body);
            WSDLDataRetrevier dataRetrevier = new WSDLDataRetrevier();

            String url = jsonObj.get("url") + "";
            String option = jsonObj.get("option") + "";
            String host = jsonObj.get("host") + "";
            String cookies = jsonObj.get("req") + "";
            String proxyPort = jsonObj.get("proxy_port") + "";
            String useProxy = jsonObj.get("useProxy") + "";
            int index = Integer.parseInt(jsonObj.get("index") + "");

            String parseHeader = "";

            String response = "";
            if (useProxy.equalsIgnoreCase("true"))
                response = dataRetrevier.RequestResponse(url, option, host, proxyPort, true, cookies, false, index) + "";
            else
                response = dataRetrevier.RequestResponse(url, option, host, proxyPort, false, cookies, false, index) + "";

            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "getWsdlResponse",
                    "service executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
            return response;
        } catch (Exception e) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "getWsdlResponse",
                    "Error while executing service by " + user + ". Reason: " + e.getMessage(), e);

            return new JSONArray().toJSONString();
        }
    }

    @POST
    @Path("/addTimeoutString")
    @Produces(MediaType.APPLICATION_JSON)
    @Compress
    public String addTimeoutString(String body) {
        try {
            long startTime = System.currentTimeMillis();
            MultivaluedMap<String, String> queryParams = info.getQueryParameters();
            String pk = queryParams.getFirst("productKey");
            if (pk != null) {
                user = pk.split(":")[0];
            }

            JSONParser parser = new JSONParser();
            JSONObject jsonObj = (JSONObject) parser.parse(body);
            NetOceanRequestHandler handler = new NetOceanRequestHandler();
            String info = jsonObj.get("info") + "";

            String response = handler.setTimeoutString(info);

            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "addTimeoutString",
                    "service executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");

            return response;
        } catch (Exception e) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "addTimeoutString",
                    "Error while executing service by " + user + ". Reason: " + e.getMessage(), e);

            return "{} ";
        }
    }

    @POST
    @Path("/applyTImeoutShell")
    @Produces(MediaType.APPLICATION_JSON)
    @Compress
    public String applyTImeoutShell(String body) {
        try {
            long startTime = System.currentTimeMillis();
            MultivaluedMap<String, String> queryParams = info.getQueryParameters();
            String pk = queryParams.getFirst("productKey");
            if (pk != null) {
                user = pk.split(":")[0];
            }

            JSONParser parser = new JSONParser();
            JSONObject jsonObj = (JSONObject) parser.parse(body);
            NetOceanRequestHandler handler = new NetOceanRequestHandler();
            String id = jsonObj.get("id") + "";
            String timestamp = jsonObj.get("activationTimestamp") + "";
            String response = handler.applyTImeoutShell(id, timestamp);

            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "applyTImeoutShell",
                    "service executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");

            return response;
        } catch (Exception e) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "applyTImeoutShell",
                    "Error while executing service by " + user + ". Reason: " + e.getMessage(), e);

            return "{} ";
        }
    }

    @POST
    @Path("/deleteTimeoutString")
    @Produces(MediaType.APPLICATION_JSON)
    @Compress
    public String deleteTImeoutString(String body) {
        try {
            long startTime = System.currentTimeMillis();
            MultivaluedMap<String, String> queryParams = info.getQueryParameters();
            String pk = queryParams.getFirst("productKey");
            if (pk != null) {
                user = pk.split(":")[0];
            }

            JSONParser parser = new JSONParser();
            JSONObject jsonObj = (JSONObject) parser.parse(body);
            NetOceanRequestHandler handler = new NetOceanRequestHandler();
            String id = jsonObj.get("id") + "";
            String response = handler.deleteTImeoutString(id);

            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "deleteTImeoutString",
                    "service executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");

            return response;
        } catch (Exception e) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "deleteTImeoutString",
                    "Error while executing service by " + user + ". Reason: " + e.getMessage(), e);

            return "{} ";
        }
    }

    @GET
    @Path("/getTimeoutInfo")
    @Produces(MediaType.APPLICATION_JSON)
    @Compress
    public String getTimeoutInfo() {
        try {
            long startTime = System.currentTimeMillis();
            MultivaluedMap<String, String> queryParams = info.getQueryParameters();
            String pk = queryParams.getFirst("productKey");
            if (pk != null) {
                user = pk.split(":")[0];
            }

            NetOceanRequestHandler handler = new NetOceanRequestHandler();

            String response = handler.getTimeoutInfo();

            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "getTimeoutInfo",
                    "service executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");

            return response;
        } catch (Exception e) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "getTimeoutInfo",
                    "Error while executing service by " + user + ". Reason: " + e.getMessage(), e);

            return "{} ";
        }
    }

    @POST
    @Path("/updateTimeoutInfo")
    @Produces(MediaType.APPLICATION_JSON)
    @Compress
    public String updateTimeoutInfo(String body) {
        try {
            long startTime = System.currentTimeMillis();
            MultivaluedMap<String, String> queryParams = info.getQueryParameters();
            String pk = queryParams.getFirst("productKey");
            if (pk != null) {
                user = pk.split(":")[0];
            }

            JSONParser parser = new JSONParser();
            JSONObject jsonObj = (JSONObject) parser.parse(body);
            NetOceanRequestHandler handler = new NetOceanRequestHandler();
            String id = jsonObj.get("id") + "";
            String info = jsonObj.get("info") + "";
            String response = handler.updateTimeoutInfo(id, info);

            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "updateTimeoutInfo",
                    "service executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");

            return response;
        } catch (Exception e) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "updateTimeoutInfo",
                    "Error while executing service by " + user + ". Reason: " + e.getMessage(), e);

            return "{} ";
        }
    }

    @POST
    @Path("/stopTimeout")
    @Produces(MediaType.APPLICATION_JSON)
    @Compress
    public String stopTimeout(String body) {
        try {
            long startTime = System.currentTimeMillis();
            MultivaluedMap<String, String> queryParams = info.getQueryParameters();
            String pk = queryParams.getFirst("productKey");
            if (pk != null) {
                user = pk.split(":")[0];
            }

            JSONParser parser = new JSONParser();
            JSONObject jsonObj = (JSONObject) parser.parse(body);
            NetOceanRequestHandler handler = new NetOceanRequestHandler();
            String id = jsonObj.get("id") + "";
            String modificationTimestamp = jsonObj.get("modificationTimestamp") + "";
            String response = handler.stopTimeout(id, modificationTimestamp);

            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "stopTimeout",
                    "service executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");

            return response;
        } catch (Exception e) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "stopTimeout",
                    "Error while executing service by " + user + ". Reason: " + e.getMessage(), e);

            return "{} ";
        }
    }

    @POST
    @Path("/saveIbmKeyword")
    @Produces(MediaType.APPLICATION_JSON)
    @Compress
    public String saveIbmKeyword(String body) {
        try {
            long startTime = System.currentTimeMillis();
            MultivaluedMap<String, String> queryParams = info.getQueryParameters();
            String pk = queryParams.getFirst("productKey");
            if (pk != null) {
                user = pk.split(":")[0];
            }

            JSONParser parser = new JSONParser();
            JSONObject jsonObj = (JSONObject) parser.parse(body);
            NetOceanRequestHandler handler = new NetOceanRequestHandler();
            String data = jsonObj.get("data") + "";
            String isUpdate = jsonObj.get("isUpdate") + "";
            String keyword = jsonObj.get("key") + "";
            String user = jsonObj.get("user") + "";
            String response = handler.saveIbmKeyword(data, isUpdate, keyword, user);

            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "saveIbmKeyword",
                    "service executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");

            return response;
        } catch (Exception e) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "saveIbmKeyword",
                    "Error while executing service by " + user + ". Reason: " + e.getMessage(), e);

            return "{} ";
        }
    }

    @POST
    @Path("/getRequestFromFile")
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    @Compress
    public String getRequestFromFile(@Context HttpServletRequest request, @Context HttpServletResponse response,
            @QueryParam("destination") String destination) {

        try {
            long startTime = System.currentTimeMillis();
            MultivaluedMap<String, String> queryParams = info.getQueryParameters();
            String pk = queryParams.getFirst("productKey");
            if (pk != null) {
                user = pk.split(":")[0];
            }

            NetOceanRequestHandler handler = new NetOceanRequestHandler();
            String responseFile = handler.getRequestFromFile(request, response);

            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "getRequestFromFile",
                    "service executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
            return responseFile;
        } catch (Exception e) {

            NetOceanExtLogger.log(40000, "NetOceanWebService", "getRequestFromFile",
                    "Error while executing service by " + user + ". Reason: " + e.getMessage(), e);
        }

        return "{}";
    }

    @POST
    @Path("/getResponseFromFile")
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    @Compress
    public String getResponseFromFile(@Context HttpServletRequest request, @Context HttpServletResponse response,
            @QueryParam("destination") String destination) {

        try {
            long startTime = System.currentTimeMillis();
            MultivaluedMap<String, String> queryParams = info.getQueryParameters();
            String pk = queryParams.getFirst("productKey");
            if (pk != null) {
                user = pk.split(":")[0];
            }

            NetOceanRequestHandler handler = new NetOceanRequestHandler();
            String responseFile = handler.getResponseFromFile(request, response);

            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "getResponseFromFile",
                    "service executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
            return responseFile;
        } catch (Exception e) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "getResponseFromFile",
                    "Error while executing service by " + user + ". Reason: " + e.getMessage(), e);
        }

        return "{} ";
    }

    @POST
    @Path("/uploadWsdlFile")
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.MULTIPART_FORM_DATA)
    @Compress
    public String uploadWsdlFile(@Context HttpServletRequest request, @Context HttpServletResponse response,
            @QueryParam("destination") String destination) {
        try {
            long startTime = System.currentTimeMillis();
            MultivaluedMap<String, String> queryParams = info.getQueryParameters();
            String pk = queryParams.getFirst("productKey");
            if (pk != null) {
                user = pk.split(":")[0];
            }

            NetOceanRequestHandler handler = new NetOceanRequestHandler();
            String responseFile = handler.uploadWsdlFile(request, response);

            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "uploadWsdlFile",
                    "service executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
            return responseFile;
        } catch (Exception e) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "uploadWsdlFile",
                    "Error while executing service by " + user + ". Reason: " + e.getMessage(), e);
        }

        return "{} ";
    }

    @GET
    @Path("/getErrorLogs")
    @Produces(MediaType.APPLICATION_JSON)
    @Compress
    public String getErrorLogs() {
        try {
            long startTime = System.currentTimeMillis();
            MultivaluedMap<String, String> queryParams = info.getQueryParameters();
            String pk = queryParams.getFirst("productKey");
            if (pk != null) {
                user = pk.split(":")[0];
            }

            NetOceanRequestHandler handler = new NetOceanRequestHandler();
            String response = handler.getErrorLogs();

            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "getErrorLogs",
                    "service executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
            return response;
        } catch (Exception e) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "getErrorLogs",
                    "Error while executing service by " + user + ". Reason: " + e.getMessage(), e);
        }

        return "{} ";
    }

    @POST
    @Compress
    @Path("/addServiceUsingRR")
    @Produces(MediaType.APPLICATION_JSON)
    public String addNetoceanServiceforRecordingUsingRR(String body) {
        return new NetOceanRequestHandler().addNetoceanServiceforRecordingUsingRR(body);
    }

    @POST
    @Compress
    @Path("/addNetoceanServiceforRecording")
    @Produces(MediaType.APPLICATION_JSON)
    public String addNetoceanServiceforRecording(String body) {
        System.out.println("inside creating service for JDBC");
        try {
            long startTime = System.currentTimeMillis();
            MultivaluedMap<String, String> queryParams = info.getQueryParameters();
            String pk = queryParams.getFirst("productKey");
            if (pk != null) {
                user = pk.split(":")[0];
            }

            NetOceanRequestHandler handler = new NetOceanRequestHandler();
            String response = handler.addNetoceanServiceforRecording(body, user, pk);

            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "addNetoceanServiceforRecording",
                    "service executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
            return response;
        } catch (Exception e) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "addNetoceanServiceforRecording",
                    "Error while executing service by " + user + ". Reason: " + e.getMessage(), e);
            e.printStackTrace();
        }
        return "";
    }

    @POST
    @Compress
    @Path("/nsuServerAdmin")
    @Produces(MediaType.APPLICATION_JSON)
    public String nsuServerAdmin(String body) {
        try {
            long startTime = System.currentTimeMillis();
            MultivaluedMap<String, String> queryParams = info.getQueryParameters();
            String pk = queryParams.getFirst("productKey");
            if (pk != null) {
                user = pk.split(":")[0];
            }

            NetOceanRequestHandler handler = new NetOceanRequestHandler();
            String response = handler.nsuServerAdmin(body);

            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "nsuServerAdmin",
                    "service executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
            return response;
        } catch (Exception e) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "nsuServerAdmin",
                    "Error while executing service by " + user + ". Reason: " + e.getMessage(), e);
        }
        return "{}";
    }

    @GET
    @Path("/importFileForJenkins")
    @Produces(MediaType.APPLICATION_JSON)
    @Compress
    public String importFileForJenkins() {
        try {
            long startTime = System.currentTimeMillis();
            MultivaluedMap<String, String> queryParams = info.getQueryParameters();
            String pk = queryParams.getFirst("productKey");
            if (pk != null) {
                user = pk.split(":")[0];
            }

            NetOceanRequestHandler handler = new NetOceanRequestHandler();
            String response = handler.importFileForJenkins(info.getQueryParameters().getFirst("tarName"));

            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "importFileForJenkins",
                    "service executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
            return response;
        } catch (Exception e) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "importFileForJenkins",
                    "Error while executing service by " + user + ". Reason: " + e.getMessage(), e);
        }
        return "{} ";
    }

    @GET
    @Path("/clearJmsLogs")
    @Produces(MediaType.APPLICATION_JSON)
    @Compress
    public String clearJmsLogs() {
        try {
            long startTime = System.currentTimeMillis();
            MultivaluedMap<String, String> queryParams = info.getQueryParameters();
            String pk = queryParams.getFirst("productKey");
            if (pk != null) {
                user = pk.split(":")[0];
            }

            NetOceanRequestHandler handler = new NetOceanRequestHandler();
            String response = handler.clearJmsLogs();

            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "clearJmsLogs",
                    "service executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
            return response;
        } catch (Exception e) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "clearJmsLogs",
                    "Error while executing service by " + user + ". Reason: " + e.getMessage(), e);
        }
        return "[]";
    }

    @GET
    @Path("/getJdbcSetting")
    @Produces(MediaType.APPLICATION_JSON)
    @Compress
    public String getJdbcSetting() {
        try {
            long startTime = System.currentTimeMillis();
            MultivaluedMap<String, String> queryParams = info.getQueryParameters();
            String pk = queryParams.getFirst("productKey");

            if (pk != null) {
                user = pk.split(":")[0];
            }

            NetOceanRequestHandler handler = new NetOceanRequestHandler();
            String response = handler.getJdbcSetting();

            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "getJdbcSetting",
                    "service executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");

            return response;
        } catch (Exception e) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "getJdbcSetting",
                    "Error while executing service by " + user + ". Reason: " + e.getMessage(), e);
        }
        return "[]";
    }

    @POST
    @Compress
    @Path("/fireQueryForRecording")
    @Produces(MediaType.APPLICATION_JSON)
    public String fireQueryForRecording(String body) {
        try {
            long startTime = System.currentTimeMillis();
            MultivaluedMap<String, String> queryParams = info.getQueryParameters();
            String pk = queryParams.getFirst("productKey");
            if (pk != null) {
                user = pk.split(":")[0];
            }

            NetOceanRequestHandler handler = new NetOceanRequestHandler();
            String response = handler.fireQueryForRecording(body);

            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "fireQueryForRecording",
                    "service executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
            return response;
        } catch (Exception e) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "fireQueryForRecording",
                    "Error while executing service by " + user + ". Reason: " + e.getMessage(), e);
        }
        return "";
    }

    @POST
    @Compress
    @Path("/startJdbcRecording")
    @Produces(MediaType.APPLICATION_JSON)
    public String startJdbcRecording(String body) {
        JsonObject jsonResponse = new JsonObject();
        try {
            long startTime = System.currentTimeMillis();
            MultivaluedMap<String, String> queryParams = info.getQueryParameters();
            String pk = queryParams.getFirst("productKey");
            if (pk != null) {
                user = pk.split(":")[0];
            }

            NetOceanRequestHandler handler = new NetOceanRequestHandler();
            String response = handler.startJdbcRecording(body, user, pk);
            jsonResponse.addProperty("message", response);

            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "startJdbcRecording",
                    "service executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");

            return jsonResponse.toString();
        } catch (Exception e) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "startJdbcRecording",
                    "Error while executing service by " + user + ". Reason: " + e.getMessage(), e);

            jsonResponse.addProperty("message", "Error in starting recording");
        }

        return jsonResponse.toString();
    }

    @POST
    @Path("/comment")
    @Produces(MediaType.APPLICATION_JSON)
    @Compress
    public String comment(String body) {
        try {
            long startTime = System.currentTimeMillis();
            MultivaluedMap<String, String> queryParams = info.getQueryParameters();
            String pk = queryParams.getFirst("productKey");
            if (pk != null) {
                user = pk.split(":")[0];
            }

            NetOceanRequestHandler handler = new NetOceanRequestHandler();
            String status = handler.Comment(body, user);

            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "comment",
                    "service executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");

            return status;
        } catch (Exception e) {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "comment",
                    "Error while executing service by " + user + ". Reason: " + e.getMessage(), e);

            return "{}";
        }
    }
}
