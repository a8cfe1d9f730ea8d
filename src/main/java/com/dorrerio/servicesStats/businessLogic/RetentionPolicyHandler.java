/*
 * Stores and reads a data-retention policy in a document collection, and runs external commands to
 * report test-run usage, list and restore recycle-bin entries, remove test runs, delete components
 * and report test-run sizes. Configuration flows one way through ConfigureRetentionPolicy, which
 * builds a nested JSON document and hands it to saveInMongodb. getRetentionPolicyConfig reads it
 * back through readFromMongodb and flattens it into a RetentionPolicyOutput. Every command-based
 * method runs a CmdExec call, splits each output line on "|", and maps fixed field positions to
 * named JSON keys. Results return as Gson-serialized strings through getJson or Utility.getJson,
 * and failures become status/message objects rather than exceptions.
 */
package com.dorrerio.servicesStats.businessLogic;

import com.dorrerio.configdb.crudFactory.CrudRepository;
import com.dorrerio.configdb.dbManagerFactory.DBManagerFactory;
import com.dorrerio.servicesStats.dto.Result;
import com.dorrerio.servicesStats.dto.RetentionConfigDTO;
import com.dorrerio.servicesStats.dto.RetentionPolicyOutput;
import com.dorrerio.servicesStats.dto.UsageReportDTO;
import com.dorrerio.servicesStats.utils.ServiceStatsConstant;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.Excel;
import pac1.Bean.NetHavocExtLogger;
import pac1.Bean.PDF;
import pac1.Bean.ServiceStatsExtLogger;
import pac1.Bean.WordDoc;
import pac1.Bean.rptUtilsBean;

public class RetentionPolicyHandler
{
  private final static String className = "RetentionPolicyHandler";
  /**
   * Used as the class tag in every log call below; the private className constant above is not
   * what the logs show.
   */
  public static String classname = "RetentionPolicyHandler";
  /**
   * A shared, mutable static set that the static block below fills once when the class loads; all
   * instances see the same contents.
   */
  public static HashSet<String> dataInfo = new HashSet<String>();
  /**
   * Name of the collection that both readFromMongodb and saveInMongodb use, so the policy is
   * always read from and written to the same place.
   */
  public static String COLLECTION_CAV_RET_MGR_CONF = "cav_ret_mgr_conf";
  
  static
  {
    dataInfo.add("raw_data");
    dataInfo.add("csv");
    dataInfo.add("logs");
    dataInfo.add("db");
    dataInfo.add("graph_data");
    dataInfo.add("har_file");
    dataInfo.add("pagedump");
    dataInfo.add("test_data");
  }

 public static void main(String[] args){
 }
 
 /**
  * Builds one policy object from the DTO, wraps it as {"CONFIG":[policy]}, and replaces the stored
  * document with it. It returns a Result JSON whose status is "SUCCESS" only when the store
  * reports no failure. Any exception, including a null getter value or mismatched name/time lists,
  * ends in the generic "Error in Configure Retention Policy." message.
  */
 public String ConfigureRetentionPolicy(RetentionConfigDTO obj)
 {
   JSONObject res = null;
   JSONArray jsonArray = null;
   JSONObject jsonobject = null;
   JSONObject retentionPolicyObj = new JSONObject();
   try
   {
     // The file is created if absent, but the policy itself goes only to the collection; nothing
     // in this method writes to this file.
     String path = Config.getWorkPath() + "/sys/data_retention/" +  "config.json";
     ServiceStatsExtLogger.log(20000, classname, "ConfigureRetentionPolicy", "Start Configuring a Policy on file Path = " + path);
     File f = new File(path);

     if(!f.exists())
     {
       ServiceStatsExtLogger.log(20000, classname, "ConfigureRetentionPolicy", "File not exists | path = " + path + " | Creating new file");
       f.createNewFile();
     }
 
     // These upper-case keys are the same keys getRetentionPolicyConfig reads back, so renaming
     // one here breaks the read side.
     retentionPolicyObj = new JSONObject();
     retentionPolicyObj.put("ENABLED", obj.getEnableRetentionPolicy());
     retentionPolicyObj.put("LOG_FILE_SIZE", obj.getLogFileSize());
     retentionPolicyObj.put("LOG_LEVEL", obj.getLogLevel());
     retentionPolicyObj.put("RECYCLE_BIN_TIME", obj.getRecycleBinTime());
     retentionPolicyObj.put("MODE", obj.getRetentionMode());
     retentionPolicyObj.put("AUDIT_LOG_FILE_SIZE", obj.getAuditLogFileSize());
     retentionPolicyObj.put("BACKUP_PATH", obj.getBackupPath());
     // CONTROLLER comes from this host's work path, not from the DTO, so the stored value always
     // reflects the machine that saved the policy.
     retentionPolicyObj.put("CONTROLLER", Config.getWorkPath());
     retentionPolicyObj.put("NEGATIVE_DAYS", obj.getNegativeDays());
     String[] cleanupName = null;
     String[] cleanupData = null;
      jsonArray = new JSONArray();
      // Names and times are parallel "|"-separated lists paired by index; for example, names
      // "raw_data|csv" with times "15d|60d" give [{name:raw_data,time:15d},{name:csv,time:60d}].
      cleanupName = obj.getCleanupDetailsName().split("\\|");
      cleanupData = obj.getCleanupDetailsTime().split("\\|");
      ServiceStatsExtLogger.log(20000, classname, "ConfigureRetentionPolicy", "Clean up array = " + Arrays.toString(cleanupName) + " Clean Up data = " + Arrays.toString(cleanupData));
      // The loop runs over the names, so the times list needs at least as many entries; a shorter
      // one throws ArrayIndexOutOfBoundsException, which the outer catch turns into the generic
      // error.
      for(int i = 0 ; i < cleanupName.length ; i++)
      {
        jsonobject = new JSONObject();
        jsonobject.put("name", cleanupName[i]);
        jsonobject.put("time", cleanupData[i]);
        jsonArray.add(jsonobject); 
      }
      retentionPolicyObj.put("CLEANUP", jsonArray);
     
      jsonArray = new JSONArray();
      cleanupName = obj.getCleanupNegativeDaysName().split("\\|");
      cleanupData = obj.getCleanupNegativeDaysTime().split("\\|");
      ServiceStatsExtLogger.log(20000, classname, "ConfigureRetentionPolicy", "Clean up negative path array = " + Arrays.toString(cleanupName) + " Clean Up path value = " + Arrays.toString(cleanupData));
      // Splitting an empty string on "|" yields a one-element array holding "", so the check on
      // the first element is what detects an empty list and leaves an empty JSON array instead of
      // one blank entry.
      if(cleanupName != null && cleanupName.length > 0 && cleanupName[0] != null && !cleanupName[0].equals(""))
      {
        for(int i = 0 ; i < cleanupName.length ; i++)   
        {
          jsonobject = new JSONObject();
          jsonobject.put("name", cleanupName[i]);
          jsonobject.put("time", cleanupData[i]);
          jsonArray.add(jsonobject);
        }  
      }
      retentionPolicyObj.put("CLEANUP_NEGATIVE_DAYS", jsonArray);
      jsonArray = new JSONArray();
      cleanupName = obj.getCustomCleanUpPath().split("\\|");
      cleanupData = obj.getCustomCleanUpVal().split("\\|");
      
      ServiceStatsExtLogger.log(20000, classname, "ConfigureRetentionPolicy", "custom cleanup array = " + Arrays.toString(cleanupName) + " Clean Up data = " + Arrays.toString(cleanupData));
      // Same empty-list guard as for negative days; without it an empty input would store a single
      // entry with an empty name.
      if(cleanupName != null && cleanupName.length > 0 && cleanupName[0] != null && !cleanupName[0].equals(""))   
      {
        for(int i = 0 ; i < cleanupName.length ; i++ )
        {
          jsonobject = new JSONObject();
          jsonobject.put("name", cleanupName[i]);
          jsonobject.put("time", cleanupData[i]);
          jsonArray.add(jsonobject);   
        }  
      }
      retentionPolicyObj.put("CUSTOM_CLEAN_PATH", jsonArray);
      // The policy goes inside a one-element CONFIG array because getRetentionPolicyConfig reads
      // CONFIG[0].
      JSONArray jsonarray = new JSONArray();
      jsonarray.add(retentionPolicyObj);
      
      JSONObject retObj = new JSONObject();
      retObj.put("CONFIG", jsonarray);
      
      // saveInMongodb only updates an existing document; when none is stored it returns null,
      // res.get below then throws, and the catch reports the generic error.
      res = saveInMongodb(retObj);   //save configuration in mongodb
      
      // The "Retention Policy" argument is not used by isMongoJsonObjectPass; only the status
      // fields of res decide the outcome.
      if (isMongoJsonObjectPass(res, "Retention Policy")) 
      {
        Result result = new Result();
        result.setMessage("Retention Policy configuration saved successfully.");
        result.setStatus("SUCCESS");
        return Utility.getJson(result);
      } 
      else       //show message when configuration not saved
      {
        Result result = new Result();
        // The store's "msg" value is itself JSON-encoded, so a text message reaches the caller
        // wrapped in quotes inside the Result message.
        result.setMessage(Utility.getJson(res.get("msg")));
        result.setStatus("Error");
        return Utility.getJson(result);
      } 
   }
    catch(Exception e)
    {
      // Reached for any failure from file creation through the update, so callers cannot tell
      // which step failed from the message alone.
      e.printStackTrace();
      Result result = new Result();
      result.setMessage("Error in Configure Retention Policy.");
      result.setStatus("Error");
      return Utility.getJson(result); 
    }  
  
 }
 
