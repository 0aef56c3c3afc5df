/*
 * Encrypts strings with AES and returns them as lowercase hex, and reverses that by decoding the
 * hex and decrypting with the same secret. Both directions use the raw bytes of the secret as the
 * key. Any cipher failure is printed, and an empty string is returned instead. The last helper
 * joins login, salt and transaction id into one colon-separated string.
 */
package com.pelbenor.presence.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtils {

  /**
   * Each byte becomes exactly two hex digits, so the output length is twice the input length.
   */
  private static String transformHex(byte[] array) {

    StringBuilder sb = new StringBuilder(array.length * 2);
    for (int i = 0; i < array.length; i++) {
      // Pads small values, so 0x0A gives "0a" rather than "a"; 0xFF gives "ff".
      if ((array[i] & 0xff) < 0x10) {
        sb.append("0");
      }
      sb.append(Long.toString(array[i] & 0xff, 16));
    }
    return sb.toString();
  }

  /**
   * Reads hex characters in pairs; with an odd length the last character is ignored because l
   * rounds down.
   */
  private static byte[] transformByte(char[] b) {

    int l = b.length / 2;
    byte[] dest = new byte[l];
    for (int i = 0; i < l; i++) {
      int j = i * 2;
      int valueAux = Character.digit(b[j], 16) << 4 | Character.digit(b[j + 1], 16);
      // Maps 128..255 onto the signed byte range, so "ff" gives 255, then -1.
      if (valueAux > 0x7F) {
        valueAux = valueAux - 256;
      }
      dest[i] = (byte) valueAux;
    }
    return dest;
  }

  public static String roll(String message, String secret) {

    // Null or empty input returns "" without touching the cipher.
    if ((message == null) || (message.length() == 0)) {
      return "";
    }
    String returnValue = "";
    try {
      // The key is secret.getBytes() in the platform default charset; AES accepts only 16, 24 or
      // 32 bytes, so any other length ends in InvalidKeyException and an empty result.
      SecretKeySpec skeySpec = new SecretKeySpec(secret.getBytes(), "AES");
      // Instantiate the cipher
      Cipher cipher = Cipher.getInstance("AES");
      cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
      byte[] encrypted = cipher.doFinal(message.getBytes());
      returnValue = transformHex(encrypted);
    } catch (NoSuchAlgorithmException e) {
      System.out.println("Error: " + e);
    } catch (InvalidKeyException e) {
      System.out.println("Error: " + e);
    } catch (NoSuchPaddingException e) {
      System.out.println("Error: " + e);
    } catch (IllegalBlockSizeException e) {
      System.out.println("Error: " + e);
    } catch (BadPaddingException e) {
      System.out.println("Error: " + e);
    }
    return returnValue;
  }

  public static String unroll(String encrypted, String secret) {

    if ((encrypted == null) || (encrypted.length() == 0)) {
      return "";
    }
    String returnValue = "";
    // Hex decoding happens outside the try; characters that are not hex yield digit -1, which
    // corrupts the byte rather than throwing.
    byte[] enc = transformByte(encrypted.toCharArray());
    try {
      byte[] raw = new SecretKeySpec(secret.getBytes(), "AES").getEncoded();
      SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
      Cipher cipher = Cipher.getInstance("AES");
      cipher.init(Cipher.DECRYPT_MODE, skeySpec);
      // A wrong secret or altered text usually fails padding here (BadPaddingException) and so
      // returns "".
      byte[] original = cipher.doFinal(enc);
      returnValue = new String(original);
    } catch (NoSuchAlgorithmException e) {
      System.out.println("Error: " + e);
    } catch (InvalidKeyException e) {
      System.out.println("Error: " + e);
    } catch (NoSuchPaddingException e) {
      System.out.println("Error: " + e);
    } catch (IllegalBlockSizeException e) {
      System.out.println("Error: " + e);
    } catch (BadPaddingException e) {
      System.out.println("Error: " + e);
    }
    return returnValue;
  }

  public static String getMixedStringForHash(String login, String transactionId, String salt) {

    // For example, login "bob", salt "s1" and id "42" give "bob:s1:42".
    return login + ":" + salt + ":" + transactionId;
  }
}
