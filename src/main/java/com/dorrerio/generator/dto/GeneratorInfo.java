/*
 * A plain bean with no logic: every field, the port and the test run number included, is stored as
 * text exactly as the caller sets it.
 */
package com.dorrerio.generator.dto;

/** A generator of a test run (a line of logs/TR<n>/NetCloud/NetCloud.data) and its test status. */
public class GeneratorInfo {

	private String testRunNum;
	private String genName;
	private String genIp;
	private String cmonPort;
	private String generatorPath;
	private String location;
	/**
	 * Free text; nothing here checks it against a fixed set of states.
	 */
	private String status;

	public String getTestRunNum() { return testRunNum; }
	public void setTestRunNum(String testRunNum) { this.testRunNum = testRunNum; }
	public String getGenName() { return genName; }
	public void setGenName(String genName) { this.genName = genName; }
	public String getGenIp() { return genIp; }
	public void setGenIp(String genIp) { this.genIp = genIp; }
	public String getCmonPort() { return cmonPort; }
	public void setCmonPort(String cmonPort) { this.cmonPort = cmonPort; }
	public String getGeneratorPath() { return generatorPath; }
	public void setGeneratorPath(String generatorPath) { this.generatorPath = generatorPath; }
	public String getLocation() { return location; }
	public void setLocation(String location) { this.location = location; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
}
