/*
 * Lists the monitor profile files of the selected topology as rows of name and modification time.
 * topologyName belongs to the instance, starts as "default" and is taken as given by
 * setTopologyName.
 */
package pac1.Bean;

import java.io.File;
import java.util.Arrays;

/** Monitor profiles of a topology: W/mprof/<topology>/<name>.mprof (json copies under json/). */
public class MonitorProfile {
  private String topologyName = "default";

  public void setTopologyName(String s) { topologyName = s; }

  /** Rows [name, last-modified ms], sorted by name. */
  public String[][] getMPROFs() {
    return listByExt(Config.getWorkPath() + "/mprof/" + topologyName, ".mprof");
  }

  static String[][] listByExt(String dir, String ext) {
    // Hidden files are skipped and the extension is cut off, so cpu.mprof gives {"cpu", its
    // lastModified in ms}; a missing folder or a path with a ".." segment gives no rows, and
    // sorting by path orders the rows by name.
    File[] files = new File(dir).listFiles((d, n) -> n.endsWith(ext) && !n.startsWith("."));
    if (files == null || topologyNameInvalid(dir))
      return new String[0][];
    Arrays.sort(files);
    String[][] rows = new String[files.length][];
    for (int i = 0; i < files.length; i++)
      rows[i] = new String[] {files[i].getName().substring(0, files[i].getName().length() - ext.length()), String.valueOf(files[i].lastModified())};
    return rows;
  }

  private static boolean topologyNameInvalid(String dir) {
    return dir.contains("/../") || dir.endsWith("/..");
  }
}
