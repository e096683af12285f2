/*
 * Holds a shared instance and a nested callback that only logs the outcome of a role update.
 */
package com.calvevia.sdk.user;

import com.calvevia.sdk.log.Logger;
import com.calvevia.sdk.upload.UploadTask;

/** 角色更新管理类. */
public final class RoleManager {

  /**
   * Public, mutable shared instance.
   */
  public static RoleManager instance;

  /** 角色更新结果回调. */
  public static final class RoleSyncCallback implements UploadTask.UploadCallback {
    final RoleManager manager;

    public RoleSyncCallback(RoleManager manager) {
      this.manager = manager;
    }

    /**
     * Logs the code and message only; no state on the manager changes.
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
