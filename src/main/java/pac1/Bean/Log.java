/*
 * Appends timestamped, pipe-separated lines to one file per log name under the work path's logs
 * folder. Every helper ends in appendLine, which is synchronized so lines from concurrent threads
 * of this JVM do not interleave. debugLog writes only when ModuleDebugLevel.commonLogs is above 0,
 * and the others always write.
 */
package pac1.Bean;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Plain-text logs, one file per logger under <work>/logs/. */
public class Log {

  private static final long MAX_SIZE = 10L * 1024 * 1024;

  public static void debugLog(String cls, String method, String a, String b, String msg) {
    if (ModuleDebugLevel.commonLogs > 0)
      append("Log", "DEBUG", cls, method, msg, null);
  }

  public static void debugLogAlways(String cls, String method, String a, String b, String msg) {
    append("Log", "DEBUG", cls, method, msg, null);
  }

  public static void errorLog(String cls, String method, String a, String b, String msg) {
    append("Log", "ERROR", cls, method, msg, null);
  }

  public static void stackTraceLog(String cls, String method, String a, String b, String msg, Throwable t) {
    append("Log", "ERROR", cls, method, msg, t);
  }

  static String levelName(int level) {
    // Thresholds are inclusive: 20000 and 39999 give INFO, 40000 gives ERROR, and 19999 gives
    // DEBUG.
    return level >= 40000 ? "ERROR" : level >= 20000 ? "INFO" : "DEBUG";
  }

  public static void append(String logName, String level, String cls, String method, String msg, Throwable t) {
    appendLine(logName, level + "|" + cls + "|" + method + "|" + msg, t);
  }

  /** Appends the time, the line and the stack trace of t to <work>/logs/<logName>.log; never throws. */
  public static synchronized void appendLine(String logName, String line, Throwable t) {
    try {
      File dir = new File(Config.getWorkPath() + "/logs");
      dir.mkdirs();
      File file = new File(dir, logName + ".log");
      // Once the file passes 10 MiB it is renamed to <name>.log.prev, so this write starts a new
      // file.
      if (file.length() > MAX_SIZE)
        file.renameTo(new File(dir, logName + ".log.prev"));
      try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
        out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + "|" + line);
        if (t != null)
          t.printStackTrace(out);
      }
    } catch (Exception e) {
      // Failures only reach stderr, so logging never throws into its caller.
      System.err.println("Log: " + e);
    }
  }
}
