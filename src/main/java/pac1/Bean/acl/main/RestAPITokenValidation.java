/*
 * Checks a REST API token one step at a time (presence, key file, decryption and format, user
 * workspace, expiry) and returns the code of the first failing step, or 0. A second method turns
 * each code into a message.
 */
package pac1.Bean.acl.main;

import java.io.File;
import pac1.Bean.AsymmetricEncryption;
import pac1.Bean.Config;
import pac1.Bean.NetOceanExtLogger;

/** REST API tokens: RSA-encrypted "<grantType>_<user>_<expiry ms>" with the key pair of W/webapps/sys/config/.EncryptionKeyPair; codes as CommonUtil's 7001-7007 */
public class RestAPITokenValidation {

  /** 0 when the token decrypts, names a user with a workspace (W/workspace/<user>) and has not expired; else the error code */
  public static int decryptgeneratedToken(String token) {
    if (token == null || token.trim().isEmpty())
      return 7005;
    String dir = Config.getWorkPath() + "/webapps/sys/config/.EncryptionKeyPair";
    // Without the private key file no token can be decrypted.
    if (!new File(dir, ".privateKey").exists())
      return 7001;
    try {
      AsymmetricEncryption ae = new AsymmetricEncryption();
      String clear = ae.decryptText(token.trim(), ae.getPrivate(dir + "/.privateKey"));
      // A user name containing an underscore splits into more than three fields and fails with
      // 7003; read_u_1700 gives grant read, user u and expiry 1700.
      String[] f = clear == null ? new String[0] : clear.split("_");
      if (f.length != 3 || !f[2].matches("\\d+"))
        return 7003;
      // The user field must be a single, non-hidden folder name that exists under workspace.
      if (f[1].isEmpty() || f[1].contains("/") || f[1].startsWith(".") || !new File(Config.getWorkPath() + "/workspace/" + f[1]).isDirectory())
        return 7007;
      // A token whose expiry equals the current millisecond still passes.
      return Long.parseLong(f[2]) < System.currentTimeMillis() ? 7004 : 0;
    } catch (Exception e) {
      NetOceanExtLogger.log(40000, "RestAPITokenValidation", "decryptgeneratedToken", "Token check failed", e);
      // Decryption errors and digit strings too long for a long both end here as an invalid token.
      return 7003;
    }
  }

  /**
   * 7003 and any unknown code share the generic invalid message.
   */
  public static String getErrorMessageForToken(int code) {
    switch (code) {
      case 0: return "Token is valid";
      case 7001: return "Encryption key is not present";
      case 7002: return "Error in token generation";
      case 7004: return "Token has expired";
      case 7005: return "Token is not present";
      case 7006: return "Token password is invalid";
      case 7007: return "Token user name is invalid";
      default: return "Token is invalid";
    }
  }
}
