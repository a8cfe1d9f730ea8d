/*
 * Shared static helpers: literal-delimiter splitting, which the pipe-separated record parsing
 * builds on; file reading that drops comment lines; POSIX owner and permission changes that log
 * failures instead of throwing; a commit through the nsi_cvs command; and single-quote quoting for
 * command arguments.
 */
package pac1.Bean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.GroupPrincipal;
import java.nio.file.attribute.PosixFileAttributeView;
import java.nio.file.attribute.PosixFilePermissions;
import java.nio.file.attribute.UserPrincipal;
import java.nio.file.attribute.UserPrincipalLookupService;
import java.util.ArrayList;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/** Helpers for command output and files. */
public class rptUtilsBean {

  private static final String className = "rptUtilsBean";

  /** Splits on the literal delim, keeping every empty field; null or "" gives String[0]. */
  public static String[] split(String s, String delim) {
    if (s == null || s.isEmpty())
      return new String[0];
    if (delim == null || delim.isEmpty())
      return new String[] {s};
    // Pattern.quote makes delimiters such as "|" literal, and the limit -1 keeps trailing empty
    // fields; for example, "a||b|" gives ["a","","b",""].
    return s.split(Pattern.quote(delim), -1);
  }

  public static String[] strToArrayData(String line, String delim) {
    // Unlike split, null or empty input gives null here instead of an empty array.
    return (line == null || line.isEmpty()) ? null : split(line, delim);
  }

  /** One row per line (header included) split on "|"; fields "0|2" picks those fields, a missing one gets fill. */
  public static String[][] getRecFlds(Vector lines, String filter, String fields, String fill) {
    if (lines == null)
      return null;
    // An empty fields value keeps whole rows. With line "x|y|z", fields "0|3" and fill "-", the
    // row is ["x","-"]; a field index that is not a number throws.
    String[] idx = split(fields, "|");
    ArrayList<String[]> rows = new ArrayList<String[]>();
    for (Object o : lines) {
      String line = String.valueOf(o);
      if (filter != null && !filter.isEmpty() && !line.contains(filter))
        continue;
      String[] row = split(line, "|");
      if (idx.length > 0) {
        String[] picked = new String[idx.length];
        for (int i = 0; i < idx.length; i++) {
          int n = Integer.parseInt(idx[i].trim());
          picked[i] = n < row.length ? row[n] : fill;
        }
        row = picked;
      }
      rows.add(row);
    }
    return rows.toArray(new String[0][]);
  }

  /** Lines of the file without the # lines; null when the file is missing or unreadable or nothing is left. */
  public static Vector<String> readFileInVector(String path) {
    try {
      Vector<String> lines = new Vector<String>();
      // Only a # in the first column marks a comment, so an indented # line is kept. An empty file
      // or one with only comments gives null, just like a missing file.
      for (String line : Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8))
        if (!line.startsWith("#"))
          lines.add(line);
      return lines.isEmpty() ? null : lines;
    } catch (Exception e) {
      Log.debugLog(className, "readFileInVector", "", "", "Cannot read " + path + ": " + e);
      return null;
    }
  }

  public static void ChangeOwnerOfFile(String path, String user) {
    // The group name is the same as the user name.
    ChangeOwnerOfFile(path, user, user);
  }

  /** Recursive chown to user:group when the user exists and the server may do it; else nothing. */
  public static void ChangeOwnerOfFile(String path, String user, String group) {
    // Files.walk includes path itself and the stream is closed by the try. A failed lookup, or a
    // view that is null on a file system without POSIX support, ends the whole change with a debug
    // log.
    try (Stream<Path> paths = Files.walk(Path.of(path))) {
      UserPrincipalLookupService lookup = FileSystems.getDefault().getUserPrincipalLookupService();
      UserPrincipal owner = lookup.lookupPrincipalByName(user);
      GroupPrincipal groupPrincipal = lookup.lookupPrincipalByGroupName(group);
      for (Path p : (Iterable<Path>) paths::iterator) {
        PosixFileAttributeView view = Files.getFileAttributeView(p, PosixFileAttributeView.class, LinkOption.NOFOLLOW_LINKS);
        view.setOwner(owner);
        view.setGroup(groupPrincipal);
      }
    } catch (Exception e) {
      Log.debugLog(className, "ChangeOwnerOfFile", "", "", "Owner of " + path + " not changed to " + user + ":" + group + ": " + e);
    }
  }

  public static void changeFilePerm(String path, String user, String group, String octal) {
    try {
      StringBuilder rwx = new StringBuilder();
      // Only the last three digits count, each split into the bits 4, 2 and 1; for example, "0755"
      // becomes "rwxr-xr-x". A shorter value throws and is logged.
      for (char c : octal.substring(octal.length() - 3).toCharArray()) {
        int d = c - '0';
        rwx.append((d & 4) != 0 ? 'r' : '-').append((d & 2) != 0 ? 'w' : '-').append((d & 1) != 0 ? 'x' : '-');
      }
      Files.setPosixFilePermissions(new File(path).toPath(), PosixFilePermissions.fromString(rwx.toString()));
    } catch (Exception e) {
      Log.errorLog(className, "changeFilePerm", "", "", "Cannot chmod " + octal + " " + path + ": " + e);
    }
    // The ownership change runs even when the permission change failed.
    ChangeOwnerOfFile(path, user, group);
  }

  /** Commits a version of the file with nsi_cvs: ["Error"|"Success", output lines]. */
  public static ArrayList cvsCommit(String path, String user, String comment) {
    Vector<String> out = new CmdExec().getResultByCommand("nsi_cvs", "-o commit -s " + quote(path) + " -u " + quote(user) + " -c " + quote(comment), 0, user, null);
    ArrayList result = new ArrayList();
    // Only a last line starting with ERROR means Error, so empty output counts as Success.
    result.add(!out.isEmpty() && out.lastElement().startsWith("ERROR") ? "Error" : "Success");
    result.add(out);
    return result;
  }

  public static String quote(String s) {
    // Each ' becomes '\'' (close the quote, an escaped quote, reopen), so "it's" gives 'it'\''s';
    // null gives ''.
    return "'" + (s == null ? "" : s.replace("'", "'\\''")) + "'";
  }

  public static String replaceSpecialCharacter(String s) {
    // Backslashes are doubled first so that the backslashes added for quotes and control
    // characters are not doubled again; for example, a"b becomes a\"b.
    return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "\\r").replace("\n", "\\n").replace("\t", "\\t");
  }
}
