/*
 * Appends the game, channel and role to the given page address as encoded query parameters and
 * opens it with an ACTION_VIEW intent. PayTest shows Role One arriving as Role%20One, after the
 * address's own query.
 */
package com.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Opens the game's web pages in the browser. */
public final class WebShowManager {
  private static WebShowManager instance;

  public static synchronized WebShowManager getInstance() {
    if (instance == null) {
      instance = new WebShowManager();
    }
    return instance;
  }

  public void openStoreActivities(Activity activity, String url, String appid, String gameName,
      String channel, String roleId, String roleName, String serverName) {
    Uri uri = Uri.parse(url).buildUpon()
        .appendQueryParameter("game_appid", appid)
        .appendQueryParameter("game_name", gameName)
        .appendQueryParameter("sdkchannel", channel)
        .appendQueryParameter("role_id", roleId)
        .appendQueryParameter("role_name", roleName)
        .appendQueryParameter("server_name", serverName)
        .build();
    // If no app can view the address, startActivity throws ActivityNotFoundException.
    activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
  }
}
