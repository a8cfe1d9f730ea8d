/*
 * Returns the NDC relay address from the config key ndc.port, trimmed, or 7892 when the key is
 * missing or blank.
 */
package pac1.Bean;

/** Addresses of the product's servers. */
public class RestResource {

  // The NDC relay as "host:port", ":port" or "port": config key ndc.port, default 7892.
  public static String getNDCPort() {
    String value = Config.getValue("ndc.port");
    return value == null || value.trim().isEmpty() ? "7892" : value.trim();
  }
}