 /**
  * Reads the stored policy and returns it as a RetentionPolicyOutput JSON. Missing scalar keys
  * leave their fields unset. Known cleanup names are merged over built-in defaults, while
  * negative-day and custom entries are copied as ordered name/time lists. When nothing is stored,
  * or the read reports failure, it returns an error Result instead.
  */
 public String getRetentionPolicyConfig()
 {
   JsonArray envJson = null;
   JsonObject envJsonFirstObject = null;
   HashMap Cleanupmap = new HashMap();
   CrudRepository collectionInfo = DBManagerFactory.getDBManagerInstance().getRepository();
   // Built-in default per cleanup name; these are returned unchanged for any name the stored
   // CLEANUP list does not mention.
   Cleanupmap.put("raw_data","15d");
   Cleanupmap.put("csv", "60d");
   Cleanupmap.put("graph_data", "3y");
   Cleanupmap.put("db", "6m");
   Cleanupmap.put("db_agg", "3y");
   Cleanupmap.put("har_file", "3m");
   Cleanupmap.put("pagedump", "1m");
   Cleanupmap.put("test_data", "1m");
   Cleanupmap.put("logs", "6m");
   Cleanupmap.put("tr", "1y");
   Cleanupmap.put("dbg_tr", "4w");
   Cleanupmap.put("arch_tr", "3y");
   Cleanupmap.put("gen_tr", "3m");
   Cleanupmap.put("ocx", "1m");
   Cleanupmap.put("na_traces", "6m");
   Cleanupmap.put("access_log", "6m");
   Cleanupmap.put("reports", "3m");
   Cleanupmap.put("configs", "2m");
   JSONArray ja = new JSONArray();
   JSONObject jsonobject = new JSONObject();
   try
   {
     Gson gson = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();
     RetentionPolicyOutput retentionPolicyOutput = new RetentionPolicyOutput();
     JSONObject afterdelete = new JSONObject();
     // readFromMongodb returns null for an empty collection, which the null branch below turns
     // into the "No configuration" message.
     JSONObject retObj = readFromMongodb();
     
     if (isMongoJsonObjectPass(retObj, "Retention Policy")) 
     {
       JsonParser jsonParser = new JsonParser();
       // The json-simple object is re-parsed through its string form so Gson's JsonObject
       // accessors can be used for the reads below.
       JsonObject gsonObject = jsonParser.parse(retObj.toString()).getAsJsonObject();
       envJson = gsonObject.getAsJsonArray("CONFIG");
       
       // Only the first CONFIG element is read; ConfigureRetentionPolicy always writes exactly
       // one.
       envJsonFirstObject = (JsonObject) envJson.get(0);
       // Each scalar is copied only when its key exists; an absent key leaves the matching output
       // field at whatever RetentionPolicyOutput starts with.
       if((envJsonFirstObject.get("ENABLED") != null) && (!envJsonFirstObject.get("ENABLED").equals("")))
       {
        retentionPolicyOutput.setEnableRetentionPolicy(envJsonFirstObject.get("ENABLED").getAsString());
       }
       if((envJsonFirstObject.get("LOG_FILE_SIZE") != null) && (!envJsonFirstObject.get("LOG_FILE_SIZE").equals("")))
       { 
         retentionPolicyOutput.setLogFileSize(envJsonFirstObject.get("LOG_FILE_SIZE").getAsString());
       }
       if((envJsonFirstObject.get("LOG_LEVEL") != null) && (!envJsonFirstObject.get("LOG_LEVEL").equals("")))
       {
         retentionPolicyOutput.setLogLevel(envJsonFirstObject.get("LOG_LEVEL").getAsString());
       }
       if((envJsonFirstObject.get("AUDIT_LOG_FILE_SIZE") !=null) && (!envJsonFirstObject.get("AUDIT_LOG_FILE_SIZE").equals("")))
       {
         retentionPolicyOutput.setAuditLogFileSize(envJsonFirstObject.get("AUDIT_LOG_FILE_SIZE").getAsString());
       }
       if((envJsonFirstObject.get("RECYCLE_BIN_TIME") != null) && (!envJsonFirstObject.get("RECYCLE_BIN_TIME").equals("")))
       {
         retentionPolicyOutput.setRecycleBinTime(envJsonFirstObject.get("RECYCLE_BIN_TIME").getAsString());
       }
       if((envJsonFirstObject.get("MODE") != null) && (!envJsonFirstObject.get("MODE").equals("")))
       {
         retentionPolicyOutput.setRetentionMode(envJsonFirstObject.get("MODE").getAsString());
       }
       if((envJsonFirstObject.get("BACKUP_PATH") != null) && (!envJsonFirstObject.get("BACKUP_PATH").equals("")))
       {
         retentionPolicyOutput.setBackupPath(envJsonFirstObject.get("BACKUP_PATH").getAsString());
       }
       if((envJsonFirstObject.get("CONTROLLER") != null) && (!envJsonFirstObject.get("CONTROLLER").equals("")))
       {
         retentionPolicyOutput.setController(envJsonFirstObject.get("CONTROLLER").getAsString());
       }
       if((envJsonFirstObject.get("NEGATIVE_DAYS") != null) && (!envJsonFirstObject.get("NEGATIVE_DAYS").equals("")))
       {
         retentionPolicyOutput.setNegativeDays(envJsonFirstObject.get("NEGATIVE_DAYS").getAsString());
       }

      // Parallel lists in which position i of a name list pairs with position i of its value list,
      // matching the order of the stored arrays.
      ArrayList cleanUpPathName = new ArrayList();
      ArrayList cleanupPathValue = new ArrayList();
      ArrayList cleanupNegativeDaysName = new ArrayList();
      ArrayList cleanupNegativeDaysTime = new ArrayList();
      ArrayList customCleanUpPath = new ArrayList();
      ArrayList customCleanUpVal = new ArrayList();
      
      JsonArray Cleanup = null;
      // CLEANUP values reach the output only through Cleanupmap; the cleanUpPathName and
      // cleanupPathValue lists are set below without being filled.
      if(envJsonFirstObject.get("CLEANUP") != null)      //get clean up path
      { 
        Cleanup = envJsonFirstObject.getAsJsonArray("CLEANUP");
        for(int i =0; i<Cleanup.size(); i++)
        { 
          JsonObject CleanupObj = (JsonObject) Cleanup.get(i);
          
          // Only names already in the defaults are overwritten. A stored {name:csv,time:90d}
          // replaces csv's default, while a stored name with no default entry is dropped.
          if((Cleanupmap != null) && (Cleanupmap.containsKey(CleanupObj.get("name").getAsString())))
           Cleanupmap.put(CleanupObj.get("name").getAsString(), CleanupObj.get("time").getAsString());
        
        }
      }
      
      // Copied in stored order without filtering; an entry missing "name" or "time" throws and
      // ends in the generic error below.
      if(envJsonFirstObject.get("CLEANUP_NEGATIVE_DAYS") != null)      //get negative days clean up
      { 
        Cleanup = envJsonFirstObject.getAsJsonArray("CLEANUP_NEGATIVE_DAYS");
        for(int i =0; i<Cleanup.size(); i++)
        { 
          JsonObject CleanupObj = (JsonObject) Cleanup.get(i);
          
          cleanupNegativeDaysName.add(CleanupObj.get("name").getAsString());
          cleanupNegativeDaysTime.add(CleanupObj.get("time").getAsString());

        }
      }
      
      // Same ordered copy as the negative-day entries, giving customCleanUpPath[i] the value
      // customCleanUpVal[i].
      if((envJsonFirstObject.get("CUSTOM_CLEAN_PATH") != null) )      //get custom clean up path
      { 
        Cleanup = envJsonFirstObject.getAsJsonArray("CUSTOM_CLEAN_PATH");
        for(int i =0; i<Cleanup.size(); i++)
        {
          JsonObject CleanupObj = (JsonObject) Cleanup.get(i);
          customCleanUpPath.add(CleanupObj.get("name").getAsString());
          customCleanUpVal.add(CleanupObj.get("time").getAsString());
        } 
      }
      
      retentionPolicyOutput.setCleanUpPathName(cleanUpPathName);      
      retentionPolicyOutput.setCleanupPathValue(cleanupPathValue);
      retentionPolicyOutput.setCleanupNegativeDaysName(cleanupNegativeDaysName);
      retentionPolicyOutput.setCleanupNegativeDaysTime(cleanupNegativeDaysTime);
      retentionPolicyOutput.setCustomCleanUpPath(customCleanUpPath);
      retentionPolicyOutput.setCustomCleanUpVal(customCleanUpVal);
      retentionPolicyOutput.setCleanupmap(Cleanupmap);
       
       return Utility.getJson(retentionPolicyOutput);
     } 
       // Reached only when isMongoJsonObjectPass failed: null means an empty collection, and
       // anything else is a store failure whose "msg" is passed on.
       if (retObj == null)    //show message if configuration not present
       { 
         Result result = new Result();
         result.setMessage("No configuration is present in Collections for Retention Policy");
         result.setStatus("Error");
         return Utility.getJson(result);
       } 
       else 
       {
         Result result = new Result();
         result.setMessage(Utility.getJson(retObj.get("msg")));
         result.setStatus("Error");

         return Utility.getJson(result);
       }
   } 
     catch(Exception e) 
     {        
       e.printStackTrace();
       ServiceStatsExtLogger.log(40000, classname, "ConfigureRetentionPolicy", "Error in Configuring a Retention Policy." + e.getMessage(), e);
       Result result = new Result();
       result.setMessage("Error in getting  Retention Policy.");
       result.setStatus("Error");
       return Utility.getJson(result);
   }
 }
 
