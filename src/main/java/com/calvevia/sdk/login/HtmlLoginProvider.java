/*
 * Copies token, uid and url from the login JSON into the request map. getString throws on the
 * first missing key, and the keys put before it stay in the map.
 */
package com.calvevia.sdk.login;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Login of html games: besides uid and token, the game page url. */
public final class HtmlLoginProvider extends AbstractLoginProvider {

	@Override
	void putLoginFields(Map<String, Object> map, JSONObject opt)
			throws JSONException {
		map.put("token", opt.getString("token"));
		map.put("uid", opt.getString("uid"));
		map.put("url", opt.getString("url"));
	}

}
