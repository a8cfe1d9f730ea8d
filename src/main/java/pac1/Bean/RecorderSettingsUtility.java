/*
 * Writes a JSON text as UTF-8 to the given path, creating parent folders first and replacing any
 * existing file; a failure is logged and returned as false.
 */
package pac1.Bean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Recorder settings (a script's browser-recording profile) saved as one JSON text. */
public class RecorderSettingsUtility {

  public static boolean saveSettings(String json, String path) {
    try {
      File file = new File(path);
      // A bare file name has no parent folder, so nothing is created.
      if (file.getParentFile() != null)
        file.getParentFile().mkdirs();
      Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
      return true;
    } catch (Exception e) {
      Log.stackTraceLog("RecorderSettingsUtility", "saveSettings", "", "", "Cannot save settings to " + path, e);
      return false;
    }
  }
}
