/*
 * Checks that the channel's init outcome reaches the game's listener. Success arrives as result 15
 * init success and failure as 16 init failed, one result per call.
 */
package com.calvevia.sdk;

import static org.junit.Assert.assertEquals;

import com.calvevia.sdk.manager.ChannelSdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelSdkTest extends SdkTestBase {
  @Test
  public void channelInitReachesTheGame() throws Exception {
    ChannelSdkManager.getInstance().onChannelInit(true);
    assertEquals("15 init success", nextResult());
    ChannelSdkManager.getInstance().onChannelInit(false);
    assertEquals("16 init failed", nextResult());
  }
}
