/*
 * Reads a pipe-separated debug trace log in bounded chunks and turns each line into a map of
 * display fields. It keeps the byte offset, running row number and end/limit flags in fields, so a
 * caller can read them after getTestRunDataInJsonFormat returns and pass offset and index back to
 * resume. The other helpers are independent of that state apart from debugLevel. They read
 * request/response files as UTF-8, take a date-time from summary.top, map script pages to flows,
 * and build Word, Excel or PDF tables from JSON rows. They also scan an execution log for the
 * first failure, read scenario keywords, and rewrite a browser settings profile.
 */
package com.dorrerio.recorder.utils;

import com.dorrerio.netstorm.gui.java.client.common.ScriptBrowserSettings;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import pac1.Bean.Config;
import pac1.Bean.Excel;
import pac1.Bean.ExecutionDateTime;
import pac1.Bean.Log;
import pac1.Bean.ModuleDebugLevel;
import pac1.Bean.PDF;
import pac1.Bean.RecorderSettingsUtility;
import pac1.Bean.Scenario;
import pac1.Bean.ScriptFlowUtils;
import pac1.Bean.SessionReportData;
import pac1.Bean.WordDoc;
import pac1.Bean.rptUtilsBean;

/**
 * Instances hold the resume position of one log reader between calls, so interleaving reads of
 * different logs on one instance mixes their offsets and row numbers.
 */
public class RecoderTestUtility implements  DebugTraceIndexInterface {

   /**
    * Set true when the most recent non-blank line was a header or "*" line and false after any
    * other line, so it describes the last line seen rather than whether the stream actually ended.
    */
   boolean isEndOfFile=false;
   private final String className = "RecoderTestUtility";
   /**
    * Byte position where the next getTestRunDataInJsonFormat call should seek; updated only when a
    * read finishes without an exception.
    */
   private long fileOffset = 0;
   /**
    * Used with matches(), so the whole message must fit. It must begin with one of the listed
    * phrases, and the Put/Get alternatives may also sit mid-text. The trailing class covers
    * letters, digits, underscore and every non-word character, so any remainder is accepted.
    */
   private final String regex="(Response is in file|Request is in file|.*Put message is in.*|.*Get message is in.*|Response body is in file|Response saved for page -)" + "[a-zA-Z0-9\\s\\W._ '/<>]*";
   /**
    * Row number of the last data line handed out; callers pass it back as lastIndex on the next
    * read.
    */
   private long indexValue = 0;
   private int debugLevel = ModuleDebugLevel.commonLogs;
   /**
    * Only ever set to true inside this class, when a read stops at its line limit.
    */
   private boolean lineExceed = false;
  
   /**
    * Returns false only for the column header line, recognised by trimmed text starting with
    * "TimeStamp" and ending with "Message".
    */
   private boolean isNotFirstLine(String line)
   {
	  line = line.trim();
	   
	   if(line.startsWith("TimeStamp") && line.endsWith("Message")) 
	     return false;
    
	   return true;
   }

