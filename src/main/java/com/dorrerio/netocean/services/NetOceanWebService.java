package com.dorrerio.netocean.services;

import com.dorrerio.netocean.dto.VersionControlDTO;
import com.dorrerio.netocean.main.NetOceanRequestHandler;
import com.dorrerio.netocean.main.SocketRequestHandler;
import com.dorrerio.productui.summary.annotation.Compress;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriInfo;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.JSONParser;
import pac1.Bean.CorrelationService;
import pac1.Bean.HPDConfigurations;
import pac1.Bean.NFUtils;
import pac1.Bean.NetOceanExtLogger;
import pac1.Bean.rptUtilsBean;
import com.dorrerio.netocean.main.AutomationServiceHandler;
import com.dorrerio.netocean.main.CommonUtil;
import com.dorrerio.netocean.main.Swagger;
import com.dorrerio.netocean.main.WSDLDataRetrevier;
import com.dorrerio.netocean.main.WSDLService;
import javax.ws.rs.core.MultivaluedMap;
import org.json.simple.parser.ParseException;
import pac1.Bean.Config;

@Path("/NetOceanWebService")
@SuppressWarnings({"unchecked"})
public class NetOceanWebService {

    private static final String className = "NetOceanWebService";
    String user = "";

    /*
     UriInfo object used to get the attribute values.
     */
    @Context
    private UriInfo info;


    //For logging purpose
    public static void main(String[] args) {

        NetOceanExtLogger.log(20000, className, "main", "Data line = " + args);
    }



    /**
     * Start TCP recording from HPD
     * @param data this contains the key values
     * @return data
     */
    @POST
    @Compress
    @Produces("application/json")
    @Path("/startTcpRecording")
    public String startTcpRecording(String data) {
        try {

            long tim1 = System.currentTimeMillis();
            String prouctKey = info.getQueryParameters().getFirst("productKey");
            if (prouctKey != null) {
                user = prouctKey.split(":")[0];
            }

            SocketRequestHandler socketRequestHandler = new SocketRequestHandler();
            data = socketRequestHandler.startTcpRecording(data, user, prouctKey);
            long tim2 = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, className, "startTcpRecording", "TCP Recording started Successfully by " + user + " and it took " + (tim2 - tim1) + " ms.");
            return data;
        } catch (Exception e) {
            NetOceanExtLogger.log(40000, className, "startTcpRecording", "Error while start tcp recording by " + user + ". Reason: " + e.getMessage(), e);
            return "{\"status\":\"ERROR\",\"output\":\"Error in starting tcp recording\"}";
        }

    }

    /**
     * Get Max socket from HPD
     * @param data this contains the key values
     * @return data
     */
    @POST
    @Compress
    @Produces("application/json")
    @Path("/getSocketCount")
    public String getSocketCount(String data) {
        try {

            long tim1 = System.currentTimeMillis();
            String prouctKey = info.getQueryParameters().getFirst("productKey");
            if (prouctKey != null) {
                user = prouctKey.split(":")[0];
            }

            SocketRequestHandler socketRequestHandler = new SocketRequestHandler();
            data = socketRequestHandler.getSocketCount(data, user, prouctKey);
            long tim2 = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, className, "getSocketCount", "Method executed Successfully by " + user + " and it took " + (tim2 - tim1) + " ms.");
            return data;
        } catch (Exception e) {
            NetOceanExtLogger.log(40000, className, "getSocketCount", "Error while executing method by " + user + ". Reason: " + e.getMessage(), e);
            return "";
        }

    }

    /**
     * Get TCP recording status from HPD
     * @param data this contains the key values
     * @return data
     */
    @POST
    @Compress
    @Produces("application/json")
    @Path("/getRecordingStatus")
    public String getRecordingStatus(String data) {
        try {

            long tim1 = System.currentTimeMillis();
            String prouctKey = info.getQueryParameters().getFirst("productKey");
            if (prouctKey != null) {
                user = prouctKey.split(":")[0];
            }

            SocketRequestHandler socketRequestHandler = new SocketRequestHandler();
            data = socketRequestHandler.getRecordingStatus(data, user, prouctKey);
            long tim2 = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, className, "getRecordingStatus", "TCP Recording status executed successfully by " + user + " and it took " + (tim2 - tim1) + " ms.");
            return data;
        } catch (Exception e) {
            NetOceanExtLogger.log(40000, className, "getRecordingStatus", "Error while knowing recording status by " + user + ". Reason: " + e.getMessage(), e);
            return "";
        }

    }

    /**
     * Request to stop tcp recording
     * @param data this contains the key values
     * @return data
     */
    @POST
    @Compress
    @Produces("application/json")
    @Path("/stopTcpRecording")
    public String stopTcpRecording(String data) {
        try {

            long tim1 = System.currentTimeMillis();
            String prouctKey = info.getQueryParameters().getFirst("productKey");
            if (prouctKey != null) {
                user = prouctKey.split(":")[0];
            }

            SocketRequestHandler socketRequestHandler = new SocketRequestHandler();
            data = socketRequestHandler.stopTcpRecording(data, user, prouctKey);
            long tim2 = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, className, "stopTcpRecording", "Services created Successfully by " + user + " and it took " + (tim2 - tim1) + " ms.");
            return data;
        } catch (Exception e) {
            NetOceanExtLogger.log(40000, className, "stopTcpRecording", "Error while stopping TCP recording by " + user + ". Reason: " + e.getMessage(), e);
            return "";
        }

    }
    
    @POST
    @Compress
    @Produces("application/json")
    @Path("/stopRecorderTcp")
    public String stopRecorderTcp(String data) {
        try {

            long tim1 = System.currentTimeMillis();
            String prouctKey = info.getQueryParameters().getFirst("productKey");
            if (prouctKey != null) {
                user = prouctKey.split(":")[0];
            }

            SocketRequestHandler socketRequestHandler = new SocketRequestHandler();
            data = socketRequestHandler.stopRecorderTcp(data, user, prouctKey);
            long tim2 = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, className, "stopRecorderTcp", "Services created Successfully by " + user + " and it took " + (tim2 - tim1) + " ms.");
            return data;
        } catch (Exception e) {
            NetOceanExtLogger.log(40000, className, "stopRecorderTcp", "Error while stopping TCP recording by " + user + ". Reason: " + e.getMessage(), e);
            return "";
        }

    }

    /**
     * Request to stop and convert the tcp recorded data into services 
     * @param data this contains the key values
     * @return data
     */
    @POST
    @Compress
    @Produces("application/json")
    @Path("/createTcpServicesFromRecording")
    public String createTcpServicesFromRecording(String data) {
        try {

            long tim1 = System.currentTimeMillis();
            String prouctKey = info.getQueryParameters().getFirst("productKey");
            if (prouctKey != null) {
                user = prouctKey.split(":")[0];
            }

            SocketRequestHandler socketRequestHandler = new SocketRequestHandler();
            data = socketRequestHandler.createTcpServicesFromRecording(data, user);
            long tim2 = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, className, "stopTcpRecording", "Services created Successfully by " + user + " and it took " + (tim2 - tim1) + " ms.");
            return data;
        } catch (Exception e) {
            NetOceanExtLogger.log(40000, className, "stopTcpRecording", "Error while stopping TCP recording by " + user + ". Reason: " + e.getMessage(), e);
            return "";
        }

    }

    /**
     * Method use for version control calling.
     * @param dto
     * @param methodName for loop divided according to serviceName.
     * @return
     */
    @POST
    @Produces("application/json")
    @Path("/versionControl/{var}")
    public HashMap<String, Object> getVersionControlData(VersionControlDTO dto, @PathParam("var") String methodName) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        try {
            NetOceanRequestHandler rh = new NetOceanRequestHandler();
            if (methodName.equals("LOGS")) {
                data = rh.getVersionLogs(dto);
            } else if (methodName.equals("FILESWITHCOMMITID")) {
                data = rh.getFilesWithCommitId(dto);
            } else if (methodName.equals("DIFF")) {
                data = rh.getDiff(dto);
            } else if (methodName.equals("REVERT")) {
                data = rh.revertID(dto);
            }
            
            if (methodName.equals("MODIFIED_FILES")) {
                data = rh.getModifiedFilesStatus(dto);
            }

        } catch (Exception e) {
            e.printStackTrace();
            data.put("status", "ERROR");
            data.put("data", new ArrayList<String>(java.util.Arrays.asList(String.valueOf(e.getMessage()))));
        }

        return data;
    }

/**
     * Used to fetch the port list from HPD 
     *
     * @return data
     */
    @GET
    @Produces("application/json")
    @Path("/getData")
    public String getPortList() {
        try {
            long tim1 = System.currentTimeMillis();
            String prouctKey = info.getQueryParameters().getFirst("productKey");
            if (prouctKey != null) {
                user = prouctKey.split(":")[0];
            }
            NetOceanRequestHandler NetOceanRequestHandler = new NetOceanRequestHandler();
            String data = NetOceanRequestHandler.getPortList();
            long tim2 = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, className, "getPortList", "Fetched Port List Successfully by " + user + " and it took " + (tim2 - tim1) + " ms.");

            return data;
        } catch (Exception e) {

            NetOceanExtLogger.log(40000, className, "getPortList", "Error while fetching Port List by " + user + ". Reason: " + e.getMessage(), e);
            return "{} ";
        }
    }

    
    
    /**
     * Service to get the Shm Dates from HPD
     *
     * @return data in json format
     */
    @GET
    @Produces("application/json")
    @Path("/ShmDatelist")
    public String getShmDateList() {
        try {
            long tim1 = System.currentTimeMillis();
            String prouctKey = info.getQueryParameters().getFirst("productKey");
            if (prouctKey != null) {
                user = prouctKey.split(":")[0];
            }
            NetOceanRequestHandler shmRequestHandler = new NetOceanRequestHandler();
            String data = shmRequestHandler.getShmDateList();
            long tim2 = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, className, "getShmDateList", "Fetched Shared Memory Date List Successfully by " + user + " and it took " + (tim2 - tim1) + " ms.");
            return data;
        } catch (Exception e) {
            NetOceanExtLogger.log(40000, className, "getShmDateList", "Error while fetching Shared Memory Date List by " + user + ". Reason: " + e.getMessage(), e);
            return "{} ";
        }
    }
    /**
     * Service to get the Shm Table Information from HPD 
     * 
     *@param shmDate
     * @return data in json format
     */
    @GET
    @Produces("application/json")
    @Path("/ShmTableInfo")
    public String getShmTableInformation() {
        try {
            long tim1 = System.currentTimeMillis();
            String prouctKey = info.getQueryParameters().getFirst("productKey");
            if (prouctKey != null) {
                user = prouctKey.split(":")[0];
            }
             String shmDate = info.getQueryParameters().getFirst("shmDate");
            NetOceanRequestHandler shmRequestHandler = new NetOceanRequestHandler();
             String data = shmRequestHandler.getShmTableInformation(shmDate);
            long tim2 = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, className, "getShmTableInformation", "Fetched Shared Memory Table information Successfully by " + user + " and it took " + (tim2 - tim1) + " ms.");

            return data;
        } catch (Exception e) {

            NetOceanExtLogger.log(40000, className, "getShmTableInformation", "Error while fetching Shared Memory Table information by " + user + ". Reason: " + e.getMessage(), e);
            return "{} ";
        }
    }

        /**
     * Service to take the backup of Shm Table Information from HPD utility 
     * 
     *@param backupShmDate
     * @return data in json format
     */
    @GET
    @Produces("application/json")
    @Path("/ShmTableDataBackup")
    public String ShmTableDataBackup() {
        try {
            long tim1 = System.currentTimeMillis();
            String prouctKey = info.getQueryParameters().getFirst("productKey");
            if (prouctKey != null) {
                user = prouctKey.split(":")[0];
            }
             String backupShmDate = info.getQueryParameters().getFirst("backupShmDate");
            NetOceanRequestHandler shmRequestHandler = new NetOceanRequestHandler();
             String data = shmRequestHandler.shmTableBackup(backupShmDate);
            long tim2 = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, className, "ShmTableDataBackup", "Fetched backup Shared Memory Table information Successfully by " + user + " and it took " + (tim2 - tim1) + " ms.");

            return data;
        } catch (Exception e) {

            NetOceanExtLogger.log(40000, className, "ShmTableDataBackup", "Error while fetching backup Shared Memory Table information by " + user + ". Reason: " + e.getMessage(), e);
            return "{} ";
        }
    }

    /**
     * Service to invoke the resettings of Shm Table Information from HPD utility 
     * 
     *@param resetShmDate
     * @return data in json format
     */
    @GET
    @Produces("application/json")
    @Path("/resetShm")
    public String resetShmDate() {
        try {
            long tim1 = System.currentTimeMillis();
            String prouctKey = info.getQueryParameters().getFirst("productKey");
            if (prouctKey != null) {
                user = prouctKey.split(":")[0];
            }
             String resetShmDate = info.getQueryParameters().getFirst("resetShmDate");
            NetOceanRequestHandler shmRequestHandler = new NetOceanRequestHandler();
             String data = shmRequestHandler.resetShmDate(resetShmDate);
            long tim2 = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, className, "resetShmDate", "Resetting Shared Memory information Successfully by " + user + " and it took " + (tim2 - tim1) + " ms.");

            return data;
        } catch (Exception e) {

            NetOceanExtLogger.log(40000, className, "resetShmDate", "Error while Resetting Shared Memory information by " + user + ". Reason: " + e.getMessage(), e);
            return "{} ";
        }
    }

    /**
     * Service to Create new Shm Table Information from HPD utility 
     * 
     *@param createShmDate
     * @return data in json format
     */
    @GET
    @Produces("application/json")
    @Path("/createShm")
    public String ShmDateCreation() {
        try {
            long tim1 = System.currentTimeMillis();
            String prouctKey = info.getQueryParameters().getFirst("productKey");
            if (prouctKey != null) {
                user = prouctKey.split(":")[0];
            }
             String createShmDate = info.getQueryParameters().getFirst("createShmDate");
            NetOceanRequestHandler shmRequestHandler = new NetOceanRequestHandler();
            String data = shmRequestHandler.createShmDate(createShmDate);
            long tim2 = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, className, "ShmDateCreation", "Shared Memory information created Successfully by " + user + " and it took " + (tim2 - tim1) + " ms.");

            return data;
        } catch (Exception e) {

            NetOceanExtLogger.log(40000, className, "ShmDateCreation", "Error while creating Shared Memory information by " + user + ". Reason: " + e.getMessage(), e);
            return "{} ";
        }
    }

    /**
     * Service to delete Shm Table Information from HPD utility 
     * 
     *@param deleteOption, @param deleteShmDate
     * @return data in json format
     */
    @GET
    @Produces("application/json")
    @Path("/deleteShmTableData")
    public String deleteShmTableData() {
        try {
            long tim1 = System.currentTimeMillis();
            String prouctKey = info.getQueryParameters().getFirst("productKey");
            if (prouctKey != null) {
                user = prouctKey.split(":")[0];
            }

            NetOceanRequestHandler shmRequestHandler = new NetOceanRequestHandler();


             String deleteShmDate = info.getQueryParameters().getFirst("deleteShmDate");
             String deleteOption = info.getQueryParameters().getFirst("deleteOption");
            String data = shmRequestHandler.deleteShmTableInformation(deleteOption, deleteShmDate);
            long tim2 = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, className, "deleteShmTableData", "Shared Memory information deleted Successfully by " + user + " and it took " + (tim2 - tim1) + " ms.");

            return data;
        } catch (Exception e) {

            NetOceanExtLogger.log(40000, className, "deleteShmTableData", "Error while deleting Shared Memory information by " + user + ". Reason: " + e.getMessage(), e);
            return "{} ";
        }
    }
      /**
     * Service to overwrite duplicate services from HPD 
     * @param keyword
     * @param overwriteInfo contains -> @param overwriteType enums -> (OVERWRITE | SKIP | ASK), @param createdBy
     * @return data in json format
     */
    @POST
    @Compress
    @Produces("application/json")
    @Path("/overwriteDuplicates")
    public String overwriteDuplicates(String overwriteInfo) {
        try {
            long tim1 = System.currentTimeMillis();
            String prouctKey = info.getQueryParameters().getFirst("productKey");
            if (prouctKey != null) {
                user = prouctKey.split(":")[0];
            }
            NetOceanRequestHandler NetOceanRequestHandler = new NetOceanRequestHandler();

            String data = NetOceanRequestHandler.overwriteDuplicates(overwriteInfo, user, prouctKey);
            long tim2 = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, className, "noServices", "Fetched NetOcean Services list Successfully by " + user + " and it took " + (tim2 - tim1) + " ms.");

            return data;
        } catch (Exception e) {

            NetOceanExtLogger.log(40000, className, "noServices", "Error while fetching NetOcean Services list by " + user + ". Reason: " + e.getMessage(), e);
            return "{} ";
        }
    }

    
