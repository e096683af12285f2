package com.calvevia.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.calvevia.GameFunction;
import com.calvevia.sdk.SdkTestBase;
import com.calvevia.sdk.api.UrlConfig;
import com.calvevia.sdk.callback.OrederReturnCallBack;
import com.calvevia.sdk.pay.PayController;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends SdkTestBase {
  /**
   * The callback writes each outcome to this queue as one line: the code, the message and, on
   * success, the body.
   */
  private final BlockingQueue<String> returns = new LinkedBlockingQueue<>();
  private final OrederReturnCallBack callBack = new OrederReturnCallBack() {
    @Override
    public void onSuccess(int code, String msg, String data) {
      returns.add(code + " " + msg + " " + data);
    }

    @Override
    public void onFail(int code, String msg) {
      returns.add(code + " " + msg);
    }
  };

  private static HashMap<String, Object> order() {
    HashMap<String, Object> data = new HashMap<>();
    // The space in o 1 shows that the value reaches GameServer intact.
    data.put("order_id", "o 1");
    data.put("amount", 6);
    return data;
  }

  @Test
  public void payResultsReachTheGame() throws Exception {
    PayController.getInstance().paying = true;
    // Code 6 clears the flag without sending a result. Codes 1 to 5 map to the results 3, 4, 5, 6
    // and 11 in the table below.
    ChannelSdkManager.getInstance().onChannelPay(6, "unknown", null);
    assertFalse(PayController.getInstance().paying);
    int[] codes = {3, 4, 5, 6, 11};
    for (int code = 1; code <= 5; code++) {
      PayController.getInstance().paying = true;
      ChannelSdkManager.getInstance().onChannelPay(code, "pay " + code, null);
      assertFalse(PayController.getInstance().paying);
      assertEquals(codes[code - 1] + " pay " + code, nextResult());
    }
  }

  @Test
  public void payReturnAnswersTheOrder() throws Exception {
    ChannelSdkManager.getInstance().onChannelPayReturn(order(), callBack);
    // The server answers with code 0, which HttpClient treats as success. The pay return hands the
    // game code 1 with the msg and the whole body.
    assertEquals("1 unpaid {\"code\":0,\"msg\":\"unpaid\",\"data\":{\"paid\":false}}",
        returns.poll(10, TimeUnit.SECONDS));
    // The POST carries exactly the order's two fields, recorded with their keys sorted.
    assertEquals("[POST /payreturn {amount=6, order_id=o 1}]", GameServer.received.toString());
  }

  @Test
  public void payReturnFailureIsCodeTwo() throws Exception {
    // Nothing listens on port 1, so the connection fails and the game gets code 2 with the
    // ConnectException text.
    ChannelSdkManager.getInstance().onChannelPayReturn("http://127.0.0.1:1/payreturn", order(), callBack);
    String failure = returns.poll(10, TimeUnit.SECONDS);
    assertNotNull(failure);
    assertTrue(failure, failure.startsWith("2 java.net.ConnectException"));
  }

  @Test
  public void forumOpensWithTheGameAndRole() {
    GameFunction.INSTANCE.openForum(activity, "Game", "r1", "Role One", "S 1");
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, intent.getAction());
    Uri uri = intent.getData();
    // Without its query, the URI must equal FORUM_URL. The query keeps the argument order and
    // encodes spaces as %20.
    assertEquals(UrlConfig.FORUM_URL, uri.buildUpon().clearQuery().build().toString());
    assertEquals("game_appid=1001&game_name=Game&sdkchannel=demo&role_id=r1&role_name=Role%20One"
        + "&server_name=S%201", uri.getEncodedQuery());
  }
}
