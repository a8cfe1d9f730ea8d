/*
 * Works out which load generators of a test run are currently running. It reads a per-run
 * generator list file, then asks each generator's admin server, in parallel, for the output of a
 * status command. getUpdatedRunningGenInfo drives the flow: executeGenThreadPool builds one task
 * per generator from getGeneratorDetails and runs the tasks while holding the shared lock from
 * ProductServiceThread. getConvertedMap then turns each "name@@output" result into a map entry,
 * whose first output line becomes Running, Not Running or Not Available. The updated list is
 * cached per test run in getLocalDataMap, and getCMDOutputFromAdminServer is the one path that
 * sends a shell command and splits its reply into trimmed lines.
 */
package com.dorrerio.generator.main;

import com.dorrerio.cavmon.client.AdminServer;
import com.dorrerio.generator.dto.GeneratorInfo;
import com.dorrerio.productui.summary.main.ProductServiceThread;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.simple.JSONObject;

import pac1.Bean.CavLogger;
import pac1.Bean.Config;
import pac1.Bean.NDMetaData;
import pac1.Bean.RestResource;

/**
 * Each instance holds one generator's host, work path, run number, name and timeout in seconds,
 * and call() runs on a pool thread from executeGenThreadPool.
 */
public class NetCloudUtils implements Callable<String>{

	private String genIP;
	private String genWorkPath;
	private String genTestRun;
	private String genName;
	private int connTimeOut;
	
	// Result is "<generator name>@@<first output line>", split again in getConvertedMap
	@Override
	public String call() {
		String cmdOutput = "";
		try {
			// Both values go through shellQuote, so spaces or shell metacharacters in the work
			// path or run number reach the remote shell as literal text.
			String statusCommand = "export NS_WDIR=" + shellQuote(genWorkPath) + ";nsu_show_netstorm -n " + shellQuote(genTestRun);
			Vector<String> cmdoutput_V = getCMDOutputFromAdminServer(genIP, 7891, statusCommand, genTestRun, connTimeOut);
			if(cmdoutput_V != null && cmdoutput_V.size() > 0){
				// Only the first output line is kept, and its whole text becomes the status that
				// getUpdatedRunningGenInfo compares against "Active" and "InActive".
				cmdOutput = cmdoutput_V.get(0);
			}
			return genName + "@@" + cmdOutput;
		}catch(Exception e) {
			// On any failure the interrupt flag is set and the task still returns "name@@". An
			// empty status like this is mapped to "Not Available" later.
			Thread.currentThread().interrupt();
		}
		return genName + "@@" + "";
	}
	
	public NetCloudUtils(){
		
	}
	
	/**
	 * Wraps the value in single quotes and turns each embedded quote into close-quote, escaped
	 * quote, reopen. For example, ab'c becomes 'ab'\''c'. A null value becomes the text 'null'
	 * through String.valueOf.
	 */
	private static String shellQuote(String value) {
		return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
	}
	
	NetCloudUtils(String genIP, String genWorkPath, String genTestRun, String genName, int connTimeOut){
		this.genIP = genIP;
		this.genTestRun = genTestRun;
		this.genWorkPath = genWorkPath;
		this.genName = genName;
		this.connTimeOut = connTimeOut;
	}	
	/**
	 * Static cache shared by all callers, keyed by test run number, holding the last list built by
	 * getUpdatedRunningGenInfo for that run.
	 */
	public static ConcurrentHashMap<String, ArrayList<GeneratorInfo>> getLocalDataMap = new ConcurrentHashMap<String, ArrayList<GeneratorInfo>>();
	public static String className = "NetCloudUtils";
	
