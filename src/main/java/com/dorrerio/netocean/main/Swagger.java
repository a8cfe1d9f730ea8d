/*
 * Reads Swagger 2 and OpenAPI 3 specifications and turns every path operation into a
 * SwaggerRequestInfo. Each one carries the URL, method, sample request and response bodies,
 * headers and a curl argument string, and is flagged when its path matches an already registered
 * service. getParserinfo chooses the v3 or v2 route. Each route first fills a static map of sample
 * objects per schema (initMapV3 fills getInitDefMap, setParserPropertyDefinition fills getMapData)
 * and then reads bodies from it, so filling must precede the operation loop. Other methods list a
 * spec's paths, fetch remote text through curl and run built curl commands.
 */
package com.dorrerio.netocean.main;

import com.dorrerio.netocean.dto.SwaggerRequestInfo;
import com.dorrerio.productui.commons.main.ProductLogger;
import com.google.gson.Gson;

import io.swagger.oas.models.Components;
import io.swagger.oas.models.OpenAPI;
import io.swagger.oas.models.Operation;
import io.swagger.oas.models.PathItem;
import io.swagger.oas.models.media.ArraySchema;
import io.swagger.oas.models.media.Content;
import io.swagger.oas.models.media.MediaType;
import io.swagger.oas.models.media.Schema;
import io.swagger.oas.models.parameters.Parameter;
import io.swagger.oas.models.parameters.RequestBody;
import io.swagger.oas.models.responses.ApiResponse;
import io.swagger.oas.models.responses.ApiResponses;
import io.swagger.oas.models.servers.Server;
import io.swagger.parser.v3.OpenAPIV3Parser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.CmdExec;
import pac1.Bean.NetOceanExtLogger;

import v2.io.swagger.models.HttpMethod;
import v2.io.swagger.models.Path;
import v2.io.swagger.models.parameters.FormParameter;
import v2.io.swagger.models.properties.ArrayProperty;
import v2.io.swagger.models.properties.Property;
import v2.io.swagger.models.properties.RefProperty;
import v2.io.swagger.models.properties.StringProperty;
import v2.io.swagger.parser.SwaggerParser;

public class Swagger 
{
	static String className="Swagger";
	/**
	 * Filled by getProjectName from the config reply's token field; it becomes the text "null"
	 * when that field is absent.
	 */
	static String token="";
	String user="";
	/**
	 * Maps a Swagger 2 definition name to its sample JSON object. getV2ParserInfo clears and
	 * refills it, and getRequestPayload and the v2 response step read it. Being static, it is
	 * shared by all instances and calls.
	 */
	public static HashMap<String, HashMap<String,String>> getMapData = new HashMap<String, HashMap<String,String>>();
	
	/**
	 * Maps an OpenAPI 3 schema name to a sample value: a JSONObject, or the first enum value for
	 * enum schemas. initMapV3 adds to it without clearing, so earlier specs' schemas remain and a
	 * same-named schema replaces the earlier one.
	 */
	public static HashMap<String,Object> getInitDefMap = new HashMap<String, Object>();
	
	/**
	 * Lists one entry per path of a Swagger 2 spec, with path, name and operation. The operation
	 * starts as POST and is overwritten by each method in the path's operation map, so it ends as
	 * the last one iterated. A parse failure is logged and the entries gathered so far are
	 * returned.
	 */
	public JSONArray getServicename (String uri)
	{
		JSONArray jsArr = new JSONArray();
		
		try
		{
			long startT = System.currentTimeMillis();
			
			SwaggerParser parser = new SwaggerParser();
			v2.io.swagger.models.Swagger swagger = parser.read(uri);
			
			// Host and basePath are joined without a scheme, and a missing part is concatenated as
			// the text "null".
			String baseUrl = swagger.getHost() + swagger.getBasePath(); // Get url
			
			Map<String, Path> pathMap = swagger.getPaths();			
			for(Map.Entry<String, Path> entry: pathMap.entrySet()){
				
				JSONObject jsObj = new JSONObject();
				
				String path = entry.getKey();
				Path value = entry.getValue();

				jsObj.put("path", baseUrl+path);
				jsObj.put("name", path);
				jsObj.put("operation", "POST");
				Map<HttpMethod, v2.io.swagger.models.Operation> mapVal =  value.getOperationMap();
				for(Map.Entry<HttpMethod, v2.io.swagger.models.Operation> entryOper: mapVal.entrySet()){
					HttpMethod operation = entryOper.getKey();
					jsObj.put("operation",operation.name());
				}
				
				jsArr.add(jsObj);
			}
			
			long endT = System.currentTimeMillis();
			NetOceanExtLogger.log(20000, className, "getServicename", "getServicename method executed successfully"+user+" and it took "+(endT-startT)+" ms.");
		}
		catch (Exception exp)
		{
			NetOceanExtLogger.log(40000, className, "getServicename", "Error in getServicename by"+user+". Reason: "+exp.getMessage(), exp);	
		}
		
		return jsArr;
		
	}
	
	/**
	 * Fetches the config reply first and keeps its token, then fetches url and expects an object
	 * whose apis array holds path entries. The result is a label/value option list headed by
	 * "Select Project". Each option is the last segment of a path including its slash, so
	 * "/v1/docs/pets" gives "/pets". An item without a path is skipped. An empty reply gives an
	 * empty array with no heading, and any other failure also gives an empty array.
	 */
	public JSONArray getProjectName(String url)
	{
		long startT=System.currentTimeMillis();
    	try
    	{	
    		JSONParser parser = new JSONParser(); 
    		String configUrl = pac1.Bean.Config.getValue("netocean.swagger.configUrl");
    		// Uses the configured URL when the key is set, otherwise a fixed default.
    		String	ret = this.GetdataFromURL(configUrl != null ? configUrl : "https://qa-api.vendor.example/config", "GET");
    		JSONObject authObj = (JSONObject) parser.parse(ret);
    		token = authObj.get("token") + "";
    		JSONArray array=new JSONArray();
    		String result= GetdataFromURL(url, "GET");
    		if(result.equalsIgnoreCase(""))
    		{
    			ProductLogger.log(ProductLogger.INFO,className,"getProjectName ","no data is available on perticular Url -  "+url);
    			return array;
    		}
    		JSONObject jsObj=(JSONObject)parser.parse(result);
    		JSONArray jArray = (JSONArray) jsObj.get("apis");
    		JSONObject jArrayOut=new JSONObject();
    		jArrayOut.put("label", "Select Project");
			jArrayOut.put("value", "Select Project");
			array.add(jArrayOut);
    		for(int j=0; j<jArray.size();j++)
    		{
    			JSONObject obj = (JSONObject) jArray.get(j);
    			try
    			{
	    			String path = obj.get("path").toString();
	    			path = path.substring(path.lastIndexOf("/"), path.length());
	    			JSONObject json=new JSONObject();
	    			json.put("label",path);
					json.put("value",path);
					array.add(json);
    			}catch (Exception e) {
    				e.printStackTrace();
				}
    		}
    		long endT=System.currentTimeMillis();
			NetOceanExtLogger.log(20000, className, "getProjectName", "Fetched project name successfully by"+user+" and it took "+(endT-startT)+" ms.");
			return array;
    	}
    	catch (Exception e)
    	{
    		NetOceanExtLogger.log(40000, className, "getProjectName", "Error in getting ProjectName by"+user+". Reason: "+e.getMessage(), e);
		return new JSONArray();	
    	}
		
	}
	
