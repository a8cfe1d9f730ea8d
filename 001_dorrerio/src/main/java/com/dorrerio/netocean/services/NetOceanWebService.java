package com.dorrerio.netocean.services;

import com.dorrerio.netocean.dto.VersionControlDTO;
import com.dorrerio.netocean.main.NetOceanRequestHandler;
import com.dorrerio.netocean.main.SocketRequestHandler;
import com.dorrerio.productui.summary.annotation.Compress;
import java.util.ArrayList;
import java.util.HashMap;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.UriInfo;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.JSONParser;
import pac1.Bean.HPDConfigurations;
import pac1.Bean.NetOceanExtLogger;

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
            return "";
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
            NetOceanRequestHandler fileWatcherRequestHandler = new NetOceanRequestHandler();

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

            String _data = fileWatcherRequestHandler.editNOService(obj.get("host") + "", oldUrl, oldService, editUrl, editService, dupMsg, regex, lastModifiedBy, prouctKey, obj.get("serviceType") + "", obj.get("sslPorts") + "", obj.get("nonSslPorts")+ "");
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
            NetOceanRequestHandler fileWatcherRequestHandler = new NetOceanRequestHandler();
            JSONObject obj = (JSONObject) JSONValue.parse(data);

            String host = obj.get("host").toString();
            // for copying the url and service
            String copyURl = obj.get("copyURl").toString() + "";
            String copyService = obj.get("copyService").toString() ;
            
            // if the service is already present 
            String oldService = obj.get("oldService").toString()+ "";
            String dupMsg = obj.get("dupMsg").toString() + "";

            String lastModifiedBy = obj.get("lastModifiedBy").toString() + "";
            String _data = fileWatcherRequestHandler.copyNOService(host, copyURl, copyService, oldService, dupMsg, lastModifiedBy, user, prouctKey);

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
            NetOceanRequestHandler fileWatcherRequestHandler = new NetOceanRequestHandler();
            String host = "default";
            JSONObject obj = (JSONObject) JSONValue.parse(data);
            if (obj.get("host") != null)
           host = obj.get("host").toString() +"";
            
            String services = obj.get("services").toString() +"";
            String _data = fileWatcherRequestHandler.deleteNOService(host, services, user, prouctKey);
            long tim2 = System.currentTimeMillis();
            NetOceanExtLogger.log(20000, className, "deleteNetoceanServices", "NetOcean service deleted Successfully by " + user + " and it took " + (tim2 - tim1) + " ms.");
            return _data;
        } catch (Exception e) {

            NetOceanExtLogger.log(40000, className, "deleteNetoceanServices", "Error while Deleting NetOcean service by " + user + ". Reason: " + e.getMessage(), e);
            return "";
        }
    }


}
