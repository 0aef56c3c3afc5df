/*
 * Static helpers for the rest of the program. They look up keys in app.properties, which is loaded
 * on first use and cached. They also compute MD5 hex digests, build random alphanumeric strings
 * and copy files over channels. Finally, they delete files after a delay through one shared Timer.
 */
package com.pelbenor.presence.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.codec.binary.Hex;

public class Util {

  /**
   * One Timer serves every deleteFile call; its single background thread runs the scheduled
   * deletions.
   */
  private static Timer timer = new Timer();
  private static Properties appProperties = null;

  /**
   * Get Property by KEY
   * 
   * @param key
   * @return value
   */
  public static String getProperty(String key) {

    // Only the first call reads the file; if the resource is missing, load receives null and
    // throws, and the process exits with status 0.
    if (appProperties == null) {
      try {
        appProperties = new Properties();
        InputStream propertiesStream =
            Util.class.getClassLoader().getResourceAsStream("app.properties");
        appProperties.load(propertiesStream);
        propertiesStream.close();
      } catch (Exception e) {
        System.out.println("Error loading properties from file : " + "app.properties");
        System.exit(0);
      }
    }
    // Returns null when the key is absent.
    return appProperties.getProperty(key);
  }

  /**
   * Get MD5 hash
   * 
   * @param toBeHashed
   * @return MD5 hash
   */
  public static String getMd5Hash(String toBeHashed) {

    MessageDigest algorithm = null;
    try {
      algorithm = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    // Hashes the UTF-8 bytes, so the result does not depend on the platform charset.
    algorithm.update(toBeHashed.getBytes(StandardCharsets.UTF_8));
    byte digest[] = algorithm.digest();
    // The 16-byte MD5 digest becomes 32 lowercase hex characters.
    return new String(Hex.encodeHex(digest));
  }

  /**
   * Get Random String
   * 
   * @param length
   * @return Random String
   */
  public static String getRandomString(int length) {

    // 62 possible characters, each position drawn independently; length 0 gives "".
    return getRandomStringFromList(length, "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz");
  }

  private static String getRandomStringFromList(int length, String typeOfString) {

    Random randGen = new Random();
    StringBuilder sb = new StringBuilder(length);
    // A fresh Random per call; a negative length makes the StringBuilder constructor throw.
    for (int idx = 0; idx < length; ++idx) {
      sb.append(typeOfString.charAt(randGen.nextInt(typeOfString.length())));
    }
    return sb.toString();
  }

  public static void copyFile(File srcFile, File destFile) throws IOException {

    FileChannel source = null;
    FileChannel destination = null;
    // The destination is removed and recreated empty, so the copy fully replaces any old content.
    if (destFile.exists()) {
      destFile.delete();
    }
    destFile.createNewFile();
    try {
      source = new FileInputStream(srcFile).getChannel();
      destination = new FileOutputStream(destFile).getChannel();
      // Copies source.size() bytes starting at position 0 of the destination.
      destination.transferFrom(source, 0, source.size());
      source.close();
      destination.close();
    } finally {
      if (source != null) {
        source.close();
      }
      if (destination != null) {
        destination.close();
      }
    }
  }

  public static void deleteFile(final String path) {

    TimerTask deleteFileTask = new TimerTask() {

      @Override
      public void run() {

        File file = new File(path);
        if (file.exists()) {
          file.delete();
        }
      }
    };
    // 600000 ms is ten minutes; if the file is already gone by then, nothing happens.
    timer.schedule(deleteFileTask, 600000L);
  }
}
