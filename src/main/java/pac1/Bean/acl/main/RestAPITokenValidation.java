package pac1.Bean.acl.main;

import com.dorrerio.netocean.main.CommonUtil;
import java.io.File;
import pac1.Bean.AsymmetricEncryption;
import pac1.Bean.Config;
import pac1.Bean.NetOceanExtLogger;

/** REST API tokens: RSA-encrypted "<grantType>_<user>_<expiry ms>" with the key pair of W/webapps/sys/config/.EncryptionKeyPair; codes as CommonUtil's 7001-7007 */
public class RestAPITokenValidation {

  /** 0 when the token decrypts, names a user with a workspace (W/workspace/<user>) and has not expired; else the error code */
  public static int decryptgeneratedToken(String token) {
    if (token == null || token.trim().isEmpty())
      return CommonUtil.TOKEN_NOT_PRESENT;
    String dir = Config.getWorkPath() + "/webapps/sys/config/.EncryptionKeyPair";
    if (!new File(dir, ".privateKey").exists())
      return CommonUtil.ENCRYPTION_KEY_NOT_PRESENT;
    try {
      AsymmetricEncryption ae = new AsymmetricEncryption();
      String clear = ae.decryptText(token.trim(), ae.getPrivate(dir + "/.privateKey"));
      String[] f = clear == null ? new String[0] : clear.split("_");
      if (f.length != 3 || !f[2].matches("\\d+"))
        return CommonUtil.TOKEN_IS_INVALID;
      if (f[1].isEmpty() || f[1].contains("/") || f[1].startsWith(".") || !new File(Config.getWorkPath() + "/workspace/" + f[1]).isDirectory())
        return CommonUtil.TOKEN_USERNAME_INVALID;
      return Long.parseLong(f[2]) < System.currentTimeMillis() ? CommonUtil.TOKEN_EXPIRATION : 0;
    } catch (Exception e) {
      NetOceanExtLogger.log(40000, "RestAPITokenValidation", "decryptgeneratedToken", "Token check failed", e);
      return CommonUtil.TOKEN_IS_INVALID;
    }
  }

  public static String getErrorMessageForToken(int code) {
    switch (code) {
      case 0: return "Token is valid";
      case CommonUtil.ENCRYPTION_KEY_NOT_PRESENT: return "Encryption key is not present";
      case CommonUtil.ERROR_IN_TOKEN_GENERATION: return "Error in token generation";
      case CommonUtil.TOKEN_EXPIRATION: return "Token has expired";
      case CommonUtil.TOKEN_NOT_PRESENT: return "Token is not present";
      case CommonUtil.TOKEN_PASSWORD_INVALID: return "Token password is invalid";
      case CommonUtil.TOKEN_USERNAME_INVALID: return "Token user name is invalid";
      default: return "Token is invalid";
    }
  }
}
