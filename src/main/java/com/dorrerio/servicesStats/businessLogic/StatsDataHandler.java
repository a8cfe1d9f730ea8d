/*
 * Runs helper commands as root through CmdExec and reshapes their line output for callers. Every
 * command goes through run, which logs it and returns raw lines. check then throws on the first
 * line starting with "ERROR", and rows, keyValues or output turn the lines into a header-led
 * table, key/value pairs or one block of text. Per-service calls share serviceAction, which
 * appends the action and the quoted service name. The log methods first resolve paths with
 * logPaths, then list, tail or archive those files. No state is kept between calls, and each
 * command gets a fresh CmdExec.
 */
package com.dorrerio.servicesStats.businessLogic;

import com.dorrerio.servicesStats.dto.Result;
import com.dorrerio.servicesStats.utils.ServiceStatsConstant;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Vector;

import org.apache.commons.io.input.ReversedLinesFileReader;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.ServiceStatsExtLogger;

/**
 * Service, process, log and appliance-command statistics through nsu_services, and the generators of a test
 * run through nie_generator_test_init_summary. Tables come as a header line and rows split on "|", details
 * as "key:value" lines; an "ERROR|code|message|..." line is thrown as an Exception with its message.
 */
public class StatsDataHandler
{
  /**
   * Used only as the class tag in the log line that run writes for each command.
   */
  private final static String className = "StatsDataHandler";

  public Object DeamonServicesStats(String user, String role) throws Exception
  {
    return rows(run(ServiceStatsConstant.SERVICE_INFO, ServiceStatsConstant.SERVICE_PROCESS_ARGS + " " + ServiceStatsConstant.SERVICE_DEAMON_PROCESS));
  }

  public Object OtherServicesStats(String user, String role) throws Exception
  {
    ArrayList<LinkedHashMap<String, String>> other = new ArrayList<LinkedHashMap<String, String>>();
    // Keeps every row whose Type is not exactly "Daemon", so rows with other casing, a blank Type
    // or no Type column at all are kept.
    for(LinkedHashMap<String, String> row : allServices())
      if(!"Daemon".equals(row.get("Type")))
        other.add(row);
    return other;
  }

  public Object getOverallInfo(String user, String role) throws Exception
  {
    // One command feeds both the counts and the returned list, so they always agree. Any status
    // other than exactly "Running" counts as stopped: 5 rows with 3 Running give running 3 and
    // stopped 2.
    ArrayList<LinkedHashMap<String, String>> all = allServices();
    int running = 0;
    for(LinkedHashMap<String, String> row : all)
      if("Running".equals(row.get("Status")))
        running++;
    LinkedHashMap<String, Object> info = new LinkedHashMap<String, Object>();
    info.put("totalServices", all.size());
    info.put("running", running);
    info.put("stopped", all.size() - running);
    info.put("services", all);
    return info;
  }

  public Object StartService(String user, String service) throws Exception
  {
    return action(ServiceStatsConstant.PROCESS_START, service);
  }

  public Object StopService(String user, String service) throws Exception
  {
    return action(ServiceStatsConstant.PROCESS_STOP, service);
  }

  public Object RestartService(String user, String service) throws Exception
  {
    return action(ServiceStatsConstant.PROCESS_RESTART, service);
  }

  public Object OpenFileCount(String user, String service) throws Exception
  {
    return rows(serviceAction(ServiceStatsConstant.OPEN_FILE_COUNT, service));
  }

  public Object ShowProcessConfig(String user, String service) throws Exception
  {
    return output(serviceAction(ServiceStatsConstant.SHOW_PROCESS_CONFIG, service));
  }

  public Object ShowProcessInfo(String user, String service) throws Exception
  {
    return keyValues(serviceAction(ServiceStatsConstant.SHOW_PROCESS_INFO, service));
  }

