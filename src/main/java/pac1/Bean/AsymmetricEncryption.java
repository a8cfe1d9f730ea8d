/*
 * Supplies an RSA key pair stored as raw encoded bytes and converts text to and from Base64
 * tokens. The getters first make sure key files exist beside the given path, then decode that
 * path's bytes into a key. encryptText and decryptText are inverse operations when given the two
 * halves of the same pair.
 */
package pac1.Bean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/** RSA key pair of W/webapps/sys/config/.EncryptionKeyPair; tokens are URL-safe Base64 without padding. */
public class AsymmetricEncryption {
  private static final String CIPHER = "RSA/ECB/PKCS1Padding";

  /**
   * Static and synchronized, so concurrent first calls cannot both generate a pair.
   */
  private static synchronized void ensureKeys(File file) throws Exception {
    File dir = file.getParentFile();
    File pub = new File(dir, ".publicKey"), priv = new File(dir, ".privateKey");
    // If either file already exists, nothing is generated, even when the other file is absent.
    if (pub.exists() || priv.exists())
      return;
    dir.mkdirs();
    KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
    gen.initialize(2048);
    KeyPair kp = gen.generateKeyPair();
    // The public key is written in X.509 form and the private key in PKCS#8 form, matching the key
    // specs that the readers below use.
    Files.write(pub.toPath(), kp.getPublic().getEncoded());
    Files.write(priv.toPath(), kp.getPrivate().getEncoded());
  }

  public PrivateKey getPrivate(String file) throws Exception {
    ensureKeys(new File(file));
    return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Files.readAllBytes(new File(file).toPath())));
  }

  public PublicKey getPublic(String file) throws Exception {
    ensureKeys(new File(file));
    return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Files.readAllBytes(new File(file).toPath())));
  }

  public String encryptText(String plain, PublicKey key) throws Exception {
    Cipher c = Cipher.getInstance(CIPHER);
    c.init(Cipher.ENCRYPT_MODE, key);
    // With PKCS#1 padding and a 2048-bit key, at most 245 plaintext bytes fit; longer input
    // throws.
    return Base64.getUrlEncoder().withoutPadding().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
  }

  /** The plain text, or null when the text does not decrypt with this key. */
  public String decryptText(String cipher, PrivateKey key) {
    try {
      // Standard Base64 is mapped to the URL-safe alphabet and stripped of padding, so tokens in
      // either form decode.
      String t = cipher.trim().replace('+', '-').replace('/', '_').replace("=", "");
      Cipher c = Cipher.getInstance(CIPHER);
      c.init(Cipher.DECRYPT_MODE, key);
      return new String(c.doFinal(Base64.getUrlDecoder().decode(t)), StandardCharsets.UTF_8);
    } catch (Exception e) {
      // Any failure, including a null or malformed input, gives null instead of an exception.
      return null;
    }
  }
}