   /**
    * Returns key 1 with one map per accepted data line and key 2 with one map per "Completed
    * execution of page" line, reading from byte fileOfset and numbering rows on from lastIndex. On
    * an exception it logs and returns whatever map was built, with the stored offset and index
    * left as they were.
    */
   public HashMap<Integer,ArrayList<HashMap<String,Object>>> getTestRunDataInJsonFormat(String filePath,long fileOfset,long lastIndex)
   {
	   if(debugLevel > 0)
		Log.debugLog(className, "getTestRunDataInJsonFormat", "", "", "Method Called. fileName = " + filePath);
		
	   
		RandomAccessFile br = null;
		String line = "";
		HashMap<Integer,ArrayList<HashMap<String,Object>>> map = null;
		ArrayList<HashMap<String,Object>> arrList = new ArrayList<HashMap<String, Object>>();
		ArrayList<HashMap<String,Object>> pageArrList = new ArrayList<HashMap<String, Object>>();
		// The local copy shadows the field, so the stored resume point changes only through
		// setFileOffset after the loop succeeds.
		long fileOffset = fileOfset;
	    int maxLines = 2000;
	    // An initial read from offset 0 returns at most 2000 rows; a resumed read, for example
	    // from offset 5120, returns up to 10000.
	    if(fileOfset != 0)
		  maxLines = 10000;
	    
	    int readLines = 0;
	    int j = 0;
		map = new HashMap<Integer,ArrayList<HashMap<String,Object>>>();
		try {
			br = new RandomAccessFile(filePath, "r");
			br.seek(fileOffset);
			while ((line = br.readLine()) != null) {
				// Remembers where this line began so it can be handed back if the row limit is hit
				// on it.
				long lineStart = fileOffset;
				fileOffset = br.getFilePointer();
				HashMap<String, Object> innerMap = null;
				HashMap<String, Object> pageMap = null;
				// Blank lines advance the offset but consume no row number and do not count toward
				// the limit.
				if(line.trim().equals(""))
				  continue;
				
				innerMap = new HashMap<String, Object>();
				pageMap = new HashMap<String,Object>();
					 
				// Header line at the start of the file or a line starting with "*"
				if((lastIndex <= 0 && !isNotFirstLine(line)) || line.startsWith("*"))
				{
				   // The header is skipped here only while lastIndex is zero or below; once rows
				   // have been numbered, a header line falls through to the field checks below.
				   setEndOfFile(true);
				   readLines = readLines + 1;
				   continue;
				}
					   
				// Incremented before the field-count check, so a line with fewer than 16 fields
				// still uses up a number and the row numbers returned can have gaps.
				lastIndex += 1;
				setEndOfFile(false);
				// Only fields 0, 2, 3, 7, 8, 9, 10, 11, 14 and 15 are read.
				String str[] = rptUtilsBean.split(line, "|");
				String userIndex = "";
					 
				innerMap.put("lastIndex", lastIndex);

				// j counts rows actually added; reaching maxLines means the current line belongs
				// to the next call.
				if(j != maxLines)
				{
				   // The message is at index 15, so at least 16 fields are needed
				   if(str.length < 16)
					   continue;
						   
				   // The same line still becomes a normal trace row below; the page map is an
				   // extra entry in list 2.
				   if(str[15].startsWith("Completed execution of page"))
				   {
					  pageMap.put("pgId", str[11]);
					  pageMap.put("nvmID", str[8]);
					  pageMap.put("sessionIns", str[10]);
					  pageMap.put("PageName", str[3]);
					  pageArrList.add(pageMap);
				   }
						
					// isToHighlight is a Boolean, while isToHyperLink below is stored as the
					// string "true" or "false".
					if(str[14].trim().startsWith("Error:"))
					  {
					     innerMap.put("isToHighlight",true);
					  }
					else
						     innerMap.put("isToHighlight",false);
							  
							    
					    // All fields are visited, but only indices 0, 2, 7, 8, 9, 10 and 15 are
					    // stored; the rest are only logged above debug level 3.
					    for (int k = 0; k < str.length; k++) 
					    {
					    	
					    	if(debugLevel > 3)
					    		Log.debugLog(className, "getTestRunDataInJsonFormat", "", "", "value -" + str[k] + " at index  = " + k);
					    	
					    	if(k == 0)
							{
					    		innerMap.put("TS", str[k]);
							}

							if (k == 2) 
							{
								if(!str[k].equals("NA"))
								 innerMap.put("ScriptName", str[k]);
								else
								 innerMap.put("ScriptName", "-");	
							} 
							else if(k == 8 || k == 9)
							{		
								if(k == 8) 
								{
									userIndex = str[k];
								}
								else if(k == 9) 
								{
								    if(!str[k].equals("-"))//If success user instance is really zero then take only "-" othervise 0 and -
									userIndex = userIndex + ":" + str[k];
								   else
									userIndex = "-";
								}
								   // Runs for both k == 8 and k == 9, so the partial value is
								   // replaced at k == 9. For example, fields "3" and "1" give
								   // "3:1", while a "-" in field 9 gives "-" whatever field 8
								   // held.
								   innerMap.put("UserIndex", userIndex);
									if(userIndex.indexOf(":") > -1)
									 userIndex = "";
							}
							else if(k == 10)
							{
								// An "NA" session instance is shown as an empty string rather than
								// the literal.
								if(str[k].trim().equals("NA"))
								    str[k] = "";
								innerMap.put("SessionIns", str[k]);//Session instance
							}
							else if(k == 7)
							{
							   innerMap.put("GenId", str[k]);
							}
							else if(k == 15)
							{
								innerMap.put("MessageIns", str[k]);//Message Instance
								String isToHyperLink = "false";
								if(matchRowValue(str[k]))
								  isToHyperLink = "true";
								  
								innerMap.put("isToHyperLink", isToHyperLink);
							}
						}//End of for Loop
					
					 j++;
					 arrList.add(innerMap);
					 readLines++;
				}
				else//we have reached max lines: this line is the first of the next read
				{
				   // Rewinding to lineStart and taking the number back lets the next call re-read
				   // this line with the same row number, so it is neither lost nor numbered twice.
				   fileOffset = lineStart;
				   lastIndex -= 1;
				   setLineExceed(true);
				   break;
				}
			}

			if(debugLevel > 0)
			  Log.debugLog(className, "getTestRunDataInJsonFormat", "", "", "setting fileOfset value - " + fileOffset + ", setting lastIndex value -" + lastIndex);
			map.put(1, arrList);
			map.put(2, pageArrList);
			// Reached only when the loop ends without an exception, so both values always describe
			// the same stopping point.
			setFileOffset(fileOffset);
			setIndexValue(lastIndex);
		}
		catch (Exception e) 
		{
			Log.errorLog(className, "getTestRunDataInJsonFormat", "", "", " Exception -" + e);
			e.printStackTrace();
		}
		finally
		{
			try 
			{
				if (br != null)
				{
					br.close();
				}
			} 
			catch (Exception e) 
			{
				Log.errorLog(className, "getTestRunDataInJsonFormat", "", "", " Exception -" + e);
				e.printStackTrace();
			}
		}

		return map;

	}
   /**
    * Maps each page name to the flow that lists it, for the script under
    * workPath/scripts/scriptName. A page listed in several used flows keeps the flow iterated
    * last. Any exception gives an empty map.
    */
   public HashMap getScriptFlowNPage(String workPath,String scriptName)
   {
	   try
	   {
		    StringBuffer sb = new StringBuffer();
		    
		    HashMap<String,String> map = new HashMap<String,String>();
		    
		    String scriptPath = workPath + "/scripts/" + scriptName + "/";
	    	  
		   	ScriptFlowUtils scriptFlow = new ScriptFlowUtils(scriptPath,true, sb);
			scriptFlow.initData();
			
			Vector<String> vec = scriptFlow.getScriptFlowData().getUsedFlowNames();
			
			for(String flowName : vec)
			{
			     Vector <String> tempVec =  scriptFlow.getPageListFromFlow(flowName);
			     
			     for(String page : tempVec)
			     {
			       map.put(page, flowName);
			     }
			}
		  
		   return map;
	   }
	   catch(Exception e)
	   {
		   Log.errorLog(className, "getUsedFlowNPage", "", "", " Exception -" + e);
		  return new HashMap<String,String>();
	   }
   }
   
