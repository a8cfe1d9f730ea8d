/*
 * Runs shell scripts and collects their output lines, creates working directories, writes rotating
 * log files, and escapes or decodes strings. getResultByCommand is the main path. It picks a
 * script directory and, outside Windows, writes a small sh wrapper through createCmdWrapper. It
 * then runs that wrapper with the parameter words as separate arguments, reads stdout into a
 * Vector, and appends an ERROR line through logCmdExecError on a nonzero exit or an exception.
 * Every log call resolves the logs directory through getWorkPath, which creates directories as it
 * goes and caches its root in the static workPathTunnel. All state is static and shared by every
 * caller, including the rolling reqId that names wrapper files.
 */
package com.dorrerio.netchannel.main;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.Vector;

import pac1.Bean.Config;

public class NetBean
{
  static String className = "NetBean";
  /**
   * Suffix for wrapper file names; createCmdWrapper cycles it through 1 to 20, so each command
   * name has at most 20 distinct wrapper files.
   */
  static int reqId = 1;
  static FileInputStream fis = null;
  static BufferedReader br = null;
  /**
   * Names that find matches by prefix; a match makes the wrapper run the command directly instead
   * of through su.
   */
  static String [] arrCommandName = new String[] {"netchannel","nsi_get_interfaces", "nch"};
  static String workPath = null;
  static String workPathTunnel = null;
  
 
  /**
   * Returns true when some listed name starts with commandName, so commandName only has to be a
   * prefix: "nch" and "net" match, "netchannel_x" does not.
   */
  public static boolean find(String commandName)
  {
    for(int i= 0; i < arrCommandName.length; i++)
    {
      if(arrCommandName[i].startsWith(commandName)) return true;
    }
    return false;
  }
  
  //This function generate a string from array
  public static String strArrayToStr(String[] arr, String delim)
  {
    debugLog(className, "strArrayToStr", "", "", "Start method");
    String output = null;
    try
    {
      // Puts delim only between elements, so {"a","b"} with "," gives "a,b"; an empty array leaves
      // output null, and a null arr is caught and also yields null.
      for(int i =0; i< arr.length;i++)
      {
        if(i == 0)
          output = arr[i];
        else
          output = output + delim + arr[i];
      }
  
      return output;
    }
    catch(Exception e)
    {
      errorLog(className, "strArrayToStr", "", "", "Exception in change from array to string -" + e);
      return null;
    }
  }
  
  //This function generate an int array from a delimited string
  public static int[] strToArrayOfInt(String str, String delim)
  {
    // Tokens are counted first so the array is sized exactly; repeated delimiters give no empty
    // tokens, and a non-integer token throws NumberFormatException to the caller.
    StringTokenizer st = new StringTokenizer(str, delim);
    int []array = new int[st.countTokens()];
    int i=0;
    while(st.hasMoreTokens())
    {
      array[i] = Integer.parseInt(st.nextToken().toString());
      i++;
    }
    return array;
  }
  
  public static String getDateTime()
  {
    Calendar currDT = Calendar.getInstance();
    // Calendar months are zero-based, hence the +1; HOUR uses the 12-hour clock and no field is
    // zero-padded, so 3:05:09 PM on 7 March reads "3/7 3:5:9".
    return ((currDT.get(Calendar.MONTH)+1) + "/" + currDT.get(Calendar.DAY_OF_MONTH) + " " +  currDT.get(Calendar.HOUR) + ":" + currDT.get(Calendar.MINUTE) + ":" + currDT.get(Calendar.SECOND));
  }

  public static String getTunnelWorkPath()
  {
    // Computed once and cached; the NS_WDIR system property wins, otherwise a fixed home work
    // directory is chosen by operating system.
    if(workPathTunnel != null)
    {
      return workPathTunnel;
    }
    else
    {
      String osName = System.getProperty("os.name").trim().toLowerCase();
      workPathTunnel = System.getProperty("NS_WDIR");
      if(workPathTunnel == null)
      {
        if(osName.startsWith("win"))
          workPathTunnel = "C:/home/dorrerio/work";
        else
          workPathTunnel = "/home/dorrerio/work";
      }
    }
    return(workPathTunnel);
  }
  
