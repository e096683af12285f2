/*
 * Posts a runnable to the main looper, where it runs later, even when called from that thread.
 */
package com.calvevia.sdk;

import android.os.Handler;
import android.os.Looper;

public final class ChannelSdkContext {
  public static void runOnMainThread(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }
}