 /**
  * JSON form of getUsageReportData for the same date range, serialized with plain Gson.
  */
 public String getUsageReportDataJson(String stDate, String endDate)
 {
   return getJson(getUsageReportData(stDate, endDate));
 }
 
 /**
  * Builds a usage report file from getUsageReportData. type 0 gives PDF, 1 gives Excel and 2 gives
  * Word. It returns {"path":"common/<generated path>"}, {"Error":"No Data Found"} for an empty
  * result, or "{}" when an exception occurs before the path is set.
  */
 public String downloadUsageReportData(String stDate, String endDate, int type, String useCase)
  {
    JSONObject output = new JSONObject();
    try
    {
      String path = "";
      UsageReportDTO obj = getUsageReportData(stDate, endDate);
      // size counts the parsed rows, which become data rows 1..size under the header row 0.
      int size= obj.getUsageReportInfo().size();
      if(size < 1)
      {
        output.put("Error", "No Data Found");
        return getJson(output);
      }
      String schedule_name = "Test Usage Report";
      
      // Slashes become dashes in the report name, so "a/b" to "c/d" gives "a-b to c-d".
      String schedule_reportname = (stDate + " to " + endDate).replaceAll("/", "-");
      // The current time in milliseconds is passed to the generators as the tr argument, distinct
      // per call made in a different millisecond.
      String tr = "" + System.currentTimeMillis();
      
      // 14 columns per row; the generators below receive that column count explicitly, and it must
      // match the header assignments.
      String[][] data = new String[size+1][14]; 
      ArrayList summary = new ArrayList();
      ArrayList sline1 = new ArrayList();
      // Default-locale NumberFormat adds grouping and limits fractions, so 12345.0 renders as
      // "12,345" in the summary and table.
      NumberFormat nf = NumberFormat.getInstance();
      String rowData = "Total Run Time : " + obj.getSumOfDuration();
      String rowData2 = "Max (Max Vusers) : " + nf.format(obj.getMaxOfMaxVUser());
      String rowData3 = "Max (Avg Vusers) : " + nf.format(obj.getMaxOfavgVUser());
      String rowData4 = "Sum (Avg Vusers Hours) : " + obj.getSumOfavgVuserHour();
      String rowData5 = "Sum (Max Vusers Hours) : " + obj.getSumOfmaxVuserHours();
      String rowData6 = "Max (Max Page Views/min) : " + nf.format(obj.getMaxOfmaxPageViewPerMin());
      String rowData7 = "Max (Avg Page Views/min) : " + nf.format(obj.getMaxOfavgPageViewPerMin());
      String rowData8 = "Total Test Runs : " + obj.getTestRunCount();
      String rowData9 = "Sum (Total Page Views): " + nf.format(obj.getSumOfPageViews());
     
      // The total test-run count is added first, so it heads the summary line ahead of run time.
      sline1.add(rowData8);
      sline1.add(rowData);
      sline1.add(rowData2);
      sline1.add(rowData3);
      sline1.add(rowData4);
      sline1.add(rowData5);
      sline1.add(rowData6);
      sline1.add(rowData7);
      sline1.add(rowData9);
      
      summary.add(sline1);
      
      // Only the first header cell depends on useCase; any value other than "netdiagnostics" gives
      // "Test Run".
      if(useCase.equals("netdiagnostics"))
        data[0][0] = "Session No.";
      else 
        data[0][0] = "Test Run";
      
      data[0][1] = "Start Time";
      data[0][2] = "Run Time";
      data[0][3] = "Max Vusers";
      data[0][4] = "Avg Vusers";
      data[0][5] = "Vusers Hours (Max)";
      data[0][6] = "Vusers Hours (Avg)";
      data[0][7] = "Page Views/Min(Max)";
      data[0][8] = "Page Views/Min(Avg)";
      data[0][9] = "Total Page Views";
      data[0][10] = "Total url hits";
      data[0][11] = "Total Tx";
      data[0][12] = "Scenario Name";
      data[0][13] = "Started By";
      
      JSONObject temp = null;
      for(int j=1;j<=size;j++)
      {
        // Row j holds entry j-1, offset by one for the header row.
        temp = (JSONObject) obj.getUsageReportInfo().get(j-1);
        data[j] [0] = (String) temp.get("testRunInfo");
        data[j] [1] = (String) temp.get("startdate");
        data[j] [2] = (String) temp.get("duration");
        
        // These numeric parses have no local catch, so a non-numeric max/avg value aborts the
        // whole download and returns "{}".
        double maxVuser = Double.parseDouble(temp.get("maxVuser")+"");
        data[j] [3] = nf.format(maxVuser);
        double avgVuser = Double.parseDouble(temp.get("avgVuser")+"");
        data[j] [4] = nf.format(avgVuser);
        data[j] [5] = (String) temp.get("vuserHourMax");
        data[j] [6] = (String) temp.get("vUserHourAvg");
        
        double pageViewPermin = Double.parseDouble(temp.get("maxpageViewPerMin")+"");
        data[j] [7] = nf.format(pageViewPermin);        
        double avgPageViewPermin = Double.parseDouble(temp.get("avgPageViewPerMin")+"");
        data[j] [8] = nf.format(avgPageViewPermin);
       // Entries store "-" when the page, URL-hit or transaction field is absent; the local catch
       // turns that into 0, so the cell shows "0".
       double pageViewTotal = 0;
        try{
          pageViewTotal = Double.parseDouble(temp.get("pageComplete")+"");
        }catch(Exception ex){}
        data[j] [9] = nf.format(pageViewTotal);
        
        double urlHits= 0;
        try{
          urlHits = Double.parseDouble(temp.get("urlhits")+"");
        }catch(Exception ex){}
        
        data[j] [10] = nf.format(urlHits);
        double transactionHits = 0;
        try{
          transactionHits = Double.parseDouble(temp.get("txHits")+"");
        }catch(Exception ex){}
        data[j] [11] = nf.format(transactionHits);
        // "sceanario" must match the key getUsageReportData writes, spelling included.
        data[j] [12] = (String) temp.get("sceanario");
        data[j] [13] = (String) temp.get("owner");
      }
      
      String[] hv = new String[0];
      // A type other than 0, 1 or 2 leaves path as "", giving "common/" as the returned path.
      if( type == 0) {
        
        int WIDTH = 1000;
        PDF.setColWidth(null, new int[] {WIDTH,WIDTH,WIDTH,WIDTH,WIDTH,WIDTH,WIDTH,WIDTH + 200,WIDTH + 200,WIDTH,WIDTH});
        path = PDF.generatePDFForStats(schedule_reportname, tr, "", null, "", summary, null, "", hv, "", data, 14, "", "", null, null, "", schedule_name, "-1");
      
      }else if(type == 1) {
        
        path = Excel.generateExcelForStats(schedule_reportname, tr, "", null, summary, new int[] {1}, "", hv, data, 14, "", "", schedule_name);
      }
      else if(type == 2) {
        
        int WIDTH = 7000;
        WordDoc.setColWidth(null, new int[] {WIDTH,WIDTH,WIDTH,WIDTH,WIDTH,WIDTH,WIDTH,WIDTH+100,WIDTH+100,WIDTH,WIDTH});
        path = WordDoc.generateWordDocForStats(schedule_reportname, tr, "", null, "", summary, null, "", null, "", data, 14, "", "", "", schedule_name);
      }
      
      // The returned path is relative, prefixed with "common/".
      String file_path = "common/" + path;
      output.put("path", file_path);
      return getJson(output);
    }
    catch(Exception e)
    {
      // output is still empty here unless a failure happened after the path was set, so the caller
      // usually receives "{}".
      e.printStackTrace();
      return getJson(output);
    }
     
  }
  