  /** mode "list" lists the log files of the service; otherwise the last lines of file (or of its first log). */
  public Object CmonLogs(String user, String service, String mode, String file) throws Exception
  {
    // Paths are fetched before mode is looked at, so an unknown service throws from check in both
    // modes.
    ArrayList<String> logs = logPaths(service);
    if("list".equals(mode))
    {
      ArrayList<LinkedHashMap<String, Object>> list = new ArrayList<LinkedHashMap<String, Object>>();
      for(String path : logs)
      {
        File f = new File(path);
        LinkedHashMap<String, Object> entry = new LinkedHashMap<String, Object>();
        entry.put("name", f.getName());
        entry.put("path", path);
        entry.put("size", f.length());
        entry.put("lastModified", f.lastModified());
        list.add(entry);
      }
      return list;
    }
    // Picks the first log whose full path or base name equals file. A null, empty or "null" file
    // matches the first log, and the null test comes before file.equals so that call never sees
    // null. When no path matches, including when the service has no logs, the throw below runs.
    for(String path : logs)
      if(path.equals(file) || new File(path).getName().equals(file) || file == null || file.equals("") || file.equals("null"))
        return apacheReader(path, ServiceStatsConstant.MAX_FILE_LENGTH);
    throw new Exception("File " + file + " is not a log of service " + service);
  }

  /** Packs the logs of the service into webapps/common and gives the path the UI downloads it from. */
  public Object DownloadCmonLogs(String user, String service) throws Exception
  {
    // Characters other than letters, digits, "_", "." and "-" become "_", so "my svc/1" gives
    // "my_svc_1_logs_" plus the millisecond stamp, which keeps repeated downloads apart.
    String name = service.replaceAll("[^A-Za-z0-9_.-]", "_") + "_logs_" + System.currentTimeMillis() + ".tar.gz";
    StringBuilder args = new StringBuilder("-czf " + quote(Config.getWorkPath() + "/webapps/common/" + name));
    for(String path : logPaths(service))
      if(new File(path).exists())
        args.append(" ").append(quote(path));
    check(new CmdExec().getResultByCommand("tar", args.toString(), ServiceStatsConstant.SHELL_TYPE, "root", "root"));
    LinkedHashMap<String, String> out = new LinkedHashMap<String, String>();
    out.put("path", "common/" + name);
    return out;
  }

  public Object CommandList(String user) throws Exception
  {
    return rows(run(ServiceStatsConstant.SERVICE_INFO, ServiceStatsConstant.COMMAND_EXECUTION + " " + ServiceStatsConstant.GET_COMMAND_LISTING));
  }

  public Object ExecuteApplianceCommand(String user, String service) throws Exception
  {
    return output(run(ServiceStatsConstant.SERVICE_INFO, ServiceStatsConstant.COMMAND_EXECUTION + " " + quote(service)));
  }

  public Object generatorData(String user, String testRun) throws Exception
  {
    return rows(run(ServiceStatsConstant.GENERATOR_INFO, ServiceStatsConstant.GENERATOR_TR + " " + quote(testRun)));
  }

  public Object GetGeneratorLogs(String user, String testRun, String generator) throws Exception
  {
    return output(run(ServiceStatsConstant.GENERATOR_INFO, ServiceStatsConstant.GENERATOR_TR + " " + quote(testRun) + " " + ServiceStatsConstant.GENERATOR_VAL + " " + quote(generator)));
  }

  /** The last lines (at most lines) of a text file, as {"output": text}. */
  public Object apacheReader(String path, int lines) throws Exception
  {
    LinkedList<String> last = new LinkedList<String>();
    // Reads backwards from the end of the file in UTF-8, so only the needed tail is read.
    try(ReversedLinesFileReader reader = ReversedLinesFileReader.builder().setFile(new File(path)).setCharset(StandardCharsets.UTF_8).get())
    {
      String line;
      // Stops after the given number of lines or at the start of the file. addFirst undoes the
      // backward order, so a file a,b,c,d,e read with 3 lines yields c,d,e, and a count of 0 or
      // less gives empty output.
      while(last.size() < lines && (line = reader.readLine()) != null)
        last.addFirst(line);
    }
    StringBuilder text = new StringBuilder();
    for(String line : last)
      text.append(line).append("\n");
    LinkedHashMap<String, String> out = new LinkedHashMap<String, String>();
    out.put("output", text.toString());
    return out;
  }

  private ArrayList<LinkedHashMap<String, String>> allServices() throws Exception
  {
    return rows(run(ServiceStatsConstant.SERVICE_INFO, ServiceStatsConstant.SERVICE_PROCESS_ARGS + " " + ServiceStatsConstant.SERVICE_OVERALL_PROCESS));
  }

