/*
 * Writes messages to the NetHavocExtLogger log through Log.append, turning the numeric level into
 * its name; the four-argument form passes no throwable.
 */
package pac1.Bean;

/** Log of its module: <work>/logs/NetHavocExtLogger.log. */
public class NetHavocExtLogger {

  public static void log(int level, String cls, String method, String msg) {
    log(level, cls, method, msg, null);
  }

  public static void log(int level, String cls, String method, String msg, Throwable t) {
    Log.append("NetHavocExtLogger", Log.levelName(level), cls, method, msg, t);
  }
}
