/*
 * Builds a test-run report across a list of machines and mails it, for either the previous day or
 * a manually set time range. generatePerfdashreport reads machine rows from controllers.csv into
 * strings. getAndUpdateDataforEveryMachine then runs one pool task per distinct machine. Each task
 * asks that machine's admin server on port 7891 for the test runs in the window, groups the
 * pipe-separated rows by controller, and appends a ReportDataPerMachine to the shared static
 * vector. That vector is rendered into report text, which is mailed to the addresses in
 * config.csv. The window is taken from the static isManual, startDate, startTime, endDate and
 * endTime fields, so these must be set before a run.
 */
package com.dorrerio.productui.summary.main;

import com.dorrerio.cavmon.client.AdminServer;
import com.dorrerio.cavmon.client.AdminServerInterf;
import com.dorrerio.productui.commons.main.ProductConfig;
import com.dorrerio.productui.summary.dto.TestRunDataDTO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pac1.Bean.ExecutionDateTime;
import pac1.Bean.Log;
import pac1.Bean.ModuleDebugLevel;
import pac1.Bean.rptUtilsBean;
import pac1.Bean.sendPDMail;

public class PDReportGenerator {

    /**
     * Lines of controllers.csv, one machine per row, with the machine name as the first comma
     * field. Each readAndUpdateControllerdata call replaces it, and both fan-out methods read it.
     */
    static Vector<String>strings=new Vector<String>();
    /**
     * Upper bound on pool threads for one fan-out; fewer are used when the list has fewer rows.
     */
    static int threadNumber=50;
    /**
     * Time in milliseconds at which the machine list was last read.
     */
    static long timeStamp=0;
    static String className = "PDReportGenerator";
    String[][] ReportDatain2DArray = null;
    /**
     * Remote command text. Both command methods overwrite it with the time-window command on every
     * call, so the initial value only ever appears in the first start-of-method log line.
     */
    static String commandToExceute = "nsu_show_all_netstorm";
    /**
     * Folder under the product work path that holds controllers.csv, config.csv and the
     * per-machine server<name>.info files.
     */
    static String pdFilesPath = ProductConfig.getWorkPath()+"/webapps/sys/.pdfiles";
    /**
     * Results of the current run, one entry per machine whose command succeeded. It is a Vector so
     * pool tasks can append concurrently, and generatePerfdashreport clears it before each run.
     */
    static Vector<ReportDataPerMachine>reportDataPerMachine=new Vector<ReportDataPerMachine>();
    /**
     * Manual window start date, used only when isManual is true; a dash joins it to startTime to
     * form the -s argument, and endDate and endTime form -e the same way.
     */
    public static  String startDate="";
    public static  String startTime="";
     public static String endDate="";
    public static String endTime="";
    /**
     * True selects the four start/end fields as the window; false selects the whole day that was
     * current 23 hours ago.
     */
    public static boolean isManual=false;

/**
 * Stamps timeStamp first, then loads the machine list into strings. If reading throws, the error
 * is printed and strings keeps whatever the previous load left.
 */
static void  readAndUpdateControllerdata(String filename)
        {
            try
            {
                timeStamp=System.currentTimeMillis();
                strings=rptUtilsBean.readFileInVector(filename);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }


        }

