/*
 * Every overload ends in one run method. It launches the process with NS_WDIR set and the work bin
 * directory first on PATH, reads stdout on a separate thread, sends stderr to a temp file, and
 * waits up to the timeout. Afterwards it records the exit code and appends an ERROR line on
 * failure. The last exit code lives in an instance field shared by every call, so getExitValue()
 * reports only the latest run on that instance.
 */
package pac1.Bean;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

/**
 * Runs a product command from <work>/bin, or a system command, through bash in the work directory
 * (getResultByArgs: with its arguments as they are, no shell).
 * The output lines come back; a failed run ends with ERROR|<exit>|<message>|<command line>.
 * The mode and user arguments are not used: commands run as the web server's own OS user.
 */
public class CmdExec {

  private static final long TIMEOUT_SEC = 300;

  /**
   * Stays -1 until a command has run on this instance.
   */
  private int exitValue = -1;
  /**
   * Keyed by object identity, because two output vectors with equal contents must keep their own
   * exit codes.
   */
  private final Map<Vector, Integer> exitValues = new IdentityHashMap<Vector, Integer>();

  public Vector<String> getResultByCommand(String cmd, String args, int mode, String user, String runAs) {
    return run(cmd, args, null);
  }

  public boolean getResultByCommand(Vector out, String cmd, String args, int mode, String user, String runAs) {
    Vector<String> result = run(cmd, args, null);
    if (out != null) {
      // Appends to the caller's vector without clearing it first.
      out.addAll(result);
      exitValues.put(out, exitValue);
    }
    return exitValue == 0;
  }

  public boolean getResultByCommand(Vector out, String cmd, String args, int mode, String user, String runAs, String serverUser) {
    return getResultByCommand(out, cmd, args, mode, user, runAs);
  }

  public Vector<String> getResultByCommand(String cmd, String args, int mode, String workDir, String user, String serverUser, boolean flag) {
    return run(cmd, args, workDir);
  }

  public int getExitValue() {
    return exitValue;
  }

  public int getExitValue(Vector out) {
    // Prefers the recorded code. Otherwise it parses an ERROR line at the end, otherwise 0.
    // Example: "ERROR|124|Command timed out|x" gives 124.
    if (exitValues.containsKey(out))
      return exitValues.get(out);
    if (out != null && !out.isEmpty()) {
      String[] last = out.lastElement().toString().split("\\|");
      if (last.length > 1 && last[0].equals("ERROR")) {
        try {
          return Integer.parseInt(last[1]);
        } catch (NumberFormatException e) {
        }
      }
    }
    return 0;
  }

  /** The same with each argument passed to the command as it is, no shell. */
  public Vector<String> getResultByArgs(String cmd, String... args) {
    List<String> command = new ArrayList<String>(Arrays.asList(args));
    command.add(0, resolve(cmd));
    return run(command, cmd, String.join(" ", args), null);
  }

  private static String resolve(String cmd) {
    String bin = Config.getWorkPath() + "/bin/" + cmd;
    // Only a bare name is looked up in bin/, and only when an executable exists there. A name with
    // a slash, or one not found in bin/, is left for PATH.
    return !cmd.contains("/") && new File(bin).canExecute() ? bin : cmd;
  }

  private Vector<String> run(String cmd, String args, String workDir) {
    // The argument string is parsed by bash, so callers must quote values that contain spaces or
    // quotes themselves.
    return run(Arrays.asList("bash", "-c", resolve(cmd) + " " + (args == null ? "" : args)), cmd, args, workDir);
  }

  private Vector<String> run(List<String> command, String cmd, String args, String workDir) {
    String work = Config.getWorkPath();
    String line = String.join(" ", command);
    Vector<String> result = new Vector<String>();
    String lastErr = "Command execution error";
    try {
      ProcessBuilder pb = new ProcessBuilder(command);
      // Falls back to the work path; if that is not a directory either, the JVM's current
      // directory is used.
      File dir = (workDir != null && new File(workDir).isDirectory()) ? new File(workDir) : new File(work);
      if (dir.isDirectory())
        pb.directory(dir);
      pb.environment().put("NS_WDIR", work);
      pb.environment().put("PATH", work + "/bin:" + System.getenv("PATH"));
      // Standard input comes from /dev/null, so a command that reads input gets end-of-file at
      // once instead of waiting until the timeout.
      pb.redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")));
      File errFile = File.createTempFile("cmdexec", ".err");
      // Stderr goes to a file rather than a pipe, so a large amount of stderr output cannot block
      // the process.
      pb.redirectError(errFile);
      Process p = pb.start();
      // Stdout is drained while waitFor runs, so the process never stops on a full pipe; the
      // Vector takes adds from this thread.
      Thread reader = new Thread(() -> {
        try (BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
          String l;
          while ((l = br.readLine()) != null)
            result.add(l);
        } catch (Exception e) {
        }
      });
      reader.start();
      if (p.waitFor(TIMEOUT_SEC, TimeUnit.SECONDS)) {
        exitValue = p.exitValue();
      } else {
        // Children are killed first, because a command started by bash -c can outlive bash. The
        // code 124 marks the timeout.
        p.descendants().forEach(ProcessHandle::destroyForcibly);
        p.destroyForcibly();
        exitValue = 124;
        lastErr = "Command timed out";
      }
      // The wait for the reader is bounded, so output still unread after 5 seconds is lost.
      reader.join(5000);
      // The error message becomes the last non-blank stderr line.
      for (String l : Files.readAllLines(errFile.toPath(), StandardCharsets.UTF_8)) {
        if (!l.trim().isEmpty())
          lastErr = l.trim();
      }
      if (errFile.length() > 0)
        Log.append("Log", "DEBUG", "CmdExec", "run", line + ": " + new String(Files.readAllBytes(errFile.toPath()), StandardCharsets.UTF_8), null);
      errFile.delete();
    } catch (Exception e) {
      // Any failure to start or collect the process is reported as 127 with the exception message.
      exitValue = 127;
      lastErr = e.getMessage();
    }
    // No second ERROR line is added when the command's own last line already starts with ERROR.
    if (exitValue != 0 && (result.isEmpty() || !result.lastElement().startsWith("ERROR")))
      result.add("ERROR|" + exitValue + "|" + lastErr + "|" + cmd + " " + args);
    return result;
  }
}