  /**
   * Runs nsi_get_usages_report_data and turns each "|"-separated line of 11 or more fields into a
   * JSON row. Along the way it keeps running totals and maxima, which it stores, formatted, in the
   * returned DTO. A line containing "File is not present" ends parsing at once with an empty DTO.
   * A parse failure in one field is logged and skipped without dropping the row.
   */
  public UsageReportDTO getUsageReportData(String stDate, String endDate)
  {  
    String command ="nsi_get_usages_report_data";
    String args[] = {};
    UsageReportDTO usageReportDto = new UsageReportDTO();
    long maxMaxVUser = 0;
    double maxavgVUser = 0;
    long sumOfmaxVuserHours = 0;
    double sumOfavgVuserHour = 0;
    double maxMaxpageViewPerMin = 0;
    double maxAvgpageViewPerMin = 0;
    long sumOfDurationinMs = 0;
    long testRunCount = 0;
    long sumOfTotalPageViews = 0;
    
    try
    { 
      
      NetHavocExtLogger.log(20000, classname, "getUsageReportData", "Start Date = " + stDate + " End Date == " + endDate);
      
      // Date arguments are passed only when both dates are non-blank; otherwise the command runs
      // with no arguments.
      if(stDate != null && !stDate.trim().equals("") && endDate != null && !endDate.trim().equals("") )
        args = new String[] {"-s", stDate, "-e", endDate};
     
      NetHavocExtLogger.log(20000, classname, "getUsageReportData", "Command - " + command + ", Args = " + Arrays.toString(args));
      
      // Execute a CmdExecuter for respective command, each value as one argument
      CmdExec cmdExecuter = new CmdExec();
      // Each Vector element is one output line, cast to String below.
      Vector result = cmdExecuter.getResultByArgs(command, args);
      
      int count = 1;
      JSONArray usageReportArray = new JSONArray();
      JSONObject singleEntry = null;
      if(result != null && result.size() > 0)
      {
        for(int i =0;i<result.size();i++)
        {
          NetHavocExtLogger.log(20000, classname, "getUsageReportData", "Data Line = " + (String) result.get(i));
          if(((String)result.get(i)).contains("File is not present"))
          {
            NetHavocExtLogger.log(20000, classname, "getUsageReportData", "File Not Present So Output is blank ");
            return usageReportDto;
          }
          
          if(result.get(i) != null && !((String)result.get(i)).equals("")) 
          {
              // Field layout: 0 run, 1 start, 2 duration, 3 max vusers, 4 avg vusers, 5 and 6
              // vuser-hours max and avg, 7 and 8 page views/min max and avg, 9 scenario, 10 owner,
              // 11 URL hits, 12 page views, 13 transactions.
              String data[] = ((String) result.get(i)).split("\\|");
              NetHavocExtLogger.log(20000, classname, "getUsageReportData", "Data in the Array = " + Arrays.toString(data));
              singleEntry = new JSONObject();
              // Lines with 11 or more fields become rows; field indices 0..10 are then always
              // present.
              if(data.length > 10)
              {
                // count numbers only parsed rows, starting at 1.
                singleEntry.put("count", count++);
                singleEntry.put("testRunInfo", data[0]);
                singleEntry.put("startdate", data[1]);
                try
                {
                  // Duration is kept both as short text ("1d 1h ") and as tooltip text ("1Day
                  // 1Hour "); if formatting throws, both keys are left out for this row.
                  singleEntry.put("duration", getUserReadableDurationfromSec(data[2]));
                  singleEntry.put("durationToolTip", getUserReadableDurationfromSecToolTip(data[2]));
                }
                catch(Exception ex)
                {
                    NetHavocExtLogger.log(40000, classname, "getUsageReportData", "duration Error = " + ex.getMessage(), ex);
                  }
                  try
                  {
                    // The total is later formatted by getUserReadableDurationfromSec, so it is
                    // treated as seconds. Each addend is truncated to a whole number before being
                    // summed, so "1.9" adds 1.
                    sumOfDurationinMs += (long)Double.parseDouble(data[2]);
                  }catch(Exception ex)
                  {
                    NetHavocExtLogger.log(40000, classname, "getUsageReportData", "Sum of Durtion= " + ex.getMessage(), ex);
                  }
                  
                // Page views may carry grouping commas, so "1,234" is stripped to "1234" before
                // parsing; a short line skips the sum entirely.
                if(data.length >=13)
                {
                  try
                  {
                    String pageComplate = data[12];
                    if(data[12].contains(","))
                      pageComplate = data[12].replaceAll(",", "");
                    
                    sumOfTotalPageViews += (long)Double.parseDouble(pageComplate);
                  }catch(Exception ex)
                  {
                    NetHavocExtLogger.log(40000, classname, "getUsageReportData", "Sum of sumOfPageViews= " + ex.getMessage(), ex);
                  }
                }
                  

                singleEntry.put("maxVuser", data[3]);
                try
                {
                  // The maximum is kept as a long, so "12.7" counts as 12 when compared.
                  long maxV = (long)Double.parseDouble(data[3]);
                  if(maxV > maxMaxVUser)
                    maxMaxVUser = maxV;
                }catch(Exception ex)
                {
                  NetHavocExtLogger.log(40000, classname, "getUsageReportData", "max Of Max= " + ex.getMessage(), ex);
                }
                  
                singleEntry.put("avgVuser", data[4]);
                
                try
                {
                  double avgV = Double.parseDouble(data[4]);
                  if(avgV > maxavgVUser)
                    maxavgVUser = avgV;
                }catch(Exception ex)
                {
                  NetHavocExtLogger.log(40000, classname, "getUsageReportData", "max Of avg User= " + ex.getMessage(), ex);
                }
               
                // The display value is the formatted duration, while the sum below uses the raw
                // number.
                singleEntry.put("vuserHourMax", getUserReadableDurationfromSec(data[5]));
                singleEntry.put("vuserHourMaxToolTip", getUserReadableDurationfromSecToolTip(data[5]));
                try
                {
                  // Max vuser-hours are truncated per row before summing, whereas the avg
                  // vuser-hours sum below keeps fractions.
                  sumOfmaxVuserHours += (long)Double.parseDouble(data[5]);
                }catch(Exception ex)
                {
                  NetHavocExtLogger.log(40000, classname, "getUsageReportData", "Sum of Max Vuser= " + ex.getMessage(), ex);
                }
                  
                singleEntry.put("vUserHourAvg", getUserReadableDurationfromSec(data[6]));
                singleEntry.put("vUserHourAvgToolTip", getUserReadableDurationfromSecToolTip(data[6]));
                try
                {
                  sumOfavgVuserHour += Double.parseDouble(data[6]);
                }catch(Exception ex)
                {
                  NetHavocExtLogger.log(40000, classname, "getUsageReportData", "SumOfavgVuserHour= " + ex.getMessage(), ex);
                }
                  
                singleEntry.put("maxpageViewPerMin", data[7]);
                
                try
                {
                  double maxPage = Double.parseDouble(data[7]);
                  if(maxPage > maxMaxpageViewPerMin)
                    maxMaxpageViewPerMin = maxPage;
                }catch(Exception ex)
                {
                  NetHavocExtLogger.log(40000, classname, "getUsageReportData", "MaxOfmaxPageViewPerMin= " + ex.getMessage(), ex);
                }
                
                singleEntry.put("avgPageViewPerMin", data[8]);
                try
                {
                  double maxAvgPage = Double.parseDouble(data[8]);
                  
                  if(maxAvgPage > maxAvgpageViewPerMin)
                    maxAvgpageViewPerMin = maxAvgPage;
                }catch(Exception ex)
                {
                  NetHavocExtLogger.log(40000, classname, "getUsageReportData", "MaxOfavgPageViewPerMin= " + ex.getMessage(), ex);
                }
                  
                singleEntry.put("sceanario", data[9]);                
                singleEntry.put("owner", data[10]);
                
               try
                {
                 // The three optional totals share one rule: present with 13 or more fields,
                 // commas removed, otherwise "-".
                 if(data.length >=13)
                  {
                    String pageComplate = data[12];
                    if(data[12].contains(","))
                      pageComplate = data[12].replaceAll(",", "");

                    singleEntry.put("pageComplete", pageComplate);
                  }
                  else
                  singleEntry.put("pageComplete", "-");
                }catch(Exception ex)
                {
                  singleEntry.put("pageComplete", "-");
                }
                try
                {
                 if(data.length >=13)
                  {
                    String urlHits = data[11];
                    if(data[11].contains(","))
                      urlHits = data[11].replaceAll(",", "");

                    singleEntry.put("urlhits", urlHits);
                  }
                  else
                  singleEntry.put("urlhits", "-");
                }catch(Exception ex)
                {
                  singleEntry.put("urlhits", "-");
                }
                try
                {
                 // With exactly 13 fields, index 13 does not exist; the exception is caught and
                 // txHits becomes "-".
                 if(data.length >=13)
                  {
                    String txHitsHits = data[13];
                    if(data[13].contains(","))
                      txHitsHits = data[13].replaceAll(",", "");

                    singleEntry.put("txHits", txHitsHits);
                  }
                  else
                  singleEntry.put("txHits", "-");
                }catch(Exception ex)
                {
                  singleEntry.put("txHits", "-");
                }
              }
            if(singleEntry != null)
              usageReportArray.add(singleEntry);
          }
        }  
      }  
      
      // The count comes from the raw line count of the command output, not from the number of
      // parsed rows.
      if(result != null && result.size() > 0)
        testRunCount = result.size();
      
      NetHavocExtLogger.log(40000, classname, "getUsageReportData", "Sum Of Durattion = " + sumOfDurationinMs + " , maxOfMaxVUser = " + maxMaxVUser + ", MaxOfavgPageViewPerMin = " + maxAvgpageViewPerMin + ", SumOfavgVuserHour = " + 
              sumOfavgVuserHour + ", testRunCount = " + testRunCount + ", MaxOfmaxPageViewPerMin = " + 
              maxMaxpageViewPerMin + ", maxOfavgVUser = " + maxavgVUser + ", SumOfmaxVuserHours = " + 
              sumOfmaxVuserHours);
      
      usageReportDto.setUsageReportInfo(usageReportArray);
      // Totals are formatted the same way as per-row durations, so the summary reads like the row
      // cells.
      usageReportDto.setSumOfDuration(getUserReadableDurationfromSec("" + sumOfDurationinMs));
      usageReportDto.setSumOfDurationToolTip(getUserReadableDurationfromSecToolTip("" + sumOfDurationinMs));
      usageReportDto.setMaxOfMaxVUser(maxMaxVUser);
      usageReportDto.setMaxOfavgPageViewPerMin(maxAvgpageViewPerMin);
      usageReportDto.setSumOfavgVuserHour(getUserReadableDurationfromSec(sumOfavgVuserHour + ""));
      usageReportDto.setSumOfavgVuserHourToolTIp(getUserReadableDurationfromSecToolTip(sumOfavgVuserHour + ""));
      usageReportDto.setTestRunCount(testRunCount);
      usageReportDto.setMaxOfmaxPageViewPerMin(maxMaxpageViewPerMin);
      usageReportDto.setMaxOfavgVUser(maxavgVUser);
      usageReportDto.setSumOfmaxVuserHours(getUserReadableDurationfromSec(sumOfmaxVuserHours + ""));
      usageReportDto.setSumOfmaxVuserHoursToolTIp(getUserReadableDurationfromSecToolTip(sumOfmaxVuserHours + ""));
      usageReportDto.setSumOfPageViews(sumOfTotalPageViews);
      
      
      return usageReportDto;
    }
    catch(Exception ex) 
    {  
      ex.printStackTrace();
      NetHavocExtLogger.log(40000, classname, "getUsageReportData", "Error in Ouput= " + ex.getMessage(), ex);
      // On an unexpected exception, whatever setters already ran stay set; the rest keep their DTO
      // defaults.
      return usageReportDto;
    }
   
  }
  
