/*
 * Runs git commands against a repository directory under the work path and turns their output into
 * maps that always carry a "status" key plus either "msg" or the data. Every public method first
 * resolves the directory through repo(), which also screens the request's names. It then runs git
 * through git() and reads success from its one-element out array. The status helper parses
 * porcelain output for both file listings. authorizeCredentials probes a remote with ls-remote and
 * can work from a given URL without any local repository.
 */
package pac1.Bean.versionControl;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import pac1.Bean.CmdExec;
import pac1.Bean.Config;
import pac1.Bean.GitExec;

/** Git of a repository W/<repoName> through the git command; every answer has "status" and "msg" or data. */
public class VersionControlUtility {

  /**
   * Wraps the value in single quotes and turns each inner quote into '\'' so it reads as one shell
   * word; it's becomes 'it'\''s'.
   */
  private static String quote(String s) {
    return "'" + s.replace("'", "'\\''") + "'";
  }

  /**
   * Common failure answer: status false and the message, with no data key, so callers can tell it
   * from a success by status alone.
   */
  private static HashMap fail(String msg) {
    HashMap map = new HashMap();
    map.put("status", false);
    map.put("msg", msg);
    return map;
  }

  /** The repo dir, or null when the name or file path leaves W. */
  private static String repo(VersionControlDTO dto) {
    String r = dto.getRepoName();
    // Rejects a null or empty name, any slash, and a leading dot before touching the disk, so
    // "..", "../x" and ".git" all fail; a file path containing ".." fails too.
    if (r == null || r.isEmpty() || r.contains("/") || r.startsWith(".") || (dto.getFilePath() != null && dto.getFilePath().contains("..")))
      return null;
    File dir = new File(Config.getWorkPath() + "/" + r);
    // Only a directory holding a .git entry counts; otherwise the caller answers "Repository not
    // found".
    return new File(dir, ".git").exists() ? dir.getPath() : null;
  }

  /**
   * ok is a one-element array used as an out value: the command's success lands in ok[0] and its
   * output lines are returned, so callers check ok[0] before trusting the lines.
   */
  private static Vector<String> git(String repo, String args, boolean[] ok) {
    Vector<String> out = new Vector<String>();
    ok[0] = new CmdExec().getResultByCommand(out, "git", "-C " + quote(repo) + " " + args, 1, "dorrerio", null);
    return out;
  }

  private static String file(VersionControlDTO dto) {
    // Adds a quoted pathspec after -- so git limits the command to that path; an absent or empty
    // path adds nothing and the whole repository is used.
    return dto.getFilePath() == null || dto.getFilePath().isEmpty() ? "" : " -- " + quote(dto.getFilePath());
  }

  public HashMap getVersionLogs(VersionControlDTO dto) {
    String repo = repo(dto);
    if (repo == null)
      return fail("Repository not found");
    boolean[] ok = new boolean[1];
    // Each commit becomes one line of hash|author|ISO date|subject.
    Vector<String> out = git(repo, "log --pretty=format:'%H|%an|%ad|%s' --date=iso" + file(dto), ok);
    // On failure the git output itself, joined by newlines, becomes the message.
    if (!ok[0])
      return fail(String.join("\n", out));
    ArrayList logs = new ArrayList();
    for (String line : out) {
      // The limit of 4 keeps any | inside the subject in the message field; shorter lines, such as
      // blank ones, are skipped.
      String[] f = line.split("\\|", 4);
      if (f.length < 4)
        continue;
      HashMap row = new HashMap();
      row.put("commitId", f[0]);
      row.put("author", f[1]);
      row.put("date", f[2]);
      row.put("message", f[3]);
      logs.add(row);
    }
    HashMap map = new HashMap();
    map.put("status", true);
    map.put("logs", logs);
    return map;
  }

  /** Changes of a commit (git show), or the uncommitted changes when no commit is given. */
  public HashMap getDiff(VersionControlDTO dto) {
    String repo = repo(dto);
    if (repo == null)
      return fail("Repository not found");
    String c = dto.getCommitId();
    // Only 4 to 40 hex digits pass; an empty string also fails here, so only a null id reaches the
    // plain diff.
    if (c != null && !c.matches("[0-9a-fA-F]{4,40}"))
      return fail("Invalid commit id");
    boolean[] ok = new boolean[1];
    Vector<String> out = git(repo, (c == null || c.isEmpty() ? "diff" : "show " + c) + file(dto), ok);
    HashMap map = new HashMap();
    // Status mirrors git's success even when the diff is empty, and the output is returned joined
    // either way.
    map.put("status", ok[0]);
    map.put("diff", String.join("\n", out));
    return map;
  }

  private static ArrayList<String[]> status(String repo, boolean[] ok) {
    ArrayList<String[]> rows = new ArrayList<String[]>();
    // Porcelain lines are two state letters, a space, then the path: " M src/a.txt" gives file
    // "src/a.txt" and state "M", while "??" stays "??". Rows are kept only when the command
    // succeeded.
    for (String line : git(repo, "status --porcelain", ok))
      if (line.length() > 3 && ok[0])
        rows.add(new String[] {line.substring(3), line.substring(0, 2).trim()});
    return rows;
  }

  public HashMap getModifiedFilesForDropDown(VersionControlDTO dto) {
    String repo = repo(dto);
    if (repo == null)
      return fail("Repository not found");
    boolean[] ok = new boolean[1];
    ArrayList files = new ArrayList();
    for (String[] r : status(repo, ok))
      files.add(r[0]);
    HashMap map = new HashMap();
    map.put("status", ok[0]);
    map.put("files", files);
    return map;
  }

  public HashMap getModifiedFilesStatus(VersionControlDTO dto) {
    String repo = repo(dto);
    if (repo == null)
      return fail("Repository not found");
    boolean[] ok = new boolean[1];
    ArrayList files = new ArrayList();
    for (String[] r : status(repo, ok)) {
      HashMap row = new HashMap();
      row.put("file", r[0]);
      row.put("state", r[1]);
      files.add(row);
    }
    HashMap map = new HashMap();
    map.put("status", ok[0]);
    map.put("files", files);
    return map;
  }

  /** Tries the remote with the request's credentials (GitExec.pass). */
  public HashMap authorizeCredentials(VersionControlDTO dto) {
    String url = dto.getRemoteUrl();
    if (url == null || url.isEmpty()) {
      String repo = repo(dto);
      if (repo == null)
        return fail("Repository not found");
      boolean[] ok = new boolean[1];
      Vector<String> out = git(repo, "remote get-url origin", ok);
      if (!ok[0] || out.isEmpty())
        return fail("No remote configured");
      // Only the first output line, the origin URL, is used.
      url = out.get(0).trim();
    }
    if (url.startsWith("https://") && dto.getUserName() != null && GitExec.pass != null)
      url = "https://" + URLEncoder.encode(dto.getUserName(), StandardCharsets.UTF_8) + ":" + URLEncoder.encode(GitExec.pass, StandardCharsets.UTF_8) + "@" + url.substring(8);
    Vector<String> out = new Vector<String>();
    // GIT_TERMINAL_PROMPT=0 makes git fail instead of asking for credentials, so listing the heads
    // succeeds only when the remote accepts the login.
    boolean ok = new CmdExec().getResultByCommand(out, "GIT_TERMINAL_PROMPT=0 git", "ls-remote --heads " + quote(url), 1, "dorrerio", null);
    HashMap map = new HashMap();
    map.put("status", ok);
    map.put("msg", ok ? "Authentication successful" : "Authentication failed");
    return map;
  }
}