   /**
    * Compiles the pattern on every call; an exception while matching is logged and treated as no
    * match.
    */
   private boolean matchRowValue(String rowValue)
   {
	    if(debugLevel > 0)
		Log.debugLog(className, "matchRowValue", "", "", "Method Called. string = " + rowValue);
		
	   try
	   {
		    Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(rowValue);
			
			return matcher.matches();
	   }
	   catch(Exception e)
	   {
		  Log.errorLog(className, "matchRowValue", "", "", " Exception -" + e);
		  return false;
	   }
   }
   
   /**
    * Returns the whole file with each line re-decoded and followed by "\n", so original line
    * endings become "\n". After an error it returns whatever was read before the failure, possibly
    * an empty string.
    */
   public String getRequestResponseFileData(String filePath)
	{
		RandomAccessFile br = null;
		String line = "";
		String strData = "";
		StringBuffer sb = new StringBuffer();
		if(debugLevel > 0)
			Log.debugLog(className, "getRequestResponseFileData", "", "", "Method called. path - " + filePath);
		try 
		{
			br = new RandomAccessFile(filePath, "r");
			while ((line = br.readLine()) != null)
			{
				// readLine maps each byte to a char, so re-decode the bytes as UTF-8
				sb.append(new String(line.getBytes("ISO-8859-1"), "UTF-8")+"\n");
			}
		} 
		catch (Exception e) 
		{
             Log.errorLog(className, "getRequestResponseFileData", "", "", " Exception -" + e);
			e.printStackTrace();
		}
		finally
		{
			try 
			{
				if (br != null)
					br.close();
			} 
			catch (Exception e) 
			{
				Log.errorLog(className, "getRequestResponseFileData", "", "", " Exception -" + e);
			}
		}
		
		if(debugLevel > 0)
		Log.debugLog(className, "getRequestResponseFileData", "", "", "data from file - " + sb.toString());
		
		    return sb.toString();
	}
   
