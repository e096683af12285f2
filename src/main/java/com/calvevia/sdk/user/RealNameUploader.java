/*
 * Sends a parameter map once as a POST to the URL given by setUrl, with no retry. It passes the
 * outcome to the caller's callback and reports success with a fixed string rather than the
 * server's result.
 */
package com.calvevia.sdk.user;

import com.calvevia.sdk.log.Logger;
import com.calvevia.sdk.manager.ChannelSdkManager;
import com.calvevia.sdk.net.HttpCallback;
import com.calvevia.sdk.net.HttpClient;
import com.calvevia.sdk.net.HttpRequest;
import com.calvevia.sdk.net.HttpTransport;
import com.calvevia.sdk.net.SignUtils;
import com.calvevia.sdk.net.module.ClientInfoWrapper;
import com.calvevia.sdk.upload.UploadTask;
import com.calvevia.sdk.utils.CharUtils;

import java.util.Map;

/**
 * 实名认证上传类
 */
public final class RealNameUploader implements UploadTask<String> {

  private String url;
  private HttpCallback forwardCallback;

  @Override
  public void setUrl(String url) {
    this.url = url;
  }

  @Override
  public void upload(final Map<String, Object> params, final UploadCallback<String> callback) {
    // Replaced on each upload call and bound to that call's callback.
    forwardCallback = new HttpCallback() {
      @Override
      public void onSuccess(String url, final Object result) {
        callback.onSuccess("upload role success");
      }

      @Override
      public void onFailure(int errorCode, String msg) {
        callback.onFailure(errorCode, msg);
      }
    };

    HttpRequest request = new HttpRequest();
    request.userAgent =
        ClientInfoWrapper.getHeader(ChannelSdkManager.getInstance().getTopContext());
    // The body is the encoded sorted parameter string; the next line computes the same value again
    // and logs it.
    request.requestBody = SignUtils.encodeParams(CharUtils.getSortString(params));
    Logger.dev().i(SignUtils.encodeParams(CharUtils.getSortString(params)));
    request.method = "POST";
    request.contentType = "application/x-www-form-urlencoded;charset=UTF-8";
    // Read when upload runs, so setUrl has to be called first.
    request.requestUrl = url;
    request.readTimeout = 10000;

    HttpClient.getInstance().execute(new HttpTransport(), request, forwardCallback);
  }
}
