/*
 * Sends a parameter map to the URL given by setUrl as a GET request whose body is the plain sorted
 * parameter string, with one retry two minutes after a failure. Unlike the other uploaders, the
 * retry reads params and forwardCallback from fields when it runs. A later upload call on the same
 * instance therefore changes what the retry sends and whom it reports to.
 */
package com.calvevia.sdk.user.report;

import android.os.Handler;
import android.os.Looper;

import com.calvevia.sdk.log.Logger;
import com.calvevia.sdk.manager.ChannelSdkManager;
import com.calvevia.sdk.net.HttpCallback;
import com.calvevia.sdk.net.HttpClient;
import com.calvevia.sdk.net.HttpRequest;
import com.calvevia.sdk.net.HttpTransport;
import com.calvevia.sdk.net.module.ClientInfoWrapper;
import com.calvevia.sdk.upload.UploadTask;
import com.calvevia.sdk.utils.CharUtils;

import java.util.Map;

/**
 * 上报数据
 */
public final class ReportUploader implements UploadTask<String> {

  Map<String, Object> params;
  private String url;
  private HttpCallback retryCallback;
  /**
   * Reports straight to the caller; the retry uses it, so a failed retry reaches the caller and
   * schedules nothing more.
   */
  HttpCallback forwardCallback;

  @Override
  public void setUrl(String url) {
    this.url = url;
  }

  @Override
  public void upload(final Map<String, Object> params, final UploadCallback<String> callback) {
    this.params = params;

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
    retryCallback = new HttpCallback() {
      @Override
      public void onSuccess(String url, final Object result) {
        callback.onSuccess("upload role success");
      }

      @Override
      public void onFailure(int errorCode, String msg) {
        // Bound to the main looper, so the resend runs on the main thread.
        Handler handler  = new Handler(Looper.getMainLooper());
        // 延迟两分钟后重发
        long delay = 2 * 60 * 1000;
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            sendRequest(ReportUploader.this.params, forwardCallback);
          }
        }, delay);
      }
    };
    sendRequest(this.params, retryCallback);
  }

  void sendRequest(Map<String, Object> params, HttpCallback callback) {
    HttpRequest request = new HttpRequest();
    request.userAgent =
        ClientInfoWrapper.getHeader(ChannelSdkManager.getInstance().getTopContext());
    request.requestBody = CharUtils.getSortString(params);
    Logger.dev().i(CharUtils.getSortString(params));
    request.method = "GET";
    request.contentType = "application/x-www-form-urlencoded;charset=UTF-8";
    request.requestUrl = url;
    request.readTimeout = 10 * 1000;

    HttpClient.getInstance().execute(new HttpTransport(), request, callback);
  }
}
