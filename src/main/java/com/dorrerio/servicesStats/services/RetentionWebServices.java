/*
 * Exposes three JAX-RS endpoints under /RetentionPolicyServices, each of which creates a new
 * RetentionPolicyHandler and returns that handler's JSON string unchanged. The POST endpoint first
 * binds the request body to RetentionConfig with Jackson. The two GET endpoints take no body, and
 * the usage report reads its date range from query parameters. Exceptions are caught, logged, and
 * returned as a Result with status "ERROR" serialised by Utility.getJson, so failures reach the
 * client as JSON rather than as an exception.
 */
package com.dorrerio.servicesStats.services;

import com.dorrerio.productui.summary.annotation.Compress;
import com.dorrerio.servicesStats.businessLogic.RetentionPolicyHandler;
import com.dorrerio.servicesStats.businessLogic.Utility;
import com.dorrerio.servicesStats.dto.Result;
import com.dorrerio.servicesStats.dto.RetentionConfig;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.UriInfo;

import pac1.Bean.ServiceStatsExtLogger;

@Path("/RetentionPolicyServices")
public class RetentionWebServices
{
  /**
   * JAX-RS injects the current request's URI details here; only getUsageReportData reads it.
   */
  @Context private UriInfo info; //to get request parameters
  /**
   * Tag passed as the class argument to every ServiceStatsExtLogger.log call.
   */
  public static String classname="RetentionWebServices";
  
  /**
   * Prints a fixed message only; the web endpoints do not use it.
   */
  public static void main(String ag[]){
   System.out.println("Inside retention policy main method");
  }

  @POST
  @Path("/ConfigureRetentionPolicy")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String ConfigureRetentionPolicy(String json)
  {
    RetentionConfig retConfig=null;  
    RetentionPolicyHandler rph=null;
   try{
    ObjectMapper mapper = new ObjectMapper();
   
    // Malformed JSON or fields that don't fit RetentionConfig make Jackson throw, which ends in
    // the catch block below with the same "Request is Invalid." reply.
    retConfig = mapper.readValue(json, RetentionConfig.class);
    
    // Jackson returns null for a body that is the JSON literal null, so that case is answered here
    // instead of being passed to the handler.
    if(retConfig == null)
    {
      ServiceStatsExtLogger.log(40000,classname,"ConfigureRetentionPolicy", "Error in Configure Retention Policy.");
      Result res = new Result();
      res.setMessage("Request is Invalid.");
      res.setStatus("ERROR");
      return Utility.getJson(res);
    }
    
    // A new handler per request, so no handler state is shared between calls.
    rph = new RetentionPolicyHandler();
    return rph.ConfigureRetentionPolicy(retConfig);
   }catch(Exception e){
     ServiceStatsExtLogger.log(40000,classname,"ConfigureRetentionPolicy", "Error in Configure Retention Policy, Reason: " + e.getMessage(), e);
     Result res = new Result();
     res.setMessage("Request is Invalid.");
     res.setStatus("ERROR");
     return Utility.getJson(res);
   }
   finally{
     // These assignments run after the return value has been computed and do not change what the
     // client receives.
     json=null;
     rph=null;
   }
 }

  @GET
  @Path("/getRetentionPolicyConfig")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String getRetentionPolicyConfig()
  {
   RetentionPolicyHandler rph=null;
   try{
   rph = new RetentionPolicyHandler();
   return rph.getRetentionPolicyConfig();
   }catch(Exception e){
     ServiceStatsExtLogger.log(40000,classname,"ConfigureRetentionPolicy","Error in Configure Retention Policy, Reason: " + e.getMessage(), e);
     Result res = new Result();
     res.setMessage("Error in getting retention policy configuration");
     res.setStatus("ERROR");
     return Utility.getJson(res);
   }
   finally{
     rph=null;
   }
 }
  
  // get retention policy usage report data method
  @GET
  @Path("/getUsageReportData")
  @Compress
  @Produces(MediaType.APPLICATION_JSON)
  public String getUsageReportData()
  {
   RetentionPolicyHandler rph=null;
   try{
     ServiceStatsExtLogger.log(20000,classname,"getUsageReportData","Method Called.....");
     // Absent parameters make getFirst return null, and those nulls are passed on to the handler
     // as they are.
     MultivaluedMap<String, String> params = info.getQueryParameters();
     String esStartDate = params.getFirst("startdate");
     String esEndDate = params.getFirst("enddate");
     rph = new RetentionPolicyHandler();
     return rph.getUsageReportDataJson(esStartDate,esEndDate);
    }catch(Exception e){
     ServiceStatsExtLogger.log(40000,classname,"getUsageReportData","Error in getting a usage report data, Reason: " + e.getMessage(), e);
     Result res = new Result();
     res.setMessage("Error in getting retention policy configuration");
     res.setStatus("ERROR");
     return Utility.getJson(res);
   }
   finally{
     rph=null;
   }
 }
  
}
