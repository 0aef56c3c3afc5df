/*
 * Prints each message to standard output, prefixed with the current local time down to
 * milliseconds.
 */
package com.pelbenor.presence.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Logger {

  private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");

  /**
   * Synchronized because the single shared SimpleDateFormat is not thread-safe, so concurrent
   * callers could otherwise garble timestamps.
   */
  public static synchronized void log(String logMessage) {
    System.out.println(simpleDateFormat.format(Calendar.getInstance().getTime()) + " " + logMessage);
  }
}