    /**
     * Fans the machine list out to a thread pool, one updateReportdataDtoFormachine task per
     * distinct first field, and returns only after every task has ended. Any exception is printed
     * and stops the method, including the wait on the remaining futures.
     */
    public static void getAndUpdateDataforEveryMachine()
    {
        try
        {

            // At most threadNumber threads, fewer for a shorter list; each run counts afresh. An
            // empty list gives 0, and newFixedThreadPool(0) throws IllegalArgumentException, which
            // is caught below: there is no machine to query.
            int poolSize=threadNumber;
            if(strings.size()<poolSize)
                poolSize=strings.size();
            List<java.util.concurrent.Future<?>> futures = new ArrayList<java.util.concurrent.Future<?>>(); //Submitted for execution
            ExecutorService executor = Executors.newFixedThreadPool(poolSize);
            HashSet<String>  hashSet = new HashSet<String>();
            for(int i=0;i<strings.size();i++ )
            {
                // Copied into a final local so the anonymous task can capture it; the task splits
                // the row again itself.
                final String temp=strings.get(i);
                String[] machineinfo=rptUtilsBean.split(temp,",");


                // Rows are keyed on their first field. A machine listed on several rows gets one
                // task, and its later rows are skipped, as are blank rows.
                if(machineinfo.length<1||hashSet.contains(machineinfo[0]))
                    continue;
                else
                {
                    hashSet.add(machineinfo[0]);
                    futures.add(executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            updateReportdataDtoFormachine(temp);

                        }
                    }));
                                        synchronized (futures){
                        // Nothing in this class notifies futures, so each wait runs its full
                        // 10,000 ms. With 6 distinct machines the loop spends about 60 seconds
                        // just submitting.
                        futures.wait(10000);
                    }

                }

            }
            // Blocks on each future in turn, so reportDataPerMachine is complete when this method
            // returns.
            for (java.util.concurrent.Future<?> f : futures)
                f.get();
            executor.shutdown();

        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Same fan-out as getAndUpdateDataforEveryMachine, including the 10,000 ms pause after each
     * submit, but it never calls get on the futures. It can therefore return while tasks are still
     * appending to reportDataPerMachine.
     */
    public static void getAndUpdateDataforEveryMachineUpdated(){
        try
        {

            int poolSize=threadNumber;
            if(strings.size()<poolSize)
                poolSize=strings.size();
            List<java.util.concurrent.Future<?>> futures = new ArrayList<java.util.concurrent.Future<?>>(); //Submitted for execution
            ExecutorService executor = Executors.newFixedThreadPool(poolSize);
            HashSet<String>  hashSet = new HashSet<String>();
            for(int i=0;i<strings.size();i++ )
            {
                final String temp=strings.get(i);
                String[] machineinfo=rptUtilsBean.split(temp,",");
                if(machineinfo.length<1||hashSet.contains(machineinfo[0]))
                    continue;
                else
                {
                    hashSet.add(machineinfo[0]);
                    futures.add(executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            updateReportdataDtoFormachine(temp);

                        }
                    }));
                    synchronized (futures){
                        futures.wait(10000);
                    }

                }

            }
            // The tasks still finish; the pool's threads end after them.
            executor.shutdown();

        }catch(Exception e){e.printStackTrace();}
    }



    /**
     * Pool task body for one controllers.csv row. It takes the first comma field as the machine
     * name, fetches that machine's test-run lines and passes them to updateDatainDAO. Exceptions
     * are printed here, so a failing machine does not surface through its future.
     */
    static void updateReportdataDtoFormachine(String temp)
    {
        try
        {
            String machineName="";
            Vector<String>testDataList=null;
            String[] machineinfo=rptUtilsBean.split(temp,",");
            if(machineinfo==null||machineinfo.length<1)
                return;
            else machineName =machineinfo[0];

            // Null comes back when the remote command reports failure; updateDatainDAO then adds
            // nothing for this machine.
            testDataList=executeCommandUpdated(machineName);
            updateDatainDAO(testDataList,machineName);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }
    /**
     * Turns one machine's command output into a ReportDataPerMachine and appends it to the shared
     * vector. Each pipe-separated row is copied into a TestRunDataDTO and filed under its
     * controller, field 0. Afterwards each controller gets the sum of its run times, and the
     * machine gets the sum across all rows divided by the controller count. Output with only a
     * first line still yields an entry, with no controllers and no total.
     */
    private static void updateDatainDAO(Vector<String> testDataList, String machineName)
    {
        try
        {
            if(testDataList==null)
                return;
            synchronized (testDataList){
                // This local shadows the static field of the same name; the static one is reached
                // through the class name at the end.
                ReportDataPerMachine reportDataPerMachine=new ReportDataPerMachine();
                reportDataPerMachine.setMachineName(machineName);
                long sumOfTimeInUse=0;
                // Starts at 1, so the first output line is never parsed as a test run.
                for(int i=1;i<testDataList.size();i++)
                {
                    String[] testRunData=rptUtilsBean.split(testDataList.get(i),"|");
                    if (ModuleDebugLevel.webDashboardLogs > 2)
                        Log.debugLogAlways(className, "updateDatainDAO", "", "", "Length = " + testRunData.length);

                    // Rows need fields 0 to 21. Field 22, the product name, is optional and is
                    // read under its own try below.
                    if(testRunData.length<22)
                    {
                        if (ModuleDebugLevel.webDashboardLogs > 0)
                            Log.debugLogAlways(className, "updateDatainDAO", "", "", "Length is less .....");
                        continue;
                    }
                    TestRunDataDTO testRunDataDTO = new TestRunDataDTO();
                    if (ModuleDebugLevel.webDashboardLogs > 2)
                        Log.debugLogAlways(className, "updateDatainDAO", "", "", "Intializing a DTO---- > = " + testRunDataDTO);

                    try
                    {
                        //for time in use
                        if (!testRunData[7].equalsIgnoreCase("-"))
                        {
                            long timeTaken = ExecutionDateTime.convertFormattedTimeToMillisecond(testRunData[7], ":");
                            // Caps one run at 86,400,000 ms, one day, so a run longer than a day
                            // adds exactly one day.
                            if(timeTaken>(1000*24*60*60))
                                timeTaken=1000*24*60*60;
                            sumOfTimeInUse += timeTaken;
                        }

                        testRunDataDTO.setProject(testRunData[1]);
                        testRunDataDTO.setSubproject(testRunData[2]);
                        testRunDataDTO.setTest_Run(testRunData[3]);
                        testRunDataDTO.setTest_Name(testRunData[4]);
                        testRunDataDTO.setScenarioName(testRunData[5]);
                        testRunDataDTO.setStart_Time(testRunData[6]);
                        testRunDataDTO.setRun_Time(testRunData[7]);

                        testRunDataDTO.setVirtual_Users(testRunData[8]);
                        testRunDataDTO.setStarted_By(testRunData[20]);
                        testRunDataDTO.setDuration(testRunData[7]);
                        testRunDataDTO.setNotes(testRunData[19]);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        Log.errorLog(className,"updateDatainDAO","","","error in adding test run data" +e);
                    }
                    // A row for a controller already seen joins that controller's list. A new
                    // controller takes its port (field 21) and product name from its first row
                    // only.
                    ControllerList controllerList=GetControllerIntance(testRunData,reportDataPerMachine);
                    if(controllerList==null)
                    {
                        controllerList=new ControllerList();
                        controllerList.setControllerName(testRunData[0]);
                        controllerList.setControllerPort(testRunData[21]);
                        // A row with exactly 22 fields has no index 22; the exception is swallowed
                        // and the product name stays unset.
                        try{controllerList.setProduct_Name(testRunData[22]);}catch (Exception e){}

                        controllerList.getTestRunDataDTO().add(testRunDataDTO);
                        reportDataPerMachine.getControllerList().add(controllerList);
                    }
                    else
                        controllerList.getTestRunDataDTO().add(testRunDataDTO);
                    if (ModuleDebugLevel.webDashboardLogs > 2)
                        Log.debugLogAlways(className, "updateDatainDAO", "", "", "Data in the DTO After Set Info---- > = " + testRunDataDTO);

                }
                // for counting for every controller  sum of total time utilizations
                reportDataPerMachine.setNumberOfController(reportDataPerMachine.getControllerList().size());
                // Per-controller totals skip "-" run times and apply the same one-day cap.
                // Example: controller A with runs of 2 h and 1 h, and B with one run of 1 h, give
                // totals of 3 h and 1 h. The machine total is then 4 h over 2 controllers, set as
                // 2 h. It is not set at all when there are no controllers, which avoids dividing
                // by zero.
                for(int j=0;j<reportDataPerMachine.getNumberOfController();j++)
                {
                    ControllerList cList=reportDataPerMachine.getControllerList().get(j);
                    long sumOfUtilizationForEveryController=0;
                    for(int ii=0;ii<cList.getTestRunDataDTO().size();ii++)
                    {
                        if(cList.getTestRunDataDTO().get(ii).getRun_Time().equalsIgnoreCase("-"))
                        {
                            continue;
                        }
                        long time=ExecutionDateTime.convertFormattedTimeToMillisecond(cList.getTestRunDataDTO().get(ii).getRun_Time(), ":");
                        if(time>(1000*24*60*60))
                            time=1000*24*60*60;

                        sumOfUtilizationForEveryController+=time;
                    }
                    cList.setTolalUtilization(ExecutionDateTime.convertTimeToFormattedString(sumOfUtilizationForEveryController,":"));
                }
                //for counting the total utilization
                if(reportDataPerMachine.getControllerList().size()!=0)
                    reportDataPerMachine.setTolalUtilization(ExecutionDateTime.convertTimeToFormattedString(sumOfTimeInUse/reportDataPerMachine.getNumberOfController(),":"));

                if (ModuleDebugLevel.webDashboardLogs > 2) {
                    for (ControllerList cl : reportDataPerMachine.getControllerList()) {
                        Log.debugLogAlways(className, "updateDatainDAO", "", "", "****************************Controller " + cl.getControllerName() + "  OPEN****************************************************");
                        for (TestRunDataDTO tt : cl.getTestRunDataDTO()) {
                            Log.debugLogAlways(className, "updateDatainDAO", "", "", "testRun =" + tt.getTest_Name() + " Runtime " + tt.getRun_Time()+"  test run "+tt.getTest_Run());
                        }
                        Log.debugLogAlways(className, "updateDatainDAO", "", "", "****************************Controller   CLOSE****************************************************");
                    }
                }
                // Appends to the static vector, not the local one. Tasks finish in any order, so
                // machine order in the report follows the order in which the tasks complete.
                PDReportGenerator.reportDataPerMachine.add(reportDataPerMachine);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Linear search for the controller whose name equals testRunData[0], ignoring case. Returns
     * null when nothing matches, when reportDataPerMachine is null, or when the search throws.
     */
    private static ControllerList GetControllerIntance(String[] testRunData, ReportDataPerMachine reportDataPerMachine) {
        try
        {
            if(reportDataPerMachine!=null)
            {
                ArrayList<ControllerList> controllerList=reportDataPerMachine.getControllerList();
                for(int i=0;i<controllerList.size();i++)
                    if(controllerList.get(i).getControllerName().equalsIgnoreCase(testRunData[0]))
                        return controllerList.get(i);
            } else
                return null;
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs executeCommand with pdFilesPath as the output folder. Returns the lines of the file it
     * produced, or null if either step throws.
     */
    private static Vector<String> getDatafromIP(String machineName) {
        try
        {
            Log.debugLogAlways(className,"getDatafromIP","","","fire commad to get data from server  ");
            StringBuffer err=new StringBuffer();
            long l = 0;
            executeCommand(machineName,err,null,pdFilesPath);

         // Reads the file that executeCommand has just written for this machine under pdFilesPath.
         return  rptUtilsBean.readFileInVector(pdFilesPath+"/server"+machineName+".info");


        }catch (Exception e)
        {
            Log.stackTraceLog(className,"getDatafromIP","","","Exception - ",e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     *
     * @param machineName
     * @param errBuf :buffer for error content
     */
    public static boolean executeCommand(String machineName, StringBuffer errBuf, Vector<Boolean> statusList, String outputPath) {

        // Writes the remote command's output for machineName to outputPath/server<name>.info, then
        // reads the file back only to log it. The call has a 100,000 ms timeout. errBuf is only
        // printed in the end log; the admin client gets a separate buffer. The status is returned
        // and, when statusList is given, appended to it. Any exception yields false and leaves
        // statusList untouched.
        Log.debugLogAlways(className, "runNsuServeCommand", "", "", "Method Call Start. command =" + commandToExceute + ",outputPath =" + outputPath);

        PrintStream outStream = null;
        FileOutputStream writeStream=null;
        try {
            int cmdTimeout = 1000 * 100;
            long startTime = System.currentTimeMillis();
            boolean commonLog = false;
            if (ModuleDebugLevel.commonLogs > 0)
                commonLog = true;
            Log.debugLogAlways(className, "executeCommand", "", "", "commonLog = " + commonLog);
            StringBuffer err = new StringBuffer();

            boolean status = false;
            AdminServerInterf serverInterf = new AdminServer(machineName, 7891, err, true);
            serverInterf.setTimeout(cmdTimeout);
            serverInterf.setIgnoreServer(true);
            // The old file is removed under pdFilesPath, while output is written under outputPath.
            // These are the same file only when outputPath equals pdFilesPath, as getDatafromIP passes.
            File file = new File(pdFilesPath+"/server" + machineName + ".info");
            if(file.exists()){
                file.delete();
                file.createNewFile();
            }
            writeStream = new FileOutputStream(outputPath+"/server" + machineName + ".info");
            outStream = new PrintStream(writeStream);

            // The window date is now minus 23 hours: a run at 00:05 on the 2nd uses the 1st,
            // covering 00:00:00 to 23:59:59 of that day.
            String date = ExecutionDateTime.convertDateTimeStampToFormattedString((new Date().getTime() - (23 * 60 * 60*1000)), "MM/dd/yyyy", null);
            if(isManual)
            {
                commandToExceute = "nsu_show_tr_in_given_duration -s " + startDate + "-" + PDReportGenerator.startTime + " -e " + endDate + "-" + endTime;
            }
            else
            commandToExceute = "nsu_show_tr_in_given_duration -s " + date + "-00:00:00 -e " + date + "-23:59:59";

            // Output streams straight into the file, which is flushed and closed before the
            // read-back so that the read sees all of it.
            status = serverInterf.runCommand(commandToExceute, outStream);
            writeStream.flush();
            writeStream.close();

            Vector<String> writtenData=rptUtilsBean.readFileInVector(pdFilesPath+"/server" + machineName + ".info");
            if (ModuleDebugLevel.webDashboardLogs > 2)
                Log.debugLogAlways(className,"executeCommand","   -Data in the Vector --> "+machineName+"--- writeStream "+writtenData.toString(),"data write in the file status ---> " +status,"");
            long endTime = System.currentTimeMillis();
            Log.debugLogAlways(className, "executeCommand", "", "", "Method Called end. total time in prosessing =" + (endTime - startTime) + ", status = " + status + " err = " + errBuf.toString());
            if(statusList != null) statusList.add(status);
            return status;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally{
            if(outStream != null){
                outStream.flush();
                outStream.close();
            }
        }
        return false;
    }



    /**
     * Runs the whole report: it loads the machine list, clears and refills reportDataPerMachine,
     * renders it as text and mails it. The text is returned even when config.csv is absent and no
     * mail is sent, and "" is returned if any step throws.
     */
    public static String generatePerfdashreport()
        {
            try
            {

            readAndUpdateControllerdata(pdFilesPath+"/controllers.csv");

            // Cleared before the fan-out so that only this run's machines appear.
            reportDataPerMachine.clear();
            getAndUpdateDataforEveryMachine();
            ReportDataPerMachine reportDataPerMachine1=new ReportDataPerMachine();
            // A fresh ReportDataPerMachine only supplies the rendering method; the data passed in
            // is the static vector.
            String data=reportDataPerMachine1.generateReportforPermanaceDashbort(reportDataPerMachine,null);

            Vector<String> mailConfig=rptUtilsBean.readFileInVector(pdFilesPath+"/config.csv");
            sendPDMail mail=new sendPDMail();
        if(mailConfig!=null) {
            String temp = "";
            String[] sendermailinfo = rptUtilsBean.split(mailConfig.get(0), ",");
            String[] receivemailinfo = rptUtilsBean.split(mailConfig.get(1), ",");

            if (ModuleDebugLevel.webDashboardLogs > 2) {
                Log.debugLogAlways(className, "generatePerfdashreport", "value in sender array is:-" + Arrays.toString(sendermailinfo), "value in receiver  array is:-" + Arrays.toString(receivemailinfo), "");
            }
            String subject ="";
            // Scheduled runs use today's date as the subject; manual runs use
            // startDate(startTime)_To_endDate(endTime).
            if(!isManual)
            subject = "" + ExecutionDateTime.convertDateTimeStampToFormattedString(System.currentTimeMillis(), "MM/dd/yyyy", TimeZone.getDefault());
            else subject=startDate+"("+startTime+")_To_"+endDate+"("+endTime+")";
            mail.sendMail("smtp.mailhost.example", 587, sendermailinfo[0], sendermailinfo[1], receivemailinfo[0], subject, data, receivemailinfo);
        }else{
            Log.debugLogAlways(className,"generatePerfdashreport","--message--","Please enter some value in CONFIG.CSV","");
        }
            return data;
            }
            catch (Exception  e){e.printStackTrace();}
            return "";
        }


    /**
     *
     * @param machineName
     * @return : Vector<String> testRunData info....
     */

    public static Vector<String> executeCommandUpdated(String   machineName)
    {

        // Uses the same window as executeCommand, but captures the output in memory and returns it
        // as lines instead of writing a file. Returns null when runCommand reports failure or
        // anything throws. Otherwise it returns the trimmed non-blank lines in order, and each
        // blank line is logged as an error.
        Log.debugLogAlways(className, "runNsuServeCommand", "", "", "Method Call Start. command =" + commandToExceute + ",outputPath =" );
        PrintStream outStream = null;
        try {
            int cmdTimeout = 1000 * 100;
            long startTime = System.currentTimeMillis();
            boolean commonLog = false;if (ModuleDebugLevel.commonLogs > 0)
                commonLog = true;
            Log.debugLogAlways(className, "runNsuServeCommand", "", "", "commonLog = " + commonLog);
            StringBuffer errBuf = new StringBuffer();

            boolean status = false;

            AdminServerInterf serverInterf = new AdminServer(machineName, 7891, errBuf, true);
            serverInterf.setTimeout(cmdTimeout);
            serverInterf.setIgnoreServer(true);
            String date = ExecutionDateTime.convertDateTimeStampToFormattedString((new Date().getTime() - (23 * 60 * 60 * 1000)), "MM/dd/yyyy", null);
            if(isManual)
            {
                commandToExceute = "nsu_show_tr_in_given_duration -s " + startDate + "-" + PDReportGenerator.startTime + " -e " + endDate + "-" + endTime;
            }else
            {
                commandToExceute = "nsu_show_tr_in_given_duration -s " + date + "-00:00:00 -e " + date + "-23:59:59";
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            outStream = new PrintStream(baos, true, StandardCharsets.UTF_8.name());
            String commandOutput=null;
            status = serverInterf.runCommand(commandToExceute, outStream);
            // A failed command yields null rather than an empty vector, so callers add no entry
            // for the machine.
            if(status == false) return null;

            commandOutput = new String(baos.toByteArray());
            if (ModuleDebugLevel.webDashboardLogs > 2) Log.debugLogAlways(className, "runNsuServerAdminCmd", "", "", "commandOutput = " + commandOutput);
            // Splits on LF or CRLF, so output with CRLF endings leaves no stray carriage returns
            // in the lines.
            String outputLines[] = commandOutput.split("\\r?\\n");
            Vector<String> vecData = new Vector<String>();
            for (String line : outputLines)
            {
                if(line==null||line.trim().equals("")){
                    Log.errorLog(className, "runNsuServerAdminCmd", "", "", "output of nsuserveradmin command is null or blank flow [ server list ]."+line);
                }
                else vecData.add(line.trim());
            }
            long endTime = System.currentTimeMillis();
            Log.debugLogAlways(className, "runNsuServeCommand", "", "", "Method Called end. total time in prosessing =" + (endTime - startTime) + ", status = " + status + " err = ");
            return vecData;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally{
            if(outStream != null){outStream.flush();outStream.close();outStream = null;}

        }
        return null;

    }
    public static void main(String[] args)
        {
            
        }

}
