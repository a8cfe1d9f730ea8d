// Stand-in for the mail server of the performance dashboard report: accepts SMTP mail and stores each message as NS_WDIR/logs/mail/<time>.eml.
// Config keys pd.smtp.host and pd.smtp.port point at it.
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;

public class SmtpSink {
  public static void main(String[] args) throws Exception {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 2525;
    ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    System.out.println("SMTP stand-in listening on 127.0.0.1:" + port);
    while (true) {
      Socket s = server.accept();
      new Thread(() -> serve(s)).start();
    }
  }

  static void serve(Socket s) {
    try (s) {
      BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
      Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.ISO_8859_1);
      reply(out, "220 localhost SMTP stand-in");
      StringBuilder env = new StringBuilder();
      for (String line; (line = in.readLine()) != null; ) {
        String cmd = line.length() >= 4 ? line.substring(0, 4).toUpperCase() : line.toUpperCase();
        if (cmd.equals("EHLO")) reply(out, "250-localhost\r\n250 8BITMIME");
        else if (cmd.equals("MAIL") || cmd.equals("RCPT")) { env.append("X-Envelope: ").append(line).append("\r\n"); reply(out, "250 OK"); }
        else if (cmd.equals("DATA")) {
          // DATA is accepted even without an earlier MAIL or RCPT, whereas SMTP (RFC 5321) answers
          // 503 to that order.
          reply(out, "354 End data with <CR><LF>.<CR><LF>");
          File dir = new File(System.getenv("NS_WDIR") + "/logs/mail");
          dir.mkdirs();
          try (Writer f = new OutputStreamWriter(new FileOutputStream(new File(dir, System.currentTimeMillis() + "_" + s.getPort() + ".eml")), StandardCharsets.ISO_8859_1)) {
            f.write(env.toString());
            for (String l; (l = in.readLine()) != null && !l.equals("."); )
              f.write((l.startsWith("..") ? l.substring(1) : l) + "\r\n");
          }
          // The envelope is cleared only after a message; RSET answers 250 but leaves it as it is,
          // whereas RFC 5321 has RSET discard it.
          env.setLength(0);
          reply(out, "250 OK: stored");
        } else if (cmd.equals("QUIT")) { reply(out, "221 Bye"); return; }
        else if (cmd.equals("HELO") || cmd.equals("RSET") || cmd.equals("NOOP")) reply(out, "250 OK");
        else reply(out, "502 Command not implemented");
      }
    } catch (Exception e) {
      System.err.println("smtp: " + e);
    }
  }

  static void reply(Writer out, String text) throws IOException {
    out.write(text + "\r\n");
    out.flush();
  }
}
