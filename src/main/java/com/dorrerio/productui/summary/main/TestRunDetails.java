package com.dorrerio.productui.summary.main;

import com.dorrerio.productui.commons.main.ProductConfig;
import com.dorrerio.productui.commons.main.ProductLogger;
import com.dorrerio.productui.summary.dto.FunctionalTestRunDetailsDTO;
import com.dorrerio.productui.summary.dto.TestRunDetailsDTO;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.json.simple.JSONObject;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.ExecutionDateTime;
import pac1.Bean.rptUtilsBean;

public class TestRunDetails {

  /**
   * Used as the source tag in every log call this class makes.
   */
  private static final String className = "TestRunDetails";
  /**
   * Command name run by getFunctionalTestRunData to list functional test runs.
   */
  private static final String FT_TS_SHOW_LOGS = "ft_ts_show_logs";
    
  /**
   * Method-entry INFO logging happens only when this is greater than zero. The comparison unboxes
   * the Byte, so a null passed to the constructor makes those checks throw NullPointerException.
   */
  Byte debuglevel = 0;
  /**
   * Scratch reference reassigned for each parsed record. getLatestTestRunForScenario resets it to
   * null before searching.
   */
  TestRunDetailsDTO testRunDetailsDTO = null;
  FunctionalTestRunDetailsDTO functionalTestRunDTO = null;
  /**
   * Holds the raw output lines of the most recent command. Every command-running method replaces
   * it.
   */
  Vector vecCmdOut = new Vector();
  /**
   * Replaced by a fresh list at the start of each listing call and returned as is, so the caller
   * and this field share the same list object.
   */
  ArrayList<TestRunDetailsDTO> testRunList = null;
  ArrayList<FunctionalTestRunDetailsDTO> functionalTRList = null;
  
  public TestRunDetails(Byte debuglevel) {
    this.debuglevel = debuglevel;
  }

  /**
   * Wraps the value in single quotes for the shell and rewrites each embedded single quote as '\''
   * (close, escaped quote, reopen). For example, O'Neil becomes 'O'\''Neil'. String.valueOf turns
   * a null value into the text null, so a null argument is passed as the literal word null.
   */
  private static String quoteArg(String value) {
    return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
  }

  /*
   *Method: getTestRunDetails
   *This method gets the data of all test runs, running test runs first.
   */
  public ArrayList<TestRunDetailsDTO> getTestRunDetails() {
    if (debuglevel > 0)
      ProductLogger.log(ProductLogger.INFO, className, "getTestRunDetails", "getTestRunDetails method called.");
    try {
      // Lists all test runs with a fixed flag set. The numeric and user arguments are handed to
      // CmdExec unchanged.
      vecCmdOut = new CmdExec().getResultByCommand("nsu_show_test_logs", "-l -r -O", 1,"netstorm", "netstorm");
      // getRecFlds turns the output lines into a two-dimensional field array. The loop below
      // starts at row 1, so row 0 is never parsed.
      String[][] recFlds = rptUtilsBean.getRecFlds(vecCmdOut, "", "", "-");
      testRunList = new ArrayList<TestRunDetailsDTO> ();
      // i and k count additions to the non-running and running lists. Because they only grow with
      // each add, add(i, x) and add(k, x) always append at the end.
      int i=0;
      ArrayList<TestRunDetailsDTO> recPRunList = new ArrayList<TestRunDetailsDTO>();
      int k = 0;
      // Each record gets its own try block, so a short or malformed row is dropped with a printed
      // stack trace and the loop moves on to the next row.
      for (int trCount = 1; trCount < recFlds.length; trCount++) {
        try {
          testRunDetailsDTO = new TestRunDetailsDTO();
          testRunDetailsDTO.setProject(recFlds[trCount][0]);
          testRunDetailsDTO.setSubProject(recFlds[trCount][1]);
          testRunDetailsDTO.setTestRun(recFlds[trCount][2]);
          testRunDetailsDTO.setTestName(recFlds[trCount][3]);
          testRunDetailsDTO.setScenarioName(recFlds[trCount][4]);
          
          // Column 51 holds a start time in epoch seconds. "0" means fall back to the formatted
          // text in column 5. For example, 1700000000 becomes 1700000000000 ms, and the display
          // string is rebuilt from that value. A row with fewer than 52 fields throws here and is
          // dropped.
          if (recFlds[trCount][51].equals("0")) {
            testRunDetailsDTO.setStartTime(recFlds[trCount][5]);
            testRunDetailsDTO.setStartTimeInMS(ExecutionDateTime.convertFormattedDateToMilliscond(recFlds[trCount][5],"MM/dd/yy HH:mm:ss", null));
          } else {
            long timeStamp = Long.parseLong(recFlds[trCount][51]);
            timeStamp = timeStamp * 1000;
            String time = ExecutionDateTime.convertDateTimeStampToFormattedString(timeStamp, "MM/dd/yy HH:mm:ss", null);
            testRunDetailsDTO.setStartTime(time);
            testRunDetailsDTO.setStartTimeInMS(timeStamp);
          }
            
          testRunDetailsDTO.setRunTime(recFlds[trCount][6]);
          // The run-time text in column 6 is converted to milliseconds, with ':' passed as the
          // separator.
          testRunDetailsDTO.setRunTimeInMS(ExecutionDateTime.convertFormattedTimeToMillisecond(recFlds[trCount][6], ":"));
          testRunDetailsDTO.setUsers(recFlds[trCount][7]);
          testRunDetailsDTO.setReportSummary(recFlds[trCount][8]);
          testRunDetailsDTO.setReportProg(recFlds[trCount][9]);
          testRunDetailsDTO.setReportDetail(recFlds[trCount][10]);
          testRunDetailsDTO.setReportUsers(recFlds[trCount][11]);
          testRunDetailsDTO.setReportFail(recFlds[trCount][12]);
          testRunDetailsDTO.setReportPageDown(recFlds[trCount][13]);
          testRunDetailsDTO.setWanEnv(recFlds[trCount][14]);
          testRunDetailsDTO.setReporting(recFlds[trCount][15]);
          testRunDetailsDTO.setTestMode(recFlds[trCount][16]);
          testRunDetailsDTO.setPageDump(recFlds[trCount][17]);
          testRunDetailsDTO.setNotes(recFlds[trCount][18]);
          testRunDetailsDTO.setStartedBy(recFlds[trCount][19]);         
          
          // Columns from 20 onward sit in a nested try. If one of them is missing or bad, the
          // remaining setters are skipped, but the record is still added to a list below with
          // whatever was set so far.
          try {
            testRunDetailsDTO.setTestRunType(recFlds[trCount][20]);
            testRunDetailsDTO.setTestRunSize(recFlds[trCount][21]);
            testRunDetailsDTO.setTestRunRemoveDate(recFlds[trCount][22]);
            testRunDetailsDTO.setGraphDataName(recFlds[trCount][23]);
            testRunDetailsDTO.setGraphDataSize(recFlds[trCount][24]);
            testRunDetailsDTO.setGraphDataRemoveDate(recFlds[trCount][25]);
            testRunDetailsDTO.setCsvName(recFlds[trCount][26]);
            testRunDetailsDTO.setCsvSize(recFlds[trCount][27]);
            testRunDetailsDTO.setCsvRemoveDate(recFlds[trCount][28]);
            testRunDetailsDTO.setRawFileName(recFlds[trCount][29]);
            testRunDetailsDTO.setRawFileSize(recFlds[trCount][30]);
            testRunDetailsDTO.setRawFileRemoveDate(recFlds[trCount][31]);
            testRunDetailsDTO.setDbName(recFlds[trCount][32]);
            testRunDetailsDTO.setDbSize(recFlds[trCount][33]);
            testRunDetailsDTO.setDbRemoveDate(recFlds[trCount][34]);
            testRunDetailsDTO.setKeyFileName(recFlds[trCount][35]);
            testRunDetailsDTO.setKeyFileSize(recFlds[trCount][36]);
            testRunDetailsDTO.setKeyFileRemoveDate(recFlds[trCount][37]);
            testRunDetailsDTO.setHarFileName(recFlds[trCount][38]);
            testRunDetailsDTO.setHarFileSize(recFlds[trCount][39]);
            testRunDetailsDTO.setHarFileRemoveDate(recFlds[trCount][40]);
            testRunDetailsDTO.setPageDumpName(recFlds[trCount][41]);
            testRunDetailsDTO.setPageDumpSize(recFlds[trCount][42]);
            testRunDetailsDTO.setPageDumpRemoveDate(recFlds[trCount][43]);
            testRunDetailsDTO.setLogsName(recFlds[trCount][44]);
            testRunDetailsDTO.setLogsSize(recFlds[trCount][45]);
            testRunDetailsDTO.setLogsRemoveDate(recFlds[trCount][46]);
            testRunDetailsDTO.setTestDataName(recFlds[trCount][47]);
            testRunDetailsDTO.setTestDataSize(recFlds[trCount][48]);
            testRunDetailsDTO.setTestDataRemoveDate(recFlds[trCount][49]);
            
            // Status "1" maps to PASS and "0" to FAIL. Any other value, including an empty one,
            // maps to NA.
            testRunDetailsDTO.setTestRunStatus(recFlds[trCount][54]);
            if (testRunDetailsDTO.getTestRunStatus().equals("1"))
              testRunDetailsDTO.setPassFailCrit("PASS");
            else if (testRunDetailsDTO.getTestRunStatus().equals("0")) 
              testRunDetailsDTO.setPassFailCrit("FAIL");
            else 
              testRunDetailsDTO.setPassFailCrit("NA");
            
            // Column 55 has the form requested:allocated[:filtered]. "4:3" gives filtered "0", and
            // "4:3:1" gives "1". A value without a colon throws at index 1, which leaves the
            // group, DDR and JSON fields unset.
            String [] generatorCounts = recFlds[trCount][55].split(":");
            testRunDetailsDTO.setRequestedGen(generatorCounts[0]);
            testRunDetailsDTO.setAllocatedGen(generatorCounts[1]); 
            if (generatorCounts.length > 2)
              testRunDetailsDTO.setFilteredGen(generatorCounts[2]); 
            else
              testRunDetailsDTO.setFilteredGen("0"); 
            
            // Any value other than exactly "0" marks the run as group-based.
            testRunDetailsDTO.setIsGroupBased(!recFlds[trCount][56].equals("0"));
            testRunDetailsDTO.setDdrPct(recFlds[trCount][57]);
            // Column 59 is read only when the row has at least 60 fields. Otherwise the JSON
            // string is left untouched.
            if (recFlds[trCount].length >= 60) {
            	String jsonStr = recFlds[trCount][59];
              testRunDetailsDTO.setJsonStr(jsonStr);
            }
            
          } catch (Exception ex) {
            ex.printStackTrace();
          }          
          
          // Mode "RU" sends the record to the running list. Every other mode goes to the main
          // list.
          if (recFlds[trCount][16].equals("RU")) {
            recPRunList.add(k, testRunDetailsDTO);
            k = k + 1;
          } else {
            testRunList.add(i, testRunDetailsDTO);
            i = i + 1;
          }
        } catch (Exception e) {
          e.printStackTrace();
        } 
      }
      // Running runs are prepended in the order they were parsed. For example, rows A(RU), B,
      // C(RU) give the result [A, C, B].
      testRunList.addAll(0, recPRunList); 
    } catch (Exception e) {
      e.printStackTrace();
    }
    // If the command or getRecFlds fails before the new list is built, this returns whatever the
    // field held before: null on a fresh instance, or the previous call's list.
    return testRunList;
  }
  