/**
     * Service to get the NetOcean Services list from HPD 
     * @param data contains -> @param keyword
     * @return data in json format
     */
    @POST
    @Compress
    @Produces("application/json")
    @Path("/netoceanServices")
    public ArrayList<JSONObject> noServices(String data) {
        try {
            long tim1 = System.currentTimeMillis();
            String prouctKey = info.getQueryParameters().getFirst("productKey");
            if (prouctKey != null) {
                user = prouctKey.split(":")[0];
            }
            NetOceanRequestHandler NetOceanRequestHandler = new NetOceanRequestHandler();

            JSONParser parser = new JSONParser();
            JSONObject obj = (JSONObject) parser.parse(data);
            HPDConfigurations.isRtc = "true";
            return NetOceanRequestHandler.getNetoceaServices(obj.get("keyword") + "", user, prouctKey);
        } catch (Exception e) {

            NetOceanExtLogger.log(40000, className, "noServices", "Error while fetching NetOcean Services list by " + user + ". Reason: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Service to restart HPD 
     * @return data in json format
     */
    @GET
    @Produces("application/json")
    @Path("/restartHPD")
    public String restartHPD() {
        try {
            long tim1 = System.currentTimeMillis();
            String prouctKey = info.getQueryParameters().getFirst("productKey");
            if (prouctKey != null) {
                user = prouctKey.split(":")[0];
            }

            NetOceanRequestHandler NetOceanRequestHandler = new NetOceanRequestHandler();

            String data = NetOceanRequestHandler.activateServices(user, prouctKey);
            long tim2 = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, className, "restartHPD", "Restarted HPD Successfully by " + user + " and it took " + (tim2 - tim1) + " ms.");
            return data;
        } catch (Exception e) {

            NetOceanExtLogger.log(40000, className, "restartHPD", "Error while restarting HPD by " + user + ". Reason: " + e.getMessage(), e);
            return "{} ";
        }
    }

    
 /**
     * Service to edit NetOcean service from HPD
     *
     * @param oldUrl
     * @param oldService
     * @param editUrl
     * @param editService
     * @param dupMsg
     * @return data in json format
     */
    @POST
    @Produces("application/json")
    @Path("/editService")
    public String editNetoceanService(String data) {
        try {
            long tim1 = System.currentTimeMillis();
            String prouctKey = info.getQueryParameters().getFirst("productKey");
            if (prouctKey != null) {
                user = prouctKey.split(":")[0];
            }
            NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();

            JSONParser parser = new JSONParser();
            JSONObject obj = (JSONObject) parser.parse(data);

            String oldUrl = obj.get("oldUrl") + "";
            String oldService = obj.get("oldService") + "";

            // for updating the url and service
            String editUrl = obj.get("editUrl") + "";
            String editService = obj.get("editService") + "";

            String dupMsg = obj.get("dupMsg") + "";

            String regex = obj.get("regex") + "";

            String lastModifiedBy = obj.get("user") + "";

            String _data = netOceanRequestHandler.editNOService(obj.get("host") + "", oldUrl, oldService, editUrl, editService, dupMsg, regex, lastModifiedBy, prouctKey, obj.get("serviceType") + "", obj.get("sslPorts") + "", obj.get("nonSslPorts")+ "");
            long tim2 = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, className, "editNetoceanService", "Editing NetOcean service Successfully by " + lastModifiedBy + " and it took " + (tim2 - tim1) + " ms.");

            return _data;
        } catch (Exception e) {

            NetOceanExtLogger.log(40000, className, "editNetoceanService", "Error while editing NetOcean service by " + user + ". Reason: " + e.getMessage(), e);
            return "{}";
        }
    }
/**
     * Service to copy NetOcean service from HPD
     *
     *
     * @param copyURl
     * @param copyService
     * @param oldService
     * @return data in json format
     */
    @POST
    @Produces("application/json")
    @Path("/copyService")
    public String copyNetoceanService(String data) {
        try {
            long tim1 = System.currentTimeMillis();
            String prouctKey = info.getQueryParameters().getFirst("productKey");
            if (prouctKey != null) {
                user = prouctKey.split(":")[0];
            }
            NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();
            JSONObject obj = (JSONObject) JSONValue.parse(data);

            String host = obj.get("host").toString();
            // for copying the url and service
            String copyURl = obj.get("copyURl").toString() + "";
            String copyService = obj.get("copyService").toString() ;
            
            // if the service is already present 
            String oldService = obj.get("oldService").toString()+ "";
            String dupMsg = obj.get("dupMsg").toString() + "";

            String lastModifiedBy = obj.get("lastModifiedBy").toString() + "";
            String _data = netOceanRequestHandler.copyNOService(host, copyURl, copyService, oldService, dupMsg, lastModifiedBy, user, prouctKey);

            long tim2 = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, className, "copyNetoceanService", "Copying NetOcean service Successfully by " + user + " and it took " + (tim2 - tim1) + " ms.");
            return _data;
        } catch (Exception e) {

            NetOceanExtLogger.log(40000, className, "copyNetoceanService", "Error while Copying NetOcean service by " + user + ". Reason: " + e.getMessage(), e);
            return "{}";
        }
    }
    
