/*
 * Two loggers with fixed Android tags. i writes info lines; log writes error lines as the code, a
 * space and the message, so code 7 with boom becomes 7 boom.
 */
package com.calvevia.sdk.log;

import android.util.Log;

public final class Logger {
  private static final Logger DEV = new Logger("CalveviaDev");
  private static final Logger DEBUG = new Logger("CalveviaDebug");
  private final String tag;

  private Logger(String tag) {
    this.tag = tag;
  }

  public static Logger dev() {
    return DEV;
  }

  public static Logger debug() {
    return DEBUG;
  }

  public void i(String msg) {
    Log.i(tag, msg);
  }

  public void log(int code, String msg) {
    Log.e(tag, code + " " + msg);
  }
}
