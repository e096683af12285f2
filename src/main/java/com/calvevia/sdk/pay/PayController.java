/*
 * Lazily created single holder of the paying flag, which PayTest expects onChannelPay to clear.
 */
package com.calvevia.sdk.pay;

public final class PayController {
  private static PayController instance;
  public boolean paying;

  public static synchronized PayController getInstance() {
    if (instance == null) {
      instance = new PayController();
    }
    return instance;
  }
}
