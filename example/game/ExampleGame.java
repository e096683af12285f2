/*
 * Example: a game Activity that starts the SDK, registers a listener that prints each result and
 * makes the calls that a game and its channel make. It runs under Robolectric, with the stand-in
 * game server of stubs/: mvn -q test -Dtest=ExampleGame -Dsurefire.failIfNoSpecifiedTests=false
 */
package game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.calvevia.GameFunction;
import com.calvevia.sdk.ChannelSdk;
import com.calvevia.sdk.manager.ChannelSdkManager;
import com.calvevia.sdk.wrapper.ChannelListenerContainer;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import channel.ChannelAdapter;
import server.GameServer;

/**
 * Runs under RobolectricTestRunner, so the Activity, its main looper and the started intents are
 * simulated on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
  /**
   * Each onCreate adds one more listener to the shared container, so a second instance of this
   * Activity would print every result twice.
   */
  public static class Game extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ChannelSdk.init(this);
      ChannelListenerContainer.getInstance().addListener(
          new ChannelListenerContainer.ChannelListener() {
            @Override
            public void onResult(int code, String message, HashMap<String, Object> ext) {
              System.out.println("[game] result " + code + " " + message);
            }
          });
    }
  }

  @Test
  public void run() throws Exception {
    // GameServer is started before the Activity is built, so every request below finds it.
    GameServer.start();
    Game game = Robolectric.buildActivity(Game.class).setup().get();
    // The channel signs its user in and reports it.
    ((ChannelAdapter) ChannelSdkManager.getPlugin()).signIn("alice");
    // Channel code 1 starts the SDK's login for the signed-in user, which LoginTest expects to end
    // in result 0.
    ChannelSdkManager.getInstance().onChannelLogined(1, "channel login", null);
    GameFunction.INSTANCE.channelRegister(new JSONObject().put("event", "register"));
    GameFunction.INSTANCE.openForum(game, "Example", "r1", "Hero", "S1");
    // openForum starts a view intent whose data is the forum address, with the game and role as
    // query parameters.
    System.out.println("[game] forum " + shadowOf(game).getNextStartedActivity().getData());
    HashMap<String, Object> realName = new HashMap<>();
    realName.put("uid", "demo_alice");
    realName.put("age", 20);
    realName.put("isAdult", true);
    ChannelSdkManager.getInstance().onChannelRealName(2, "verified", realName);
    // PayTest maps pay code 3 to listener result 5.
    ChannelSdkManager.getInstance().onChannelPay(3, "pay cancelled", null);
    // Requests run on threads of their own. The sleep gives them time to finish, and idling the
    // main looper then runs anything they posted to it.
    Thread.sleep(3000);
    shadowOf(Looper.getMainLooper()).idle();
  }
}
