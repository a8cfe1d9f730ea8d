/*
 * Thin front for Log.append: the level number is turned into its name, and the shorter overload
 * passes no throwable.
 */
package pac1.Bean;

/** Log of its module: <work>/logs/CavLogger.log. */
public class CavLogger {

  public static void log(int level, String cls, String method, String msg) {
    log(level, cls, method, msg, null);
  }

  public static void log(int level, String cls, String method, String msg, Throwable t) {
    Log.append("CavLogger", Log.levelName(level), cls, method, msg, t);
  }
}
