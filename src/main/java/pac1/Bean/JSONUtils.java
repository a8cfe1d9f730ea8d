/*
 * Thin wrapper that serialises values to JSON text with json-simple's JSONValue.
 */
package pac1.Bean;

import org.json.simple.JSONValue;

public class JSONUtils {
  /** JSON text of a Map, List, String, number or boolean. */
  public static String convertTOJSONString(Object obj) {
    return JSONValue.toJSONString(obj);
  }
}