	/**
	 * Runs curl with -L, so redirects are followed, against the single-quoted URL. The output
	 * lines are joined with newlines and trimmed.
	 */
	public String GetdataFromURL(String url,String method)
	{
		long startT=System.currentTimeMillis();
		try
		{
			String command = "curl";
			String argument ="-L --url "+quoteArg(url);
			CmdExec ce = new CmdExec();
	 		Vector outcome = ce.getResultByCommand(command, argument, 1, "", "");
	 		String result = String.join("\n", outcome);
			long endT=System.currentTimeMillis();
			NetOceanExtLogger.log(20000, className, "GetdataFromURL", "in GetdataFromURL method by "+user+" and it took "+(endT-startT)+" ms.");
			return result.trim();
		}
	    catch (Exception e)
	     {
		    NetOceanExtLogger.log(40000, className, "GetdataFromURL", "Error in getting data from URL by "+user+". Reason: "+e.getMessage(), e);
	       	JSONObject obj = new JSONObject();
	       	obj.put("name", "String1");
	       	obj.put("age", "number");
	       	return obj.toJSONString();
	     }
	}
	
	/**
	 * Works like getServicename but yields one entry per operation, with url, name and protocol
	 * keys, returned as JSON text. On a parse failure the entries collected so far are returned,
	 * or "[]" if there are none.
	 */
	public String getSwaggerService(String uri)
	{
		JSONArray jsArr = new JSONArray();
		
		try
		{
			long startT = System.currentTimeMillis();
			
			SwaggerParser parser = new SwaggerParser();
			v2.io.swagger.models.Swagger swagger = parser.read(uri);
			
			String baseUrl = swagger.getHost() + swagger.getBasePath(); // Get url
			
			Map<String, Path> pathMap = swagger.getPaths();			
			for(Map.Entry<String, Path> entry: pathMap.entrySet()){
				
				String path = entry.getKey();
				Path value = entry.getValue();
				
				Map<HttpMethod, v2.io.swagger.models.Operation> mapVal =  value.getOperationMap();
				for(Map.Entry<HttpMethod, v2.io.swagger.models.Operation> entryOper: mapVal.entrySet()){
					HttpMethod operation = entryOper.getKey();
					// One entry per operation of the path
					JSONObject jsObj = new JSONObject();
					jsObj.put("url", baseUrl + path);
					jsObj.put("name", path);
					jsObj.put("protocol", operation.name());
					jsArr.add(jsObj);
				}
			}
			long endT = System.currentTimeMillis();
			NetOceanExtLogger.log(20000, className, "getSwaggerService", "getServicename method executed successfully"+user+" and it took "+(endT-startT)+" ms.");
		}
		catch (Exception exp)
		{
			NetOceanExtLogger.log(40000, className, "getSwaggerService", "Error in getServicename by"+user+". Reason: "+exp.getMessage(), exp);	
		}
		return jsArr.toString();
	}
	
	public static String getBaseUrl(String url) 
	{
	    try 
	    {
	        return url.split("/")[2];
	    } 
	    catch (Exception ex)
	    {
	        return "";
	    }
	}
	
	/**
	 * Joins a base and a path with exactly one slash between them, so "/v1/" and "pets" give
	 * "/v1/pets". With an empty or null base, the path is returned without its leading slash, so
	 * "" and "/pets" give "pets". A null path lands in the catch and is returned as null.
	 */
	public static String buildUrl(String url1, String url2)
	{
		String ret = "";
		
		try
		{
			if ((url1 == null) || (url1.isEmpty()))
			{
				if (url2.startsWith("/"))
					return url2.substring(1);
				else
					return  url2;
			}
			else 
			{
				if (url1.endsWith("/"))
					url1 = url1.substring(0, url1.length()-1);
				
				if (! url2.startsWith("/"))
					url2 = "/" + url2; 
				
				return url1 + url2;
			}
		}
		catch(Exception exp)
		{
			exp.printStackTrace();
			ret = url2;
		}
		
		return ret;
	}
	
