package com.dorrerio;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

/** Starts a stand-in server of stubs/ (java source file) for the tests' work directory, and sets config.ini keys. */
public class StandIn {

  public static int freePort() throws Exception {
    // Port 0 lets the system pick; the socket closes before returning, so the number is known to
    // be free only at that moment.
    try (ServerSocket s = new ServerSocket(0)) {
      return s.getLocalPort();
    }
  }

  /** Starts stubs/<file> on port and waits until it accepts connections; ended when the JVM exits. */
  public static Process start(String file, int port) throws Exception {
    ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/" + file, "" + port)
        .redirectOutput(new File(WebTest.W + "/logs/" + file + ".out")).redirectErrorStream(true);
    pb.environment().put("NS_WDIR", WebTest.W);
    Process p = pb.start();
    Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
    // Polls every 100 ms for up to about 30 s, and gives up early if the process exits.
    for (int i = 0; i < 300 && p.isAlive(); i++) {
      try (Socket s = new Socket("127.0.0.1", port)) {
        return p;
      } catch (Exception e) {
        Thread.sleep(100);
      }
    }
    throw new IllegalStateException(file + " did not start on " + port);
  }

  /** The CavMon agent of this machine on 7891: the one already running there (for these tests), else a new one. */
  public static void agent() throws Exception {
    try (Socket s = new Socket("127.0.0.1", 7891)) {
    } catch (Exception e) {
      start("cavmon_agent.java", 7891);
    }
  }

  public static void setting(String key, String value) throws Exception {
    // Appends a line, so a key set twice appears twice; callers restore the file themselves.
    Files.write(Paths.get(WebTest.W + "/webapps/sys/config.ini"), (key + " = " + value + "\n").getBytes(), StandardOpenOption.APPEND);
  }
}