  /**
   * Lists recycle-bin entries by running nsu_show_recycle_bin_testlog through the shell, and
   * returns a UsageReportDTO JSON whose recycle-bin list holds one object per line with at least 7
   * fields. On failure the same DTO is returned with the list unset.
   */
  public String getRecycleBinData()
  {  
    String command ="nsu_show_recycle_bin_testlog";
    String args = "";
    UsageReportDTO usageReportDto = new UsageReportDTO();
    try
    { 
      
      ServiceStatsExtLogger.log(20000, classname, "getRecycleBinData", "Method Called... ");
      
      // Execute a CmdExecuter for respective command
      CmdExec cmdExecuter = new CmdExec();
      // The command runs through ServiceStatsConstant.SHELL_TYPE with the user/password pair given
      // here; the output comes back line by line as with getResultByArgs.
      Vector result = cmdExecuter.getResultByCommand(command, args, ServiceStatsConstant.SHELL_TYPE, "root", "root");
      
      ServiceStatsExtLogger.log(20000, classname, "getRecycleBinData", "Data in vector == > " + result);
  
      JSONArray recycleBinData = new JSONArray();
      JSONObject singleEntry = null;
      if(result != null && result.size() > 0)
      {
        for(int i =0;i<result.size();i++)
        {
          if(result.get(i) != null && !((String)result.get(i)).equals("")) 
          {
            String data[] = ((String) result.get(i)).split("\\|");
            
            ServiceStatsExtLogger.log(20000, classname, "getRecycleBinData", "Data Array Length == " + data.length);
            
            singleEntry = new JSONObject();
            // Positions 5 and 6 map to owner and duration respectively, in the reverse of the key
            // order written below.
            if(data.length > 6)
            {
                singleEntry.put("testRun", data[0]);
                singleEntry.put("removeDate", data[1]);
                singleEntry.put("removeFrom", data[2]);
                singleEntry.put("scenarioName", data[3]);
                singleEntry.put("startTime", data[4]);
                singleEntry.put("duration", data[6]);
                singleEntry.put("owner", data[5]);
                if(singleEntry != null)
                  recycleBinData.add(singleEntry); 
            }
          }
        }  
      }  
      
      usageReportDto.setRecycleBinData(recycleBinData);
      return getJson(usageReportDto);
    }
    catch(Exception ex) 
    {  
     ServiceStatsExtLogger.log(40000, classname, "getRecycleBinData", "Error in getting a recycle bin data." + ex.getMessage(), ex);
      return getJson(usageReportDto);
    }
   
  }
  
