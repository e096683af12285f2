/*
 * Outcome of one HttpClient exchange: a message and the data, or a code and a message.
 */
package com.calvevia.sdk.net;

public interface HttpCallback {
  void onSuccess(String msg, Object data);

  void onFailure(int code, String msg);
}
