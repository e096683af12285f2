package com.calvevia.sdk.user;

/** 角色更新管理类. */
public final class RoleManager {

  /**
   * Public, mutable shared instance; the class declares nothing else.
   */
  public static RoleManager instance;
}