  /**
   * Restores one test run with nsu_restore_testrun. Success needs non-empty output with no line
   * starting with "ERROR" in any letter case; empty output counts as failure.
   */
  public String restoreTestRun(String stTestrun)
  {  
    JSONObject output = new JSONObject();
    String command ="nsu_restore_testrun";
    UsageReportDTO usageReportDto = new UsageReportDTO();
    
    try
    { 
      ServiceStatsExtLogger.log(20000, classname, "restoreTestRun", "Method Called... ");
      
      // Execute a CmdExecuter for respective command, the test run as one argument
      CmdExec cmdExecuter = new CmdExec();
      String args = stTestrun ; 
      // The whole stTestrun string is passed as a single argument, so a value containing spaces
      // stays one argument.
      Vector result = cmdExecuter.getResultByArgs(command, args);
      System.out.println("argument=====>"+args);
      
      ServiceStatsExtLogger.log(20000, classname, "restoreTestRun", "Data in vector == > " + result);
      
      if(result != null && result.size() != 0)
      {
        for(int i =0;i<result.size();i++)
        {
          if(result.get(i) != null && !((String)result.get(i)).equals("")) 
          {
            // Upper-casing first makes "error:" and "Error:" count as failures too.
            if((((String)result.get(i)).toUpperCase()).startsWith("ERROR"))
            {
              output.put("output" , "Error in restoring the test run");
              output.put("status" , "Error");
              return getJson(output);
            }
          }
        } 
        // Reached only after every non-blank line was checked, so one error line anywhere fails
        // the restore.
        output.put("output" , "Test Run restored successfully");
        output.put("status" , "SUCCESS");
        return getJson(output);
      } 
      else 
      {
           output.put("output" , "Error in restoring the test run");
           output.put("status" , "Error");
        return getJson(output);
      }
    }
    catch(Exception ex) 
    {  
     ServiceStatsExtLogger.log(40000, classname, "getRecycleBinData", "Error in getting a recycle bin data." + ex.getMessage(), ex);
     output.put("output" , "Error in restoring the test run");
     output.put("status" , "Error");
     return getJson(output);
   }
   
  }
  
  /**
   * Removes one or more test runs, given as a "|"-separated list, by running nsu_rm_trun once per
   * run as user. One command output is kept and checked for a line starting with "Successfully".
   */
  public String removeTestRun(String testRunName, String user)
  {  
    JSONObject output = new JSONObject();
    String command ="nsu_rm_trun";
    
    try
    { 
      ServiceStatsExtLogger.log(20000, classname, "removeTestRun", "Method Called... ");
      
      // Execute a CmdExecuter for respective command, each value as one argument
      CmdExec cmdExecuter = new CmdExec();
      
      String tempTestRunName[]= rptUtilsBean.split(testRunName, "|");
      Vector result = new Vector();

      for(int i = 0; i< tempTestRunName.length ; i++)         //for multiple test run argument
      {
        String finalcommand = command;
        // Each run is removed with the fixed flags "-f", "-n" <run>, "-R" <user>, "-k" "1"; only
        // the run name and user vary.
        String args[] = {"-f", "-n", tempTestRunName[i], "-R", user, "-k", "1"} ; 
        System.out.println("final command ------->>>" + Arrays.toString(args));  
        Vector one = cmdExecuter.getResultByArgs(finalcommand, args);
        // Trace for runs A|B: A's output ends "ERROR x" and is kept; for B, the kept last line
        // starts with ERROR, so B's output is ignored. Had A ended "done", B's output would
        // replace it.
        if(result.isEmpty() || !((String)result.lastElement()).startsWith("ERROR"))   //a later run's success does not hide a failure
          result = one;
      }
        
      
      ServiceStatsExtLogger.log(20000, classname, "removeTestRun", "Data in vector == > " + result);
      
      if(result != null && result.size() != 0)
      {
        for(int i =0;i<result.size();i++)
        {
          if(result.get(i) != null && !((String)result.get(i)).equals("")) 
          {
            // The match is a case-sensitive prefix; a success line in any other form falls through
            // to the error result.
            if(((String)result.get(i)).startsWith("Successfully"))
            {
              output.put("output" , "Test Run removed successfully");
              output.put("status" , "Success");
              return getJson(output);
            } 
          }
        } 
          output.put("output" , "Error in removing the Test Run");
          output.put("status" , "Error");
        return getJson(output);  
      } 
      else 
      {
           output.put("output" , "Error in removing the test run");
           output.put("status" , "Error");
        return getJson(output);
      } 
    }
    catch(Exception ex) 
    {  
     ServiceStatsExtLogger.log(40000, classname, "removeTestRun", "Error in removing the test run." + ex.getMessage(), ex);
     output.put("output" , "Error in removing the test run");
     output.put("status" , "Error");
     return getJson(output);
   }
   
  }
  
  /**
   * Deletes test-run data with cav_data_ret_manager for a controller and test run, narrowed by
   * component type, partition or both. Success means any output line contains "successfully" or
   * "Successfully".
   */
  public String manualComponentDeletion(String testRunName, String controllerName, String componentType, String partition) 
  {   
    String command = "cav_data_ret_manager";
    
    String args[] = {};
   
    // Argument choice: both values give -c and -P; partition alone omits -c; otherwise -c is sent
    // with componentType as given, even when it is empty.
    if(partition != null && !partition.equals("") && componentType != null && !componentType.equals(""))
    {
      args = new String[] {"-n", controllerName, "-t", testRunName, "-c", componentType, "-P", partition};
    }
    else if(partition != null  && !partition.equals("") )
    {
      args = new String[] {"-n", controllerName, "-t", testRunName, "-P", partition}; 
    }
    else
    {
      args = new String[] {"-n", controllerName, "-t", testRunName, "-c", componentType};
    }
    
    Result result = null;

    CmdExec cmdExecuter = null;

    try 
    {

      ServiceStatsExtLogger.log(20000, classname, "manualComponentDeletion", "Method Called... ");
      ServiceStatsExtLogger.log(20000, classname, "manualComponentDeletion", "Args = " + Arrays.toString(args));
      
      cmdExecuter = new CmdExec();
      System.out.println("final arg======>" + Arrays.toString(args));
      Vector vector = cmdExecuter.getResultByArgs(command, args);
      System.out.println("value in vector====>" +vector);
      result = new Result();
      
      // A null vector throws here and lands in the catch, reporting "Error in deleting test run ."
      // with status "ERROR".
      for(int i =0; i< vector.size();i++)
      {
        if (vector.get(i) != null && !(((String)vector.get(i)).equals("")) && ((((String)vector.get(i)).contains("successfully")) || (((String)vector.get(i)).contains("Successfully"))))    
        {
          result.setMessage("Component Deleted Successfully");
          result.setStatus("Success");
          return Utility.getJson(result);
        } 
   
      }
      
      result.setMessage("Error in deleting the component.");
      result.setStatus("Error");
      return Utility.getJson(result);
      
    } 
    catch (Exception ex) 
    {

      ServiceStatsExtLogger.log(40000, classname, "getRecycleBinData", "Error in getting a Test Run size data." + ex.getMessage(), ex);

      result = new Result();
      result.setMessage("Error in deleting test run .");
      result.setStatus("ERROR");
      return Utility.getJson(result);
    }
  }