	/**
	 * Reads <work path>/logs/TR<run>/NetCloud/NetCloud.data. It returns null when that path
	 * resolves outside the logs directory or the file is missing, and otherwise returns a list
	 * with every status set to "Not Running".
	 */
	public static ArrayList<GeneratorInfo> getGeneratorDetails(String testRun){
		ArrayList<GeneratorInfo> genDetailList = new ArrayList<GeneratorInfo>();
		String fileName = "NetCloud.data";
		File file = null;
		BufferedReader reader = null;
		try{
			CavLogger.log(20000, className, "getGeneratorDetails", "Inside getGeneratorDetails Method.");
			String filePath = Config.getWorkPath() + "/logs/TR" + testRun + "/" + "NetCloud" + "/" + fileName ;
			CavLogger.log(20000, className, "getGeneratorDetails", "File Path = " + filePath);
			file = new File(filePath);
			File logsDir = new File(Config.getWorkPath() + "/logs").getCanonicalFile();
			// Both paths are made canonical before comparing, so a run value such as "1/../../x"
			// resolves outside logs and is refused instead of read.
			if(!file.getCanonicalFile().toPath().startsWith(logsDir.toPath())){
				CavLogger.log(20000, className, "getGeneratorDetails", "File Path is outside logs directory = " + filePath);
				return null;
			}
			if(!file.exists()){
				CavLogger.log(20000, className, "getGeneratorDetails", "File Path not exists = " + filePath);
				return null;
			}
			reader = new BufferedReader(new FileReader(file));
			String tempString;

			while ((tempString = reader.readLine()) != null) {
				if (tempString != null && !tempString.equals("")) {
					// Fields are pipe-separated, and lines with fewer than eight fields are
					// skipped. For example, "TR 1234|g1|hostA|7891|/w|x|y|east" gives run 1234,
					// name g1, host hostA, port 7891, path /w and location east; fields 5 and 6
					// are not read.
					String[] lineData = tempString.split("\\|");
					JSONObject genData = new JSONObject();
					if( lineData != null && lineData.length > 7 ){
						GeneratorInfo genData_DTO = new GeneratorInfo();
						// The run number is the text after the first space of field 0. A first
						// field with no space throws here, which ends the loop and returns only
						// the entries parsed before it.
						genData_DTO.setTestRunNum(lineData[0].split(" ")[1]);
						genData_DTO.setGenName(lineData[1]);
						genData_DTO.setCmonPort(lineData[3]);
						genData_DTO.setLocation(lineData[7]);
						genData_DTO.setGenIp(lineData[2]);
						genData_DTO.setStatus("Not Running");
						genData_DTO.setGeneratorPath(lineData[4]);
						genDetailList.add(genData_DTO);
					}
				}
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(reader != null)
					reader.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return genDetailList;
	}
	
	/**
	 * Returns the command output as trimmed lines. It returns null when runCommand reports
	 * failure, the output is blank, or any exception is caught.
	 */
	public static Vector<String> getCMDOutputFromAdminServer(String serverName, int serverPort, String command, String testRun, int connTimeOut) {
		AdminServer server = null;
		int NC_NDC_PORT;
		Vector rv = null;
		
		long st = System.currentTimeMillis();
		try {
			CavLogger.log(20000, className, "getCMDOutputFromAdminServer", "Server Address = " + serverName + ", Port = " + serverPort + ", testRun = " + testRun + ", Command Execute = " + command + ", Time Out In Sec = " + connTimeOut);
			StringBuffer sb = new StringBuffer();
			if (NDMetaData.getOutboundValue(testRun)) {
				String NC_NDC_IP = "127.0.0.1";
				String NC_NDC_PORT_STR = "7892";
				String ndcPort = RestResource.getNDCPort();
				if (ndcPort.indexOf(":") != -1) {
					if (ndcPort.startsWith(":") || ndcPort.endsWith(":")) {
						NC_NDC_PORT_STR = ndcPort.replaceAll(":", "");
					} else {
						String[] temp = ndcPort.split(":");
						NC_NDC_IP = temp[0];
						NC_NDC_PORT_STR = temp[1];
					}

				} else {
					NC_NDC_PORT_STR = ndcPort;
				}
				NC_NDC_PORT = Integer.parseInt(NC_NDC_PORT_STR);
				server = new AdminServer(serverName, serverPort,sb, true, NC_NDC_IP, NC_NDC_PORT);
			} else {
				server = new AdminServer(serverName, serverPort,sb, true);
			}
			// The timeout is given in seconds and AdminServer takes milliseconds, so 10 becomes
			// 10000.
			server.setTimeout(connTimeOut * 1000);
			server.setLoggingEnable(true);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			// An autoflushing PrintStream over an in-memory buffer collects everything the command
			// writes, so the text can be split after runCommand returns.
			PrintStream ps = new PrintStream(bos, true, StandardCharsets.UTF_8.name());

			long sTime =0, eTime = 0;
			sTime = System.currentTimeMillis();
			boolean status = server.runCommand(command, ps);
			eTime = System.currentTimeMillis();
			
			CavLogger.log(20000, className, "getCMDOutputFromAdminServer", "Server = " + serverName + ", Status = " + status + ", Time Taken = " + (eTime - sTime) + "ms");	

			if ( ! status ) {
				return null;   //server not running
			}
			String contents = new String(bos.toByteArray());
		
			if (contents.trim().equals(""))
				return null;
			
			// Splits on LF or CRLF. String.split drops trailing empty pieces, so "Active\r\n"
			// yields the single line "Active".
			String[] output = contents.split("\\r?\\n");
			ArrayList<String> list = new ArrayList<String>();
			rv = new Vector();
			
			for(String S : output){
				list.add(S.toString().trim());
			}
			
			rv = new Vector(list);

			if (rv.size() < 1) {
				rv = null;
			}
		} catch(Exception e ){
			e.printStackTrace();
		}
		long eTimeNew = System.currentTimeMillis();
		CavLogger.log(20000, className, "getCMDOutputFromAdminServer", "Total Time taken by thread = " + (eTimeNew - st)  + " ms, Output = " + rv);
		return rv;
	}
	
	/**
	 * Holds netcloudUtilLock while the generators are polled. Pool size defaults to 68 threads and
	 * the timeout defaults to 10 seconds. That timeout is both each admin server timeout and the
	 * overall invokeAll deadline.
	 */
	public static List<Future<String>> executeGenThreadPool(String testRun) throws InterruptedException, ExecutionException{
		CavLogger.log(20000, className, "executeGenThreadPool", "Inside executeGenThreadPool Method");
		ProductServiceThread.netcloudUtilLock.lock();
		List<Future<String>> resultList = null; 
		// Config.getIntValue yields a string, so a non-numeric setting makes parseInt throw before
		// the try block is entered.
		int noOfThreadPools = Integer.parseInt(Config.getIntValue("netcloud.util.threadpoolsize", "68"));
		int connTimeOut = Integer.parseInt(Config.getIntValue("netcloud.util.threadTimeOutInSec", "10"));
		
		CavLogger.log(20000, className, "executeGenThreadPool", "No Of thread pool Size = " + noOfThreadPools);
		final ExecutorService executorService = Executors.newFixedThreadPool(noOfThreadPools);
		try {
			ArrayList<GeneratorInfo> genList = null;
			try{
				genList = getGeneratorDetails(testRun);
			}catch(Exception e){
				CavLogger.log(40000, className, "executeGenThreadPool", "Error in processing, so releasing the lock.." + e.getMessage(), e);
				ProductServiceThread.netcloudUtilLock.unlock();
			}
			CavLogger.log(20000, className, "executeGenThreadPool", "Gen List Size = " + genList.size());
			List<Callable<String>> taskList = new ArrayList<Callable<String>>();
			for (int i = 0; i < genList.size(); i++) {
				GeneratorInfo genData = genList.get(i);
				NetCloudUtils obj = new NetCloudUtils(genData.getGenIp(), genData.getGeneratorPath(), genData.getTestRunNum(), genData.getGenName(), connTimeOut);
				taskList.add(obj);
			}
			
			try{
			// Blocks until every task ends or the deadline passes. Unfinished tasks are cancelled,
			// and the futures come back in taskList order.
			resultList = executorService.invokeAll(taskList, connTimeOut, TimeUnit.SECONDS);
			}catch(Exception e){
				e.printStackTrace();
				executorService.shutdown();
			}
			CavLogger.log(20000, className, "executeGenThreadPool", "All Thread Executions Completed ... So releasing the call...");
			// shutdown accepts no new tasks but lets running ones finish. The lock is released
			// only after that on this path.
			executorService.shutdown();
			ProductServiceThread.netcloudUtilLock.unlock();
		} catch (Exception e) {
			CavLogger.log(40000, className, "executeGenThreadPool", "Error in processing, so releasing the lock.." + e.getMessage(), e);
			executorService.shutdown();
			ProductServiceThread.netcloudUtilLock.unlock();
			CavLogger.log(20000, className, "executeGenThreadPool", "Lock is released .... due to error ...");
		}
		return resultList;
	}
	
	public static String getlocalIp(){
		return "127.0.0.1";
	}

	/**
	 * Polls all generators, then reads the file a second time to get fresh objects. Only
	 * generators whose names appear in the result map get a new status; the others keep "Not
	 * Running".
	 */
	public static ArrayList<GeneratorInfo> getUpdatedRunningGenInfo(String testRun){
		ArrayList<GeneratorInfo> genInfoList = null;
		try{
			CavLogger.log(20000, className, "getUpdatedRunningGenInfo", "Inside Method getUpdatedRunningGenInfo, Request coming for test run = " + testRun);
			CavLogger.log(20000, className, "getUpdatedRunningGenInfo", "executeGenThreadPool method called ... ");
			List<Future<String>> futureList =  executeGenThreadPool(testRun);
			
			HashMap<String, String> returnMap = getConvertedMap(futureList);
			CavLogger.log(20000, className, "getUpdatedRunningGenInfo", "after executeGenThreadPool method called ... ");
			genInfoList = getGeneratorDetails(testRun);
			CavLogger.log(20000, className, "getUpdatedRunningGenInfo", "Size of the Gen List in local for TR -- " + testRun + ", Size = " + genInfoList.size());
			
			for(int i = 0; i < genInfoList.size(); i++){
				GeneratorInfo genData = genInfoList.get(i);
				if(returnMap.containsKey(genData.getGenName())){
					String status =  returnMap.get(genData.getGenName());
					CavLogger.log(20000, className, "getUpdatedRunningGenInfo", "Generator = " + genData.getGenName() + ", Status = " + status);
					
					// The match is exact and case-sensitive: "Active" gives Running and "InActive"
					// gives Not Running. Anything else, including "active" or an empty string,
					// gives Not Available.
					if(status != null && !status.equals("") && status.equals("Active")){
						genData.setStatus("Running");
					}else if( status != null && !status.equals("") && status.equals("InActive")){
						genData.setStatus("Not Running");
					}else{
						genData.setStatus("Not Available");
					}
					genInfoList.set(i, genData);
				}
			}
		}catch(Exception e){
			CavLogger.log(40000, className, "getUpdatedRunningGenInfo", "Error in getting updated generator info = " + e.getMessage(), e);
		}
		// ConcurrentHashMap rejects null values
		if(genInfoList != null){
			getLocalDataMap.put(testRun, genInfoList);
		}
		CavLogger.log(20000, className, "getUpdatedRunningGenInfo", "Local Map Data = " + getLocalDataMap);
		return genInfoList;
	}

	public String getTestStatusOnServer(String testRun){
		
		try{
			// The controller asked: config keys netcloud.controller.host and netcloud.controller.workPath (default: this machine).
			String ctrlHost = Config.getValue("netcloud.controller.host"), ctrlPath = Config.getValue("netcloud.controller.workPath");
			String command = "export NS_WDIR=" + shellQuote(ctrlPath == null ? Config.getWorkPath() : ctrlPath) + ";nsu_show_netstorm -n " + shellQuote(testRun);
			Vector<String> commandOutput = getCMDOutputFromAdminServer(ctrlHost == null ? "127.0.0.1" : ctrlHost, 7891, command, testRun, 10);
			if(commandOutput != null && commandOutput.size() > 0){
				System.out.println("Get Details = " + commandOutput.toString());
				return commandOutput.get(0);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return "-";
	}	
	
	public static void main(String args[]){
		
	}
	/**
	 * Schedules a one-shot timer that fires netcloud.destroyThreadProcess.sec seconds from now.
	 * With the default of 300 that is 300000 ms. If the executor is not yet shut down at that
	 * moment, it shuts it down and releases netcloudUtilLock.
	 */
	public static void callShutDownProcess(final ExecutorService executor){
		try{
			
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					try {
						System.out.println("inside the processing Data Services ... ");
						if (!executor.isShutdown()) {
							System.out.println("Shutdown the processes which are running ... ");
							executor.shutdown();
							ProductServiceThread.netcloudUtilLock.unlock();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			long destroyThreadProcess = Long.parseLong(Config.getIntValue("netcloud.destroyThreadProcess.sec", "300")) * 1000;
			// The Timestamp and Date both hold the same instant, now plus the delay, which is what
			// Timer.schedule expects as a firing time.
			Timestamp timestamp = new Timestamp(System.currentTimeMillis() + destroyThreadProcess);
			Date date = new Date(timestamp.getTime());
			Timer timer = new Timer();
		
			System.out.println("Stopping Process will be call at time - " + date);
			timer.schedule(task, date);
		} catch(Exception e){
			e.printStackTrace();
			System.out.println("Error in calling shutdown processes .. " + e.getMessage());
		}
	}
	/**
	 * Waits up to 200 seconds after shutdown. On timeout it forces shutdownNow and releases the
	 * lock. On interrupt it forces shutdownNow and restores the interrupt flag without touching
	 * the lock.
	 */
	public static void awaitTerminationAfterShutdown(ExecutorService threadPool) {
		threadPool.shutdown();
		try {
			CavLogger.log(20000, className, "awaitTerminationAfterShutdown", "Call awaitTerminationAfterShutdown Method.");
			if (!threadPool.awaitTermination(200, TimeUnit.SECONDS)) {
				threadPool.shutdownNow();
				ProductServiceThread.netcloudUtilLock.unlock();
				CavLogger.log(20000, className, "awaitTerminationAfterShutdown", "Time has been reached so unlocking the system.");
			}
		} catch (InterruptedException ex) {
			threadPool.shutdownNow();
			Thread.currentThread().interrupt();
		}
	}

	public static HashMap<String, String> getConvertedMap(List<Future<String>> futureList) {
		HashMap<String, String> convertedMap = new HashMap<String, String>();
		try {
			CavLogger.log( 20000, className, "getConvertedMap", "List Size === " + futureList.size());
			for (int i = 0; i < futureList.size(); i++) {
				// get() blocks on each future in order. If a future was cancelled or failed, the
				// exception ends the loop, and only the entries gathered before it are returned.
				String value = futureList.get(i).get();
				CavLogger.log(20000, className, "getConvertedMap", "output at each lenght = " + value);
				if(value.contains("@@")){
					convertedMap.put(value.substring(0, value.indexOf("@@")), value.substring(value.indexOf("@@") + 2, value.length()));
				}
			}
			CavLogger.log( 20000, className, "getConvertedMap", "Final Map = " + convertedMap);
		} catch (Exception e) {
			e.printStackTrace();
			CavLogger.log( 40000, className, "getConvertedMap", "Error in convert to the map = " + e);
		}
		return convertedMap;
	}
}
