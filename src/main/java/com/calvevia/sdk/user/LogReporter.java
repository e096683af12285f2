/*
 * Sends a log entry as a fire-and-forget GET request to a fixed tracking URL through a lazily
 * created shared instance, and ignores the result.
 */
package com.calvevia.sdk.user;

import com.calvevia.sdk.net.HttpCallback;
import com.calvevia.sdk.net.HttpClient;
import com.calvevia.sdk.net.HttpRequest;
import com.calvevia.sdk.net.HttpTransport;
import com.calvevia.sdk.utils.CharUtils;

import java.util.HashMap;
import java.util.Map;

public final class LogReporter {

  private static LogReporter instance;

  private synchronized void sendLog(String message, int code, String extra) {
    HttpRequest request = new HttpRequest();
    request.proxyEnable = false;
    request.requestUrl = "http://tracking.example/logstores/http-log/track";
    request.readTimeout = 5000;
    request.method = "GET";
    Map<String, Object> param = new HashMap<>();
    param.put("APIVersion", "0.6.0");
    param.put("url", message);
    param.put("code", code);
    // The msg parameter is added only when extra is not empty; otherwise the body carries just
    // APIVersion, url and code.
    if (!CharUtils.isEmpty(extra)) {
      param.put("msg", extra);
    }
    request.requestBody = CharUtils.getSortString(param);

    // Both handlers are empty, so a failed send is neither retried nor reported.
    HttpClient.getInstance().execute(new HttpTransport(), request, new HttpCallback() {
          @Override
          public void onSuccess(String url, Object result) {}

          @Override
          public void onFailure(int errorCode, String msg) {}
        });
  }

  /**
   * Send log.
   */
  public static synchronized void log(String message, int code, String extra) {
    // Runs under the class lock, so concurrent first calls create a single instance.
    if (instance == null) {
      instance = new LogReporter();
    }
    instance.sendLog(message, code, extra);
  }
}
