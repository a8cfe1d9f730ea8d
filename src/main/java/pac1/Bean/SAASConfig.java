/*
 * Passes SaaS setting lookups straight through to Config.getValue.
 */
package pac1.Bean;

/** Settings of a SaaS installation (SAAS_MODE, ...): keys of config.ini. */
public class SAASConfig {

  public static String getValue(String key) {
    return Config.getValue(key);
  }
}
