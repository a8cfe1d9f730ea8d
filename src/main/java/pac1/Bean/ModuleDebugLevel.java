/*
 * Static debug levels loaded once when the class initializes and reloadable through init;
 * Log.debugLog checks commonLogs.
 */
package pac1.Bean;

/** Debug levels of the modules, read from config.ini under the field names. */
public class ModuleDebugLevel {

  public static int webDashboardLogs;
  public static int commonLogs;
  public static int jenkinsLogs;

  static {
    init();
  }

  public static void init() {
    // The default "0" applies when the key is absent, and a non-numeric value makes parseInt
    // throw, from the static block as an initialization error.
    webDashboardLogs = Integer.parseInt(Config.getIntValue("webDashboardLogs", "0"));
    commonLogs = Integer.parseInt(Config.getIntValue("commonLogs", "0"));
    jenkinsLogs = Integer.parseInt(Config.getIntValue("jenkinsLogs", "0"));
  }
}