  /**
   * Makes sure the netchannel directory and its child path exist, then returns the full path and
   * also stores it in the static workPath. Outside Windows the root is getTunnelWorkPath() plus
   * "/netchannel/", so "logs" becomes <root>/netchannel/logs. mkdir creates one level only and its
   * result is not checked.
   */
  public static String getWorkPath(String path)
  {
    String osName = System.getProperty("os.name").trim().toLowerCase();
    if(osName.startsWith("win"))
    {
      File dirNC = new File("C:/opt/netchannel");
      if(!dirNC.exists())
        dirNC.mkdir();
      workPath = "C:/opt/netchannel/"+path;
      File f = new File(workPath);
      if(!f.exists())
        f.mkdir();
    }
    else
    {
      String tempPath = getTunnelWorkPath() + "/netchannel/";
      File dirNC = new File(tempPath);
      if(!dirNC.exists())
        dirNC.mkdir();
      workPath = tempPath + path;
      File f = new File(workPath);
      if(!f.exists())
        f.mkdir();
    }
    
    return workPath;
  }
  
  /**
   * Same directory setup as getWorkPath under the webapps netchannel directory, but it ignores
   * NS_WDIR and leaves the shared workPath field untouched.
   */
  public static String getGUIWorkPath(String path)
  {
    String wPath = "";
    String osName = System.getProperty("os.name").trim().toLowerCase();
    if(osName.startsWith("win"))
    {
      File dirGUI = new File("C:/home/dorrerio/work/webapps/netchannel");
      
      if(!dirGUI.exists())
      {
        dirGUI.mkdir();
      }
      wPath = "C:/home/dorrerio/work/webapps/netchannel/"+path;
      File f = new File(wPath);
      if(!f.exists())
      {
        f.mkdir();
      }
    }
    else
    {
      File dirGUI = new File("/home/dorrerio/work/webapps/netchannel");
      if(!dirGUI.exists())
      {
        dirGUI.mkdir();
      }
      wPath = "/home/dorrerio/work/webapps/netchannel/"+path;
      File f = new File(wPath);
      if(!f.exists())
      {
        f.mkdir();
      }
    }
    
    return wPath;
  }
  
  public static String getLogFilePath()
  {
      return(System.getProperty("user.dir"));
  }

  /**
   * fileName and fromFuncName are accepted but not written; each call resolves, and possibly
   * creates, the logs directory before appending.
   */
  public static void debugLog(String className, String methodName, String fileName, String fromFuncName, String message)
  {
    String fileToWrite = getWorkPath("logs") + "/guiDebug.log";
    String mesg = getDateTime() + "|" + className + "|" + methodName + "|" + message;
    writeToFile(fileToWrite, "Debug", mesg);
  }

  public static void errorLog(String className, String methodName, String fileName, String fromFuncName, String message)
  {
    String fileToWrite = getWorkPath("logs") + "/guiError.log";
    String mesg = getDateTime() + "|" + className + "|" + methodName + "|" + message;
    writeToFile(fileToWrite, "Error", mesg);
  }
  