  /**
   * Shared serializer; a new default Gson per call, so HTML-sensitive characters in values are
   * escaped, unlike the pretty-printing Gson used elsewhere.
   */
  public static String getJson(Object obj)
  {
    String resJson = null;
    Gson gson = new Gson();
    resJson = gson.toJson(obj);
    gson = null;
    return resJson;
  }
  /**
   * Runs nsu_show_test_logs for one test run and returns a JSON array of per-line size records.
   * sizeType "T" reads a long-layout line, and any other value reads a partition layout. Failures
   * return an error Result.
   */
  public String getTestRunSize(String TestRunName, String sizeType)
  {  
    String command ="nsu_show_test_logs";
    String args[] = {};
    Result result = null;
    try
    { 
      // sizeType goes straight to -S, so the command's accepted values decide which layout comes
      // back.
      args = new String[] {"-t", TestRunName, "-S", sizeType};
      
      ServiceStatsExtLogger.log(20000, classname, "getTestRunSize", "Method Called... ");
      ServiceStatsExtLogger.log(20000, classname, "getTestRunSize", "Args = " +  Arrays.toString(args) );
  
      System.out.println("method callled"+Arrays.toString(args));
      
      System.out.println("final command ------->>>" + command + " " + sizeType );    
       
      // Execute a CmdExecuter for respective command, each value as one argument
      CmdExec cmdExecuter = new CmdExec();
      Vector result1 = cmdExecuter.getResultByArgs(command, args);
      
      ServiceStatsExtLogger.log(20000, classname, "getTestRunSize", "Data in vector == > " + result1);
      
      JSONArray testRunData = new JSONArray();
     
      JSONObject singleEntry = null;
      
      // A null sizeType throws here, and the catch returns the "Error in getting test run size."
      // Result.
      if(sizeType.equals("T"))
      {
        if(result1 != null && result1.size() > 0)
        {
          // Starting at 1 skips the first output line in both layouts.
          for(int i =1;i<result1.size();i++)
          {
            if(result1.get(i) != null && !((String)result1.get(i)).equals("")) 
            {
              String data[] = ((String) result1.get(i)).split("\\|");

              ServiceStatsExtLogger.log(20000, classname, "getTestRunSize", "Data Array Length == " + data.length);
              
              singleEntry = new JSONObject();
              // The "T" layout needs at least 50 fields, and only fields 23..49 are read; fields
              // 0..22 are ignored in this mode.
              if(data.length > 49)
              {
                singleEntry.put("graphDataName", data[23]);
                singleEntry.put("graphDataSize", data[24]);
                singleEntry.put("graphDataRemoveDate", data[25]);
                singleEntry.put("csvName", data[26]);
                singleEntry.put("csvSize", data[27]);
                singleEntry.put("csvRemoveDate", data[28]);
                singleEntry.put("rawFileName", data[29]);
                singleEntry.put("rawFileSize", data[30]);
                singleEntry.put("rawFileRemoveDate", data[31]);
                singleEntry.put("DbName", data[32]);
                singleEntry.put("DbSize", data[33]);
                singleEntry.put("DbRemoveDate", data[34]);
                singleEntry.put("keyFileName", data[35]);
                singleEntry.put("keyFileSize", data[36]);
                singleEntry.put("keyFileRemoveDate", data[37]);
                singleEntry.put("harFileName", data[38]);
                singleEntry.put("harFileSize", data[39]);
                singleEntry.put("harFileRemoveDate", data[40]);
                singleEntry.put("pageDumpName", data[41]);
                singleEntry.put("pageDumpSize", data[42]);
                singleEntry.put("pageDumpRemoveDate", data[43]);
                singleEntry.put("logsName", data[44]);
                singleEntry.put("logsSize", data[45]);
                singleEntry.put("logsRemoveDate", data[46]);
                singleEntry.put("testDataName", data[47]);
                singleEntry.put("testDataSize", data[48]);
                singleEntry.put("testDataRemoveDate", data[49]);
                if(singleEntry != null)
                  testRunData.add(singleEntry);
              }
            }
          }
        }
      }
      else
      {
        if(result1 != null && result1.size() > 0)
        {
          for(int i =1;i<result1.size();i++)
          {
            if(result1.get(i) != null && !((String)result1.get(i)).equals("")) 
            {
              String data[] = ((String) result1.get(i)).split("\\|");

              ServiceStatsExtLogger.log(20000, classname, "getTestRunSize", "Data Array Length == " + data.length);
              
              singleEntry = new JSONObject();
              // The partition layout needs at least 23 fields, with partition number and size
              // first, then name/size/remove-date triples for each data kind.
              if(data.length > 22)
              {
                singleEntry.put("partitionNo", data[0]);
                singleEntry.put("partitionSize", data[1]);
                singleEntry.put("graphDataName", data[2]);
                singleEntry.put("graphDataSize", data[3]);
                singleEntry.put("graphDataRemoveDate", data[4]);
                singleEntry.put("csvName", data[5]);
                singleEntry.put("csvSize", data[6]);
                singleEntry.put("csvRemoveDate", data[7]);
                singleEntry.put("rawFileName", data[8]);
                singleEntry.put("rawFileSize", data[9]);
                singleEntry.put("rawFileRemoveDate", data[10]);
                singleEntry.put("DbName", data[11]);
                singleEntry.put("DbSize", data[12]);
                singleEntry.put("DbRemoveDate", data[13]);
                singleEntry.put("harFileName", data[14]);
                singleEntry.put("harFileSize", data[15]);
                singleEntry.put("harFileRemoveDate", data[16]);
                singleEntry.put("pageDumpName", data[17]);
                singleEntry.put("pageDumpSize", data[18]);
                singleEntry.put("pageDumpRemoveDate", data[19]);
                singleEntry.put("logsName", data[20]);
                singleEntry.put("logsSize", data[21]);
                singleEntry.put("logsRemoveDate", data[22]);
                if(singleEntry != null)
                  testRunData.add(singleEntry);
              }
            }
          }
        }
      }
      
      return getJson(testRunData);
    }
    catch(Exception ex) 
    {
      ServiceStatsExtLogger.log(40000, classname, "getRecycleBinData", "Error in getting a Test Run size data." + ex.getMessage(), ex);
      result = new Result();
      result.setMessage("Error in getting test run size.");
      result.setStatus("ERROR");
      return Utility.getJson(result);
    }
   
  }
  
