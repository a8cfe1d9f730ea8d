/*
 * Answers whether outbound mode is on, from a single config value that every test run shares.
 */
package pac1.Bean;

/** Meta data of the diagnostics side of a test run. */
public class NDMetaData {

  // Whether the generators of a test run are reached through the NDC relay (outbound mode): config key nd.outbound.mode (1/true).
  public static boolean getOutboundValue(String testRun) {
    String value = Config.getValue("nd.outbound.mode");
    // Spaces around the value are ignored; a missing key and any value other than 1 or true (in
    // any case) mean off.
    return value != null && (value.trim().equals("1") || value.trim().equalsIgnoreCase("true"));
  }
}
