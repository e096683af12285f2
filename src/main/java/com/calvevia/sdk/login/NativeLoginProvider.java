/*
 * Native-game login provider: copies the reply's token and uid into the result map and stores them
 * again in the shared user info; a missing field throws JSONException.
 */
package com.calvevia.sdk.login;

import com.calvevia.sdk.manager.ChannelSdkManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class NativeLoginProvider extends AbstractLoginProvider {

	@Override
	void putLoginFields(Map<String, Object> map, JSONObject opt)
			throws JSONException {
		map.put("token", opt.getString("token"));
		map.put("uid", opt.getString("uid"));
		ChannelSdkManager.getInstance().getUserInfo()
				.token(opt.getString("token")).uid(opt.getString("uid"));
	}

}
