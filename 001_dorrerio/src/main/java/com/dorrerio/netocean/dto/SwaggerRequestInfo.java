package com.dorrerio.netocean.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class SwaggerRequestInfo 
{
	public static void main(String[] args) {
		
	}

	/********************Service related details**********************/
	public String serviceName;

	public String templateName;
	
	public String serviceUrl;

	public String responseData = "";
	
	public String curlUrl;
	public HashMap<String, String> getRequestQueryMap;

	/********************Method related details**********************/
	public String methodName;

	/********************Input parameters**********************/
	public HashMap<String, String> bodyParam; 
	public HashMap<String, String> queryParam; 
	public HashMap<String, String> formParam; 
	public HashMap<String, String> pathParam;
	public HashMap<String, String> headerParam ;
	
	/**********************Service details*****************************/
	public String baseUrl;

	//if required for having duplicate url
	public String hasDuplicate = null;
	public String duplicateServiceName = null;

	//to default keywords if curl doesn't contain
	public String schema = "https"; //default schema
	public String port = "443"; //default https port

	public String curlParam = "";

	public boolean curlCommandProcessed = false;
	
	public boolean parameterised = false;
	
	/*****************Scheme related details*****************/
	public List<String> schemeList = new ArrayList<String>();
	
	public HashSet<String> headerList = new HashSet<String>();
	
	/*****************Curl related details*****************/
	public String requestData = "";


	/*****************Body which will be written in Request Template*****************/
	public String completeReq = "";

	/*****************Body which will be written in Response Template*****************/
	public String completeRes = "";

	public String getCompleteReq() 
	{
	  return completeReq;
	}
	
	public void setCompleteReq(String completeReq) 
	{
	  this.completeReq = completeReq;
	}
  
  public String getCompleteRes() 
  {
    return completeRes;
  }
  
  public void setCompleteRes(String completeRes) 
  {
    this.completeRes = completeRes;
  }

  public String getRequestData() 
  {
    return requestData;
  }

  public void setRequestData(String requestData) 
  {
    this.requestData = requestData;
  }

  public HashSet<String> getHeaderList() 
  {
    return headerList;
  }

  public void setHeaderList(HashSet<String> headerList) 
  {
    this.headerList = headerList;
  }

  public List<String> getSchemeList() 
  {
    return schemeList;
  } 
  
  public void setSchemeList(List<String> scheme) 
  {
    this.schemeList = scheme;
  }

  public boolean isCurlCommandProcessed() 
  {
    return curlCommandProcessed;
  }

  public void setCurlCommandProcessed(boolean curlCommandProcessed) 
  {
    this.curlCommandProcessed = curlCommandProcessed;
  }

  public boolean isParameterised() 
  {
    return parameterised;
  }

  public void setParameterised(boolean parameterised) 
  {
    this.parameterised = parameterised;
  }

  public String getCurlParam() 
  {
    return curlParam;
  }

  public void setCurlParam(String curlParameter) 
  {
    this.curlParam = curlParameter;
  }

  public String getPort() 
  {
    return port;
  }

  public void setPort(String port) 
  {
    this.port = port;
  }

  public String getSchema() 
  {
    return schema;
  }

  public void setSchema(String schema) 
  {
    this.schema = schema;
  }

  public String getHasDuplicate() 
  {
    return hasDuplicate;
  }

  public void setHasDuplicate(String hasDuplicate) 
  {
    this.hasDuplicate = hasDuplicate;
  }

  public String getDuplicateServiceName() 
  {
    return duplicateServiceName;
  }

  public void setDuplicateServiceName(String duplicateServiceName) 
  {
    this.duplicateServiceName = duplicateServiceName;
  }

  public String getBaseUrl() 
	{
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) 
	{
		this.baseUrl = baseUrl;
	}

	public String getCurlUrl() 
	{
		return curlUrl;
	}

	public void setCurlUrl(String curlUrl) 
	{
		this.curlUrl = curlUrl;
	}
	
	public HashMap<String, String> getHeaderParam() 
	{
		return headerParam;
	}

	public void setHeaderParam(HashMap<String, String> headerParam) 
	{
		this.headerParam = headerParam;
	}

	public HashMap<String, String> getBodyParam() 
	{
		return bodyParam;
	}

	public void setBodyParam(HashMap<String, String> bodyParam) 
	{
		this.bodyParam = bodyParam;
	}

	public HashMap<String, String> getQueryParam() 
	{
		return queryParam;
	}

	public void setQueryParam(HashMap<String, String> queryParam) 
	{
		this.queryParam = queryParam;
	}

	public HashMap<String, String> getFormParam() 
	{
		return formParam;
	}

	public void setFormParam(HashMap<String, String> formParam) 
	{
		this.formParam = formParam;
	}

	public HashMap<String, String> getPathParam() 
	{
		return pathParam;
	}

	public void setPathParam(HashMap<String, String> pathParam) 
	{
		this.pathParam = pathParam;
	}

	public String getMethodName() 
	{
		return methodName;
	}

	public void setMethodName(String methodName) 
	{
		this.methodName = methodName;
	}
	
	public HashMap<String, String> getGetRequestQueryMap() 
	{
		return getRequestQueryMap;
	}

	public void setGetRequestQueryMap(HashMap<String, String> getRequestQueryMap) 
	{
		this.getRequestQueryMap = getRequestQueryMap;
	}

	public String getServiceName() 
	{
		return serviceName;
	}

	public void setServiceName(String serviceName) 
	{
		this.serviceName = serviceName;
	}

	public String getTemplateName() 
	{
		return templateName;
	}

	public void setTemplateName(String templateName) 
	{
		this.templateName = templateName;
	}

	public String getServiceUrl() 
	{
		return serviceUrl;
	}

	public void setServiceUrl(String serviceUrl) 
	{
		this.serviceUrl = serviceUrl;
	}

	public String getResponseData() 
	{
		return responseData;
	}

	public void setResponseData(String responseData)
	{
		this.responseData = responseData;
	}

	
	@Override
	public String toString() 
	{
		return "SwaggerRequestInfo [serviceName=" + serviceName + ", templateName=" + templateName + ", serviceUrl="
				+ serviceUrl + ", requestData="+ requestData +", responseData=" + responseData 
				+ ", curlUrl=" + curlUrl + ", getRequestQueryMap=" + getRequestQueryMap + ", methodName="
				+ methodName + ", bodyParam=" + bodyParam + ", queryParam=" + queryParam + ", formParam=" + formParam
				+ ", pathParam=" + pathParam + ", headerParam=" + headerParam+ ", baseUrl=" + baseUrl + "]";
	}


	

}
