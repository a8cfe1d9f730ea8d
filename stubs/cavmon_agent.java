// Stand-in for the CavMon agent of a machine (port 7891): runs each received shell line in NS_WDIR with NS_WDIR/bin on PATH.
// Wire (com.dorrerio.cavmon.client.AdminServer): ["RELAY host port\n"] "command\n" -> stdout lines, then "#CAVMON_AGENT_EXIT|<exit>".
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;

public class CavMonAgent {
  static final String EXIT_MARK = "#CAVMON_AGENT_EXIT|";

  public static void main(String[] args) throws Exception {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 7891;
    ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    System.out.println("CavMon agent stand-in listening on 127.0.0.1:" + port);
    while (true) {
      Socket s = server.accept();
      new Thread(() -> serve(s)).start();
    }
  }

  static void serve(Socket s) {
    try (s) {
      BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
      PrintStream out = new PrintStream(s.getOutputStream(), true, "UTF-8");
      String line = in.readLine();
      if (line != null && line.startsWith("RELAY ")) {
        String[] to = line.split(" ");
        try (Socket next = new Socket(to[1], Integer.parseInt(to[2]))) {
          next.getOutputStream().write((in.readLine() + "\n").getBytes(StandardCharsets.UTF_8));
          next.getInputStream().transferTo(out);
        }
        return;
      }
      String w = System.getenv("NS_WDIR");
      ProcessBuilder pb = new ProcessBuilder("bash", "-c", line == null ? "" : line).directory(new File(w)).redirectError(ProcessBuilder.Redirect.DISCARD);
      pb.environment().put("PATH", w + "/bin:" + System.getenv("PATH"));
      Process p = pb.start();
      BufferedReader pin = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
      for (String l; (l = pin.readLine()) != null; )
        out.println(l);
      out.println(EXIT_MARK + p.waitFor());
    } catch (Exception e) {
      System.err.println("agent: " + e);
    }
  }
}
