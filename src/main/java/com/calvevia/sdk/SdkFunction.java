/*
 * Holds the shared login flag, which releaseLoginLock clears from any thread.
 */
package com.calvevia.sdk;

public final class SdkFunction {
  /** Set while a login is in progress. */
  public static volatile boolean loginLock;

  public static void releaseLoginLock() {
    loginLock = false;
  }
}
