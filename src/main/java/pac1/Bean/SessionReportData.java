/*
 * Lists the session folders of one test run, recognised by fourteen-digit names, with the oldest
 * first.
 */
package pac1.Bean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The sessions (partition directories yyyyMMddHHmmss) of a test run under <work>/logs/TR<n>/. */
public class SessionReportData {

  private final int testRun;

  public SessionReportData(int testRun) {
    this.testRun = testRun;
  }

  /** Session directory names, oldest first; empty when the test run has none. */
  public ArrayList<String> getAvailableSessionList() {
    // Only directories named by exactly fourteen digits count; a missing run folder gives null
    // here, which becomes an empty list. Fixed-width digit names sort by text into time order.
    String[] names = new File(Config.getWorkPath() + "/logs/TR" + testRun).list((dir, name) -> name.matches("\\d{14}") && new File(dir, name).isDirectory());
    ArrayList<String> list = new ArrayList<>();
    if (names != null) {
      Arrays.sort(names);
      list.addAll(Arrays.asList(names));
    }
    return list;
  }
}