	/**
	 * Builds one SwaggerRequestInfo per operation of an OpenAPI 3 spec and returns them as Gson
	 * JSON under data, with version "3.0". Any exception gives null.
	 */
	public static String getV3ParserInfo(String uri)
	{   
		// Existing services, each a JSONObject with url, project, subProject and services, are
		// used below to flag duplicates.
		ArrayList jsonArray = new NetOceanCommonUtil().getNOServicesFromProjSubProj("dorrerio", null, null);
		HashMap<String, String> urls = new HashMap<String, String>();
		
		JSONArray jsArr = new JSONArray();
		
		try 
		{
			// This is the host of the spec's own location, not of the spec's servers.
			String baseUrl = getBaseUrl(uri);
			
			OpenAPIV3Parser v3parser = new OpenAPIV3Parser();
			OpenAPI v3openAPI = v3parser.read(uri);
			NetOceanExtLogger.log(20000, className, "getV3ParserInfo", "OpenAPI version: "+v3openAPI.getInfo().getVersion());
			String serviceName = getServiceNameOfUrl(uri);
			NetOceanExtLogger.log(20000, className, "getV3ParserInfo", "Service name from file: "+serviceName);
			
			// A spec at ".../petstore.json" is named "petstore"; when no name can be cut from the
			// location, the fixed fallback is used.
			if(serviceName==null || serviceName.equals("") )
				serviceName="OpenAPISpec";
			
			// Must run before the operation loop, because getRequestBody and getResponseBody read
			// their samples from the map it fills.
			initMapV3(v3openAPI);
			
			List<Server> pathMap=v3openAPI.getServers();
			if (pathMap != null && !pathMap.isEmpty())
			{
				NetOceanExtLogger.log(20000, className, "getV3ParserInfo", "Server URL from spec: "+pathMap.get(0).getUrl());
			}
			else
			{
				NetOceanExtLogger.log(20000, className, "getV3ParserInfo", "No servers defined in OpenAPI spec. Using relative paths.");
			}
			
			// OpenAPI 3 operations always get https, port 443 and one accept header, whatever the
			// servers say.
			ArrayList<String> schemeList = new ArrayList<String>();
			schemeList.add("https");
			
			HashSet<String> settedHeaderList=new HashSet<String>();
			settedHeaderList.add("accept: application/json");
			
			for (Map.Entry<String, PathItem> e : v3openAPI.getPaths().entrySet()) 
			{
				String path = e.getKey();
				
				for (Map.Entry<PathItem.HttpMethod, Operation> entryOper: e.getValue().readOperationsMap().entrySet())
				{
					SwaggerRequestInfo info =new SwaggerRequestInfo();
					info.setSchemeList(schemeList);
					info.setPort("443");
					
					// Only the first server counts. Without one, the path stands alone and
					// buildUrl strips its leading slash.
					String serverUrl = "";
					if (pathMap != null && pathMap.size() > 0 && pathMap.get(0).getUrl() != null)
					{
						serverUrl = pathMap.get(0).getUrl().trim();
					}
					String url = buildUrl(serverUrl, path);
					info.setServiceUrl(url);
					if(info.getServiceUrl().contains("{") && info.getServiceUrl().contains("}"))
						info.setParameterised(true);
					// Each operation gets its own copy of the header set, so header parameters
					// added by getRequestBody stay with that operation.
					info.setHeaderList(new HashSet<String>(settedHeaderList));
					info.setCurlUrl(url);
					info.setBaseUrl(baseUrl);
					
					String method = entryOper.getKey().name();
					
					String templateName = "";
					
					// A non-blank operationId is the template name. Otherwise the path is used:
					// "/pets/{id}" with GET becomes "_pets__id_", loses one leading and one
					// trailing "_", and ends as "pets__id_GET".
					if (entryOper.getValue().getOperationId() != null && ! entryOper.getValue().getOperationId().trim().isEmpty())
					{
						templateName = entryOper.getValue().getOperationId();
					}
					else
					{
						String tempPath = path.replaceAll("/", "_").replaceAll("\\{", "_").replaceAll("\\}", "_");
									
						if (tempPath.startsWith("_"))
							tempPath = tempPath.substring(1);
	
						if (tempPath.endsWith("_"))
							tempPath = tempPath.substring(0, tempPath.length()-1);
	
						templateName = tempPath + "_" + method;
					}

					
					info.setTemplateName(templateName);
					
					String sName = "";
					
					// The first operation on a URL is named <spec>_<template>, and later ones on
					// the same URL extend the previous name. listPets then addPet on /pets give
					// petstore_listPets and petstore_listPets_addPet.
					if(!urls.containsKey(info.getServiceUrl()))
					{
						sName = serviceName+"_"+templateName;
						info.setServiceName(sName);
					}
					else
					{
						sName = urls.get(info.getServiceUrl())+"_"+templateName;
						info.setServiceName(sName);
					}
					urls.put(info.getServiceUrl(), sName);
					
					info.setMethodName(method);
					// Built before the request and response samples are attached.
					info.setCurlParam(curlParameters(info,false));
					getRequestBody(entryOper.getValue(), info, path, method);
					getResponseBody(entryOper.getValue(), info, path, method);
                	
					for(int k=0;k<jsonArray.size();k++){
						
						JSONObject jsonOBj = (JSONObject) jsonArray.get(k);
						String serviceurl=jsonOBj.get("url")+"";
						if(serviceurl.indexOf("?")!=-1){
							serviceurl=serviceurl.substring(0, serviceurl.indexOf("?"));
						}
						
						String actualServiceUrl = "";
						if(pathMap!=null && pathMap.size()>0 && pathMap.get(0).getUrl() !=null)
						{
							actualServiceUrl = buildUrl(pathMap.get(0).getUrl(), path);
						}
						else
						{
							if (path.startsWith("/"))
								actualServiceUrl = path;
							else
								actualServiceUrl = "/"+path;
						}
						if(actualServiceUrl.contains("{") && actualServiceUrl.contains("}")){
							String replaceParam = actualServiceUrl.substring(actualServiceUrl.indexOf("{"), actualServiceUrl.indexOf("}")+1);
							actualServiceUrl = actualServiceUrl.replace(replaceParam, "*");
						}
						
						if(serviceurl.replaceFirst("^\\w+://[^/]*", "").equals(actualServiceUrl.replaceFirst("^\\w+://[^/]*", ""))){
							info.setHasDuplicate(true);
							info.setProject(jsonOBj.get("project")+"");
							info.setSubProject(jsonOBj.get("subProject")+"");
							info.setDuplicateServiceName(jsonOBj.get("services")+"");
						}
					}
					
					jsArr.add(info);
				}
			}
			
		}
		catch (Exception exp) 
		{
			exp.printStackTrace();
			return null;
		}
		JSONObject json = new JSONObject();
		json.put("data", jsArr);
		json.put("version", "3.0");
		return getJson(json);
	}
	
	/* OpenAPI 3 specs go to getV3ParserInfo, Swagger 2 specs to getV2ParserInfo; "[]" when neither can read the spec */
	public String getParserinfo(String uri)
	{
		// A v3 spec is read twice: once to detect it and once to parse it.
		String info = isVersion3_0(uri) ? getV3ParserInfo(uri) : getV2ParserInfo(uri);
		return info == null ? new JSONArray().toJSONString() : info;
	}
	
