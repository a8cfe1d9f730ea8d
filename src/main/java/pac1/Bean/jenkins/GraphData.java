/*
 * Summarises a test run's graph samples over a time window, and finds the start and end of the
 * run's DURATION phase from its schedule, in the same seconds-from-start units that value takes
 * for from and to.
 */
package pac1.Bean.jenkins;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Vector;

import pac1.Bean.Config;
import pac1.Bean.ExecutionDateTime;
import pac1.Bean.Log;
import pac1.Bean.rptUtilsBean;

/** A test run's graph data: the file graph_data of each partition logs/TR<n>/<partition>/, one sample a line
 * "time groupId graphId value" (time: seconds from the run's start). */
public class GraphData {

  /** The mean (or, for total, the sum) of the samples of graph groupId/graphId with from <= time <= to; "NA" when there are none. */
  public static String value(int testRun, int groupId, int graphId, double from, double to, boolean total) {
    double sum = 0;
    int n = 0;
    File[] parts = new File(Config.getWorkPath() + "/logs/TR" + testRun).listFiles();
    if (parts != null)
      Arrays.sort(parts);
    for (int p = 0; parts != null && p < parts.length; p++) {
      Vector<String> lines = new File(parts[p], "graph_data").isFile() ? rptUtilsBean.readFileInVector(parts[p] + "/graph_data") : null;
      for (int i = 0; lines != null && i < lines.size(); i++) {
        // Fields are split on any run of whitespace; lines without exactly four fields are ignored
        // without a log entry.
        String[] f = lines.get(i).trim().split("\\s+");
        try {
          // IDs are compared as decimal text, so 07 does not match 7; both ends of the window are
          // inclusive.
          if (f.length == 4 && f[1].equals("" + groupId) && f[2].equals("" + graphId) && Double.parseDouble(f[0]) >= from && Double.parseDouble(f[0]) <= to) {
            sum += Double.parseDouble(f[3]);
            n++;
          }
        } catch (NumberFormatException e) {
          // A non-numeric time or value skips only that line.
          Log.errorLog("GraphData", "value", "", "", "Skipped sample '" + lines.get(i) + "' of " + parts[p] + "/graph_data");
        }
      }
    }
    // For example, values 1, 2 and 2 give a mean of 1.667 and a sum of 5; trailing zeros are
    // stripped, so 2.500 prints as 2.5.
    return n == 0 ? "NA" : BigDecimal.valueOf(total ? sum : sum / n).setScale(3, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
  }

  /** Seconds from the run's start to the start and the end of its DURATION phase (SCHEDULE lines of sorted_scenario.conf; the phases before it last their TIME). */
  public static double[] durationPhase(int testRun) {
    double from = 0;
    Vector<String> lines = rptUtilsBean.readFileInVector(Config.getWorkPath() + "/logs/TR" + testRun + "/sorted_scenario.conf");
    for (int i = 0; lines != null && i < lines.size(); i++) {
      String[] f = lines.get(i).trim().split("\\s+");
      int t = Arrays.asList(f).indexOf("TIME");
      // TIME must follow some earlier field and have a value after it, read as a colon-separated
      // duration and converted to seconds.
      double secs = t > 0 && t + 1 < f.length ? ExecutionDateTime.convertFormattedTimeToMillisecond(f[t + 1], ":") / 1000 : 0;
      if (f.length > 3 && f[0].equals("SCHEDULE") && f[3].equals("DURATION"))
        return new double[] {from, secs > 0 ? from + secs : Double.MAX_VALUE};
      // Each earlier SCHEDULE line pushes the start back, e.g. a 60 s ramp-up puts the DURATION
      // phase at 60.
      if (f[0].equals("SCHEDULE"))
        from += secs;
    }
    // Without a DURATION line the whole run is covered.
    return new double[] {0, Double.MAX_VALUE};
  }
}
