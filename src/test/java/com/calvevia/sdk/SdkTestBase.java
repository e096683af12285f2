/*
 * Prepares every SDK test the same way. GameServer is started and one queue-filling listener is
 * registered. Results and recorded requests from earlier tests are cleared, and ChannelSdk.init
 * gets a fresh Activity. Tests then block on nextResult, poll a condition with await, or point an
 * address at a throwaway local server from replying.
 */
package com.calvevia.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calvevia.sdk.wrapper.ChannelListenerContainer;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;

import server.GameServer;

/** Starts the SDK as a game does, with the stand-in game server, and collects the listener's results. */
public abstract class SdkTestBase {
  private static final BlockingQueue<String> results = new LinkedBlockingQueue<>();
  /**
   * Ensures the listener is added only once. The container's list is never emptied, and a second
   * listener would queue every result twice.
   */
  private static boolean listening;
  protected Activity activity;

  @Before
  public void startSdk() throws Exception {
    GameServer.start();
    if (!listening) {
      ChannelListenerContainer.getInstance().addListener(
          (code, message, ext) -> results.add(code + " " + message));
      listening = true;
    }
    // Clearing after the listener is in place drops results left by earlier tests, so nextResult
    // sees only this test's results.
    results.clear();
    GameServer.received.clear();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    ChannelSdk.init(activity);
  }

  /** The listener's next result as "code message". */
  protected static String nextResult() throws InterruptedException {
    String result = results.poll(20, TimeUnit.SECONDS);
    assertNotNull("no result reached the listener", result);
    return result;
  }

  /** Waits up to ten seconds for the condition. */
  protected static void await(String what, BooleanSupplier condition) throws InterruptedException {
    // 200 checks spaced 50 ms apart make up the ten seconds, and the final check decides the
    // assertion.
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      Thread.sleep(50);
    }
    assertTrue(what, condition.getAsBoolean());
  }

  /** A server on 127.0.0.1 that answers each request with the next reply, "status body". */
  protected static String replying(String... replies) throws IOException {
    Queue<String> queue = new ConcurrentLinkedQueue<>(Arrays.asList(replies));
    // Port 0 lets the system pick a free port, which is read back to build the returned address.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      // Each request takes the next reply in order. Text before the first space is the status, so
      // 500 down gives status 500 with body down. A request beyond the last reply makes remove
      // throw inside the handler.
      String[] reply = queue.remove().split(" ", 2);
      byte[] body = reply[1].getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(Integer.parseInt(reply[0]), body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }
}
