package com.dorrerio.netocean.services;
import com.dorrerio.netocean.main.NetOceanRequestHandler;
import com.dorrerio.productui.summary.annotation.Compress;
import com.google.gson.JsonObject;
import java.net.URLEncoder;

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
import pac1.Bean.NFUtils;
import pac1.Bean.NetOceanExtLogger;

/**
 * Handles the NetOcean middleware services used by the NetOcean UI.
 */
@Path("/NetOceanWebService")
public class NetOceanWebService 
{

    String user = "";  // user name taken from the product key, used in event logs
    @Context
    private UriInfo info;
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

}
