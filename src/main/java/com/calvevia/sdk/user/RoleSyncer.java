/*
 * Sends a parameter map to the URL given by setUrl as a GET request whose body is the encoded
 * sorted parameter string, and gives the caller one delayed retry. upload builds two callbacks
 * over the caller's UploadCallback. One reports the outcome directly. The other reports success
 * but, on failure, schedules a resend on the main looper two minutes later. The URL is read inside
 * sendRequest, so it is taken when each request is sent.
 */
package com.calvevia.sdk.user;

import android.os.Handler;
import android.os.Looper;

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

public final class RoleSyncer implements UploadTask<String> {
  private String url;
  /**
   * Replaced on each upload call, and only that call's first attempt uses it.
   */
  private HttpCallback retryCallback;
  Map<String, Object> params;
  private UploadCallback<String> callback;

  @Override
  public void setUrl(String url) {
    this.url = url;
  }

  @Override
  public void upload(final Map<String, Object> params, final UploadCallback<String> callback) {
    // Stored on the object; the delayed retry resends this call's own params.
    this.params = params;
    this.callback = callback;

    final HttpCallback forward =
        new HttpCallback() {
          @Override
          public void onSuccess(String url, final Object result) {
            // Reports a fixed success string; the server's result object is not passed on.
            callback.onSuccess("upload role success");
          }

          @Override
          public void onFailure(int errorCode, String msg) {
            callback.onFailure(errorCode, msg);
          }
        };
    retryCallback =
        new HttpCallback() {
          @Override
          public void onSuccess(String url, final Object result) {
            callback.onSuccess("upload role success");
          }

          @Override
          public void onFailure(int errorCode, String msg) {
            // Bound to the main looper, so the delayed resend runs on the main thread whatever
            // thread reports the failure.
            Handler handler = new Handler(Looper.getMainLooper());
            // 延迟两分钟后重发
            long delay = 2 * 60 * 1000L;
            // 2 * 60 * 1000 = 120000 ms. The retry uses this upload's forward callback, so a second
            // failure goes to the caller and schedules no further retry.
            handler.postDelayed(
                new Runnable() {
                  @Override
                  public void run() {
                    // Resends this upload's own params, even if upload() was called again since.
                    sendRequest(params, forward);
                  }
                },
                delay);
          }
        };
    sendRequest(this.params, retryCallback);
  }

  void sendRequest(Map<String, Object> params, HttpCallback callback) {
    HttpRequest request = new HttpRequest();
    request.userAgent =
        ClientInfoWrapper.getHeader(ChannelSdkManager.getInstance().getTopContext());
    // The same encoded string is computed again on the next line only to be logged.
    request.requestBody = SignUtils.encodeParams(CharUtils.getSortString(params));
    Logger.dev().i(SignUtils.encodeParams(CharUtils.getSortString(params)));
    request.method = "GET";
    request.contentType = "application/x-www-form-urlencoded;charset=UTF-8";
    // Read at send time, so a setUrl call during the two-minute wait changes where the retry goes.
    request.requestUrl = url;
    request.readTimeout = 10000;
    HttpClient.getInstance().execute(new HttpTransport(), request, callback);
  }
}
