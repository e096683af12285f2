/*
 * Builds each SDK server address once, when the class loads, from the server setting. Later
 * changes to the settings don't move them. The fields aren't final, so tests assign an address and
 * restore it afterwards.
 */
package com.calvevia.sdk.api;

import com.calvevia.sdk.config.Configurationer;

/** The SDK server's addresses, each the settings' server plus a path. */
public final class UrlConfig {
  private static final String SERVER = Configurationer.getInstance().getServer();
  public static String loginUrl = SERVER + "/login";
  public static String realNameUrl = SERVER + "/realname";
  public static String REPORT_URL = SERVER + "/report";
  public static String REPORT_URL_SECONDARY = SERVER + "/report/realinfo";
  public static String FORUM_URL = SERVER + "/forum";
  public static String payReturnUrl = SERVER + "/payreturn";
}