   /**
    * Returns the third "|"-separated field of the first line of filePath/summary.top; for "a|b|c"
    * that is "c". If the file is missing, has fewer than three fields or reading fails, it returns
    * the current time as MM/dd/yyyy HH:mm:ss in the default time zone.
    */
   public String getScriptDateTime(String filePath)
   {
	   BufferedReader br = null;
	   FileInputStream fis = null;
	   String line = "";
	   String[] data = null;
	   // This placeholder is returned only if formatting the current time itself throws.
	   String dateTime = "00/00/00 00:00:00";
	   
	   if(debugLevel > 0)
			Log.debugLog(className, "getScriptDateTime", "", "", "Method called. path - " + filePath);
	   
	   try
	   {
		   dateTime = ExecutionDateTime.convertDateTimeStampToFormattedString(System.currentTimeMillis(), "MM/dd/yyyy HH:mm:ss", TimeZone.getDefault());
		   
		   filePath = filePath + "/" + "summary.top";
		   
		    File file = new File(filePath);
		   
		   if(!file.exists())
		   {
			   Log.errorLog(className, "getScriptDateTime", "", "", filePath + " not present. Getting date time from server. ");
			   return dateTime;
		    }
		   
		   fis = new FileInputStream(filePath);
		   br = new BufferedReader(new InputStreamReader(fis));
		   
		   // Only the first line is needed
		   for(int i = 0; i == 0; i++)
		   { 
			   line =  br.readLine(); 
		   } 
		   
		   br.close();
		   fis.close();
		   
		   data = rptUtilsBean.strToArrayData(line,"|");
		   
		   if(data == null)
		   {
			   Log.errorLog(className, "getScriptDateTime", "", "", filePath + " has wrong data to process. Getting date time from server.");
			   return dateTime;
		   }
		   
		   if(data.length < 3)
		   {
			   Log.errorLog(className, "getScriptDateTime", "", "", filePath + " has wrong data to process. Getting date time from server. ");
			   return dateTime;
		   }
		   
		   if(debugLevel > 0)
			Log.debugLog(className, "getScriptDateTime", "", "", "getting date time from  -" + filePath);   
			   
		   dateTime = data[2];
	   }
	   catch(Exception e)
	   {
		   Log.errorLog(className, "getScriptDateTime", "", "", " Exception - " + e);
		   e.printStackTrace();
		   return dateTime;
	   }
	   
	   return dateTime;
   }
   
