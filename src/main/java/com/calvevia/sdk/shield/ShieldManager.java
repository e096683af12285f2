/*
 * Holds a shared instance and a listener field, plus a nested callback that only logs whether a
 * role update succeeded or failed.
 */
package com.calvevia.sdk.shield;

import com.calvevia.sdk.callback.ShieldListener;
import com.calvevia.sdk.log.Logger;
import com.calvevia.sdk.upload.UploadTask;

/**
 * Holds a public, mutable shared instance, a ShieldListener field and the role update callback.
 */
public final class ShieldManager {
  public static ShieldManager instance;
  public ShieldListener shieldListener;

  /**
   * 角色更新结果回调
   */
  public static final class RoleUpdateCallback implements UploadTask.UploadCallback {
    final ShieldManager manager;

    public RoleUpdateCallback(ShieldManager manager) {
      this.manager = manager;
    }

    /**
     * Logs the code and message only; nothing reaches the manager or its listener.
     */
    @Override
    public void onFailure(int errorCode, String msg) {
      Logger.debug().i("role update failed code:" + errorCode + "msg" + msg);
    }

    @Override
    public void onSuccess(Object data) {
      Logger.debug().i("role update success");
    }
  }
}
