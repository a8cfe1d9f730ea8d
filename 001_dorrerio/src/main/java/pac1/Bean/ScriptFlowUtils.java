package pac1.Bean;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Scripts of a project/subproject: W/scripts/<p>/<sp>/<script>/ with runlogic.c and one C file per flow. */
public class ScriptFlowUtils {

  public ScriptFlowUtils() {
  }

  /** Creates the script with an empty flow; false when it exists already or cannot be written. */
  public boolean createScript(String project, String subProject, String script, String flow, String lang) {
    try {
      Path dir = Paths.get(Config.getWorkPath(), "scripts", project, subProject, script);
      if (!dir.normalize().startsWith(Paths.get(Config.getWorkPath(), "scripts")) || Files.exists(dir))
        return false;
      Files.createDirectories(dir);
      Files.write(dir.resolve("runlogic.c"), ("extern int " + flow + "();\n\nint runlogic()\n{\n  " + flow + "();\n  return 0;\n}\n").getBytes());
      Files.write(dir.resolve(flow + ".c"), ("int " + flow + "()\n{\n}\n").getBytes());
      Files.write(dir.resolve(".script.type"), ("SCRIPT_TYPE=" + ("c".equalsIgnoreCase(lang) ? "C" : lang)).getBytes());
      Files.write(dir.resolve("registrations.spec"), new byte[0]);
      Path ta = Paths.get(TestAssetUtility.getTAPath("dorrerio", "system", project, subProject), "scripts");
      if (!Files.exists(ta, java.nio.file.LinkOption.NOFOLLOW_LINKS)) {
        Files.createDirectories(ta.getParent());
        Files.createSymbolicLink(ta, dir.getParent());
      }
      return new File(dir.toFile(), "runlogic.c").exists();
    } catch (Exception e) {
      Log.stackTraceLog("ScriptFlowUtils", "createScript", "", "", "Cannot create script " + project + "/" + subProject + "/" + script, e);
      return false;
    }
  }
}
