/*
 * Reads the start, stop and planned-end epochs from a test run's testrun.info properties and
 * derives the run's start and its elapsed time in milliseconds. The file is read afresh for each
 * key.
 */
package pac1.Bean;

import java.io.FileReader;
import java.util.Properties;

/** Times of a recorded test run, from <work>/logs/TR<n>/testrun.info (epoch seconds). */
public class PartitionInfoUtils {

  private static long value(int testRun, String key) throws Exception {
    Properties p = new Properties();
    try (FileReader in = new FileReader(Config.getWorkPath() + "/logs/TR" + testRun + "/testrun.info")) {
      p.load(in);
    }
    // A missing key counts as 0; a missing file or a non-numeric value throws to the caller.
    return Long.parseLong(p.getProperty(key, "0").trim());
  }

  /** Epoch milliseconds of the run's start. */
  public String getTestRunFirstPacketTimeStamp(int testRun) throws Exception {
    return String.valueOf(value(testRun, "startEpoch") * 1000);
  }

  /** Milliseconds the run lasted: to its stop, to its planned end once passed, else until now. */
  public long getTestRunDurationByTestRun(int testRun, int partition) throws Exception {
    long start = value(testRun, "startEpoch"), stop = value(testRun, "stopEpoch"), end = value(testRun, "endEpoch");
    long now = System.currentTimeMillis() / 1000;
    // For example, start 100, no stop and end 400 with now at 1000 give last 400 and a result of
    // 300000 ms; if end is still ahead, now is used instead.
    long last = stop > 0 ? stop : (end > 0 && end < now) ? end : now;
    return Math.max(0, last - start) * 1000;
  }
}
