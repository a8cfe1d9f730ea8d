/*
 * Fetches a user's per-project permissions as JSON from an ACL server over HTTP and returns the
 * parsed map, or an empty map when the call fails.
 */
package pac1.Bean.acl.main;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.simple.parser.JSONParser;

import pac1.Bean.Config;
import pac1.Bean.Log;

/**
 * Asks the dashboard's ACL server what a user may do. The server is the one at the request's own address,
 * unless the setting acl.server.url names another (scheme://host:port).
 */
public class ACLPrivileges {

  private String baseUrl;

  public ACLPrivileges(String scheme, String port, String host) {
    String url = Config.getValue("acl.server.url");
    baseUrl = (url != null && !url.isEmpty()) ? url : scheme + "://" + host + (port == null ? "" : ":" + port);
  }

  /** The JSON answer {"data": {project: {subproject: permission}}}, numbers as Long; empty on failure. */
  public HashMap getUserPermissionMap(String component, String feature, String userName) {
    try {
      // Only the user name is URL-encoded; component and feature are inserted as given, and a null
      // user becomes the text null.
      String url = baseUrl + "/DashboardServer/acl/capability/perm?userName=" + URLEncoder.encode(String.valueOf(userName), "UTF-8")
          + "&component=" + component + "&feature=" + feature + "&checkForProject=true";
      HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
      con.setConnectTimeout(10000);
      con.setReadTimeout(30000);
      con.setRequestProperty("Accept", "application/json");
      // Any status other than 200 becomes an exception, so it is logged and answered with an empty
      // map like every other failure.
      if (con.getResponseCode() != 200)
        throw new RuntimeException("Failed : HTTP error code : " + con.getResponseCode());
      try (InputStreamReader in = new InputStreamReader(con.getInputStream(), StandardCharsets.UTF_8)) {
        // json-simple returns a JSONObject, which is a HashMap; a top-level array fails the cast
        // and ends in the catch.
        return (HashMap) new JSONParser().parse(in);
      }
    } catch (Exception e) {
      Log.stackTraceLog("ACLPrivileges", "getUserPermissionMap", "", "", "Cannot get permissions of " + userName + " from " + baseUrl, e);
      return new HashMap();
    }
  }
}