	/**
	 * The Swagger 2 counterpart of getV3ParserInfo: one SwaggerRequestInfo per operation, returned
	 * as Gson JSON with version "2.0". It gives null when the spec cannot be read, has no paths,
	 * or any step throws.
	 */
	public static String getV2ParserInfo(String uri)
	{
		ArrayList jsonArray = new NetOceanCommonUtil().getNOServicesFromProjSubProj("dorrerio", null, null);
		HashMap<String, String> urls = new HashMap<String, String>();
		JSONArray jsArr = new JSONArray();
		try
		{
			v2.io.swagger.models.Swagger swagger = new SwaggerParser().read(uri);
			if (swagger == null || swagger.getPaths() == null)
				return null;
			String serviceName = getServiceNameOfUrl(uri);
			if(serviceName==null || serviceName.equals(""))
				serviceName="SwaggerSpec";
			// Clearing first keeps a previously parsed spec's definitions out, and the map must be
			// filled before the operation loop reads it.
			getMapData.clear();
			setParserPropertyDefinition(swagger);
			
			ArrayList<String> schemeList = new ArrayList<String>();
			// The spec's schemes are kept in order, with https when none are given. The first one
			// decides the schema, the default port and the duplicate URL.
			if (swagger.getSchemes() != null)
				for (v2.io.swagger.models.Scheme scheme : swagger.getSchemes())
					schemeList.add(scheme.toValue());
			if (schemeList.isEmpty())
				schemeList.add("https");
			String host = swagger.getHost() == null ? "" : swagger.getHost();
			String basePath = swagger.getBasePath() == null ? "" : swagger.getBasePath();
			
			for (Map.Entry<String, Path> entry : swagger.getPaths().entrySet())
			{
				String path = entry.getKey();
				for (Map.Entry<HttpMethod, v2.io.swagger.models.Operation> entryOper : entry.getValue().getOperationMap().entrySet())
				{
					v2.io.swagger.models.Operation oper = entryOper.getValue();
					SwaggerRequestInfo info = new SwaggerRequestInfo();
					info.setSchemeList(schemeList);
					info.setSchema(schemeList.get(0));
					// A host "h:8080" gives port "8080". Without a port in the host, the port is
					// 80 when the first scheme is http and 443 otherwise.
					info.setPort(host.contains(":") ? host.substring(host.indexOf(":") + 1) : (schemeList.get(0).equals("http") ? "80" : "443"));
					// basePath "/v2" and path "/pet" give "/v2/pet", and the curl URL prefixes the
					// host.
					String url = buildUrl(basePath, path);
					info.setServiceUrl(url);
					if(url.contains("{") && url.contains("}"))
						info.setParameterised(true);
					HashSet<String> headerList = new HashSet<String>();
					headerList.add("accept: application/json");
					info.setHeaderList(headerList);
					info.setCurlUrl(host + url);
					info.setBaseUrl(host);
					
					String method = entryOper.getKey().name();
					String templateName = oper.getOperationId();
					if (templateName == null || templateName.trim().isEmpty())
						templateName = getServiceName(getTemplateName(path, method), "").replaceAll("^_+", "");
					info.setTemplateName(templateName);
					// Follows the same naming chain as the v3 route: the first operation on a URL
					// uses the spec name, later ones extend the previous name.
					String sName = (urls.containsKey(url) ? urls.get(url) : serviceName) + "_" + templateName;
					info.setServiceName(sName);
					urls.put(url, sName);
					info.setMethodName(method);
					
					if (oper.getParameters() != null)
					{
						for (v2.io.swagger.models.parameters.Parameter param : oper.getParameters())
						{
							// Header parameters go into the set already held by info, as
							// "name:type".
							if (param instanceof v2.io.swagger.models.parameters.HeaderParameter)
								headerList.add(param.getName() + ":" + ((v2.io.swagger.models.parameters.HeaderParameter) param).getType());
							else if (param instanceof v2.io.swagger.models.parameters.BodyParameter && ((v2.io.swagger.models.parameters.BodyParameter) param).getSchema() instanceof v2.io.swagger.models.RefModel)
							{
								Object body = getRequestPayload(((v2.io.swagger.models.RefModel) ((v2.io.swagger.models.parameters.BodyParameter) param).getSchema()).get$ref(), info);
								if (body != null)
								{
									info.setRequestData(body.toString());
									info.setCompleteReq(body.toString());
								}
							}
						}
						// Form parameters, when present, replace any body sample with name=type
						// pairs joined by &.
						String formData = formReqData(oper.getParameters(), info);
						if (!formData.equals(""))
						{
							info.setRequestData(formData);
							info.setCompleteReq(formData);
						}
					}
					
					// The 200 response is used, else the default one; without either, no response
					// sample is set.
					v2.io.swagger.models.Response response = oper.getResponses() == null ? null : oper.getResponses().get("200");
					if (response == null && oper.getResponses() != null)
						response = oper.getResponses().get("default");
					Property resSchema = response == null ? null : response.getSchema();
					// For an array response, the item schema is looked up instead, and the found
					// sample is wrapped in a one-element array.
					boolean isArray = resSchema instanceof ArrayProperty;
					if (isArray)
						resSchema = ((ArrayProperty) resSchema).getItems();
					if (resSchema instanceof RefProperty && getMapData.get(((RefProperty) resSchema).getSimpleRef()) != null)
					{
						Object res = getMapData.get(((RefProperty) resSchema).getSimpleRef());
						if (isArray)
						{
							JSONArray arr = new JSONArray();
							arr.add(res);
							res = arr;
						}
						info.setResponseData(res.toString());
						info.setCompleteRes(res.toString());
					}
					// Built after the body lookup, so a body sample found by getRequestPayload,
					// which also stores it as the body parameter, appears as -d.
					info.setCurlParam(curlParameters(info,false));
					
					// Uses the same duplicate match as the v3 route, here with the first scheme
					// and the spec host.
					String actualServiceUrl = schemeList.get(0) + "://" + host + url;
					if(actualServiceUrl.contains("{") && actualServiceUrl.contains("}"))
						actualServiceUrl = actualServiceUrl.replace(actualServiceUrl.substring(actualServiceUrl.indexOf("{"), actualServiceUrl.indexOf("}")+1), "*");
					for(int k=0;k<jsonArray.size();k++){
						JSONObject jsonOBj = (JSONObject) jsonArray.get(k);
						String serviceurl=jsonOBj.get("url")+"";
						if(serviceurl.indexOf("?")!=-1)
							serviceurl=serviceurl.substring(0, serviceurl.indexOf("?"));
						if(serviceurl.replaceFirst("^\\w+://[^/]*", "").equals(actualServiceUrl.replaceFirst("^\\w+://[^/]*", ""))){
							info.setHasDuplicate(true);
							info.setProject(jsonOBj.get("project")+"");
							info.setSubProject(jsonOBj.get("subProject")+"");
							info.setDuplicateServiceName(jsonOBj.get("services")+"");
						}
					}
					jsArr.add(info);
				}
			}
		}
		catch (Exception exp)
		{
			NetOceanExtLogger.log(40000, className, "getV2ParserInfo", "Error in parsing Swagger 2 spec "+uri+". Reason: "+exp.getMessage(), exp);
			return null;
		}
		JSONObject json = new JSONObject();
		json.put("data", jsArr);
		json.put("version", "2.0");
		return getJson(json);
	}
	