  /**
   * Here fileName acts as a marker: "Start" and "End" prefix the line with that word and a
   * timestamp, and any other value writes message as it is, which is how each output line is
   * recorded.
   */
  public static void cmdLog(String className, String methodName, String fileName, String fromFuncName, String message)
  {
    String logFile = getWorkPath("logs") + "/guiCmdDebug.log";
    if(fileName.equals("Start"))
      writeToFile(logFile, "Debug", "Start|" + getDateTime() + "|" + message);
    else if(fileName.equals("End"))
      writeToFile(logFile, "Debug", "End|" + getDateTime() + "|" + message);
    else
      writeToFile(logFile, "Debug", message);
  }

  
  /**
   * Writes /tmp/<cmdName>.<reqId> as a sh script and returns its path, or "" on any failure, which
   * getResultByCommand treats as an error. workPath and param appear only in the debug log,
   * because the command reaches the script as arguments when it runs.
   */
  public static String createCmdWrapper(String workPath, String cmdName, String param)
  {
    try
    {
      // Creates a script file that will run the actual command
      String tmpDir = "/tmp/";
      String fileName = tmpDir + cmdName + "." + reqId;
      reqId++;
      // Names go .1 through .20 and then back to .1, so old files are reused, which is why an
      // existing file is deleted first.
      if(reqId > 20)
        reqId = 1;
      File newFile = new File(fileName);
      if(newFile.exists()) // delete the file if it already exist
      {
        if(!newFile.delete())
        {
          errorLog(className, "createCmdWrapper", "", "", "Error in deleting existing file - " + fileName);
          return "";
        }
      }
  
      newFile.createNewFile();
  
      FileOutputStream fos = new FileOutputStream(newFile);
      PrintStream pout = new PrintStream(fos);
  
      pout.println("#!/bin/sh");
      // The command and its arguments are the wrapper's own arguments ("$@"), never shell text
      String cmd;
      // For listed names the script runs its arguments directly with stderr merged into stdout;
      // otherwise it runs them through su as the fixed user, passing the command as $0 and the
      // rest as $@ after --.
      if(find(cmdName))
        cmd = "\"$@\" 2>&1";
      else
        cmd = "su " + "dorrerio" +  " -c '\"$0\" \"$@\" 2>&1' -- \"$@\"";
      debugLog(className, "createCmdWrapper", "", "", "wrapper command : " + cmd + " (" + workPath + cmdName + " " + param + ")");
      pout.println(cmd);
      pout.println("#exit the exit value of the command");
      // The script's exit status becomes the process exit value that getResultByCommand checks.
      pout.println("exit $?");
  
      fos.close();
      return fileName;
    }
    catch(Exception e)
    {
      errorLog(className, "createCmdWrapper", "", "", "Exception - " + e);
      return "";
    }
  }

  /**
   * Logs the failure and every line collected so far, then appends a line such as ERROR|-1|Error
   * in creating command wrapper|nsi_get_interfaces eth0 and escapes quotes across the whole
   * vector, output lines included.
   */
  private static void logCmdExecError(Vector vec, String cmdName, String param, String errMsg, int exitVal)
  {
    errorLog(className, "logCmdExecError", "", "", errMsg + " (Command = " + cmdName + " " + param + "), exit value = " + exitVal);

    for(int idx = 0; idx < vec.size(); idx++)
    {
      errorLog(className, "logCmdExecError", "", "", vec.get(idx).toString());
    }

    vec.add("ERROR|" + exitVal + "|" + errMsg + "|" + cmdName + " " + param);
    escapeQuotes(vec);
  }

  public static void escapeQuotes(Vector vec)
  {
    for(int idx = 0; idx < vec.size(); idx++)
    {
      // Replaces each element in place with its escaped string form, so non-String elements become
      // Strings.
      vec.set(idx, escapeQuotes(vec.get(idx).toString()));
    }
  }
  public static String escapeQuotes(String str)
  {
    // The -1 limit keeps trailing empty pieces so quotes at either end survive. Each piece gets \'
    // appended and the last two characters are trimmed, so a'b becomes a\'b. Double quotes then
    // get the same treatment, so say "x" becomes say \"x\".
    String [] arrStr = str.split("'", -1);
    String t = "";
    String sFinal = "";

    for(int i = 0; i < arrStr.length; i++)
    {
      t += arrStr[i] + "\\'";
    }
    
    t = t.substring(0, t.length() - 2);
    String [] tmpArr = t.split("\"", -1);

    for(int i = 0; i < tmpArr.length; i++)
    {
      sFinal += tmpArr[i] + "\\\"";
    }
    sFinal = sFinal.substring(0, sFinal.length() - 2);
    return sFinal;
  }

