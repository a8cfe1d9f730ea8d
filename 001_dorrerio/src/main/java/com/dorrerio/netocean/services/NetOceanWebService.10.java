package com.dorrerio.netocean.services;
import com.dorrerio.netocean.main.NetOceanRequestHandler;
import com.dorrerio.netocean.main.Swagger;
import com.dorrerio.netocean.main.WSDLDataRetrevier;
import com.dorrerio.netocean.main.WSDLService;
import com.dorrerio.productui.summary.annotation.Compress;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.UriInfo;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
import pac1.Bean.NetOceanExtLogger;

@Path("/NetOceanWebService")
public class NetOceanWebService
{
	
	String user = "";
	
	@Context private UriInfo info;
	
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
			String param = obj.get("operation") + "";
			String paramName = obj.get("parameter") + "";
			String modifiedBy = obj.get("isRtc") + "";
			
			
			NetOceanRequestHandler handler = new NetOceanRequestHandler();
			json = handler.enableDisableParameter(service, param, paramName, modifiedBy, user, productKey);
			
			handler.updateServiceLog(service, user);
			
			long end_time = System.currentTimeMillis();
			
			
			NetOceanExtLogger.log(20000, "NetOceanWebService", "enableDisableParameter", "parameter modified ["+ param +"] Successfully by " + user + " and it took " + (end_time - start_time) + " ms.");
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
			String service = obj.get("oldService") + "";
			String paramName = obj.get("parameter") + "";
			String modifiedBy = obj.get("isRtc") + "";

			NetOceanRequestHandler handler = new NetOceanRequestHandler();
			json = handler.copyParameter(newService, service, paramName, modifiedBy);
			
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
			String localIp = obj.get("service") + "";
			String appendData = obj.get("isUpdate") + "";
			
			NetOceanRequestHandler handler = new NetOceanRequestHandler();
			json = handler.setCondLogicValues(data, localIp, appendData);
			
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


}
