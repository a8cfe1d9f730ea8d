package com.dorrerio.netocean.services;
import com.dorrerio.netocean.main.NetOceanRequestHandler;
import com.dorrerio.productui.summary.annotation.Compress;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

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

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import pac1.Bean.CorrelationService;
import pac1.Bean.NetOceanExtLogger;

@Path("/NetOceanWebService")
public class NetOceanWebService 
{
	String user = "";

	@Context
	private UriInfo info;
	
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
			String productKey = (String) info.getQueryParameters().getFirst("productKey");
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
			String productKey = (String) info.getQueryParameters().getFirst("productKey");
			 if (productKey != null)
			    this.user = productKey.split(":")[0];
			 
			String prefix = "";
			
			if(info.getQueryParameters().getFirst("prefix")!=null)
			 prefix = (String) info.getQueryParameters().getFirst("prefix")+"";
			  
			 
			 new CorrelationService();
			 CorrelationService.tokenUser = user;
				
			String msg = new NetOceanRequestHandler().importServices(request, response,prefix);
			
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
    	 	 	String productKey = (String) info.getQueryParameters().getFirst("productKey");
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
    	 	 	String productKey = (String) info.getQueryParameters().getFirst("productKey");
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
    	 	 	String productKey = (String) info.getQueryParameters().getFirst("productKey");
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
			String productKey = (String) info.getQueryParameters().getFirst("productKey");
			 if (productKey != null)
			    this.user = productKey.split(":")[0];
			String templateName = (String) info.getQueryParameters().getFirst("template");
			String serviceName = (String) info.getQueryParameters().getFirst("service");
			String isRTCStr = (String) info.getQueryParameters().getFirst("isRtc");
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
			String productKey = (String) info.getQueryParameters().getFirst("productKey");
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
			String productKey = (String) info.getQueryParameters().getFirst("productKey");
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
			String productKey = (String) info.getQueryParameters().getFirst("productKey");
			if (productKey != null)
				this.user = productKey.split(":")[0];
			
			NetOceanRequestHandler rh = new NetOceanRequestHandler();
			String msg = rh.getExtLibList();
			long endTime = System.currentTimeMillis();
			NetOceanExtLogger.log(20000, NetOceanWebService.class.getSimpleName(), "getExtLibList", "service executed Successfully by "+user+" and it took " + (endTime - recvTime) + " ms.");
			return msg;
		} catch (Exception e) {
			NetOceanExtLogger.log(40000, NetOceanWebService.class.getSimpleName(), "getExtLibList", "Error while executing service by "+user+". Reason: " + e.getMessage(), e);
			json.put("exception", e);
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
			String productKey = (String) info.getQueryParameters().getFirst("productKey");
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
			String productKey = (String) info.getQueryParameters().getFirst("productKey");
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
			String productKey = (String) info.getQueryParameters().getFirst("productKey");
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
			String productKey = (String) info.getQueryParameters().getFirst("productKey");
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
			String productKey = (String) info.getQueryParameters().getFirst("productKey");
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
			String productKey = (String) info.getQueryParameters().getFirst("productKey");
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
		 String productKey = (String) info.getQueryParameters().getFirst("productKey");
		 if (productKey != null)
		    this.user = productKey.split(":")[0];
		 String serviceName = (String)info.getQueryParameters().getFirst("service");
		 CorrelationService cs = new CorrelationService();
		 //check certificate exist in the cert folder or not 
		 String certPath = cs.getServicePath("default", serviceName)+"/cert";
		 File file = new File(certPath); 
		 if(file.exists()){
			 File[] listofFiles = file.listFiles();
			 if(listofFiles != null){
				  for (File f1 : listofFiles)
					  certList.add(f1.getName()); 
			 }
		 }
		 String keyPath = cs.getServicePath("default", serviceName)+"/key";
		 File file1 = new File(keyPath); 
		 if(file1.exists()){
			 File[] listofFiles = file1.listFiles();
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
			 NetOceanExtLogger.log(40000, NetOceanWebService.class.getSimpleName(), "getCertDetails", "Error while fetching deleted correletion directories by "+user+". Reason: " + ex.getMessage(), ex); 		
    	     return   "{'Status': 'Exception while fetching deleted correletion directories'}";
			 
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
			String productKey = (String) info.getQueryParameters().getFirst("productKey");
			if (productKey != null)
				this.user = productKey.split(":")[0];
			CorrelationService cs = new CorrelationService();
			String serviceName = (String)info.getQueryParameters().getFirst("service");
			String certPath = cs.getServicePath("default", serviceName)+"/cert";
			//create a certificate folder if not exist
			File destinationWithCustomerUser = new File(certPath);
			if (!destinationWithCustomerUser.exists()) {
				destinationWithCustomerUser.mkdir();
			}
			DiskFileItemFactory factory = new DiskFileItemFactory();
			ServletFileUpload upload = new ServletFileUpload(factory);
			List<FileItem> items = (List<FileItem>) upload.parseRequest(request);
			for (FileItem item : items) {
				fileName = item.getName();

				File fileFromStream = new File(certPath + "/" + fileName);
				File certDir = destinationWithCustomerUser.getCanonicalFile();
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

	
	
}
