/*
 * Resolves paths of the global hpd keyword files and looks keywords up across them. The isRtc flag
 * is a shared static string that callers pass as the rtc argument to choose the rtc/ subfolder.
 * Reads fall back to the main folder, while writes always target the chosen one.
 */
package pac1.Bean;

import java.io.File;

/** Global HPD configuration: W/hpd/conf/<group>.conf keyword files; their RTC copies under W/hpd/conf/rtc/. */
public class HPDConfigurations {

  /** "true": the UI works on the RTC copies (service_rtc.conf, conf/rtc/) */
  public static String isRtc = "false";

  public static String getConfDir(String rtc) {
    String dir = Config.getWorkPath() + "/hpd/conf/";
    return "true".equals(rtc) ? dir + "rtc/" : dir;
  }

  /** path of a global group file; an RTC read falls back to the main file until the RTC copy exists */
  public static String getConfFile(String group, String rtc, boolean forWrite) {
    String path = getConfDir(rtc) + group + ".conf";
    // With group "x" and rtc "true", a read returns conf/x.conf until conf/rtc/x.conf exists, and
    // a write returns conf/rtc/x.conf regardless.
    if (!forWrite && !new File(path).exists())
      return getConfDir("false") + group + ".conf";
    return path;
  }

  /** fields of keyword kw from hpd.conf and the group files into out; 0 when found, -1 when absent (out untouched) */
  public int getKeywordFields(String kw, StringBuffer out, String a, String b, String c, String d, String e) {
    CorrelationService cs = new CorrelationService();
    File[] files = new File(getConfDir("false")).listFiles((dir, n) -> n.endsWith(".conf"));
    if (files == null)
      return -1;
    // hpd.conf is searched first, then the other .conf files in path order, and the first file
    // holding kw with a value wins; only the main folder is searched, and a line with the keyword
    // but no value is skipped.
    java.util.Arrays.sort(files, (x, y) -> x.getName().equals("hpd.conf") ? -1 : y.getName().equals("hpd.conf") ? 1 : x.compareTo(y));
    for (File f : files) {
      for (String l : cs.readFile(f.getPath(), true)) {
        String[] p = l.trim().split("\\s+", 2);
        if (p[0].equals(kw) && p.length > 1) {
          out.setLength(0);
          out.append(p[1].trim());
          return 0;
        }
      }
    }
    return -1;
  }
}
