/*
 * Drives the SDK login from a channel sign-in through to the game's listener. channelLogin signs a
 * user into the adapter and reports channel code 1. Each test then checks the listener's result,
 * the login data LoginManager keeps, the loading dialog closing and the toasts shown. The server's
 * answers come either from GameServer or from a queued local server.
 */
package com.calvevia.sdk.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.calvevia.sdk.SdkTestBase;
import com.calvevia.sdk.api.UrlConfig;
import com.calvevia.sdk.config.Configurationer;
import com.calvevia.sdk.manager.ChannelSdkManager;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import channel.ChannelAdapter;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends SdkTestBase {
  /**
   * The game page address expected in the login data for the signed-in user when GameServer
   * answers.
   */
  private static final String GAME_PAGE = "http://127.0.0.1:18080/game?uid=demo_alice";

  private ChannelAdapter channelLogin(String user) throws Exception {
    ChannelAdapter adapter = (ChannelAdapter) ChannelSdkManager.getPlugin();
    adapter.signIn(user);
    ChannelSdkManager.getInstance().onChannelLogined(1, "channel login", null);
    return adapter;
  }

  /** Runs the main looper until the loading dialog, shown by the login, is closed. */
  private static void assertLoadingClosed() throws InterruptedException {
    // Up to 100 rounds of 50 ms each. Idling runs whatever background threads posted, and the
    // latest dialog must both exist and be hidden.
    for (int i = 0; i < 100; i++) {
      shadowOf(getMainLooper()).idle();
      Dialog dialog = ShadowDialog.getLatestDialog();
      if (dialog != null && !dialog.isShowing()) {
        return;
      }
      Thread.sleep(50);
    }
    fail("the loading dialog did not close");
  }

  /**
   * Reads a private field by reflection, looking only at the object's own class and not its
   * superclasses.
   */
  private static Object field(Object owner, String name) throws Exception {
    Field field = owner.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field.get(owner);
  }

  @Test
  public void nativeLoginReachesTheGame() throws Exception {
    ChannelAdapter adapter = channelLogin("alice");
    assertEquals("0 login success", nextResult());
    assertLoadingClosed();
    Map<String, Object> data = LoginManager.getInstance().getLoginData();
    assertEquals("demo_alice", data.get("uid"));
    assertEquals(adapter.ownLogin.getString("token"), data.get("token"));
    assertEquals(GAME_PAGE, data.get("url"));
    // The adapter was also given the server's answer, carrying the same uid.
    assertEquals("demo_alice", adapter.serverData.getString("uid"));
  }

  @Test
  public void htmlLoginCarriesTheGamePage() throws Exception {
    // Switches the loaded settings to html for this test only. The finally block restores native,
    // so later tests in the same process log in as native.
    Properties settings = (Properties) field(Configurationer.getInstance(), "settings");
    settings.setProperty("game_type", "html");
    try {
      channelLogin("alice");
      assertEquals("0 login success", nextResult());
      // mProvider is the provider LoginManager chose for the game type, and its map holds the
      // fields putLoginFields filled in.
      AbstractLoginProvider provider = (AbstractLoginProvider) field(LoginManager.getInstance(), "mProvider");
      assertTrue(provider instanceof HtmlLoginProvider);
      assertEquals(GAME_PAGE, provider.map.get("url"));
      assertEquals("demo_alice", provider.map.get("uid"));
    } finally {
      settings.setProperty("game_type", "native");
    }
  }

  @Test
  public void channelFailuresReachTheGame() throws Exception {
    // Channel codes 2 and 3 reach the game as results 1 and 2 with the channel's message. An empty
    // user name fails as result 1 with the message unknown channel user.
    ChannelSdkManager.getInstance().onChannelLogined(2, "failed", null);
    assertEquals("1 failed", nextResult());
    ChannelSdkManager.getInstance().onChannelLogined(3, "cancelled", null);
    assertEquals("2 cancelled", nextResult());
    channelLogin("");
    assertEquals("1 unknown channel user", nextResult());
    assertLoadingClosed();
  }

  @Test
  public void serverAnswersAreMapped() throws Exception {
    String loginUrl = UrlConfig.loginUrl;
    // The six replies are consumed in order by the six logins below, so adding or reordering a
    // login shifts every later answer.
    UrlConfig.loginUrl = replying(
        "200 {\"code\":142003,\"msg\":\"banned\"}",
        "200 {\"code\":142004,\"msg\":\"logout kept\"}",
        "200 {\"code\":155001,\"msg\":\"frozen\"}",
        "200 {\"code\":0,\"msg\":\"no data\"}",
        "200 {\"code\":0,\"data\":{\"uid\":\"\",\"token\":\"t\"}}",
        "500 down");
    try {
      channelLogin("alice");
      // Server code 142003 arrives as result 999 and 142004 as 998, each carrying the server's
      // msg. The second also shows a fixed toast.
      assertEquals("999 banned", nextResult());
      assertLoadingClosed();
      channelLogin("alice");
      assertEquals("998 logout kept", nextResult());
      assertLoadingClosed();
      assertEquals("未满15天登录，本次注销取消！", ShadowToast.getTextOfLatestToast());
      channelLogin("alice");
      // Code 155001 arrives as result 1, and its msg is also shown as a toast.
      assertEquals("1 frozen", nextResult());
      assertLoadingClosed();
      assertEquals("frozen", ShadowToast.getTextOfLatestToast());
      channelLogin("alice");
      // A success code without data, and data with an empty uid, both fail as result 1 with a
      // fixed message.
      assertEquals("1 login data fromat error", nextResult());
      assertLoadingClosed();
      channelLogin("alice");
      assertEquals("1 uid and token has null value", nextResult());
      assertLoadingClosed();
      // The 500 reply fails with its reason phrase, but only after at least five seconds have
      // passed, and a fixed network toast follows.
      long start = System.currentTimeMillis();
      channelLogin("alice");
      assertEquals("1 Internal Server Error", nextResult());
      assertTrue(System.currentTimeMillis() - start >= 5000);
      assertLoadingClosed();
      assertEquals("网络故障，请稍后重试", ShadowToast.getTextOfLatestToast());
    } finally {
      UrlConfig.loginUrl = loginUrl;
    }
  }
}
