/*
 * Holds only a public, mutable static instance field.
 */
package com.calvevia.sdk.user;

/** 实名认证管理类. */
public final class RealNameManager {
  public static RealNameManager instance;
}
