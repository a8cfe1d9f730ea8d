package com.dorrerio.netocean.services;

import com.dorrerio.netocean.main.AutomationServiceHandler;
import com.dorrerio.netocean.main.CommonUtil;
import com.dorrerio.netocean.main.NetOceanRequestHandler;
import com.dorrerio.netocean.main.SocketRequestHandler;
import com.dorrerio.netocean.main.Swagger;
import com.dorrerio.netocean.main.WSDLService;
import com.dorrerio.productui.summary.annotation.Compress;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.Config;
import pac1.Bean.CorrelationService;
import pac1.Bean.NetOceanExtLogger;

/**
 * NetOcean REST resource handling HAProxy, RR, WSDL, Swagger, socket and DNS requests.
 */
@Path("/NetOceanWebService")
public class NetOceanWebService 
{
	String user = "";
	@Context
	private UriInfo info;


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
			return "{error in getting getHAProxyDataInfo} ";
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
			return "{error in getting getHAProxyDataInfo} ";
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
		String service = request.createServiceforautomation(data);
		return service;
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
			
			String services = new NetOceanRequestHandler().getDNSSettings((String) info.getQueryParameters().getFirst("isRtc"), user, key);
			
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
			
			AutomationServiceHandler  u =  new AutomationServiceHandler();
			String services = u.renameParameters(pageData);
			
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
