/*
 * Runs commands through CmdExec and turns a password encrypted with the product's key pair back
 * into clear text. The static passType and pass fields are shared by every caller in the JVM.
 */
package pac1.Bean;

import java.util.Vector;

/** Git through the product's commands; passType/pass are the credentials of the current request. */
public class GitExec {
  public static String passType;
  public static String pass;

  public Vector executeCommand(String cmd, String args) {
    return new CmdExec().getResultByCommand(cmd, args, 0, "dorrerio", "root");
  }

  /** The clear text of a password encrypted with the product's public key; the input itself when it does not decrypt. */
  public static String decryptEncryptPass(String enc) {
    if (enc == null || enc.isEmpty())
      return enc;
    try {
      AsymmetricEncryption ae = new AsymmetricEncryption();
      String clear = ae.decryptText(enc, ae.getPrivate(Config.getWorkPath() + "/webapps/sys/config/.EncryptionKeyPair/.privateKey"));
      // A null result or any exception returns the input unchanged, so an unencrypted password
      // passes through as is.
      return clear == null ? enc : clear;
    } catch (Exception e) {
      Log.stackTraceLog("GitExec", "decryptEncryptPass", "", "", "Exception - ", e);
      return enc;
    }
  }
}
