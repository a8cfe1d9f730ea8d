/*
 * Finds and reads the stored POST bodies of a replay profile named project/subproject/script,
 * inside that script's folder as resolved for the given user by ScriptFlowUtils.scriptDir.
 */
package pac1.Bean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** URL data of a user's replay profile p/s/n: POST bodies live in <its script folder>/.replay/postBody/ (ScriptFlowUtils.scriptDir). */
public class ReplayUrlFilterPattern {
  private String profileName, userName;

  public ReplayUrlFilterPattern(String profileName, String userName) {
    this.profileName = profileName;
    this.userName = userName;
  }

  public static File postBodyDir(String profileName, String userName) {
    // The profile name needs at least three slash-separated parts, or indexing throws; for
    // example, p/s/n maps to project p, subproject s and script n.
    String[] s = profileName.split("/");
    return new File(ScriptFlowUtils.scriptDir(userName, s[0], s[1], s[2]) + "/.replay/postBody");
  }

  /** The POST body stored under fileName (a name inside postBody/); "" when absent. */
  public String getRequestPostBody(String fileName) {
    try {
      // Names containing a slash or starting with a dot are refused, which keeps reads to plain
      // files directly inside postBody.
      if (fileName == null || fileName.contains("/") || fileName.startsWith("."))
        return "";
      File f = new File(postBodyDir(profileName, userName), fileName);
      return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    } catch (Exception e) {
      Log.stackTraceLog("ReplayUrlFilterPattern", "getRequestPostBody", "", "", "Exception - ", e);
      return "";
    }
  }
}
