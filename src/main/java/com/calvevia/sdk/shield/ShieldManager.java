package com.calvevia.sdk.shield;

import com.calvevia.sdk.callback.ShieldListener;

/**
 * Holds a public, mutable shared instance and a ShieldListener field.
 */
public final class ShieldManager {
  public static ShieldManager instance;
  public ShieldListener shieldListener;
}
