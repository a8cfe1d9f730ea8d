// Stand-in for the dashboard's ACL server: GET /DashboardServer/acl/capability/perm?userName=u answers {"data": <NS_WDIR/webapps/sys/acl/u.json>}
// ({"project": {"subproject": permission}}), or {"data":{}} for a user without a file. Config key acl.server.url points at it.
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;

public class AclServer {
  public static void main(String[] args) throws Exception {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8185;
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/DashboardServer/acl/capability/perm", ex -> {
      String user = "";
      for (String kv : String.valueOf(ex.getRequestURI().getRawQuery()).split("&"))
        if (kv.startsWith("userName="))
          user = URLDecoder.decode(kv.substring(9), StandardCharsets.UTF_8);
      Path file = Paths.get(System.getenv("NS_WDIR"), "webapps/sys/acl", user + ".json");
      boolean known = user.matches("[A-Za-z0-9_.@-]+") && Files.isRegularFile(file);
      byte[] body = ("{\"data\":" + (known ? Files.readString(file).trim() : "{}") + "}").getBytes(StandardCharsets.UTF_8);
      ex.getResponseHeaders().add("Content-Type", "application/json");
      ex.sendResponseHeaders(200, body.length);
      ex.getResponseBody().write(body);
      ex.close();
    });
    server.start();
    System.out.println("ACL server stand-in listening on 127.0.0.1:" + port);
  }
}