/**
     * Service to delete Netocean services from HPD
     *
     * @param host
     * @param services
     * @return data in json format
     */
    @POST
    @Produces("application/json")
    @Path("/deleteService")
    public String deleteNetoceanServices(String data) {
        try {
            long tim1 = System.currentTimeMillis();
            String prouctKey = info.getQueryParameters().getFirst("productKey");
            if (prouctKey != null) {
                user = prouctKey.split(":")[0];
            }
            NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();
            String host = "default";
            JSONObject obj = (JSONObject) JSONValue.parse(data);
            if (obj.get("host") != null)
           host = obj.get("host").toString() +"";
            
            String services = obj.get("services").toString() +"";
            String _data = netOceanRequestHandler.deleteNOService(host, services, user, prouctKey);
            long tim2 = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, className, "deleteNetoceanServices", "NetOcean service deleted Successfully by " + user + " and it took " + (tim2 - tim1) + " ms.");
            return _data;
        } catch (Exception e) {

            NetOceanExtLogger.log(40000, className, "deleteNetoceanServices", "Error while Deleting NetOcean service by " + user + ". Reason: " + e.getMessage(), e);
            return "";
        }
    }



        
      

  	@GET
        @Path("/exportService")
        @Produces(MediaType.APPLICATION_JSON)
        public String exportNetoceanService()
        {
             try {
                 long startTimeOfExectution = System.currentTimeMillis();
                 String productKey = info.getQueryParameters().getFirst("productKey");
                 if (productKey != null)
                     user = productKey.split(":")[0];
                 String tarName = info.getQueryParameters().getFirst("tarName");
                 String serviceName = info.getQueryParameters().getFirst("serviceName");
                 NetOceanRequestHandler noHandler = new NetOceanRequestHandler();
                 String outputData = noHandler.exportService(tarName,serviceName);
                 long endTimeOfExectution = System.currentTimeMillis();
                 NetOceanExtLogger.log(20000, "NetOceanWebService", "exportNetoceanService", "NetOcean service exported Successfully by " +
                 user +" and it took " + (endTimeOfExectution-startTimeOfExectution) + " ms.");
                 return outputData;
             } catch (Exception ex) {
                 NetOceanExtLogger.log(40000, "NetOceanWebService", "exportNetoceanService", 
                "Error while exporting NetOcean service by " +  user + ". Reason: " + ex.getMessage() , ex);
                 return "{}";
             }
        }
        
        @GET
        @Path("/getReactiveData")
        @Compress
        @Produces(MediaType.APPLICATION_JSON)
        public String getReactiveData()
        {
            try {
                long startTimeOfExectution = System.currentTimeMillis();
                 String productKey = info.getQueryParameters().getFirst("productKey");
                 if(productKey != null)
                     user = productKey.split(":")[0];
                NetOceanRequestHandler noHandler = new NetOceanRequestHandler();
                String outputData = noHandler.getReactiveData(); 
                long endTimeOfExectution = System.currentTimeMillis();
                NetOceanExtLogger.log(20000, "NetOceanWebService", "getReactiveData", "Fetched"
                        + " Reactive data Successfully by " + user + " and it took " + (endTimeOfExectution-startTimeOfExectution) + " ms.");
                return outputData;
            } catch (Exception ex) {
                 NetOceanExtLogger.log(40000, "NetOceanWebService", "getReactiveData", 
                "Error while fetching Reactive data by " +  user + ". Reason: " + ex.getMessage() , ex);
                return "{}";
            }
        }
        
        @GET
        @Path("/processReactiveData")
        @Produces(MediaType.APPLICATION_JSON)
        public String processReactiveData()
        {
            try {
                long startTimeOfExectution = System.currentTimeMillis();
                 String productKey = info.getQueryParameters().getFirst("productKey");
                 if(productKey != null)
                    user = productKey.split(":")[0];    
                NetOceanRequestHandler noHandler = new NetOceanRequestHandler();
                String date = info.getQueryParameters().getFirst("processDate");
                String user = info.getQueryParameters().getFirst("user");
                String outputData = noHandler.processReactiveDate(date,user);
                long endTimeOfExectution = System.currentTimeMillis();
                NetOceanExtLogger.log(20000, "NetOceanWebService", "processReactiveData", "Process"
                        + " Reactive data Successfully by " + user + " and it took " + (endTimeOfExectution-startTimeOfExectution) + " ms.");
                return outputData;
            } catch (Exception ex) {
                 NetOceanExtLogger.log(40000, "NetOceanWebService", "processReactiveData", 
                "Error while Processing Reactive data by " + user + ". Reason: " + ex.getMessage(), ex);
                return "";
            }
        }
        
        @GET
        @Path("/readReactiveFile")
        @Produces(MediaType.APPLICATION_JSON)
        public String readReactiveFileData()
        {
            try {
                 long startTimeOfExectution = System.currentTimeMillis();
                 String productKey = info.getQueryParameters().getFirst("productKey");
                 if(productKey != null)
                     user = productKey.split(":")[0];
                NetOceanRequestHandler noHandler = new NetOceanRequestHandler();
                String outputData = noHandler.readReactiveFile();
                long endTimeOfExectution = System.currentTimeMillis();
                NetOceanExtLogger.log(20000, "NetOceanWebService", "readReactiveFileData", "read"
                        + " Reactive data file Successfully by " + user + " and it took " + (endTimeOfExectution-startTimeOfExectution) + " ms.");
                return outputData;
            } catch (Exception ex) {
                 NetOceanExtLogger.log(40000, "NetOceanWebService", "readReactiveFileData", 
                "Error while reading Reactive data file by " + user + ". Reason: " + ex.getMessage(), ex);
                return "{}";
            }
        }
        
        @GET
        @Path("/checkReactiveStatus")
        @Produces(MediaType.APPLICATION_JSON)
        public String checkReactiveStatus()
        {
            try {
                long startTimeOfExectution = System.currentTimeMillis();
                 String productKey = info.getQueryParameters().getFirst("productKey");
                 if(productKey != null)
                     user = productKey.split(":")[0];
                NetOceanRequestHandler noHandler = new NetOceanRequestHandler();
                String outputData = noHandler.checkProcessorStatus();
                long endTimeOfExectution = System.currentTimeMillis();
                NetOceanExtLogger.log(20000, "NetOceanWebService", "checkReactiveStatus", "Fetched"
                        + " Reactive data status Successfully by " + user + " and it took " + (endTimeOfExectution-startTimeOfExectution) + " ms.");
                return outputData;
            } catch (Exception ex) {
                 NetOceanExtLogger.log(40000, "NetOceanWebService", "checkReactiveStatus", 
                "Error while checking Reactive data status by " + user + ". Reason: " + ex.getMessage(), ex);
                return "{}";
            }
        }
        
        @GET
        @Path("/saveReactiveData")
        @Produces(MediaType.APPLICATION_JSON)
        public boolean saveDataProcessor()
        {
            try {
                long startTimeOfExectution = System.currentTimeMillis();
                 String productKey = info.getQueryParameters().getFirst("productKey");
                 if(productKey != null)
                     user = productKey.split(":")[0];
                NetOceanRequestHandler noHandler = new NetOceanRequestHandler();
                String arrayValues = info.getQueryParameters().getFirst("arrayValues");
                String debugLogs = info.getQueryParameters().getFirst("logDirectory");
                String responseDir = info.getQueryParameters().getFirst("respDirectory");
                String debugLevel = info.getQueryParameters().getFirst("debugLevel");
                String backUpDump = info.getQueryParameters().getFirst("backupDump");
                String threadPool = info.getQueryParameters().getFirst("totalTheard");
                String maxdays = info.getQueryParameters().getFirst("maxDays");
                String delimeter = info.getQueryParameters().getFirst("delimeter");
                String tableSizeInital = info.getQueryParameters().getFirst("tableSizeInitial");
                String tableSizeInc = info.getQueryParameters().getFirst("tableSizeIncrement");
                String shmpath = info.getQueryParameters().getFirst("shmPath");
                String bufferSizeInital = info.getQueryParameters().getFirst("bufferSizeInitial");
                String bufferSizeInc = info.getQueryParameters().getFirst("bufferSizeIncrement");
                String shmKeyPath = info.getQueryParameters().getFirst("shmKeyPath");
                boolean saveData = noHandler.saveReactiveData(arrayValues,debugLogs,responseDir,debugLevel,backUpDump,threadPool,maxdays,
                delimeter,tableSizeInital,tableSizeInc,shmpath,bufferSizeInital,bufferSizeInc,shmKeyPath);
                long endTimeOfExectution = System.currentTimeMillis();
                NetOceanExtLogger.log(20000, "NetOceanWebService", "saveDataProcessor", "saved"
                        + " Reactive data Successfully by " + user + " and it took " + (endTimeOfExectution-startTimeOfExectution) + " ms.");
                return saveData;
            } catch (Exception ex) {
                 NetOceanExtLogger.log(40000, "NetOceanWebService", "saveDataProcessor", 
                "Error while saving Reactive data by " + user + ". Reason: " + ex.getMessage(), ex);
                return false;
            }
        }
        
        @GET
        @Path("/changeForwardMode")
        @Produces(MediaType.APPLICATION_JSON)
        public String  changeModetoForward()
        {
            try {
                long startTimeOfExectution = System.currentTimeMillis();
                 String productKey = info.getQueryParameters().getFirst("productKey");
                 if (productKey != null)
                    user = productKey.split(":")[0];  
                NetOceanRequestHandler noHandler = new NetOceanRequestHandler();
                String service = info.getQueryParameters().getFirst("services");
                String data = noHandler.changeServiceModetoForward(service,user);
                long endTimeOfExectution = System.currentTimeMillis();
                NetOceanExtLogger.log(20000, "NetOceanWebService", "changeModetoForward", "changed"
                        + " Mode to forward Successfully by " + user + " and it took " + (endTimeOfExectution-startTimeOfExectution) + " ms.");
                return data;
            } catch (Exception ex) {
                NetOceanExtLogger.log(40000, "NetOceanWebService", "changeModetoForward", 
                "Error while changing mode to forward by " + user + ". Reason: " + ex.getMessage(), ex);
                return "{}";
            }
        }
        
        @GET
        @Path("/changeSimulateMode")
        @Produces(MediaType.APPLICATION_JSON)
        public String  changeModeTOSimulate()
        {
            try {
           long startTimeOfExectution = System.currentTimeMillis();
                 String productKey = info.getQueryParameters().getFirst("productKey");
                 if (productKey != null) 
                    user = productKey.split(":")[0];
                NetOceanRequestHandler noHandler = new NetOceanRequestHandler();
                String service = info.getQueryParameters().getFirst("services");
                String data = noHandler.changeServiceModeTOSimulate(service,user);
                long endTimeOfExectution = System.currentTimeMillis();
                NetOceanExtLogger.log(20000, "NetOceanWebService", "changeModeTOSimulate", "changed"
                        + " Mode to Simulate Successfully by " + user + " and it took " + (endTimeOfExectution-startTimeOfExectution) + " ms.");
                return data;
            } catch (Exception ex) {
                NetOceanExtLogger.log(40000, "NetOceanWebService", "changeModeTOSimulate", 
                "Error while changing mode to Simulate by " + user + ". Reason: " + ex.getMessage(), ex);
                return "{}";
            }
        }
    
        
        @POST
        @Path("/enableServices")
        @Produces(MediaType.APPLICATION_JSON)
        public String enableNOServices(String data)
        {
            try {
                long startTimeOfExectution = System.currentTimeMillis();
                 String productKey = info.getQueryParameters().getFirst("productKey");
                 if(productKey != null)
                    user = productKey.split(":")[0];  
                NetOceanRequestHandler noHandler= new NetOceanRequestHandler();
                JSONObject obj = (JSONObject) JSONValue.parse(data);
                String services = obj.get("services").toString();
                String url = obj.get("enableUrl").toString();
                String enableServices = noHandler.enableNetoceanServices(services,url,user,productKey);
                long endTimeOfExectution = System.currentTimeMillis();
                NetOceanExtLogger.log(20000, "NetOceanWebService", "enableNOServices", "Enabled "
                        + "NetOcean service Successfully by " + user + " and it took " + (endTimeOfExectution-startTimeOfExectution) + " ms.");
                return enableServices;
            } catch (Exception ex) {
                 NetOceanExtLogger.log(40000, "NetOceanWebService", "enableNOServices", 
                "Error while enabling NetOcean Service by " + user + ". Reason: " + ex.getMessage(), ex);
                return "{}";
            }
        }
        
        @POST
        @Path("/disableServices")
        @Produces(MediaType.APPLICATION_JSON)
        public String disableNOServices(String data)
        {
         try {
                 long startTimeOfExectution = System.currentTimeMillis();
                 String productKey = info.getQueryParameters().getFirst("productKey");
                 if (productKey != null)
                    user = productKey.split(":")[0];   
                NetOceanRequestHandler noHandler= new NetOceanRequestHandler();
                JSONObject obj = (JSONObject) JSONValue.parse(data);
                String services = obj.get("services").toString();
                String url = obj.get("disableUrl").toString();
                String disablesServices = noHandler.disableNetoceanServices(services,url,user,productKey);
                long endTimeOfExectution = System.currentTimeMillis();
                NetOceanExtLogger.log(20000, "NetOceanWebService", "disableNOServices", "Disable "
                        + "NetOcean Service Successfully by " + user + " and it took " + (endTimeOfExectution-startTimeOfExectution) + " ms.");
                return disablesServices;
            } catch (Exception ex) {
                 NetOceanExtLogger.log(40000, "NetOceanWebService", "disableNOServices", 
                "Error while disabling NetOcean Service by " + user + ". Reason: " + ex.getMessage(), ex);
                return "{}";
            }

        }
        
        @GET
        @Path("/getRecyclebinData")
        @Produces(MediaType.APPLICATION_JSON)
        public String recyclebinData()
        {  
           
            try {
                long startTimeOfExectution = System.currentTimeMillis();
                 String productKey = info.getQueryParameters().getFirst("productKey");
                 if (productKey != null)
                    user = productKey.split(":")[0];  
                NetOceanRequestHandler noHandler= new NetOceanRequestHandler();
                String recycleData = noHandler.getRecycleData();
                long endTimeOfExectution = System.currentTimeMillis();
                NetOceanExtLogger.log(20000, "NetOceanWebService", "recyclebinData", "Fetched "
                        + "Recycle Bin NetOcean Service data Successfully by " + user + " and it took " + (endTimeOfExectution-startTimeOfExectution) + " ms.");
                return recycleData;
            } catch (Exception ex) {
                NetOceanExtLogger.log(40000, "NetOceanWebService", "recyclebinData", 
                "Error while fetching Recycle Bin NetOcean Service data by " + user + ". Reason: " + ex.getMessage(), ex);
                return "{}";
            }
        }
        
        @GET
        @Path("/restoreRecyclebin")
        @Produces(MediaType.APPLICATION_JSON)
        public String restoreRecycleNoService()
        {
            try {
                long startTimeOfExectution = System.currentTimeMillis();
                 String productKey = info.getQueryParameters().getFirst("productKey");
                 if (productKey != null)
                    user = productKey.split(":")[0];  
                NetOceanRequestHandler noHandler= new NetOceanRequestHandler();
                String host = info.getQueryParameters().getFirst("host");
                String services = info.getQueryParameters().getFirst("services");
                 String restoreService =  noHandler.restoreRecyclebinServices(host,services);
                 long endTimeOfExectution = System.currentTimeMillis();
                 NetOceanExtLogger.log(20000, "NetOceanWebService", "restoreRecycleNoService", "Recycle Bin"
                         + " NetOcean Service Restored Successfully by " + user + " and it took " + (endTimeOfExectution-startTimeOfExectution) + " ms.");
                 return restoreService;
            } catch (Exception ex) {
                NetOceanExtLogger.log(40000, "NetOceanWebService", "restoreRecycleNoService", 
                "Error while restoring Recycle Bin NetOcean Service by " + user + ". Reason: " + ex.getMessage(), ex);
                return "{}";
            }
        }
        
        @GET
        @Path("/deleteRecyclebinServices")
        @Produces(MediaType.APPLICATION_JSON)
        public String deleteServiceFromRecyclebin()
        {
            try {
                long startTimeOfExectution = System.currentTimeMillis();
                 String productKey = info.getQueryParameters().getFirst("productKey");
                 if (productKey != null)
                    user = productKey.split(":")[0];
                NetOceanRequestHandler noHandler= new NetOceanRequestHandler();
                String host = info.getQueryParameters().getFirst("host");
                String services = info.getQueryParameters().getFirst("services");
                String result = noHandler.deleteServiceinRecyclebin(host,services);
                long endTimeOfExectution = System.currentTimeMillis();
                NetOceanExtLogger.log(20000, "NetOceanWebService", "deleteServiceFromRecyclebin", "service deleted"
                        + " from recycle bin Successfully by " + user + " and it took " + (endTimeOfExectution-startTimeOfExectution) + " ms.");
                return result;
            } catch (Exception ex) {
                 NetOceanExtLogger.log(40000, "NetOceanWebService", "deleteServiceFromRecyclebin", 
                "Error while deleting service from recycle bin by " + user + ". Reason: " + ex.getMessage(), ex);
                return "{}";
            }
        }
        
        @GET
        @Path("/emptyRecycleBin")
        @Produces(MediaType.APPLICATION_JSON)
        public String deleteAllServiceinRecycleBin()
        {
            try {
                long startTimeOfExectution = System.currentTimeMillis();
                 String productKey = info.getQueryParameters().getFirst("productKey");
                 if (productKey != null)
                    user = productKey.split(":")[0];    
                NetOceanRequestHandler noHandler= new NetOceanRequestHandler();
                String result = noHandler.deleteRecyclebin();
                long endTimeOfExectution = System.currentTimeMillis();
                NetOceanExtLogger.log(20000, "NetOceanWebService", "deleteAllServiceinRecycleBin", "All service deleted"
                        + " from Recycle Bin Successfully by " + user + " and it took " + (endTimeOfExectution-startTimeOfExectution) + " ms.");
                return result;
            } catch (Exception ex) {
                NetOceanExtLogger.log(40000, "NetOceanWebService", "deleteAllServiceinRecycleBin", 
                "Error while deleting all service from recycle bin by " + user + ". Reason: " + ex.getMessage(), ex);
                return "{}";
            }
        }
        
        @POST
        @Path("/testNOService")
        @Compress
        @Produces(MediaType.APPLICATION_JSON)
        public String testSevices(String data)
        {
            try {
                long startTimeOfExectution = System.currentTimeMillis();
                 String productKey = info.getQueryParameters().getFirst("productKey");
                 if (productKey != null)
                    user = productKey.split(":")[0];    
                NetOceanRequestHandler noHandler= new NetOceanRequestHandler();
                String testServices =  noHandler.testNetoceanService(data);
                long endTimeOfExectution = System.currentTimeMillis();
                NetOceanExtLogger.log(20000, "NetOceanWebService", "testSevices", "NetOcean service Tested"
                        + " Successfully by " + user + " and it took " + (endTimeOfExectution-startTimeOfExectution) + " ms.");
                return testServices;
            } catch (Exception ex) {
                NetOceanExtLogger.log(40000, "NetOceanWebService", "testSevices", 
                "Error while Testing NetOceaan service by " + user + ". Reason: " + ex.getMessage(), ex);
                return "{}";
            }
        }
        
        @POST
        @Compress
        @Path("/getTestServicesData")
        @Produces(MediaType.APPLICATION_JSON)
	public String getTestData(String data) 
	{
            try {
                long startTimeOfExectution = System.currentTimeMillis();
                 String productKey = info.getQueryParameters().getFirst("productKey");
                 if (productKey != null)
                    user = productKey.split(":")[0];    
                NetOceanRequestHandler noHandler = new NetOceanRequestHandler();
                JSONObject obj = (JSONObject)JSONValue.parse(data);
                String host = obj.get("host").toString();
                String service = obj.get("service").toString()+"";
                String url = obj.get("url").toString()+"";
                String isrtc = obj.get("isRtc").toString()+"";
                String result =  noHandler.getTestingServiceData(host,service,url,isrtc);
                long endTimeOfExectution = System.currentTimeMillis();
                NetOceanExtLogger.log(20000, "NetOceanWebService", "getTestData", "Fetched Test service data"
                        + " Successfully by " + user + " and it took " + (endTimeOfExectution-startTimeOfExectution) + " ms.");
                return result;
            } catch (Exception ex) {
                NetOceanExtLogger.log(40000, "NetOceanWebService", "getTestData", 
                "Error while fetching test service data by " + user + ". Reason: " + ex.getMessage(), ex);
                return "{}";
            }
        }
         
         @GET
         @Path("/viewStatusPorts")
         @Produces(MediaType.APPLICATION_JSON)
         public String viewStatusPorts()
         {
             try {
                 long startTimeOfExectution = System.currentTimeMillis();
                 String productKey = info.getQueryParameters().getFirst("productKey");
                 if (productKey != null)
                    user = productKey.split(":")[0];    
                String servicesName = info.getQueryParameters().getFirst("services");
                CorrelationService cs = new CorrelationService();
                JsonObject jo = new JsonObject();
                jo.addProperty("message",cs.checkRecorderPortIsUsedByController(rptUtilsBean.split(servicesName, ",")));
                long endTimeOfExectution = System.currentTimeMillis();
                NetOceanExtLogger.log(20000, "NetOceanWebService", "viewStatusPorts", "Fetched status of recorder"
                        + " port Successfully by " + user + " and it took " + (endTimeOfExectution-startTimeOfExectution) + " ms.");
                return jo.toString();
             } catch (Exception ex) {
                NetOceanExtLogger.log(40000, "NetOceanWebService", "viewStatusPorts", 
                "Error while fetching status of recorder port by " + user + ". Reason: " + ex.getMessage(), ex);
                 return "{\"Status\": \"Exception while fetching status of recorder port\"}";
             }
         }
          @GET
          @Path("/getCurrentCorrelationDir")
          @Produces(MediaType.APPLICATION_JSON)
          public String getCurrentCorrelationDir()
          {
              try {
                  long startTimeOfExectution = System.currentTimeMillis();
                 String productKey = info.getQueryParameters().getFirst("productKey");
                 if (productKey != null)
                    user = productKey.split(":")[0];    
                CorrelationService cs = new CorrelationService();
                JsonObject jo = new JsonObject();
                jo.addProperty("activeDirectory",cs.getCurrentCorrelationDir());
                long endTimeOfExectution = System.currentTimeMillis();
                NetOceanExtLogger.log(20000, "NetOceanWebService", "getCurrentCorrelationDir", "Fetched current correlation"
                        + " directory Successfully by " + user + " and it took " + (endTimeOfExectution-startTimeOfExectution) + " ms.");
                return jo.toString();
              } catch (Exception ex) {
                  NetOceanExtLogger.log(40000, "NetOceanWebService", "getCurrentCorrelationDir", 
                "Error while fetching current correlation directory by " + user + ". Reason: " + ex.getMessage(), ex);
                  return "{\"Status\": \"Exception fetching current correlation directory\"}";
              }
          }
          @GET
          @Path("/getListOfCorrelationDirectories")
          @Produces(MediaType.APPLICATION_JSON)
          public String getListOfCorrelationDirectories(){
              try {
                  long startTimeOfExectution = System.currentTimeMillis();
                 String productKey = info.getQueryParameters().getFirst("productKey");
                 if (productKey != null)
                    user = productKey.split(":")[0]; 
                CorrelationService cs = new CorrelationService();
                JsonObject jo = new JsonObject();
                String oldDir = cs.getListOfCorrelationDirectories();
                jo.addProperty("DirectoryList",oldDir.substring(1, oldDir.length()-1));
                long endTimeOfExectution = System.currentTimeMillis();
                NetOceanExtLogger.log(20000, "NetOceanWebService", "getListOfCorrelationDirectories", "Fetched list of correlation"
                        + " directories Successfully by " + user + " and it took " + (endTimeOfExectution-startTimeOfExectution) + " ms.");
                return jo.toString();
              } catch (Exception ex) {
                  NetOceanExtLogger.log(40000, "NetOceanWebService", "getListOfCorrelationDirectories", 
                "Error while fetching list of correlation directories by " + user + ". Reason: " + ex.getMessage(), ex);
                  return "{\"Status\": \"Exception while fetching list of correlation directories\"}";
              }
              
          }
         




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
    return "{\"Status\": \"Exception while fetching list of content types\"}";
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
    return "{\"Status\": \"Exception while fetching list of response-content for modify\"}";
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

    return "{\"Status\": \"Exception while fetching deleted correletion directories\"}";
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

    return "{\"Status\": \"Exception while setting current correletion directory\"}";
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

    return "{\"Status\": \"Exception while adding a directory\"}";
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
    return "{\"Status\": \"Exception while deleting a directory\"}";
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
    return "{\"Status\": \"Exception while restoring a directory\"}";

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
    return "{\"Status\": \"Exception while deleting a directory\"}";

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

    /** 
     * Updates the version log of a service on a host.
     * @return returns the response of the service in JSON 
     */
    @GET
    @Compress
    @Path("/updateVersionLog")
    @Produces(MediaType.APPLICATION_JSON)
    public String updatelogOfServices()
    {
        String result;
        try 
        {
            long startTime = System.currentTimeMillis();
            String productKey = info.getQueryParameters().getFirst("productKey");
            if(productKey != null){
              user = productKey.split(":")[0];
            }
             
            NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();
            result = netOceanRequestHandler.updateVersionLog(info.getQueryParameters().getFirst("host"),info.getQueryParameters().getFirst("service"),info.getQueryParameters().getFirst("log"));
            
           long endTime = System.currentTimeMillis();
           NetOceanExtLogger.log(20000, "NetOceanWebService", "updatelogOfServices", "Version log of services Updated Successfully by " +user + " and it took " + (endTime-startTime) + " ms.");
           return result;
        }
        catch (Exception ex)
        {
          NetOceanExtLogger.log(40000, "NetOceanWebService", "updatelogOfServices", "Error while updating version log of services by " +user + ". Reason: " + ex.getMessage(), ex);
          return "{}";
        }
    }
    
  /**
  * It deletes specified version log 
  * @return returns the response of the service in JSON
  */
    @GET
    @Compress
    @Path("/deleteVersionLog")
    @Produces(MediaType.APPLICATION_JSON)
    public String deleteServiceVersionLog() 
    {
        String result;
        try 
        {
            long startTime = System.currentTimeMillis();
            String productKey = info.getQueryParameters().getFirst("productKey");
            if(productKey != null){
              user = productKey.split(":")[0];
            }
                 
            NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();
            result = netOceanRequestHandler.deleteVersionLogInfo(info.getQueryParameters().getFirst("log"),info.getQueryParameters().getFirst("host"),info.getQueryParameters().getFirst("service"));
 
           long endTime = System.currentTimeMillis();
           NetOceanExtLogger.log(20000, "NetOceanWebService", "deleteServiceVersionLog", "Service Version Log Deleted Successfully by " +user + " and it took " + (endTime-startTime) + " ms.");
           return result;
        } 
        catch (Exception ex) 
        {
          NetOceanExtLogger.log(40000,"NetOceanWebService", "deleteServiceVersionLog", "Error while delteting service version log by " +user + ". Reason: " + ex.getMessage(), ex);
          return "{}";
        }
    }    
    
   /**
   * Shows specific revision diff of the version log
   * @return returns the response of the service in JSON 
   */
    @GET
    @Compress
    @Path("/diffVersionLog")
    @Produces(MediaType.APPLICATION_JSON)
    public String showVersionLogDiff() 
    {
        String result;
        try 
        {
            long startTime = System.currentTimeMillis();
            String productKey = info.getQueryParameters().getFirst("productKey");
            if(productKey != null){
              user = productKey.split(":")[0];
            }
                 
            NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();
            result = netOceanRequestHandler.showDiffVersionLog((info.getQueryParameters().getFirst("rowid")),info.getQueryParameters().getFirst("host"),info.getQueryParameters().getFirst("service"));
            
           long endTime = System.currentTimeMillis();
           NetOceanExtLogger.log(20000, "NetOceanWebService", "showVersionLogDiff", "Fetched Version log diff Successfully by " +user + " and it took " + (endTime-startTime) + " ms.");
           return result;
        } catch (Exception ex) 
        {
          NetOceanExtLogger.log(40000, "NetOceanWebService", "showVersionLogDiff", "Error while fetching version log diff by " +user + ". Reason: " + ex.getMessage(), ex);
          return "{}";
        }
    }
    
    /**
     * To fetch the request trace list
     * @return requestTrace
     */
    @GET
    @Path("/getRequestTrace")
    @Produces("application/json")
    @Compress
    public String getRequestTrace()
    {
        String requestTrace;
        try
        {
            long startTime = System.currentTimeMillis();
            String productKey = info.getQueryParameters().getFirst("productKey");
            if(productKey != null){
              user = productKey.split(":")[0];
            }
            NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();
            requestTrace = netOceanRequestHandler.getRequestTrace();       
            System.out.println("result========> "+ requestTrace);
              long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "getRequestTrace", "Fetched request trace Successfully by " +user + " and it took " + (endTime-startTime) + " ms.");
            return requestTrace;
        } 
        catch (Exception ex) 
        {
          NetOceanExtLogger.log(40000, "NetOceanWebService", "getRequestTrace", "Error while fetching request trace by " +user + ". Reason: " + ex.getMessage(), ex);
          return "[]";
        }
    }    
    
    /**
     * Adds a NetOcean service
     * @param serviceJson
     * @return added service in JSON
     */
    @POST
    @Compress
    @Path("/addNetoceanService")
    @Produces(MediaType.APPLICATION_JSON)
    public String addNetoceanService(String serviceJson)
    {
        String response;
        try 
        {
            long startTime = System.currentTimeMillis();
            String productKey = info.getQueryParameters().getFirst("productKey");
            if(productKey != null){
              user = productKey.split(":")[0];
            }
                  
            NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();
            response = netOceanRequestHandler.addNetoceanService(serviceJson, productKey);
                    
            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "addNetoceanService", "NetOcean service added Successfully by " +user + " and it took " + (endTime-startTime) + " ms.");
            return response;
        } 
        catch (Exception ex) 
        {
          NetOceanExtLogger.log(40000, "NetOceanWebService", "addNetoceanService", "Error while adding NetOcean service by " +user + ". Reason: " + ex.getMessage(), ex);
          return "";
        }
    }
    /**
    * Adds multiple NetOcean services
    * @return
    */
    @POST
    @Compress
    @Path("/addNetoceanServices")
    @Produces(MediaType.APPLICATION_JSON)
    public String addNetoceanServices(String servicesJson)
    {
        String response;
        try 
        {
            long startTime = System.currentTimeMillis();
            String productKey = info.getQueryParameters().getFirst("productKey");
            if(productKey != null){
              user = productKey.split(":")[0];
            }
            
            NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();
            response = netOceanRequestHandler.addNetoceanServices(servicesJson,user,productKey);
            
            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "addNetoceanServices", "NetOcean services added Successfully by " +user + " and it took " + (endTime-startTime) + " ms.");
            return response;
        } catch (Exception ex) 
        {
           NetOceanExtLogger.log(40000, "NetOceanWebService", "addNetoceanServices", "Error while adding NetOcean services by " +user + ". Reason: " + ex.getMessage(), ex);
           return "";
        }
    }
 
    /**
     * It updates the Index data source after modification in the NetOcean UI.
     * @return
     */
    @GET
    @Compress
    @Path("/updateindexDataSource")
    @Produces(MediaType.APPLICATION_JSON)
    public String updateIndexDataSourceInfo()
    {
        String result;
        try
        {
            long startTime = System.currentTimeMillis();
            String productKey = info.getQueryParameters().getFirst("productKey");
             if(productKey != null){
                 user = productKey.split(":")[0];
             }
            NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();
            result = netOceanRequestHandler.updateindexDataSource(info.getQueryParameters().getFirst("datasource"), info.getQueryParameters().getFirst("position"));
            
           long endTime = System.currentTimeMillis();
           NetOceanExtLogger.log(20000, "NetOceanWebService", "updateIndexDataSourceInfo", "Index data source updated Successfully by " + user + " and it took " + (endTime-startTime) + " ms.");
           return result;
        } catch (Exception ex) 
        {
         NetOceanExtLogger.log(40000, "NetOceanWebService", "updateIndexDataSourceInfo", "Error while Updating index data source by " + user + ". Reason: " + ex.getMessage(), ex);
         return "";
        }
    }
    
    /**
     * It will send the Index data source data in JSON back to the NetOcean UI
     * @return result
     */
    @GET
    @Compress
    @Path("/getindexDataSourceTable")
    @Produces(MediaType.APPLICATION_JSON)
    public String getIndexDataSourceTable()
    {
        String result;
        try 
        {
            long startTime = System.currentTimeMillis();
            String productKey = info.getQueryParameters().getFirst("productKey");
            if(productKey != null){
              user = productKey.split(":")[0];
            }
     
        NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();
        result = netOceanRequestHandler.getindexSourceData(); 
        
        long endTime = System.currentTimeMillis();
        NetOceanExtLogger.log(20000, "NetOceanWebService", "getindexDataSourceTable", "Fetched index data source Successfully by " + user + " and it took " + (endTime-startTime) + " ms.");
        return result;
        } catch (Exception ex) 
        {
          NetOceanExtLogger.log(40000, "NetOceanWebService", "getindexDataSourceTable", "Error while fetching index data source by " + user + ". Reason: " + ex.getMessage(), ex);
          return "";
        }
    }
    
    /**
     * It adds the given index data source
     * @return
     */
    @GET
    @Compress
    @Path("/addIndexDataSource")
    @Produces(MediaType.APPLICATION_JSON)
    public String addIndexDataSource()
    {
        String result;
        try 
        {
            long startTime = System.currentTimeMillis();
            String productKey = info.getQueryParameters().getFirst("productKey");
            if(productKey != null){
              user = productKey.split(":")[0];
            }
          
            NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();
            result = netOceanRequestHandler.addIndexDataSourceFile(info.getQueryParameters().getFirst("datasource"));
            
            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "addIndexDataSource", "Index data source added Successfully by " + user + " and it took " + (endTime-startTime) + " ms.");
            return result;
        } 
        catch (Exception ex) 
        {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "addIndexDataSource", "Error while adding index data source by " + user + ". Reason: " + ex.getMessage(), ex);
            return "{}";
        }
    }
    
    /**
     * It will delete the particular positioned entry from the index data source
     * @return result
     */
    @GET
    @Compress
    @Path("/deleteIndexDataSource")
    @Produces(MediaType.APPLICATION_JSON)
    public String deleteDataSourceInfo()
    {
        String result;
        try 
        {
            long startTime = System.currentTimeMillis();
            String productKey = info.getQueryParameters().getFirst("productKey");
            if(productKey != null){
              user = productKey.split(":")[0];
            }
            NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();
            result = netOceanRequestHandler.deleteIndexDataSource(info.getQueryParameters().getFirst("position"));
            
             long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "deleteDataSourceInfo", "Index data source deleted Successfully by " + user + " and it took " + (endTime-startTime) + " ms.");
            return result;
        } catch (Exception ex) 
        {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "deleteDataSourceInfo", "Error while deleting index data source by " + user + ". Reason: " + ex.getMessage(), ex);
            return "";
        }
    }
    
    /**
     * It will start the service which is created in the NetOcean UI
     * @param connectDto
     * @return response
     */
    @POST
    @Path("/startService")
    @Produces(MediaType.APPLICATION_JSON)
    public String startService(String connectDto) 
    {
        try
        {
            long startTime = System.currentTimeMillis();
            String productKey = info.getQueryParameters().getFirst("productKey");
            if(productKey != null){
              user = productKey.split(":")[0];
            }
            NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();
            JsonObject jar = new JsonObject();
            jar.addProperty("message", netOceanRequestHandler.startService(connectDto,user));
            
            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "startService", "service started Successfully by " + user + " and it took " + (endTime-startTime) + " ms.");
        
            return jar.toString();
        } 
        catch (Exception ex) 
        {
        NetOceanExtLogger.log(40000, "NetOceanWebService", "startService", "Error while starting service by " + user + ". Reason: " + ex.getMessage(), ex);
            return "";
        }
    }
    
    /**
     * It will add or update the Index data source file after modification in the NetOcean UI.
     * @param fileData
     * @return
     */
    @POST
    @Compress
    @Path("/addUpdateIndexDataSource")
    @Produces(MediaType.APPLICATION_JSON)
    public String addUpdateeFile(String fileData)
    {
        long startTime, endTime;
        String result;
        try 
        {
            startTime = System.currentTimeMillis();
            String productKey = info.getQueryParameters().getFirst("productKey");
            if(productKey != null){
              user = productKey.split(":")[0];
            }
            
            NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();
            result = netOceanRequestHandler.addUpdateIndexDataSourceFile(fileData);
            
             endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "addUpdateeFile", "addupdate index data source Successfully by " + user + " and it took " + (endTime-startTime) + " ms.");
            return result;
        } catch (Exception ex) 
        {
        NetOceanExtLogger.log(40000, "NetOceanWebService", "addUpdateeFile", "Error while addupdate index data source by " + user + ". Reason: " + ex.getMessage(), ex);
            return "{}";
        }
    }
    
    /**
   * To get data from the request and response files.
   * The optional forwardReq and forwardRes query parameters default to empty strings.
   * @return the data read from the files in JSON
   */
    @GET
    @Path("/getDataFromfile")
    @Produces(MediaType.APPLICATION_JSON)
    @Compress
    public String getDataFromfile()
    {
        String result;
        try 
        {
            long startTime = System.currentTimeMillis();

            String productKey = info.getQueryParameters().getFirst("productKey");
            if(productKey != null){
              user = productKey.split(":")[0];
            }                        
            
            String request = info.getQueryParameters().getFirst("request");
            String response = info.getQueryParameters().getFirst("response");
            String forwardReq = "";
            String forwardRes = "";
            
            try{
              if((info.getQueryParameters().getFirst("forwardReq")) != null){
                  forwardReq = info.getQueryParameters().getFirst("forwardReq");
              }
              
              if((info.getQueryParameters().getFirst("forwardRes"))!= null){
                  forwardRes = info.getQueryParameters().getFirst("forwardRes");
              }
              }catch(Exception e){
                  NetOceanExtLogger.log(40000, "NetOceanWebService", "getDataFromfile", "Error while forward fetching data from file by " + user + ". Reason: " + e.getMessage(), e); 
              }
            
            NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();
            result = netOceanRequestHandler.getDataFromfile(request,response, forwardReq, forwardRes);       
            
            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "getDataFromfile", "Fetched data from file Successfully by " + user + " and it took " + (endTime-startTime) + " ms.");
            return result;
        } catch (Exception ex) 
        {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "getDataFromfile", "Error while fetching data from file by " + user + ". Reason: " + ex.getMessage(), ex);
            return "[]";
        }
    }
   /**
     * It will update the Jms config after modification in NetOcean UI.
     * @param jmsFields
     * @return
     */
    @POST
    @Compress
    @Path("/updateJmsFields")
    @Produces(MediaType.APPLICATION_JSON)
    public String updateJms(String jmsFields)
   {
     String result;
      try 
      {
            long startTime = System.currentTimeMillis();
            String productKey = info.getQueryParameters().getFirst("productKey");
            if(productKey != null){
              user = productKey.split(":")[0];
            }
            NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();
            result = netOceanRequestHandler.updateJmsConfig(jmsFields);
            
            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "updateJms", "JMS config Updated Successfully by " + user + " and it took " + (endTime-startTime) + " ms.");
            return result;
         } 
      catch (Exception ex) 
      {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "updateJms", "Error while updating JMS config by " + user + ". Reason: " + ex.getMessage(), ex);
            return "";
      }     
   }
  
