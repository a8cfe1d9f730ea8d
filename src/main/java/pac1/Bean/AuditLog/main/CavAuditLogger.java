/*
 * Writes each audit record as one line of six pipe-separated fields through Log.appendLine.
 */
package pac1.Bean.AuditLog.main;

import pac1.Bean.Log;

/** Audit trail of user activities: <work>/logs/CavAuditLogger.log. */
public class CavAuditLogger {

  public static void log(int type, String user, String productKey, String module, String activity, String description) {
    Log.appendLine("CavAuditLogger", type + "|" + dash(user) + "|" + dash(productKey) + "|" + dash(module) + "|" + dash(activity) + "|" + dash(description), null);
  }

  private static String dash(String s) {
    // A null field becomes "-", so every record keeps all six fields.
    return s == null ? "-" : s;
  }
}
