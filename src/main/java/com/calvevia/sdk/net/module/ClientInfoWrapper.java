/*
 * Produces a User-Agent of the form package/1.0.0 (Android release; model), taking the version
 * from ChannelSdk.
 */
package com.calvevia.sdk.net.module;

import android.content.Context;
import android.os.Build;

import com.calvevia.sdk.ChannelSdk;

public final class ClientInfoWrapper {
  /** One User-Agent line: package, SDK version, Android release and device model. */
  public static String getHeader(Context context) {
    return context.getPackageName() + "/" + ChannelSdk.getInstance().getSdkVersion()
        + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
  }
}
