package pac1.Bean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** URL data of a replay profile p/s/n: POST bodies live in W/scripts/<profile>/.replay/postBody/. */
public class ReplayUrlFilterPattern {
  private String profileName;

  public ReplayUrlFilterPattern(String profileName, String userName) {
    this.profileName = profileName;
  }

  public static File postBodyDir(String profileName) {
    return new File(Config.getWorkPath() + "/scripts/" + profileName + "/.replay/postBody");
  }

  /** The POST body stored under fileName (a name inside postBody/); "" when absent. */
  public String getRequestPostBody(String fileName) {
    try {
      if (fileName == null || fileName.contains("/") || fileName.startsWith("."))
        return "";
      File f = new File(postBodyDir(profileName), fileName);
      return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    } catch (Exception e) {
      Log.stackTraceLog("ReplayUrlFilterPattern", "getRequestPostBody", "", "", "Exception - ", e);
      return "";
    }
  }
}