  /*
   * Anything other than netstorm or netcloud is treated as a CMT environment.
   */
  public boolean isCMTEnv(String project) {
    // Returns false only for a case-insensitive match of one of the two project names below. Every
    // other value, including null, counts as CMT.
    if(project == null)
      return true;//by default CMT
    if (!project.equalsIgnoreCase("netstorm") && !project.equalsIgnoreCase("netcloud"))
      return true;
    else 
      return false;
  }
  
  /**
   * A true result means the row should be hidden. The first argument is only null-checked.
   * Filtering is off whenever SHOW_TR_BASED_ON_PRODUCT_TYPE reads "0", which is also its default.
   */
  public boolean isFilterReqForTestRun(String project, String testRunType, boolean isCMTEnv) {
    if(project == null)
      return false;
    if (Config.getIntValue("SHOW_TR_BASED_ON_PRODUCT_TYPE", "0").equals("0"))
      return false;
     
     // A CMT environment hides runs of type "ttr", and a non-CMT environment hides type "str". All
     // other types are shown. The type comparison ignores case.
     if (isCMTEnv && testRunType.equalsIgnoreCase("ttr"))
        return true;
      else if (!isCMTEnv && testRunType.equalsIgnoreCase("str")) 
        return true;
      return false;
  }
  
  /*
   *Method: getFilterTestRunData
   *This method gets the test run data matching the given filters, running test runs first.
   */
  public ArrayList<TestRunDetailsDTO> getFilterTestRunData(String project, String subProject, String scenario, String testMode, String keyword, String date, String userTestRun, String userTestRunID, boolean showUser, boolean isTestRunDropdownClick, boolean isYaml, boolean timeOffset, String testRunType) {
    // Delegates with fetchDataBasedOnTRId false and an empty id, so the command never gets the
    // -t/-F options.
    return getFilterTestRunData(project, subProject, scenario, testMode, keyword, date, userTestRun, userTestRunID, showUser, isTestRunDropdownClick, isYaml, timeOffset, testRunType, false, "");
  }
  
