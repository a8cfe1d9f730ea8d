/*
 * Static helpers that turn epoch milliseconds into formatted text and back with SimpleDateFormat,
 * and convert between H:M:S duration strings and milliseconds. A new formatter is built on every
 * call, so no formatter instance is shared between threads, and a null time zone means the JVM
 * default.
 */
package pac1.Bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/** Date and time conversions; a bad input gives "" or 0, never an exception. */
public class ExecutionDateTime {

  private static SimpleDateFormat format(String pattern, TimeZone tz) {
    SimpleDateFormat sdf = new SimpleDateFormat(pattern);
    sdf.setTimeZone(tz == null ? TimeZone.getDefault() : tz);
    return sdf;
  }

  public static String convertDateTimeStampToFormattedString(long ms, String pattern, TimeZone tz) {
    try {
      return format(pattern, tz).format(new Date(ms));
    } catch (Exception e) {
      Log.errorLog("ExecutionDateTime", "convertDateTimeStampToFormattedString", "", "", "Bad pattern " + pattern + ": " + e);
      return "";
    }
  }

  public static long convertFormattedDateToMilliscond(String text, String pattern, TimeZone tz) {
    try {
      SimpleDateFormat sdf = format(pattern, tz);
      // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them over;
      // any failure, null text included, returns 0.
      sdf.setLenient(false);
      return sdf.parse(text.trim()).getTime();
    } catch (Exception e) {
      return 0;
    }
  }

  public static long convertFormattedTimeToMillisecond(String hms, String sep) {
    try {
      String[] parts = rptUtilsBean.split(hms.trim(), sep);
      if (parts.length == 0 || parts.length > 3)
        return 0;
      // Each part multiplies the running total by 60, so "1:02:03" gives (1*60+2)*60+3 = 3723 s =
      // 3723000 ms, "5" alone is 5 s, and more than three parts or a non-number gives 0.
      long seconds = 0;
      for (String part : parts)
        seconds = seconds * 60 + Long.parseLong(part.trim());
      return seconds * 1000;
    } catch (Exception e) {
      return 0;
    }
  }

  public static String convertTimeToFormattedString(long ms, String sep) {
    // Hours do not wrap at 24, so 90061000 ms with ":" gives 25:01:01.
    long seconds = ms / 1000;
    return String.format("%02d%s%02d%s%02d", seconds / 3600, sep, (seconds / 60) % 60, sep, seconds % 60);
  }

  public static String getDateInFormattedString(long ms) {
    return convertDateTimeStampToFormattedString(ms, "MM/dd/yy HH:mm:ss", null);
  }
}
