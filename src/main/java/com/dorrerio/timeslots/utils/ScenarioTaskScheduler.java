/*
 * Keeps a static map from slot name to a pending start, all run on one shared scheduler thread.
 * iterateTasks parses each task and schedules its start. startTest runs the start command and, on
 * success, chains a stop at the slot's end. cancel drops a pending start. The state is static, so
 * every caller shares one schedule.
 */
package com.dorrerio.timeslots.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import pac1.Bean.CmdExec;
import pac1.Bean.Log;

/**
 * Runs the automatic time slots: at a slot's start time it starts the slot's scenario with nsu_start_test, and at
 * its end time it stops that test run with nsu_stop_test. Tasks are keyed by slot name; scheduling a name again
 * replaces its pending start.
 */
public class ScenarioTaskScheduler
{
  private static final String className = "ScenarioTaskScheduler";
  /**
   * One daemon thread runs every start and stop in turn, so a slow nsu_start_test delays the tasks
   * behind it. Being a daemon, it does not keep the JVM alive.
   */
  private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
    Thread t = new Thread(r, "ScenarioTaskScheduler");
    t.setDaemon(true);
    return t;
  });
  /**
   * Only pending starts are kept here: startTest removes its entry when it runs, and stop tasks
   * are never stored.
   */
  private static final ConcurrentHashMap<String, ScheduledFuture<?>> tasks = new ConcurrentHashMap<String, ScheduledFuture<?>>();

  // Each task: {slot name, project, subproject, scenario, start "MM/dd/yyyy HH:mm", end "MM/dd/yyyy HH:mm"}.
  // A slot that has already ended is skipped; one that has started but not ended starts at once.
  public static void iterateTasks(ArrayList<String[]> taskList)
  {
    for (String[] task : taskList)
    {
      try
      {
        // A new SimpleDateFormat is made for each parse. Both dates are parsed before cancel, so a
        // task with an unparsable date goes to the catch and leaves an earlier schedule of that
        // name in place.
        long start = new SimpleDateFormat("MM/dd/yyyy HH:mm").parse(task[4]).getTime();
        long end = new SimpleDateFormat("MM/dd/yyyy HH:mm").parse(task[5]).getTime();
        // Cancel comes before the end check, so a slot moved into the past also loses its earlier
        // pending start.
        cancel(task[0]);
        if (end <= System.currentTimeMillis())
        {
          Log.debugLogAlways(className, "iterateTasks", "", "", "Slot has already ended, not scheduled: " + Arrays.toString(task));
          continue;
        }
        // Example: start 10:00, now 10:05, end 11:00 gives delay 0, so the test starts at once and
        // stops at 11:00. Start 12:00 with now 10:00 gives 7,200,000 ms.
        long delay = Math.max(0, start - System.currentTimeMillis());
        tasks.put(task[0], executor.schedule(() -> startTest(task, end), delay, TimeUnit.MILLISECONDS));
        Log.debugLogAlways(className, "iterateTasks", "", "", "Scheduled " + Arrays.toString(task) + " to start in " + delay + " ms");
      }
      catch (Exception e)
      {
        Log.stackTraceLog(className, "iterateTasks", "", "", "Cannot schedule " + Arrays.toString(task), e);
      }
    }
  }

  // Drops the pending start of a slot; a test run it already started still stops at the slot's end.
  public static void cancel(String slotName)
  {
    ScheduledFuture<?> pending = tasks.remove(slotName);
    if (pending != null)
      pending.cancel(false);
  }

  private static void startTest(String[] task, long end)
  {
    tasks.remove(task[0]);
    String scenario = task[1] + "/" + task[2] + "/" + task[3];
    Vector<String> out = new CmdExec().getResultByCommand("nsu_start_test", "-n " + quote(scenario) + " -S " + quote(task[0]) + " -u dorrerio", 0, "dorrerio", null);
    // Success needs both the success text on the first output line and a second line; that second
    // line is taken as the test run number.
    if (out.size() < 2 || !out.get(0).contains("netstorm started successfully"))
    {
      Log.errorLog(className, "startTest", "", "", "Slot " + task[0] + ": scenario " + scenario + " did not start: " + out);
      return;
    }
    String testRun = out.get(1).trim();
    Log.debugLogAlways(className, "startTest", "", "", "Slot " + task[0] + ": started scenario " + scenario + ", test run " + testRun);
    // The stop delay is measured once the start command returns, so a start that ran past the
    // slot's end is stopped at once.
    executor.schedule(() -> stopTest(task[0], testRun), Math.max(0, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
  }

  private static void stopTest(String slotName, String testRun)
  {
    Vector<String> out = new CmdExec().getResultByCommand("nsu_stop_test", "-f " + quote(testRun), 0, "dorrerio", null);
    Log.debugLogAlways(className, "stopTest", "", "", "Slot " + slotName + ": stop of test run " + testRun + ": " + out);
  }

  private static String quote(String value)
  {
    // Wraps the value in single quotes for the bash command line and turns each quote inside into
    // '\''. For example, O'Neil becomes 'O'\''Neil'.
    return "'" + value.replace("'", "'\\''") + "'";
  }
}
