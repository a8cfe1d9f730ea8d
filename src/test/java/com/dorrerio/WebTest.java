/*
 * Starts the application once per JVM in an embedded Jetty on a loopback port, after laying out
 * the work directory, and offers GET and POST helpers against its base address. base() is lazy and
 * synchronized so every test shares one server. get and post both call it, so the first request
 * starts the server.
 */
package com.dorrerio;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.glassfish.jersey.servlet.ServletContainer;

import com.dorrerio.productui.commons.main.ProductUIApplication;

import pac1.Bean.Config;

/** The program as it runs: the work directory laid out by stubs/setup-work and the application in Jetty. */
public class WebTest {

  /**
   * The same work path the application reads through Config, so tests and server see one
   * directory.
   */
  public static final String W = Config.getWorkPath();
  private static String base;
  private static final HttpClient client = HttpClient.newHttpClient();

  public static synchronized String base() {
    if (base == null) {
      try {
        layout();
        Server server = new Server();
        // No port is set, so Jetty binds a free one; getLocalPort after start gives the real
        // number.
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.setContextPath("/ProductUI");
        // The Jersey application answers under /ProductUI/productSummary/, which base() returns
        // with a trailing slash so callers append relative paths.
        context.addServlet(new ServletHolder(new ServletContainer(new ProductUIApplication())), "/productSummary/*");
        server.setHandler(context);
        server.start();
        base = "http://127.0.0.1:" + connector.getLocalPort() + "/ProductUI/productSummary/";
      } catch (Exception e) {
        // Any start failure becomes unchecked, so tests can call base() freely; base stays null
        // and the next call tries again.
        throw new IllegalStateException(e);
      }
    }
    return base;
  }

  /** Lays out the work directory once, as the start command does. */
  public static synchronized void layout() throws Exception {
    // An existing bin directory means the layout is done, and the script is not run again.
    if (new java.io.File(W + "/bin").exists())
      return;
    // The script's output shows in the test output; a non-zero exit stops the test.
    Process p = new ProcessBuilder("bash", "stubs/setup-work", W).inheritIO().start();
    if (p.waitFor() != 0)
      throw new IllegalStateException("setup-work failed");
  }

  public static HttpResponse<String> get(String pathAndQuery) throws Exception {
    return client.send(HttpRequest.newBuilder(URI.create(base() + pathAndQuery)).GET().build(), HttpResponse.BodyHandlers.ofString());
  }

  public static HttpResponse<String> post(String pathAndQuery, String contentType, String body) throws Exception {
    return client.send(HttpRequest.newBuilder(URI.create(base() + pathAndQuery)).header("Content-Type", contentType)
        .POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
  }
}