@POST
@Compress
@Path("/getAvailableUrl")
@Produces(MediaType.APPLICATION_JSON)
  public String getAvailableUrl(String jsonObject)
  {
        String result;
       try 
       {
           long startTime = System.currentTimeMillis();
           String productKey = info.getQueryParameters().getFirst("productKey");
           if(productKey != null){
              user = productKey.split(":")[0];
            }
           NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();
           result = netOceanRequestHandler.getAvailableUrls(jsonObject);
           
            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "getAvailableUrl", "Fetched available URL Successfully by " + user + " and it took " + (endTime-startTime) + " ms.");
            return result;
        } 
       catch (Exception ex) 
       {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "getAvailableUrl", "Error while fetching available URL by " + user + ". Reason: " + ex.getMessage(), ex);
            return "";
       }
  }
@POST
@Compress
@Path("/deleteUrl")
@Produces(MediaType.APPLICATION_JSON)
   public String deleteUrl(String[] server)
  {
      String result;
      try 
      {
           long startTime = System.currentTimeMillis();
           String productKey = info.getQueryParameters().getFirst("productKey");
           if(productKey != null){
              user = productKey.split(":")[0];
            }
          NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();
          result = netOceanRequestHandler.deleteUrl(server);
                  
           long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "deleteUrl", "URL deleted Successfully by " + user + " and it took " + (endTime-startTime) + " ms.");
            return result;
           } 
      catch (Exception ex) 
      {
            NetOceanExtLogger.log(40000, "NetOceanWebService", "deleteUrl", "Error while deleting URL by " + user + ". Reason: " + ex.getMessage(), ex);
            return "";
      }     
        }