   /**
    * Params must be a JSON object with data, downloadType, productName and testRun. data holds
    * rows carrying the keys produced by getTestRunDataInJsonFormat. Returns the generated file
    * name, or the unsuffixed base name when downloadType is not one of the three known types. Any
    * exception, including a row missing a key, returns "false".
    */
   public String downloadDebugFile(String Params)
   {
		
		if(debugLevel > 0)
		 Log.debugLog(className, "downloadDebugFile", "", "", "Parameters are - " + Params);

		   try
		   {
			   JSONParser parser  = new JSONParser();
			   String[][] tableData = null;

			   JSONObject obj = (JSONObject)parser.parse(Params);

			   String data= obj.get("data").toString();
			   String downloadType= obj.get("downloadType").toString();
			   String productName = obj.get("productName").toString();
			   String testRun = obj.get("testRun").toString();
			   String backgrndClrChk = "false";
			   // One width per table column, applied to the Word and PDF output but not to Excel.
			   int[] colWidthOverride  = {1,2,1,2,13};
			   String title = "Debug Trace For - Test Run " + testRun;
			   String fileName = "";

				 JSONArray jsonArr = (JSONArray)parser.parse(data);
				 fileName = "Debug_Trace_File_" + testRun;

				 // Row 0 carries the headers, so the table has one more row than the JSON array.
				 tableData = new String[jsonArr.size() + 1][5];


				 tableData[0][0] = "#";
				 tableData[0][1] = "Time";
				 tableData[0][2] = "UserId";
				 tableData[0][3] = "Iteration";
				 tableData[0][4] = "Trace Message";

				 for(int i = 0; i < jsonArr.size(); i++)
				 {
				    JSONObject inner = (JSONObject)jsonArr.get(i);
				    
				    tableData[i + 1][0] = inner.get("lastIndex").toString();
				    tableData[i + 1][1] = inner.get("TS").toString();
				    tableData[i + 1][2] = inner.get("UserIndex").toString();
				    tableData[i + 1][3] = inner.get("SessionIns").toString();
				    tableData[i + 1][4] = inner.get("MessageIns").toString();
				 }


				 if(downloadType.equalsIgnoreCase("WordFile"))
				 {
				   if(debugLevel > 0) Log.debugLog(className, "downloadDebugFile", "", "", "for generating word file.");

				   WordDoc.setColWidth(colWidthOverride, null);

				   fileName = WordDoc.generateWordDoc(title, fileName, "", null, "", tableData, tableData[0].length, "", null, "", null, 0, "", "");

				 }
				 else if(downloadType.equalsIgnoreCase("ExcelFile"))
				 {
					 if(debugLevel > 0) Log.debugLog(className, "downloadDebugFile", "", "", "for generating Excel file.");
					 
					 fileName = Excel.generateExcel(title, fileName, "", null, tableData, tableData[0].length, "", null, null, 0, "", "");
				 }
				 else if(downloadType.equalsIgnoreCase("PDFFile"))
				 {
					 if(debugLevel > 0) Log.debugLog(className, "downloadDebugFile", "", "", "for generating PDF file.");
					 
					 PDF.setColWidth(colWidthOverride, null);
					 PDF.setTableCellAlignment(new String[] {"right","right" ,"right","right","left"}, null);
					 fileName = PDF.generatePDF(title, fileName, "", null, "", tableData, tableData[0].length, "", null, "", null, 0, "", "");
				 }
				 
				return fileName;
		   }
		   catch(Exception e)
		   {
			  Log.errorLog(className, "downloadDebugFile", "", "", "Exception-" + e);
			  return "false";
		   }
	   }
   
