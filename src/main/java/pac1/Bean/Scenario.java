/*
 * Reads values of one test run from files under its logs folder: fields of the first line of
 * summary.top by index, and keyword records of its sorted scenario configuration.
 */
package pac1.Bean;

import java.io.File;
import java.util.Properties;
import java.util.Vector;

/** Values of a test run: W/logs/TR<n>/summary.top and sorted_scenario.conf. */
public class Scenario {

  public static String getValueFromSummaryTopByIdx(int testRun, int idx) {
    Vector<String> lines = rptUtilsBean.readFileInVector(Config.getWorkPath() + "/logs/TR" + testRun + "/summary.top");
    if (lines == null || idx < 0)
      return "";
    // Only the first line is split on the pipe; an index past the last field gives empty text,
    // e.g. idx 5 on a|b|c.
    String[] flds = rptUtilsBean.split(lines.get(0), "|");
    return idx < flds.length ? flds[idx] : "";
  }

  /** Fields of the first record of keyword kw in the test run's sorted_scenario.conf; null when absent. */
  public static String[] getKeywordValues(String kw, int testRun) {
    String conf = Config.getWorkPath() + "/logs/TR" + testRun + "/sorted_scenario.conf";
    if (!new File(conf).exists())
      return null;
    FileBean fb = new FileBean("1", "dorrerio", testRun, "");
    Properties p = fb.getKeyValues("TR/" + testRun + "/conf", new StringBuffer());
    // FileBean loads the run's conf key values and picks the keyword's records from them; only the
    // first record is returned.
    String[][] rows = fb.getKeywordRecordFields(p, kw, "", "");
    return rows.length == 0 ? null : rows[0];
  }
}