@POST
@Path("/uploadUrl")
@Produces(MediaType.APPLICATION_JSON)
@Consumes({"multipart/form-data"})
@Compress
public String uploadUrl(@Context HttpServletRequest request, @Context HttpServletResponse response,@QueryParam("hostname") String hostname)
{
  String json;
  try
  {
    long startTime = System.currentTimeMillis();
    String productKey = info.getQueryParameters().getFirst("productKey");
    if(productKey != null){
     user = productKey.split(":")[0];
    }
    NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();
    json = netOceanRequestHandler.uploadUrl(request, response, hostname);
    
    long endTime = System.currentTimeMillis();
    NetOceanExtLogger.log(20000, "NetOceanWebService", "uploadUrl", "URL uploaded Successfully by " + user + " and it took " + (endTime-startTime) + " ms.");
    return json;
    } 
  catch (Exception ex) 
  {
     NetOceanExtLogger.log(40000, "NetOceanWebService", "uploadUrl", "Error while Uploading URL by " + user + ". Reason: " + ex.getMessage(), ex);
     return "{}";
    }
}

 @POST
 @Path("/getImportDBData")
 @Produces(MediaType.APPLICATION_JSON)
 @Compress
 public String getImportDBData(String inputJson) 
 {
   JSONObject dataObjectToPass = new JSONObject();
  try 
  {
       long startTime = System.currentTimeMillis();
       String productKey = info.getQueryParameters().getFirst("productKey");
       if(productKey != null){
        user = productKey.split(":")[0];
       }
       JSONObject jsonObject = null;
       jsonObject = (JSONObject)JSONValue.parse(inputJson);
       String DBType = jsonObject.get("dataBaseType").toString();
       String connURL = jsonObject.get("connectionURL").toString();
       String userName = jsonObject.get("userId").toString();
       String password = jsonObject.get("password").toString();
       String queryContent = URLEncoder.encode(jsonObject.get("queryContent").toString(), "UTF-8");
       String columnSeparater = jsonObject.get("delimeter").toString();
       StringBuffer errorMessage = new StringBuffer();
       String ImportDBDataToBeUsed =  new NFUtils().ImportDataBaseTable(DBType, connURL, userName, password, queryContent, columnSeparater, errorMessage);
       dataObjectToPass.put("data", ImportDBDataToBeUsed);
       if (errorMessage.length() > 0) {
         dataObjectToPass.put("status", "ERROR");
         dataObjectToPass.put("output", errorMessage.toString());
       }
       
     long endTime = System.currentTimeMillis();
     NetOceanExtLogger.log(20000, "NetOceanWebService", "getImportDBData", "DB data imported Successfully by " +userName + " and it took " + (endTime-startTime) + " ms.");
     return dataObjectToPass.toJSONString();
    }
  
  catch (Exception ex)
   {
     NetOceanExtLogger.log(40000, "NetOceanWebService", "getImportDBData", "Error while Importing DB data by " + user + ". Reason: " + ex.getMessage(), ex);
     return "{}";
   }
 }
 
 /**
  * It returns the saved certificates
  * @return saved certificate list
  */
 @GET
 @Path("/getSavedCertificate")
 @Produces(MediaType.APPLICATION_JSON)
 public String getCertificateList() 
 {
     String response;
         JsonObject jar = new JsonObject();
    try
    {
      long startTime = System.currentTimeMillis();
      String productKey = info.getQueryParameters().getFirst("productKey");
      if(productKey != null){
        user = productKey.split(":")[0];
       }
      NetOceanRequestHandler nor = new NetOceanRequestHandler();
      response = nor.getCertificateList();      
      
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "getCertificateList", "Fetched Certificate list Successfully by " + user + " and it took " + (endTime-startTime) + " ms.");
      return response;
    }catch(Exception ex)
    {
         NetOceanExtLogger.log(40000, "NetOceanWebService", "getCertificateList", "Error while fetching certificate list by " + user + ". Reason: " + ex.getMessage(), ex);
      jar.addProperty("msg", "Error in getting saved Certificate");
      return jar.toString();
    }
}

  
  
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
      return "{\"message\": \"error in uploading the new file\"}";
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
      return "{\"message\": \"error in uploading OtherHostFiles.\"}";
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
      return "{\"message\": \"error in getting Http2HostSettingsInfo\"}";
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
      return "{\"message\": \"error in getting RTC message\"}";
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
      String data = this.info.getQueryParameters().getFirst("data");
      String productKey = this.info.getQueryParameters().getFirst("productKey");
      if (productKey != null) {
        this.user = productKey.split(":")[0];
      }
      
      String service = this.info.getQueryParameters().getFirst("service");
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
      String productKey = this.info.getQueryParameters().getFirst("productKey");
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
      String productKey = this.info.getQueryParameters().getFirst("productKey");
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
      String productKey = this.info.getQueryParameters().getFirst("productKey");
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
      String productKey = this.info.getQueryParameters().getFirst("productKey");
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
      String productKey = this.info.getQueryParameters().getFirst("productKey");
      if (productKey != null) {
        this.user = productKey.split(":")[0];
      }
      NetOceanRequestHandler NOrequestHandler = new NetOceanRequestHandler();
      String res = NOrequestHandler.writeJsonParam(this.info.getQueryParameters().getFirst("jsonLine"), this.info.getQueryParameters().getFirst("host"), this.info.getQueryParameters().getFirst("service"));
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
      String productKey = this.info.getQueryParameters().getFirst("productKey");
      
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
      String productKey = this.info.getQueryParameters().getFirst("productKey");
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
      String productKey = this.info.getQueryParameters().getFirst("productKey");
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
      String productKey = this.info.getQueryParameters().getFirst("productKey");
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
      String productKey = this.info.getQueryParameters().getFirst("productKey");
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
      String productKey = this.info.getQueryParameters().getFirst("productKey");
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
      String productKey = this.info.getQueryParameters().getFirst("productKey");
      if (productKey != null) {
        this.user = productKey.split(":")[0];
      }
      NetOceanRequestHandler netOceanRequestHandler = new NetOceanRequestHandler();
      CorrelationService correlationService = new CorrelationService();
      String res;
      String data = this.info.getQueryParameters().getFirst("data");
      String service = this.info.getQueryParameters().getFirst("service");
      String isFromHpd = this.info.getQueryParameters().getFirst("isfromHPD");
      String isRtc = this.info.getQueryParameters().getFirst("isRtc");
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
      String productKey = this.info.getQueryParameters().getFirst("productKey");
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
      String productKey = this.info.getQueryParameters().getFirst("productKey");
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
      String productKey = this.info.getQueryParameters().getFirst("productKey");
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
      String productKey = this.info.getQueryParameters().getFirst("productKey");
      if (productKey != null) {
        this.user = productKey.split(":")[0];
      }
      String data = this.info.getQueryParameters().getFirst("data");
      String service = this.info.getQueryParameters().getFirst("service");
      String isRtc = this.info.getQueryParameters().getFirst("isRtc");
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
      String productKey = this.info.getQueryParameters().getFirst("productKey");
      if (productKey != null) {
        this.user = productKey.split(":")[0];
      }
      String data = this.info.getQueryParameters().getFirst("data");
      String service = this.info.getQueryParameters().getFirst("service");
      String isRtc = this.info.getQueryParameters().getFirst("isRtc");
      String res = (new NetOceanRequestHandler()).getComment(data, service,isRtc);
      long endTime = System.currentTimeMillis();
      NetOceanExtLogger.log(20000, "NetOceanWebService", "getComment", "getComment executed Successfully by " +this.user +" and it took " + (endTime - startTime) + " ms.");
      return res;
    } catch (Exception e) {
      NetOceanExtLogger.log(40000, "NetOceanWebService", "getComment", "Error while executing getComment by " + this.user + ". Reason: " + e.getMessage(), e);
      return "{}";
    } 
  }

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
            String response;
            synchronized (HPDConfigurations.class) { // the handler reads the flag from the shared field: set and read as one step
                HPDConfigurations.isRtc = isrtc;
                response = new NetOceanRequestHandler().getKeywordMultipleValuesGlobal(original);
            }
            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "getKeywordMultipleValuesGlobal", "getKeywordMultipleValuesGlobal executed  Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
            return response;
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
            String certName = info.getQueryParameters().getFirst("data");
            String rev = info.getQueryParameters().getFirst("rev");
            String response = new NetOceanRequestHandler().exportCert(certName, rev);
            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "exportCert", "exportCert executed  Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
            return response;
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
            String certName = info.getQueryParameters().getFirst("data");
            String response = new NetOceanRequestHandler().deleteCert(certName);
            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "deleteCert", "deleteCert executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
            return response;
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
            String url = info.getQueryParameters().getFirst("url");
            String response = new NetOceanRequestHandler().getParamerterValue(serviceName, url);
            long endTime = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, "NetOceanWebService", "getParamerterValue", "getParamerterValue executed Successfully by " + user + " and it took " + (endTime - startTime) + " ms.");
            return response;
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
            return "{\"Status\": \"Exception fetching configured DSN\"}";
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
            return "{\"Status\": \"Exception fetching configured DSN\"}";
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
    HashSet<String> appliedServices;
    try {
      long startTime = System.currentTimeMillis();
      String productKey = info.getQueryParameters().getFirst("productKey");
      if (productKey != null)
        user = productKey.split(":")[0];
      JSONObject js = new JSONObject();
      String isdefault = info.getQueryParameters().getFirst("isdefault");
      appliedServices = NetOceanRequestHandler.rtcAppliedService;
      if (isdefault != null) {
        appliedServices = NetOceanRequestHandler.AppliedService;
      }
      ArrayList arrlist = new ArrayList();
      for (String temp : appliedServices) {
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
    HashSet<String> addedServices;
    try {
      long startTime = System.currentTimeMillis();
      String productKey = info.getQueryParameters().getFirst("productKey");
      if (productKey != null)
        user = productKey.split(":")[0];
      JSONObject js = new JSONObject();
      addedServices = NetOceanRequestHandler.rtcAddedService;
      ArrayList arrlist2 = new ArrayList();
      for (String temp : addedServices) {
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
	
	@POST
	@Path("/CreateServiceUsingRRPair")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	@Compress
	public String CreateServiceUsingRRPair(@Context HttpServletRequest request,@Context final HttpServletResponse response,@QueryParam("destination") String destination)
	{
		try 
		{
			long recvTime = System.currentTimeMillis();
			String productKey = info.getQueryParameters().getFirst("productKey");
			 if (productKey != null)
			    this.user = productKey.split(":")[0];
			String msg = new NetOceanRequestHandler().CreateServiceUsingRRPair(request, response);
			
			long endTime = System.currentTimeMillis();
			NetOceanExtLogger.log(20000, NetOceanWebService.class.getSimpleName(), "CreateServiceUsingRRPair", "service executed Successfully by "+user+" and it took " + (endTime - recvTime) + " ms.");
			return msg;
		} 
		catch (Exception e) 
		{
			NetOceanExtLogger.log(40000, NetOceanWebService.class.getSimpleName(), "CreateServiceUsingRRPair", "Error while executing service by "+user+". Reason: " + e.getMessage(), e);
			return "{} ";
		}
	}
	
	
	@POST
	@Path("/importServices")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	@Compress
	public String importServices(@Context HttpServletRequest request,@Context final HttpServletResponse response,@QueryParam("destination") String destination)
	{
		try 
		{
			long recvTime = System.currentTimeMillis();
			String productKey = info.getQueryParameters().getFirst("productKey");
			 if (productKey != null)
			    this.user = productKey.split(":")[0];
			 
			String prefix = "";
			
			if(info.getQueryParameters().getFirst("prefix")!=null)
			 prefix = info.getQueryParameters().getFirst("prefix")+"";
			  
			 
			String msg;
			synchronized (CorrelationService.class) { // the import reads the user from the shared field: set and read as one step
			 new CorrelationService();
			 CorrelationService.tokenUser = user;
				
			 msg = new NetOceanRequestHandler().importServices(request, response,prefix);
			}
			
			long endTime = System.currentTimeMillis();
			NetOceanExtLogger.log(20000, NetOceanWebService.class.getSimpleName(), "importServices", "service executed Successfully by "+user+" and it took " + (endTime - recvTime) + " ms.");
			return msg;
		} 
		catch (Exception e) 
		{
			NetOceanExtLogger.log(40000, NetOceanWebService.class.getSimpleName(), "importServices", "Error while executing service by "+user+". Reason: " + e.getMessage(), e);
			return "{} ";
		}
	}
	
	
	@POST
	@Compress
	@Path("/deleteFiles")
	@Produces(MediaType.APPLICATION_JSON)
	public String deleteFiles(String serviceName)
	{
		JsonObject jsonOutMessage = new  JsonObject();
		 try 
    	 {
			 	long recvTime = System.currentTimeMillis();
    	 	 	String productKey = info.getQueryParameters().getFirst("productKey");
      			if (productKey != null)
         			user = productKey.split(":")[0];
      			
      			String sttus= new NetOceanRequestHandler().deleteFiles(serviceName,user,productKey);
      			
      			long endTime = System.currentTimeMillis();
    			NetOceanExtLogger.log(20000, NetOceanWebService.class.getSimpleName(), "deleteFiles", "service executed Successfully by "+user+" and it took " + (endTime - recvTime) + " ms.");
  				return sttus;
    	 }
    	 catch(Exception err)
    	 {
    		NetOceanExtLogger.log(40000, NetOceanWebService.class.getSimpleName(), "deleteFiles", "Error while executing service by "+user+". Reason: " + err.getMessage(), err);
            jsonOutMessage.addProperty("message","error in deleting a netocean files");
            return jsonOutMessage.toString();
    	 }
	}
	
	@POST
	@Compress
	@Path("/vjdbcConfigurations")
	@Produces(MediaType.APPLICATION_JSON)
	public String vjdbcConfigurations(String vjdbcConfig)
	{
		JsonObject jsonOutMessage = new  JsonObject();
		 try 
    	 {
			 	long recvTime = System.currentTimeMillis();
    	 	 	String productKey = info.getQueryParameters().getFirst("productKey");
      			if (productKey != null)
         			user = productKey.split(":")[0];
      			
      			String sttus= new NetOceanRequestHandler().vjdbcConfig(vjdbcConfig);
      			
      			long endTime = System.currentTimeMillis();
    			NetOceanExtLogger.log(20000, NetOceanWebService.class.getSimpleName(), "vjdbcConfigurations", "service executed Successfully by "+user+" and it took " + (endTime - recvTime) + " ms.");
  				return sttus;
    	 }
    	 catch(Exception err)
    	 {
    		NetOceanExtLogger.log(40000, NetOceanWebService.class.getSimpleName(), "vjdbcConfigurations", "Error while executing service by "+user+". Reason: " + err.getMessage(), err);
            jsonOutMessage.addProperty("message","Error in writing in vjdbc configurations");
            return jsonOutMessage.toString();
    	 }
	}
	
	@POST
	@Compress
	@Path("/getClientUrlInfo")
	@Produces(MediaType.APPLICATION_JSON)
	public String getClientUrlInfo()
	{
		JsonObject jsonOutMessage = new  JsonObject();
		 try 
    	 {
			 	long recvTime = System.currentTimeMillis();
    	 	 	String productKey = info.getQueryParameters().getFirst("productKey");
      			if (productKey != null)
         			user = productKey.split(":")[0];
      			
      			String sttus= new NetOceanRequestHandler().getClientUrlInfo();
      			
      			long endTime = System.currentTimeMillis();
    			NetOceanExtLogger.log(20000, NetOceanWebService.class.getSimpleName(), "getClientUrlInfo", "service executed Successfully by "+user+" and it took " + (endTime - recvTime) + " ms.");
  				return sttus;
    	 }
    	 catch(Exception err)
    	 {
    		NetOceanExtLogger.log(40000, NetOceanWebService.class.getSimpleName(), "getClientUrlInfo", "Error while executing service by "+user+". Reason: " + err.getMessage(), err);
            jsonOutMessage.addProperty("message","Error in Getting a Client url Info");
            return jsonOutMessage.toString();
    	 }
	}
	
	@GET
	@Compress
	@Path("/getTemplateDataforTestService")
	@Produces(MediaType.APPLICATION_JSON)
	public String getTemplateDataforTestService()
	{
		try 
		{
			long recvTime = System.currentTimeMillis();
			String productKey = info.getQueryParameters().getFirst("productKey");
			 if (productKey != null)
			    this.user = productKey.split(":")[0];
			String templateName = info.getQueryParameters().getFirst("template");
			String serviceName = info.getQueryParameters().getFirst("service");
			String isRTCStr = info.getQueryParameters().getFirst("isRtc");
			String msg = new NetOceanRequestHandler().getTemplateDataforTestService(templateName, serviceName, isRTCStr);
			
			long endTime = System.currentTimeMillis();
			NetOceanExtLogger.log(20000, NetOceanWebService.class.getSimpleName(), "getTemplateDataforTestService", "service executed Successfully by "+user+" and it took " + (endTime - recvTime) + " ms.");
			return msg;
		
		} 
		catch (Exception e) 
		{
			NetOceanExtLogger.log(40000, NetOceanWebService.class.getSimpleName(), "getTemplateDataforTestService", "Error while executing service by "+user+". Reason: " + e.getMessage(), e); 	
			return "{} ";
		}
	}
	
	@GET
	@Compress
	@Path("/getHPDInformation")
	@Produces(MediaType.APPLICATION_JSON)
	public String getHPDInformation()
	{
		try 
		{
			long recvTime = System.currentTimeMillis();
			String productKey = info.getQueryParameters().getFirst("productKey");
			 if (productKey != null)
			    this.user = productKey.split(":")[0];
			String msg = new NetOceanRequestHandler().getHPDInformation();
			
			long endTime = System.currentTimeMillis();
			NetOceanExtLogger.log(20000, NetOceanWebService.class.getSimpleName(), "getHPDInformation", "service executed Successfully by "+user+" and it took " + (endTime - recvTime) + " ms.");
			return msg;
		} 
		catch (Exception e) 
		{
			NetOceanExtLogger.log(40000, NetOceanWebService.class.getSimpleName(), "getHPDInformation", "Error while executing service by "+user+". Reason: " + e.getMessage(), e); 		
			return "{}";
		}
	}
	
	@POST
	@Compress
	@Path("/getTempateOrdering")
	@Produces(MediaType.APPLICATION_JSON)
	public String getTempateOrdering(String json)
	{
		try 
		{
			long recvTime = System.currentTimeMillis();
			String productKey = info.getQueryParameters().getFirst("productKey");
			 if (productKey != null)
			    this.user = productKey.split(":")[0];
			 NetOceanRequestHandler rh = new NetOceanRequestHandler();
			 JSONParser parser = new JSONParser();
			 JSONObject jObj = (JSONObject)parser.parse(json);
			String msg = rh.getTempateOrdering(jObj.get("service")+"", jObj.get("url")+"");
			
			long endTime = System.currentTimeMillis();
			NetOceanExtLogger.log(20000, NetOceanWebService.class.getSimpleName(), "getTempateOrdering", "service executed Successfully by "+user+" and it took " + (endTime - recvTime) + " ms.");
			return msg;
		} 
		catch (Exception e) 
		{
			NetOceanExtLogger.log(40000, NetOceanWebService.class.getSimpleName(), "getTempateOrdering", "Error while executing service by "+user+". Reason: " + e.getMessage(), e); 	
			return "{} ";
		}
	}
	

	@GET
	@Path("/getExtLibList")
	@Produces(MediaType.APPLICATION_JSON)
	public String getExtLibList()
	{
		JSONObject json = new JSONObject();

		try {
			
			long recvTime = System.currentTimeMillis();
			String productKey = info.getQueryParameters().getFirst("productKey");
			if (productKey != null)
				this.user = productKey.split(":")[0];
			
			NetOceanRequestHandler rh = new NetOceanRequestHandler();
			String msg = rh.getExtLibList();
			long endTime = System.currentTimeMillis();
			NetOceanExtLogger.log(20000, NetOceanWebService.class.getSimpleName(), "getExtLibList", "service executed Successfully by "+user+" and it took " + (endTime - recvTime) + " ms.");
			return msg;
		} catch (Exception e) {
			NetOceanExtLogger.log(40000, NetOceanWebService.class.getSimpleName(), "getExtLibList", "Error while executing service by "+user+". Reason: " + e.getMessage(), e);
			json.put("exception", e.toString());
			return json.toString();
		}
	}

	//updateExtLib
	@POST
	@Path("/updateExtLib")
	@Produces(MediaType.APPLICATION_JSON)
	public String updateExtLib(String json)
	{
		try 
		{
			long recvTime = System.currentTimeMillis();
			String productKey = info.getQueryParameters().getFirst("productKey");
			 if (productKey != null)
			    this.user = productKey.split(":")[0];
			 NetOceanRequestHandler rh = new NetOceanRequestHandler();
			 JSONParser parser = new JSONParser();
			 JSONObject jObj = (JSONObject)parser.parse(json);
			 boolean isEnabled = (Boolean) jObj.get("isExtLibEnabled");
			 String libNames[] = jObj.get("selectedLib").toString().split("@");
			 String serviceName = jObj.get("serviceName")+"";
			
			String msg = rh.updateExtLib(serviceName,isEnabled,libNames);
			rh.updateServiceLog(serviceName,user);
			long endTime = System.currentTimeMillis();
			NetOceanExtLogger.log(20000, NetOceanWebService.class.getSimpleName(), "updateExtLib", "service executed Successfully by "+user+" and it took " + (endTime - recvTime) + " ms.");
			return msg;
		} 
		catch (Exception e) 
		{
			NetOceanExtLogger.log(40000, NetOceanWebService.class.getSimpleName(), "updateExtLib", "Error while executing service by "+user+". Reason: " + e.getMessage(), e); 		
			return "{} ";
		}
	}

	// isExtlibEnabled
	@POST
	@Path("/isExtlibEnabled")
	@Produces(MediaType.APPLICATION_JSON)
	public String isExtlibEnabled(String json)
	{
		try 
		{
			long recvTime = System.currentTimeMillis();
			String productKey = info.getQueryParameters().getFirst("productKey");
			 if (productKey != null)
			    this.user = productKey.split(":")[0];
			 NetOceanRequestHandler rh = new NetOceanRequestHandler();
			 JSONParser parser = new JSONParser();
			 JSONObject jObj = (JSONObject)parser.parse(json);
			 String serviceName = jObj.get("serviceName")+"";
			 
			String msg = rh.isExtlibEnabled(serviceName);
			
			long endTime = System.currentTimeMillis();
			NetOceanExtLogger.log(20000, NetOceanWebService.class.getSimpleName(), "isExtlibEnabled", "service executed Successfully by "+user+" and it took " + (endTime - recvTime) + " ms.");
			return msg;
		} 
		catch (Exception e) 
		{
			NetOceanExtLogger.log(40000, NetOceanWebService.class.getSimpleName(), "isExtlibEnabled", "Error while executing service by "+user+". Reason: " + e.getMessage(), e); 		
			return "{} ";
		}
	}

	
	
	//setTemplateOrderingKeyword
	@POST
	@Compress
	@Path("/setTemplateOrderingKeyword")
	@Produces(MediaType.APPLICATION_JSON)
	public String setTemplateOrderingKeyword(String json)
	{
		try 
		{
			long recvTime = System.currentTimeMillis();
			String productKey = info.getQueryParameters().getFirst("productKey");
			 if (productKey != null)
			    this.user = productKey.split(":")[0];
			 NetOceanRequestHandler rh = new NetOceanRequestHandler();
			 JSONParser parser = new JSONParser();
			 JSONObject jObj = (JSONObject)parser.parse(json);
			 String serviceName = jObj.get("service")+"";
			String msg = rh.setTemplateOrderingKeyword(serviceName, jObj.get("url")+"",jObj.get("templates")+"");
			rh.updateServiceLog(serviceName,user);
			long endTime = System.currentTimeMillis();
			NetOceanExtLogger.log(20000, NetOceanWebService.class.getSimpleName(), "setTemplateOrderingKeyword", "setTemplateOrderingKeyword executed Successfully by "+user+" and it took " + (endTime - recvTime) + " ms.");
			return msg;
		} 
		catch (Exception e) 
		{
			NetOceanExtLogger.log(40000, NetOceanWebService.class.getSimpleName(), "setTemplateOrderingKeyword", "Error while executing setTemplateOrderingKeyword by "+user+". Reason: " + e.getMessage(), e);
			return "{} ";
		}
	}
	
	//uploadExtLibFile
	@POST
	@Path("/uploadExtLibFile")
	@Produces(MediaType.APPLICATION_JSON)
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	@Compress
	public String uploadExtLibFile(@Context HttpServletRequest request,@Context final HttpServletResponse response,@QueryParam("destination") String destination)
	{
		try 
		{
			long recvTime = System.currentTimeMillis();
			String productKey = info.getQueryParameters().getFirst("productKey");
			 if (productKey != null)
			    this.user = productKey.split(":")[0];
			 new NetOceanRequestHandler().uploadExtLibFile(request, response);
			
			long endTime = System.currentTimeMillis();
			NetOceanExtLogger.log(20000, NetOceanWebService.class.getSimpleName(), "uploadExtLibFile", "uploadExtLibFile executed Successfully by "+user+" and it took " + (endTime - recvTime) + " ms.");
			return "{}";
		} 
		catch (Exception e) 
		{
			NetOceanExtLogger.log(40000, NetOceanWebService.class.getSimpleName(), "uploadExtLibFile", "Error while executing uploadExtLibFile by "+user+". Reason: " + e.getMessage(), e); 
			return "{} ";
		}
	}
	
	@POST
	@Compress
	@Path("/getContentTypeListConfig")
	@Produces(MediaType.APPLICATION_JSON)
	public String getContentTypeListConfig(String json)
	{
		try 
		{
			long recvTime = System.currentTimeMillis();
			String productKey = info.getQueryParameters().getFirst("productKey");
			 if (productKey != null)
			    this.user = productKey.split(":")[0];
			 
			 String msg = new NetOceanRequestHandler().getContentTypeListConfig();
			 
			
			long endTime = System.currentTimeMillis();
			NetOceanExtLogger.log(20000, NetOceanWebService.class.getSimpleName(), "getContentTypeListConfig", "getContentTypeListConfig executed Successfully by "+user+" and it took " + (endTime - recvTime) + " ms.");
			return msg;
		} 
		catch (Exception e) 
		{
			NetOceanExtLogger.log(40000, NetOceanWebService.class.getSimpleName(), "getContentTypeListConfig", "Error while executing getContentTypeListConfig  by "+user+". Reason: " + e.getMessage(), e); 
			return "{}";
		}
	}
	
	@POST
	@Compress
	@Path("/getGitHostConfiguration")
	@Produces(MediaType.APPLICATION_JSON)
	public String getGitHostConfiguration(String json)
	{
		JsonObject jsonOutMessage = new  JsonObject();
		
		try 
		{
			long recvTime = System.currentTimeMillis();
			String productKey = info.getQueryParameters().getFirst("productKey");
			 if (productKey != null)
			    this.user = productKey.split(":")[0];
			 
			 String msg = new NetOceanRequestHandler().getGitHostConfiguration();
			 
			
			long endTime = System.currentTimeMillis();
			NetOceanExtLogger.log(20000, NetOceanWebService.class.getSimpleName(), "getGitHostConfiguration", "getGitHostConfiguration executed Successfully by "+user+" and it took " + (endTime - recvTime) + " ms.");
			return msg;
		} 
		catch (Exception e) 
		{
			NetOceanExtLogger.log(40000, NetOceanWebService.class.getSimpleName(), "getGitHostConfiguration", "Error while executing getGitHostConfiguration  by "+user+". Reason: " + e.getMessage(), e); 
			jsonOutMessage.addProperty("isGitHostExist", false);
	  		return jsonOutMessage.toString();
		}
	}
	
	@GET
	@Path("/stopNetOceanController")
	@Produces(MediaType.APPLICATION_JSON)
	public String stopNetOceanController() {
		JSONObject json = new JSONObject();
		try {
			long recvTime = System.currentTimeMillis();
			String msg = new CorrelationService().stopNetOceanHPD();
			long endTime = System.currentTimeMillis();
			NetOceanExtLogger.log(20000, NetOceanWebService.class.getSimpleName(), "stopNetOceanController", "Stopping a NetOcean Controller");
			return msg;
		} catch (Exception e) {
			NetOceanExtLogger.log(40000, NetOceanWebService.class.getSimpleName(), "stopNetOceanController", "Stopping a NetOcean Controller");
			json.put("status", "ERROR");
			json.put("output", "Error in stopping a netocean controller, please try again.");
			return json.toString();
		}
	}
	
	@GET
	@Path("/startNetOceanController")
	@Produces(MediaType.APPLICATION_JSON)
	public String startNetOceanController() {
		JSONObject json = new JSONObject();
		try {
			long recvTime = System.currentTimeMillis();
			String msg = new CorrelationService().startNetOceanHPD();
			long endTime = System.currentTimeMillis();
			NetOceanExtLogger.log(20000, NetOceanWebService.class.getSimpleName(), "startNetOceanController", "starting a NetOcean Controller");
			return msg;
		} catch (Exception e) {
			NetOceanExtLogger.log(40000, NetOceanWebService.class.getSimpleName(), "startNetOceanController", "starting a NetOcean Controller");
			json.put("status", "ERROR");
			json.put("output", "Error in starting a netocean controller, please try again.");
			return json.toString();
		}
	}
	
	@GET
	@Path("/getCertDetails")
	@Produces(MediaType.APPLICATION_JSON)
	public String getCertificacteFromService() {
		 List<String> certList = new  ArrayList<String>();
		 List<String> keyList = new  ArrayList<String>();
		 
		 try{
		
		 long recvTime = System.currentTimeMillis();
		 String productKey = info.getQueryParameters().getFirst("productKey");
		 if (productKey != null)
		    this.user = productKey.split(":")[0];
		 String serviceName = info.getQueryParameters().getFirst("service");
		 CorrelationService cs = new CorrelationService();
		 //check certificate exist in the cert folder or not 
		 String certPath = cs.getServicePath("default", serviceName)+"/cert";
		 File certFolder = new File(certPath); 
		 if(certFolder.exists()){
			 File[] listofFiles = certFolder.listFiles();
			 if(listofFiles != null){
				  for (File f1 : listofFiles)
					  certList.add(f1.getName()); 
			 }
		 }
		 String keyPath = cs.getServicePath("default", serviceName)+"/key";
		 File keyFolder = new File(keyPath); 
		 if(keyFolder.exists()){
			 File[] listofFiles = keyFolder.listFiles();
			 if(listofFiles != null)
			   for (File f1 : listofFiles)
				  keyList.add(f1.getName());
		 }
		 JSONObject json = new JSONObject();
	     json.put("certList", certList);
	     json.put("keyList", keyList);
		 long endTime = System.currentTimeMillis();
		 NetOceanExtLogger.log(20000, NetOceanWebService.class.getSimpleName(), "getCertDetails", "user "+user+" and it took " + (endTime - recvTime) + " ms.");
			
		 return json.toString();
		 }
		 catch (Exception ex)
		 {
			 NetOceanExtLogger.log(40000, NetOceanWebService.class.getSimpleName(), "getCertDetails", "Error while fetching certificate details by "+user+". Reason: " + ex.getMessage(), ex); 		
    	     return   "{'Status': 'Exception while fetching certificate details'}";
			 
		 }	
		}

	@POST
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	@Path("/uploadForwardCert")
	@Compress
	public String uploadForwardCert(@Context HttpServletRequest request) {
		InputStream is = null;
		int amountRead = 0;
		String fileName = "";
		try {
			
			long recvTime = System.currentTimeMillis();
			String productKey = info.getQueryParameters().getFirst("productKey");
			if (productKey != null)
				this.user = productKey.split(":")[0];
			CorrelationService cs = new CorrelationService();
			String serviceName = info.getQueryParameters().getFirst("service");
			String certPath = cs.getServicePath("default", serviceName)+"/cert";
			//create a certificate folder if not exist
			File certFolder = new File(certPath);
			if (!certFolder.exists()) {
				certFolder.mkdir();
			}
			DiskFileItemFactory factory = new DiskFileItemFactory();
			ServletFileUpload upload = new ServletFileUpload(factory);
			List<FileItem> items = upload.parseRequest(request);
			for (FileItem item : items) {
				fileName = item.getName();

				File fileFromStream = new File(certPath + "/" + fileName);
				File certDir = certFolder.getCanonicalFile();
				File target = fileFromStream.getCanonicalFile();
				if (target.equals(certDir) || !target.toPath().startsWith(certDir.toPath())) {
					throw new IllegalArgumentException("Invalid file name: " + fileName);
				}
				if (!fileFromStream.exists()) {
					fileFromStream.createNewFile();
				}
				item.write(fileFromStream);
			}

			JSONObject json = new JSONObject();
			json.put("filename", fileName);

			return json.toString();
		} catch (Exception e) {
			JSONObject json = new JSONObject();
			json.put("ERROR", "Error in upload a cert file in forward mode");
			return json.toString();
		}
	}

	
	@GET
	@Path("/delCertRevocationList")
	@Produces(MediaType.APPLICATION_JSON)
	@Compress
	public String delCertRevocationList()
	{
		String resData = "";
		
		try
		{
			long start_time = System.currentTimeMillis();
			// the user name is the part of productKey before ':'
			String productKey = info.getQueryParameters().getFirst("productKey");
			if(productKey != null)
				user = productKey.split(":")[0];
			
			NetOceanRequestHandler handler = new NetOceanRequestHandler();
			resData = handler.delCertRevocationList(info.getQueryParameters().getFirst("deleteFiles"));
			
			long end_time = System.currentTimeMillis();
			
			
			NetOceanExtLogger.log(20000, "NetOceanWebService", "delCertRevocationList", "revocation certificates list deleted Successfully by " + user + " and it took " + (end_time - start_time) + " ms.");
		}
		catch(Exception ex)
		{
			NetOceanExtLogger.log(40000, "NetOceanWebService", "delCertRevocationList", "Error while deleting revocation certificates list by " + user + ". Reason: " + ex.getMessage(), ex);
			resData = "{}";
		}
		return resData;
	}
	
	@POST
	@Path("/addCertRevocationList")
	@Produces(MediaType.APPLICATION_JSON)
	@Compress
	public String importCertRevocationList(String data)
	{
		String resData = "";
		
		try
		{
			long start_time = System.currentTimeMillis();
			String productKey = info.getQueryParameters().getFirst("productKey");
			if(productKey != null)
				user = productKey.split(":")[0];
			
			NetOceanRequestHandler handler = new NetOceanRequestHandler();
			resData = handler.importCertRevocationList(data);
			
			long end_time = System.currentTimeMillis();
			
			
			NetOceanExtLogger.log(20000, "NetOceanWebService", "importCertRevocationList", "revocation certificates list imported Successfully by " + user + " and it took " + (end_time - start_time) + " ms.");
		}
		catch(Exception ex)
		{
			NetOceanExtLogger.log(40000, "NetOceanWebService", "importCertRevocationList", "Error while importing revocation certificates list by " + user + ". Reason: " + ex.getMessage(), ex);
			resData = "{}";
		}
		return resData;
	}
	
	@POST
	@Path("/enableDisableParameter")
	@Produces(MediaType.APPLICATION_JSON)
	@Compress
	public String enableDisableParameter(String data) throws ParseException
	{
		String json = "";
		
		try
		{
			long start_time = System.currentTimeMillis();
			String productKey = info.getQueryParameters().getFirst("productKey");
			if(productKey != null)
				user = productKey.split(":")[0];
			
			JSONParser parser = new JSONParser();
			JSONObject obj = (JSONObject)parser.parse(data);
			
			String service = obj.get("service") + "";
			String operation = obj.get("operation") + "";
			String paramName = obj.get("parameter") + "";
			String isRtc = obj.get("isRtc") + "";
			
			
			NetOceanRequestHandler handler = new NetOceanRequestHandler();
			json = handler.enableDisableParameter(service, operation, paramName, isRtc, user, productKey);
			
			handler.updateServiceLog(service, user);
			
			long end_time = System.currentTimeMillis();
			
			
			NetOceanExtLogger.log(20000, "NetOceanWebService", "enableDisableParameter", "parameter modified ["+ operation +"] Successfully by " + user + " and it took " + (end_time - start_time) + " ms.");
		}
		catch(Exception ex)
		{
			NetOceanExtLogger.log(40000, "NetOceanWebService", "enableDisableParameter", "Error while modifing parameter by " + user + ". Reason: " + ex.getMessage(), ex);
			json = "{}";
		}
		return json;
	}
	
	@POST
	@Path("/copyParameter")
	@Produces(MediaType.APPLICATION_JSON)
	@Compress
	public String copyParameter(String data) throws ParseException
	{
		String json = "";
		
		try
		{
			long start_time = System.currentTimeMillis();
			String productKey = info.getQueryParameters().getFirst("productKey");
			if(productKey != null)
				user = productKey.split(":")[0];
			
			JSONParser parser = new JSONParser();
			JSONObject obj = (JSONObject)parser.parse(data);
			
			String newService = obj.get("service") + "";
			String oldService = obj.get("oldService") + "";
			String paramName = obj.get("parameter") + "";
			String isRtc = obj.get("isRtc") + "";

			NetOceanRequestHandler handler = new NetOceanRequestHandler();
			json = handler.copyParameter(newService, oldService, paramName, isRtc);
			
			handler.updateServiceLog(newService, user);
			
			long end_time = System.currentTimeMillis();
			
			NetOceanExtLogger.log(20000, "NetOceanWebService", "copyParameter", "Parameter copied Successfully by " + user + " and it took " + (end_time - start_time) + " ms.");
		}
		catch(Exception ex)
		{
			NetOceanExtLogger.log(40000, "NetOceanWebService", "copyParameter", "Error while copying parameter by " + user + ". Reason: " + ex.getMessage(), ex);
			json = "{}";
		}
		return json;
	}
	
	
	@POST
	@Path("/applyGITStrring")
	@Produces(MediaType.APPLICATION_JSON)
	@Compress
	public String applyGITStrring(String data)
	{
		String resData = "";
		
		try
		{
			long start_time = System.currentTimeMillis();
			String productKey = info.getQueryParameters().getFirst("productKey");
			if(productKey != null)
				user = productKey.split(":")[0];
			
			NetOceanRequestHandler handler = new NetOceanRequestHandler();
			resData = handler.applyGITStrring(data);
			
			long end_time = System.currentTimeMillis();
			
			
			NetOceanExtLogger.log(20000, "NetOceanWebService", "applyGITStrring", "GIT Strring applied Successfully by " + user + " and it took " + (end_time - start_time) + " ms.");
		}
		catch(Exception ex)
		{
			NetOceanExtLogger.log(40000, "NetOceanWebService", "applyGITStrring", "Error while applting GIT Strring by " + user + ". Reason: " + ex.getMessage(), ex);
			resData = "{}";
		}
		return resData;
	}
	
	@POST
	@Path("/applyGitClone")
	@Produces(MediaType.APPLICATION_JSON)
	@Compress
	public String applyGitClone(String data)
	{
		String resData = "";
		
		try
		{
			long start_time = System.currentTimeMillis();
			String productKey = info.getQueryParameters().getFirst("productKey");
			if(productKey != null)
				user = productKey.split(":")[0];
			
			NetOceanRequestHandler handler = new NetOceanRequestHandler();
			resData = handler.applyGitClone(data);
			
			long end_time = System.currentTimeMillis();
			
			
			NetOceanExtLogger.log(20000, "NetOceanWebService", "applyGitClone", "GIT clone applied Successfully by " + user + " and it took " + (end_time - start_time) + " ms.");
		}
		catch(Exception ex)
		{
			NetOceanExtLogger.log(40000, "NetOceanWebService", "applyGitClone", "Error while applting GIT clone by " + user + ". Reason: " + ex.getMessage(), ex);
			resData = "{}";
		}
		return resData;
	}
	
	@POST
	@Path("/gitRefresh")
	@Produces(MediaType.APPLICATION_JSON)
	@Compress
	public String gitRefresh(String data)
	{
		String resData = "";
		
		try
		{
			long start_time = System.currentTimeMillis();
			String productKey = info.getQueryParameters().getFirst("productKey");
			if(productKey != null)
				user = productKey.split(":")[0];
			
			NetOceanRequestHandler handler = new NetOceanRequestHandler();
			resData = handler.gitRefresh(data);
			
			long end_time = System.currentTimeMillis();
			
			
			NetOceanExtLogger.log(20000, "NetOceanWebService", "gitRefresh", "GIT refreshed Successfully by " + user + " and it took " + (end_time - start_time) + " ms.");
		}
		catch(Exception ex)
		{
			NetOceanExtLogger.log(40000, "NetOceanWebService", "gitRefresh", "Error while refreshing GIT by " + user + ". Reason: " + ex.getMessage(), ex);
			resData = "{}";
		}
		return resData;
	}
	
	@POST
	@Path("/gitTemplateCommit")
	@Produces(MediaType.APPLICATION_JSON)
	@Compress
	public String gitTemplateCommit(String data)
	{
		String resData = "";
		
		try
		{
			long start_time = System.currentTimeMillis();
			String productKey = info.getQueryParameters().getFirst("productKey");
			if(productKey != null)
				user = productKey.split(":")[0];
			
			NetOceanRequestHandler handler = new NetOceanRequestHandler();
			resData = handler.gitTemplateCommit(data);
			
			long end_time = System.currentTimeMillis();
			
			
			NetOceanExtLogger.log(20000, "NetOceanWebService", "gitTemplateCommit", "GIT template commited Successfully by " + user + " and it took " + (end_time - start_time) + " ms.");
		}
		catch(Exception ex)
		{
			NetOceanExtLogger.log(40000, "NetOceanWebService", "gitTemplateRefresh", "Error while committing GIT template by " + user + ". Reason: " + ex.getMessage(), ex);
			resData = "{}";
		}
		return resData;
	}
	
	@POST
	@Path("/gitTemplateRefresh")
	@Produces(MediaType.APPLICATION_JSON)
	@Compress
	public String gitTemplateRefresh(String data)
	{
		String resData = "";
		
		try
		{
			long start_time = System.currentTimeMillis();
			String productKey = info.getQueryParameters().getFirst("productKey");
			if(productKey != null)
				user = productKey.split(":")[0];
			
			NetOceanRequestHandler handler = new NetOceanRequestHandler();
			resData = handler.gitTemplateRefresh(data);
			
			long end_time = System.currentTimeMillis();
			
			
			NetOceanExtLogger.log(20000, "NetOceanWebService", "gitTemplateRefresh", "GIT template refreshed Successfully by " + user + " and it took " + (end_time - start_time) + " ms.");
		}
		catch(Exception ex)
		{
			NetOceanExtLogger.log(40000, "NetOceanWebService", "gitTemplateRefresh", "Error while refreshing GIT template by " + user + ". Reason: " + ex.getMessage(), ex);
			resData = "{}";
		}
		return resData;
	}
	
	@GET
	@Path("/clearLogs")
	@Produces(MediaType.APPLICATION_JSON)
	@Compress
	public String clearLogs()
	{
		String resData = "";
		
		try
		{
			long start_time = System.currentTimeMillis();
			String productKey = info.getQueryParameters().getFirst("productKey");
			if(productKey != null)
				user = productKey.split(":")[0];
			
			NetOceanRequestHandler handler = new NetOceanRequestHandler();
			resData = handler.clearLogs();
			
			long end_time = System.currentTimeMillis();
			
			NetOceanExtLogger.log(20000, "NetOceanWebService", "clearLogs", "Logs cleared Successfully by " + user + " and it took " + (end_time - start_time) + " ms.");
		}
		catch(Exception ex)
		{
			NetOceanExtLogger.log(40000, "NetOceanWebService", "clearLogs", "Error while clearing Logs by " + user + ". Reason: " + ex.getMessage(), ex);
			resData = "{}";
		}
		return resData;
	}
	
	@GET
	@Path("/getServiceList")
	@Produces(MediaType.APPLICATION_JSON)
	@Compress
	public String getServiceList()
	{
		String resData = "";
		
		try
		{
			long start_time = System.currentTimeMillis();
			String productKey = info.getQueryParameters().getFirst("productKey");
			if(productKey != null)
				user = productKey.split(":")[0];
			
			String mode = info.getQueryParameters().getFirst("type");
			NetOceanRequestHandler handler = new NetOceanRequestHandler();
			resData = handler.getServiceList(mode);
			
			
			long end_time = System.currentTimeMillis();
			
			
			NetOceanExtLogger.log(20000, "NetOceanWebService", "getServiceList", "service executed Successfully by " + user + " and it took " + (end_time - start_time) + " ms.");
		}
		catch(Exception ex)
		{
			NetOceanExtLogger.log(40000, "NetOceanWebService", "getServiceList", "Error while changing mode to forward by " + user + ". Reason: " + ex.getMessage(), ex);
			resData = "{}";
		}
		return resData;
	}
	
	@POST
	@Path("/getNodePath")
	@Produces(MediaType.APPLICATION_JSON)
	@Compress
	public String getNodePath(String data)
	{
		String resData = "";
		
		try
		{
			long start_time = System.currentTimeMillis();
			String productKey = info.getQueryParameters().getFirst("productKey");
			if(productKey != null)
				user = productKey.split(":")[0];
			
			NetOceanRequestHandler handler = new NetOceanRequestHandler();
			resData = handler.getXmlNodepath(data);
			
			
			long end_time = System.currentTimeMillis();
			
			
			NetOceanExtLogger.log(20000, "NetOceanWebService", "getNodePath", "Fetched XML mode path Successfully by " + user + " and it took " + (end_time - start_time) + " ms.");
		}
		catch(Exception ex)
		{
			NetOceanExtLogger.log(40000, "NetOceanWebService", "getNodePath", "Error while fetching XML mode path by " + user + ". Reason: " + ex.getMessage(), ex);
			resData = "{}";
		}
		return resData;
	}
	
	@POST
	@Path("/getCondLogicValues")
	@Produces(MediaType.APPLICATION_JSON)
	@Compress
	public String getCondLogicValues(String reqData)
	{
		String json = "";
		
		try
		{
			long start_time = System.currentTimeMillis();
			String productKey = info.getQueryParameters().getFirst("productKey");
			if(productKey != null)
				user = productKey.split(":")[0];
			
			JSONParser parser = new JSONParser();
			JSONObject obj = (JSONObject)parser.parse(reqData);
			
			String data = obj.get("data") + "";
			
			NetOceanRequestHandler handler = new NetOceanRequestHandler();
			json = handler.getCondLogicValues(data);
			
			long end_time = System.currentTimeMillis();
			
			
			NetOceanExtLogger.log(20000, "NetOceanWebService", "getCondLogicValues", "service executed Successfully by " + user + " and it took " + (end_time - start_time) + " ms.");
		}
		catch(Exception ex)
		{
			NetOceanExtLogger.log(40000, "NetOceanWebService", "getCondLogicValues", "Error while executing service by " + user + ". Reason: " + ex.getMessage(), ex);
			json = "{ 'result' :'Error in getting data'}";
		}
		return json;
	}
	
	@POST
	@Path("/setCondLogicValues")
	@Produces(MediaType.APPLICATION_JSON)
	@Compress
	public String setCondLogicValues(String reqData)
	{
		String json = "";
		
		try
		{
			long start_time = System.currentTimeMillis();
			String productKey = info.getQueryParameters().getFirst("productKey");
			if(productKey != null)
				user = productKey.split(":")[0];
			
			JSONParser parser = new JSONParser();
			JSONObject obj = (JSONObject)parser.parse(reqData);
			
			String data = obj.get("data") + "";
			String service = obj.get("service") + "";
			String isUpdate = obj.get("isUpdate") + "";
			
			NetOceanRequestHandler handler = new NetOceanRequestHandler();
			json = handler.setCondLogicValues(data, service, isUpdate);
			
			long end_time = System.currentTimeMillis();
			
			
			NetOceanExtLogger.log(20000, "NetOceanWebService", "setCondLogicValues", "service executed Successfully by " + user + " and it took " + (end_time - start_time) + " ms.");
		}
		catch(Exception ex)
		{
			NetOceanExtLogger.log(40000, "NetOceanWebService", "setCondLogicValues", "Error while executing service by " + user + ". Reason: " + ex.getMessage(), ex);
			json = "{} ";
		}
		return json;
	}
	
	@POST
	@Path("/getWSDLConfig")
	@Produces(MediaType.APPLICATION_JSON)
	@Compress
	public String getWSDLConfig(String reqData)
	{
		String json = new JSONArray().toJSONString();
		
		try
		{
			long start_time = System.currentTimeMillis();
			String productKey = info.getQueryParameters().getFirst("productKey");
			if(productKey != null)
				user = productKey.split(":")[0];
			
			JSONParser parser = new JSONParser();
			JSONObject obj = (JSONObject)parser.parse(reqData);
			
			WSDLService wsdlService= new WSDLService();
			String url = obj.get("url") + "";
			String localIp = obj.get("host") + "";
			String port = obj.get("proxy_port") + "";
			String useProxy = obj.get("useProxy") + "";
			
			json = "";
			
			if(useProxy.equalsIgnoreCase("true"))
			 json=wsdlService.wsdlServiceGenerator(url, localIp, port,true)+"";
		
			else
			json=wsdlService.wsdlServiceGenerator(url, localIp, port,false)+"";
			
			long end_time = System.currentTimeMillis();
			
			
			NetOceanExtLogger.log(20000, "NetOceanWebService", "getWSDLConfig", "service executed Successfully by " + user + " and it took " + (end_time - start_time) + " ms.");
		}
		catch(Exception ex)
		{
			NetOceanExtLogger.log(40000, "NetOceanWebService", "getWSDLConfig", "Error while executing service by " + user + ". Reason: " + ex.getMessage(), ex);
			json = new JSONArray().toJSONString();
		}
		return json;
	}
	

	@POST
	@Path("/getWSDLResReq")
	@Produces(MediaType.APPLICATION_JSON)
	@Compress
	public String getWSDLResReq(String reqData)
	{
	
		
		String json = new JSONArray().toJSONString();
		
		try
		{
			long start_time = System.currentTimeMillis();
			String productKey = info.getQueryParameters().getFirst("productKey");
			if(productKey != null)
				user = productKey.split(":")[0];
			
			JSONParser parser = new JSONParser();
			JSONObject obj = (JSONObject)parser.parse(reqData);
			
			WSDLDataRetrevier wsdlDataRetrevier= new WSDLDataRetrevier();
			String url = obj.get("url") + "";
			String localIp = obj.get("host") + "";
			String port = obj.get("proxy_port") + "";
			String useProxy = obj.get("useProxy") + "";
			String operationname =  obj.get("option") + "";
			
			json = "";
			
			System.out.println("1 == " + url);
			System.out.println("2 == " + operationname);
			System.out.println("3 == " + localIp);
			System.out.println("4 == " + port);
			
			
			if(useProxy.equalsIgnoreCase("true"))
			 json=wsdlDataRetrevier.RequestResponse(url,operationname, localIp, port,true)+"";
		
			else
			json=wsdlDataRetrevier.RequestResponse(url,operationname, localIp, port,false)+"";
			
			long end_time = System.currentTimeMillis();
			
			
			NetOceanExtLogger.log(20000, "NetOceanWebService", "getWSDLResReq", "service executed Successfully by " + user + " and it took " + (end_time - start_time) + " ms.");
		}
		catch(Exception ex)
		{
			NetOceanExtLogger.log(40000, "NetOceanWebService", "getWSDLResReq", "Error while executing service by " + user + ". Reason: " + ex.getMessage(), ex);
			json = new JSONArray().toJSONString();
		}
		return json;
	}
	
	@POST
	@Path("/getSwaggerResponse")
	@Produces(MediaType.APPLICATION_JSON)
	@Compress
	public String getSwaggerResponse(String reqData)
	{
	
		
		String json = "{} ";
		
		try
		{
			long start_time = System.currentTimeMillis();
			String productKey = info.getQueryParameters().getFirst("productKey");
			if(productKey != null)
				user = productKey.split(":")[0];
			
			JSONParser parser = new JSONParser();
			JSONObject obj = (JSONObject)parser.parse(reqData);
			
			String url = obj.get("url") + "";
			String operation = obj.get("operation") + "";
			
			Swagger sgr= new Swagger();
			JSONObject resJson = new JSONObject();
			
			
			resJson.put("data", sgr.GetdataFromURL(url,operation));
			
			
			json=  resJson.toJSONString();
			
			long end_time = System.currentTimeMillis();
			
			
			NetOceanExtLogger.log(20000, "NetOceanWebService", "getSwaggerResponse", "service executed Successfully by " + user + " and it took " + (end_time - start_time) + " ms.");
		}
		catch(Exception ex)
		{
			NetOceanExtLogger.log(40000, "NetOceanWebService", "getSwaggerResponse", "Error while executing service by " + user + ". Reason: " + ex.getMessage(), ex);
			json = "{} ";
		}
		return json;
	}

	@POST
	@Path("/getProjectName")
	@Produces(MediaType.APPLICATION_JSON)
	@Compress
	public String getProjectName(String reqData)
	{

		String json = "{} ";

		try
		{
			long start_time = System.currentTimeMillis();
			String productKey = info.getQueryParameters().getFirst("productKey");
			if(productKey != null)
				user = productKey.split(":")[0];

			JSONParser parser = new JSONParser();
			JSONObject obj = (JSONObject)parser.parse(reqData);

			String url = obj.get("url") + "";

			Swagger sgr= new Swagger();
			json = sgr.getProjectName(url).toJSONString();

			long end_time = System.currentTimeMillis();


			NetOceanExtLogger.log(20000, "NetOceanWebService", "getProjectName", "service executed Successfully by " + user + " and it took " + (end_time - start_time) + " ms.");
		}
		catch(Exception ex)
		{
			NetOceanExtLogger.log(40000, "NetOceanWebService", "getProjectName", "Error while executing service by " + user + ". Reason: " + ex.getMessage(), ex);
			json = "{} ";
		}
		return json;
	}

	@POST
	@Path("/getServicename")
	@Produces(MediaType.APPLICATION_JSON)
	@Compress
	public String getServicename(String reqData)
	{

		String json = "{} ";

		try
		{
			long start_time = System.currentTimeMillis();
			String productKey = info.getQueryParameters().getFirst("productKey");
			if(productKey != null)
				user = productKey.split(":")[0];

			JSONParser parser = new JSONParser();
			JSONObject obj = (JSONObject)parser.parse(reqData);

			String url = obj.get("url") + "";

			Swagger sgr= new Swagger();
			json = sgr.getServicename(url).toJSONString();

			long end_time = System.currentTimeMillis();


			NetOceanExtLogger.log(20000, "NetOceanWebService", "getServicename", "service executed Successfully by " + user + " and it took " + (end_time - start_time) + " ms.");
		}
		catch(Exception ex)
		{
			NetOceanExtLogger.log(40000, "NetOceanWebService", "getServicename", "Error while executing service by " + user + ". Reason: " + ex.getMessage(), ex);
			json = "{} ";
		}
		return json;
	}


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
            String requestContent = jsonObj.get("req") + "";
            String proxyPort = jsonObj.get("proxy_port") + "";
            String useProxy = jsonObj.get("useProxy") + "";
            int index = Integer.parseInt(jsonObj.get("index") + "");

            String parseHeader = "";

            String response = "";
            if (useProxy.equalsIgnoreCase("true"))
                response = dataRetrevier.RequestResponse(url, option, host, proxyPort, true, requestContent, false, index) + "";
            else
                response = dataRetrevier.RequestResponse(url, option, host, proxyPort, false, requestContent, false, index) + "";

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



	@GET
	@Path("/getHAProxyDataInfo")
	@Produces("application/json")
	public String getHAProxyDataInfo()
	{
		try
		{
			long startDate = System.currentTimeMillis();
			String key = info.getQueryParameters().getFirst("productKey");

			if(key != null)
				user = key.split(":")[0]; // user name
			
			String services = new NetOceanRequestHandler().getHAProxyDataInfo();
			
			long endDate = System.currentTimeMillis();
			NetOceanExtLogger.log(20000, "NetOceanWebService", "getHAProxyDataInfo", "Fetched HAProxy info Successfully by " + user + " and it took " + (endDate - startDate) + " ms.");

			return services;
		}
		catch (Exception e)
		{
			NetOceanExtLogger.log(40000, "NetOceanWebService", "getHAProxyDataInfo", "Error while fetching HAProxy info by " + user + ". Reason: " + e.getMessage(), e);
			return "{\"message\": \"error in getting getHAProxyDataInfo\"}";
		}
	}
	
	@POST
	@Compress
	@Path("/addHAProxyDataInfo")
	@Produces("application/json")
	public String addHAProxyDataInfo(String data)
	{
		try
		{
			long startDate = System.currentTimeMillis();
			String key = info.getQueryParameters().getFirst("productKey");

			if(key != null)
				user = key.split(":")[0]; // user name
			
			String services = new NetOceanRequestHandler().addHAProxyDataInfo(data);
			
			long endDate = System.currentTimeMillis();
			NetOceanExtLogger.log(20000, "NetOceanWebService", "addHAProxyDataInfo", "Fetched HAProxy info Successfully by " + user + " and it took " + (endDate - startDate) + " ms.");

			return services;
		}
		catch (Exception e)
		{
			NetOceanExtLogger.log(40000, "NetOceanWebService", "addHAProxyDataInfo", "Error while fetching HAProxy info by " + user + ". Reason: " + e.getMessage(), e);
			return "{\"message\": \"error in getting getHAProxyDataInfo\"}";
		}
	}
	
	@POST
	@Consumes("multipart/form-data")
	@Path("/uploadForwardkey")
	@Compress
	public String uploadForwardkey(@Context HttpServletRequest request)
	{
		String serviceName = null;
		String keyBytes = "";
		String fieldName = "";
		try 
		{

			long startDate = System.currentTimeMillis();
			String key = info.getQueryParameters().getFirst("productKey");

			if (key != null)
				user = key.split(":")[0];// user name

			CorrelationService cs = new CorrelationService();

			serviceName = info.getQueryParameters().getFirst("service");

			// the service name must be a single folder name below the services folder
			if (serviceName != null && (!serviceName.equals(new File(serviceName).getName()) || serviceName.equals("..") || serviceName.equals(".")))
				throw new IllegalArgumentException("Invalid service name " + serviceName);

			String filePath = cs.getServicePath( "default", serviceName);

			filePath = filePath+"/key";
			
			File f = new File(filePath);
			if(!f.exists())
			{
			   f.mkdir();
			}

			DiskFileItemFactory factory = new DiskFileItemFactory();
			ServletFileUpload upload = new ServletFileUpload(factory);
			List<FileItem> items = upload.parseRequest(request);// Parse the request
			 
			for (FileItem FItem : items)
			{
				
				if (true)
				{
					
					String fileName = FItem.getName();
					// keep only the last path segment of the uploaded name
					if (fileName != null)
						fileName = new File(fileName).getName();
					
					fieldName = fileName;
					
					File file = new File(filePath + "/" + fileName);
					
					if (!file.exists())
						file.createNewFile();
					
					FItem.write(file);
				} 
				
			}
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("filename",fieldName);
			return jsonObj.toString();
		} 
		catch (Exception e) 
		{
			NetOceanExtLogger.log(40000, "NetOceanWebService", "uploadForwardkey", "Error while uploading a forward key by " + user + ". Reason: " + e.getMessage(), e);
		}
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("ERROR","Error in upload a cert file in forward mode");
		return jsonObj.toString();
	}	
	
	
	@POST
	@Path("/uploadRRFiles")
	@Produces("application/json")
	@Compress
	public String uploadRRFiles(String rrFiles)
	{
		try
		{
			long startDate = System.currentTimeMillis();
			String key = info.getQueryParameters().getFirst("productKey");

			if(key != null)
				user = key.split(":")[0]; // user name
			
			String rrFilesuploaded = new NetOceanRequestHandler().parseListOfRRFiles(rrFiles,user);
			
			long endDate = System.currentTimeMillis();
			NetOceanExtLogger.log(10000, "NetOceanWebService", "uploadRRFiles", "RR Files uploaded Successfully by " + user + " and it took " + (endDate - startDate) + " ms.");

			return rrFilesuploaded;
		}
		catch (Exception e)
		{
			NetOceanExtLogger.log(40000, "NetOceanWebService", "uploadRRFiles", "Error while uploading a RR Files " + user + ". Reason: " + e.getMessage(), e);
			return "{}";
		}
	}
	

	@POST
	@Consumes("multipart/form-data")
	@Path("/uploadIbmmqFile")
	@Compress
	public String uploadIbmmqFile(@Context HttpServletRequest request)
	{
		String serviceName = null;
		String keyBytes = "";
		String fieldName = "";
		String IsHA = "";
		String fileName ="";
		try
		{			
			String filePath = Config.getWorkPath() + "/cert";
			File f = new File(filePath);
			if(!f.exists())
			{
			   f.mkdir();
			}
			filePath = Config.getWorkPath() + "/cert";	

			DiskFileItemFactory factory = new DiskFileItemFactory();
			
			ServletFileUpload upload = new ServletFileUpload(factory);
			
			List<FileItem> items = upload.parseRequest(request);// Parse the request

			for (FileItem FItem : items)
			{
				
				if (true)
				{					
					 fileName = FItem.getName();
					// keep only the last path segment of the uploaded name
					if (fileName != null)
						fileName = new File(fileName).getName();
					fieldName = fileName;					
					File file = new File(filePath + "/" + fileName);					
					
					if (!file.exists())
						file.createNewFile();					
					FItem.write(file);
				} 				
			}
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("filename",fileName);
			return jsonObj.toString();
		} 
		catch (Exception e) 
		{
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("ERROR","Error in upload a cert file");
			return jsonObj.toString();
			
		}
	}	
	
	@POST
	@Path("/requestResponseListRR")
	@Produces("application/json")
	@Compress
	public String requestResponseListRR(String service)
	{
		try
		{
			long startDate = System.currentTimeMillis();
			String key = info.getQueryParameters().getFirst("productKey");
			
			if(key != null)
				user = key.split(":")[0]; // user name
			
			JSONParser parser = new JSONParser(); // create the parser			
			JSONObject jsonObject = (JSONObject) parser.parse(service); // parse
			String rrFilesContents = new NetOceanRequestHandler().requestResponseListRR(jsonObject.get("rrPairDir")+"",false,user);
			
			long endDate = System.currentTimeMillis();
			NetOceanExtLogger.log(10000, "NetOceanWebService", "uploadRRFiles", "RR Files uploaded Successfully by " + user + " and it took " + (endDate - startDate) + " ms.");

			return rrFilesContents;
		}
		catch (Exception e)
		{
			NetOceanExtLogger.log(40000, "NetOceanWebService", "uploadRRFiles", "Error while uploading a RR Files " + user + ". Reason: " + e.getMessage(), e);
			return "{}";
		}
	}
	
	@POST
	@Compress
	@Path("/createservice")
	@Produces("application/json")
	public String createservice(String data) 
	{
		NetOceanRequestHandler request = new NetOceanRequestHandler();
		return request.createServiceforautomation(data);
	}
	
	@POST
	@Path("/getWSDLConfigurations")
	@Produces("application/json")
	@Compress
	public String getWSDLConfigurations(String service)
	{
		try
		{
			long startDate = System.currentTimeMillis();
			String key = info.getQueryParameters().getFirst("productKey");

			if(key != null)
				user = key.split(":")[0]; // user name

			JSONParser parser = new JSONParser(); // create the parser
			JSONObject jsonObject = (JSONObject) parser.parse(service); // parse
			
			WSDLService wsdl = new WSDLService();
			String serviceGroups = "";
			String url = jsonObject.get("url") +"";
			String host = jsonObject.get("host") +"";
			String port = jsonObject.get("proxy_port") +"";
			String isUseProxy = jsonObject.get("useProxy")+"";
			
			if(isUseProxy.equalsIgnoreCase("true"))
				serviceGroups = wsdl.wsdlServiceGeneratorOperations(url, host, port,true)+"";
			else
				serviceGroups = wsdl.wsdlServiceGeneratorOperations(url, host, port,false)+"";

			long endDate = System.currentTimeMillis();
			NetOceanExtLogger.log(20000, "NetOceanWebService", "getWSDLConfig", "service executed Successfully by " + user + " and it took " + (endDate - startDate) + " ms.");

			return serviceGroups;
		}
		catch (Exception e)
		{
			NetOceanExtLogger.log(40000, "NetOceanWebService", "getWSDLConfig", "Error while executing service by " + user + ". Reason: " + e.getMessage(), e);
			return new JSONArray().toJSONString();
		}
	}
	

	@POST
	@Compress
	@Path("/addNetOceanServiceWSDL")
	@Produces("application/json")
	public String addNetOceanServiceWSDL(String service)
	{
		try
		{
			long startDate = System.currentTimeMillis();
			String key = info.getQueryParameters().getFirst("productKey");

			if(key != null)
				user = key.split(":")[0]; // user name

			String services = new NetOceanRequestHandler().addNetOceanServiceUsingWSDL(service,user,key);

			long endDate = System.currentTimeMillis();
			NetOceanExtLogger.log(20000, "NetOceanWebService", "addNetOceanServiceWSDL", "NetOcean services added Successfully by " + user + " and it took " + (endDate - startDate) + " ms.");
			
			return services;
		}
		catch (Exception e)
		{
			NetOceanExtLogger.log(40000, "NetOceanWebService", "addNetOceanServiceWSDL", "Error while adding NetOcean services by " + user + ". Reason: " + e.getMessage(), e);
			return "";
		}
	}
	
	@POST
	@Path("/getSwaggerConfigurations")
	@Produces("application/json")
	@Compress
	public String getSwaggerConfigurations(String service)
	{
		try
		{
			long startDate = System.currentTimeMillis();
			String key = info.getQueryParameters().getFirst("productKey");

			if(key != null)
				user = key.split(":")[0]; // user name

			JSONParser parser = new JSONParser(); // create the parser
			JSONObject jsonObject = (JSONObject) parser.parse(service); // parse
			
			String serviceGroups = "";
			String url = jsonObject.get("url") +"";
			
			Swagger swagger = new Swagger();
			serviceGroups = swagger.getParserinfo(url);

			long endDate = System.currentTimeMillis();
			NetOceanExtLogger.log(20000, "NetOceanWebService", "getSwaggerConfigurations", "service executed Successfully by " + user + " and it took " + (endDate - startDate) + " ms.");

			return serviceGroups;
		}
		catch (Exception e)
		{
			NetOceanExtLogger.log(40000, "NetOceanWebService", "getSwaggerConfigurations", "Error while executing service by " + user + ". Reason: " + e.getMessage(), e);
			return new JSONArray().toJSONString();
		}
	}
	
	@POST
	@Compress
	@Path("/addNetOceanServiceSwagger")
	@Produces("application/json")
	public String addNetOceanServiceSwagger(String data)
	{
		try
		{
			long startDate = System.currentTimeMillis();
			String key = info.getQueryParameters().getFirst("productKey");

			if(key != null)
				user = key.split(":")[0]; // user name

			String services = new NetOceanRequestHandler().addNetOceanServiceUsingSwagger(data,user,key);


			long endDate = System.currentTimeMillis();
			NetOceanExtLogger.log(20000, "NetOceanWebService", "addNetOceanServiceSwagger", "NetOcean services added Successfully by " + user + " and it took " + (endDate - startDate) + " ms.");
			
			return services;
		}
		catch (Exception e)
		{
			NetOceanExtLogger.log(40000, "NetOceanWebService", "addNetOceanServiceSwagger", "Error while adding NetOcean services by " + user + ". Reason: " + e.getMessage(), e);
			return "";
		}
	}
	
	@POST
	@Compress
	@Path("/getSwaggerCustomResponse")
	@Produces("application/json")
	public String getSwaggerCustomResponse(String url)
	{
		try
		{
			long startDate = System.currentTimeMillis();
			String key = info.getQueryParameters().getFirst("productKey");

			if(key != null)
				user = key.split(":")[0]; // user name

			Swagger swagger = new Swagger();
			String response = swagger.customResponse(url);
			
			long endDate = System.currentTimeMillis();
			NetOceanExtLogger.log(20000, "NetOceanWebService", "getSwaggerCustomResponse", "Get swagger custom response " + user + " and it took " + (endDate - startDate) + " ms.");

			return response;
		}
		catch (Exception e)
		{
			NetOceanExtLogger.log(40000, "NetOceanWebService", "getSwaggerCustomResponse", "Error in Get swagger custom response " + user + ". Reason: " + e.getMessage(), e);
			return "";
		}
	}
	
	@GET
	@Compress
	@Path("/getSocketSetting")
	@Produces("application/json")
	public String getSocketSetting()
	{
		try
		{
			long startDate = System.currentTimeMillis();
			String key = info.getQueryParameters().getFirst("productKey");

			if(key != null)
				user = key.split(":")[0]; // user name

			AutomationServiceHandler socketSetting = new AutomationServiceHandler();
			JSONObject res = socketSetting.getSocketSetting();

			long endDate = System.currentTimeMillis();
			NetOceanExtLogger.log(20000, "NetOceanWebService", "getSocketSetting", "NetOcean socket setting by " + user + " and it took " + (endDate - startDate) + " ms.");
			
			return res.toString();
		}
		catch (Exception e)
		{
			NetOceanExtLogger.log(40000, "NetOceanWebService", "getSocketSetting", "Error while adding NetOcean Socket Setting by " + user + ". Reason: " + e.getMessage(), e);
			return "";
		}
	}
	
	@GET	
	@Path("/getHAProxyKeywordInfo")
	@Produces("application/json")
	public String getHAProxyKeywordInfo()
	{
		try
		{
			long startDate = System.currentTimeMillis();
			String key = info.getQueryParameters().getFirst("productKey");

			if(key != null)
				user = key.split(":")[0]; // user name
			
			String services = new NetOceanRequestHandler().getHAProxyKeywordInfo();
			
			long endDate = System.currentTimeMillis();
			NetOceanExtLogger.log(20000, "NetOceanWebService", "getHAProxyKeywordInfo", "Fetched getHAProxyKeywordInfo Successfully by " + user + " and it took " + (endDate - startDate) + " ms.");

			return services;
		}
		catch (Exception e)
		{
			NetOceanExtLogger.log(40000, "NetOceanWebService", "getHAProxyKeywordInfo", "Error while fetching getHAProxyKeywordInfo by " + user + ". Reason: " + e.getMessage(), e);
			return "{} ";
		}
	}
	
	@GET
	@Path("/stopSocketRecordingandCreateScript")
	@Produces("application/json")
	public String stopSocketRecordingandCreateScript()
	{
		try
		{
			long startDate = System.currentTimeMillis();
			String key = info.getQueryParameters().getFirst("productKey");

			if(key != null)
				user = key.split(":")[0]; // user name
			
			String appName = info.getQueryParameters().getFirst("application")+"";
			SocketRequestHandler socketrecording = new SocketRequestHandler();
			JSONObject res = socketrecording.stopSocketRecordingandCreateScript(appName,user);
			
			long endDate = System.currentTimeMillis();
			NetOceanExtLogger.log(20000, "NetOceanWebService", "stopSocketRecordingandCreateScript", "Stop Socket Recording Services" + user + " and it took " + (endDate - startDate) + " ms.");

			return res.toString();
		}
		catch (Exception e)
		{
			NetOceanExtLogger.log(40000, "NetOceanWebService", "stopSocketRecordingandCreateScript", "Stop Socket Recording Services " + user + ". Reason: " + e.getMessage(), e);
			return "{} ";
		}
	}
	
	@POST
	@Compress
	@Path("/setDNSInfo")
	@Produces("application/json")
	public String setDNSInfo(String dnsSettings)
	{
		try
		{
			long startDate = System.currentTimeMillis();
			String key = info.getQueryParameters().getFirst("productKey");

			if(key != null)
				user = key.split(":")[0]; // user name
		
			String status = new NetOceanRequestHandler().setDNSInfo(dnsSettings);
			
			long endDate = System.currentTimeMillis();
			NetOceanExtLogger.log(20000, "NetOceanWebService", "setDNSInfo", "getDNSInfo updated Successfully by " + user + " and it took " + (endDate - startDate) + " ms.");

			return status;
		}
		catch (Exception e)
		{
			NetOceanExtLogger.log(40000, "NetOceanWebService", "setDNSInfo", "Error while Updating getDNSInfo by " + user + ". Reason: " + e.getMessage(), e);
			return "{}";
		}
	}
	
	@GET
	@Compress
	@Path("/getDNSInfo")
	@Produces("application/json")
	public String getDNSInfo()
	{
		try
		{
			long startDate = System.currentTimeMillis();
			String key = info.getQueryParameters().getFirst("productKey");

			if(key != null)
				user = key.split(":")[0]; // user name
			
			String services = new NetOceanRequestHandler().getDNSSettings(info.getQueryParameters().getFirst("isRtc"), user, key);
			
			long endDate = System.currentTimeMillis();
			NetOceanExtLogger.log(20000, "NetOceanWebService", "getDNSInfo", "Fetched DNS setting Successfully by " + user + " and it took " + (endDate - startDate) + " ms.");

			return services;
		}
		catch (Exception e)
		{
			NetOceanExtLogger.log(40000, "NetOceanWebService", "getDNSInfo", "Error while fetching DNS setting by " + user + ". Reason: " + e.getMessage(), e);
			return "{}";
		}
	}
	
	@GET
	@Compress
	@Path("/getProjSubProjList")
	@Produces("application/json")
	public HashMap<String, HashSet<String>> getProjSubProjList()
	{
		CommonUtil cu = null;
		try
		{
			long startDate = System.currentTimeMillis();
			String key = info.getQueryParameters().getFirst("productKey");
			if(key != null)
				user = key.split(":")[0]; // user name
			
			cu= new CommonUtil();
			
			long endDate = System.currentTimeMillis();
			NetOceanExtLogger.log(20000, "NetOceanWebService", "getDNSInfo", "Fetched DNS setting Successfully by " + user + " and it took " + (endDate - startDate) + " ms.");

			return cu.getProjSubProjList();
		}
		catch (Exception e)
		{
			NetOceanExtLogger.log(40000, "NetOceanWebService", "getDNSInfo", "Error while fetching DNS setting by " + user + ". Reason: " + e.getMessage(), e);
			return null;
		}
	}
	
	@POST
	@Consumes("multipart/form-data")
	@Path("/uploadSwaggerFile")
	@Compress
	public String uploadSwaggerFile(@Context HttpServletRequest request)
	{
		String fieldName = "";
		String fileName = "";
		try 
		{
			CorrelationService cs = new CorrelationService();		
			String filePath = "/tmp/SwaggerFile";	
			File f = new File(filePath);		
			if(!f.exists())
			{
				f.mkdir();	
			}
			 fileName = "";
			DiskFileItemFactory factory = new DiskFileItemFactory();
			ServletFileUpload upload = new ServletFileUpload(factory);
			List<FileItem> items = upload.parseRequest(request);// Parse the request
			for (FileItem FItem : items)
			{					
				if (true)
				{					 
					 fileName = FItem.getName();
					// keep only the last path segment of the uploaded name
					if (fileName != null)
						fileName = new File(fileName).getName();
					fieldName = fileName;					
					File file = new File(filePath + "/" + fileName);					
					if (!file.exists())
					file.createNewFile();					
					FItem.write(file);
				} 				
			}
			Swagger swagger = new Swagger();
			System.out.println("File Name === " + fileName + ", Directory = " + filePath);
			return swagger.getParserinfo(filePath+"/"+fileName);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			return "";
		}
	}
	
	
	@POST
	@Compress
	@Path("/renameParameter")
	@Produces("application/json")
	public String renameParameter(String pageData)
	{
		try
		{
			long startDate = System.currentTimeMillis();
			String key = info.getQueryParameters().getFirst("productKey");
			if(key != null)
				user = key.split(":")[0]; // user name
			
			AutomationServiceHandler  automationHandler =  new AutomationServiceHandler();
			String services = automationHandler.renameParameters(pageData);
			
			long endDate = System.currentTimeMillis();
			NetOceanExtLogger.log(20000, "NetOceanWebService", "renameParameter", "Services created Successfully by " + user + " and it took " + (endDate - startDate) + " ms.");
			return services;
		}
		catch (Exception e)
		{
			NetOceanExtLogger.log(40000, "NetOceanWebService", "renameParameter", "Error while stopping TCP recording by " + user + ". Reason: " + e.getMessage(), e);
			return "";
		}
	}
}