  /**
   * Unlike downloadDebugFile, data is cast to String, so it must arrive as an encoded JSON string;
   * a nested array fails the cast and the method returns "false".
   */
  public String downloadPageDetailsFile(String Params)
   {
	  debugLevel=4;
		if(debugLevel > 0)
		 Log.debugLog(className, "downloadPageDetailsFile", "", "", "Parameters are - " + Params);

		   try
		   {
			   JSONParser parser  = new JSONParser();
			   String[][] tableData = null;

			   JSONObject obj = (JSONObject)parser.parse(Params);

			   String data= (String) obj.get("data");
			   String pageName= obj.get("pageName").toString();
			   String downloadType = obj.get("downloadType").toString();
			   
			   String scriptInfo = obj.get("scriptInfo").toString();
			   String reportType = "ScriptPageDetails";

			   String flowName = obj.get("flowName").toString();
			   String scriptName="";
			   
 			   Log.debugLog(className, "downloadPageDetailsFile", "", "", "Script Path - " + scriptInfo + "****  FlowName " + flowName);
			  
 			    // Takes the third "/"-separated segment: "x/y/z" gives "z". "x/y" has no index 2,
 			    // so it throws and returns "false". Without any "/", the script name stays empty.
 			    if(scriptInfo.indexOf("/")!=-1)
 			      scriptName = scriptInfo.split("/")[2];
			  
			   // Eight widths matching the eight columns; here they are set only for PDF output.
			   int[] colWidthOverride  = {10,6,6,4,4,4,6,14};
			 
			   String title = "Script Page Details - " + scriptName + "\\" + flowName + "\\" + pageName;
			   String fileName = "";

				 JSONArray jsonArr = (JSONArray)parser.parse(data);
				 fileName = reportType + "_" + pageName;

				 tableData = new String[jsonArr.size() + 1][8];


				 tableData[0][0] = "Path";
				 tableData[0][1] = "Response";
				 tableData[0][2] = "Host";
				 tableData[0][3] = "Status";
				 tableData[0][4] = "Size";
				 tableData[0][5] = "Method";
				 tableData[0][6] = "Content Type";
				 tableData[0][7] = "URL";

				 for(int i = 0; i < jsonArr.size(); i++)
				 {
				    JSONObject inner = (JSONObject)jsonArr.get(i);
			
				    tableData[i + 1][0] = inner.get("path").toString();
				    tableData[i + 1][1] = inner.get("responseTime").toString();
				    tableData[i + 1][2] = inner.get("urlHost").toString();
				    tableData[i + 1][3] = inner.get("statusCode").toString();
				    tableData[i + 1][4] = inner.get("byteReceived").toString();
				    tableData[i + 1][5] = inner.get("method").toString();
				    tableData[i + 1][6] = inner.get("contentType").toString();
				    tableData[i + 1][7] = inner.get("url").toString();
				 }


				 if(downloadType.equalsIgnoreCase("WordFile"))
				 {
				   if(debugLevel > 0) Log.debugLog(className, "downloadPageDetailsFile", "", "", "for generating word file.");

				   fileName = WordDoc.generateWordDoc(title, fileName, "", null, "", tableData, tableData[0].length, "", null, "", null, 0, "", "");

				 }
				 else if(downloadType.equalsIgnoreCase("ExcelFile"))
				 {
					 if(debugLevel > 0) Log.debugLog(className, "downloadPageDetailsFile", "", "", "for generating Excel file.");
					 
					 fileName = Excel.generateExcel(title, fileName, "", null, tableData, tableData[0].length, "", null, null, 0, "", "");
				 }
				 else if(downloadType.equalsIgnoreCase("PDFFile"))
				 {
					 if(debugLevel > 0) Log.debugLog(className, "downloadPageDetailsFile", "", "", "for generating PDF file.");
					 
					 PDF.setColWidth(colWidthOverride, null);
					 PDF.setTableCellAlignment(new String[] {"left","right","right","right","right","left","left","right" }, null);
					 
					 fileName = PDF.generatePDF(title, fileName, "", null, "", tableData, tableData[0].length, "", null, "", null, 0, "", "");
				  }

				return fileName;
		   }
		   catch(Exception e)
		   {
			   e.printStackTrace();
			  Log.errorLog(className, "downloadPageDetailsFile", "", "", "Exception-" + e);
			  return "false";
		   }
	   }
   
