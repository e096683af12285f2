/*
 * The four calls the SDK makes on the channel adapter, exchanging login data as JSON and extra
 * login fields as a map.
 */
package com.calvevia.sdk.plugin;

import java.util.Map;

import org.json.JSONObject;

/** The channel adapter: the channel's own sign-in, which the game ships beside the SDK. */
public interface PluginProtocol {
  JSONObject getLoginData();

  void loginDataCallback(JSONObject data);

  void ownLogined(JSONObject data);

  Map<String, Object> getLoginExt();
}
