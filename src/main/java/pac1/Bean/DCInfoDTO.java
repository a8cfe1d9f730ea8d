/*
 * Process-wide singleton for the server's base URL: a non-empty dc.baseUrl config value wins over
 * the volatile field that setBaseUrl overwrites on each call.
 */
package pac1.Bean;

/** The public base URL of this server: Config key dc.baseUrl, else the first URL an authenticated client named for it. */
public class DCInfoDTO {
  private static final DCInfoDTO instance = new DCInfoDTO();
  private volatile String baseUrl = "";

  public static DCInfoDTO getInstance() {
    return instance;
  }

  public String getBaseUrl() {
    String url = Config.getValue("dc.baseUrl");
    url = (url == null || url.isEmpty()) ? baseUrl : url;
    // One trailing slash is dropped, so "host:8080/app/" becomes "host:8080/app".
    return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
  }

  public void setBaseUrl(String baseUrl) {
    if (baseUrl != null)
      this.baseUrl = baseUrl.trim();
  }
}