  public static Vector getResultByCommand(String scriptName, String param, String path)
  {
    // The script directory is the netchannel bin directory by default, Config's work path bin for
    // "interfaces", or the init.d directory for "nch_restart"; it is joined directly to
    // scriptName, so each ends in a slash.
    String cmdName = getWorkPath("bin/");
    if(path.equals("interfaces"))
    {
      cmdName = Config.getWorkPath() + "/bin/";
    }
    else if(path.equals("nch_restart")){
        cmdName = "/etc/init.d/";
    }
    Vector outVec = new Vector();
    DataInputStream in;
    Process child = null;
    String line;

    String osName = System.getProperty("os.name").trim().toLowerCase();
    String runCmd = "";
    String [] runArgs = null;
    int retVal = 0;

    if(osName.startsWith("win"))
    {
      // On Windows the whole line goes through cmd /C as one string, which Runtime.exec splits on
      // whitespace.
      runCmd = "cmd /C " + cmdName + scriptName + " " + param;
    }
    else
    {
      String cmdFile = createCmdWrapper(cmdName, scriptName, param);
      if(cmdFile.equals(""))
      {
        logCmdExecError(outVec, scriptName, param, "Error in creating command wrapper", -1);
        return(outVec);
      }
      runCmd = "sh " + cmdFile;
      // The wrapper gets the command and each word of param as separate arguments
      StringTokenizer st = new StringTokenizer(param);
      // The layout is sh, the wrapper, the full command path, then one slot for each
      // whitespace-separated word of param; param "-a eth0" gives five elements, and quoted words
      // are not kept together.
      runArgs = new String[st.countTokens() + 3];
      runArgs[0] = "sh";
      runArgs[1] = cmdFile;
      runArgs[2] = cmdName + scriptName;
      for(int i = 3; i < runArgs.length; i++)
        runArgs[i] = st.nextToken();
    }
    
    cmdLog(className, "getResultByCommand", "Start", "", "Command :" + runCmd);
    cmdLog(className, "getResultByCommand", "Start", "", "Command :" + scriptName + " " + param);
    
    try
    {
      // runArgs is null only on Windows, where the single-string form is used.
      child = (runArgs == null) ? Runtime.getRuntime().exec(runCmd) : Runtime.getRuntime().exec(runArgs);
      in = new DataInputStream(child.getInputStream());
      while ((line = in.readLine()) != null) 
      {
        cmdLog(className, "getResultByCommand", "Output", "", line);
        outVec.add(line);
        // On Windows a script whose name starts with nsu_start_test returns after two output
        // lines, without waiting for the process to exit.
        if(scriptName.startsWith("nsu_start_test") && osName.startsWith("win"))
        {
          if(outVec.size() >= 2)
            return(outVec);
        }
      } 

      try
      {
        // waitFor returns the exit value, and exitValue is read again when it is zero; any nonzero
        // result appends an ERROR line. 998 marks an interrupted wait, 999 a launch or read
        // exception, and -1 a wrapper failure.
        retVal = child.waitFor();
        if(retVal == 0)
        {
          retVal = child.exitValue();
          if(retVal != 0)
          {
            logCmdExecError(outVec, scriptName, param, "Command execution error", retVal);
          }
        }
        else
          logCmdExecError(outVec, scriptName, param, "Command execution error", retVal);
      }
      catch(InterruptedException ie)
      {
        logCmdExecError(outVec, scriptName, param, "Exception in child.waitFor() - " + ie, 998);
      }
       
    }
    catch(Exception e)
    {
      logCmdExecError(outVec, scriptName, param, "Exception in running command - " + e, 999);
      errorLog(className, "getResultByCommand", "", "", "Exception Message  - " + e.getMessage() + " Cause = " + e.getCause());
    }
    
    cmdLog(className, "getResultByCommand", "End", "", "Exit Value : " + retVal);
    return(outVec);
  }

