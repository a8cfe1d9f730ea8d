/*
 * Runs without end as a background service: it refreshes the summary-page data handlers on a fixed
 * interval and generates the test-run report once each night. The handlers come from the
 * ProductSummaryPageDataHandler given to the constructor. Each is initialised once, and every
 * cycle then runs updateDTO in parallel for those whose isUpdate is true. After the updates the
 * thread sleeps for the interval minus the time they took. An exception outside the per-cycle
 * report block ends the loop and the thread.
 */
package com.dorrerio.productui.summary.main;

import com.dorrerio.productui.commons.main.ProductLogger;
import com.dorrerio.productui.summary.main.interfaces.ProductSummaryPageDataHandlerInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantLock;

import pac1.Bean.Config;
import pac1.Bean.Log;
import pac1.Bean.ModuleDebugLevel;

public class ProductServiceThread implements Runnable {
	private static final String className = "ProductServiceThread";
	/**
	 * Cycle length in ms, 300,000 at start. It is reloaded each cycle from
	 * productui.dto.refreshinterval, and a value that fails to parse keeps the previous one.
	 */
	Long threadSleepIntrval = 1000 * 60 * 5l;
	ProductSummaryPageDataHandler productSummaryPageDataHandler = null;
	Byte debuglevel = 0;
	public static ReentrantLock netcloudUtilLock = new ReentrantLock();

	public ProductServiceThread(ProductSummaryPageDataHandler productSummaryPageDataHandler) {
		try {
			if (debuglevel > 0)
				ProductLogger.log(ProductLogger.INFO, className, "Intailization ","Intaization object to service  thrad object.");

			this.productSummaryPageDataHandler = productSummaryPageDataHandler;
			debuglevel = productSummaryPageDataHandler.getDebuglevel();
		} catch (Exception e) {
			ProductLogger.log(ProductLogger.ERROR, className, "Error- ", " Error in Intaization object .");
		}
	}

	public void run() {

		try {
			for (int i = 0; i < productSummaryPageDataHandler.getArrayListProductSummaryPageDataHandlerInterfaces().size(); i++) {
				productSummaryPageDataHandler.getArrayListProductSummaryPageDataHandlerInterfaces().get(i).init();
			}

			int flag=0;
			do {
				try {

					Long nowTime = System.currentTimeMillis();
					java.util.Date date= new java.util.Date(nowTime);
					Calendar cal = Calendar.getInstance();
					cal.setTime(date);

					// The date five minutes ago differs from today's only during the first five
					// minutes after midnight. A cycle at 00:03, for example, compares the new day
					// with 23:58 of the old one. flag then blocks a second report if another cycle
					// also lands in that window, and the first cycle outside the window clears it.
					int before = cal.get(Calendar.DATE);
					cal.add(Calendar.MINUTE, -5);
					int after = cal.get(Calendar.DATE);

					// generate the report once, in the first cycle after midnight
					if(flag!=0)
					{
						if(before==after)
							flag=0;
					}
					else
					{
						if(before!=after&&flag==0)
						{
							Log.debugLogAlways(className,"method", "--","message ","going to generate report");
							PDReportGen pdReportGen=new PDReportGen();
							pdReportGen.generatePerfdashreport(pdReportGen);
							flag=1;
						}
					}

				}catch (Exception e){
					Log.errorLog(className, className,  "","","error in genrate report "+e);
					e.printStackTrace();
				}

				Long beforeUpdateingData = System.currentTimeMillis();
				// One thread per handler. An empty handler list makes the pool size 0, which
				// throws IllegalArgumentException and ends the thread through the outer catch.
				ExecutorService executor = Executors.newFixedThreadPool(productSummaryPageDataHandler.getArrayListProductSummaryPageDataHandlerInterfaces().size());

				List<Future<?>> futures = new ArrayList<Future<?>>(); //Submitted for execution
				for (int i = 0; i < productSummaryPageDataHandler.getArrayListProductSummaryPageDataHandlerInterfaces().size(); i++) {
					final ProductSummaryPageDataHandlerInterface productSummaryPageDataHandlerInterfaces = productSummaryPageDataHandler.getArrayListProductSummaryPageDataHandlerInterfaces().get(i);
					if (productSummaryPageDataHandlerInterfaces.isUpdate()) {
						futures.add(executor.submit(new Runnable() {
							@Override
							public void run() {
								productSummaryPageDataHandlerInterfaces.updateDTO();
							}
						}));
					}
				}

				// Waits for every submitted update before the cycle time is measured. A failed
				// update is logged and does not stop the others; an interrupt is kept, so the
				// sleep below ends the thread.
				for (Future<?> f : futures) {
					try {
						f.get();
					} catch (InterruptedException | ExecutionException e) {
						Log.errorLog(className, className,  "","","waiting for every thread "+e);
						if (e instanceof InterruptedException)
							Thread.currentThread().interrupt();
					}
				}
				executor.shutdown();

				Long afterUpdateingData = System.currentTimeMillis();

				try {
					int intValue = Integer.parseInt(Config.getIntValue("productui.dto.refreshinterval", "300000"));
					threadSleepIntrval = Long.parseLong(intValue + "");
				} catch (Exception e) {
					Log.errorLog(className, className, "Error while getting a keyword productui.dto.refreshinterval parsing from the file", "Error = " + e, e.getMessage());
				}

				if (ModuleDebugLevel.webDashboardLogs > 0)
					Log.debugLogAlways(className, className, "", "", "Thread Service time configured,  Time Interval = " + threadSleepIntrval);

				long totalTimeUsedInProcess = afterUpdateingData - beforeUpdateingData;

				// Example: with 300,000 ms configured and 40,000 ms spent updating, the thread
				// sleeps 260,000 ms. If the updates took 300,000 ms or more, it sleeps the full
				// interval again.
				if (threadSleepIntrval - totalTimeUsedInProcess > 0) {
					Thread.sleep(threadSleepIntrval - totalTimeUsedInProcess);
					if (ModuleDebugLevel.webDashboardLogs > 0)
						Log.debugLogAlways(className, className, "", "", "Process Time is less then Thread interval time ," + "Total time in Process = " + totalTimeUsedInProcess + " ms ,Next thread will be called after " + (threadSleepIntrval - totalTimeUsedInProcess) + " ms");
				} else {
					Thread.sleep(threadSleepIntrval);
					if (ModuleDebugLevel.webDashboardLogs > 0)
						Log.debugLogAlways(className, className, "", "", "Process Time is greater then Thread interval time ," + "Total time in Process = " + totalTimeUsedInProcess + " ms" + "Next thread will be called after " + (threadSleepIntrval) + " ms");
				}

			} while (true);

		} catch (Exception e) {
			Log.errorLog(className, className, "Error while getting a running thread", "Error = " + e, e.getMessage());
		}
	}

}
