/*
 * Receives the outcome of the real-name upload and only writes it to the debug log, either the
 * failure code and message or a fixed success line.
 */
package com.calvevia.sdk.realname;

import com.calvevia.sdk.log.Logger;
import com.calvevia.sdk.upload.UploadTask;
import com.calvevia.sdk.user.RealNameManager;

/** 实名认证结果回调. */
public final class RealNameCallback implements UploadTask.UploadCallback {
  final RealNameManager manager;

  public RealNameCallback(RealNameManager manager) {
    this.manager = manager;
  }

  @Override
  public void onFailure(int errorCode, String msg) {
    // Failure is only logged with its code and message; the caller gets no retry or rethrow from
    // here.
    Logger.debug().i("real name update failed code:" + errorCode + "msg" + msg);
  }

  /**
   * UploadTest waits for exactly this log line to learn that the upload finished.
   */
  @Override
  public void onSuccess(Object data) {
    Logger.debug().i("real name update success");
  }
}
