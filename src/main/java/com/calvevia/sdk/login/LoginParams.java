/*
 * Snapshots the configured game id, channel ids, package id, SDK version and the plugin's login
 * data when constructed; debug is 1 in SDK debug mode and 0 otherwise. login copies these fields
 * into its request map.
 */
package com.calvevia.sdk.login;

import com.calvevia.sdk.ChannelSdk;
import com.calvevia.sdk.config.Configurationer;
import com.calvevia.sdk.manager.ChannelSdkManager;

public final class LoginParams {
	String gameAppid = null;
	String sdkVersion = null;
	String channelId = null;
	String sdkChannel = null;
	String packageId = null;
	String loginData = null;
	Integer debug = 0;

	public LoginParams() {
		this.gameAppid = Configurationer.getInstance().getGame_appid();
		this.sdkVersion = ChannelSdk.getInstance().getSdkVersion();
		this.channelId = Configurationer.getInstance().getChannel_id();
		this.sdkChannel = Configurationer.getInstance().getSdkchannel();
		this.loginData = ChannelSdkManager.getPlugin().getLoginData()
				.toString();
		this.packageId = Configurationer.getInstance().getPackage_id();
		if (ChannelSdk.getInstance().isDebug()) {
			this.debug = 1;
		}
	}

}
