// Stand-in for the component runtime (com.google.appinventor.components.runtime): only what this app calls.
// It replaces the channel to the live-development side, which does not exist here: it only keeps the text.
package com.google.appinventor.components.runtime.util;

public class RetValManager {
  private static String lastError;

  /** Keeps the error text for the live-development side to read. */
  public static void sendError(String error) {
    lastError = error;
  }
}
