/*
 * Runs each HttpTransport exchange on a new thread and sorts the outcome onto the callback. I/O
 * errors, non-200 replies and JSON with a non-zero code fail; everything else succeeds. execute
 * returns at once, and the callback runs on the worker thread.
 */
package com.calvevia.sdk.net;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/** Runs each exchange on its own thread and calls the callback on that thread. */
public final class HttpClient {
  /** No connection, a timeout or another I/O error. */
  public static final int NETWORK_ERROR = 99995;
  private static HttpClient instance;

  public static synchronized HttpClient getInstance() {
    if (instance == null) {
      instance = new HttpClient();
    }
    return instance;
  }

  public void execute(final HttpTransport transport, final HttpRequest request,
      final HttpCallback callback) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        String body;
        try {
          body = transport.exchange(request);
        } catch (IOException e) {
          callback.onFailure(NETWORK_ERROR, String.valueOf(e));
          return;
        }
        // A null body means a non-200 reply. The status and reason phrase were recorded on the
        // transport during this exchange, for example 500 and Internal Server Error.
        if (body == null) {
          callback.onFailure(transport.status, transport.message);
          return;
        }
        String msg = null;
        try {
          JSONObject json = new JSONObject(body);
          msg = json.optString("msg");
          int code = json.optInt("code");
          if (code != 0) {
            callback.onFailure(code, msg);
            return;
          }
        } catch (JSONException e) {
          // Not JSON: the caller reads the body as it is.
        }
        // A body without a code counts as success, because optInt gives 0 for it. The callback
        // gets the body as text, for example msg unpaid together with the whole JSON.
        callback.onSuccess(msg, body);
      }
    }).start();
  }
}
