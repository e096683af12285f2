/*
 * Drives the server login step: login picks a provider from the configured game type, fills a
 * parameter map from LoginParams and the plugin's extra fields, and uploads it with the callback
 * from getListener. That callback turns server outcomes into listener result codes through
 * onResult, which also releases the login lock. One loading dialog and a growing retry delay live
 * in static fields that the providers use through showLoading, hideLoading and getWaittingTime.
 */
package com.calvevia.sdk.login;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calvevia.sdk.ChannelSdkContext;
import com.calvevia.sdk.R;
import com.calvevia.sdk.SdkFunction;
import com.calvevia.sdk.api.UrlConfig;
import com.calvevia.sdk.config.Configurationer;
import com.calvevia.sdk.config.GameType;
import com.calvevia.sdk.upload.UploadTask;
import com.calvevia.sdk.upload.UploadTask.UploadCallback;
import com.calvevia.sdk.log.Logger;
import com.calvevia.sdk.manager.ChannelSdkManager;
import com.calvevia.sdk.wrapper.ChannelListenerContainer;

import java.util.HashMap;
import java.util.Map;

public class LoginManager {
	private static LoginManager sLoginManager;
	/**
	 * Replaced on each login call by createRequest.
	 */
	private UploadTask<Map<String, Object>> mProvider;
	private int num = 0;
	
	/** 重连等待时间递增系数,时间间隔单位 */
	private static final int interval = 5;

	public static boolean isInit = false;
	private static int waittingTime = 0;

	public static synchronized LoginManager getInstance() {
		if (sLoginManager == null) {
			sLoginManager = new LoginManager();
		}
		return sLoginManager;
	}

	private void createRequest() {
		GameType type = Configurationer.getInstance().getGameType();
		if (type == GameType.TYPE_HTML) {
			// A game type other than these two leaves mProvider as it was.
			mProvider = new HtmlLoginProvider();
		} else if (type == GameType.TYPE_NATIVE) {
			mProvider = new NativeLoginProvider();
		}
	}

	public UploadCallback<Map<String, Object>> getListener() {
		return new UploadCallback<Map<String, Object>>() {

			@Override
			public void onSuccess(Map<String, Object> success) {
				// Resetting here makes the next network failure wait 5 seconds again.
				waittingTime = 0;
				onResult(0, "login success",
						null);
			}

			@Override
			public void onFailure(int code, String message) {
				// Server codes 142003 and 142004 become listener codes 999 and 998; any other
				// failure, including the provider's 1001 and 1002, is logged and reported as 1.
				if (code == 142003) {
					onResult(999,
							message, null);
				} else if (code == 142004) {
					onResult(998,
							message, null);
					ChannelSdkContext.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ChannelSdkManager.getInstance()
									.getTopContext(), "未满15天登录，本次注销取消！", Toast.LENGTH_SHORT).show();
						}
					});
				} else {
					Logger.debug().log(9012,
							"login request faild code:" + code + "msg:" + message);
					onResult(1, message, null);
				}
			}
		};
	}

	public Map<String, Object> getLoginData() {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("uid", ChannelSdkManager.getInstance().getUserInfo()
				.getUid());
		data.put("token", ChannelSdkManager.getInstance().getUserInfo()
				.getToken());
		// An exception while reading the url is only printed, so uid and token are still returned.
		try {
			data.put("url", ChannelSdkManager.getInstance().getUserInfo().getUrl());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return data;
	}

	public void login() {
		createRequest();
		// 封装参数
		LoginParams params = new LoginParams();
		// 设置请求URL
		mProvider.setUrl(UrlConfig.loginUrl);
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("game_appid", params.gameAppid);
		data.put("sdk_version", params.sdkVersion);
		data.put("channel_id", params.channelId);
		data.put("sdk_channel", params.sdkChannel);
		data.put("package_id", params.packageId);
		data.put("isdebug", params.debug);
		data.put("data", params.loginData);
		// Plugin extras are merged last, so a key they share with the fields above replaces that
		// value.
		Map loginExt = ChannelSdkManager.getPlugin().getLoginExt();
		if (loginExt != null && loginExt.size() > 0) {
			data.putAll(loginExt);
		}
		// 发起请求
		mProvider.upload(data, getListener());

	}

	/**
	 * Each outcome from getListener ends here, so the login lock is released before listeners get
	 * the result.
	 */
	public void onResult(int code, String message, HashMap<String, Object> ext) {
		SdkFunction.releaseLoginLock();
		ChannelListenerContainer.getInstance().onResult(code, message, ext);
	}
	
	private static Dialog loginLoadingDialog;
    /**
     * Inflates the progress layout into a non-dismissable-by-touch dialog on the current top
     * context; any exception yields null, which showLoading skips.
     */
    public static Dialog createLoadingDialog(){
        Dialog loadingBar = null;
        try{
            LinearLayout loadingbarLayout = (LinearLayout) LayoutInflater.from(ChannelSdkManager.getInstance().getTopContext()).inflate(R.layout.jiuwan_progressbar, null);
            loadingBar = new Dialog(ChannelSdkManager.getInstance().getTopContext(),R.style.SHSDKDialogTheme);
            loadingBar.setContentView(loadingbarLayout);
            loadingBar.setCanceledOnTouchOutside(false);
            }catch(Exception e){
            e.printStackTrace();
            loadingBar = null;
        }
        return loadingBar;
    }
    
    public static void hideLoading(){
    	// Runs on the main thread like showLoading, so the static dialog is read and written only
    	// there; clearing it lets the next show build a dialog on the top context of that moment.
    	ChannelSdkContext.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				if(loginLoadingDialog != null){
					loginLoadingDialog.cancel();
					loginLoadingDialog = null;
				}
			}
		});
        
    }

    public static void showLoading(){
    	ChannelSdkContext.runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				// An existing dialog is reused, so repeated shows without a hide keep a single
				// dialog.
				if(loginLoadingDialog == null){
					loginLoadingDialog = createLoadingDialog();
				}
				if(loginLoadingDialog != null){
					loginLoadingDialog.show();
				}
			}
		});
    	
        
    }
    
    /** 设置重连时延 */
	public static int getWaittingTime() {
		// Each call adds interval until the value reaches 30. Calls return 5, 10, 15, 20, 25, 30,
		// 30 and so on. The value is static and shared by all callers; a successful login resets it.
		if (waittingTime < 30) {
			waittingTime = waittingTime + interval;
		}
		return waittingTime;
	}

}
