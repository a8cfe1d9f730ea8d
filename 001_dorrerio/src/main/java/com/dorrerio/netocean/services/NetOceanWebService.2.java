package com.dorrerio.netocean.services;
import com.dorrerio.netocean.main.NetOceanRequestHandler;
import com.dorrerio.productui.summary.annotation.Compress;
import com.google.gson.JsonObject;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriInfo;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import pac1.Bean.CorrelationService;
import pac1.Bean.NetOceanExtLogger;
import pac1.Bean.rptUtilsBean;

@Path("/NetOceanWebService")
public class NetOceanWebService {

	@Context
	private UriInfo info;
        
       String user = "";
      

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
                 return "{'Status': 'Exception while fetching status of recorder port'}";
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
                  return "{'Status': 'Exception fetching current correlation directory'}";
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
                  return "{'Status': 'Exception while fetching list of correlation directories'}";
              }
              
          }
         

}
