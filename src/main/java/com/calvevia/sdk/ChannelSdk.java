/*
 * Keeps the game's main Activity and starts the SDK. init stores the Activity, passes it to
 * ChannelSdkManager as the top context, and then has the manager start the channel adapter. The
 * single instance is created lazily under a lock.
 */
package com.calvevia.sdk;

import android.app.Activity;

import com.calvevia.sdk.config.Configurationer;
import com.calvevia.sdk.manager.ChannelSdkManager;

/** The game's entry point: init(activity) starts the SDK and the channel adapter. */
public final class ChannelSdk {
  private static final String SDK_VERSION = "1.0.0";
  private static ChannelSdk instance;
  private Activity mainActivity;

  public static synchronized ChannelSdk getInstance() {
    if (instance == null) {
      instance = new ChannelSdk();
    }
    return instance;
  }

  /**
   * Calling init again replaces the stored Activity. The top context is always set before
   * initPlugin runs.
   */
  public static void init(Activity activity) {
    getInstance().mainActivity = activity;
    ChannelSdkManager.getInstance().setTopContext(activity);
    ChannelSdkManager.getInstance().initPlugin(activity);
  }

  public Activity getMainActivity() {
    return mainActivity;
  }

  public String getSdkVersion() {
    return SDK_VERSION;
  }

  public boolean isDebug() {
    return Configurationer.getInstance().isDebug();
  }
}
