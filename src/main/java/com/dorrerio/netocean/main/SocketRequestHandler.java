/*
 * Drives an external TCP recorder through CorrelationService.runCommand and turns what it captured
 * into services. Each public method takes a JSON request string and pulls a numeric port out of
 * it. It then sends an operation word plus arguments to the recorder and returns the recorder's
 * reply string unchanged. Captured request/response file pairs for a port become templates on a
 * service created through NetOceanRequestHandler. stopSocketRecordingandCreateScript chains the
 * steps: it reads status, issues stop, then builds one service per port that was recording.
 */
package com.dorrerio.netocean.main;

import static com.dorrerio.netocean.main.NetOceanRequestHandler.json;
import static com.dorrerio.netocean.main.NetOceanRequestHandler.read;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import pac1.Bean.CorrelationService;

/** TCP recording through HPD's recorder (stand-in hpd_tcp_recorder); recorded messages land in W/hpd/tcp_recording/<port>/. */
@SuppressWarnings("unchecked")
public class SocketRequestHandler {

  private static final String MISSING = "{\"status\":\"ERROR\",\"output\":\"Port is missing\"}";

  /**
   * Accepts only an all-digit value, so 8080 or "8080" give "8080". "80a", a negative number or a
   * missing key give "", which callers treat as missing. The digit check also keeps anything but
   * digits out of the recorder command line.
   */
  private String port(String data) {
    Object p = json(data).get("port");
    return p != null && p.toString().matches("\\d+") ? p.toString() : "";
  }

  /**
   * Joins op and args with one space into a single argument string, so an empty args still leaves
   * a trailing space after the op.
   */
  private String recorder(String op, String args) {
    return new CorrelationService().runCommand("hpd_tcp_recorder", op + " " + args);
  }

  /** {port, targetHost?, targetPort?} */
  public String startTcpRecording(String data, String user, String productKey) {
    JSONObject o = json(data);
    if (port(data).isEmpty())
      return MISSING;
    // The host keeps only letters, digits, dots and hyphens, and the port keeps only digits. An
    // absent value is sent as "-" so the argument positions stay fixed. Example: port 9000,
    // targetHost "db.local;x" and targetPort "5432/" give "start 9000 db.localx 5432".
    return recorder("start", port(data) + " " + (o.get("targetHost") == null ? "-" : o.get("targetHost").toString().replaceAll("[^A-Za-z0-9.\\-]", "")) + " " + (o.get("targetPort") == null ? "-" : o.get("targetPort").toString().replaceAll("\\D", "")));
  }

  /**
   * Unlike start and stop, there is no port check here, so an invalid port sends the op with
   * nothing after it; getRecordingStatus behaves the same way.
   */
  public String getSocketCount(String data, String user, String productKey) {
    return recorder("count", port(data));
  }

  public String getRecordingStatus(String data, String user, String productKey) {
    return recorder("status", port(data));
  }

  public String stopTcpRecording(String data, String user, String productKey) {
    if (port(data).isEmpty())
      return MISSING;
    return recorder("stop", port(data));
  }

  /**
   * Sends stop with no port at all, unlike stopTcpRecording.
   */
  public String stopRecorderTcp(String data, String user, String productKey) {
    return recorder("stop", "");
  }

  /** the template condition that picks a recorded pair: its request, URL-encoded into one token */
  static String condition(String request) {
    // Trims, then form-encodes, so inner spaces become '+': "  hello world \n" gives
    // "Body=hello+world".
    return "Body=" + URLEncoder.encode(request.trim(), StandardCharsets.UTF_8);
  }

  /** {port, serviceName}: one TCP service with a template per recorded message pair <n>.req/<n>.rsp, each answering its own request */
  public String createTcpServicesFromRecording(String data, String user) {
    JSONObject o = json(data);
    if (port(data).isEmpty())
      return MISSING;
    String dir = new CorrelationService().getHPDPath() + "tcp_recording/" + port(data) + "/";
    String[] files = new File(dir).list();
    // Keeps only .req files whose .rsp partner exists, sorted as strings. With 1.req, 1.rsp,
    // 2.req, 10.req and 10.rsp the result is [10.req, 1.req], and 2.req is dropped. A missing
    // directory makes list() return null and so gives an empty array.
    String[] reqs = files == null ? new String[0] : Arrays.stream(files).filter(f -> f.endsWith(".req") && new File(dir + f.replace(".req", ".rsp")).exists()).sorted().toArray(String[]::new);
    if (reqs.length == 0)
      return "{\"status\":\"ERROR\",\"output\":\"Port " + port(data) + " has no recording\"}";
    JSONObject svc = new JSONObject();
    svc.put("serviceName", o.get("serviceName"));
    svc.put("url", "tcp:" + port(data));
    svc.put("serviceType", "TCP");
    // The reply must report SUCCESS, and its "name" field then names the service every template is
    // written to. Any other reply is returned unchanged and no templates are written.
    JSONObject r = json(new NetOceanRequestHandler().addNetoceanService(svc.toString(), user));
    if (!"SUCCESS".equals(r.get("status")))
      return r.toString();
    JSONArray templates = new JSONArray();
    for (String f : reqs) {
      // The template name is the file stem, so 10.req becomes msg_10.
      String t = "msg_" + f.replace(".req", "");
      new NetOceanRequestHandler().writeTemplate("default", r.get("name").toString(), t, ".txt", read(dir + f), read(dir + f.replace(".req", ".rsp")), condition(read(dir + f)), false);
      templates.add(t);
    }
    r.put("templates", templates);
    return r.toString();
  }

  /** stops the recorder and makes the application's service from the pairs of each port that was recording (<app>_<port> when several) */
  public JSONObject stopSocketRecordingandCreateScript(String appName, String user) {
    ArrayList<String> ports = new ArrayList<String>();
    // Status is asked for with no port and read line by line, so a line "9000|recording" adds port
    // 9000. A missing output field becomes the text "null", which matches no line and yields no
    // services.
    for (String l : (json(recorder("status", "")).get("output") + "").split("\n"))
      if (l.endsWith("|recording"))
        ports.add(l.split("\\|")[0]);
    // Stop is issued only after the recording ports are collected, and its reply becomes the
    // result object.
    JSONObject o = json(recorder("stop", ""));
    o.put("application", appName);
    JSONArray services = new JSONArray();
    for (String p : ports) {
      JSONObject d = new JSONObject();
      d.put("port", p);
      // Ports 9000 and 9001 for app "shop" give services shop_9000 and shop_9001; a single port
      // gives just "shop".
      d.put("serviceName", ports.size() > 1 ? appName + "_" + p : appName);
      services.add(json(createTcpServicesFromRecording(d.toString(), user)));
    }
    o.put("services", services);
    return o;
  }
}