  /**
   * All String filters must be non-null. An equals call on null throws, and the outer catch then
   * logs the error and returns the previous testRunList.
   */
  public ArrayList<TestRunDetailsDTO> getFilterTestRunData(String project, String subProject, String scenario, String testMode, String keyword, String date, String userTestRun, String userTestRunID, boolean showUser, boolean isTestRunDropdownClick, boolean isYaml, boolean timeOffset, String testRunType, boolean fetchDataBasedOnTRId, String testRunIdForFetchTRData) {    
    String commandArg = "";
    try {
        if (debuglevel > 0)
          ProductLogger.log(ProductLogger.INFO, className, "getTestRunDetails", "getTestRunDetails method called.");
          
          String pro1 = "";
          String date1 = "";
          String scene1 = "";
          String tmode1 = "";
          String keyword1 = "";
          String trID = "";

          // Each non-empty filter adds one quoted option. Project and subProject are joined with
          // "/" into a single -p value, so an empty subProject still produces "P/".
          if (!project.equals(""))
            pro1 = " -p " + quoteArg(project +"/"+ subProject);
           
          if (!userTestRun.equals(""))
            date1 = " -s " + quoteArg(userTestRun);
          
          if (!scenario.equals(""))
            scene1 = " -c " + quoteArg(scenario);
          
          if (!testMode.equals(""))
            tmode1 = " -m " + quoteArg(testMode);
          
          if (!keyword.equals(""))
            keyword1 = " -k " + quoteArg(keyword);
          
          // -t and -F are added only when the flag is set and the id is non-empty.
          if(fetchDataBasedOnTRId && !testRunIdForFetchTRData.equals(""))
          	trID = " -t " + quoteArg(testRunIdForFetchTRData) + " -F";
          
          // The date is always sent with -d, even when it is empty. For example, project "P", sub
          // "S", date "7" and all other filters empty produce " -p 'P/S' -d '7' -r -l -g -O".
          commandArg = pro1  +" -d "+ quoteArg(date) + date1 + scene1 + tmode1 + keyword1 + " -r -l -g -O" + trID ;
       
          String commandName="nsu_show_test_logs";       
          CmdExec cmdExec = new CmdExec();
          vecCmdOut = cmdExec.getResultByCommand(commandName,commandArg,0,"netstorm",null);
          int i=0;
          
          testRunList = new ArrayList<TestRunDetailsDTO> ();
          ArrayList<TestRunDetailsDTO> recPRunList = new ArrayList<TestRunDetailsDTO>();
          int k = 0;
          // Computed once per call, since every row is compared against the same environment type.
          boolean isCMTEnv = isCMTEnv(testRunType);// If testRunType is null then default CMT
          for (int trCount = 1;  trCount  < vecCmdOut.size();  trCount ++) {
            // Each output line is split on "|" into positional fields, with the same column layout
            // that getTestRunDetails uses.
            String []recPRunValues = rptUtilsBean.split(vecCmdOut.get(trCount) +"","|"); 
           try {
                
                // Lines with fewer than 16 fields are skipped silently, with no log and no stack
                // trace.
                if (recPRunValues.length >= 16) { 
                   
                  // Rows shorter than 20 fields bypass the product-type filter. Longer rows are
                  // kept only when isFilterReqForTestRun returns false for their type in field 20.
                  if (recPRunValues.length < 20 || !isFilterReqForTestRun(testRunType, recPRunValues[20], isCMTEnv)) {
                   
                  testRunDetailsDTO = new TestRunDetailsDTO();
                  testRunDetailsDTO.setProject(recPRunValues[0]);
                  testRunDetailsDTO.setSubProject(recPRunValues[1]);
                  testRunDetailsDTO.setTestRun(recPRunValues[2]); 
                  testRunDetailsDTO.setTestName(recPRunValues[3]);
                  testRunDetailsDTO.setScenarioName(recPRunValues[4]);
                  
                  // Reading field 51 needs at least 52 fields. Shorter rows throw here and the
                  // catch at the end of the loop body drops them.
                  if (recPRunValues[51].equals("0")) {
                    testRunDetailsDTO.setStartTime(recPRunValues[5]);
                    testRunDetailsDTO.setStartTimeInMS(ExecutionDateTime.convertFormattedDateToMilliscond(recPRunValues[5],"MM/dd/yy HH:mm:ss", null));
                  } else {
                    long timeStamp = Long.parseLong(recPRunValues[51]);
                    timeStamp = timeStamp * 1000;
                    String time = ExecutionDateTime.convertDateTimeStampToFormattedString(timeStamp, "MM/dd/yy HH:mm:ss", null);
                    testRunDetailsDTO.setStartTime(time);
                    testRunDetailsDTO.setStartTimeInMS(timeStamp);
                  }
                    
                  testRunDetailsDTO.setRunTime(recPRunValues[6]);
                  testRunDetailsDTO.setRunTimeInMS(ExecutionDateTime.convertFormattedTimeToMillisecond(recPRunValues[6], ":"));
                  testRunDetailsDTO.setUsers(recPRunValues[7]);
                  testRunDetailsDTO.setReportSummary(recPRunValues[8]);
                  testRunDetailsDTO.setReportProg(recPRunValues[9]);
                  testRunDetailsDTO.setReportDetail(recPRunValues[10]);
                  testRunDetailsDTO.setReportUsers(recPRunValues[11]);
                  testRunDetailsDTO.setReportFail(recPRunValues[12]);
                  testRunDetailsDTO.setReportPageDown(recPRunValues[13]);
                  testRunDetailsDTO.setWanEnv(recPRunValues[14]);
                  testRunDetailsDTO.setReporting(recPRunValues[15]);
                  testRunDetailsDTO.setTestMode(recPRunValues[16]);
                  testRunDetailsDTO.setPageDump(recPRunValues[17]);
                  testRunDetailsDTO.setNotes(recPRunValues[18]);
                  testRunDetailsDTO.setStartedBy(recPRunValues[19]);
                  
                  // As in getTestRunDetails, a failure in these optional columns stops setting
                  // further fields but still lets the record go through the YAML, offset and list
                  // steps below.
                  try {
                  testRunDetailsDTO.setTestRunType(recPRunValues[20]);
                  testRunDetailsDTO.setTestRunSize(recPRunValues[21]);
                  testRunDetailsDTO.setTestRunRemoveDate(recPRunValues[22]);
                  testRunDetailsDTO.setGraphDataName(recPRunValues[23]);
                  testRunDetailsDTO.setGraphDataSize(recPRunValues[24]);
                  testRunDetailsDTO.setGraphDataRemoveDate(recPRunValues[25]);
                  testRunDetailsDTO.setCsvName(recPRunValues[26]);
                  testRunDetailsDTO.setCsvSize(recPRunValues[27]);
                  testRunDetailsDTO.setCsvRemoveDate(recPRunValues[28]);
                  testRunDetailsDTO.setRawFileName(recPRunValues[29]);
                  testRunDetailsDTO.setRawFileSize(recPRunValues[30]);
                  testRunDetailsDTO.setRawFileRemoveDate(recPRunValues[31]);
                  testRunDetailsDTO.setDbName(recPRunValues[32]);
                  testRunDetailsDTO.setDbSize(recPRunValues[33]);
                  testRunDetailsDTO.setDbRemoveDate(recPRunValues[34]);
                  testRunDetailsDTO.setKeyFileName(recPRunValues[35]);
                  testRunDetailsDTO.setKeyFileSize(recPRunValues[36]);
                  testRunDetailsDTO.setKeyFileRemoveDate(recPRunValues[37]);
                  testRunDetailsDTO.setHarFileName(recPRunValues[38]);
                  testRunDetailsDTO.setHarFileSize(recPRunValues[39]);
                  testRunDetailsDTO.setHarFileRemoveDate(recPRunValues[40]);
                  testRunDetailsDTO.setPageDumpName(recPRunValues[41]);
                  testRunDetailsDTO.setPageDumpSize(recPRunValues[42]);
                  testRunDetailsDTO.setPageDumpRemoveDate(recPRunValues[43]);
                  testRunDetailsDTO.setLogsName(recPRunValues[44]);
                  testRunDetailsDTO.setLogsSize(recPRunValues[45]);
                  testRunDetailsDTO.setLogsRemoveDate(recPRunValues[46]);
                  testRunDetailsDTO.setTestDataName(recPRunValues[47]);
                  testRunDetailsDTO.setTestDataSize(recPRunValues[48]);
                  testRunDetailsDTO.setTestDataRemoveDate(recPRunValues[49]);
                  
                  testRunDetailsDTO.setTestRunStatus((recPRunValues[54]));
                  if (testRunDetailsDTO.getTestRunStatus().equals("1"))
                    testRunDetailsDTO.setPassFailCrit("PASS");
                  else if (testRunDetailsDTO.getTestRunStatus().equals("0")) 
                    testRunDetailsDTO.setPassFailCrit("FAIL");
                  else 
                    testRunDetailsDTO.setPassFailCrit("NA");
                  
                  String [] generatorCounts = recPRunValues[55].split(":");
                  testRunDetailsDTO.setRequestedGen(generatorCounts[0]);
                  testRunDetailsDTO.setAllocatedGen(generatorCounts[1]); 
                  if (generatorCounts.length > 2)
                    testRunDetailsDTO.setFilteredGen(generatorCounts[2]); 
                  else
                    testRunDetailsDTO.setFilteredGen("0");
                  testRunDetailsDTO.setIsGroupBased(!recPRunValues[56].equals("0"));
                  testRunDetailsDTO.setDdrPct (recPRunValues[57]);

                  if (recPRunValues.length >= 60) {
                    String jsonStr = recPRunValues[59];
                    testRunDetailsDTO.setJsonStr(jsonStr);
                  }
                  } catch (Exception ex) {
                   ex.printStackTrace();
                  }
                  
                  // The YAML flag is set for every kept row, whatever isYaml is. It depends only
                  // on scenario.yaml existing in the run's TR directory under the work path.
                  File yamlFile =new File(Config.getWorkPath() + "/logs/TR" + (testRunDetailsDTO.getTestRun()) + "/scenario.yaml");

                  if(yamlFile.exists())                          
                          testRunDetailsDTO.setYaml(true);
                  else
                   testRunDetailsDTO.setYaml(false);
                  
                 // The performance report file is checked only when isYaml is true. Otherwise the
                 // DTO's report field is left unset.
                 if (isYaml) {
                  File perFile = new File(Config.getWorkPath() + "/logs/TR" + (testRunDetailsDTO.getTestRun()) + "/reports/htmlReports/PerformanceReport/index.html");

                  if(perFile.exists())
                    testRunDetailsDTO.setPerformanceReport("Available");
                  else
                    testRunDetailsDTO.setPerformanceReport("Unavailable");
                 }
                  
                  //find system time offset
                if (timeOffset) {
                    // The date command runs once for every kept row, inside the loop, although
                    // every row receives the same offset.
                    Vector outCmd = cmdExec.getResultByCommand("date", "+'%z'", 1, null, "dorrerio");
                    String offset_sys = outCmd.get(0).toString();
                    String offset_corrected;
                    //Command gives '+hhmm', which is converted to minutes with the sign inverted (e.g. '+0530' becomes '-330')
                    if(offset_sys.charAt(0) == '+'){
                      offset_corrected = offset_sys.replace('+', '-'); 
                    }
                    else {
                      offset_corrected = offset_sys.replace('-', '+');
                    }
                    
                    // The sign-flipped "+hhmm" text is parsed as one integer and split into hours
                    // and minutes. For "-0530": -530 / 100 = -5, times 60 = -300, and -530 % 100 =
                    // -30, giving -330. Java truncates toward zero, so both parts keep the same
                    // sign. For "+0800": 8 * 60 = 480.
                    int offset = Integer.parseInt(offset_corrected);
                    int offset_seconds = (offset / 100) * 60;
                    offset_seconds += offset % 100;
                    
                    String timeOffsetStr = "";
                    // Positive values get an explicit '+', so 480 becomes "+480". Zero and
                    // negative values come from String.valueOf, for example "0" or "-330".
                    if(offset_seconds > 0)
                      timeOffsetStr = '+' + String.valueOf(offset_seconds);
                    else
                      timeOffsetStr = String.valueOf(offset_seconds);
                    
                    testRunDetailsDTO.setTimeOffset(timeOffsetStr);
                }       
                  
                  // With showUser set, only runs whose startedBy equals userTestRunID exactly
                  // (case-sensitive) are kept. The separate userTestRun value was already sent to
                  // the command as -s.
                  if (showUser) {
                    if(testRunDetailsDTO.getStartedBy().equals(userTestRunID)) {
                      if (recPRunValues[16].equals("RU")) {
                        recPRunList.add(k, testRunDetailsDTO);
                        k = k + 1;
                      } else {
                        testRunList.add(i, testRunDetailsDTO);
                        i = i + 1;
                      }
                    }
                  } else {
                    if (recPRunValues[16].equals("RU")) {
                      recPRunList.add(k, testRunDetailsDTO);
                      k = k + 1;
                    } else {
                      testRunList.add(i, testRunDetailsDTO);
                      i = i + 1;
                    }
                  }
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          // Same ordering as in getTestRunDetails: all running runs first, in parsed order, then
          // the rest.
          testRunList.addAll(0, recPRunList);
      } catch (Exception e) {
        // Failures are only logged. The return value is whatever testRunList holds at this point,
        // which may be the list from a previous call.
        ProductLogger.log(ProductLogger.ERROR,className, "init ","Error in Running Command -"+e);
      }
        return testRunList;
  }
  
  /*
   *Lock and unlock test run. 
   */
   public String lockUnlockTestRun(String testRunLock,String testRunUnLock)
   {
        // Each comma-separated id in testRunLock is set to mode W, then each id in testRunUnLock
        // is set to mode R. Locks always run before unlocks.
        try {
            if (debuglevel > 0)
              ProductLogger.log(ProductLogger.INFO, className, "lockUnlockTestRun", "lockUnlockTestRun method called.");
            CmdExec cmdExec = new CmdExec();
        
            String [] TRuns = rptUtilsBean.split(testRunLock, ",");
                
            String [] TRunsUnLock = rptUtilsBean.split(testRunUnLock, ",");
           
          if (TRuns != null && TRuns.length != 0) {
            for (int trCount = 0;  trCount < TRuns.length;  trCount ++) {
              // The id is shell-quoted and the mode letter is appended unquoted. Command output is
              // only logged, never inspected, so "true" means only that no exception occurred.
              vecCmdOut= cmdExec.getResultByCommand("nsi_set_test_mode",quoteArg(TRuns[trCount])+" W",0, "","root");
              if (debuglevel > 0)
                ProductLogger.log(ProductLogger.INFO, className, "getTestRunDetails", " Lock = " + vecCmdOut);
            } 
          }    
             
           if (TRunsUnLock != null && TRunsUnLock.length != 0){ 
             for (int trCount = 0;  trCount < TRunsUnLock.length;  trCount ++) {
               vecCmdOut= cmdExec.getResultByCommand("nsi_set_test_mode",quoteArg(TRunsUnLock[trCount])+" R",0, "","root");
               if (debuglevel > 0)
                 ProductLogger.log(ProductLogger.INFO, className, "getTestRunDetails", " Un Lock = " + vecCmdOut);
                 } 
           }
              return "true";   
            } catch (Exception e) {
            ProductLogger.log(ProductLogger.ERROR,className, "init ","Error in Running Command nsi_set_test_mode -"+e);
            return "false";
            }
  }

   /*
    * UnArchive and archive the test run.
    */
   public String archiveUnArchiveTestRun(String unArchiveT, String archiveT) {
    // Unarchiving runs first, then archiving, with one command per comma-separated id.
    try 
    {
            if (debuglevel > 0)
              ProductLogger.log(ProductLogger.INFO, className, "lockUnlockTestRun", "lockUnlockTestRun method called.");
            CmdExec cmdExec = new CmdExec();
            // Collects trimmed output lines from every command across both loops. It is used only
            // in debug logging, so the return value never reflects command output.
            Vector result = new Vector();
        String [] TRUnArchive = rptUtilsBean.split(unArchiveT, ",");
        String [] TRArchive = rptUtilsBean.split(archiveT, ",");

        if (TRUnArchive != null && TRUnArchive.length != 0) {
          for (int trCount = 0;  trCount < TRUnArchive.length;  trCount ++) {
            vecCmdOut= cmdExec.getResultByCommand("nsu_unarchive_trun","-n "+quoteArg(TRUnArchive[trCount]),0, "","root");
            for (int cmdOut = 0; cmdOut < vecCmdOut.size(); cmdOut ++) {
              result.add(vecCmdOut.elementAt(cmdOut).toString().trim());
            }
            // The Java literal "\\n\\r" is four characters (backslash, n, backslash, r), not
            // line-break control characters.
            result.add("\\n\\r");
            if (debuglevel > 0)
              ProductLogger.log(ProductLogger.INFO, className, "getTestRunDetails", " Un Archive "+result);
          }    
        }

        if (TRArchive != null && TRArchive.length != 0) {
          for (int trCount = 0;  trCount < TRArchive.length;  trCount ++) {
            vecCmdOut= cmdExec.getResultByCommand("nsu_archive_trun","-n " +quoteArg(TRArchive[trCount]),0, "","root");
            for (int cmdOut = 0; cmdOut < vecCmdOut.size(); cmdOut ++) {
              result.add(vecCmdOut.elementAt(cmdOut).toString().trim());
            }
            result.add("\\n\\r"); 
           if (debuglevel > 0)
            ProductLogger.log(ProductLogger.INFO, className, "getTestRunDetails", " Archive "+result);
          }
        }
      // "true" means every command was launched without an exception. Failures reported in command
      // output still return "true".
      return "true";
            
    } catch (Exception e) {
      ProductLogger.log(ProductLogger.ERROR,className, "init ","Error in Running Command nsu_archive_trun -"+e);
      return "false";
    }
  }
    
  
  /*
   * Delete the selected test run. 
   */
  public String deleteTestRun(String delTestRuns,String userTestRunID) {
    // Returns "0" for success and "1" for failure, unlike the "true"/"false" strings of the
    // neighbouring methods.
    try {
            Vector result = new Vector();
            if (debuglevel > 0)
              ProductLogger.log(ProductLogger.INFO, className, "deleteTestRun", "deleteTestRun method called.");
            CmdExec cmdExec = new CmdExec();
            
            String [] TRunsDel = rptUtilsBean.split(delTestRuns, ",");
            String testRunByUser = userTestRunID;
            String testRunByUserDel = " -u "+userTestRunID;
        
            // After these two assignments the -u suffix is empty. The command therefore carries
            // only -R with the user id and -k 0.
            testRunByUser =userTestRunID;
            testRunByUserDel = "";
            
          for (int trCount = 0;  trCount < TRunsDel.length;  trCount ++) {
            // For id "12" and user "u", the arguments become " -f -n '12' -R 'u' -k 0".
            cmdExec.getResultByCommand("nsu_rm_trun"," -f -n "+quoteArg(TRunsDel[trCount])+" "
                + "-R "+quoteArg(testRunByUser)+" "
                + "-k "+ 0+""+testRunByUserDel,0, "",null);
          } 
          // The exit value is read once, after the loop, so only the state CmdExec holds after the
          // last deletion decides the result.
          if(cmdExec.getExitValue() != 0)
                return "1";
          return "0";
          } catch (Exception e) {
            ProductLogger.log(ProductLogger.ERROR,className, "init ","Error in Running Command nsu_rm_trun -"+e);
            return "1";
            }
    }
        
  /*
   *Delete all test run.
   */
  public String deleteAllTestRuns() {
    try {
      if (debuglevel > 0)
        ProductLogger.log(ProductLogger.INFO, className, "deleteAllTestRuns", "deleteAllTestRuns method called.");
      CmdExec cmdExec = new CmdExec();
      // Only -f is passed, with no -n id.
      cmdExec.getResultByCommand("nsu_rm_trun","-f",0, "",null); 
      return "true";
    } catch (Exception e) {
      ProductLogger.log(ProductLogger.ERROR,className, "init ","Error in Running Command nsu_rm_trun for all TR's -"+e);
      return "false"; 
    }
  }

  
  
  /**
   * Returns JSON text on success but the plain string "false" on any exception, so callers must
   * handle both forms.
   */
  public String getLicenseInfo() {
    try {
          if (debuglevel > 0)
            ProductLogger.log(ProductLogger.INFO, className, "getLicenseInfo", "getLicenseInfo method called.");
          JSONObject responseObj = new JSONObject();
          String multiTR = "false";
          String maxRunningkeyword = "";
          int sizeOfcommandoutput = 0;
          // The multi-run keys are filled only when allowMultipleRunningTR is "1". Otherwise the
          // object carries just MultipleRunningTR "false".
          if(Config.getValue("netstorm.execution.allowMultipleRunningTR").equals("1"))
          {
             multiTR = "true"; 
            maxRunningkeyword = Config.getValue("netstorm.execution.maxRunningTestRun");
            // A missing or empty maximum falls back to "1".
            if (maxRunningkeyword == null || maxRunningkeyword.isEmpty()) {
                ProductLogger.log(ProductLogger.INFO, className, "getTestRunExecutionData", "Keyword not found");
                maxRunningkeyword = "1";
                }
             vecCmdOut= new CmdExec().getResultByCommand("nsu_show_test_logs", "-lRr",1,"netstorm","netstorm");
          
            // One output line is not counted, so 4 lines give a count of 3. Null or empty output
            // gives 0.
            if(vecCmdOut == null || vecCmdOut.size() == 0)
              sizeOfcommandoutput = 0;
            else
              sizeOfcommandoutput = vecCmdOut.size()-1;
            
            
                responseObj.put("MultipleRunningTR", multiTR);
                responseObj.put("MaxRunningkeyword", maxRunningkeyword);
                responseObj.put("TestRunCount", sizeOfcommandoutput);
          }else{
            responseObj.put("MultipleRunningTR", "false");
          }
        return responseObj.toString();
        } catch (Exception e) {
          ProductLogger.log(ProductLogger.ERROR,className, "init ","Error in Running Command nsu_rm_trun for all TR's -"+e);
          return "false"; 
        }
  }

  /**
   * privilegeData maps project to subproject to permission. The passed DTOs have their permission
   * set in place, and the same objects go into a new list, so the input list's elements are
   * changed too.
   */
  public ArrayList<TestRunDetailsDTO> getAccesibleTestRun(HashMap<String, HashMap<String, Integer>> privilegeData,ArrayList<TestRunDetailsDTO> testRunList)
  {
    ArrayList<TestRunDetailsDTO> accesableTRList = new ArrayList<TestRunDetailsDTO>();
    try{
        if (debuglevel > 0)
          ProductLogger.log(ProductLogger.INFO, className, "getAccesibleTestRun", "getAccesibleTestRun method called.");
        // A top-level "All" entry grants every run the permission stored under its inner "All"
        // key. That value may be null, and it is still applied to every run.
        if(privilegeData.get("All") != null){
          HashMap<String, Integer> currProject = privilegeData.get("All");
          if(currProject != null){
            ProductLogger.log(ProductLogger.INFO, className, "getAccesibleTestRun", "privilage is not null so going to check further All");
            Integer permission = currProject.get("All");            
            for(int trCount=0;trCount<testRunList.size();trCount++){           
              TestRunDetailsDTO testRunDetailsDTO = testRunList.get(trCount);
              testRunDetailsDTO.setTestRunPermission(permission);
                //add all test runs
                accesableTRList.add(testRunDetailsDTO);
            }
          }
        }else{
            // Without an "All" entry, a run is kept only if both its project and its subproject
            // have an entry. Missing entries are logged and the run is skipped.
            for(int trCount=0;trCount<testRunList.size();trCount++){
            TestRunDetailsDTO testRunDetailsDTO = testRunList.get(trCount);
            HashMap<String, Integer> currProject = privilegeData.get(testRunDetailsDTO.getProject());
            
            if(currProject == null){
               ProductLogger.log(ProductLogger.INFO, className, "getAccesibleTestRun", "privilage is null for project Name = "+testRunDetailsDTO.getProject());
              continue;
            }
              
              Integer permission = currProject.get(testRunDetailsDTO.getSubProject());
              
              if(permission == null){
                 ProductLogger.log(ProductLogger.INFO, className, "getAccesibleTestRun", "permisson is null for project Name = "+testRunDetailsDTO.getSubProject());
                continue; 
               }
          
              testRunDetailsDTO.setTestRunPermission(permission);
               //add all test runs
                 accesableTRList.add(testRunDetailsDTO);
            }
          }
    
        }catch(Exception e){
      // A null privilegeData or testRunList throws, and the error lands here. The method then
      // returns the runs collected so far, possibly an empty list.
      ProductLogger.log(ProductLogger.ERROR,className, "getAccesibleTestRun ","Error while getting accesibleTestRun list "+e);
    }
    return accesableTRList;
  }
 
  public ArrayList<JSONObject> getImportListFromRemoteRepo(String mode, String userEmail, String deleteTRId)
   {
    try 
    {
              ProductLogger.log(ProductLogger.INFO, className, "getImportListFromRemoteRepo", "getImportListFromRemoteRepo method called.");
              ProductLogger.log(ProductLogger.INFO, className, "getImportListFromRemoteRepo", "Mode ="+mode+",username="+userEmail+",testrun ="+deleteTRId);
        ArrayList<JSONObject> testRunImportList = new ArrayList<JSONObject>();
        CmdExec cmdExec = new CmdExec();
        
        String commandName="nsu_cav_drive";
        String commandArg ="";
        // Mode "L" builds the list form. Any other mode builds the delete form for deleteTRId.
        if(mode.equals("L"))
        	commandArg = " -u "+quoteArg(userEmail)+" -t testresult -o list";
        else
        	commandArg = " -u "+quoteArg(userEmail)+" -t testresult -o delete -f "+ quoteArg(deleteTRId);
            
        vecCmdOut= cmdExec.getResultByCommand(commandName,commandArg,0, null,"root");
        
        ProductLogger.log(ProductLogger.INFO, className, "getImportListFromRemoteRepo", "vecCmdOut size="+vecCmdOut.size()); 
        
        // Mode "D" wraps each output line as {"Message": line}. Every other mode, including one
        // that ran the delete form, has its output parsed as a list.
        if(mode.equals("D"))
        {
          for (int trCount = 0; trCount < vecCmdOut.size(); trCount++) 
          {
            JSONObject obj = new JSONObject();
            obj.put("Message", vecCmdOut.elementAt(trCount).toString());
            testRunImportList.add(obj);
          }
        }
        else
        {
          String[][] arrDataValues = rptUtilsBean.getRecFlds(vecCmdOut, "", "", "-");
          if (vecCmdOut.size() > 0) {
            // This loop starts at 0, unlike the listing methods, so every row getRecFlds returns
            // becomes a {"testrun": column 0} entry.
            for (int trCount = 0; trCount < arrDataValues.length; trCount++) 
            {
              ProductLogger.log(ProductLogger.INFO, className, "getImportListFromRemoteRepo", "arrDataValues item="+arrDataValues[trCount][0]);
              JSONObject obj = new JSONObject();
              obj.put("testrun", arrDataValues[trCount][0]);
              ProductLogger.log(ProductLogger.INFO, className, "getImportListFromRemoteRepo", "Object -"+obj.get("testrun"));
              testRunImportList.add(obj);
              }
            }
        }
        return testRunImportList;      
    }
    catch (Exception e) {
            ProductLogger.log(ProductLogger.ERROR,className, "getImportListFromRemoteRepo","Error in getImportListFromRemoteRepo ="+e);
         // Returns null instead of an empty list on any failure, including a null mode.
         return null;
      }
   }
  
  public String importTestRunFromRemote(String testRunId, String userName)
  {
   try 
    {
              ProductLogger.log(ProductLogger.INFO, className, "importTestRunFromRemote", "importTestRunFromRemote method called.");
              String orLegalCharacters = "";
              String orDirectoryNamePartString = "";
       ProductLogger.log(ProductLogger.INFO, className, "importTestRunFromRemote", "in import -"); 
       String commandName = "nsu_cav_drive";
       String commandArg = " -o download -u " + quoteArg(userName) +" -t testresult -f "+ quoteArg(testRunId);
       ProductLogger.log(ProductLogger.INFO, className, "importTestRunFromRemote", "argument-"); 
       CmdExec cmdExec = new CmdExec();
       vecCmdOut= cmdExec.getResultByCommand(commandName,commandArg,0, null,"root");
       StringBuffer strBuff = new StringBuffer();
           for(int i=0;i<vecCmdOut.size();i++){
                 // A line that starts with ERROR or Warning after trimming marks the download as
                 // failed. strBuff serves only as the flag for that.
                 if( vecCmdOut.elementAt(i).toString().trim().startsWith("ERROR") 
               || vecCmdOut.elementAt(i).toString().trim().startsWith("Warning")){
               strBuff.append(vecCmdOut.elementAt(i).toString());
               strBuff.append("\\n\\r");
            }
           // The check sits inside the loop, so the method returns "false" at the first matching
           // line without reading the rest.
           if(strBuff.length() > 0)
             return "false";
          }          
         return "true";   
      }catch (Exception e) {
         ProductLogger.log(ProductLogger.ERROR,className, "importTestRunFromRemote ","Error in importing test run from remote repo -"+e);
         return "false"; 
      }
  }
   
  public String exportTestRun(String TestRunIDForExport,String logsCheck,String serverCheck,String csvCheck,String urlSeriesCheck,String eventCheck,String evnntCheck,String userName)
  {

      try 
      {
               if (debuglevel > 0)
                 ProductLogger.log(ProductLogger.INFO, className, "exportTestRun", "exportTestRun method called.");
               String exportOnlySpecialFolderCmdString = "";
               String orLegalCharacters = "";
               String orDirectoryNamePartString = "";
               String TR = "TR"+TestRunIDForExport;
          ProductLogger.log(ProductLogger.INFO, className, "exportTestRun", "in export -"); 
          String commandName = "nsu_export_objects";
          // The run is exported to a TR<id> folder under the work path's webapps directory. Both
          // the id and the path are shell-quoted.
          String commandArg = " -t " + "-l " +quoteArg(TestRunIDForExport)+" -f "+quoteArg(ProductConfig.getWorkPath()+"/webapps/netstorm/"+TR);
    
      // Each selection flag counts only when it is exactly "1" after trimming. Null flags throw,
      // and the catch turns that into "false".
      if(!logsCheck.equals("") && logsCheck.trim().equals("1"))
          exportOnlySpecialFolderCmdString = "scripts";
          
      if(!csvCheck.equals("") && csvCheck.trim().equals("1")){
        if(exportOnlySpecialFolderCmdString.equals(""))
          exportOnlySpecialFolderCmdString = "*.csv" + " slog" + " dlog";
          else
          exportOnlySpecialFolderCmdString += " *.csv slog dlog";
      }    
          
      if(!urlSeriesCheck.equals("") && urlSeriesCheck.trim().equals("1")){
        if(exportOnlySpecialFolderCmdString.equals(""))
          exportOnlySpecialFolderCmdString = "url*";
        else
          exportOnlySpecialFolderCmdString += " url*";
      }
      if(!serverCheck.equals("") && serverCheck.trim().equals("1")){
        if(exportOnlySpecialFolderCmdString.equals(""))
          exportOnlySpecialFolderCmdString = "server_logs";
        else
          exportOnlySpecialFolderCmdString += " server_logs";
      }
      if(!eventCheck.equals("") && eventCheck.trim().equals("1")){
        if(exportOnlySpecialFolderCmdString.equals(""))
          exportOnlySpecialFolderCmdString = "event.log";
        else
          exportOnlySpecialFolderCmdString += " event.log";
      }
       // Patterns are joined with spaces and wrapped in double quotes so that they travel as a
       // single -e value. For example, the logs and URL flags together give -e "scripts url*".
       if(!exportOnlySpecialFolderCmdString.equals("")){
          exportOnlySpecialFolderCmdString= "\""+ exportOnlySpecialFolderCmdString + "\"";
          commandArg += " -e "+exportOnlySpecialFolderCmdString;
      }
          CmdExec cmdExec = new CmdExec();
          vecCmdOut= cmdExec.getResultByCommand(commandName,commandArg,0, null,"root");
          StringBuffer strBuff = new StringBuffer();
          for(int i=0;i<vecCmdOut.size();i++){
              // As in importTestRunFromRemote, the first output line starting with ERROR or
              // Warning makes the method return "false".
              if( vecCmdOut.elementAt(i).toString().trim().startsWith("ERROR") 
              || vecCmdOut.elementAt(i).toString().trim().startsWith("Warning")){
               strBuff.append(vecCmdOut.elementAt(i).toString());
               strBuff.append("\\n\\r");
           }
          if(strBuff.length() > 0)
          return "false";
          }
    return "true";
   }catch (Exception e) {
       ProductLogger.log(ProductLogger.ERROR,className, "init ","Error in Running Command nsu_archive_trun -"+e);
       return "false"; 
    }
  }
  
  public String executeGivenCommand(String command,String argument,int addtoCmd,String path,String user){
    try
    {
          ProductLogger.log(ProductLogger.INFO, className, "executeGivenCommand", "executeGivenCommand method called.");
      CmdExec cmdExec = new CmdExec();
      // A null argument becomes "". The user and path are passed to CmdExec as given, together
      // with the fixed "tomcat" value and true.
      if(argument == null)
        argument = "";
      
      Vector vec = cmdExec.getResultByCommand(command,argument,addtoCmd,path,user,"tomcat",true);
          ProductLogger.log(ProductLogger.INFO, className, "executeGivenCommand", "vecCmdOut -"+vec);
          ProductLogger.log(ProductLogger.INFO, className, "executeGivenCommand", "vecCmdOut -"+vec.toString());
          int i;
          StringBuffer strBuff = new StringBuffer();
      // Output lines are joined with a newline after each one, so ["a","b"] gives "a\nb\n". A null
      // result from CmdExec makes the logging above throw first, and the catch also returns null.
      if(vec == null)return null;
      for(i=0;i<vec.size();i++){
        strBuff.append(vec.get(i).toString()+"\n");
          }
          ProductLogger.log(ProductLogger.INFO, className, "executeGivenCommand", "strBuff -"+strBuff.toString());
      return strBuff.toString();
    }
    catch (Exception e)
    {
        ProductLogger.log(ProductLogger.ERROR,className, "executeGivenCommand","Error in executing given command ="+e);
      return null;
    }
  }  
  
  public JSONObject getLatestTestRunForScenario(String scenario) {
    JSONObject responseObj = new JSONObject();
    testRunDetailsDTO = null;
    try {
      //Execute the command and get the latest test run
      String commandName = "nsu_show_test_logs";       
      String commandArg = " -rl -c "+ quoteArg(scenario);
      CmdExec cmdExec = new CmdExec();
      
      Vector cmdOut = cmdExec.getResultByCommand(commandName,commandArg,0,"dorrerio",null);  
         
     for(int trCount=cmdOut.size()-1; trCount>0; trCount--){
        String []recPRunValues = rptUtilsBean.split(cmdOut.get(trCount) +"","|"); 
        if (!recPRunValues[4].equals(scenario)) {
          // no test run of this scenario found
          if (trCount == 1) { 
            return null;
          } else {
            continue;
          }
        } else {
          testRunDetailsDTO = new TestRunDetailsDTO();
          testRunDetailsDTO.setProject(recPRunValues[0]);
          testRunDetailsDTO.setSubProject(recPRunValues[1]);
          testRunDetailsDTO.setScenarioName(recPRunValues[4]);
          testRunDetailsDTO.setTestRun(recPRunValues[2]);
          testRunDetailsDTO.setStartTime(recPRunValues[5]);
          testRunDetailsDTO.setRunTime(recPRunValues[6]);
          testRunDetailsDTO.setStartTimeInMS(ExecutionDateTime.convertFormattedDateToMilliscond(recPRunValues[5],"MM/dd/yy HH:mm:ss", null));
          testRunDetailsDTO.setRunTimeInMS(ExecutionDateTime.convertFormattedTimeToMillisecond(recPRunValues[6], ":"));
          testRunDetailsDTO.setTestMode(recPRunValues[16]);
          
          //find system time offset
          Vector outCmd = cmdExec.getResultByCommand("date", "+'%z'", 1, null, "dorrerio");
          String offset_sys = outCmd.get(0).toString();
          String offset_corrected;
          //Command gives '+hhmm', which is converted to minutes with the sign inverted (e.g. '+0530' becomes '-330')
          if(offset_sys.charAt(0) == '+'){
            offset_corrected = offset_sys.replace('+', '-'); 
          }
          else {
            offset_corrected = offset_sys.replace('-', '+');
          }
          
          // Same minutes conversion as in getFilterTestRunData, but positive values get no '+'
          // here. For example, "-0800" gives "480" and "+0530" gives "-330".
          int offset = Integer.parseInt(offset_corrected);
          int offset_seconds = (offset / 100) * 60;
          offset_seconds += offset % 100;
          
          String timeOffset = String.valueOf(offset_seconds);
          
          testRunDetailsDTO.setTimeOffset(timeOffset);
          break;
        }
      }
      // A matched run whose duration is 00:00:00 is reported under "error" instead of "success".
      if (testRunDetailsDTO.getRunTime().equals("00:00:00")) {
        responseObj.put("error", "Test run duration is 00:00:00.");
        return responseObj;
      }
      // The DTO object itself is stored under "success", so its textual form depends on how
      // JSONObject serializes it.
      responseObj.put("success", testRunDetailsDTO);
    } catch(Exception e) {
      ProductLogger.log(ProductLogger.ERROR,className, "init ","Error in Running Command nsu_show_test_logs -"+e);
      responseObj.put("error", "Error in getting test logs");
      return responseObj;
    }
    return responseObj;
  }
    

  public ArrayList<FunctionalTestRunDetailsDTO> getFunctionalTestRunData(String argument){
    String pMethod = "getFunctionalTestRunData";
    try {
      if (debuglevel > 0)
        ProductLogger.log(ProductLogger.INFO, className, pMethod, "getFunctionalTestRunData method called.");
      
      String command = FT_TS_SHOW_LOGS;

      // A null argument defaults to -A. Any other value, including "", is passed through
      // unchanged.
      if(argument == null)
        argument = "-A";
      
      /* run the command to get the list of test runs */
      vecCmdOut = (new CmdExec()).getResultByCommand(command, argument, 0, "netstorm", null);
      
      functionalTRList = new ArrayList<FunctionalTestRunDetailsDTO>();
      // There is no per-row try here. One malformed row throws straight to the outer catch, and
      // the method returns only the rows added before it.
      if(vecCmdOut.size() > 0){
        String testRunOutputField[] = null;
        for (int trCount = 1; trCount < vecCmdOut.size(); trCount++) {

          functionalTestRunDTO = new FunctionalTestRunDetailsDTO();
          // The pipe must be escaped because String.split takes a regex. The -1 limit keeps
          // trailing empty fields, so the positions of later columns do not shift.
          testRunOutputField = vecCmdOut.get(trCount).toString().split("\\|", -1);
          functionalTestRunDTO.setType(Integer.parseInt(testRunOutputField[0]));
          functionalTestRunDTO.setTestRun(testRunOutputField[1]);

          // Field 2 has the form project/subproject/scenario, for example "P/S/sc". Fewer than
          // three parts throws at the missing index.
          String[] productSectionScenario = testRunOutputField[2].split("/");
          functionalTestRunDTO.setProject(productSectionScenario[0]);
          functionalTestRunDTO.setSubProject(productSectionScenario[1]);
          functionalTestRunDTO.setScenarioName(productSectionScenario[2]);
          // Start time and duration arrive in seconds and are stored in milliseconds. For example,
          // 90 becomes 90000.
          functionalTestRunDTO.setStartTimeInMS(Long.parseLong(testRunOutputField[5])*1000);
          functionalTestRunDTO.setDurationInMS(Long.parseLong(testRunOutputField[7])*1000);
          functionalTestRunDTO.setTotalCase(Integer.parseInt(testRunOutputField[8]));
          functionalTestRunDTO.setPass(Integer.parseInt(testRunOutputField[11]));
          functionalTestRunDTO.setFail(Integer.parseInt(testRunOutputField[12]));
          functionalTestRunDTO.setError(Integer.parseInt(testRunOutputField[10]));
          functionalTestRunDTO.setAborted(Integer.parseInt(testRunOutputField[13]));
          functionalTestRunDTO.setExecuted(Integer.parseInt(testRunOutputField[9]));
          functionalTestRunDTO.setStatus(FunctionalTestRunDetailsDTO.getStatusMap(testRunOutputField[14]));
          // Boolean.parseBoolean is true only for "true" in any letter case. A value such as "1"
          // yields an unlocked run.
          functionalTestRunDTO.setLocked(Boolean.parseBoolean(testRunOutputField[16]));
          /* owner */
          functionalTestRunDTO.setOwner(testRunOutputField[15]);
          // archive flag
          functionalTestRunDTO.setArchived(testRunOutputField.length > 19 && "1".equals(testRunOutputField[19].trim()));
          /* add the dto to the list */
          functionalTRList.add(functionalTestRunDTO);
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return functionalTRList;
  }
  
  /**
   * The run id is shell-quoted. The command output is stored only in vecCmdOut, and the method
   * returns the constant false whatever the command does.
   */
  public boolean stopTestRun(String trId){
    CmdExec cmdExec = new CmdExec();
    vecCmdOut= cmdExec.getResultByCommand("ft_ts_stop",quoteArg(trId),0, "netstorm",null); 
    return false;
  }
}