  /**
   * Always returns 1 MiB (1048576 bytes), the size past which writeToFile rotates a log.
   */
  public static long getMaxLogSize()
  {
    long size = 0;
    
    if(size == 0)
      size = 1 * 1024 * 1024;

    return size;
  }

  public static void writeToFile(String fileName, String msgType, String mesg)
  {
    try
    {
      File cFile = new File(fileName);

      // The file is opened in append mode and closed after each line, so every call reopens it.
      FileOutputStream fos = new FileOutputStream(cFile, true);
      PrintStream ps = new PrintStream(fos);

      ps.println(mesg);
      ps.close();
      fos.close();

      long maxLogSize = getMaxLogSize();
      // Rotate the log to a .prev file once it grows past the limit
      if(cFile.length() > maxLogSize)
      {
        File prevFile= new File(fileName + ".prev");
        if(prevFile.exists())
        {
          prevFile.delete();
        }
        if(!cFile.renameTo(prevFile))
          System.out.println("ERROR in renaming log file to prev file");
        FileOutputStream fosNew = new FileOutputStream(cFile);
        fosNew.close();
      }
    }
    catch(Exception e)
    {
      // Exceptions are only printed, not thrown, so a failed log write does not interrupt the
      // caller.
      e.printStackTrace();
    }
  }
 
  /**
   * Decodes form-encoded text: + becomes a space and %XY becomes the byte 0xXY, with each hex
   * digit masked to four bits, and the bytes are then assembled as UTF-8. Each % must be followed
   * by two characters. For example %C3%A9 gives lead byte 0xC3, which keeps 3 and sets nb to 1;
   * then 0xA9 adds its low six bits, yielding 0xE9.
   */
  public static String unescapeURL(String s)
  {
    StringBuffer l_sb = new StringBuffer();
    char        l_ch;
    char        l_ch2;

    int b  = 0;
    int ch = 0;
    int nb = -1;
    
    int  l_len = s.length();
    int  l_idx = 0;
    int l_utf = 0; // UTF character
    while(l_idx < l_len)
    {
      l_ch = s.charAt(l_idx);
      switch(l_ch)
      {
        case '+':
          b = (int) ' ';
          break;

        case '%':
          // "%25" means "%" decoded
          l_ch2 = s.charAt(++l_idx);
          ch = (Character.isDigit(l_ch2)
                  ? l_ch2 - '0'
                  : Character.toLowerCase(l_ch2) - 'a' + 10) & 0x0F;

          l_ch2 = s.charAt(++l_idx);
          ch = ((ch << 4) | (Character.isDigit(l_ch2)
                          ? l_ch2 - '0'
                          : Character.toLowerCase(l_ch2) - 'a' + 10) & 0x0F);

          b = ch ;
          break;

        default:
          b = (int) l_ch;
          break;
      }

      if ((b & 0xc0) == 0x80)
      { // UTF-8's 2nd, 3rd, ... byte?
        l_utf = (l_utf << 6) |
            (b & 0x3f);

        // A character is appended only when the count of expected continuation bytes reaches zero.
        if (--nb == 0)
        {
          l_sb.append((char)l_utf);
        }
      }
      else if ((b & 0x80) == 0)
      { // UTF-8's ASCII character?
        l_sb.append((char)b);
      }

      else if ((b & 0xe0) == 0xc0)
      { // UTF-8's 2 byte character?
        l_utf = (b & 0x1f);
        nb = 1;
      }

      else if ((b & 0xf0) == 0xe0)
      { // UTF-8's 3 byte character?
        l_utf = (b & 0x0f);
        nb = 2;
      }

      else if ((b & 0xf8) == 0xf0)
      { // UTF-8's 4 byte character?
        l_utf = (b & 0x07);
        nb = 3;
      }

      else if ((b & 0xfc) == 0xf8)
      { // UTF-8's 5 byte character?
        l_utf = (b & 0x03);
        nb = 4;
      }

      else
      { // UTF-8's 6 byte character?
        l_utf = (b & 0x01);
        nb = 5;
      }
      l_idx++;
    }

    return(l_sb.toString());
  }
  
}
