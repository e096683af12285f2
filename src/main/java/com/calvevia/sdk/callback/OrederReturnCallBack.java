/*
 * Receives a pay return's outcome: a code, a message and the body on success, or a code and a
 * message on failure.
 */
package com.calvevia.sdk.callback;

/** The pay return's result, handed in by the channel adapter. */
public interface OrederReturnCallBack {
  void onSuccess(int code, String msg, String data);

  void onFail(int code, String msg);
}
