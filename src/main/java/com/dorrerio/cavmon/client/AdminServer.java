/*
 * Sends one shell line to a machine's agent over TCP and streams the answer. The constructors
 * store the target and an optional relay, and the setters change the timeout and the logging
 * before a call. runCommand then connects (to the relay when ndcIp is set), writes the command
 * line, copies every output line to the caller's stream until the exit line arrives, and reports
 * problems by appending text to the shared err buffer. ignoreServer changes nothing but the suffix
 * of the log messages.
 */
package com.dorrerio.cavmon.client;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import pac1.Bean.Log;

/**
 * Runs one shell line on the CavMon agent of a machine (directly, or relayed by the NDC at ndcIp:ndcPort).
 * Wire: the client sends ["RELAY host port\n"] "command\n"; the agent answers with the command's stdout lines
 * and a last line EXIT_MARK + exit value. runCommand is false only when the agent cannot be reached or breaks off.
 */
public class AdminServer implements AdminServerInterf {

  /**
   * Output lines that start with this prefix are never copied to the caller's stream. The text
   * after the prefix is the remote exit value, e.g. "#CAVMON_AGENT_EXIT|2" gives exit 2.
   */
  private static final String EXIT_MARK = "#CAVMON_AGENT_EXIT|";
  private String host;
  private int port;
  /**
   * This buffer belongs to the caller and is never cleared here. Each failure appends its message
   * with no separator, so two failed calls on one instance leave both messages run together.
   */
  private StringBuffer err;
  private String ndcIp;
  private int ndcPort;
  /**
   * The timeout is in milliseconds and bounds both the connect and each blocking read, so an agent
   * that goes silent for this long mid-output ends the call as a failure.
   */
  private int timeout = 60000;
  private boolean loggingEnable;
  /**
   * This flag only decides whether log lines end with a note; it never changes how the connection
   * or the command runs.
   */
  private boolean ignoreServer;

  public AdminServer(String host, int port, StringBuffer err, boolean loggingEnable) {
    this(host, port, err, loggingEnable, null, 0);
  }

  public AdminServer(String host, int port, StringBuffer err, boolean loggingEnable, String ndcIp, int ndcPort) {
    this.host = host;
    this.port = port;
    // A null buffer is replaced by a private one, so runCommand can always append without a null
    // check, but the caller then cannot read the errors.
    this.err = err == null ? new StringBuffer() : err;
    this.loggingEnable = loggingEnable;
    this.ndcIp = ndcIp;
    this.ndcPort = ndcPort;
  }

  public void setTimeout(int ms) { timeout = ms; }

  public void setIgnoreServer(boolean ignore) { ignoreServer = ignore; }

  public void setLoggingEnable(boolean enable) { loggingEnable = enable; }

  public boolean runCommand(String cmd, PrintStream out) {
    // Relaying is chosen whenever ndcIp is non-empty. In that case ndcPort is where the connection
    // goes, and host and port only travel inside the RELAY line.
    boolean relay = ndcIp != null && !ndcIp.isEmpty();
    try (Socket socket = new Socket()) {
      socket.connect(new InetSocketAddress(relay ? ndcIp : host, relay ? ndcPort : port), timeout);
      // Without a read timeout, an agent that never sends the exit line would block readLine
      // forever; with it, the wait ends in SocketTimeoutException, which the catch turns into a
      // false result.
      socket.setSoTimeout(timeout);
      OutputStream os = socket.getOutputStream();
      // Newlines in the command become spaces so the command stays one protocol line. Example:
      // relaying "ls\n-l" to host h port 7891 sends "RELAY h 7891\nls -l\n".
      os.write(((relay ? "RELAY " + host + " " + port + "\n" : "") + cmd.replace('\n', ' ') + "\n").getBytes(StandardCharsets.UTF_8));
      os.flush();
      BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
      String line;
      while ((line = in.readLine()) != null) {
        if (line.startsWith(EXIT_MARK)) {
          // Text after the marker that is not an integer throws NumberFormatException. The catch
          // below turns that into a false result, even though the command did run.
          int exit = Integer.parseInt(line.substring(EXIT_MARK.length()).trim());
          // A non-zero exit is recorded in err, but the method still returns true, because true
          // only means that the agent answered with an exit line.
          if (exit != 0)
            err.append("Command exited with " + exit + " on " + host);
          log("runCommand", "host=" + host + ", command=" + cmd + ", exit=" + exit);
          return true;
        }
        if (out != null)
          out.println(line);
      }
      // The stream ended before any exit line arrived, so the command's outcome is unknown and the
      // method falls through to return false.
      err.append("Connection closed by the agent of " + host);
    } catch (Exception e) {
      err.append("Cannot run command on " + host + ":" + port + " - " + e);
    }
    // err may still hold messages from earlier calls, so this log line can show more than this
    // call's failure.
    log("runCommand", "host=" + host + ", command=" + cmd + ", error=" + err);
    return false;
  }

  private void log(String method, String msg) {
    if (loggingEnable)
      Log.debugLogAlways("AdminServer", method, "", "", msg + (ignoreServer ? " (server check ignored)" : ""));
  }
}
