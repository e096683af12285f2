package com.calvevia.sdk.user;

import com.calvevia.sdk.log.Logger;
import com.calvevia.sdk.upload.UploadTask;

/** 实名认证结果回调. */
public final class RealNameManager$1 implements UploadTask.UploadCallback {
  final RealNameManager manager;

  public RealNameManager$1(RealNameManager manager) {
    this.manager = manager;
  }

  @Override
  public void onFailure(int errorCode, String msg) {
    // Failure is only logged with its code and message; the caller gets no retry or rethrow from
    // here.
    Logger.debug().i("real name update failed code:" + errorCode + "msg" + msg);
  }

  @Override
  public void onSuccess(Object data) {
    Logger.debug().i("real name update success");
  }
}