  /**
   * Scans the script execution log of the last session in the available list and stops at the
   * first line carrying both markers whose Status value begins with "Failure". For example, "...
   * Status=Failure; Page=P1; MSG=timeout" stores pageName "P1" and ErrrMsg "timeout".
   */
  public HashMap<String,String> getScriptExecutionStatus(String testRun)
  {
	  File file;
	  String logPath;
	  String line;
	  BufferedReader br = null;
	  HashMap<String,String> map  = new HashMap<String,String>();
	  
	  try
	 {
		  SessionReportData sessionReportData = new SessionReportData(Integer.parseInt(testRun));
		  ArrayList list  = sessionReportData.getAvailableSessionList();
		  // An empty session list throws here; the map.put below sits inside the same try, so any
		  // exception returns an empty map rather than a success status.
		  String fSession = list.get(list.size() - 1) + "";
		  logPath = Config.getWorkPath()+ "/logs/" +"TR"+ testRun + "/" + fSession + "/execution_log/script_execution.log";
		  file = new File(logPath);
			  
			 if(file.exists())
			 {
				  br = new BufferedReader(new FileReader(file)); 
				         
				  String[] status;
				  String[] pageName;
				  String[] errorMsg;
				  
				  while ((line = br.readLine()) != null) {
				        
				      if(line.contains("SCRIPT_EXECUTION_LOG:") && line.contains("Status="))
				      {
				          status =  line.split("Status=");
				       
				          if(status[1].trim().startsWith("Failure"))
				          {
				        	  pageName = status[1].trim().split("Page=");
				        	  // The end index is found in the untrimmed text but applied to the
				        	  // trimmed text, so this relies on no leading space after "Page=".
				        	  String page = pageName[1].trim().substring(0,pageName[1].indexOf(";"));
				        	  errorMsg = pageName[1].trim().split("MSG=");
				        	  map.put("status", "Failure");
				        	  map.put("pageName", page);
				        	  map.put("ErrrMsg", errorMsg[1] );
				        	  
				        	  break;
				          }
				      } 
				    } //End of while
			 }
			 	
				// A missing log file and a log with no failure line both report "success".
				if(map.size() == 0)
				   map.put("status", "success");
			}
		    catch(Exception e)
		    {
		    	e.printStackTrace();
		    }
		    finally
		    {
		    	try
		    	{
		    		if(br != null)
		    			br.close();
		    	}
		    	catch(Exception e)
		    	{
		    		e.printStackTrace();
		    	}
		    }
	  
	 return map;
  }
  
  /**
   * Returns true only when the SGRP keyword yields more than two values and the second is exactly
   * "ALL"; lookup or parse errors are logged and give false.
   */
  public boolean checkTRMode(String testRun)
  {
	 if(debugLevel > 0)
	  Log.debugLog(className, "checkTRMode", "", "", "test Run - " + testRun);
	  
	  boolean status = false;
	 
	  String statusArr[] = null;
	  try
	  {
		  statusArr = Scenario.getKeywordValues("SGRP", Integer.parseInt(testRun));
		  
		  if(statusArr == null || statusArr.length <= 2)
			  return status;
		  
		  if(debugLevel > 0)
		  Log.debugLog(className, "checkTRMode", "", "", "test Run running in NC mode");
		  
		  status = (statusArr[1].equals("ALL")) ? true : false;
	  }
	  catch(Exception e)
	  {
		  Log.errorLog(className, "checkTRMode", "", "", "Exception-" + e);
	  }
	  
	  return status;
  }
  /**
   * Parses the first DEBUG_TRACE value as an integer, and any non-zero value gives true. A null
   * array or non-numeric value throws, is logged, and gives false.
   */
  public boolean checkDebugMode(String testRun)
  {
	 if(debugLevel > 0)
	   Log.debugLog(className, "checkDebugMode", "", "", "test Run - " + testRun);
	  
	  boolean status = false;
	 
	  String debugModeArr[] = null;
	 
	  try
	  {
		 debugModeArr = Scenario.getKeywordValues("DEBUG_TRACE", Integer.parseInt(testRun));
		 
		 status = (Integer.parseInt(debugModeArr[0]) == 0) ? false : true;
	  }
	  catch(Exception e)
	  {
		  Log.errorLog(className, "checkDebugMode", "", "", "Exception-" + e);  
	  }
	  
	  return status;
  }
  