  private Result action(String action, String service) throws Exception
  {
    Vector<String> out = serviceAction(action, service);
    Result result = new Result();
    result.setStatus("SUCCESS");
    // Status and code are fixed at SUCCESS and 200, since any failure has already left as an
    // exception from check. The message is the last output line, or "" when nothing was printed.
    result.setMessage(out.isEmpty() ? "" : out.lastElement());
    result.setErrorCode("200");
    return result;
  }

  private ArrayList<String> logPaths(String service) throws Exception
  {
    ArrayList<String> paths = new ArrayList<String>();
    // One output line may hold several paths split by COMMA_SEPRATOR; each is trimmed, and blank
    // ones are dropped.
    for(String line : serviceAction(ServiceStatsConstant.SERVICE_LOG_PATH, service))
      for(String path : line.split(ServiceStatsConstant.COMMA_SEPRATOR))
        if(!path.trim().equals(""))
          paths.add(path.trim());
    return paths;
  }

  private Vector<String> serviceAction(String action, String service) throws Exception
  {
    return check(run(ServiceStatsConstant.SERVICE_INFO, ServiceStatsConstant.PROCESS_ACTION + " " + action + " " + ServiceStatsConstant.SERVICE_PROCESS + " " + quote(service)));
  }

  private Vector<String> run(String command, String args)
  {
    ServiceStatsExtLogger.log(20000, className, "run", "Command - " + command + ", Args = " + args);
    // Returns the raw lines unchecked. Every public caller passes them through check, either
    // directly or through rows, keyValues or output.
    return new CmdExec().getResultByCommand(command, args, ServiceStatsConstant.SHELL_TYPE, "root", "root");
  }

  private static Vector<String> check(Vector<String> out) throws Exception
  {
    // The first line beginning with "ERROR" wins, even a longer word that starts with it.
    // "ERROR|12|disk full|x" throws "disk full", and a line with fewer than three fields is thrown
    // whole.
    for(String line : out)
      if(line.startsWith("ERROR"))
      {
        String[] field = line.split("\\" + ServiceStatsConstant.PIPE_SEPRATOR);
        throw new Exception(field.length > 2 ? field[2] : line);
      }
    return out;
  }

  private static ArrayList<LinkedHashMap<String, String>> rows(Vector<String> out) throws Exception
  {
    check(out);
    ArrayList<LinkedHashMap<String, String>> rows = new ArrayList<LinkedHashMap<String, String>>();
    if(out.isEmpty())
      return rows;
    // The header uses a plain split, while rows use limit -1 so trailing empty fields survive.
    // Missing fields become "" and fields past the header are dropped, so header
    // "Name|Status|Type" with row "x|Running" gives Type "". A repeated header name keeps the
    // later column's value.
    String[] header = out.get(0).split("\\" + ServiceStatsConstant.PIPE_SEPRATOR);
    for(int i = 1; i < out.size(); i++)
    {
      String[] field = out.get(i).split("\\" + ServiceStatsConstant.PIPE_SEPRATOR, -1);
      LinkedHashMap<String, String> row = new LinkedHashMap<String, String>();
      for(int j = 0; j < header.length; j++)
        row.put(header[j], j < field.length ? field[j] : "");
      rows.add(row);
    }
    return rows;
  }

  private static LinkedHashMap<String, String> keyValues(Vector<String> out) throws Exception
  {
    LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
    for(String line : check(out))
    {
      // Splits at the first separator, so a value may itself contain it. at > 0 skips lines with
      // no separator or one at the start, and a repeated key keeps its last value.
      int at = line.indexOf(ServiceStatsConstant.COLON_SEPRATOR);
      if(at > 0)
        map.put(line.substring(0, at).trim(), line.substring(at + 1).trim());
    }
    return map;
  }

  private static LinkedHashMap<String, String> output(Vector<String> out) throws Exception
  {
    StringBuilder text = new StringBuilder();
    for(String line : check(out))
      text.append(line).append("\n");
    LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
    map.put("output", text.toString());
    return map;
  }

  private static String quote(String arg)
  {
    // Wraps the argument in single quotes and turns each ' into '\'' (close, escaped quote,
    // reopen), so it's becomes 'it'\''s' and the shell sees one literal word.
    return "'" + arg.replace("'", "'\\''") + "'";
  }
}
