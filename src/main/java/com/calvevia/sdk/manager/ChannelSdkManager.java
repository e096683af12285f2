/*
 * Hub between the channel plugin and the SDK's listeners: it holds the plugin built by
 * PluginFactory, the top Context and a lazily created UserInfo. Channel login, pay, init and
 * real-name events are turned into listener result codes or follow-up requests. A channel login
 * success hands off to LoginManager for the server login, while pay-return and real-name data are
 * posted to their configured URLs. getPlugin returns null until initPlugin has run.
 */
package com.calvevia.sdk.manager;

import android.content.Context;

import com.calvevia.sdk.SdkFunction;
import com.calvevia.sdk.api.UrlConfig;
import com.calvevia.sdk.callback.OrederReturnCallBack;
import com.calvevia.sdk.pay.PayController;
import com.calvevia.sdk.upload.UploadTask;
import com.calvevia.sdk.log.Logger;
import com.calvevia.sdk.login.LoginManager;
import com.calvevia.sdk.net.HttpCallback;
import com.calvevia.sdk.net.HttpClient;
import com.calvevia.sdk.net.HttpRequest;
import com.calvevia.sdk.net.HttpTransport;
import com.calvevia.sdk.net.SignUtils;
import com.calvevia.sdk.plugin.PluginProtocol;
import com.calvevia.sdk.plugin.PluginFactory;
import com.calvevia.sdk.realname.RealNameCallback;
import com.calvevia.sdk.user.RealNameManager;
import com.calvevia.sdk.user.RealNameUploader;
import com.calvevia.sdk.user.UserInfo;
import com.calvevia.sdk.utils.CharUtils;
import com.calvevia.sdk.wrapper.ChannelListenerContainer;

import java.util.HashMap;
import java.util.Map;

public class ChannelSdkManager {
	private static volatile ChannelSdkManager sChannelSdkManager;
	private Context topContext;
	/**
	 * Static, so the plugin and user info are shared by all callers.
	 */
	private static PluginProtocol mPluginProtocol;
	private static UserInfo mUserInfo;

	public static synchronized ChannelSdkManager getInstance() {
		if (sChannelSdkManager == null) {
			sChannelSdkManager = new ChannelSdkManager();
		}
		return sChannelSdkManager;
	}

	public void initPlugin(Context context) {
		mPluginProtocol = PluginFactory.create();
	}

	/**
	 * 获取插件实例
	 */
	public synchronized static PluginProtocol getPlugin() {
		return mPluginProtocol;
	}

	/**
	 * 返回上下文
	 */
	public Context getTopContext() {
		return topContext;
	}

	public void setTopContext(Context topContext) {
		this.topContext = topContext;
	}

	/**
	 * 登录回调
	 */
	public void onChannelLogined(int code, String message,
			HashMap<String, Object> ext) {
		// Channel code 1 starts the server login; 2 and 3 become listener codes 1 (failed) and 2
		// (cancelled); other codes are ignored.
		if (code == 1) {
			// 渠道登录成功
			LoginManager.getInstance().login();
		} else if (code == 2) {
			// 登录失败
			SdkFunction.releaseLoginLock();
			// LoginManager.onResult releases the lock too before notifying listeners.
			LoginManager.getInstance().onResult(
					1, message, ext);
		} else if (code == 3) {
			// 登录取消
			SdkFunction.releaseLoginLock();
			LoginManager.getInstance().onResult(
					2, message, ext);
		}
	}
	
	public void onChannelPay(int code, String message,
			HashMap<String, Object> ext) {
		// Cleared for every code, including ones with no mapping below.
		PayController.getInstance().paying = false;
		// Channel codes 1, 2, 3, 4 and 5 become listener codes 3, 4, 5, 6 and 11; any other code
		// sends nothing.
		if (code == 1) {
			// 支付成功
			onResult(3, message, ext);
		} else if (code == 2) {
			// 支付失败
			onResult(4, message, ext);
		} else if (code == 4) {
			// 短代
			onResult(6, message,
					ext);
		} else if (code == 3) {
			// 支付取消
			onResult(5, message, ext);
		} else if (code == 5) {
			// 未知错误
			onResult(11, message, ext);
		}
	}

	public void onChannelPayReturn(Map<String, Object> data,
			OrederReturnCallBack callBack){
		// Uses the configured pay-return URL.
		onChannelPayReturn(UrlConfig.payReturnUrl, data, callBack);
	}
	
	/**
	 * Init results go out as listener code 15 on success and 16 on failure.
	 */
	public void onChannelInit(boolean success){
		if(success){
			onResult(15, "init success", null);
		}else{
			onResult(16, "init failed", null);
		}
	}
	
	public void onChannelPayReturn(String url, Map<String, Object> data, 
			final OrederReturnCallBack callBack){
		HttpRequest request = new HttpRequest();
		// Signed the same way as the login request: key-sorted parameter string passed through
		// SignUtils.sign.
		request.requestBody = SignUtils.sign(CharUtils.getSortString(data));
		Logger.dev().i(SignUtils.sign(CharUtils.getSortString(data)));
		// 上传
		request.method = "POST";
		request.contentType = "application/x-www-form-urlencoded;charset=UTF-8";
		request.requestUrl = url;
		HttpCallback httpCallback = new HttpCallback() {
			@Override
			public void onSuccess(String msg, Object data) {
				// The raw response body is passed on as the third argument.
				callBack.onSuccess(1, msg, (String) data);
			}

			@Override
			public void onFailure(int code, String errorMsg) {
				// The HTTP or network code is not passed on; the callback always receives 2.
				callBack.onFail(2, errorMsg);
			}
			
		};

		HttpClient.getInstance().execute(new HttpTransport(), request,
				httpCallback);
	}
	
	
	
	public void onResult(int code, String message, HashMap<String, Object> ext) {
		ChannelListenerContainer.getInstance().onResult(code, message, ext);
	}
	
	public UserInfo getUserInfo(){
		// Created on first use and kept, so later calls see the same uid and token.
		if(mUserInfo == null){
			mUserInfo = new UserInfo();
		}
		return mUserInfo;
	}

    public void onChannelRealName(int code, String message, HashMap<String, Object> ext) {
        // Only codes 2 and 3 upload real-name data; any other code does nothing.
        switch (code) {
            case 2:
            case 3:

                // The shared RealNameManager is created if missing, so the callback below has one
                // to report to.
                if (RealNameManager.instance == null)
                    RealNameManager.instance = new RealNameManager();

                // Only uid, age, birthday and isAdult are forwarded from ext.
                HashMap<String, Object> params = new HashMap<>();
                CharUtils.safelyPut(ext, "uid", params);
                CharUtils.safelyPut(ext, "age", params);
                CharUtils.safelyPut(ext, "birthday", params);
                CharUtils.safelyPut(ext, "isAdult", params);

                UploadTask<String> provider = new RealNameUploader();
                RealNameCallback callback = new RealNameCallback(RealNameManager.instance);

                provider.setUrl(UrlConfig.realNameUrl);
                provider.upload(params, callback);

                break;
        }
    }

}