  /**
   * Starts from the settings JSON already in inputfile if present, overrides the recording fields
   * and writes the result back to the same file. Returns the save result, or false on any
   * exception.
   */
  public static <T> boolean savesProfile(String url, String scriptName, File inputfile, String protocol, String flowName, Boolean recordToExistedScript, Class<T> userBeanClass) 
	{
		try 
		{
			ScriptBrowserSettings scriptBrowserSettings = new ScriptBrowserSettings();
			File file = inputfile;
			Gson gson = new Gson();
			if (file.exists()) {

				JSONParser jsonParser = new JSONParser();
				JSONObject jSONObject = (JSONObject) jsonParser.parse(new FileReader(file));

				scriptBrowserSettings = gson.fromJson(jSONObject.toString(),ScriptBrowserSettings.class);
			} else {

				scriptBrowserSettings = new ScriptBrowserSettings();

			}
			scriptBrowserSettings.setUrl(url);
			scriptBrowserSettings.setScriptPath(scriptName);
			scriptBrowserSettings.setProtocol(protocol);
			scriptBrowserSettings.setFlowName(flowName);
			
			// Keeps the last path segment as the display name; "a/b/s1" gives "s1", and a name
			// without "/" is kept whole.
			String scriptNameStr = scriptName.substring(scriptName.lastIndexOf("/") + 1);
			scriptBrowserSettings.setScriptName(scriptNameStr);
			
			// Remove the existing script directory unless recording into the existing script
			String workDir = System.getenv("NS_WDIR");
			String scriptDir = workDir + '/' + scriptName;
			File scriptDirectory = new File(scriptDir);
			// A null recordToExistedScript fails on unboxing and makes the method return false.
			// The containment check limits deletion to strict subdirectories of the work
			// directory. A failed delete is only printed and the profile is still saved.
			if(scriptDirectory.exists() && !recordToExistedScript && isInsideDirectory(new File(String.valueOf(workDir)), scriptDirectory))
			{
				try 
				{
					FileUtils.deleteDirectory(scriptDirectory);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}

			}
			
			scriptBrowserSettings.setRecordToExistedScript(recordToExistedScript);
			String profile= gson.toJson(scriptBrowserSettings);
			return RecorderSettingsUtility.saveSettings(profile,inputfile.getAbsolutePath());
		} 
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Canonical paths resolve ".." and links before comparing. Path.startsWith compares whole name
	 * elements, so "/w/ab" is not inside "/w/a", and the base directory itself is excluded.
	 */
	private static boolean isInsideDirectory(File baseDir, File dir) throws IOException
	{
		Path base = baseDir.getCanonicalFile().toPath();
		Path target = dir.getCanonicalFile().toPath();
		return target.startsWith(base) && !target.equals(base);
	}

	public boolean isEndOfFile() {
		return isEndOfFile;
	}

	public void setEndOfFile(boolean isEndOfFile) {
		this.isEndOfFile = isEndOfFile;
	}
	
	/**
	 * Pass this back as fileOfset on the next read.
	 */
	public void setFileOffset(long fileOffset)
	{
	  this.fileOffset = fileOffset;
	}
	
	public long getFileOffset()
	{
	  return fileOffset;
	}

	/**
	 * Pass this back as lastIndex on the next read so row numbering continues without repeats.
	 */
	public long getIndexValue() {
		return indexValue;
	}

	public void setIndexValue(long indexValue) {
		this.indexValue = indexValue;
	}
    public boolean isLineExceed() {
		return lineExceed;
	}

	public void setLineExceed(boolean lineExceed) {
		this.lineExceed = lineExceed;
	}
}