  /**
   * Converts a seconds string into compact units, for example "90061" to "1d 1h 1m 1s ", with a
   * trailing space. Only non-zero units appear, so "3600" gives "1h ".
   */
  public static String getUserReadableDurationfromSec(String sec)
  {
    StringBuffer durtion = null;
    try
    {
      durtion  = new StringBuffer(); 
      System.out.print("data in sec = " + sec); 
      // Only the exact text "0" takes this shortcut; "0.0" or "0.4" go through the arithmetic,
      // append nothing, and return "".
      if(sec == null || sec.trim().equals("0"))
        return "0";
    
      // Fractional seconds survive into milliseconds, but the output stops at whole seconds.
      long ms = (long)(Double.parseDouble(sec) * 1000);
      System.out.print("data in MS = " + ms); 
      long diffDays = ms / (24 * 60 * 60 * 1000);
      long diffYears = 0, diffMonths = 0, diffWeeks = 0;

      // Years count as 365 days, months as 30 and weeks as 7. So 40 days give 0 years, 1 month,
      // then 10 days as 1 week and 3 days: "1M 1W 3d ".
      diffYears =  diffDays / 365;
      diffDays = diffDays % 365;

      diffMonths = diffDays / 30;
      diffDays = diffDays % 30;

      diffWeeks = diffDays / 7;
      diffDays = diffDays % 7;

      // Hours, minutes and seconds are each the remainder within the next larger unit of the
      // total, independent of the year/month/week split above.
      long diffHours = TimeUnit.MILLISECONDS.toHours(ms) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(ms));
      long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(ms) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(ms));
      long diffSeconds = TimeUnit.MILLISECONDS.toSeconds(ms) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(ms));
      long diffMillis = TimeUnit.MILLISECONDS.toMillis(ms) - TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(ms));

      if(diffYears != 0)
      {
        durtion.append(diffYears);
        durtion.append("Y");
        durtion.append(" ");
      }

      if (diffMonths != 0)
      {  
        durtion.append(diffMonths);
        durtion.append("M");
        durtion.append(" ");
      }

      if(diffWeeks != 0)
      {  
        durtion.append(diffWeeks);
        durtion.append("W");
        durtion.append(" ");
      }

      if(diffDays != 0)
      {  
        durtion.append(diffDays);
        durtion.append("d");
        durtion.append(" ");
      }

      if(diffHours != 0)
      {  
        durtion.append(diffHours);
        durtion.append("h");
        durtion.append(" ");
      }

      if(diffMinutes != 0) 
      {
        durtion.append(diffMinutes);
        durtion.append("m");
        durtion.append(" ");
      }

      if(diffSeconds != 0)
      {
        durtion.append(diffSeconds);
        durtion.append("s");
        durtion.append(" ");
      }

      System.out.println("Final Output == " + durtion);
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      // Non-numeric input makes parseDouble throw, and callers receive "-".
      return "-";
    }
    return durtion.toString(); //returns string type data
  }
  
  // same as getUserReadableDurationfromSec, but with full unit names for tooltips
  public static String getUserReadableDurationfromSecToolTip(String sec)
  {
    StringBuffer durtion = null;
    try
    {
      durtion  = new StringBuffer(); 
      System.out.print("data in sec = " + sec); 
      // Same arithmetic as the short form; unit words are not pluralized, so "172800" gives "2Day
      // " and "7200" gives "2Hour ".
      if(sec == null || sec.trim().equals("0"))
        return "0";
    
      long ms = (long)(Double.parseDouble(sec) * 1000);
      System.out.print("data in MS = " + ms); 
      long diffDays = ms / (24 * 60 * 60 * 1000);
      long diffYears = 0, diffMonths = 0, diffWeeks = 0;

      diffYears =  diffDays / 365;
      diffDays = diffDays % 365;

      diffMonths = diffDays / 30;
      diffDays = diffDays % 30;

      diffWeeks = diffDays / 7;
      diffDays = diffDays % 7;

      long diffHours = TimeUnit.MILLISECONDS.toHours(ms) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(ms));
      long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(ms) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(ms));
      long diffSeconds = TimeUnit.MILLISECONDS.toSeconds(ms) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(ms));
      long diffMillis = TimeUnit.MILLISECONDS.toMillis(ms) - TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(ms));

      if(diffYears != 0)
      {
        durtion.append(diffYears);
        durtion.append("Year");
        durtion.append(" ");
      }

      if (diffMonths != 0)
      {  
        durtion.append(diffMonths);
        durtion.append("Month");
        durtion.append(" ");
      }

      if(diffWeeks != 0)
      {  
        durtion.append(diffWeeks);
        durtion.append("Week");
        durtion.append(" ");
      }

      if(diffDays != 0)
      {  
        durtion.append(diffDays);
        durtion.append("Day");
        durtion.append(" ");
      }

      if(diffHours != 0)
      {  
        durtion.append(diffHours);
        durtion.append("Hour");
        durtion.append(" ");
      }

      if(diffMinutes != 0) 
      {
        durtion.append(diffMinutes);
        durtion.append("Minute");
        durtion.append(" ");
      }

      if(diffSeconds != 0)
      {
        durtion.append(diffSeconds);
        durtion.append("Second");
        durtion.append(" ");
      }

      System.out.println("Final Output == " + durtion);
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      return "-";
    }
    return durtion.toString(); //returns string type data
  }
  
  
  /**
   * Replaces the single stored document with obj, keyed by that document's ObjectId. It returns
   * the store's update response, or the failed/null read result when no usable document exists.
   */
  private JSONObject saveInMongodb(JSONObject obj) {
    CrudRepository collectionInfo = DBManagerFactory.getDBManagerInstance().getRepository();

    JSONArray result = new JSONArray();
    JSONObject eachcollingionRes = new JSONObject();
    String oIdTobeUpdated = "-1";
    JSONObject responce = new JSONObject();
    JSONObject savedConfig = readFromMongodb();
    System.out.println("collectionInfo OBJECT save==========>" + savedConfig);
    // No insert path exists: with an empty collection the null read result is returned unchanged,
    // and the caller then fails.
    if (!isMongoJsonObjectPass(savedConfig, "Retention Policy")) {
      System.out.println("collectionInfo message reading before SAVE============>" + savedConfig);
      ServiceStatsExtLogger.log(40000,classname, "ConfigureRetentionPolicy", "No configuration in mongo for default monitor");
      return savedConfig;
    }
    // getOID falls back to "-1" when the document has no _id.$oid, and that value is then passed
    // to update as is.
    oIdTobeUpdated = getOID(savedConfig);

    System.out.println("data  ============>" + obj);

    Gson gson = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();
    // The stored form is pretty-printed JSON without HTML escaping, unlike the default Gson in
    // getJson.
    return collectionInfo.update(COLLECTION_CAV_RET_MGR_CONF, oIdTobeUpdated, gson.toJson(obj));
  }

  /**
   * Returns the first document of the collection, or null when it is empty; later documents, if
   * any, are never read.
   */
  private JSONObject readFromMongodb() {
    CrudRepository collectionInfo = DBManagerFactory.getDBManagerInstance().getRepository();

    JSONArray jsonArray = collectionInfo.find(COLLECTION_CAV_RET_MGR_CONF);
    System.out.println("Reading from MONGO in jsonArray       ==============>" + jsonArray);
    if (jsonArray.size() == 0) {
      return null;
    }
    return (JSONObject) jsonArray.get(0);
  }

  /**
   * Reads the extended-JSON shape {"_id":{"$oid":...}}; any missing level or a null document
   * throws inside the try and yields "-1".
   */
  public static String getOID(JSONObject collectionInfo) {
    String oId = "-1";
    try {
      oId = ((JSONObject) collectionInfo.get("_id")).get("$oid").toString();
    } catch (Exception e) {
      ServiceStatsExtLogger.log(40000,classname, "getOID", "Exception in getOID(). May be DB down..... -");
    }
    return oId;
  }

  /**
   * A result passes unless it is null, has a lowercase "status" of false, or has a capitalized
   * "Status" of "FAIL". A document with neither key passes, which is how a plain stored policy
   * counts as a success.
   */
  private boolean isMongoJsonObjectPass(JSONObject obj, String collectionName) {
    if (obj == null) {
      return false;
    }

    // The lowercase status value is cast to Boolean, so a non-Boolean value there throws
    // ClassCastException out to the caller's catch.
    if (obj.get("status") != null && !(Boolean) obj.get("status")) {
      return false;
    } else if (obj.get("Status") != null && obj.get("Status").equals("FAIL")) {
      return false;
    }

    return true;
  }
}
