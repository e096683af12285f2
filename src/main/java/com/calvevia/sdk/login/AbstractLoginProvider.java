/*
 * Sends the login parameters as a signed, key-sorted form body in a POST to the URL set by setUrl.
 * It then turns the server's JSON reply into user info and a result map for the caller's
 * UploadCallback. The loading dialog is shown first and hidden on each path that reports a result,
 * and subclasses only choose the result-map fields through putLoginFields.
 */
package com.calvevia.sdk.login;

import com.calvevia.sdk.ChannelSdk;
import com.calvevia.sdk.ChannelSdkContext;
import com.calvevia.sdk.upload.UploadTask;
import com.calvevia.sdk.log.Logger;
import com.calvevia.sdk.manager.ChannelSdkManager;
import com.calvevia.sdk.net.HttpClient;
import com.calvevia.sdk.net.HttpCallback;
import com.calvevia.sdk.net.HttpRequest;
import com.calvevia.sdk.net.HttpTransport;
import com.calvevia.sdk.net.SignUtils;
import com.calvevia.sdk.net.module.ClientInfoWrapper;
import com.calvevia.sdk.utils.CharUtils;

import android.text.TextUtils;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractLoginProvider implements
		UploadTask<Map<String, Object>> {
	/**
	 * Result map filled by putLoginFields; LoginManager builds a new provider for each login, so
	 * it starts empty each time.
	 */
	Map<String, Object> map = new HashMap<String, Object>();
	private String url;

	@Override
	public final void upload(Map<String, Object> data,
			final UploadCallback<Map<String, Object>> callback) {
		// Replaces any "data" entry with the plugin's login data as it is now, so the signature
		// covers the current value.
		data.put("data", ChannelSdkManager.getPlugin().getLoginData().toString());
		LoginManager.showLoading();
		HttpRequest request = new HttpRequest();
		request.userAgent = ClientInfoWrapper.getHeader(ChannelSdkManager
				.getInstance().getTopContext());
		// The body is the signed form of the key-sorted parameter string; the log line repeats the
		// same computation.
		request.requestBody = SignUtils.sign(CharUtils.getSortString(data));
		Logger.dev().i(SignUtils.sign(CharUtils.getSortString(data)));
		// 上传
		request.method = "POST";
		request.contentType = "application/x-www-form-urlencoded;charset=UTF-8";
		request.requestUrl = url;
		request.readTimeout = 5000;
		HttpCallback httpCallback = new HttpCallback() {
			@Override
			public void onSuccess(String msg, Object data) {
				String jsonstr = (String) data;
				try {
					Logger.dev().i(jsonstr);
					// getJSONObject and get throw JSONException when "data", "uid" or "token" is
					// missing, which ends in failure 1001 below.
					JSONObject jsonObject = new JSONObject(jsonstr).getJSONObject("data");
					// The plugin gets the data object before the uid and token check decides the
					// outcome.
					ChannelSdkManager.getPlugin().loginDataCallback(jsonObject);
					String uid = String.valueOf(jsonObject.get("uid"));
					String token = String.valueOf(jsonObject.get("token"));
					if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
						// 数据为空
						callback.onFailure(1002,
								"uid and token has null value");
						LoginManager.hideLoading();
						return;
					}

					ChannelSdkManager.getInstance()
							.getUserInfo().uid(uid).token(token)
							.url(String.valueOf(jsonObject.opt("url")));
					ChannelSdkManager.getPlugin().ownLogined(jsonObject);
					putLoginFields(map, jsonObject);
					callback.onSuccess(map);
				} catch (JSONException e) {
					callback.onFailure(1001,
							"login data fromat error");
					e.printStackTrace();
				}
				// Runs after success and after failure 1001; the empty uid or token path hides the
				// dialog itself before returning.
				LoginManager.hideLoading();
			}

			@Override
			public void onFailure(int code, final String errorMsg) {
				// On a server error (500) or a network error this callback's thread sleeps
				// for the growing wait (5 s at first, up to 30 s) before it reports the failure.
				if (code == HttpURLConnection.HTTP_INTERNAL_ERROR
						|| code == HttpClient.NETWORK_ERROR) {
					// 服务器500
					try {
						Thread.sleep(LoginManager.getWaittingTime() * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (ChannelSdk.getInstance().getMainActivity() != null) {
						ChannelSdkContext.runOnMainThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(ChannelSdkManager.getInstance()
										.getTopContext(), "网络故障，请稍后重试",
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
				// The caller hears of a 500 or network error only after the wait and toast above.
				callback.onFailure(code, errorMsg);
				// For these two server codes the server's message is shown to the player as well.
				if (code == 155001
						|| code == 155003) {
					if (ChannelSdk.getInstance().getMainActivity() != null) {
						ChannelSdkContext.runOnMainThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(ChannelSdk.getInstance()
										.getMainActivity(), errorMsg,
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
				LoginManager.hideLoading();
			}
		};

		HttpClient.getInstance().execute(new HttpTransport(), request,
				httpCallback);
	}

	/**
	 * Called only after uid and token pass the empty check; a JSONException thrown here becomes
	 * failure 1001.
	 */
	abstract void putLoginFields(Map<String, Object> map, JSONObject opt)
			throws JSONException;

	@Override
	public final void setUrl(String url) {
		this.url = url;
	}

}
