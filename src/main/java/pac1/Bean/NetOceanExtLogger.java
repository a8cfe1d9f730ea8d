/*
 * Writes messages to the NetOceanExtLogger log through Log.append, turning the numeric level into
 * its name; the four-argument form passes no throwable.
 */
package pac1.Bean;

/** Log of its module: <work>/logs/NetOceanExtLogger.log. */
public class NetOceanExtLogger {

  public static void log(int level, String cls, String method, String msg) {
    log(level, cls, method, msg, null);
  }

  public static void log(int level, String cls, String method, String msg, Throwable t) {
    Log.append("NetOceanExtLogger", Log.levelName(level), cls, method, msg, t);
  }
}