	/**
	 * Only logs the request body's reference name; the result is always null.
	 */
	public JSONObject getRequestParam (Operation oper)
	{
		
		Operation mapValue = oper;
		
		try{
			if (mapValue.getRequestBody() != null)
			{
				RequestBody ref = mapValue.getRequestBody();	
				
				if (ref.get$ref() != null)
				{
					NetOceanExtLogger.log(10000, className, "getRequestParam", "Reference name: "+ref.get$ref());	
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Builds a sample JSON object for each Swagger 2 definition and stores it in getMapData under
	 * the definition name. A property's example wins. Otherwise the value follows its type:
	 * integers 0, strings the first enum value or "string", arrays [], date-time the current time,
	 * boolean true, anything else {}. An exception stops the remaining definitions, and those
	 * already stored stay.
	 */
	public static void setParserPropertyDefinition(v2.io.swagger.models.Swagger swagger)
	{
		try
		{		
			for(Map.Entry<String, v2.io.swagger.models.Model> entry: swagger.getDefinitions().entrySet()){
				
					String key = entry.getKey();
					JSONObject jsObject = new JSONObject();
					
					for(Map.Entry<String, Property> entryProp: entry.getValue().getProperties().entrySet()){
						
						Property prop = entryProp.getValue();
						String propName = entryProp.getKey();
						Property prop1 = entryProp.getValue();
						
						if(prop instanceof ArrayProperty)
						{
							// For an array property, a referenced item type is resolved through
							// getResponseFromDefinitions into a one-element array. A plain item
							// type puts its type name there, e.g. ["string"].
							Property p = ((ArrayProperty)prop).getItems();
							JSONArray arr = new JSONArray();
							
							if(p instanceof RefProperty){ //identify if array contains refernce elements or direct type elements
								String ref = ((RefProperty)p).get$ref();
								SwaggerRequestInfo info =new SwaggerRequestInfo();
								arr.add(getResponseFromDefinitions(ref,info));
								jsObject.put(propName, arr);
							}else{
								arr.add(p.getType());
								jsObject.put(propName, arr);
							}
						}
						else if(prop instanceof RefProperty)
						{
							// A referenced property takes what getResponseFromDefinitions finds in
							// getInitDefMap, or null when nothing is stored.
							RefProperty prop2 = (RefProperty) prop;
							SwaggerRequestInfo info =new SwaggerRequestInfo();
							Object ref = getResponseFromDefinitions(prop2.get$ref(),info);
							jsObject.put(propName, ref);
						}
						else
						{
							if(prop.getExample()!=null){
								jsObject.put(propName, prop1.getExample());
							}
							else{
								String type = prop1.getType();
								// a string takes its format only for date-time; email, uuid, date ... stay strings
								if(prop1.getFormat() != null && (!"string".equalsIgnoreCase(type) || prop1.getFormat().equalsIgnoreCase("date-time")))
									type = prop1.getFormat();
							
								// A format such as int64 replaced the type just above, so
								// integer-formatted properties land here as 0.
								if(type.equalsIgnoreCase("int64") || type.equalsIgnoreCase("int32") || type.equalsIgnoreCase("integer")){   								
									jsObject.put(propName, 0);
								}
								else if(type.equalsIgnoreCase("string")){
									
									String output = "";
									if(prop instanceof StringProperty){
										StringProperty stringProp = (StringProperty) prop;
										if(stringProp.getEnum()!=null && stringProp.getEnum().size()>0)
											output = stringProp.getEnum().get(0);
									}
									
									if(!output.equals(""))
										jsObject.put(propName, output);
									else
										jsObject.put(propName, "string");
								}
								else if(type.equalsIgnoreCase("array")){
									jsObject.put(propName, new JSONArray());
								}
								else if(type.equalsIgnoreCase("date-time")){
									Date date = new Date();
									// Current local time, formatted with a literal Z suffix.
									jsObject.put(propName, new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(date));
								}
								else if(type.equalsIgnoreCase("boolean")){
									jsObject.put(propName, true);
								}
								else{
									jsObject.put(propName, new JSONObject());
								}
							}
						}
					}
					getMapData.put(key, jsObject);
			}
			
		}
		catch (Exception exp) 
		{
			NetOceanExtLogger.log(40000, className, "setParserPropertyDefinition", "Error in set a property definition: "+exp.getMessage(), exp);
		}
	}
	
	/**
	 * Prefixes serviceNamePre to templateName, with every /, { and } turned into _ and at most one
	 * trailing _ removed; leading underscores stay. "/pet/{id}" with prefix "s" gives "s_pet__id".
	 */
	public static String getServiceName(String templateName,String serviceNamePre)
	{
		String serviceName = "";
		try
		{
			serviceName = serviceNamePre;
			
			if(templateName.indexOf("/") != -1)
				templateName = templateName.replaceAll("/", "_");
			
			if(templateName.indexOf("{") != -1)
				templateName = templateName.replaceAll("\\{", "_");
			
			if(templateName.indexOf("}") != -1)
				templateName = templateName.replaceAll("\\}", "_");
			
			if(templateName.endsWith("_"))
				templateName = templateName.substring(0, templateName.length()-1);
			
			serviceName = serviceName + templateName;
		}
		catch(Exception exp)
		{
			exp.printStackTrace();
			serviceName = "";
		}
		return serviceName;
	}
	
	/**
	 * Joins path and method with _, so "/pet" and GET give "/pet_GET".
	 */
	public static String getTemplateName(String URI,String method){
		String templateName = "";
		try{
			templateName = URI +"_"+ method;
		}catch(Exception e){
			e.printStackTrace();
		}
		return templateName;
	}
	
	/**
	 * Looks up the last segment of a '#'-style reference in getInitDefMap, so
	 * "#/components/schemas/Pet" looks up "Pet". A found HashMap, which includes a json-simple
	 * JSONObject, is also set as info's body parameter. A null reference is caught and gives null.
	 */
	public static Object getResponseFromDefinitions(String ref,SwaggerRequestInfo info){
		JSONObject responseObj = new JSONObject();
		
		Object obj = null;
		
		try{
			String refName = "";
			if(ref.indexOf("#") != -1)
				refName = ref.substring(ref.lastIndexOf("/") + 1, ref.length());
			
			obj=getInitDefMap.get(refName);
			if(obj==null)
			   return obj;	
			
			if(obj instanceof HashMap){
				info.setBodyParam((HashMap)obj);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return obj;
	}
	
	/**
	 * Does the same lookup as getResponseFromDefinitions but against the Swagger 2 map getMapData,
	 * so "#/definitions/Pet" gives the Pet sample.
	 */
	public static Object getRequestPayload(String ref,SwaggerRequestInfo info){
		JSONObject responseObj = new JSONObject();
		
		Object obj = null;
		
		try{
			String refName = "";
			if(ref.indexOf("#") != -1)
				refName = ref.substring(ref.lastIndexOf("/") + 1, ref.length());
			
			obj=getMapData.get(refName);
			if(obj==null)
			   return obj;	
			
			if(obj instanceof HashMap){
				info.setBodyParam((HashMap)obj);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return obj;
	}
	
	/**
	 * Assembles curl arguments in order: method, URL, fixed accept and JSON content-type headers,
	 * header parameters, a JSON body and form data, with each value shell-quoted. An exception is
	 * logged and the arguments built so far are returned.
	 */
	public static String curlParameters(SwaggerRequestInfo info,boolean baseUrl){
		String curlParameters = "";
		try{
				curlParameters = " -X "+quoteArg(info.getMethodName())+" " ;
				String requestUrl = "";
					
				if(info.getQueryParam()==null){
					if(!baseUrl)
						requestUrl = info.getCurlUrl().contains("://") ? info.getCurlUrl() : info.getSchema() + "://" + info.getCurlUrl();
					else
						requestUrl = info.getServiceUrl().contains("://") ? info.getServiceUrl() : info.getSchema() + "://" + info.getBaseUrl() + info.getServiceUrl();
				}
				else{
					String queryString = "";
					Set<Map.Entry<String, String>> queryEntry = info.getQueryParam().entrySet();
					for(Map.Entry<String, String> entry:queryEntry){
						if(queryString.equals(""))
							queryString += "?" +entry.getKey()+ "=" +entry.getValue();
						else
							queryString += "&" +entry.getKey()+ "=" +entry.getValue();
					}
					requestUrl = info.getCurlUrl()+queryString;
				}
				
				// A path parameter is substituted only in the form {key}, so id=7 turns
				// ".../pets/{id}" into ".../pets/7".
				if(info.getPathParam()!=null){
					Set<Map.Entry<String, String>> pathEntry = info.getPathParam().entrySet();
					for(Map.Entry<String, String> entry:pathEntry){
						if(requestUrl.indexOf(entry.getKey())!=-1)
							requestUrl = requestUrl.replace("{"+entry.getKey()+ "}", entry.getValue());
					}
				}
				
				curlParameters += "--url " + quoteArg(requestUrl);
					
				curlParameters += " -H 'accept: application/json'";
				curlParameters += " -H 'Content-Type: application/json'";
				
				//setting header
				if(info.getHeaderParam() != null){
					Set<Map.Entry<String, String>> headerEntry = info.getHeaderParam().entrySet();
					Iterator it=headerEntry.iterator();
					String headerParam = "";
					while (it.hasNext()) {
						Map.Entry e= (Map.Entry)it.next();
						if(headerParam.equals("")){
							headerParam = " -H "+quoteArg(e.getKey() + ":"+ " "+e.getValue());
						}else{
							headerParam+= " -H "+quoteArg(e.getKey() + ":" + " "+e.getValue());
						}
					}
					curlParameters += " "+headerParam;
				}
				
				//Seting body
				if(info.getBodyParam()!= null){
					JSONObject jsObject = new JSONObject();
					jsObject.putAll(info.getBodyParam());
					curlParameters += " -d "+quoteArg(jsObject.toString());
				}
				
				//Seting form param
				if(info.getFormParam()!= null){
					JSONObject jsObject = new JSONObject();
					Set<Map.Entry<String, String>> formEntry = info.getFormParam().entrySet();
					Iterator it=formEntry.iterator();
					String formParam = "";
					while (it.hasNext()) {
						Map.Entry e= (Map.Entry)it.next();
						if(formParam.equals("")){
							formParam = e.getKey() + "="+e.getValue();
						}else{
							formParam+= "&"+e.getKey() + "=" +e.getValue();
						}
					}
					curlParameters += " -d "+quoteArg(formParam);
				}
		}
		catch (Exception e) {
			NetOceanExtLogger.log(40000, className, "curlParameters", "Error in making curl parameters: "+e.getMessage(), e);
		}
		return curlParameters;
	}
	
	/**
	 * Single-quotes a value for a shell-style command line, closing and reopening the quotes
	 * around each embedded quote, so it's becomes 'it'\''s'. A null becomes 'null'.
	 */
	private static String quoteArg(String value){
		return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
	}
	
	public static String getResponseUsingCurl(){
		String curlParam =  "";
		
		return curlParam;
	}
	
	/**
	 * Serialises with Gson, so SwaggerRequestInfo objects inside data appear under their field
	 * names.
	 */
	public static String getJson(Object obj){
		Gson gs = new Gson();
		String jSon = gs.toJson(obj);
		obj = null;
		return jSon;
	}
	
	/**
	 * Runs curl with the prepared arguments and joins the output lines with newlines; a failure
	 * leaves the result empty. Unless rawOutput is set, the text is wrapped as {"result": ...}.
	 */
	public static String getResponseUsingCurl(String curlParam,boolean rawOutput){
		JSONObject jsObj = new JSONObject();
		String responseCurl = "";
		try{
			long startT = System.currentTimeMillis();
			Vector outcome = new CmdExec().getResultByCommand("curl", curlParam, 1, "", "");
			for(int i=0; i<outcome.size(); i++){
				if(!responseCurl.equals(""))
					responseCurl +="\n" + (String) outcome.get(i);
				else
					responseCurl =(String) outcome.get(i);
			}			
			
			long endT = System.currentTimeMillis();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		if(!rawOutput){
			jsObj.put("result", responseCurl);
			return jsObj.toString();
		}
		
		return responseCurl;
	}
	
	/**
	 * Reads the caller's JSON into a SwaggerRequestInfo with Jackson, ignoring unknown fields. It
	 * then builds arguments in the baseUrl form and runs them; any failure is logged and gives
	 * "{}".
	 */
	public static String customResponse(String custObjMap){
		SwaggerRequestInfo info=new SwaggerRequestInfo();
		try{
			
			ObjectMapper mapper = new ObjectMapper();
            mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            info=mapper.readValue(custObjMap, SwaggerRequestInfo.class);
            
            String customResponse=curlParameters(info, true);
            customResponse = getResponseUsingCurl(customResponse, false);
			return customResponse;
		}
		catch (Exception e) {
			NetOceanExtLogger.log(40000, className, "customResponse", "Error in getting a Swagger Custom Response: "+e.getMessage(), e);
			return "{}";
		}
	}
	
	/**
	 * Cuts out the text between the last / and the last dot, so ".../specs/petstore.yaml" gives
	 * "petstore". When the last dot comes before the last slash, the substring throws and "" is
	 * returned.
	 */
	public static String getServiceNameOfUrl(String url){
		String serviceName = "";
		
		try{
			serviceName = url.substring(url.lastIndexOf("/") + 1,url.lastIndexOf("."));
		}
		catch (Exception exp) 
		{
			exp.printStackTrace();
			serviceName = "";		
		}
		return serviceName;
	}
	
	public static void initMaP(OpenAPI v3openAPI) {

		try {

			v3openAPI.getComponents();

		} catch (Exception exp) {
			NetOceanExtLogger.log(40000, className, "initMaP",
					"Error in set a property definition: " + exp.getMessage(), exp);
		}

	}

	/**
	 * Makes two passes over the OpenAPI 3 schemas. The first stores a sample per schema: an enum
	 * schema as its first value, and an object schema as a JSONObject whose references are
	 * placeholder strings "__REF__" or "__ARRAY_REF__" followed by the reference. Schemas without
	 * properties are skipped. The second pass replaces the placeholders with the stored samples;
	 * an exception aborts the rest and leaves the map partly filled.
	 */
	public static void initMapV3(OpenAPI v3openAPI){
		try
		{
			Components components = v3openAPI.getComponents();
			if (components == null || components.getSchemas() == null) {
				NetOceanExtLogger.log(20000, className, "initMapV3",
						"No components or schemas found in OpenAPI specification");
				return;
			}
			
			Map<String, Schema> schemaMap = components.getSchemas();
			
			for(Map.Entry<String, Schema> entry: schemaMap.entrySet()){
				String key = entry.getKey();
				Schema schemaVal = entry.getValue();
				JSONObject jsObject = new JSONObject();
				// An enum schema is stored as its first value, so a reference to it later resolves
				// to that scalar.
				if (schemaVal != null && schemaVal.getEnum() != null && schemaVal.getEnum().size() > 0) {
					getInitDefMap.put(key, schemaVal.getEnum().get(0));
					continue;
				}
				if (schemaVal == null || schemaVal.getProperties() == null) {
					continue;
				}
				Map<String, Schema> propsMap = schemaVal.getProperties();
				for(Map.Entry<String, Schema> entryProp: propsMap.entrySet()){
					
					String propName = entryProp.getKey();
					Schema propsSchema = entryProp.getValue();
					Schema prop1 = entryProp.getValue();
					
					if(propsSchema.getExample()!=null){
						jsObject.put(propName, prop1.getExample());
					}
					else {
						String refStr = "";
						if (prop1.get$ref() != null)
							refStr = prop1.get$ref();

						String type = "";
						if (prop1.getType() != null)
							type = prop1.getType();

						// a string takes its format only for date-time; email, uuid, date ... stay strings
						if (prop1.getFormat() != null && ! prop1.getFormat().isEmpty() && (! type.equalsIgnoreCase("string") || prop1.getFormat().equalsIgnoreCase("date-time")))
							type = prop1.getFormat();

						// A reference is checked before the type, so a referenced property always
						// becomes a placeholder.
						if (refStr != null && ! refStr.equals("")) // Ref
						{
							jsObject.put(propName, "__REF__" + refStr);
						}
						else if (type.equalsIgnoreCase("int64") || type.equalsIgnoreCase("int32") || type.equalsIgnoreCase("integer")) {
							jsObject.put(propName, 0);
						}
						else if (type.equalsIgnoreCase("number") || type.equalsIgnoreCase("double") || type.equalsIgnoreCase("float")) {
							// Numeric types get 0.0, while integer types above get 0.
							jsObject.put(propName, 0.0);
						}
						else if (type.equalsIgnoreCase("string")) {
							String output = "";
							if (prop1.getEnum() != null && prop1.getEnum().size() > 0) {
								output = prop1.getEnum().get(0) + "";
							}

							if (! output.equals(""))
								jsObject.put(propName, output);
							else
								jsObject.put(propName, "string");
						}
						else if(type.equalsIgnoreCase("array")) {
							
							// Array items: a reference becomes an "__ARRAY_REF__" placeholder,
							// string items give ["string"], int or integer items give [0], and
							// other or missing item types give [].
							ArraySchema propArray = (ArraySchema) prop1;
							if (propArray.getItems() != null && propArray.getItems().get$ref() != null)  	// Array and handling ref inside it
							{
								String ref = propArray.getItems().get$ref();
								jsObject.put(propName, "__ARRAY_REF__" + ref);
							}
							else if (propArray.getItems() != null && propArray.getItems().getType() != null) 	// Array of string or int
							{
								JSONArray arr = new JSONArray();
								
								if (propArray.getItems().getType().equalsIgnoreCase("string"))
								{
									arr.add("string");
									jsObject.put(propName, arr);
								}
								else if (propArray.getItems().getType().equalsIgnoreCase("int") || propArray.getItems().getType().equalsIgnoreCase("integer"))
								{
									arr.add(0);
									jsObject.put(propName, arr);
								}
								else
								{
									jsObject.put(propName, arr);
								}
							}
							else 																	// Array without item type
							{
								jsObject.put(propName, new JSONArray());
							}
						}
						else if(type.equalsIgnoreCase("date-time")){
							Date date = new Date();
							jsObject.put(propName, new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(date));
						}
						else if(type.equalsIgnoreCase("boolean")){
							jsObject.put(propName, true);
						}
						else{
							jsObject.put(propName, new JSONObject());
						}
					}
				}
				getInitDefMap.put(key,jsObject);
			}
			
			// Resolve the reference placeholders against the collected schemas
			for(Map.Entry<String, Object> entry:getInitDefMap.entrySet()){
				// Each replacement puts the very sample object stored for the target, not a copy,
				// so once every entry has been visited, nested references are resolved too. A put
				// on an existing key leaves the key set unchanged and does not disturb the
				// iteration.
				Object val=entry.getValue();	
					
				if(val instanceof JSONObject){
					JSONObject mp= (JSONObject)val;
					Set<String> keys=(Set<String>)mp.keySet();
					for(String key:keys){
						
						Object ref=mp.get(key);
						if(ref instanceof String){
							String sref=(String)ref;
							if(sref.startsWith("__ARRAY_REF__")){
								//need to set it to array
								String refname=sref.substring("__ARRAY_REF__".length());
								refname=getRefname(refname);
								// A target that cannot be named or is missing, such as a schema
								// skipped in the first pass, becomes [] for array references and
								// {} for single ones.
								if(refname==null || refname.isEmpty() || getInitDefMap.get(refname)==null){

									mp.put(key, new JSONArray());
									
									continue;
								}
								JSONArray jsArray= new JSONArray();
								jsArray.add(getInitDefMap.get(refname));
								mp.put(key, jsArray);
							}else if(sref.startsWith("__REF__")){
								//__REF__
								String refname=sref.substring("__REF__".length());
								refname=getRefname(refname);
								if(refname==null || refname.isEmpty() || getInitDefMap.get(refname)==null){

									mp.put(key, new JSONObject());
									
									continue;
								}
								mp.put(key, getInitDefMap.get(refname));
							}
						}
						
					}
				}				
			}
			
			NetOceanExtLogger.log(10000, className, "initMapV3", "Schema map initialized with " + getInitDefMap.size() + " schemas");
		}
		catch (Exception exp) 
		{
			NetOceanExtLogger.log(40000, className, "initMapV3", "Error in set a property definition: "+exp.getMessage(), exp);
		}
	}
	
	/**
	 * Collects Swagger 2 form parameters as name=type pairs joined by &, so a string a and an
	 * integer b give "a=string&b=integer"; with none, the result is "". The return in finally
	 * hands back whatever was built, even after an exception was logged.
	 */
	public static String formReqData(List<v2.io.swagger.models.parameters.Parameter> v2param, SwaggerRequestInfo info){
		HashMap<String, String> formParams = new HashMap<>();
		String formReqData = "";
		try{
			
			for(int i = 0; i < v2param.size(); i++){
				v2.io.swagger.models.parameters.Parameter p = v2param.get(i);
				if(p instanceof FormParameter){

					if(info.getFormParam() != null){
						formParams = info.getFormParam();
					}
					
					FormParameter requestParam = (FormParameter)p;					
					formParams.put(requestParam.getName(), requestParam.getType());
					
					if(formReqData.equals(""))
						formReqData += requestParam.getName().toString() + "="+ requestParam.getType().toString();
					else
						formReqData += "&" + requestParam.getName().toString() + "="+ requestParam.getType().toString();
				}
				
			}
			NetOceanExtLogger.log(10000, className, "formReqData", "Form request param: " + formReqData);
		}
		catch(Exception exp){
			NetOceanExtLogger.log(40000, className, "formReqData", "Error processing form request data: " + exp.getMessage(), exp);
		}
		finally{
			return formReqData;
		}
	}
	
	/**
	 * Returns the last /-segment of a local reference, so "#/components/schemas/Pet" gives "Pet".
	 * A reference not starting with # gives "", and a null one is caught and also gives "".
	 */
	public static String getRefname(String ref){
		String refName = "";
		
		try{
			if(!ref.startsWith("#"))
				return refName;
			String refArr[] = ref.split("/");
			refName = refArr[refArr.length-1];
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
		return refName;
	}
	
	/**
	 * Adds each header parameter to info's header set as "name:type". It sets the request samples
	 * from the application/json body when its schema is a reference found in getInitDefMap; an
	 * inline schema or another media type leaves them unset. Query parameters are only logged, and
	 * the result is always null.
	 */
	public static String getRequestBody(Operation oper,SwaggerRequestInfo info, String path, String method)
	{
		try
		{
			NetOceanExtLogger.log(10000, className, "getRequestBody", "Processing request for path: " + path + ", Method: " + method);
			RequestBody request = oper.getRequestBody();
			if (oper.getParameters() != null && oper.getParameters().size() > 0) {
				for (int i = 0; i < oper.getParameters().size(); i++) 
				{
					io.swagger.oas.models.parameters.Parameter parameter = oper.getParameters().get(i);
					if (parameter.getIn().equals("query")) {
						NetOceanExtLogger.log(10000, className, "getRequestBody", "Query parameter: " + parameter.getName());
					}
					if (parameter.getIn().equals("header")) {
						HashSet<String> headerList = info.getHeaderList();
						headerList.add(parameter.getName() + ":" + parameter.getSchema().getType().toString());
						info.setHeaderList(headerList);
					}
				}
				
			}
			if(request!=null && request.getContent()!=null)
			{
				Content content = request.getContent();
				
				MediaType media = content.get("application/json");
				if (media == null || media.getSchema() == null) {
					return null;
				}
				if (media.getSchema().get$ref() != null) {
					String resName = media.getSchema().get$ref();
					resName = getRefname(resName);
					if (resName == null || resName.isEmpty() || getInitDefMap.get(resName) == null) 
					{
						return null;
					}
					info.setRequestData(getInitDefMap.get(resName).toString());
					info.setCompleteReq(getInitDefMap.get(resName).toString());
					NetOceanExtLogger.log(10000, className, "getRequestBody", "Request data set for schema: " + resName);
				}
			}
		}
		catch (Exception exp) 
		{
			NetOceanExtLogger.log(40000, className, "getRequestBody", "Error processing request body: "+exp.getMessage(), exp);
		}
		return null;
	}
	
	/**
	 * Takes the 200 response, else the default one, and uses its application/json schema. A
	 * reference gives the stored sample, and an array of references gives a one-element array of
	 * it. Any other shape leaves the response samples unset, and the result is always null.
	 */
	public static String getResponseBody(Operation oper,SwaggerRequestInfo info, String path, String method)
	{
		try
		{
			NetOceanExtLogger.log(10000, className, "getResponseBody", "Processing response for path: " + path + ", Operation: " + method);
			ApiResponses apiResponses = oper.getResponses();
			ApiResponse response_20 = apiResponses.get("200");
			if (response_20 == null)
			{
				response_20 = apiResponses.getDefault();
			}
			
			if(response_20==null || response_20.getContent()==null)
				return null;			
			Content res_content = response_20.getContent();
			
			if (res_content != null)
			{
				MediaType mType =res_content.get("application/json");
				if (mType == null || mType.getSchema() == null) {
					return null;
				}
				if (mType.getSchema().get$ref() != null) {
					String resName = mType.getSchema().get$ref();
					resName = getRefname(resName);
					if (resName == null || resName.isEmpty() || getInitDefMap.get(resName) == null) {
						return null;
					}
					info.setResponseData(getInitDefMap.get(resName).toString());
					info.setCompleteRes(getInitDefMap.get(resName).toString());
					NetOceanExtLogger.log(10000, className, "getResponseBody", "Response data set for schema: " + resName);
				}
				else if (mType.getSchema().getType() != null && mType.getSchema().getType().equalsIgnoreCase("array"))
				{
					ArraySchema schArr = (ArraySchema) mType.getSchema();
					if (schArr != null && schArr.getItems() != null && schArr.getItems().get$ref() != null) {
						String resName = schArr.getItems().get$ref();
						resName = getRefname(resName);
						if (resName == null || resName.isEmpty() || getInitDefMap.get(resName) == null) 
						{
							return null;
						}
						JSONArray jsArr = new JSONArray();
						jsArr.add(getInitDefMap.get(resName));
						info.setResponseData(jsArr.toString());
						info.setCompleteRes(jsArr.toString());
					}
				}
			}		
		}
		catch (Exception exp) 
		{
			NetOceanExtLogger.log(40000, className, "getResponseBody", "Error processing response body: "+exp.getMessage(), exp);
		}
		
		return null;
	}
	
	
	/**
	 * True when the OpenAPI 3 parser returns a model for the URI; a null result or an exception
	 * means false.
	 */
	public static boolean isVersion3_0(String uri)
	{
		try
		{
			OpenAPIV3Parser openAPIV3Parser = new OpenAPIV3Parser();
			io.swagger.oas.models.OpenAPI openAPI = openAPIV3Parser.read(uri);
			return openAPI != null;
		}
		catch (Exception e) {
		}
		
		return false;
	}
	
	
	public static void main(String[] args)
	{		
		String wsdluri = "http://www.webservicex.com/globalweather.asmx?wsdl";
		String v3uri = "https://petstore3.swagger.io/api/v3/openapi.json";
		String uri = "https://petstore.swagger.io/v2/swagger.json";   
	}
	
}
