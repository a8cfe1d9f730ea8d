/*
 * Holds what is known about one HTTP service call as public mutable fields, each also reachable
 * through a plain getter and setter, so a write by either path is seen by the other. Parameters
 * are split by where they travel into separate string-to-string maps (body, query, form, path,
 * header), beside the request and response text, curl pieces and header-name sets. No method
 * validates or copies its argument, so any map, set or list handed in stays shared with the
 * caller.
 */
package com.dorrerio.netocean.dto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class SwaggerRequestInfo {

	public String serviceName;
	public String templateName;
	public String serviceUrl;
	/**
	 * Starts as an empty string, not null, so toString shows nothing for it until a response is
	 * stored.
	 */
	public String responseData = "";
	public String curlUrl;
	/**
	 * This map and the five parameter maps below start null; calling get or put on one before it
	 * is assigned throws NullPointerException.
	 */
	public HashMap<String, String> getRequestQueryMap;
	public String methodName;
	public HashMap<String, String> bodyParam;
	public HashMap<String, String> queryParam;
	public HashMap<String, String> formParam;
	public HashMap<String, String> pathParam;
	public HashMap<String, String> headerParam;
	public String baseUrl;
	/**
	 * Nothing links this flag to duplicateServiceName, so setting one leaves the other at its
	 * default of false or null.
	 */
	public boolean hasDuplicate = false;
	public String duplicateServiceName = null;
	/**
	 * Scheme and port are set apart: changing schema to "http" leaves port at "443" unless port is
	 * set as well.
	 */
	public String schema = "https";
	public String port = "443";
	public String curlParam = "";
	/**
	 * Defaults to false; only the setter or a direct write changes it.
	 */
	public boolean curlCommandProcessed= false;
	public boolean parameterised = false;
	public List<String> schemeList = new ArrayList<>();
	/**
	 * Hash sets drop repeated header names and keep no order, so adding the same name twice still
	 * leaves one entry.
	 */
	public HashSet<String> headerList = new HashSet<>();
	public HashSet<String> reqHeaders = new HashSet<String>();
	public HashSet<String> respHeaders = new HashSet<String>();
	public String requestData="";
	public String completeReq="";
	public  String completeRes="";
	/**
	 * Project and subProject start empty rather than null, so callers can concatenate them without
	 * a null check.
	 */
	public String project="";
	public String subProject="";
	
	public String getProject() {
		return project;
	}
	public void setProject(String project) {
		this.project = project;
	}
	public String getSubProject() {
		return subProject;
	}
	public void setSubProject(String subProject) {
		this.subProject = subProject;
	}
	public String getCompleteReq() {
		return completeReq;
	}
	public void setCompleteReq(String completeReq) {
		this.completeReq = completeReq;
	}
	public String getCompleteRes() {
		return completeRes;
	}
	public void setCompleteRes(String completeRes) {
		this.completeRes = completeRes;
	}
	public String getRequestData() {
		return requestData;
	}
	public void setRequestData(String requestData) {
		this.requestData = requestData;
	}
	/**
	 * Returns the live set rather than a copy, so adding to the result changes this object.
	 */
	public HashSet<String> getHeaderList() {
		return headerList;
	}
	/**
	 * Stores the given reference as is; passing null replaces the default empty set, and the
	 * getter then returns null.
	 */
	public void setHeaderList(HashSet<String> headerList) {
		this.headerList = headerList;
	}
	public HashSet<String> getReqHeaders() {
		return reqHeaders;
	}
	
	/**
	 * Replaces the whole set, so names added to the earlier set are no longer seen here.
	 */
	public void setReqHeaders(HashSet<String> reqHeaders) {
		this.reqHeaders = reqHeaders;
	}
	public HashSet<String> getRespHeaders() {
		return respHeaders;
	}
	
	public void setRespHeaders(HashSet<String> respHeaders) {
		this.respHeaders = respHeaders;
	}
	
	/**
	 * Returns the live list; the caller's edits show up here.
	 */
	public List<String> getSchemeList() {
		return schemeList;
	}
	public void setSchemeList(List<String> schemeList) {
		this.schemeList = schemeList;
	}
	public boolean isCurlCommandProcessed() {
		return curlCommandProcessed;
	}
	public void setCurlCommandProcessed(boolean curlCommandProcessed) {
		this.curlCommandProcessed = curlCommandProcessed;
	}
	public boolean isParameterised() {
		return parameterised;
	}
	public void setParameterised(boolean parameterised) {
		this.parameterised = parameterised;
	}
	public String getCurlParam() {
		return curlParam;
	}
	public void setCurlParam(String curlParam) {
		this.curlParam = curlParam;
	}
	public String getPort() {
		return port;
	}
	public void setPort(String port) {
		this.port = port;
	}
	public String getSchema() {
		return schema;
	}
	public void setSchema(String schema) {
		this.schema = schema;
	}
	public boolean getHasDuplicate() {
		return hasDuplicate;
	}
	public void setHasDuplicate(boolean hasDuplicate) {
		this.hasDuplicate = hasDuplicate;
	}
	public String getDuplicateServiceName() {
		return duplicateServiceName;
	}
	public void setDuplicateServiceName(String duplicateServiceName) {
		this.duplicateServiceName = duplicateServiceName;
	}
	public String getBaseUrl() {
		return baseUrl;
	}
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}
	public String getCurlUrl() {
		return curlUrl;
	}
	public void setCurlUrl(String curlUrl) {
		this.curlUrl = curlUrl;
	}
	public HashMap<String, String> getHeaderParam() {
		return headerParam;
	}
	public void setHeaderParam(HashMap<String, String> headerParam) {
		this.headerParam = headerParam;
	}
	/**
	 * Returns the stored map itself, which is null until setBodyParam or a direct write supplies
	 * one.
	 */
	public HashMap<String, String> getBodyParam() {
		return bodyParam;
	}
	public void setBodyParam(HashMap<String, String> bodyParam) {
		this.bodyParam = bodyParam;
	}
	public HashMap<String, String> getQueryParam() {
		return queryParam;
	}
	public void setQueryParam(HashMap<String, String> queryParam) {
		this.queryParam = queryParam;
	}
	public HashMap<String, String> getFormParam() {
		return formParam;
	}
	public void setFormParam(HashMap<String, String> formParam) {
		this.formParam = formParam;
	}
	public HashMap<String, String> getPathParam() {
		return pathParam;
	}
	public void setPathParam(HashMap<String, String> pathParam) {
		this.pathParam = pathParam;
	}
	public String getMethodName() {
		return methodName;
	}
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
	public HashMap<String, String> getGetRequestQueryMap() {
		return getRequestQueryMap;
	}
	public void setGetRequestQueryMap(HashMap<String, String> getRequestQueryMap) {
		this.getRequestQueryMap = getRequestQueryMap;
	}
	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public String getTemplateName() {
		return templateName;
	}
	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}
	public String getServiceUrl() {
		return serviceUrl;
	}
	public void setServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}
	public String getResponseData() {
		return responseData;
	}
	public void setResponseData(String responseData) {
		this.responseData = responseData;
	}
	
	
	/**
	 * Lists only some fields; schema, port, curlParam, the flags, completeReq, completeRes,
	 * project and subProject are left out, so two objects differing only in those print alike.
	 * Null maps print as "null", others through HashMap.toString, for example {id=5}.
	 */
	@Override
	public String toString() {
		return "SwaggerRequestInfo [serviceName=" + serviceName + ", templateName=" + templateName + ", serviceUrl="
				+ serviceUrl + ", requestData=" + requestData + ", responseData=" + responseData + ", curlUrl="
				+ curlUrl + ", getRequestQueryMap=" + getRequestQueryMap + ", methodName=" + methodName + ", bodyParam="
				+ bodyParam + ", queryParam=" + queryParam + ", formParam=" + formParam + ", pathParam=" + pathParam
				+ ", headerParam=" + headerParam + ", headerList=" + headerList + ", reqHeaders=" + reqHeaders
				+ ", respHeaders=" + respHeaders + ", baseUrl=" + baseUrl + "]";
	}
	public static void main(String[] args) {
		 
	}
}
