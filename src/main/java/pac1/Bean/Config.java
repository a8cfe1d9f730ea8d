/*
 * The work path comes from the NS_WDIR system property, then the environment variable, then a
 * fixed default. The config file is parsed on first use and parsed again only when its
 * modification time changes. Until then, every lookup is served from the cached map.
 */
package pac1.Bean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;

/** Settings of the product: the work directory and the key = value lines of webapps/sys/config.ini. */
public class Config {

  private static HashMap<String, String> values = new HashMap<String, String>();
  /**
   * -1 never matches a real modification time, so the first call always reads the file.
   */
  private static long loadedModified = -1;

  public static String getWorkPath() {
    String work = System.getProperty("NS_WDIR");
    if (work == null || work.isEmpty())
      work = System.getenv("NS_WDIR");
    return (work == null || work.isEmpty()) ? "/home/dorrerio/work" : work;
  }

  public static synchronized String getValue(String key) {
    File file = new File(getWorkPath() + "/webapps/sys/config.ini");
    // A missing file has modification time 0; the map is then empty and is not reread until the
    // file appears.
    if (file.lastModified() != loadedModified) {
      HashMap<String, String> read = new HashMap<String, String>();
      if (file.exists()) {
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
          String line;
          while ((line = br.readLine()) != null) {
            int eq = line.indexOf('=');
            if (line.trim().startsWith("#") || eq < 0)
              continue;
            // Split at the first "=", so a value may itself contain "=". When a key repeats, the
            // later line wins.
            read.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
          }
        } catch (Exception e) {
          System.err.println("Config: cannot read " + file + ": " + e);
        }
      }
      values = read;
      loadedModified = file.lastModified();
    }
    return values.get(key);
  }

  public static String getIntValue(String key, String dflt) {
    String value = getValue(key);
    try {
      // A missing key gives null and a non-number throws; both return dflt. Example: " 42 " gives
      // "42", while "4x" gives dflt.
      Integer.parseInt(value.trim());
      return value.trim();
    } catch (Exception e) {
      return dflt;
    }
  }
}
